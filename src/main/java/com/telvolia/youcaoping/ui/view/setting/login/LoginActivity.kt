/*
 * Runs the login screen: a looping background video plays behind a login button that starts an
 * authorization request through LoginViewModel, gated by an agreement toggle. A successful
 * LoginParamsVo from the view model's LiveData is handed to WXUtil.sendWXLogin. The result comes
 * back as a LoginEvent on EventBus, which routes to MainActivity or LabelSetActivity. isPrepared
 * ties the video to the lifecycle so start and pause are called only once the player is ready.
 * StaticManager records events on open, on the login click and on stop.
 */
package com.telvolia.youcaoping.ui.view.setting.login

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.graphics.Color
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.dravolia.ZYApp
import com.dravolia.common.BaseActivity
import com.dravolia.config.AppConstant
import com.dravolia.entity.user.LocalUserInfo
import com.dravolia.event.LoginEvent
import com.dravolia.utils.StatusBarUtils
import com.dravolia.utils.statics.EventAction
import com.dravolia.utils.statics.StaticManager
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.extension.setViewClick
import com.telvolia.youcaoping.extension.toast
import com.telvolia.youcaoping.mode.data.setting.LoginParamsVo
import com.telvolia.youcaoping.mode.vm.mode.LoginViewModel
import com.telvolia.youcaoping.ui.view.MainActivity
import com.telvolia.youcaoping.ui.view.setting.login.label.LabelSetActivity
import com.telvolia.youcaoping.ui.view.setting.msg.WebCenterActivity
import com.telvolia.youcaoping.utils.WXUtil
import com.telvolia.youcaoping.weight.edit.utils.FastClickUtil

import kotlinx.android.synthetic.main.activity_login.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class LoginActivity : BaseActivity(), View.OnClickListener {

    private lateinit var mLoginViewModel: LoginViewModel

    // raw resource id of the background video
    private val uri by lazy { "android.resource://" + this.packageName + "/2131623936" }

    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun initData() {
        //打开登录界面
        StaticManager.getInstance(this).onEvent(EventAction.Open_Login)
        var instance = this
        // Pairs with unregister in onDestroy; loginEvent is delivered only between the two.
        EventBus.getDefault().register(instance)
        mLoginViewModel = ViewModelProviders.of(this).get<LoginViewModel>(LoginViewModel::class.java)
        // The status bar is tinted white only on API 21 and above; older devices keep the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) // 5.0
        {
            StatusBarUtils.setStatusColor(this@LoginActivity, true, true, R.color.white)
        }
    }

    override fun afterViewInit() {
        initVideo()
        //请求授权
        val loginDataObserver = Observer<LoginParamsVo> { data ->
            // 授权成功回调后-》微信登录
            if (data?.status == true && data.data.common.is_success) {
                WXUtil.sendWXLogin(data)
            } else {
                toast("授权失败")
            }
        }

        // Observing with the activity as owner ties delivery to its lifecycle, so updates stop
        // once it is destroyed.
        mLoginViewModel.loginData.observe(this, loginDataObserver)

        setViewClick(this, rela_login, iv_binding_agree, iv_binding_statement)
    }

    /**
     * Set in the prepared callback; until then onResume and onPause leave the player alone.
     */
    private var isPrepared = false
    /**
     * Starts true, so the login button works until the user switches the agreement toggle off.
     */
    private var isAgreeed = true
    private fun initVideo() {
        // Restarting on completion makes the background video loop for as long as the screen is
        // shown.
        video_palyer.setOnCompletionListener(MediaPlayer.OnCompletionListener { player -> player.start() })

        video_palyer.setOnPreparedListener { mp ->
            mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
            isPrepared = true
            mp.setOnInfoListener { mp, what, extra ->
                if (MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START == what) {
                    // The view's background covers the area until the first frame renders and then
                    // turns transparent; returning true marks that info event as handled, and
                    // other events return false.
                    video_palyer.setBackgroundColor(Color.TRANSPARENT)
                    return@setOnInfoListener true
                } else {
                    return@setOnInfoListener false
                }
            }
        }
        video_palyer.setVideoURI(Uri.parse(uri))
        video_palyer.start()
    }

    @Subscribe
    fun loginEvent(loginEvent: LoginEvent) {
        // When isBindInfo is true, a non-empty token from LocalUserInfo is needed to open
        // MainActivity; an empty one only shows a toast and keeps this screen. When it is false,
        // LabelSetActivity opens.
        if (loginEvent.isBindInfo) {
            val token = LocalUserInfo.getToken()
            if (TextUtils.isEmpty(token)) {
                toast("登录失败,请重试!")
            } else {
                if (!FastClickUtil.isFastClick()) {
                    startActivity(Intent(this@LoginActivity, MainActivity::class.java))
                }
                // finish runs even when isFastClick suppressed the navigation above.
                finish()
            }
        } else {
            if (!FastClickUtil.isFastClick()) {
                startActivity(Intent(this@LoginActivity, LabelSetActivity::class.java))
            }
            finishActi(this@LoginActivity)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // Starting only after preparation keeps onResume from acting on a player that is not ready
        // yet.
        if (isPrepared) {
            video_palyer.start()
        }
    }

    override fun onPause() {
        super.onPause()
        if (isPrepared) {
            video_palyer.pause()
        }
    }

    override fun onStop() {
        super.onStop()
        StaticManager.getInstance(this).previou(1)
    }

    override fun onClick(v: View?) {
        v?.let {
            when (it) {
                rela_login ->
                    if (isAgreeed) {
                        // If iwxapi is null the apply block is skipped and the request still goes
                        // out; the return inside it exits onClick entirely.
                        ZYApp.iwxapi?.apply {
                            if (!isWXAppInstalled) {
                                toast("请安装微信")
                                return
                            }
                        }
                        //微信登录按钮
                        StaticManager.getInstance(this).onEvent(EventAction.Click_Login)
                        // The answer arrives through loginData, which is observed in
                        // afterViewInit.
                        mLoginViewModel.loadLogin()
                    }
                iv_binding_agree -> {
                    // Each tap flips the flag and swaps both the toggle icon and the login button
                    // background, so the button's look shows whether it will respond.
                    if (isAgreeed) {
                        isAgreeed = false
                        iv_binding_agree.setImageResource(R.mipmap.icon_login_normal)
                        rela_login.setBackgroundResource(R.mipmap.bg_seclect_normal)
                    } else {
                        isAgreeed = true
                        iv_binding_agree.setImageResource(R.mipmap.icon_login_press)
                        rela_login.setBackgroundResource(R.mipmap.bg_seclect_ok)
                    }
                }
                iv_binding_statement -> {
                    val bundle = Bundle()
                    bundle.putString(AppConstant.WEB_TITLE, "用户协议")
                    bundle.putString(AppConstant.WEB_URL, AppConstant.User_Agreement)
                    // The user agreement opens in WebCenterActivity, with its title and URL passed
                    // through the bundle.
                    startActi(bundle, WebCenterActivity::class.java)
                }
            }
        }
    }

}
