/*
 * Issues the order requests and passes each outcome to a caller-supplied OnResultCallBack. Every
 * method uses the same pipeline: an HttpParameter helper builds the parameters, createRequestBody
 * wraps them, a service endpoint returns the observable, RxSchedulers.io_main() is composed in,
 * and an RxSubscriber sends its three outcomes to onNoNetWork, onNext or onError. The Disposable
 * from subscribeWith goes to BaseRepository's addDisposable, so the base class holds each request
 * started here. No state is kept between calls, so the methods can be called in any order.
 */
package com.telvolia.youcaoping.mode.vm.repository.shop;

import com.dravolia.base.BaseRepository;
import com.dravolia.callback.OnResultCallBack;
import com.dravolia.entity.common.CommonResultVo;
import com.dravolia.entity.order.OrderDetailsVo;
import com.dravolia.network.HttpHelper;
import com.dravolia.network.HttpParameter;
import com.dravolia.network.rx.RxSchedulers;
import com.dravolia.network.rx.RxSubscriber;
import com.telvolia.youcaoping.mode.data.shop.order.FirstOrderVo;
import com.telvolia.youcaoping.mode.data.shop.order.OrderCreateVo;
import com.telvolia.youcaoping.mode.data.shop.order.OrderListVo;
import com.telvolia.youcaoping.mode.vm.api.shop.ApiOrder;

import java.util.List;

public class OrderRepository extends BaseRepository {

    /**
     * Loads one page of orders. page and pageSize go into the request unchanged.
     */
    public void loadOrderListData(int page,int pageSize, OnResultCallBack<OrderListVo> callBack) {
        // A new ApiOrder service is obtained from the HttpHelper singleton on each call rather
        // than kept in a field.
        addDisposable(HttpHelper.getInstance().create(ApiOrder.class).
                getOrderList(HttpParameter.createRequestBody(
                        HttpParameter.orderListParams(page,pageSize)))
                .compose(RxSchedulers.io_main())
                .subscribeWith(new RxSubscriber<OrderListVo>() {

                    // With no network, the list is not delivered and the caller gets only
                    // onNoNetWork.
                    @Override
                    protected void onNoNetWork() {
                        callBack.onNoNetWork();
                    }

                    @Override
                    public void onSuccess(OrderListVo orderListVo) {
                        // The page is forwarded unchanged, and no paging state is kept here, so
                        // the caller tracks which page it asked for.
                        callBack.onNext(orderListVo);
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        // The error text goes to onError, and onNext is not called for this
                        // request.
                        callBack.onError(errorMsg);
                    }
                }));
    }

    /**
     * singleOrderId and preprocessOrderId reach orderDetailParams in the reverse of this method's parameter order.
     */
    public void loadOrderDetailData(String singleOrderId, String preprocessOrderId, OnResultCallBack<OrderDetailsVo> callBack) {
        // Unlike the other methods, this one gets its service from the inherited getApiService()
        // instead of HttpHelper.create(ApiOrder.class). For example, loadOrderDetailData("s1",
        // "p1", cb) builds orderDetailParams("p1", "s1").
        addDisposable(getApiService().getOrderDetail(HttpParameter.createRequestBody(
                HttpParameter.orderDetailParams(preprocessOrderId, singleOrderId)))
                .compose(RxSchedulers.io_main())
                .subscribeWith(new RxSubscriber<OrderDetailsVo>() {
                    @Override
                    protected void onNoNetWork() {
                        callBack.onNoNetWork();
                    }

                    @Override
                    public void onSuccess(OrderDetailsVo orderDetailVo) {
                        callBack.onNext(orderDetailVo);
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        callBack.onError(errorMsg);
                    }
                }));
    }

    /**
     * cartList is a raw List and is passed with addressId, coinPart and userCouponId straight to
     * createOrderParams.
     */
    public void loadOrderCreateData(List cartList,String addressId,int coinPart,String userCouponId, OnResultCallBack<OrderCreateVo> callBack) {
        // Java evaluates the arguments first, so createOrderParams and createRequestBody run on
        // the calling thread before any scheduler is applied.
        addDisposable(HttpHelper.getInstance().create(ApiOrder.class)
                .getCreateOrder(HttpParameter.createRequestBody(HttpParameter.createOrderParams(cartList,addressId,coinPart,userCouponId)))
                .compose(RxSchedulers.io_main())
                .subscribeWith(new RxSubscriber<OrderCreateVo>() {

                    @Override
                    protected void onNoNetWork() {
                        callBack.onNoNetWork();
                    }

                    @Override
                    public void onSuccess(OrderCreateVo orderCreateVo) {
                        // The created-order result is forwarded as is, and a failed creation
                        // reaches onError instead.
                        callBack.onNext(orderCreateVo);
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        callBack.onError(errorMsg);
                    }
                }));
    }

    /**
     * Takes no input and builds its request body from HttpParameter.incomeAssetsParams() called
     * with no arguments.
     */
    public void loadFirstOrderData( OnResultCallBack<FirstOrderVo> callBack){
        addDisposable(HttpHelper.getInstance().create(ApiOrder.class)
                .getFirstOrderPay(HttpParameter.createRequestBody(HttpParameter.incomeAssetsParams()))
                .compose(RxSchedulers.io_main())
                .subscribeWith(new RxSubscriber<FirstOrderVo>() {
                    @Override
                    protected void onNoNetWork() {
                        callBack.onNoNetWork();
                    }

                    @Override
                    public void onSuccess(FirstOrderVo firstOrderVo) {
                        callBack.onNext(firstOrderVo);
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        callBack.onError(errorMsg);
                    }
                }));
    }

    /**
     * Cancels by order number by reusing orderDetailParams, with orderNo in the first slot and the
     * fixed string "0" in the second. For example, loadCancelOrderData("A1", cb) sends
     * orderDetailParams("A1", "0").
     */
    public void loadCancelOrderData(String orderNo, OnResultCallBack<CommonResultVo> callBack){
        addDisposable(HttpHelper.getInstance().create(ApiOrder.class)
                .getCancelOrder(HttpParameter.createRequestBody(HttpParameter.orderDetailParams(orderNo,"0")))
                .compose(RxSchedulers.io_main())
                .subscribeWith(new RxSubscriber<CommonResultVo>() {
                    @Override
                    protected void onNoNetWork() {
                        callBack.onNoNetWork();
                    }

                    @Override
                    public void onSuccess(CommonResultVo commonResultVo) {
                        // The CommonResultVo is forwarded unchanged, so the caller reads from it
                        // whether the cancel was accepted.
                        callBack.onNext(commonResultVo);
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        callBack.onError(errorMsg);
                    }
                }));
    }
}
