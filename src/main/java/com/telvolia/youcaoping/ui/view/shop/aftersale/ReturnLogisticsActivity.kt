/*
 * Lets the user enter the courier company, tracking number and an optional note for a returned
 * product, then submits them through AfterSaleDetailPresenter. The product arrives as a serialized
 * ProductInfoVo under keyInfo and supplies both the header display and the single_order_id sent
 * with the request. The presenter reports back through onfillupExpnumber. On success an
 * EBRefundState is posted so the after-sales list reloads, and the screen closes.
 */
package com.telvolia.youcaoping.ui.view.shop.aftersale

import android.annotation.SuppressLint
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.dravolia.common.BaseViewStateActivity
import com.dravolia.entity.order.ProductInfoVo
import com.dravolia.entity.order.RefundType
import com.dravolia.glide.GlideLoader
import com.dravolia.glide.ImageUrlSplit
import com.dravolia.utils.ProductUtils
import com.dravolia.utils.StringUtils
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.extension.setViewClick
import com.telvolia.youcaoping.extension.toastInCenter
import com.telvolia.youcaoping.extension.content
import com.telvolia.youcaoping.mode.data.eb.EBRefundState
import com.telvolia.youcaoping.ui.bridge.shop.AfterSaleDetailView
import com.telvolia.youcaoping.ui.presenter.shop.AfterSaleDetailPresenter

import org.greenrobot.eventbus.EventBus

/*
  填写物流信息
 */
class ReturnLogisticsActivity :
        BaseViewStateActivity<AfterSaleDetailView, AfterSaleDetailPresenter>(),
        AfterSaleDetailView, View.OnClickListener {

    companion object {
        private const val KeyInfo = "product_info"

        /**
         * Callers put the product under this key when they start the screen, and initData reads it
         * back.
         */
        val keyInfo: String
            get() = KeyInfo
    }

    override fun createPresenter(): AfterSaleDetailPresenter {
        return AfterSaleDetailPresenter(this)
    }

    private var info: ProductInfoVo? = null
    override fun initData() {
        val bundle = intent.extras
        if (bundle != null) {
            // If the extra is absent, info stays null. The header then stays blank and submitting
            // sends nothing.
            info = bundle.getSerializable(keyInfo) as ProductInfoVo?
        }
    }

    @SuppressLint("SetTextI18n")
    override fun afterViewInit() {
        findViewById<TextView>(R.id.tv_top_title).text = getString(R.string.txt_input_logistics)
        setViewClick(this, this,  findViewById<ImageView>(R.id.iv_top_back),findViewById<RelativeLayout>(R.id.commit_return_detail))
        info?.let { it ->
            GlideLoader.getInstance().load(this@ReturnLogisticsActivity, ImageUrlSplit.qualityWithWidth(it.first_pic, 200), findViewById<ImageView>(R.id.return_logistics_icon))
            // For example, if getProductProp returns "Red" and amount is 2, the tag reads "Red x
            // 2".
            findViewById<TextView>(R.id.return_logistics_tag).text = ProductUtils.getProductProp(it.product_prop) + " x " + it.amount
            findViewById<TextView>(R.id.return_logistics_title).text = it.series_name
        }
    }

    override fun onClick(v: View?) {
        if (v != null) {
            if (v == findViewById<ImageView>(R.id.iv_top_back)) {
                finishActi(this)
            } else if (v == findViewById<RelativeLayout>(R.id.commit_return_detail)) {
                // The company is checked first and the number second, so only the message for the
                // first empty field is shown.
                if (StringUtils.isEmpty(content(findViewById<EditText>(R.id.et_input_logistics_company)))) {
                    toastInCenter(this@ReturnLogisticsActivity, getString(R.string.txt_input_expcom))
                    return
                }
                if (StringUtils.isEmpty(content(findViewById<EditText>(R.id.et_input_logistics_num)))) {
                    toastInCenter(this@ReturnLogisticsActivity, getString(R.string.txt_input_expnum))
                    return
                }
                info?.let {
                    // The arguments go in this order: tracking number, company, order id, then the
                    // note, which is not validated and may be empty.
                    presenter.fillupExpnumber(content(findViewById<EditText>(R.id.et_input_logistics_num)),
                            content(findViewById<EditText>(R.id.et_input_logistics_company)),
                            it.single_order_id,
                            content(findViewById<EditText>(R.id.et_input_logistics_reason)))
                }

            }
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_after_return_detail
    }


    override fun onfillupExpnumber(success: Boolean, msg: String) {
        if (success) {
            // The tracking number is read from the field again when the result arrives, and
            // FILL_EXP_NUM tells subscribers that a number was filled in.
            EventBus.getDefault().post(EBRefundState(content(findViewById<EditText>(R.id.et_input_logistics_num)), RefundType.FILL_EXP_NUM))
            finishActi(this@ReturnLogisticsActivity)
        } else {
            // On failure the screen stays open with the entered values, so the user can try again.
            toastInCenter(this, msg)
        }

    }
}
