/*
 * Configures RefreshPresenter to page the user's coupons and picks the endpoint from the coupon
 * type set through setCouponType; items parse as CouponItemInfo. Because type is lateinit,
 * setCouponType must be called before anything asks for the URL or key, or the access throws.
 */
package com.telvolia.youcaoping.ui.presenter.set

import android.content.Context

import com.dravolia.common.mvp.RefreshPresenter
import com.telvolia.youcaoping.mode.data.setting.coupon.CouponItemInfo
import com.telvolia.youcaoping.ui.adapter.CouponItemAdapter
import com.telvolia.youcaoping.ui.bridge.set.CouponView

class CouponPresenter(val context: Context) : RefreshPresenter<CouponView, CouponItemInfo>() {
    private lateinit var type: CouponItemAdapter.CouponType

    fun setCouponType(type: CouponItemAdapter.CouponType) {
        this.type = type
    }

    override fun getKeyTag(): String {
        return if (type == CouponItemAdapter.CouponType.History) {
            "user_history_coupon_list"
        } else {
            "user_history_coupon_list"
        }
    }

    override fun getParames(): HashMap<String, Any> {
        return HashMap()
    }

    /**
     * The History type reads past coupons; every other type reads currently available ones.
     */
    override fun getApiUrl(): String {
        return if (type == CouponItemAdapter.CouponType.History)
            "api/java/coupon/list/my-history/coupon"
        else
            "api/java/coupon/list/my/available/coupon"
    }

    override fun getClassT(): Class<CouponItemInfo> {
        return CouponItemInfo::class.java
    }

}
