/*
 * Shows a centered confirmation dialog at 80% of the screen width that reuses the
 * picture-selection layout, relabeling its two option rows and coloring all three rows. Views are
 * inflated and wired in onCreate, so they exist only after the dialog is first shown; callers
 * attach a ClickListenerInterface through setClicklistener beforehand. Each option tap dismisses
 * the dialog and then forwards to the listener, while cancel only dismisses.
 */
package com.telvolia.youcaoping.utils.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.extension.color

class QuitEditDialog(context: Context, themeResId: Int =R.style.dialog) :
    Dialog(context, themeResId), View.OnClickListener {

    private lateinit var tv_getCamera: TextView
    private lateinit var tv_getPic: TextView
    private lateinit var tv_cancel: TextView

    private var clickListenerInterface: ClickListenerInterface? = null

    /**
     * Both methods have empty default bodies, so an implementer can override just the choice it
     * cares about.
     */
    interface ClickListenerInterface {
        fun doGetPic() {}
        fun doGetCamera() {}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    private fun init() {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_seclect_pic, null)
        /**
         * 将布局设置给Dialog
         */
        setContentView(view)
        tv_getCamera = view.findViewById(R.id.dialog_select_takepic)
        tv_getCamera.setTextColor(context.color(R.color.color_007AFF))
        tv_getCamera.text = "保留"

        tv_getPic = view.findViewById(R.id.dialog_select_pics)
        tv_getPic.text = "不保留"
        tv_getPic.setTextColor(context.color(R.color.color_007AFF))

        tv_cancel = view.findViewById(R.id.dialog_select_cancle)
        tv_cancel.setTextColor(context.color(R.color.color_007AFF))
        /**
         * 监听
         */
        tv_getCamera.setOnClickListener(this)
        tv_getPic.setOnClickListener(this)
        tv_cancel.setOnClickListener(this)
        /**
         * 获取窗体
         */
        val window = window

        /**
         * 获取窗口属性
         */
        val lp = window.attributes

        // For example, a 1080 px wide screen gives (1080 * 0.8).toInt() = 864 px, while the height
        // is left as the theme sets it.
        lp.width = (context.resources.displayMetrics.widthPixels * 0.8).toInt() //设置dialog的宽度为当前手机屏幕宽度的80%

        window.attributes = lp
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.dialog_select_takepic -> {
                // Dismissal comes before the callback, so anything the listener opens appears with
                // this dialog already closing.
                dismiss()
                clickListenerInterface?.doGetCamera()
            }
            R.id.dialog_select_pics -> {
                dismiss()
                clickListenerInterface?.doGetPic()
            }
            R.id.dialog_select_cancle -> dismiss()
        }
    }

    /**
     * Returns this so it can be chained onto the constructor; if it is never called, the option
     * rows only dismiss the dialog.
     */
    fun setClicklistener(clickListenerInterface: ClickListenerInterface): QuitEditDialog {
        this.clickListenerInterface = clickListenerInterface
        return this
    }
}
