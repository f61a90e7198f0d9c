/*
 * Callback whose success yields the result as a String; failures arrive through the inherited
 * onFailure.
 */
package com.dravolia.remote.Lemon.listener;

public interface OnRequestStringListener extends OnRequestErrorListener {
    void onSuccess(String datas);
}
