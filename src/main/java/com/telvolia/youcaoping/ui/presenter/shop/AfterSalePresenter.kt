/*
 * Supplies the refund-order list settings that RefreshPresenter asks for: the endpoint path, an
 * empty parameter map, the ProductInfoVo item class and a key tag.
 */
package com.telvolia.youcaoping.ui.presenter.shop

import android.content.Context

import com.dravolia.common.mvp.RefreshPresenter
import com.dravolia.entity.order.ProductInfoVo
import com.telvolia.youcaoping.ui.adapter.CouponItemAdapter
import com.telvolia.youcaoping.ui.bridge.shop.AfterSaleView

class AfterSalePresenter(val context: Context) :
    RefreshPresenter<AfterSaleView, ProductInfoVo>() {
    /**
     * This is lateinit, so setCouponType must run before getApiUrl reads it, or that read throws.
     */
    private lateinit var type: CouponItemAdapter.CouponType


    fun setCouponType(type: CouponItemAdapter.CouponType) {
        this.type = type

    }

    /**
     * Adds no request parameters of its own.
     */
    override fun getParames(): HashMap<String, Any> {
        return HashMap()
    }

    override fun getApiUrl(): String {
        // Both branches return the same path.
        return when (type) {
            CouponItemAdapter.CouponType.History -> {
                "api/java/order/list/refund/order/app"
            }
            else -> {
                "api/java/order/list/refund/order/app"
            }
        }

    }

    override fun getClassT(): Class<ProductInfoVo> {
        return ProductInfoVo::class.java
    }

    override fun getKeyTag(): String {
        return "refund_order_list"
    }
}
