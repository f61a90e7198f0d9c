/*
 * Fills an inflated after-sale card from one AfterSaleDetail: product picture, name, a spec tag
 * with quantity, refund reason, refund amount, returned asset, application time and refund number.
 * Both constructors call initView, so the root view exists before bindData runs. bindData keeps no
 * state of its own and only writes into the child views, so calling it again with another detail
 * simply overwrites every field.
 */
package com.telvolia.youcaoping.weight.shop

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.dravolia.entity.order.AfterSaleDetail
import com.dravolia.glide.GlideLoader
import com.dravolia.glide.ImageUrlSplit
import com.dravolia.utils.StringUtils
import com.dravolia.utils.TimeUtils
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.weight.detail.RelativeInterceptView

class AfterSaleShopView : RelativeInterceptView {

    private lateinit var mRootView: View
    private var listener: View.OnClickListener? = null

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    private fun initView() {
        mRootView = LayoutInflater.from(context).inflate(R.layout.view_aftersale_shop, this, true)
    }

    @SuppressLint("SetTextI18n")
    fun bindData(info: AfterSaleDetail) {
        // Passes the series picture and 200 through ImageUrlSplit.qualityWithWidth, then loads the
        // resulting URL into the icon view.
        GlideLoader.getInstance().load(mRootView.context, ImageUrlSplit.qualityWithWidth(info.series_pic,200),
                mRootView.findViewById(R.id.return_goods_icon))

        mRootView.findViewById<TextView>(R.id.return_goods_title).text = info.series_name

        // product_prop is either a single "name:value" pair or pairs joined by "&"; every pair
        // needs a non-empty value after ":", because a trailing empty piece is dropped and
        // itemNode[1] or specs[1] would then be out of range.
        if (!info.product_prop.contains("&")) {
            val specs  = info.product_prop.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            // For example, "颜色:红" with amount 2 gives the tag "红x 2".
            mRootView.findViewById<TextView>(R.id.return_goods_tag).text = "${specs[1]}x ${info.product_amount}"
        } else {
            val specs = info.product_prop.split("&".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            var tag = ""
            for (spec in specs) {
                val itemNode = spec.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                // Each value gets a leading space, so "颜色:红&尺码:L" with amount 2 gives " 红 Lx 2".
                tag =  tag + " "+itemNode[1]
            }
            mRootView.findViewById<TextView>(R.id.return_goods_tag).text = "${tag}x ${info.product_amount}"
        }

        mRootView.findViewById<TextView>(R.id.return_shop_reason).text = "退款原因：${info.refund_reason}"

        mRootView.findViewById<TextView>(R.id.return_shop_money).text ="退款金额：${getMoneyTag()}${ StringUtils.double2Format(info.product_part_fee)}"

        // A zero deduction shows a fixed "0.00"; any other value is formatted by
        // StringUtils.double4Format, while the refund amount above uses double2Format.
        mRootView.findViewById<TextView>(R.id.return_shop_asset).text  = if(info.coin_part_deduction==0) "退还资产：${getMoneyTag()}0.00" else "退还资产：${getMoneyTag()}${StringUtils.double4Format(info.coin_part_deduction)}"
        mRootView.findViewById<TextView>(R.id.return_shop_date).text = "申请时间：${TimeUtils.UTCToDateStr(info.create_time)}"

        mRootView.findViewById<TextView>(R.id.return_shop_num).text = "退款编号：${info.id}"
    }


    fun setOnclickView(istener: View.OnClickListener) {
        listener = istener
    }

    /**
     * Shared currency prefix for the amount and asset lines.
     */
    private fun getMoneyTag(): String {
        return "¥ "
    }


}
