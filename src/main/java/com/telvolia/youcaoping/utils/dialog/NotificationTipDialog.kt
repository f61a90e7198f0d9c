/*
 * Shows a one-time notification prompt whose title, body text, persisted flag key and analytics
 * data all come from dialogStyle. showNotification checks a DataStore boolean stored under
 * dialogStyle.confirmTex and also NotificationsUtils.canTipNotification before it shows the
 * dialog. The dismiss listener installed in init sets that flag to true, so once the dialog closes
 * by any path, showNotification does not show it again. Each button logs an analytics event,
 * dismisses the dialog and then calls the matching side of the optional listener.
 */
package com.telvolia.youcaoping.utils.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.dravolia.utils.DataStoreUtil
import com.dravolia.utils.StringUtils
import com.dravolia.utils.statics.EventAction
import com.dravolia.utils.statics.StaticManager
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.extension.gone
import com.telvolia.youcaoping.extension.visiable
import com.telvolia.youcaoping.mode.data.enums.EDialogType
import com.telvolia.youcaoping.utils.NotificationsUtils

class NotificationTipDialog(
    val mContext: Activity,
    val dialogStyle: EDialogType,
    themeResId: Int = R.style.dialog
) : Dialog(mContext, themeResId), View.OnClickListener {


    /**
     * Null until bindListener is called; while it is null, button taps only log the event and
     * dismiss.
     */
    private var clickListenerInterface: NOtificationTipListener? = null
    /**
     * Both conditions must hold: the flag is unset (a missing key reads as false) and
     * canTipNotification returns true. It returns this whether or not it shows, so bindListener
     * can be chained either way.
     */
    fun showNotification(): NotificationTipDialog {
        if (!DataStoreUtil.getInstance(context).getKeyBooleanValue(dialogStyle.confirmTex, false)) {
            if (NotificationsUtils.canTipNotification(context)) {
                show()
            }
        }
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    private fun init() {
        // Tapping outside does not close the dialog; the back key still can, and that path also
        // reaches the dismiss listener.
        setCanceledOnTouchOutside(false)
        val mDialogView = LayoutInflater.from(context).inflate(R.layout.dialog_notification_tip, null)
        setContentView(mDialogView)
        mDialogView.findViewById<TextView>(R.id.dialog_notification_title).apply {
            // An empty title hides the view rather than leaving a blank line.
            if (StringUtils.isEmpty(dialogStyle.title)) {
                gone()
            } else {
                visiable()
                text = dialogStyle.title
            }
        }
        mDialogView.findViewById<TextView>(R.id.dialog_notification_des).text = dialogStyle.cancleTex
        mDialogView.findViewById<TextView>(R.id.dialog_notification_cancle).setOnClickListener(this)
        mDialogView.findViewById<TextView>(R.id.dialog_notification_ok).setOnClickListener(this)
        // Runs on every dismissal, including both button paths below, so the flag is saved however
        // the user closes the dialog.
        setOnDismissListener {
            DataStoreUtil.getInstance(context).saveKey(dialogStyle.confirmTex, true)
        }
        val dialogWindow = this.window
        val lp = dialogWindow.attributes
        val display = context.resources.displayMetrics
        // Width is 70% of the screen width, truncated: 1080 pixels gives 756.
        lp.width = (display.widthPixels * 0.7).toInt()
        dialogWindow.attributes = lp
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.dialog_notification_ok -> {
                StaticManager.getInstance(context).data(dialogStyle.data)
                    .onEvent(EventAction.clickAllow)
                dismiss()
                clickListenerInterface?.onRightClick()
            }
            R.id.dialog_notification_cancle -> {
                StaticManager.getInstance(context).data(dialogStyle.data)
                    .onEvent(EventAction.clickNotAllow)
                // Cancel also records the current epoch milliseconds under a fixed key, separate
                // from the per-style flag that the dismiss listener writes.
                DataStoreUtil.getInstance(context).saveKey("tips_notification", System.currentTimeMillis())
                dismiss()
                clickListenerInterface?.onLeftClick()
            }


        }
    }


    fun bindListener(
        clickListenerInterface: NOtificationTipListener
    ): NotificationTipDialog {
        this.clickListenerInterface = clickListenerInterface;
        return this;
    }


    /**
     * Callbacks default to no-ops; the ok button maps to onRightClick and cancel maps to
     * onLeftClick.
     */
    interface NOtificationTipListener {
        fun onLeftClick() {}
        fun onRightClick() {}
    }


}
