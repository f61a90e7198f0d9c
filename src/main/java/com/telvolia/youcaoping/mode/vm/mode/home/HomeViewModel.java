/*
 * Feeds the home screen from HomeRepository through four LiveData streams: the content list,
 * recommendations, discounts and BlackInfoVo. Each stream pairs a no-argument getter, which lazily
 * creates the LiveData, with a loader that asks the repository and posts only successful results.
 * Errors and no network leave the stream untouched. A getter must be called before its loader,
 * because the callbacks post without null checks. postExposure forwards item ids and gets no
 * result back.
 */
package com.telvolia.youcaoping.mode.vm.mode.home;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.dravolia.base.BaseViewModel;
import com.dravolia.callback.OnResultCallBack;
import com.dravolia.entity.BlackInfoVo;
import com.telvolia.youcaoping.mode.data.home.main.HomeListContentVo;
import com.telvolia.youcaoping.mode.data.home.main.HomePageDiscountVo;
import com.telvolia.youcaoping.mode.data.home.main.HomeRecommedContentVo;
import com.telvolia.youcaoping.mode.vm.repository.home.HomeRepository;

public class HomeViewModel extends BaseViewModel<HomeRepository> {

    public HomeViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Each field stays null until its getter runs, and the matching loader's callback dereferences
     * it directly.
     */
    private MutableLiveData<HomeListContentVo> homePagerListData;
    private MutableLiveData<HomeRecommedContentVo> homePagerRecommendListData;
    private MutableLiveData<HomePageDiscountVo> homePagerDiscountListData;
    private MutableLiveData<BlackInfoVo> mBlackData;

    /**
     * This overload only returns the stream; the four-argument method with the same name fills it.
     */
    public LiveData<HomeListContentVo> getHomePagerListData() {
        if (homePagerListData == null) {
            homePagerListData = new MutableLiveData<>();
        }
        return homePagerListData;
    }

    public LiveData<HomeRecommedContentVo> getHomeRecommendListData() {
        if (homePagerRecommendListData == null) {
            homePagerRecommendListData = new MutableLiveData<>();
        }
        return homePagerRecommendListData;
    }

    public LiveData<HomePageDiscountVo> getHomePagerDiscountListData() {
        if (homePagerDiscountListData == null) {
            homePagerDiscountListData = new MutableLiveData<>();
        }
        return homePagerDiscountListData;
    }

    public LiveData<BlackInfoVo> getBlackData() {
        if (mBlackData == null) {
            mBlackData = new MutableLiveData<>();
        }
        return mBlackData;
    }

    /**
     * Each response replaces the stream's value rather than adding to it. If two responses arrive
     * before the main thread runs, postValue delivers only the latest.
     */
    public void getHomePagerListData(int pageNum,int itemCount,String categoryId,String authorId){
        getMRepository().loadHomePagerListData(pageNum,itemCount,categoryId,authorId, new OnResultCallBack<HomeListContentVo>() {
            @Override
            public void onNext(HomeListContentVo homeListContentVo) {
                homePagerListData.postValue(homeListContentVo);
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
     * Recommendations load independently of the main list; both can be in flight at once, and each
     * posts only to its own stream.
     */
    public void getHomeRecommendListData(int pageNum,int channelId,int goodsId,String categoryId,String authorId){
        getMRepository().loadHomeRecommendListData(pageNum,channelId,goodsId,categoryId,authorId, new OnResultCallBack<HomeRecommedContentVo>() {
            @Override
            public void onNext(HomeRecommedContentVo homeRecommedContentVo) {
                homePagerRecommendListData.postValue(homeRecommedContentVo);
            }

            @Override
            public void onError(String code) {

            }

            @Override
            public void onNoNetWork() {

            }
        });
    }
    public void getHomePagerDiscountListData(int pageNum) {
        getMRepository().loadHomePagerDiscountListData(new OnResultCallBack<HomePageDiscountVo>() {
            @Override
            public void onNext(HomePageDiscountVo homePageDiscountVo) {
                // This requires getHomePagerDiscountListData() to have run, since that getter is
                // the only place the field is created.
                homePagerDiscountListData.postValue(homePageDiscountVo);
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
     * authorId is passed to the repository unchanged, and the result arrives through getBlackData.
     */
    public void postBlackData(String authorId){
        getMRepository().loadBlackData(authorId, new OnResultCallBack<BlackInfoVo>() {
            @Override
            public void onNext(BlackInfoVo blackInfoVo) {
                // getBlackData() must have been called first, because mBlackData is created only
                // there.
                mBlackData.postValue(blackInfoVo);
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
     * The repository receives the ids and nothing is posted back, so callers get no confirmation.
     */
    public void postExposure(String[] items){
        getMRepository().loadPostExposureData(items);
    }

}
