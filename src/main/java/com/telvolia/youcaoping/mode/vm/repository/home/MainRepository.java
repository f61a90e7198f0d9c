/*
 * Loads the current user's info, looked up by token, and the app-update info through
 * BaseRepository's getApiService(). Each request is registered with addDisposable and passes only
 * a successful result to onNext. Failures and loss of network invoke nothing, so the caller gets
 * no call in those cases.
 */
package com.telvolia.youcaoping.mode.vm.repository.home;

import android.content.Context;

import com.dravolia.base.BaseRepository;
import com.dravolia.callback.OnResultCallBack;
import com.dravolia.entity.AppUpdateVo;
import com.dravolia.entity.user.UserInfoVo;
import com.dravolia.network.HttpParameter;
import com.dravolia.network.rx.RxSchedulers;
import com.dravolia.network.rx.RxSubscriber;

//用户信息与应用更新仓库
public class MainRepository extends BaseRepository {

    /**
     * The request body comes from userInfoByTokenParams, which takes no arguments here.
     */
    public void loadUserInfoData(final OnResultCallBack<UserInfoVo> onResultCallBack) {
        addDisposable(getApiService()
                .getUserInfoByToken(HttpParameter.createRequestBody(HttpParameter.userInfoByTokenParams()))
                .compose(RxSchedulers.io_main())
                .subscribeWith(new RxSubscriber<UserInfoVo>() {
                    @Override
                    protected void onNoNetWork() {

                    }

                    @Override
                    public void onSuccess(UserInfoVo userInfoVo) {
                        onResultCallBack.onNext(userInfoVo);
                    }

                    @Override
                    public void onFailure(String errorMsg) {

                    }
                }));
    }


    /**
     * The context is used only to build the update-check request body via
     * HttpParameter.checkAppUpdate.
     */
    public void loadAppUpdateInfoData(Context context, final OnResultCallBack<AppUpdateVo> onResultCallBack) {
        addDisposable(getApiService()
                .getAppUpdate(HttpParameter.createRequestBody(HttpParameter.checkAppUpdate(context)))
                .compose(RxSchedulers.io_main())
                .subscribeWith(new RxSubscriber<AppUpdateVo>() {
                    @Override
                    protected void onNoNetWork() {

                    }

                    @Override
                    public void onSuccess(AppUpdateVo appUpdateVo) {
                        onResultCallBack.onNext(appUpdateVo);
                    }

                    // The error message is dropped and the callback is not invoked.
                    @Override
                    public void onFailure(String errorMsg) {

                    }
                }));
    }
}
