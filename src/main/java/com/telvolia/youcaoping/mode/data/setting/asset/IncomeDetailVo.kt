/*
 * Response shape for ApiAssets income list: an optional data block carrying a common result plus
 * entries pairing a description with earned coins.
 */
package com.telvolia.youcaoping.mode.data.setting.asset

import com.dravolia.entity.common.BaseInfoVo
import com.dravolia.entity.common.CommonResult

class IncomeDetailVo : BaseInfoVo() {

    var data: DataBean? = null

    class DataBean {

        var common: CommonResult? = null
        var self_income_list: List<SelfIncomeListBean>? = null

        class SelfIncomeListBean {

            var description: String? = null
            var income_coin_num: Int = 0
        }
    }
}
