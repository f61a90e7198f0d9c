/*
 * Builds a full-size overlay that lists linked series in a vertical RecyclerView and passes user
 * actions to a ProductListener. Both constructors run initView, which inflates the layout and
 * builds the adapter; callers then supply rows with bindProducts and register a listener with
 * setProductListener. The close icon and the background tap call dissView, each row's buy button
 * calls onProductBuying with that row's series_id, and the view consumes every touch it gets.
 */
package com.telvolia.youcaoping.weight.detail

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dravolia.entity.goods.LinkedSeriesVo
import com.dravolia.glide.GlideLoader
import com.dravolia.glide.ImageUrlSplit
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.helper.listener.detail.ProductListener
import com.telvolia.youcaoping.weight.edit.utils.FastClickUtil

import java.text.DecimalFormat

class ProductsSeclectView : FrameLayout {
    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    private lateinit var mRootView: View
    /**
     * Property initializers run before the constructor bodies call initView, so this list already
     * exists when the adapter is built over it.
     */
    private val products: MutableList<LinkedSeriesVo> = mutableListOf()
    private lateinit var productAdapter: BaseQuickAdapter<LinkedSeriesVo, BaseViewHolder>

    private fun initView() {
        // Given this as root, inflate attaches the layout's children to this FrameLayout and
        // returns this same view.
        mRootView = LayoutInflater.from(context).inflate(com.telvolia.youcaoping.R.layout.view_product_seclect, this)
        mRootView.findViewById<ImageView>(R.id.iv_product_seclect_close)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Taps for which FastClickUtil.isFastClick() returns true are dropped;
                        // with no listener set yet, the tap does nothing.
                        if (FastClickUtil.isFastClick()) return
                        listener?.dissView()
                    }
                })
        mRootView.findViewById<View>(R.id.bg_view_product_seclect)
                .setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        if (FastClickUtil.isFastClick()) return
                        listener?.dissView()
                    }

                })
        //初始化 商品
        val productView = mRootView.findViewById<RecyclerView>(R.id.rv_product_seclect)
        productView.layoutManager = LinearLayoutManager(productView.context)
        this.productAdapter = object : BaseQuickAdapter<LinkedSeriesVo, BaseViewHolder>(R.layout.adp_product_seclect_item, products) {
            override fun convert(helper: BaseViewHolder, item: LinkedSeriesVo?) {
                // A null item leaves the row unbound.
                item?.apply {
                    GlideLoader.getInstance().load(mContext, ImageUrlSplit.qualityWithWidth(item.first_pic, 200),
                            helper.getView<ImageView>(R.id.adp_iv_productthumb))
                    // Price is price_min as Int divided by 100.0, so 12990 shows "¥ 129.9" and
                    // 123456700 shows "¥ 1,234,567".
                    helper.setText(R.id.adp_tv_producttitle, item.series_name)
                            .setText(R.id.adp_tv_sell_num, "已售 ${item.sold_num}")
                            .setText(R.id.adp_tv_produc_price, "¥ ${decimalFormat.format(item.price_min.toInt() / 100.0)}")
                            .getView<TextView>(R.id.adp_tv_product_buying).setOnClickListener {
                                // The click listener is set again on every bind, so a recycled row
                                // reports the series_id it currently shows.
                                listener?.onProductBuying(item.series_id)
                            }

                }
            }
        }
        productView.adapter = productAdapter
        this.productAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
            }

        })
    }

    /**
     * setNewData makes the adapter display the passed list and refresh its rows.
     */
    fun bindProducts(items: MutableList<LinkedSeriesVo>) {
        products.addAll(items)
        productAdapter.setNewData(items)
    }

    /**
     * Created on the first price bind; the pattern groups thousands and drops trailing zeros.
     */
    private val decimalFormat: DecimalFormat by lazy {
        DecimalFormat("###,###.##########")
    }

    fun getAnimalView(): LinearLayout {
        return mRootView.findViewById(R.id.linear_container)
    }

    fun getRootViewX(): View {
        return this
    }

    private var listener:ProductListener? = null;
    fun setProductListener(listener: ProductListener) {
        this.listener = listener
    }

    /**
     * Returning true consumes every touch, so taps never fall through to views beneath the
     * overlay.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return true
    }
}
