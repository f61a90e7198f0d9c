/*
 * Fetches an author's profile and a page of that author's content through the ApiAuthor service,
 * passing each response to an OnResultCallBack. Both methods follow the same chain: an
 * HttpParameter body, a service from the HttpHelper singleton, RxSchedulers.io_main(), and a
 * subscription registered with addDisposable. Only onSuccess reaches the callback.
 */
package com.telvolia.youcaoping.mode.vm.repository.setting;

import com.dravolia.base.BaseRepository;
import com.dravolia.callback.OnResultCallBack;
import com.dravolia.entity.author.AuthorEntireInfoVo;
import com.dravolia.network.HttpHelper;
import com.dravolia.network.HttpParameter;
import com.dravolia.network.rx.RxSchedulers;
import com.dravolia.network.rx.RxSubscriber;
import com.telvolia.youcaoping.mode.data.home.author.AuthorContentListVo;
import com.telvolia.youcaoping.mode.vm.api.setting.ApiAuthor;

public class AuthorDetailRepository extends BaseRepository {

    public AuthorDetailRepository() {
    }

    /**
     * Sends authorId as a string through authorInfoParams. The result type AuthorEntireInfoVo
     * comes from the com.dravolia.entity package, unlike the content list type.
     */
    public void loadAuthorInfoData(String authorId, OnResultCallBack<AuthorEntireInfoVo> onResultCallBack) {
        addDisposable(HttpHelper.getInstance().create(ApiAuthor.class)
                .getAuthorInfo(HttpParameter.createRequestBody(HttpParameter.authorInfoParams(authorId)))
                .compose(RxSchedulers.io_main())
                .subscribeWith(new RxSubscriber<AuthorEntireInfoVo>() {

                    @Override
                    protected void onNoNetWork() {

                    }

                    @Override
                    public void onSuccess(AuthorEntireInfoVo authorEntireInfoVo) {
                        onResultCallBack.onNext(authorEntireInfoVo);
                    }

                    @Override
                    public void onFailure(String msg) {

                    }
                }));
    }

    /**
     * Independent of loadAuthorInfoData: neither call waits for the other, so when both are
     * started their callbacks may fire in either order.
     */
    public void loadAuthorContentListData(String authorId, int pageIndex, int pageSize, OnResultCallBack<AuthorContentListVo> onResultCallBack) {
        addDisposable(HttpHelper.getInstance().create(ApiAuthor.class)
                .getAuthorContentList(HttpParameter.createRequestBody(HttpParameter.authorContentListParams(authorId, pageIndex, pageSize)))
                .compose(RxSchedulers.io_main())
                .subscribeWith(new RxSubscriber<AuthorContentListVo>() {

                    @Override
                    protected void onNoNetWork() {

                    }

                    @Override
                    public void onSuccess(AuthorContentListVo authorContentListVo) {
                        onResultCallBack.onNext(authorContentListVo);
                    }

                    @Override
                    public void onFailure(String msg) {

                    }
                }));
    }

}
