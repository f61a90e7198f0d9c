/*
 * Shows an author's profile page, with a collapsing header (avatar, cover, nickname, slogan,
 * badges, counts) above a paged list of that author's contents. initData resolves the author id
 * and wires the LiveData observers. afterViewInit builds the views and requests the author info;
 * its observer renders the header and then requests content page 0, and later pages come from the
 * load-more listener. Follow and collect requests run through repository actions with callbacks,
 * and EventBus events from other screens patch, reload or prune the list. When the list stops
 * scrolling it reports exposure statistics and starts fully visible videos; on one's own page the
 * follow buttons become edit buttons and the cover opens a photo picker.
 */
package com.telvolia.youcaoping.ui.view.home.author

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.dravolia.ZYApp
import com.dravolia.adapter.QuickAdapter
import com.dravolia.adapter.QuickViewHolder
import com.dravolia.callback.OnCallBack
import com.dravolia.common.BaseViewStateActivity
import com.dravolia.config.AppConstant
import com.dravolia.entity.author.AuthorEntireInfoVo
import com.dravolia.entity.statistic.StaticContant
import com.dravolia.event.AttentionEvent
import com.dravolia.event.RefreshItemEvent
import com.dravolia.glide.GlideLoader
import com.dravolia.glide.ImageUrlSplit
import com.dravolia.network.ApiURL
import com.dravolia.utils.DataStoreUtil
import com.dravolia.utils.ListUtils
import com.dravolia.utils.StatusBarUtils
import com.dravolia.utils.StringUtils
import com.dravolia.utils.UMEventParams
import com.dravolia.utils.WXShareUtils
import com.dravolia.utils.statics.EventAction
import com.dravolia.utils.statics.StaticConstant
import com.dravolia.utils.statics.StaticManager
import com.dravolia.widget.JzvdStdVolumeAfterFullscreen
import com.dravolia.widget.StateView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia
import com.lzy.widget.manager.ExpandLinearLayoutManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.tbruyelle.rxpermissions2.RxPermissions
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.extension.gone
import com.telvolia.youcaoping.extension.isVisible
import com.telvolia.youcaoping.extension.setViewClick
import com.telvolia.youcaoping.extension.toast
import com.telvolia.youcaoping.extension.toastInCenter
import com.telvolia.youcaoping.extension.visiable
import com.telvolia.youcaoping.mode.data.ShareInfo
import com.telvolia.youcaoping.mode.data.eb.EBBadgeUpdate
import com.telvolia.youcaoping.mode.data.eb.EBChangeNick
import com.telvolia.youcaoping.mode.data.eb.EBChangePersonInfo
import com.telvolia.youcaoping.mode.data.eb.EBDeleteProduct
import com.telvolia.youcaoping.mode.data.enums.BadgeEvent
import com.telvolia.youcaoping.mode.data.enums.EDialogType
import com.telvolia.youcaoping.mode.data.home.author.AuthorContentListVo
import com.telvolia.youcaoping.mode.data.home.main.RecommendItemInfo
import com.telvolia.youcaoping.mode.data.setting.attention.AttentionAuthorVo
import com.telvolia.youcaoping.mode.data.setting.collection.CollectionVo
import com.telvolia.youcaoping.mode.vm.api.setting.AttentionAction
import com.telvolia.youcaoping.mode.vm.api.setting.CollectionAction
import com.telvolia.youcaoping.mode.vm.mode.home.HomeViewModel
import com.telvolia.youcaoping.mode.vm.mode.setting.AuthorDetailViewModel
import com.telvolia.youcaoping.mode.vm.repository.setting.AuthorDetailRepository
import com.telvolia.youcaoping.ui.adapter.RecommendItemAdapter
import com.telvolia.youcaoping.ui.bridge.home.AuthorView
import com.telvolia.youcaoping.ui.presenter.home.AuthorPresenter
import com.telvolia.youcaoping.ui.view.editing.comments.CommentArticleActivity
import com.telvolia.youcaoping.ui.view.editing.comments.CommentVideoActivity
import com.telvolia.youcaoping.ui.view.setting.badge.WearBadgeActivity
import com.telvolia.youcaoping.ui.view.setting.login.info.ChangeInfoActivity
import com.telvolia.youcaoping.ui.view.setting.login.info.ChangeIntroduceActivity
import com.telvolia.youcaoping.ui.view.setting.set.AttentionActivity
import com.telvolia.youcaoping.utils.DateTimeUtils
import com.telvolia.youcaoping.utils.JumpTo
import com.telvolia.youcaoping.utils.NotificationsUtils
import com.telvolia.youcaoping.utils.dialog.NotificationTipDialog
import com.telvolia.youcaoping.videoplayer.Jzvd
import com.telvolia.youcaoping.weight.edit.utils.FastClickUtil

import kotlinx.android.synthetic.main.activity_author_view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the view of AuthorPresenter, as the click listener for every view passed to
 * setViewClick, and as the app bar offset listener that fades the toolbar.
 */
