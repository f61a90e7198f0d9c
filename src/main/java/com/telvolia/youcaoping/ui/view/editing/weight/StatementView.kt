/*
 * A bottom sheet that slides its container in over a host view and reports the user's choice over
 * EventBus. Either close control or the confirm button hides the sheet and posts an EBEditBindCode
 * carrying ActionDisMiss or ActionReadAndAgree. show must run before disMiss, because show stores
 * the host view that disMiss slides against and finally hides.
 */
package com.telvolia.youcaoping.ui.view.editing.weight

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.dravolia.utils.AnimatorListener
import com.dravolia.utils.CustomAnimator
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.extension.gone
import com.telvolia.youcaoping.mode.data.eb.EBEditBindCode
import com.telvolia.youcaoping.mode.data.enums.EnumEditBindAction

import org.greenrobot.eventbus.EventBus

class StatementView : RelativeLayout {

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    private lateinit var mRootView: View
    private lateinit var parentView: View

    private fun initView() {
        // Inflating with this view as root attaches the layout's children here and returns this
        // view itself, so later lookups on mRootView search the inflated children.
        mRootView = LayoutInflater.from(context).inflate(R.layout.view_statement, this)

        // Both close controls behave the same way: they hide the sheet, then post a dismiss event.
        mRootView.findViewById<View>(R.id.linear_statement_close).setOnClickListener {
            this@StatementView.disMiss()
            EventBus.getDefault().post(EBEditBindCode(EnumEditBindAction.ActionDisMiss))
        }
        mRootView.findViewById<ImageView>(R.id.iv_binding_code_colse).setOnClickListener {
            this@StatementView.disMiss()
            EventBus.getDefault().post(EBEditBindCode(EnumEditBindAction.ActionDisMiss))
        }
        // Only the confirm button reports ActionReadAndAgree, and it also hides the sheet first.
        mRootView.findViewById<Button>(R.id.iv_binding_confirm).setOnClickListener {
            this@StatementView.disMiss()
            EventBus.getDefault()
                .post(EBEditBindCode(EnumEditBindAction.ActionReadAndAgree))
        }

    }

    /**
     * Keeps the host view for disMiss, then slides the container in from the bottom over 200 ms
     * with no end listener.
     */
    fun show(view: View) {
        parentView = view
        CustomAnimator.slide(
            view,
            mRootView.findViewById<LinearLayout>(R.id.linear_statement_container),
            CustomAnimator.InFromBottom,
            200,
            null
        )
    }

    /**
     * Calling this before show throws, since parentView is still uninitialized; the host view is
     * hidden only after the 200 ms slide-out finishes.
     */
    fun disMiss() {
        CustomAnimator.slide(
            parentView,
            mRootView.findViewById<LinearLayout>(R.id.linear_statement_container),
            CustomAnimator.OutFromBottom,
            200,
            object : AnimatorListener {
                override fun onAnimationEnd() {
                    parentView.gone()
                }
            }
        )
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        //屏蔽点击传递太底部view
        return true
    }
}
