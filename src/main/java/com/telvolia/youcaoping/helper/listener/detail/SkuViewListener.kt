package com.telvolia.youcaoping.helper.listener.detail

/**
 * 文件名称：SkuViewListener.kt
 * 类的作用：sku商品详情
 */
interface SkuViewListener {

    /**
     * 隐藏view
     */
    fun dissView(){}

    /**
     * 隐藏所有Sku view
     */
    fun dissAllView(){}
}
