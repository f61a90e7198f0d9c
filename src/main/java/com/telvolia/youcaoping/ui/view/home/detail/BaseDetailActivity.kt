/*
 * Hosts the shared part of a content detail screen; subclasses supply the body layout and
 * author/content rendering. Startup runs in two phases: initData reads the intent extras, builds
 * the stats session and view models, and starts a background looper; afterViewInit inflates the
 * child layout, wires the panels and requests the content. The view models and presenter report
 * results back through observers and the ContentDetailView callbacks. Those results drive the buy
 * flow (series selector, SKU panel, protection panel), collection toggling, sharing, comments and
 * the paged recommendation list. Stay time and view start/end are reported to the stats manager
 * across resume, stop, back and destroy.
 */
package com.telvolia.youcaoping.ui.view.home.detail

import android.annotation.SuppressLint
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View

import com.alibaba.fastjson.JSONObject
import com.dravolia.ZYApp
import com.dravolia.common.BaseViewStateActivity
import com.dravolia.entity.author.AuthorInfoVo
import com.dravolia.entity.eb.EBSetTabIndex
import com.dravolia.entity.goods.AddToShopCarInfo
import com.dravolia.entity.goods.ContentDetailInfoBean
import com.dravolia.entity.goods.GoodsContentVo
import com.dravolia.entity.goods.GoodsSeriesInfo
import com.dravolia.entity.goods.GoodsSeriesVo
import com.dravolia.entity.goods.LinkedSeriesVo
import com.dravolia.entity.goods.SeriesVoTag
import com.dravolia.entity.statistic.StaticContant
import com.dravolia.entity.user.LocalUserInfo
import com.dravolia.event.RefreshItemEvent
import com.dravolia.glide.GlideLoader
import com.dravolia.glide.ImageUrlSplit
import com.dravolia.remote.MD5
import com.dravolia.utils.AnimatorListener
import com.dravolia.utils.CustomAnimator
import com.dravolia.utils.CustomAnimatorTo
import com.dravolia.utils.DataStoreUtil
import com.dravolia.utils.DisplayUtil
import com.dravolia.utils.KeyBoardUtil
import com.dravolia.utils.ListUtils
import com.dravolia.utils.StringUtils
import com.dravolia.utils.UMEventParams
import com.dravolia.utils.WXShareUtils
import com.dravolia.utils.statics.EventAction
import com.dravolia.utils.statics.StaticConstant
import com.dravolia.utils.statics.StaticManager
import com.dravolia.widget.StateView
import com.dravolia.widget.productsku.Product
import com.dravolia.widget.productsku.sku.bean.Sku
import com.dravolia.widget.productsku.sku.bean.SkuAttribute
import com.google.gson.JsonObject
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.extension.gone
import com.telvolia.youcaoping.extension.invisiable
import com.telvolia.youcaoping.extension.isVisible
import com.telvolia.youcaoping.extension.setViewClick
import com.telvolia.youcaoping.extension.toDetail
import com.telvolia.youcaoping.extension.toastInCenter
import com.telvolia.youcaoping.extension.visiable
import com.telvolia.youcaoping.helper.listener.detail.DetailViewListener
import com.telvolia.youcaoping.helper.listener.detail.ProductListener
import com.telvolia.youcaoping.helper.listener.detail.SkuViewListener
import com.telvolia.youcaoping.mode.data.ShareInfo
import com.telvolia.youcaoping.mode.data.eb.EBBadgeUpdate
import com.telvolia.youcaoping.mode.data.eb.EBCloseCommentView
import com.telvolia.youcaoping.mode.data.eb.EBEditBindCode
import com.telvolia.youcaoping.mode.data.eb.EBOverRecommend
import com.telvolia.youcaoping.mode.data.enums.BadgeEvent
import com.telvolia.youcaoping.mode.data.enums.EnumEditBindAction
import com.telvolia.youcaoping.mode.data.setting.collection.CollectionVo
import com.telvolia.youcaoping.mode.data.setting.collection.ContentsBean
import com.telvolia.youcaoping.mode.data.shop.ShopCommentItem
import com.telvolia.youcaoping.mode.vm.mode.home.ProductDetailViewModel
import com.telvolia.youcaoping.mode.vm.mode.setting.CollectionViewModel
import com.telvolia.youcaoping.ui.bridge.home.ContentDetailView
import com.telvolia.youcaoping.ui.presenter.home.ContentDetailPresenter
import com.telvolia.youcaoping.ui.view.home.author.AuthorActivity
import com.telvolia.youcaoping.utils.AlertDisplayUtil
import com.telvolia.youcaoping.utils.DateTimeUtils
import com.telvolia.youcaoping.utils.NavigateUtils
import com.telvolia.youcaoping.utils.ShopOrderUtil
import com.telvolia.youcaoping.weight.detail.ProductDetailView
import com.telvolia.youcaoping.weight.detail.ProductSkuView
import com.telvolia.youcaoping.weight.edit.utils.FastClickUtil

import kotlinx.android.synthetic.main.activity_base_detail.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Subclasses must provide the child body layout and initChildView, and render content, author,
 * scroll-to-top and back behaviour. Most panels animate in and out with a shared duration. The
 * isSingleSeries flag, set by whichever path opened the SKU panel, decides how that panel is
 * dismissed.
 */
abstract class BaseDetailActivity : BaseViewStateActivity<ContentDetailView, ContentDetailPresenter>(), ContentDetailView, View.OnClickListener {

