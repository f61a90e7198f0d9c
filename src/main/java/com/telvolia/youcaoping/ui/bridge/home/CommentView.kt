package com.telvolia.youcaoping.ui.bridge.home

import com.dravolia.common.mvp.ResultFlowsView
import com.dravolia.remote.Lemon.FlowDataEntity
import com.telvolia.youcaoping.mode.data.home.CommentItemInfo

/**
 * Comment callbacks added beside the paged CommentItemInfo list do nothing unless overridden.
 * onCommentSussess may receive null.
 */
interface CommentView : ResultFlowsView<CommentItemInfo> {

    /***
     * 评论状态
     */
    fun onCommentSussess(result: CommentItemInfo?) {

    }

    /***
     * 回复状态
     */
    fun onCommentReplySussess(result: CommentItemInfo, isSecondRelpy:Boolean) {

    }

    /***
     * 展开更多状态
     */
    fun onMoreCommentSussess(item: CommentItemInfo, result: List<CommentItemInfo>) {

    }

    /***
     * 失败
     */
    fun onCommentFail(msg:String) {

    }

    /**
     * The three overrides only forward to ResultFlowsView, so behaviour matches not declaring
     * them.
     */
    override fun onResponseComplete(flow: FlowDataEntity<CommentItemInfo>) {
        super.onResponseComplete(flow)
    }

    override fun onResponseComplete(t: List<CommentItemInfo>, isEnd: Boolean) {
        super.onResponseComplete(t, isEnd)
    }

    override fun onResponseError(code: Int, msg: String) {
        super.onResponseError(code, msg)
    }

}
