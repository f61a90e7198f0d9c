/*
 * Serves three lists that share the CollectionListVo type but travel on separate streams, plus the
 * result of a single collect action. Each load method calls CollectionRepository and posts onNext
 * results into a lazily created MutableLiveData, so a screen should call the getter before the
 * matching load. The three list loads answer a lost network by posting a placeholder with
 * net_work_state set to 0, and skip it if that stream was never created. The collect action
 * ignores errors and no-network.
 */
package com.telvolia.youcaoping.mode.vm.mode.setting;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.dravolia.base.BaseViewModel;
import com.dravolia.callback.OnResultCallBack;
import com.telvolia.youcaoping.mode.data.setting.collection.CollectionListVo;
import com.telvolia.youcaoping.mode.data.setting.collection.CollectionVo;
import com.telvolia.youcaoping.mode.vm.repository.setting.CollectionRepository;

public class CollectionViewModel extends BaseViewModel<CollectionRepository> {
    /**
     * Three fields hold the same type, and the load method called is the only thing that decides
     * which one a result lands in, so observers must pick the getter that matches the request they
     * made.
     */
    private MutableLiveData<CollectionListVo> mTraces;
    private MutableLiveData<CollectionListVo> mCollectionListData;
    private MutableLiveData<CollectionListVo> mContentListData;
    private MutableLiveData<CollectionVo> mCollectionData;

    public CollectionViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<CollectionListVo> getTraces() {
        if (mTraces == null)
            mTraces = new MutableLiveData<>();
        return mTraces;
    }

    public LiveData<CollectionListVo> getCollectionListData() {
        if (mCollectionListData == null)
            mCollectionListData = new MutableLiveData<>();
        return mCollectionListData;
    }

    public LiveData<CollectionListVo> getContentListData() {
        if (mContentListData == null)
            mContentListData = new MutableLiveData<>();
        return mContentListData;
    }

    public LiveData<CollectionVo> getCollectionData() {
        if (mCollectionData == null)
            mCollectionData = new MutableLiveData<>();
        return mCollectionData;
    }

    /**
     * The paging arguments are Strings here, unlike the int pages in the sibling ViewModels, and
     * go to the repository unchanged.
     */
    public void getCollectionList(String page, String pageSize) {
        getMRepository().loadCollectionListData(page, pageSize, new OnResultCallBack<CollectionListVo>() {
            @Override
            public void onError(String errorMsg) {

            }

            @Override
            public void onNext(CollectionListVo data) {
                mCollectionListData.postValue(data);
            }

            @Override
            public void onNoNetWork() {
                // Unlike onNext, this branch checks the field for null first: when
                // getCollectionListData() was never called nothing is posted; otherwise a fresh
                // CollectionListVo with net_work_state 0 is posted.
                if(mCollectionListData!=null){
                    CollectionListVo data = new CollectionListVo();
                    data.net_work_state=0;
                    mCollectionListData.postValue(data);
                }
            }
        });
    }

    public void getContentList(String page, String pageSize) {
        getMRepository().loadContentListData(page, pageSize, new OnResultCallBack<CollectionListVo>() {
            @Override
            public void onError(String errorMsg) {

            }

            @Override
            public void onNext(CollectionListVo data) {
                mContentListData.postValue(data);
            }

            @Override
            public void onNoNetWork() {
                if(mContentListData!=null){
                    CollectionListVo data = new CollectionListVo();
                    data.net_work_state=0;
                    mContentListData.postValue(data);
                }
            }
        });
    }

    /**
     * Results go to mTraces, which is read through getTraces() rather than a getter named after
     * this method.
     */
    public void getTraceList(String page, String pageSize) {
        getMRepository().loadTraceListData(page, pageSize, new OnResultCallBack<CollectionListVo>() {
            @Override
            public void onError(String errorMsg) {

            }

            @Override
            public void onNext(CollectionListVo data) {
                mTraces.postValue(data);
            }

            @Override
            public void onNoNetWork() {
                // This applies the same placeholder rule as the other two lists, here to the
                // traces stream.
                if(mTraces!=null){
                    CollectionListVo data = new CollectionListVo();
                    data.net_work_state=0;
                    mTraces.postValue(data);
                }
            }
        });
    }

    /**
     * contentId and collectionType are forwarded as given and the reply lands in
     * getCollectionData(); this is the only load in the class without a no-network placeholder.
     */
    public void loadCollection(String contentId, String collectionType) {
        getMRepository().loadCollection(contentId, collectionType, new OnResultCallBack<CollectionVo>() {
            @Override
            public void onError(String errorMsg) {

            }

            @Override
            public void onNext(CollectionVo data) {
                mCollectionData.postValue(data);
            }

            @Override
            public void onNoNetWork() {

            }
        });
    }
}
