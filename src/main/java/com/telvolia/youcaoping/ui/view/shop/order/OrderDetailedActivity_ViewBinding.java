/*
 * Connects an OrderDetailedActivity's fields to views found under a source view and sends clicks
 * on five of those views to the activity's onViewClick; unbind undoes all of it. The constructor
 * looks up every id and stores each result into the target, failing at once if an id is missing or
 * its view has the wrong type. The five clickable views are also kept in fields of this class, so
 * unbind can detach their listeners after it has already cleared the target's fields. Build it
 * once per target and call unbind at most once, because a second call throws.
 */
package com.telvolia.youcaoping.ui.view.shop.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravolia.widget.StateView;
import com.telvolia.youcaoping.R;

/**
 * The type parameter lets the same binding serve OrderDetailedActivity and its subclasses, since
 * it only uses fields and the onViewClick method they inherit.
 */
public class OrderDetailedActivity_ViewBinding<T extends OrderDetailedActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind sets it to null and uses that as its
   * already-cleared check.
   */
  protected T target;

  /**
   * Each of these five fields holds one clickable view, so unbind can remove its listener without
   * reading the target field it has just set to null.
   */
  private View view2131297066;

  private View view2131296703;

  private View view2131296422;

  private View view2131297805;

  private View view2131297890;

  @UiThread
  public OrderDetailedActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Temporary reused for each clickable view so the same view can be cast into the target field,
    // stored here and given a listener.
    View view;
    // Throws IllegalStateException when the id is absent; the description string only feeds that
    // error message.
    view = Utils.findRequiredView(source, R.id.look_logistics, "field 'lookLogistics' and method 'onViewClick'");
    // Checks that the found view really is a LinearLayout and throws with the field description if
    // it is not.
    target.lookLogistics = Utils.castView(view, R.id.look_logistics, "field 'lookLogistics'", LinearLayout.class);
    view2131297066 = view;
    // The debouncing listener ignores a click that arrives before the previous click's re-enable
    // has run on the main thread; the flag is shared by all such listeners, so two quick taps on
    // different bound views count as one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view through, so a single handler serves all five clickable views.
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_service, "field 'mFlService' and method 'onViewClick'");
    target.mFlService = Utils.castView(view, R.id.fl_service, "field 'mFlService'", FrameLayout.class);
    view2131296703 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // Looks up and casts in one call; views with no listener are stored only in the target and
    // need no field here.
    target.mUserAddress = Utils.findRequiredViewAsType(source, R.id.tv_user_address, "field 'mUserAddress'", TextView.class);
    target.mUserPhone = Utils.findRequiredViewAsType(source, R.id.tv_user_phone, "field 'mUserPhone'", TextView.class);
    // This id comes from com.dravolia.R rather than the app's R. The layout still has to
    // contain it.
    target.mUserName = Utils.findRequiredViewAsType(source, com.dravolia.R.id.tv_user_name, "field 'mUserName'", TextView.class);
    target.place = Utils.findRequiredViewAsType(source, R.id.place, "field 'place'", ImageView.class);
    target.payment = Utils.findRequiredViewAsType(source, R.id.payment, "field 'payment'", ImageView.class);
    target.deliver_goods = Utils.findRequiredViewAsType(source, R.id.deliver_goods, "field 'deliver_goods'", ImageView.class);
    target.sign_in = Utils.findRequiredViewAsType(source, R.id.sign_in, "field 'sign_in'", ImageView.class);
    // Bound without a type check, so these separator views only need to exist, whatever their
    // class.
    target.place_line = Utils.findRequiredView(source, R.id.place_line, "field 'place_line'");
    target.mPaymentLineLeft = Utils.findRequiredView(source, R.id.payment_line_left, "field 'mPaymentLineLeft'");
    target.mPaymentLineRight = Utils.findRequiredView(source, R.id.payment_line_right, "field 'mPaymentLineRight'");
    target.mDeliverGoodsLeft = Utils.findRequiredView(source, R.id.deliver_goods_left, "field 'mDeliverGoodsLeft'");
    target.mDeliverGoodsRight = Utils.findRequiredView(source, R.id.deliver_goods_right, "field 'mDeliverGoodsRight'");
    target.sign_in_left = Utils.findRequiredView(source, R.id.sign_in_left, "field 'sign_in_left'");
    target.mSendGoods = Utils.findRequiredViewAsType(source, R.id.ll_send_goods, "field 'mSendGoods'", LinearLayout.class);
    target.mBottomView = Utils.findRequiredViewAsType(source, R.id.ll_bottom_view, "field 'mBottomView'", RelativeLayout.class);
    target.mTimePayment = Utils.findRequiredViewAsType(source, R.id.ll_time_payment, "field 'mTimePayment'", LinearLayout.class);
    target.mOrderTime = Utils.findRequiredViewAsType(source, R.id.ll_order_time, "field 'mOrderTime'", LinearLayout.class);
    target.mOrderNumber = Utils.findRequiredViewAsType(source, R.id.ll_order_number, "field 'mOrderNumber'", LinearLayout.class);
    target.mLlPaySelect = Utils.findRequiredViewAsType(source, R.id.ll_pay_select, "field 'mLlPaySelect'", LinearLayout.class);
    target.time_payment = Utils.findRequiredViewAsType(source, R.id.time_payment, "field 'time_payment'", TextView.class);
    target.order_time = Utils.findRequiredViewAsType(source, R.id.order_time, "field 'order_time'", TextView.class);
    target.mPayType = Utils.findRequiredViewAsType(source, R.id.tv_pay_type, "field 'mPayType'", TextView.class);
    target.orderNumber = Utils.findRequiredViewAsType(source, R.id.order_number, "field 'orderNumber'", TextView.class);
    target.mPayTime = Utils.findRequiredViewAsType(source, R.id.tv_pay_time, "field 'mPayTime'", TextView.class);
    target.tv_place_order = Utils.findRequiredViewAsType(source, R.id.tv_place_order, "field 'tv_place_order'", TextView.class);
    target.tv_payment = Utils.findRequiredViewAsType(source, R.id.tv_payment, "field 'tv_payment'", TextView.class);
    target.tv_deliver_goods = Utils.findRequiredViewAsType(source, R.id.tv_deliver_goods, "field 'tv_deliver_goods'", TextView.class);
    target.tv_sign_in = Utils.findRequiredViewAsType(source, R.id.tv_sign_in, "field 'tv_sign_in'", TextView.class);
    // Bound like the other clickable views: a cast field, a field kept here for unbinding, and a
    // debounced listener to onViewClick.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    view2131296422 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_can, "field 'tv_can' and method 'onViewClick'");
    // Both tv_can and tv_ok must be Button views in the layout, or the cast throws.
    target.tv_can = Utils.castView(view, R.id.tv_can, "field 'tv_can'", Button.class);
    view2131297805 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'tv_ok' and method 'onViewClick'");
    target.tv_ok = Utils.castView(view, R.id.tv_ok, "field 'tv_ok'", Button.class);
    view2131297890 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mPayStatue = Utils.findRequiredViewAsType(source, R.id.iv_pay_statue, "field 'mPayStatue'", ImageView.class);
    target.mTopView = Utils.findRequiredViewAsType(source, R.id.rl_top_view, "field 'mTopView'", RelativeLayout.class);
    target.mPayLayout = Utils.findRequiredViewAsType(source, R.id.rl_pay_layout, "field 'mPayLayout'", LinearLayout.class);
    target.recyclerOrderDetail = Utils.findRequiredViewAsType(source, R.id.recycler_order_detail, "field 'recyclerOrderDetail'", RecyclerView.class);
    target.tvRealMoney = Utils.findRequiredViewAsType(source, R.id.tv_real_money, "field 'tvRealMoney'", TextView.class);
    // StateView comes from com.dravolia.widget, so this id has to point to that exact class.
    target.msvOrderDetail = Utils.findRequiredViewAsType(source, R.id.msv_order_detail, "field 'msvOrderDetail'", StateView.class);
    target.readyGoodsLeft = Utils.findRequiredView(source, R.id.ready_goods_left, "field 'readyGoodsLeft'");
    target.readyGoods = Utils.findRequiredViewAsType(source, R.id.ready_goods, "field 'readyGoods'", ImageView.class);
    target.readyGoodsRight = Utils.findRequiredView(source, R.id.ready_goods_right, "field 'readyGoodsRight'");
    target.tvReadyGoods = Utils.findRequiredViewAsType(source, R.id.tv_ready_goods, "field 'tvReadyGoods'", TextView.class);
    target.ivShapeLine = Utils.findRequiredViewAsType(source, R.id.iv_shape_line, "field 'ivShapeLine'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Checking target first makes a second unbind fail loudly instead of calling
    // setOnClickListener on fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing every view field stops the activity from holding on to the view tree after
    // unbinding.
    target.lookLogistics = null;
    target.mFlService = null;
    target.mUserAddress = null;
    target.mUserPhone = null;
    target.mUserName = null;
    target.place = null;
    target.payment = null;
    target.deliver_goods = null;
    target.sign_in = null;
    target.place_line = null;
    target.mPaymentLineLeft = null;
    target.mPaymentLineRight = null;
    target.mDeliverGoodsLeft = null;
    target.mDeliverGoodsRight = null;
    target.sign_in_left = null;
    target.mSendGoods = null;
    target.mBottomView = null;
    target.mTimePayment = null;
    target.mOrderTime = null;
    target.mOrderNumber = null;
    target.mLlPaySelect = null;
    target.time_payment = null;
    target.order_time = null;
    target.mPayType = null;
    target.orderNumber = null;
    target.mPayTime = null;
    target.tv_place_order = null;
    target.tv_payment = null;
    target.tv_deliver_goods = null;
    target.tv_sign_in = null;
    target.back = null;
    target.tv_can = null;
    target.tv_ok = null;
    target.mPayStatue = null;
    target.mTopView = null;
    target.mPayLayout = null;
    target.recyclerOrderDetail = null;
    target.tvRealMoney = null;
    target.msvOrderDetail = null;
    target.readyGoodsLeft = null;
    target.readyGoods = null;
    target.readyGoodsRight = null;
    target.tvReadyGoods = null;
    target.ivShapeLine = null;

    // Listeners are removed through the fields kept here, because the matching target fields were
    // already set to null above.
    view2131297066.setOnClickListener(null);
    view2131297066 = null;
    view2131296703.setOnClickListener(null);
    view2131296703 = null;
    view2131296422.setOnClickListener(null);
    view2131296422 = null;
    view2131297805.setOnClickListener(null);
    view2131297805 = null;
    view2131297890.setOnClickListener(null);
    view2131297890 = null;

    // Marks this binding as cleared; any later unbind call throws.
    this.target = null;
  }
}
