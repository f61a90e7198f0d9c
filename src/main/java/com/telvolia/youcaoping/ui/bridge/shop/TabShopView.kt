/*
 * Callbacks for loading ShopCarItems, updating one ShopCarItemInfo and deleting entries by id,
 * each with a success and a failure path.
 */
package com.telvolia.youcaoping.ui.bridge.shop

import com.hannesdorfmann.mosby.mvp.MvpView
import com.telvolia.youcaoping.mode.data.shop.ShopCarItemInfo
import com.telvolia.youcaoping.mode.data.shop.ShopCarItems

interface TabShopView:MvpView{
    fun onBuyCarsSuccess(shops: ShopCarItems){}
    fun onBuyCarsFail(code:Int,msg:String){}
    /**
     * needRefresh is false when the caller leaves it out.
     */
    fun onUpdateShopSuccess(info: ShopCarItemInfo,needRefresh:Boolean =false){}
    fun onUpdateShopFail(){}
    fun onDeleteSuccess(ids: MutableList<String>){}
    fun onDeleteFail(){}
}
