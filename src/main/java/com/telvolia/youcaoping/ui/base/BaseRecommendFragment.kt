/*
 * Drives a paged, pull-to-refresh list screen: subclasses supply the adapter and item handling,
 * the presenter fetches pages, and results come back through onResponseComplete. That method
 * replaces or appends adapter data depending on isRefresh. Pull and load-more gestures from the
 * SmartRefreshLayout go through refreshListener, which sets isRefresh and calls presenter.refresh
 * or nextPage. The StateView switches between loading, content, empty and error states, and its
 * retry and empty-action callbacks lead back into the same refresh path. aftertView must run once
 * the fragment view exists, because every widget is looked up from view on each access and
 * mAdapter is lateinit until then.
 */
package com.telvolia.youcaoping.ui.base

import android.annotation.SuppressLint
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dravolia.adapter.QuickViewHolder
import com.dravolia.common.BaseViewStateFragment
import com.dravolia.common.mvp.RefreshPresenter
import com.dravolia.common.mvp.ResultFlowsView
import com.dravolia.remote.Lemon.FlowDataEntity
import com.dravolia.utils.ListUtils
import com.dravolia.widget.StateView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.telvolia.youcaoping.R

/**
 * 带有刷新操作的FRAGEMNT
 */
abstract class BaseRecommendFragment<V : ResultFlowsView<T>, T> : BaseViewStateFragment<V, RefreshPresenter<V, T>>(), ResultFlowsView<T>, StateView.OnRetryClick, StateView.OnEmptyMoreOnclck {

    private var listener: View.OnClickListener? = null
    protected lateinit var footTxtView: TextView
    private var footView: View? = null
    protected lateinit var mLayoutManager: LinearLayoutManager
    protected lateinit var mAdapter: BaseQuickAdapter<T, BaseViewHolder>
    protected var isAddFoot: Boolean = false//是否已添加底部
    protected var mMsgFoot = ""//底部信息(假如有底部的话)
    /**
     * Overwritten by the more flag of every response, and checked in onLoadMore before nextPage is
     * called.
     */
    private var isHasMore = true//是否还有更多
    protected var isHasFooter: Boolean = false//是否有底部
    /**
     * Set true by refreshView and refreshWithloading and false by onLoadMore, so each response is
     * treated according to the last request started.
     */
    protected var isRefresh: Boolean = true//是否是刷新
    protected var spaceDes: RecyclerView.ItemDecoration? = null//设置间隔
    protected var defaultLoading = true//是否自动初始化刷新
    protected var isHasAdapter: Boolean = false//是否有单更新的adapter
    /**
     * When true, a refresh request calls onRefreshByChild instead of presenter.refresh, and
     * non-empty refresh results go to onRefreshWithResult instead of the adapter.
     */
    protected var isDealingRefreshByChild = false//是否处理回调的数据使用子类处理
    protected var emptyRouce = R.mipmap.empty_collection//空布局图片
    protected var emptyMsg = "快去逛逛"//空布局提示信息
    protected var emptyTitle = "暂无数据"//空布局提示标题
    protected var backGroundColor = 0//背景颜色

    // 布局中的控件
    private val common_recycle_refresh: RecyclerView
        get() = view!!.findViewById(R.id.common_recycle_refresh)

    /**
     * These getters call findViewById on every access and throw through view!! if used before the
     * view is created or after it is destroyed.
     */
    private val common_msv_refresh: StateView
        get() = view!!.findViewById(R.id.common_msv_refresh)

    private val common_mrl_refresh: SmartRefreshLayout
        get() = view!!.findViewById(R.id.common_mrl_refresh)

    override fun initView(view: View) {
    }

    override fun aftertView() {
        // Runs first so subclasses can set flags such as defaultLoading or backGroundColor before
        // they are read below.
        initRefreshState()
        mAdapter = getAdapter()
        common_recycle_refresh.adapter = mAdapter
        mLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        common_recycle_refresh.layoutManager = mLayoutManager
        common_recycle_refresh.adapter = mAdapter

        if (backGroundColor != 0) {
            common_msv_refresh.setBackgroundColor(resources.getColor(backGroundColor))
        }
        mAdapter.setOnItemClickListener { adapter, view, i ->
            var info = adapter.getItem(i) as? T
            if (info != null) {
                onAdpItemClick(info)
            }
        }
        // The fragment is passed as both callbacks, and both end in onRetryClick.
        common_msv_refresh.setErrorAndRetryListener(this as StateView.OnEmptyMoreOnclck, this as StateView.OnRetryClick)
        common_msv_refresh.setRetryOnClick(this as StateView.OnRetryClick)
        common_mrl_refresh.setOnRefreshLoadMoreListener(refreshListener)
        common_mrl_refresh.setEnableAutoLoadMore(true)

        // When false, nothing loads until a refresh is triggered from outside.
        if(defaultLoading) {
            presenter.refresh()
        }
    }

    /**
     * 设置是否是推荐
     */
    fun isRecommend(isRecommend:Boolean = false){
        common_mrl_refresh.setIsRecommend(isRecommend)
        common_msv_refresh.setIsRecommend(isRecommend)
    }

    /**
     * 由子类处理刷新返回的数据
     */
    abstract fun onRefreshWithResult(t: List<T>)

    /**
     * 由子类处理刷新
     */
    abstract fun onRefreshByChild()

