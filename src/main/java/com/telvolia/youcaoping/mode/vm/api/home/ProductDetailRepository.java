/*
 * Loads product detail data over the network and posts viewing and exposure events. Each method
 * builds a request body with HttpParameter, calls a method on getApiService() and applies the
 * RxSchedulers.io_main() transformer. It then subscribes an RxSubscriber; subscribeWith returns
 * that same subscriber, which is handed to addDisposable. The series, content, cart and picture
 * calls report back through an OnResultCallBack. The view-start and exposure calls drop every
 * outcome, and the view-end call reports to a caller-supplied RxSubscriber.
 */
package com.telvolia.youcaoping.mode.vm.api.home;

import com.dravolia.base.BaseRepository;
import com.dravolia.callback.OnResultCallBack;
import com.dravolia.entity.goods.AddToShopCarInfo;
import com.dravolia.entity.goods.GoodsContentVo;
import com.dravolia.entity.goods.GoodsSeriesVo;
import com.dravolia.entity.goods.SeriesPicVo;
import com.dravolia.network.HttpParameter;
import com.dravolia.network.rx.RxSchedulers;
import com.dravolia.network.rx.RxSubscriber;

/*
 * 描述: 商品详情 data 获取公用
 */
public class ProductDetailRepository extends BaseRepository {

    /**
     * @method 获取商品相关信息
     */

    public void loadProductSeriesData(String productId, final OnResultCallBack<GoodsSeriesVo> onResultCallBack) {
        // Success, failure and no network each reach the callback, which must be non-null.
        addDisposable(getApiService().getGoodsSeries(HttpParameter.createRequestBody(HttpParameter.goodsSeriesParams(productId)))
                .compose(RxSchedulers.io_main())
                .subscribeWith(new RxSubscriber<GoodsSeriesVo>() {
                    @Override
                    protected void onNoNetWork() {
                        onResultCallBack.onNoNetWork();
                    }

                    // onSuccess is forwarded as onNext and onFailure as onError, so callers
                    // implement the OnResultCallBack names, not the RxSubscriber ones.
                    @Override
                    public void onSuccess(GoodsSeriesVo bean) {
                        onResultCallBack.onNext(bean);
                    }

                    @Override
                    public void onFailure(String msg) {
                        onResultCallBack.onError(msg);
                    }
                }));
    }


    /**
     * @description post开始浏览视频数据
     */


    public void loadPostViewStartData(String productId) {
        // Fire-and-forget: all three hooks are empty, so the caller learns nothing of success,
        // failure or a missing network.
        addDisposable(getApiService().sendViewStart(HttpParameter.createRequestBody(HttpParameter.sendViewStart(productId)))
                .compose(RxSchedulers.io_main())
                .subscribeWith(new RxSubscriber<String>() {
                    @Override
                    protected void onNoNetWork() {
                    }

                    @Override
                    public void onSuccess(String bean) {
                    }

                    @Override
                    public void onFailure(String msg) {

                    }
                }));
    }

    /**
     * The request body uses the same sendViewStart parameters as loadPostViewStartData. The
     * GoodsContentVo response goes straight to the given subscriber's onNext, and a failure to its
     * onFailure.
     */
    public void loadPostViewEndData(String productId, final RxSubscriber<GoodsContentVo> onResultCallBack) {
        addDisposable(getApiService().sendViewEnd(HttpParameter.createRequestBody(HttpParameter.sendViewStart(productId)))
                .compose(RxSchedulers.io_main())
                .subscribeWith(new RxSubscriber<GoodsContentVo>() {
                    // No-network is swallowed here; the given subscriber hears only of success or
                    // failure.
                    @Override
                    protected void onNoNetWork() {
                    }

                    @Override
                    public void onSuccess(GoodsContentVo bean) {
                        // The caller's subscriber is never subscribed to this Flowable. Only its
                        // onNext and onFailure are invoked by hand from these hooks, so it gets no
                        // subscription or completion signal from this stream.
                        onResultCallBack.onNext(bean);
                    }

                    @Override
                    public void onFailure(String msg) {
                        onResultCallBack.onFailure(msg);
                    }
                }));
    }

