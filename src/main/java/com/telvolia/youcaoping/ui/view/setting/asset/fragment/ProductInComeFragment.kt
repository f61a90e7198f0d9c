/*
 * Lists content-engine income rows from InComeInfo.ugc_income_list. initView builds the adapter
 * and makes tv_more open InComesActivity, aftertView asks the presenter for content info, and
 * onInComeSuccess or onInComeFail update msv_asset_income and tv_more. tv_more plays three roles:
 * a green look-at-all link when has_next is true, invisiable when it is false, and a grey padded
 * notice when the list is empty or null. The Expand callbacks only defer to super.
 */
package com.telvolia.youcaoping.ui.view.setting.asset.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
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
import com.telvolia.youcaoping.ui.view.setting.asset.InComesActivity
import com.telvolia.youcaoping.weight.edit.utils.FastClickUtil

/**
 *描述 内容引擎收益
 */
class ProductInComeFragment : BaseViewStateFragment<AssetItemView, AssettemPresenter>(), AssetItemView {

    /**
     * Assigned in initView, and onInComeSuccess relies on that having run first.
     */
    private lateinit var incomeAdapter: QuickAdapter<InComeInfo.ShareDetailListBean, QuickViewHolder>

    /**
     * Throws NullPointerException when no context is attached.
     */
    override fun createPresenter() = AssettemPresenter(context ?: throw NullPointerException())

    override fun initData() {

    }

    override fun aftertView() {
        presenter.getContentInfo()
    }

    override fun initView(view: View) {
        incomeAdapter = object : QuickAdapter<InComeInfo.ShareDetailListBean, QuickViewHolder>(R.layout.item_income, ArrayList<InComeInfo.ShareDetailListBean>()) {
            // Null rows are skipped. tv_order_time gets income_detail, and the price string goes
            // through Html.fromHtml, so any markup in money_tag or the formatted income_num is
            // rendered.
            override fun convert(helper: QuickViewHolder, item: InComeInfo.ShareDetailListBean?) {
                if (item != null) {
                    helper
                            .setText(com.dravolia.R.id.tv_order_time, item.income_detail)
                            .setText(R.id.tv_title, item.income_event)
                            .setText(R.id.tv_price, Html.fromHtml("+ " + mContext.getString(R.string.money_tag) + StringUtils.assetsFormatStr(item.income_num)))
                }
            }
        }.setRecyclerView(view.findViewById(R.id.asset_income))
                .initContext(context)
                .list(LinearLayoutManager.VERTICAL)

        view.findViewById<RecyclerView>(R.id.asset_income).adapter = incomeAdapter
        // This listener is set whatever tv_more shows, so tapping the empty-income notice also
        // opens InComesActivity.
        view.findViewById<TextView>(R.id.tv_more).setOnClickListener (object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Nothing happens when the fragment is detached. Inside apply, this is the
                // activity, which serves as both the Intent context and the launcher.
                activity?.apply {
                    val bundle = Bundle()
                    bundle.putInt(InComesActivity.keyIncomeType, InComesActivity.contentInCome)
                    // The bundle is built first, but the launch is dropped whenever isFastClick
                    // returns true.
                    if (!FastClickUtil.isFastClick()) {
                        val intent = Intent(this, InComesActivity::class.java)
                        intent.putExtras(bundle)
                        startActivity(intent)
                    }

                }

            }
        })
    }

    override fun getLayoutId() = R.layout.fragment_productincome_item

    override fun onInComeSuccess(t: InComeInfo) {
        // The content state is shown before the list is checked, and view!! throws if the view is
        // gone.
        view!!.findViewById<StateView>(R.id.msv_asset_income).content()
        if (ListUtils.isNotEmpty(t.ugc_income_list)) {
            incomeAdapter.setNewData(t.ugc_income_list)
            //展示 查看全部
            if (t.has_next) {
                view!!.findViewById<TextView>(R.id.tv_more).setTextColor(resources.getColor(R.color.color_16DE9D))
                view!!.findViewById<TextView>(R.id.tv_more).text = getString(R.string.tv_lookatall)
                view!!.findViewById<TextView>(R.id.tv_more).visiable()
            } else
                view!!.findViewById<TextView>(R.id.tv_more).invisiable()
        } else {
            //如果内容引擎推广收益为空
            view!!.findViewById<TextView>(R.id.tv_more).setPadding(0,resources.getDimension(R.dimen.dp_38).toInt(),0,0)
            // The padding set above adds dp_38 at the top, and no other branch clears it, so a
            // later non-empty answer keeps the offset. Rows from an earlier answer also stay in
            // the adapter.
            view!!.findViewById<TextView>(R.id.tv_more).setTextColor(resources.getColor(R.color.color_C7C7C7))
            view!!.findViewById<TextView>(R.id.tv_more).visiable()
            view!!.findViewById<TextView>(R.id.tv_more).text = getString(R.string.tv_noproduct_income)
        }
    }

    override fun onInComeFail(code: Int, msg: String) {
        super.onInComeFail(code, msg)
        view!!.findViewById<StateView>(R.id.msv_asset_income).setErrorState(code, msg)
    }

    override fun onExpandSuccess(t: ExpandInfo) {
        super.onExpandSuccess(t)
    }

    override fun onExpandFail(code: Int, msg: String) {
        super.onExpandFail(code, msg)
    }
}
