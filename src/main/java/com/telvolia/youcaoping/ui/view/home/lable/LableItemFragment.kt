/*
 * Shows one home-feed tab's list of recommended items for the label id passed in its arguments,
 * and handles taps on each row by opening detail, author or web pages, or by sending follow,
 * collect and block requests. Requests go through three view models whose LiveData observers,
 * registered in aftertView, apply the results to the item remembered from the last row click
 * (currentInfo, currtentIndex). When scrolling stops, and one second after a refresh, exposure
 * reports rows whose media area is at least 70% on screen and starts playback of a fully visible
 * video. EventBus events from other screens update the follow and collect state of the same
 * remembered item.
 */
package com.telvolia.youcaoping.ui.view.home.lable

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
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
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dravolia.ZYApp
import com.dravolia.adapter.QuickViewHolder
import com.dravolia.config.AppConstant
import com.dravolia.entity.BlackInfoVo
import com.dravolia.entity.statistic.StaticContant
import com.dravolia.event.AttentionEvent
import com.dravolia.event.RefreshItemEvent
import com.dravolia.utils.StringUtils
import com.dravolia.utils.UMEventParams
import com.dravolia.utils.statics.EventAction
import com.dravolia.utils.statics.StaticConstant
import com.dravolia.utils.statics.StaticManager
import com.dravolia.widget.JzvdStdVolumeAfterFullscreen
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.mode.data.home.AssetsVoSX
import com.telvolia.youcaoping.mode.data.home.DiscountsInfo
import com.telvolia.youcaoping.mode.data.home.main.RecommendItemInfo
import com.telvolia.youcaoping.mode.data.setting.asset.TaskListInfo
import com.telvolia.youcaoping.mode.data.setting.attention.AttentionAuthorVo
import com.telvolia.youcaoping.mode.data.setting.collection.CollectionVo
import com.telvolia.youcaoping.mode.data.eb.EBBadgeUpdate
import com.telvolia.youcaoping.mode.data.enums.BadgeEvent
import com.telvolia.youcaoping.mode.vm.mode.home.HomeViewModel
import com.telvolia.youcaoping.mode.vm.mode.setting.AttentionViewModel
import com.telvolia.youcaoping.mode.vm.mode.setting.CollectionViewModel
import com.telvolia.youcaoping.mute.Jzvd
import com.telvolia.youcaoping.ui.adapter.RecommendItemAdapter
import com.telvolia.youcaoping.ui.base.RefreshMultFragment
import com.telvolia.youcaoping.ui.bridge.home.LableItemView
import com.telvolia.youcaoping.ui.presenter.home.LableItemPresenter
import com.telvolia.youcaoping.ui.view.home.author.AuthorActivity
import com.telvolia.youcaoping.ui.view.home.detail.BaseDetailActivity
import com.telvolia.youcaoping.ui.view.home.detail.DetailArticleActivity
import com.telvolia.youcaoping.ui.view.home.detail.DetailImagesActivity
import com.telvolia.youcaoping.ui.view.home.detail.DetailVideoActivity
import com.telvolia.youcaoping.ui.view.setting.msg.WebCenterActivity
import com.telvolia.youcaoping.utils.AlertDisplayUtil
import com.telvolia.youcaoping.utils.PopupWindowUtil
import com.telvolia.youcaoping.weight.edit.utils.FastClickUtil

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

open class LableItemFragment : RefreshMultFragment<LableItemView, RecommendItemInfo>(), LableItemView {
    // region 变量


    /** 关注弹窗*/
    lateinit var popupWindow: PopupWindow
    /** 弹窗中的关注按钮*/
    lateinit var attentionPopupWindow: TextView
    /** 首页适配器*/
    protected lateinit var adapterLable: RecommendItemAdapter
    /**  Presenter*/
    protected lateinit var presenterLable: LableItemPresenter

