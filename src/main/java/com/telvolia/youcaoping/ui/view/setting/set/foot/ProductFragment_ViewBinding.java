/*
 * Fills ProductFragment's four view fields from the inflated layout by id and clears them again on
 * unbind, after which the binding keeps no reference to the fragment.
 */
package com.telvolia.youcaoping.ui.view.setting.set.foot;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravolia.widget.StateView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.telvolia.youcaoping.R;

public class ProductFragment_ViewBinding<T extends ProductFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ProductFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: findRequiredViewAsType throws when the id is absent or the view has
    // another class, naming the field in the message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.msvHomeItem = Utils.findRequiredViewAsType(source, R.id.msv_home_item, "field 'msvHomeItem'", StateView.class);
    target.tvWaterpullEmptyTitle = Utils.findRequiredViewAsType(source, R.id.tv_waterpull_empty_title, "field 'tvWaterpullEmptyTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws IllegalStateException rather than doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.recyclerView = null;
    target.refreshLayout = null;
    target.msvHomeItem = null;
    target.tvWaterpullEmptyTitle = null;

    this.target = null;
  }
}
