/*
 * Home recommend tab that places a header view above the recommend list and fills it with discount
 * entries, an asset total and task tips. initData starts a worker HandlerThread whose handler
 * passes a formatted asset total back to the main handler. aftertView builds the header and
 * requests the task list and discount info. Child pull-to-refresh is limited to once every 10
 * seconds, measured from the last non-empty refresh. onResume and onStop toggle isRecommend, and
 * onStop also switches the global refresh header colours from transparent back to white.
 */
package com.telvolia.youcaoping.ui.view.home.lable

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.Toast

import com.dravolia.utils.ListUtils
import com.dravolia.utils.StringUtils
import com.dravolia.widget.EBTimeIsOver
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.mode.data.eb.EBCloseNewCustomerDialog
import com.telvolia.youcaoping.mode.data.eb.EBToAssetDetailUI
import com.telvolia.youcaoping.mode.data.eb.EBUpdateSetMsg
import com.telvolia.youcaoping.mode.data.home.AssetsVoSX
import com.telvolia.youcaoping.mode.data.home.DiscountsInfo
import com.telvolia.youcaoping.mode.data.home.main.HomePageDiscountBean
import com.telvolia.youcaoping.mode.data.home.main.RecommendItemInfo
import com.telvolia.youcaoping.mode.data.setting.asset.TaskListInfo
import com.telvolia.youcaoping.ui.adapter.DiscountListAdapter
import com.telvolia.youcaoping.ui.view.home.detail.BaseDetailActivity
import com.telvolia.youcaoping.ui.view.home.detail.DetailArticleActivity
import com.telvolia.youcaoping.ui.view.home.detail.DetailImagesActivity
import com.telvolia.youcaoping.ui.view.home.detail.DetailVideoActivity
import com.telvolia.youcaoping.ui.view.home.lable.recommend.RecommendItemFragment
import com.telvolia.youcaoping.utils.AlertDisplayUtil
import com.telvolia.youcaoping.weight.edit.utils.FastClickUtil
import com.telvolia.youcaoping.weight.header.HomeHeaderView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class RecommendFragment : RecommendItemFragment(), DiscountListAdapter.MyItemClickListener {

    /**
     * Holds the isOver flag from the most recent EBTimeIsOver event.
     */
    private var timeIsOver: Boolean = false

    /**
     * Time in milliseconds of the last non-empty refresh. A value of 0 means no refresh has
     * happened yet, which skips the "new items" tip on the first load and lets isCanRefresh pass.
     */
    private var intervalTime: Long = 0
    /**
     * While false, the next asset result takes the delayed worker-thread path. After that result
     * it is true, so later results update the header at once. onTaskGetInCome resets it to false.
     */
    private var isScrolled: Boolean = false
    private lateinit var mHandlerThread: HandlerThread
    private lateinit var workHandler: Handler
    private val mOneSecond: Int = 1000
    private val minRefreshInterval: Int = 10000
    private lateinit var mHeader: HomeHeaderView
    /**
     * Toast shown by tipTxt, kept so it can be cancelled one second later.
     */
    private var toast: Toast? = null


    override
    fun initData() {
        super.initData()
        // 实现任务处理
        if (::mHandlerThread.isInitialized) mHandlerThread.quit()
        mHandlerThread = HandlerThread("handlerThread")
        mHandlerThread.start()
        val workLooper: Looper = mHandlerThread.looper
        // The message obj must be the formatted total String. The header is changed through
        // mHandler, which is read when the message runs rather than when this handler is created.
        workHandler = object : Handler(workLooper) {
            override fun handleMessage(msg: Message) {
                val total = msg.obj as String
                mHandler.post {
                    mHeader.assetTxt(total)
                }
            }
        }

        //统一设置刷新背景色
        SmartRefreshLayout.setDefaultRefreshHeaderCreator({ context, layout ->
            layout.setPrimaryColorsId(
                R.color.transparent,
                R.color.transparent
            ) //全局设置主题颜色
            ClassicsHeader(context)
        })
        // Binds mHandler to the looper of the thread that calls initData. delayTip, tipTxt and
        // workHandler all post through it.
        mHandler = Handler()
        // 设置viewpager的子层下拉刷新
        isDealingRefreshByChild = true

    }

    /**
     * mHeader must exist before getHeaderData runs, because the presenter callbacks write into it.
     */
    override fun aftertView() {
        super.aftertView()
        mHeader = HomeHeaderView(context!!)
        mHeader.setGoneClick(object : HomeHeaderView.GoneClicker{
            override fun onGoneClicker() {
                adapterLable.isShowShadow(false)
            }
        })
        mHeader.setItemClickListener(this);
        // Once the header is added, headerLayoutCount is at least 1, so list data starts after the
        // header rows.
        adapterLable.addHeaderView(mHeader)
        getHeaderData()
    }

    override fun onResume() {
        super.onResume()
        // Asset data is fetched again on every resume, so onAssetSuccess can run many times.
        presenterLable.getAssetsVo()
        isRecommend(true)
    }

    /**
     * New items go before existing data, followed by one "refresh" marker row. For example, 5
     * items of which 1 is an "activity" insert 6 rows, and the tip reports 4 new items. No tip is
     * shown on the first refresh.
     */
    override fun onRefreshWithResult(t: List<RecommendItemInfo>) {
        if (ListUtils.isNotEmpty(t)){
            var refreshBean:ArrayList<RecommendItemInfo> = ArrayList();
            refreshBean.addAll(t)
            refreshBean.add(RecommendItemInfo("refresh", "content", 0))
            if (ListUtils.isNotEmpty( adapterLable.data)){
                adapterLable.addData(0, refreshBean)
            }else{
                adapterLable.addData(refreshBean)
            }
            // headerLayoutCount is the adapter position of the first data row.
            adapterLable.notifyItemChanged(adapterLable.headerLayoutCount)
            val filter = t.filter { it.home_type != "activity" }
            if (intervalTime != 0L) {
                delayTip(getString(R.string.tip_new_add) + " " + filter.size + " " + getString(R.string.tip_today_recommend))
            }
            intervalTime = System.currentTimeMillis()
        }else{
            var string = resources.getString(R.string.tip_recommend_empty)
            delayTip(string)
        }
    }

    override fun onRefreshByChild() {
        super.onRefreshByChild()
        // refreshView only runs if the 10-second throttle in isCanRefresh allows it.
        if (isCanRefresh()) refreshView()
    }

    override fun onItemClick(view: View?, postion: Int) {
        // The clicked position indexes the header's discount list.
        if (mHeader.getDiscountList().size > 0) {
            var discountBean: HomePageDiscountBean = mHeader.getDiscountList()[postion] as HomePageDiscountBean
            activity?.let { it ->
                val context: Context = it
                val contentType: String = discountBean.content_type
                val contentId: String = discountBean.content_id
                // A fast repeat click is dropped and opens nothing.
                if (!FastClickUtil.isFastClick()) {
                    val intent = Intent()
                    val bundle = Bundle()
                    bundle.putString(BaseDetailActivity.keyContentId, contentId)
                    bundle.putBoolean(BaseDetailActivity.keyShowComment, false)
                    bundle.putString(BaseDetailActivity.keyCommentID, "")
                    // 按内容类型跳转到对应的详情页
                    when (contentType) {
                        "MULTI_IMG" -> {
                            // MULTI_IMG opens the image detail at the first image. VDO opens the
                            // video detail and IMG opens the article detail.
                            bundle.putInt(BaseDetailActivity.keyIndex, 0)
                            intent.setClass(context, DetailImagesActivity::class.java)
                        }
                        "VDO" -> intent.setClass(context, DetailVideoActivity::class.java)
                        "IMG" -> intent.setClass(context, DetailArticleActivity::class.java)
                    }
                    intent.putExtras(bundle)
                    context.startActivity(intent)
                }
            }
        }
    }

    @Subscribe
    fun onTimeIsOverData(editer: EBTimeIsOver) {
        // When the time is over, the discount header and the customer area are hidden, the same as
        // when no discounts are available.
        timeIsOver = editer.isOver
        if (editer.isOver) {
            mHeader.removeHeader()
            mHeader.goneCustomer()
        }
    }

    // 进入资产详情后隐藏资产提示
    @Subscribe
    fun onTimeIsOverData(editer: EBToAssetDetailUI) {
            // Hides the asset tip and its shadow, and marks that there is a task to do.
            mHeader.goneAssetTips()
            mHeader.isHaveTaskTodo(true)
            adapterLable.isShowShadow(false)


    }

    // 新客列表接收结束后
    @Subscribe
    fun onEBCloseNewCustomerDialog(closeDialog: EBCloseNewCustomerDialog) {
        // 新客列表接收结束后 请求任务收益
        presenterLable.taskGetInCome()
    }

    /**
     * Only a successful income request changes anything. It resets isScrolled so the refreshed
     * asset total takes the delayed path again, shows the tip with its shadow, fetches assets
     * again and tells listeners through EBUpdateSetMsg.
     */
    override fun onTaskGetInCome(isSuccess: Boolean) {
        if (isSuccess) {
            isScrolled = false
            mHeader.showAssetTips()
            adapterLable.isShowShadow(true)
            // 重新获取资产，刷新首页提示框收益值
            reGetAssetInfo()
            EventBus.getDefault().post(EBUpdateSetMsg())
        }
    }

    private fun getHeaderData() {
        // Both results come back through onTaskListInfo and onDiscountSuccess or onDiscountFail.
        presenterLable.getTaskList()
        presenterLable.getDiscountInfo()
    }

    override fun onDiscountSuccess(t: DiscountsInfo) {
        // An empty discount_series is handled the same way as a failed request.
        if (ListUtils.isNotEmpty(t.discount_series)) {
            mHeader.bindData(context!!, t)
        } else {
            mHeader.removeHeader()
            mHeader.goneCustomer()
        }
    }

    override fun onDiscountFail(code: Int, msg: String) {
        mHeader.removeHeader()
        mHeader.goneCustomer()
    }

    private fun delayTip(tip: String) {
        // The tip appears after 1 second. tipTxt cancels it 1 second later, so it shows for about
        // one second.
        mHandler.postDelayed(object : Runnable {
            override fun run() {
                tipTxt(tip)
                mHandler.removeCallbacks(this)
            }
        }, mOneSecond.toLong())
    }

    private fun tipTxt(tip: String) {
        // Returns without showing a tip if the fragment is no longer attached to a context.
        val ctx = context ?: return
        this@RecommendFragment.toast = AlertDisplayUtil.toastInTop(ctx, tip)
        mHandler.postDelayed(object : Runnable {
            override fun run() {
                this@RecommendFragment.toast?.cancel()
                mHandler.removeCallbacks(this)
            }
        }, mOneSecond.toLong())
    }

    private fun isCanRefresh(): Boolean {
        // For example, if the last refresh was at 100000 ms and now is 105000 ms, 5000 is less
        // than 10000, so the "too soon" tip shows, loading ends and the method returns false.
        if (System.currentTimeMillis() - intervalTime < minRefreshInterval) {
            var string = resources.getString(R.string.tip_recommend_sllow)
            delayTip(string)
            loadingOver()
            return false
        } else {
            return true
        }
    }

    override fun onStop() {
        super.onStop()
        // Restores the white refresh header for other screens, undoing the transparent one set in
        // initData.
        isRecommend(false)
        //统一设置刷新背景色
        SmartRefreshLayout.setDefaultRefreshHeaderCreator({ context, layout ->
            layout.setPrimaryColorsId(
                R.color.color_ffffff,
                R.color.color_ffffff
            ) //全局设置主题颜色
            ClassicsHeader(context)
        })
    }

    override fun onAssetSuccess(t: AssetsVoSX) {
        // The first result after a reset is sent to the worker thread with a 1-second delay and
        // shown with assetTxt(total). Later results call assetTxt(total, true) at once.
        val total = StringUtils.assetsFormatStr(t.total_assets)
        if (isScrolled) {
            mHeader.assetTxt(total, true)
        } else {
            val message = Message.obtain()
            message.what = 1
            message.obj = total
            isScrolled = true
            workHandler.sendMessageDelayed(message, mOneSecond.toLong())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the worker looper. Messages that are still pending are not delivered.
        if (::mHandlerThread.isInitialized) mHandlerThread.quit()
    }

    override fun onAssetFail() {
        // On failure the header shows "0" as the asset total.
        mHeader.assetTxt("0")
    }


    fun reGetAssetInfo() {
        presenterLable.getAssetsVo()
    }

    override fun onTaskListInfo(info: TaskListInfo?) {
        // A null task list leaves the header's task marker unchanged.
        info?.let { mHeader.isHaveTaskTodo(it.isTipsTodoTask()) }
    }

}
