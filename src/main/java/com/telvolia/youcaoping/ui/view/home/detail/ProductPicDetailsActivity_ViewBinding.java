/*
 * Butter Knife binding for ProductPicDetailsActivity: the constructor looks up the recycler view
 * and the empty layout in source and stores them in the target's fields, throwing if either id is
 * missing or has another type. unbind nulls both fields and throws on a second call.
 */
package com.telvolia.youcaoping.ui.view.home.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvolia.youcaoping.R;

public class ProductPicDetailsActivity_ViewBinding<T extends ProductPicDetailsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ProductPicDetailsActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.rl_empty, "field 'mEmptyLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mRecyclerView = null;
    target.mEmptyLayout = null;

    this.target = null;
  }
}
