/*
 * Backs an editing screen: it checks whether the user may publish and handles phone binding, the
 * agreement and filter assets. requestEditState fires three independent requests whose callbacks
 * each set one private flag. isCanRelaseContent later reads those flags in a fixed priority order.
 * Until a response arrives, each flag keeps its default, and the defaults allow release. The other
 * methods post single requests and forward results to the attached view; when the view is
 * detached, the result is dropped.
 */
package com.telvolia.youcaoping.ui.presenter.editting

import android.content.Context
import android.os.AsyncTask
import com.dravolia.remote.Lemon.Lemon
import com.dravolia.remote.Lemon.listener.OnRequestNullListener
import com.dravolia.remote.Lemon.listener.OnRequestObjectListener
import com.dravolia.utils.StringUtils
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.telvolia.youcaoping.mode.data.editting.EditCommonState
import com.telvolia.youcaoping.mode.data.editting.EditConfigCenter
import com.telvolia.youcaoping.mode.data.editting.EditRelaseState
import com.telvolia.youcaoping.mode.data.editting.ReleaseContentBean
import com.telvolia.youcaoping.mode.data.setting.BadgeRight
import com.telvolia.youcaoping.mode.data.setting.UserInfo
import com.telvolia.youcaoping.ui.bridge.editting.EdittingMainView
import com.telvolia.youcaoping.weight.edit.utils.DensityUtils

class EdittingMainPresenter : MvpBasePresenter<EdittingMainView>() {

    /**
     * Starts true, so the author check passes until agreement() reports otherwise; a failed
     * request leaves it unchanged.
     */
    private var isBecomeAuthor = true
    /**
     * Only a successful contentNum() response changes this; a failure keeps the previous value.
     */
    private var isMaxContentNum = false
    /**
     * Written by checkIsBindPhone and by a successful bind in getPhoneCode.
     */
    var isUnBindPhone = false

    private var copyAssetsTask: AsyncTask<Void, Void, Void>? = null

