/*
 * Base for an order-list screen: a RecyclerView inside a SmartRefreshLayout, an empty or
 * no-network placeholder, and a title bar whose right button opens after-sales orders. Subclasses
 * supply the adapter, the layout manager, and the loading and clearing of data. Paging state is
 * kept in page, hasNext, isRefresh and isLoad. Pull-to-refresh and load-more each set a flag and
 * call onLoadRefresh or onLoadMore. The subclass must then call setRefreshState, setNoDataState or
 * setNoNetWorkState, which clear the flag, stop the indicator and choose what to show.
 */
package com.telvolia.youcaoping.ui.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravolia.base.BaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.telvolia.youcaoping.R;
import com.telvolia.youcaoping.ui.adapter.OrderListAdapter;
import com.telvolia.youcaoping.ui.view.shop.aftersale.AfterSalesActivity;

public abstract class BaseOrdersActivity extends BaseActivity implements OnLoadMoreListener, View.OnClickListener {
    protected static final String TAG = "BaseOrdersActivity";
    protected RecyclerView mRecyclerView;
    protected SmartRefreshLayout mRefreshLayout;
    protected OrderListAdapter adapter;
    /**
     * Zero-based page index; a refresh resets it to 0 and each accepted load-more adds one.
     */
    protected int page = 0;
    /**
     * Set by subclasses; while false, load-more gestures are finished at once without loading.
     */
    protected boolean hasNext = true;
    /**
     * In-flight markers; each blocks a second request of its kind until a state method clears it.
     */
    protected boolean isRefresh = false;
    protected boolean isLoad = false;
    protected ImageView iv_top_back;
    protected RelativeLayout mEmptyPage;
    protected TextView mTvQuickLook;

    protected ImageView mEmptyIcon;
    protected TextView mEmptyDesc;
    protected TextView tv_top_title;
    protected TextView tv_top_right_title;


    @Override
    public void initViews(Bundle savedInstanceState) {
        // The two hooks run first. Views are then found before listeners are set, because
        // initListener uses mRefreshLayout, and the adapter is created last.
        bindViewModel();
        liveDataObserve();
        initViewById();
        initListener();
        mRecyclerView.setLayoutManager(createLayoutManager());
        adapter = createAdapter();
        mRecyclerView.setAdapter(adapter);
    }

    private void initListener() {
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // A refresh gesture made while one is already running only stops the new indicator
            // instead of loading twice.
            if (!isRefresh){
                isRefresh = true;
                page = 0;
                onLoadRefresh();
            }else {
                finishRefresh();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(this);
    }

    private void initViewById() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler);
        mEmptyPage = findViewById(R.id.rl_empty_page_view);
        mEmptyIcon = findViewById(R.id.iv_empty_page_icon);
        mEmptyDesc = findViewById(R.id.tv_empty_page_desc);
        mTvQuickLook = findViewById(R.id.tv_quick_look);
        mRefreshLayout = findViewById(R.id.smartRefreshLayout);
        //titlebar
        iv_top_back = findViewById(R.id.icon_back_round);
        tv_top_right_title = findViewById(com.dravolia.R.id.tv_top_right);
        tv_top_right_title.setText("售后订单");
        tv_top_right_title.setVisibility(View.VISIBLE);
        tv_top_right_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(AfterSalesActivity.class);
            }
        });
        iv_top_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_top_title = findViewById(R.id.tv_top_title);
        tv_top_title.setText(getString(R.string.my_order));
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        // page is advanced only when a load is accepted, so rejected gestures leave it unchanged.
        if (isLoad || !hasNext) {
            finishLoadMore();
        }else {
            page++;
            isLoad = true;
            onLoadMore();
        }
    }

    protected void finishRefresh(){
        if (mRefreshLayout != null){
            mRefreshLayout.finishRefresh();
        }
    }

    protected void finishLoadMore(){
        if (mRefreshLayout != null){
            mRefreshLayout.finishLoadMore();
        }
    }

    protected void setRefreshState(){
        // After a refresh this clears the flag, stops the indicator and shows content, telling
        // clearData that a refresh happened. After a load it only stops the load indicator. With
        // nothing in flight, content shows with isRefresh false, and if both flags are set no
        // branch runs.
        if (isRefresh && !isLoad) {
            isRefresh = false;
            mRefreshLayout.finishRefresh();
            showContentPage(true);
        }else if (isLoad && !isRefresh){
            isLoad = false;
            mRefreshLayout.finishLoadMore();
        } else if (!isRefresh && !isLoad){
            showContentPage(false);
            Log.d(TAG, "1");
        }
    }

    protected void setNoDataState(){
        // An empty result after a refresh, or with nothing in flight, shows the empty page; an
        // empty load-more page only stops the indicator and keeps the list.
        if (isRefresh && !isLoad) {
            isRefresh = false;
            mRefreshLayout.finishRefresh();
            showEmptyPage();
        }else if (isLoad && !isRefresh){
            isLoad = false;
            mRefreshLayout.finishLoadMore();
        } else if (!isRefresh && !isLoad){
            showEmptyPage();
        }
    }

    protected void setNoNetWorkState(){
        if (isRefresh && !isLoad) {
            isRefresh = false;
            mRefreshLayout.finishRefresh();
            showNoNetWorkPage();
        }else if (isLoad && !isRefresh){
            isLoad = false;
            // Undoes the page advanced in onLoadMore so the next load asks for it again; e.g. page
            // goes from 2 to 3 on load and back to 2 here.
            page--;
            mRefreshLayout.finishLoadMore();
        } else if (!isRefresh && !isLoad){
            showNoNetWorkPage();
        }
        // The toast appears in every case, including when both flags are set.
        showToast("请检查网络");
    }

    protected void showContentPage(boolean isRefresh){
        mEmptyPage.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        // Passes on whether this follows a refresh, so the subclass can decide whether to drop old
        // items.
        clearData(isRefresh);
    }

    protected abstract void clearData(boolean isRefresh);

    protected abstract OrderListAdapter createAdapter();

    protected abstract RecyclerView.LayoutManager createLayoutManager();

    protected abstract void onLoadRefresh();

    protected abstract void onLoadMore();

    protected void showNoNetWorkPage(){
        mEmptyPage.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        // Changes icon and text on the shared placeholder; showEmptyPage does not reset them, so
        // the empty page keeps whatever was last set.
        mEmptyIcon.setImageResource(R.mipmap.no_net_work_icon);
        mEmptyDesc.setText("找不到网络,被外星人劫持了吗？");
    }

    protected void showEmptyPage(){
        mEmptyPage.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_list;
    }

    @Override
    public void onClick(View v) {
        // Finishes on the back icon when this activity is registered as its listener; initViewById
        // also attaches its own listener that finishes.
        if (v.getId() == R.id.icon_back_round){
            finish();
        }
    }

    /**
     * Empty hook, called first in initViews before any view is found.
     */
    protected void bindViewModel() {

    }

    protected void liveDataObserve() {

    }
}
