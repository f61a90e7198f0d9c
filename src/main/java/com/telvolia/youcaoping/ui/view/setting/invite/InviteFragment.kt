/*
 * Shows a refreshable list of invited users, each with three reward tiers, and lets the user claim
 * a tier's reward from its row. The RefreshFragment base drives loading: each page arrives in
 * onResponseComplete, initAdpItemView binds the rows, and the child clicks set up in aftertView go
 * to the InvitePresenter kept from createPresenter. Results come back through the InviteView
 * callbacks, which refresh the claimed row and post totals or change signals over EventBus. While
 * the fragment lives, it tints the process-wide SmartRefreshLayout header, and it restores white
 * on destroy.
 */
package com.telvolia.youcaoping.ui.view.setting.invite

import android.widget.ImageView
import android.widget.TextView
import com.dravolia.adapter.QuickAdapter
import com.dravolia.adapter.QuickViewHolder
import com.dravolia.glide.GlideLoader
import com.dravolia.glide.ImageUrlSplit
import com.dravolia.remote.Lemon.FlowDataEntity
import com.dravolia.utils.StringUtils
import com.dravolia.utils.statics.EventAction
import com.dravolia.utils.statics.StaticManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.extension.gone
import com.telvolia.youcaoping.extension.visiable
import com.telvolia.youcaoping.mode.data.ShareInfo
import com.telvolia.youcaoping.mode.data.setting.InviteAssetInfo
import com.telvolia.youcaoping.mode.data.setting.asset.InviteIncomesInfo
import com.telvolia.youcaoping.ui.base.RefreshFragment
import com.telvolia.youcaoping.ui.bridge.set.InviteView
import com.telvolia.youcaoping.ui.presenter.set.InvitePresenter
import kotlinx.android.synthetic.main.fragment_invite.*
import org.greenrobot.eventbus.EventBus

class InviteFragment : RefreshFragment<InviteView, InviteIncomesInfo>(), InviteView {
    override fun initAdpItemLayout(): Int {
        return R.layout.adp_invite_item
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_invite
    }

    /**
     * Set only in createPresenter. The click handler in aftertView uses it, so the base class must
     * create the presenter before any row can be clicked.
     */
    private lateinit var invitePresenter: InvitePresenter

    override fun createPresenter(): InvitePresenter {
        // The `!!` throws if the fragment is not attached to an activity when the presenter is
        // created.
        invitePresenter = InvitePresenter(activity!!)
        return invitePresenter
    }

    /**
     * A null item leaves the recycled row unchanged. The three tiers (one_, two_, three_) are
     * bound the same way: tier 1 pays 2 yuan, tier 2 pays 3 and tier 3 pays 10.
     */
    override fun initAdpItemView(helper: QuickViewHolder, item: InviteIncomesInfo?) {
        item?.let {
            GlideLoader.getInstance().loadImage(context,
                    ImageUrlSplit.urlSplit(item.avatar), helper.getView<ImageView>(R.id.adp_invite_header))
            helper.setText(R.id.adp_invite_name, item.nick)

            // The claim marker shows only in the case that also gets the white "claim" text. For
            // example, one_income_num=4 and one_income_status=1 shows the marker and "领取2元". With
            // num=4 and status=0 the marker is hidden and the text is "已领取".
            helper.setVisible(R.id.adp_invite_firstread_isget, item.one_income_num != 0 && item.one_income_status == 1)
            val firstread = helper.getView<TextView>(R.id.adp_invite_firstread)
            // num == 0 is checked first, so an unfinished tier shows grey "未完成" whatever its
            // status.
            if (item.one_income_num == 0){
                firstread.text = "未完成"
                firstread.setTextColor(firstread.resources.getColor(R.color.color_999999))
            }else if (item.one_income_status == 0){
                firstread.text = "已领取"
                firstread.setTextColor(firstread.resources.getColor(R.color.color_FD551E))
            }else{
                firstread.text = "领取2元"
                firstread.setTextColor(firstread.resources.getColor(R.color.color_ffffff))
            }

            helper.setVisible(R.id.adp_invite_read_isget, item.two_income_num != 0 && item.two_income_status == 1)
            val read = helper.getView<TextView>(R.id.adp_invite_read)
            if (item.two_income_num == 0){
                read.text = "未完成"
                read.setTextColor(read.resources.getColor(R.color.color_999999))
            }else if (item.two_income_status == 0){
                read.text = "已领取"
                read.setTextColor(read.resources.getColor(R.color.color_FD551E))
            }else{
                read.text = "领取3元"
                read.setTextColor(read.resources.getColor(R.color.color_ffffff))
            }

            helper.setVisible(R.id.adp_invite_buyed_isget, item.three_income_num != 0 && item.three_income_status == 1)

            val buyed = helper.getView<TextView>(R.id.adp_invite_buyed)
            if (item.three_income_num == 0){
                buyed.text = "未完成"
                buyed.setTextColor(buyed.resources.getColor(R.color.color_999999))
            }else if (item.three_income_status == 0){
                buyed.text = "已领取"
                buyed.setTextColor(buyed.resources.getColor(R.color.color_FD551E))
            }else{
                buyed.text = "领取10元"
                buyed.setTextColor(buyed.resources.getColor(R.color.color_ffffff))
            }

            // The clicks go to the wrapping linear layouts, not to the marker views. aftertView
            // tells them apart by these ids.
            helper.addOnClickListener(R.id.adp_linear_invite_firstread_isget)
                    .addOnClickListener(R.id.adp_linear_invite_read_isget)
                    .addOnClickListener(R.id.adp_linear_invite_buyed_isget)

        }
    }

