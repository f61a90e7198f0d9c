/*
 * Shows the user's total assets, a four-page pager of asset-detail fragments under a tab
 * indicator, and a new-user daily task card whose sub-tasks fill a RecyclerView. afterViewInit
 * wires the clicks, builds the task list, indicator and pager, then sends two direct network posts
 * (total assets and share info) and may ask the presenter for a one-time tip. Every onResume asks
 * the presenter for the task list, and the answer arrives in onTaskListInfo, which stores it in
 * itemInfo. The claim button, click logging and notification checks all read itemInfo. Claiming
 * goes through presenter.taskGetInCome to onGetInCome, which refreshes assets and then either
 * reloads tasks or hides the card. isToOpenNofify carries state across a trip to the system
 * notification settings and back into onResume.
 */
package com.telvolia.youcaoping.ui.view.setting.asset

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import android.text.Html
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.dravolia.adapter.QuickAdapter
import com.dravolia.adapter.QuickViewHolder
import com.dravolia.adapter.ViewPagerAdapter
import com.dravolia.common.BaseViewStateActivity
import com.dravolia.config.AppConstant
import com.dravolia.network.ApiURL
import com.dravolia.remote.Lemon.Lemon
import com.dravolia.remote.Lemon.listener.OnRequestObjectListener
import com.dravolia.utils.DataStoreUtil
import com.dravolia.utils.StatusBarUtils
import com.dravolia.utils.StringUtils
import com.dravolia.utils.UMEventParams
import com.dravolia.utils.statics.EventAction
import com.dravolia.utils.statics.StaticConstant
import com.dravolia.utils.statics.StaticManager
import com.dravolia.widget.ColorFlipPagerTitleView
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.extension.color
import com.telvolia.youcaoping.extension.gone
import com.telvolia.youcaoping.extension.setViewClick
import com.telvolia.youcaoping.extension.toastInCenter
import com.telvolia.youcaoping.extension.visiable
import com.telvolia.youcaoping.mode.data.eb.EBToAssetDetailUI
import com.telvolia.youcaoping.mode.data.enums.AssetDetailType
import com.telvolia.youcaoping.mode.data.home.AssetsVoSX
import com.telvolia.youcaoping.mode.data.setting.ShareInfo
import com.telvolia.youcaoping.mode.data.setting.asset.TaskItemInfo
import com.telvolia.youcaoping.mode.data.setting.asset.TaskListInfo
import com.telvolia.youcaoping.ui.bridge.set.AssetDetailView
import com.telvolia.youcaoping.ui.presenter.set.AssetDetailPresenter
import com.telvolia.youcaoping.ui.view.setting.asset.fragment.DividendFragment
import com.telvolia.youcaoping.ui.view.setting.asset.fragment.ExpendFragment
import com.telvolia.youcaoping.ui.view.setting.asset.fragment.InComeFragment
import com.telvolia.youcaoping.ui.view.setting.asset.fragment.ProductInComeFragment
import com.telvolia.youcaoping.ui.view.setting.invite.InviteFriendActivity
import com.telvolia.youcaoping.ui.view.setting.login.InputPhoneNumActivity
import com.telvolia.youcaoping.ui.view.setting.msg.WebCenterActivity
import com.telvolia.youcaoping.utils.NotificationsUtils
import com.telvolia.youcaoping.utils.dialog.OverTaskDialog
import com.telvolia.youcaoping.weight.edit.utils.FastClickUtil

import kotlinx.android.synthetic.main.activity_asset_detail.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

import org.greenrobot.eventbus.EventBus

/**
 * The activity is both the view the presenter calls back (onTaskListInfo, onNofityTaskOver,
 * onGetInCome, onTipResponse) and the single click listener for the header and task-card views.
 */
