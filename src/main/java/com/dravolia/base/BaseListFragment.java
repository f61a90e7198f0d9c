/*
 * Fragment version of the paged list. After BaseLifecycleFragment binds the ViewModel, the
 * subclass calls setRefreshView to wire the refresh layout and recycler. Gestures then adjust page
 * and the isRefresh and isLoad flags and call onLoadRefresh or onLoadMore. The subclass reports
 * results through the three state methods, which end the spinner and call empty content, empty or
 * no-network hooks.
 */
package com.dravolia.base;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

public abstract class BaseListFragment extends BaseLifecycleFragment implements OnLoadMoreListener {

	protected RecyclerView.LayoutManager layoutManager;

	protected int page = 0;//当前请求页码

	protected boolean hasNext = true;

	protected boolean isRefresh = false;
	protected boolean isLoad = false;

	private RecyclerView mRecyclerView;
	private SmartRefreshLayout refreshLayout;
	private RecyclerView.LayoutManager mLayoutManager;

	/**
	 * Must run before the state methods, which call refreshLayout without a null check.
	 */
	protected void setRefreshView(SmartRefreshLayout refreshLayout, RecyclerView mRecyclerView) {

		this.refreshLayout = refreshLayout;
		this.mRecyclerView = mRecyclerView;
		//初始化列表数据
		this.refreshLayout.setOnRefreshListener(refreshLayout1 -> {
			// A pull during a pending refresh just closes the spinner; otherwise page resets to 0
			// for a reload from the first page.
			if (!isRefresh){
				isRefresh = true;
				page = 0;
				//下拉,页面变为加载页面,无数据的时候应显示空页面.
				onLoadRefresh();
			} else {
				finishRefresh();
			}
		});
		this.refreshLayout.setOnLoadMoreListener(this);

		// The manager from createLayoutManager is also kept in mLayoutManager.
		mLayoutManager = createLayoutManager();
		this.mRecyclerView.setLayoutManager(mLayoutManager);
		this.mRecyclerView.setAdapter(createAdapter());
	}

	/**
	 * 触底加载时回调
	 */
	@Override
	public void onLoadMore(@NonNull RefreshLayout refreshLayout1) {
		// Example: page 0 becomes 1 and isLoad is set; while isLoad is set or hasNext is false,
		// swipes only close the spinner.
		if (!isLoad && hasNext ) {
			page++;
			isLoad = true;
			onLoadMore();//执行加载更多任务,子类实现
		} else {
			finishLoadMore();
		}
	}

	/**
	 * 刷新加载
	 */
	protected abstract void onLoadRefresh();


	/**
	 * 上拉加载
	 */
	protected abstract void onLoadMore();


	protected void finishRefresh() {
		if (refreshLayout != null) {
			refreshLayout.finishRefresh();
		}
	}

	protected void finishLoadMore() {
		if (refreshLayout != null) {
			refreshLayout.finishLoadMore();
		}
	}

	/**
	 * 设置刷新状态
	 */
	protected void setRefreshState() {
		// When both flags are set, no branch matches and neither spinner is stopped.
		if (isRefresh && !isLoad) {
			isRefresh = false;
			refreshLayout.finishRefresh();
			showContentPage(true);
		} else if (isLoad && !isRefresh) {
			isLoad = false;
			refreshLayout.finishLoadMore();
		} else if (!isRefresh &&  !isLoad) {
			showContentPage(false);
		}
	}

	/**
	 * 无数据回调
	 */
	protected void setNoDataState() {
		if (isRefresh && !isLoad) {
			isRefresh = false;
			refreshLayout.finishRefresh();
			showEmptyPage();
		} else if (isLoad && !isRefresh) {
			// A load-more that comes back empty only stops the spinner and leaves the current list
			// on screen.
			isLoad = false;
			refreshLayout.finishLoadMore();
		} else if (!isRefresh &&  !isLoad) {
			showEmptyPage();
		}
	}

	/**
	 * 无网络回调
	 */
	protected void showNoNetWorkState() {
		// Shows no toast and leaves page at its incremented value after a failed load-more.
		if (isRefresh && !isLoad) {
			isRefresh = false;
			refreshLayout.finishRefresh();
			showNoNetWorkPage();
		} else if (isLoad && !isRefresh) {
			isLoad = false;
			refreshLayout.finishLoadMore();
		} else if (!isRefresh &&  !isLoad) {
			showNoNetWorkPage();
		}
	}

	/**
	 * The parameter shadows the isRefresh field; setRefreshState passes true after a refresh and
	 * false when no gesture was active.
	 */
	protected void showContentPage(boolean isRefresh) {
	}


	protected void showNoNetWorkPage() {
	}

	protected void showEmptyPage() {
	}


	/**
	 * 子类实现,创建列表适配器
	 * @return
	 */
	protected abstract BaseQuickAdapter createAdapter();

	/**
	 * 子类实现,创建列表布局器
	 *
	 * @return
	 */
	protected abstract RecyclerView.LayoutManager createLayoutManager();

}
