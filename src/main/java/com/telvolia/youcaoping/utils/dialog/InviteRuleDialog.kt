/*
 * Displays the invite-rules layout in a dialog whose close image dismisses it. The view is
 * inflated in onCreate, when the dialog is first shown.
 */
package com.telvolia.youcaoping.utils.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ImageView
import com.telvolia.youcaoping.R

class InviteRuleDialog : Dialog {
    val mContext: Activity

    /**
     * The Activity is kept in mContext and also passed to Dialog.
     */
    constructor(context: Activity, themeResId: Int = R.style.dialog) : super(context, themeResId) {
        mContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    private fun init() {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_invite_rule, null)
        setContentView(view)
        view.apply {
            findViewById<ImageView>(R.id.iv_dialog_invite_rule_close).setOnClickListener { dismiss() }
        }
        window.apply {
            val lp = attributes
            // The width is 80% of the screen, truncated: 720 px gives 576.
            lp.width = (context.resources.displayMetrics.widthPixels * 0.8).toInt()//width
            attributes = lp
        }
    }
}
