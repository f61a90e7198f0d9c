/*
 * Follows authors and pages through their articles, turning each Rx result from ApiAttention into
 * one OnCallBack.onNext call. Each method builds its body with HttpParameter, applies the io_main
 * transformer and returns the subscriber as a Disposable; disposing it stops delivery to the
 * callback.
 */
package com.telvolia.youcaoping.mode.vm.api.setting;

import com.dravolia.callback.OnCallBack;
import com.dravolia.network.HttpHelper;
import com.dravolia.network.HttpParameter;
import com.dravolia.network.rx.RxSchedulers;
import com.dravolia.network.rx.RxSubscriber;
import com.telvolia.youcaoping.mode.data.setting.attention.AttentionAuthorVo;
import com.telvolia.youcaoping.mode.data.setting.attention.AttentionContentListVo;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

public class AttentionAction {


    /**
     * 关注
     * @param authorId
     * @param attentionType
     * @param onCallBack
     * @return
     */
    public static Disposable loadAttention(String authorId, String attentionType, final OnCallBack<AttentionAuthorVo> onCallBack){
        // Long.parseLong throws NumberFormatException for a null or non-numeric authorId before
        // any request is made, and onCallBack is never called.
        Flowable<AttentionAuthorVo> vo = HttpHelper.getInstance().create(ApiAttention.class)
                .attentionAuthor(HttpParameter.createRequestBody(HttpParameter.attentionParams(Long.parseLong(authorId), attentionType)))
                .compose(RxSchedulers.io_main());

        return vo.subscribeWith(new RxSubscriber<AttentionAuthorVo>() {
            @Override
            protected void onNoNetWork() {
                // No network and failure both deliver null, so a non-null AttentionAuthorVo is the
                // only sign of success.
                onCallBack.onNext(null);
            }

            @Override
            public void onSuccess(AttentionAuthorVo attentionAuthorVo) {
                onCallBack.onNext(attentionAuthorVo);
            }

            @Override
            public void onFailure(String msg) {
                onCallBack.onNext(null);
            }
        });
    }


    /**
     * 文章内容列表
     * @param pageNum
     * @param pageSize
     * @param onCallBack
     * @return
     */
    public static Disposable loadAttentionList(int pageNum, int pageSize, final OnCallBack<AttentionContentListVo> onCallBack){
        Flowable<AttentionContentListVo> vo = HttpHelper.getInstance().create(ApiAttention.class)
                .attentionContentList(HttpParameter.createRequestBody(HttpParameter.attentionContentListParams(pageNum, pageSize)))
                .compose(RxSchedulers.io_main());

        return vo.subscribeWith(new RxSubscriber<AttentionContentListVo>() {
            @Override
            protected void onNoNetWork() {
                // When offline, the callback gets a new object with net_work_state set to 0
                // instead of null. This lets the caller tell no network apart from a failure,
                // which delivers null.
                AttentionContentListVo attentionContentListVo= new AttentionContentListVo();
                attentionContentListVo.net_work_state=0;
                onCallBack.onNext(attentionContentListVo);
            }

            @Override
            public void onSuccess(AttentionContentListVo attentionContentListVo) {
                onCallBack.onNext(attentionContentListVo);
            }

            @Override
            public void onFailure(String msg) {
                // The failure message is dropped; callers only see null.
                onCallBack.onNext(null);
            }
        });
    }
}
