/*
 * Callback whose success yields one T, declared the same way as OnRequestFlowListener's onSuccess.
 */
package com.dravolia.remote.Lemon.listener;

public interface OnRequestObjectListener<T> extends OnRequestErrorListener {
    void onSuccess(T datas);
}
