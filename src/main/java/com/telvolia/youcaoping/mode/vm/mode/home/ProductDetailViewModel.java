/*
 * Backs a product detail screen with four LiveData streams from ProductDetailRepository: content,
 * series, the add-to-cart result and a reward from ending a view. Each getter lazily creates its
 * stream, and each loader posts only successful results into it, so getters must be called before
 * loaders. postViewStart and postExposure report to the repository without a result. postViewEnd
 * is the only call that passes an RxSubscriber rather than an OnResultCallBack.
 */
package com.telvolia.youcaoping.mode.vm.mode.home;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.dravolia.base.BaseViewModel;
import com.dravolia.callback.OnResultCallBack;
import com.dravolia.entity.goods.AddToShopCarInfo;
import com.dravolia.entity.goods.GoodsContentVo;
import com.dravolia.entity.goods.GoodsSeriesVo;
import com.dravolia.network.rx.RxSubscriber;
import com.telvolia.youcaoping.mode.vm.api.home.ProductDetailRepository;

public class ProductDetailViewModel extends BaseViewModel<ProductDetailRepository> {

    public ProductDetailViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * All four fields are null until their getters run. The loaders' callbacks dereference them
     * without a check, so a loader called first throws NullPointerException when its response
     * arrives.
     */
    private MutableLiveData<GoodsSeriesVo> mProductSeriesData;
    private MutableLiveData<GoodsContentVo> mProductContent;
    private MutableLiveData<AddToShopCarInfo> mAddToShopCarData;
    /**
     * This is filled by postViewEnd, not by getProductContentData, even though both carry
     * GoodsContentVo.
     */
    private MutableLiveData<GoodsContentVo> productReward;

    public LiveData<AddToShopCarInfo> getAddToShopCarInfo() {
        if (mAddToShopCarData == null) {
            mAddToShopCarData = new MutableLiveData<>();
        }
        return mAddToShopCarData;
    }

    public LiveData<GoodsSeriesVo> getProductSeriesData() {
        if (mProductSeriesData == null) {
            mProductSeriesData = new MutableLiveData<>();
        }
        return mProductSeriesData;
    }

    public LiveData<GoodsContentVo> getProductContentData() {
        if (mProductContent == null) {
            mProductContent = new MutableLiveData<>();
        }
        return mProductContent;
    }

    public LiveData<GoodsContentVo> getProductReward() {
        if (productReward == null) {
            productReward = new MutableLiveData<>();
        }
        return productReward;
    }

    /**
     * This overload shares its name with the no-argument getter; it sends the request for
     * contentId.
     */
    public void getProductContentData(String contentId) {
        getMRepository().loadProductContentData(contentId, new OnResultCallBack<GoodsContentVo>() {
            @Override
            public void onNext(GoodsContentVo goodsContentVo) {
                mProductContent.postValue(goodsContentVo);
            }

            @Override
            public void onError(String code) {

            }

            @Override
            public void onNoNetWork() {

            }
        });
    }

    public void getProductSeriesData(String categoryId) {
        getMRepository().loadProductSeriesData(categoryId, new OnResultCallBack<GoodsSeriesVo>() {
            @Override
            public void onNext(GoodsSeriesVo productSeriesVo) {
                mProductSeriesData.postValue(productSeriesVo);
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
     * All six arguments, including the token, go to the repository's addtoshopcar unchanged.
     * Failure and no network post nothing, so observers only ever see successful results.
     */
    public void addToShopCar(String token, String goodId, int orderCount, String specId, String ugcVideoId, String series) {
        getMRepository().addtoshopcar(token, goodId, orderCount, specId, ugcVideoId, series, new OnResultCallBack<AddToShopCarInfo>() {
            @Override
            public void onNext(AddToShopCarInfo addToShopCarInfo) {
                mAddToShopCarData.postValue(addToShopCarInfo);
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
     * No callback is passed, so the outcome of the view-start report is not observed here.
     */
    public void postViewStart(String viewId) {
        getMRepository().loadPostViewStartData(viewId);
    }

    public void postExposure(String[] items){
        getMRepository().loadPostExposureData(items);
    }
    public void postViewEnd(String viewId) {
        // Only onSuccess posts the reward; onNoNetWork and onFailure do nothing, leaving
        // productReward unchanged.
        getMRepository().loadPostViewEndData(viewId, new RxSubscriber<GoodsContentVo>() {

            @Override
            protected void onNoNetWork() {

            }

            @Override
            public void onSuccess(GoodsContentVo goodsContentVo) {
                productReward.postValue(goodsContentVo);
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

}
