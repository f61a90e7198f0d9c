/*
 * Extends the paged ResultFlowsView for invite income items with callbacks for nicknames, invite
 * income, income asset and share info, each empty by default.
 */
package com.telvolia.youcaoping.ui.bridge.set

import com.dravolia.common.mvp.ResultFlowsView
import com.telvolia.youcaoping.mode.data.ShareInfo
import com.telvolia.youcaoping.mode.data.setting.InviteAssetInfo
import com.telvolia.youcaoping.mode.data.setting.asset.InviteIncomesInfo

interface InviteView : ResultFlowsView<InviteIncomesInfo> {

    //随机昵称
    fun onRadomNick(nicks: ArrayList<String>) {

    }

    fun onInviteIncome(isSuccess: Boolean, info: InviteAssetInfo?) {

    }

    fun onInviteIncomeAsset(isSuccess: Boolean, info: InviteIncomesInfo?) {

    }

    /**
     * isSuccess defaults to false, so a call naming only shareInfo reports failure.
     */
    fun onShareInfo(isSuccess: Boolean = false, shareInfo: ShareInfo?) {

    }

}
