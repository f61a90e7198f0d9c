/*
 * Backs a content detail screen: the detail comment, recommendations, upvotes, reports, share
 * info, phone binding and a one-time collection tip, each sent as one Lemon POST whose callbacks
 * forward to a ContentDetailView if one is attached. Phone state is shared across calls:
 * construction starts checkIsBindPhone, which fills strPhone and isUnBindPhone asynchronously,
 * getPhoneCode updates both after a successful bind, and getReportDetail sends strPhone with every
 * report. A report made before the user-info reply arrives therefore carries an empty phone.
 * getTips and tipsShowed read and save the same "collection" user-data entry, and notifyTask and
 * tipsShowed ignore their results.
 */
package com.telvolia.youcaoping.ui.presenter.home

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import com.dravolia.remote.Lemon.FlowDataEntity
import com.dravolia.remote.Lemon.Lemon
import com.dravolia.remote.Lemon.listener.OnRequestFlowsListener
import com.dravolia.remote.Lemon.listener.OnRequestNullListener
import com.dravolia.remote.Lemon.listener.OnRequestObjectListener
import com.dravolia.utils.ListUtils
import com.dravolia.utils.StringUtils
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.mode.data.ShareInfo
import com.telvolia.youcaoping.mode.data.enums.ReportContentType
import com.telvolia.youcaoping.mode.data.setting.UserInfo
import com.telvolia.youcaoping.mode.data.setting.asset.TaskListInfo
import com.telvolia.youcaoping.mode.data.setting.collection.ContentsBean
import com.telvolia.youcaoping.mode.data.shop.ShopCommentItem
import com.telvolia.youcaoping.ui.bridge.home.ContentDetailView
import com.telvolia.youcaoping.utils.dialog.MPopupWindow

class ContentDetailPresenter(context: Context) : MvpBasePresenter<ContentDetailView>() {

    /**
     * No shown code changes this, so every getComments call asks for page 0.
     */
    private var indexPage: Int = 0
    /**
     * With one item per page, getComments takes the first and only item as the content detail and
     * uses more and total from the same reply.
     */
    private val indexPagesize: Int = 1
    val context: Context = context
    /**
     * True only after the user-info reply shows an empty phone; it stays false before the reply
     * and after a failed request.
     */
    var isUnBindPhone: Boolean
    /**
     * Sent as "phone" with each report; it is set from user info or after a successful bind.
     */
    var strPhone: String

    /**
     * Until the user-info request started here returns, the flag reads false, so the user is
     * treated as bound in the meantime.
     */
    init {
        isUnBindPhone = false
        checkIsBindPhone()
        strPhone = ""
    }

    /**
     * Reads the list under the key "user_comment_list"; an empty list is reported the same way as
     * a request failure.
     */
    fun getComments(series_id: String) {
        Lemon.post().api("api/java/pdm/list/user/comment/for/app")
                .parame(hashMapOf(
                        Pair("series_id", series_id),
                        Pair("page", indexPage.toString()),
                        Pair("page_size", indexPagesize.toString())))
                .build()
                .requestFlowWithKey(object : OnRequestFlowsListener<ShopCommentItem> {
                    override fun onSuccess(flow: FlowDataEntity<ShopCommentItem>) {
                        view?.let {
                            if (ListUtils.isNotEmpty(flow.items))
                                it.onContentDetail(flow.items.first(), flow.more, flow.total)
                            else it.onContentDetailFail()
                        }
                    }

                    override fun onFailure(errorCode: Int, message: String) {
                        view?.onContentDetailFail()
                    }

                }, ShopCommentItem::class.java, "user_comment_list")
    }


    /**
     * The list is read under the key "recommendList"; on failure the view gets an empty list, so
     * it handles both outcomes through one callback.
     */
    fun getRecommends(contentId: String) {
        Lemon.post().api("api/java/cms/list/content/recommend")
                .parame(hashMapOf(
                        Pair("id", contentId)
                )).build()
                .requestFlowWithKey(object : OnRequestFlowsListener<ContentsBean> {
                    override fun onSuccess(flow: FlowDataEntity<ContentsBean>) {
                        view?.let { it.onRecommendList(flow.items) }
                    }

                    override fun onFailure(errorCode: Int, message: String) {
                        view?.let { it.onRecommendList(arrayListOf()) }
                    }

                }, ContentsBean::class.java, "recommendList")
    }

    /**
     * contentId is sent as comment_id, and only a true or false result reaches the view, without
     * the server message.
     */
    fun upvote(contentId: String, isUpvote: Boolean, upvote_type: String) {
        Lemon.post().api("api/java/pdm/upvote/comment")
                .parame(hashMapOf(
                        Pair("upvote", isUpvote),
                        Pair("comment_id", contentId),
                        Pair("upvote_type", upvote_type))
                ).build()
                .requestOnlyState(object : OnRequestNullListener {
                    override fun onSuccess() {
                        view?.let { it.onUpvoteResutlt(true) }
                    }

                    override fun onFailure(errorCode: Int, message: String?) {
                        view?.let { it.onUpvoteResutlt(false) }
                    }

                })
    }

    /**
     * An empty phone in the user info marks the user as unbound; a failed request sets the flag to
     * false, so an unreachable server never marks the user unbound.
     */
    fun checkIsBindPhone() {
        Lemon.post().api("api/java/cms/get/user/info")
                .build()
                .requestObject(object : OnRequestObjectListener<UserInfo> {
                    override fun onSuccess(loginUserInfoVo: UserInfo) {
                        strPhone = loginUserInfoVo.phone
                        isUnBindPhone = StringUtils.isEmpty(loginUserInfoVo.phone)
                    }

                    override fun onFailure(errorCode: Int, message: String) {
                        isUnBindPhone = false
                    }
                })
    }

