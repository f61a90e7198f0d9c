/*
 * Routes an app launch that arrives through the OpenInstall wake-up callback to the right screen.
 * initData reads the saved gender and birth values and records whether MainActivity already roots
 * a running task. It also initialises OpenInstall, but only in the main process. afterViewInit and
 * onNewIntent then hand each incoming intent to the same wakeUpAdapter. The adapter sends users
 * with no token, or with an unknown age or sex, to LoginActivity. Otherwise it makes sure
 * MainActivity is running and, 500 ms later, parses the wake-up data and opens a content, invite
 * or author screen before finishing.
 */
package com.telvolia.youcaoping.ui.view.setting.msg

import android.app.ActivityManager
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Process
import android.text.TextUtils
import android.util.Log
import com.dravolia.ZYApp
import com.dravolia.common.BaseActivity
import com.dravolia.config.AppConstant
import com.dravolia.entity.user.LocalUserInfo
import com.dravolia.remote.GsonUtil
import com.dravolia.utils.DataStoreUtil
import com.fm.openinstall.OpenInstall
import com.fm.openinstall.listener.AppWakeUpAdapter
import com.fm.openinstall.model.AppData
import com.umeng.message.PushAgent
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.mode.data.enums.PushMessage
import com.telvolia.youcaoping.mode.data.setting.OpenInstallInfo
import com.telvolia.youcaoping.ui.view.MainActivity
import com.telvolia.youcaoping.ui.view.home.author.AuthorActivity
import com.telvolia.youcaoping.ui.view.home.detail.BaseDetailActivity
import com.telvolia.youcaoping.ui.view.home.detail.DetailArticleActivity
import com.telvolia.youcaoping.ui.view.home.detail.DetailImagesActivity
import com.telvolia.youcaoping.ui.view.home.detail.DetailVideoActivity
import com.telvolia.youcaoping.ui.view.setting.invite.InviteFriendActivity
import com.telvolia.youcaoping.ui.view.setting.login.LoginActivity
import com.telvolia.youcaoping.weight.edit.utils.FastClickUtil

class OpenInstallActivity : BaseActivity() {
    /**
     * sex and birth are loaded once in initData, falling back to AppConstant.unKnowSex and
     * unKnowAge. The wake-up handler compares them with those defaults to decide whether the
     * profile is complete. They are not reloaded when a later intent arrives through onNewIntent.
     */
    var sex: String? = null
    var birth: String? = null

    /**
     * True when a running task had MainActivity as its base activity at initData time. It stops
     * the wake-up handler from starting a second MainActivity on top of an existing one.
     */
    var isToMain: Boolean = false

    override fun getLayoutId(): Int {
        return R.layout.activity_openintall
    }

    override fun initData() {

        var dataPreferences = DataStoreUtil.getInstance(this)
        sex = dataPreferences.getKeyStringValue("gender", AppConstant.unKnowSex)
        birth = dataPreferences.getKeyStringValue("birth", AppConstant.unKnowAge)

        isToMain = isMainActive()
        openInstall()
        Log.e("OpenInstall", "getWakeUp : wakeupData = 11111111111111111")
        PushAgent.getInstance(this).onAppStart();

    }

    override fun afterViewInit() {
        // Handles the launching intent. The adapter reads sex, birth and isToMain, so initData
        // must already have set them when this runs.
        OpenInstall.getWakeUp(intent, wakeUpAdapter)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        Log.e("OpenInstall", "getWakeUp : wakeupData = 000000000000000000")
        // The new intent is passed directly because this activity never calls setIntent, so
        // getIntent() would still return the first one.
        OpenInstall.getWakeUp(intent, wakeUpAdapter)
    }

