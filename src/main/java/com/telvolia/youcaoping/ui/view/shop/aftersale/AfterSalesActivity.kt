/*
 * Shows the user's after-sale orders as a refreshable list, with paging and the empty state
 * handled by RefreshBaseActivity. Row child taps either open the order detail route or open
 * AfterSaleDetailActivity for that row's id. The screen registers on EventBus in initData and
 * reloads whenever an EBRefundState arrives, such as the one ReturnLogisticsActivity posts after
 * saving a tracking number. It also sets the global SmartRefreshLayout header to the page grey and
 * puts white back in onDestroy.
 */
package com.telvolia.youcaoping.ui.view.shop.aftersale

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.dravolia.adapter.QuickAdapter
import com.dravolia.adapter.QuickViewHolder
import com.dravolia.entity.order.ProductInfoVo
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.extension.setViewClick
import com.telvolia.youcaoping.mode.data.eb.EBRefundState
import com.telvolia.youcaoping.ui.adapter.CouponItemAdapter
import com.telvolia.youcaoping.ui.adapter.shop.AfterSaleAdapter
import com.telvolia.youcaoping.ui.base.RefreshBaseActivity
import com.telvolia.youcaoping.ui.bridge.shop.AfterSaleView
import com.telvolia.youcaoping.ui.presenter.shop.AfterSalePresenter
import com.telvolia.youcaoping.weight.edit.utils.FastClickUtil

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/*
 * 售后订单
 */
class AfterSalesActivity : RefreshBaseActivity<AfterSaleView, ProductInfoVo>(), AfterSaleView, View.OnClickListener {
    override fun createPresenter(): AfterSalePresenter {
        return AfterSalePresenter(this).also {
            it.setCouponType(CouponItemAdapter.CouponType.Coupons)
        }
    }

    override fun initData() {
        // This registration must be matched by the unregister in onDestroy, or the bus keeps a
        // reference to the finished activity.
        EventBus.getDefault().register(this)
    }

    override fun afterViewInit() {
        super.afterViewInit()
        setViewClick(this, this, findViewById(R.id.iv_top_back))
        findViewById<TextView>(R.id.tv_top_title).text = "售后订单"
        setOnListener(this)
        setBackColor(R.color.color_F7F7F7)

        // The default header creator is static, so this colour applies to every SmartRefreshLayout
        // created afterwards, not only to this page.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, layout ->
            layout.setPrimaryColorsId(R.color.color_F7F7F7, R.color.color_F7F7F7)//全局设置主题颜色
            ClassicsHeader(context)//指定为經典Header，默认是 贝塞尔雷达Header
        }
    }

    override fun initRefreshState() {
        isHasAdapter = true
        emptyTitle = "你还没有售后订单"
        emptyMsg = ""
        emptyRouce = R.mipmap.empty_roder
        setEmptyDesColor(resources.getColor(R.color.color_999999))
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_aftersales
    }

    override fun initAdpItemView(helper: QuickViewHolder, item: ProductInfoVo?) {
    }

    override fun initAdpItemLayout(): Int {
        return 0
    }

    /**
     * Building the adapter here is what assigns orderAdapter, so the click listener's use of it
     * depends on this call having run first.
     */
    override fun getAdapter(): QuickAdapter<ProductInfoVo, QuickViewHolder> {
        return initListener()
    }

    private fun openOrderDetailPage(item: ProductInfoVo) {
        // Request code 6 routes the detail page's result back to this activity.
        ARouter.getInstance().build("/order/OrderDetailActivity")
            .withString("single_order_id", item.single_order_id)
            .withString("order_id", item.preprocess_order_id)
            .navigation(this@AfterSalesActivity, 6)
    }

    override fun onAdpItemClick(info: ProductInfoVo) {
        openOrderDetailPage(info)
    }

    private lateinit var orderAdapter: AfterSaleAdapter
    fun initListener(): AfterSaleAdapter {
        orderAdapter = AfterSaleAdapter(R.layout.orderlist_item, arrayListOf())
        orderAdapter.onItemChildClickListener = object :QuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(adapter: QuickAdapter<Any, QuickViewHolder>?, view: View, position: Int) {
                val bundle = Bundle()
                // The row is read from orderAdapter rather than from the callback's adapter
                // parameter, and it is cast to ProductInfoVo in each branch below.
                val reitem = orderAdapter.data[position]
                // A tap on the payment view opens the order detail page instead of the after-sale
                // detail page.
                if(view.id == R.id.confirmation_payment){
                    openOrderDetailPage(reitem as ProductInfoVo)
                    return
                }

                bundle.putString(AfterSaleDetailActivity.keyID,(reitem as ProductInfoVo).id)
                // Repeated taps inside FastClickUtil's window are dropped, so only one detail page
                // opens.
                if (!FastClickUtil.isFastClick()) {
                    val intent = Intent(this@AfterSalesActivity, AfterSaleDetailActivity::class.java)
                    intent.putExtras(bundle)
                    startActivity(intent)
                }
            }
        }
        return orderAdapter
    }

    override fun onClick(v: View?) {
        if (v != null) {
            if (v == findViewById<ImageView>(R.id.iv_top_back)) {
                finishActi(this)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // This puts the white colours back so that later screens get their usual header once this
        // page is gone.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, layout ->
            layout.setPrimaryColorsId(R.color.color_ffffff, R.color.color_ffffff)//全局设置主题颜色
            ClassicsHeader(context)//指定为經典Header，默认是 贝塞尔雷达Header
        }
    }


    @Subscribe
    fun onRefundState(state: EBRefundState) {
        this.reloading()
    }
}
