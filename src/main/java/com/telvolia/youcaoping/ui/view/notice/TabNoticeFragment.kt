/*
 * Shows a web-based notice page inside a tab of MainActivity by loading pageURL into a ZYWebView
 * that exposes bridgeInterface to the page's JavaScript. Calls from the page open native screens
 * such as the web center, cart, order, assets, customer service, waybill, comment and refund
 * screens. For openWorkDetail, the bridge only asks the presenter for content info. Separately, an
 * observer on ProductDetailViewModel's productContentData sends successful results to
 * toDetailActivity, which picks the screen by content type. The unread count is fetched and the
 * page's onRefresh handler is called on resume and when the tab becomes visible, and the web view
 * is torn down in onDestroy.
 */
package com.telvolia.youcaoping.ui.view.notice

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.dravolia.base.ZYContants
import com.dravolia.common.BaseViewStateFragment
import com.dravolia.config.AppConstant
import com.dravolia.entity.goods.GoodsContentVo
import com.dravolia.network.ApiURL
import com.dravolia.router.RouterBus
import com.dravolia.utils.StatusBarUtils
import com.dravolia.webview.BridgeInterface
import com.dravolia.widget.ZYWebView
import com.cy.dialog.BaseDialog
import com.sobot.chat.SobotApi
import com.sobot.chat.api.model.Information
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.mode.vm.mode.home.ProductDetailViewModel
import com.telvolia.youcaoping.ui.bridge.notice.TabNoticeView
import com.telvolia.youcaoping.ui.presenter.notice.TabNoticePresenter
import com.telvolia.youcaoping.ui.view.MainActivity
import com.telvolia.youcaoping.ui.view.home.detail.BaseDetailActivity
import com.telvolia.youcaoping.ui.view.home.detail.DetailArticleActivity
import com.telvolia.youcaoping.ui.view.home.detail.DetailImagesActivity
import com.telvolia.youcaoping.ui.view.home.detail.DetailVideoActivity
import com.telvolia.youcaoping.ui.view.setting.asset.AssetDetailActivity
import com.telvolia.youcaoping.ui.view.setting.msg.WebCenterActivity
import com.telvolia.youcaoping.ui.view.shop.ShopCarActivity
import com.telvolia.youcaoping.ui.view.shop.aftersale.AfterSaleDetailActivity
import com.telvolia.youcaoping.ui.view.shop.comment.MyCommentActivity
import com.telvolia.youcaoping.weight.edit.utils.FastClickUtil

/**
 * Acts as its own TabNoticeView, so the presenter created in createPresenter reports back to this
 * fragment.
 */
class TabNoticeFragment : BaseViewStateFragment<TabNoticeView, TabNoticePresenter>(), TabNoticeView {


    /**
     * Casts the host on first use, so the fragment must be attached to a MainActivity by then; a
     * null or different host makes the cast throw.
     */
    private val mainActivity by lazy {
        activity as MainActivity
    }

    private lateinit var mProductDetailViewModel: ProductDetailViewModel

    /**
     * The base URL from ApiURL with "message" appended; it is loaded once, in initView.
     */
    private var pageURL = ApiURL.getURL()+"message"

    /**
     * Held only so onDestroy can release the web view; it is null before initView and after
     * onDestroy.
     */
    private var noticeWebView: ZYWebView? = null

     /**
      * requireView throws if a callback arrives when the fragment has no view.
      */
     private val webChromeClients = object : WebChromeClient() {
        override fun onReceivedTitle(view: WebView, title: String) {
            super.onReceivedTitle(view, title)
            // Only use the page title when no title has been set yet
            val noticeTitle = requireView().findViewById<TextView>(R.id.notice_title)
            // A title already set through bridgeInterface.setTitle is never replaced by the page's
            // own title, whichever arrives first.
            if (noticeTitle != null && TextUtils.isEmpty(noticeTitle.text)) {
                noticeTitle.setText(title)
            }
        }

        override fun onProgressChanged(view: WebView, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            // Intermediate progress values leave the dialog as it is; only a fully loaded page
            // hides it.
            if (newProgress == 100) {
                baseDialog?.hide()
            }

        }
    }

