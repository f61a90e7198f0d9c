/*
 * Shows a full-width dialog pinned to the bottom of the screen where the user picks between a
 * normal and a bold text style. Tapping either row swaps which check icon is visible and records
 * the choice in isNormalStyle. Tapping complete dismisses the dialog and passes that flag to the
 * InputSytleListener set through bindlistener. Nothing is reported before complete is tapped, so
 * if the dialog closes any other way, the listener hears nothing.
 */
package com.telvolia.youcaoping.utils.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.extension.invisiable
import com.telvolia.youcaoping.extension.visiable

class SelectInputStyleDialog(val mContext: Activity,themeResId: Int = R.style.dialog_transparent) :
    Dialog(mContext, themeResId), View.OnClickListener {

    private var clickListenerInterface : InputSytleListener? = null
    private lateinit var ivTxtNormal: ImageView
    private lateinit var ivTxtBold: ImageView

    /**
     * True means normal and false means bold; it starts as normal and is not reset on dismiss, so
     * a reshown instance keeps the last pick.
     */
    private var isNormalStyle = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }


    private fun init() {
        val view = LayoutInflater.from(context).inflate(R.layout.view_change_txt_style, null)
        /**
         * 将布局设置给Dialog
         */
        setContentView(view)

        ivTxtBold = view.findViewById(R.id.iv_style_txtbold)
        ivTxtNormal = view.findViewById(R.id.iv_style_txtnormal)

        view.findViewById<TextView>(R.id.view_style_complete).setOnClickListener(this)
        view.findViewById<RelativeLayout>(R.id.view_style_txtbold).setOnClickListener(this)
        view.findViewById<RelativeLayout>(R.id.view_style_txtnormal).setOnClickListener(this)

        /**
         * 获取窗体
         */
        val window = window

        /**
         * 获取窗口属性
         */
        val lp = window.attributes

        // Full screen width in pixels combined with BOTTOM gravity makes the dialog sit as a sheet
        // along the lower edge.
        lp.width = context.resources.displayMetrics.widthPixels //设置dialog的宽度为当前手机屏幕的宽度

        lp.gravity = Gravity.BOTTOM
        window.attributes = lp
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.view_style_txtbold -> {
                ivTxtBold.visiable()
                ivTxtNormal.invisiable()
                isNormalStyle = false

            }
            R.id.view_style_txtnormal -> {
                ivTxtBold.invisiable()
                ivTxtNormal.visiable()
                isNormalStyle = true
            }
            R.id.view_style_complete ->{
                dismiss()
                // The flag holds the last row tapped, or true if neither row was tapped.
                clickListenerInterface?.onTxtStyle(isNormalStyle)
            }
        }

    }

    fun bindlistener(clickListenerInterface: InputSytleListener) : SelectInputStyleDialog{
        this.clickListenerInterface = clickListenerInterface
        return this
    }

    interface InputSytleListener {
        /**
         * The empty default body lets an implementer skip overriding it, in which case the chosen
         * style is ignored.
         */
        fun onTxtStyle(isNormal : Boolean) {}
    }


}