    fun copyFilter(context: Context) {
        // The thread pool executor lets the copy run alongside other AsyncTasks instead of
        // queueing behind them on the serial default.
        copyAssetsTask = CopyAssetsTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    /**
     * The three requests are not awaited and may complete in any order; each writes only its own
     * flag.
     */
    fun requestEditState() {
        checkIsBindPhone()
        agreement()
        contentNum()
    }


    fun getReleaseContents(): List<ReleaseContentBean> {
        // Both entries are rebuilt on every call, and their text carries HTML markup such as br
        // and font color tags.
        val released = ReleaseContentBean("发布种草作品获得首页推荐，<br>立即奖励<font color='#FD551E'>5元x2</font>资产", "发布种草作品获得首页推荐，<br>立即奖励<font color='#FD551E'>5元</font>资产", "奖励 x2", "奖励 x2")
        val provider = ReleaseContentBean("<font color='#333333'>每个用户阅读你的种草作品，<br>你都会获得资产奖励</font>", "<font color='#D8D8D8'>每个用户阅读你的种草作品，<br>你都会获得资产奖励（暂未解锁）</font>", "已解锁", "前往解锁")
        val contents = mutableListOf<ReleaseContentBean>()
        contents.add(released)
        contents.add(provider)
        return contents
    }

    fun getConfigCenter() {
        // The map is empty, so the request carries no parameters.
        val map = HashMap<String, Any>()
        Lemon.post()
                .api("api/java/config-center/get/release/config")
                .parame(map)
                .build()
                .requestObject(object : OnRequestObjectListener<EditConfigCenter> {
                    override fun onSuccess(info: EditConfigCenter) {
                        view?.onGetConfigSuccess(info)
                    }

                    // Failures are ignored and the view is not told.
                    override fun onFailure(code: Int, message: String) {
                    }

                })
    }

    /**
     * 校验是否绑定手机号
     */

    fun checkIsBindPhone() {
        Lemon.post()
                .api("api/java/cms/get/user/info")
                .build()
                .requestObject(object : OnRequestObjectListener<UserInfo> {
                    override fun onSuccess(loginUserInfoVo: UserInfo) {
                        // A user with an empty phone field counts as unbound.
                        isUnBindPhone = StringUtils.isEmpty(loginUserInfoVo.phone)
                    }

                    override fun onFailure(errorCode: Int, message: String) {
                        // A failed lookup counts as bound, so isCanRelaseContent will not return
                        // UnBinDingPhone because of a network error.
                        isUnBindPhone = false
                    }
                })
    }


    /**
     * 获取手机验证码
     */
    fun getSendPhoneCode(phone: String) {
        val map = HashMap<String, Any>()
        map["phone"] = phone
        Lemon.post()
                .api("api/sso/app-bind-phone/sendsms")
                .parame(map)
                .build()
                .requestOnlyState(object : OnRequestNullListener {
                    override fun onSuccess() {
                        view?.onCodeSuccess()
                    }

                    override fun onFailure(errorCode: Int, message: String) {
                        view?.onCodeFail(message)
                    }
                })
    }

    /**
     * 提交验证码绑定手机号
     */
    fun getPhoneCode(phone: String, code: String) {
        val map = HashMap<String, Any>()
        map["phone"] = phone
        map["code"] = code

        Lemon.post()
                .api("api/sso/app-bind-phone/bind")
                .parame(map)
                .build()
                .requestOnlyState(object : OnRequestNullListener {
                    override fun onSuccess() {
                        // Clearing the flag here means the next isCanRelaseContent call passes the
                        // phone check without fetching user info again.
                        isUnBindPhone = false
                        view?.onCodeIsSure()
                    }

                    override fun onFailure(errorCode: Int, message: String?) {
                        // A null message reaches the view as an empty string.
                        view?.onCodeFail(message ?: "")
                    }
                })
    }

    /**
     * 验证是否同意过协议
     */
    fun agreement() {
        Lemon.post()
                .api("api/java/cms/have/read/agreement")
                .build()
                .requestObject(object : OnRequestObjectListener<EditCommonState> {
                    override fun onSuccess(objcet: EditCommonState) {
                        // A false read value makes isCanRelaseContent return UnBeComeAuthor,
                        // unless the phone check fails first.
                        isBecomeAuthor = objcet.read
                    }

                    override fun onFailure(code: Int, message: String?) {
                    }

                })
    }

    /**
     * 验证是否发布已达上限
     */
    fun contentNum() {
        Lemon.post()
                .api("api/java/cms/get/user/release-content-num")
                .build()
                .requestObject(object : OnRequestObjectListener<EditCommonState> {
                    override fun onSuccess(info: EditCommonState) {
                        // With 10 released and a max of 10, the flag becomes true; with 9
                        // released, it becomes false.
                        isMaxContentNum = info.release_content_num >= info.max_release_num
                    }

                    override fun onFailure(code: Int, message: String?) {
                    }

                })
    }

    fun isCanRelaseContent(): EditRelaseState {
        // The checks run in priority order. A user who is unbound and also at the limit gets
        // UnBinDingPhone, not RelaseMaxNum.
        return when {
            isUnBindPhone -> EditRelaseState.UnBinDingPhone
            !isBecomeAuthor -> EditRelaseState.UnBeComeAuthor
            isMaxContentNum -> EditRelaseState.RelaseMaxNum
            else -> EditRelaseState.RelaseStateOk
        }
    }

    /**
     * The author flag is set on success either way; only when isToNext is true is the view also
     * told to continue the flow.
     */
    fun becomeAuthor(isToNext: Boolean = false) {
        Lemon.post()
                .api("api/java/cms/user/become/author")
                .build()
                .requestOnlyState(object : OnRequestNullListener {
                    override fun onSuccess() {
                        isBecomeAuthor = true
                        if (isToNext) {
                            view?.onBindedPhoneAndAgree()
                        }
                    }

                    override fun onFailure(errorCode: Int, message: String) {
                    }
                })
    }

    fun getBadgeRight() {
        Lemon.post()
                .api("api/java/badge/right")
                .build()
                .requestObject(object : OnRequestObjectListener<BadgeRight> {
                    override fun onSuccess(objcet: BadgeRight) {
                        view?.onBadgeRight(objcet.writer_right)
                    }

                    override fun onFailure(code: Int, message: String?) {
                        // A failed request is reported as having no writer right.
                        view?.onBadgeRight(false)
                    }

                })
    }

    /**
     * Nested, not inner, so it holds no reference to the presenter; it keeps the context in its
     * own field for use on the worker thread.
     */
    class CopyAssetsTask(context: Context) : AsyncTask<Void, Void, Void>() {
        var context: Context? = null

        init {
            this.context = context
        }

        // 将Assets中的滤镜文件复制到滤镜目录
        protected override fun doInBackground(vararg params: Void): Void? {
            // Runs off the main thread and copies the "filter" assets folder into the directory
            // returned by getFilterPath.
            DensityUtils.copyFilesFassets(context, "filter", DensityUtils.getFilterPath(context))
            return null
        }
    }

}
