/*
 * Builds a fixed-width popup whose body depends on dialogStyle: the MaxSendContent style shows a
 * fixed limit message with one extra action, and every other style shows a scan prompt with a copy
 * action for the content text. init looks up the views and wires the click handlers. onCreate runs
 * init when the dialog is first shown, so the lateinit view fields are set only from then on. All
 * clicks go to onClick, which dismisses the dialog; for the extra action it also notifies the
 * listener passed to bindListener.
 */
package com.telvolia.youcaoping.utils.dialog

import android.app.Activity
import android.app.Dialog
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.extension.gone
import com.telvolia.youcaoping.extension.visiable
import com.telvolia.youcaoping.mode.data.enums.EDialogType
import com.telvolia.youcaoping.utils.AlertDisplayUtil

class LookAtMacDialog(
    val mContext: Activity,
    val dialogStyle: EDialogType,
    themeResId: Int = R.style.dialog
) : Dialog(mContext, themeResId), View.OnClickListener {

    /**
     * Stays null unless bindListener is called; while it is null, clicks only dismiss the dialog.
     */
    private var clickListenerInterface: ClickListenerInterface? = null
    private lateinit var dialog_lookat_mac_copy: TextView
    private lateinit var dialog_lookat_mac_sure: TextView
    private lateinit var dialog_lookat_mac_content: TextView

    /**
     * Both callbacks default to no-ops, so an implementer overrides only the one it needs; this
     * dialog calls only onRightClick.
     */
    interface ClickListenerInterface {
        fun onLeftClick() {}
        fun onRightClick() {}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }


    private fun init() {
        val mDialogView = LayoutInflater.from(context).inflate(R.layout.dialog_lookat_mac, null)
        setContentView(mDialogView)
        var content: String? = null
        when (dialogStyle) {
            EDialogType.MaxSendContent -> {
                content = "普通用户每日发布上限为5篇 升级为「种草家」可提高上限"
                mDialogView.findViewById<LinearLayout>(R.id.lindar_lookat_mac).gone()
                mDialogView.findViewById<TextView>(R.id.dialog_lookat_mac_des).gone()
                mDialogView.findViewById<TextView>(R.id.dialog_lookat_mac_liaojie).gone()
                mDialogView.findViewById<TextView>(R.id.dialog_lookat_mac_liaojie).visiable()
                mDialogView.findViewById<TextView>(R.id.dialog_lookat_mac_liaojie).setOnClickListener(this)
            }
            else -> {
                content = "微信扫码即可开始创作"
                mDialogView.findViewById<LinearLayout>(R.id.lindar_lookat_mac).visiable()
                mDialogView.findViewById<TextView>(R.id.dialog_lookat_mac_liaojie).gone()
                // The copy and content fields are assigned only in this branch, and the copy
                // handler is registered only here, so the copy case in onClick cannot run for
                // MaxSendContent, where those fields stay unassigned.
                dialog_lookat_mac_copy = mDialogView.findViewById(R.id.dialog_lookat_mac_copy) as TextView
                dialog_lookat_mac_copy.setOnClickListener(this)
                dialog_lookat_mac_content =  mDialogView.findViewById(R.id.dialog_lookat_mac_content) as TextView
            }
        }
        mDialogView.findViewById<TextView>(R.id.dialog_lookat_mac_des).text = content
        mDialogView.findViewById<TextView>(R.id.dialog_lookat_mac_title).text = dialogStyle.title
        dialog_lookat_mac_sure = mDialogView.findViewById(R.id.dialog_lookat_mac_sure) as Button
        dialog_lookat_mac_sure.setOnClickListener(this)
        val dialogWindow = this.window
        val lp = dialogWindow.attributes
        val display = context.resources.displayMetrics
        // Width is 60% of the screen width, truncated to an int: on a 1080-pixel-wide display
        // lp.width becomes 648.
        lp.width = (display.widthPixels * 0.6).toInt()
        dialogWindow.attributes = lp
    }

    override fun onClick(v: View) {
        when (v.id) {
            // The dialog is dismissed before the callback, so the listener runs after the dialog
            // has started closing.
            R.id.dialog_lookat_mac_liaojie -> {
                dismiss()
                clickListenerInterface?.onRightClick()
            }
            R.id.dialog_lookat_mac_sure -> dismiss()
            R.id.dialog_lookat_mac_copy -> {
                val c = mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // Copies whatever text the content view shows at the moment of the click, then
                // confirms with a centered toast.
                c.text = dialog_lookat_mac_content.text.toString()
                AlertDisplayUtil.toastInCenter(context,"已复制")
                dismiss()
            }


        }
    }

    /**
     * Returns this so it can be chained after the constructor; the listener is read at click time,
     * so binding after show still takes effect.
     */
    fun bindListener(
        clickListenerInterface: ClickListenerInterface
    ): LookAtMacDialog {
        this.clickListenerInterface = clickListenerInterface;
        return this;
    }


}
