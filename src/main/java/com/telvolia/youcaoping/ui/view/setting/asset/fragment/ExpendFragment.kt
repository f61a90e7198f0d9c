/*
 * Shows the user's spending records. aftertView requests them from the presenter, onExpandSuccess
 * fills the list and sets the footer text (tv_more), and onExpandFail puts the state view into its
 * error state. The income callbacks only run the AssetItemView defaults, since this screen handles
 * expense results alone.
 */
package com.telvolia.youcaoping.ui.view.setting.asset.fragment

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.dravolia.adapter.QuickAdapter
import com.dravolia.adapter.QuickViewHolder
import com.dravolia.common.BaseViewStateFragment
import com.dravolia.utils.ListUtils
import com.dravolia.utils.StringUtils
import com.dravolia.widget.StateView
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.extension.invisiable
import com.telvolia.youcaoping.extension.visiable
import com.telvolia.youcaoping.mode.data.setting.ExpandInfo
import com.telvolia.youcaoping.mode.data.setting.InComeInfo
import com.telvolia.youcaoping.ui.bridge.set.AssetItemView
import com.telvolia.youcaoping.ui.presenter.set.AssettemPresenter

class ExpendFragment : BaseViewStateFragment<AssetItemView, AssettemPresenter>(), AssetItemView {

    /**
     * Lateinit, built in initView; onExpandSuccess writes to it, so initView must come first.
     */
    private lateinit var incomeAdapter: QuickAdapter<ExpandInfo.ConsumDetailListBean, QuickViewHolder>

    /**
     * Income results are not displayed here, so both income callbacks defer to the interface
     * defaults.
     */
    override fun onInComeFail(code: Int, msg: String) {
        super<AssetItemView>.onInComeFail(code, msg)
    }

    override fun onInComeSuccess(t: InComeInfo) {
        super<AssetItemView>.onInComeSuccess(t)
    }

    override fun createPresenter(): AssettemPresenter {
        // context!! throws if the fragment is detached when the presenter is built.
        return AssettemPresenter(context!!)
    }

    override fun aftertView() {
        presenter.getExpandInfo()
    }

    override fun initView(view: View) {

        incomeAdapter = object : QuickAdapter<ExpandInfo.ConsumDetailListBean, QuickViewHolder>(R.layout.item_income, ArrayList<ExpandInfo.ConsumDetailListBean>()) {
            override fun convert(helper: QuickViewHolder, item: ExpandInfo.ConsumDetailListBean?) {
                item?.let {
                    helper.setText(com.dravolia.R.id.tv_order_time, it.time)
                    helper.setText(R.id.tv_title, it.title)
                    // Every "-" is stripped from the formatted amount, not just a leading one, and
                    // "- " plus the money tag is put in front. For example, a formatted "-12.00"
                    // would show as "- ", the tag, then "12.00".
                    helper.setText(R.id.tv_price, "- ${mContext.getString(R.string.money_tag)}" + StringUtils.assetsFormatStr(it.consum_coin_num).replace("-", ""))
                    helper.getView<TextView>(R.id.tv_price).setTextColor(mContext.resources.getColor(R.color.color_62D4A2))
                }
            }
        }.setRecyclerView(view.findViewById(R.id.asset_income)).initContext(context).list(LinearLayoutManager.VERTICAL)
        view.findViewById<RecyclerView>(R.id.asset_income).adapter = incomeAdapter
        view.findViewById<TextView>(R.id.tv_more).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

            }

        })
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_asset_item
    }

    override fun initData() {
    }

    override fun onExpandSuccess(t: ExpandInfo) {
        // The state view switches to content first, so the empty case still shows the footer
        // message instead of an empty state.
        requireView().findViewById<StateView>(R.id.msv_asset_income).content()
        if (ListUtils.isNotEmpty(t.consum_detail_list)) {
            incomeAdapter.setNewData(t.consum_detail_list)
            // Only a list of exactly five items shows the tv_only_five notice. Any other count,
            // such as 4 or 6, hides the footer.
            if (t.consum_detail_list?.size == 5) {
                requireView().findViewById<TextView>(R.id.tv_more).text = "${getString(R.string.tv_only_five)}"
                requireView().findViewById<TextView>(R.id.tv_more)?.visiable()
            } else
                requireView().findViewById<TextView>(R.id.tv_more)?.invisiable()

        } else {
            // An empty or null list shows tv_noexpand, pushed down by the dp_38 top padding.
            requireView().findViewById<TextView>(R.id.tv_more).setPadding(0, resources.getDimension(R.dimen.dp_38).toInt(), 0, 0)
            requireView().findViewById<TextView>(R.id.tv_more)?.text = "${getString(R.string.tv_noexpand)}"
            requireView().findViewById<TextView>(R.id.tv_more)?.visiable()
        }
    }

    override fun onExpandFail(code: Int, msg: String) {
        super<AssetItemView>.onExpandFail(code, msg)
        // After the interface default runs, the state view shows the error with the given code and
        // message.
        requireView().findViewById<StateView>(R.id.msv_asset_income).setErrorState(code, msg)
    }
}
