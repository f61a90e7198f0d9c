/*
 * Renders one coupon per row in one of four display modes chosen by setCouponType. The mode sets
 * the background, the selection checkbox and the status label. Separately, the coupon's
 * coupon_type string decides the rule text and whether the amount is shown as money or as a
 * discount. The mode must be set before binding; with none set, the mode-dependent views are left
 * untouched.
 */
package com.telvolia.youcaoping.ui.adapter

import android.annotation.SuppressLint
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dravolia.adapter.QuickAdapter
import com.dravolia.adapter.QuickViewHolder
import com.dravolia.utils.StringUtils
import com.dravolia.utils.TimeUtils
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.extension.gone
import com.telvolia.youcaoping.extension.visiable
import com.telvolia.youcaoping.mode.data.setting.coupon.CouponItemInfo
import java.text.DecimalFormat

class CouponItemAdapter(layoutResId: Int, data: MutableList<CouponItemInfo>?) : QuickAdapter<CouponItemInfo, QuickViewHolder>(layoutResId, data) {

    /*当前是否是使用优惠券状态*/
    private var isUseCouponState = false
    /*" 历史优惠券 优惠券 可用优惠券 不可用优惠券"*/
    private var couponType: CouponType? = null



    @SuppressLint("SetTextI18n")
    override fun convert(helper: QuickViewHolder, item: CouponItemInfo) {
        val rootLinear = helper.getView<LinearLayout>(R.id.adp_cp_root)
        val stateTv = helper.getView<TextView>(R.id.adp_cp_discount_state)
        val moneyTag = helper.getView<TextView>(R.id.adp_cp_discount_money)
        val checkBox = helper.getView<ImageView>(R.id.adp_cp_discount_isuse)
        val rule = helper.getView<TextView>(R.id.adp_cp_discount_rule)
        val discount = helper.getView<TextView>(R.id.adp_cp_discount)
        val zheTag = helper.getView<TextView>(R.id.adp_cp_discount_zhe)

        // The mode applies to the whole list, not to each item. Only CanUseCoupon shows the
        // checkbox, and only Coupons and History show the status label.
        when (couponType) {
            CouponType.CanUseCoupon -> {
                checkBox.visiable()
                stateTv.gone()
                rootLinear.background = mContext.resources.getDrawable(R.mipmap.bg_item_coupon_enable)
            }
            CouponType.NotUseCoupon -> {
                checkBox.gone()
                stateTv.gone()
                rootLinear.background = mContext.resources.getDrawable(R.mipmap.bg_item_coupon_not_enable)
            }
            CouponType.Coupons -> {
                checkBox.gone()
                rootLinear.background = mContext.resources.getDrawable(R.mipmap.bg_item_coupon_enable)
                stateTv.visiable()
                stateTv.text = "立即使用"
                stateTv.setTextColor(mContext.resources.getColor(R.color.color_F4967F))
            }
            CouponType.History -> {
                checkBox.gone()
                rootLinear.background = mContext.resources.getDrawable(R.mipmap.bg_item_coupon_not_enable)
                stateTv.visiable()
                // In History mode, isUsable() true gives "已使用" and false gives "已过期".
                stateTv.text = if (item.isUsable()) "已使用" else "已过期"
                stateTv.setTextColor(mContext.resources.getColor(R.color.color_cccccc))
            }
            null -> {}
        }

        // The bound row index is stored on the item so that code holding the item can locate its
        // row.
        item.position = helper.adapterPosition
        helper.setText(R.id.adp_cp_title, item.coupon_name)

        // "CASH" means no threshold and shows money as an amount. "FULL_REDUCTION" shows
        // limited_amount as the spend threshold. Any other value, null included, is treated as a
        // discount: assetsDiacount formats money, the zhe tag replaces the money tag, and
        // limited_amount becomes the maximum deduction.
        when (item.coupon_type) {
            "CASH" -> {
                rule.text = "无门槛"
                moneyTag.visiable()
                zheTag.gone()
                discount.text = StringUtils.moneyFormat(item.money)
            }
            "FULL_REDUCTION" -> {
                rule.text = "满${StringUtils.moneyFormat(item.limited_amount)}元可用"
                moneyTag.visiable()
                discount.text = StringUtils.moneyFormat(item.money)
                moneyTag.visiable()
                zheTag.gone()
            }
            else -> {
                rule.text = "最高可抵${StringUtils.moneyFormat(item.limited_amount)}元"
                moneyTag.gone()
                zheTag.visiable()
                discount.text = StringUtils.assetsDiacount(item.money)
            }
        }

        // expire_time is converted by TimeUtils.UTCToDataY before being shown as the expiry date.
        helper.setText(R.id.adp_cp_discount_date, "有效期至: ${TimeUtils.UTCToDataY(item.expire_time)}")
        /*判断CheckBox 的状态*/
        if (item.isSeclected) {
            // The icon mirrors item.isSeclected. Toggling that flag has an effect only once the
            // row is bound again.
            checkBox.setImageResource(R.mipmap.ic_coupon_use)
        } else {
            checkBox.setImageResource(R.mipmap.ic_coupon_not_use)
        }
        // The status label, the checkbox and the whole row each report through the adapter's
        // child-click listener.
        helper.addOnClickListener(R.id.adp_cp_discount_state)
                .addOnClickListener(R.id.adp_cp_discount_isuse)
                .addOnClickListener(R.id.adp_cp_root)
    }

    /*设置优惠券是否可选的状态*/
    fun setCouponType(couponType: CouponType) {
        this.couponType = couponType
    }

    /**
     * Each constant corresponds to one branch of the couponType switch in convert.
     */
    enum class CouponType {
        History, Coupons, CanUseCoupon, NotUseCoupon
    }

    /**
     * Created on first access. The pattern groups by thousands and keeps up to ten fraction
     * digits, so 1234567.5 formats as "1,234,567.5".
     */
    val decimalFormat: DecimalFormat by lazy {
        DecimalFormat("###,###.##########")
    }

}
