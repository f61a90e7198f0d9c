/*
 * Mosby MVP view callbacks for loading and changing personal info and label aliases, each empty by
 * default.
 */
package com.telvolia.youcaoping.ui.bridge.set

import com.hannesdorfmann.mosby.mvp.MvpView
import com.telvolia.youcaoping.mode.data.setting.PersonInfoSet
import com.telvolia.youcaoping.mode.data.setting.UserInfo
import com.telvolia.youcaoping.mode.data.setting.set.LabelInfo

interface ChangeView : MvpView {

    fun onPersonInfoSuccess(info: UserInfo) {

    }

    fun onPersonInfoFail() {
    }

    /**
     * isSuccess defaults to false, so a call passing only msg reports failure.
     */
    fun onChangeInfo(isSuccess: Boolean = false, msg: String) {


    }

    fun onDissMissAge(o: PersonInfoSet) {

    }

    fun onLabelAlias(isSuccess:Boolean,items: MutableList<LabelInfo>) {

    }


}
