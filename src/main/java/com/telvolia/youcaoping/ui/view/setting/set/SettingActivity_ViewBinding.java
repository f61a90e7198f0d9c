/*
 * Connects SettingActivity's annotated fields and click handler to its inflated layout. The
 * constructor looks up three TextViews and nine clickable views in source. It assigns the
 * TextViews into the activity and sends every click to onViewClick through a debouncing listener.
 * The nine views are kept in fields so unbind can detach their listeners. unbind clears all these
 * references and then target, so a second unbind throws IllegalStateException.
 */
package com.telvolia.youcaoping.ui.view.setting.set;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvolia.youcaoping.R;

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses it as the marker for an already cleared
   * binding.
   */
  protected T target;

  private View cleanCachingView;
  private View iconBackRoundView;
  private View userProtocolView;
  private View privacyPolicyView;
  private View likeLawnView;
  private View currentVersionView;
  private View llFeedBackView;
  private View exitLoginView;
  private View adressManagerView;

  @UiThread
  public SettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent from the layout or the view is not a
    // TextView, so a mismatched layout shows up at bind time.
    target.mCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'mCacheSize'", TextView.class);
    target.mVersionsName = Utils.findRequiredViewAsType(source, R.id.tv_version_name, "field 'mVersionsName'", TextView.class);
    target.mNewVersionsName = Utils.findRequiredViewAsType(source, R.id.tv_new_version_name, "field 'mNewVersionsName'", TextView.class);
    View view;
    // Each view is stored before its listener is set so unbind can later remove that listener.
    view = Utils.findRequiredView(source, R.id.clean_caching, "method 'onViewClick'");
    cleanCachingView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not run onViewClick
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_back_round, "method 'onViewClick'");
    iconBackRoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_protocol, "method 'onViewClick'");
    userProtocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy_policy, "method 'onViewClick'");
    privacyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.like_lawn, "method 'onViewClick'");
    likeLawnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.current_version, "method 'onViewClick'");
    currentVersionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_feed_back, "method 'onViewClick'");
    llFeedBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.exit_login, "method 'onViewClick'");
    exitLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.adress_manager, "method 'onViewClick'");
    adressManagerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second call, since target is set to null at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCacheSize = null;
    target.mVersionsName = null;
    target.mNewVersionsName = null;

    // Removing the listeners detaches the anonymous listeners, which hold target, from views that
    // may outlive this binding.
    cleanCachingView.setOnClickListener(null);
    cleanCachingView = null;
    iconBackRoundView.setOnClickListener(null);
    iconBackRoundView = null;
    userProtocolView.setOnClickListener(null);
    userProtocolView = null;
    privacyPolicyView.setOnClickListener(null);
    privacyPolicyView = null;
    likeLawnView.setOnClickListener(null);
    likeLawnView = null;
    currentVersionView.setOnClickListener(null);
    currentVersionView = null;
    llFeedBackView.setOnClickListener(null);
    llFeedBackView = null;
    exitLoginView.setOnClickListener(null);
    exitLoginView = null;
    adressManagerView.setOnClickListener(null);
    adressManagerView = null;

    // Clearing target last makes the guard above trip on any later call.
    this.target = null;
  }
}
