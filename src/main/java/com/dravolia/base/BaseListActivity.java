/*
 * Paged list screen with its own fixed layout. initViews binds the ViewModel, registers observers,
 * looks up the recycler, refresh layout, empty page and top-bar views, wires listeners, and then
 * installs the subclass's layout manager and adapter. Refresh and load-more gestures drive page
 * and the isRefresh and isLoad flags and call the subclass loaders. The subclass reports results
 * through setRefreshState, setNoDataState or setNoNetWorkState. These stop the spinner and switch
 * between the list and a shared empty page whose icon and text change for the no-network case.
 */
package com.dravolia.base;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravolia.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

public abstract class BaseListActivity extends BaseActivity implements OnLoadMoreListener,View.OnClickListener {
	protected static final String TAG = BaseListActivity.class.getSimpleName();
	protected RecyclerView mRecyclerView;
	protected int page = 0;//当前请求页码
	protected boolean hasNext = true;
	protected boolean isRefresh = false;
	protected boolean isLoad = false;
	protected SmartRefreshLayout mRefreshLayout;
	/**
	 * App实际滑动位置
	 */
	protected final int y[] = {0};


	/**
	 * 空页面相关
	 */
	protected RelativeLayout mEmptyPage;
	protected ImageView mEmptyIcon;
	protected TextView  mEmptyDesc;
	private Drawable mDefaultEmptyIcon;
	private CharSequence mDefaultEmptyDesc;

	protected ImageView mIconBackRound;
	protected TextView  mTitleEmpty;
	protected BaseQuickAdapter adapter;


	@Override
	public int getLayoutId() {
		// initViewById looks up its ids in this layout; an id missing from it leaves the matching
		// field null.
		return R.layout.activity_list;
	}

	@Override
	public void initViews(Bundle savedInstanceState) {
		// These hooks run before the views are looked up, so they must not touch mRecyclerView or
		// the empty-page fields.
		bindViewModel();
		liveDataObserve();
		initViewById();
		initListener();
		// createLayoutManager and createAdapter are each called once here; the adapter field keeps
		// the adapter for subclasses.
		mRecyclerView.setLayoutManager(createLayoutManager());
		adapter = createAdapter();
		mRecyclerView.setAdapter(adapter);
	}

	private void initListener() {
		// Only the back icon is wired to this activity's onClick here.
		mIconBackRound.setOnClickListener(this);
		// 设置触摸监听器
		mRefreshLayout.setOnRefreshListener(refreshLayout -> {
				// A second pull during a pending refresh only closes the spinner; otherwise page
				// returns to 0 before reloading.
				if (!isRefresh)
				{
					isRefresh = true;
					page = 0;
					//下拉,页面变为加载页面,无数据的时候应显示空页面.
				    onLoadRefresh();
				} else {
					finishRefresh();
				}
		});
		//设置加载监听
		mRefreshLayout.setOnLoadMoreListener(this);
	}

	/**
	 * 初始化id
	 */
	private void initViewById() {
		mRecyclerView = findViewById(R.id.recycler_view);

		mEmptyPage = findViewById(R.id.common_empty_page);
		mEmptyIcon = findViewById(R.id.iv_empty_icon);
		mEmptyDesc = findViewById(R.id.iv_empty_desc);

		mRefreshLayout = findViewById(R.id.refresh_layout);

		mIconBackRound = findViewById(R.id.iv_top_back);
		mTitleEmpty = findViewById(R.id.tv_top_title);
	}

