/*
 * Loads the home screen's paged feed, recommended feed and discount list through the ApiMain
 * service. It also sends exposure reports and fetches blacklist info through BaseRepository's
 * getApiService(). Every request is registered with addDisposable. Except for loadBlackData's
 * no-network path, only a successful response reaches the callback; failures and loss of network
 * are silent, so callers get no call at all in those cases.
 */
package com.telvolia.youcaoping.mode.vm.repository.home;

import com.dravolia.base.BaseRepository;
import com.dravolia.callback.OnResultCallBack;
import com.dravolia.entity.BlackInfoVo;
import com.dravolia.network.HttpHelper;
import com.dravolia.network.HttpParameter;
import com.dravolia.network.rx.RxSchedulers;
import com.dravolia.network.rx.RxSubscriber;
import com.telvolia.youcaoping.mode.data.home.main.HomeListContentVo;
import com.telvolia.youcaoping.mode.data.home.main.HomePageDiscountVo;
import com.telvolia.youcaoping.mode.data.home.main.HomeRecommedContentVo;
import com.telvolia.youcaoping.mode.vm.api.ApiMain;

//首页数据仓库
public class HomeRepository extends BaseRepository {

    /**
     * 获取分页列表数据
     */
    public void loadHomePagerListData(int page, int size, String label_id, String devStr, final OnResultCallBack<HomeListContentVo> onResultCallBack) {
        // page, size, label_id and devStr all go into the request body built by
        // HttpParameter.homeListParams.
        addDisposable(HttpHelper.getInstance().create(ApiMain.class)
                .getHomeNormalPageListContent(HttpParameter.createRequestBody(HttpParameter.homeListParams(page, size, label_id, devStr)))
                .compose(RxSchedulers.io_main())
                .subscribeWith(new RxSubscriber<HomeListContentVo>() {
                    // No network produces no callback, so a waiting caller is never notified.
                    @Override
                    protected void onNoNetWork() {

                    }

                    @Override
                    public void onSuccess(HomeListContentVo homeListContentVo) {
                        onResultCallBack.onNext(homeListContentVo);
                    }

                    @Override
                    public void onFailure(String errorMsg) {

                    }
                }));

    }



    /**
     * 获取推荐页面列表数据
     */
    public void loadHomeRecommendListData(int page, int size, int column_id, String label_id, String devStr, final OnResultCallBack<HomeRecommedContentVo> onResultCallBack) {
        // Uses the homeListParams overload that also takes column_id, so the recommended feed can
        // be narrowed to one column.
        addDisposable(HttpHelper.getInstance().create(ApiMain.class)
                .getHomeRecommendListContent(HttpParameter.createRequestBody(HttpParameter.homeListParams(page, size, column_id, label_id, devStr)))
                .compose(RxSchedulers.io_main())
                .subscribeWith(new RxSubscriber<HomeRecommedContentVo>() {
                    @Override
                    protected void onNoNetWork() {

                    }

                    @Override
                    public void onSuccess(HomeRecommedContentVo homeRecommedContentVo) {
                        onResultCallBack.onNext(homeRecommedContentVo);
                    }

                    @Override
                    public void onFailure(String errorMsg) {

                    }
                }));

    }
    /**
     * 获取推荐专题专辑页面列表数据
     */
    public void loadHomePagerDiscountListData(final OnResultCallBack<HomePageDiscountVo> onResultCallBack) {
        // Takes no paging or filter arguments; the body comes from homeListDiscountParams.
        addDisposable(HttpHelper.getInstance().create(ApiMain.class)
                .getHomePageListDiscount(HttpParameter.createRequestBody(HttpParameter.homeListDiscountParams()))
                .compose(RxSchedulers.io_main())
                .subscribeWith(new RxSubscriber<HomePageDiscountVo>() {
                    @Override
                    protected void onNoNetWork() {

                    }

                    @Override
                    public void onSuccess(HomePageDiscountVo homePageDiscountVo) {
                        onResultCallBack.onNext(homePageDiscountVo);
                    }

                    @Override
                    public void onFailure(String errorMsg) {

                    }
                }));
    }

    /**
     * 上报曝光数据
     * @param ids
     */
    public void loadPostExposureData(String[] ids) {
        // Sends the given ids as exposure data and ignores every outcome, so nothing tells the
        // caller whether the report arrived.
        addDisposable(
                getApiService()
                        .getExposure(HttpParameter.createRequestBody(HttpParameter.getExposure(ids)))
                        .compose(RxSchedulers.io_main())
                        .subscribeWith(new RxSubscriber<String>() {
                            @Override
                            protected void onNoNetWork() {

                            }

                            @Override
                            public void onSuccess(String response) {

                            }

                            @Override
                            public void onFailure(String errorMsg) {

                            }
                        })
        );

    }

    public void loadBlackData(String authorId, final OnResultCallBack<BlackInfoVo> onResultCallBack) {
        // Long.parseLong throws NumberFormatException for a null or non-numeric authorId before
        // any request is made, so the id must be a decimal number.
        addDisposable(
                getApiService()
                        .getBlackList(HttpParameter.createRequestBody(HttpParameter.blackListParams(Long.parseLong(authorId))))
                        .compose(RxSchedulers.io_main())
                        .subscribeWith(new RxSubscriber<BlackInfoVo>() {
                            @Override
                            protected void onNoNetWork() {
                                // Unlike the other methods here, no network is passed on to the
                                // caller's onNoNetWork.
                                onResultCallBack.onNoNetWork();
                            }

                            @Override
                            public void onSuccess(BlackInfoVo blackInfoVo) {
                                // Stamps the requested author id onto the result, so the caller
                                // knows which author it is about even when several requests are
                                // running.
                                blackInfoVo.author_id = authorId;
                                onResultCallBack.onNext(blackInfoVo);
                            }

                            @Override
                            public void onFailure(String errorMsg) {

                            }
                        }));
    }
}