    /**
     * Read from the intent extras in initData before initModel runs, because initModel already
     * uses it for stats and the share-info request.
     */
    internal var contentId = ""
    /**
     * Image index from the intent, defaulting to 0 when the extra is absent.
     */
    protected var imageIndex = 0
    /**
     * Passed to the comment view in setFollowStatus so it can open on its own when the page loads.
     */
    internal var showComment = false
    /**
     * Comment id from the intent, also handed to the comment view; empty when the extra is absent.
     */
    protected var mCommentID = ""
    /**
     * Stats session id built in initSession; it is attached to most stats pushes so events from
     * one visit can be grouped.
     */
    internal var session = ""

    /**
     * Screen width in pixels, read at the start of initData.
     */
    protected var mScreenWidth = 0

    /**
     * Created in initDetailView during afterViewInit; any use before that point would throw,
     * because it is lateinit.
     */
    internal lateinit var productDetail: ProductDetailView

    protected var isShowed = false
    protected var isOvered = false

    override fun onToastState(isSuccess: Boolean, msg: String) {
        toastInCenter(msg)
    }

    override fun createPresenter(): ContentDetailPresenter {
        return ContentDetailPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_base_detail
    }

    /**
     * The order matters: the extras must be read before initSession and initModel, and the handler
     * thread must be started before any recommendation list arrives in onRecommendList.
     */
    override fun initData() {
        mScreenWidth = DisplayUtil.getScreenWidth(this)
        intent.extras?.apply {
            // Absent extras fall back to these defaults, so a bare launch yields an empty content
            // id and no comment auto-open.
            imageIndex = getInt(keyIndex, 0)
            mCommentID = getString(keyCommentID, "")
            contentId = getString(keyContentId, "")
            showComment = getBoolean(keyShowComment, false)
        }
        initSession()
        initModel()
        initHanderThead()
    }

    abstract fun initChildView()

    abstract fun getChildViewLayout(): Int

    /**
     * The child layout is inflated into the container before initChildView, so a subclass can find
     * its views there. The content request goes out only after every panel listener is wired, so
     * the observers can safely touch the panels.
     */
    override fun afterViewInit() {
        LayoutInflater.from(this).inflate(getChildViewLayout(), rela_detail_container)
        initChildView()
        initDataView()
        setViewClick(this, icon_back, iv_empty_state_back, icon_share, icon_more, icon_follow,
                follow_num, icon_comment, comment_num, sc_buy_price, iv_scorll_top, tips_content_comment_des, tips_content_comment_user,iv_asset_detail_tips_close)
        mProductDetailViewModel.getProductContentData(contentId)
        initViewLoadMore()
    }

    /**
     * Pull-to-refresh is turned off; the layout is used only to page in more recommendations at
     * the bottom.
     */
    private fun initViewLoadMore() {
        common_mrl_refresh_base.setEnableRefresh(false)
        common_mrl_refresh_base.setOnRefreshLoadMoreListener(refreshListener)
        common_mrl_refresh_base.setEnableAutoLoadMore(true)
    }

    /**
     * Clears both the refresh and the load-more indicators; called when the recommendation paging
     * reports back over the event bus.
     */
    private fun finishLoad() {
        common_mrl_refresh_base.finishRefresh()
        common_mrl_refresh_base.finishLoadMore()
    }

    private val refreshListener = object : OnRefreshLoadMoreListener {
        override fun onRefresh(refreshLayout: RefreshLayout?) {
        }

        // Each load-more asks the detail view for the next recommendations; the end of the list
        // arrives later as an EBOverRecommend event.
        override fun onLoadMore(refreshLayout: RefreshLayout) {
            productDetail.appendRecommends()
        }

    }

    /**
     * Asks the presenter whether to show the collection tip only while the "tips_collection" flag
     * is unset; onTipResponse sets the flag once the tip has been shown.
     */
    private fun tipsCollection() {
        if (!DataStoreUtil.getInstance(this).getKeyBooleanValue("tips_collection", false)) {
            presenter.getTips()
        }
    }

    /**
     * Starts the view-start report and the view-end countdown first, then wires the detail,
     * selector, SKU and protection panels.
     */
    private fun initDataView() {
        isPostViewStart(true)
        showCountDownTimer()
        initDetailView()
        initBottomView()
        initRightView()
        initProtectedView()
    }

    /**
     * Does nothing for a logged-out user, meaning an empty token. A true argument reports the
     * start of viewing; a false argument reports the end of viewing and may trigger the collection
     * tip.
     */
    fun isPostViewStart(isStart: Boolean) {
        if (!TextUtils.isEmpty(LocalUserInfo.getToken())) {
            if (isStart) {
                mProductDetailViewModel.postViewStart(contentId)
                StaticManager.getInstance(this).session(session).pageID(StaticConstant.Content_Detail).targetId(contentId).action("view_content").push()
            } else {
                tipsCollection()
                mProductDetailViewModel.postViewEnd(contentId)
            }
        }
    }

    /**
     * True when the SKU panel was opened for a single series, where it slides up from the bottom.
     * False when it slides in over the series selector. This choice controls how dissViewRight
     * closes it.
     */
    internal var isSingleSeries = false
    internal lateinit var mProductDetailViewModel: ProductDetailViewModel
    private lateinit var mCollectionViewModel: CollectionViewModel

    /**
     * Duration in milliseconds shared by every panel slide animation in this class.
     */
    internal val animDuration = 200
    /**
     * Started in initData and quit in onDestroy; onRecommendList builds a handler on its looper.
     */
    private lateinit var mHandlerThread: HandlerThread
    private lateinit var workHandler: Handler

    private var countDownTimer: CountDownTimer? = null

    /**
     * Latest content detail; the buy, follow and promotion checks read it and do nothing while it
     * is null.
     */
    var mContent: ContentDetailInfoBean? = null
    /**
     * Product list from the most recent series response, stored by setProductSeriesData.
     */
    private var products: List<GoodsSeriesInfo.ProductsBean>? = null

