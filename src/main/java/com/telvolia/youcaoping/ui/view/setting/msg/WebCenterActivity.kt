/*
 * Shows a web page in a WebView under a title bar with a loading dialog, and answers the page's
 * JavaScript bridge calls by opening native screens. initViews reads the title, URL and scroll
 * flag from the intent extras, registers the bridge object and chrome client, then loads the page;
 * the dialog is hidden once progress reaches 100. Bridge calls start activities directly, post
 * EventBus events, or send a request whose answer arrives later through the ViewModel's LiveData
 * or a network callback. openContentDetail stores the comment id and auto-show flag in fields that
 * the LiveData observer reads when content data arrives, so those fields must be set before the
 * request goes out. onResume asks the page to refresh, and onDestroy tears down the WebView before
 * dismissing the dialog.
 */
package com.telvolia.youcaoping.ui.view.setting.msg

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView

import com.alibaba.android.arouter.launcher.ARouter
import com.dravolia.base.BaseActivity
import com.dravolia.base.ZYContants
import com.dravolia.config.AppConstant
import com.dravolia.entity.eb.EBSetTabIndex
import com.dravolia.network.ApiURL
import com.dravolia.remote.Lemon.Lemon
import com.dravolia.remote.Lemon.listener.OnRequestObjectListener
import com.dravolia.router.RouterBus
import com.dravolia.utils.DataStoreUtil
import com.dravolia.utils.StringUtils
import com.dravolia.utils.statics.EventAction
import com.dravolia.utils.statics.StaticConstant
import com.dravolia.utils.statics.StaticManager
import com.dravolia.webview.BridgeInterface
import com.cy.dialog.BaseDialog
import com.sobot.chat.SobotApi
import com.sobot.chat.api.model.Information
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.mode.data.eb.EBBadgeUpdate
import com.telvolia.youcaoping.mode.data.editting.ContentInfo
import com.telvolia.youcaoping.mode.data.enums.BadgeEvent
import com.telvolia.youcaoping.mode.data.enums.EDialogType
import com.telvolia.youcaoping.mode.vm.mode.home.ProductDetailViewModel
import com.telvolia.youcaoping.ui.view.MainActivity
import com.telvolia.youcaoping.ui.view.editing.EdittingMainActivity
import com.telvolia.youcaoping.ui.view.editing.comments.CommentArticleActivity
import com.telvolia.youcaoping.ui.view.editing.comments.CommentVideoActivity
import com.telvolia.youcaoping.ui.view.home.author.AuthorActivity
import com.telvolia.youcaoping.ui.view.setting.asset.AssetDetailActivity
import com.telvolia.youcaoping.ui.view.setting.badge.WearBadgeActivity
import com.telvolia.youcaoping.ui.view.setting.invite.InviteFriendActivity
import com.telvolia.youcaoping.ui.view.shop.ShopCarActivity
import com.telvolia.youcaoping.ui.view.shop.aftersale.AfterSaleDetailActivity
import com.telvolia.youcaoping.ui.view.shop.comment.MyCommentActivity
import com.telvolia.youcaoping.utils.AlertDisplayUtil
import com.telvolia.youcaoping.utils.JumpTo
import com.telvolia.youcaoping.utils.NotificationsUtils
import com.telvolia.youcaoping.utils.dialog.NotificationTipDialog
import com.telvolia.youcaoping.weight.edit.utils.FastClickUtil

import kotlinx.android.synthetic.main.activity_webview.*

import org.greenrobot.eventbus.EventBus

/**
 * Open so subclasses can add views through afterView while reusing the bridge handling and WebView
 * lifecycle.
 */
open class WebCenterActivity : BaseActivity(), View.OnClickListener {
    private lateinit var mProductDetailViewModel: ProductDetailViewModel
    /**
     * Passed to the WebView's setIsScrolToBottom after loadUrl; false when the extra is absent.
     */
    private var toBottom: Boolean = false
    /**
     * Assigned in initViews; the chrome client and onDestroy both use it, so it must exist before
     * the page reports progress or the activity is destroyed.
     */
    private lateinit var webCenterbaseDialog: BaseDialog
    /**
     * An empty title lets the page's own title fill the title bar in onReceivedTitle.
     */
    private var title: String = ""
    private var pageURL: String = ""

