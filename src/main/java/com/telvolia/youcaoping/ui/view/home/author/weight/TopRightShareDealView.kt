/*
 * Shows a share sheet whose container slides in from the bottom over a parent view given to show,
 * and slides back out through disMiss, after which that parent has gone() applied. Taps on the
 * empty backdrop only close the sheet. Taps on the two share tiles close it and pass the tapped
 * tile to the single registered listener. Every close path calls disMiss, so show must have run
 * first.
 */
package com.telvolia.youcaoping.ui.view.home.author.weight

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.dravolia.utils.AnimatorListener
import com.dravolia.utils.CustomAnimator
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.extension.gone
import com.telvolia.youcaoping.weight.detail.RelativeInterceptView
import com.telvolia.youcaoping.weight.edit.utils.FastClickUtil

class TopRightShareDealView : RelativeInterceptView {

    /**
     * Receives the tapped tile view, so its id tells which tile was picked; while null, tile taps
     * only close the sheet.
     */
    private var listener: OnClickListener? = null

    private lateinit var mRootView: View

    private lateinit var mContainer: LinearLayout

    /**
     * Assigned only in show; reading this lateinit field before show throws, which is why disMiss
     * depends on show.
     */
    private lateinit var animParentView: View

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    private fun initView() {
        // With attachToRoot true, inflate returns this view itself, so later lookups search this
        // view's children.
        mRootView =
            LayoutInflater.from(context).inflate(R.layout.view_top_right_share, this, true)
        mContainer = mRootView.findViewById(R.id.sharemore_scroll)
        mRootView.findViewById<View>(R.id.sharemore_empty_back).setOnClickListener {
            closeView()
        }
        val friend = mRootView.findViewById<FrameLayout>(R.id.sharemore_friend)
        friend.setOnClickListener {
            // A tap that the fast-click guard rejects neither closes the sheet nor shares.
            if (FastClickUtil.isFastClick()) return@setOnClickListener
            disMiss()
            // The slide-out from disMiss is still running when the listener is called.
            listener?.onClick(it)
        }
        val friends = mRootView.findViewById<FrameLayout>(R.id.sharemore_friends)
        friends.setOnClickListener {
            if (FastClickUtil.isFastClick()) return@setOnClickListener
            disMiss()
            listener?.onClick(it)
        }
    }

    // Ignores rapid repeated clicks
    private fun closeView() {
        if (FastClickUtil.isFastClick()) {
            return
        }
        disMiss()
    }

    fun show(view: View) {
        this.animParentView = view
        // No end callback is passed here, so nothing changes when the slide-in finishes.
        CustomAnimator.slide(view, mContainer, CustomAnimator.InFromBottom, 200, null)
    }

    fun disMiss() {
        CustomAnimator.slide(animParentView, mContainer, CustomAnimator.OutFromBottom, 200, object :
                AnimatorListener {
            override fun onAnimationEnd() {
                // gone() acts on the parent passed to show, not on this view.
                animParentView.gone()
            }
        })
    }

    fun setOnclickView(istener: OnClickListener) {
        // Replaces any earlier listener.
        listener = istener
    }
}