    internal var product_id = ""
    internal var content_type = ""

    /**
     * A 16 s countdown with 1 s ticks. The first tick with 2 s or less remaining comes about 14 s
     * after start. That tick reports view end and cancels the timer, so onFinish runs only if that
     * tick is missed.
     */
    private fun showCountDownTimer() {
        countDownTimer = object : CountDownTimer(16 * 1000, 1000) {
            override fun onFinish() {
                countDownTimer?.cancel()
            }

            override fun onTick(millisUntilFinished: Long) {
                if (millisUntilFinished <= 2000) {
                    isPostViewStart(false)
                    countDownTimer?.cancel()
                }
            }
        }
        countDownTimer?.start()
    }

    /**
     * Series id of the current purchase. It is set from a single linked series in setFollowStatus
     * and toBuy, and by every getGoodsSeries call.
     */
    private var seriesId = ""

    /**
     * A null view is ignored. Both comment-tip views dismiss the tip and open comments, but log a
     * different click event from the plain comment icon.
     */
    override fun onClick(v: View?) {
        v ?: return
        when (v) {
            icon_back, iv_empty_state_back -> {
                onBackPressed()
            }
            icon_more -> {
                tipView()
            }
            icon_share -> {
                toShare()
            }
            sc_buy_price -> {
                toBuy()
            }
            iv_scorll_top -> {
                toScorllTop()
            }
            sharemore_friend -> {
                share(false)
            }
            sharemore_friends -> {
                share(true)
            }
            tips_content_comment_des, tips_content_comment_user -> {
                disMissCommentTips()
                toComment()
                StaticManager.getInstance(this).onEvent(EventAction.ClickComment2)
            }
            icon_follow, follow_num -> {
                toFollow()
            }
            icon_comment, comment_num -> {
                toComment()
                StaticManager.getInstance(this).onEvent(EventAction.ClickComment)
            }
            // Closing the collection tip hides both its pointer image and its bubble.
            iv_asset_detail_tips_close -> {
                iv_centra_collection_tips.gone()
                tips_content_collection.gone()
            }
        }
    }

    /**
     * A true value shares to the WeChat timeline and a false value shares to a single chat; each
     * logs its own event. When share info has not arrived yet, only the event is logged and no
     * share dialog opens.
     */
    private fun share(toFriends: Boolean) {
        if (toFriends) {
            StaticManager.getInstance(this).onEvent(EventAction.shareToWechatMomentC)
        } else {
            StaticManager.getInstance(this).onEvent(EventAction.shareToWechatC)
        }
        shareInfo?.apply {
            presenter.notifyTask()
            WXShareUtils.showShare(this@BaseDetailActivity, ZYApp.iwxapi, share_pic, toFriends, title, body, landing_page_url)
        }
    }

    /**
     * Stay seconds combine earlier visible periods (mStayTime) with the current one, using integer
     * division. For example, resumed 15 000 ms ago with 30 000 ms stored gives (15000 + 30000) /
     * 1000 = 45.
     */
    private fun toBack() {
        StaticManager.getInstance(this).session(session).pageID(StaticConstant.Content_Detail).action("view_content_stay")
                .data(StaticContant.KeyLabelID, ZYApp.mLabelID)
                .targetId(contentId).data("stay_seconds", (System.currentTimeMillis() - mStartTime + mStayTime) / 1000).push()
        topBack()
        // isReaded becomes true only after the reward observer fires, so the read badge updates
        // only for content that earned it.
        if (isReaded)
            EventBus.getDefault().post(EBBadgeUpdate(BadgeEvent.Read))
    }

    internal fun toComment() {
        comment_view.show(comment_view)
    }

    /**
     * With several linked series, the series selector slides up so the user can choose. With
     * exactly one, its series is loaded straight away behind a loading overlay. No linked series,
     * or an empty series id, means nothing happens.
     */
    private fun toBuy() {
        if (FastClickUtil.isFastClick()) {
            return
        }
        mContent?.apply {
            if (ListUtils.isNotEmpty(linked_series)) {
                if (linked_series.size > 1) {
                    CustomAnimator.slide(product_detail_seclect, product_detail_seclect.getAnimalView(),
                            CustomAnimator.InFromBottom, animDuration, BaseDetailActivityToBuyListener(this@BaseDetailActivity))
                } else {
                    seriesId = linked_series[0].series_id
                    if (TextUtils.isEmpty(seriesId)) {
                        return
                    } else {
                        UMEventParams.detailBugClick(this@BaseDetailActivity, content_id, title, seriesId)
                        showLoading()
                        getGoodsSeries(seriesId)
                    }
                }
            }
        }
    }

    /**
     * Set by onShareInfo; it stays null until the presenter answers the request made in initModel.
     */
    var shareInfo: ShareInfo? = null

    private fun toShare() {
        if (FastClickUtil.isFastClick()) {
            return
        }
        view_share.show(view_share)
        StaticManager.getInstance(this).onEvent(EventAction.clickShareContentButton)
    }

    private fun tipView() {
        if (FastClickUtil.isFastClick()) {
            return
        }
        view_bingding_tipoff.show(view_bingding_tipoff)
    }

    /**
     * Chooses the request from the current state: already collected sends "CANCEL_COLLECTION",
     * otherwise "ADD_COLLECTION". The collection observer then updates the icon and count.
     */
    private fun toFollow() {
        if (FastClickUtil.isFastClick()) {
            return
        }
        mContent?.apply {
            if (!TextUtils.isEmpty(content_id)) {
                StaticManager.getInstance(this@BaseDetailActivity).session(session).pageID(StaticConstant.Content_Detail).targetId(contentId).onEvent(EventAction.FavorContent)
                UMEventParams.detailCollectionClick(this@BaseDetailActivity, content_id, title)
                addCollection(content_id, if (is_collected) "CANCEL_COLLECTION" else "ADD_COLLECTION")
            }
        }
    }