class AssetDetailActivity : BaseViewStateActivity<AssetDetailView, AssetDetailPresenter>(),
    AssetDetailView, View.OnClickListener {

    private var mViewPagerAdapter: ViewPagerAdapter? = null
    private var mCommonNavigator: CommonNavigator? = null
    /**
     * These day numbers are compared against currentDay. Day one shows a single synthetic row and
     * sends no claim request, day two enables the notification checks, and day three hides the
     * card after a claim. ThreeDayTask is also the denominator in the "day/3" event data.
     */
    private val FirstDayTask = 1
    private val SecondDayTask = 2
    private val ThreeDayTask = 3
    /**
     * Stays 7 when the intent has no extras or no keyAsset entry. It is then passed to
     * StaticManager as the previous page.
     */
    var pageId = 7
    /**
     * The order must match mFragments. Index 0 must be the InComeFragment, because getAssetsVo and
     * refreshAssetState cast getItem(0) to it, and index 1 is the tab whose selection is logged.
     */
    val mTitleList = mutableListOf<String>("收益明细", "邀请奖励", "作品奖励", "支出明细")
    /**
     * The fragments are created once per activity instance, when the field is initialised.
     */
    private var mFragments = mutableListOf<Fragment>(
        InComeFragment(),
        DividendFragment(),
        ProductInComeFragment(),
        ExpendFragment()
    )
    /**
     * Holds the last TaskListInfo with a non-empty task_name, including one whose task is over.
     * While it is null, the claim button, clickOpen, onResume and onNofityTaskOver do nothing.
     */
    private var itemInfo: TaskListInfo? = null
    /**
     * Set only by a successful getShareInfo response; a failure leaves it unchanged.
     */
    private var shareInfo: ShareInfo? = null

    override fun initData() {
        // With no extras, pageId keeps its default and no ShowMyAssets event is sent.
        intent.extras?.let {
            pageId = it.getInt(keyAsset, 7)
            StaticManager.getInstance(this).previou(pageId)
                .onEvent(EventAction.ShowMyAssets)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtils.setStatusColor(this, true, true, R.color.white)
        }
    }

    override fun afterViewInit() {
        StatusBarUtils.setPaddingSmart(this, findViewById<Toolbar>(R.id.toolbar_my_asset))
        StatusBarUtils.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rela_read_top))
        // Uses the one-argument Html.fromHtml so the two numbers render in the inline font colour.
        asset_task_title.text =
            Html.fromHtml("每天领<font color='#FD551E'>5</font>元，共<font color='#FD551E'>15</font>元")

        // Registers onClick for exactly these five views, so any view newly handled in onClick
        // must also be added here.
        setViewClick(
            this, this, iv_back, tv_look_rule,
            iv_asset_red_invitation, asset_task_getting_rela, iv_asset_detail_tips_close
        )
        // taskAdapter is lateinit, so any onTaskListInfo or onResume path that reaches it before
        // this call would throw.
        initTaskRecy()
        initMagicIndicator()
        mViewPagerAdapter = ViewPagerAdapter(supportFragmentManager, mFragments, mTitleList)
        viewPager.adapter = mViewPagerAdapter
        // Keeps one page on each side of the current one alive; pages further away may be
        // destroyed and recreated while swiping.
        viewPager.offscreenPageLimit = 1
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Only index 1 is logged; other tab changes send no event.
            override fun onPageSelected(position: Int) {
                if (position == 1) {
                    //切换到邀请奖励页
                    StaticManager.getInstance(this@AssetDetailActivity)
                        .onEvent(EventAction.clickInviteRewardTab)
                }
            }

        })

        // These two requests do not go through the presenter and may complete in either order.
        getAssetsVo()
        getShareInfo()
        tipsAsset()
    }

    /**
     * Asks the presenter only while the stored flag is false. onTipResponse sets the flag only
     * when the tip is actually shown, so a negative answer means the tip is requested again on the
     * next visit.
     */
    private fun tipsAsset() {
        if (!DataStoreUtil.getInstance(this).getKeyBooleanValue(
                "tips_asset_detail",
                false
            )
        ) {
            presenter.getTips()
        }
    }


    private lateinit var taskAdapter: QuickAdapter<TaskItemInfo, QuickViewHolder>
    private fun initTaskRecy() {
        taskAdapter =
            object : QuickAdapter<TaskItemInfo, QuickViewHolder>(
                R.layout.adp_task_des_item,
                mutableListOf()
            ) {
                // For a day-one row the title is shown bare; other rows get a 1-based 任务 prefix,
                // e.g. adapterPosition 2 gives 任务3. The two setGone calls receive opposite flags,
                // so the first-over view and the right-hand state view swap depending on whether
                // the row is day one.
                @SuppressLint("SetTextI18n")
                override fun convert(helper: QuickViewHolder, item: TaskItemInfo) {
                    helper.let { holder ->
                        item.let { taskIteminfo ->
                            holder.setText(
                                R.id.adp_task_title,
                                if (taskIteminfo.currentDay == FirstDayTask)
                                //首次登录
                                    taskIteminfo.title else "任务" + (holder.adapterPosition + 1) + "：" + taskIteminfo.title
                            )
                            holder.setGone(
                                R.id.adp_task_first_over,
                                taskIteminfo.currentDay == FirstDayTask
                            )
                            holder.setGone(
                                R.id.adp_task_right_state,
                                taskIteminfo.currentDay != FirstDayTask
                            )
                            val tvTo = holder.getView<ImageView>(R.id.adp_task_tonext)
                            val ivOver = holder.getView<ImageView>(R.id.adp_task_ivover)
                            val tvState = holder.getView<TextView>(R.id.adp_task_state)

                            // There are three row states. A finished row shows only the done icon.
                            // An unfinished text task shows progress such as current_num 2 and
                            // target_num 5 as "2/5". Any other row shows an arrow image picked by
                            // sub_task_name.
                            if (taskIteminfo.isFinish()) {
                                gone(tvTo)
                                gone(tvState)
                                visiable(ivOver)
                            } else {
                                gone(ivOver)
                                if (taskIteminfo.isTxtTask()) {
                                    //文字型
                                    tvState.text = taskIteminfo.current_num.toString() + "/" +
                                            taskIteminfo.target_num.toString()

                                    visiable(tvState)
                                    gone(tvTo)

                                } else {
                                    //去某页面
                                    gone(tvState)
                                    visiable(tvTo)
                                    when (taskIteminfo.sub_task_name) {
                                        AssetDetailType.INVITE_ONE.des -> {
                                            tvTo.setImageResource(R.mipmap.task_to_invite)
                                        }
                                        AssetDetailType.BIND_PHONE.des -> {
                                            tvTo.setImageResource(R.mipmap.task_to_binding)
                                        }
                                        else -> {
                                            // Any sub-task that is neither INVITE_ONE nor
                                            // BIND_PHONE gets the notification image, matching the
                                            // else branch of the child-click listener.
                                            tvTo.setImageResource(R.mipmap.task_to_notify)
                                        }
                                    }
                                    // A child click is registered only for unfinished, navigable
                                    // rows, so onItemChildClickListener fires only for those.
                                    holder.addOnClickListener(R.id.adp_task_tonext)
                                }
                            }
                        }
                    }
                }
            }.setRecyclerView(asset_task_recycle)
                .initContext(this).list(LinearLayoutManager.VERTICAL)
        asset_task_recycle.adapter = taskAdapter
        // clickCount is the 1-based row number. The invite and bind branches skip the launch on a
        // fast click but still log through clickOpen. The else branch sets isToOpenNofify so
        // onResume can check whether notifications were enabled meanwhile.
        taskAdapter.onItemChildClickListener =
            QuickAdapter.OnItemChildClickListener { adapter, view, position ->
                val clickCount = position + 1
                val itemInfo: TaskItemInfo = adapter.getItem(position) as TaskItemInfo
                when (itemInfo.sub_task_name) {
                    AssetDetailType.INVITE_ONE.des -> {
                        if (!FastClickUtil.isFastClick()) {
                            startActivity(Intent(this, InviteFriendActivity::class.java))
                        }
                        clickOpen(clickCount)
                    }
                    AssetDetailType.BIND_PHONE.des -> {
                        if (!FastClickUtil.isFastClick()) {
                            startActivity(Intent(this, InputPhoneNumActivity::class.java))
                        }
                        clickOpen(clickCount)
                    }
                    else -> {
                        isToOpenNofify = true
                        NotificationsUtils.openPush(this)
                        clickOpen(clickCount)
                    }
                }
            }
    }

    /**
     * The event data is "currentDay_index" taken from the stored itemInfo, e.g. day 2 and the
     * third row give "2_3". Nothing is logged while itemInfo is null.
     */
    private fun clickOpen(indexTask: Int) {
        itemInfo?.let {
            StaticManager.getInstance(this)
                .data("${it.currentDay}_${indexTask}")
                .onEvent(EventAction.clickToOpen)
        }

    }


    /**
     * The title count follows mTitleList, clicking a title moves the pager to that index, and the
     * indicator is an exact 20dp by 2dp line with 3dp rounded corners.
     */
    private fun initMagicIndicator() {
        magic_indicator.setBackgroundColor(color(R.color.color_ffffff))
        mCommonNavigator = CommonNavigator(this)
        mCommonNavigator?.apply {
            isAdjustMode = true
            adapter = object : CommonNavigatorAdapter() {


                override fun getCount(): Int {
                    return mTitleList.size
                }


                override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                    val simplePagerTitleView = ColorFlipPagerTitleView(context)
                    simplePagerTitleView.text = mTitleList.get(index)
                    simplePagerTitleView.textSize = 12f
                    simplePagerTitleView.normalColor = Color.BLACK
                    simplePagerTitleView.normalColor = color(R.color.color_333333)
                    simplePagerTitleView.selectedColor = color(R.color.color_333333)
                    simplePagerTitleView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(p0: View?) {
                            viewPager.currentItem = index
                        }

                    })
                    return simplePagerTitleView
                }

                override fun getIndicator(context: Context): IPagerIndicator {
                    val indicator = LinePagerIndicator(context)
                    indicator.mode = LinePagerIndicator.MODE_EXACTLY
                    indicator.lineHeight = UIUtil.dip2px(context, 2.0).toFloat()
                    indicator.lineWidth = UIUtil.dip2px(context, 20.0).toFloat()
                    indicator.roundRadius = UIUtil.dip2px(context, 3.0).toFloat()
                    indicator.startInterpolator = AccelerateInterpolator()
                    indicator.endInterpolator = DecelerateInterpolator(2.0f)
                    indicator.setColors(color(R.color.color_16de9d))
                    return indicator
                }
            }
            // Inside apply, this is the CommonNavigator, so it becomes the indicator's navigator.
            magic_indicator.navigator = this

        }
        // Keeps the indicator in step with pager scrolling and page changes.
        ViewPagerHelper.bind(magic_indicator, viewPager)


    }

    override fun onClick(v: View?) {
        v?.also { view ->
            when (view) {
                iv_back -> {
                    finishActi(this)
                }
                tv_look_rule -> {
                    StaticManager.getInstance(this).onEvent(EventAction.ShowAssetsRule)
                    UMEventParams.ruleClick(this)
                    // The rule event and UM click are recorded even when startWebsActivity
                    // suppresses the launch for a fast click.
                    startWebsActivity("规则", ApiURL.getRuleLink())
                }
                iv_asset_red_invitation -> {
                    StaticManager.getInstance(this)
                        .onEvent(EventAction.clickInviteFriend)
                    if (!FastClickUtil.isFastClick()) {
                        startActivity(Intent(this, InviteFriendActivity::class.java))
                    }
                }
                iv_asset_detail_tips_close -> {
                    gone(linear_asset_detail_tips)
                }
                // On day one this only logs the event. Otherwise it asks the presenter to claim
                // the day's income, and the result arrives in onGetInCome. The request is sent
                // whatever text the button currently shows. The event data reads like "2/3" for
                // day two.
                asset_task_getting_rela -> {
                    itemInfo?.let {
                        if (it.currentDay != FirstDayTask)
                            presenter.taskGetInCome(it.currentDay, it.task_id)
                        //所有天的收益领取
                        StaticManager.getInstance(this)
                            .data("${it.currentDay}/$ThreeDayTask")
                            .onEvent(EventAction.clickToGetNewUserTaskAssets)
                    }
                }
            }
        }
    }


    companion object {
        /**
         * The intent extra key under which callers pass the Int page id read in initData.
         */
        val keyAsset = "wherefrom"
    }

    /**
     * Set just before sending the user to the notification settings; onResume reads it and then
     * resets it on every resume.
     */
    private var isToOpenNofify = false
    private fun startWebsActivity(title: String, link: String) {
        val bundle = Bundle()
        bundle.putString(AppConstant.WEB_TITLE, title)
        bundle.putString(AppConstant.WEB_URL, link)
        if (!FastClickUtil.isFastClick()) {
            val intent = Intent(this, WebCenterActivity::class.java)
            intent.putExtras(bundle)
            startActivity(intent)
        }
    }

    /**
     * A failure is ignored.
     */
    private fun getShareInfo() {
        Lemon.post().api("api/java/config-center/get/app-share-info")
            .build().requestObject(object : OnRequestObjectListener<ShareInfo> {
                override fun onSuccess(objcet: ShareInfo) {
                    shareInfo = objcet
                }

                override fun onFailure(errorCode: Int, message: String?) {

                }
            })
    }

    /**
     * Both outcomes post EBToAssetDetailUI, so subscribers are notified even on failure. On
     * success the total is shown and the read-income flag is passed to the first fragment, which
     * relies on mViewPagerAdapter having been set in afterViewInit.
     */
    private fun getAssetsVo() {
        Lemon.post().api("api/java/pay-assets/query/total")
            .build().requestObject(object : OnRequestObjectListener<AssetsVoSX> {
                override fun onSuccess(t: AssetsVoSX) {
                    EventBus.getDefault().post(EBToAssetDetailUI())
                    onAssetSuccess(t)
                    var inComeFragment = mViewPagerAdapter?.getItem(0) as InComeFragment
                    inComeFragment.isHaveReadInCome(t.read_income_flag)
                }

                override fun onFailure(errorCode: Int, message: String) {
                    EventBus.getDefault().post(EBToAssetDetailUI())
                }
            })
    }

    /**
     * Positive totals are formatted by StringUtils; zero or negative totals show the literal
     * "0.000".
     */
    @SuppressLint("SetTextI18n")
    fun onAssetSuccess(t: AssetsVoSX) {
        tv_my_asset_detail.text =
            if (t.total_assets > 0) StringUtils.assetsFormatStr(t.total_assets) else "0.000"
    }

    /**
     * Reports My_Assets to StaticManager as the previous page once this screen stops.
     */
    override fun onStop() {
        super.onStop()
        StaticManager.getInstance(this).previou(StaticConstant.My_Assets)
    }

    override fun createPresenter(): AssetDetailPresenter {
        return AssetDetailPresenter(this)
    }

    /**
     * A null info hides the card through the elvis branch; apply returns the non-null info, so
     * that branch runs only for null. The return statements inside apply leave onTaskListInfo
     * itself.
     */
    @SuppressLint("SetTextI18n")
    override fun onTaskListInfo(info: TaskListInfo?) {

        info?.apply {
            // An empty task_name hides the card and keeps any earlier itemInfo.
            if (StringUtils.isEmpty(info.task_name)) {
                gone(rela_read_assetdetail)
                return
            }
            // Stored before the taskIsOver check, so a finished task is still what the claim
            // button and logging read.
            itemInfo = this
            if (taskIsOver()) {
                gone(rela_read_assetdetail)
            } else {
                asset_task_plan.text = tipTxt()
                asset_task_getting.apply {
                    // There are three button states. Finished and claimed shows the grey
                    // background, finished but unclaimed shows the claim image, and unfinished
                    // shows grey with the complete-to-claim text.
                    if (info.isFinish()) {
                        if (info.isGet()) {
                            text = "今日已领取"
                            asset_task_getting_rela.setBackgroundResource(R.drawable.shape_asset_detail_dedede)
                        } else {
                            text = "领取"
                            asset_task_getting_rela.setBackgroundResource(R.mipmap.ic_read_getmonty_bg)
                        }
                    } else {
                        text = "完成任务可领取"
                        asset_task_getting_rela.setBackgroundResource(R.drawable.shape_asset_detail_dedede)
                    }
                }
                if (this.isFirstDayTask()) {
                    taskAdapter.setNewData(mutableListOf(TaskItemInfo("首次登陆", this.currentDay)))
                } else {
                    // On day two, if the notification sub-task is unfinished but system
                    // notifications are now enabled, the presenter is told and the method returns
                    // before the list is refreshed or the card is shown. onNofityTaskOver then
                    // reloads the list.
                    if (this.currentDay == SecondDayTask) {
                        val filter =
                            this.sub_tasks.filter { it.sub_task_name == AssetDetailType.OPEN_SYS_NOTIFY.des }
                        filter.let {
                            if (!it.first().isFinish() && NotificationsUtils.isNotificationEnabled(
                                    this@AssetDetailActivity
                                )
                            ) {
                                presenter.notifyTask();return
                            }
                        }
                    }
                    // currentDay is copied onto every sub-task so convert can compare each row
                    // against FirstDayTask.
                    this@apply.sub_tasks.forEach {
                        it.currentDay = this.currentDay
                    }
                    taskAdapter.setNewData(this@apply.sub_tasks)
                }
                visiable(rela_read_assetdetail)
            }
        } ?: gone(rela_read_assetdetail)

    }

    /**
     * The task list is requested on every resume, so returning from invite, binding or settings
     * screens refreshes the card.
     */
    override fun onResume() {
        super.onResume()
        presenter.getTaskList()
        itemInfo?.apply {
            //如果当前任务是第二天
            if (this.currentDay == SecondDayTask && isToOpenNofify && NotificationsUtils.isNotificationEnabled(
                    this@AssetDetailActivity
                )
            ) {
                this.sub_tasks.forEach {
                    if (it.sub_task_name == AssetDetailType.OPEN_SYS_NOTIFY.des)
                        it.finish_status = 1
                }
                taskAdapter.setNewData(this.sub_tasks)
                presenter.notifyTask()
            }
        }
        isToOpenNofify = false
    }

    /**
     * Reloads the task list only while the stored task is on day two.
     */
    override fun onNofityTaskOver() {
        itemInfo?.let {
            if (it.currentDay == SecondDayTask) {
                presenter.getTaskList()
            }
        }
    }

    /**
     * A failed claim does nothing. A successful one refreshes assets, then day two toasts and
     * reloads the list, day three hides the card and shows OverTaskDialog, and any other day only
     * refreshes.
     */
    override fun onGetInCome(currentDay: Int, isOk: Boolean) {
        if (isOk) {
            refreshAssetState()
            when (currentDay) {
                SecondDayTask -> {
                    toastInCenter("领取成功")
                    presenter.getTaskList()
                }
                ThreeDayTask -> {
                    gone(rela_read_assetdetail)
                    OverTaskDialog(this).show()
                }

            }
        }
    }

    /**
     * Re-requests the total through getAssetsVo and tells the first fragment to refresh its own
     * list.
     */
    private fun refreshAssetState() {
        getAssetsVo()
        var inComeFragment = mViewPagerAdapter?.getItem(0) as InComeFragment
        inComeFragment.onRefresh()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_asset_detail
    }

    /**
     * When shown, the tip is reported to the presenter, made visible and persisted, so tipsAsset
     * stops asking on later visits.
     */
    override fun onTipResponse(show: Boolean) {
        if (show) {
            presenter.tipsShowed()
            visiable(linear_asset_detail_tips)
            DataStoreUtil.getInstance(this).saveKey("tips_asset_detail", true)
        }
    }
}
