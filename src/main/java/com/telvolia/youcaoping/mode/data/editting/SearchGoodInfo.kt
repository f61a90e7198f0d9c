/*
 * Serializable record for one searched product; every field has a default, so the no-argument
 * constructor yields an empty record.
 */
package com.telvolia.youcaoping.mode.data.editting

import java.io.Serializable

/**
 * 文件名称：SearchGoodInfo.kt
 */
class SearchGoodInfo : Serializable{
    var title = ""//标题
    var pict_url = ""//图片
    var zk_final_price=""//折后价格
    var item_url = ""//商品详情页
    var volume = 0
    var isCheck = false
    var nick = ""
    /**
     * Sets only the title and image URL; the other fields keep their defaults.
     */
    constructor(title: String, pict_url: String) {
        this.title = title
        this.pict_url = pict_url
    }
    constructor() {}
}