    /**
     * Every path through this adapter finishes the activity, either at once or inside the delayed
     * block. The activity therefore only routes and never stays on screen.
     */
    private val wakeUpAdapter = object : AppWakeUpAdapter() {
        override fun onWakeUp(appData: AppData?) {
            // With no token the user goes to login. finish() runs even when FastClickUtil
            // suppressed that start.
            if (TextUtils.isEmpty(LocalUserInfo.getToken())) {
                if (!FastClickUtil.isFastClick()) {
                    startActivity(Intent(this@OpenInstallActivity, LoginActivity::class.java))
                }
                finish()
            } else {
                // A token whose profile still has either value at its unknown default counts as
                // incomplete. The stored token is removed so the user must log in again.
                if (AppConstant.unKnowAge == birth || AppConstant.unKnowSex == sex) {
                    DataStoreUtil.getInstance(this@OpenInstallActivity).removeKey("token")
                    startActi(LoginActivity::class.java)
                    finish()
                } else {
                    if (!isToMain) {
                        if (!FastClickUtil.isFastClick()) {
                            startActivity(Intent(this@OpenInstallActivity, MainActivity::class.java))
                        }
                    }
                    if (appData != null) {
                        // The target screen is started 500 ms after MainActivity was requested.
                        // finish() runs inside the same block, so this activity stays alive until
                        // the block executes.
                        Handler().postDelayed({
                            // appData.data is JSON mapped onto OpenInstallInfo. Its type selects
                            // the content, invite or author branch; any other type starts nothing
                            // and only finishes.
                            var openInstallInfo = GsonUtil.GsonToBean(
                                appData.data,
                                OpenInstallInfo::class.java
                            )
                            if (openInstallInfo.type == PushMessage.toCotent.type) {
                                if (!FastClickUtil.isFastClick()) {
                                    val intent = Intent()
                                    val bundle = Bundle()
                                    bundle.putString(
                                        BaseDetailActivity.keyContentId,
                                        openInstallInfo.content_id
                                    )
                                    bundle.putBoolean(BaseDetailActivity.keyShowComment, false)
                                    bundle.putString(BaseDetailActivity.keyCommentID, "")
                                    // "IMG" opens DetailArticleActivity, "VDO" opens
                                    // DetailVideoActivity, and "MULTI_IMG" opens
                                    // DetailImagesActivity with keyIndex 0. Any other content_type
                                    // leaves the intent without a component, so the check below
                                    // skips the start.
                                    when (openInstallInfo.content_type) {
                                        "IMG" -> intent.setClass(
                                            this@OpenInstallActivity,
                                            DetailArticleActivity::class.java
                                        )
                                        "VDO" ->
                                            intent.setClass(
                                                this@OpenInstallActivity,
                                                DetailVideoActivity::class.java
                                            )
                                        "MULTI_IMG" ->
                                            {
                                                bundle.putInt(BaseDetailActivity.keyIndex,0)
                                                intent.setClass(
                                                    this@OpenInstallActivity,
                                                    DetailImagesActivity::class.java
                                                )

                                            }
                                    }
                                    intent.putExtras(bundle)
                                    if (intent.component != null) {
                                        startActivity(intent)
                                    }
                                }

                            } else if (openInstallInfo.type == PushMessage.toInvite.type) {
                                if (!FastClickUtil.isFastClick()) {
                                    startActivity(Intent(this@OpenInstallActivity, InviteFriendActivity::class.java))
                                }
                            } else if (openInstallInfo.type == PushMessage.toAuthor.type) {
                                val bundle = Bundle()
                                bundle.putString(
                                    AuthorActivity.keyAuthorID,
                                    openInstallInfo.author_id
                                )
                                if (!FastClickUtil.isFastClick()) {
                                    val intent = Intent(this@OpenInstallActivity, AuthorActivity::class.java)
                                    intent.putExtras(bundle)
                                    startActivity(intent)
                                }
                            }
                            finish()
                        }, 500)


                        Log.e("OpenInstall", "getWakeUp : wakeupData = 2222222222222222")
                        Log.e("OpenInstall", "getWakeUp : wakeupData = $appData")
                    } else {
                        finish()
                    }
                }
            }
        }
    }

    /**
     * Resolves MainActivity's component in this package, then scans at most 20 running tasks for
     * one rooted at it. Returns false if the component does not resolve or no task matches.
     */
    private fun isMainActive():Boolean{
        val mainIntent = Intent(ZYApp.mContext,MainActivity::class.java)
        val resolveInfo = mainIntent.resolveActivity(ZYApp.mContext.packageManager)
        if (resolveInfo != null) {
            val am = ZYApp.mContext.getSystemService(ACTIVITY_SERVICE) as ActivityManager
            val taskInfoList = am.getRunningTasks(20)
            for (info in taskInfoList) {
                if (info.baseActivity == resolveInfo){
                    return true
                }
            }
        }
        return false

    }

    private fun openInstall() {
        // OpenInstall.init is called only when isMainProcess reports the main process.
        if (isMainProcess()) {
            OpenInstall.init(getApplication())
        }
    }

    /**
     * 是否主进程
     */
    fun isMainProcess(): Boolean {
        // Starts false, so a pid missing from the process list counts as not main. A process
        // counts as main only when its name equals the package name, so a process named, for
        // example, "pkg:push" gives false.
        var mainProcess: Boolean = false
        val pid = Process.myPid()
        val am = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        val processList = am.getRunningAppProcesses()
        for (info in processList) {
            if (info.pid == pid) {
                mainProcess = getApplicationInfo().packageName == info.processName
                break
            }
        }
        return mainProcess
    }
}
