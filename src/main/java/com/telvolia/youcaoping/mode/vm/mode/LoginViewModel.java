/*
 * Exposes login parameters from LoginRepository to the UI as LiveData. The UI first takes the
 * stream from getLoginData, then calls loadLogin, whose success callback posts the result; errors
 * and no network post nothing.
 */
package com.telvolia.youcaoping.mode.vm.mode;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.dravolia.base.BaseViewModel;
import com.dravolia.callback.OnResultCallBack;
import com.telvolia.youcaoping.mode.data.setting.LoginParamsVo;
import com.telvolia.youcaoping.mode.vm.repository.LoginRepository;

import org.jetbrains.annotations.NotNull;

public class LoginViewModel extends BaseViewModel<LoginRepository> {


    /**
     * This field is created lazily in getLoginData, and loadLogin posts into it without a null
     * check. getLoginData must run first, or the callback throws NullPointerException.
     */
    private MutableLiveData<LoginParamsVo> mLoginData;
    public LoginViewModel(@NotNull Application application) {
        super(application);
    }

    public LiveData<LoginParamsVo> getLoginData(){
        if(mLoginData==null){
            mLoginData=new MutableLiveData<>();
        }
        return mLoginData;
    }


    public void loadLogin(){
        getMRepository().loadLoginData(new OnResultCallBack<LoginParamsVo>() {
            @Override
            public void onNext(LoginParamsVo loginParamsVo) {
                // postValue may be called from any thread; observers receive the value on the main
                // thread.
                mLoginData.postValue(loginParamsVo);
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
