/*
 * Shows a badge passed in through the launching intent and offers to close it or to open the
 * user's badge web page. initData reads the serialized BadgeNewInfo into badge. afterViewInit then
 * fills the name, title and description views, loads the badge image and starts an endless spin of
 * the background. Both buttons exit through onBackPressed, which stops the spin before finishing.
 * The view button also opens WearBadgeActivity with the my-badge URL and title.
 */
package com.telvolia.youcaoping.ui.view.setting.badge

import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator
import com.dravolia.common.BaseViewStateActivity
import com.dravolia.config.AppConstant
import com.dravolia.glide.GlideLoader
import com.dravolia.network.ApiURL
import com.dravolia.utils.StatusBarUtils
import com.dravolia.utils.statics.EventAction
import com.dravolia.utils.statics.StaticManager
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.extension.setViewClick
import com.telvolia.youcaoping.mode.data.setting.BadgeNewInfo
import com.telvolia.youcaoping.ui.bridge.set.BadgeView
import com.telvolia.youcaoping.ui.presenter.set.BadgePresenter
import com.telvolia.youcaoping.weight.edit.utils.FastClickUtil
import kotlinx.android.synthetic.main.activity_badge_dialog.*

class BadgeDialogActivity : BaseViewStateActivity<BadgeView, BadgePresenter>(),
    BadgeView, View.OnClickListener {

    companion object {
        /**
         * Extra key that callers use for the Serializable BadgeNewInfo; initData reads it back.
         */
        val keyInfo = "badge_info"
    }

    private var badge: BadgeNewInfo? = null
    override fun initData() {
        intent.extras?.let {
            // The as? cast gives null instead of throwing when the extra has another type, so a
            // missing or wrong extra leaves badge null and the views keep their layout content.
            badge = it.getSerializable(keyInfo) as? BadgeNewInfo
        }
    }

    // Assigned only in afterViewInit; onBackPressed cancels it, so it must be initialised before
    // any back press.
    private lateinit var objectAnimator: ObjectAnimator

    override fun afterViewInit() {
        StatusBarUtils.setPaddingSmart(this@BadgeDialogActivity, iv_badge_close)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtils.setStatusColor(this@BadgeDialogActivity, true, true, R.color.white)
        }

        // One turn takes 10000 ms, about 36 degrees per second. Ending at 359 rather than 360
        // means the jump back to 0 is one more degree instead of a repeated frame.
        objectAnimator = ObjectAnimator.ofFloat(iv_badge_bg, "rotation", 0f, 359f).apply {
            // With INFINITE repeats, the spin stops only through cancel() in onBackPressed.
            repeatCount = ObjectAnimator.INFINITE
            duration = 10000
            interpolator = LinearInterpolator()
            start()
        }

        setViewClick(this@BadgeDialogActivity, iv_badge_close,btn_to_look_mybadge)

        // Inside run, this is the badge, so the activity must be passed explicitly as
        // this@BadgeDialogActivity.
        badge?.run {
            badge_name.text = name
            badge_title.text = title
            badge_desc.text = desc
            GlideLoader.getInstance().loadWithTransparent(this@BadgeDialogActivity, icon_color, iv_badge_level)
        }

    }

    override fun createPresenter(): BadgePresenter = BadgePresenter(this@BadgeDialogActivity)

    override fun getLayoutId(): Int = R.layout.activity_badge_dialog

    // Both click branches and the system back key end here, so every one of these exits cancels
    // the animator first.
    override fun onBackPressed() {
        objectAnimator.cancel()
        finishActi(this@BadgeDialogActivity)
    }
    override fun onClick(v: View?) {
        if (v == iv_badge_close) {
            onBackPressed()
            // Only the close branch swaps in the scale-out exit animation; the view branch keeps
            // the default transition.
            overridePendingTransition(0, R.anim.anim_leave_by_scale)
            StaticManager.getInstance(this).onEvent(EventAction.clickDontShowMyBadge)

        } else if (v == btn_to_look_mybadge) {
            onBackPressed()
            StaticManager.getInstance(this).onEvent(EventAction.clickShowMyBadge)

            // These keys carry the page URL and title; WearBadgeActivity is a WebCenterActivity.
            val bundle = Bundle()
            bundle.putString(AppConstant.WEB_URL, ApiURL.getMyBadge())
            bundle.putString(AppConstant.WEB_TITLE, getString(R.string.my_badge))
            //是否快速点击
            if (!FastClickUtil.isFastClick()) {
                val cIntent = Intent(this, WearBadgeActivity::class.java)
                cIntent.putExtras(bundle)
                startActivity(cIntent)
            }
        }
    }
}