class AuthorActivity : BaseViewStateActivity<AuthorView, AuthorPresenter>(),
    AuthorView,
    View.OnClickListener,
    AppBarLayout.OnOffsetChangedListener {

    /**
     * Assigned only in dataObserver, so any method that touches it (such as loadNerWorkData) must
     * run after initData.
     */
    private lateinit var mViewModel: AuthorDetailViewModel
    private lateinit var mHomeViewModel: HomeViewModel
    /**
     * Follow state as last reported by the server, either from the author info or from a
     * successful follow request; addAttention reads it to choose the next request type.
     */
    private var isAttention = false
    /* 分享信息 */
    var shareInfo: ShareInfo? = null
    /**
     * Fraction of an item's container that must be on screen before exposure() reports it.
     */
    private val VISIBLEPRE = 0.7f

    /*用户ID*/
    private var mAuthorId: String = ""
    /**
     * Set in initData by comparing the stored own id with the shown author id, not from an intent
     * extra; it switches follow buttons to edit buttons and enables badge and intro editing.
     */
    private var mIsSelf = false
    private var isTipsNotification: Boolean = false

    private var mSlogan = "" // 自我介绍

    /**
     * Zero-based page index sent with each content request; reset to 0 whenever the author info
     * reloads.
     */
    private var page: Int = 0

    /**
     * Intent extra keys used to open this screen.
     */
    companion object {
        val keyAuthorID = "author_id"
        val keyIsSelf = "is_self"
        val keyIsTipsNotification = "tips_notification"
    }


    override fun createPresenter(): AuthorPresenter = AuthorPresenter(this)

    private lateinit var adapter: RecommendItemAdapter
    /**
     * Backing list of the content adapter; the content observer clears or appends to it, and
     * onEBDeleteProduct replaces it.
     */
    private var mDatas: ArrayList<RecommendItemInfo>? = null
    private lateinit var badgeAdapter: QuickAdapter<String, QuickViewHolder>

    /**
     * Holds the request type until the callback, which derives the new follow state from it.
     */
    private var mAttentionType: String? = null
    private var mCollectionType: String? = null
    /**
     * True while a load-more request is in flight; it tells the content observer to append rather
     * than replace, and it blocks overlapping load-more requests.
     */
    private var isLoadMore = false
    /**
     * has_next of the last content response; once false, load-more only finishes the footer.
     */
    private var hasNext = true
    private var localUserAuthorID = ""//本地的id
    /**
     * 数据处理
     */
    override fun initData() {
        // An empty string is stored when no own id is saved.
        localUserAuthorID = DataStoreUtil.getInstance(this).getKeyStringValue("user_author_id", "")
        intent.extras?.let {
            // A missing or empty id means the page shows the logged-in user's own profile.
            mAuthorId = it.getString(keyAuthorID,"")

            if (StringUtils.isEmpty(mAuthorId)) {

                mAuthorId = localUserAuthorID
            }
            isTipsNotification = it.getBoolean(keyIsTipsNotification, false)
        }
        // If there are no extras and no stored id, both values stay empty and this comparison
        // still yields true.
        mIsSelf = localUserAuthorID == mAuthorId
        // Unregistered in onDestroy; the @Subscribe methods below only receive events between
        // these two calls.
        EventBus.getDefault().register(this)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtils.setStatusColor(this, true, true, R.color.white)
        }
        // Creates the ViewModels and observers before afterViewInit triggers the first request, so
        // no response can arrive before its observer exists.
        dataObserver()
    }

    /**
     * Order matters: initHeaderView creates badgeAdapter, which setUserData later fills, and
     * setRecyclerViewData creates adapter, which initListener attaches click handlers to.
     */
    override fun afterViewInit() {
        initHeaderView()
        setRecyclerViewData()
        setZoomViewHeight()
        initListener()

        // The own page gets its edit labels at once instead of waiting for the author info.
        if (mIsSelf) {
            attionState(mIsSelf)
        }
        loadNerWorkData()
    }

    private fun loadNerWorkData() {
        mViewModel.getAuthorInfo(mAuthorId)
    }

    private fun setZoomViewHeight() {
        //禁止下拉刷新
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableRefresh(false)

    }

    private var mLayoutManager: LinearLayoutManager? = null

    private fun setRecyclerViewData() {
        mLayoutManager = LinearLayoutManager(this)
        recycler_view.apply {
            layoutManager = ExpandLinearLayoutManager(this@AuthorActivity)
        }

        // exposure() and the scroll listener query mLayoutManager, so this instance must be the
        // one attached to the list.
        recycler_view.layoutManager = mLayoutManager
        mDatas = ArrayList()
        adapter =
            RecommendItemAdapter(this, mDatas, false, mIsSelf)
        // The empty header shifts every data item down by one adapter position, which exposure()
        // undoes by subtracting headerLayoutCount.
        adapter.addHeaderView(LayoutInflater.from(this).inflate(R.layout.adp_empty_header, null))

        recycler_view.adapter = adapter
    }

    private fun initHeaderView() {
        appbar_layout.addOnOffsetChangedListener(this)
        StatusBarUtils.setPaddingSmart(this, toolbar)
        StatusBarUtils.setPaddingSmart(this, toolbar1)

        // Takes the badges list by reference; setUserData replaces its contents through
        // setNewData.
        badgeAdapter = object : QuickAdapter<String, QuickViewHolder>(R.layout.adp_badge_item, badges) {
            override fun convert(helper: QuickViewHolder, item: String) {
                val badgeImage = helper.getView<ImageView>(R.id.iv_badge_item)
                GlideLoader.getInstance()
                    .loadWithTransparent(this@AuthorActivity, item, badgeImage)

                helper.addOnClickListener(R.id.iv_badge_item)
            }
        }.setRecyclerView(recycle_user_badge).initContext(this@AuthorActivity).list(LinearLayoutManager.HORIZONTAL)

        // Badge taps do nothing on another author's page; on one's own page they open the badge
        // screen with a web URL and title.
        badgeAdapter.setOnItemChildClickListener { _, view, i ->
            if (mIsSelf) {
                when (view.id) {
                    R.id.iv_badge_item -> {//更改勋章
                        val bundle = Bundle()
                        bundle.putString(AppConstant.WEB_URL, ApiURL.getMyBadge())
                        bundle.putString(AppConstant.WEB_TITLE, getString(R.string.my_badge))
                        if (!FastClickUtil.isFastClick()) {
                            val intent = Intent(this@AuthorActivity, WearBadgeActivity::class.java)
                            intent.putExtras(bundle)
                            startActivity(intent)
                        }
                        // Logged on every tap, including taps the fast-click check suppresses.
                        StaticManager.getInstance(this).onEvent(EventAction.clickYyBadge)
                    }
                }
            }
        }
        recycle_user_badge.adapter = badgeAdapter
    }

    /**
     * 更新关注状态
     */
    private fun attionState(isAttention: Boolean) {
        // On one's own page the isAttention argument is ignored and both buttons read as edit
        // buttons.
        if (mIsSelf) {
            iv_menu.text = "编辑资料"
            tv_attention.text = "编辑资料"

            // The cover image reacts to taps only on one's own page, where it starts the avatar
            // picker.
            zoom_img_s.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    takePic()
                }
            })

        } else {

            // Two follow controls are kept in step: the top-right one shown after the header
            // collapses, and the one in the header.
            if (isAttention) {
                iv_menu.text = "已关注"
                iv_menu.setTextColor(resources.getColor(R.color.color_ffffff))
                GlideLoader.loadResource(this, tv_attention_right_bg!!, R.mipmap.bg_attentioned_menu)

                tv_attention.text = "已关注"
                tv_attention.setTextColor(resources.getColor(R.color.color_ffffff))
                GlideLoader.loadResource(this, tv_attention_bg!!, R.mipmap.bg_attentioned)

            } else {

                // The not-followed state shows blank text, so the background image alone marks the
                // button.
                iv_menu.text = "     "
                iv_menu.setTextColor(resources.getColor(R.color.color_ffffff))
                GlideLoader.loadResource(this, tv_attention_right_bg!!, R.mipmap.bg_attention_tops)

                tv_attention.text = "    "
                tv_attention.setTextColor(resources.getColor(R.color.color_ffffff))
                GlideLoader.loadResource(this, tv_attention_bg!!, R.mipmap.bg_attention_bottoms)

            }
        }
    }

    /**
     * 获取服务端数据
     */
    fun dataObserver() {
        mViewModel = ViewModelProviders.of(this).get(AuthorDetailViewModel::class.java)
        mHomeViewModel = ViewModelProviders.of(this).get(HomeViewModel::class.java)
        // A successful author response also restarts the content list at page 0, so every reload
        // of the author info (including those triggered by profile-change events) refreshes the
        // list from the start.
        mViewModel.getAuthorInfoData().observe(this, Observer<AuthorEntireInfoVo> { authorInfoVo ->
            if (authorInfoVo?.status == true) {
                // Stored before rendering so a later follow tap sends the opposite of the server's
                // state.
                this.isAttention = authorInfoVo.data.is_attention
                setUserData(authorInfoVo)
                page = 0
                getAuthorContentList()
            } else {
                stateTips("加载失败")
            }
        })


        //作者内容瀑布流数据
        mViewModel.getAuthorContentListData().observe(this, Observer<AuthorContentListVo> { vo ->
            findViewById<StateView>(R.id.msv_author_refresh_layout).content()
            if (vo?.status == true) {
                // Each successful response overwrites hasNext, so the load-more listener stops
                // once the server reports no more pages.
                hasNext = vo.data.has_next
                //加载更多
                if (isLoadMore) {
                    isLoadMore = false

                    // An empty page while loading more just closes the footer without changing the
                    // list.
                    if (ListUtils.isNotEmpty(vo.data.home_page_contents)) {
                        mDatas!!.addAll(vo.data.home_page_contents)
                        adapter.notifyDataSetChanged()
                    }
                    refresh_layout.finishLoadMore()

                } else {
                    //第一次加载数据
                    mDatas!!.clear()
                    // Only the first page also checks common.is_success; when that check fails the
                    // list stays cleared.
                    if (vo.status && vo.data.common.is_success && ListUtils.isNotEmpty(vo.data.home_page_contents)) {
                        mDatas!!.addAll(vo.data.home_page_contents)
                        adapter.notifyDataSetChanged()
                    }
                }

                // The empty message appears only when both this response and the whole list are
                // empty. For example, an empty page 2 after a full page 1 is ignored.
                if (ListUtils.isEmpty(vo.data.home_page_contents) && ListUtils.isEmpty(adapter.data)) {
                    stateTips(getString(R.string.empty_product))

                    refresh_layout.setEnableLoadMore(false)

                }
            } else {
                // Closes the footer if a load-more request failed, then shows the failure message
                // and turns load-more off through stateTips.
                refresh_layout.finishLoadMore()
                stateTips("加载失败")
            }
        })

        // Shown only when the screen was opened with the notification-tip extra set to true.
        if (isTipsNotification) {
            NotificationTipDialog(this, EDialogType.NotifiCationPush)
                .bindListener(object : NotificationTipDialog.NOtificationTipListener {
                    override fun onLeftClick() {
                        // Declining posts the publish badge event at once.
                        EventBus.getDefault().post(EBBadgeUpdate(BadgeEvent.Publish))
                    }

                    override fun onRightClick() {
                        // Accepting defers the publish badge event until onResume, which posts it
                        // when the user comes back from the push settings.
                        isToSendPublish = true
                        NotificationsUtils.openPush(this@AuthorActivity)
                    }
                })
                .showNotification()
        }

        // The result arrives in onShareInfo; until then share() does nothing.
        presenter.getShareInfo(mAuthorId)
    }

    private fun getAuthorContentList() {
        // Requests ten items of the current page; the content observer decides from isLoadMore
        // whether to append or replace.
        mViewModel.getAuthorContentList(mAuthorId, page, 10)
    }

    /**
     * Initialised at construction, before initHeaderView hands it to the badge adapter.
     */
    private val badges: MutableList<String> = ArrayList()

    @SuppressLint("SetTextI18n")
    private fun setUserData(authorInfoVo: AuthorEntireInfoVo) {
        authorInfoVo.data?.let { authorEntireInfo ->
            attionState(authorEntireInfo.is_attention)
            tv_user_name.text = authorEntireInfo.nick
            mSlogan = authorEntireInfo.slogan
            tv_user_des.apply {
                // An empty slogan shows an add prompt on one's own page and hides the line on
                // another author's page.
                if (StringUtils.isEmpty(mSlogan)) {
                    if (mIsSelf) {
                        visiable(this)
                        this.text = "您还没有填写个人简介，点击添加…"
                        this.setOnClickListener {
                            // 编辑自我介绍界面
                            val bundle = Bundle()
                            if (StringUtils.isEmpty(mSlogan)) {
                                bundle.putString(ChangeIntroduceActivity.keyInputIntroduce, mSlogan)
                                if (!FastClickUtil.isFastClick()) {
                                    val intent = Intent(this@AuthorActivity, ChangeIntroduceActivity::class.java)
                                    intent.putExtras(bundle)
                                    this@AuthorActivity.startActivity(intent)
                                }
                                StaticManager.getInstance(this@AuthorActivity)
                                    .onEvent(EventAction.clickEditIntroduction)
                            }
                        }
                    } else {
                        gone(this)
                    }
                } else {
                    // A non-empty slogan is shown as plain text; the line has no click handler set
                    // in this branch.
                    visiable(this)
                    this.text = authorEntireInfo.slogan
                }
            }
            // Replaces the badges shown in the horizontal badge list.
            badgeAdapter.setNewData(authorEntireInfo.user_badge_list)
            toolbar_username.text = authorEntireInfo.nick
            tv_like_num.text = DateTimeUtils.getFormatNum(authorEntireInfo.attentioned_num)//点赞数
            tv_collection_num.text = DateTimeUtils.getFormatNum(authorEntireInfo.collected_num)
            tv_attentioned_num.text = DateTimeUtils.getFormatNum(authorEntireInfo.author_attention_num)

            // The avatar is requested at a width of 200 through ImageUrlSplit.
            GlideLoader.getInstance().load(
                this@AuthorActivity, ImageUrlSplit.qualityWithWidth(authorEntireInfo.avatar_url, 200),
                user_img
            )

            // With no cover URL, a blurred copy of the avatar fills the zoom image.
            if (TextUtils.isEmpty(authorEntireInfo.cover_url)) {
                GlideLoader.getInstance()
                    .loadImageblurry(this@AuthorActivity, ImageUrlSplit.onlyQuality(authorEntireInfo.avatar_url), zoom_img)
            } else {
                GlideLoader.getInstance()
                    .loadImage(this@AuthorActivity, ImageUrlSplit.onlyQuality(authorEntireInfo.cover_url), zoom_img)
            }
        }
    }

    /**
     * Position of the last item exposure() handled as fully visible; -1 means none yet. A video
     * therefore starts only when a different item becomes fully visible, not on every idle scroll.
     */
    private var indexCompletelyVisibleInScreen = -1

    fun initListener() {

        refresh_layout.setOnLoadMoreListener(object: OnLoadMoreListener {
            override fun onLoadMore(refreshlayout: RefreshLayout) {
                // The page number moves forward before the request; a failed page is not retried
                // with the same number. For example, after the first load page is 0, and the first
                // load-more asks for page 1.
                if (!isLoadMore && hasNext) {
                    isLoadMore = true
                    page += 1
                    getAuthorContentList()
                } else {
                    findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
                }
            }
        });

        // The share panel sends its clicks to onClick, where the two share targets are handled.
        view_topright_share.setOnclickView(this)
        setViewClick(
            this,
            txt_attentioned,
            tv_attentioned_num,
            iv_back,
            tv_attention,
            rela_top_right,
            tv_attention_right_share,
            user_img,
            tv_user_name,
            rela_collection
        )

        adapter.setOnItemChildClickListener { _, view, i ->
            currentInfo = mDatas!![i]
            when (view.id) {
                R.id.ll_root_title, R.id.look_all ,
                R.id.tv_content_summary,R.id.cv_round_view,R.id.ll_root_title ->
                    if (mIsSelf){
                        val bundle = Bundle()
                        bundle.putString("contentID",currentInfo?.content_id)
                        if ( currentInfo?.content_type=="IMG"){
                            //评论文章详情
                            if (!FastClickUtil.isFastClick()) {
                                val intent = Intent(this@AuthorActivity, CommentArticleActivity::class.java)
                                intent.putExtras(bundle)
                                startActivity(intent)
                            }
                        }else{
                            //评论视频详情
                            if (!FastClickUtil.isFastClick()) {
                                val intent = Intent(this@AuthorActivity, CommentVideoActivity::class.java)
                                intent.putExtras(bundle)
                                startActivity(intent)
                            }
                        }

                    } else openDetailPage(i, 0)
                // The request type follows the item's current flag: a collected item sends
                // CANCEL_COLLECTION, otherwise ADD_COLLECTION.
                R.id.icon_follow -> addCollection(view, i, currentInfo!!.content_id,
                        if (currentInfo!!.is_collected) "CANCEL_COLLECTION" else "ADD_COLLECTION")
            }
        }

        // Exposure and autoplay run only from this listener once scrolling goes idle.
        recycler_view.addOnScrollListener(onScrollListener)

        // These statistics fire once per initListener call, with the author id as the target.
        StaticManager.getInstance(this)
            .targetId(mAuthorId)
            .onEvent(EventAction.Content_show)

        StaticManager.getInstance(this)
            .targetId(mAuthorId)
            .onEvent(EventAction.ShowuthorHomePage)
    }

    /**
     * 关注
     */
    private fun attention() {
        // An empty author id means no request and no statistic.
        if (!TextUtils.isEmpty(mAuthorId)) {
            addAttention()

            // isAttention still holds the state before the request, so a followed author logs an
            // unfollow.
            if (isAttention) {
                StaticManager.getInstance(this)
                    .targetId(mAuthorId)
                    .onEvent(EventAction.UnfollowAuthor)
            } else {
                StaticManager.getInstance(this)
                    .targetId(mAuthorId)
                    .onEvent(EventAction.FollowAuthor)
            }
        }
    }

    /**
     * 加入关注
     */
    private fun addAttention() {
        mAttentionType = if (isAttention) {
            "CANCEL_ATTENTION"
        } else {
            "ADD_ATTENTION"
        }
        // The request's disposable is handed to the ViewModel's repository, which holds it.
        val authorDetailRepository = mViewModel.mRepository!! as AuthorDetailRepository
        authorDetailRepository.addDisposable(
            AttentionAction.loadAttention(
                mAuthorId,
                mAttentionType,
                OnCallBack<AttentionAuthorVo> { attentionVo ->
                    if (attentionVo != null && attentionVo.status && attentionVo.data.common.is_success) {
                        // Derived from the type that was sent rather than by flipping the flag, so
                        // the result matches the request.
                        isAttention = !(mAttentionType == "CANCEL_ATTENTION")
                        attionState(isAttention)
                        // Sticky, so screens that subscribe later still receive the latest follow
                        // state.
                        EventBus.getDefault().postSticky(AttentionEvent(isAttention))

                        // The badge update is posted only when following, not when unfollowing.
                        if (isAttention) {
                            EventBus.getDefault().post(EBBadgeUpdate(BadgeEvent.Attention))
                        }
                    }
                }
            )
        )
    }

    /**
     * Set by each item click before addCollection reads it.
     */
    private var currentInfo: RecommendItemInfo? = null
    /**
     * 打开视频详情
     */
    private fun openDetailPage(pos: Int, comment_page: Int) {
        // pos is a data index, matching the index the item click listener passes.
        val recommendItemInfo = adapter.data[pos]

        if (recommendItemInfo != null) {
            // Records the source label for this detail open before navigating.
            UMEventParams.openDetailSource(
                this, recommendItemInfo.content_id,
                recommendItemInfo.title,
                "作者个人页列表进入"
            )
            // JumpTo picks the detail screen from content_type; comment_page is passed through
            // unchanged (0 here).
            JumpTo.detail(this, recommendItemInfo.content_type, recommendItemInfo.content_id, comment_page)
        }
    }

    private var mCheckCollectionPosition: Int = 0
    private fun addCollection(view: View, checkCollectionPosition: Int, contentId: String, collectionType: String) {
        mCheckCollectionPosition = checkCollectionPosition
        mCollectionType = collectionType
        val info = currentInfo

        val authorDetailRepository = mViewModel.mRepository!! as AuthorDetailRepository
        authorDetailRepository.addDisposable(
            CollectionAction.loadCollection(
                contentId, mCollectionType,
                OnCallBack<CollectionVo> { collectionVo ->
                    if (collectionVo != null && collectionVo.status && collectionVo.data.common.is_success) {
                        // This toggles the item that was tapped when the request was sent and
                        // takes the count from the server response. It relies on currentInfo
                        // having been set by an item click.
                        info!!.is_collected = !info.is_collected
                        info.collected_num = collectionVo.data.collected_num
                        adapter.notifyItemChanged(checkCollectionPosition, info)
                        adapter.notifyDataSetChanged()
                    }
                })
        )
    }

    /**
     * 更新VDO喜欢状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshItemEvent(refreshItemEvent: RefreshItemEvent?) {
        refreshItemEvent?.let {
            // Keeps the list in step with collect changes made elsewhere, matched by content_id;
            // each match triggers a full refresh.
            for (item in mDatas!!) {
                if (item.content_id == it.content_id) {
                    item.is_collected = it.is_collected
                    item.collected_num = it.collected_num

                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    private var isToSendPublish = false

    override fun onResume() {
        super.onResume()
        // Both flags are needed: the user opened push settings from the tip dialog on this launch.
        // Clearing the flag first makes the event post once.
        if (isToSendPublish && isTipsNotification) {
            isToSendPublish = false
            EventBus.getDefault().post(EBBadgeUpdate(BadgeEvent.Publish))
        }
        JzvdStdVolumeAfterFullscreen.goOnPlayOnResume()


        // This is a static setter on SmartRefreshLayout, so it sets the default header for refresh
        // layouts created after this call, not only on this screen.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator { context, layout ->
            //在返回 Header 的时候携带背景的颜色
            layout.setPrimaryColorsId(R.color.transparent, R.color.transparent)

            ClassicsHeader(context)
        })
    }

    override fun onPause() {
        super.onPause()

        // Records this author page as the previous page for the statistics that follow.
        StaticManager.getInstance(this)
            .targetId(mAuthorId)
            .previou(StaticConstant.Author_Home, mAuthorId)


        // Clears saved progress and releases players so no video keeps playing after leaving the
        // screen.
        JzvdStdVolumeAfterFullscreen.clearSavedProgress(this, null)
        JzvdStdVolumeAfterFullscreen.releaseAllVideos()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onBackPressed() {
        // When the player handles the press, nothing else happens.
        if (Jzvd.backPress()) {
            return
        }
        // An open share panel closes first; a second press leaves the screen.
        if (view_topright_share.isVisible()) {
            view_topright_share.disMiss()
        } else {
            super.onBackPressed()
        }
    }

    override fun onClick(v: View) {
        // Both the label and the count open the list of authors this author follows, keyed by
        // mAuthorId.
        if (v == txt_attentioned || v == tv_attentioned_num) {
            //我的关注
            val bundle = Bundle()
            bundle.putString(AttentionActivity.KeyAuthorID, mAuthorId)
            if (!FastClickUtil.isFastClick()) {
                val intent = Intent(this@AuthorActivity, AttentionActivity::class.java)
                intent.putExtras(bundle)
                startActivity(intent)
            }

        } else if (v == iv_back) {
            finish()
        } else if (v == tv_attention || v == rela_top_right) {
            // The same two controls are edit buttons on one's own page and follow toggles
            // elsewhere.
            if (mIsSelf) {
                //编辑个人信息
                if (!FastClickUtil.isFastClick()) {
                    startActivity(Intent(this, ChangeInfoActivity::class.java))
                }
                StaticManager.getInstance(this).onEvent(EventAction.clickEditProfile)
            } else {
                attention()
            }
        } else if (v == tv_attention_right_share) {
            // A fast repeat tap is ignored, and the statistic is skipped too.
            if (FastClickUtil.isFastClick()) return
            view_topright_share.show(view_topright_share)
            StaticManager.getInstance(this)
                .onEvent(EventAction.clickShareHomeButton)
        } else if (v == sharemore_friend) {
            share(false)
        } else if (v == sharemore_friends) {
            share(true)
        } else if (v == user_img) {
            //头像
        } else if (v == tv_user_name) {
            //用户名称
        } else if (v == rela_collection) {
        }
    }

    /**
     * @param isTimeline 是否发送朋友圈
     */
    private fun share(isTimeline: Boolean) {
        // The statistic is sent even when shareInfo has not arrived, in which case no share
        // happens.
        StaticManager
            .getInstance(this)
            .onEvent(if (isTimeline) EventAction.shareToWechatMomentA else EventAction.shareToWechatA)
        shareInfo?.let {
            WXShareUtils.showShare(
                this,
                ZYApp.iwxapi,
                it.share_pic,
                isTimeline,
                it.title,// 分享标题
                it.body,
                it.landing_page_url
            )
        }
    }

    var visibleCount: Int = 0
    var firstVisibleItem: Int = 0
    var lastVisibleItem: Int = 0

    /**
     * The offset is doubled, so the toolbar fades in over the first half of the scroll range. For
     * example, total=400 and verticalOffset=-100 give offset=200 and toolbarAlpha=127 (half opaque); -200
     * gives 255. Past that toolbarAlpha goes above 255, so the else branch pins it at full opacity.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val total = appBarLayout.totalScrollRange //Appbar可滚动的总距离
        val offset = Math.abs(verticalOffset) * 2
        val toolbarAlpha = Math.abs(255f / total.toFloat() * offset.toFloat()).toInt()
        if (toolbarAlpha <= 255) {
            toolbar1.setBackgroundColor(Color.argb(toolbarAlpha, 255, 255, 255))
            toolbar_username.setTextColor(Color.argb(toolbarAlpha, 0, 0, 0))
        } else {
            toolbar1.setBackgroundColor(Color.argb(255, 255, 255, 255))
            toolbar_username.setTextColor(Color.argb(255, 0, 0, 0))

        }

        // Uses the same doubled offset: total=400 and verticalOffset=-100 give alphapre=0.5, so
        // the header content is half transparent. Past 1 the alpha is not updated and keeps its
        // last value.
        val alphapre = Math.abs(offset * 1.0f / total)
        if (alphapre <= 1) {
            linear_author_content.alpha = 1 - alphapre
        }

        // Icons switch at half the range of the raw offset, the same point where the doubled
        // offset makes the toolbar fully opaque. For example, total=400 switches beyond -200.
        val halfRange = total / 2
        if (Math.abs(verticalOffset) > halfRange) {
            iv_back.setImageResource(R.mipmap.iconblack_back_left)
            tv_attention_right_share.setImageResource(R.mipmap.ic_author_share_press)
            // The top-right follow button appears only once collapsed and never on one's own page,
            // where it would duplicate the edit button.
            if (!mIsSelf) {
                rela_top_right.visibility = View.VISIBLE
            }
        } else {
            iv_back.setImageResource(R.mipmap.icon_new_mine_back_left)
            tv_attention_right_share.setImageResource(R.mipmap.ic_author_share_normal)
            if (!mIsSelf) {
                rela_top_right.visibility = View.INVISIBLE
            }
        }
    }


    /**
     * 曝光：列表条目可见超过70%时上报；
     * 完全可见的视频条目自动播放。
     */
    private fun exposure() {
        //视频曝光进行上报
        var firstVisibleItemPosition = mLayoutManager!!.findFirstVisibleItemPosition()
        // Positions include the header, so each is mapped to a data index below.
        var lastVisibleItemPosition = mLayoutManager!!.findLastVisibleItemPosition()

        // Both calls return -1 when nothing is visible, and the check then passes, giving a loop
        // over -1 alone that finds no view.
        if (firstVisibleItemPosition <= lastVisibleItemPosition) {
            for (i in firstVisibleItemPosition..lastVisibleItemPosition) {

                mLayoutManager!!.findViewByPosition(i)?.let {

                    // Subtracting the header count maps an adapter position to a data index; for
                    // example, with one header, position 3 is data item 2.
                    adapter.getItem(i - adapter.headerLayoutCount)?.let { model ->
                        if ("activity" == model.home_type) {
                            val itemId = model.activity_id;
                            UMEventParams.homeListExposure(this, model.activity_id)

                            //活动运营曝光
                            StaticManager.getInstance(this).targetId(itemId).onEvent(EventAction.APeekBanner_1)
                            StaticManager.getInstance(this).targetId(itemId).data(StaticContant.KeyLabelID,
                                ZYApp.mLabelID).push()

                            // Returns from the model lambda only, so the loop continues with the
                            // next position.
                            return@let
                        }
                        var container = it.findViewById<LinearLayout>(R.id.container_noad)
                        container?.let {
                            val r = Rect()
                            container!!.getGlobalVisibleRect(r)
                            // Visible height over full height: a 400-pixel container with 300
                            // pixels on screen gives 0.75, which passes the 0.7 threshold. Nothing
                            // records earlier reports, so an item still visible is reported again
                            // the next time scrolling stops.
                            var visibleRatio = (r.bottom - r.top).toFloat() / container.height
                            if (visibleRatio >= VISIBLEPRE) {
                                if (!StringUtils.isEmpty(model.content_id)) {
                                    mHomeViewModel.postExposure(arrayOf(model.content_id))
                                    UMEventParams.homeListExposure(this, model.content_id)

                                    StaticManager.getInstance(this).targetId(model.content_id).onEvent(EventAction.Content_show)
                                    //主题行为曝光
                                    StaticManager.getInstance(this).targetId(model.content_id).
                                        data(StaticContant.KeyLabelID, ZYApp.mLabelID).push()
                                }
                            }
                        }
                    }
                }
            }
        }

        //视频完全在可见区域时播放
        var firstCompletelyVisibleItemPosition = mLayoutManager!!.findFirstCompletelyVisibleItemPosition()
        var lastCompletelyVisibleItemPosition = mLayoutManager!!.findLastCompletelyVisibleItemPosition()
        // Only fully visible items qualify for playback.
        if (firstCompletelyVisibleItemPosition <= lastCompletelyVisibleItemPosition) {
            for (i in firstCompletelyVisibleItemPosition..lastCompletelyVisibleItemPosition) {
                mLayoutManager!!.findViewByPosition(i)?.let {
                    //item刚才完全显示在屏幕中
                    if (indexCompletelyVisibleInScreen != i) {
                        indexCompletelyVisibleInScreen = i
                        // Any newly fully visible item releases all players, even a non-video one;
                        // only VDO items then start their own player.
                        adapter.getItem(indexCompletelyVisibleInScreen - adapter.headerLayoutCount)?.let { model ->
                            Jzvd.releaseAllVideos()
                            if ("VDO" == model.content_type) {
                                //视频业务逻辑处理
                                when (model.content_type) {
                                    "VDO" -> {
                                        //播放视频
                                        it.findViewById<JzvdStdVolumeAfterFullscreen>(R.id.video_view)?.startVideo()
                                    }
                                }
                            }

                        }
                    }
                }
            }
        }


    }

    var onScrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Exposure and autoplay are evaluated once per scroll stop, not on every scrolled
            // frame.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {//滑动暂停
                //视频曝光进行上报
                exposure()
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Recomputed on every scroll step from the same layout manager that exposure() uses.
            firstVisibleItem = mLayoutManager!!.findFirstVisibleItemPosition()
            lastVisibleItem = mLayoutManager!!.findLastVisibleItemPosition()
            visibleCount = lastVisibleItem - firstVisibleItem
        }
    }

    @Subscribe
    fun onEBChangePersonInfo(info: EBChangePersonInfo) {
        // Reloading author info also resets the content list to page 0 through the author-info
        // observer.
        loadNerWorkData()
    }

    @Subscribe
    fun onEBChangePersonInfo(info: EBChangeNick) {
        loadNerWorkData()
    }


    @Subscribe
    fun onEBDeleteProduct(deleteInfo: EBDeleteProduct) {
        // Builds a copy without the deleted content and makes it both mDatas and the adapter's new
        // data, so the observers' later clears and appends act on the list handed to the adapter.
        adapter.data.filter { it.content_id != deleteInfo.id }.let {
            mDatas = ArrayList(it)
            adapter.setNewData(mDatas)
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_author_view
    }


    /**
     * 状态管理
     */
    private fun stateTips(tip: String) {
        // Turns off load-more, shows the empty panel, and puts the given message in its title.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false)
        visiable(rela_no_waterpull_data)


        findViewById<StateView>(R.id.msv_author_refresh_layout).empty("", "")
        findViewById<TextView>(R.id.tv_waterpull_empty_title).text = tip
    }


    @SuppressLint("CheckResult")
    private fun takePic() {
        // requestEach emits one result per permission, so both grants arrive separately; the
        // isShowing check keeps the presenter's dialog from being shown twice.
        RxPermissions(this)
            .requestEach(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            .subscribe { permission ->
                if (permission.granted) {
                    if (!presenter.dialog.isShowing) {
                        presenter.dialog.show()
                    }
                } else if (permission.shouldShowRequestPermissionRationale) {
                    toast(this@AuthorActivity, "开启权限才能操作")
                }
            }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Only picker results are handled; a cancelled pick is ignored.
            PictureConfig.CHOOSE_REQUEST ->
                if (resultCode == Activity.RESULT_OK) {
                    updateData(PictureSelector.obtainMultipleResult(data))
                }
        }
    }


    /**
     * 更新头像。
     */
    private fun updateData(results: List<LocalMedia>) {
        // Only the first selected item is uploaded; an empty result does nothing.
        if (ListUtils.isNotEmpty(results)) {
            val file = results.first()
            visiable(refunding_loading)
            // The loading view stays visible until onChangeInfo reports the upload result.
            presenter.uploadFile(file)

        }
    }

    /** 头像更新结果*/
    override fun onChangeInfo(isSuccess: Boolean, msg: String) {
        super.onChangeInfo(isSuccess, msg)
        // Hides the loading view and shows the presenter's message in both the success and the
        // failure case.
        gone(refunding_loading)
        toastInCenter(this, msg)
    }

    override fun onShareInfo(isSuccess: Boolean, shareInfo: ShareInfo?) {
        super.onShareInfo(isSuccess, shareInfo)
        // Stored even when the call failed; a null value makes share() a no-op.
        this.shareInfo = shareInfo
    }

}
