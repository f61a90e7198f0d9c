/*
 * Callbacks through which a presenter reports content deletion, content loading and share-info
 * download outcomes to an editing-area detail screen.
 */
package com.telvolia.youcaoping.ui.bridge.editting

import com.hannesdorfmann.mosby.mvp.MvpView
import com.telvolia.youcaoping.mode.data.ShareInfo
import com.telvolia.youcaoping.mode.data.editting.ContentInfo

/**
 * Empty default bodies make every override optional; onShareInfo's isSuccess default takes effect
 * only when shareInfo is passed by name, and shareInfo may be null.
 */
interface ContentDetailView : MvpView {

    /***
     * 删除成功
     */
    fun onDeleteContentSuccess() {

    }

    /***
     * 删除失败
     */
    fun onDeleteContentFail(msg:String) {

    }

    /***
     * 请求成功
     */
    fun onRequestSuccess(info: ContentInfo) {

    }

    /***
     * 请求失败
     */
    fun onRequestFail(msg:String = "") {

    }

    /***
     * 下载分享信息
     */
    fun onShareInfo(isSuccess: Boolean = false, shareInfo: ShareInfo?) {

    }

}
