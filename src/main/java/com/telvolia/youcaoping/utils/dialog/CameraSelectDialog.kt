/*
 * Shows a picker dialog with take-photo, choose-picture and cancel rows, and forwards the choice
 * to a listener given through setClicklistener. The layout is inflated and wired in onCreate, so
 * the lateinit TextViews exist only after the dialog is first shown. The listener is read at click
 * time, so it may be set before or after show. Each choice dismisses the dialog before calling
 * back.
 */
package com.telvolia.youcaoping.utils.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.telvolia.youcaoping.R

class CameraSelectDialog : Dialog, View.OnClickListener {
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
        tv_getPic = view.findViewById(R.id.dialog_select_pics)
        tv_cancel = view.findViewById(R.id.dialog_select_cancle)
        tv_getCamera.setOnClickListener(this)
        tv_getPic.setOnClickListener(this)
        tv_cancel.setOnClickListener(this)

        window.apply {
            val lp = attributes
            // The dialog is 80% of the screen width, truncated: 1080 px gives 864.
            lp.width = (context.resources.displayMetrics.widthPixels * 0.8).toInt()//宽度
            attributes = lp
        }
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.dialog_select_takepic -> {
                dismiss()
                clickListenerInterface?.doGetCamera()
            }
            R.id.dialog_select_pics -> {
                dismiss()
                clickListenerInterface?.doGetPic()
            }
            // Cancel only dismisses and sends no callback.
            R.id.dialog_select_cancle -> dismiss()
        }
    }

    interface ClickListenerInterface {
        fun doGetCamera()
        fun doGetPic()
    }

    /**
     * While this is null, the two choice rows only dismiss the dialog.
     */
    private var clickListenerInterface: ClickListenerInterface? = null
    fun setClicklistener(clickListenerInterface: ClickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface
    }
}
