/*
 * Reuses the picture-picker layout as a comment action menu. The first two rows are relabelled to
 * copy and to report this comment, and taps are forwarded to a ClickListenerContent set through
 * setClicklistener. Inflating and relabelling happen in onCreate, so the new texts apply when the
 * dialog is first shown. Each action dismisses the dialog before its callback, and cancel only
 * dismisses.
 */
package com.telvolia.youcaoping.utils.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.telvolia.youcaoping.R

class ContentCopyDialog : Dialog, View.OnClickListener {
    private lateinit var tv_getCamera: TextView
    private lateinit var tv_getPic: TextView
    private lateinit var tv_cancel: TextView

    constructor(context: Context, themeResId: Int = R.style.dialog) : super(context, themeResId)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    private fun init() {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_seclect_pic, null)
        setContentView(view)
        tv_getCamera = view.findViewById(R.id.dialog_select_takepic)
        // The takepic row now triggers doCopy and the pics row triggers doReport.
        tv_getCamera.setText("复制")
        tv_getPic = view.findViewById(R.id.dialog_select_pics)
        tv_getPic.setText("举报该评论")
        tv_cancel = view.findViewById(R.id.dialog_select_cancle)
        tv_getCamera.setOnClickListener(this)
        tv_getPic.setOnClickListener(this)
        tv_cancel.setOnClickListener(this)

        window.apply {
            val lp = attributes
            // The width is 80% of the screen width, truncated.
            lp.width = (context.resources.displayMetrics.widthPixels * 0.8).toInt()//width
            attributes = lp
        }
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.dialog_select_takepic -> {
                dismiss()
                clickListenerInterface?.doCopy()
            }
            R.id.dialog_select_pics -> {
                dismiss()
                clickListenerInterface?.doReport()
            }
            R.id.dialog_select_cancle -> dismiss()
        }
    }

    interface ClickListenerContent {
        fun doCopy()
        fun doReport()
    }

    /**
     * With no listener set, the action rows just close the dialog.
     */
    private var clickListenerInterface: ClickListenerContent? = null
    fun setClicklistener(clickListenerInterface: ClickListenerContent) {
        this.clickListenerInterface = clickListenerInterface
    }
}
