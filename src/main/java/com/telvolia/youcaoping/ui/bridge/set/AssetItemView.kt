/*
 * Mosby MVP view callbacks that pair a success and a failure method for income and expand results,
 * all empty by default.
 */
package com.telvolia.youcaoping.ui.bridge.set

import com.hannesdorfmann.mosby.mvp.MvpView
import com.telvolia.youcaoping.mode.data.setting.ExpandInfo
import com.telvolia.youcaoping.mode.data.setting.InComeInfo

interface AssetItemView : MvpView {


    //收益明细
    fun onInComeSuccess(t: InComeInfo) {

    }

    fun onInComeFail(code:Int, msg:String) {

    }

    //汇聚福地
    fun onExpandSuccess(t: ExpandInfo) {

    }

    fun onExpandFail(code:Int, msg:String) {

    }


}
