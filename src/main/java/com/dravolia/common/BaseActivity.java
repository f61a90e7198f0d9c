/*
 * Base activity that fixes the startup order for its subclasses. It colors the status bar, runs an
 * optional feature hook, then the framework onCreate, then shows an update dialog when the app
 * holds a download URL. After that it sets the layout from getLayoutId, binds views with
 * ButterKnife, and calls initData and afterViewInit. It also reports resume and pause to
 * MobclickAgent analytics and dismisses the update dialog on destroy. Helpers start other
 * activities, show toasts and decode resource bitmaps.
 */
package com.dravolia.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.dravolia.R;
import com.dravolia.ZYApp;
import com.dravolia.utils.StatusBarUtils;
import com.dravolia.utils.StringUtils;
import com.dravolia.utils.UIUtils;
import com.dravolia.utils.UpdateApk;
import com.cy.dialog.BaseDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public abstract class BaseActivity extends AppCompatActivity {
    public static final String FROM_NOTICE = "fromNoticeOpen";

    protected BaseDialog updateDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar and requestFeature run before super.onCreate and setContentView, because
        // window features must be requested before any content is set.
        initStatusBar();
        requestFeature();
        super.onCreate(savedInstanceState);
        isUpdate();
        setContentView(getLayoutId());
        // Binding needs the content view to be set already. initData and afterViewInit run after
        // it, so subclasses can use the bound views.
        ButterKnife.bind(this);
        initData();
        afterViewInit();
        PushAgent.getInstance(this).onAppStart();
    }

    protected abstract int getLayoutId();

    protected abstract void initData();

    protected abstract void afterViewInit();

    /**
     * 检测更新
     */
    protected void isUpdate() {
        // When the app-wide download URL is not empty, the dialog is kept in updateDialog so that
        // onDestroy can dismiss it. Otherwise updateDialog stays null.
        if (!StringUtils.isEmpty(ZYApp.mInstance.mDownLoadUrl)) {
            updateDialog = new UpdateApk(this).showAppUpdate(ZYApp.mInstance.mDownLoadUrl);
        }
    }

    protected void initStatusBar() {
        if (Build.VERSION.SDK_INT >= 21) {
            StatusBarUtils.setStatusColor(BaseActivity.this, false, true, R.color.white);
        }
    }

    /**
     * 子类可以在父类的基础上选择是否调用该方法具体实现
     */
    protected void requestFeature() {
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
    public void startActi(Class<?> activity) {
        startActi(null, activity);
    }

    /**
     * 跳转Activity，可带参数
     *
     * @param activity
     */
    protected void startActi(Bundle bundle, Class<?> activity) {
        Intent intent = new Intent(BaseActivity.this, activity);
        // A null bundle starts the target activity with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // A dialog that is still showing is dismissed before the activity is destroyed, so its
        // window does not outlive the activity.
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
        }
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

    public void showToast(String msg) {
        UIUtils.showToast(this, msg);
    }

    /**
     * 读取本地资源图片
     */
    public Bitmap readBitMap(int resId) {
        return BitmapFactory.decodeResource(getResources(), resId);
    }
}
