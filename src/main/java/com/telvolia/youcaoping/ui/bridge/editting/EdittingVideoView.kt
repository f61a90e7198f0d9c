/*
 * Upload callbacks for the video-editing screen: a failure with an optional message, success, or
 * an error carrying an UploadState and a possibly null UploadFileState.
 */
package com.telvolia.youcaoping.ui.bridge.editting

import com.hannesdorfmann.mosby.mvp.MvpView
import com.telvolia.youcaoping.helper.listener.UploadState
import com.telvolia.youcaoping.mode.data.shop.UploadFileState

/**
 * Same method set as EdittingView, each with an empty default body.
 */
interface EdittingVideoView : MvpView {

    /***
     * 上传视频失败
     */
    fun onUploadFail(msg: String = "") {

    }

    /***
     * 上传视频成功
     */
    fun onUploadSuccess() {

    }

    /***
     * 上传视频出错
     */
    fun onUploadError(state: UploadState, info: UploadFileState?) {

    }

}
