/*
 * Entry screen for tapped push notifications. It parses the JSON "body" extra into UMengPushInfo
 * and routes by extra.type to content detail, after-sale, logistics, comment, web message or
 * invite screens. A missing intent or missing extra only makes sure MainActivity is running. A
 * missing login token sends the user to LoginActivity instead. Otherwise MainActivity is started
 * first when it is not already a task root, and the target screen opens 500 ms later after the
 * token is checked again. Every launch is guarded by FastClickUtil, and the activity finishes
 * itself after routing.
 */
package com.telvolia.youcaoping.ui.view.setting.msg

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import com.dravolia.ZYApp
import com.dravolia.config.AppConstant
import com.dravolia.entity.user.LocalUserInfo
import com.dravolia.network.ApiURL
import com.dravolia.remote.GsonUtil
import com.umeng.message.PushAgent
import com.umeng.message.UmengNotifyClickActivity
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.mode.data.enums.PushMessage
import com.telvolia.youcaoping.mode.data.setting.UMengPushInfo
import com.telvolia.youcaoping.ui.view.MainActivity
import com.telvolia.youcaoping.ui.view.editing.comments.CommentArticleActivity
import com.telvolia.youcaoping.ui.view.editing.comments.CommentVideoActivity
import com.telvolia.youcaoping.ui.view.home.detail.BaseDetailActivity
import com.telvolia.youcaoping.ui.view.home.detail.DetailArticleActivity
import com.telvolia.youcaoping.ui.view.home.detail.DetailImagesActivity
import com.telvolia.youcaoping.ui.view.home.detail.DetailVideoActivity
import com.telvolia.youcaoping.ui.view.setting.invite.InviteFriendActivity
import com.telvolia.youcaoping.ui.view.setting.login.LoginActivity
import com.telvolia.youcaoping.ui.view.shop.aftersale.AfterSaleDetailActivity
import com.telvolia.youcaoping.ui.view.shop.order.LogisticsDetailsActivity
import com.telvolia.youcaoping.weight.edit.utils.FastClickUtil
import java.io.Serializable

/**
 * 友盟推送通知点击的中转页，按消息类型跳转到对应页面
 */
class MipushActivity : UmengNotifyClickActivity() {

    /**
     * Assigned in onCreate; onMessage posts the delayed routing runnable to it, so it must be
     * assigned before then.
     */
    private lateinit var handler : Handler

