/*
 * Shows one label's recommendation feed in a RecyclerView with a header row, handles taps on parts
 * of each row, reports rows as exposed once scrolling stops, and auto-plays the first fully
 * visible video. Taps that change server state (block, follow, collect) first record the tapped
 * row in currentInfo and currtentIndex and then call a view model. The LiveData observers
 * registered in aftertView patch that remembered row when the reply arrives, and the EventBus
 * handlers apply follow and collection changes made elsewhere to the same row. Each result page
 * from the presenter is deduplicated against the current list before it goes to the base class.
 * After a refresh, exposure and autoplay run again one second later.
 */
package com.telvolia.youcaoping.ui.view.home.lable.recommend

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dravolia.ZYApp
import com.dravolia.adapter.QuickViewHolder
import com.dravolia.config.AppConstant
import com.dravolia.entity.BlackInfoVo
import com.dravolia.entity.main.VideoVo
import com.dravolia.entity.statistic.StaticContant
import com.dravolia.event.AttentionEvent
import com.dravolia.event.RefreshItemEvent
import com.dravolia.utils.StringUtils
import com.dravolia.utils.UMEventParams
import com.dravolia.utils.statics.EventAction
import com.dravolia.utils.statics.StaticConstant
import com.dravolia.utils.statics.StaticManager
import com.dravolia.widget.JzvdStdVolumeAfterFullscreen
import com.google.gson.Gson
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.mode.data.eb.EBBadgeUpdate
import com.telvolia.youcaoping.mode.data.enums.BadgeEvent
import com.telvolia.youcaoping.mode.data.home.main.RecommendItemInfo
import com.telvolia.youcaoping.mode.data.setting.attention.AttentionAuthorVo
import com.telvolia.youcaoping.mode.data.setting.collection.CollectionVo
import com.telvolia.youcaoping.mode.vm.mode.home.HomeViewModel
import com.telvolia.youcaoping.mode.vm.mode.setting.AttentionViewModel
import com.telvolia.youcaoping.mode.vm.mode.setting.CollectionViewModel
import com.telvolia.youcaoping.mute.Jzvd
import com.telvolia.youcaoping.ui.adapter.RecommendItemAdapter
import com.telvolia.youcaoping.ui.base.BaseRecommendFragment
import com.telvolia.youcaoping.ui.bridge.home.LableItemView
import com.telvolia.youcaoping.ui.presenter.home.LableItemPresenter
import com.telvolia.youcaoping.ui.view.MainActivity
import com.telvolia.youcaoping.ui.view.home.author.AuthorActivity
import com.telvolia.youcaoping.ui.view.home.detail.BaseDetailActivity
import com.telvolia.youcaoping.ui.view.home.detail.DetailArticleActivity
import com.telvolia.youcaoping.ui.view.home.detail.DetailImagesActivity
import com.telvolia.youcaoping.ui.view.home.detail.DetailVideoActivity
import com.telvolia.youcaoping.ui.view.setting.invite.InviteFriendActivity
import com.telvolia.youcaoping.ui.view.setting.msg.WebCenterActivity
import com.telvolia.youcaoping.utils.AlertDisplayUtil
import com.telvolia.youcaoping.utils.PopupWindowUtil
import com.telvolia.youcaoping.weight.edit.utils.FastClickUtil

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

