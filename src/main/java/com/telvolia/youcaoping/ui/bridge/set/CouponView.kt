package com.telvolia.youcaoping.ui.bridge.set

import com.dravolia.common.mvp.ResultFlowsView
import com.dravolia.remote.Lemon.FlowDataEntity
import com.telvolia.youcaoping.mode.data.setting.coupon.CouponItemInfo

/**
 * These overrides only delegate to ResultFlowsView. An implementer that overrides them again must
 * call super to keep that behavior.
 */
interface CouponView:ResultFlowsView<CouponItemInfo> {

    override fun onResponseComplete(t: List<CouponItemInfo>, isLast: Boolean) {
        super.onResponseComplete(t, isLast)






    }

    override fun onResponseComplete(flow: FlowDataEntity<CouponItemInfo>) {
        super.onResponseComplete(flow)
    }

    override fun onResponseError(code: Int, msg: String) {
        super.onResponseError(code, msg)
    }


}
