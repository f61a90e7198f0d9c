/*
 * Shows the shopping cart as a list with a running total and selected count, and switches between
 * a checkout mode and a manage (delete) mode. The presenter's callbacks (onBuyCarsSuccess,
 * onDeleteSuccess, onUpdateShopSuccess) load or replace the adapter data and then call
 * reChangePrice. reChangePrice rebuilds prices, mIndexSeclect and the presenter's id set from each
 * row's isSeclected flag, and resetState then redraws the bottom bar. User actions such as
 * check-all, the manage toggle and row selection change those flags before the same recompute
 * runs. initView uses productAdapter, so initData must already have created it.
 */
package com.telvolia.youcaoping.ui.view.shop

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.dravolia.adapter.QuickAdapter
import com.dravolia.adapter.QuickViewHolder
import com.dravolia.common.BaseViewStateFragment
import com.dravolia.utils.ListUtils
import com.dravolia.utils.StringUtils
import com.dravolia.utils.UMEventParams
import com.dravolia.widget.StateView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.extension.gone
import com.telvolia.youcaoping.extension.invisiable
import com.telvolia.youcaoping.extension.setViewClick
import com.telvolia.youcaoping.extension.toastInCenter
import com.telvolia.youcaoping.extension.visiable
import com.telvolia.youcaoping.helper.listener.detail.SkuViewListener
import com.telvolia.youcaoping.mode.data.shop.ShopCarItemInfo
import com.telvolia.youcaoping.mode.data.shop.ShopCarItems
import com.telvolia.youcaoping.ui.adapter.ShopItemAdapter
import com.telvolia.youcaoping.ui.bridge.shop.TabShopView
import com.telvolia.youcaoping.ui.presenter.shop.TabShopPresenter
import com.telvolia.youcaoping.ui.view.home.detail.BaseDetailActivity
import com.telvolia.youcaoping.ui.view.home.detail.DetailArticleActivity
import com.telvolia.youcaoping.ui.view.home.detail.DetailImagesActivity
import com.telvolia.youcaoping.ui.view.home.detail.DetailVideoActivity
import com.telvolia.youcaoping.utils.AlertDisplayUtil
import com.telvolia.youcaoping.weight.detail.ProductSkuView
import com.telvolia.youcaoping.weight.edit.utils.FastClickUtil
import kotlinx.android.synthetic.main.frag_tab_shop.*
import kotlinx.android.synthetic.main.frag_tab_shop.view.*

/*
* 购物车页面
* */
class TabShopFragment : BaseViewStateFragment<TabShopView, TabShopPresenter>(), TabShopView, StateView.OnRetryClick, View.OnClickListener, StateView.OnEmptyMoreOnclck {
    // The empty state's "more" button uses the retry path, which shows the loading state and
    // fetches the cart again.
    override fun OnEmptyMoreOnclck() {
        onRetryClick()
    }

    //是否全选
    private var isCheckALl: Boolean = false
    //标记是否从详情页进入
    private var isFromDetail: Boolean = false
    //价格
    private var prices: Int = 0
    //计数器
    private var mIndexSeclect = 0
    //adpater
    private lateinit var productAdapter: ShopItemAdapter
    //更新列表
    private val shops = mutableListOf<ShopCarItemInfo>()
    //是否管理状态
    private var isRemoveState = false
    //是否正在刷新
    private var isRefreshing = false
    //是否可视化
    var isVisibleed = false

    companion object {
        /**
         * Argument key that initData reads as a boolean; a missing argument leaves isFromDetail
         * false.
         */
        const val key = "detail"
    }

    override fun getLayoutId(): Int {
        return R.layout.frag_tab_shop
    }

    override fun initData() {
        arguments?.let {
            isFromDetail = it.getBoolean(key, false)
        }

        // The adapter starts on the empty shops list; later loads replace its data through
        // setNewData.
        productAdapter = ShopItemAdapter(R.layout.adp_shop_item, shops)

        productAdapter.setIsRemoveState(isRemoveState)

        // A selection change recomputes the totals, and a reselect opens the SKU picker in
        // product_detail_sku. An amount change sends an update with needRefresh false, so
        // onUpdateShopSuccess redraws only that row and recomputes.
        productAdapter.setShopAdapterListener(object : ShopItemAdapter.ShopAdapterListener {
            override fun onSeclectStateChange() {
                reChangePrice()
            }

            override fun onReSeclect(item: ShopCarItemInfo) {
                presenter.getSku(item, product_detail_sku)
            }

            override fun onAmountChange(info: ShopCarItemInfo) {
                presenter.updateShopInCar(info, false)
            }
        })
    }

