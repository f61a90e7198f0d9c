/*
 * Shows a full-size overlay listing SeriesVoTag entries, each with an icon, name and description,
 * in a vertical RecyclerView. Both constructors run initView, which inflates the layout into this
 * view and builds the adapter over the products list; bindProducts then supplies the tags. Tapping
 * the background or the view_buyed_over text calls dissView on the listener set through
 * setProductListener, and every touch is consumed here.
 */
package com.telvolia.youcaoping.weight.detail

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dravolia.entity.goods.SeriesVoTag
import com.dravolia.glide.GlideLoader
import com.dravolia.glide.ImageUrlSplit
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.helper.listener.detail.ProductListener
import com.telvolia.youcaoping.weight.edit.utils.FastClickUtil

class ProtectedView : RelativeLayout {

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    private lateinit var mRootView: View
    private val products: MutableList<SeriesVoTag> = mutableListOf()
    private lateinit var productAdapter: BaseQuickAdapter<SeriesVoTag, BaseViewHolder>
    private fun initView() {
        // With this as root, the layout's children are attached directly to this RelativeLayout,
        // and the returned view is this same view.
        mRootView = LayoutInflater.from(context).inflate(R.layout.view_product_protected, this)
        mRootView.findViewById<View>(R.id.bg_protected_view)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Taps for which FastClickUtil.isFastClick() returns true are ignored;
                        // before setProductListener is called, listener is null and the tap does
                        // nothing.
                        if (FastClickUtil.isFastClick()) return
                        listener?.dissView()
                    }
                })
        mRootView.findViewById<TextView>(R.id.view_buyed_over)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Same dismissal path as the background tap.
                        if (FastClickUtil.isFastClick()) return
                        listener?.dissView()
                    }
                })
        //初始化 商品
        val productView = mRootView.findViewById<RecyclerView>(R.id.view_buyed_protected)
        productView.layoutManager = LinearLayoutManager(productView.context)
        this.productAdapter = object : BaseQuickAdapter<SeriesVoTag, BaseViewHolder>(R.layout.adp_protected_item, products) {
            override fun convert(helper: BaseViewHolder, tag: SeriesVoTag?) {
                // A null tag leaves its row unbound.
                tag?.apply {
                    // The icon URL comes from ImageUrlSplit.onlyWidth with 200 as the width
                    // argument.
                    GlideLoader.getInstance().load(mContext, ImageUrlSplit.onlyWidth(tag.icon, 200),
                            helper.getView<ImageView>(R.id.adp_iv_pretectedthumb))
                    // Rows only display text; no click handler is set on them.
                    helper.setText(R.id.adp_tv_pretected_title, tag.name)
                            .setText(R.id.adp_tv_pretected_des, tag.description)

                }
            }
        }
        productView.adapter = productAdapter
        this.productAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
            }

        })
    }


    fun bindProducts(items: MutableList<SeriesVoTag>) {
        products.addAll(items)
        // setNewData makes the adapter display the passed list and refresh its rows.
        productAdapter.setNewData(items)
    }

    fun getAnimalView(): LinearLayout {
        return mRootView.findViewById(R.id.liear_protected_scroll)
    }


    private var listener: ProductListener? = null;
    fun setProductListener(listener: ProductListener) {
        this.listener = listener
    }

    /**
     * Returning true consumes all touch events, so they never reach views behind the overlay.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return true
    }
}
