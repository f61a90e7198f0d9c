/*
 * Callbacks a presenter uses to hand main-screen results to its view: navigation data, first-page
 * display state, the new-customer dialog trigger, app update outcome and badge info.
 */
package com.telvolia.youcaoping.ui.bridge

import com.hannesdorfmann.mosby.mvp.MvpView
import com.telvolia.youcaoping.mode.data.home.NavData
import com.telvolia.youcaoping.mode.data.setting.BadgeNewInfo

/**
 * Each method has an empty default body, so an implementer overrides only what it handles;
 * onBadgeInfo's isSuccess default applies only when badge is passed by name.
 */
interface MainView : MvpView {

    /***
     * 返回请求导航页数据
     */
    fun onResponseSuccess(t: List<NavData>) {

    }

    /***
     * 返回显示第一页的状态
     */
    fun onResponseDisplay(isShowShopCar: Boolean) {

    }

    /***
     * 弹出新客dialog
     */
    fun onNewCustomerDialog() {

    }

    /***
     * 返回请求app更新成功
     */
    fun onUpdateAppSuccess() {

    }

    /***
     * 返回请求app更新失败
     */
    fun onUpdateAppFail() {

    }

    /***
     * 返回获取到的红点信息
     */
    fun onBadgeInfo(isSuccess: Boolean = true, badge: BadgeNewInfo) {

    }



}
