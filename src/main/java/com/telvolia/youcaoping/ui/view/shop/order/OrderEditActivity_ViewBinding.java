/*
 * Binds the views of an OrderEditActivity layout onto the activity's fields, wires click handling,
 * and undoes all of it on unbind. The constructor finds each view by id in the source view and
 * assigns it to the matching field on the target. For the eight clickable views it also installs a
 * debouncing listener that forwards to the target's single onViewClick method. Those eight views
 * are kept in this binder's own fields, so unbind can detach their listeners after clearing the
 * target's fields. unbind must run only once, and only after the constructor.
 */
package com.telvolia.youcaoping.ui.view.shop.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvolia.youcaoping.R;
import com.telvolia.youcaoping.ui.view.setting.coupon.CouponSeclectView;

/**
 * Generic over T so a subclass of OrderEditActivity can be bound with the same code; target holds
 * the activity until unbind sets it to null.
 */
public class OrderEditActivity_ViewBinding<T extends OrderEditActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the listener installed on this view; the other View fields
   * below serve the same purpose.
   */
  private View rlSelectAddressDefView;

  private View rlSelectAddressView;

  private View tvNouseCouponView;

  private View tvUseCouponView;

  private View confirmationPaymentView;

  private View backView;

  private View llWechatPayView;

  private View llAliPayView;

  /**
   * Must run on the UI thread because it touches views and sets listeners. If an id is missing
   * from source, or its view is of the wrong class, the Butter Knife lookup throws, and the quoted
   * description names the field or method in the message, so the layout and these ids must stay in
   * step.
   */
  @UiThread
  public OrderEditActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Looks up and casts in one call; used for views that need only a field and no listener.
    target.mCheckWeChatPay = Utils.findRequiredViewAsType(source, R.id.wechat_pay_statue, "field 'mCheckWeChatPay'", ImageView.class);
    target.mWeChatPayIcon = Utils.findRequiredViewAsType(source, R.id.wechat_pay, "field 'mWeChatPayIcon'", ImageView.class);
    target.mCheckAliPay = Utils.findRequiredViewAsType(source, R.id.ali_pay_statue, "field 'mCheckAliPay'", ImageView.class);
    target.mAliPayIcon = Utils.findRequiredViewAsType(source, R.id.ali_pay, "field 'mAliPayIcon'", ImageView.class);
    target.mPhoneNum = Utils.findRequiredViewAsType(source, R.id.tv_phone_num, "field 'mPhoneNum'", TextView.class);
    target.mAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mAddress'", TextView.class);
    // This id comes from com.dravolia.R, not the app's R, so the layout must hold a view
    // with the library's id.
    target.mUserName = Utils.findRequiredViewAsType(source, com.dravolia.R.id.tv_user_name, "field 'mUserName'", TextView.class);
    target.switchBtn = Utils.findRequiredViewAsType(source, R.id.switch_btn, "field 'switchBtn'", ImageView.class);
    target.mPayAssets = Utils.findRequiredViewAsType(source, R.id.tv_pay_assets, "field 'mPayAssets'", TextView.class);
    // Lookup and cast are split here because the uncast view is also needed for the listener and
    // for the rlSelectAddressDefView field.
    view = Utils.findRequiredView(source, R.id.rl_select_address_def, "field 'mRlSelectAddressDef' and method 'onViewClick'");
    target.mRlSelectAddressDef = Utils.castView(view, R.id.rl_select_address_def, "field 'mRlSelectAddressDef'", RelativeLayout.class);
    rlSelectAddressDefView = view;
    // The debouncing listener drops rapid repeat clicks before they reach the activity; every
    // clickable view below passes the clicked view to the same onViewClick, so that method must
    // tell them apart by the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_select_address, "field 'mRlSelectAddress' and method 'onViewClick'");
    target.mRlSelectAddress = Utils.castView(view, R.id.rl_select_address, "field 'mRlSelectAddress'", RelativeLayout.class);
    rlSelectAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    target.llFirstShowDiscount = Utils.findRequiredViewAsType(source, R.id.ll_first_show_discount, "field 'llFirstShowDiscount'", RelativeLayout.class);
    target.recyclerEditOrder = Utils.findRequiredViewAsType(source, R.id.recycler_edit_order, "field 'recyclerEditOrder'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_nouse_coupon, "field 'tvNouseCoupon' and method 'onViewClick'");
    target.tvNouseCoupon = Utils.castView(view, R.id.tv_nouse_coupon, "field 'tvNouseCoupon'", TextView.class);
    tvNouseCouponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_use_coupon, "field 'tvUseCoupon' and method 'onViewClick'");
    target.tvUseCoupon = Utils.castView(view, R.id.tv_use_coupon, "field 'tvUseCoupon'", TextView.class);
    tvUseCouponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    target.viewSelectCoupon = Utils.findRequiredViewAsType(source, R.id.view_select_coupon, "field 'viewSelectCoupon'", CouponSeclectView.class);
    target.realPaymenttv = Utils.findRequiredViewAsType(source, R.id.real_payment_tv, "field 'realPaymenttv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.confirmation_payment_fragment, "field 'confirmationPayment' and method 'onViewClick'");
    target.confirmationPayment = Utils.castView(view, R.id.confirmation_payment_fragment, "field 'confirmationPayment'", FrameLayout.class);
    confirmationPaymentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    target.tvPayAssetsDes = Utils.findRequiredViewAsType(source, R.id.tv_pay_assets_des, "field 'tvPayAssetsDes'", TextView.class);
    target.switchHalftips = Utils.findRequiredViewAsType(source, R.id.switch_halftips, "field 'switchHalftips'", ImageView.class);
    target.llFirstShowDiscountTip = Utils.findRequiredViewAsType(source, R.id.ll_first_show_discount_tip, "field 'llFirstShowDiscountTip'", ImageView.class);
    target.ivCancelRemTitleColse = Utils.findRequiredViewAsType(source, R.id.iv_cancel_rem_title_colse, "field 'ivCancelRemTitleColse'", ImageView.class);
    // The back button and the two pay-method rows have no field on the activity and are bound only
    // for clicks, so the description names just the method.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ali_pay, "method 'onViewClick'");
    llAliPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_wechat_pay, "method 'onViewClick'");
    llWechatPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
  }

  /**
   * Marked CallSuper so a subclass binder that overrides unbind must still call this one. A second
   * call finds target null and throws IllegalStateException instead of clearing twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field drops the activity's references to the views, so the view tree is not
    // held after unbinding.
    target.mCheckWeChatPay = null;
    target.mWeChatPayIcon = null;
    target.mCheckAliPay = null;
    target.mAliPayIcon = null;
    target.mPhoneNum = null;
    target.mAddress = null;
    target.mUserName = null;
    target.switchBtn = null;
    target.mPayAssets = null;
    target.mRlSelectAddressDef = null;
    target.mRlSelectAddress = null;
    target.llFirstShowDiscount = null;
    target.recyclerEditOrder = null;
    target.tvNouseCoupon = null;
    target.tvUseCoupon = null;
    target.viewSelectCoupon = null;
    target.realPaymenttv = null;
    target.confirmationPayment = null;
    target.tvPayAssetsDes = null;
    target.switchHalftips = null;
    target.llFirstShowDiscountTip = null;
    target.ivCancelRemTitleColse = null;

    // Each listener is an anonymous class that captures target, so removing it breaks the link
    // from the view back to the activity before the view field itself is nulled.
    rlSelectAddressDefView.setOnClickListener(null);
    rlSelectAddressDefView = null;
    rlSelectAddressView.setOnClickListener(null);
    rlSelectAddressView = null;
    tvNouseCouponView.setOnClickListener(null);
    tvNouseCouponView = null;
    tvUseCouponView.setOnClickListener(null);
    tvUseCouponView = null;
    confirmationPaymentView.setOnClickListener(null);
    confirmationPaymentView = null;
    backView.setOnClickListener(null);
    backView = null;
    llAliPayView.setOnClickListener(null);
    llAliPayView = null;
    llWechatPayView.setOnClickListener(null);
    llWechatPayView = null;

    // Cleared last, because the null check at the start of unbind relies on this value to detect a
    // repeated call.
    this.target = null;
  }
}
