/*
 * Paging base for a SmartRefreshLayout over a RecyclerView, like BaseRefreshFragment but gated
 * differently. setRefreshView must run first to attach the listeners, the layout manager and the
 * adapter. A pull calls onLoadRefresh without touching page. A load-more adds 1 to page and calls
 * onLoadMore whenever no load is in flight, without checking hasNext. Subclasses finish each
 * request through setRefreshState, setNoDataState or showNoNetWorkState, which clear the active
 * flag, stop the matching indicator and choose a page hook.
 */
package com.dravolia.common;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public abstract class RecommendRefreshFragment<V extends MvpView, P extends MvpPresenter<V>>
        extends BaseViewRefreshStateFragment<V, P>
        implements OnLoadMoreListener {

    /**
     * Each accepted load-more adds 1, and nothing here resets it. After three load-mores it reads
     * 3, whatever refreshes happened in between.
     */
    protected int page = 0;
    protected int refreshPage = 0;
    protected boolean hasNext = false;
    protected boolean isRefresh = false;
    protected boolean isLoad = false;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView mRecyclerView;
    protected RecyclerView.LayoutManager mLayoutManager;
    protected RecyclerView.LayoutManager layoutManager;

    protected void setRefreshView(SmartRefreshLayout refreshView, RecyclerView recycler) {
        this.refreshLayout = refreshView;
        this.mRecyclerView = recycler;
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setOnLoadMoreListener(this);
        mLayoutManager = createLayoutManager();
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(createAdapter());
    }

    private OnRefreshListener refreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            // A second pull during an active refresh only closes the header, so just one refresh
            // request runs at a time.
            if (!isRefresh) {
                isRefresh = true;
                onLoadRefresh();
            } else {
                finishRefresh();
            }
        }
    };

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // A load-more gesture while one is already running only closes the footer, and page stays
        // the same.
        if (!isLoad) {
            page++;
            isLoad = true;
            onLoadMore();
        } else {
            finishLoadMore();
        }
    }

    protected void finishRefresh() {
        if (refreshLayout != null)
            refreshLayout.finishRefresh();
    }

    protected void finishLoadMore() {
        if (refreshLayout != null)
            refreshLayout.finishLoadMore();
    }

    /**
     * isRefresh is not cleared first, unlike in BaseRefreshFragment. If a refresh is still
     * flagged, this automatic pull only closes the header.
     */
    protected void refresh() {
        refreshLayout.autoRefresh(300);//延时300毫秒刷新
    }

    protected void setRefreshState() {
        if (isRefresh && !isLoad) {
            isRefresh = false;
            refreshLayout.finishRefresh();
            showContentPage(true);
        } else if (isLoad && !isRefresh) {
            isLoad = false;
            refreshLayout.finishLoadMore();

        } else if (!isRefresh && !isLoad) {
            showContentPage(false);
        }
    }

    protected void showContentPage(boolean isAfterRefresh) {

    }

    /**
     * The flags are handled as in setRefreshState. An empty result after a refresh, or with no
     * flag set, shows the empty page. After a load-more, only the footer stops.
     */
    protected void setNoDataState() {

        if (isRefresh && !isLoad) {
            isRefresh = false;
            refreshLayout.finishRefresh();
            showEmptyPage();
        } else if (isLoad && !isRefresh) {
            isLoad = false;
            refreshLayout.finishLoadMore();

        } else if (!isRefresh && !isLoad) {
            showEmptyPage();
        }
    }

    protected void showEmptyPage() {

    }

    protected void showNoNetWorkState() {
        if (isRefresh && !isLoad) {
            isRefresh = false;
            refreshLayout.finishRefresh();
            showNoNetWorkPage();
        } else if (isLoad && !isRefresh) {
            isLoad = false;
            refreshLayout.finishLoadMore();

        } else if (!isRefresh && !isLoad) {
            showNoNetWorkPage();
        }
    }

    protected void showNoNetWorkPage() {

    }


    protected abstract RecyclerView.LayoutManager createLayoutManager();

    protected abstract BaseQuickAdapter createAdapter();

    protected abstract void onLoadRefresh();

    protected abstract void onLoadMore();


}
