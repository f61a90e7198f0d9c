/*
 * Product callbacks; both methods do nothing by default, so implementers override selectively.
 */
package com.telvolia.youcaoping.helper.listener.detail

/**
 * 文件名称：ProductListener.kt
 */
interface ProductListener {

    /**
     * 商品被点击  商品的id
     */
    fun onProductBuying(productID: String){}

    fun dissView(){

    }
}
