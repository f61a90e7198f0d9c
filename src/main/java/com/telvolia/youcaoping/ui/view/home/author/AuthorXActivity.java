/*
 * Shows one author's profile page: a collapsing header with cover, avatar, name, follow button and
 * counts, above a paged list of that author's content. initViews injects the author id, binds
 * views, builds the list and requests the author info. The author-info observer renders the header
 * and then requests a page of content, and the content observer either replaces or extends the
 * shared mDatas list depending on isLoadMore. Follow and collect taps send requests whose
 * callbacks update local state. When scrolling settles, exposure() reports visible items and
 * auto-plays the first fully visible video. EventBus is registered in initViews and unregistered
 * in onDestroy.
 */
package com.telvolia.youcaoping.ui.view.home.author;

import android.annotation.SuppressLint;
import android.arch.lifecycle.ViewModelProviders;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dravolia.ZYApp;
import com.dravolia.base.AbsLifecycleActivity;
import com.dravolia.config.AppConstant;
import com.dravolia.entity.author.AuthorEntireInfoVo;
import com.dravolia.entity.statistic.StaticContant;
import com.dravolia.entity.user.LocalUserInfo;
import com.dravolia.event.AttentionEvent;
import com.dravolia.event.RefreshItemEvent;
import com.dravolia.glide.GlideLoader;
import com.dravolia.glide.ImageUrlSplit;
import com.dravolia.network.ApiURL;
import com.dravolia.utils.CheckClickUtil;
import com.dravolia.utils.StatusBarUtils;
import com.dravolia.utils.StringUtils;
import com.dravolia.utils.UMEventParams;
import com.dravolia.utils.WXShareUtils;
import com.dravolia.utils.statics.EventAction;
import com.dravolia.utils.statics.StaticConstant;
import com.dravolia.utils.statics.StaticManager;
import com.dravolia.widget.JzvdStdVolumeAfterFullscreen;
import com.lzy.widget.manager.ExpandLinearLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.telvolia.youcaoping.R;
import com.telvolia.youcaoping.mode.data.home.main.RecommendItemInfo;
import com.telvolia.youcaoping.mode.vm.api.setting.AttentionAction;
import com.telvolia.youcaoping.mode.vm.api.setting.CollectionAction;
import com.telvolia.youcaoping.mode.vm.mode.home.HomeViewModel;
import com.telvolia.youcaoping.mode.vm.mode.setting.AuthorDetailViewModel;
import com.telvolia.youcaoping.ui.adapter.RecommendItemAdapter;
import com.telvolia.youcaoping.ui.view.setting.msg.WebCenterActivity;
import com.telvolia.youcaoping.utils.DateTimeUtils;
import com.telvolia.youcaoping.utils.JumpTo;
import com.telvolia.youcaoping.videoplayer.Jzvd;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 作者个人页面
 */
public class AuthorXActivity extends AbsLifecycleActivity<AuthorDetailViewModel> implements View.OnClickListener, AppBarLayout.OnOffsetChangedListener {

