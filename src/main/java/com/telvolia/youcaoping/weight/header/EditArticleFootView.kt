/*
 * Footer view for an article editor that shows either an "add product" prompt or a card for one
 * chosen product, and reports taps to a listener. bindData switches between the two states and
 * stores the product. getFootData turns the stored product into an editor item. bindListener and
 * goneMarginTop return the view, so they can be chained. The listener is read only when a tap
 * happens, so binding it after construction still takes effect.
 */
package com.telvolia.youcaoping.weight.header

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.dravolia.glide.GlideLoader
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.extension.gone
import com.telvolia.youcaoping.extension.visiable
import com.telvolia.youcaoping.mode.data.eb.EBCheckGoods
import com.telvolia.youcaoping.mode.data.editting.EditArticleItem
import com.telvolia.youcaoping.mode.data.editting.SearchGoodInfo

class EditArticleFootView : RelativeLayout {

    private lateinit var mRootView: View
    /**
     * Null means no product is chosen; only bindData changes it.
     */
    private var goodInfo: SearchGoodInfo? = null
    private var listener: EditArticleFootListener? = null

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    private fun initView() {
        mRootView = LayoutInflater.from(context).inflate(R.layout.view_footer_editarticle, this, true)
        // Starts in the empty state, so the add prompt shows before any product is bound.
        bindData(EBCheckGoods(null))
    }

    fun bindData(data: EBCheckGoods) {
        if (data.info == null) {
            this@EditArticleFootView.goodInfo = null
            mRootView.findViewById<TextView>(R.id.foot_tip_title).setText("提到的商品")
            mRootView.findViewById<RelativeLayout>(R.id.tv_footer_addproduct).visiable()
            mRootView.findViewById<LinearLayout>(R.id.tv_product_info).gone()

            // The listener is looked up at tap time; if none is bound, the tap does nothing.
            mRootView.findViewById<RelativeLayout>(R.id.tv_footer_addproduct).setOnClickListener { listener?.onAddProduct() }

        } else {
            this@EditArticleFootView.goodInfo = data.info
            mRootView.findViewById<TextView>(R.id.foot_tip_title).setText("提到的商品")
            mRootView.findViewById<RelativeLayout>(R.id.tv_footer_addproduct).gone()
            mRootView.findViewById<LinearLayout>(R.id.tv_product_info).visiable()

            GlideLoader.getInstance().loadRoundedCorner(context, goodInfo?.pict_url, mRootView.findViewById<ImageView>(R.id.tv_product_thumb), 20)
            mRootView.findViewById<TextView>(R.id.tv_product_content).text = goodInfo?.title
            mRootView.findViewById<ImageView>(R.id.tv_product_delete).setOnClickListener {
                listener?.onDeleteProduct()
                // After notifying the listener, rebinding with null clears goodInfo and brings
                // back the add prompt, so getFootData then returns empty strings.
                bindData(EBCheckGoods(null))
            }

            // The same image and title also fill a second pair of views, kept in step with the
            // card above.
            GlideLoader.getInstance().loadRoundedCorner(context, goodInfo?.pict_url, mRootView.findViewById<ImageView>(R.id.edit_shop_thumb), 20)
            mRootView.findViewById<TextView>(R.id.edit_shop_thumb_content).text = goodInfo?.title
        }
    }

    fun getFootData(): EditArticleItem {
        // With no product this returns an item of two empty strings, not null.
        return if (goodInfo != null) EditArticleItem(goodInfo?.item_url, goodInfo?.title) else EditArticleItem("", "")

    }

    /**
     * Hides edit_detail, shows linear_content_bottom and makes rela_content start the add flow;
     * bindData does not undo this.
     */
    fun goneDelete() {

        mRootView.findViewById<LinearLayout>(R.id.edit_detail).gone()
        mRootView.findViewById<LinearLayout>(R.id.linear_content_bottom).visiable()
        mRootView.findViewById<RelativeLayout>(R.id.rela_content).setOnClickListener {
            listener?.onAddProduct()

        }

    }

    fun goneMarginTop(): EditArticleFootView {
        mRootView.findViewById<View>(R.id.edit_space_top).gone()
        mRootView.findViewById<View>(R.id.foot_bottom_line).gone()
        return this
    }

    fun bindListener(listener: EditArticleFootListener): EditArticleFootView {

        this.listener = listener
        return this
    }

    interface EditArticleFootListener {
        /**
         * Empty default bodies let an implementer override only the callback it needs.
         */
        fun onAddProduct() {}
        fun onDeleteProduct() {}
    }

}
