/*
 * A custom RelativeLayout overlay that inflates the gift income layout into itself and routes both
 * of its tappable views to the ProductListener's dissView. Because onTouchEvent claims every
 * touch, taps that miss those children stop here instead of reaching views beneath the overlay.
 */
package com.telvolia.youcaoping.weight

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dravolia.entity.goods.SeriesVoTag
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.helper.listener.detail.ProductListener

class GiftInComeView : RelativeLayout {

    private var listener: ProductListener? = null

    private lateinit var mRootView: View


    private var products: MutableList<SeriesVoTag> = ArrayList()

    private var productAdapter: BaseQuickAdapter<SeriesVoTag, BaseViewHolder>? = null

    constructor(context: Context) : super(context) {
        initView()
    }


    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    private fun initView() {
        // Passing this as root attaches the layout and returns this view, so mRootView and the
        // overlay are the same object.
        mRootView = LayoutInflater.from(context).inflate(R.layout.view_gift_income, this)

        mRootView.findViewById<View>(R.id.bg_gift_income_close).setOnClickListener {
            // If no ProductListener has been set, these taps do nothing and the overlay stays
            // visible.
            listener?.dissView()
        }

        mRootView.findViewById<ImageView>(R.id.bg_gift_income_view).setOnClickListener {
            listener?.dissView()
        }

    }

    fun getAnimalView(): ImageView {
        // Looks the image up on every call; it is the same view whose tap calls dissView.
        return mRootView.findViewById(R.id.bg_gift_income_view)
    }

    fun setProductListener(listener: ProductListener) {
        this.listener = listener
    }

    // Consume all touches so they do not reach views underneath
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return true
    }


}
