/*
 * Retrofit service for address records: fetching the list, saving (create or edit) and deleting.
 * Each method POSTs a RequestBody the caller builds and returns a Flowable that emits the parsed
 * response.
 */
package com.telvolia.youcaoping.mode.vm.api.setting;

import com.telvolia.youcaoping.mode.data.setting.set.AddressListVo;
import com.telvolia.youcaoping.mode.data.setting.set.ResultAddressVo;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Saving and deleting both map to ResultAddressVo, while fetching maps to AddressListVo.
 */
public interface ApiAddress {

    /**
     * 地址列表获取
     * @param requestBody
     * @return
     */
    @POST("/api/sso/address/get")
    Flowable<AddressListVo> getAddressList(@Body RequestBody requestBody);

    /**
     * 创建/编辑地址列表
     * @param requestBody
     * @return
     */
    @POST("/api/sso/address/save")
    Flowable<ResultAddressVo> saveAddress(@Body RequestBody requestBody);

    /**
     * 地址删除
     * @param requestBody
     * @return
     */
    @POST("/api/sso/address/delete")
    Flowable<ResultAddressVo> deleteAddress(@Body RequestBody requestBody);
}
