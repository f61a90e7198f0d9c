package com.telvolia.youcaoping.helper.listener.detail

import com.dravolia.entity.goods.SeriesVoTag

/**
 * 文件名称：DetailViewListener.kt
 * 类的作用： 针对于购买 加车 弹框的时候 产品被点击的 功能  存入 sku
 */
interface DetailViewListener {


    /**
     * All callbacks default to no-ops, so implementing classes override only what they handle.
     */
    fun onUpvote( contentId : String, isUpvote : Boolean, upvote_type : String){

    }

    /**
     * 点击了购买 其中一个
     */
    fun onProducted(protecteds: MutableList<SeriesVoTag>, isShow : Boolean = false){

    }


    /**
     * 去评测的时候 点击了某一个 产品
     */
    fun onProductedComment(id: String){}
    /**
     * 直接购买产品 点击了第几个
     */
    fun onProductBuying(productID: String){}
}
