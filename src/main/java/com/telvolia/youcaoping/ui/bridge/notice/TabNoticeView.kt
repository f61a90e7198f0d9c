/*
 * Mosby MVP view callbacks for the notice tab, each with an empty default body.
 */
package com.telvolia.youcaoping.ui.bridge.notice

import com.hannesdorfmann.mosby.mvp.MvpView

interface TabNoticeView:MvpView {

    //无消息
    fun noUnReadNum(have:Boolean=false){
    }

    fun toContentImageDetail(id: String) {
    }

    fun toContentVideoDetail(id:String){

    }

}