    /** 点击的数位标*/
    var currtentIndex = 0
    /**
     * Label id read from the key_Id argument; it tags the page-visibility statistics and is the
     * presenter's fallback id.
     */
    private var lableId = ""
    private var lableIndex = 0
    /**
     * Row item from the last child click; the observers and EventBus handlers apply their results
     * to this object instead of looking the row up again.
     */
    private var currentInfo: RecommendItemInfo? = null
    /**
     * Adapter position of the row whose collect icon was tapped, used to refresh that row once the
     * collect result arrives.
     */
    private var mCheckCollectionPosition: Int = 0
    /**
     * Created in initData; onDestroy removes all its pending runnables so delayed tasks don't run
     * after the fragment is gone.
     */
    lateinit var mHandler: Handler;

    lateinit var mHomeViewModel: HomeViewModel

    private lateinit var mCollectionViewModel: CollectionViewModel
    private lateinit var mAttentionViewModel: AttentionViewModel

    /**
     * Minimum share of a row's media container height that must be on screen before the row is
     * reported as exposed.
     */
    private val VISIBLEPRE = 0.7f
    /**
     * Type of the last follow request; the attention observer treats anything other than
     * "CANCEL_ATTENTION" as a follow.
     */
    var mAttentionType: String = ""
    private var mCollectionType: String = ""
    /**
     * Position last handled by the auto-play pass in exposure; -1 means none, so the next pass
     * treats the first fully visible row as new.
     */
    private var indexCompletelyVisibleInScreen = -1

    // endregion

    override fun initData() {
        mHandler = Handler()
        // Registered here and unregistered in onDestroy; the two @Subscribe methods below receive
        // follow and collect changes posted from other screens.
        EventBus.getDefault().register(this)
        val bundle = arguments
        if (bundle != null) {
            // Missing arguments leave lableId empty and lableIndex at 0.
            lableId = bundle.getString(key_Id, "")
            lableIndex = bundle.getInt(key_Index, 0)

        }
        // Scoped to this fragment, so each tab instance gets its own view models and LiveData.
        mHomeViewModel = ViewModelProviders.of(this).get(HomeViewModel::class.java)
        mAttentionViewModel = ViewModelProviders.of(this).get(AttentionViewModel::class.java)
        mCollectionViewModel = ViewModelProviders.of(this).get(CollectionViewModel::class.java)

    }

    override fun initRefreshState() {
        emptyMsg = ""

        isHasAdapter = true
    }

    override fun createPresenter(): LableItemPresenter {
        // Prefers the id in the arguments and falls back to lableId only when there are no
        // arguments.
        presenterLable = LableItemPresenter(getContext()!!, arguments?.getString(key_Id, "") ?: lableId)
        return presenterLable
    }

    override fun aftertView() {
        super.aftertView()
        // Paired with onResume, which also passes false, and onStop, which passes true.
        isRecommend(false)

        // The observers are bound to this fragment's lifecycle, so they stop delivering once it is
        // destroyed.
        mHomeViewModel.getBlackData().observe(this, object : Observer<BlackInfoVo> {
            override fun onChanged(blackData: BlackInfoVo?) {
                // Rows are removed only when the response has status true and a successful common
                // flag.
                if (blackData != null && blackData.status && blackData.data.common.is_success) {
                    // Removes through the iterator so the adapter's own list shrinks in place;
                    // every row by the blocked author goes, not just the tapped one. Example: rows
                    // by authors X, Y, X with X blocked leave only Y.
                    val it = adapterLable.data.iterator()
                    while (it.hasNext()) {
                        val bean = it.next()
                        // Rows with an empty author_id are always kept, even when currentInfo's
                        // author_id is also empty.
                        if (!StringUtils.isEmpty(bean.author_id) && currentInfo?.author_id == bean.author_id) {
                            it.remove()
                        }
                    }

                    adapterLable.notifyDataSetChanged()
                }
            }
        })

        mCollectionViewModel.getCollectionData().observe(this, object : Observer<CollectionVo> {
            override fun onChanged(t: CollectionVo?) {
                if (t != null && t.status && t.data.common.is_success) {
                    updateCollection(t.data.collected_num)
                }
            }
        })

        mAttentionViewModel.getAttentionData().observe(this, object : Observer<AttentionAuthorVo> {
            override fun onChanged(t: AttentionAuthorVo?) {
                if (t != null && t.status && t.data.common.is_success) {
                    // currtentIndex is the row tapped to open the follow popup; the result is
                    // written to whatever item sits at that position now.
                    val data = adapterLable.getItem(currtentIndex)
                    // An "ADD_ATTENTION" request gives true and a "CANCEL_ATTENTION" request gives
                    // false.
                    data!!.is_attention = (mAttentionType != "CANCEL_ATTENTION")
                    adapterLable.notifyItemChanged(currtentIndex, data)
                    // Updates the label in the most recently built popup, which showPopupWindow
                    // stored in attentionPopupWindow.
                    attentionPopupWindow.text = attentionTxt(data.is_attention)
                    if (data!!.is_attention) {
                        // Only a new follow, not a cancel, posts the follow statistic and a badge
                        // update, half a second later on the main handler.
                        mHandler.postDelayed(object : Runnable {
                            override fun run() {
                                StaticManager.getInstance(getContext()).onEvent(EventAction.FollowAuthor)
                                EventBus.getDefault().post(EBBadgeUpdate(BadgeEvent.Attention))
                                // Clears any other queued post of this same runnable object.
                                mHandler.removeCallbacks(this)
                            }
                        }, 500)

                    }
                }
            }
        })

    }

