/*
 * Drives follow-related screens: a list of followed authors, a follow request sent with an author
 * id and a type string, and a list of content from followed authors. Each method asks
 * AttentionRepository for data and posts the onNext result into one of three lazily created
 * MutableLiveData fields, so each getter must be called before its load method. Only the
 * author-list load reacts to a lost network, by posting a placeholder. The other two ignore both
 * errors and no-network.
 */
package com.telvolia.youcaoping.mode.vm.mode.setting;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.dravolia.base.BaseViewModel;
import com.dravolia.callback.OnResultCallBack;
import com.telvolia.youcaoping.mode.data.setting.attention.AttentionAuthorListVo;
import com.telvolia.youcaoping.mode.data.setting.attention.AttentionAuthorVo;
import com.telvolia.youcaoping.mode.data.setting.attention.AttentionContentListVo;
import com.telvolia.youcaoping.mode.vm.repository.setting.AttentionRepository;

public class AttentionViewModel extends BaseViewModel<AttentionRepository> {
    private MutableLiveData<AttentionAuthorListVo> mAttentionAuthorListData;
    private MutableLiveData<AttentionAuthorVo> mAttentionData;
    private MutableLiveData<AttentionContentListVo> mAttentionContentListData;

    public AttentionViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<AttentionAuthorListVo> getAttentionAuthorListData() {
        if (mAttentionAuthorListData == null)
            mAttentionAuthorListData = new MutableLiveData<>();
        return mAttentionAuthorListData;
    }

    public LiveData<AttentionAuthorVo> getAttentionData() {
        if (mAttentionData == null)
            mAttentionData = new MutableLiveData<>();
        return mAttentionData;
    }

    public LiveData<AttentionContentListVo> getAttentionContentListData() {
        if (mAttentionContentListData == null)
            mAttentionContentListData = new MutableLiveData<>();
        return mAttentionContentListData;
    }

    /**
     * authorId, page and page_size pass through unchanged; the same stream receives both real
     * pages and the no-network placeholder.
     */
    public void getAttentionListData(String authorId, int page, int page_size) {
        getMRepository().loadAttentionListData(authorId, page, page_size, new OnResultCallBack<AttentionAuthorListVo>() {
            @Override
            public void onError(String errorMsg) {

            }

            @Override
            public void onNext(AttentionAuthorListVo attentionAuthorListVo) {
                mAttentionAuthorListData.postValue(attentionAuthorListVo);
            }

            // This sets net_work_state to 0 on a freshly constructed AttentionAuthorListVo and
            // posts it, so observers get a value even when no request could be made and can read
            // that field to tell it apart from a real response.
            @Override
            public void onNoNetWork() {
                AttentionAuthorListVo data = new AttentionAuthorListVo();
                data.net_work_state = 0;
                mAttentionAuthorListData.postValue(data);
            }
        });
    }

    /**
     * attentionType is forwarded as given; the reply is posted to getAttentionData(), and errors
     * post nothing.
     */
    public void addAttention(String authorId, String attentionType) {
        getMRepository().loadAttentionData(authorId, attentionType, new OnResultCallBack<AttentionAuthorVo>() {
            @Override
            public void onError(String errorMsg) {

            }

            @Override
            public void onNext(AttentionAuthorVo attentionAuthorVo) {
                mAttentionData.postValue(attentionAuthorVo);
            }

            @Override
            public void onNoNetWork() {

            }
        });
    }

    /**
     * This follows the same pattern as the other loads, filling getAttentionContentListData() from
     * the given page and page_size, but it posts nothing when the network is missing.
     */
    public void loadAttentionContentList(int page, int page_size) {
        getMRepository().loadAttentionContentListData(page, page_size, new OnResultCallBack<AttentionContentListVo>() {
            @Override
            public void onError(String errorMsg) {

            }

            @Override
            public void onNext(AttentionContentListVo attentionContentListVo) {
                mAttentionContentListData.postValue(attentionContentListVo);
            }

            @Override
            public void onNoNetWork() {

            }
        });
    }
}
