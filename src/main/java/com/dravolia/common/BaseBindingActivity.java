/*
 * Base for swipe-enabled activities that use data binding. onCreate runs the SwipeActivity setup,
 * inflates getLayoutId into mViewBinding through DataBindingUtil, turns on swiping from anywhere,
 * then calls initData and afterViewInit. Subclasses reach their views through mViewBinding. The
 * startActi helpers open other activities and add a bundle's extras when one is given.
 */
package com.dravolia.common;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;

public abstract class BaseBindingActivity<B extends ViewDataBinding> extends SwipeActivity {
    public static final String FROM_NOTICE = "fromNoticeOpen";
    protected B mViewBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mViewBinding is null until this line, so the subclass hooks must run after it, as they
        // do here.
        mViewBinding = DataBindingUtil.setContentView(this, getLayoutId());
        setSwipeAnyWhere(true);
        initData();
        afterViewInit();
    }

    protected abstract int getLayoutId();

    protected abstract void initData();

    protected abstract void afterViewInit();


    /**
     * 关闭Activity
     *
     * @param activity
     */
    protected void finishActi(Activity activity) {
        finish();
    }

    /**
     * 跳转Activity不带参数
     *
     * @param activity
     */
    protected void startActi(Class<?> activity) {
        startActi(null, activity);
    }

    /**
     * 跳转Activity，可带参数
     *
     * @param activity
     */
    protected void startActi(Bundle bundle, Class<?> activity) {
        Intent intent = new Intent(BaseBindingActivity.this, activity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
