package com.telvolia.youcaoping.ui.presenter.set

import android.app.Activity
import com.dravolia.common.mvp.RefreshPresenter
import com.dravolia.remote.Lemon.FlowDataEntity
import com.dravolia.remote.Lemon.Lemon
import com.dravolia.remote.Lemon.listener.OnRequestFlowsListener
import com.dravolia.remote.Lemon.listener.OnRequestNullListener
import com.dravolia.remote.Lemon.listener.OnRequestObjectListener
import com.dravolia.utils.StringUtils
import com.telvolia.youcaoping.mode.data.ShareInfo
import com.telvolia.youcaoping.mode.data.setting.InviteAssetInfo
import com.telvolia.youcaoping.mode.data.setting.asset.InviteIncomesInfo
import com.telvolia.youcaoping.mode.data.setting.asset.RadomNick
import com.telvolia.youcaoping.ui.bridge.set.InviteView

/**
 * Invite-friends screen: the paged list of invited friends with the income of each of their three
 * steps (under "invite_incomes", with the totals total_active_income / total_unactive_income /
 * count beside it), claiming one step, the invite share text, the rolling nick ticker and the
 * share task notice.
 */
class InvitePresenter(val context: Activity) : RefreshPresenter<InviteView, InviteIncomesInfo>() {

    override fun getApiUrl(): String {
        return "api/java/pay-assets/query/invite-income/list"
    }

    override fun getKeyTag(): String {
        return "invite_incomes"
    }

    override fun getClassT(): Class<InviteIncomesInfo> {
        return InviteIncomesInfo::class.java
    }

    override fun getParames(): HashMap<String, Any> {
        return HashMap()
    }

    /**
     * Totals of the invitation income, read from the first page of the list.
     */
    fun getInviteIncome() {
        Lemon.post().api(getApiUrl())
                .parame(hashMapOf<String, Any>(Pair("page", "0"), Pair("page_size", indexPagesize.toString())))
                .build()
                .requestFlowWithKey(object : OnRequestFlowsListener<InviteIncomesInfo> {
                    override fun onSuccess(flow: FlowDataEntity<InviteIncomesInfo>) {
                        view?.onInviteIncome(true, InviteAssetInfo(flow.total_active_income, flow.total_unactive_income, flow.count))
                    }

                    override fun onFailure(errorCode: Int, message: String?) {
                        view?.onInviteIncome(false, null)
                    }
                }, InviteIncomesInfo::class.java, getKeyTag())
    }

    /**
     * Claims step 1, 2 or 3 of an invited friend's income (asset_id = that step's id). On success
     * the step is marked claimed (status 0) on the item the view passed in.
     */
    fun getInviteIncome(assetId: String, item: InviteIncomesInfo, step: Int) {
        Lemon.post().api("api/java/pay-assets/active/invite-income")
                .parame(hashMapOf<String, Any>(Pair("asset_id", assetId)))
                .build()
                .requestOnlyState(object : OnRequestNullListener {
                    override fun onSuccess() {
                        when (step) {
                            1 -> item.one_income_status = 0
                            2 -> item.two_income_status = 0
                            3 -> item.three_income_status = 0
                        }
                        view?.onInviteIncomeAsset(true, item)
                    }

                    override fun onFailure(errorCode: Int, message: String?) {
                        view?.onInviteIncomeAsset(false, item)
                    }
                })
    }

    fun getShareInfo() {
        Lemon.post().api("api/java/share/get/share/info")
                .parame(hashMapOf<String, Any>(Pair("share_type", "invite_share")))
                .build()
                .requestObject(object : OnRequestObjectListener<ShareInfo> {
                    override fun onSuccess(info: ShareInfo) {
                        view?.onShareInfo(true, info)
                    }

                    override fun onFailure(errorCode: Int, message: String?) {
                        view?.onShareInfo(false, null)
                    }
                })
    }

    /**
     * Lines for the ticker, one per random nick: who got how much for inviting.
     */
    fun getRandomNick() {
        Lemon.post().api("api/java/cms/random/nick")
                .build()
                .requestFlowWithKey(object : OnRequestFlowsListener<RadomNick> {
                    override fun onSuccess(flow: FlowDataEntity<RadomNick>) {
                        val lines = ArrayList<String>()
                        flow.items.forEach {
                            lines.add("${it.nick} 邀请好友获得${StringUtils.double4FormatInvite(it.assets)}元")
                        }
                        view?.onRadomNick(lines)
                    }

                    override fun onFailure(errorCode: Int, message: String?) {
                        view?.onRadomNick(ArrayList())
                    }
                }, RadomNick::class.java, "random_nick_list")
    }

    /**
     * Tells the server an invite was shared (the invite task); the answer is not used.
     */
    fun notifyTask() {
        Lemon.post().api("api/java/pay-assets/task/notify")
                .parame(hashMapOf<String, Any>(Pair("notify_event", "TASK_INVITE_FRIEND")))
                .build()
                .requestOnlyState(object : OnRequestNullListener {
                    override fun onSuccess() {
                    }

                    override fun onFailure(errorCode: Int, message: String?) {
                    }
                })
    }
}
