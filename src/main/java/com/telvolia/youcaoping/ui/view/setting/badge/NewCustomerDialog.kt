/*
 * A full-screen dialog activity with no data of its own, shown to new customers. Both of its
 * tappable views close it. Every close goes through onBackPressed, which posts
 * EBCloseNewCustomerDialog on the default EventBus and then finishes with a scale-out exit
 * transition.
 */
package com.telvolia.youcaoping.ui.view.setting.badge

import android.os.Build
import android.view.View
import com.dravolia.common.BaseActivity
import com.dravolia.utils.StatusBarUtils
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.extension.setViewClick
import com.telvolia.youcaoping.mode.data.eb.EBCloseNewCustomerDialog
import com.telvolia.youcaoping.ui.bridge.set.BadgeView
import kotlinx.android.synthetic.main.activity_new_customer_dialog.*
import org.greenrobot.eventbus.EventBus

class NewCustomerDialog : BaseActivity(), BadgeView, View.OnClickListener {

    override fun initData() {}

    override fun afterViewInit() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtils.setStatusColor(this@NewCustomerDialog, true, true, R.color.white)
        }

        // Registers this activity as the click listener for the empty area and the input image.
        setViewClick(this@NewCustomerDialog, view_customer_empty, iv_input_asset)
    }

    override fun getLayoutId(): Int = R.layout.activity_new_customer_dialog

    /**
     * Both views handle a tap the same way, by closing through onBackPressed.
     */
    override fun onClick(v: View?) {
        if (v == view_customer_empty) {
            onBackPressed()
        } else if (v == iv_input_asset) {
            onBackPressed()
        }
    }

    override fun onBackPressed() {
        // The event is posted before finishing, so subscribers are notified on the system back key
        // as well as on taps.
        EventBus.getDefault().post(EBCloseNewCustomerDialog())
        finishActi(this@NewCustomerDialog)
        overridePendingTransition(0, R.anim.anim_leave_by_scale)
    }
}