    override fun getAdapter(): BaseQuickAdapter<RecommendItemInfo, BaseViewHolder> {
        return initAdater()
    }

    private fun initAdater(): RecommendItemAdapter {
        // The adapter starts with an empty list.
        adapterLable = RecommendItemAdapter(getContext()!!, ArrayList())
        //------------点击事件--------------------------------------------------------------------------]
        adapterLable.setOnItemChildClickListener { _, view, position ->
            val data = adapterLable.getItem(position)
            // Recorded before the dispatch so later observer callbacks and EventBus handlers know
            // which row a request came from.
            currentInfo = data
            currtentIndex = position
            when (view.id) {
                ///打开详情wab
                R.id.container_ad -> {
                    // Banner row: logs a banner click with its activity_id and opens its landing
                    // page in the in-app web screen.
                    StaticManager.getInstance(getActivity()).targetId(data!!.activity_id).onEvent(EventAction.ClickBanner_1)
                    startWebAtctivity("活动详情", data!!.landing_page_url)
                }
                ///回到顶部并刷新
                R.id.rela_refresh -> {
                    // Scrolls back to the first row before reloading.
                    setScrollToPosition(0)
                    refreshView()

                }
                ///显示关注弹窗
                R.id.iv_attention -> {
                    // The popup is anchored to the tapped icon.
                    showPopupWindow(view, data!!)
                }
                ///打开正常详情页
                R.id.commodity_title,
                R.id.cv_round_view,
                R.id.ll_root_title,
                R.id.look_all,
                R.id.tv_content_summary -> {
                    // All of these parts open the detail page; index 0 means a multi-image item
                    // opens at its first image.
                    openDetailPage(position, 0)
                }
                ///打开作者页
                R.id.civ_user_head_icon, R.id.tv_user_name -> {
                    // Taps on rows without an author id are ignored.
                    if (!StringUtils.isEmpty(data!!.author_id)) {
                        UMEventParams.authorClickNum(getContext(), data?.content_id, data.title, data.author_nick, data.author_id)
                        openAuthorPage(data!!.author_id)
                    }
                }
                R.id.icon_follow -> {
                    // Requests the opposite of the row's current collect state; the result comes
                    // back through the collection observer.
                    addCollection(position, data!!.content_id, if (data.is_collected) "CANCEL_COLLECTION" else "ADD_COLLECTION")
                }
                R.id.iv_is_recommend -> {
                    StaticManager.getInstance(getActivity()).pageID(StaticConstant.Home_Page).onEvent(EventAction.clickAuthorBadge)

                }
                else -> {
                }
            }
        }

        // Exposure reporting and auto-play run only when scrolling becomes idle.
        getRecyView().addOnScrollListener(onScrollListener)
        return adapterLable
    }

