/*
 * Mosby MVP view for collection results; both callbacks are abstract, so every implementer must
 * define them.
 */
package com.telvolia.youcaoping.ui.bridge.set

import com.hannesdorfmann.mosby.mvp.MvpView
import com.telvolia.youcaoping.mode.data.setting.CollectionInfo

interface CollectionItemView:MvpView {


    fun onDiscountSuccess(t: List<CollectionInfo>)

    fun onDiscountFail(code: Int, msg: String)


}
