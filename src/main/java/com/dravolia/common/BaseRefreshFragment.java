/*
 * Paging base for fragments that place a SmartRefreshLayout around a RecyclerView. setRefreshView
 * must be called first: it wires the pull-to-refresh listener and this fragment's load-more
 * handler, and installs the subclass's layout manager and adapter. A pull resets page to 0 and
 * calls onLoadRefresh. A load-more adds 1 to page and calls onLoadMore, but only while hasNext is
 * true. The isRefresh and isLoad flags stop requests from overlapping. Subclasses end each request
 * through setRefreshState, setNoDataState or showNoNetWorkState, which clear the active flag, stop
 * the indicator and choose which page hook to show.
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

public abstract class BaseRefreshFragment<V extends MvpView, P extends MvpPresenter<V>>
        extends BaseViewRefreshStateFragment<V, P>
        implements OnLoadMoreListener{

    /**
     * Zero-based page index. A refresh sets it to 0 and each accepted load-more adds 1, so the
     * first load-more after a refresh asks for page 1.
     */
    protected int page = 0;
    /**
     * While this is false, load-more gestures only close the footer and page does not change.
     */
    protected boolean hasNext = true;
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
            // A pull while a refresh is already flagged only closes the header, so just one
            // refresh request runs at a time.
            if (!isRefresh) {
                isRefresh = true;
                page = 0;
                onLoadRefresh();
            } else {
                finishRefresh();
            }
        }
    };

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if (!isLoad && hasNext) {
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

    protected void refresh() {
        // isRefresh is cleared first so that the automatic pull passes the in-flight check in
        // refreshListener instead of being dropped.
        isRefresh = false;
        refreshLayout.autoRefresh(300);//延时300毫秒刷新
    }

    protected void setRefreshState() {
        // If only isRefresh is set, the header stops and showContentPage gets true. If only isLoad
        // is set, just the footer stops. If neither is set, showContentPage gets false. If both
        // are set, no branch matches and nothing changes.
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
