/*
 * Shows a fixed-width popup with a single button that closes it, passing no listener or result
 * back. init finds and wires the button, and onCreate runs init when the dialog is first shown.
 */
package com.telvolia.youcaoping.utils.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button

import com.telvolia.youcaoping.R

class OverTaskDialog(
    val mContext: Activity,
    themeResId: Int = R.style.dialog
) : Dialog(mContext, themeResId), View.OnClickListener {

    /**
     * Assigned in init; reading it before the dialog is first shown would throw.
     */
    private lateinit var dialog_over_task_sure: Button



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }


    private fun init() {
        val mDialogView = LayoutInflater.from(context).inflate(R.layout.dialog_over_task, null)
        setContentView(mDialogView)
        dialog_over_task_sure = mDialogView.findViewById(R.id.dialog_over_task_sure) as Button
        dialog_over_task_sure.setOnClickListener(this)
        val dialogWindow = this.window
        val lp = dialogWindow.attributes
        val display = context.resources.displayMetrics
        // Width is 60% of the screen width, truncated: 720 pixels gives 432.
        lp.width = (display.widthPixels * 0.6).toInt()
        dialogWindow.attributes = lp
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Only this id is handled, because no other view in the layout gets a click handler
            // here.
            R.id.dialog_over_task_sure -> {
                dismiss()
            }

        }
    }

}
