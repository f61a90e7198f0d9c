/*
 * Callback with three outcomes: a value, an error message, or no network.
 */
package com.dravolia.callback;

public interface OnResultCallBack<T> {
     void onNext(T t);
     void onError(String message);
     void onNoNetWork();
}
