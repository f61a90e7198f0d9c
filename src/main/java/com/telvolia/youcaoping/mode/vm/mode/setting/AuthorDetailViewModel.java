/*
 * Loads one author's profile and that author's paged content list for a detail screen. It uses
 * AuthorDetailRepository and posts each onNext result into its own MutableLiveData. Both fields
 * are created lazily by their getters, so observers must call the getter before getAuthorInfo or
 * getAuthorContentList run. Errors and a lost network post nothing, leaving earlier values in
 * place.
 */
package com.telvolia.youcaoping.mode.vm.mode.setting;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.dravolia.base.BaseViewModel;
import com.dravolia.callback.OnResultCallBack;
import com.dravolia.entity.author.AuthorEntireInfoVo;
import com.telvolia.youcaoping.mode.data.home.author.AuthorContentListVo;
import com.telvolia.youcaoping.mode.vm.repository.setting.AuthorDetailRepository;

public class AuthorDetailViewModel extends BaseViewModel<AuthorDetailRepository> {
    private MutableLiveData<AuthorEntireInfoVo> mAuthorInfoData;
    private MutableLiveData<AuthorContentListVo> mAuthorContentListData;

    public AuthorDetailViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<AuthorEntireInfoVo> getAuthorInfoData() {
        if (mAuthorInfoData == null)
            mAuthorInfoData = new MutableLiveData<>();
        return mAuthorInfoData;
    }

    public LiveData<AuthorContentListVo> getAuthorContentListData() {
        if (mAuthorContentListData == null)
            mAuthorContentListData = new MutableLiveData<>();
        return mAuthorContentListData;
    }

    /**
     * userId selects the author; the profile comes back as AuthorEntireInfoVo and replaces
     * whatever value was held before.
     */
    public void getAuthorInfo(String userId) {
        getMRepository().loadAuthorInfoData(userId, new OnResultCallBack<AuthorEntireInfoVo>() {
            @Override
            public void onError(String errorMsg) {

            }

            @Override
            public void onNext(AuthorEntireInfoVo authorEntireInfoVo) {
                mAuthorInfoData.postValue(authorEntireInfoVo);
            }

            @Override
            public void onNoNetWork() {

            }
        });
    }

    /**
     * Takes the same userId plus page and page_size; each page replaces the previous value in the
     * stream rather than adding to it, so observers that show several pages must combine them.
     */
    public void getAuthorContentList(String userId, int page, int page_size) {
        getMRepository().loadAuthorContentListData(userId, page, page_size, new OnResultCallBack<AuthorContentListVo>() {
            @Override
            public void onError(String errorMsg) {

            }

            @Override
            public void onNext(AuthorContentListVo authorContentListVo) {
                mAuthorContentListData.postValue(authorContentListVo);
            }

            @Override
            public void onNoNetWork() {

            }
        });
    }

}
