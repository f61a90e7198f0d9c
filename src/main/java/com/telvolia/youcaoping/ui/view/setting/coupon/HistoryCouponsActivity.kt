/*
 * Shows the user's past coupons in a refreshable list, set up like the current-coupon screen but
 * with the presenter and the adapter both set to the History type. Here the footer is always on
 * with a fixed end-of-list message, and no empty-state link is registered. The only click handled
 * is the back arrow, which finishes the activity.
 */
package com.telvolia.youcaoping.ui.view.setting.coupon

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dravolia.adapter.QuickAdapter
import com.dravolia.adapter.QuickViewHolder
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.extension.setViewClick
import com.telvolia.youcaoping.mode.data.setting.coupon.CouponItemInfo
import com.telvolia.youcaoping.ui.adapter.CouponItemAdapter
import com.telvolia.youcaoping.ui.base.RefreshBaseActivity
import com.telvolia.youcaoping.ui.bridge.set.CouponView
import com.telvolia.youcaoping.ui.presenter.set.CouponPresenter

class HistoryCouponsActivity : RefreshBaseActivity<CouponView, CouponItemInfo>(),
        CouponView, View.OnClickListener {
    private lateinit var couponAdapter: CouponItemAdapter

    override fun createPresenter(): CouponPresenter = CouponPresenter(this).apply {
        setCouponType(CouponItemAdapter.CouponType.History)
    }

    override fun getLayoutId(): Int = R.layout.activity_history_coupons

    override fun onAdpItemClick(info: CouponItemInfo) {
    }

    override fun initData() {
    }

    override fun afterViewInit() {
        super.afterViewInit()
        findViewById<TextView>(R.id.tv_top_title).text = "历史优惠券"
        setViewClick(this, findViewById<ImageView>(R.id.iv_top_back))
    }

    override fun onClick(v: View?) {
        // A null or unrelated view matches no branch, so nothing happens.
        when (v) {
            findViewById<ImageView>(R.id.iv_top_back) -> {
                finishActi(this)
            }
        }
    }

    override fun initRefreshState() {
        isHasAdapter = true
        // The footer is turned on here and never changed, because this class does not override
        // onResponseComplete; emptyMsg stays empty.
        isHasFooter = true
        mMsgFoot = "没有更多了~"
        emptyMsg = ""
        emptyTitle = "暂无优惠券"
        emptyRouce = R.mipmap.empty_coupon
        setEmptyDesColor(resources.getColor(R.color.color_999999))
    }

    override fun initAdpItemLayout(): Int {
        return 0
    }

    override fun initAdpItemView(helper: QuickViewHolder, item: CouponItemInfo?) {
    }

    /**
     * The type must stay History to match the presenter configured in createPresenter.
     */
    override fun getAdapter(): QuickAdapter<CouponItemInfo, QuickViewHolder> {
        couponAdapter = CouponItemAdapter(R.layout.adp_coupon_item, arrayListOf())
        couponAdapter.setCouponType(CouponItemAdapter.CouponType.History)
        return couponAdapter
    }
}
