package com.telvolia.youcaoping.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.support.v7.app.AlertDialog
import android.view.Gravity
import android.widget.Toast

/**
 * Toasts and simple alert dialogs shared by the screens.
 */
object AlertDisplayUtil {

    /**
     * Short toast in the middle of the screen.
     */
    fun toastInCenter(context: Context, msg: String) {
        val toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }

    /**
     * Toast in the middle of the screen that is cancelled after the given number of seconds
     * (at most as long as a long toast lasts).
     */
    fun toastInCenterTime(context: Context, msg: String, seconds: Long) {
        val toast = Toast.makeText(context, msg, Toast.LENGTH_LONG)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
        Handler(Looper.getMainLooper()).postDelayed({ toast.cancel() }, seconds * 1000)
    }

    /**
     * Short toast at the top of the screen. Returned so the caller can cancel it early.
     */
    fun toastInTop(context: Context, msg: String): Toast {
        val toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT)
        toast.setGravity(Gravity.TOP, 0, 0)
        toast.show()
        return toast
    }

    /**
     * Tells the user a permission was refused; the right button opens this app's settings page.
     */
    fun showPermissionDialog(activity: Activity) {
        AlertDialog.Builder(activity)
                .setMessage("缺少必要的权限，请到设置中开启")
                .setNegativeButton(EditConstants.cancle, null)
                .setPositiveButton(EditConstants.toSetting) { _, _ ->
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    intent.data = Uri.fromParts("package", activity.packageName, null)
                    activity.startActivity(intent)
                }
                .show()
    }

    /**
     * Builds (without showing) a two-button alert with message title; the confirm button calls
     * listener.confrimButtonClick(), the cancel button only closes it.
     */
    fun showAlert(context: Context, title: String, cancel: String, confirm: String,
                  listener: OnDialogClickListener): AlertDialog {
        return AlertDialog.Builder(context)
                .setMessage(title)
                .setNegativeButton(cancel, null)
                .setPositiveButton(confirm) { _, _ -> listener.confrimButtonClick() }
                .create()
    }

    interface OnDialogClickListener {
        fun confrimButtonClick()
    }
}
