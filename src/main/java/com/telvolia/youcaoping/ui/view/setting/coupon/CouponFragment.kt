/*
 * Shows one of two coupon lists for an order and tracks which coupon, if any, the user applies.
 * initData reads the order, list choice and previously used coupon id from the arguments. initView
 * builds the adapter, and getAdapter reads isUseCoupon, so initData must run first. aftertView
 * uses the lateinit adapter, so it must come after initView; it fills the list and marks the
 * preselected coupon. The row click listener and the "not use" toggle share isUse, couponId and
 * position, and each posts EBCloseCouponSelect with the current choice.
 */
package com.telvolia.youcaoping.ui.view.setting.coupon

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.dravolia.adapter.QuickAdapter
import com.dravolia.adapter.QuickViewHolder
import com.dravolia.common.BaseFragment
import com.dravolia.utils.ListUtils
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.extension.gone
import com.telvolia.youcaoping.extension.visiable
import com.telvolia.youcaoping.mode.data.eb.EBCloseCouponSelect
import com.telvolia.youcaoping.mode.data.setting.coupon.CouponItemInfo
import com.telvolia.youcaoping.mode.data.shop.order.OrderCouponUse
import com.telvolia.youcaoping.ui.adapter.CouponItemAdapter
import kotlinx.android.synthetic.main.fragment_use_coupon.*
import kotlinx.android.synthetic.main.fragment_use_coupon.view.*
import org.greenrobot.eventbus.EventBus

/**
 * Lists either the available or the unavailable coupons of an order, chosen by the key_Is_Used
 * argument. Only the available list is selectable, and every selection change is posted as
 * EBCloseCouponSelect.
 */
class CouponFragment() : BaseFragment() {

    /**
     * Assigned only in getAdapter; reading it before initView throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var couponAdapter: CouponItemAdapter
    private var info: OrderCouponUse? = null
    private var isUseCoupon: Boolean = false
    /**
     * Index in couponAdapter.data of the last selected coupon, which the toggle reselects when use
     * is switched back on.
     */
    private var position: Int = 0
    private var emptyMsg: String = ""
    private var emptyTitle: String = "暂无优惠券"
    private var emptyRouce: Int = R.mipmap.empty_compon_fragment
    /**
     * Id of the selected coupon, sent in every event; it is emptied when the user picks "not use".
     */
    private var couponId: String = ""
    /**
     * True while a coupon is applied. It starts true so that aftertView runs the preselection and
     * shows the normal icon.
     */
    private var isUse: Boolean = true
    /**
     * Id of a previously applied coupon from the arguments; "-1" picks the first coupon, and any
     * other value picks the matching coupon.
     */
    private var usedCouponId: String = ""

    companion object {
        val keyInfo: String = "info"
        val key_Is_Used: String = "isusecp"
        val key_Is_UsedId: String = "usedcouponid"
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_use_coupon
    }

    override fun initData() {
        val bundle: Bundle? = arguments
        if (bundle != null) {
            isUseCoupon = bundle.getBoolean(key_Is_Used, false)
            // A missing value or one of another type gives null, which sends aftertView to the
            // empty state.
            info = bundle.getSerializable(keyInfo) as? OrderCouponUse
            // Falls back to an empty id when the key is absent, so no coupon matches in the loop
            // below.
            usedCouponId = bundle.getString(key_Is_UsedId, "")
        }
    }

    override fun aftertView() {
        if (info != null) {
            if (isUseCoupon) {
                val list: List<CouponItemInfo>? = info?.data?.available_coupon_list
                if (isNotEmptyCoupons(list)) {
                    if (isUse) {
                        // "-1": preselect the first available coupon
                        if ("-1" == usedCouponId) {
                            // isNotEmptyCoupons has already confirmed the list has an item, so
                            // index 0 exists.
                            list?.get(0)?.isSeclected = true
                            couponId = list?.get(0)?.user_coupon_id ?: ""
                        } else {
                            // Every flag is overwritten, so only matching ids end up selected.
                            // With no match, position and couponId keep 0 and "". With duplicate
                            // matches, the last one sets them.
                            list?.forEachIndexed { i, coupon ->
                                coupon.isSeclected = usedCouponId == coupon.user_coupon_id
                                if (coupon.isSeclected) {
                                    position = i
                                    couponId = coupon.user_coupon_id
                                }
                            }
                        }
                    }
                    setCoupons(list)
                }
            } else {
                val list: List<CouponItemInfo>? = info?.data?.unavailable_coupon_list
                if (isNotEmptyCoupons(list)) {
                    setCoupons(info?.data?.unavailable_coupon_list)
                }
            }
        } else {
            // With no order data, the "not use" bar is hidden and the empty state is shown.
            linear_not_usecp.gone()
            state_view_coupon.empty(emptyTitle, emptyRouce, emptyMsg)
        }

        // The normal icon means a coupon is in use; the pressed icon means "not use" is chosen.
        if (isUse) {
            iv_not_use_cp.setImageResource(R.mipmap.icon_order_normal)
        } else {
            iv_not_use_cp.setImageResource(R.mipmap.icon_order_press)
        }

    }

