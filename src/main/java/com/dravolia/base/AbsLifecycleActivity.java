/*
 * Binds a ViewModel into the activity during BaseActivity's initViews step. It fetches the
 * instance from ViewModelProviders, stores it in mViewModel, and then calls the dataObserver hook,
 * so subclass observers can rely on mViewModel being set.
 */
package com.dravolia.base;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.dravolia.utils.TUtil;

/**
 * 需要使用ViewModel时，继承该Activity，泛型为当前业务的ViewModel
 */
public abstract class AbsLifecycleActivity<T extends BaseViewModel> extends BaseActivity {

    public T mViewModel;

    /**
     * 初始化ViewModel和Activity View之间的数据绑定
     *
     * @param savedInstanceState
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        // The model class handed to the provider is whatever TUtil.getInstance returns for this
        // activity and index 0, cast to a raw Class.
        mViewModel = (T) VMProviders(this, (Class) TUtil.getInstance(this, 0));
        dataObserver();
    }

    /**
     * 绑定事件监听
     */
    protected void dataObserver()
    {

    }

    protected <T extends ViewModel> T VMProviders(AppCompatActivity activity, @NonNull Class modelClass)
    {
        return (T) ViewModelProviders.of(activity).get(modelClass);
    }
}
