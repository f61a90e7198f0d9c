/*
 * Callback for a request whose success yields a List of T; failures arrive through the inherited
 * onFailure.
 */
package com.dravolia.remote.Lemon.listener;

import java.util.List;

public interface OnRequestArrayListener<T> extends OnRequestErrorListener {
    void onSuccess(List<T> datas);
}