    override fun initView(view: View) {
        val adapter = getAdapter()
        adapter.setRecyclerView(view.recycle_coupon).initContext(context)
        adapter.list(LinearLayoutManager.VERTICAL)
        view.recycle_coupon.adapter = couponAdapter
        view.state_view_coupon.setMsvEmptyCentra(false)
        // getDimension returns pixels, and toInt drops the fraction.
        view.state_view_coupon.setMarginTop(resources.getDimension(R.dimen.dp_140).toInt())
    }

    private fun getAdapter(): QuickAdapter<CouponItemInfo, QuickViewHolder> {
        couponAdapter = CouponItemAdapter(R.layout.adp_coupon_item, arrayListOf())
        couponAdapter.setCouponType(
            if (isUseCoupon) {
                CouponItemAdapter.CouponType.CanUseCoupon
            } else {
                CouponItemAdapter.CouponType.NotUseCoupon
            }
        )
        // Both the discount toggle and the row root act as "select this coupon".
        couponAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.adp_cp_discount_isuse, R.id.adp_cp_root -> {
                    // Rows in the unavailable list ignore clicks.
                    if (isUseCoupon) {
                        val info = adapter.getItem(position) as CouponItemInfo
                        this.position = position
                        // Walks every row so that the clicked one ends up as the only selected
                        // coupon.
                        couponAdapter.data.forEachIndexed { i, couponItemInfo ->
                            (couponItemInfo as CouponItemInfo).apply {
                                if (i == position) {
                                    isUse = true
                                    info.isSeclected = true
                                    couponId = info.user_coupon_id
                                    iv_not_use_cp.setImageResource(R.mipmap.icon_order_normal)
                                } else {
                                    isSeclected = false
                                }
                            }
                        }
                        couponAdapter.notifyDataSetChanged()
                        // Posted on every click, even a repeat click on the coupon that is already
                        // selected, with the list size as the last value.
                        EventBus.getDefault().post(
                            EBCloseCouponSelect(true, couponId, true, couponAdapter.data.size)
                        )
                    }
                }
            }
        }
        return couponAdapter
    }

    private fun setCoupons(items: List<CouponItemInfo>?) {
        state_view_coupon.content()
        couponAdapter.setNewData(items)
        // An empty or null list switches the view to the empty state instead of showing an empty
        // list.
        if (ListUtils.isEmpty(couponAdapter.data) && ListUtils.isEmpty(items)) {
            linear_not_usecp.gone()
            state_view_coupon.empty(emptyTitle, emptyRouce, emptyMsg)
        } else {
            if (isUseCoupon) {
                linear_not_usecp.visiable()
            } else {
                linear_not_usecp.gone()
            }
            // Each setCoupons call replaces this listener, so only one toggle handler is active.
            iv_not_use_cp.setOnClickListener {
                // Switching off clears the id and every flag, so no row stays selected.
                if (isUse) {
                    couponId = ""
                    isUse = false
                    iv_not_use_cp.setImageResource(R.mipmap.icon_order_press)
                    couponAdapter.data.forEach {
                        it.isSeclected = false
                    }
                    couponAdapter.notifyDataSetChanged()
                } else {
                    isUse = true
                    iv_not_use_cp.setImageResource(R.mipmap.icon_order_normal)
                    // position stays 0 unless a previously used coupon was preselected or an item
                    // is clicked, so the first coupon is restored by default.
                    couponAdapter.data[position].apply {
                        isSeclected = true
                        couponId = this.user_coupon_id
                        couponAdapter.notifyItemChanged(position, this)
                    }
                }
                // After either branch, posts couponId and isUse, so a cleared choice sends "" with
                // false.
                EventBus.getDefault().post(
                    EBCloseCouponSelect(true, couponId, isUse, couponAdapter.data.size)
                )
            }
        }
    }

    /**
     * Returns true for a non-empty list; otherwise it shows the empty state itself, so callers
     * need only skip setCoupons.
     */
    private fun isNotEmptyCoupons(t: List<CouponItemInfo>?): Boolean {
        return if (ListUtils.isNotEmpty(t)) {
            true
        } else {
            linear_not_usecp.gone()
            state_view_coupon.empty(emptyTitle, emptyRouce, emptyMsg)
            false
        }
    }
}