    /**
     * Built in initData; until then it is null and every ?.hide() call does nothing.
     */
    private var baseDialog: BaseDialog? = null


    /**
     * Registered in initView with a null namespace; each override runs on a call made from the
     * page's JavaScript.
     */
    private val bridgeInterface = object : BridgeInterface() {

        override fun openURL(URL: String, title: String) {
            super.openURL(URL, title)
            val bundle = Bundle()
            bundle.putString(AppConstant.WEB_TITLE, title)
            bundle.putString(AppConstant.WEB_URL, URL)
            // Uses this fragment's startActivity(Class, Bundle) overload, which skips the launch
            // when context is null.
            startActivity(WebCenterActivity::class.java, bundle)
        }

        override fun close() {
            super.close()
        }

        override fun setTitle(title: String) {
            super.setTitle(title)
            requireView().findViewById<TextView>(R.id.notice_title)?.setText(title)
        }

        override fun openCart() {
            super.openCart()
            startActivity(Intent(context, ShopCarActivity::class.java))
        }

        override fun openOrderDetail(id: String, subId: String) {
            super.openOrderDetail(id, subId)
            // Passing the activity and request code 6 makes ARouter start the order screen for a
            // result that goes to the host activity.
            ARouter.getInstance().build("/order/OrderDetailActivity")
                .withString("single_order_id", subId)
                .withString("order_id", id)
                .navigation(activity, 6)
        }

        override fun openAssets() {
            super.openAssets()
            startActivity(Intent(context, AssetDetailActivity::class.java))
        }

        override fun openCustomerService() {
            super.openCustomerService()
            val information = Information()
            // The chat session is keyed with ZYContants.sign as its app key.
            information.appkey = ZYContants.sign
            SobotApi.startSobotChat(context, information)
        }

        override fun openWaybillDetail(id: String, subId: String) {
            super.openWaybillDetail(id, subId)
            val bundle = Bundle()
            bundle.putString("single_order_id", subId)
            bundle.putString("order_id", id)
            // Takes the logistics intent from RouterBus and gives it the same two order-id extras
            // as openOrderDetail.
            val routerIntent = RouterBus.getRouterIntent()
            val intentLogisticsDetailsActivity = routerIntent.getIntentLogisticsDetailsActivity()
            intentLogisticsDetailsActivity.putExtras(bundle)
            startActivityForRounter(intentLogisticsDetailsActivity)
        }

        override fun openWorkDetail(contentID: String, isShow: Boolean) {
            super.openWorkDetail(contentID, isShow)
            // Nothing opens here; only the presenter is asked to fetch the content.
            presenter.getContentInfo(contentID, isShow)
        }

        override fun openCommentDetail(contentID: String) {
            super.openCommentDetail(contentID)
            val bundle = Bundle()
            bundle.putString("commentId", contentID)
            startActi(bundle, MyCommentActivity::class.java)
        }

        // Unlike the other overrides, this one does not call super before opening the after-sale
        // screen.
        override fun openRefundDetails(refundId: String) {
            val bundle = Bundle()
            bundle.putString(AfterSaleDetailActivity.keyID, refundId)
            startActivity(AfterSaleDetailActivity::class.java, bundle)
        }
    }


    override fun noUnReadNum(clear: Boolean) {
        super.noUnReadNum(clear)
    }

    override fun toContentImageDetail(id: String) {
        super.toContentImageDetail(id)
    }


    override fun toContentVideoDetail(id: String) {
        super.toContentVideoDetail(id)
    }


    override fun getLayoutId(): Int {
        return R.layout.frag_tab_notice
    }

    override fun initData() {
        //监听 商品详情页的详情类型跳转
        mProductDetailViewModel = ViewModelProviders.of(this).get(ProductDetailViewModel::class.java)
        // If productContentData is null, no observer is registered. The observer is tied to this
        // fragment's lifecycle, so it stops once the fragment is destroyed.
        mProductDetailViewModel.productContentData?.observe(this, object : Observer<GoodsContentVo> {
            override fun onChanged(result: GoodsContentVo?) {
                // Only results whose status is true, received while an activity is attached, lead
                // to navigation.
                if (result != null && result.status) {
                    if (activity != null) {
                        val data = result.data
                        val content_type = data.content.content_type
                        val content_id = data.content.content_id
                        activity?.let {
                            toDetailActivity(it, content_type, content_id)
                        }
                    }
                }
            }
        })
        baseDialog = BaseDialog(context)
        baseDialog?.config(R.layout.loading_layout, Gravity.CENTER, BaseDialog.AnimInType.CENTER, true)
    }

