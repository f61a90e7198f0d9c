/*
 * Shows one after-sale record. initData reads the record's ID from the intent, and afterViewInit
 * builds a one-item list with a footer, then asks the presenter for the detail. The presenter
 * answers through the AfterSaleDetailView callbacks. The loaded AfterSaleDetail is kept in a field
 * so that later EventBus refund-state events can rebuild the item. A successful cancel posts such
 * an event, which this activity also receives. Item child clicks cancel the refund, open
 * ReturnLogisticsActivity or copy the tracking number, and the header buttons either finish the
 * screen or open a Sobot chat.
 */
package com.telvolia.youcaoping.ui.view.shop.aftersale

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.dravolia.base.ZYContants
import com.dravolia.common.BaseViewStateActivity
import com.dravolia.entity.order.AfterSaleDetail
import com.dravolia.entity.order.OrderInfoVo
import com.dravolia.entity.order.ProductInfoVo
import com.dravolia.entity.order.RefundType
import com.dravolia.widget.StateView
import com.sobot.chat.SobotApi
import com.sobot.chat.api.model.Information
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.extension.setViewClick
import com.telvolia.youcaoping.extension.toastInCenter
import com.telvolia.youcaoping.mode.data.eb.EBRefundState
import com.telvolia.youcaoping.ui.adapter.shop.AfterSaleDetailAdapter
import com.telvolia.youcaoping.ui.bridge.shop.AfterSaleDetailView
import com.telvolia.youcaoping.ui.presenter.shop.AfterSaleDetailPresenter
import com.telvolia.youcaoping.utils.AlertDisplayUtil
import com.telvolia.youcaoping.utils.EnumUtil
import com.telvolia.youcaoping.weight.edit.utils.FastClickUtil
import com.telvolia.youcaoping.weight.shop.AfterSaleShopView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class AfterSaleDetailActivity : BaseViewStateActivity<AfterSaleDetailView, AfterSaleDetailPresenter>(),
    AfterSaleDetailView ,View.OnClickListener{

    override fun createPresenter(): AfterSaleDetailPresenter {
        return  AfterSaleDetailPresenter(this)

    }

    override fun getLayoutId() = R.layout.activity_after_sale_detail

    private lateinit var adapter: AfterSaleDetailAdapter
    private lateinit var footView: AfterSaleShopView
    //ID of the after-sale record, read from the intent extras
    private  var  detailId = ""

    override fun initData() {
        // Registered here and unregistered in onDestroy, so onRefundState receives events for the
        // whole life of the screen.
        EventBus.getDefault().register(this)


        val  intent = intent
        val  bundle = intent.extras
        if(bundle != null){
            // Without this extra, detailId stays empty, and that empty ID is still passed to
            // refundDetail.
            detailId = bundle.getString(keyID,"")
        }

    }

    override fun afterViewInit() {


        findViewById<TextView>(R.id.tv_top_title).text = getString(R.string.txt_aftersale_detail)

        setViewClick(this,findViewById<ImageView>(R.id.iv_top_back),findViewById(R.id.commit_return_detail))

        adapter = AfterSaleDetailAdapter(ArrayList())

        adapter.setOnItemChildClickListener { adapter, view, position ->

            var  item  = adapter.getItem(position)as OrderInfoVo

            // Matches the clicked child against views looked up by ID from the activity; item is
            // the list entry whose child was pressed.
            when(view){


                findViewById<TextView>(R.id.tv_return_agree_cancle)
                ,findViewById<TextView>(R.id.tv_return_cancle) ->{

                 // The result comes back through onCancleRefund.
                 presenter.cancleRefund(item.productInfoVo.id)


                }

                findViewById<ImageView>(R.id.tv_return_agree_logistics_num) ->{


                    //让用户填写物流信息

                    var bundle = Bundle()

                    // Copies the series, amount, properties, picture and item ID into a fresh
                    // ProductInfoVo, so ReturnLogisticsActivity receives them as one serializable
                    // extra.
                    var  innerOrder = ProductInfoVo()

                    innerOrder.series_name = item.productInfoVo.series_name
                    innerOrder.amount = item.productInfoVo.product_amount
                    innerOrder.product_prop = item.productInfoVo.product_prop
                    innerOrder.first_pic = item.productInfoVo.series_pic
                    innerOrder.single_order_id = item.productInfoVo.id
                    bundle.putSerializable(ReturnLogisticsActivity.keyInfo,innerOrder)


                    // Rapid repeat taps are dropped, so only one logistics screen opens.
                    if(!FastClickUtil.isFastClick()){

                        val logisticsIntent = Intent(this@AfterSaleDetailActivity, ReturnLogisticsActivity::class.java)
                        logisticsIntent.putExtras(bundle)
                        startActivity(logisticsIntent)
                    }



                }

                findViewById<TextView>(R.id.tv_return_copy) ->{

                    var  cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // Puts the return tracking number on the clipboard, then shows a centred
                    // confirmation toast.
                    cmb.text = item.productInfoVo.exp_number
                    AlertDisplayUtil.toastInCenter(this@AfterSaleDetailActivity,"已复制")
                }

            }


        }

        footView = AfterSaleShopView(this)

        adapter.addFooterView(footView)

        findViewById<RecyclerView>(R.id.recycler_detail).adapter = adapter

        findViewById<RecyclerView>(R.id.recycler_detail).layoutManager = LinearLayoutManager(this,
            LinearLayoutManager.VERTICAL,false)

        // Starts the load; the result arrives in onRefundDetail or onRefundDetailFail.
        presenter.refundDetail(detailId)
    }


    override fun onClick(v: View?) {

        when(v){

            findViewById<ImageView>(R.id.iv_top_back) ->{
                finishActi(this)
            }

            findViewById<RelativeLayout>(R.id.commit_return_detail) ->{

                val info = Information()

                // The chat session is opened with ZYContants.sign as its app key.
                info.appkey  = ZYContants.sign

                SobotApi.startSobotChat(this@AfterSaleDetailActivity, info)


            }
        }

    }


    /**
     * The last loaded detail; it is null until onRefundDetail runs and is updated in place by
     * FILL_EXP_NUM events.
     */
    private var info: AfterSaleDetail?=null

    override fun onRefundDetail(info: AfterSaleDetail) {

        this.info = info

        findViewById<StateView>(R.id.msv_refund_detail).content()

        // Maps the numeric status to a RefundType; that type together with the detail becomes the
        // single list item, replacing any earlier data.
        val type = EnumUtil.getRefundTypeByCode(info.status)

        adapter.setNewData(mutableListOf(OrderInfoVo(type, info)))


        footView.bindData(info)

    }

    override fun onRefundDetailFail(info: String) {

        // The state view is switched to content on failure as well, so the loading state ends
        // either way.
        findViewById<StateView>(R.id.msv_refund_detail).content()

        toastInCenter(this@AfterSaleDetailActivity,info)
    }

    override fun onCancleRefund(isSuccess: Boolean,msg:String) {

        if(isSuccess){

            // Posted only on success; this activity's own onRefundState picks it up and redraws
            // the item as cancelled.
            EventBus.getDefault().post(EBRefundState(RefundType.CANCEL_REFUND))

        }else{

            toastInCenter(this@AfterSaleDetailActivity,msg)

        }


    }


    override fun onDestroy() {
        super.onDestroy()


        EventBus.getDefault().unregister(this)


    }

    @Subscribe
    fun  onRefundState(state:EBRefundState){

        when(state.state){

            RefundType.FILL_EXP_NUM ->{

                // Ignored if the detail has not loaded yet; otherwise the tracking number is
                // stored on the kept detail and the item is redrawn as FILL_EXP_NUM.
                info?.apply {

                    this.exp_number = state.expNum
                    adapter.setNewData(mutableListOf(OrderInfoVo(RefundType.FILL_EXP_NUM,this)))

                }



            }


            RefundType.CANCEL_REFUND ->{

                // Rebuilds the item from the kept detail, which is still null if this event
                // arrives before loading finishes. Any other state falls through to the empty else
                // branch.
                adapter.setNewData(mutableListOf(OrderInfoVo(RefundType.CANCEL_REFUND,info)))

            }
            else -> {}



        }


    }



    companion object {

        /**
         * Extra key under which callers pass the after-sale ID that initData reads.
         */
        val  keyID ="after_sale_id"

    }
}
