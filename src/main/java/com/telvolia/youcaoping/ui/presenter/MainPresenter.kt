/*
 * Sends POST requests through Lemon and passes their results to the attached MainView, and runs
 * the forced-update dialog and download plus the home-tab icon animations. checkUpdateApp leads to
 * showAppUpdate, which leads to onlyDownload once the user taps the button. All network callbacks
 * go through the nullable view, so results are dropped while no view is attached. The scroll
 * animations share two mutable fields: scroltolMaxHeightEnd guards against overlapping runs, and
 * isMaxHeight picks the icon. checktHomeIc also reads isMaxHeight.
 */
package com.telvolia.youcaoping.ui.presenter

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Environment
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dravolia.ZYApp
import com.dravolia.network.UpdateAppHttp
import com.dravolia.remote.Lemon.Lemon
import com.dravolia.remote.Lemon.listener.OnRequestObjectListener
import com.dravolia.utils.StringUtils
import com.dravolia.utils.SystemUtil
import com.cy.dialog.BaseDialog
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.sobot.chat.utils.ToastUtil
import com.update_app.UpdateAppBean
import com.update_app.UpdateAppManager
import com.update_app.service.DownloadService
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.extension.string
import com.telvolia.youcaoping.mode.data.AppUpdateInfo
import com.telvolia.youcaoping.mode.data.enums.BadgeEvent
import com.telvolia.youcaoping.mode.data.home.NavData
import com.telvolia.youcaoping.mode.data.home.NavDatas
import com.telvolia.youcaoping.mode.data.setting.BadgeNewInfo
import com.telvolia.youcaoping.mode.data.setting.BadgeRight
import com.telvolia.youcaoping.ui.bridge.MainView

import java.io.File
import java.util.HashMap

/**
 * The Activity serves as the dialog owner, the resource source, the intent launcher and the base
 * for the download directories.
 */
class MainPresenter(private val context: Activity) : MvpBasePresenter<MainView>() {

    /**
     * Sends the channel and local version name. Only a forced update with a non-empty download_url
     * opens the blocking dialog. A null body, an optional update or a forced update without a URL
     * all report onUpdateAppSuccess. A request failure reports onUpdateAppFail.
     */
    fun checkUpdateApp() {
        val map = HashMap<String, Any>()
        val channel = StringUtils.getChannel(context)
        map["channel_name"] = channel
        val localVersionName = SystemUtil.getLocalVersionName(context)
        map["current_version"] = localVersionName
        Lemon.post()
            .api("api/java/static/version")
            .parame(map)
            .build()!!
            .requestObject(object : OnRequestObjectListener<AppUpdateInfo> {
                override fun onFailure(errorCode: Int, message: String) {
                    view?.onUpdateAppFail()
                }

                override fun onSuccess(appUpdateVo: AppUpdateInfo?) {
                    if (appUpdateVo != null) {
                        if (appUpdateVo.force_update) {
                            if (!TextUtils.isEmpty(appUpdateVo.download_url)) {
                                // The URL is kept on the application-wide instance as well as
                                // being passed to the dialog.
                                ZYApp.mInstance.mDownLoadUrl = appUpdateVo.download_url
                                showAppUpdate(appUpdateVo.download_url)
                            } else {
                                view?.onUpdateAppSuccess()
                            }
                        } else {
                            view?.onUpdateAppSuccess()
                        }
                    } else {
                        view?.onUpdateAppSuccess()
                    }
                }
            })
    }