    /**
     * 跳转到 社群详情页
     */
    private fun toDetailActivity(context: Context, content_type: String, content_id: String) {
        // Repeated taps that FastClickUtil flags as fast are dropped, so only one detail screen
        // opens per burst.
        if (!FastClickUtil.isFastClick()) {
            var toAction: Intent = Intent()
            var bundle = Bundle()
            bundle.putString(BaseDetailActivity.keyContentId, content_id)
            bundle.putBoolean(BaseDetailActivity.keyShowComment, false)
            bundle.putString(BaseDetailActivity.keyCommentID, "")
            // For example, "MULTI_IMG" opens DetailImagesActivity starting at index 0, and "VDO"
            // opens DetailVideoActivity with no index.
            when (content_type) {
                "IMG" ->
                    toAction.setClass(context, DetailArticleActivity::class.java)
                "VDO" ->
                    toAction.setClass(context, DetailVideoActivity::class.java)
                "MULTI_IMG" -> {
                    toAction.setClass(context, DetailImagesActivity::class.java)
                    bundle.putInt(BaseDetailActivity.keyIndex, 0)
                }


            }
            toAction.putExtras(bundle)
            context.startActivity(toAction)
        }
    }

    override fun initView(view: View) {
        // Pads the header layout so it sits below the status bar.
        StatusBarUtils.setPaddingSmart(mainActivity, view.findViewById<RelativeLayout>(R.id.notice_relative))
        var webView = view.findViewById<ZYWebView>(R.id.notice_webview)
        noticeWebView = webView
        // The bridge and chrome client are attached before loadUrl, so the first page load can
        // already reach them.
        webView.addJavascriptObject(bridgeInterface, null)
        webView.setWebChromeClient(webChromeClients)
        webView.loadUrl(pageURL)
    }


    override fun onStop() {
        super.onStop()
        // Hides the loading dialog even if the page never reached full progress.
        baseDialog?.hide()
    }

    override fun aftertView() {
        // Fetches the unread count once the view is set up.
        presenter.unReadNum()
    }

    override fun createPresenter(): TabNoticePresenter {
        // The presenter is bound to the host MainActivity, not to this fragment.
        return TabNoticePresenter(mainActivity)
    }

    /**
     * 页面跳转
     */
    fun startActivity(cls: Class<*>, bundle: Bundle?) {
        val intent = Intent()
        intent.setClass(context, cls)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        if (context != null) {
            context!!.startActivity(intent)
        }
    }

    /**
     * Forwards to Fragment.startActivity(Intent), which needs the fragment to be attached.
     */
    fun startActivityForRounter(intent: Intent) {
        startActivity(intent)
    }


    override fun onDestroy() {
        super.onDestroy()
        // The field is cleared before teardown so later calls never see the web view. destroy is
        // called last, after the cache is cleared, the view is paused and its children are
        // removed.
        var webView = noticeWebView
        noticeWebView = null
        if (null != webView) {
            // 防止内存泄露
            webView.cleanWebCache()
            webView.onPause()
            webView.removeAllViews()
            webView.destroyDrawingCache()
            webView.destroy()
        }
    }

    override fun onVisible() {
        super.onVisible()
        presenter.unReadNum()
        // Calls the page's onRefresh handler with the arguments 1 and 6; onResume does the same,
        // so both can fire when the tab is shown.
        requireView().findViewById<ZYWebView>(R.id.notice_webview)?.callHandler("onRefresh", arrayOf<Any>(1, 6))
    }


    override fun onResume() {
        super.onResume()
        presenter.unReadNum()
        requireView().findViewById<ZYWebView>(R.id.notice_webview)?.callHandler("onRefresh", arrayOf<Any>(1, 6))
    }

}
