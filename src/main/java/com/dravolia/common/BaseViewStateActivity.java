package com.dravolia.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;

import com.cy.dialog.BaseDialog;
import com.dravolia.R;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;

/**
 * BaseActivity with an MVP presenter. The presenter is made and given this activity as its view
 * before BaseActivity.onCreate, because that runs initData and afterViewInit, which use it; it is
 * let go in onDestroy. The subclass must implement V.
 */
public abstract class BaseViewStateActivity<V extends MvpView, P extends MvpPresenter<V>> extends BaseActivity
        implements MvpView {

    public P presenter;

    protected BaseDialog baseDialog;

    public abstract P createPresenter();

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        presenter = createPresenter();
        presenter.attachView((V) this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        dismissLoading();
        super.onDestroy();
        presenter.detachView(false);
    }

    public void showLoading() {
        // Each call closes any earlier dialog before making a new one, so dismissLoading closes
        // the one on screen.
        dismissLoading();
        baseDialog = new BaseDialog(this);
        baseDialog.config(R.layout.loading_layout, Gravity.CENTER, BaseDialog.AnimInType.CENTER, true);
        baseDialog.show();
    }

    public void dismissLoading() {
        if (baseDialog != null) {
            baseDialog.dismiss();
        }
    }

    public void startActivityForRounter(Intent intent) {
        startActivity(intent);
    }
}