    /**
     * Registers every view-model observer against this activity's lifecycle, then asks the
     * presenter for share info. Each result arrives asynchronously through these observers.
     */
    private fun initModel() {
        StaticManager.getInstance(this).targetId(contentId).onEvent(EventAction.Content_show)
        mCollectionViewModel = ViewModelProviders.of(this).get(CollectionViewModel::class.java)
        mProductDetailViewModel = ViewModelProviders.of(this).get(ProductDetailViewModel::class.java)
        // A successful add-to-cart logs an AddCart event, with the product as its target and the
        // content id in a small JSON payload, then shows a toast.
        mProductDetailViewModel.getAddToShopCarInfo().observe(this, object : Observer<AddToShopCarInfo> {
            override fun onChanged(info: AddToShopCarInfo?) {
                if (info != null && info.data.common.is_success) {
                    val `object` = JsonObject()
                    `object`.addProperty("content_id", contentId)
                    StaticManager.getInstance(this@BaseDetailActivity).session(session).pageID(StaticConstant.Content_Detail).targetId(product_id).data(`object`.toString()).onEvent(EventAction.AddCart)
                    AlertDisplayUtil.toastInCenter(this@BaseDetailActivity, getString(R.string.txt_addcar_success))
                }
            }
        })
        mProductDetailViewModel.getProductSeriesData().observe(this, object : Observer<GoodsSeriesVo> {
            override fun onChanged(vo: GoodsSeriesVo?) {
                // A response without status or with no products only hides the loading overlay.
                if (vo != null && vo.status && vo.data.products != null && vo.data.products.isNotEmpty()) {
                    setProductSeriesData(vo)
                } else {
                    dismissLoading()
                }
            }
        })

        // The content response is handled by a separate observer class, which receives this
        // activity.
        mProductDetailViewModel.getProductContentData().observe(this, BaseDetailActivityInitModelObserver<GoodsContentVo>(this))

        // Branches on collectionType, which addCollection stores before sending the request, to
        // tell a cancel from an add. The count shown is the server's collected_num in both cases.
        // Only an add posts the collection badge update.
        mCollectionViewModel.getCollectionData().observe(this, object : Observer<CollectionVo> {
            override fun onChanged(vo: CollectionVo?) {
                if (vo != null && vo.status && vo.data.common.is_success) {
                    if (collectionType == "CANCEL_COLLECTION") {
                        mContent?.is_collected = false
                        icon_follow.setImageResource(R.mipmap.icon_follow)
                        follow_num.text = DateTimeUtils.getFormatNum(vo.data.collected_num)
                    } else {
                        mContent?.is_collected = true
                        icon_follow.setImageResource(R.mipmap.icon_follow_select)
                        follow_num.text = DateTimeUtils.getFormatNum(vo.data.collected_num)
                        EventBus.getDefault().post(EBBadgeUpdate(BadgeEvent.Collection))
                    }
                    // The feed or author page this content was opened from shows the new state on its row.
                    EventBus.getDefault().post(RefreshItemEvent(contentId, mContent?.is_collected ?: false, vo.data.collected_num))
                }
            }
        })
        // Any reward callback, even with a null value, marks the content as read for the badge
        // posted on back.
        mProductDetailViewModel.getProductReward().observe(this, object : Observer<GoodsContentVo> {
            override fun onChanged(vo: GoodsContentVo?) {
                isReaded = true
            }
        })
        presenter.getShareInfo(contentId)
    }

    /**
     * The last collection action sent; it holds "CANCEL_COLLECTION" or "ADD_COLLECTION" once a
     * toggle has happened.
     */
    private var collectionType = ""

    abstract fun productContent(contentInfo: ContentDetailInfoBean?)

    /**
     * Binds the shared bottom bar and panels from a loaded content. Exactly one linked series
     * marks the page as single-series and remembers that series id for buying; more than one
     * clears the flag. With no linked series, the price tag and the selector and slider bindings
     * are skipped.
     */
    internal fun setFollowStatus(goodsContentVo: ContentDetailInfoBean) {
        setUserData(goodsContentVo.author)
        comment_view.bindActivity(this@BaseDetailActivity, goodsContentVo.content_id, goodsContentVo.author_id, showComment, this.mCommentID)
        content_type = goodsContentVo.content_type
        if (ListUtils.isNotEmpty(goodsContentVo.linked_series)) {
            if (goodsContentVo.linked_series.size > 1) {
                this@BaseDetailActivity.isSingleSeries = false
            } else {
                seriesId = goodsContentVo.linked_series[0].series_id
                this@BaseDetailActivity.isSingleSeries = true
            }
            setGoodsTag(goodsContentVo.linked_series)
        }
        UMEventParams.detailUv(this, goodsContentVo.content_id, goodsContentVo.title)
        StaticManager.getInstance(this).session(session).targetId(goodsContentVo.content_id).action("view_content").pageID(StaticConstant.Content_Detail).data(StaticContant.KeyLabelID, ZYApp.mLabelID).push()
        icon_follow.setImageResource(if (goodsContentVo.is_collected) R.mipmap.icon_follow_select else R.mipmap.icon_follow)
        // A null or zero collection count shows blank text rather than "0".
        follow_num.text = if (goodsContentVo.collected_num == null || goodsContentVo.collected_num == 0) "" else DateTimeUtils.getFormatNum(goodsContentVo.collected_num)
        comment_num.text = DateTimeUtils.getFormatNum(goodsContentVo.comment_num)
        if (!StringUtils.isEmpty(goodsContentVo.content_id))
            // Reports an exposure for this content only when it has an id.
            mProductDetailViewModel.postExposure(arrayOf(goodsContentVo.content_id))
        if (ListUtils.isNotEmpty(goodsContentVo.linked_series)) {
            product_detail_seclect.bindProducts(goodsContentVo.linked_series)
            productDetail.bindSliderData(goodsContentVo.linked_series)
            productDetail.setActivity(this@BaseDetailActivity)
        }
    }


