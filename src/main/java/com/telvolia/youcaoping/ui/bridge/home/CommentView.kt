/*
 * Extends the paged comment list view with callbacks for posting a comment, replying, expanding
 * more replies and one shared failure path.
 */
package com.telvolia.youcaoping.ui.bridge.home

import com.dravolia.common.mvp.ResultFlowsView
import com.dravolia.remote.Lemon.FlowDataEntity
import com.telvolia.youcaoping.mode.data.home.CommentItemInfo

/**
 * onMoreCommentSussess pairs the expanded item with the replies fetched for it,
 * onCommentReplySussess flags second-level replies, and onCommentSussess may receive null.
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

}