    // region Openpage

    private fun openAuthorPage(authorId: String) {
        val context = activity
        // Does nothing for a missing activity, a repeated fast tap or author id "0"; the statistic
        // below is still sent in every case.
        if (context != null && !FastClickUtil.isFastClick() && "0" != authorId) {
            val bundle = Bundle()
            bundle.putString(AuthorActivity.keyAuthorID, authorId)
            bundle.putBoolean(AuthorActivity.keyIsTipsNotification, false)
            val intent = Intent(context, AuthorActivity::class.java).putExtras(bundle)
            context.startActivity(intent)
        }
        StaticManager.getInstance(getActivity()).previou(StaticConstant.Home_Page).onEvent(EventAction.showYcpPage)
    }

    private fun openDetailPage(position: Int, index: Int) {
        // The row is read before the activity check, so both analytics calls run even when the
        // activity is gone or the tap is too fast.
        val info = adapterLable.data[position]
        UMEventParams.homeListClick(getActivity(), info.content_id, info.title)
        UMEventParams.openDetailSource(getActivity(), info.content_id, info.title, "首页列表进入")
        val context = activity ?: return
        val contentType = info.content_type
        val contentId = info.content_id
        if (FastClickUtil.isFastClick()) return
        val intent = Intent()
        val bundle = Bundle()
        bundle.putString(BaseDetailActivity.keyContentId, contentId)
        bundle.putBoolean(BaseDetailActivity.keyShowComment, false)
        bundle.putString(BaseDetailActivity.keyCommentID, "")
        // Picks the screen from content_type: "IMG" goes to the article screen, "VDO" to the video
        // screen, and "MULTI_IMG" to the image screen, which also receives the start index.
        when (contentType) {
            "IMG" -> {
                intent.setClass(context, DetailArticleActivity::class.java)
            }
            "VDO" -> {
                intent.setClass(context, DetailVideoActivity::class.java)
            }
            "MULTI_IMG" -> {
                bundle.putInt(BaseDetailActivity.keyIndex, index)
                intent.setClass(context, DetailImagesActivity::class.java)
            }
        }

        intent.putExtras(bundle)
        context.startActivity(intent)

    }

    private fun startWebAtctivity(title: String, url: String) {
        var bundle = Bundle()
        bundle.putString(AppConstant.WEB_TITLE, title)
        bundle.putString(AppConstant.WEB_URL, url)
        // Passes the title and URL to the web screen through the base class's startActi.
        startActi(bundle, WebCenterActivity::class.java)
    }
    // endregion

    private fun addCollection(position: Int, contentId: String, checkCollection: String) {
        // Stored so updateCollection knows which row the pending collect request was for.
        mCheckCollectionPosition = position
        mCollectionType = checkCollection
        mCollectionViewModel.loadCollection(contentId, mCollectionType)
    }

    override fun onPause() {
        super.onPause()
        // Stops every list video when the fragment leaves the foreground.
        JzvdStdVolumeAfterFullscreen.releaseAllVideos()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Drops the delayed follow and refresh tasks so they cannot touch views after destruction.
        mHandler.removeCallbacksAndMessages(null)
        JzvdStdVolumeAfterFullscreen.releaseAllVideos()
    }

    override fun onVisible() {
        super.onVisible()
        // Sends a page-change statistic tagged with this tab's label id each time the tab becomes
        // visible.
        StaticManager.getInstance(getContext())
                .pageID(StaticConstant.Home_Page)
                .targetId(lableId)
                .action("change_home_page").push()

    }

    override fun onInvisible() {
        super.onInvisible()
        // Records this tab as the previous page when it is hidden.
        StaticManager.getInstance(getContext()).previou(StaticConstant.Home_Page, lableId);
    }

