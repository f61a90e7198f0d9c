/*
 * A full-area loading overlay that starts an APNG animation from assets as soon as it is inflated.
 * goneLoading stops that animation and then hides the view. onTouchEvent returns true, so touches
 * that reach this view go no further.
 */
package com.telvolia.youcaoping.weight.detail

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.github.sahasbhop.apngview.ApngDrawable
import com.github.sahasbhop.apngview.ApngImageLoader
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.extension.gone

class LoadingView : RelativeLayout {

    private lateinit var mRootView: View
    private val roundPath = "assets://apng/loading.png"

    constructor(context: Context) : super(context) {
        initView()
    }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    private fun initView() {
        // Inflating with this as root attaches the layout, so the image is found inside this view.
        mRootView = LayoutInflater.from(context).inflate(R.layout.view_detail_loading, this)
        disPlayInviteApng(mRootView.findViewById(R.id.detail_loading_iv))
    }

    fun disPlayInviteApng(image: ImageView) {
        val config = ApngImageLoader.ApngConfig(0, true)
        ApngImageLoader.getInstance().displayApng(roundPath,image,config)
    }

    /**
     * The animation is stopped before the view is hidden.
     */
    fun goneLoading() {
        mRootView.findViewById<ImageView>(R.id.detail_loading_iv).apply {
            stopRoundView(this)
        }
        gone(this@LoadingView)
    }


    /**
     * Acts only when the image holds a running ApngDrawable. Any exception is swallowed, so
     * goneLoading still hides the view.
     */
    fun stopRoundView(mLoadingView: ImageView) {
        try {
            val drawable = ApngDrawable.getFromView(mLoadingView)
            if (drawable != null) {
                if (drawable.isRunning()) {
                    drawable.stop()
                    drawable.setNumPlays(0)
                }
            }
        } catch (e: Exception) {
        }

    }

    // Consume all touches so views underneath don't receive them
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return true
    }

}
