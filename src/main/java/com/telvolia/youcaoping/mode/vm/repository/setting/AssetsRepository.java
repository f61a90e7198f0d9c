/*
 * Loads a user's asset summary and three kinds of asset detail through the ApiAssets service,
 * passing each decoded response to an OnResultCallBack. Every method builds its request body with
 * HttpParameter, creates the service from the HttpHelper singleton, switches threads with
 * RxSchedulers.io_main(), and registers the subscription through the inherited addDisposable.
 * Results reach the caller only through onNext, called from onSuccess.
 */
package com.telvolia.youcaoping.mode.vm.repository.setting;

import com.dravolia.base.BaseRepository;
import com.dravolia.callback.OnResultCallBack;
import com.dravolia.network.HttpHelper;
import com.dravolia.network.HttpParameter;
import com.dravolia.network.rx.RxSchedulers;
import com.dravolia.network.rx.RxSubscriber;
import com.telvolia.youcaoping.mode.data.setting.asset.AssetsVo;
import com.telvolia.youcaoping.mode.data.setting.asset.IncomeDetailVo;
import com.telvolia.youcaoping.mode.data.setting.asset.ShareDetailVo;
import com.telvolia.youcaoping.mode.data.setting.asset.SpendingDetailVo;
import com.telvolia.youcaoping.mode.vm.api.setting.ApiAssets;

public class AssetsRepository extends BaseRepository {

    /**
     * Fetches the asset summary; payAssets() takes no arguments, so the body carries no
     * caller-supplied values.
     */
    public void loadUserAssetsData(OnResultCallBack<AssetsVo> onResultCallBack) {
        addDisposable(HttpHelper.getInstance().create(ApiAssets.class)
                .getUserAssets(HttpParameter.createRequestBody(HttpParameter.payAssets()))
                .compose(RxSchedulers.io_main())
                .subscribeWith(new RxSubscriber<AssetsVo>() {

                    @Override
                    protected void onNoNetWork() {

                    }

                    @Override
                    public void onSuccess(AssetsVo assetsVo) {
                        onResultCallBack.onNext(assetsVo);
                    }

                    @Override
                    public void onFailure(String msg) {

                    }
                }));
    }

    /**
     * The only paged call in this class: pageIndex and pageSize feed dividendAssetsParams
     * unchanged.
     */
    public void loadShareDetailData(int pageIndex, int pageSize, OnResultCallBack<ShareDetailVo> onResultCallBack) {
        addDisposable(HttpHelper.getInstance().create(ApiAssets.class)
                .getShareDetail(HttpParameter.createRequestBody(HttpParameter.dividendAssetsParams(pageIndex, pageSize)))
                .compose(RxSchedulers.io_main())
                .subscribeWith(new RxSubscriber<ShareDetailVo>() {

                    @Override
                    protected void onNoNetWork() {

                    }

                    @Override
                    public void onSuccess(ShareDetailVo shareDetailVo) {
                        onResultCallBack.onNext(shareDetailVo);
                    }

                    @Override
                    public void onFailure(String msg) {

                    }
                }));
    }

    /**
     * Income and spending details are built from the same incomeAssetsParams() body. The two
     * requests differ only in endpoint (getIncomeDetail versus getSpendDetail) and in the response
     * type they decode into.
     */
    public void loadIncomeDetailData(OnResultCallBack<IncomeDetailVo> onResultCallBack) {
        addDisposable(HttpHelper.getInstance().create(ApiAssets.class)
                .getIncomeDetail(HttpParameter.createRequestBody(HttpParameter.incomeAssetsParams()))
                .compose(RxSchedulers.io_main())
                .subscribeWith(new RxSubscriber<IncomeDetailVo>() {

                    @Override
                    protected void onNoNetWork() {

                    }

                    @Override
                    public void onSuccess(IncomeDetailVo incomeDetailVo) {
                        onResultCallBack.onNext(incomeDetailVo);
                    }

                    @Override
                    public void onFailure(String msg) {

                    }
                }));
    }

    /**
     * Shares its request body with loadIncomeDetailData, so any change to incomeAssetsParams
     * changes both requests.
     */
    public void loadSpendDetailData(OnResultCallBack<SpendingDetailVo> onResultCallBack) {
        addDisposable(HttpHelper.getInstance().create(ApiAssets.class)
                .getSpendDetail(HttpParameter.createRequestBody(HttpParameter.incomeAssetsParams()))
                .compose(RxSchedulers.io_main())
                .subscribeWith(new RxSubscriber<SpendingDetailVo>() {

                    @Override
                    protected void onNoNetWork() {

                    }

                    @Override
                    public void onSuccess(SpendingDetailVo spendingDetailVo) {
                        onResultCallBack.onNext(spendingDetailVo);
                    }

                    @Override
                    public void onFailure(String msg) {

                    }
                }));
    }
}
