/*
 * Holds one page of income data: page, page_size, has_next and total describe the paging, and
 * three nullable lists hold dividend, UGC and invite entries.
 */
package com.telvolia.youcaoping.mode.data.setting

import com.telvolia.youcaoping.mode.data.setting.asset.InviteIncomesInfo

class InComeInfo {

    var page: Int = 0
    var page_size: Int = 0
    var has_next: Boolean = false
    var total: Int = 0

    var dividend_list: List<ShareDetailListBean>? = null
    var ugc_income_list: List<ShareDetailListBean>? = null
    var invite_incomes: List<InviteIncomesInfo>? = null

    /**
     * Entry type shared by dividend_list and ugc_income_list; it carries both income_num and
     * income_coin_num.
     */
    class ShareDetailListBean {
        var income_num: Int = 0//金币个数

        var icon: String? = null
        var nick_name: String? = null
        var income_event = ""//侧标题
        var income_detail = ""//主标题
        var income_coin_num: Int = 0//金币个数
    }


}
