/*
 * Mosby MVP view callbacks for the settings tab, covering order info, personal info and edits,
 * label aliases, assets, liked goods, unread messages and the shop-car flag. Each has an empty
 * default body, so a view overrides only the results it shows.
 */
package com.telvolia.youcaoping.ui.bridge.set

import com.hannesdorfmann.mosby.mvp.MvpView
import com.telvolia.youcaoping.mode.data.home.AssetsVoSX
import com.telvolia.youcaoping.mode.data.setting.FavorNumInfo
import com.telvolia.youcaoping.mode.data.setting.PersonInfoSet
import com.telvolia.youcaoping.mode.data.setting.SetOrderInfo
import com.telvolia.youcaoping.mode.data.setting.UserInfo
import com.telvolia.youcaoping.mode.data.setting.set.LabelInfo


interface TabSetView : MvpView {

    fun onOrderInfoSuccess(t: SetOrderInfo) {

    }

    fun onOrderInfoFail() {

    }

    fun onPersonInfoSuccess(info: UserInfo) {

    }

    fun onPersonInfoFail() {
    }

    fun onChangeInfo(isSuccess: Boolean = false, msg: String) {


    }


    fun onDissMissAge(o: PersonInfoSet) {

    }

    /**
     * Takes a read-only List here, whereas ChangeView's version takes a MutableList.
     */
    fun onLabelAlias(isSuccess:Boolean,items: List<LabelInfo>) {

    }

    fun onAssetSuccess(t: AssetsVoSX) {

    }

    fun onAssetFail() {

    }


    //喜欢商品
    fun onFavorNumSuccess(t: FavorNumInfo) {

    }

    fun onFavorNumFail() {

    }

    //无消息
    fun noUnReadNum(have: Boolean = false, unReadNum: String="0") {

    }

    /**
     * Takes num as an Int, while noUnReadNum carries the count as a String that defaults to "0".
     */
    fun onMessageState(num: Int) {

    }

    fun noIsNeedShopCar(have: Boolean = false) {

    }


}