    @Subscribe
    fun onEBUpdateAttion(attentionEvent: AttentionEvent) {
        // Has no effect until a row has been clicked; the new follow state goes to the remembered
        // row at currtentIndex.
        if (currentInfo != null) {
            currentInfo?.is_attention = attentionEvent.isAttioned
            adapterLable.notifyItemChanged(currtentIndex, currentInfo)
        }
    }

    @Subscribe
    fun onEBUpdateCollection(refreshItemEvent: RefreshItemEvent) {
        // A collect count changed on another screen is applied to the remembered row in the same
        // way as a local collect result.
        val collected = refreshItemEvent.collected_num
        updateCollection(collected)
    }

    private fun updateCollection(collected: Int) {
        if (currentInfo != null) {
            // Flips the flag instead of reading it from the response: a row with is_collected
            // false becomes true and takes the new count, for example 12.
            currentInfo?.is_collected = !currentInfo!!.is_collected
            currentInfo?.collected_num = collected
            adapterLable.notifyItemChanged(mCheckCollectionPosition, currentInfo)
            adapterLable.notifyDataSetChanged()
        }
    }

    companion object {
        // region public Final static
        ///显示标签的ID
        const val key_Id = "id"
        /**
         * Argument keys read in initData and createPresenter; key_Index is stored in lableIndex.
         */
        const val key_Index = "index"
        // endregion
    }


    private fun exposure() {
        // Walks the visible positions inclusively; with an empty list both positions are -1,
        // findViewByPosition returns null and the break ends the loop.
        var firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition()
        val lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition()
        while (firstVisibleItemPosition <= lastVisibleItemPosition) {
            val itemView: View? = mLayoutManager.findViewByPosition(firstVisibleItemPosition)
            if (itemView != null) {
                val cellInfo = adapterLable.getItem(firstVisibleItemPosition)
                if (cellInfo != null) {
                    // Banner rows count as exposed as soon as their view exists, with no
                    // visibility check.
                    if ("activity" == cellInfo.home_type) {
                        val label_detail_id = cellInfo.activity_id
                        UMEventParams.homeListExposure(getActivity(), cellInfo.activity_id)
                        StaticManager.getInstance(getContext())
                                .targetId(label_detail_id)
                                .data(StaticContant.KeyLabelID, ZYApp.mLabelID)
                                .onEvent(EventAction.APeekBanner_1)
                    } else {
                        var pareView: LinearLayout? = null

                        // Video rows measure container_video, single- and multi-image rows measure
                        // container_image, and rows of other types are skipped.
                        if ("VDO" == cellInfo.content_type) {
                            pareView = itemView.findViewById<LinearLayout>(R.id.container_video)
                        } else {
                            if ("IMG" == cellInfo.content_type) {
                                pareView = itemView.findViewById<LinearLayout>(R.id.container_image)
                            } else if ("MULTI_IMG" == cellInfo.content_type) {
                                pareView = itemView.findViewById<LinearLayout>(R.id.container_image)
                            }
                        }
                        if (pareView != null) {
                            val r = Rect()
                            pareView!!.getGlobalVisibleRect(r)
                            val containerHeight = pareView.getHeight()
                            // Visible height over full height: 300 px shown of a 400 px container
                            // gives 0.75, which reaches 0.7 and is reported, while 250 px gives
                            // 0.625 and is not.
                            val visibleRatio = (r.bottom - r.top) / containerHeight.toFloat()
                            // Rows without a content_id are never reported.
                            if (visibleRatio >= VISIBLEPRE && !StringUtils.isEmpty(cellInfo.content_id)) {
                                // 曝光
                                val ids = arrayOf<String>(cellInfo.content_id)
                                mHomeViewModel.postExposure(ids)
                                UMEventParams.homeListExposure(getActivity(), cellInfo.content_id)
                                StaticManager.getInstance(getContext()).targetId(cellInfo.content_id).data(StaticContant.KeyLabelID, ZYApp.mLabelID).onEvent(EventAction.Content_show)
                            }
                        }
                    }
                }
            }
            // Breaking on the last position ends the pass, so the loop never steps past the
            // visible range.
            if (firstVisibleItemPosition == lastVisibleItemPosition) {
                break
            }
            firstVisibleItemPosition++;
        }

        // 完全可见的视频自动播放
        var completeFirstVisibleItemPosition = mLayoutManager.findFirstCompletelyVisibleItemPosition()
        var completeLLastVisibleItemPosition = mLayoutManager.findLastCompletelyVisibleItemPosition()
        while (completeFirstVisibleItemPosition <= completeLLastVisibleItemPosition) {
            val itemView: View? = mLayoutManager.findViewByPosition(completeFirstVisibleItemPosition)
            // A position equal to indexCompletelyVisibleInScreen is skipped; after each pass the
            // field holds the last fully visible position that was handled.
            if (itemView != null && indexCompletelyVisibleInScreen != completeFirstVisibleItemPosition) {
                indexCompletelyVisibleInScreen = completeFirstVisibleItemPosition;
                val cell = adapterLable.getItem(indexCompletelyVisibleInScreen)
                if (cell != null) {
                    // Each newly handled position stops all players first, so within one pass a
                    // later position stops a video started for an earlier one.
                    Jzvd.releaseAllVideos()
                    // Only content rows of type "VDO" start playback.
                    if ("content" == cell.home_type && "VDO" == cell.content_type) {
                        val videoPlayer = itemView.findViewById<JzvdStdVolumeAfterFullscreen>(R.id.videoplayer)
                        if (videoPlayer != null) {
                            val netWorkState = videoPlayer.startPlayer()
                            // A true result from startPlayer shows the R.string.tip_not_wifi toast
                            // in the middle of the screen.
                            if (netWorkState) {
                                context?.run {
                                    AlertDisplayUtil.toastInCenterTime(this, getString(R.string.tip_not_wifi), 1L)
                                }
                            }
                        }
                    }
                }
            }
            if (completeFirstVisibleItemPosition == completeLLastVisibleItemPosition) {
                break
            }
            completeFirstVisibleItemPosition++;
        }
    }


