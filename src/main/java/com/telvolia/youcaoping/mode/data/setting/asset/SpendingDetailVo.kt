/*
 * Response shape for ApiAssets consumption list: an optional data block carrying a common result
 * plus entries pairing spent coins with a description.
 */
package com.telvolia.youcaoping.mode.data.setting.asset

import com.dravolia.entity.common.BaseInfoVo
import com.dravolia.entity.common.CommonResult

class SpendingDetailVo : BaseInfoVo() {

    var data: DataBean? = null

    class DataBean {

        var common: CommonResult? = null
        var consum_detail_list: List<ConsumDetailListBean>? = null

        class ConsumDetailListBean {

            var consum_coin_num: Int = 0
            var description: String? = null
        }
    }
}
