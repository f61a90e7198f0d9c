package com.dravolia.network.rx;

import com.dravolia.ZYApp;
import com.dravolia.utils.AppUtil;

import io.reactivex.subscribers.DisposableSubscriber;

/**
 * Subscriber of a Retrofit request. With no network the request is not made and onNoNetWork is
 * called instead. The whole answer goes to onSuccess (callers read status and common.code
 * themselves); a failed request (no answer, HTTP error, unreadable body) goes to onFailure with
 * the error's message.
 */
public abstract class RxSubscriber<T> extends DisposableSubscriber<T> {

    @Override
    protected void onStart() {
        if (!AppUtil.isNetworkAvailable(ZYApp.mInstance)) {
            cancel();
            onNoNetWork();
            return;
        }
        super.onStart();
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e.getMessage());
    }

    @Override
    public void onComplete() {
    }

    protected void onNoNetWork() {
    }

    public abstract void onSuccess(T t);

    public abstract void onFailure(String msg);
}
