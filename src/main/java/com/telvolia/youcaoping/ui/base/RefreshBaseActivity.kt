/*
 * Shows a paged pull-to-refresh list and routes its data between a SmartRefreshLayout, a presenter
 * and a StateView. A pull calls presenter.refresh(), and a load-more calls presenter.nextPage().
 * Results return through onResponseComplete, which replaces or appends adapter data according to
 * isRefresh. The StateView switches between content, empty and error views. afterViewInit must run
 * before anything else: it calls initRefreshState first, so subclasses can set the flags it reads;
 * it then builds mAdapter, wires the listeners and optionally makes the first request.
 */
package com.telvolia.youcaoping.ui.base

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.dravolia.R
import com.dravolia.adapter.QuickAdapter
import com.dravolia.adapter.QuickViewHolder
import com.dravolia.common.BaseViewStateActivity
import com.dravolia.common.mvp.RefreshPresenter
import com.dravolia.common.mvp.ResultFlowsView
import com.dravolia.remote.Lemon.FlowDataEntity
import com.dravolia.utils.ListUtils
import com.dravolia.widget.StateView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

abstract class RefreshBaseActivity<V : ResultFlowsView<T>, T> : BaseViewStateActivity<V, RefreshPresenter<V, T>>(), ResultFlowsView<T>, StateView.OnRetryClick {
    /**
     * 底部FootTxt的文字控件
     */
    protected lateinit var footTxtView: TextView

    /**
     * 设置状态视图的背景颜色
     */
    protected var backGroundColor: Int = 0

    /**
     * When true, afterViewInit takes the adapter from getAdapter(); otherwise it builds an inline
     * adapter from initAdpItemLayout() and initAdpItemView().
     */
    protected var isHasAdapter = false

    /**
     * RecyclerView的Item间隔
     */
    protected var spaceDes: RecyclerView.ItemDecoration? = null

    /**
     * RecyclerView的Adpt返回泛型为T的适配器
     */
    protected lateinit var mAdapter: QuickAdapter<T, QuickViewHolder>

    /**
     * 是否是第一次加载
     */
    protected var isLoadingFirst = true

    /**
     * 底部FootTxt的事件设置
     */
    private var listener: View.OnClickListener? = null

    /**
     * 是否有更多
     */
    protected var isHasMore = true

    /**
     * 屏幕刷新还是加载更多
     */
    protected var isRefresh = true

    /**
     * 是否添加了FootView
     */
    protected var isAddFoot = false

    /**
     * Kept so removeFootView can remove the same inflated instance that addFootView added.
     */
    private var footView: View? = null

    /**
     * 设置底部文字显示内容
     */
    protected var mMsgFoot = ""

    /**
     * 是否需要底部FootTxt
     */
    protected var isHasFooter = false

    /**
     * 刷新控件的官方监听事件
     */
    private val refreshListener = object : OnRefreshLoadMoreListener {
        // Setting isRefresh to false makes the next onResponseComplete append rather than replace;
        // with no more pages it only stops the indicators and disables load-more instead of asking
        // for a page.
        override fun onLoadMore(refreshLayout: RefreshLayout) {
            isRefresh = false
            if (isHasMore) {
                presenter.nextPage()
            } else {
                findViewById<SmartRefreshLayout>(R.id.common_mrl_refresh).finishRefresh()
                findViewById<SmartRefreshLayout>(R.id.common_mrl_refresh).finishLoadMore()
                findViewById<SmartRefreshLayout>(R.id.common_mrl_refresh).setEnableLoadMore(false)
            }
        }

        // Re-enables load-more, which onResponseComplete may have turned off, and clears the
        // footer and isAddFoot so a footer can be added again after the new first page; isRefresh
        // true makes the response replace the list.
        override fun onRefresh(refreshLayout: RefreshLayout) {
            findViewById<SmartRefreshLayout>(R.id.common_mrl_refresh).setEnableLoadMore(true)
            removeFootView()
            isAddFoot = false
            isRefresh = true
            presenter.refresh()
        }
    }

    /**
     * These three values are passed to StateView.empty by empty(); subclasses may change them any
     * time before a response arrives.
     */
    protected var emptyRouce = R.mipmap.empty_collection

