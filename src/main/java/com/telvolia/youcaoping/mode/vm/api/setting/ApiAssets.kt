/*
 * Declares the Retrofit endpoints for a user's coin assets: the total, the income list, the
 * consumption list and the invite income. Each is a POST that takes a caller-built RequestBody and
 * emits the response, decoded into its matching Vo type, through an RxJava Flowable that the
 * caller subscribes to.
 */
package com.telvolia.youcaoping.mode.vm.api.setting

import com.telvolia.youcaoping.mode.data.setting.asset.AssetsVo
import com.telvolia.youcaoping.mode.data.setting.asset.IncomeDetailVo
import com.telvolia.youcaoping.mode.data.setting.asset.ShareDetailVo
import com.telvolia.youcaoping.mode.data.setting.asset.SpendingDetailVo

import io.reactivex.Flowable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.POST

interface ApiAssets {

    @POST("api/java/pay-assets/query/total")
    fun getUserAssets(@Body requestBody: RequestBody): Flowable<AssetsVo>

    @POST("api/java/pay-assets/query/income/list")
    fun getIncomeDetail(@Body requestBody: RequestBody): Flowable<IncomeDetailVo>

    @POST("api/java/pay-assets/query/consum/list")
    fun getSpendDetail(@Body requestBody: RequestBody): Flowable<SpendingDetailVo>

    @POST("api/java/pay-assets/query/invite-income/limit")
    fun getShareDetail(@Body requestBody: RequestBody): Flowable<ShareDetailVo>

}