    /**
     * Filled by ARouter.inject from the "author_id" extra. It must be set before loadNerWorkData,
     * initListener and the click handlers run, because they all read it.
     */
    @Autowired(name = "author_id")
    String mAuthorId;
    private CircleImageView mUserIcon;
    private CircleImageView mUserIconTop;
    private ImageView mZoomImageBg;
    private TextView mUserName;
    private TextView mAttentionNum;
    private TextView mCollectionNum;
    private RecyclerView mRecyclerView;
    private HomeViewModel mHomeViewModel;
    private ImageView mIconBack;
    private LinearLayoutManager mLayoutManager;
    private TextView mAttentionBtn;
    /**
     * Zero-based page index sent with a fixed page size of 10. It is incremented before each
     * load-more and decremented if that load fails, so it always names the last page that was
     * asked for.
     */
    private int page = 0;
    /**
     * Action string of the last follow request. The callback reads it again to derive the new
     * follow state, so it must not change while a request is in flight.
     */
    private String mAttentionType;
    private TextView mUserIsRecommender;
    private ImageView tv_attention_bg;
    private ImageView tv_attention_right_bg;
    /**
     * Current follow state. It is seeded from the author info and changes only after a successful
     * follow response. It selects both the next request type and the statistics event.
     */
    private boolean isAttention;
    private SmartRefreshLayout mRefreshLayout;
    private RecommendItemAdapter adapter;
    private String mCollectionType;
    /**
     * Position of the item whose collect state was last requested. The callback uses its own
     * captured values instead.
     */
    private int mCheckCollectionPosition;
    private long isShareCheck = 0;// 分享防抖
    private long isCollectionCheck = 0;// 收藏防抖
    /**
     * Backing list shared by reference with the adapter. The observers mutate it in place and then
     * notify, so it must not be reassigned after setRecyclerViewData.
     */
    private ArrayList<RecommendItemInfo> mDatas;
       /**
        * Also tells the content observer whether a response should be appended (load-more) or
        * should replace the list.
        */
       private boolean isLoadMore = false;// 是否正在加载
    /**
     * Taken from each successful content response. Once it is false, the load-more listener only
     * closes the footer.
     */
    private boolean hasNext = true;// 是否有下一页
    private RelativeLayout rela_collection;
    private LinearLayout rela_collection_thumb;
    private LinearLayout toobar_top_linear;
    private Toolbar toolbar;
    private Toolbar toolbar1;
    private RelativeLayout rela_top_right;
    private AppBarLayout appbar_layout;
    private TextView toolbar_username;
    private TextView iv_menu;
    /**
     * Item last tapped in the list. addCollection captures it so its callback updates that same
     * item.
     */
    private RecommendItemInfo currentInfo;

