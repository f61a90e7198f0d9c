/*
 * Settings screen that shows the image cache size and the app version, asks the server whether a
 * newer build exists, and routes taps on its rows to cache clearing, web pages, a store rating
 * prompt, the update download, customer chat, address management or logout. initViews binds the
 * views first, because loadCacheNum and checkAppUpdate both write into the bound TextViews.
 * checkAppUpdate stores the download URL in mApkFileUrl, and onlyDownload later reads it. Until a
 * response with a non-empty URL arrives, tapping the version row does nothing. Cache clearing runs
 * off the main thread, and its Disposable is kept so onDestroy can cancel it.
 */
package com.telvolia.youcaoping.ui.view.setting.set;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dravolia.ZYApp;
import com.dravolia.base.BaseActivity;
import com.dravolia.base.ZYContants;
import com.dravolia.config.AppConstant;
import com.dravolia.entity.AppUpdateVo;
import com.dravolia.entity.user.LocalUserInfo;
import com.dravolia.event.LogoutEvent;
import com.dravolia.network.ApiService;
import com.dravolia.network.HttpHelper;
import com.dravolia.network.HttpParameter;
import com.dravolia.network.UpdateAppHttp;
import com.dravolia.network.rx.RxSchedulers;
import com.dravolia.network.rx.RxSubscriber;
import com.dravolia.utils.DataStoreUtil;
import com.dravolia.utils.GlideCatchUtil;
import com.dravolia.utils.SystemUtil;
import com.cy.dialog.BaseDialog;
import com.sobot.chat.SobotApi;
import com.sobot.chat.api.model.Information;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.update_app.UpdateAppBean;
import com.update_app.UpdateAppManager;
import com.update_app.service.DownloadService;
import com.telvolia.youcaoping.R;
import com.telvolia.youcaoping.ui.view.setting.login.LoginActivity;
import com.telvolia.youcaoping.ui.view.setting.msg.WebCenterActivity;
import com.telvolia.youcaoping.ui.view.setting.set.adress.AddressListActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.tv_cache_size)
    TextView mCacheSize;
    @BindView(R.id.tv_version_name)
    TextView mVersionsName;

    @BindView(R.id.tv_new_version_name)
    TextView mNewVersionsName;

    /**
     * Set only by checkAppUpdate when the server returns a non-empty download URL. Otherwise it
     * stays null, and onlyDownload returns early.
     */
    private String mApkFileUrl = null;

    /**
     * Captured in onSubscribe so onDestroy can dispose an unfinished clear. It is null until
     * clearCache has subscribed at least once.
     */
    private Disposable mClearCacheDisposable;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Must run before the calls below, which write into the bound TextViews.
        ButterKnife.bind(this);

        loadCacheNum();
        checkAppUpdate();

        // For a local version name of 2.1.0 this shows V2.1.0.
        mVersionsName.setText("V" + SystemUtil.getLocalVersionName(this));
    }

    @SuppressLint("CheckResult")
    public void checkAppUpdate() {
        // The request parameters are built from this context and sent as the request body of the
        // update check.
        String json = HttpParameter.checkAppUpdate(this);
        HttpHelper.getInstance().create(ApiService.class)
                .getAppUpdate(HttpParameter.createRequestBody(json))
                .compose(RxSchedulers.<AppUpdateVo>io_main())
                .subscribeWith(new RxSubscriber<AppUpdateVo>() {
                    @Override
                    public void onSuccess(AppUpdateVo vo) {
                        if (vo != null) {
                            // Only a response with status true and a successful common block
                            // changes anything. Any other outcome leaves the label and mApkFileUrl
                            // as they were. An empty download_url means there is no newer build,
                            // so mApkFileUrl stays unset.
                            if (vo.status && vo.data.common.is_success) {
                                if (TextUtils.isEmpty(vo.data.download_url)) {
                                    mNewVersionsName.setText("已经是最新版本");
                                } else {
                                    mNewVersionsName.setText("去升级到最新版本 " + vo.data.version);
                                    mApkFileUrl=vo.data.download_url;
                                }
                            }
                        }
                    }

                    // Failures are ignored, so the label keeps its layout text and the version row
                    // stays inert.
                    @Override
                    public void onFailure(String msg) {
                    }
                });
    }

    /**
     * One handler serves all nine clickable rows, and each branch compares the clicked view's id.
     */
    @OnClick({ R.id.clean_caching, R.id.user_protocol, R.id.like_lawn, R.id.exit_login,
            R.id.ll_feed_back, R.id.privacy_policy, R.id.icon_back_round, R.id.current_version,
            R.id.adress_manager})
    void onViewClick(View v) {
        if (v.getId() == R.id.clean_caching) {
            // The loading indicator is dismissed in clearCache's onNext or onError, or in
            // onDestroy if the screen closes first.
            showLoading();
            clearCache();

        } else if (v.getId() == R.id.icon_back_round) {
            finish();

        } else if (v.getId() == R.id.user_protocol) {
            Bundle bundle = new Bundle();
            bundle.putString(AppConstant.WEB_TITLE, "用户协议");
            bundle.putString(AppConstant.WEB_URL, AppConstant.User_Agreement);
            startActivity(WebCenterActivity.class, bundle);

        } else if (v.getId() == R.id.privacy_policy) {
            showToast("隐私政策");

        } else if (v.getId() == R.id.like_lawn) {
            // Passes this app's own package name, so the store page that opens is for this app.
            launchAppDetail(getPackageName());

        } else if (v.getId() == R.id.current_version) {//版本更新
            onlyDownload();

        } else if (v.getId() == R.id.ll_feed_back) {//意见反馈

            Information info = new Information();
            info.setAppkey(ZYContants.sign);
            SobotApi.startSobotChat(this, info);

        } else if (v.getId()==R.id.exit_login){
            final BaseDialog dialog=new BaseDialog(this);

            dialog.config(R.layout.dialog_logout, Gravity.BOTTOM, BaseDialog.AnimInType.BOTTOM,true).show();

            // Logout runs in this order: remove the push alias for the stored user id (an empty
            // string if none is stored), clear local user data, post a sticky LogoutEvent so
            // subscribers that register later still receive it, and then close the dialog and this
            // screen.
            dialog.findViewById(R.id.logout).setOnClickListener(view -> {
                String userId = DataStoreUtil.getInstance(ZYApp.mInstance).getKeyStringValue("user_id","");
                PushAgent.getInstance(this).deleteAlias(userId, "zyid", new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean b, String s) {

                    }
                });
                clearUserInfo();

                EventBus.getDefault().postSticky(new LogoutEvent());
                dialog.dismiss();
                finish();

                // NEW_TASK combined with CLEAR_TASK removes every activity in the task, so Back
                // from the login screen cannot return to screens from the signed-in session.
                startActivity(new Intent(SettingActivity.this,LoginActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK));
            });
            dialog.findViewById(R.id.cancel).setOnClickListener(view -> dialog.dismiss());
        } else if (v.getId()==R.id.adress_manager) {
            startActivity(AddressListActivity.class);
        }
    }

    /**
     * 只下载更新
     */
    public void onlyDownload() {
        // There is nothing to download until checkAppUpdate has found a newer build.
        if (TextUtils.isEmpty(mApkFileUrl)) {
            return;
        }
        final UpdateAppBean updateAppBean = new UpdateAppBean();
        updateAppBean.setApkFileUrl(mApkFileUrl);

        String target = "";
        // The external cache directory is used when external storage is mounted or not removable.
        // getExternalCacheDir can return null, and the exception that follows is caught, which
        // leaves target empty; the public Downloads folder is then used instead. Otherwise the
        // internal cache directory is used.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ||
                !Environment.isExternalStorageRemovable()) {
            try {
                target=getExternalCacheDir().getAbsolutePath();
            }catch (Exception e){
                e.printStackTrace();
            }

            if (TextUtils.isEmpty(target)){
                target= Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
            }
        } else {
            target=getCacheDir().getAbsolutePath();
        }

        updateAppBean.setTargetPath(target);
        updateAppBean.setHttpManager(new UpdateAppHttp());

        // Progress, errors and the total size are ignored, so the start toast is the only feedback
        // the user sees.
        UpdateAppManager.download(this, updateAppBean, new DownloadService.DownloadCallback() {
            @Override
            public void onStart() {
                showToast("开始后台下载...");
            }

            @Override
            public void onProgress(float progress, long total) {
            }

            @Override
            public boolean onInstallAppAndAppOnForeground(File file) {
                return false;
            }

            @Override
            public boolean onFinish(File file) {
                return true;
            }

            @Override
            public void onError(String msg) {
            }

            @Override
            public void setMax(long total) {

            }
        });
    }


    private void loadCacheNum() {
        String cacheSize = "";
        try {
            // Any exception leaves the label empty instead of stopping the screen.
            cacheSize = GlideCatchUtil.getInstance().getCacheSize();
        } catch (Exception e) {
        }
        mCacheSize.setText(cacheSize);
    }

    @SuppressLint("CheckResult")
    private void clearCache() {
        // Memory cache clearing stays on the calling main thread, and only the disk clearing below
        // moves to an io thread.
        Glide.get(getApplicationContext()).clearMemory();

        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                // On success this emits a single onNext; on failure it emits onError.
                if (GlideCatchUtil.getInstance().cleanCatchDisk()) {
                    emitter.onNext("清理完成");
                } else {
                    emitter.onError(new Throwable("清理失败"));
                }
            }
        }).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        mClearCacheDisposable = disposable;
                    }

                    @Override
                    public void onNext(Object result) {
                        // Reloads the size so the label reflects the cleared disk cache.
                        loadCacheNum();
                        showToast("清理完毕");
                        dismissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast("清理失败");
                        dismissLoading();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 清除用户信息
     */
    private void clearUserInfo() {
        LocalUserInfo.logout();
    }

    /**
     * 启动到应用商店app详情界面
     *
     * @param appPkg    目标App的包名
     */
    public void launchAppDetail(final String appPkg) {
        // A confirmation dialog comes first, and only its positive button goes on to the store.
        new android.app.AlertDialog.Builder(this, R.style.Theme_AppCompat_DayNight_Dialog_Alert)
                .setTitle("评价")
                .setMessage("亲,给个好评吧~~")
                .setPositiveButton("确定", (dialog, which) -> {
                    openApplicationMarket(appPkg);
                })
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                .create().show();
    }

    private void openApplicationMarket(String applicationPackage) {
        try {
            String str = "market://details?id=" + applicationPackage;
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(str));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            showToast("打开应用商店失败");
            // 可使用浏览器打开
            openLinkBySystem("http://app.mi.com/detail/163525?ref=search");
        }
    }

    private void openLinkBySystem(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any loading indicator left by a clear still in progress, then disposes that
        // clear so its callbacks no longer act on this finished activity.
        dismissLoading();
        if (mClearCacheDisposable != null) {
            mClearCacheDisposable.dispose();
        }
    }
}