    abstract fun setUserData(author: AuthorInfoVo?)

    @SuppressLint("SetTextI18n")
    private fun setGoodsTag(series: List<LinkedSeriesVo>) {
        // A single series shows its minimum price with a buy suffix, and a zero price is written
        // out as the money tag plus "0.00". Several series show their count instead, for example
        // three series give "商品 (3) ".
        tv_buy_price.text = if (isSingleSeries) {
            val vo: LinkedSeriesVo = series[0]
            if (vo.price_min == 0)
                getString(R.string.money_tag) + "0.00 购买"
            else
                StringUtils.moneyFormatStrWithTag(vo.price_min) + " 购买"
        } else "商品 (${series.size}) "
    }

    /**
     * One callback instance is handed to the SKU panel on every setData or setNewCustomerData
     * call.
     */
    private val callback = BaseDetailActivityCallback(this)


    /**
     * Turns a series response into the SKU panel's Product model, then opens the panel. It assumes
     * each product has a prop string and at least one stocks entry.
     */
    private fun setProductSeriesData(goodsSeriesVo: GoodsSeriesVo) {

        // Each prop string is a list of key:value pairs joined by "&". For example,
        // "color:red&size:L" becomes two attributes, (color, red) and (size, L), and a string
        // without "&" is read as a single pair.
        for (i in 0 until goodsSeriesVo.data.products.size) {
            val sku = goodsSeriesVo.data.products[i].prop
            val attributes = arrayListOf<SkuAttribute>()
            if (!sku.contains("&")) {
                val skuProp = sku.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                val skuAttribute = SkuAttribute()
                skuAttribute.setKey(skuProp[0])
                skuAttribute.setValue(skuProp[1])
                attributes.add(skuAttribute)
            } else {
                val skusProp = sku.split("&".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                for (j in skusProp.indices) {
                    val skuProp = skusProp[j].split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    val skuAttribute = SkuAttribute()
                    skuAttribute.setKey(skuProp[0])
                    skuAttribute.setValue(skuProp[1])
                    attributes.add(skuAttribute)
                }
            }
            goodsSeriesVo.data.products[i].attributes = attributes
        }

        val product = Product()//商品

        val skus = mutableListOf<Sku>()
        var instock = false
        // Each SKU id is its index in the product list as a string, so the first product becomes
        // "0".
        for (j in 0 until goodsSeriesVo.data.products.size) {
            val sku = Sku()//商品属性
            sku.partnerId = goodsSeriesVo.data.products[j].partner_id
            sku.id = "" + j
            val attributes: MutableList<SkuAttribute> = mutableListOf()
            attributes.addAll(goodsSeriesVo.data.products[j].attributes)
            sku.attributes = attributes
            sku.price = goodsSeriesVo.data.products[j].price
            sku.product_id = goodsSeriesVo.data.products[j].product_id
            sku.real_stock = goodsSeriesVo.data.products[j].stocks[0].logical_stock
            sku.series_name = goodsSeriesVo.data.products[j].series_name
            sku.series_id = goodsSeriesVo.data.products[j].series_id
            sku.mainImage = goodsSeriesVo.data.products[j].first_pic

            // Stock is read from the first stocks entry only. A logical_stock of 0 marks the SKU
            // out of stock; any other value becomes its quantity and marks the whole series
            // purchasable.
            if (goodsSeriesVo.data.products[j].stocks[0].logical_stock == 0) {
                sku.setInStock(false)
                sku.setStockQuantity(0)
            } else {
                sku.setInStock(true)
                sku.setStockQuantity(goodsSeriesVo.data.products[j].stocks[0].logical_stock)
                instock = true
            }

            skus.add(sku)
        }

        product.mainImage = goodsSeriesVo.data.first_pic
        product.name = goodsSeriesVo.data.name
        product.skus = skus
        products = goodsSeriesVo.data.products

        // The loading overlay is dismissed before either outcome, so it is gone whether the panel
        // opens or the sold-out toast shows.
        dismissLoading()


        // When no SKU has stock, the panel stays closed and only the sold-out toast appears.
        // Promotional content fills the panel through the new-customer variant.
        if (instock) {
            if (mContent?.is_promotion == true) {
                product_detail_sku.setNewCustomerData(product, callback)
            } else {
                product_detail_sku.setData(product, callback)
            }
            product_detail_sku.setIsSingleType(isSingleSeries)
            // A single series slides the panel up from the bottom. Otherwise the panel is made
            // visible and slides in over the series selector, and dissViewRight later reverses
            // that slide.
            if (isSingleSeries) {
                CustomAnimator.slide(product_detail_sku, product_detail_sku.getAnimalView(isSingleSeries),
                        CustomAnimator.InFromBottom, animDuration, BaseDetailActivitySetProductSeriesDataListener)
            } else {
                product_detail_sku.visiable()
                product_detail_sku.getAnimalView(true).visiable()
                CustomAnimatorTo.slide(product_detail_sku, product_detail_seclect, CustomAnimatorTo.DIRECTION_LEFT, animDuration)
            }
        } else {
            toastInCenter(getString(R.string.txt_sell_over))
        }
    }


    /**
     * The session is the MD5 of the stored user id, "0" when absent, followed by the current time
     * in milliseconds. Each opened page therefore gets its own id.
     */
    private fun initSession() {
        session = MD5.md5(DataStoreUtil.getInstance(this).getKeyStringValue("user_id", "0") + System.currentTimeMillis().toString())
    }

    /**
     * After a phone code is verified, the code dialog closes and the report-detail dialog opens so
     * reporting can continue.
     */
    override fun onBindCodeSuccess(isSuccess: Boolean, msg: String) {
        if (isSuccess) {
            view_bingding_codeview.disMiss()
            view_bingding_tipoff_detail.show(view_bingding_tipoff_detail)
        } else {
            onToastState(false, msg)
        }
    }

    /**
     * Stores the id before requesting, so seriesId matches the series whose result the
     * product-series observer will receive.
     */
    private fun getGoodsSeries(seriesId: String) {
        this.seriesId = seriesId
        mProductDetailViewModel.getProductSeriesData(seriesId)
    }

    /**
     * collectionType must be set before the request, because the collection observer reads it to
     * choose which branch to update.
     */
    private fun addCollection(contentId: String, checkCollection: String) {
        collectionType = checkCollection
        mCollectionViewModel.loadCollection(contentId, checkCollection)
    }

    private fun dissProtected() {
        CustomAnimator.slide(product_detail_protected, product_detail_protected.getAnimalView(),
                CustomAnimator.OutFromBottom, animDuration, object : AnimatorListener {
            override fun onAnimationEnd() {
                product_detail_protected.invisiable()
            }
        })
    }

    /**
     * On a single series, the SKU panel slides down and is hidden. On several series, isSlideRight
     * is set and the earlier slide over the selector is reversed, which returns the user to the
     * selector.
     */
    internal fun dissViewRight() {
        if (isSingleSeries) {
            CustomAnimator.slide(product_detail_sku, product_detail_sku.getAnimalView(true),
                    CustomAnimator.OutFromBottom, animDuration, object : AnimatorListener {
                override fun onAnimationEnd() {
                    product_detail_sku.invisiable()
                }
            })
        } else {
            isSlideRight = true
            product_detail_sku.setIsSingleType(false)
            CustomAnimatorTo.reversePrevious()
        }
    }

    /**
     * Set when the SKU panel was reversed back to the selector. It is consumed and cleared once
     * the selector finishes sliding out.
     */
    private var isSlideRight = false
    /**
     * Slides the series selector down and hides it at the end of the animation. If the SKU panel
     * was just reversed away, the panel then slides back in from the left.
     */
    internal fun dissViewBottom() {
        CustomAnimator.slide(product_detail_seclect, product_detail_seclect.getAnimalView(), CustomAnimator.OutFromBottom,
                animDuration, object : AnimatorListener {
            override fun onAnimationEnd() {
                product_detail_seclect.invisiable()
                if (isSlideRight)
                    CustomAnimatorTo.slide(product_detail_sku, product_detail_sku, CustomAnimatorTo.InFromLEFT, animDuration)
                isSlideRight = false
            }
        })
    }

    private fun hideKeyboard(isShow: Boolean) {
        KeyBoardUtil.showKeyboard(isShow, this)
    }

    /**
     * Rapid repeat presses are ignored. Otherwise the back press closes the first visible layer in
     * this order: protection, SKU panel, selector, comments, report dialogs, code dialog, share
     * sheet. Only when none is open are the stay time and read badge reported and the activity
     * finished.
     */
    override fun onBackPressed() {
        if (FastClickUtil.isFastClick()) {
            return
        }
        when {
            product_detail_protected.isVisible() -> {
                dissProtected()
            }
            product_detail_sku.isVisible() -> {
                dissViewRight()
            }
            product_detail_seclect.isVisible() -> {
                dissViewBottom()
            }
            comment_view.isVisible() -> {
                comment_view.disMiss()
            }
            view_bingding_tipoff.isVisible() -> {
                view_bingding_tipoff.disMiss()
            }
            view_bingding_tipoff_detail.isVisible() -> {
                view_bingding_tipoff_detail.disMiss()
            }
            view_bingding_codeview.isVisible() -> {
                view_bingding_codeview.disMiss()
            }
            view_share.isVisible() -> {
                view_share.disMiss()
            }
            else -> {
                toBack()
                super.onBackPressed()
            }
        }
    }


    /**
     * A series picked in the selector opens the SKU panel in multi-series mode, so closing that
     * panel returns the user to the selector.
     */
    private fun initBottomView() {
        product_detail_seclect.setProductListener(object : ProductListener {
            override fun dissView() {
                dissViewBottom()
            }

            override fun onProductBuying(productID: String) {
                if (!TextUtils.isEmpty(productID)) {
                    this@BaseDetailActivity.isSingleSeries = false
                    showLoading()
                    getGoodsSeries(productID)
                }
            }
        })
    }

    private fun initRightView() {
        product_detail_sku.setSkuListener(BaseDetailActivityRightViewListener(this))
    }

    /**
     * Creates the product detail view and routes its comment, protection, buy and upvote requests
     * to the presenter or the panels. It must run before setFollowStatus or any presenter callback
     * touches productDetail.
     */
    private fun initDetailView() {
        view_share.setOnclickView(this)
        productDetail = ProductDetailView(this)
        productDetail.setContentID(seriesId, contentId)
        productDetail.setProductListener(object : DetailViewListener {
            override fun onProductedComment(s: String) {
                presenter.getComments(s)
            }

            // The protection list is always bound, but the panel slides up only when isProtected
            // is true.
            override fun onProducted(protecteds: MutableList<SeriesVoTag>, isProtected: Boolean) {
                product_detail_protected.bindProducts(protecteds)
                if (isProtected)
                    CustomAnimator.slide(product_detail_protected, product_detail_protected.getAnimalView(),
                            CustomAnimator.InFromBottom, animDuration, null)
            }

            // Buying from inside the detail body is treated as a single series, so the SKU panel
            // slides up from the bottom.
            override fun onProductBuying(productID: String) {
                if (!TextUtils.isEmpty(productID)) {
                    this@BaseDetailActivity.isSingleSeries = true
                    showLoading()
                    getGoodsSeries(productID)
                }
            }

            override fun onUpvote(contentId: String, isUpvote: Boolean, upvote_type: String) {
                presenter.upvote(contentId, isUpvote, upvote_type)
            }
        })
        view_bingding_codeview.tipOffBindInit()
        // The empty-state action posts a tab switch to index 0 and closes this page.
        msv_base_detail.seOnEmptyMoreOnClick(object : StateView.OnEmptyMoreOnclck {
            override fun OnEmptyMoreOnclck() {
                EventBus.getDefault().post(EBSetTabIndex(0))
                finish()
            }
        })
    }

    /**
     * Set by the reward observer and read in toBack.
     */
    private var isReaded = false
    /**
     * Main-thread handler for the comment-tip timers; every pending callback is removed in
     * onDestroy.
     */
    internal val handler = Handler()

    abstract fun toScorllTop()

    abstract fun topBack()

    /**
     * Shows the error state on the state view and hides the full-page loading overlay.
     */
    protected fun errorState() {
        msv_base_detail.setErrorState(2)
        state_loading_loading.goneLoading()
    }

    /**
     * The comment dialog closes only when asked to, but the comment count is always passed to it.
     * The bottom count text changes only for a positive count, so a count of 0 keeps the old text.
     */
    @Subscribe
    fun onEBCloseComment(ebInfo: EBCloseCommentView) {
        if (ebInfo.isClose)
            comment_view.disMiss()
        comment_view.setComment(ebInfo.commentNums)
        if (ebInfo.commentNums > 0) {
            comment_num.text = ebInfo.commentNums.toString()
        }
    }

    /**
     * The protection panel offers no buying, so its buying callback does nothing; it can only
     * close itself.
     */
    private fun initProtectedView() {
        product_detail_protected.setProductListener(object : ProductListener {
            override fun dissView() {
                dissProtected()
            }

            override fun onProductBuying(productID: String) {

            }
        })
    }

    /**
     * Events arrive only while registered, which is between onResume and onStop. A report request
     * from a user without a bound phone opens the code dialog with the keyboard; otherwise it
     * opens the report-detail dialog directly. The other actions forward the phone, code or report
     * type to the presenter.
     */
    @Subscribe
    fun onEBActionBind(info: EBEditBindCode) {
        when (info.action) {
            EnumEditBindAction.ActionReport -> {
                if (presenter.isUnBindPhone) {
                    view_bingding_codeview.show(view_bingding_codeview)
                    hideKeyboard(true)
                } else {
                    view_bingding_tipoff_detail.show(view_bingding_tipoff_detail)
                }
            }
            EnumEditBindAction.ActionReporDetail -> {
                presenter.getReportDetail(contentId, info.reportContentType)
            }
            EnumEditBindAction.ActionGetCode -> {
                presenter.getSendPhoneCode(info.phone)
            }
            EnumEditBindAction.ActionDisMiss -> {
                hideKeyboard(false)
            }
            EnumEditBindAction.ActionConfirm -> {
                hideKeyboard(false)
                presenter.getPhoneCode(info.phone, info.code)
            }
        }
    }

    private var mStartTime: Long = 0
    private var mStayTime: Long = 0
    /**
     * Each resume restarts the stay-time clock and re-registers for events, guarded because onStop
     * unregisters. It also pushes another view_content event.
     */
    override fun onResume() {
        super.onResume()
        StaticManager.getInstance(this@BaseDetailActivity).pageID(StaticConstant.Content_Detail)
        mStartTime = System.currentTimeMillis()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        StaticManager.getInstance(this@BaseDetailActivity).action("view_content").session(session).targetId(contentId).pageID(StaticConstant.Content_Detail).push()

    }

    /**
     * Adds the period since the last resume to mStayTime, so background time is left out of the
     * stay seconds reported in toBack.
     */
    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
        mStayTime += System.currentTimeMillis() - mStartTime
    }

