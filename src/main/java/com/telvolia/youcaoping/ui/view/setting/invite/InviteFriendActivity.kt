/*
 * Shows an invite-friends screen that hosts InviteFragment, loads share info and random nicknames
 * through InvitePresenter, and shares to WeChat chats or moments. Invite totals come either as
 * EventBus events or through onInviteIncome, and both paths render via onInviteAssetInfo. EventBus
 * is registered in initData and unregistered in onDestroy. A share click arms a flag that onResume
 * reads, so a notification-permission tip can appear when the user returns.
 */
package com.telvolia.youcaoping.ui.view.setting.invite

import android.annotation.SuppressLint
import android.os.Build
import android.os.Handler
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CoordinatorLayout
import android.view.View

import com.dravolia.ZYApp
import com.dravolia.common.BaseViewStateActivity
import com.dravolia.remote.Lemon.FlowDataEntity
import com.dravolia.utils.ListUtils
import com.dravolia.utils.StatusBarUtils
import com.dravolia.utils.StringUtils
import com.dravolia.utils.WXShareUtils
import com.dravolia.utils.statics.EventAction
import com.dravolia.utils.statics.StaticConstant
import com.dravolia.utils.statics.StaticManager
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.extension.setViewClick
import com.telvolia.youcaoping.extension.visiable
import com.telvolia.youcaoping.extension.gone
import com.telvolia.youcaoping.mode.data.ShareInfo
import com.telvolia.youcaoping.mode.data.enums.EDialogType
import com.telvolia.youcaoping.mode.data.setting.InviteAssetInfo
import com.telvolia.youcaoping.mode.data.setting.asset.InviteIncomesInfo
import com.telvolia.youcaoping.ui.bridge.set.InviteView
import com.telvolia.youcaoping.ui.presenter.set.InvitePresenter
import com.telvolia.youcaoping.utils.NotificationsUtils
import com.telvolia.youcaoping.utils.dialog.InviteRuleDialog
import com.telvolia.youcaoping.utils.dialog.NotificationTipDialog

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_invite_friend.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class InviteFriendActivity : BaseViewStateActivity<InviteView, InvitePresenter>(),
        InviteView,
        View.OnClickListener {

    /**
     * Set by onShareInfo. While it is null, share only logs the click event and does not share.
     */
    var shareInfo: ShareInfo? = null

    /**
     * Set by either share button and cleared in onResume before the tip shows, so the tip appears
     * at most once per share click.
     */
    private var isShowNotification = false
    override fun onResponseComplete(flow: FlowDataEntity<InviteIncomesInfo>) {
        super.onResponseComplete(flow)
    }

    override fun onInviteIncomeAsset(boolean: Boolean, incomesInfo: InviteIncomesInfo?) {
        super.onInviteIncomeAsset(boolean, incomesInfo)
    }

    override fun onResponseError(code: Int, msg: String) {
        super.onResponseError(code, msg)
    }

    companion object {
        /**
         * Intent extra keys. Only keyIsTop is read in this class, in initData.
         */
        val keyIsFromTask = "key_is_from"
        val keyIsTop = "key_isto_top"
    }

    override fun onResponseComplete(t: List<InviteIncomesInfo>, isSuccess: Boolean) {
        super.onResponseComplete(t, isSuccess)
    }

    override fun createPresenter(): InvitePresenter {
        return InvitePresenter(this)
    }
    /**
     * Read in afterViewInit. When true, the app bar is collapsed so the screen opens already
     * scrolled past the top header.
     */
    private var isToTop = false
    override fun initData() {
        // Paired with unregister in onDestroy, so the subscriber methods below only receive events
        // while the activity exists.
        EventBus.getDefault().register(this)
        intent.extras?.let {
            isToTop = it.getBoolean(keyIsTop, false)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //设置状态栏颜色
            StatusBarUtils.setStatusColor(this, true, true, R.color.white)
        }
    }

    override fun afterViewInit() {
        StatusBarUtils.setPaddingSmart(this, toolbar_my_asset)
        StatusBarUtils.setPaddingSmart(this, rela_invite_top_root)
        val beginTransaction = supportFragmentManager.beginTransaction()
        // commitAllowingStateLoss avoids the exception a plain commit throws if the activity state
        // has already been saved.
        beginTransaction.replace(R.id.invite_fragment, InviteFragment()).commitAllowingStateLoss()
        presenter.getShareInfo()
        setViewClick(this, this, iv_invite_top_back, tv_invite_top_right, invite_friend, invite_friends)
        if (isToTop) {
            // Posting moves the offset work to a later main-thread message instead of running it
            // during view setup.
            mHander.post(object : Runnable {
                override fun run() {

                    val layoutParams = appbar_invite_layout.layoutParams as CoordinatorLayout.LayoutParams
                    val behavior = layoutParams.behavior
                    if (behavior is AppBarLayout.Behavior) {
                        val behavior = behavior
                        // A second post waits until rela_invite_top_root has been laid out,
                        // because its height sets the offset. For example, a 200px header gives an
                        // offset of -200, which scrolls it fully out of view.
                        rela_invite_top_root.post {
                            behavior.setTopAndBottomOffset(-rela_invite_top_root.height)
                        }
                    }
                    mHander.removeCallbacks(this)
                }

            })
        }
        presenter.getRandomNick()
    }


    override fun onClick(v: View?) {
        if (v != null) {
            when {
                v == iv_invite_top_back -> {
                    finish()
                }
                v == tv_invite_top_right -> {
                    StaticManager.getInstance(this).onEvent(EventAction.clickInviteRule)
                    InviteRuleDialog(this).show()
                }
                v == invite_friend -> {
                    isShowNotification = true
                    share(false)
                }
                v == invite_friends -> {
                    isShowNotification = true
                    share(true)
                }
                else -> {

                }
            }

        }
    }

    override fun onResume() {
        super.onResume()
        // Checks only after a share click. Clearing the flag first stops the tip from showing
        // again when the user comes back from the settings it may open.
        if (isShowNotification && !NotificationsUtils.isNotificationEnabled(this)) {
            isShowNotification = false
            tips()
        }
    }

    private fun tips() {
        //没有打开权限
        @Suppress("LocalVariableName") val _dialog = NotificationTipDialog(this, EDialogType.NotifiCationShare)
        _dialog.bindListener(object : NotificationTipDialog.NOtificationTipListener {
            override fun onRightClick() {
                // The dialog's right button hands off to NotificationsUtils.openPush with this
                // activity.
                NotificationsUtils.openPush(this@InviteFriendActivity)
            }


        }

        ).showNotification()
    }

    private fun share(isFirend: Boolean) {
        StaticManager.getInstance(this).onEvent(if (isFirend) EventAction.clickWechatMomentInvite else EventAction.clickWechatInvite)
        // A click before the share info arrives is silently dropped, and notifyTask is skipped
        // with it.
        shareInfo?.let {
            presenter.notifyTask()
            WXShareUtils.showShare(this, ZYApp.iwxapi, it.share_pic, isFirend, it.title, it.body, it.landing_page_url)
        }
    }

    override fun onStop() {
        super.onStop()
        StaticManager.getInstance(this).previou(StaticConstant.Invite_Friend)
    }

    override fun onShareInfo(boolean: Boolean, shareInfo: ShareInfo?) {
        super.onShareInfo(boolean, shareInfo)
        // A null result is stored as well, which disables sharing until a later non-null response
        // arrives.
        this.shareInfo = shareInfo
    }

    @Subscribe
    @SuppressLint("SetTextI18n")
    fun onInviteAssetInfo(inviteAssetInfo: InviteAssetInfo) {
        // The count is shown as its raw value through a string template, with no formatting.
        tv_invite_num.text = "${inviteAssetInfo.count}"
        tv_invite_money.text = StringUtils.double4FormatInvite(inviteAssetInfo.total_active_income)
        tv_invite_wait.text = StringUtils.double4FormatInvite(inviteAssetInfo.total_unactive_income)
    }

    @Subscribe
    fun onInviteIncomesInfo(incomesInfo: InviteIncomesInfo) {
        // The event's payload is ignored. It only triggers a reload of the totals, and the result
        // comes back through onInviteIncome.
        presenter.getInviteIncome()
    }

    override fun onInviteIncome(boolean: Boolean, inviteAssetInfo: InviteAssetInfo?) {
        // A null result leaves the previously shown totals in place.
        if (inviteAssetInfo != null) {
            onInviteAssetInfo(inviteAssetInfo)
        }
    }

    /**
     * Created during construction on the main thread, so the runnables it posts can safely touch
     * views.
     */
    val mHander = Handler()
    override fun onRadomNick(list: ArrayList<String>) {
        // An empty list hides the rolling nickname strip instead of starting an empty switcher.
        if (ListUtils.isNotEmpty(list)) {
            linear_switcher_view.visiable()
            switcherView.setResource(list)
            switcherView.startRolling()
        } else {
            linear_switcher_view.gone()
        }
    }


    override fun getLayoutId() = R.layout.activity_invite_friend

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Tears down the switcher that onRadomNick may have started rolling.
        switcherView.destroySwitcher()
    }


}
