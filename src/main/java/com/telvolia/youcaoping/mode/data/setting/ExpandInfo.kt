/*
 * Holds two lists of coin records, spending and self income, which share one entry type; both
 * lists are null until assigned.
 */
package com.telvolia.youcaoping.mode.data.setting

/**
 * 文件名称：ExpandInfo.kt
 */
class ExpandInfo {

    var consum_detail_list: List<ConsumDetailListBean>? = null
    var self_income_list: List<ConsumDetailListBean>? = null


    class ConsumDetailListBean {
        var title = ""
        var consum_coin_num: Int = 0//消费金币
        var description: String? = null
        var time=""
        var income_coin_num: Int = 0
    }
}