    /**
     * Stops the view-end countdown, any pending tip timers and the background looper, so none of
     * them fire after the page is gone. It also records this page as the previous page for the
     * session's next stats events.
     */
    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
        productDetail.removeWeb()
        handler.removeCallbacksAndMessages(null)
        StaticManager.getInstance(this@BaseDetailActivity).session(session).previou(StaticConstant.Content_Detail, contentId)
        StaticManager.getInstance(this@BaseDetailActivity).targetId(contentId).previou(StaticConstant.Content_Detail, contentId)
        if (mHandlerThread.isAlive) mHandlerThread.quit()
    }

    private fun initHanderThead() {
        mHandlerThread = HandlerThread("handlerThread")
        mHandlerThread.start()
        // 通过Looper.getLooper获取到一个HandlerThread的Looper，通过这个Looper构造一个Handler，使用这个Handler执行task
    }

    /**
     * Hands the comment preview and its paging info to the detail view; on failure it passes null,
     * no more and a total of 0.
     */
    override fun onContentDetail(content: ShopCommentItem, more: Boolean, total: Int) {
        productDetail.setDetailCommentData(content, more, total)
    }

    override fun onContentDetailFail() {
        productDetail.setDetailCommentData(null, false, 0)
    }

    /**
     * A failed upvote only shows a toast; the detail view changes only on success.
     */
    override fun onUpvoteResutlt(isSuccess: Boolean) {
        if (isSuccess)
            productDetail.relustUpvote()
        else
            toastInCenter(getString(R.string.txt_zan_fail))
    }

    /**
     * Scroll offsets are in pixels. From 360 the top icons switch to their dark variants, and from
     * 2048 the scroll-to-top button appears. For example, 500 gives dark icons with no button, and
     * 3000 gives both.
     */
    protected fun scrollY(scrollY: Int) {
        icon_more.setImageBitmap(readBitMap(if (scrollY >= 360) R.mipmap.ic_detail_top_more_press else R.mipmap.ic_detail_top_more))
        icon_share.setImageBitmap(readBitMap(if (scrollY >= 360) R.mipmap.icon_share_black else R.mipmap.ic_detail_top_share))
        icon_back.setImageBitmap(readBitMap(if (scrollY >= 360) R.mipmap.icon_back_round else R.mipmap.icon_back_def_white))
        iv_scorll_top.visibility=if (scrollY >= 2048) View.VISIBLE else View.GONE
    }

    internal var authorId = ""

    /**
     * Opens the author page only for a non-empty id other than "0" and a non-repeated tap. The
     * page-show event is logged in every case.
     */
    protected fun toAuthor() {
        if (!TextUtils.isEmpty(authorId) && !FastClickUtil.isFastClick()&&authorId!="0") {
            val bundle = Bundle()
            bundle.putString(AuthorActivity.keyAuthorID, authorId)
            bundle.putBoolean(AuthorActivity.keyIsTipsNotification, false)
            startActivity(Intent(this, AuthorActivity::class.java).putExtras(bundle))
        }
        StaticManager.getInstance(this).previou(StaticConstant.Content_Detail).onEvent(EventAction.showYcpPage)
    }

    override fun onShareInfo(isSuccess: Boolean, shareInfo: ShareInfo?) {
        super.onShareInfo(isSuccess, shareInfo)
        this.shareInfo = shareInfo
    }

    /**
     * Intent extra keys read in initData.
     */
    companion object {
        val keyIndex = "index"
        val keyContentId = "contentID"
        val keyCommentID = "commentId"
        val keyShowComment = "show_comment"

        /**
         * Opens the detail page of a content by its type (recommendations under a detail page).
         */
        fun goDetail(context: Context, type: String, contentId: String, commentId: String, showComment: Boolean) {
            context.toDetail(type, contentId, 0, showComment, commentId)
        }
    }

    /**
     * Kept as a single instance so that disMissCommentTips can cancel the same scheduled runnable.
     */
    private val disMissCommentTip = Runnable { disMissCommentTips() }

    /**
     * Sets the tip text and avatar, shows the popup one second later, and schedules it to hide
     * four seconds after that. Tapping the tip or calling disMissCommentTips earlier cancels that
     * hide.
     */
    internal fun showCommentTips(txt: String, url: String) {
        tips_content_comment_des.text = txt
        GlideLoader.getInstance().load(this, ImageUrlSplit.onlyQuality(url), tips_content_comment_user)
        handler.postDelayed(object : Runnable {
            override fun run() {
                presenter.showCopyPop(this@BaseDetailActivity,
                        iv_centra_content_tips, tips_content_comment)
                handler.postDelayed(disMissCommentTip, 4 * 1000)
                handler.removeCallbacks(this)
            }
        }, 1000)
    }

    private fun showCollectionTips() {
        presenter.showCopyPop(this@BaseDetailActivity, iv_centra_collection_tips, tips_content_collection)
    }

    private fun disMissCommentTips() {
        iv_centra_content_tips.invisiable()
        tips_content_comment.invisiable()
        handler.removeCallbacks(disMissCommentTip)
    }

    /**
     * The flag is saved only when the tip is actually shown, so tipsCollection keeps asking until
     * it has been shown once.
     */
    override fun onTipResponse(show: Boolean) {
        if (show) {
            presenter.tipsShowed()
            showCollectionTips()
            DataStoreUtil.getInstance(this@BaseDetailActivity).saveKey("tips_collection", true)
        }
    }


    /**
     * A non-empty list is handed to a new handler on the background looper, which posts the
     * binding back to the UI thread; each call replaces workHandler. An empty list binds an empty
     * list immediately, hides the loading overlay and stops further load-more.
     */
    override fun onRecommendList(recommends: ArrayList<ContentsBean>) {
        if (ListUtils.isNotEmpty(recommends)) {
            workHandler = object : Handler(mHandlerThread.looper) {
                override fun handleMessage(msg: Message) {
                    runOnUiThread { productDetail.bindRecommends(recommends) }
                }
            }
            workHandler.sendEmptyMessage(1)
        } else {
            productDetail.bindRecommends(arrayListOf())
            state_loading_loading.goneLoading()
            common_mrl_refresh_base.setEnableLoadMore(false)
        }
    }

    /**
     * Logs that recommendations were shown from the bottom of this content.
     */
    protected fun showRecommendContent() {
        StaticManager.getInstance(this@BaseDetailActivity).targetId(contentId).data("recommend_source", StaticConstant.recommendSourceFromBottom).onEvent(EventAction.showRecommendContents)
    }

    /**
     * Ends the load-more indicator and the loading overlay after each page. It stops further
     * paging only when the event marks the list as over.
     */
    @Subscribe
    fun onEBUpSetTabIndex(info: EBOverRecommend) {
        finishLoad()
        state_loading_loading.goneLoading()
        if (info.isOver)
            common_mrl_refresh_base.setEnableLoadMore(false)
    }
}
