/*
 * Has the same shape as ExpandInfo, but its entries carry only coin counts and a description, with
 * no title or time.
 */
package com.telvolia.youcaoping.mode.data.setting

/**
 * 文件名称：ExpandInfos.kt
 */
class ExpandInfos {

    var consum_detail_list: List<ConsumDetailListBean>? = null
    var self_income_list: List<ConsumDetailListBean>? = null


    class ConsumDetailListBean {
        var consum_coin_num: Int = 0
        var description: String? = null

        var income_coin_num: Int = 0
    }
}