    @SuppressLint("SetTextI18n")
    override fun initView(view: View) {
        // Both the error and the retry actions of the state view come back to this fragment's
        // onRetryClick.
        view.msv_tab_shop.setErrorAndRetryListener(this, this)
        productAdapter.setRecyclerView(view.recycler_shops).initContext(context).list(LinearLayoutManager.VERTICAL)
        view.recycler_shops.adapter = productAdapter
        productAdapter.setOnItemChildClickListener(object : QuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: QuickAdapter<Any, QuickViewHolder>, view: View, i: Int) {
                when (view.id) {
                    // Tapping the icon or title opens the related content; rows with no
                    // relate_content ignore the tap.
                    R.id.iv_shop_icon, R.id.tv_shop_title -> {
                        val item = adapter.getItem(i) as ShopCarItemInfo
                        item.relate_content?.let {
                            openDetailPage(it.content_type, it.content_id, it.content_title)
                        }
                    }
                }
            }
        })
        productAdapter.setOnItemLongClickListener(object : QuickAdapter.OnItemLongClickListener {
            override fun onItemLongClick(adapter: QuickAdapter<Any, QuickViewHolder>, view: View, i: Int): Boolean {
                // A long press asks for confirmation and then deletes just that row's cart id. The
                // result arrives in onDeleteSuccess or onDeleteFail.
                AlertDisplayUtil.showAlert(context!!, "确定删除？", "取消", "确定", object : AlertDisplayUtil.OnDialogClickListener {
                    override fun confrimButtonClick() {
                        val info = adapter.getItem(i) as ShopCarItemInfo
                        presenter.deleteShopFromCar(mutableListOf(info.buycart_item_id))
                    }
                }).show()
                return false
            }

        })
        // Each of these views is handled in onClick.
        context?.setViewClick(this, view.iv_check_all, view.tv_bill_order, view.frame_bill_order, view.tv_shop_manager, view.iv_shop_back, view.tv_check_all)
        view.product_detail_sku.setSkuListener(object : SkuViewListener {
            override fun dissAllView() {
                presenter.dissView(product_detail_sku)
            }

            override fun dissView() {
                presenter.dissView(product_detail_sku)
            }
        })
        // Pull-to-refresh is on and load-more is off, because the cart comes back as one full
        // list.
        view.refresh_layout.setEnableRefresh(true)
        view.refresh_layout.setEnableLoadMore(false)
        view.refresh_layout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // isRefreshing blocks a second fetch until onBuyCarsSuccess or onBuyCarsFail
                // clears it.
                if(isRefreshing){
                    return
                }
                isRefreshing = true
                presenter.getShopCars()
            }
        })
    }

    override fun onClick(v: View?) {
        v?.let {
            // The flag and icon flip first, and then reCheck applies the new flag to every row.
            if (it == iv_check_all || it == tv_check_all) {
                if (isCheckALl) {
                    isCheckALl = false
                    iv_check_all.setImageResource(R.mipmap.icon_order_normal)
                } else {
                    isCheckALl = true
                    iv_check_all.setImageResource(R.mipmap.icon_order_press)
                }
                reCheck()
            } else if (it == tv_bill_order || it == frame_bill_order) {
                // In manage mode every selected row is deleted, whether or not it is still on
                // sale. In normal mode the whole list goes to the presenter for checkout.
                if (isRemoveState) {
                    val ids = mutableListOf<String>()
                    for (info in productAdapter.data) {
                        if (info.isSeclected) {
                            ids.add(info.buycart_item_id)
                        }
                    }
                    presenter.deleteShopFromCar(ids)
                } else {
                    presenter.toComputer(context, productAdapter.data)
                }
            } else if (it == tv_shop_manager) {
                // reCheck runs before the mode flips, so rows are reselected from isCheckALl under
                // the rules of the mode being left.
                reCheck()
                if (isRemoveState) { //正在管理
                    isRemoveState = false
                    tv_shop_manager.text = "管理"
                    linear_price.visiable()
                    // Leaving manage mode recomputes the total from the current flags, which also
                    // resets the button label to the checkout count.
                    reChangePrice()
                } else {
                    isRemoveState = true
                    tv_shop_manager.text = "完成"
                    tv_bill_order.text = "删除"
                    linear_price.invisiable()
                    // Entering manage mode redraws the bar from the existing totals; the button
                    // already reads 删除.
                    resetState()
                }

                // The adapter is told the new mode so its rows can redraw for it.
                productAdapter.setIsRemoveState(isRemoveState)

            } else if (it == iv_shop_back) {
                (context as ShopCarActivity).finishView()
            }
        }
    }

    // Sets every row's flag from isCheckALl and rebuilds the totals and presenter ids from zero.
    // In manage mode every row follows the flag. In normal mode only rows whose series and product
    // both exist follow it and get priced, and all others are deselected. Example: rows at 100×2
    // and 50×1 plus one off-shelf row, with check-all on, give prices 250 and mIndexSeclect 2.
    private fun reCheck() {
        resetPrice()
        presenter.resetIds()
        for ((index, info) in productAdapter.data.withIndex()) {
            if (isRemoveState) { //管理状态
                info.isSeclected = isCheckALl
            } else {//普通状态
                if (info.series_exist && info.product_exist) { //商品可用
                    info.isSeclected = isCheckALl
                    if (info.isSeclected) {
                        addPrice(info.price * info.amount)
                        presenter.addToIds(info.buycart_item_id)
                    }
                } else { //商品下架
                    info.isSeclected = false
                }
            }
            // The row is passed as the payload so only that position is rebound.
            productAdapter.notifyItemChanged(index, info)
        }
        resetState()
    }

    @SuppressLint("SetTextI18n")
    private fun resetState() {
        if (prices != 0) {
            tv_all_price.text = StringUtils.moneyFormatStrWithTag(prices)
        } else {
            // A zero total also zeroes the count, so selected rows whose line totals add up to 0
            // show 结算(0).
            resetPrice()
            tv_all_price.text = getString(R.string.money_tag) + "0.00"
        }
        if (isRemoveState) {
            tv_bill_order.text = "删除"
        } else {
            tv_bill_order.text = "结算($mIndexSeclect)"
        }
        if (isRemoveState) { //管理状态处理删除按钮
            val list1 = productAdapter.data.filter { it.isSeclected } as? ArrayList<ShopCarItemInfo>
            if (ListUtils.isNotEmpty(list1)) {
                frame_bill_order.setBackgroundResource(R.mipmap.ic_shopcar_buying)
            } else {
                frame_bill_order.setBackgroundResource(R.mipmap.ic_shopcar_nothing)
            }
            // In manage mode the check-all icon compares the selected count with the list size. In
            // normal mode it compares the selected count with getEnableSize().
            if (productAdapter.data.count { it.isSeclected } == productAdapter.data.size) {
                iv_check_all.setImageResource(R.mipmap.icon_order_press)
            } else {
                iv_check_all.setImageResource(R.mipmap.icon_order_normal)
            }
        } else {
            // In normal mode the button background follows the total, not the count.
            if (prices == 0) {
                frame_bill_order.setBackgroundResource(R.mipmap.ic_shopcar_nothing)
            } else {
                frame_bill_order.setBackgroundResource(R.mipmap.ic_shopcar_buying)
            }
            // The icon shows all-checked only when the selected count equals the adapter's
            // getEnableSize().
            if (mIndexSeclect == productAdapter.getEnableSize()) {
                iv_check_all.setImageResource(R.mipmap.icon_order_press)
            } else {
                iv_check_all.setImageResource(R.mipmap.icon_order_normal)
            }
        }

    }

    override fun aftertView() {
        // The back button stays hidden until the base class calls aftertView.
        iv_shop_back.visiable()
    }

    private fun resetPrice() {
        // Callers rebuild from zero after this, so totals never carry over between recomputes.
        prices = 0
        mIndexSeclect = 0
    }

    // Takes a line total that is already price×amount and counts it as one selected row.
    private fun addPrice(price: Int) {
        prices += price
        mIndexSeclect++
    }

    // Rebuilds the totals from the current flags without changing them. A selected row still on
    // sale adds its line total and adds its id to the presenter. Every other row's id is removed,
    // so the presenter's set matches what is shown as selected.
    private fun reChangePrice() {
        resetPrice()
        for (item in productAdapter.data) {
            val id = item.buycart_item_id
            if (item.isSeclected && item.series_exist && item.product_exist) { //选中并且未下架
                addPrice(item.price * item.amount)
                presenter.addToIds(id)
            } else {
                presenter.removeIds(id)
            }
        }
        resetState()
    }

    override fun createPresenter(): TabShopPresenter {
        return TabShopPresenter()
    }

    override fun onRetryClick() {
        // Shows the loading state before the fetch so the list is covered until a callback
        // replaces it.
        msv_tab_shop.loading()
        presenter.getShopCars()
    }

    fun requestInfo() {
        // After onVisible has set isVisibleed, the refetch runs quietly over the current list.
        // Before that it goes through the loading state. Nothing here sets the flag back to false.
        if (isVisibleed) {
            presenter.getShopCars()
        } else {
            onRetryClick()
        }
    }

    override fun onBuyCarsSuccess(shops: ShopCarItems) {
        // Clears the refresh guard and stops the spinner on both the empty and non-empty paths.
        isRefreshing = false
        refresh_layout.finishRefresh()
        if (ListUtils.isNotEmpty(shops.buycart_product)) {
            msv_tab_shop.content()
            productAdapter.setNewData(shops.buycart_product)
            // The totals are recomputed after new data arrives so they reflect the selection flags
            // on the new items.
            reChangePrice()
        } else {
            msv_tab_shop.empty(getString(R.string.empty_shopcar), R.mipmap.empty_shop_car)
        }
        // The bottom bar and manage button are shown only when the cart has items.
        showBottomLine(ListUtils.isNotEmpty(shops.buycart_product))
    }

    override fun onBuyCarsFail(code: Int, msg: String) {
        // A failure also clears the guard so the next pull can fetch again.
        isRefreshing = false
        refresh_layout.finishRefresh()
        msv_tab_shop.setErrorState(code, msg)
    }

    override fun onUpdateShopSuccess(info: ShopCarItemInfo, needRefresh: Boolean) {
        // needRefresh true reloads the whole cart. False redraws the row at info.position and
        // recomputes the totals.
        if (needRefresh) {
            presenter.getShopCars()
        } else {
            productAdapter.notifyItemChanged(info.position, info)
            reChangePrice()
        }
    }

    // A failed update leaves the UI as it is.
    override fun onUpdateShopFail() {
    }

    // Removes the deleted ids from a copy of the adapter data and installs the copy; for example,
    // rows a, b, c with ids [b] become a, c. If nothing is left, the empty state is shown.
    override fun onDeleteSuccess(ids: MutableList<String>) {
        msv_tab_shop.content()
        resetPrice()
        val list = arrayListOf<ShopCarItemInfo>()
        list.addAll(productAdapter.data)
        var iterable = list.iterator()
        while (iterable.hasNext())
            if (ids.contains(iterable.next().buycart_item_id))
                iterable.remove()

        if (ListUtils.isNotEmpty(list)) {
            productAdapter.setNewData(list)
            reChangePrice()
        } else {
            msv_tab_shop.empty(getString(R.string.empty_shopcar), R.mipmap.empty_shop_car)
        }
        showBottomLine(ListUtils.isNotEmpty(list))
    }

    override fun onDeleteFail() {
        activity?.let {
            it.toastInCenter(getString(R.string.tv_delete_fail))
        }
    }

    override fun onResume() {
        super.onResume()
        // Each resume reloads the cart, which picks up changes made in other screens.
        requestInfo()
    }

    override fun onVisible() {
        super.onVisible()
        // From now on, requestInfo refreshes without the loading state.
        isVisibleed = true
    }

    private fun openDetailPage(content_type: String, contentId: String, title: String) {
        // Both analytics events are logged before the fast-click check, so repeated taps are still
        // counted.
        UMEventParams.homeListClick(context, contentId, title)
        UMEventParams.openDetailSource(context, contentId, title, "首页列表进入")
        activity?.let {
            if (FastClickUtil.isFastClick()) return
            val intent = Intent()
            val bundle = Bundle()
            bundle.putString(BaseDetailActivity.keyContentId, contentId)
            bundle.putBoolean(BaseDetailActivity.keyShowComment, false)
            bundle.putString(BaseDetailActivity.keyCommentID, "")
            // The content type picks the detail screen; comments are hidden and the comment id is
            // empty for all of them.
            when (content_type) {
                "VDO" -> intent.setClass(it, DetailVideoActivity::class.java)
                "IMG" -> intent.setClass(it, DetailArticleActivity::class.java)
                "MULTI_IMG" -> {
                    // Multi-image content opens at its first image.
                    bundle.putInt(BaseDetailActivity.keyIndex, 0)
                    intent.setClass(it, DetailImagesActivity::class.java)
                }
            }
            intent.putExtras(bundle)
            it.startActivity(intent)
        }
    }

    private fun showBottomLine(show: Boolean) {
        if (show) {
            tv_shop_manager.visiable()
            iv_shop_shapeline.visiable()
            linear_shop_bottom.visiable()
        } else {
            // When the cart is empty, the line and bottom bar are removed from the layout, while
            // the manage button only turns invisible and keeps its space.
            iv_shop_shapeline.gone()
            linear_shop_bottom.gone()
            tv_shop_manager.invisiable()
        }
    }

}
