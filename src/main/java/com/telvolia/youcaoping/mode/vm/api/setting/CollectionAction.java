package com.telvolia.youcaoping.mode.vm.api.setting;

import com.dravolia.callback.OnCallBack;
import com.dravolia.network.HttpHelper;
import com.dravolia.network.HttpParameter;
import com.dravolia.network.rx.RxSchedulers;
import com.dravolia.network.rx.RxSubscriber;
import com.telvolia.youcaoping.mode.data.setting.collection.CollectionVo;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

public class CollectionAction {

    /**
     * Collects contentId for the given collectionType. No network and failure both call back with null, so
     * a non-null CollectionVo is the only success signal. Dispose the returned Disposable to drop
     * the callback.
     */
    public static Disposable loadCollection(String contentId, String collectionType, final OnCallBack<CollectionVo> onCallBack){
        Flowable<CollectionVo> vo = HttpHelper.getInstance().create(ApiCollection.class)
                .collectionContent(HttpParameter.createRequestBody(HttpParameter.addCollectionParams(collectionType, contentId)))
                .compose(RxSchedulers.io_main());

        return vo.subscribeWith(new RxSubscriber<CollectionVo>() {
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
        });
    }
}
