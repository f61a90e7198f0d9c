/*
 * Callback for a request whose success carries no data; failures arrive through the inherited
 * onFailure.
 */
package com.dravolia.remote.Lemon.listener;

public interface OnRequestNullListener extends OnRequestErrorListener {
    void onSuccess();
}
