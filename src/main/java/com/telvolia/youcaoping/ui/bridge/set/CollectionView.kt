package com.telvolia.youcaoping.ui.bridge.set

import com.dravolia.common.mvp.ResultFlowsView
import com.dravolia.remote.Lemon.FlowDataEntity
import com.telvolia.youcaoping.mode.data.setting.collection.ContentsBean

/**
 * Each override only calls super, so implementers get the ResultFlowsView behavior unless they
 * override again.
 */
interface CollectionView : ResultFlowsView<ContentsBean> {


    override fun onResponseComplete(t: List<ContentsBean>, isLast: Boolean) {
        super.onResponseComplete(t, isLast)

    }

    override fun onResponseComplete(flow: FlowDataEntity<ContentsBean>) {
        super.onResponseComplete(flow)


    }

    override fun onResponseError(code: Int, msg: String) {
        super.onResponseError(code, msg)


    }


}
