/*
 * Supplies the main screen with the current user's info and app update info from MainRepository.
 * Each no-argument accessor lazily creates and returns a LiveData, and the matching loader posts
 * into it, so the accessor must be called first.
 */
package com.telvolia.youcaoping.mode.vm.mode.home;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.support.annotation.NonNull;

import com.dravolia.base.BaseViewModel;
import com.dravolia.callback.OnResultCallBack;
import com.dravolia.entity.AppUpdateVo;
import com.dravolia.entity.user.UserInfoVo;
import com.telvolia.youcaoping.mode.vm.repository.home.MainRepository;

public class MainViewModel extends BaseViewModel<MainRepository> {
    private MutableLiveData<UserInfoVo> loginUserInfoData;
    private MutableLiveData<AppUpdateVo> appUpdateInfo;

    public MainViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Returns the user-info stream without loading anything; getUserDataByToken performs the
     * request.
     */
    public LiveData<UserInfoVo> getUserInfoByToken() {
        if (loginUserInfoData == null) {
            loginUserInfoData = new MutableLiveData<>();
        }
        return loginUserInfoData;
    }

    /**
     * Returns the update stream without checking anything; getAppUpdate triggers the request.
     */
    public LiveData<AppUpdateVo> checkAppUpdate() {
        if (appUpdateInfo == null) {
            appUpdateInfo = new MutableLiveData<>();
        }
        return appUpdateInfo;
    }


    public void getUserDataByToken() {
        getMRepository().loadUserInfoData(new OnResultCallBack<UserInfoVo>() {
            @Override
            public void onNoNetWork() {
                // No network and errors both post null, so observers get null for every failure
                // and a UserInfoVo only on success.
                loginUserInfoData.postValue(null);
            }

            @Override
            public void onNext(UserInfoVo userInfoVo) {
                loginUserInfoData.postValue(userInfoVo);
            }

            @Override
            public void onError(String code) {
                loginUserInfoData.postValue(null);
            }
        });
    }

    public void getAppUpdate(Context context) {
        // Unlike the user-info loader, update failures post nothing, so the stream keeps its
        // previous value.
        getMRepository().loadAppUpdateInfoData(context,new OnResultCallBack<AppUpdateVo>() {
            @Override
            public void onNext(AppUpdateVo obj) {
                appUpdateInfo.postValue(obj);
            }

            @Override
            public void onError(String code) {

            }

            @Override
            public void onNoNetWork() {

            }
        });
    }
}
