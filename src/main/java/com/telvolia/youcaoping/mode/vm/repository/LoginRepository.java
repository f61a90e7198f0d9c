/*
 * Fetches the login parameters through the ApiLogin service and registers the subscription with
 * BaseRepository via addDisposable. Success, failure and no-network all end in onNext, so the
 * caller gets exactly one call per request and must treat null as "no parameters".
 */
package com.telvolia.youcaoping.mode.vm.repository;

import android.annotation.SuppressLint;

import com.dravolia.base.BaseRepository;
import com.dravolia.callback.OnResultCallBack;
import com.dravolia.network.HttpHelper;
import com.dravolia.network.HttpParameter;
import com.dravolia.network.rx.RxSchedulers;
import com.dravolia.network.rx.RxSubscriber;
import com.telvolia.youcaoping.mode.data.setting.LoginParamsVo;
import com.telvolia.youcaoping.mode.vm.api.ApiLogin;

public class LoginRepository extends BaseRepository {

    /**
     * The Disposable returned by subscribeWith is passed to addDisposable. The lint suppression is
     * kept as before.
     */
    @SuppressLint("CheckResult")
    public void loadLoginData(final OnResultCallBack<LoginParamsVo> onResultCallBack) {
        addDisposable(HttpHelper.getInstance()
                .create(ApiLogin.class)
                .getLoginParams(HttpParameter.createRequestBody(HttpParameter.loginParams()))
                .compose(RxSchedulers.io_main())
                .subscribeWith(new RxSubscriber<LoginParamsVo>() {
                    @Override
                    protected void onNoNetWork() {
                        // No network gives null instead of calling onNoNetWork, so the caller
                        // cannot tell it apart from a server failure.
                        onResultCallBack.onNext(null);
                    }

                    @Override
                    public void onSuccess(LoginParamsVo entity) {
                        onResultCallBack.onNext(entity);
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        // The error message is dropped and null is reported, the same as the
                        // no-network case.
                        onResultCallBack.onNext(null);
                    }
                }));
    }
}
