/*
 * Backs a product video detail screen from ProductDetailRepository, with a series-pictures stream
 * where ProductDetailViewModel has add-to-cart. Four LiveData streams (content, series, series
 * pictures and the view-end reward) are created lazily by their getters. They are filled by
 * loaders that post only successful responses, so each getter must run before its loader.
 * postViewStart and postExposure send reports with no result.
 */
package com.telvolia.youcaoping.mode.vm.mode.home;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.dravolia.base.BaseViewModel;
import com.dravolia.callback.OnResultCallBack;
import com.dravolia.entity.goods.GoodsContentVo;
import com.dravolia.entity.goods.GoodsSeriesVo;
import com.dravolia.entity.goods.SeriesPicVo;
import com.dravolia.network.rx.RxSubscriber;
import com.telvolia.youcaoping.mode.vm.api.home.ProductDetailRepository;

public class ProductVideoDetailViewModel extends BaseViewModel<ProductDetailRepository> {

    public ProductVideoDetailViewModel(@NonNull Application application) {
        super(application);
    }
    /**
     * These fields are null until the matching getter runs, and the callbacks post into them
     * without checks.
     */
    private MutableLiveData<GoodsSeriesVo> productSeriesData;
    private MutableLiveData<GoodsContentVo> productContent;
    private MutableLiveData<SeriesPicVo> productPicsData;
    /**
     * Filled only by postViewEnd's subscriber.
     */
    private MutableLiveData<GoodsContentVo> productReward;

    public LiveData<GoodsSeriesVo> getProductSeriesData() {
        if (productSeriesData == null) {
            productSeriesData = new MutableLiveData<>();
        }
        return productSeriesData;
    }

    public LiveData<GoodsContentVo> getProductContentData() {
        if (productContent == null) {
            productContent = new MutableLiveData<>();
        }
        return productContent;
    }

    public LiveData<SeriesPicVo> getProductPicsData() {
        if (productPicsData == null) {
            productPicsData = new MutableLiveData<>();
        }
        return productPicsData;
    }

    public LiveData<GoodsContentVo> getProductReward() {
        if (productReward == null) {
            productReward = new MutableLiveData<>();
        }
        return productReward;
    }

    public void getProductContentData(String contentId) {
        getMRepository().loadProductContentData(contentId, new OnResultCallBack<GoodsContentVo>() {
            @Override
            public void onNext(GoodsContentVo goodsContentVo) {
                productContent.postValue(goodsContentVo);
            }

            @Override
            public void onError(String code) {

            }

            @Override
            public void onNoNetWork() {

            }
        });
    }
    /**
     * This makes the same repository call as ProductDetailViewModel.getProductSeriesData, but each
     * view model holds its own stream, so results are not shared between the two.
     */
    public void getProductSeriesData(String categoryId) {
        getMRepository().loadProductSeriesData(categoryId, new OnResultCallBack<GoodsSeriesVo>() {
            @Override
            public void onNext(GoodsSeriesVo productSeriesVo) {
                productSeriesData.postValue(productSeriesVo);
            }

            @Override
            public void onError(String code) {

            }

            @Override
            public void onNoNetWork() {

            }
        });
    }
    /**
     * seriesId passes through unchanged. A successful SeriesPicVo replaces the previous pictures
     * value, and an error or missing network leaves it as it is.
     */
    public void getProductPicsData(String seriesId) {
        getMRepository().loadProductPicsData(seriesId, new OnResultCallBack<SeriesPicVo>() {
            @Override
            public void onNext(SeriesPicVo productPicsVo) {
                productPicsData.postValue(productPicsVo);
            }

            @Override
            public void onError(String code) {

            }

            @Override
            public void onNoNetWork() {

            }
        });
    }
    public void postViewStart(String viewId) {
        // Sends the view-start report without a callback; the end of the view is reported by
        // postViewEnd, whose response fills productReward.
        getMRepository().loadPostViewStartData(viewId);
    }public void postViewEnd(String viewId) {
        getMRepository().loadPostViewEndData(viewId, new RxSubscriber<GoodsContentVo>() {

            @Override
            protected void onNoNetWork() {

            }

            @Override
            public void onSuccess(GoodsContentVo goodsContentVo) {
                // getProductReward() must have been called beforehand; onNoNetWork and onFailure
                // post nothing.
                productReward.postValue(goodsContentVo);
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    /**
     * Forwards the exposed item ids to the repository; nothing comes back.
     */
    public void postExposure(String[] items){
        getMRepository().loadPostExposureData(items);
    }
}