open class RecommendItemFragment : BaseRecommendFragment<LableItemView, RecommendItemInfo>(), LableItemView {
    /** ==========================自定义参数定义==========================*/
    private var totalDy = 0
    /**
     * Share of a media container's height that must be on screen for an exposure report. For
     * example, a 400 px container with 280 px visible gives 0.7 and counts.
     */
    private val VISIBLEPRE: Float = 0.7f
    /**
     * Assigned in createPresenter, using whatever lableId holds at that moment.
     */
    protected lateinit var presenterLable: LableItemPresenter
    /**
     * Row last tapped through a child view. The block, follow and collection handlers change this
     * object, and it stays null until the first tap.
     */
    private var currentInfo: RecommendItemInfo? = null
    /**
     * Read from the arguments in initData. A missing id gives an empty string and a missing index
     * gives 0.
     */
    private var lableId: String = ""
    private var lableIndex: Int = 0
    /**
     * Adapter position of the last tapped row. The follow observer and the follow event pass it to
     * notifyItemChanged.
     */
    internal var currtentIndex = 0
    internal lateinit var mHomeViewModel: HomeViewModel
    /**
     * Type of the last follow request. The observer treats any value other than "CANCEL_ATTENTION"
     * as followed.
     */
    internal var mAttentionType = ""
    private var mCollectionType = ""
    /**
     * True while the home icon is in its scrolled state, so scrollChangetHomeIc is called only
     * when the state changes.
     */
    private var isChanged = false
    /**
     * Position passed to notifyItemChanged after a collection change.
     */
    private var mCheckCollectionPosition = 0
    private lateinit var mAttentionViewModel: AttentionViewModel
    private lateinit var mCollectionViewModel: CollectionViewModel
    /**
     * Follow label inside the popup, replaced each time showPopupWindow runs. The follow observer
     * writes to it, so it is set only once a popup has been shown.
     */
    internal lateinit var attentionPopupWindow: TextView
    /**
     * Created in initData. onDestroy clears every callback still pending on it.
     */
    internal lateinit var mHandler: Handler
    internal lateinit var popupWindow: PopupWindow

    protected lateinit var adapterLable: RecommendItemAdapter
    /**
     * Every call builds a new adapter, replaces adapterLable and adds onScrollListener to the
     * RecyclerView once more.
     */
    override fun getAdapter(): BaseQuickAdapter<RecommendItemInfo, BaseViewHolder> = initAdater()

    override fun createPresenter(): LableItemPresenter {
        // If this runs before initData reads the arguments, the presenter receives the empty
        // default label id.
        presenterLable = LableItemPresenter(context!!, lableId)
        return presenterLable
    }

    override fun getLayoutId(): Int = R.layout.fragment_recommend_item

    override fun initRefreshState() {
        isHasAdapter = true
    }

    override fun initData() {
        mHandler = Handler()
        // Needed for the two @Subscribe handlers. onDestroy unregisters it.
        EventBus.getDefault().register(this)
        arguments?.let {
            lableId = it.getString(key_Id, "")
            lableIndex = it.getInt(key_Index, 0)
        }
        // Scoped to this fragment, so each label page gets its own view models and LiveData.
        mHomeViewModel = ViewModelProviders.of(this).get(HomeViewModel::class.java)
        mAttentionViewModel = ViewModelProviders.of(this).get(AttentionViewModel::class.java)
        mCollectionViewModel = ViewModelProviders.of(this).get(CollectionViewModel::class.java)
    }

