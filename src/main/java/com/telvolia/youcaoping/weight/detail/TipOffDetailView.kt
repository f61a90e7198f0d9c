/*
 * Shows a bottom sheet of report reasons that slides into a caller-supplied parent view. On an
 * accepted tap it posts the matching report type on the default EventBus and slides itself out.
 * initView wires every option, the cancel button and the back area to this view's onClick, which
 * tells them apart by comparing the tapped view with fresh lookups in mRootView. show must run
 * before disMiss, and disMiss hides the parent only once the exit animation ends.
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
import com.telvolia.youcaoping.mode.data.enums.ReportContentType
import com.telvolia.youcaoping.weight.edit.utils.FastClickUtil
import org.greenrobot.eventbus.EventBus

class TipOffDetailView : RelativeInterceptView, View.OnClickListener {
    private lateinit var mContainer: LinearLayout
    private lateinit var mRootView: View
    private var listener: OnClickListener? = null
    private lateinit var animParentView: View

    private fun initView() {
        // With attachToRoot true, inflate returns this view itself, so mRootView is this and later
        // lookups search the inflated children.
        mRootView = LayoutInflater.from(context).inflate(R.layout.view_tipoff_detail, this, true)
        mContainer = mRootView.findViewById(R.id.tipoff_detail_content)
        mRootView.findViewById<TextView>(R.id.tv_tipoff_copy).apply {
            setOnClickListener(this@TipOffDetailView)
        }
        mRootView.findViewById<TextView>(R.id.tv_tipoff_yellow).apply {
            setOnClickListener(this@TipOffDetailView)
        }
        mRootView.findViewById<TextView>(R.id.tv_tipoff_attack).apply {
            setOnClickListener(this@TipOffDetailView)
        }
        mRootView.findViewById<TextView>(R.id.tv_tipoff_other).apply {
            setOnClickListener(this@TipOffDetailView)
        }
        mRootView.findViewById<TextView>(R.id.tv_tipoff_cancle).apply {
            setOnClickListener(this@TipOffDetailView)
        }
        mRootView.findViewById<View>(R.id.tipoff_detail_back).apply {
            setOnClickListener(this@TipOffDetailView)
        }
    }

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    /**
     * A click that the fast-click guard rejects returns here without posting its report type.
     */
    override fun onClick(v: View?) {
        v?.apply {
            if (FastClickUtil.isFastClick()) {
                return
            }
            // Each report option posts an EBEditBindCode pairing ActionReporDetail with its
            // ReportContentType at tap time, before the exit animation starts.
            if (this == mRootView.findViewById<TextView>(R.id.tv_tipoff_copy)) {
                EventBus.getDefault().post(EBEditBindCode(EnumEditBindAction.ActionReporDetail, ReportContentType.ReportCopy))
            } else if (this == mRootView.findViewById<TextView>(R.id.tv_tipoff_yellow)) {
                EventBus.getDefault().post(EBEditBindCode(EnumEditBindAction.ActionReporDetail, ReportContentType.ReportYellow))
            } else if (this == mRootView.findViewById<TextView>(R.id.tv_tipoff_attack)) {
                EventBus.getDefault().post(EBEditBindCode(EnumEditBindAction.ActionReporDetail, ReportContentType.ReportAttack))
            } else if (this == mRootView.findViewById<TextView>(R.id.tv_tipoff_other)) {
                EventBus.getDefault().post(EBEditBindCode(EnumEditBindAction.ActionReporDetail, ReportContentType.ReportOther))
            } else if (this == mRootView.findViewById<TextView>(R.id.tv_tipoff_cancle)) {

            } else if (this == mRootView.findViewById<View>(R.id.tipoff_detail_back)) {

            }

            // Every accepted tap ends here, including one on a view matching no branch, so the
            // sheet closes after any choice.
            disMiss()
        }
    }


    /**
     * parentView 添加动画
     */
    fun show(view: View) {
        // Call this before disMiss, because animParentView is lateinit and is set
        // only here.
        animParentView = view
        // Slides mContainer in from the bottom over 200 with no end callback, so nothing else
        // happens when the entry animation finishes.
        CustomAnimator.slide(view, mContainer, CustomAnimator.InFromBottom, 200, null)
    }


    /**
     * Slides mContainer out over 200 in the OutFromBottom direction, and in the end callback hides
     * animParentView, the view passed to show, rather than this view.
     */
    fun disMiss() {
        CustomAnimator.slide(animParentView, mContainer, CustomAnimator.OutFromBottom, 200, object : AnimatorListener {
            override fun onAnimationEnd() {
                animParentView.gone()
            }
        })
    }

    fun setOnclickView(istener: OnClickListener) {
        this.listener = istener
    }

}
