/*
 * Implements BaseFragment's initView as bindViewModel followed by liveDataObserve, so observation
 * starts once the ViewModel exists. liveDataObserve and getRemoteData are empty hooks.
 */
package com.dravolia.base;

import android.os.Bundle;

/**
 * 需要使用ViewModel的Fragment，继承于该Fragment
 */
public  abstract class BaseLifecycleFragment extends BaseFragment {

    @Override
    public void initView(Bundle savedInstanceState) {
        bindViewModel();
        liveDataObserve();
    }

    /**
     * 绑定事件监听
     */
    protected void liveDataObserve()
    {

    }

    protected void getRemoteData()
    {

    }


    protected abstract void bindViewModel();

}
