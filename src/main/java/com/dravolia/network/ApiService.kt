/*
 * Retrofit declaration of the backend calls: every method POSTs an okhttp RequestBody built by the
 * caller to a fixed path. Each returns an RxJava Flowable that emits the response converted into
 * the declared type. Callers own the body's encoding and content type, and the request runs only
 * once the Flowable is subscribed. The calls cover login, user info, app version, blacklist,
 * favourites, goods series and pictures, cart, content, viewing marks and orders.
 */
package com.dravolia.network

import com.dravolia.entity.AppUpdateVo
import com.dravolia.entity.BlackInfoVo
import com.dravolia.entity.FavorNumVo
import com.dravolia.entity.goods.AddToShopCarInfo
import com.dravolia.entity.goods.GoodsContentVo
import com.dravolia.entity.goods.GoodsSeriesVo
import com.dravolia.entity.goods.SeriesPicVo
import com.dravolia.entity.goods.WayListVO
import com.dravolia.entity.order.OrderDetailsVo
import com.dravolia.entity.user.UserInfoVo

import io.reactivex.Flowable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.POST

interface ApiService {

    //用户登录信息同步
    @POST("/api/sso/wechat-login/callback")
    fun getLoginCallBack(@Body requestBody: RequestBody): Flowable<UserInfoVo>

    @POST("/api/sso/user-info/get")
    fun getUserInfoByToken(@Body requestBody: RequestBody): Flowable<UserInfoVo>

    @POST("/api/java/static/version")
    fun getAppUpdate(@Body requestBody: RequestBody): Flowable<AppUpdateVo>

    @POST("/api/java/cms/author/blacklist")
    fun getBlackList(@Body requestBody: RequestBody): Flowable<BlackInfoVo>

    @POST("/api/java/cms/exposure/content")
    fun getExposure(@Body requestBody: RequestBody): Flowable<String>

    /**
     * Paths without a leading slash, like this one, resolve against the base URL's path, whereas
     * paths starting with "/" replace that path from the host root.
     */
    @POST("api/java/cms/user/favor/num")
    fun getUserFavor(@Body requestBody: RequestBody): Flowable<FavorNumVo>

    /**
     * 判断上架信息 和获取封面信息
     */
    @POST("api/java/pdm/series/get")
    fun getGoodsSeries(@Body requestBody: RequestBody): Flowable<GoodsSeriesVo>
    @POST("/api/java/pdm/series/pic/list")
    fun getPicList(@Body requestBody: RequestBody): Flowable<SeriesPicVo>

    /**
     * 购物车添加
     */
    @POST("/api/java/order/buycart/add")
    fun addShopCar(@Body requestBody: RequestBody): Flowable<AddToShopCarInfo>


    @POST("/api/java/cms/show/content/v1.2.0")
    fun getGoodsContent(@Body requestBody: RequestBody): Flowable<GoodsContentVo>


    /**
     * Marks the start of viewing; sendViewEnd posts the matching end mark.
     */
    @POST("/api/java/pay-assets/mark/view-start")
    fun sendViewStart(@Body requestBody: RequestBody): Flowable<String>


    @POST("/api/java/pay-assets/mark/view-end")
    fun sendViewEnd(@Body requestBody: RequestBody): Flowable<GoodsContentVo>

    @POST("api/java/order/quick")
    fun getQuickList(@Body requestBody: RequestBody): Flowable<OrderDetailsVo>

    /**
     * 获取订单详情
     */
    @POST("/api/java/order/detail")
    fun getOrderDetail(@Body requestBody: RequestBody): Flowable<OrderDetailsVo>

    /**
     * 获取运单详情
     */
    @POST("/api/java/order/waybill/detail")
    fun getWayDetail(@Body requestBody: RequestBody): Flowable<WayListVO>
}
