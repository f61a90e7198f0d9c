/*
 * A base fragment that runs a paged list: a RecyclerView inside a SmartRefreshLayout for
 * pull-to-refresh and load-more, wrapped by a StateView for loading, empty and error screens.
 * aftertView wires the adapter, layout manager and listeners, then may ask the presenter for the
 * first page. Pulling down goes to refreshView, or to onRefreshByChild when a subclass handles
 * refreshing. Load-more clears isRefresh and asks for nextPage. Results return through
 * onResponseComplete, which replaces or appends adapter data by isRefresh, stores the more flag,
 * toggles load-more and may append a footer.
 */
package com.telvolia.youcaoping.ui.base

import android.annotation.SuppressLint
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dravolia.R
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

/**
@desc 抽象化刷新列表View-List 一把梭
*/
abstract class RefreshMultFragment<V : ResultFlowsView<T>, T> : BaseViewStateFragment<V, RefreshPresenter<V, T>>(),
        ResultFlowsView<T>, StateView.OnRetryClick {
    override fun initView(view: View) {

    }

    //填充孩子
    abstract fun getAdapter(): BaseQuickAdapter<T, BaseViewHolder>

    /**
     * Assigned in aftertView from getAdapter(), so calling cleanAllView, empty or
     * onResponseComplete before that throws UninitializedPropertyAccessException.
     */
    protected lateinit var mAdapter: BaseQuickAdapter<T, BaseViewHolder>
    protected lateinit var mLayoutManager: LinearLayoutManager

    /**
     * A color resource id passed to resources.getColor in aftertView; 0 leaves the StateView
     * background unchanged.
     */
    protected var backGroundColor = 0

    /**
     * Text of the footer added once the last page is reached, used only when isHasFooter is true.
     */
    protected var mMsgFoot = ""//更多文案
    private var footView: View? = null
    protected lateinit var footTxtView: TextView

    private var listener: View.OnClickListener? = null

    protected fun setOnListener(listener: View.OnClickListener) {
        this.listener = listener
    }

    /**
     * Overwritten by the more flag of each response; onLoadMore reads it to choose between
     * nextPage and stopping.
     */
    private var isHasMore: Boolean = true//是否可以加载更多
    /**
     * Set by addFootView and read by both refresh methods, which remove the footer before
     * reloading.
     */
    protected var isAddFoot = false
    /**
     * True makes the next result replace the list, false makes it append. onLoadMore sets it
     * false; refreshView and refreshWithloading set it true.
     */
    protected var isRefresh = true //是否是刷新状态 true刷新

    protected var spaceDes: RecyclerView.ItemDecoration? = null

    /**
     * Must be set before aftertView runs, which is why aftertView calls initRefreshState first.
     */
    protected var defaultLoading = true //默认开启，子类不需要的时候设置为false

    //是否存在footer 主要是刷新后的底部加载更多
    protected var isHasFooter = false

    //刷新状态初始化
    abstract fun initRefreshState()

    //条目点击
    abstract fun onAdpItemClick(info: T)

    //列表Item展示
    abstract fun initAdpItemView(helper: QuickViewHolder, item: T?)

    //是否业务方处理下拉刷新 如必须参数为主列表选中等
    //如果为true需要将oonRefreshByChild通知前端刷新
    protected var isDealingRefreshByChild = false;

    /**
     * Called instead of refreshView on pull-down when isDealingRefreshByChild is true.
     */
    abstract fun onRefreshByChild()

    protected var isHasAdapter = false;

    /**
     * Receives non-empty first-page results in place of mAdapter.setNewData when the subclass
     * handles refreshing.
     */
    abstract fun onRefreshWithResult(t: List<T>)

    /**
     * initRefreshState runs first so subclass flags such as defaultLoading and backGroundColor are
     * set before they are read below.
     */
    override fun aftertView() {
        initRefreshState()//初始化YCP处理

        mAdapter = getAdapter()

        val mRcvRefresh = findViewById<RecyclerView>(R.id.common_recycle_refresh) as RecyclerView
        mRcvRefresh.setAdapter(mAdapter)

        mLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        mRcvRefresh.setLayoutManager(mLayoutManager)
        mRcvRefresh.setAdapter(mAdapter)
        if (backGroundColor != 0) {
            findViewById<StateView>(R.id.common_msv_refresh)
                    .setBackgroundColor(resources.getColor(backGroundColor))
        }

        // Items the adapter returns as null are skipped, so onAdpItemClick gets only non-null
        // values.
        mAdapter.setOnItemClickListener { adapter, view, i ->
            (adapter.getItem(i) as? T)?.let {
                onAdpItemClick(it)
            }
        }
        //load error
        findViewById<StateView>(R.id.common_msv_refresh).setRetryOnClick(this@RefreshMultFragment)

        //刷新加载
        findViewById<SmartRefreshLayout>(R.id.common_mrl_refresh).setOnRefreshLoadMoreListener(refreshListener)

        if (defaultLoading) {
            presenter.refresh()
        }
    }

    /**
     * Passes the same flag to both the refresh layout and the state view.
     */
    fun isRecommend(isRecommend: Boolean = false) {
        findViewById<SmartRefreshLayout>(R.id.common_mrl_refresh).setIsRecommend(isRecommend)
        findViewById<StateView>(R.id.common_msv_refresh).setIsRecommend(isRecommend)
    }

    private val refreshListener = object : OnRefreshLoadMoreListener {
        override fun onRefresh(refreshLayout: RefreshLayout) {
            if (isDealingRefreshByChild) {
                onRefreshByChild()
            } else {
                refreshView()
            }
        }

        // isRefresh is cleared even when no page follows, so a later result appends until a
        // refresh sets it again. With no more pages the spinners stop and load-more is disabled.
        override fun onLoadMore(refreshLayout: RefreshLayout) {
            isRefresh = false
            if (isHasMore) {
                presenter.nextPage()
            } else {
                findViewById<SmartRefreshLayout>(R.id.common_mrl_refresh).finishRefresh()
                findViewById<SmartRefreshLayout>(R.id.common_mrl_refresh).finishLoadMore()
                //加载结束
                findViewById<SmartRefreshLayout>(R.id.common_mrl_refresh).setEnableLoadMore(false)
            }
        }
    }


    /**
     * 加载失败
     */
    override fun onResponseError(state: Int, msg: String) {
        // Both spinners are stopped because the failed request may have come from either a refresh
        // or a load-more.
        findViewById<SmartRefreshLayout>(R.id.common_mrl_refresh).finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.common_mrl_refresh).finishLoadMore()
        //加载失败
        findViewById<StateView>(R.id.common_msv_refresh).setErrorState(state, msg)
    }

    /**
     * 展示内容
     */
    override fun onResponseComplete(t: List<T>, more: Boolean) {
        // Example: page 1 returns 10 items with more=true, so setNewData shows 10 and load-more
        // stays on. Page 2 returns 5 with more=false, so addData gives 15, load-more is disabled
        // and, with isHasFooter, the footer is added. An empty refresh clears the list first, so
        // empty() shows the empty screen. An empty load-more keeps the rows and only stops
        // spinners.
        loadingOver()
        content()
        if (ListUtils.isEmpty(t)) {
            if (isRefresh && !isDealingRefreshByChild) {
                cleanAllView()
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
                mAdapter.addData(t!!)
            }
        }
        isHasMore = more
        //更新加载状态
        findViewById<SmartRefreshLayout>(R.id.common_mrl_refresh).setEnableLoadMore(isHasMore)
        // The footer is added only when rows exist, so it never sits under an empty screen.
        if (!isHasMore && isHasFooter) {
            if (ListUtils.isNotEmpty(mAdapter.data)) {
                addFootView(mMsgFoot)
            }
        }
    }


    /**
     *   刷新状态取消
     */
    fun loadingOver() {
        findViewById<SmartRefreshLayout>(R.id.common_mrl_refresh).finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.common_mrl_refresh).finishLoadMore()
    }

    /**
     * 展示内容
     */
    protected fun content() {
        findViewById<StateView>(R.id.common_msv_refresh).content()
    }

    /**
     * Unpacks a flow entity into its items and more flag.
     */
    override fun onResponseComplete(flow: FlowDataEntity<T>) {
        onResponseComplete(flow.items, flow.more)
    }

    /**
     * Defaults for the empty screen; subclasses may replace them before a response arrives.
     */
    protected var emptyRouce: Int = R.mipmap.empty_collection
    protected var emptyMsg = "快去逛逛"
    protected var emptyTitle = "暂无数据"

    fun empty() {
        findViewById<SmartRefreshLayout>(R.id.common_mrl_refresh).finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.common_mrl_refresh).finishLoadMore()
        // The empty screen is shown only when the adapter holds nothing, so earlier pages stay
        // visible.
        if (ListUtils.isEmpty(mAdapter.data)) {
            findViewById<StateView>(R.id.common_msv_refresh).empty(emptyTitle, emptyRouce, emptyMsg)
        }
    }

    /**
     * 刷新
     */
    fun refreshView() {
        // Load-more is re-enabled because a last page or onLoadMore may have turned it off.
        findViewById<SmartRefreshLayout>(R.id.common_mrl_refresh).setEnableLoadMore(true)
        if (isHasFooter && isAddFoot) {
            isAddFoot = false
            removeFootView()
        }
        isRefresh = true
        presenter.refresh()
    }

    /**
     * Same as refreshView, but shows the loading screen first.
     */
    fun refreshWithloading() {
        findViewById<StateView>(R.id.common_msv_refresh).loading()
        findViewById<SmartRefreshLayout>(R.id.common_mrl_refresh).setEnableLoadMore(true)
        if (isHasFooter && isAddFoot) {
            isAddFoot = false
            removeFootView()
        }
        isRefresh = true
        presenter.refresh()
    }


    /**
     *  retry on load error
     */
    override fun onRetryClick() {
        findViewById<StateView>(R.id.common_msv_refresh).loading()
        // Goes through the refresh listener so that a subclass handling refresh still receives the
        // retry.
        refreshListener.onRefresh(findViewById(R.id.common_mrl_refresh) as SmartRefreshLayout)
    }

    /**
     * 空态不居中，设置上边距
     */
    protected fun setNotCentra(marginTop: Int) {
        // Turns off centering of the empty screen and offsets it by marginTop instead.
        findViewById<StateView>(R.id.common_msv_refresh).setMsvEmptyCentra(false)
        findViewById<StateView>(R.id.common_msv_refresh).setMarginTop(marginTop)
    }

    /**
     * 设置背景
     */
    @SuppressLint("ResourceType")
    protected fun setRecycleBg(id: Int) {
        findViewById<RecyclerView>(R.id.common_recycle_refresh).setBackgroundResource(id)
    }

    /**
     * Inflates a new footer on each call; tapping its text forwards to the listener set through
     * setOnListener, if any.
     */
    private fun addFootView(msg: String) {
        val inflater = LayoutInflater.from(context)
        footView = inflater.inflate(R.layout.foot_coupon_view, null)
        footTxtView = footView!!.findViewById<TextView>(R.id.view_foot_txt)
        footTxtView.setText(msg)
        footTxtView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                listener?.onClick(footTxtView)
            }
        })
        isAddFoot = true
        mAdapter.addFooterView(footView)
    }

    protected fun removeFootView() {
        // Does nothing until a footer has been inflated, or when footers are disabled.
        if (isHasFooter && footView != null) {
            mAdapter.removeFooterView(footView!!)
        }
    }

    /**
     * Replaces the adapter data with a new empty list rather than clearing the current one.
     */
    fun cleanAllView() {
        mAdapter.setNewData(ArrayList<T>())
    }

    /**
     * 滚动到指定位置
     *
     */
    protected fun setScrollToPosition(position: Int) {
        findViewById<RecyclerView>(R.id.common_recycle_refresh).scrollToPosition(position)
    }

    /**
     * 获取recyclerView实例
     *
     */
    fun getRecyView(): RecyclerView = findViewById(R.id.common_recycle_refresh)
}
