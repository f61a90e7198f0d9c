/*
 * Builds the view for one slide in a product slider by inflating an item layout and loading a
 * thumbnail through GlideLoader. It fills the title, sold count and formatted price from fields
 * held by the base slider. The buy button passes the content ID to the slider click listener, and
 * bindClickEvent wires the remaining taps on the item.
 */
package com.dravolia.widget.productslide

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dravolia.R
import com.dravolia.glide.GlideLoader
import com.dravolia.glide.ImageUrlSplit

class ProductSliderItemView(context: Context) : BaseSliderView(context) {
    @SuppressLint("SetTextI18n")
    override fun getView(): View {
        // With a null parent, the layout_ attributes on the layout's root element are ignored
        // during inflation.
        val v = LayoutInflater.from(context).inflate(R.layout.adp_product_item, null)
        val target = v.findViewById<View>(R.id.adp_iv_productthumb) as ImageView
        GlideLoader.getInstance().load(mContext, ImageUrlSplit.qualityWithWidth(url, 120), target)
        val title: TextView = v.findViewById(R.id.adp_tv_producttitle)
        title.setText(description)
        val sellNums: TextView = v.findViewById(R.id.adp_tv_sell_num)
        sellNums.setText("已售 ${getmSellNums()}件")
        val price: TextView = v.findViewById(R.id.adp_tv_produc_price)
        // price is stored in cents
        val strPrice: String = decimalFormat.format((getmPrice().toDouble() / 100.0))
        price.setText(context.resources.getString(R.string.money_tag) + " " + strPrice)
        val adpProductBuying: TextView = v.findViewById(R.id.adp_tv_product_buying)
        adpProductBuying.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // When no listener is set, tapping buy does nothing.
                if (mOnSliderClickListener != null) {
                    mOnSliderClickListener.onSlicerBuying(getmContentID())
                }
            }
        })
        bindClickEvent(v)
        return v
    }
}