    /**
     * Captured once in onCreate. When true, MainActivity already roots a running task and is not
     * started again.
     */
    private var isToMain = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handler = Handler()
        PushAgent.getInstance(this).onAppStart()
        setContentView(R.layout.activity_mipush)
        isToMain = isMainActive()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later getIntent calls see the newest notification rather
        // than the one that first launched this activity.
        setIntent(intent)
    }

    /**
     * 判断 MainActivity 是否为正在运行的任务的根页面
     */
    private fun isMainActive(): Boolean {
        val topIntent = Intent(ZYApp.mContext, MainActivity::class.java)
        // resolveActivity gives null when nothing in the package manager matches, and the task
        // scan is then skipped.
        val name : ComponentName? = topIntent.resolveActivity(ZYApp.mContext.packageManager)

        //说明系统中存在这个activity
        if (name != null) {
            val am :ActivityManager = ZYApp.mContext.getSystemService(ACTIVITY_SERVICE) as ActivityManager
            @Suppress("DEPRECATION")
            val taskList = am.getRunningTasks(20)
            for (taskInfo in taskList) {
                if (taskInfo.baseActivity == name) {
                    return true
                }
            }
        }
        return false
    }

    override fun onMessage(intent : Intent ?) {
        super.onMessage(intent)
        // No payload: open MainActivity unless it is already running, then close.
        if (intent == null){
            if (!isToMain && !FastClickUtil.isFastClick()){
                startActivity(Intent(this, MainActivity::class.java))
            }
            finish()
        }else{
            val body = intent.getStringExtra("body")
            Log.e("Mipush_onMessage", body)
            // Assumes body holds JSON for UMengPushInfo; extra carries the routing type and ids.
            val uMengPushInfo : UMengPushInfo = GsonUtil.GsonToBean(body, UMengPushInfo::class.java)
            val extrasBean = uMengPushInfo.extra
            if (extrasBean != null) {
                val type = extrasBean.type
                val contentId = extrasBean.content_id
                val contentType = extrasBean.content_type
                // Without a token the payload is ignored and the user goes to login.
                if(TextUtils.isEmpty(LocalUserInfo.getToken())){
                    if (!FastClickUtil.isFastClick()){
                        startActivity(Intent(this, LoginActivity::class.java))
                    }
                    finish()
                }else{
                    // Starting MainActivity first means it sits under the target screen opened
                    // later.
                    if (!isToMain && !FastClickUtil.isFastClick()){
                        startActivity(Intent(this, MainActivity::class.java))
                    }

                    // Routing runs 500 ms later and reads the token again when it runs, so a
                    // logout in between sends the user to login instead.
                    handler.postDelayed(object : Runnable{
                        override fun run() {
                            // Drops any still-queued copy of this runnable from the handler.
                            handler.removeCallbacks(this)
                            if(TextUtils.isEmpty(LocalUserInfo.getToken())){
                                if (!FastClickUtil.isFastClick()){
                                    startActivity(Intent(this@MipushActivity, LoginActivity::class.java))
                                }
                                finish()
                            } else {
                                // "IMG" opens the article detail, "VDO" the video detail, and
                                // "MULTI_IMG" the image detail at index 0. Any other content type
                                // leaves the component null, so nothing starts at the component
                                // check below.
                                if (type == PushMessage.toCotent.type) {
                                    val detailType : String = contentType
                                    val detailId : String = contentId
                                    if (!FastClickUtil.isFastClick()){
                                        val intent = Intent()
                                        val bundle = Bundle()
                                        bundle.putString(BaseDetailActivity.keyContentId, detailId)
                                        // Opens the detail without jumping to comments and with an
                                        // empty comment id.
                                        bundle.putBoolean(BaseDetailActivity.keyShowComment, false)
                                        bundle.putString(BaseDetailActivity.keyCommentID, "")
                                        when (detailType) {
                                            "IMG" -> intent.setClass(this@MipushActivity, DetailArticleActivity::class.java)
                                            "VDO" -> intent.setClass(this@MipushActivity, DetailVideoActivity::class.java)
                                            "MULTI_IMG" -> {
                                                bundle.putInt(BaseDetailActivity.keyIndex, 0)
                                                intent.setClass(this@MipushActivity, DetailImagesActivity::class.java)
                                            }
                                        }

                                        intent.putExtras(bundle)
                                        if (intent.component != null) {
                                            startActivity(intent)
                                        }
                                    }

                                } else if (type == PushMessage.toOrder.type) {
                                    val bundle = Bundle()
                                    // The refund order id becomes AfterSaleDetailActivity.keyID.
                                    val pid = extrasBean.refund_order_id
                                    bundle.putString(AfterSaleDetailActivity.keyID, pid)
                                    if (!FastClickUtil.isFastClick()){
                                        val intent = Intent(this@MipushActivity, AfterSaleDetailActivity::class.java)
                                        intent.putExtras(bundle)
                                        startActivity(intent)
                                    }

                                } else if (type == PushMessage.toLogistics.type) {
                                    val bundle = Bundle()
                                    val spid = extrasBean.sid
                                    // The sub-order id goes under "single_order_id" and the order
                                    // id under "order_id".
                                    bundle.putString("single_order_id", spid)
                                    bundle.putSerializable("order_id", extrasBean.pid as Serializable)
                                    if (!FastClickUtil.isFastClick()){
                                        val intent = Intent(this@MipushActivity, LogisticsDetailsActivity::class.java)
                                        intent.putExtras(bundle)
                                        startActivity(intent)
                                    }

                                } else if (type == PushMessage.toProduct.type) {
                                    val bundle = Bundle()

                                    bundle.putString("contentID", contentId)
                                    // Only "IMG" opens the article comment screen; any other
                                    // content type, "MULTI_IMG" included, opens the video comment
                                    // screen.
                                    if (contentType == "IMG") {
                                        if (!FastClickUtil.isFastClick()){
                                            val intent = Intent(this@MipushActivity, CommentArticleActivity::class.java)
                                            intent.putExtras(bundle)
                                            startActivity(intent)
                                        }

                                    } else {
                                        if (!FastClickUtil.isFastClick()){
                                            val intent = Intent(this@MipushActivity, CommentVideoActivity::class.java)
                                            intent.putExtras(bundle)
                                            startActivity(intent)
                                        }

                                    }
                                } else if (type == PushMessage.toCollection.type || type == PushMessage.toComment.type) {
                                    val bundle = Bundle()
                                    bundle.putString(AppConstant.WEB_URL, ApiURL.getWorkMessage())
                                    bundle.putString(AppConstant.WEB_TITLE, "互动消息")
                                    if (!FastClickUtil.isFastClick()){
                                        val intent = Intent(this@MipushActivity, WebCenterActivity::class.java)
                                        intent.putExtras(bundle)
                                        startActivity(intent)
                                    }
                                } else if (type == PushMessage.toMessageNotice.type) {
                                    val bundle = Bundle()
                                    bundle.putString(AppConstant.WEB_URL, ApiURL.getNoticeComment())
                                    bundle.putString(AppConstant.WEB_TITLE, "通知消息")
                                    if (!FastClickUtil.isFastClick()){
                                        val intent = Intent(this@MipushActivity, WebCenterActivity::class.java)
                                        intent.putExtras(bundle)
                                        startActivity(intent)
                                    }
                                } else if (type == PushMessage.toInvite.type) {
                                    if (!FastClickUtil.isFastClick()){
                                        startActivity(Intent(this@MipushActivity, InviteFriendActivity::class.java))
                                    }
                                }
                                // Runs after every branch, including an unmatched type that starts
                                // nothing.
                                finish()
                            }
                        }
                    }, 500)
                }
            }else{
                // A body without extra is treated like a missing intent.
                if (!isToMain && !FastClickUtil.isFastClick()){
                    startActivity(Intent(this, MainActivity::class.java))
                }
                finish()
            }
        }
    }
}
