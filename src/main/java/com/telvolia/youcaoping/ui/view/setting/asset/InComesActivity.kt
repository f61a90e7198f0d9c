/*
 * Shows a refreshable list of income rows of one of two kinds, chosen by an int extra stored under
 * keyIncomeType. createPresenter stores the presenter, and initData then reads the extra and
 * passes the kind to it, so initData must run after createPresenter. After that the kind only
 * steers display: afterViewInit picks the header title, and initAdpItemView fills one of two view
 * blocks in the shared row layout.
 */
package com.telvolia.youcaoping.ui.view.setting.asset

import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dravolia.adapter.QuickAdapter
import com.dravolia.adapter.QuickViewHolder
import com.dravolia.glide.GlideLoader
import com.dravolia.utils.StringUtils
import com.dravolia.widget.StateView
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.extension.setViewClick
import com.telvolia.youcaoping.mode.data.setting.asset.InComeItemInfo
import com.telvolia.youcaoping.ui.base.RefreshBaseActivity
import com.telvolia.youcaoping.ui.bridge.set.InComesView
import com.telvolia.youcaoping.ui.presenter.set.InComesPresenter

/**
 * Lists one of two income kinds, picked by the keyIncomeType extra. The title and the per-row
 * views both switch on inComeType.
 */
class InComesActivity : RefreshBaseActivity<InComesView, InComeItemInfo>(), InComesView, View.OnClickListener, StateView.OnEmptyMoreOnclck {


    /**
     * Lateinit, assigned only in createPresenter; initData reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var inComePresenter: InComesPresenter


    override fun OnEmptyMoreOnclck() {

    }

    /**
     * Starts at 1 (contentInCome) and keeps it when the intent has no extras at all, but a bundle
     * without the key gives ShareInCome (0) instead.
     */
    private var inComeType = 1

    override fun createPresenter(): InComesPresenter {
        inComePresenter = InComesPresenter(this)
        return inComePresenter
    }

    override fun initData() {
        intent.extras?.let {
            inComeType = it.getInt(keyIncomeType, ShareInCome)
        }
        // The kind is sent even when no extras arrived, so the presenter always receives the
        // current value.
        inComePresenter.setIncomeType(inComeType)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_incomes
    }


    override fun afterViewInit() {
        super.afterViewInit()
        // Only ShareInCome gets the first title; every other value, including unknown ones, gets
        // the second.
        findViewById<TextView>(R.id.tv_top_title).text = if (inComeType == ShareInCome) "分红收益" else "作品奖励"
        setViewClick(this, this, findViewById<ImageView>(R.id.iv_top_back))
    }

    override fun initRefreshState() {
        // The adapter flag is off and the footer is on, using the no-more text; the empty state
        // uses the coupon image with grey description text and reports taps to this activity.
        isHasAdapter = false
        isHasFooter = true
        mMsgFoot = getString(R.string.txt_foot_nomore)
        emptyRouce = R.mipmap.empty_coupon
        setEmptyDesColor(resources.getColor(R.color.color_999999))
        seOnEmptyMoreOnClick(this)
    }

    override fun onClick(v: View?) {
        v?.let {
            when (v) {
                // The back view is found again on each click and compared to v; only that view
                // finishes the activity.
                findViewById<ImageView>(R.id.iv_top_back) -> {
                    finishActi(this@InComesActivity)
                }
            }
        }
    }

    override fun getAdapter(): QuickAdapter<InComeItemInfo, QuickViewHolder> {
        TODO("not implemented")
    }


    override fun initAdpItemLayout(): Int {
        return R.layout.adp_income_base
    }

    override fun initAdpItemView(helper: QuickViewHolder, item: InComeItemInfo?) {
        // A null item leaves the recycled row exactly as it was last bound.
        item?.apply {
            // Both row variants sit in one item layout, and only the block matching inComeType is
            // made visible. Any type other than contentInCome fills the share views.
            helper.setVisible(R.id.rela_content_income, inComeType == contentInCome)
            helper.setVisible(R.id.rela_shareread_income, inComeType == ShareInCome)
            if (inComeType == contentInCome) {
                helper.setText(com.dravolia.R.id.tv_order_time, income_detail)
                helper.setText(R.id.tv_title, income_event)
                // The amount is prefixed with "+ " and the money tag. Html.fromHtml parses the
                // whole string, so any markup in the tag or the formatted value would be
                // interpreted.
                helper.setText(R.id.tv_price, Html.fromHtml("+ ${getString(R.string.money_tag)}${StringUtils.assetsFormatStr(income_num)}"))
            } else {
                // The share row reads icon, nick_name and income_coin_num, while the content row
                // reads income_detail, income_event and income_num.
                GlideLoader.getInstance().load(this@InComesActivity, icon, helper.getView<View>(R.id.user_img_dividen) as ImageView)
                helper.setText(R.id.tv_title_dividen, nick_name)
                // The inline font tag colours only the fixed prefix. The amount after it keeps the
                // TextView's own colour.
                helper.setText(R.id.tv_price_dividen, Html.fromHtml("<font color='#3A3A3A'>累计:</font> +${getString(R.string.money_tag)}${StringUtils.assetsFormatStr(income_coin_num)}"))

            }
        }
    }


    override fun onAdpItemClick(info: InComeItemInfo) {

    }


    companion object {
        //0 : 分红收益， 1： 原创文章奖励
        val keyIncomeType = "key"

        val ShareInCome = 0
        val contentInCome = 1
    }

}
