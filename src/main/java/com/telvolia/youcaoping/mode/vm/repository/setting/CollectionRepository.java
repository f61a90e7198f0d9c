/*
 * Loads three kinds of content list and sends a collect request for one item through the
 * ApiCollection service, all returning through OnResultCallBack. The list calls forward the
 * no-network case to onNoNetWork and successes to onNext. loadCollection reports every outcome
 * through onNext, using null for offline and failure. All four methods share one chain: an
 * HttpParameter body, a service from the HttpHelper singleton, RxSchedulers.io_main(), and a
 * subscription handed to addDisposable.
 */
package com.telvolia.youcaoping.mode.vm.repository.setting;

import com.dravolia.base.BaseRepository;
import com.dravolia.callback.OnResultCallBack;
import com.dravolia.network.HttpHelper;
import com.dravolia.network.HttpParameter;
import com.dravolia.network.rx.RxSchedulers;
import com.dravolia.network.rx.RxSubscriber;
import com.telvolia.youcaoping.mode.data.setting.collection.CollectionListVo;
import com.telvolia.youcaoping.mode.data.setting.collection.CollectionVo;
import com.telvolia.youcaoping.mode.vm.api.setting.ApiCollection;

public class CollectionRepository extends BaseRepository {

    /**
     * page and rows are strings, not ints, and go unchanged into collectionListParams. The same
     * body builder serves loadCollectionListData, so the two calls differ only in endpoint
     * (traceContentList versus collectionContentList).
     */
    public void loadTraceListData(String page, String rows, OnResultCallBack<CollectionListVo> onResultCallBack) {
        addDisposable(HttpHelper.getInstance().create(ApiCollection.class)
                .traceContentList(HttpParameter.createRequestBody(HttpParameter.collectionListParams(page, rows)))
                .compose(RxSchedulers.io_main())
                .subscribeWith(new RxSubscriber<CollectionListVo>() {

                    @Override
                    protected void onNoNetWork() {
                        onResultCallBack.onNoNetWork();
                    }

                    @Override
                    public void onSuccess(CollectionListVo collectionListVo) {
                        onResultCallBack.onNext(collectionListVo);
                    }

                    @Override
                    public void onFailure(String msg) {

                    }
                }));
    }

    /**
     * Sends the same body as loadTraceListData to collectionContentList; both decode into
     * CollectionListVo.
     */
    public void loadCollectionListData(String page, String rows, OnResultCallBack<CollectionListVo> onResultCallBack) {
        addDisposable(HttpHelper.getInstance().create(ApiCollection.class)
                .collectionContentList(HttpParameter.createRequestBody(HttpParameter.collectionListParams(page, rows)))
                .compose(RxSchedulers.io_main())
                .subscribeWith(new RxSubscriber<CollectionListVo>() {

                    @Override
                    protected void onNoNetWork() {
                        onResultCallBack.onNoNetWork();
                    }

                    @Override
                    public void onSuccess(CollectionListVo collectionListVo) {
                        onResultCallBack.onNext(collectionListVo);
                    }

                    @Override
                    public void onFailure(String msg) {

                    }
                }));
    }

    /**
     * Builds its body with contentListParams rather than collectionListParams, yet decodes into
     * the same CollectionListVo as the other two lists.
     */
    public void loadContentListData(String page, String rows, OnResultCallBack<CollectionListVo> onResultCallBack) {
        addDisposable(HttpHelper.getInstance().create(ApiCollection.class)
                .contentContentList(HttpParameter.createRequestBody(HttpParameter.contentListParams(page, rows)))
                .compose(RxSchedulers.io_main())
                .subscribeWith(new RxSubscriber<CollectionListVo>() {

                    @Override
                    protected void onNoNetWork() {
                        onResultCallBack.onNoNetWork();
                    }

                    @Override
                    public void onSuccess(CollectionListVo collectionListVo) {
                        onResultCallBack.onNext(collectionListVo);
                    }

                    @Override
                    public void onFailure(String msg) {

                    }
                }));
    }

    public void loadCollection(String contentId, String collectionType, OnResultCallBack<CollectionVo> onCallBack) {
        // addCollectionParams takes collectionType before contentId, the reverse of this method's parameter order,
        // so swapping the arguments here would send them in the wrong fields.
        addDisposable(HttpHelper.getInstance().create(ApiCollection.class)
                .collectionContent(HttpParameter.createRequestBody(HttpParameter.addCollectionParams(collectionType, contentId)))
                .compose(RxSchedulers.io_main())
                .subscribeWith(new RxSubscriber<CollectionVo>() {
                    // Here and in onFailure, onNext(null) makes a null CollectionVo mean "no
                    // result", so the callback must check for null before reading fields. A
                    // success passes the decoded object instead.
                    @Override
                    protected void onNoNetWork() {
                        onCallBack.onNext(null);
                    }

                    @Override
                    public void onSuccess(CollectionVo collectionVo) {
                        onCallBack.onNext(collectionVo);
                    }

                    @Override
                    public void onFailure(String msg) {
                        onCallBack.onNext(null);
                    }
                }));
    }

}
