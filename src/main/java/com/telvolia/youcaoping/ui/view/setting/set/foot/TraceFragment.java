/*
 * Lists items from CollectionViewModel's trace request in a two-column staggered grid, twenty per
 * page, and opens a detail screen through JumpTo when one is tapped. aftertView requests page 0.
 * The getTraces observer then replaces the adapter's list on a refresh or appends to it on
 * load-more, and empty or failed responses put the StateView into its empty or error state. The
 * adapter's own list is the only copy of the items and is read by the click handler. isScrollPage
 * makes the scroll listener recompute span assignments once after each full reload.
 */
package com.telvolia.youcaoping.ui.view.setting.set.foot;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravolia.common.BaseRefreshFragment;
import com.dravolia.entity.eb.EBSetTabIndex;
import com.dravolia.entity.user.LocalUserInfo;
import com.dravolia.remote.Lemon.FlowDataEntity;
import com.dravolia.utils.ListUtils;
import com.dravolia.utils.UMEventParams;
import com.dravolia.widget.StateView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.telvolia.youcaoping.R;
import com.telvolia.youcaoping.mode.data.home.AssetsVoSX;
import com.telvolia.youcaoping.mode.data.home.DiscountsInfo;
import com.telvolia.youcaoping.mode.data.home.main.RecommendItemInfo;
import com.telvolia.youcaoping.mode.data.setting.asset.TaskListInfo;
import com.telvolia.youcaoping.mode.data.setting.collection.ContentsBean;
import com.telvolia.youcaoping.mode.vm.mode.setting.CollectionViewModel;
import com.telvolia.youcaoping.ui.adapter.CollectionAdapter;
import com.telvolia.youcaoping.ui.bridge.home.LableItemView;
import com.telvolia.youcaoping.ui.presenter.home.LableItemPresenter;
import com.telvolia.youcaoping.utils.JumpTo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TraceFragment extends BaseRefreshFragment<LableItemView, LableItemPresenter>
        implements LableItemView, StateView.OnEmptyMoreOnclck, StateView.OnRetryClick {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private CollectionAdapter adapter;
    private boolean useRandomList;
    /**
     * Set by the observer on a refresh and cleared by the scroll listener once it has invalidated
     * span assignments.
     */
    private boolean isScrollPage = false;//是否需要重新计算瀑布流
    private CollectionViewModel mViewModel;

    @NotNull
    @Override
    public LableItemPresenter createPresenter() {
        return new LableItemPresenter(getContext(), "");
    }

    @BindView(R.id.msv_home_item)
    StateView msvHomeItem;


    @Override
    protected void initView(View view) {
        page = 0;
        useRandomList = TextUtils.isEmpty(LocalUserInfo.getToken());
        initRecyclerView();
        initListener();
    }

    @Override
    protected void aftertView() {
        refreshHomePage();
        // Pull-to-refresh is left enabled here, so onLoadRefresh can re-read the token and reload
        // from page 0.
        msvHomeItem.setErrorAndRetryListener(this, this);

    }


    @Override
    protected void bindViewModel() {
        mViewModel = ViewModelProviders.of(this).get(CollectionViewModel.class);
    }

    /**
     * 初始化
     */
    private void initRecyclerView() {
        setRefreshView(refreshLayout, recyclerView);
        //重新计算瀑布流
        recyclerView
                .addOnScrollListener(
                        new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrollStateChanged(RecyclerView view, int newState) {
                                super.onScrollStateChanged(view, newState);
                                if (isScrollPage) {
                                    StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) view.getLayoutManager();
                                    layoutManager.invalidateSpanAssignments();//重新计算 布局
                                    isScrollPage = false;
                                }

                            }
                        });
    }

    @NotNull
    @Override
    protected BaseQuickAdapter createAdapter() {
        // The adapter gets a fresh list and is the sole holder of the items; nothing else in this
        // class keeps a copy.
        adapter = new CollectionAdapter(getActivity(), R.layout.collection_item, new ArrayList<>(), false);
        return adapter;
    }

    private StaggeredGridLayoutManager gridLayoutManager;

    @NotNull
    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        gridLayoutManager = new StaggeredGridLayoutManager(2, 1);
        gridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        return gridLayoutManager;
    }

    @Override
    protected void liveDataObserve() {
        mViewModel.getTraces().observe(this, vo -> {
            if (vo != null) {
                if (vo.net_work_state == 0) {
                    // A net_work_state of 0 shows the error state with the fixed code 10000 and
                    // changes nothing else.
                    msvHomeItem.setErrorState(10000);
                } else {
                    msvHomeItem.content();
                    // Data requires status true and a non-empty foot_prints_content_list; a
                    // successful but empty page falls to the empty branch.
                    if (vo.status && ListUtils.isNotEmpty(vo.data.foot_prints_content_list)) {
                        hasNext = vo.data.has_next;

                        if (isRefresh) {
                            isScrollPage = true;
                            // The response list itself becomes the adapter's data and is announced
                            // as a full-size insert, then the view and its layout manager return
                            // to the top.
                            adapter.setNewData(vo.data.foot_prints_content_list);
                            adapter.notifyItemRangeInserted(0, vo.data.foot_prints_content_list.size());
                            recyclerView.scrollToPosition(0);
                            recyclerView.getLayoutManager().scrollToPosition(0);
                        } else {
                            isScrollPage = false;
                            // Load-more pages are appended to whatever the adapter already shows.
                            adapter.insertData(vo.data.foot_prints_content_list);
                        }
                        setRefreshState();
                        // Load-more follows has_next on success, while the empty branch leaves it
                        // as it was.
                        refreshLayout.setEnableLoadMore(hasNext);
                    } else {
                        // Unlike a refresh with data, an empty result here does not clear items
                        // already shown; the empty message appears only when the adapter holds
                        // nothing.
                        empty();
                        setNoDataState();
                    }
                }
            } else {
                empty();
            }
        });
    }

    private void empty() {
        if (ListUtils.isEmpty(adapter.getData())) {
            msvHomeItem.empty(getString(R.string.empty_foot));
        }
    }

    public void loadHomePageListContent() {
        if (mViewModel != null) {
            // Sends the inherited page and a page size of 20 as strings; this class only resets
            // page to 0.
            mViewModel.getTraceList(page + "", "20");
        }
    }

    /**
     * 刷新首页
     */
    public void refreshHomePage() {
        // isRefresh true makes the observer replace the list instead of appending.
        isRefresh = true;
        page = 0;
        loadHomePageListContent();
    }

    @Override
    protected void onLoadRefresh() {
        useRandomList = TextUtils.isEmpty(LocalUserInfo.getToken());
        refreshHomePage();
    }

    @Override
    protected void onLoadMore() {
        loadHomePageListContent();
    }

    @Override
    protected void initData() {
    }



    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trace_item;
    }


    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void initListener() {
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
                    switch (view.getId()) {
                        case R.id.collection_layout:
                            // Reads from the adapter's list, since this fragment keeps no separate
                            // copy. It logs a detail-open event with the item's id, title and a
                            // fixed source label, then hands content_type and content_id to
                            // JumpTo.detail.
                            ContentsBean bean = (ContentsBean) adapter.getData().get(position);
                            UMEventParams.openDetailSource(getContext(), bean.content_id, bean.title, "收藏列表进入");
                            JumpTo.INSTANCE.detail(getContext(), bean.content_type, bean.content_id, 0);
                            break;
                    }
                }
        );
    }


    @Override
    public void onRetryClick() {
        msvHomeItem.loading();
        // Shows the loading state first, then reloads from page 0.
        refreshHomePage();
    }

    @Override
    public void OnEmptyMoreOnclck() {
        // Posts EBSetTabIndex with index 0 on the default EventBus.
        EventBus.getDefault().post(new EBSetTabIndex(0));
    }


    @Override
    public void onResponseComplete(@NotNull FlowDataEntity<RecommendItemInfo> data) {

    }

    @Override
    public void onResponseComplete(@NotNull List<? extends RecommendItemInfo> data, boolean isRefresh) {

    }

    @Override
    public void onResponseError(int code, @NotNull String message) {

    }

    @Override
    public void onDiscountSuccess(@NotNull DiscountsInfo discountInfo) {

    }

    @Override
    public void onDiscountFail(int code, @NotNull String message) {

    }

    @Override
    public void onTaskListInfo(@Nullable TaskListInfo body) {
    }

    @Override
    public void onTaskGetInCome(boolean b) {

    }

    @Override
    public void onAssetSuccess(@NotNull AssetsVoSX body) {

    }

    @Override
    public void onAssetFail() {
    }



}
