package com.dravolia.base;

import com.dravolia.network.ApiService;
import com.dravolia.network.HttpHelper;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the view models' repositories: keeps the requests they start, so that
 * BaseViewModel.onCleared can drop them all with unDisposable.
 */
public class BaseRepository {
    private CompositeDisposable mCompositeDisposable;

    public void addDisposable(Disposable disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    public void unDisposable() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
    }

    protected ApiService getApiService() {
        return HttpHelper.getInstance().create(ApiService.class);
    }
}