    /**
     * @method 获取商品详情
     */

    public void loadProductContentData(String productId, final OnResultCallBack<GoodsContentVo> onResultCallBack) {
        // Same contract as loadProductSeriesData.
        addDisposable(getApiService().getGoodsContent(HttpParameter.createRequestBody(HttpParameter.goodsContentParams(productId)))
                .compose(RxSchedulers.io_main())
                .subscribeWith(new RxSubscriber<GoodsContentVo>() {
                    @Override
                    protected void onNoNetWork() {
                        onResultCallBack.onNoNetWork();
                    }

                    @Override
                    public void onSuccess(GoodsContentVo bean) {
                        onResultCallBack.onNext(bean);
                    }

                    @Override
                    public void onFailure(String msg) {
                        onResultCallBack.onError(msg);
                    }
                }));
    }

    /**
     * The six values go to toshopCareParams in the order they arrive. clickAction, channel and
     * sourceType are all Strings, so swapping them at a call site changes the request without a
     * compile error.
     */
    public void addtoshopcar(String ssUserId,
                             String productId,
                             int productnum,
                             String clickAction, String channel,
                             String sourceType,
                             final OnResultCallBack<AddToShopCarInfo> onResultCallBack) {
        addDisposable(getApiService()
                .addShopCar(HttpParameter.createRequestBody(HttpParameter.toshopCareParams(ssUserId, productId, productnum, clickAction, channel, sourceType)))
                .compose(RxSchedulers.io_main())
                .subscribeWith(new RxSubscriber<AddToShopCarInfo>() {
                    // The result follows the same three-way mapping as loadProductSeriesData, with
                    // AddToShopCarInfo as the success payload.
                    @Override
                    protected void onNoNetWork() {
                        onResultCallBack.onNoNetWork();
                    }

                    @Override
                    public void onSuccess(AddToShopCarInfo bean) {
                        onResultCallBack.onNext(bean);

                    }

                    @Override
                    public void onFailure(String msg) {
                        onResultCallBack.onError(msg);
                    }
                }));
    }

    /**
     * Builds the body with goodsSeriesListParams, not goodsSeriesParams as loadProductSeriesData
     * does, though both take only the product id. The callback mapping is the same as there.
     */
    public void loadProductPicsData(String productId, final OnResultCallBack<SeriesPicVo> onResultCallBack) {
        addDisposable(getApiService().getPicList(HttpParameter.createRequestBody(HttpParameter.goodsSeriesListParams(productId)))
                .compose(RxSchedulers.io_main())
                .subscribeWith(new RxSubscriber<SeriesPicVo>() {
                    @Override
                    protected void onNoNetWork() {
                        onResultCallBack.onNoNetWork();
                    }

                    @Override
                    public void onSuccess(SeriesPicVo bean) {
                        onResultCallBack.onNext(bean);
                    }

                    @Override
                    public void onFailure(String msg) {
                        onResultCallBack.onError(msg);
                    }
                }));
    }

    /**
     * Sends every id in the array in one request built by HttpParameter.getExposure. As with
     * loadPostViewStartData, every outcome is dropped here.
     */
    public void loadPostExposureData(String[] exposureIds) {
        addDisposable(getApiService().getExposure(HttpParameter.createRequestBody(HttpParameter.getExposure(exposureIds)))
                .compose(RxSchedulers.io_main())
                .subscribeWith(new RxSubscriber<String>() {
                    @Override
                    protected void onNoNetWork() {
                    }

                    @Override
                    public void onSuccess(String bean) {
                    }

                    @Override
                    public void onFailure(String msg) {

                    }
                }));
    }


}
