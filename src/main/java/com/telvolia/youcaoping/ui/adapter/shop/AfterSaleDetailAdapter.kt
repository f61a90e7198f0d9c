/*
 * Shows one after-sale detail card whose layout depends on the refund state. The init block maps
 * each RefundType type to a layout, with NEW and REFUNDING sharing the processing layout. convert
 * then dispatches on the holder's view type to one binder per state. Every binder sets the state
 * description from afterSaleType and sets the visibility of the refund-time notice, which only the
 * success state shows. Some binders also register child clicks, so the host can handle the cancel,
 * copy and logistics actions.
 */
package com.telvolia.youcaoping.ui.adapter.shop

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dravolia.entity.order.AfterSaleType
import com.dravolia.entity.order.OrderInfoVo
import com.dravolia.entity.order.RefundType
import com.dravolia.remote.GsonUtil
import com.dravolia.utils.StringUtils
import com.dravolia.utils.TimeUtils
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.mode.data.shop.aftersale.AdressInfo

import java.text.DecimalFormat

class AfterSaleDetailAdapter constructor(data: MutableList<OrderInfoVo>?) : BaseMultiItemQuickAdapter<OrderInfoVo, BaseViewHolder>( data) {


    val decimalFormat by lazy { DecimalFormat("###,###.##########") }
    /**
     * BaseMultiItemQuickAdapter picks the layout from each item's type, so every item's type must
     * match one of the types registered here.
     */
    init {
        addItemType(RefundType.REFUND_SUCCESS.type, R.layout.adp_return_success)
        addItemType(RefundType.REFUSE_REFUND.type, R.layout.adp_return_refuse)
        addItemType(RefundType.AUDITED.type, R.layout.adp_return_agree)
        addItemType(RefundType.CANCEL_REFUND.type, R.layout.adp_return_close)
        addItemType(RefundType.REFUNDING.type, R.layout.adp_return_dealing)
        addItemType(RefundType.NEW.type, R.layout.adp_return_dealing)
        addItemType(RefundType.FILL_EXP_NUM.type, R.layout.adp_return_wait_receipt)
    }

    /**
     * The branch is chosen from the view type registered in init, so a view type with no matching
     * branch leaves the card unbound.
     */
    override fun convert(helper: BaseViewHolder, item: OrderInfoVo) {
        when (helper.itemViewType) {
            RefundType.REFUND_SUCCESS.type -> success(helper, item)
            RefundType.REFUSE_REFUND.type -> refuse(helper, item)
            RefundType.AUDITED.type -> agree(helper, item)
            AfterSaleType.ReturnClose.type -> close(helper, item)
            RefundType.REFUNDING.type -> dealing(helper, item)
            RefundType.NEW.type -> dealing(helper, item)
            RefundType.FILL_EXP_NUM.type -> waitReceipt(helper, item)
        }
    }

    private fun refuse(helper: BaseViewHolder, item: OrderInfoVo) {
        helper.setText(R.id.tv_return_state, item.afterSaleType.detailDes)
        // setGone with false hides the view, which keeps the refund-time notice out of the refused
        // state.
        helper.setGone(R.id.tv_return_waternum, false)
        helper.setText(R.id.tv_refuse_reason, "商家拒绝原因："+item.productInfoVo.refuse_reason)
    }

    private fun close(helper: BaseViewHolder, item: OrderInfoVo) {
        helper.setText(R.id.tv_return_state, item.afterSaleType.detailDes)
        helper.setGone(R.id.tv_return_waternum, false)
    }
    private fun dealing(helper: BaseViewHolder, item: OrderInfoVo) {
        helper.setText(R.id.tv_return_state, item.afterSaleType.detailDes)
        helper.setGone(R.id.tv_return_waternum, false)
        // Only a child click is registered here; the adapter's child click listener carries out
        // the cancel action itself.
        helper.addOnClickListener(R.id.tv_return_cancle)
    }
    private fun waitReceipt(helper: BaseViewHolder, item: OrderInfoVo) {
        helper.setText(R.id.tv_return_state, item.afterSaleType.detailDes)
        helper.setGone(R.id.tv_return_waternum, false)
        // The express number is filled in only when productInfoVo is present.
        item?.productInfoVo?.let {
            helper.setText(R.id.tv_return_copy_num, it.exp_number)
        }
        helper.addOnClickListener(R.id.tv_return_copy)

    }
    private fun agree(helper: BaseViewHolder, item: OrderInfoVo) {
        helper.setText(R.id.tv_return_state, item.afterSaleType.detailDes)
        helper.setGone(R.id.tv_return_waternum, false)
        item?.productInfoVo?.let {
            // send_back_info holds the return address as JSON. It is parsed into AdressInfo to
            // fill in the recipient name, phone and address lines.
            val adressInfo =GsonUtil.GsonToBean(it.send_back_info, AdressInfo::class.java)
            helper.setText(R.id.tv_return_agree_name, "收货人："+adressInfo.recipient_name+" "+adressInfo.phone)
            helper.setText(R.id.tv_return_agree_adress, "收货地址："+adressInfo.address)
        }
        helper.addOnClickListener(R.id.tv_return_agree_cancle).addOnClickListener(R.id.tv_return_agree_logistics_num)

    }

    private fun success(helper: BaseViewHolder, item: OrderInfoVo) {
        helper.setText(R.id.tv_return_state, item.afterSaleType.detailDes)
        // The success layout is the only one that shows the refund-time line, which combines the
        // formatted refund_time with a fixed notice.
        helper.setGone(R.id.tv_return_waternum, true)
        helper.setText(R.id.tv_return_waternum,"${TimeUtils.UTCToDateStr(item.productInfoVo.refund_time)}系统将在1-3个工作日原路退款给您")
        item?.productInfoVo?.let {
            helper.setText(R.id.tv_return_money, getMoneyTag() +StringUtils.double2Format(it.product_part_fee))
            // A zero deduction is shown as a fixed two-decimal amount, so 0 gives "¥0.00". Any
            // other value goes through the four-decimal formatter.
            helper.setText(R.id.tv_return_coinfee, if(it.coin_part_deduction==0) getMoneyTag() +"0.00" else getMoneyTag() +StringUtils.double4Format(it.coin_part_deduction))
        }
    }

    /**
     * Currency prefix shared by the money lines of the success card.
     */
    private fun getMoneyTag(): String {
        return "¥"
    }


}
