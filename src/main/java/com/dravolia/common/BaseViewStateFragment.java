package com.dravolia.common;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;

/**
 * BaseFragment with an MVP presenter. The presenter is made and given this fragment as its view in
 * onCreate, so it is ready in initData, and it is let go in onDestroy. The subclass must implement
 * V.
 */
public abstract class BaseViewStateFragment<V extends MvpView, P extends MvpPresenter<V>> extends BaseFragment
        implements MvpView {

    protected P presenter;

    public abstract P createPresenter();

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is attached here, so createPresenter may use getContext().
        presenter = createPresenter();
        presenter.attachView((V) this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView(getRetainInstance());
    }
}
