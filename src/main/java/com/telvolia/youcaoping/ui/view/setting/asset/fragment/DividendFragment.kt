/*
 * Shows invited-friend income rows with avatar, nickname and amount, plus a footer text view
 * (tv_more) whose wording and tap action depend on the result. aftertView asks the presenter for
 * the data, and the answer comes back through onInComeSuccess or onInComeFail. initView must build
 * incomeAdapter before a success arrives, because onInComeSuccess writes into it. A success that
 * reports more data sets isToNextUI, and only then does tapping the footer open
 * InviteFriendActivity.
 */
package com.telvolia.youcaoping.ui.view.setting.asset.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dravolia.adapter.QuickAdapter
import com.dravolia.adapter.QuickViewHolder
import com.dravolia.common.BaseViewStateFragment
import com.dravolia.glide.GlideLoader
import com.dravolia.glide.ImageUrlSplit
import com.dravolia.utils.ListUtils
import com.dravolia.utils.StringUtils
import com.dravolia.utils.statics.EventAction
import com.dravolia.utils.statics.StaticManager
import com.dravolia.widget.StateView
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.extension.visiable
import com.telvolia.youcaoping.mode.data.setting.ExpandInfo
import com.telvolia.youcaoping.mode.data.setting.InComeInfo
import com.telvolia.youcaoping.mode.data.setting.asset.InviteIncomesInfo
import com.telvolia.youcaoping.ui.bridge.set.AssetItemView
import com.telvolia.youcaoping.ui.presenter.set.AssettemPresenter
import com.telvolia.youcaoping.ui.view.setting.invite.InviteFriendActivity
import com.telvolia.youcaoping.weight.edit.utils.FastClickUtil

class DividendFragment : BaseViewStateFragment<AssetItemView, AssettemPresenter>(), AssetItemView {


    /**
     * Lateinit, created in initView; a success callback arriving before initView would throw.
     */
    private lateinit var incomeAdapter: QuickAdapter<InviteIncomesInfo, QuickViewHolder>


    /**
     * Expense results are not shown here, so this only runs the interface's default.
     */
    override fun onExpandSuccess(t: ExpandInfo) {
        super<AssetItemView>.onExpandSuccess(t)
    }

    /**
     * Set true only by a success with has_next; nothing in this class sets it back to false.
     */
    private var isToNextUI = false

    override fun createPresenter(): AssettemPresenter {
        // context!! throws if the fragment is not attached when the presenter is created.
        return AssettemPresenter(context!!)
    }

    override fun aftertView() {
        presenter.getDivideDInfo()
    }

    override fun initView(view: View) {

        incomeAdapter = object : QuickAdapter<InviteIncomesInfo, QuickViewHolder>(R.layout.item_dividen, ArrayList<InviteIncomesInfo>()) {
            override fun convert(helper: QuickViewHolder, item: InviteIncomesInfo?) {
                item?.let {
                    helper.getView<ImageView>(R.id.user_img_dividen)?.let {
                        // The avatar URL goes through ImageUrlSplit.onlyQuality before loading,
                        // and rows without an avatar view skip the image.
                        GlideLoader.getInstance().load(activity, ImageUrlSplit.onlyQuality(item.avatar), it)
                    }
                    helper.setText(R.id.tv_title_dividen, item.nick)
                    // The amount is formatted by double4FormatInvite and prefixed with "+ " and
                    // the money tag, then parsed as HTML.
                    helper.setText(R.id.tv_price_dividen, Html.fromHtml("+ ${mContext.getString(R.string.money_tag)}" + StringUtils.double4FormatInvite(item.income)))

                }
            }
        }.setRecyclerView(view.findViewById(R.id.asset_income)).initContext(context).list(LinearLayoutManager.VERTICAL)

        view.findViewById<RecyclerView>(R.id.asset_income).adapter = incomeAdapter

        view.findViewById<TextView>(R.id.tv_more).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Taps are ignored until isToNextUI is set. FastClickUtil drops rapid repeats, and
                // the opened screen gets keyIsTop set to true.
                if (isToNextUI) {
                    val bundle = Bundle()
                    bundle.putBoolean(InviteFriendActivity.keyIsTop, true)
                    activity?.let {
                        if (!FastClickUtil.isFastClick()) {
                            val toInvite = Intent(it, InviteFriendActivity::class.java)
                            toInvite.putExtras(bundle)
                            it.startActivity(toInvite)
                        }
                    }
                }
            }

        })
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_asset_item
    }

    override fun initData() {
    }

    @SuppressLint("SetTextI18n")
    override fun onInComeSuccess(t: InComeInfo) {
        // The state view switches to content before branching, so an empty list shows the footer
        // message rather than an empty state.
        requireView().findViewById<StateView>(R.id.msv_asset_income).content()
        // There are three outcomes. A non-empty list with has_next gets a green look-at-all link.
        // A non-empty list without has_next gets the no-more text wrapped in dashes. An empty or
        // null list gets grey tv_nojiangli text pushed down by dp_38.
        if (ListUtils.isNotEmpty(t.invite_incomes)) {
            incomeAdapter.setNewData(t.invite_incomes)
            if (t.has_next) {
                requireView().findViewById<TextView>(R.id.tv_more).setTextColor(resources.getColor(R.color.color_16DE9D))
                requireView().findViewById<TextView>(R.id.tv_more).text = "${getString(R.string.tv_lookatall)}"
                // The analytics event fires each time such a result arrives, not when the link is
                // tapped.
                StaticManager.getInstance(context).onEvent(EventAction.clickShowInviteRewardDetail)
                requireView().findViewById<TextView>(R.id.tv_more).visiable()
                isToNextUI = true
            } else {
                requireView().findViewById<TextView>(R.id.tv_more).visiable()
                requireView().findViewById<TextView>(R.id.tv_more)?.text = "-${getString(R.string.txt_foot_nomore)}-"
            }
        } else {
            requireView().findViewById<TextView>(R.id.tv_more).setPadding(0, resources.getDimension(R.dimen.dp_38).toInt(), 0, 0)
            requireView().findViewById<TextView>(R.id.tv_more).setTextColor(resources.getColor(R.color.color_C7C7C7))
            requireView().findViewById<TextView>(R.id.tv_more)?.visiable()
            requireView().findViewById<TextView>(R.id.tv_more)?.text = "${getString(R.string.tv_nojiangli)}"
        }
    }

    override fun onInComeFail(code: Int, msg: String) {
        super<AssetItemView>.onInComeFail(code, msg)
        // The interface default runs first, then the state view shows the error with the given
        // code and message.
        requireView().findViewById<StateView>(R.id.msv_asset_income).setErrorState(code, msg)
    }
}
