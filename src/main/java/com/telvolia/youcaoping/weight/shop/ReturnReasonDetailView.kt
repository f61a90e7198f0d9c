/*
 * Shows a bottom panel listing fixed return reasons and reports the user's choice over EventBus.
 * initView wires the back and cancel buttons and builds an empty reason adapter, initReasonType
 * fills it with either the refund list or the after-sale list, show slides the panel in and
 * remembers the parent view, and disMiss slides it out and hides that parent. Every way out posts
 * an EBEditBindCode with ActionReturnReason: the tapped reason title, or an empty string for back
 * and cancel. show must run before any dismissal, because animParentView is lateinit and reading
 * it earlier throws UninitializedPropertyAccessException.
 */
package com.telvolia.youcaoping.weight.shop

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.dravolia.adapter.QuickAdapter
import com.dravolia.adapter.QuickViewHolder
import com.dravolia.utils.AnimatorListener
import com.dravolia.utils.CustomAnimator
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.extension.gone
import com.telvolia.youcaoping.mode.data.eb.EBEditBindCode
import com.telvolia.youcaoping.mode.data.enums.EnumEditBindAction
import com.telvolia.youcaoping.mode.data.shop.aftersale.ReasonItem
import com.telvolia.youcaoping.weight.detail.RelativeInterceptView

import org.greenrobot.eventbus.EventBus

class ReturnReasonDetailView : RelativeInterceptView, View.OnClickListener {
    private lateinit var mRootView: View
    private lateinit var mContainer: LinearLayout
    private lateinit var animParentView: View
    private lateinit var reasonAdapter: QuickAdapter<ReasonItem, QuickViewHolder>
    private var listener: View.OnClickListener? = null

    override fun onClick(v: View?) {
        if (v != null) {
            when (v) {
                // The when branches match the clicked view against the exact instances found by
                // id.
                findViewById<View>(R.id.reason_detail_back) -> {
                    disMiss()
                    EventBus.getDefault().post(EBEditBindCode(EnumEditBindAction.ActionReturnReason, ""))
                }

                findViewById<TextView>(R.id.reason_cancle) -> {
                    disMiss()
                    EventBus.getDefault().post(EBEditBindCode(EnumEditBindAction.ActionReturnReason, ""))

                }
            }
            // Runs for every non-null clicked view, including the back and cancel views handled
            // above.
            closeView()
        }
    }


    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()

    }

    private fun initView() {
        mRootView = LayoutInflater.from(context).inflate(R.layout.view_return_reason, this, true)
        mContainer = mRootView.findViewById(R.id.return_detail_content)
        mRootView.findViewById<TextView>(R.id.reason_cancle).setOnClickListener(this)
        mRootView.findViewById<View>(R.id.reason_detail_back).setOnClickListener(this)

        // The adapter starts empty and shows only each item's title; initReasonType supplies the
        // data.
        reasonAdapter = object : QuickAdapter<ReasonItem, QuickViewHolder>(R.layout.adp_return_reason_item, mutableListOf()) {
            override fun convert(helper: QuickViewHolder, item: ReasonItem) {
                helper.getView<TextView>(R.id.tv_reason_item).text = item.title
            }
        }.setRecyclerView(mRootView.findViewById(R.id.recycler_reason)).initContext(mRootView.context).list(LinearLayoutManager.VERTICAL)
        // Sets the adapter on the list view explicitly, in addition to the setRecyclerView call in
        // the chain above.
        mRootView.findViewById<RecyclerView>(R.id.recycler_reason).adapter = reasonAdapter
        reasonAdapter.setOnItemClickListener(object : QuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: QuickAdapter<Any, QuickViewHolder>, view: View, pos: Int) {
                disMiss()
                // The cast holds because the adapter is only ever given ReasonItem lists.
                val mData = adapter.getItem(pos) as ReasonItem
                EventBus.getDefault().post(EBEditBindCode(EnumEditBindAction.ActionReturnReason, mData.title))
            }
        })


    }
    /**
     * The default false selects the six after-sale reasons; true selects the three refund reasons.
     * Both lists are properties, so their initializers have already run when any constructor body,
     * and therefore initView, executes.
     */
    fun  initReasonType (isRefund: Boolean = false){
        if(isRefund){
            reasonAdapter?.setNewData(reasonRefund)
        }else{
            reasonAdapter?.setNewData(reasonAfterSale)
        }
    }

    private fun closeView() {
        disMiss()
    }

    /**
     * Stores the parent view so that a later disMiss can slide against it and hide it.
     */
    fun show(view: View) {
        animParentView = view
        CustomAnimator.slide(view, mContainer, CustomAnimator.InFromBottom, 200, null)
    }

    fun disMiss() {
        // The parent view is hidden only in onAnimationEnd, after the slide-out finishes, so the
        // panel stays visible while it animates.
        CustomAnimator.slide(animParentView, mContainer, CustomAnimator.OutFromBottom, 200, object : AnimatorListener {
            override fun onAnimationEnd() {
                animParentView.gone()

            }
        })

    }

    /**
     * Only stores the listener; none of the click handling shown here reads it.
     */
    fun setOnclickView(istener: View.OnClickListener) {
        listener = istener
    }

    /**
     * Reasons offered in after-sale mode, each created with "1" as its second argument.
     */
    private val reasonAfterSale = mutableListOf(
            ReasonItem("多拍/拍错/不想要", "1"),
            ReasonItem("实物与页面描述不符", "1"),
            ReasonItem("商家发错货", "1"),
            ReasonItem("收到商品少件或残缺", "1"),
            ReasonItem("实际未收到货", "1"),
            ReasonItem("其他", "1")
    )
    /**
     * The shorter list offered when initReasonType is called with true.
     */
    private val reasonRefund = mutableListOf(
            ReasonItem("多拍/拍错/不想要", "1"),
            ReasonItem("收货信息有误", "1"),
            ReasonItem("其他", "1")
    )


}
