/*
 * Routes a tapped push notification to its target screen. onCreate reports app start to PushAgent
 * and records whether MainActivity already roots a task. onNewIntent replaces the stored intent so
 * that each resume reads the newest notification. Every onResume posts a pass that runs 500 ms
 * later. With no extras the pass only ensures MainActivity is running; without a token it opens
 * login. Otherwise it starts MainActivity if needed, then picks a screen from the "type" extra and
 * the ids sent with it. Every pass ends by finishing this activity.
 */
package com.telvolia.youcaoping.ui.view.setting.msg

import android.app.ActivityManager
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import com.dravolia.ZYApp
import com.dravolia.config.AppConstant
import com.dravolia.entity.user.LocalUserInfo
import com.dravolia.network.ApiURL
import com.umeng.message.PushAgent
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.mode.data.enums.PushMessage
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

class PushActivity : AppCompatActivity() {
    /**
     * isToMain is sampled once in onCreate. A pass triggered by a later intent still uses the task
     * state from creation.
     */
    private var isToMain: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PushAgent.getInstance(this).onAppStart();
        setContentView(R.layout.activity_push)
        isToMain = isMainActive()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Without this call, the getIntent() used in onResume would keep returning the intent that
        // created the activity.
        setIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, including the one after onNewIntent. The posted block reads
        // intent when it executes, 500 ms later, not when it is posted.
        Handler().postDelayed({
            // An intent without extras carries no payload. The pass opens MainActivity if no task
            // holds it, then closes.
            if (intent.extras == null) {
                if (!isToMain) {
                    if (!FastClickUtil.isFastClick()) {
                        startActivity(Intent(this@PushActivity, MainActivity::class.java))
                    }
                }
                finish()
            } else {
                // These three extras are read before the token check, and any of them may be null.
                // A type that matches no branch below starts no target screen; the pass simply
                // finishes.
                val contentId = intent.extras.getString("content_id")
                val type = intent.extras.getString("type")
                val contentType = intent.extras.getString("content_type")
                if (TextUtils.isEmpty(LocalUserInfo.getToken())) {
                    if (!FastClickUtil.isFastClick()) {
                        startActivity(Intent(this@PushActivity, LoginActivity::class.java))
                    }
                    finish()
                } else {
                    // Not behind FastClickUtil: that would count as the tap and drop the target
                    // started just below in the same pass.
                    if (!isToMain) {
                        startActivity(Intent(this@PushActivity, MainActivity::class.java))
                    }
                    // Uses the same content_type mapping as OpenInstallActivity. An unmapped
                    // content_type leaves the component null, and nothing is started.
                    if (type == PushMessage.toCotent.type) {
                        if (!FastClickUtil.isFastClick()) {
                            val intent = Intent()
                            val bundle = Bundle()
                            bundle.putString(BaseDetailActivity.keyContentId, contentId)
                            bundle.putBoolean(BaseDetailActivity.keyShowComment, false)
                            bundle.putString(BaseDetailActivity.keyCommentID, "")
                            when (contentType) {
                                "IMG" -> intent.setClass(
                                    this@PushActivity,
                                    DetailArticleActivity::class.java
                                )
                                "VDO" ->
                                    intent.setClass(this@PushActivity, DetailVideoActivity::class.java)
                                "MULTI_IMG" ->
                                    {
                                        bundle.putInt(BaseDetailActivity.keyIndex,0)
                                        intent.setClass(this@PushActivity, DetailImagesActivity::class.java)

                                    }
                            }
                            intent.putExtras(bundle)
                            if (intent.component != null) {
                                startActivity(intent)
                            }
                        }

                    } else if (type == PushMessage.toOrder.type) {
                        val bundle = Bundle()
                        // intent here is still the activity's intent. The local intent declared
                        // below shadows it only inside the if block. The refund id defaults to ""
                        // when the extra is absent.
                        bundle.putString(AfterSaleDetailActivity.keyID, intent.extras.getString("refund_order_id", ""))
                        if (!FastClickUtil.isFastClick()) {
                            val intent = Intent(this@PushActivity, AfterSaleDetailActivity::class.java)
                            intent.putExtras(bundle)
                            startActivity(intent)
                        }
                    } else if (type == PushMessage.toLogistics.type) {
                        val bundle = Bundle()
                        // The sid and pid extras are passed on as single_order_id and order_id,
                        // each defaulting to "" when missing.
                        bundle.putString("single_order_id", intent.extras.getString("sid", ""))
                        bundle.putSerializable("order_id", intent.extras.getString("pid", ""))
                        if (!FastClickUtil.isFastClick()) {
                            val intent = Intent(this@PushActivity, LogisticsDetailsActivity::class.java)
                            intent.putExtras(bundle)
                            startActivity(intent)
                        }
                    } else if (type == PushMessage.toProduct.type) {
                        val bundle = Bundle()
                        bundle.putString("contentID", contentId)
                        // "IMG" opens CommentArticleActivity. Any other contentType, including
                        // null, opens CommentVideoActivity. Both receive the id under "contentID".
                        if (contentType == "IMG") {
                            if (!FastClickUtil.isFastClick()) {
                                val intent = Intent(this@PushActivity, CommentArticleActivity::class.java)
                                intent.putExtras(bundle)
                                startActivity(intent)
                            }

                        } else {
                            if (!FastClickUtil.isFastClick()) {
                                val intent = Intent(this@PushActivity, CommentVideoActivity::class.java)
                                intent.putExtras(bundle)
                                startActivity(intent)
                            }
                        }

                    } else if (type == PushMessage.toCollection.type || type == PushMessage.toComment.type) {
                        // Collection and comment pushes both open WebCenterActivity on the
                        // work-message URL. Notice pushes below use the notice-comment URL
                        // instead.
                        val bundle = Bundle().apply {
                            putString(AppConstant.WEB_URL, ApiURL.getWorkMessage())
                            putString(AppConstant.WEB_TITLE, "互动消息")
                        }
                        if (!FastClickUtil.isFastClick()) {
                            val intent = Intent(this@PushActivity, WebCenterActivity::class.java)
                            intent.putExtras(bundle)
                            startActivity(intent)
                        }
                    } else if (type == PushMessage.toMessageNotice.type) {
                        val bundle = Bundle().apply {
                            putString(AppConstant.WEB_URL, ApiURL.getNoticeComment())
                            putString(AppConstant.WEB_TITLE, "通知消息")
                        }
                        if (!FastClickUtil.isFastClick()) {
                            val intent = Intent(this@PushActivity, WebCenterActivity::class.java)
                            intent.putExtras(bundle)
                            startActivity(intent)
                        }
                    } else if (type == PushMessage.toInvite.type) {
                        if (!FastClickUtil.isFastClick()) {
                            startActivity(Intent(this@PushActivity, InviteFriendActivity::class.java))
                        }
                    }
                    // Reached after every branch of the token path, so the activity closes even
                    // when FastClickUtil suppressed the target start.
                    finish()
                }
            }
        }, 500)
    }

    /**
     * Resolves MainActivity's component, then looks through at most 20 running tasks for one whose
     * base activity equals it. Returns false if the component does not resolve or no task matches.
     */
    private fun isMainActive(): Boolean {
        val mainIntent = Intent(ZYApp.mContext, MainActivity::class.java)
        val resolveInfo = mainIntent.resolveActivity(ZYApp.mContext.packageManager)
        if (resolveInfo != null) {
            val am = ZYApp.mContext.getSystemService(ACTIVITY_SERVICE) as ActivityManager
            val taskInfoList = am.getRunningTasks(20)
            for (info in taskInfoList) {
                if (info.baseActivity == resolveInfo) {
                    return true
                }
            }
        }
        return false

    }
}
