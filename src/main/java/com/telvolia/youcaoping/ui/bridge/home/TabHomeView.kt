/*
 * Callbacks giving the home tab its navigation data, or a failure message with an integer state,
 * both with empty default bodies.
 */
package com.telvolia.youcaoping.ui.bridge.home

import com.hannesdorfmann.mosby.mvp.MvpView
import com.telvolia.youcaoping.mode.data.home.NavData

interface TabHomeView : MvpView {

    /***
     * 返回请求导航页数据
     */
    fun onResponseSuccess(t: List<NavData>) {

    }

    /***
     * 返回请求导航页失败
     */
    fun onResponseFail(msg: String,state:Int) {

    }

}
