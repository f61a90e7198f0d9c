/*
 * Fills TraceFragment's recyclerView, refreshLayout and msvHomeItem from the layout by id and
 * nulls them in unbind, which also drops the binding's fragment reference.
 */
package com.telvolia.youcaoping.ui.view.setting.set.foot;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravolia.widget.StateView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.telvolia.youcaoping.R;

public class TraceFragment_ViewBinding<T extends TraceFragment> implements Unbinder {
  protected T target;

  @UiThread
  public TraceFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Required lookups: a missing id or wrong view class throws at bind time instead of leaving a
    // null field.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.msvHomeItem = Utils.findRequiredViewAsType(source, R.id.msv_home_item, "field 'msvHomeItem'", StateView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.recyclerView = null;
    target.refreshLayout = null;
    target.msvHomeItem = null;

    this.target = null;
  }
}
