/*
 * Binds each share-detail entry to a list row. The icon loads into iv_head through GlideLoader,
 * the nick name goes to tv_title, and tv_price gets HTML text: a colored label, then a plus sign,
 * the money tag and income_coin_num formatted by StringUtils.assetsFormatStr.
 */
package com.lanrorio.adapter

import android.text.Html
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dravolia.R
import com.dravolia.glide.GlideLoader
import com.dravolia.utils.StringUtils
import com.telvolia.youcaoping.mode.data.setting.asset.ShareDetailVo

class DividendAdapter(layoutResId: Int, data: java.util.ArrayList<ShareDetailVo.DataBean.ShareDetailListBean>?) :
        BaseQuickAdapter<ShareDetailVo.DataBean.ShareDetailListBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: ShareDetailVo.DataBean.ShareDetailListBean) {
        GlideLoader.getInstance().load(mContext, item.icon, helper.getView<View>(R.id.iv_head) as ImageView)
        helper.setText(R.id.tv_title, item.nick_name)
        // Html.fromHtml turns the font tag into styling, so only the label is drawn in #3A3A3A;
        // the plus sign, tag and amount keep the view's own color.
        helper.setText(R.id.tv_price, Html.fromHtml("<font color=\'#3A3A3A'>累计:</font> +" +mContext.getString(com.telvolia.youcaoping.R.string.money_tag) + StringUtils.assetsFormatStr(item.income_coin_num)))
    }
}
