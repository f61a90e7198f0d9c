/*
 * Extends the paged recommendation-list view with callbacks for the user's assets, share discount
 * coupons, the task list and the result of claiming task income.
 */
package com.telvolia.youcaoping.ui.bridge.home

import com.dravolia.common.mvp.ResultFlowsView
import com.dravolia.remote.Lemon.FlowDataEntity
import com.telvolia.youcaoping.mode.data.home.AssetsVoSX
import com.telvolia.youcaoping.mode.data.home.DiscountsInfo
import com.telvolia.youcaoping.mode.data.home.main.RecommendItemInfo
import com.telvolia.youcaoping.mode.data.setting.asset.TaskListInfo

/**
 * Asset and coupon failures use separate methods, and only the coupon failure carries a code and
 * message; onTaskListInfo can be called with no argument and then receives null.
 */
interface LableItemView : ResultFlowsView<RecommendItemInfo> {

    /***
     * 请求用户资产成功
     */
    fun onAssetSuccess(t: AssetsVoSX) {

    }

    /***
     * 请求用户资产失败
     */
    fun onAssetFail() {

    }

    /***
     * 请求分享优惠券成功
     */
    fun onDiscountSuccess(t: DiscountsInfo) {

    }

    /***
     * 请求分享优惠券失败
     */
    fun onDiscountFail(code: Int, msg: String) {

    }

    /***
     * 获取任务列表
     */
    fun onTaskListInfo(info: TaskListInfo? = null) {

    }

    /***
     * 返回任务获取赚吧结果
     */
    fun onTaskGetInCome(isSuccess: Boolean) {

    }

}
