/*
 * Retrofit service for paying an order: listing the coupons usable on an order, checking a chosen
 * coupon, and paying. Coupon listing and checking share OrderCouponUse, and payment returns
 * PayResultVo.
 */
package com.telvolia.youcaoping.mode.vm.api.shop;

import com.telvolia.youcaoping.mode.data.shop.order.OrderCouponUse;
import com.telvolia.youcaoping.mode.data.shop.order.PayResultVo;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Each method POSTs a RequestBody the caller builds and returns a Flowable of the parsed response.
 */
public interface ApiPay {

    /**
     * 订单使用的优惠券
     * @param requestBody
     * @return
     */
    @POST("/api/java/coupon/list/coupon/order")
    Flowable<OrderCouponUse> getOrderCoupon(@Body RequestBody requestBody);

    /**
     * 使用优惠券
     * @param requestBody
     * @return
     */
    @POST("/api/java/coupon/check/user-coupon")
    Flowable<OrderCouponUse> getCouponCheck(@Body RequestBody requestBody);

    /**
     * 订单支付
     * @param requestBody
     * @return
     */
    @POST("/api/java/order/pay")
    Flowable<PayResultVo> getPay(@Body RequestBody requestBody);


}
