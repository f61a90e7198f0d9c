/*
 * Shows the asset income list from the ExpandInfo answer. initView builds an adapter over
 * asset_income and wires tv_more, aftertView asks the presenter for data, and onRefresh repeats
 * that request. Of the presenter callbacks, only onExpandSuccess and onExpandFail touch the UI:
 * they switch the StateView msv_asset_income to content or error and decide what tv_more shows,
 * while the InComeInfo callbacks just defer to super. isHaveReadInCome toggles the empty banner on
 * its own and tolerates a missing view, while the Expand callbacks assume the view exists.
 */
package com.telvolia.youcaoping.ui.view.setting.asset.fragment

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.dravolia.adapter.QuickAdapter
import com.dravolia.adapter.QuickViewHolder
import com.dravolia.common.BaseViewStateFragment
import com.dravolia.utils.ListUtils
import com.dravolia.utils.StringUtils
import com.dravolia.widget.StateView
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.extension.gone
import com.telvolia.youcaoping.extension.invisiable
import com.telvolia.youcaoping.extension.visiable
import com.telvolia.youcaoping.mode.data.setting.ExpandInfo
import com.telvolia.youcaoping.mode.data.setting.InComeInfo
import com.telvolia.youcaoping.ui.bridge.set.AssetItemView
import com.telvolia.youcaoping.ui.presenter.set.AssettemPresenter

class InComeFragment : BaseViewStateFragment<AssetItemView, AssettemPresenter>(), AssetItemView {

    /**
     * Set only in initView, so an Expand answer arriving before initView would throw when this
     * field is read.
     */
    private lateinit var incomeAdapter: QuickAdapter<ExpandInfo.ConsumDetailListBean, QuickViewHolder>

    /**
     * Throws NullPointerException when the fragment has no context, that is, when it is not
     * attached.
     */
    override fun createPresenter() = AssettemPresenter(context ?: throw NullPointerException())

    override fun initData() {

    }

    override fun aftertView() {
        // This is the only request this fragment makes, and onRefresh reuses it to reload.
        presenter.getInComeInfo()
    }

    override fun initView(view: View) {
        incomeAdapter = object : QuickAdapter<ExpandInfo.ConsumDetailListBean, QuickViewHolder>(R.layout.item_income, ArrayList<ExpandInfo.ConsumDetailListBean>()) {
            // Null rows are skipped, which leaves a recycled row's old text. The price reads "+ ",
            // then money_tag, then the formatted income_coin_num, and the time id comes from
            // com.dravolia.R.
            override fun convert(helper: QuickViewHolder, item: ExpandInfo.ConsumDetailListBean?) {
                if (item != null) {
                    helper
                            .setText(R.id.tv_title, item.title)
                            .setText(com.dravolia.R.id.tv_order_time, item.time)
                            .setText(R.id.tv_price, "+ " + mContext.getString(R.string.money_tag) + StringUtils.assetsFormatStr(item.income_coin_num))
                }
            }
        }.setRecyclerView(view.findViewById(R.id.asset_income))
                .initContext(context)
                .list(LinearLayoutManager.VERTICAL)

        view.findViewById<RecyclerView>(R.id.asset_income).adapter = incomeAdapter
        // TvMoreClickListener's onClick is empty, so taps on tv_more do nothing here.
        view.findViewById<TextView>(R.id.tv_more).setOnClickListener (TvMoreClickListener)

    }

    override fun getLayoutId() = R.layout.fragment_asset_item

    override fun onInComeSuccess(t: InComeInfo) {
        super.onInComeSuccess(t)
    }

    override fun onInComeFail(code: Int, msg: String) {
        super.onInComeFail(code, msg)

    }

    override fun onExpandSuccess(t: ExpandInfo) {
        // view!! throws if the answer lands after the view is gone, and the content state is shown
        // even for an empty list.
        view!!.findViewById<StateView>(R.id.msv_asset_income).content()
        if (ListUtils.isNotEmpty(t.self_income_list)) {
            incomeAdapter.setNewData(t.self_income_list)
            // Exactly five rows shows tv_only_five, and any other non-empty count, say 3 or 6,
            // calls invisiable.
            if (t.self_income_list?.size == 5) {
                view!!.findViewById<TextView>(R.id.tv_more).text = getString(R.string.tv_only_five)
                view!!.findViewById<TextView>(R.id.tv_more).visiable()
            }
            else view!!.findViewById<TextView>(R.id.tv_more).invisiable()

        } else {
            // setNewData is skipped here, so rows from an earlier answer stay listed.
            view!!.findViewById<TextView>(R.id.tv_more).invisiable()
        }
    }

    override fun onExpandFail(code: Int, msg: String) {
        super.onExpandFail(code, msg)
        view!!.findViewById<StateView>(R.id.msv_asset_income).setErrorState(code, msg)
    }

    fun onRefresh() {
        aftertView()
    }

    /**
     * Does nothing while the page has no view (the answer can come before the pager lays it out).
     * True hides iv_read_empty. False shows it and makes tv_more invisible while keeping its space.
     */
    fun isHaveReadInCome(hasReadInCome: Boolean) {
        if (hasReadInCome) {
            view?.findViewById<RelativeLayout>(R.id.iv_read_empty)?.gone()
        } else {
            view?.findViewById<TextView>(R.id.tv_more)?.invisiable()
            view?.findViewById<RelativeLayout>(R.id.iv_read_empty)?.visiable()
        }
    }

}