    override fun initData() {
        // This sets a process-wide default. It only affects SmartRefreshLayouts built after this
        // point, and onDestroy replaces it.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, layout ->
            layout.setPrimaryColorsId(R.color.color_fffff5f0, R.color.color_fffff5f0)//全局设置主题颜色
            ClassicsHeader(context)//指定为经典Header
        }
    }

    /**
     * These values feed the base class's empty-list state.
     */
    override fun initRefreshState() {
        emptyMsg = ""
        emptyTitle = getString(R.string.empty_collection)
        backGroundColor = R.color.color_fffff5f0
    }

    override fun aftertView() {
        super.aftertView()
        // asset_id stays empty unless a claim is actually requested. A click on a tier whose
        // status is not 1 does nothing.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            var asset_id = ""
            (adapter.getItem(position) as InviteIncomesInfo).run {
                // The row index is stored on the item itself. onInviteIncomeAsset reads
                // items.position to pick the row to redraw.
                this.position = position
                // Each container id maps to one tier's id field and to tier number 1, 2 or 3 for
                // the presenter.
                when (view.id) {
                    R.id.adp_linear_invite_buyed_isget -> {
                        if (this.three_income_status == 1) {
                            asset_id = this.three_income_id
                            invitePresenter.getInviteIncome(asset_id, this, 3)
                        }
                    }
                    R.id.adp_linear_invite_read_isget -> {
                        if (this.two_income_status == 1) {
                            asset_id = this.two_income_id
                            invitePresenter.getInviteIncome(asset_id, this, 2)
                        }
                    }
                    R.id.adp_linear_invite_firstread_isget -> {
                        if (this.one_income_status == 1) {
                            asset_id = this.one_income_id
                            invitePresenter.getInviteIncome(asset_id, this, 1)
                        }
                    }

                }
                // The analytics event is sent only when a claim request was made with a non-empty
                // id. It is keyed "assets" with that id.
                if (!StringUtils.isEmpty(asset_id)) {
                    StaticManager.getInstance(context).data("assets", asset_id)
                            .onEvent(EventAction.clickGetAssets)
                }
            }
        }
    }

    override fun getAdapter(): QuickAdapter<InviteIncomesInfo, QuickViewHolder> {
        TODO("not implemented")
    }

    override fun onAdpItemClick(item: InviteIncomesInfo) {
    }

    override fun onRadomNick(nicks: ArrayList<String>) {
        super.onRadomNick(nicks)
    }

    override fun onShareInfo(isSuccess: Boolean, shareInfo: ShareInfo?) {
        super.onShareInfo(isSuccess, shareInfo)
    }

    override fun onInviteIncome(isSuccess: Boolean, inviteAssetInfo: InviteAssetInfo?) {
        super.onInviteIncome(isSuccess, inviteAssetInfo)
    }

    override fun onInviteIncomeAsset(isSuccess: Boolean, items: InviteIncomesInfo?) {
        super.onInviteIncomeAsset(isSuccess, items)
        // If the callback gives no item, row 0 is redrawn. Passing the item as the payload gives a
        // partial rebind instead of a full one.
        mAdapter.notifyItemChanged(items?.position ?: 0, items)
        // Posts a freshly built, default InviteIncomesInfo so that subscribers learn a reward was
        // claimed.
        EventBus.getDefault().post(InviteIncomesInfo())
    }

    override fun onResponseComplete(flow: FlowDataEntity<InviteIncomesInfo>) {
        // The super call is qualified with RefreshFragment because Kotlin needs the target named
        // when more than one supertype declares the method. The base handler runs first and sets
        // isEmptyData, which is read next.
        super<RefreshFragment>.onResponseComplete(flow)
        if (isEmptyData) {
            rela_invite_data.gone()
            rela_invite_data_empty.visiable()
        } else {
            rela_invite_data.visiable()
            rela_invite_data_empty.gone()
        }
        // Totals from the response are posted on every page load, including an empty one.
        EventBus.getDefault().post(InviteAssetInfo(flow.total_active_income, flow.total_unactive_income, flow.count))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Sets the global default header back to white so that screens opened after this one do
        // not keep this fragment's tint.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, layout ->
            layout.setPrimaryColorsId(R.color.color_ffffff, R.color.color_ffffff)//全局设置主题颜色
            ClassicsHeader(context)//指定为经典Header
        }
    }

}
