/*
 * Callback whose success yields a FlowDataEntity of T; failures arrive through the inherited
 * onFailure.
 */
package com.dravolia.remote.Lemon.listener;

import com.dravolia.remote.Lemon.FlowDataEntity;

public interface OnRequestFlowsListener<T> extends OnRequestErrorListener {
    void onSuccess(FlowDataEntity<T> datas);
}
