/*
 * Extends the paged result-flow view for goods search with two hot-word callbacks, one receiving
 * HotWordInfo objects and one receiving plain strings.
 */
package com.telvolia.youcaoping.ui.bridge.editting

import com.dravolia.common.mvp.ResultFlowsView
import com.dravolia.remote.Lemon.FlowDataEntity
import com.telvolia.youcaoping.mode.data.editting.HotWordInfo
import com.telvolia.youcaoping.mode.data.editting.SearchGoodInfo

interface SearchGoodsView : ResultFlowsView<SearchGoodInfo> {

    /***
     * 获取热词配置
     */
    fun onConfigHotWords(words: List<HotWordInfo>) {

    }

    /***
     * 获取热词配置
     */
    fun onConfigHotWordString(words: List<String>) {

    }

    /**
     * Re-declared only to forward to the ResultFlowsView implementation, so the behavior is the
     * inherited one.
     */
    override fun onResponseComplete(flow: FlowDataEntity<SearchGoodInfo>){
        super.onResponseComplete(flow)
    }

    /**
     * Likewise forwards unchanged to the inherited list-and-end-flag handler.
     */
    override fun onResponseComplete(t: List<SearchGoodInfo>, isEnd: Boolean) {
        super.onResponseComplete(t, isEnd)
    }

    /**
     * Likewise forwards unchanged to the inherited error handler.
     */
    override fun onResponseError(code: Int, msg: String) {
        super.onResponseError(code, msg)
    }
}