    protected var emptyMsg = "快去逛逛"

    protected var emptyTitle = "暂无数据"

    /**
     * The stored listener is read when the footer is clicked, so setting it after the footer
     * exists still takes effect.
     */
    protected fun setOnListener(listener: View.OnClickListener) {
        this.listener = listener
    }

    override fun afterViewInit() {
        /**数据加载状态设置*/
        initRefreshState()
        /**
         * 判断是否有空实体Adpt、有则获取实体
         */
        if (isHasAdapter) {
            mAdapter = getAdapter()
            mAdapter.setRecyclerView(findViewById<RecyclerView>(R.id.common_recycle_refresh)).initContext(this)
            // Without a decoration the one-argument list overload is used; otherwise spaceDes is
            // passed as the item spacing.
            if (spaceDes == null) {
                mAdapter.list(LinearLayoutManager.VERTICAL)
            } else {
                mAdapter.list(LinearLayoutManager.VERTICAL, spaceDes)
            }
        } else {
            mAdapter = object : QuickAdapter<T, QuickViewHolder>(initAdpItemLayout(), ArrayList<T>()) {
                override fun convert(helper: QuickViewHolder, item: T?) {
                    initAdpItemView(helper, item)
                }
            }
            mAdapter.setRecyclerView(findViewById<RecyclerView>(R.id.common_recycle_refresh)).initContext(this)
            if (spaceDes == null) {
                mAdapter.list(LinearLayoutManager.VERTICAL)
            } else {
                mAdapter.list(LinearLayoutManager.VERTICAL, spaceDes)
            }
        }
        /**
         * 设置适配器
         */
        findViewById<RecyclerView>(R.id.common_recycle_refresh).adapter = mAdapter
        // Zero means no background is applied; any other value is treated as a color resource id.
        if (backGroundColor != 0) {
            findViewById<StateView>(R.id.common_msv_refresh).setBackgroundColor(resources.getColor(backGroundColor))
        }
        /**
         * RecycleView的条目点击事件，对外回调
         */
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val itemObj = adapter.getItem(position) as? T
            // Null items are skipped, so onAdpItemClick always receives a non-null value.
            if (itemObj != null) {
                onAdpItemClick(itemObj)
            }
        }
        /**
         * 监听StateView的重试事件
         */
        findViewById<StateView>(R.id.common_msv_refresh).setRetryOnClick(this)
        /**
         * 监听RefreshLayout的事件、刷新时加载更多时内部回掉
         */
        findViewById<SmartRefreshLayout>(R.id.common_mrl_refresh).setOnRefreshLoadMoreListener(refreshListener)
        /**
         * 首次请求数据
         */
        if (isLoadingFirst) {
            // With isLoadingFirst false the list stays empty until a pull or reloading() triggers
            // the first request.
            presenter.refresh()
        }
    }

    /**
     * 初始化刷新状态
     */
    abstract fun initRefreshState()

    /**
     * 获取自定义的Adapter
     */
    abstract fun getAdapter(): QuickAdapter<T, QuickViewHolder>

    /**
     * Adapter的item布局ID
     */
    abstract fun initAdpItemLayout(): Int

    /**
     * 初始化Adapter的实体对应的View
     */
    abstract fun initAdpItemView(helper: QuickViewHolder, item: T?)

    /**
     * RecyclerView的某条item的点击事件
     */
    abstract fun onAdpItemClick(info: T)

    /**
     * 请求完成回调
     */
    override fun onResponseComplete(t: List<T>, more: Boolean) {
        findViewById<SmartRefreshLayout>(R.id.common_mrl_refresh).finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.common_mrl_refresh).finishLoadMore()
        findViewById<StateView>(R.id.common_msv_refresh).content()
        // An empty page goes to empty(); otherwise a refresh replaces the data and a load-more
        // appends it. Example: with isHasFooter true, more false, three items in the adapter and
        // isAddFoot false, the footer is added with mMsgFoot. A later call with more false adds
        // nothing because isAddFoot is now true.
        if (ListUtils.isEmpty(t)) {
            empty()
        } else {
            if (isRefresh) {
                mAdapter.setNewData(t)
            } else {
                mAdapter.addData(t)
            }
        }
        isHasMore = more
        findViewById<SmartRefreshLayout>(R.id.common_mrl_refresh).setEnableLoadMore(isHasMore)
        if (!isHasMore && isHasFooter) {
            if (ListUtils.isNotEmpty(mAdapter.data) && !isAddFoot) {
                addFootView(mMsgFoot)
            }
        }
    }

    /**
     * Unpacks the flow entity into its items and more flag and reuses the list overload.
     */
    override fun onResponseComplete(flow: FlowDataEntity<T>) {
        onResponseComplete(flow.items, flow.more)
    }

    /**
     * Adapter data is left as it was; only the indicators stop and the StateView shows the error
     * for the given state and message.
     */
    override fun onResponseError(state: Int, msg: String) {
        findViewById<SmartRefreshLayout>(R.id.common_mrl_refresh).finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.common_mrl_refresh).finishLoadMore()
        findViewById<StateView>(R.id.common_msv_refresh).setErrorState(state, msg)
    }

    override fun onRetryClick() {
        // The StateView state is set before reloading, which then runs the same reset steps as a
        // pull-to-refresh.
        findViewById<StateView>(R.id.common_msv_refresh).viewState = 3
        reloading()
    }

    protected fun reloading() {
        // Calls the listener's onRefresh directly, so load-more, the footer flags and isRefresh
        // are reset just as for a user pull.
        refreshListener.onRefresh(findViewById<SmartRefreshLayout>(R.id.common_mrl_refresh))
    }

    fun setEmptyDesColor(color: Int) {
        findViewById<StateView>(R.id.common_msv_refresh).setEmptyDesColor(color)
    }

    /**
     * 为空的时候后续逻辑
     */
    protected fun empty() {
        findViewById<SmartRefreshLayout>(R.id.common_mrl_refresh).finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.common_mrl_refresh).finishLoadMore()
        // After a refresh an empty page always shows the empty view; after a load-more it does so
        // only if the adapter also holds no items, so existing rows stay visible.
        if (isRefresh) {
            findViewById<StateView>(R.id.common_msv_refresh).empty(emptyTitle, emptyRouce, emptyMsg)
        } else {
            if (ListUtils.isEmpty(mAdapter.data)) {
                findViewById<StateView>(R.id.common_msv_refresh).empty(emptyTitle, emptyRouce, emptyMsg)
            }
        }
    }

    /**
     * 空状态更多按钮的点击事件
     * @param emptyOnclck
     */
    fun seOnEmptyMoreOnClick(emptyOnclck: StateView.OnEmptyMoreOnclck) {
        findViewById<StateView>(R.id.common_msv_refresh).seOnEmptyMoreOnClick(emptyOnclck)
    }

    /**
     * 添加底部的footView
     */
    private fun addFootView(msg: String) {
        footView = LayoutInflater.from(this).inflate(R.layout.foot_coupon_view, null)
        // Throws if the inflated footer layout lacks the view_foot_txt TextView.
        footTxtView = footView?.findViewById<TextView>(R.id.view_foot_txt) ?: throw NullPointerException()
        footTxtView.text = msg
        footTxtView.setOnClickListener { if (listener != null) listener!!.onClick(footTxtView) }
        // Marked before adding so onResponseComplete will not add a second footer until onRefresh
        // clears the flag.
        isAddFoot = true
        mAdapter.addFooterView(footView)
    }

    /**
     * 移除底部的footView
     */
    protected fun removeFootView() {
        // Removes only when footers are enabled; footView is not reset to null, so a later removal
        // passes the same view again.
        if (isHasFooter && footView != null) {
            mAdapter.removeFooterView(footView)
        }
    }

    /**
     * 设置Activty的背景颜色
     */
    protected fun setBackColor(colorID: Int) {
        // colorID is a color resource id, resolved through resources.getColor before it is applied
        // to the root layout.
        findViewById<RelativeLayout>(R.id.common_mrl_rlea).setBackgroundColor(resources.getColor(colorID))
    }
}