    public AuthorXActivity() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_author_view;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Order matters here: injection must precede initListener and the network call, which read
        // mAuthorId. initViewById must precede initHeaderView and the follow UI, and
        // setRecyclerViewData must precede initListener, which attaches listeners to the adapter.
        super.initViews(savedInstanceState);
        // The subscriber is refreshItemEvent. This registration is paired with unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtils.setStatusColor(this, true, true, R.color.white);
        }
        ARouter.getInstance().inject(this);
        initViewById();
        initHeaderView();
        setRecyclerViewData();
        setZoomViewHeight();
        initListener();
        loadNerWorkData();
    }

    private void loadNerWorkData() {
        // Only the author info is requested here. The content list is requested from the
        // author-info observer, so the header data always arrives first.
        mViewModel.getAuthorInfo(mAuthorId);
    }

    /**
     * 关闭下拉刷新
     */
    private void setZoomViewHeight() {
        // With pull-down refresh off, load-more from the footer is the only list interaction, and
        // page is never reset to 0.
        mRefreshLayout.setEnableRefresh(false);
    }

    /**
     * 初始化列表
     */
    private void setRecyclerViewData() {
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(new ExpandLinearLayoutManager(this));
        // The manager stored in mLayoutManager is the one left attached. exposure() and onScrolled
        // query it for visible positions.
        mRecyclerView.setLayoutManager(mLayoutManager);
        mDatas = new ArrayList<>();
        // The adapter holds mDatas itself, so later addAll/clear calls followed by notify calls
        // are enough to redraw the list.
        adapter = new RecommendItemAdapter(this, mDatas, false, false);
        adapter.addFooterView(getFootView());
        mRecyclerView.setAdapter(adapter);
    }

    private void initHeaderView() {
        mAttentionBtn = findViewById(R.id.tv_attention);
        mZoomImageBg = findViewById(R.id.img_user_bg);
        mUserIcon = findViewById(R.id.user_img);
        mUserIconTop = findViewById(R.id.user_img_top);
        mUserName = findViewById(R.id.tv_user_name);
        mAttentionNum = findViewById(R.id.tv_attentioned_num);
        mCollectionNum = findViewById(R.id.tv_collection_num);
        mIconBack = findViewById(R.id.iv_back);
        mUserIsRecommender = findViewById(R.id.tv_user_is_recommender);
        mUserIsRecommender.setOnClickListener(this);
        rela_collection = findViewById(R.id.rela_collection);
        rela_collection_thumb = findViewById(R.id.rela_collection_thumb);
        toobar_top_linear = findViewById(R.id.toobar_top_linear);
        toolbar = findViewById(R.id.toolbar);
        toolbar1 = findViewById(R.id.toolbar1);
        appbar_layout = findViewById(R.id.appbar_layout);
        // Each collapse or expand offset is sent to onOffsetChanged, which fades the toolbar and
        // header parts.
        appbar_layout.addOnOffsetChangedListener(this);
        toolbar_username = findViewById(R.id.toolbar_username);
        iv_menu = findViewById(R.id.iv_menu);
        rela_top_right = findViewById(R.id.rela_top_right);
        StatusBarUtils.setPaddingSmart(this, toolbar);//设置view的topPadding,高度为状态栏高度
        StatusBarUtils.setPaddingSmart(this, toolbar1);//设置view的topPadding,高度为状态栏高度
    }

    /**
     * 关注状态
     */
    private void attionState(boolean isAttentioned) {
        if (isAttentioned) {
            iv_menu.setText("已关注");
            iv_menu.setTextColor(getResources().getColor(R.color.color_ffffff));
            GlideLoader.loadResource(this, tv_attention_right_bg, R.mipmap.bg_attentioned);
            mAttentionBtn.setText("已关注");
            mAttentionBtn.setTextColor(getResources().getColor(R.color.color_ffffff));
            GlideLoader.loadResource(this, tv_attention_bg, R.mipmap.bg_attentioned);
        } else {
            iv_menu.setText("关注");
            iv_menu.setTextColor(getResources().getColor(R.color.color_ffffff));
            GlideLoader.loadResource(this, tv_attention_right_bg, R.mipmap.bg_attention_not);
            mAttentionBtn.setText("+ 关注");
            mAttentionBtn.setTextColor(getResources().getColor(R.color.color_ffffff));
            GlideLoader.loadResource(this, tv_attention_bg, R.mipmap.bg_attention_not);
        }
    }

    private void initViewById() {
        mRefreshLayout = findViewById(R.id.pull_refresh_value);
        // The header moves the content while dragged, but the footer does not.
        mRefreshLayout.setEnableHeaderTranslationContent(true);
        mRefreshLayout.setEnableFooterTranslationContent(false);
        mRecyclerView = findViewById(R.id.top_list_view);

        tv_attention_right_bg = findViewById(R.id.tv_attention_right_bg);
        tv_attention_bg = findViewById(R.id.tv_attention_bg);
    }

    @Override
    protected void dataObserver() {
        // Used only by exposure() to post exposed content ids.
        mHomeViewModel = ViewModelProviders.of(this).get(HomeViewModel.class);

        mViewModel.getAuthorInfoData().observe(this, authorEntireInfoVo -> {
            // Only a non-null response with status true is applied. Each such emission re-renders
            // the header and requests the current page again.
            if (authorEntireInfoVo != null && authorEntireInfoVo.status) {
                isAttention = authorEntireInfoVo.data.is_attention;
                setUserData(authorEntireInfoVo);
                getAuthorContentList();
            }
        });

        mViewModel.getAuthorContentListData().observe(this, contentList -> {
            // hasNext is taken from every successful response, in both the append and the replace
            // path.
            if (contentList != null && contentList.status) {
                hasNext = contentList.data.has_next;
                if (isLoadMore) {
                    isLoadMore = false;
                    // An empty load-more page adds nothing, but finishLoadMore is still called so
                    // the footer closes.
                    if (contentList.data.home_page_contents != null && contentList.data.home_page_contents.size() > 0) {
                        mDatas.addAll(contentList.data.home_page_contents);
                        adapter.notifyDataSetChanged();
                    }
                    mRefreshLayout.finishLoadMore();
                } else {
                    // In the replace path the list is cleared first. If common.is_success is
                    // false, the list stays empty, and because nothing is added, no notify call
                    // runs.
                    mDatas.clear();
                    if (contentList.status && contentList.data.common.is_success) {
                        if (contentList.data.home_page_contents != null && contentList.data.home_page_contents.size() > 0) {
                            mDatas.addAll(contentList.data.home_page_contents);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            } else {
                // Rolls back the page advance made by the load-more listener. For example, page 1
                // becomes 2, the request fails, page goes back to 1, and the next load-more asks
                // for page 2 again.
                if (isLoadMore) {
                    isLoadMore = false;
                    page--;
                }
                mRefreshLayout.finishLoadMore();
            }
        });
    }

    private void getAuthorContentList() {
        // Requests page `page` with 10 items. The response arrives through
        // getAuthorContentListData in dataObserver.
        mViewModel.getAuthorContentList(mAuthorId, page, 10);
    }


    /**
     * 显示作者信息
     */
    @SuppressLint("SetTextI18n")
    private void setUserData(AuthorEntireInfoVo entireInfoVo) {
        // An empty cover_url falls back to the avatar for the background. The avatar is loaded at
        // width 200 for both the header icon and the toolbar icon.
        GlideLoader.getInstance().load(this, ImageUrlSplit.onlyQuality(
                TextUtils.isEmpty(entireInfoVo.data.cover_url) ? entireInfoVo.data.avatar_url : entireInfoVo.data.cover_url), mZoomImageBg);
        GlideLoader.getInstance().load(this, ImageUrlSplit.qualityWithWidth(entireInfoVo.data.avatar_url, 200), mUserIcon);
        GlideLoader.getInstance().load(this, ImageUrlSplit.qualityWithWidth(entireInfoVo.data.avatar_url, 200), mUserIconTop);
        attionState(entireInfoVo.data.is_attention);
        mUserName.setText(entireInfoVo.data.nick);
        toolbar_username.setText(entireInfoVo.data.nick);
        // The recommender badge is only ever made visible here. It is never hidden again, so its
        // starting visibility comes from the layout.
        if (entireInfoVo.data.isRecommender()) {
            mUserIsRecommender.setVisibility(View.VISIBLE);
        }
        // The counts are formatted by DateTimeUtils.getFormatNum before the fixed suffix text is
        // appended.
        mCollectionNum.setText(DateTimeUtils.getFormatNum(entireInfoVo.data.collected_num) + "  次被收藏");
        mAttentionNum.setText(DateTimeUtils.getFormatNum(entireInfoVo.data.attentioned_num) + " 人正在关注");
    }

    public void initListener() {

        mRefreshLayout.setOnLoadMoreListener((refreshLayout) -> {
            // Starts a new page only when none is loading and the server reported more pages.
            // Otherwise it just closes the footer, so repeated pulls cannot stack requests.
            if (!isLoadMore && hasNext) {
                isLoadMore = true;
                page++;
                getAuthorContentList();
            } else {
                mRefreshLayout.finishLoadMore();
            }
        });
        mIconBack.setOnClickListener((v) -> {
            finish();
        });
        // The header button and the toolbar's right area both route to attention(), so both toggle
        // the same state.
        mAttentionBtn.setOnClickListener((v) -> {
            attention();
        });
        rela_top_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attention();
            }
        });
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            RecommendItemInfo info = mDatas.get(position);
            currentInfo = info;
            if (view.getId() == R.id.ll_root_title
                    | view.getId() == R.id.look_all
                    | view.getId() == R.id.tv_content_summary
                    | view.getId() == R.id.cv_round_view
                    | view.getId() == R.id.ll_root_title) {
                openDetailPage(position, 0);
            } else if (view.getId() == R.id.tv_author_name | view.getId() == R.id.user_img) {//跳转作者页面
                // Tapping the author shown on this page does nothing, because this page already
                // shows that author.
                if (mAuthorId.equals(mDatas.get(position).author_id)) {
                    return;
                }
                JumpTo.INSTANCE.toAuther(this, mDatas.get(position).author_id);
            } else if (view.getId() == R.id.tv_follow_num | view.getId() == R.id.icon_follow) {
                // Taps within 1500 ms of the last accepted collect are dropped. The timestamp is
                // updated only when a tap passes.
                if (CheckClickUtil.checkClick(this, isCollectionCheck, 1500))
                    return;
                isCollectionCheck = System.currentTimeMillis();
                // The action is chosen from the item's current is_collected, so each accepted tap
                // requests the opposite state.
                addCollection(view, position, info.content_id, info.is_collected ? "CANCEL_COLLECTION" : "ADD_COLLECTION");
            } else if (view.getId() == R.id.icon_share) {
                if (CheckClickUtil.checkClick(this, isShareCheck, 3000))
                    return;
                isShareCheck = System.currentTimeMillis();
                // Shares the item as a WeChat mini program card, using its first picture, id,
                // title and summary plus the local user id. A 3000 ms debounce applies.
                WXShareUtils wxShareUtils = new WXShareUtils();
                wxShareUtils.showWXMiniProgram(this, ZYApp.iwxapi, info.first_pic, info.content_id, LocalUserInfo.getUserId(), info.title, info.content_summary);
            }
        });
        mRecyclerView.addOnScrollListener(onScrollListener);
        // Both statistics events are sent once per initListener call, which is once per page
        // creation.
        StaticManager.getInstance(AuthorXActivity.this).targetId(mAuthorId).onEvent(EventAction.Content_show);// 作者个人页, 展示
        StaticManager.getInstance(AuthorXActivity.this).targetId(mAuthorId).onEvent(EventAction.ShowuthorHomePage);// 作者个人页, 展示
    }

    /**
     * 关注和取消关注
     */
    private void attention() {
        // Without a login token the user only sees a toast and no request is sent.
        if (TextUtils.isEmpty(LocalUserInfo.getToken())) {
            showToast("请先登录");
            return;
        }
        if (!TextUtils.isEmpty(mAuthorId)) {
            addAttention();
            // The event is chosen from the state before the request and is sent right away,
            // whatever the server later answers.
            if (isAttention) {
                StaticManager.getInstance(AuthorXActivity.this).targetId(mAuthorId).onEvent(EventAction.UnfollowAuthor);
            } else {
                StaticManager.getInstance(AuthorXActivity.this).targetId(mAuthorId).onEvent(EventAction.FollowAuthor);
            }
        }
    }

    /**
     * 关注和取消关注
     */
    private void addAttention() {
        // The request type is derived from the current state. For example, isAttention true sends
        // CANCEL_ATTENTION.
        mAttentionType = isAttention ? "CANCEL_ATTENTION" : "ADD_ATTENTION";

        mViewModel.getMRepository().addDisposable(AttentionAction.loadAttention(mAuthorId, mAttentionType, authorAttentionVo -> {
            if (authorAttentionVo != null && authorAttentionVo.status && authorAttentionVo.data.common.is_success) {
                // The new state is derived from the type that was sent, not by toggling:
                // CANCEL_ATTENTION gives false and ADD_ATTENTION gives true. A failed response
                // leaves the state and the UI unchanged.
                isAttention = !mAttentionType.equals("CANCEL_ATTENTION");
                attionState(isAttention);
                // Posted sticky, so subscribers that register later still receive the latest
                // follow state.
                EventBus.getDefault().postSticky(new AttentionEvent(isAttention));
            }
        }));
    }


    private void openDetailPage(int adapterPosition, int clickPosition) {
        // Reads from the adapter's data at the tapped position; a null entry opens nothing.
        // clickPosition is passed through to the detail page, and list taps pass 0.
        RecommendItemInfo info = (RecommendItemInfo) adapter.getData().get(adapterPosition);
        if (info == null)
            return;
        UMEventParams.openDetailSource(this, info.content_id, info.title, "作者个人页列表进入");//友盟统计文章点击
        JumpTo.INSTANCE.detail(this,info.content_type, info.content_id, clickPosition);
    }

    /**
     * 收藏和取消收藏作品
     */
    private void addCollection(View view, int position, String content_id, String type) {
        this.mCheckCollectionPosition = position;
        mCollectionType = type;
        // Capturing the item now means a later tap that replaces currentInfo cannot redirect this
        // response to a different item.
        RecommendItemInfo collectInfo = currentInfo;
        mViewModel.getMRepository().addDisposable(CollectionAction.loadCollection(content_id, mCollectionType, collectionVo -> {
            if (collectionVo != null && collectionVo.status && collectionVo.data.common.is_success) {
                // On success the flag is toggled locally and the count is taken from the server's
                // collected_num, and both notify calls redraw the row.
                collectInfo.is_collected = !collectInfo.is_collected;
                collectInfo.collected_num = collectionVo.data.collected_num;
                adapter.notifyItemChanged(position, collectInfo);
                adapter.notifyDataSetChanged();
            }
        }));
    }



    /**
     * 刷新item视图
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshItemEvent(RefreshItemEvent event) {
        // Syncs collect state changed elsewhere. Every item with a matching content_id is updated,
        // and the whole list is notified once per match.
        if (event != null) {
            for (int i = 0; i < mDatas.size(); i++) {
                if (mDatas.get(i).content_id.equals(event.content_id)) {
                    mDatas.get(i).is_collected = event.is_collected;
                    mDatas.get(i).collected_num = event.collected_num;
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the player's playback when the page comes back to the foreground.
        JzvdStdVolumeAfterFullscreen.goOnPlayOnResume();
        // This creator is static on SmartRefreshLayout, so the transparent ClassicsHeader applies
        // to refresh layouts created after this point, not only to this page.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            layout.setPrimaryColorsId(R.color.transparent, R.color.transparent);//全局设置主题颜色
            return new ClassicsHeader(context);//指定为经典Header
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Records this author page with its id as the previous page for the statistics that
        // follow.
        StaticManager.getInstance(AuthorXActivity.this).targetId(mAuthorId).previou(StaticConstant.Author_Home, mAuthorId);
        // Leaving the page clears saved video progress and stops every player, and onResume later
        // resumes playback.
        JzvdStdVolumeAfterFullscreen.clearSavedProgress(this, null);
        JzvdStdVolumeAfterFullscreen.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // When the player handles back, for example by leaving fullscreen, the activity stays
        // open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Only the recommender badge is routed through this listener. It logs a click and opens an
        // in-app web page with the expert URL and a fixed title.
        if (v.getId() == R.id.tv_user_is_recommender) {
            StaticManager.getInstance(AuthorXActivity.this).onEvent(EventAction.ClickWhatsCpj);
            Bundle bundle = new Bundle();
            bundle.putString(AppConstant.WEB_URL, ApiURL.getExpertURL());
            bundle.putString(AppConstant.WEB_TITLE, "什么是「种草家」");
            startActivity(WebCenterActivity.class, bundle);
        }
    }


    /**
     * An item counts as exposed when at least 70% of its container_noad height is on screen.
     */
    private final float VISIBLEPRE = 0.7f;//视图占比

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {//verticalOffset值不断变化，卷起时变为负数，展开时变为0
        // bai is the collapsed fraction. For example, with a range of 300 and an offset of -150,
        // bai is 0.5, so the toolbar row is half shown and the header parts are half faded. At
        // -300 the toolbar is opaque and the header parts are invisible.
        int scrollRange = appBarLayout.getTotalScrollRange();
        int dd = (int) Math.abs(255f / scrollRange * verticalOffset);
        float bai = Math.abs(1f * verticalOffset / scrollRange);
        toobar_top_linear.setAlpha(bai);
        rela_collection.setAlpha(1f - bai);
        rela_collection_thumb.setAlpha(1f - bai);
        int newpamer = scrollRange / 3;
    }

    /**
     * Updated on every scroll frame. exposure() reads its own fresh positions instead of these
     * fields.
     */
    public int firstVisibleItem, lastVisibleItem, visibleCount;//第一个显示位置
    //滑动监听
    public RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Exposure and auto-play run only once scrolling settles to idle, not on every frame.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                //曝光
                exposure();

            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // These are snapshots of the attached manager's visible range after each scroll step.
            firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
            lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            visibleCount = lastVisibleItem - firstVisibleItem;
        }
    };
    /**
     * Last fully visible position already handled for video, so the same item is not restarted on
     * each idle. It starts at -1 so the first fully visible item is handled.
     */
    private int indexCompletelyVisibleInScreen = -1;//滑到屏幕内完全可视的视频

    /**
     * Runs two passes: reporting for every partly visible row, then video handling for the fully
     * visible rows.
     */
    private void exposure() {
        //曝光
        int firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
        for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
            View viewItem = mLayoutManager.findViewByPosition(i);
            if (viewItem != null) {
                RecommendItemInfo info = adapter.getItem(i);
                if (info == null)
                    continue;
                // Activity rows are reported by activity_id without any visibility check. They are
                // sent to Umeng and to StaticManager with the current label id.
                if ("activity".equals(info.home_type)) {
                    String mCurrentTagIDFORActivity = info.activity_id;
                    UMEventParams.homeListExposure(this, info.activity_id);
                    StaticManager.getInstance(AuthorXActivity.this).targetId(info.activity_id).onEvent(EventAction.APeekBanner_1);
                    StaticManager.getInstance(AuthorXActivity.this).targetId(info.activity_id).
                            data(StaticContant.KeyLabelID, ZYApp.mLabelID)
                            .push();
                } else {
                    // The visible share is measured on container_noad. For example, if the
                    // container is 400 px tall and 300 px is on screen, the ratio is 0.75, which
                    // is at least 0.7, so it is reported; at 250 px the ratio is 0.625, so it is
                    // skipped. Rows still on screen are reported again on every idle.
                    LinearLayout container = (LinearLayout) viewItem.findViewById(R.id.container_noad);
                    if (container != null) {
                        Rect rect = new Rect();
                        container.getGlobalVisibleRect(rect);
                        int distance = container.getHeight();
                        int rectHeight = rect.bottom - rect.top;
                        if ((float) rectHeight / distance >= VISIBLEPRE) {
                            String id = info.content_id;
                            if (!StringUtils.isEmpty(id)) {
                                String[] str = new String[1];
                                str[0] = id;
                                // The single content id is wrapped in a one-element array for
                                // postExposure.
                                mHomeViewModel.postExposure(str);
                                UMEventParams.homeListExposure(this, id);
                                StaticManager.getInstance(AuthorXActivity.this).targetId(id).onEvent(EventAction.Content_show);
                                StaticManager.getInstance(AuthorXActivity.this).targetId(id).
                                        data(StaticContant.KeyLabelID, ZYApp.mLabelID)
                                        .push();
                            }
                        }
                    }
                }
            }
        }

        //视频
        int firstVisibleItem1 = mLayoutManager.findFirstCompletelyVisibleItemPosition();
        int lastVisibleItem1 = mLayoutManager.findLastCompletelyVisibleItemPosition();
        for (int i = firstVisibleItem1; i <= lastVisibleItem1; i++) {
            View viewItem = mLayoutManager.findViewByPosition(i);
            // Each newly reached position stops all videos before starting its own VDO player.
            // When several rows are fully visible, only the last one handled can keep playing, and
            // that position is remembered.
            if (viewItem != null && indexCompletelyVisibleInScreen != i) {
                indexCompletelyVisibleInScreen = i;
                RecommendItemInfo info = adapter.getItem(indexCompletelyVisibleInScreen);
                if (info != null) {
                    Jzvd.releaseAllVideos();
                    if ("VDO".equals(info.content_type)) {
                        if ("VDO".equals(info.content_type)) {
                            JzvdStdVolumeAfterFullscreen currentJzvd = (JzvdStdVolumeAfterFullscreen) viewItem.findViewById(R.id.videoplayer);
                            if (currentJzvd != null) {
                                currentJzvd.startVideo();
                            }
                        }
                    }
                }
            }
        }
    }

    private View getFootView() {
        // Inflated with no parent. The footer sits below the list and shows a fixed note about
        // which works this page lists.
        View notLoadingView = LayoutInflater.from(this).inflate(R.layout.foot_coupon_view, null);
        TextView mFootView = notLoadingView.findViewById(R.id.view_foot_txt);
        mFootView.setText("-草坪页仅展示首页推荐作品-");
        return notLoadingView;
    }
}
