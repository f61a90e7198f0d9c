/*
 * Binds shopping-cart rows: each item is shown in one of three states chosen by series_exist and
 * product_exist, with quantity buttons and a selection toggle. Clicks change amount and
 * isSeclected directly on the item objects, then report through ShopAdapterListener so the host
 * can react. isRemoveState, set by setIsRemoveState, decides which rows can be toggled and what
 * getEnableSize counts.
 */
package com.telvolia.youcaoping.ui.adapter

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.dravolia.adapter.QuickAdapter
import com.dravolia.adapter.QuickViewHolder
import com.dravolia.glide.GlideLoader
import com.dravolia.glide.ImageUrlSplit
import com.dravolia.utils.ProductUtils
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.extension.color
import com.telvolia.youcaoping.extension.gone
import com.telvolia.youcaoping.extension.visiable
import com.telvolia.youcaoping.mode.data.shop.ShopCarItemInfo

import java.text.DecimalFormat

class ShopItemAdapter(
    layoutResId: Int,
    data: MutableList<ShopCarItemInfo>?)
    : QuickAdapter<ShopCarItemInfo, QuickViewHolder>(layoutResId,
        data) {
  private var listener: ShopAdapterListener? = null
  /**
   * Prices are shown with thousands grouping and no trailing zeros, up to ten decimals: 12345
   * gives 123.45 and then "123.45"; 1234500 gives 12345.0 and then "12,345".
   */
  val decimalFormat by lazy { (DecimalFormat("###,###.##########")) }
  /*是否处于删除状态*/
  private var isRemoveState = false

  /**
   * Every callback has an empty default body, so an implementer overrides only the events it
   * needs.
   */
  interface ShopAdapterListener {
    /**
     * 数量改变
     */
    fun onAmountChange(item: ShopCarItemInfo) {

    }

    fun onSeclectStateChange() {

    }

    fun  onReSeclect(item: ShopCarItemInfo){

    }
  }

  override fun convert(helper: QuickViewHolder, item: ShopCarItemInfo) {

    val tvShopCount = helper.getView<TextView>(R.id.tv_shop_count)
    val checkBox = helper.getView<ImageView>(R.id.iv_shop_seclet)
    val shopSku = helper.getView<TextView>(R.id.tv_shop_sku)
    val shopTitle = helper.getView<TextView>(R.id.tv_shop_title)
    val sku = helper.getView<LinearLayout>(R.id.linear_sku)
    val linearHaveShop = helper.getView<LinearLayout>(R.id.linear_have_shop)
    val linearNoShop = helper.getView<LinearLayout>(R.id.linear_no_shop)
    val linearNoProduct = helper.getView<LinearLayout>(R.id.linear_no_product)

    val position = helper.adapterPosition

    // The trailing spacer's visibility depends on whether this row is the last index of data.
    helper.setGone(R.id.shopcar_last_space, position != data.lastIndex)
    // Series missing shows the no-product panel. Series present but product missing shows the
    // no-shop panel. Both present shows the normal panel. The title is greyed in the first two
    // cases.
    if (!item.series_exist) {
      shopTitle.setTextColor(mContext.color(R.color.color_C7C7C7))
      linearNoProduct.visiable()
      linearHaveShop.gone()
      linearNoShop.gone()
    } else {
      linearNoProduct.gone()
      if (!item.product_exist) {
        shopTitle.setTextColor(mContext.color(R.color.color_C7C7C7))
        linearHaveShop.gone()
        linearNoShop.visiable()
      } else {
        shopTitle.setTextColor(mContext.color(R.color.color_333333))
        linearHaveShop.visiable()
        linearNoShop.gone()
      }
    }

    // Tapping the no-shop panel and tapping the SKU row both send the same reselect event for this
    // item.
    linearNoShop.setOnClickListener {
      listener?.onReSeclect(item)
    }

    // Saves the bound position on the item so listener code can locate it later.
    item.position = helper.adapterPosition
    GlideLoader.getInstance().load(mContext, ImageUrlSplit.qualityWithWidth(item.first_pic, 200),
        helper.getView(R.id.iv_shop_icon))
    shopTitle.text = item.series_name
    shopSku.text = ProductUtils.getProductProp(item.product_prop)
    sku.setOnClickListener {
      listener?.onReSeclect(item)
    }
    // price is divided by 100.0 before formatting, so it is handled as hundredths of the displayed
    // unit.
    helper.setText(R.id.tv_shop_price,"¥ "+decimalFormat.format(item.price/100.0))
    tvShopCount.text = item.amount.toString()
    helper.getView<ImageView>(R.id.iv_shop_subtract_sign).setOnClickListener {
      // The minus button never takes amount below 1. At 1 the tap is ignored and no callback
      // fires. The plus button has no upper limit.
      if (item.amount > 1) {
        --item.amount
        listener?.onAmountChange(item)
      }
    }
    helper.getView<ImageView>(R.id.iv_shop_add_sign).setOnClickListener {
      item.amount++
      listener?.onAmountChange(item)
    }
    checkBox.setOnClickListener {
      // In remove state any row can be toggled, including unavailable ones, so they can be marked
      // for deletion. Otherwise only rows whose series and product both exist respond.
      if (isRemoveState) {
        item.isSeclected = !item.isSeclected
        changeItem(
            helper.adapterPosition, item)
      } else {
        if (item.series_exist && item.product_exist) {
          item.isSeclected = !item.isSeclected

          changeItem(
              helper.adapterPosition, item)
        }
      }
    }
    // The icon follows isSeclected. changeItem's notifyItemChanged rebinds the row, and that is
    // how this refreshes after a tap.
    if (item.isSeclected) {
      checkBox.setImageResource(R.mipmap.icon_order_press)
    } else {
      checkBox.setImageResource(R.mipmap.icon_order_normal)
    }
    helper.addOnClickListener(R.id.iv_shop_icon).addOnClickListener(R.id.tv_shop_title)
    helper.addOnLongClickListener(R.id.iv_shop_icon).addOnLongClickListener(R.id.iv_shop_icon).addOnLongClickListener(
        R.id.linear_sku).addOnLongClickListener(R.id.linear_no_shop)
        .addOnLongClickListener(R.id.linear_no_product)

  }

  private fun removeItem(position: Int, item: ShopCarItemInfo) {
    data.removeAt(position)
  }

  private fun changeItem(position: Int, item: ShopCarItemInfo) {
    // Passes the item as the change payload, then tells the listener so it can recount selections.
    notifyItemChanged(position, item)
    listener?.onSeclectStateChange()
  }

  fun setShopAdapterListener(listener: ShopAdapterListener) {
    this.listener = listener
  }

  /**
   * In remove state this counts selected rows. Otherwise it counts available rows, selected or
   * not. Example: three rows, one missing its product and two selected, give 2 in either mode only
   * when the selected ones match the available ones.
   */
  fun getEnableSize(): Int {
    return if (isRemoveState) {
      data.filter { shopCarItemInfo ->
        shopCarItemInfo.isSeclected
      }.size
    } else {
      data.filter { shopCarItemInfo ->
        shopCarItemInfo.product_exist&&shopCarItemInfo.series_exist
      }.size
    }
  }

  /**
   * No rows are rebound here. The click lambdas read isRemoveState at tap time, so the new mode
   * applies to the next tap at once.
   */
  fun setIsRemoveState(isRemoveState: Boolean) {
    this.isRemoveState = isRemoveState
  }
}
