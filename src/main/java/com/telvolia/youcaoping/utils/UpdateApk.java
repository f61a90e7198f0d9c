/*
 * Checks the server for a forced update and, when one is required, shows a modal dialog that
 * downloads the new APK. checkUpdateApp posts the channel and current version name. On success,
 * showAppUpdate builds the dialog, and its button hands the URL to onlyDownload. onlyDownload
 * picks a storage directory and reports progress through that same button's text. The Context
 * given to the constructor is used for every dialog, toast, storage lookup and activity start.
 */
package com.telvolia.youcaoping.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.TextView;

import com.dravolia.network.UpdateAppHttp;
import com.dravolia.remote.Lemon.Lemon;
import com.dravolia.remote.Lemon.listener.OnRequestObjectListener;
import com.dravolia.utils.StringUtils;
import com.dravolia.utils.SystemUtil;
import com.cy.dialog.BaseDialog;
import com.sobot.chat.utils.ToastUtil;
import com.update_app.UpdateAppBean;
import com.update_app.UpdateAppManager;
import com.update_app.service.DownloadService;
import com.telvolia.youcaoping.R;
import com.telvolia.youcaoping.mode.data.AppUpdateInfo;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UpdateApk {
    /**
     * Kept for the object's lifetime and used to build dialogs and start activities, so it must be
     * a context that can host a dialog.
     */
    private Context context;

    public UpdateApk(Context context) {
        this.context = context;
    }

    public void checkUpdateApp() {
        Map<String, Object> params = new HashMap<>();
        params.put("channel_name", StringUtils.getChannel(context));
        params.put("current_version", SystemUtil.getLocalVersionName(context));
        Lemon.post()
                .api("api/java/static/version")
                .parame(params)
                .build()
                .requestObject(new OnRequestObjectListener<AppUpdateInfo>() {

                    @Override
                    public void onSuccess(AppUpdateInfo data) {
                        // Only forced updates with a non-empty URL show the dialog; optional
                        // updates are ignored.
                        if (data != null && data.force_update && !TextUtils.isEmpty(data.download_url)) {
                            showAppUpdate(data.download_url);
                        }
                    }

                    // Failed checks are ignored, so the app carries on without an update prompt.
                    @Override
                    public void onFailure(int errorCode, String msg) {
                    }
                });
    }

    private void showAppUpdate(String download_url) {
        BaseDialog baseDialog = new BaseDialog(context);
        baseDialog.config(R.layout.app_updata_item, Gravity.CENTER, BaseDialog.AnimInType.BOTTOM, false).show();
        TextView tv_updata = baseDialog.findViewById(R.id.tv_updata);
        // Each tap calls onlyDownload again. The text switches to 下载中 until the download callbacks
        // replace it with progress.
        tv_updata.setOnClickListener(v -> {
            tv_updata.setText("下载中");
            onlyDownload(download_url, tv_updata);
        });
        // With cancel disabled and Back consumed below, the dialog stays open; Back sends the user
        // to the home screen instead.
        baseDialog.setCancelable(false);
        baseDialog.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // 返回键回到桌面，不关闭强制更新弹窗
                Intent intent_home = new Intent(Intent.ACTION_MAIN);
                intent_home.addCategory(Intent.CATEGORY_HOME);
                context.startActivity(intent_home);
                return true;
            } else {
                return false;
            }
        });
    }

    public void onlyDownload(String url, TextView tv_updata) {

        if (TextUtils.isEmpty(url)) {
            return;
        }
        UpdateAppBean updateAppBean = new UpdateAppBean();
        updateAppBean.setApkFileUrl(url);
        String targetPath = "";
        // External storage is used when it is mounted or the primary external storage is not
        // removable. The app's external cache is tried first, and the public Downloads folder is
        // the fallback.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) || !Environment.isExternalStorageRemovable()) {
            //外部存储可用
            try {
                // getExternalCacheDir can return null; the resulting exception is caught and
                // leaves targetPath empty, which triggers the Downloads fallback below.
                targetPath = context.getExternalCacheDir().getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(targetPath)) {
                targetPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
            }
        } else {
            //外部存储不可用
            targetPath = context.getCacheDir().getAbsolutePath();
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
                // progress is a fraction, so 0.456 is cast down and shows 下载进度45%.
                tv_updata.setText("下载进度" + ((int) (progress * 100)) + "%");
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
