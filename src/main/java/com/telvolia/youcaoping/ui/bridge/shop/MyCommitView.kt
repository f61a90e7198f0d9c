/*
 * Callbacks that deliver a user's comment or a failure code and message, plus an upvote outcome.
 */
package com.telvolia.youcaoping.ui.bridge.shop

import com.hannesdorfmann.mosby.mvp.MvpView
import com.telvolia.youcaoping.mode.data.shop.ShopCommentItem

interface MyCommitView :MvpView {
    /**
     * The item is nullable, so a success may carry no comment.
     */
    fun  onGetUserCommentSuccess(info : ShopCommentItem?){}
    fun  onGetUserCommentFail(code:Int,msg:String){}
    fun onUpvoteResutlt(isSuccess: Boolean){}
}