    /**
     * Example: a refresh returning an empty list clears the adapter and empty() shows the empty
     * state, while an empty load-more page keeps the rows and empty() sees a non-empty adapter, so
     * no empty state appears.
     */
    override fun onResponseComplete(t: List<T>, more: Boolean) {
        loadingOver()
        content()
        if (ListUtils.isEmpty(t)) {
            if (isRefresh && !isDealingRefreshByChild) {
                mAdapter.setNewData(ArrayList())
            }
            empty()
        } else {
            if (isRefresh) {
                if (isDealingRefreshByChild) {
                    onRefreshWithResult(t)
                } else {
                    mAdapter.setNewData(t)
                }
            } else {
                mAdapter.addData(t)
            }
        }
        // With more false, the load-more gesture is disabled, and the footer message is only added
        // when the list already has rows.
        isHasMore = more
        common_mrl_refresh.setEnableLoadMore(isHasMore)
        if (!isHasMore && isHasFooter) {
            if (ListUtils.isNotEmpty(mAdapter.data)) {
                addFootView(mMsgFoot)
            }
        }
    }

    fun loadingOver() {
        common_mrl_refresh.finishRefresh()
        common_mrl_refresh.finishLoadMore()
    }

    protected fun content() {
        common_msv_refresh.content()
    }

    override fun onResponseComplete(flow: FlowDataEntity<T>) {
        onResponseComplete(flow.items, flow.more)
    }

    /**
     * Existing adapter data is kept, and both indicators are stopped so neither spinner keeps
     * running.
     */
    override fun onResponseError(state: Int, msg: String) {
        common_mrl_refresh.finishRefresh()
        common_mrl_refresh.finishLoadMore()
        common_msv_refresh.setErrorState(state, msg)
    }

    fun empty() {
        common_mrl_refresh.finishRefresh()
        common_mrl_refresh.finishLoadMore()
        if (ListUtils.isEmpty(mAdapter.data)) {
            common_msv_refresh.empty(emptyTitle, emptyRouce, emptyMsg)
        }
    }


    /**
     * 普通刷新
     */
    fun refreshView() {
        // A previous last page may have disabled load-more, so it is switched back on before
        // starting again from the first page.
        common_mrl_refresh.setEnableLoadMore(true)
        if (isHasFooter && isAddFoot) {
            isAddFoot = false
            removeFootView()
        }
        isRefresh = true
        presenter.refresh()
    }

    /**
     * 自动刷新
     */
    fun autoRefresh() {
        // This only asks the refresh layout to animate, and it neither sets isRefresh nor calls
        // the presenter itself.
        common_mrl_refresh.autoRefreshAnimation()
    }

    /**
     * 显示加载状态并刷新
     */
    fun refreshWithloading() {
        // Same steps as refreshView, except the StateView first shows its loading state.
        common_msv_refresh.loading()
        common_mrl_refresh.setEnableLoadMore(true)
        if (isHasFooter && isAddFoot) {
            isAddFoot = false
            removeFootView()
        }
        isRefresh = true
        presenter.refresh()
    }

    override fun OnEmptyMoreOnclck() {
        onRetryClick()
    }

    override fun onRetryClick() {
        common_msv_refresh.loading()
        // Retry goes through refreshListener, so the child-handled refresh mode is still
        // respected.
        refreshListener.onRefresh(common_mrl_refresh)
    }

    private val refreshListener = object : OnRefreshLoadMoreListener {
        override fun onRefresh(refreshLayout: RefreshLayout) {
            if (isDealingRefreshByChild) {
                onRefreshByChild()
            } else {
                refreshView()
            }
        }

        override fun onLoadMore(refreshLayout: RefreshLayout) {
            // isRefresh is cleared even when no request follows.
            isRefresh = false
            if (isHasMore) {
                presenter.nextPage()
            } else {
                // No request is made; both indicators are stopped and the gesture is turned off.
                common_mrl_refresh.finishRefresh()
                common_mrl_refresh.finishLoadMore()
                common_mrl_refresh.setEnableLoadMore(false)
            }
        }

    }

    abstract fun getAdapter(): BaseQuickAdapter<T, BaseViewHolder>

    abstract fun initAdpItemView(helper: QuickViewHolder, item: T?)

    abstract fun initRefreshState()

    abstract fun onAdpItemClick(info: T)

    /**
     * 设置空布局为非居中
     */
    protected fun setNotCentra(marginTop: Int) {
        common_msv_refresh.setMsvEmptyCentra(false)
        common_msv_refresh.setMarginTop(marginTop)
    }

    /**
     * 设置Recycle背景
     */
    @SuppressLint("ResourceType")
    protected fun setRecycleBg(bgRes: Int) {
        common_recycle_refresh.setBackgroundResource(bgRes)
    }

    /**
     * Acts only when the footer feature is on and a footer view exists.
     */
    protected fun removeFootView() {
        if (isHasFooter && footView != null) {
            mAdapter.removeFooterView(footView!!)
        }
    }

    fun cleanAllView() {
        // Clears the rows but leaves the StateView and the load-more state unchanged.
        mAdapter.setNewData(ArrayList())
    }

    /**
     * 获取列表
     */
    fun getRecyView(): RecyclerView {
        return common_recycle_refresh
    }

    protected fun setOnListener(listener: View.OnClickListener) {
        this.listener = listener
    }

    protected fun setScrollToPosition(position: Int) {
        common_recycle_refresh.scrollToPosition(position)
    }

    private fun addFootView(msg: String) {
    }
}
