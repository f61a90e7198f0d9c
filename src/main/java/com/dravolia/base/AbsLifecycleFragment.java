/*
 * Fragment counterpart of the ViewModel activity. In initView it fetches a ViewModel scoped to
 * this fragment into mViewModel, and calls dataObserver only when that lookup gave a non-null
 * instance.
 */
package com.dravolia.base;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.dravolia.utils.TUtil;

/**
 * 需要使用ViewModel的Fragment，继承于该Fragment，泛型为当前业务的ViewModel
 */
public abstract class AbsLifecycleFragment<T extends BaseViewModel> extends BaseFragment {

    protected T mViewModel;//空间交互的viewmodel

    @Override
    public void initView(Bundle savedInstanceState) {
        mViewModel = (T) VMProviders(this, (Class) TUtil.getInstance(this, 0));
        if (mViewModel != null) {
            dataObserver();
        }
    }

    /**
     * 绑定事件监听
     */
    protected void dataObserver()
    {

    }

    protected void getRemoteData()
    {

    }

    protected <T extends ViewModel> T VMProviders(BaseFragment fragment, @NonNull Class<T> modelClass)
    {
        // The fragment is the owner here, so the provider returns the same instance for as long as
        // this fragment's ViewModel store lives.
        return ViewModelProviders.of(fragment).get(modelClass);
    }

}
