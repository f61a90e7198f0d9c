/*
 * Binds each after-sale product record into a list row showing the title, quantity, paid amount,
 * properties, creation time, a refund-status label and a thumbnail. Each bind first resets the
 * recycled row's visibility and clears any countdown timer stored in countDownMap for that
 * position, then fills in fresh values. The status-dependent button opens AfterSaleDetailActivity
 * for the record's id. The other button is registered as a child click, so the adapter-level child
 * click listener handles it.
 */
package com.telvolia.youcaoping.ui.adapter.shop

import android.content.Intent
import android.os.Bundle
import android.util.SparseArray
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.dravolia.adapter.QuickAdapter
import com.dravolia.adapter.QuickViewHolder
import com.dravolia.callback.OrderItemClickListener
import com.dravolia.entity.order.ProductInfoVo
import com.dravolia.entity.order.RefundType
import com.dravolia.glide.GlideLoader
import com.dravolia.glide.ImageUrlSplit
import com.dravolia.utils.ProductUtils
import com.dravolia.utils.StringUtils
import com.dravolia.utils.TimeUtils
import com.dravolia.widget.DownTimer
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.extension.gone
import com.telvolia.youcaoping.extension.visiable
import com.telvolia.youcaoping.ui.view.shop.aftersale.AfterSaleDetailActivity
import com.telvolia.youcaoping.utils.EnumUtil

class AfterSaleAdapter(layoutResId: Int, data: MutableList<ProductInfoVo>?) :
    QuickAdapter<ProductInfoVo, QuickViewHolder>(layoutResId, data)  {
    private var listener:OrderItemClickListener? = null
    /**
     * Holds countdown timers keyed by adapter position, so the timer for a row can be found and
     * stopped when that position is bound again.
     */
    val countDownMap = SparseArray<DownTimer>()
    /**
     * Nested adapter over the same record type that only loads each item's first_pic, requested at
     * width 200, into the multi-item thumbnail view.
     */
    private val multAdapter = object : QuickAdapter<ProductInfoVo, QuickViewHolder>(R.layout.adp_orders_mult_item, ArrayList()) {
        override fun convert(helper: QuickViewHolder, item: ProductInfoVo) {
            GlideLoader.getInstance().load(mContext, ImageUrlSplit.qualityWithWidth(item.first_pic, 200),  helper.getView<ImageView>(R.id.adp_mult_thumb))
        }
    }

    /**
     * Stops and forgets the timer at the given position. onFinish runs before cancel, so the
     * timer's finish handling still takes place. Removing the entry makes a later call for the
     * same position do nothing, and the call is a no-op when no timer is stored.
     */
    fun clearTimer(postion: Int){
        if (countDownMap.get(postion) != null) {
            val timer = countDownMap.get(postion)
            timer.onFinish()
            timer.cancel()
            countDownMap.remove(postion)
        }
    }

    override fun convert(helper: QuickViewHolder, item: ProductInfoVo) {
        val lLayout: LinearLayout = helper.getView(R.id.order_normal)
        val rLayout: RelativeLayout = helper.getView(R.id.rela_mult_shops)
        val shops:  TextView= helper.getView(R.id.tv_mult_shopsnum)
        // Rows are recycled, so every bind hides the multi-shop views and shows the single-product
        // layout instead of relying on whatever state the previous item left.
        shops.gone()
        rLayout.gone()
        lLayout.visiable()
        helper.setText(R.id.tv_goods_title, item.series_name)
        helper.setText(R.id.tv_goods_num, "×" + item.product_amount)
        helper.setText(R.id.real_payment_num, mContext.getString(R.string.money_tag) + StringUtils.double2Format(item?.product_part_fee))
        helper.setText(R.id.tv_goods_tag, ProductUtils.getProductProp(item?.product_prop))
        val payment: TextView = helper.getView(R.id.confirmation_payment)
            payment.text = "查看订单"
            payment.setTextColor(mContext.resources.getColor(R.color.color_FD551E))
            payment.setBackgroundResource(R.mipmap.order_item_normal)
        val dealing: TextView = helper.getView(R.id.name)
        val time: TextView = helper.getView(R.id.order_date)
        time.text = TimeUtils.getShortTime(item.create_time)
        val limitLeftTime: TextView = helper.getView(R.id.order_date_lasttime)
        limitLeftTime?.gone()
        val confirmComment: TextView = helper.getView(R.id.confirmation_comment)
        time?.visiable()
        // The status code is resolved to a RefundType. Cancelled and refused refunds share one
        // fixed closed label, while every other type shows its own enum title.
        val type = EnumUtil.getEnumByCode(item.status, RefundType::class.java)
        dealing?.text = if(type != RefundType.CANCEL_REFUND && type != RefundType.REFUSE_REFUND) EnumUtil.getEnumByCode(item.status, RefundType::class.java).title else "退款关闭"
        confirmComment?.visiable()
        // Runs before the new values are applied, so a timer left by a previous item at this
        // position cannot keep updating the recycled row.
        clearTimer(helper.adapterPosition)
        confirmComment.setTextColor(mContext.resources.getColor(R.color.color_ffffff))
        confirmComment.setBackgroundResource(R.mipmap.order_item_press)
        // The raw status string is compared here: only "AUDITED" gets the return-goods label, and
        // every other status gets the after-sale details label.
        if (item.status == "AUDITED") {
            confirmComment.text = "去退商品"
        } else {
            confirmComment.text = "售后详情"
        }
        // Opens the detail screen, passing the record id under AfterSaleDetailActivity.keyID.
        confirmComment.setOnClickListener {
            var  intent = Intent(mContext, AfterSaleDetailActivity::class.java)
            var bundle = Bundle()
            bundle.putString(AfterSaleDetailActivity.keyID,item.id)
            intent.putExtras(bundle)
            mContext.startActivity(intent)
        }
        GlideLoader.getInstance().loadRoundedCorner(mContext, ImageUrlSplit.qualityWithWidth(item.series_pic, 200), helper.getView<ImageView>(R.id.iv_goods_icon), mContext.resources.getDimension(R.dimen.dp_5).toInt())
        // Registered as a child click, so the adapter-level child click listener handles the
        // view-order button rather than this method.
        helper.addOnClickListener(R.id.confirmation_payment)
    }

    private fun getHtmlTxt(time: String): String {
        return "<font color='#3A3A3A'>剩余:</font><font color='#FD551E'>$time</font>"
    }

    fun setItemListener(listener: OrderItemClickListener) {
        this.listener = listener
    }
    /**
     * The ids are the positions themselves, so they stay stable only while the order of the list
     * does not change.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
