/*
 * Callbacks that report uploaded comment pictures and whether submitting a comment succeeded (with
 * its id) or failed (with a message).
 */
package com.telvolia.youcaoping.ui.bridge.shop

import com.hannesdorfmann.mosby.mvp.MvpView
import com.telvolia.youcaoping.mode.data.shop.CommentPicInfo

interface CommitView : MvpView {
    fun onUploadOver(pic: List<CommentPicInfo>){}
    fun onCommitResultFail(msg: String){}
    fun onCommitResult(commentId: String){}
}
