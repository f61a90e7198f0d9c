/*
 * Callbacks for an author page: whether share info was fetched, possibly null, and whether a
 * follow-state change succeeded, with its message.
 */
package com.telvolia.youcaoping.ui.bridge.home

import com.hannesdorfmann.mosby.mvp.MvpView
import com.telvolia.youcaoping.mode.data.ShareInfo

interface AuthorView : MvpView {


    /***
     * 返回分享信息状态
     */
    fun onShareInfo(isSuccess: Boolean = false, shareInfo: ShareInfo?) {

    }

    /***
     * 改变关注状态
     */
    fun onChangeInfo(isSuccess: Boolean = false,msg:String) {

    }

}
