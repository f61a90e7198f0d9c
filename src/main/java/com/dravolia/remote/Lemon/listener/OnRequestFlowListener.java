/*
 * Callback for a request whose success yields one T; failures arrive through the inherited
 * onFailure.
 */
package com.dravolia.remote.Lemon.listener;

public interface OnRequestFlowListener<T> extends OnRequestErrorListener {
    void onSuccess(T datas);
}
