/*
 * Retrofit interface with one POST endpoint. It sends a prebuilt request body and emits the parsed
 * LoginParamsVo through a Flowable.
 */
package com.telvolia.youcaoping.mode.vm.api;

import com.telvolia.youcaoping.mode.data.setting.LoginParamsVo;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ApiLogin {

    //获取登录参数
    @POST("/api/sso/wechat-app-login")
    Flowable<LoginParamsVo> getLoginParams(@Body RequestBody requestBody);
}