	/**
	 * 触底加载时回调
	 */
	@Override
	public void onLoadMore(@NonNull RefreshLayout refreshLayout1) {
		// Example: page 2 with hasNext true becomes page 3 and sets isLoad; while isLoad is set,
		// further swipes just end the spinner.
		if (!isLoad && hasNext ) {
			page++;
			isLoad = true;
			//子类处理加载更多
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
	 * 拿数据返回的状态.
	 * @param b
	 */
	protected void showContentPage(boolean b) {
		// b is true when ending a refresh and false otherwise; clearData receives the same flag
		// after the list is made visible again.
		mEmptyPage.setVisibility(View.GONE);
		mRecyclerView.setVisibility(View.VISIBLE);
		clearData(b);
	}


	/**
	 * 上拉加载
	 */
	protected abstract void onLoadMore();


	protected void finishRefresh() {
		if (mRefreshLayout != null) {
			mRefreshLayout.finishRefresh();
		}
	}

	protected void finishLoadMore() {
		if (mRefreshLayout != null) {
			mRefreshLayout.finishLoadMore();
		}
	}

	/**
	 * 设置刷新状态
	 */
	protected void setRefreshState() {
		// When both flags are set, no branch matches and neither spinner is stopped.
		if (isRefresh && !isLoad) {
			isRefresh = false;
			mRefreshLayout.finishRefresh();
			showContentPage(true);
		} else if (isLoad && !isRefresh) {
			isLoad = false;
			mRefreshLayout.finishLoadMore();
		} else if (!isRefresh && !isLoad) {
			showContentPage(false);
			Log.d(TAG,"1");
		}
	}

	/**
	 * 无数据回调
	 */
	protected void setNoDataState() {
		// A load-more that returns nothing keeps the list visible and only stops the spinner; the
		// empty page appears only for a refresh or an initial load.
		if (isRefresh && !isLoad) {
			isRefresh = false;
			mRefreshLayout.finishRefresh();
			showEmptyPage();
		} else if (isLoad && !isRefresh) {
			isLoad = false;
			mRefreshLayout.finishLoadMore();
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
			mRefreshLayout.finishRefresh();
			showNoNetWorkPage();
		} else if (isLoad && !isRefresh) {
			isLoad = false;
			// A failed load-more rolls page back, for example from 3 to 2, so the next swipe asks
			// for page 3 again.
			page--;
			mRefreshLayout.finishLoadMore();
		} else if (!isRefresh && !isLoad) {
			showNoNetWorkPage();
		}
		// Shown on every path, whichever branch ran.
		showToast("请检查网络");
	}


	protected void showNoNetWorkPage() {
		mEmptyPage.setVisibility(View.VISIBLE);
		mRecyclerView.setVisibility(View.GONE);

		// Reuses the empty-page views. The icon and text shown before the first no-network page are
		// kept, and showEmptyPage restores them.
		if (mDefaultEmptyDesc == null) {
			mDefaultEmptyIcon = mEmptyIcon.getDrawable();
			mDefaultEmptyDesc = mEmptyDesc.getText();
		}
		mEmptyIcon.setImageResource(R.mipmap.no_net_work_icon);
		mEmptyDesc.setText("找不到网络,被外星人劫持了吗？");
	}



	protected void showEmptyPage() {
		mEmptyPage.setVisibility(View.VISIBLE);
		// mDefaultEmptyDesc stays null until the first no-network page, so before that the
		// layout's own icon and text are left untouched.
		if (mDefaultEmptyDesc != null) {
			mEmptyIcon.setImageDrawable(mDefaultEmptyIcon);
			mEmptyDesc.setText(mDefaultEmptyDesc);
		}
		mRecyclerView.setVisibility(View.GONE);
	}


	/**
	 * 子类实现,创建列表适配器,子类可重写该部分,以获得拿到adapter的修改权
	 * @return
	 */
	protected abstract BaseQuickAdapter createAdapter();

	/**
	 * 子类实现,创建列表布局器
	 *
	 * @return
	 */
	protected abstract RecyclerView.LayoutManager createLayoutManager();

	@Override
	public void onClick(View v) {
		// Only iv_top_back is handled; other views registered with this listener need an
		// overriding onClick.
		if (v.getId() == R.id.iv_top_back) {
			finish();
		}

	}

	/**
	 * 服务绑定
	 */
	protected  void bindViewModel(){}

	/**
	 * 观察数据
	 */
	protected  void liveDataObserve(){}

	/**
	 * 清空数据
	 */
	protected abstract void clearData(boolean isRefresh);
}