    /**
     * The observer is registered once here, and every later getProductContentData(contentId)
     * request from the bridge delivers its result to it.
     */
    private fun initData() {
        mProductDetailViewModel = ViewModelProviders.of(this).get(ProductDetailViewModel::class.java)
        mProductDetailViewModel.getProductContentData()?.observe(this, Observer { vo ->
            if (vo != null) {
                // On success it opens the detail screen for the returned type and id, passing the
                // comment id and auto-show flag that openContentDetail saved; on failure it shows
                // the server message only when that message is not empty.
                if (vo!!.status) {
                    JumpTo.detail(this@WebCenterActivity, vo!!.data.content.content_type, vo!!.data.content.content_id, 0, mAutoShow, mCommentId)
                } else {
                    if (!StringUtils.isEmpty(vo!!.data.common.message)) {
                        AlertDisplayUtil.toastInCenter(this@WebCenterActivity, vo!!.data.common.message)
                    }
                }
            }
        })
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.web_center_back -> finish()

        }
    }

    /**
     * initData must run first because bridge calls such as openContentDetail use the ViewModel it
     * creates, and the bridge is registered further down.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        initData()
        initViewById()
        webCenterbaseDialog = BaseDialog(this)
        webCenterbaseDialog.config(R.layout.loading_layout, Gravity.CENTER, BaseDialog.AnimInType.CENTER, true)
        webCenterbaseDialog.show()
        // With no extras, the title and URL stay empty and toBottom stays false.
        intent?.extras?.let {
            title = it.getString(AppConstant.WEB_TITLE, "")
            pageURL = it.getString(AppConstant.WEB_URL, "")
            toBottom = it.getBoolean(AppConstant.WEB_ToBottom, false)
        }
        // The title is set before loading so that a title given by the caller is not replaced by
        // the page title.
        web_center_title.text = title
        // The bridge is registered before loadUrl so the page's scripts can reach it during the
        // first load.
        web_center_webview.addJavascriptObject(bridgeInterface, null)
        web_center_webview.webChromeClient = webChromeClient
        web_center_webview.loadUrl(pageURL)
        web_center_webview.setIsScrolToBottom(toBottom)
    }

    private val webChromeClient = object : WebChromeClient() {
        override fun onReceivedTitle(view: WebView, title: String) {
            super.onReceivedTitle(view, title)
            // Only fills the bar when no title came from the intent or from a setTitle bridge
            // call.
            if (TextUtils.isEmpty(web_center_title.text)) {
                web_center_title.text = title
            }
        }

        override fun onProgressChanged(view: WebView, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            if (newProgress == 100) {

                // hide keeps the dialog for onDestroy, which dismisses it.
                webCenterbaseDialog.hide()
            }
        }
    }

    private fun initViewById() {
        web_center_back.setOnClickListener(this)
        afterView()
    }

    /**
     * Hook for subclasses, called after the back button is wired and before the dialog is created
     * and the page loads.
     */
    open fun afterView() {}

    override fun getLayoutId(): Int = R.layout.activity_webview

    override fun onDestroy() {
        // Runs before super.onDestroy while the view references are still reachable.
        destroyWebView()
        webCenterbaseDialog.dismiss()
        super.onDestroy()
    }

    private fun destroyWebView() {
        // Keep the reference: once removed from its container the view can no longer be looked up by id
        val webView = web_center_webview
        // The view is detached from its container first, then paused and emptied; destroy comes
        // last, after no more calls are made on it.
        webview_container.removeView(webView)

        webView.cleanWebCache()
        webView.onPause()
        webView.removeAllViews()
        webView.destroyDrawingCache()
        webView.destroy()
    }

    /**
     * Written by openContentDetail and read by the ViewModel observer when the content data
     * arrives.
     */
    var mCommentId = ""
    var mAutoShow = true
    //页面事件
    private val bridgeInterface = object : BridgeInterface() {
        // Opens another instance of this activity on top; no scroll flag is passed, so the new
        // page does not scroll to the bottom.
        override fun openURL(url: String, title: String) {
            super.openURL(url, title)
            val bundle = Bundle()
            bundle.putString(AppConstant.WEB_TITLE, title)
            bundle.putString(AppConstant.WEB_URL, url)
            startActivity(WebCenterActivity::class.java, bundle)
        }

        override fun close() {
            super.close()
            finish()
        }


        override fun setTitle(title: String) {
            super.setTitle(title)
            web_center_title.text = title
        }

        // Saves the comment id and auto-show flag before sending the request, because the observer
        // in initData reads them when the response comes back.
        override fun openContentDetail(contentId: String, comment_id: String, autoShow: Boolean) {
            super.openContentDetail(contentId, comment_id, autoShow)
            mCommentId = comment_id
            mAutoShow = autoShow
            mProductDetailViewModel.getProductContentData(contentId)
        }

        override fun openCart() {
            super.openCart()
            startActivity(Intent(this@WebCenterActivity, ShopCarActivity::class.java))
        }

        override fun openOrderDetail(orderId: String, singleOrderId: String) {
            super.openOrderDetail(orderId, singleOrderId)
            // Launched through the router with request code 6, so any result comes back to this
            // activity.
            ARouter.getInstance().build("/order/OrderDetailActivity").withString("single_order_id", singleOrderId)
                    .withString("order_id", orderId)
                    .navigation(this@WebCenterActivity, 6)
        }

        override fun openAssets() {
            super.openAssets()
            val bundle = Bundle()
            // The bundle is built before the fast-click check, but the screen opens only when the
            // tap is not a rapid repeat.
            bundle.putInt(AssetDetailActivity.keyAsset, 24)
            if (!FastClickUtil.isFastClick()) {
                val intent = Intent(this@WebCenterActivity, AssetDetailActivity::class.java)
                intent.putExtras(bundle)
                startActivity(intent)
            }
        }

        override fun openCustomerService() {
            super.openCustomerService()
            val information = Information()
            // The chat SDK is started with the app key taken from ZYContants.sign.
            information.appkey = ZYContants.sign
            SobotApi.startSobotChat(this@WebCenterActivity, information)
        }

        override fun openWaybillDetail(orderId: String, singleOrderId: String) {
            super.openWaybillDetail(orderId, singleOrderId)
            // Gets the logistics intent from the router bus, adds both order ids, then starts it
            // through startActivityForRounter.
            RouterBus.getRouterIntent().intentLogisticsDetailsActivity.apply {
                putExtras(Bundle().apply {
                    putString("single_order_id", singleOrderId)
                    putString("order_id", orderId)
                })
                this@WebCenterActivity.startActivityForRounter(this)
            }
        }

        override fun openCommentDetail(contentID: String) {
            super.openCommentDetail(contentID)
            startActivity(MyCommentActivity::class.java, Bundle().apply {
                putString("commentId", contentID)
            })
        }

        // Unlike openContentDetail, the content type is fetched over the network in getContentInfo
        // to choose the article or video comment screen.
        override fun openWorkDetail(contentID: String, isShow: Boolean) {
            super.openWorkDetail(contentID, isShow)
            getContentInfo(contentID, isShow)
        }

        override fun openRefundDetails(refundId: String) {
            startActivity(AfterSaleDetailActivity::class.java, Bundle().apply {
                putString("after_sale_id", refundId)
            })

        }

        // Maps the page's action id to a badge event through each BadgeEvent's eventDes; an id
        // that matches neither is ignored.
        override fun action(actionId: String) {
            when {
                actionId == BadgeEvent.Study.eventDes -> {
                    EventBus.getDefault().post(EBBadgeUpdate(BadgeEvent.Study))
                }
                actionId == BadgeEvent.Recommend.eventDes ->
                    EventBus.getDefault().post(EBBadgeUpdate(BadgeEvent.Recommend))
            }
        }

        override fun openHome() {
            super.openHome()
            // FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity forward and clears
            // activities above it; the EBSetTabIndex(0) event then selects its first tab.
            startActivity(Intent(this@WebCenterActivity, MainActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
            EventBus.getDefault().post(EBSetTabIndex(0))
        }

        override fun openPush() {
            super.openPush()
            // Returns to MainActivity on tab 0 like openHome, then opens the editor unless the tap
            // is a rapid repeat; the bottom-enter transition is applied either way.
            startActivity(Intent(this@WebCenterActivity, MainActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
            EventBus.getDefault().post(EBSetTabIndex(0))
            if (!FastClickUtil.isFastClick()) {
                startActivity(Intent(this@WebCenterActivity, EdittingMainActivity::class.java))
            }
            this@WebCenterActivity.overridePendingTransition(R.anim.anim_enter_from_bottom, R.anim.anim_stay)
        }

        // Reports the switch to the page through the checkPushSwitchResp handler.
        override fun checkPush() {
            val isMuted = DataStoreUtil.getInstance(this@WebCenterActivity).getKeyBooleanValue("is_mute", false)
            val isPush = NotificationsUtils.isNotificationEnabled(this@WebCenterActivity)
            // A saved mute flag forces true; otherwise the system notification state is sent. For
            // example, mute false with notifications off gives false, while mute true gives true
            // whatever the system state.
            val enable = if (isMuted) true else isPush
            web_center_webview.callHandler("checkPushSwitchResp", arrayOf<Any>(enable))
        }

        override fun pushDialog() {
            // The right button in the tip dialog sends the user to the notification settings
            // through NotificationsUtils.openPush.
            NotificationTipDialog(this@WebCenterActivity, EDialogType.NotifiCationMsg)
                    .bindListener(object : NotificationTipDialog.NOtificationTipListener {
                        override fun onRightClick() {
                            NotificationsUtils.openPush(this@WebCenterActivity)
                        }
                    }).showNotification()
        }

        override fun OpenNotifiUI() {
            super.OpenNotifiUI()
            NotificationsUtils.openPush(this@WebCenterActivity)
        }

        override fun openAuthor(authorId: String) {
            super.openAuthor(authorId)

            if (!FastClickUtil.isFastClick()) {
                // An author id of "0" opens nothing.
                if ("0" != authorId) {
                    val bundle = Bundle()
                    bundle.putString(AuthorActivity.keyAuthorID, authorId)
                    bundle.putBoolean(AuthorActivity.keyIsTipsNotification, false)
                    startActivity(Intent(this@WebCenterActivity, AuthorActivity::class.java).putExtras(bundle))
                }

            }
        }

        override fun CloseNofification() {
            super.CloseNofification()
            // Setting is_mute here makes every later checkPush report true.
            DataStoreUtil.getInstance(this@WebCenterActivity).saveKey("is_mute", true)
        }

        override fun openInvite() {
            super.openInvite()
            // The click is recorded even when the fast-click check then stops the screen from
            // opening.
            StaticManager.getInstance(this@WebCenterActivity).onEvent(EventAction.clickInviteFriend)
            if (!FastClickUtil.isFastClick()) {
                startActivity(Intent(this@WebCenterActivity, InviteFriendActivity::class.java))
            }
        }

        override fun openMyBadge() {
            super.openMyBadge()
            val bundle = Bundle()
            // The badge screen gets its URL and title under the same keys this activity reads in
            // initViews.
            bundle.putString(AppConstant.WEB_URL, ApiURL.getMyBadge())
            bundle.putString(AppConstant.WEB_TITLE, getString(R.string.my_badge))

            if (!FastClickUtil.isFastClick()) {
                val intent = Intent(this@WebCenterActivity, WearBadgeActivity::class.java)
                intent.putExtras(bundle)
                startActivity(intent)
            }
        }
    }

    /**
     * Posts the content id, then opens the article comment screen when content_type is "IMG" and
     * the video screen for any other type; both get the id and the isShow flag. On failure the
     * error message is shown as a centered toast.
     */
    fun getContentInfo(contentId: String, isShow: Boolean) {
        val rmap = HashMap<String, Any>()
        rmap.put("ugc_content_id", contentId)
        Lemon
                .post()
                .api("api/java/cms/get/ugc-content/detail")
                .parame(rmap)
                .build()
                .requestObject(object : OnRequestObjectListener<ContentInfo> {
                    override fun onSuccess(info: ContentInfo) {
                        val bundle = Bundle()

                        bundle.putString("contentID", contentId)
                        bundle.putBoolean("commentishow", isShow)
                        if ("IMG" == info.content_type) {
                            startActivity(CommentArticleActivity::class.java, bundle)
                        } else {
                            startActivity(CommentVideoActivity::class.java, bundle)
                        }
                    }

                    override fun onFailure(errorCode: Int, message: String) {
                        AlertDisplayUtil.toastInCenter(this@WebCenterActivity, message)
                    }

                })
    }

    override fun onResume() {
        super.onResume()
        // Runs on each resume, asking the page's onRefresh handler to reload with the arguments 1
        // and 6.
        web_center_webview.callHandler("onRefresh", arrayOf<Any>(1, 6))
    }

    override fun onStop() {
        super.onStop()
        // Records this page as the previous page for statistics when the activity stops.
        StaticManager.getInstance(this@WebCenterActivity).previou(StaticConstant.WebCentra)

    }
}
