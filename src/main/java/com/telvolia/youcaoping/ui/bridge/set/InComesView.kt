package com.telvolia.youcaoping.ui.bridge.set

import com.dravolia.common.mvp.ResultFlowsView
import com.dravolia.remote.Lemon.FlowDataEntity
import com.telvolia.youcaoping.mode.data.setting.asset.InComeItemInfo

/**
 * These overrides add nothing beyond the ResultFlowsView calls. Overriding again without calling
 * super drops that behavior.
 */
interface InComesView : ResultFlowsView<InComeItemInfo> {


    override fun onResponseComplete(t: List<InComeItemInfo>, isLast: Boolean) {
        super.onResponseComplete(t, isLast)

    }

    override fun onResponseComplete(flow: FlowDataEntity<InComeItemInfo>) {
        super.onResponseComplete(flow)


    }

    override fun onResponseError(code: Int, msg: String) {
        super.onResponseError(code, msg)


    }

}
