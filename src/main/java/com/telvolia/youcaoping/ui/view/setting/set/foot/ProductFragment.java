/*
 * Shows a paged two-column staggered grid of content items fetched through CollectionViewModel,
 * twenty per request, and opens an article or video comment screen when an item is tapped.
 * aftertView issues the first refresh. liveDataObserve then turns each LiveData response into a
 * list replacement, an append, an empty state or an error state on the StateView. mDatas is shared
 * between the adapter and the click handler. isScrollPage is shared between the observer and a
 * scroll listener that rebalances the grid once after each full reload. The LableItemView
 * callbacks have empty bodies, so only the view model drives the list.
 */
package com.telvolia.youcaoping.ui.view.setting.set.foot;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravolia.common.BaseRefreshFragment;
import com.dravolia.entity.eb.EBSetTabIndex;
import com.dravolia.entity.user.LocalUserInfo;
import com.dravolia.remote.Lemon.FlowDataEntity;
import com.dravolia.utils.DataStoreUtil;
import com.dravolia.utils.ListUtils;
import com.dravolia.widget.StateView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.telvolia.youcaoping.R;
import com.telvolia.youcaoping.mode.data.eb.EBTipsEditProduct;
import com.telvolia.youcaoping.mode.data.home.AssetsVoSX;
import com.telvolia.youcaoping.mode.data.home.DiscountsInfo;
import com.telvolia.youcaoping.mode.data.home.main.RecommendItemInfo;
import com.telvolia.youcaoping.mode.data.setting.asset.TaskListInfo;
import com.telvolia.youcaoping.mode.data.setting.collection.ContentsBean;
import com.telvolia.youcaoping.mode.vm.mode.setting.CollectionViewModel;
import com.telvolia.youcaoping.ui.adapter.CollectionAdapter;
import com.telvolia.youcaoping.ui.bridge.home.LableItemView;
import com.telvolia.youcaoping.ui.presenter.home.LableItemPresenter;
import com.telvolia.youcaoping.ui.view.editing.comments.CommentArticleActivity;
import com.telvolia.youcaoping.ui.view.editing.comments.CommentVideoActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ProductFragment extends BaseRefreshFragment<LableItemView, LableItemPresenter>
        implements LableItemView, StateView.OnEmptyMoreOnclck, StateView.OnRetryClick {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private CollectionAdapter adapter;
    private boolean useRandomList;
    /**
     * Raised by the observer when a refresh replaces the list and lowered by the scroll listener
     * after it invalidates span assignments, so the recalculation happens once per refresh.
     */
    private boolean isScrollPage = false;//是否需要重新计算瀑布流
    /**
     * Created in createAdapter and given to the adapter as its list; the click handler looks items
     * up here by position, so every change to the shown items must reach this list too.
     */
    private ArrayList<ContentsBean> mDatas;
    private CollectionViewModel mViewModel;

    @NotNull
    @Override
    public LableItemPresenter createPresenter() {
        return new LableItemPresenter(getContext(), "");
    }

    @BindView(R.id.msv_home_item)
    StateView msvHomeItem;
    @BindView(R.id.tv_waterpull_empty_title)
    TextView tvWaterpullEmptyTitle;


    @Override
    protected void initView(View view) {
        page = 0;
        useRandomList = TextUtils.isEmpty(LocalUserInfo.getToken());
        initRecyclerView();
        initListener();
    }

    @Override
    protected void aftertView() {
        // The first load is requested here, and pull-to-refresh is then switched off, leaving
        // load-more as the only gesture this class enables.
        refreshHomePage();
        refreshLayout.setEnableRefresh(false);
        msvHomeItem.setErrorAndRetryListener(this, this);

    }


    @Override
    protected void bindViewModel() {
        // liveDataObserve reads mViewModel without a null check and relies on this having run
        // first, while loadHomePageListContent skips the request while it is still null.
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
                                // With GAP_HANDLING_NONE the grid does not move items between
                                // columns by itself, so after a reload the next scroll-state
                                // change invalidates span assignments once to rebalance the two
                                // columns.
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
        mDatas = new ArrayList<>();
        adapter = new CollectionAdapter(getActivity(), R.layout.collection_item, mDatas, true);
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
        mViewModel.getContentListData().observe(this, vo -> {
            if (vo != null) {
                // A net_work_state of 0 puts the StateView into its error state with the fixed
                // code 10000 and leaves the list and load-more setting as they were.
                if (vo.net_work_state == 0) {
                    msvHomeItem.setErrorState(10000);
                } else {
                    msvHomeItem.content();
                    // Only a response with status true and at least one item counts as data; a
                    // successful response with an empty content_list goes to the empty branch like
                    // a failure.
                    if (vo.status && ListUtils.isNotEmpty(vo.data.content_list)) {
                        hasNext = vo.data.has_next;

                        // A refresh clears and refills mDatas, hands it back to setNewData and
                        // announces it as an insert of its full size (20 items gives range 0 to
                        // 19). It then scrolls both the view and its layout manager to the top.
                        if (isRefresh) {
                            isScrollPage = true;
                            mDatas.clear();
                            mDatas.addAll(vo.data.content_list);
                            adapter.setNewData(mDatas);
                            adapter.notifyItemRangeInserted(0, mDatas.size());
                            recyclerView.scrollToPosition(0);
                            recyclerView.getLayoutManager().scrollToPosition(0);
                        } else {
                            isScrollPage = false;
                            // When the adapter's list is a different object from mDatas, the page
                            // is also appended to mDatas so that position lookups in the click
                            // handler stay aligned.
                            if (adapter.getData() != mDatas) {
                                mDatas.addAll(vo.data.content_list);
                            }
                            adapter.insertData(vo.data.content_list);
                        }
                        enbleLoadMore(hasNext);
                        setRefreshState();
                    } else {
                        // EBTipsEditProduct is posted only while nothing is stored under
                        // tips_edit_product, whose default here is empty.
                        if (TextUtils.isEmpty(DataStoreUtil.getInstance(getContext()).getKeyStringValue("tips_edit_product", ""))) {
                            EventBus.getDefault().post(new EBTipsEditProduct());//是否提示去编辑作品
                        }
                        // Only a refresh wipes the list, clearing both mDatas and the adapter's
                        // list in case they differ; a load-more that returns nothing keeps the
                        // items already shown.
                        if (isRefresh) {
                            mDatas.clear();
                            adapter.getData().clear();
                            adapter.notifyDataSetChanged();
                        }
                        // empty() shows the empty view only when no items remain, but always turns
                        // load-more off, so a fruitless page ends paging.
                        setNoDataState();
                        empty();
                    }
                }
            } else {
                empty();
            }

        });
    }

    private void empty() {
        if (ListUtils.isEmpty(adapter.getData())) {
            msvHomeItem.empty(getString(R.string.empty_product));
        }
        enbleLoadMore(false);
    }

    /**
     * Sends the inherited page number and a page size of 20 as strings; this class itself only
     * ever sets page to 0.
     */
    public void loadHomePageListContent() {
        if (mViewModel != null) {
            mViewModel.getContentList(page + "", "20");
        }
    }

    /**
     * 刷新首页
     */
    public void refreshHomePage() {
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
        return R.layout.fragment_collection_item;
    }


    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void initListener() {
        // Only taps on the collection_layout child are handled. IMG items open
        // CommentArticleActivity and every other type opens CommentVideoActivity, both receiving
        // content_id under contentID and looked up by position in mDatas.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
                    switch (view.getId()) {
                        case R.id.collection_layout:
                            ContentsBean bean = mDatas.get(position);
                            Bundle bundle = new Bundle();
                            bundle.putString("contentID", bean.content_id);
                            if (bean.content_type.equals("IMG")) {
                                startActi(bundle, CommentArticleActivity.class);
                            } else {
                                startActi(bundle, CommentVideoActivity.class);
                            }
                            break;


                    }
                }
        );
        msvHomeItem.setErrorAndRetryListener(this, this);
    }




    @Override
    public void onRetryClick() {
        msvHomeItem.loading();
        refreshHomePage();
    }

    @Override
    public void OnEmptyMoreOnclck() {
        // Posts EBSetTabIndex with index 0 on the default EventBus for whichever subscriber
        // handles it.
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

    /**
     * Single switch for the load-more gesture, used by the observer and by empty().
     */
    private void enbleLoadMore(boolean enbleLoadMore) {
        refreshLayout.setEnableLoadMore(enbleLoadMore);
    }

}