    /**
     * Nothing here dismisses the dialog, so the tv_updata click that starts the download is its
     * only action.
     */
    private fun showAppUpdate(url: String) {
        val dialog = BaseDialog(context)
        dialog.config(R.layout.app_updata_item, Gravity.CENTER, BaseDialog.AnimInType.BOTTOM, false).show()
        val tvUpdata = dialog.findViewById(R.id.tv_updata) as TextView
        tvUpdata.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // This placeholder stays until the download callbacks overwrite it with progress
                // or completion text.
                tvUpdata.text = "下载中"
                onlyDownload(url, tvUpdata)//下载不安装
            }
        })

        // 返回键不可点击
        dialog.setCancelable(false)
        // The back key sends the user to the home screen instead of closing the dialog. Returning
        // false leaves the key unconsumed, but setCancelable(false) keeps the dialog open.
        dialog.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(di: DialogInterface, i: Int, event: KeyEvent): Boolean {
                if (i == KeyEvent.KEYCODE_BACK) {
                    context.startActivity(
                        Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                    )
                }
                return false
            }
        })
    }

    /**
     * 只下载不安装模式(Download-only mode)
     *
     * @param textView 用来显示进度
     */
    fun onlyDownload(mApkFileUrl: String, textView: TextView) {
        // An empty URL returns before any bean is built or download started, so the label keeps
        // showing "下载中".
        if (TextUtils.isEmpty(mApkFileUrl)) {
            return
        }
        val bean = UpdateAppBean()
        bean.setApkFileUrl(mApkFileUrl)
        var target = ""
        // Mounted or non-removable external storage uses the external cache dir. If that is null,
        // the !! throws, the catch yields an empty string, and the code falls back to the public
        // Downloads folder. Otherwise it uses the internal cache dir.
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED || !Environment.isExternalStorageRemovable()) {
            target = try {
                context.externalCacheDir!!.absolutePath
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
            if (TextUtils.isEmpty(target)) { //  SD卡位置
                target = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath
            }
        } else { //  私有目录位置
            target = context.cacheDir.absolutePath
        }
        bean.setTargetPath(target)
        // The download goes through UpdateAppHttp rather than the library's own HTTP manager.
        bean.httpManager = UpdateAppHttp()
        UpdateAppManager.download(context, bean, object : DownloadService.DownloadCallback {
            override fun onStart() {
                ToastUtil.showToast(context, "开始后台下载...")
            }

            @SuppressLint("SetTextI18n")
            override fun onProgress(progress: Float, totalSize: Long) {
                // Progress is multiplied by 100 and truncated, so 0.456 shows "下载进度45%".
                textView.text = "下载进度" + (progress * 100).toInt() + "%"
            }

            override fun setMax(totalSize: Long) { }

            // Only the label changes here. The Boolean is handed back to DownloadService.
            override fun onFinish(file: File): Boolean {
                textView.text = "下载完成"
                return true
            }

            // Errors are ignored, so the label keeps its last progress text.
            override fun onError(msg: String) {}

            // Always answers false for the install-while-foreground case.
            override fun onInstallAppAndAppOnForeground(file: File): Boolean {
                return false
            }
        })
    }

    /**
     * Fetches the app label list. On failure an empty list is passed to the same success callback,
     * so the view cannot tell a failure from an empty label set.
     */
    fun getAppLabel() {
        val map = HashMap<String, Any>()
        Lemon.post()
            .api("api/java/cms/list/label/app")
            .parame(map)
            .build()!!
            .requestObject(object : OnRequestObjectListener<NavDatas> {
                override fun onSuccess(info: NavDatas) {
                    view?.onResponseSuccess(info.labels)
                }

                override fun onFailure(errorCode: Int, message: String) {
                    val list = mutableListOf<NavData>()
                    view?.onResponseSuccess(list)
                }
            })
    }

    /**
     * Asks for the first-login flag. The new-customer dialog opens only when flag is true. A false
     * flag and a request failure both do nothing.
     */
    fun getNewCustomer() {
        Lemon.post()
            .api("api/java/pay-assets/first-login-flag")
            .build()!!
            .requestObject(object : OnRequestObjectListener<BadgeRight> {
                override fun onSuccess(info: BadgeRight) {
                    if (info.flag) {
                        view?.onNewCustomerDialog()
                    }
                }

                override fun onFailure(errorCode: Int, message: String) { }
            })
    }

    //徽章
    fun getBadgeInfo(event: BadgeEvent) {
        // Sends event.eventDes as gain_event. The view gets true only when the returned badge_id
        // is non-empty. A failure sends false with a fresh, empty BadgeNewInfo.
        val map = HashMap<String, Any>()
        map["gain_event"] = event.eventDes
        Lemon.post()
                .api("api/java/badge/new")
                .parame(map)
                .build()!!
                .requestObject(object : OnRequestObjectListener<BadgeRight> {
                    override fun onSuccess(info: BadgeRight) {
                        view?.onBadgeInfo(!StringUtils.isEmpty(info.badge.badge_id),info.badge)
                    }

                    override fun onFailure(errorCode: Int, message: String) {
                        view?.onBadgeInfo(false,BadgeNewInfo())
                    }
                })
    }

    /**
     * True while no scroll-driven icon phase is running. Each phase sets it false on start and
     * true on end, so calls arriving mid-animation skip their animation.
     */
    var scroltolMaxHeightEnd: Boolean = true
    /**
     * Holds the most recently requested state. It is read when the shrink ends and by
     * checktHomeIc.
     */
    var isMaxHeight: Boolean = false
    /**
     * Shrinks the icon to nothing over 300 ms, swaps its label and image at the end, then regrows
     * it from 0.8 over 150 ms. The field, read at the end, decides the swap, not the parameter.
     */
    fun scroltolMaxHeight(image: ImageView,txtView: TextView,isMaxHight: Boolean) {
        // The field is written even when the guard below skips the animation. Example: calls with
        // true and then false within 300 ms start one shrink, which ends showing tab_home.
        isMaxHeight = isMaxHight
        val objectAnimator = ObjectAnimator.ofFloat(image, "scaleX", 1f, 0.0f)
        val objectAnimator2 = ObjectAnimator.ofFloat(image, "scaleY", 1f, 0.0f)
        val objectAnimator3 = ObjectAnimator.ofFloat(image, "alpha", 1f, 0.0f)
        // Only the scaleX animator carries the listener. The other two run alongside it in the
        // same set with the same duration, so its end marks the end of the phase.
        if (scroltolMaxHeightEnd) {
            objectAnimator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animator: Animator?) {}
                override fun onAnimationEnd(animator: Animator?) {
                    scroltolMaxHeightEnd = true
                    if (isMaxHeight) {
                        txtView.text = context.string(R.string.tab_home_refresh)
                        image.setBackgroundResource(R.mipmap.tab_state_home_pressed_row)
                    } else {
                        txtView.text = context.string(R.string.tab_home)
                        image.setBackgroundResource(R.drawable.tab_home)
                    }
                    // The flag was set true just above, so the regrow's guard passes. Reversing
                    // that order would skip the regrow and leave the icon invisible at scale 0.
                    scrollChangetHomeIcs(image)
                    animator?.cancel()
                }
                override fun onAnimationCancel(animator: Animator?) {}
                override fun onAnimationStart(animator: Animator?) {
                    scroltolMaxHeightEnd = false
                }
            })
            val s = AnimatorSet()
            s.play(objectAnimator).with(objectAnimator2).with(objectAnimator3)
            //设置动画时间为300ms
            s.duration = 300
            s.start()
        }
    }

    /**
     * Regrows from 0.8 to 1 in scale and alpha over 150 ms, but only while no other phase holds
     * the guard. Its own listener flips scroltolMaxHeightEnd false and back to true, blocking new
     * shrinks until it finishes.
     */
    fun scrollChangetHomeIcs(image: ImageView) {
        val objectAnimator = ObjectAnimator.ofFloat(image, "scaleX", 0.8f, 1.0f)
        val objectAnimator2 = ObjectAnimator.ofFloat(image, "scaleY", 0.8f, 1.0f)
        val objectAnimator3 = ObjectAnimator.ofFloat(image, "alpha", 0.8f, 1f)
        if (scroltolMaxHeightEnd) {
            objectAnimator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animator: Animator?) {}
                override fun onAnimationEnd(animator: Animator?) {
                    scroltolMaxHeightEnd = true
                    animator?.cancel()
                }
                override fun onAnimationCancel(animator: Animator?) {}
                override fun onAnimationStart(animator: Animator?) {
                    scroltolMaxHeightEnd = false
                }
            })
            val s = AnimatorSet()
            s.play(objectAnimator).with(objectAnimator2).with(objectAnimator3)
            //设置动画时间为150ms
            s.duration = 150
            s.start()
        }
    }


    /**
     * Acts only when isMaxHeight is set. It turns the icon edge-on (0 to 90 degrees) at half alpha
     * over 300 ms. Its end listener starts the turn back and swaps the icon: isSet true shows
     * tab_home, false shows the refresh icon. It never touches scroltolMaxHeightEnd, so it can
     * overlap the scroll animations.
     */
    fun checktHomeIc(image: ImageView,txtView: TextView,isSet: Boolean) {
        if (isMaxHeight) {
            // 属性动画：旋转
            val objectAnimator = ObjectAnimator.ofFloat(image, "rotationY", 0f, 90f)
            val objectAnimator2 = ObjectAnimator.ofFloat(image, "alpha", 1f, 0.5f)
            objectAnimator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animator: Animator?) {}
                override fun onAnimationEnd(animator: Animator?) {
                    animator?.cancel()
                    // The swap happens while the icon is edge-on at 90 degrees, so the change is
                    // hidden as checktHomeIcs turns it back.
                    checktHomeIcs(image)
                    if (isSet){
                        txtView.text =context.string(R.string.tab_home)
                        image.setBackgroundResource(R.drawable.tab_home)
                    }else{
                        txtView.text =context.string(R.string.tab_home_refresh)
                        image.setBackgroundResource(R.mipmap.tab_state_home_pressed_row)
                    }
                }
                override fun onAnimationCancel(animator: Animator?) {}
                override fun onAnimationStart(animator: Animator?) {}
            })
            val as1 = AnimatorSet()
            as1.play(objectAnimator).with(objectAnimator2)
            //设置动画时间为300ms
            as1.duration = 300
            as1.start()
        }
    }

    /**
     * Reverses checktHomeIc's half-turn, rotating from 90 to 0 degrees and alpha from 0.5 to 1
     * over 300 ms. Its listener only cancels the finished animator and changes no shared state.
     */
    fun checktHomeIcs(image: ImageView) {
        // 属性动画：旋转
        val objectAnimator = ObjectAnimator.ofFloat(image, "rotationY", 90f, 0f)
        val objectAnimator2 = ObjectAnimator.ofFloat(image, "alpha", 0.5f, 1f)
        objectAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator?) {}
            override fun onAnimationEnd(animator: Animator?) {
                animator?.cancel()
            }
            override fun onAnimationCancel(animator: Animator?) {}
            override fun onAnimationStart(animator: Animator?) {}
        })
        val as1 = AnimatorSet()
        as1.play(objectAnimator).with(objectAnimator2)
        //设置动画时间为300ms
        as1.duration = 300
        as1.start()
    }


}
