/*
 * Holds payment-screen state in three lazily created LiveData streams: the payment result, the
 * coupons available for an order and the result of checking a chosen coupon. Each load method
 * calls PayRepository and posts only successful results into its stream. That stream is created by
 * the matching getter, so the getter must be called before the load. Errors and loss of network
 * post nothing.
 */
package com.telvolia.youcaoping.mode.vm.mode.shop;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.dravolia.base.BaseViewModel;
import com.dravolia.callback.OnResultCallBack;
import com.telvolia.youcaoping.mode.data.shop.order.OrderCouponUse;
import com.telvolia.youcaoping.mode.data.shop.order.PayResultVo;
import com.telvolia.youcaoping.mode.vm.repository.shop.PayRepository;

import java.util.List;

/**
 * 支付业务实现
 */
public class PayViewModel extends BaseViewModel<PayRepository> {

    private MutableLiveData<PayResultVo> mPayData;
    /**
     * mOrderCoupon and mCouponCheck carry the same type but are kept apart, so a coupon-list
     * result is never taken for a check result.
     */
    private MutableLiveData<OrderCouponUse> mOrderCoupon;
    private MutableLiveData<OrderCouponUse> mCouponCheck;

    public PayViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<PayResultVo> getPayData() {
        if (mPayData == null) {
            mPayData = new MutableLiveData<>();
        }
        return mPayData;
    }


    public LiveData<OrderCouponUse> getOrderCoupon() {
        if (mOrderCoupon == null) {
            mOrderCoupon = new MutableLiveData<>();
        }
        return mOrderCoupon;
    }


    /**
     * Returns the stream filled by loadCouponCheck.
     */
    public LiveData<OrderCouponUse> getCouponCheck() {
        if (mCouponCheck == null) {
            mCouponCheck = new MutableLiveData<>();
        }
        return mCouponCheck;
    }


    /**
     * 校验订单优惠卷数据
     *
     * @param orderCoupons
     * @param userCouponId
     * @param coinPartAmount
     */
    public void loadCouponCheck(List orderCoupons, String userCouponId, int coinPartAmount) {
        // The repository takes userCouponId and coinPartAmount before the coupon list, the reverse of this
        // method's parameter order.
        getMRepository().loadCouponCheck(userCouponId, coinPartAmount,orderCoupons, new OnResultCallBack<OrderCouponUse>() {
            @Override
            public void onNext(OrderCouponUse mainData) {
                // Needs getCouponCheck() called first, because mCouponCheck is only created there.
                mCouponCheck.postValue(mainData);
            }

            @Override
            public void onError(String message) {

            }

            @Override
            public void onNoNetWork() {
            }
        });
    }

    /**
     * 获取订单优惠卷数据
     *
     * @param goodsList
     * @param coinPartAmount
     */
    public void loadOrderCoupon(List goodsList, int coinPartAmount) {
        // Asks for the coupons usable with these goods and coin amount; the result goes to the
        // getOrderCoupon() stream.
        getMRepository().loadCoupon(goodsList, coinPartAmount,  new OnResultCallBack<OrderCouponUse>() {
            @Override
            public void onNext(OrderCouponUse mainData) {
                mOrderCoupon.postValue(mainData);
            }

            @Override
            public void onError(String message) {

            }

            @Override
            public void onNoNetWork() {
            }
        });
    }
    /**
     * 获取支付数据
     *
     * @param orderNo
     * @param coinPart
     */
    public void loadPay(String orderNo, int coinPart) {
        // Requests payment data for the order with the given coin part and posts it to the
        // getPayData() stream.
        getMRepository().loadPayData(orderNo, coinPart, new OnResultCallBack<PayResultVo>() {
            @Override
            public void onNext(PayResultVo mainData) {
                mPayData.postValue(mainData);
            }

            @Override
            public void onError(String message) {

            }

            @Override
            public void onNoNetWork() {
            }
        });
    }
}
