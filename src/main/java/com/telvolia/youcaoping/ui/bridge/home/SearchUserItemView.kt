package com.telvolia.youcaoping.ui.bridge.home

import com.dravolia.common.mvp.ResultFlowsView
import com.dravolia.entity.author.AuthorInfoVo
import com.dravolia.remote.Lemon.FlowDataEntity

/**
 * Adds nothing over ResultFlowsView<AuthorInfoVo>. The overrides below only forward to super.
 */
interface SearchUserItemView : ResultFlowsView<AuthorInfoVo> {

    override fun onResponseComplete(flow: FlowDataEntity<AuthorInfoVo>) {
        super.onResponseComplete(flow)
    }

    override fun onResponseComplete(t: List<AuthorInfoVo>, isEnd: Boolean) {
        super.onResponseComplete(t, isEnd)
    }

    override fun onResponseError(code: Int, msg: String) {
        super.onResponseError(code, msg)
    }

}
