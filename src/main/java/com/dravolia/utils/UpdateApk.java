/*
 * Drives an in-app APK download from a blocking dialog. showAppUpdate shows a non-cancellable
 * dialog whose update text view calls onlyDownload when tapped; onlyDownload picks a cache
 * directory, configures UpdateAppManager with UpdateAppHttp and reports start, progress and
 * completion back onto that same text view. The Context given to the constructor serves the
 * dialog, directories, toasts and the home-screen intent.
 */
package com.dravolia.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.TextView;

import com.dravolia.R;
import com.dravolia.network.UpdateAppHttp;
import com.cy.dialog.BaseDialog;
import com.sobot.chat.utils.ToastUtil;
import com.update_app.UpdateAppBean;
import com.update_app.UpdateAppManager;
import com.update_app.service.DownloadService;

import java.io.File;

public class UpdateApk {

    private Context context;

    public UpdateApk(Context context) {
        this.context = context;
    }

    public BaseDialog showAppUpdate(String apkUrl) {
        BaseDialog mDialog = new BaseDialog(context);
        mDialog.config(R.layout.app_updata_item, Gravity.CENTER, BaseDialog.AnimInType.BOTTOM, false).show();
        TextView tv_updata = mDialog.findViewById(R.id.tv_updata);
        // Each tap relabels the view and calls onlyDownload with the same URL; the view then
        // serves as the progress display.
        tv_updata.setOnClickListener(v -> {
            tv_updata.setText("下载中");
            onlyDownload(apkUrl, tv_updata);
        });
        mDialog.setCancelable(false);
        mDialog.setOnKeyListener((dialog, keyCode, event) -> {
            // 返回键回到桌面，不关闭更新对话框
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                context.startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
                // Returning true consumes the back press so default dialog handling never runs;
                // other keys return false and keep default handling.
                return true;
            }
            return false;
        });
        return mDialog;
    }

    /**
     * 仅下载
     */
    public void onlyDownload(String apkUrl, TextView tv_updata) {

        // A null or empty URL returns without downloading or showing a toast.
        if (TextUtils.isEmpty(apkUrl)) return;

        UpdateAppBean updateAppBean = new UpdateAppBean();
        updateAppBean.setApkFileUrl(apkUrl);
        String targetPath;
        // Internal cache is used only when external storage is unmounted and removable; otherwise
        // the external cache dir is tried, and if it throws (it may be null) or yields empty text
        // the public Downloads directory is used.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && Environment.isExternalStorageRemovable()) {
            targetPath = context.getCacheDir().getAbsolutePath();
        } else {
            try {
                targetPath = context.getExternalCacheDir().getAbsolutePath();
            } catch (Exception e) {
                targetPath = "";
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(targetPath)) {
                targetPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
            }
        }
        updateAppBean.setTargetPath(targetPath);
        updateAppBean.setHttpManager(new UpdateAppHttp());

        UpdateAppManager.download(context, updateAppBean, new DownloadService.DownloadCallback() {
            @Override
            public void onStart() {
                ToastUtil.showToast(context, "开始后台下载...");
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onProgress(float progress, long total) {
                // Scaled by 100 and truncated to int, so a progress of 0.427 displays as 42%.
                tv_updata.setText("下载进度" + (int) (progress * 100) + "%");
            }

            @Override
            public void setMax(long total) {

            }

            @Override
            public boolean onFinish(File file) {
                tv_updata.setText("下载完成");
                return true;
            }

            @Override
            public void onError(String msg) {
            }

            @Override
            public boolean onInstallAppAndAppOnForeground(File file) {
                return false;
            }
        });
    }
}
