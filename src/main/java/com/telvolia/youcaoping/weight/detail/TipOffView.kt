/*
 * Shows a confirm-or-cancel report prompt that slides into a parent view. After it slides out, it
 * posts an ActionReport event only if confirm was the last accepted choice. onClick sets
 * isShowReportDetail for each button, closeView applies the fast-click guard and calls disMiss,
 * and disMiss's animation-end callback hides the parent and reads the flag. show must run before
 * disMiss because animParentView is set only there.
 */
package com.telvolia.youcaoping.weight.detail

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dravolia.utils.AnimatorListener
import com.dravolia.utils.CustomAnimator
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.extension.gone
import com.telvolia.youcaoping.mode.data.eb.EBEditBindCode
import com.telvolia.youcaoping.mode.data.enums.EnumEditBindAction
import com.telvolia.youcaoping.weight.edit.utils.FastClickUtil
import org.greenrobot.eventbus.EventBus

class TipOffView : RelativeInterceptView, View.OnClickListener {
    private lateinit var mContainer: LinearLayout
    private lateinit var mRootView: View
    private lateinit var animParentView: View

    private fun initView() {
        mRootView = LayoutInflater.from(context).inflate(R.layout.view_tipoff, this, true)
        mContainer = mRootView.findViewById(R.id.tipoff_content)
        mRootView.findViewById<TextView>(R.id.tv_tipoff_sure).apply {
            setOnClickListener(this@TipOffView)
        }
        mRootView.findViewById<TextView>(R.id.tv_tipoff_cancle).apply {
            setOnClickListener(this@TipOffView)
        }
        mRootView.findViewById<View>(R.id.tipoff_content_back).apply {
            setOnClickListener(this@TipOffView)
        }


    }


    /**
     * Read in disMiss's animation-end callback, so it holds the choice from the latest accepted click.
     * Cancel and back reset it to false.
     */
    private var isShowReportDetail: Boolean = false

    /**
     * Holds the value of isShowReportDetail at the last click the guard accepted, so a rejected
     * click can restore it. For example, after an accepted confirm, a fast cancel sets the flag to
     * false, the guard rejects it and restores true, so the pending animation end still posts
     * ActionReport.
     */
    private var acceptedReportChoice: Boolean = false

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    override fun onClick(v: View?) {
        v?.apply {
            // The flag is written before the fast-click check in closeView, which is why closeView
            // may have to roll it back.
            if (this == mRootView.findViewById<TextView>(R.id.tv_tipoff_sure)) {
                isShowReportDetail = true
                closeView()
            } else if (this == mRootView.findViewById<TextView>(R.id.tv_tipoff_cancle)) {
                isShowReportDetail = false
                closeView()
            } else if (this == mRootView.findViewById<View>(R.id.tipoff_content_back)) {
                isShowReportDetail = false
                closeView()
            }

        }


    }


    /**
     * A rejected fast click returns here, and the flag set just before goes back to the last
     * accepted choice.
     */
    private fun closeView() {
        if (FastClickUtil.isFastClick()) {
            isShowReportDetail = acceptedReportChoice
            return
        }
        acceptedReportChoice = isShowReportDetail
        disMiss()

    }

    fun show(view: View) {
        animParentView = view
        CustomAnimator.slide(view, mContainer, CustomAnimator.InFromBottom, 200, null)
    }

    fun disMiss() {
        CustomAnimator.slide(animParentView, mContainer, CustomAnimator.OutFromBottom, 200, object : AnimatorListener {
            override fun onAnimationEnd() {

                animParentView.gone()

                // Posting happens only after the parent is hidden, so the event arrives once the
                // prompt is gone.
                if (isShowReportDetail) {
                    EventBus.getDefault().post(EBEditBindCode(EnumEditBindAction.ActionReport))
                }
            }
        })
    }

}