    /**
     * The report type is sent by its title, with whatever phone number strPhone holds at call
     * time.
     */
    fun getReportDetail(conentID: String, type: ReportContentType) {
        Lemon.post().api("api/java/cms/report/content")
                .parame(hashMapOf(
                        Pair("phone", strPhone),
                        Pair("content_id", conentID),
                        Pair("report_content_type", type.title)))
                .build()
                .requestOnlyState(object : OnRequestNullListener {
                    override fun onSuccess() {
                        view?.let { it.onToastState(true, "举报成功") }
                    }

                    override fun onFailure(errorCode: Int, message: String) {
                        view?.let { it.onToastState(false, message) }
                    }
                })
    }

    /**
     * Tells the server that content was shared (event TASK_SHARE_CONTENT); both callbacks are
     * empty, so a failure is never seen.
     */
    fun notifyTask() {
        Lemon.post().api("api/java/pay-assets/task/notify")
                .parame(hashMapOf(
                        Pair("notify_event", "TASK_SHARE_CONTENT")))
                .build()
                .requestOnlyState(object : OnRequestNullListener {
                    override fun onSuccess() {

                    }

                    override fun onFailure(errorCode: Int, message: String) {

                    }
                })
    }


    /**
     * Asks for an SMS code for the given number, and the view gets a toast state with the server
     * message on failure.
     */
    fun getSendPhoneCode(phone: String) {
        Lemon.post().api("api/sso/app-bind-phone/sendsms")
                .parame(hashMapOf(
                        Pair("phone", phone)))
                .build()
                .requestOnlyState(object : OnRequestNullListener {
                    override fun onSuccess() {
                        view?.let { it.onToastState(true, "验证码已发送") }
                    }

                    override fun onFailure(errorCode: Int, message: String) {
                        view?.let { it.onToastState(false, message) }
                    }
                })
    }

    /**
     * Binds the number with the SMS code from getSendPhoneCode; on success it updates the shared
     * phone state so later reports carry the number without another user-info request.
     */
    fun getPhoneCode(phone: String, code: String) {
        Lemon.post().api("api/sso/app-bind-phone/bind")
                .parame(hashMapOf(
                        Pair("phone", phone),
                        Pair("code", code)))
                .build()
                .requestOnlyState(object : OnRequestNullListener {

                    override fun onSuccess() {
                        strPhone = phone
                        isUnBindPhone = false
                        view?.onBindCodeSuccess(true, "绑定手机成功")
                    }

                    override fun onFailure(errorCode: Int, message: String?) {
                        // A null failure message becomes an empty string because onBindCodeSuccess
                        // takes a non-null text.
                        view?.onBindCodeSuccess(false, message ?: "")
                    }

                })
    }

    /**
     * Same endpoint as the author page's share info, but share type "content_share" and keyed by
     * content_id.
     */
    fun getShareInfo(content_id: String) {
        Lemon.post().api("api/java/share/get/share/info")
                .parame(hashMapOf(
                        Pair("share_type", "content_share"),
                        Pair("content_id", content_id)))
                .build()
                .requestObject(object : OnRequestObjectListener<ShareInfo> {
                    override fun onSuccess(objcet: ShareInfo) {
                        view?.onShareInfo(true, objcet)
                    }

                    override fun onFailure(errorCode: Int, message: String?) {
                        view?.onShareInfo(false, null)
                    }
                })
    }

    /**
     * The context parameter shadows the context field, so the popup is built on the Activity
     * passed in; it is created with touch and outside touch turned off and placed at TOP_CENTER
     * relative to btnTarget and footView.
     */
    fun showCopyPop(context: Activity, btnTarget: View, footView: RelativeLayout) {
        MPopupWindow.Builder(context)
                .setOutsideTouchable(false)
                .setTouchable(false)
                .setLayoutId(R.layout.popup_content_tips)
                .build()
                .showPopupWindow(btnTarget, footView, MPopupWindow.LocationType.TOP_CENTER)
    }

    /**
     * Asks whether the "collection" tip was shown before; a null reply or a failed request counts
     * as not shown, so the tip may appear again.
     */
    fun getTips() {
        Lemon.post().api("api/java/cms/get/user-data")
                .parame(hashMapOf(
                        Pair("type", "collection")
                ))
                .build()
                .requestObject(object : OnRequestObjectListener<TaskListInfo> {
                    override fun onSuccess(objcet: TaskListInfo?) {
                        view?.onTipResponse(objcet?.isShowed ?: false)
                    }

                    override fun onFailure(errorCode: Int, message: String?) {
                        view?.onTipResponse(false)
                    }

                })
    }

    /**
     * Saves the "collection" entry that getTips reads, so later getTips calls can report the tip
     * as shown; the reply and any error are ignored.
     */
    fun tipsShowed() {
        Lemon.post().api("api/java/cms/save/user-data")
                .parame(hashMapOf(
                        Pair("type", "collection")
                ))
                .build()
                .requestObject(object : OnRequestObjectListener<TaskListInfo> {
                    override fun onSuccess(objcet: TaskListInfo?) {

                    }

                    override fun onFailure(errorCode: Int, message: String?) {

                    }

                })
    }
}
