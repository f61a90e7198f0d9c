/*
 * Response shape for ApiAssets invite-income call: a paged data block (page, page_size, total,
 * has_next) plus a common result and a dividend list of each friend's icon, nickname and coins.
 */
package com.telvolia.youcaoping.mode.data.setting.asset

import com.dravolia.entity.common.BaseInfoVo
import com.dravolia.entity.common.CommonResult

class ShareDetailVo : BaseInfoVo() {

    var data: DataBean? = null

    class DataBean {

        var common: CommonResult? = null
        var page: Int = 0
        var total: Int = 0
        var page_size: Int = 0
        var has_next: Boolean = false
        var dividend_list: List<ShareDetailListBean>? = null

        class ShareDetailListBean {

            var icon: String? = null
            var nick_name: String? = null
            var income_coin_num: Int = 0
        }
    }
}
