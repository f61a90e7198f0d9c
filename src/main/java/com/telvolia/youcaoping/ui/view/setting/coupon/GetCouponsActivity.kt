/*
 * Lists the user's current coupons on a refreshable page built on RefreshBaseActivity, with the
 * presenter and the adapter both set to the Coupons type. Each server response decides, from
 * has_history, whether a footer and an empty-state message leading to HistoryCouponsActivity
 * appear. Tapping either one opens that page behind a fast-click guard. Tapping an item's
 * discount-state child posts tab index 0 on EventBus and closes this screen.
 */
package com.telvolia.youcaoping.ui.view.setting.coupon

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dravolia.adapter.QuickAdapter
import com.dravolia.adapter.QuickViewHolder
import com.dravolia.entity.eb.EBSetTabIndex
import com.dravolia.remote.Lemon.FlowDataEntity
import com.dravolia.widget.StateView
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.extension.setViewClick
import com.telvolia.youcaoping.mode.data.setting.coupon.CouponItemInfo
import com.telvolia.youcaoping.ui.adapter.CouponItemAdapter
import com.telvolia.youcaoping.ui.base.RefreshBaseActivity
import com.telvolia.youcaoping.ui.bridge.set.CouponView
import com.telvolia.youcaoping.ui.presenter.set.CouponPresenter
import com.telvolia.youcaoping.weight.edit.utils.FastClickUtil
import org.greenrobot.eventbus.EventBus

class GetCouponsActivity : RefreshBaseActivity<CouponView, CouponItemInfo>(),
        CouponView, View.OnClickListener, StateView.OnEmptyMoreOnclck {
    private lateinit var couponAdapter: CouponItemAdapter
    /**
     * The presenter is given the Coupons type so that it loads current coupons, the same type the
     * adapter uses in getAdapter.
     */
    override fun createPresenter(): CouponPresenter = CouponPresenter(this).apply {
        setCouponType(CouponItemAdapter.CouponType.Coupons)
    }

    override fun getLayoutId(): Int = R.layout.activity_get_coupons

    override fun onAdpItemClick(info: CouponItemInfo) {
    }

    override fun initData() {
    }

    override fun afterViewInit() {
        super.afterViewInit()
        findViewById<TextView>(R.id.tv_top_title).text = "优惠券"
        setViewClick(this, findViewById<ImageView>(R.id.iv_top_back))
        // Only clicks on adp_cp_discount_state react; clicks on other child views of an item are
        // ignored.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.adp_cp_discount_state) {
                EventBus.getDefault().post(EBSetTabIndex(0))
                finishActi(this)
            }
        }

        setOnListener(this)
    }

    override fun initRefreshState() {
        isHasAdapter = true
        emptyTitle = "暂无优惠券"
        emptyRouce = R.mipmap.empty_coupon
        setEmptyDesColor(resources.getColor(R.color.color_999999))
        seOnEmptyMoreOnClick(this)
    }

    /**
     * Item layout and binding come from the CouponItemAdapter built in getAdapter, not from this
     * hook or from initAdpItemView.
     */
    override fun initAdpItemLayout(): Int {
        return 0
    }

    override fun initAdpItemView(helper: QuickViewHolder, item: CouponItemInfo?) {
    }

    /**
     * Each call builds a new adapter with an empty list and reassigns couponAdapter. It is given
     * the same Coupons type as the presenter.
     */
    override fun getAdapter(): QuickAdapter<CouponItemInfo, QuickViewHolder> {
        couponAdapter = CouponItemAdapter(R.layout.adp_coupon_item, arrayListOf())
        couponAdapter.setCouponType(CouponItemAdapter.CouponType.Coupons)
        return couponAdapter
    }

    override fun onClick(v: View?) {
        if (v == null) return
        // when compares the clicked view against these view instances, so a click on any other
        // view matches no branch and does nothing.
        when (v) {
            findViewById<ImageView>(R.id.iv_top_back) -> {
                finishActi(this)
            }
            footTxtView -> {
                // isFastClick blocks quick repeated taps, so one burst of taps does not open
                // several history screens.
                if (!FastClickUtil.isFastClick()) {
                    val it = Intent(this, HistoryCouponsActivity::class.java)
                    startActivity(it)
                }
            }
        }
    }

    /**
     * Footer and empty messages are set before the base call, so the handling of this flow that
     * follows sees the values chosen for this response: the history link text when has_history is
     * true, and empty strings with no footer otherwise.
     */
    override fun onResponseComplete(flow: FlowDataEntity<CouponItemInfo>) {
        if (flow.has_history) {
            isHasFooter = true
            mMsgFoot = "查看历史优惠券"
            emptyMsg = "查看历史优惠券"
        } else {
            isHasFooter = false
            mMsgFoot = ""
            emptyMsg = ""
        }
        super<RefreshBaseActivity>.onResponseComplete(flow)
    }

    /**
     * Same navigation as the footer, reached from the empty-state view that initRefreshState
     * registers through seOnEmptyMoreOnClick.
     */
    override fun OnEmptyMoreOnclck() {
        if (!FastClickUtil.isFastClick()) {
            val it = Intent(this, HistoryCouponsActivity::class.java)
            startActivity(it)
        }
    }
}
