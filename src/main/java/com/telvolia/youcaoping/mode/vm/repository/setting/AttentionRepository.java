/*
 * Lists followed authors, sends a follow status for one author, and lists content from followed
 * authors through the ApiAttention service. Each response goes to an OnResultCallBack on the
 * thread chosen by RxSchedulers.io_main(). Each method builds a body with HttpParameter, creates
 * the service from the HttpHelper singleton and registers the subscription with addDisposable.
 * Only the author list forwards the no-network case to the caller; the other two report through
 * onNext alone.
 */
package com.telvolia.youcaoping.mode.vm.repository.setting;

import com.dravolia.base.BaseRepository;
import com.dravolia.callback.OnResultCallBack;
import com.dravolia.network.HttpHelper;
import com.dravolia.network.HttpParameter;
import com.dravolia.network.rx.RxSchedulers;
import com.dravolia.network.rx.RxSubscriber;
import com.telvolia.youcaoping.mode.data.setting.attention.AttentionAuthorListVo;
import com.telvolia.youcaoping.mode.data.setting.attention.AttentionAuthorVo;
import com.telvolia.youcaoping.mode.data.setting.attention.AttentionContentListVo;
import com.telvolia.youcaoping.mode.vm.api.setting.ApiAttention;

public class AttentionRepository extends BaseRepository {

    /**
     * authorId goes into attentionListParams as a String, unlike loadAttentionData, which converts
     * it to a long first; pageNum and pageSize pass through unchanged.
     */
    public void loadAttentionListData(String authorId, int pageNum, int pageSize, OnResultCallBack<AttentionAuthorListVo> onResultCallBack) {
        addDisposable(HttpHelper.getInstance().create(ApiAttention.class)
                .attentionAuthorList(HttpParameter.createRequestBody(HttpParameter.attentionListParams(authorId, pageNum, pageSize)))
                .compose(RxSchedulers.io_main())
                .subscribeWith(new RxSubscriber<AttentionAuthorListVo>() {

                    @Override
                    protected void onNoNetWork() {
                        onResultCallBack.onNoNetWork();
                    }

                    @Override
                    public void onSuccess(AttentionAuthorListVo attentionAuthorListVo) {
                        onResultCallBack.onNext(attentionAuthorListVo);
                    }

                    @Override
                    public void onFailure(String msg) {

                    }
                }));
    }

    /**
     * Long.parseLong runs before any request is built, so a null or non-numeric authorId throws
     * NumberFormatException on the calling thread and nothing is subscribed. For example, "42"
     * becomes 42L, while "abc" throws. status is sent as given.
     */
    public void loadAttentionData(String authorId, String status, OnResultCallBack<AttentionAuthorVo> onResultCallBack) {
        addDisposable(HttpHelper.getInstance().create(ApiAttention.class)
                .attentionAuthor(HttpParameter.createRequestBody(HttpParameter.attentionParams(Long.parseLong(authorId), status)))
                .compose(RxSchedulers.io_main())
                .subscribeWith(new RxSubscriber<AttentionAuthorVo>() {

                    @Override
                    protected void onNoNetWork() {

                    }

                    @Override
                    public void onSuccess(AttentionAuthorVo attentionAuthorVo) {
                        onResultCallBack.onNext(attentionAuthorVo);
                    }

                    @Override
                    public void onFailure(String msg) {

                    }
                }));
    }

    /**
     * Pages through followed content; pageNum and pageSize go straight into
     * attentionContentListParams, and the body carries no author id.
     */
    public void loadAttentionContentListData(int pageNum, int pageSize, OnResultCallBack<AttentionContentListVo> onResultCallBack) {
        addDisposable(HttpHelper.getInstance().create(ApiAttention.class)
                .attentionContentList(HttpParameter.createRequestBody(HttpParameter.attentionContentListParams(pageNum, pageSize)))
                .compose(RxSchedulers.io_main())
                .subscribeWith(new RxSubscriber<AttentionContentListVo>() {

                    @Override
                    protected void onNoNetWork() {

                    }

                    @Override
                    public void onSuccess(AttentionContentListVo attentionContentListVo) {
                        onResultCallBack.onNext(attentionContentListVo);
                    }

                    @Override
                    public void onFailure(String msg) {

                    }
                }));
    }

}
