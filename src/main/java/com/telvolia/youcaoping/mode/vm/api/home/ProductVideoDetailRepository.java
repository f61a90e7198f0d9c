/*
 * Makes four of the requests ProductDetailRepository makes, with the same API calls and request
 * builders: series, view start, view end and content. Each method builds the body with
 * HttpParameter, applies RxSchedulers.io_main() and hands the subscriber to addDisposable. Only
 * successful series and content results reach the caller's OnResultCallBack, as onNext. Every
 * failure and no-network hook here is empty, so no method in this class ever calls onError or
 * onNoNetWork.
 */
package com.telvolia.youcaoping.mode.vm.api.home;

import com.dravolia.base.BaseRepository;
import com.dravolia.callback.OnResultCallBack;
import com.dravolia.entity.goods.GoodsContentVo;
import com.dravolia.entity.goods.GoodsSeriesVo;
import com.dravolia.network.HttpParameter;
import com.dravolia.network.rx.RxSchedulers;
import com.dravolia.network.rx.RxSubscriber;

/*
 * 描述: 商品详情 data 获取公用
 */
public class ProductVideoDetailRepository extends BaseRepository {


    /**
     * @method 获取商品相关信息
     */

    public void loadProductSeriesData(String productId, final OnResultCallBack<GoodsSeriesVo> onResultCallBack) {
        // Same request as ProductDetailRepository.loadProductSeriesData; only the forwarding
        // differs.
        addDisposable(getApiService().getGoodsSeries(HttpParameter.createRequestBody(HttpParameter.goodsSeriesParams(productId)))
                .compose(RxSchedulers.io_main())
                .subscribeWith(new RxSubscriber<GoodsSeriesVo>() {
                    @Override
                    protected void onNoNetWork() {
                    }

                    @Override
                    public void onSuccess(GoodsSeriesVo bean) {
                        onResultCallBack.onNext(bean);
                    }

                    // A failure reaches no callback here. A caller that must react to errors needs
                    // ProductDetailRepository's version, which forwards onError.
                    @Override
                    public void onFailure(String msg) {

                    }
                }));
    }

    /**
     * @description post开始浏览视频数据
     */


    public void loadPostViewStartData(String productId) {
        // Same request as ProductDetailRepository.loadPostViewStartData, with every outcome
        // ignored.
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
     * Unlike ProductDetailRepository's version, this takes no subscriber: the GoodsContentVo
     * response is received and dropped. The body comes from the sendViewStart builder.
     */
    public void loadPostViewEndData(String productId) {
        addDisposable(getApiService().sendViewEnd(HttpParameter.createRequestBody(HttpParameter.sendViewStart(productId)))
                .compose(RxSchedulers.io_main())
                .subscribeWith(new RxSubscriber<GoodsContentVo>() {
                    @Override
                    protected void onNoNetWork() {
                    }

                    @Override
                    public void onSuccess(GoodsContentVo bean) {
                    }

                    @Override
                    public void onFailure(String msg) {

                    }
                }));
    }

    /**
     * @method 获取商品详情
     */

    public void loadProductContentData(String productId, final OnResultCallBack<GoodsContentVo> onResultCallBack) {
        addDisposable(getApiService().getGoodsContent(HttpParameter.createRequestBody(HttpParameter.goodsContentParams(productId)))
                .compose(RxSchedulers.io_main())
                .subscribeWith(new RxSubscriber<GoodsContentVo>() {
                    @Override
                    protected void onNoNetWork() {
                    }

                    @Override
                    public void onSuccess(GoodsContentVo bean) {
                        // The only hook in this method that reaches the callback, as onNext.
                        onResultCallBack.onNext(bean);
                    }

                    @Override
                    public void onFailure(String msg) {

                    }
                }));
    }

}
