/*
 * Shows a paged list in a RecyclerView, wrapped in a SmartRefreshLayout for pull-to-refresh and
 * load-more and in a StateView for loading, empty and error states. aftertView first calls
 * initRefreshState so subclasses can set flags, then builds the adapter, wires the listeners and
 * asks the presenter for the first page. Refresh, retry and refreshWithloading set isRefresh and
 * call presenter.refresh, while load-more clears it and calls nextPage. The presenter answers
 * through onResponseComplete or onResponseError, which stop both spinners and then replace or
 * append the rows. Every lookup uses view!!, so these methods need the fragment's view to exist.
 */
package com.telvolia.youcaoping.ui.base

import android.annotation.SuppressLint
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.dravolia.R
import com.dravolia.adapter.QuickAdapter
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
 * 基础recycleview + 分页列表加载Fragment
 */

//initRefreshState在初始化RecyclerView之前执行
abstract class RefreshFragment<V : ResultFlowsView<T>, T> :
    BaseViewStateFragment<V, RefreshPresenter<V, T>>(),
    ResultFlowsView<T>, StateView.OnRetryClick {

    override fun initView(view: View) {
    }

    protected var mMsgFoot = ""
    /**
     * On load-more, isRefresh is cleared first so the next response appends instead of replacing.
     * When the last response said there are no more pages, no request is sent: both spinners are
     * stopped and load-more is switched off.
     */
    private val refreshListener = object : OnRefreshLoadMoreListener {
        override fun onLoadMore(refreshLayout: RefreshLayout) {
            isRefresh = false
            if (isHasMore) {
                presenter.nextPage()
            } else {
                view!!.findViewById<SmartRefreshLayout>(R.id.common_mrl_refresh).finishRefresh()
                view!!.findViewById<SmartRefreshLayout>(R.id.common_mrl_refresh).finishLoadMore()
                view!!.findViewById<SmartRefreshLayout>(R.id.common_mrl_refresh).setEnableLoadMore(false)
            }
        }

        override fun onRefresh(refreshLayout: RefreshLayout) {
            refreshView()
        }
    }
    protected lateinit var mAdapter: QuickAdapter<T, QuickViewHolder>
    /**
     * Set from the more flag of each successful response; it starts true so the first load-more is
     * allowed to request.
     */
    private var isHasMore = true

    /**
     * Picks setNewData or addData in onResponseComplete and forces the empty state in empty(); it
     * is true for the first load and for every refresh.
     */
    protected var isRefresh = true
    protected var emptyMsg = "快去逛逛"
    protected var emptyTitle = "暂无数据"
    protected var emptyRouce = R.mipmap.empty_collection

    private var listener: View.OnClickListener? = null
    /**
     * If a subclass sets this in initRefreshState, getAdapter supplies the adapter; otherwise an
     * anonymous QuickAdapter is built from initAdpItemLayout and initAdpItemView.
     */
    protected var isHasAdapter = false
    private var footView: View? = null
    /**
     * Records whether the footer is attached, so a refresh removes it just once.
     */
    protected var isAddFoot: Boolean = false
    protected lateinit var footTxtView: TextView
    /**
     * Gates the footer feature: when false, no footer is added or removed.
     */
    protected var isHasFooter: Boolean = false
    protected var spaceDes: RecyclerView.ItemDecoration? = null
    protected var isEmptyData: Boolean = false
    /**
     * Color resource id; zero leaves the StateView background unchanged.
     */
    protected var backGroundColor: Int = 0

    /**
     * 初始化适配器Item的布局
     */
    abstract fun initAdpItemLayout(): Int

    abstract fun getAdapter(): QuickAdapter<T, QuickViewHolder>

    /**
     * 点击item的时候的跳转动作
     */
    abstract fun onAdpItemClick(info: T)

    /**
     * 初始化适配器Item的视图
     */
    abstract fun initAdpItemView(helper: QuickViewHolder, item: T?)

    /** 初始化RecycleView状态 */
    abstract fun initRefreshState()

    override fun aftertView() {
        // Runs before the adapter is created, so flags it sets, such as isHasAdapter, spaceDes or
        // backGroundColor, take effect below.
        initRefreshState()
        if (isHasAdapter) {
            mAdapter = getAdapter()
            mAdapter.setRecyclerView(view!!.findViewById<RecyclerView>(R.id.common_recycle_refresh)).initContext(context)
            // An item decoration is passed to the vertical list only when spaceDes was set.
            if (spaceDes == null) mAdapter.list(LinearLayoutManager.VERTICAL) else mAdapter.list(LinearLayoutManager.VERTICAL, spaceDes)
        } else {
            mAdapter = object : QuickAdapter<T, QuickViewHolder>(
                initAdpItemLayout(),
                ArrayList()
            ) {
                override fun convert(helper: QuickViewHolder, item: T?) {
                    initAdpItemView(helper, item)
                }
            }
            mAdapter.setRecyclerView(view!!.findViewById<RecyclerView>(R.id.common_recycle_refresh)).initContext(context)
            if (spaceDes == null) mAdapter.list(LinearLayoutManager.VERTICAL) else mAdapter.list(LinearLayoutManager.VERTICAL, spaceDes)
        }
        view!!.findViewById<RecyclerView>(R.id.common_recycle_refresh).adapter = mAdapter
        if (backGroundColor != 0)
            view!!.findViewById<StateView>(R.id.common_msv_refresh).setBackgroundColor(resources.getColor(backGroundColor))
        // Because T is erased, the safe cast only filters out null items, and a null item skips
        // onAdpItemClick.
        mAdapter.setOnItemClickListener { adapter, _, position ->
            val info = adapter.getItem(position) as? T
            if (info != null) onAdpItemClick(info)
        }
        view!!.findViewById<StateView>(R.id.common_msv_refresh).setRetryOnClick(this)
        view!!.findViewById<SmartRefreshLayout>(R.id.common_mrl_refresh).setOnRefreshLoadMoreListener(refreshListener)
        // Requests the first page; the result comes back through onResponseComplete or
        // onResponseError.
        presenter.refresh()
    }

    /**
     * 设置是否为推荐页
     * @param recommend 是否是推荐页
     */
    fun isRecommend(recommend: Boolean = false) {
        view!!.findViewById<SmartRefreshLayout>(R.id.common_mrl_refresh).setIsRecommend(recommend)
    }

    override fun onResponseComplete(t: List<T>, more: Boolean) {
        view!!.findViewById<SmartRefreshLayout>(R.id.common_mrl_refresh).finishRefresh()
        view!!.findViewById<SmartRefreshLayout>(R.id.common_mrl_refresh).finishLoadMore()
        content()
        // With 20 rows shown, a load-more page of [] with more=false reaches empty(), which keeps
        // the rows because isRefresh is false; load-more is then disabled below.
        if (ListUtils.isEmpty(t)) {
            empty()
        } else {
            isEmptyData = false
            if (isRefresh) {
                mAdapter.setNewData(t)
            } else {
                mAdapter.addData(t)
            }
        }
        isHasMore = more
        view!!.findViewById<SmartRefreshLayout>(R.id.common_mrl_refresh).setEnableLoadMore(isHasMore)
        // The footer message is added only on the last page, only with footers enabled, and only
        // when the list has rows.
        if (!isHasMore && isHasFooter) {
            if (ListUtils.isNotEmpty(mAdapter.data))
                addFootView(mMsgFoot)
        }
    }

    protected fun content() {
        view!!.findViewById<StateView>(R.id.common_msv_refresh).content()
    }

    /**
     * Unwraps the paged entity into its items and its more flag.
     */
    override fun onResponseComplete(flow: FlowDataEntity<T>) {
        onResponseComplete(flow.items, flow.more)
    }

    override fun onResponseError(state: Int, msg: String) {
        view!!.findViewById<SmartRefreshLayout>(R.id.common_mrl_refresh).finishRefresh()
        view!!.findViewById<SmartRefreshLayout>(R.id.common_mrl_refresh).finishLoadMore()
        view!!.findViewById<StateView>(R.id.common_msv_refresh).setErrorState(state, msg)
    }

    protected fun empty() {
        view!!.findViewById<SmartRefreshLayout>(R.id.common_mrl_refresh).finishRefresh()
        view!!.findViewById<SmartRefreshLayout>(R.id.common_mrl_refresh).finishLoadMore()
        // On a refresh, an empty page shows the empty state even if the adapter still holds rows
        // from before.
        if (ListUtils.isEmpty(mAdapter.data) || isRefresh) {
            isEmptyData = true
            view!!.findViewById<StateView>(R.id.common_msv_refresh).empty(emptyTitle, emptyRouce, emptyMsg)
        } else {
            isEmptyData = false
        }
    }

    protected fun refreshView() {
        // Load-more is turned back on because an earlier last page may have disabled it, and any
        // footer is removed so a new last page can add it again.
        view!!.findViewById<SmartRefreshLayout>(R.id.common_mrl_refresh).setEnableLoadMore(true)
        if (isHasFooter)
            if (isAddFoot) {
                isAddFoot = false
                removeFootView()
            }
        isRefresh = true
        presenter.refresh()
    }

    /**
     * Shows the loading state, then runs the same path as pull-to-refresh.
     */
    override fun onRetryClick() {
        view!!.findViewById<StateView>(R.id.common_msv_refresh).setViewState(StateView.STATE_LOADING)
        refreshListener.onRefresh(view!!.findViewById<SmartRefreshLayout>(R.id.common_mrl_refresh))
    }

    protected fun setNotCentra(marginTop: Int) {
        view!!.findViewById<StateView>(R.id.common_msv_refresh).setMsvEmptyCentra(false)
        view!!.findViewById<StateView>(R.id.common_msv_refresh).setMarginTop(marginTop)
    }

    @SuppressLint("ResourceType")
    protected fun setRecycleBg(bgRes: Int) {
        view!!.findViewById<RecyclerView>(R.id.common_recycle_refresh).setBackgroundResource(bgRes)
    }

    private fun addFootView(msg: String) {
        // A new footer is inflated on every call, and clicks on its text go to the listener from
        // setOnListener, if one was set.
        footView = LayoutInflater.from(context).inflate(R.layout.foot_coupon_view, null)
        footTxtView = footView?.findViewById<TextView>(R.id.view_foot_txt)!!
        footTxtView.text = msg
        footTxtView.setOnClickListener { listener?.onClick(footTxtView) }
        isAddFoot = true
        mAdapter.addFooterView(footView)
    }

    protected fun removeFootView() {
        if (isHasFooter)
            // Removes only the footer view most recently added.
            footView?.let { mAdapter.removeFooterView(it) }
    }

    fun cleanAllView() {
        // Clears the rows but leaves isHasMore, isRefresh and the footer flags as they are.
        mAdapter.setNewData(ArrayList())
    }


    protected fun setOnListener(listener: View.OnClickListener) {
        this.listener = listener
    }

    protected fun setScrollToPosition(position: Int) {
        view!!.findViewById<RecyclerView>(R.id.common_recycle_refresh).scrollToPosition(position)
    }

    /**
     * Works like refreshView, but shows the StateView loading state first.
     */
    fun refreshWithloading() {
        view!!.findViewById<StateView>(R.id.common_msv_refresh).loading()
        view!!.findViewById<SmartRefreshLayout>(R.id.common_mrl_refresh).setEnableLoadMore(true)
        if (isHasFooter)
            if (isAddFoot) {
                isAddFoot = false
                removeFootView()
            }
        isRefresh = true
        presenter.refresh()
    }


}