    override fun aftertView() {
        super.aftertView()
        isRecommend(true)
        // When a block succeeds, removes every row whose non-empty author_id matches the last
        // tapped row's author. The iterator's remove lets rows be dropped while the list is being
        // walked.
        mHomeViewModel.blackData.observe(this, Observer<BlackInfoVo> {
            if (it != null && it.status && it.data.common.is_success) {
                val back = adapterLable.data.iterator()
                while (back.hasNext()) {
                    val info = back.next()
                    if (!StringUtils.isEmpty(info.author_id) && currentInfo?.author_id == info.author_id)
                        back.remove()
                }
                // Uses a full refresh because rows may have gone from several positions.
                adapterLable.notifyDataSetChanged()
            }
        })
        mCollectionViewModel.collectionData.observe(this, Observer<CollectionVo> {
            if (it != null && it.status && it.data.common.is_success) {
                // The server's collected_num replaces the count, and updateCollection flips
                // is_collected.
                updateCollection(it.data.collected_num)
            }
        })
        mAttentionViewModel.attentionData.observe(this, Observer<AttentionAuthorVo> {
            if (it != null && it.status && it.data.common.is_success) {
                // Reads the row at currtentIndex again instead of using currentInfo. The cast
                // assumes that position still holds a row.
                var info = adapterLable.getItem(currtentIndex) as RecommendItemInfo
                // For example, "ADD_ATTENTION" gives true and "CANCEL_ATTENTION" gives false.
                info.is_attention = mAttentionType != "CANCEL_ATTENTION"
                adapterLable.notifyItemChanged(currtentIndex, info)
                // Updates the popup label even though the popup was dismissed before the request
                // was sent.
                attentionPopupWindow.text = attentionTxt(info.is_attention)
                if (info.is_attention) {
                    // Only after a follow: 500 ms later it logs the follow event and posts a badge
                    // update for the attention badge.
                    mHandler.postDelayed(object : Runnable {
                        override fun run() {
                            StaticManager.getInstance(context).onEvent(EventAction.FollowAuthor)
                            EventBus.getDefault().post(EBBadgeUpdate(BadgeEvent.Attention)) //关注后更新红点
                            mHandler.removeCallbacks(this)
                        }
                    }, 500)
                }
            }
        })
        // requireView throws if there is no view, so this relies on aftertView running after the
        // view exists.
        var iv = this.requireView().findViewById<ImageView>(R.id.iv_toinvite_friend)
        presenterLable.disPlayInviteApng(iv)
        iv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                activity?.let {
                    // isFastClick drops repeated taps. The click event below is logged even when
                    // the launch is skipped.
                    if (!FastClickUtil.isFastClick()) {
                        it.startActivity(Intent(it, InviteFriendActivity::class.java))
                    }
                }
                StaticManager.getInstance(iv.context).onEvent(EventAction.clickRedEnvelopes)
            }
        })
    }

    override fun initAdpItemView(helper: QuickViewHolder, item: RecommendItemInfo?) {
    }

    override fun onAdpItemClick(info: RecommendItemInfo) {
    }

    private fun initAdater(): RecommendItemAdapter {
        // Starts empty. Rows arrive through onResponseComplete.
        adapterLable = RecommendItemAdapter(context!!, ArrayList<RecommendItemInfo>())
        // The header takes layout position 0, which is why exposure subtracts one to turn a layout
        // position into a data index.
        adapterLable.hasHeader(true)
        adapterLable.setOnItemChildClickListener(object :
                BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                // The position is used directly as a data index.
                val info = adapterLable.getItem(position) as RecommendItemInfo
                // Stored before branching, so the view-model observers and event handlers can find
                // this row later.
                currentInfo = info
                currtentIndex = position
                when (view.id) {
                    R.id.iv_attention -> {
                        showPopupWindow(view as ImageView, info)
                    }
                    R.id.icon_follow -> {
                        // Sends the opposite of the row's current is_collected state.
                        addCollection(position, info.content_id, if (info.is_collected) "CANCEL_COLLECTION" else "ADD_COLLECTION")
                    }
                    // This id comes from another module's resources.
                    com.dravolia.R.id.iv_is_recommend -> {
                        StaticManager.getInstance(activity).pageID(StaticConstant.Home_Page).onEvent(EventAction.clickAuthorBadge)
                    }
                    // Each of these views opens the detail page at image index 0.
                    R.id.cv_round_view, R.id.ll_root_title, R.id.tv_content_summary, R.id.commodity_title, R.id.look_all -> {
                        //详情
                        openDetailPage(position, 0)
                    }
                    R.id.container_ad -> {
                        // Activity rows log a banner click and open landing_page_url in the web
                        // page.
                        StaticManager.getInstance(activity).targetId(info.activity_id).onEvent(EventAction.ClickBanner_1)
                        startWebAtctivity("活动详情", info.landing_page_url)
                    }
                    R.id.rela_refresh -> {
                        // The cast throws ClassCastException unless the host is MainActivity.
                        val mainActivity = activity as MainActivity
                        // Clears the scroll sum and resets the icon before jumping to the top and
                        // reloading, so the thresholds start again from zero.
                        totalDy = 0
                        mainActivity.scrollChangetHomeIc(false)
                        setScrollToPosition(0)
                        refreshView()
                    }
                    R.id.civ_user_head_icon, R.id.tv_user_name -> {
                        // Rows with no author_id ignore taps on the avatar and name.
                        if (!StringUtils.isEmpty(info.author_id)) {
                            UMEventParams.authorClickNum(context, info.content_id
                                    , info.title, info.author_nick, info.author_id)//友盟统计
                            openAuthorPage(info.author_id)
                        }
                    }
                    else -> {
                    }
                }
            }
        })
        getRecyView().addOnScrollListener(onScrollListener)
        return adapterLable
    }

    private fun openAuthorPage(authorId: String) {
        activity?.let {
            // An author id of "0" is treated as no author. The analytics event below is logged in
            // every case.
            if (!FastClickUtil.isFastClick() && "0" != authorId) {
                val bundle = Bundle()
                bundle.putString(AuthorActivity.keyAuthorID, authorId)
                bundle.putBoolean(AuthorActivity.keyIsTipsNotification, false)
                it.startActivity(Intent(it, AuthorActivity::class.java).putExtras(bundle))
            }
        }
        StaticManager.getInstance(activity).previou(StaticConstant.Home_Page).onEvent(EventAction.showYcpPage)
    }

    private var playingPath = ""

    /**
     * detailIndex reaches the detail page only for "MULTI_IMG" content.
     */
    private fun openDetailPage(index: Int, detailIndex: Int) {
        // index is a data index, not a layout position.
        val info = adapterLable.data[index]
        UMEventParams.homeListClick(activity, info.content_id, info.title)//友盟统计
        UMEventParams.openDetailSource(activity, info.content_id, info.title, "首页列表进入")//友盟统计
        info.let {
            activity?.let { context ->
                if (!FastClickUtil.isFastClick()) {
                    val intent = Intent()
                    val bundle = Bundle()
                    bundle.putString(BaseDetailActivity.keyContentId, it.content_id)
                    bundle.putBoolean(BaseDetailActivity.keyShowComment, false)
                    bundle.putString(BaseDetailActivity.keyCommentID, "")
                    // Picks the detail screen by content_type. For any other type, no target class
                    // is set on the intent.
                    when (it.content_type) {
                        "VDO" -> {
                            intent.setClass(context, DetailVideoActivity::class.java)
                        }
                        "IMG" -> {
                            intent.setClass(context, DetailArticleActivity::class.java)
                        }
                        "MULTI_IMG" -> {
                            bundle.putInt(BaseDetailActivity.keyIndex, detailIndex)
                            intent.setClass(context, DetailImagesActivity::class.java)
                        }
                        else -> {
                        }
                    }
                    intent.putExtras(bundle)
                    context.startActivity(intent)
                }
            }
        }
    }

    /**
     * Hands the title and url to startActi from the base class, which opens WebCenterActivity.
     */
    private fun startWebAtctivity(title: String, url: String) {
        val bundle = Bundle()
        bundle.putString(AppConstant.WEB_TITLE, title)
        bundle.putString(AppConstant.WEB_URL, url)
        startActi(bundle, WebCenterActivity::class.java)
    }

    /**
     * Uses totalDy to switch the home icon and runs exposure when scrolling stops.
     */
    private val onScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // dy is positive when scrolling down, so scrolling up lowers the sum.
            totalDy += dy
            // At 5000 or more nothing changes. For example, 6000 followed by scrolling up 1500
            // gives 4500, which is still above 2000, so the scrolled state stays.
            if (totalDy >= 5000) {
                return
            }
            // Between 2001 and 4999 the icon switches to its scrolled state once.
            if (totalDy > 2000) {
                if (!isChanged) {
                    (activity as MainActivity).scrollChangetHomeIc(true)
                    isChanged = true
                }
                return
            }
            // At 2000 or below the icon is set back, but only if it had been switched.
            if (isChanged) {
                (activity as MainActivity).scrollChangetHomeIc(false)
                isChanged = false
            }
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Exposure and autoplay run once, each time scrolling comes to rest.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {//监听是否滚动停止，停止解析,并且自动播放
                exposure()
            }
        }
    }

    private fun addCollection(position: Int, collectionID: String, type: String) {
        // Position and type are stored before the request so the reply can be matched to this row.
        mCheckCollectionPosition = position
        mCollectionType = type
        mCollectionViewModel.loadCollection(collectionID, mCollectionType)
    }

    override fun onPause() {
        super.onPause()
        // Stops all video playback whenever the fragment pauses.
        JzvdStdVolumeAfterFullscreen.releaseAllVideos()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Drops the pending delayed follow, refresh and exposure tasks so none of them runs after
        // destroy.
        mHandler.removeCallbacksAndMessages(null)
        JzvdStdVolumeAfterFullscreen.releaseAllVideos()

    }

    override fun onVisible() {
        super.onVisible()
        // Logs that the home page is showing this label.
        StaticManager.getInstance(context).pageID(StaticConstant.Home_Page).targetId(lableId).action("change_home_page").push()
    }

    override fun onInvisible() {
        super.onInvisible()
        StaticManager.getInstance(context).previou(StaticConstant.Home_Page, lableId)//进入和离开首页
    }

    @Subscribe
    fun onEBUpdateAttion(attentionEvent: AttentionEvent) {
        // A follow change from another screen is applied to the last tapped row. It is ignored if
        // nothing has been tapped yet.
        if (currentInfo != null) {
            currentInfo?.is_attention = attentionEvent.isAttioned
            adapterLable.notifyItemChanged(currtentIndex, currentInfo)
        }
    }

    @Subscribe
    fun onEBUpdateCollection(refreshItemEvent: RefreshItemEvent) {
        // Takes the same toggle path as this fragment's own collection reply.
        updateCollection(refreshItemEvent.collected_num)
    }

    /**
     * Flips is_collected instead of reading it from the server, so each call toggles it. Two calls
     * for one change would undo it.
     */
    private fun updateCollection(collected_num: Int) {
        if (currentInfo != null) {
            currentInfo?.let {
                it.is_collected = !it.is_collected
                it.collected_num = collected_num
                adapterLable.notifyItemChanged(mCheckCollectionPosition, currentInfo)
                // Also refreshes the whole list after updating the single row.
                adapterLable.notifyDataSetChanged()
            }
        }
    }

    override fun onRefreshWithResult(t: List<RecommendItemInfo>) {
    }

    /**
     * Data index of the fully visible row most recently handled by exposure. onSeclectVisible
     * resets it to -1.
     */
    private var indexCompletelyVisibleInScreen = -1
    //没有遮挡的view的位置  从0开始，而VisibleItemPosition是从1开始所以对应-1

    /**
     * 监听页面滚动,开始播放和取消播放
     */
    private fun exposure() {
        /** 处理曝光 */
        var startPosition = mLayoutManager.findFirstVisibleItemPosition()
        // The first loop reports exposures for every partly visible row.
        var endPosition = mLayoutManager.findLastVisibleItemPosition()

        // i is a layout position and i - 1 the data index because of the header. Positions with no
        // child view or no item are skipped.
        for (i in startPosition..endPosition) {
            val child = mLayoutManager.findViewByPosition(i) ?: continue
            val item = adapterLable.getItem(i - 1) ?: continue
            // Activity rows are logged as banner exposures without any visibility check.
            if ("activity" == item.home_type) {
                val activityId = item.activity_id
                UMEventParams.homeListExposure(activity, item.activity_id)// 友盟首页广告位曝光
                StaticManager.getInstance(context).targetId(activityId)
                        .data(StaticContant.KeyLabelID, ZYApp.mLabelID)
                        .onEvent(EventAction.APeekBanner_1)
                continue
            }

            var containerView: LinearLayout? = null
            if ("VDO" == item.content_type) {
                containerView = child.findViewById(R.id.container_video)
            } else if ("IMG" == item.content_type) {
                containerView = child.findViewById(R.id.container_image)
            } else if ("MULTI_IMG" == item.content_type) {
                containerView = child.findViewById(R.id.container_image)
            }
            if (containerView != null) {
                val rectView = Rect()
                val hight = containerView.height

                containerView.getGlobalVisibleRect(rectView)
                // Visible height divided by container height. For example, 300 / 400 = 0.75, which
                // meets 0.7 and reports.
                if (((rectView.bottom - rectView.top) / hight.toFloat()) >= VISIBLEPRE) {
                    if (!StringUtils.isEmpty(item.content_id)) {
                        // Each time scrolling stops, every row that meets the threshold is
                        // reported again. Nothing here removes repeats.
                        mHomeViewModel.postExposure(arrayOf(item.content_id!!))
                        UMEventParams.homeListExposure(activity, item.content_id!!)// 友盟统计
                        //统计上报
                        StaticManager.getInstance(context).targetId(item.content_id!!).data(StaticContant.KeyLabelID, ZYApp.mLabelID)
                                .onEvent(EventAction.Content_show)
                    }
                }
            }
        }
        // The second loop decides autoplay using only fully visible rows.
        var scrollPosition = mLayoutManager.findFirstCompletelyVisibleItemPosition()
        var end = mLayoutManager.findLastCompletelyVisibleItemPosition()
        for (i in scrollPosition..end) {
            val child = mLayoutManager.findViewByPosition(i) ?: continue
            indexCompletelyVisibleInScreen = i
            // Layout position 3 becomes data index 2. Position 0 stays 0, so positions 0 and 1
            // both map to data index 0.
            if (indexCompletelyVisibleInScreen >= 1) {//第一个能完全显示不遮挡因为轮播图是recycleView的header
                indexCompletelyVisibleInScreen -= 1
            }

            // Rows are handled in order and each one can start or stop playback, so the last fully
            // visible row decides. For example, a video row followed by a text row starts the
            // video and then releases it.
            val item = adapterLable.getItem(indexCompletelyVisibleInScreen) ?: continue
            if ("content" == item.home_type && "VDO" == item.content_type) {
                val videoVo = Gson().fromJson(item.content, VideoVo::class.java)
                // If the url matches playingPath, the current playback is left alone.
                if (videoVo.video_url != playingPath) {
                    Jzvd.releaseAllVideos()
                    val appVideoPlayer2 = child.findViewById<JzvdStdVolumeAfterFullscreen>(R.id.videoplayer)
                    if (appVideoPlayer2 != null) {
                        playingPath = videoVo.video_url
                        // A true result from startPlayer shows the not-on-Wi-Fi tip in the center
                        // for 1 time unit.
                        if (appVideoPlayer2.startPlayer())
                            AlertDisplayUtil.toastInCenterTime(context!!, getString(R.string.tip_not_wifi), 1)
                    }
                }
            } else {
                // A row that is not a content video clears playingPath and stops all playback.
                playingPath = ""
                Jzvd.releaseAllVideos()
            }
        }
    }

    override fun onResponseComplete(t: List<RecommendItemInfo>, more: Boolean) {
        // Removes rows duplicated by the new page before the base class handles the page.
        // isRefresh comes from the base class.
        filterList(isRefresh, t)
        super<BaseRecommendFragment>.onResponseComplete(t, more)
        if (isRefresh) {
            // After a refresh, runs onSeclectVisible one second later so exposure and autoplay
            // cover the new rows.
            mHandler.postDelayed(object : Runnable {
                override fun run() {
                    onSeclectVisible()
                    mHandler.removeCallbacks(this)
                }
            }, 1000)
        }
    }

    /**
     * Removes from the current data any row the incoming list repeats. Activity rows are matched
     * by activity_id and content rows by content_id. Rows with no content_id are removed only
     * during a refresh, and only if their content_type is "refresh".
     */
    private fun filterList(isRefresh: Boolean, lists: List<RecommendItemInfo>) {
        val ios = adapterLable.data.iterator()
        while (ios.hasNext()) {
            val listsInfo = ios.next()
            val home_type = listsInfo.home_type
            if (home_type == "activity") {
                for (bean in lists) {
                    if (listsInfo.activity_id == bean.activity_id) {
                        // Stops at the first match, since one match is enough to drop the row.
                        ios.remove()
                        break
                    }
                }
            } else {
                if (StringUtils.isEmpty(listsInfo.content_id)) {
                    if (isRefresh && "refresh" == listsInfo.content_type) {
                        ios.remove()
                    }
                } else {
                    for (info in lists) {
                        if (listsInfo.content_id == info.content_id) {
                            ios.remove()
                            break
                        }
                    }
                }
            }
        }
        adapterLable.notifyDataSetChanged()
    }

    override fun onRefreshByChild() {

    }

    /**
     * Resets the fully visible index so the next exposure pass starts fresh, then runs it.
     */
    fun onSeclectVisible() {
        indexCompletelyVisibleInScreen = -1
        exposure()
    }

    private fun showPopupWindow(anchorView: View, info: RecommendItemInfo) {
        // A new popup view is inflated for every tap.
        var popContentView = LayoutInflater.from(activity).inflate(R.layout.attention_ppw, null)
        var cancelLookHe = popContentView.findViewById<TextView>(R.id.tv_not_lookat_he)
        cancelLookHe.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {

                // The block event is logged and the popup dismissed before the fast-click check,
                // so taps that get ignored are still logged.
                StaticManager.getInstance(cancelLookHe.context).targetId(info.author_id).onEvent(EventAction.BlockTaContents)
                popupWindow.dismiss()
                if (FastClickUtil.isFastClick()) {
                    return
                }
                // The blackData observer then removes the rows of currentInfo's author, which is
                // this row's author because currentInfo was set on the tap.
                mHomeViewModel.postBlackData(info.author_id)
            }
        })
        attentionPopupWindow = popContentView.findViewById<TextView>(R.id.tv_attention)
        attentionPopupWindow.text = attentionTxt(info.is_attention)
        attentionPopupWindow.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                popupWindow.dismiss()
                if (FastClickUtil.isFastClick()) {
                    return
                }
                // Sends the opposite of the row's current follow state.
                addAttention(info.author_id, if (info.is_attention) "CANCEL_ATTENTION" else "ADD_ATTENTION")
            }
        })
        // The popup is focusable, and with the background drawable set next, a touch outside it
        // dismisses it.
        popupWindow = PopupWindow(popContentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        //设置背景
        popupWindow.setBackgroundDrawable(ColorDrawable())
        //往左边偏移20 px
        val posXY = PopupWindowUtil.calculatePopWindowPos(context, anchorView, popContentView)
        // Moves the computed x position 20 px to the left.
        posXY[0] -= 20
        popupWindow.showAtLocation(anchorView, Gravity.START or Gravity.TOP, posXY[0], posXY[1])
        // 设置好参数之后再show
    }

    private fun addAttention(authorId: String, type: String) {
        // Stored before the request because the observer reads it to decide the new state.
        mAttentionType = type
        mAttentionViewModel.addAttention(authorId, type)
    }

    companion object {
        /**
         * Argument keys read in initData.
         */
        const val key_Id = "id"
        const val key_Index = "index"
    }

    /**
     * Resets the scroll sum, jumps to the top, then starts autoRefresh 500 ms later. isChanged and
     * the home icon are left as they are.
     */
    fun scrollToTop() {
        totalDy = 0
        this@RecommendItemFragment.requireView().findViewById<RecyclerView>(R.id.common_recycle_refresh).scrollToPosition(0)
        mHandler.postDelayed(object : Runnable {
            override fun run() {
                mHandler.removeCallbacks(this)
                autoRefresh()
            }
        }, 500)
    }

    /**
     * Returns the popup's follow label: the cancel text when already following, otherwise the
     * follow text.
     */
    fun attentionTxt(isAttention: Boolean): String {
        return if (isAttention) "取消关注" else "关注"
    }
}
