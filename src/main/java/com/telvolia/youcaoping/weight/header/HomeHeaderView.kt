package com.telvolia.youcaoping.weight.header

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.dravolia.utils.DataStoreUtil
import com.dravolia.utils.StringUtils
import com.dravolia.utils.statics.EventAction
import com.dravolia.utils.statics.StaticManager
import com.dravolia.widget.DiscountDownTimerView
import com.dravolia.widget.RandomTextView
import com.dravolia.widget.horizontalScrollview.CenterLockHorizontalScrollview
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.extension.gone
import com.telvolia.youcaoping.extension.isVisible
import com.telvolia.youcaoping.extension.visiable
import com.telvolia.youcaoping.mode.data.home.DiscountsInfo
import com.telvolia.youcaoping.mode.data.home.main.HomePageDiscountBean
import com.telvolia.youcaoping.ui.adapter.DiscountListAdapter
import com.telvolia.youcaoping.ui.view.setting.asset.AssetDetailActivity
import com.telvolia.youcaoping.weight.edit.utils.FastClickUtil

class HomeHeaderView : RelativeLayout {

    private lateinit var mRootView: View

    private lateinit var count_down_timer: DiscountDownTimerView

    private val mDiscountList = mutableListOf<HomePageDiscountBean>()

    private lateinit var scrollView: CenterLockHorizontalScrollview

    private lateinit var mDiscountListAdapter: DiscountListAdapter

    private lateinit var first_show_discount: LinearLayout

    private lateinit var iv_first_time_cancel: ImageView