    /**
     * Only the idle state triggers exposure; dragging and settling do not.
     */
    private val onScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            when (newState) {
                RecyclerView.SCROLL_STATE_IDLE -> {
                    exposure()
                }
            }
        }
    }

    override fun onResponseComplete(t: List<RecommendItemInfo>, more: Boolean) {
        // Runs before the base class gets the page: held rows that share an id with the new page
        // are dropped, so held A, B with a new page B, C leaves A before super is called with B,
        // C.
        filterList(isRefresh, t)
        super<RefreshMultFragment>.onResponseComplete(t, more)
        if (isRefresh) {
            // After a refresh, waits one second, then resets the auto-play marker and scans the
            // visible rows again.
            mHandler.postDelayed(object : Runnable {
                override fun run() {
                    onSeclectVisible()
                    mHandler.removeCallbacks(this)
                }
            }, 1000)
        }
    }

    override fun onRefreshWithResult(t: List<RecommendItemInfo>) {
    }

    override fun initAdpItemView(helper: QuickViewHolder, item: RecommendItemInfo?) {
    }

    override fun onAdpItemClick(info: RecommendItemInfo) {
    }

    override fun onRefreshByChild() {

    }

    /**
     * Removes rows from the adapter's current data that the incoming page would repeat, then
     * redraws the whole list.
     */
    private fun filterList(refresh: Boolean, lists: List<RecommendItemInfo>) {
        val iterator = adapterLable.data.iterator()
        while (iterator.hasNext()) {
            val bean = iterator.next()
            when (bean.home_type) {
                "activity" -> {
                    for (it in lists) {
                        if (bean.activity_id == it.activity_id) {
                            iterator.remove()
                            break
                        }
                    }
                }
                else -> {
                    // Rows without a content_id are removed only on refresh and only when their
                    // content_type is "refresh"; otherwise they stay.
                    if (StringUtils.isEmpty(bean.content_id)) {
                        if (refresh && "refresh" == bean.content_type) {
                            iterator.remove()
                        }
                    } else {
                        // Content rows are matched by content_id, and the first match removes the
                        // row.
                        for (it in lists) {
                            if (bean.content_id == it.content_id) {
                                iterator.remove()
                                break
                            }
                        }
                    }
                }
            }

        }
        adapterLable.notifyDataSetChanged()

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_lable_item
    }

    fun onSeclectVisible() {
        // Setting -1 makes the first fully visible row count as new, so its video can start again.
        indexCompletelyVisibleInScreen = -1
        exposure()
    }

    // region  popupWindow

    private fun showPopupWindow(anchorView: View, info: RecommendItemInfo) {
        //设置contentView
        val contentView = LayoutInflater.from(getActivity()).inflate(R.layout.attention_ppw, null)
        //对popupwindow中的控件进行设置
        val tv_distribute = contentView.findViewById<TextView>(R.id.tv_not_lookat_he)
        // Block button: closes the popup and, unless the tap was too fast, asks to block this
        // author; the getBlackData observer then removes that author's rows.
        tv_distribute.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                StaticManager.getInstance(view.context).targetId(info.author_id).onEvent(EventAction.BlockTaContents)
                popupWindow.dismiss()
                // dismiss runs before the fast-click check, so a rapid tap still closes the popup
                // without sending a request.
                if (FastClickUtil.isFastClick()) return
                mHomeViewModel.postBlackData(info.author_id)
            }
        })

        val tv_attention = contentView.findViewById<TextView>(R.id.tv_attention)
        // Kept in a field so the attention observer can change this label's text after the follow
        // result.
        attentionPopupWindow = tv_attention
        tv_attention.text = attentionTxt(info.is_attention)
        tv_attention.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                popupWindow.dismiss()
                if (FastClickUtil.isFastClick()) return
                // Requests the opposite of the current follow state; the result returns through
                // the attention observer.
                addAttention(info!!.author_id, if (info.is_attention) "CANCEL_ATTENTION" else "ADD_ATTENTION")
            }
        })

        //创建PopupWindow对象
        popupWindow = PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        //设置popupWindow的背景，很重要，这里设置为透明
        popupWindow.setBackgroundDrawable(ColorDrawable())

        // Computes the popup position from the anchor and the content view.
        val pos = PopupWindowUtil.calculatePopWindowPos(getContext(), anchorView, contentView)
        // Shifts the popup 20 pixels left of the computed x.
        pos[0] = pos[0] - 20
        // With START or TOP gravity, the coordinates are measured from the top-left corner.
        popupWindow.showAtLocation(anchorView, Gravity.START or Gravity.TOP, pos[0], pos[1])
    }

    private fun addAttention(authorId: String, attentionType: String) {
        // Stored so the observer knows whether the result was a follow or an unfollow.
        mAttentionType = attentionType
        mAttentionViewModel.addAttention(authorId, attentionType)
    }

    /**
     * Only passes the callback on to the base class, as do the asset and discount overrides below.
     */
    override fun onTaskListInfo(info: TaskListInfo?) {
        super.onTaskListInfo(info)
    }

    override fun onTaskGetInCome(isSuccess: Boolean) {
        super.onTaskGetInCome(isSuccess)
    }

    override fun onDiscountSuccess(t: DiscountsInfo) {
        super.onDiscountSuccess(t)
    }

    override fun onDiscountFail(taskId: Int, msg: String) {
        super.onDiscountFail(taskId, msg)
    }

    override fun onAssetSuccess(t: AssetsVoSX) {
        super.onAssetSuccess(t)
    }

    override fun onAssetFail() {
        super.onAssetFail()
    }

    override fun onResume() {
        super.onResume()
        isRecommend(false)
    }

    override fun onStop() {
        super.onStop()
        // Passes true here, and onResume passes false.
        isRecommend(true)
    }

    fun attentionTxt(isAttention: Boolean): String {
        // Returns the cancel-follow label for a followed author and the follow label otherwise.
        return if (isAttention) "取消关注" else "关注"
    }

}
