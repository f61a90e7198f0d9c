/*
 * Base for swipe-back activities that use ButterKnife. After the SwipeActivity setup it colors the
 * status bar and shows an update dialog when the app holds a download URL. It then sets the layout
 * from getLayoutId, binds views, turns off swiping from anywhere, and calls initData and
 * afterViewInit. Resume and pause are reported to MobclickAgent, and helpers start activities and
 * show toasts.
 */
package com.dravolia.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.dravolia.R;
import com.dravolia.ZYApp;
import com.dravolia.utils.StatusBarUtils;
import com.dravolia.utils.StringUtils;
import com.dravolia.utils.UIUtils;
import com.dravolia.utils.UpdateApk;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseSwipeActivity extends SwipeActivity {
    public static final String FROM_NOTICE = "fromNoticeOpen";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Here the status bar is colored after super.onCreate, while BaseActivity colors it
        // before.
        initStatusBar();
        if (!StringUtils.isEmpty(ZYApp.mInstance.mDownLoadUrl)) {
            new UpdateApk(this).showAppUpdate(ZYApp.mInstance.mDownLoadUrl);
        }
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        // This passes false where BaseBindingActivity passes true. It is the one swipe setting
        // that differs between the two bases.
        setSwipeAnyWhere(false);
        initData();
        afterViewInit();
    }

    protected void initStatusBar() {
        if (Build.VERSION.SDK_INT >= 21) {
            StatusBarUtils.setStatusColor(BaseSwipeActivity.this, false, true, R.color.white);
        }
    }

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
        Intent intent = new Intent(BaseSwipeActivity.this, activity);
        // Without a bundle the intent carries no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    protected abstract int getLayoutId();

    protected abstract void initData();

    protected abstract void afterViewInit();

    public void showToast(String msg) {
        UIUtils.showToast(this, msg);
    }
}
