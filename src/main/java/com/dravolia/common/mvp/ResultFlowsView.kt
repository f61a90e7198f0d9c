/*
 * View callbacks for RefreshPresenter; each method has an empty default body, so a view overrides
 * only what it uses.
 */
package com.dravolia.common.mvp

import com.dravolia.remote.Lemon.FlowDataEntity
import com.hannesdorfmann.mosby.mvp.MvpView

interface ResultFlowsView<T> : MvpView {

    fun onResponseComplete(t: List<T>, hasMore: Boolean) {

    }

    fun onResponseComplete(flow: FlowDataEntity<T>) {

    }

    fun onResponseError(state: Int, msg: String) {


    }
}
