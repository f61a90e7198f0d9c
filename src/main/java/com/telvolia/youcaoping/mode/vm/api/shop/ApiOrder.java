/*
 * Retrofit service for orders: create, list, cancel, and a first-paid-order check on a promotion
 * path. Each method POSTs a RequestBody the caller builds and returns a Flowable; cancel parses
 * into the shared CommonResultVo rather than an order type.
 */
package com.telvolia.youcaoping.mode.vm.api.shop;

import com.dravolia.entity.common.CommonResultVo;
import com.telvolia.youcaoping.mode.data.shop.order.FirstOrderVo;
import com.telvolia.youcaoping.mode.data.shop.order.OrderCreateVo;
import com.telvolia.youcaoping.mode.data.shop.order.OrderListVo;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * All four paths start with a slash, so Retrofit resolves them from the base URL's host root.
 */
public interface ApiOrder {

    /**
     * 订单创建
     * @param requestBody
     * @return
     */
    @POST("/api/java/order/create")
    Flowable<OrderCreateVo> getCreateOrder(@Body RequestBody requestBody);

    /**
     * 订单列表
     * @param requestBody
     * @return
     */
    @POST("/api/java/order/list")
    Flowable<OrderListVo> getOrderList(@Body RequestBody requestBody);

    /**
     * 订单取消
     * @param requestBody
     * @return
     */
    @POST("/api/java/order/cancel")
    Flowable<CommonResultVo> getCancelOrder(@Body RequestBody requestBody);

    /**
     * 首单支付状态
     * @param requestBody
     * @return
     */
    @POST("/api/java/promotion/first-payed-order")
    Flowable<FirstOrderVo> getFirstOrderPay(@Body RequestBody requestBody);

}
