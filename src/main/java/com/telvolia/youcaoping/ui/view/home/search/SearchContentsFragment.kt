/*
 * Shows content search results by reusing the label list fragment: the keyword is cleared during
 * refresh setup, and search-specific empty-state and footer texts are set.
 */
package com.telvolia.youcaoping.ui.view.home.search

import com.telvolia.youcaoping.ui.view.home.lable.LableItemFragment

class SearchContentsFragment : LableItemFragment() {

    override fun initRefreshState() {
        super.initRefreshState()
        // Called after the parent setup, so the reset keyword and the values below replace
        // whatever the parent assigned.
        resetKeyWord()
        emptyMsg = ""
        isHasFooter = true
        defaultLoading = false
        mMsgFoot = "没有更多结果啦"
        emptyTitle = "没有找到搜索结果\n换个关键字试一下吧"
    }

    fun resetKeyWord(word: String = "") {
        presenterLable.setKeyWord(word)
    }

    fun cleanAdapter() {
        cleanAllView()
    }

}
