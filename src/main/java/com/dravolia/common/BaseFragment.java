package com.dravolia.common;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base fragment: inflates getLayoutId(), then runs initData, initView and aftertView in that order
 * once the view exists. onVisible and onInvisible report the page being shown or hidden, either
 * through the pager's visible hint or through show/hide; they are only called while the view
 * exists.
 */
public abstract class BaseFragment extends Fragment {

    protected abstract int getLayoutId();

    /**
     * Runs first, before any view is touched: arguments, registrations, fields.
     */
    protected abstract void initData();

    /**
     * Views of the inflated layout, passed in since getView() may not be used by the subclass.
     */
    protected abstract void initView(View view);

    /**
     * Runs last; kotlinx synthetic views work here because getView() is set.
     */
    protected abstract void aftertView();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        initView(view);
        aftertView();
        // A page that is shown as soon as it is built reports it here; a page built off screen in a
        // pager waits for its visible hint.
        if (getUserVisibleHint() && !isHidden()) {
            onVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the view exists, onViewCreated reports the first visibility instead.
        if (getView() == null) {
            return;
        }
        if (isVisibleToUser) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            onInvisible();
        } else {
            onVisible();
        }
    }

    /**
     * 页面可见
     */
    protected void onVisible() {
    }

    /**
     * 页面不可见
     */
    protected void onInvisible() {
    }

    /**
     * Looks the id up in this fragment's view; valid only while the view exists.
     */
    protected <T extends View> T findViewById(int id) {
        return getView().findViewById(id);
    }
}
