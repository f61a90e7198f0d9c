/*
 * Sends coupon-lookup, coupon-check and payment requests through an ApiPay service created by
 * HttpHelper. Each method builds its body with an HttpParameter helper, composes
 * RxSchedulers.io_main() and subscribes with an RxSubscriber. Unlike OrderRepository, every
 * non-success path here becomes callBack.onNext(null), so this class never calls onError or
 * onNoNetWork. Callers must treat a null result as no data.
 */
package com.telvolia.youcaoping.mode.vm.repository.shop;

import android.annotation.SuppressLint;

import com.dravolia.base.BaseRepository;
import com.dravolia.callback.OnResultCallBack;
import com.dravolia.network.HttpHelper;
import com.dravolia.network.HttpParameter;
import com.dravolia.network.rx.RxSchedulers;
import com.dravolia.network.rx.RxSubscriber;
import com.telvolia.youcaoping.mode.data.shop.order.OrderCouponUse;
import com.telvolia.youcaoping.mode.data.shop.order.PayResultVo;
import com.telvolia.youcaoping.mode.vm.api.shop.ApiPay;

import java.util.List;

/**
 * Repository for coupon and payment requests. The Disposable returned by subscribeWith is passed
 * to addDisposable. The lint suppressions are kept as before.
 */
public class PayRepository extends BaseRepository {
    /**
     * Checks the chosen coupon. userCouponId, coinPartAmount and the raw productList are passed
     * unchanged to payCouponCheck.
     */
    @SuppressLint("CheckResult")
    public void loadCouponCheck(String userCouponId, int coinPartAmount, List productList, OnResultCallBack<OrderCouponUse> callBack){
        addDisposable(HttpHelper.getInstance().create(ApiPay.class).
                getCouponCheck(HttpParameter.createRequestBody(HttpParameter.payCouponCheck(userCouponId,coinPartAmount,productList)))
                .compose(RxSchedulers.io_main())
                .subscribeWith(new RxSubscriber<OrderCouponUse>() {
                    // With no network the caller gets onNext(null) instead of onNoNetWork, so a
                    // null OrderCouponUse covers both offline and failure.
                    @Override
                    protected void onNoNetWork() {
                        callBack.onNext(null);
                    }

                    @Override
                    public void onSuccess(OrderCouponUse orderCouponUse) {
                        callBack.onNext(orderCouponUse);
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        // errorMsg is dropped, and only the null result reaches the caller.
                        callBack.onNext(null);
                    }
                }));
    }

    /**
     * Fetches coupons for the raw cartList and coinPartAmount through payCoupon. Results are
     * handled as in loadCouponCheck, with null on every non-success path.
     */
    @SuppressLint("CheckResult")
    public void loadCoupon(List cartList, int coinPartAmount,OnResultCallBack<OrderCouponUse> callBack) {
        addDisposable(HttpHelper.getInstance().create(ApiPay.class).
                getOrderCoupon(HttpParameter.createRequestBody(HttpParameter.payCoupon(cartList,coinPartAmount)))
                .compose(RxSchedulers.io_main())
                .subscribeWith(new RxSubscriber<OrderCouponUse>() {
                    @Override
                    protected void onNoNetWork() {
                        callBack.onNext(null);
                    }

                    @Override
                    public void onSuccess(OrderCouponUse orderCouponUse) {
                        callBack.onNext(orderCouponUse);
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        callBack.onNext(null);
                    }
                }));
    }


    /**
     * Submits payment for orderId with coinPart through payParams. A null PayResultVo means
     * offline or failure, and the caller cannot tell the two apart.
     */
    @SuppressLint("CheckResult")
    public void loadPayData(String orderId, int coinPart, OnResultCallBack<PayResultVo> callBack) {
        addDisposable(HttpHelper.getInstance().create(ApiPay.class).
                getPay(HttpParameter.createRequestBody(HttpParameter.payParams(orderId,coinPart)))
                .compose(RxSchedulers.io_main())
                .subscribeWith(new RxSubscriber<PayResultVo>() {

                    @Override
                    protected void onNoNetWork() {
                        callBack.onNext(null);
                    }

                    @Override
                    public void onSuccess(PayResultVo payResultVo) {
                        callBack.onNext(payResultVo);
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        // As in the coupon methods, errorMsg is not passed on.
                        callBack.onNext(null);
                    }
                }));
    }


}
