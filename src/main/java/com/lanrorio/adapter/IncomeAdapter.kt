/*
 * Binds each self-income entry to a row, showing its description in tv_title and its income,
 * prefixed with the money tag, in tv_price.
 */
package com.lanrorio.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dravolia.R
import com.dravolia.utils.StringUtils
import com.telvolia.youcaoping.mode.data.setting.asset.IncomeDetailVo

class IncomeAdapter(layoutResId: Int, data: java.util.ArrayList<IncomeDetailVo.DataBean.SelfIncomeListBean>?) :
        BaseQuickAdapter<IncomeDetailVo.DataBean.SelfIncomeListBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: IncomeDetailVo.DataBean.SelfIncomeListBean) {
        helper.setText(R.id.tv_title, item.description)
        var income_num = item.income_coin_num.toFloat() / 10000
        helper.setText(R.id.tv_price, mContext.getString(com.telvolia.youcaoping.R.string.money_tag) + income_num)
        // This second setText replaces the text set just above, for example 2.5 from 25000 /
        // 10000, so tv_price ends up showing the money tag plus assetsFormatStr(income_coin_num).
        helper.setText(R.id.tv_price, mContext.getString(com.telvolia.youcaoping.R.string.money_tag) + StringUtils.assetsFormatStr(item.income_coin_num))
    }
}
