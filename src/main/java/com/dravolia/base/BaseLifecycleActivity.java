/*
 * Fills BaseActivity's initViews step by calling bindViewModel and then liveDataObserve, so
 * observers are registered after the ViewModel is bound.
 */
package com.dravolia.base;

import android.os.Bundle;

/**
 * 需要使用ViewModel时，继承该Activity
 *
 */
public  abstract class BaseLifecycleActivity extends BaseActivity {

    @Override
    public void initViews(Bundle savedInstanceState) {
        bindViewModel();
        liveDataObserve();
    }

    /**
     * 绑定事件监听
     */
    protected void liveDataObserve()
    {

    }

    protected abstract void bindViewModel();

}
