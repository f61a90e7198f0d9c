/*
 * Single-method callback that delivers one value of type T.
 */
package com.dravolia.callback;

public interface OnCallBack<T> {
     void onNext(T t);
}
