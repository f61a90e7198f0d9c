/*
 * A WebCenterActivity that adds a text button on the right side of its title bar.
 * BadgeDialogActivity opens it with the my-badge URL. Tapping the button opens a plain
 * WebCenterActivity with the wear-badge URL and the same title string. The fast-click check gates
 * only the navigation.
 */
package com.telvolia.youcaoping.ui.view.setting.badge

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.dravolia.config.AppConstant
import com.dravolia.network.ApiURL
import com.dravolia.utils.statics.EventAction
import com.dravolia.utils.statics.StaticManager
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.ui.view.setting.msg.WebCenterActivity
import com.telvolia.youcaoping.weight.edit.utils.FastClickUtil

/**
 * 操作：显示佩戴徽章
 */
class WearBadgeActivity : WebCenterActivity() {
    override fun afterView() {
        // Runs the base web page setup before changing web_center_right_txt.
        super.afterView()
        findViewById<TextView>(R.id.web_center_right_txt).text = "佩戴徽章"
        //添加佩戴徽章按钮，显示佩戴徽章页面
        findViewById<TextView>(R.id.web_center_right_txt).setOnClickListener {
            val context = this

            //进行跳转
            //是否快速点击
            val bundle = Bundle()
            bundle.putString(AppConstant.WEB_URL, ApiURL.getWearBadge())
            bundle.putString(AppConstant.WEB_TITLE, "佩戴徽章")
            if (!FastClickUtil.isFastClick()) {
                // Opens the base WebCenterActivity, not this subclass, so the new page has no
                // extra button.
                val cIntent = Intent(this, WebCenterActivity::class.java)
                cIntent.putExtras(bundle)
                context.startActivity(cIntent)
            }
            // This call sits outside the isFastClick check, so the event is logged on every tap.
            StaticManager.getInstance(this@WearBadgeActivity).onEvent(EventAction.clickWearAbdge)
        }
    }
}
