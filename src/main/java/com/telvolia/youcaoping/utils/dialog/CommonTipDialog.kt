/*
 * Builds a two-button confirmation dialog whose title and button labels come from the EDialogType
 * passed in. It reports left, right and dismiss events to an optional CommonTipListener.
 * bindListener returns the dialog so it can be chained before show(). Views are created in
 * onCreate, so the texts are applied when the dialog is first shown.
 */
package com.telvolia.youcaoping.utils.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.mode.data.enums.EDialogType

class CommonTipDialog : Dialog, View.OnClickListener {

    val mContext: Activity
    val dialogStyle: EDialogType

    constructor(context: Activity, style: EDialogType, themeResId: Int = R.style.dialog) : super(context, themeResId) {
        mContext = context
        this.dialogStyle = style
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    private fun init() {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_common_tip, null)
        setContentView(view)
        view.apply {
            findViewById<TextView>(R.id.dialog_common_title).text = dialogStyle.title
            findViewById<TextView>(R.id.dialog_common_cancle).text = dialogStyle.cancleTex
            findViewById<TextView>(R.id.dialog_common_confirm).text = dialogStyle.confirmTex
            findViewById<TextView>(R.id.dialog_common_cancle).setOnClickListener(this@CommonTipDialog)
            findViewById<TextView>(R.id.dialog_common_confirm).setOnClickListener(this@CommonTipDialog)
        }
        // Runs on every dismiss, including those the two buttons trigger, so a button tap reaches
        // the listener twice: once through its button callback and once through onDisMissDialog.
        setOnDismissListener {
            clickListenerInterface?.onDisMissDialog()
        }
        window.apply {
            val lp = attributes
            // The dialog is 70% of the screen width, truncated: 1080 px gives 756.
            lp.width = (context.resources.displayMetrics.widthPixels * 0.7).toInt()//width
            attributes = lp
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Cancel maps to onLeftClick and confirm maps to onRightClick.
            R.id.dialog_common_cancle -> {
                dismiss()
                clickListenerInterface?.onLeftClick()
            }
            R.id.dialog_common_confirm -> {
                dismiss()
                clickListenerInterface?.onRightClick()
            }
        }
    }

    /**
     * Every method has an empty default, so implementers override only the events they need.
     */
    interface CommonTipListener {
        fun onLeftClick() {}
        fun onRightClick() {}
        fun onDisMissDialog() {}
    }

    private var clickListenerInterface: CommonTipListener? = null
    fun bindListener(clickListenerInterface: CommonTipListener): CommonTipDialog {
        this.clickListenerInterface = clickListenerInterface
        return this
    }
}
