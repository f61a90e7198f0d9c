/*
 * Supplies the user's asset figures and three detail streams (share, income and spending) to
 * screens. Each load method calls AssetsRepository through getMRepository() and, on onNext, posts
 * the result into its own lazily created MutableLiveData. Because the getters create those fields
 * on first use, the getter for a stream must run before its load method so that onNext has an
 * object to post into. Only getShareDetail takes paging arguments. Error and no-network callbacks
 * leave the streams untouched.
 */
package com.telvolia.youcaoping.mode.vm.mode.setting;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.dravolia.base.BaseViewModel;
import com.dravolia.callback.OnResultCallBack;
import com.telvolia.youcaoping.mode.data.setting.asset.AssetsVo;
import com.telvolia.youcaoping.mode.data.setting.asset.IncomeDetailVo;
import com.telvolia.youcaoping.mode.data.setting.asset.ShareDetailVo;
import com.telvolia.youcaoping.mode.data.setting.asset.SpendingDetailVo;
import com.telvolia.youcaoping.mode.vm.repository.setting.AssetsRepository;

public class AssetsViewModel extends BaseViewModel<AssetsRepository> {
    private MutableLiveData<AssetsVo> mUserAssetsData;
    private MutableLiveData<ShareDetailVo> mShareDetailData;
    private MutableLiveData<IncomeDetailVo> mIncomeDetailData;
    private MutableLiveData<SpendingDetailVo> mSpendingDetailData;

    public AssetsViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Each getter and its field form a pair: the first call creates the holder, and every later
     * call, including the one an observer makes, returns that same instance.
     */
    public LiveData<AssetsVo> getUserAssetsData() {
        if (mUserAssetsData == null)
            mUserAssetsData = new MutableLiveData<>();
        return mUserAssetsData;
    }

    public LiveData<ShareDetailVo> getShareDetailData() {
        if (mShareDetailData == null)
            mShareDetailData = new MutableLiveData<>();
        return mShareDetailData;
    }

    public LiveData<IncomeDetailVo> getIncomeDetailData() {
        if (mIncomeDetailData == null)
            mIncomeDetailData = new MutableLiveData<>();
        return mIncomeDetailData;
    }

    public LiveData<SpendingDetailVo> getSpendingDetailData() {
        if (mSpendingDetailData == null)
            mSpendingDetailData = new MutableLiveData<>();
        return mSpendingDetailData;
    }

    /**
     * Results arrive through the callback, possibly off the main thread, which is why onNext uses
     * postValue rather than setValue.
     */
    public void getUserAssets() {
        getMRepository().loadUserAssetsData(new OnResultCallBack<AssetsVo>() {
            @Override
            public void onError(String errorMsg) {

            }

            @Override
            public void onNext(AssetsVo assetsVo) {
                mUserAssetsData.postValue(assetsVo);
            }

            @Override
            public void onNoNetWork() {
            }
        });
    }

    /**
     * page and size go to the repository unchanged; each response replaces the previous value
     * instead of being appended, so accumulating pages is left to the observer.
     */
    public void getShareDetail(int page,int size) {
        getMRepository().loadShareDetailData(page,size,new OnResultCallBack<ShareDetailVo>() {
            @Override
            public void onError(String errorMsg) {

            }

            @Override
            public void onNext(ShareDetailVo shareDetailVo) {
                mShareDetailData.postValue(shareDetailVo);
            }

            @Override
            public void onNoNetWork() {
            }
        });
    }

    public void getIncomeDetail() {
        getMRepository().loadIncomeDetailData(new OnResultCallBack<IncomeDetailVo>() {
            @Override
            public void onError(String errorMsg) {

            }

            @Override
            public void onNext(IncomeDetailVo incomeDetailVo) {
                mIncomeDetailData.postValue(incomeDetailVo);
            }

            @Override
            public void onNoNetWork() {
            }
        });

    }

    /**
     * The result posts into mSpendingDetailData, which is read through getSpendingDetailData();
     * empty error branches mean a failed call leaves the previous spending value in place.
     */
    public void getSpendDetail() {
        getMRepository().loadSpendDetailData(new OnResultCallBack<SpendingDetailVo>() {
            @Override
            public void onError(String errorMsg) {

            }

            @Override
            public void onNext(SpendingDetailVo spendingDetailVo) {
                mSpendingDetailData.postValue(spendingDetailVo);
            }

            @Override
            public void onNoNetWork() {
            }
        });

    }
}
