/*
 * Holds the shop order screens' state as one lazily created LiveData per request type: order list,
 * order detail, order creation, first-order payment and order cancellation. Each load method asks
 * the OrderRepository (from BaseViewModel's getMRepository) for data and posts the result into the
 * matching field. That field is only created by the matching no-argument getter, so a screen must
 * call the getter before the load method. Only the order-list load posts a value when there is no
 * network; every other error or no-network path posts nothing, so observers see no change.
 */
package com.telvolia.youcaoping.mode.vm.mode.shop;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.dravolia.base.BaseViewModel;
import com.dravolia.callback.OnResultCallBack;
import com.dravolia.entity.common.CommonResultVo;
import com.dravolia.entity.order.OrderDetailsVo;
import com.telvolia.youcaoping.mode.data.shop.order.FirstOrderVo;
import com.telvolia.youcaoping.mode.data.shop.order.OrderCreateVo;
import com.telvolia.youcaoping.mode.data.shop.order.OrderListVo;
import com.telvolia.youcaoping.mode.vm.repository.shop.OrderRepository;

import java.util.List;

/**
 * 订单业务实现
 */
public class OrderViewModel extends BaseViewModel<OrderRepository> {

    /**
     * Each field stays null until its getter runs; the getter then returns the same instance every
     * time, so all observers share one stream.
     */
    private MutableLiveData<OrderListVo> mOrderListData;
    private MutableLiveData<OrderDetailsVo> mOrderDetailData;
    private MutableLiveData<OrderCreateVo> mOrderCreateData;
    private MutableLiveData<FirstOrderVo> mFirstOrderData;
    private MutableLiveData<CommonResultVo> mCancelOrderData;


    public OrderViewModel(@NonNull Application application) {
        super(application);
    }

    //查询订单数据
    public LiveData<OrderListVo> getOrderListData() {

        if (mOrderListData == null) {
            mOrderListData = new MutableLiveData<>();
        }
        return mOrderListData;
    }

    //查询订单数据
    public LiveData<OrderDetailsVo> getOrderDetailData() {

        if (mOrderDetailData == null) {
            mOrderDetailData = new MutableLiveData<>();
        }
        return mOrderDetailData;
    }

    //获取订单创建数据
    public LiveData<OrderCreateVo> getOrderCreateData() {

        if (mOrderCreateData == null) {
            mOrderCreateData = new MutableLiveData<>();
        }
        return mOrderCreateData;
    }

    //获取第一次支付数据
    public LiveData<FirstOrderVo> getFirstOrderPay() {

        if (mFirstOrderData == null) {
            mFirstOrderData = new MutableLiveData<>();
        }
        return mFirstOrderData;
    }

    //获取取消订单数据
    public LiveData<CommonResultVo> getCancelOrderData() {

        if (mCancelOrderData == null) {
            mCancelOrderData = new MutableLiveData<>();
        }
        return mCancelOrderData;
    }


    /**
     * 加载订单列表数据
     *
     * @param page
     * @param size
     */
    public void getOrderListData(int page, int size) {

        // The callback writes into mOrderListData, so getOrderListData() must already have created
        // it.
        getMRepository().loadOrderListData(page, size, new OnResultCallBack<OrderListVo>() {
            @Override
            public void onNext(OrderListVo mainData) {
                // Copies the response's shared common.server_time onto every order so each item
                // carries the server clock. For example, with 3 orders and server_time T, all
                // three items get T; an empty or null list is skipped.
                if (mainData.data.orders != null && mainData.data.orders.size() > 0) {
                    for (int i = 0; i < mainData.data.orders.size(); i++) {
                        mainData.data.orders.get(i).server_time = mainData.data.common.server_time;
                    }
                }
                // postValue hands the value to the main thread, so this works from any thread; if
                // two results are posted before delivery, observers see only the later one.
                mOrderListData.postValue(mainData);
            }

            // Nothing is posted on error, so the list observer keeps its last value.
            @Override
            public void onError(String message) {
            }

            @Override
            public void onNoNetWork() {
                // Posts an otherwise empty OrderListVo with net_work_state 0, so the observer can
                // tell the no-network case apart from a normal result.
                OrderListVo mainVo = new OrderListVo();
                mainVo.net_work_state = 0;
                mOrderListData.postValue(mainVo);
            }
        });
    }

    /**
     * 加载订单详情数据
     *
     * @param orderNo
     * @param couponId
     */
    public void getOrderCoupon(String orderNo,String couponId) {
        getMRepository().loadOrderDetailData(orderNo, couponId,new OnResultCallBack<OrderDetailsVo>() {
            @Override
            public void onNext(OrderDetailsVo mainData) {
                // Posts into mOrderDetailData, which getOrderDetailData() must have created; error
                // and no-network post nothing.
                mOrderDetailData.postValue(mainData);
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
     * 获取订单创建数据
     *
     * @param goodsList
     * @param address_id
     * @param coinPart
     * @param userCouponId
     */
    public void getOrderCreateData(List goodsList, String address_id, int coinPart, String userCouponId) {
        // goodsList is a raw List passed through unchanged to the repository.
        getMRepository().loadOrderCreateData(goodsList, address_id, coinPart, userCouponId, new OnResultCallBack<OrderCreateVo>() {
            @Override
            public void onNext(OrderCreateVo mainData) {
                mOrderCreateData.postValue(mainData);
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
     * 获取第一次下单支付数据
     *
     */
    public void getFirstOrderPayData() {
        getMRepository().loadFirstOrderData(new OnResultCallBack<FirstOrderVo>() {
            @Override
            public void onNext(FirstOrderVo mainData) {
                // Requires getFirstOrderPay() to have been called first so mFirstOrderData exists.
                mFirstOrderData.postValue(mainData);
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
     * Cancels the given order and posts the CommonResultVo into the stream from
     * getCancelOrderData(); nothing is posted on error or without network.
     */
    public void getCancelOrder(String order_id) {
        getMRepository().loadCancelOrderData(order_id, new OnResultCallBack<CommonResultVo>() {
            @Override
            public void onNext(CommonResultVo mainData) {
                mCancelOrderData.postValue(mainData);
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
