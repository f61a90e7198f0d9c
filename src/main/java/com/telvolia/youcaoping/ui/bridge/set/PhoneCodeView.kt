package com.telvolia.youcaoping.ui.bridge.set

import com.hannesdorfmann.mosby.mvp.MvpView

interface PhoneCodeView : MvpView {


    fun onCodeSuccess(){

    }

    /**
     * The server sent a code; by default handled as onCodeSuccess.
     */
    fun onSendCodeSuccess() {
        onCodeSuccess()
    }

    /**
     * Only failure carries a message; success passes no data.
     */
    fun onCodeFail(msg: String) {

    }

}
