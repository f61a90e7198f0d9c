/*
 * A list-result view of ShopCommentItem rows that also reports whether an upvote succeeded.
 */
package com.telvolia.youcaoping.ui.bridge.shop

import com.dravolia.common.mvp.ResultFlowsView
import com.telvolia.youcaoping.mode.data.shop.ShopCommentItem

interface  ShopCommentView : ResultFlowsView<ShopCommentItem>  {
    fun onUpvoteResutlt(isSuccess: Boolean){}
}
