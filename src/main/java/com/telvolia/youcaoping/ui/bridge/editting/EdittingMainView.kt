/*
 * Callbacks telling the editing home screen how unique development-number verification went,
 * whether phone binding and agreement are done, whether the edit-center config loaded and whether
 * the GIF badge shows.
 */
package com.telvolia.youcaoping.ui.bridge.editting

import com.hannesdorfmann.mosby.mvp.MvpView
import com.telvolia.youcaoping.mode.data.editting.EditConfigCenter

/**
 * Success and failure arrive on separate methods with empty defaults, so a view may handle one and
 * ignore the other.
 */
interface EdittingMainView : MvpView {

    /***
     * 唯一发展号验证和权限
     */
    fun onCodeIsSure() {

    }

    /***
     * 唯一发展号验证成功
     */
    fun onCodeSuccess() {

    }

    /***
     * 唯一发展号验证不成功
     */
    fun onCodeFail(msg: String) {

    }

    /***
     * 成功绑定手机号并且同意协议
     */
    fun onBindedPhoneAndAgree() {

    }

    /***
     * 获取到剪辑中心配置成功
     */
    fun onGetConfigSuccess(info: EditConfigCenter) {

    }

    /***
     * 获取到剪辑中心配置失败
     */
    fun onGetConfigFail(msg:String = "") {

    }

    /***
     * 是否显示gif
     */
    fun onBadgeRight(canUse:Boolean) {

    }

}