    private var clicker: GoneClicker? = null

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }


    /**
     * Both constructors call this, so every lateinit field is assigned before any public method
     * can run. Because inflate attaches the layout to this view, mRootView is this view itself,
     * which is why some methods call findViewById directly with the same result.
     */
    private fun initView() {
        mRootView = LayoutInflater.from(context).inflate(R.layout.home_item_header, this, true)
        mRootView.findViewById<RelativeLayout>(R.id.rl_recommend_asset).let {
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val bundle = Bundle()
                    bundle.putInt(AssetDetailActivity.keyAsset, 1)
                    // The bundle is built on every click, but the activity is started only when
                    // FastClickUtil does not report a rapid repeat, so a double tap opens
                    // AssetDetailActivity once with keyAsset set to 1.
                    if (!FastClickUtil.isFastClick()) {
                        val intent = Intent(context, AssetDetailActivity::class.java)
                        intent.putExtras(bundle)
                        context.startActivity(intent)
                    }
                }
            })
        }
        mRootView.findViewById<ImageView>(R.id.tv_recommend_close).let {
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val mGoneView = mRootView.findViewById<RelativeLayout>(R.id.tv_recommend_asset_view)
                    mGoneView.gone()
                    // The tips view is hidden whether or not a listener is set; with a null
                    // clicker the close button only hides it.
                    clicker?.onGoneClicker()
                }

            })
        }
        mRootView.findViewById<RelativeLayout>(R.id.tv_recommend_asset_view).let {
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // A click on the tips view only records an analytics event and does not open
                    // anything.
                    StaticManager.getInstance(context).onEvent(EventAction.clickMyAssetsBubble)
                }
            })
        }
        first_show_discount = mRootView.findViewById(R.id.first_show_discount)
        iv_first_time_cancel = mRootView.findViewById(R.id.iv_first_time_cancel)
        // Hiding first_show_discount here is not persisted; whether it shows again is decided by
        // the stored flag in bindData.
        iv_first_time_cancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                first_show_discount.gone()
            }
        })
        count_down_timer = mRootView.findViewById(R.id.count_down_timer)
        scrollView = mRootView.findViewById(R.id.scrollView)
        // The adapter is given mDiscountList, which bindData refills in place rather than
        // replacing, so the adapter and getDiscountList keep referring to the same list.
        mDiscountListAdapter = DiscountListAdapter(context, R.layout.discount_item, mDiscountList)
        scrollView.setAdapter(context, mDiscountListAdapter)
    }

    fun bindData(context: Context, info: DiscountsInfo) {
        // Clearing before addAll replaces the old series instead of appending to it; an empty
        // discount_series leaves the scroll view with no items.
        mDiscountList.clear()
        mDiscountList.addAll(info.discount_series)
        // The adapter is set again after the list changes, followed by notifyDataSetChanged.
        scrollView.setAdapter(context, mDiscountListAdapter)
        mDiscountListAdapter.notifyDataSetChanged()
        // Each bindData call passes remain_time to addTime and then calls start again on the same
        // timer instance.
        count_down_timer.addTime(info.remain_time)
        count_down_timer.start()
        mRootView.findViewById<LinearLayout>(R.id.linear_new_customer).visiable()
        // The discount hint is shown only the first time; afterwards the stored flag hides it
        if (StringUtils.isEmpty(DataStoreUtil.getInstance(this.context).getKeyStringValue("discount_visible", ""))) {
            first_show_discount.visiable()
            // Any non-empty stored value keeps the hint hidden, so the first bindData shows it and
            // every later call, even after a restart, hides it.
            DataStoreUtil.getInstance(this.context).saveKey("discount_visible","off")
        } else {
            first_show_discount.gone()
        }
    }

    /**
     * Only hides the new-customer section; nothing here shows it again except a later bindData.
     */
    fun removeHeader() {
        val mNewCustomerView = findViewById<LinearLayout>(R.id.linear_new_customer)
        if (mNewCustomerView.isVisible()) {
            mNewCustomerView.gone()
        }
    }

    /**
     * Must be called after construction, since it forwards to the adapter created in initView.
     */
    fun setItemClickListener(listener: DiscountListAdapter.MyItemClickListener) {
        mDiscountListAdapter.setOnItemClickListener(listener)
    }

    /**
     * showAssetTips, goneAssetTips, the close button and isShowShadow all act on the same
     * tv_recommend_asset_view.
     */
    fun showAssetTips() {
        val mShowView = mRootView.findViewById<RelativeLayout>(R.id.tv_recommend_asset_view)
        mShowView.visiable()
    }

    fun goneAssetTips() {
        val mGoneView = mRootView.findViewById<RelativeLayout>(R.id.tv_recommend_asset_view)
        mGoneView.gone()
    }

    fun isShowShadow():Boolean{
        val mView = findViewById<RelativeLayout>(R.id.tv_recommend_asset_view)
        return mView.isVisible()
    }

    /**
     * Returns the live list typed as read-only, so a caller holding it sees the contents change on
     * the next bindData.
     */
    fun getDiscountList(): List<HomePageDiscountBean> = mDiscountList


    @SuppressLint("SetTextI18n")
    fun assetTxt(asset: String, isScrolled: Boolean = false) {
        // The check is an exact string match: "0" shows the fixed zero text, while "0.0" or "0.00"
        // falls through to the animated or scrolled branch.
        if (asset == "0") {
            mRootView.findViewById<TextView>(R.id.tv_recommend_asset).text = mRootView.context.getString(R.string.money_tag) + "0.0000"
            val tvRecommendAssetRandom = mRootView.findViewById<RandomTextView>(R.id.tv_recommend_asset_random)
            tvRecommendAssetRandom.gone()
        } else if (isScrolled){
            val tvRecommendAssetRandom = mRootView.findViewById<RandomTextView>(R.id.tv_recommend_asset_random)
            tvRecommendAssetRandom.gone()
            mRootView.findViewById<TextView>(R.id.tv_recommend_asset).let {
                it.text = context.getString(R.string.money_tag) + asset
            }
        }else {
            // The static text keeps only the currency tag here, while the RandomTextView beside it
            // shows and animates the amount.
            mRootView.findViewById<TextView>(R.id.tv_recommend_asset).text = context.getString(R.string.money_tag)
            val tvRecommendAssetRandom = mRootView.findViewById<RandomTextView>(R.id.tv_recommend_asset_random)
            tvRecommendAssetRandom.visiable()
            tvRecommendAssetRandom.let {
                it.text = asset
                it.pointAnim = false
                it.setPianyilian(0)// 偏移量
                it.start()
            }
        }
    }

    fun goneCustomer() {
        mRootView.findViewById<LinearLayout>(R.id.linear_new_customer).gone()
    }

    /**
     * Implemented by whoever needs to know that the user closed the asset tips.
     */
    interface GoneClicker{
        fun onGoneClicker()
    }

    /**
     * isOver true hides the tips icon; false shows it.
     */
    fun isHaveTaskTodo(isOver:Boolean){
        mRootView.findViewById<ImageView>(R.id.tv_recommend_asset_tips).let {
            if (isOver){
                it.gone()
            }else{
                it.visiable()
            }
        }
    }

    /**
     * Passing null removes a listener set earlier.
     */
    fun setGoneClick(listener: GoneClicker?){
        clicker = listener
    }
}
