package com.telvolia.youcaoping.ui.presenter.set

import com.dravolia.remote.Lemon.Lemon
import com.dravolia.remote.Lemon.listener.OnRequestNullListener
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.telvolia.youcaoping.ui.bridge.set.PhoneCodeView

/**
 * Phone binding in two steps: getSendPhoneCode asks the server to text a code to the number,
 * getPhoneCode binds the number with that code. Both report a failure through onCodeFail; a sent
 * code goes to onSendCodeSuccess, a bound number to onCodeSuccess.
 */
class PhoneCodePresenter : MvpBasePresenter<PhoneCodeView>() {

    fun getSendPhoneCode(phone: String) {
        Lemon.post().api("api/sso/app-bind-phone/sendsms")
                .parame(hashMapOf<String, Any>(Pair("phone", phone)))
                .build()
                .requestOnlyState(object : OnRequestNullListener {
                    override fun onSuccess() {
                        view?.onSendCodeSuccess()
                    }

                    override fun onFailure(errorCode: Int, message: String?) {
                        view?.onCodeFail(message ?: "")
                    }
                })
    }

    fun getPhoneCode(phone: String, code: String) {
        Lemon.post().api("api/sso/app-bind-phone/bind")
                .parame(hashMapOf<String, Any>(Pair("phone", phone), Pair("code", code)))
                .build()
                .requestOnlyState(object : OnRequestNullListener {
                    override fun onSuccess() {
                        view?.onCodeSuccess()
                    }

                    override fun onFailure(errorCode: Int, message: String?) {
                        view?.onCodeFail(message ?: "")
                    }
                })
    }
}
