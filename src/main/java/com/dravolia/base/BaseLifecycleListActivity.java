/*
 * Paged list activity built on the ViewModel activity. setRefreshView wires a SmartRefreshLayout
 * and a RecyclerView; refresh and load-more gestures set the isRefresh or isLoad flag, adjust
 * page, and call the subclass's onLoadRefresh or onLoadMore. When data returns, the subclass calls
 * setRefreshState, setNoDataState or setNoNetWorkState. Each clears the active flag, stops the
 * matching spinner, and picks the page hook to show. While a flag is set, a repeat gesture only
 * closes its spinner.
 */
package com.dravolia.base;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

/**
 * 带有SmartRefresh列表的ViewModel的定义,包含刷新和加载的基本逻辑
 * 泛型为业务ViewModel
 */
public abstract class BaseLifecycleListActivity<T extends BaseViewModel> extends AbsLifecycleActivity<T>
		implements OnLoadMoreListener {

	protected RecyclerView.LayoutManager layoutManager;

	/**
	 * Zero-based: a refresh resets it to 0 and each accepted load-more adds one, so the second
	 * page requested is 1.
	 */
	protected int page = 0;//当前请求页码

	/**
	 * Only subclasses change this; while it is false, load-more gestures just end the spinner.
	 */
	protected boolean hasNext = true;

	protected boolean isRefresh = false;
	protected boolean isLoad = false;

	private RecyclerView mRecyclerView;
	private SmartRefreshLayout refreshLayout;
	/**
	 * App实际滑动位置
	 */
	protected final int y[] = {0};
	/**
	 * Must run before the state callbacks, which use refreshLayout without a null check.
	 */
	protected void setRefreshView(SmartRefreshLayout refreshLayout, RecyclerView mRecyclerView) {

		this.refreshLayout = refreshLayout;
		this.mRecyclerView = mRecyclerView;
		//初始化列表数据
		this.refreshLayout.setOnRefreshListener(refreshLayout1 -> {
			// A refresh gesture during a pending refresh only stops the new spinner; otherwise
			// page returns to 0 so the reload starts from the first page.
			if (!isRefresh) {
				isRefresh = true;
				page = 0;
				onLoadRefresh();
			} else {
				finishRefresh();
			}
		});
		this.refreshLayout.setOnLoadMoreListener(this);

		this.mRecyclerView.setLayoutManager(createLayoutManager());
		this.mRecyclerView.setAdapter(createAdapter());

		this.mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				//转移给子类
				onSuperScrollStateChanged(recyclerView,newState);
			}

			@Override
			public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// Running total of vertical scroll since setRefreshView: scrolling down 30 and up
				// 10 leaves 20. Refresh does not reset it.
				y[0] += dy;
				//转移给子类
				onSuperScrolled(recyclerView,dx,dy);
			}
		});
	}

	protected void onSuperScrollStateChanged(RecyclerView recyclerView, int newState) {
		//父类中的空实现
	}

	protected void onSuperScrolled(RecyclerView recyclerView, int dx, int dy) {
		//父类中的空实现
	}

	/**
	 * 触底加载时回调
	 */
	@Override
	public void onLoadMore(@NonNull RefreshLayout refreshLayout1) {
		// Example: with page 0 and hasNext true, page becomes 1 and isLoad true; a second swipe
		// before a state callback clears isLoad just closes the spinner.
		if (!isLoad && hasNext) {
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
		// When both flags are set, none of the three branches match and neither spinner is
		// stopped.
		if (isRefresh && !isLoad) {
			isRefresh = false;
			refreshLayout.finishRefresh();
			// showContentPage gets true after a refresh and false when no gesture was active, such
			// as the first load.
			showContentPage(true);
		} else if (isLoad && !isRefresh) {
			isLoad = false;
			refreshLayout.finishLoadMore();
		} else if (!isRefresh && !isLoad) {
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
			isLoad = false;
			refreshLayout.finishLoadMore();
		} else if (!isRefresh && !isLoad) {
			showEmptyPage();
		}
	}

	/**
	 * 无网络回调
	 */
	protected void setNoNetWorkState() {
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
		// The toast is shown in every case, including a failed load-more.
		showToast("请检查网络");
	}

	/**
	 * Empty display hooks; subclasses override them to switch what is visible.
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
