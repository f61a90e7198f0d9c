/*
 * A scrolling product-detail panel built as a RelativeLayout. It shows a ViewPager slider of
 * linked product series, a grid of tags for the selected series, a web page introducing it, one
 * featured buyer comment with photos and an upvote control, and a list of recommended content
 * revealed in chunks. bindSliderData fills the slider and selects the first series. Selecting a
 * series goes through reloadProduct, which refreshes the grid and web view and notifies the
 * DetailViewListener. Paging to another series repeats this and uploads statistics 500 ms later.
 * setActivity and setContentID supply the Activity for navigation and the IDs used in statistics,
 * so both belong in setup.
 */
package com.telvolia.youcaoping.weight.detail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.dravolia.ZYApp
import com.dravolia.adapter.AdapterBase
import com.dravolia.adapter.ViewHolder
import com.dravolia.config.AppConstant
import com.dravolia.entity.goods.LinkedSeriesVo
import com.dravolia.entity.goods.SeriesVoTag
import com.dravolia.entity.statistic.StaticContant
import com.dravolia.glide.GlideLoader
import com.dravolia.glide.ImageUrlSplit
import com.dravolia.network.ApiURL
import com.dravolia.utils.ListUtils
import com.dravolia.utils.statics.EventAction
import com.dravolia.utils.statics.StaticConstant
import com.dravolia.utils.statics.StaticManager
import com.dravolia.widget.ZYWebView
import com.dravolia.widget.productslide.BaseSliderView
import com.dravolia.widget.productslide.ProductSliderItemView
import com.dravolia.widget.productslide.ScaleTransformer
import com.dravolia.widget.productslide.SliderAdapter
import com.google.gson.JsonObject
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.extension.gone
import com.telvolia.youcaoping.extension.setViewClick
import com.telvolia.youcaoping.extension.visiable
import com.telvolia.youcaoping.helper.listener.detail.DetailViewListener
import com.telvolia.youcaoping.mode.data.eb.EBOverRecommend
import com.telvolia.youcaoping.mode.data.setting.collection.ContentsBean
import com.telvolia.youcaoping.mode.data.shop.ShopCommentItem
import com.telvolia.youcaoping.ui.adapter.RecommendsAdapter
import com.telvolia.youcaoping.ui.view.home.detail.BaseDetailActivity
import com.telvolia.youcaoping.ui.view.shop.comment.ShopCommentsActivity
import com.telvolia.youcaoping.ui.view.shop.comment.ShopPicturesActivity
import com.telvolia.youcaoping.weight.edit.utils.FastClickUtil

import org.greenrobot.eventbus.EventBus

/**
 * Acts as its own click listener for the comment area; setActivity wires the comment views to
 * onClick.
 */
class ProductDetailView : RelativeLayout, View.OnClickListener {

    /**
     * Holds the tags of the currently selected series; the buy and protection buttons pass its
     * list to the listener.
     */
    private lateinit var gridAdapter: AdapterBase<SeriesVoTag>
    private lateinit var rela_web_container: RelativeLayout
    private lateinit var mRootView: View
    /**
     * Set only by setDetailCommentData with a non-null item; the picture helpers, onClick and
     * relustUpvote read it, so they need that call first.
     */
    private lateinit var commentInfo: ShopCommentItem
    private lateinit var commentRoot: LinearLayout
    private lateinit var viewPagerProduct: ViewPager
    private lateinit var sliderAdapter: SliderAdapter
    private lateinit var xHandler: Handler
    private lateinit var collectionAdp: RecommendsAdapter
    /**
     * Full recommendation list kept so appendRecommends can reveal further slices of it.
     */
    private var recommendsX: ArrayList<ContentsBean>? = null
    /**
     * preIndex and nextIndex bound the slice shown last, as indices into recommendsX; nextIndex is
     * the exclusive end.
     */
    private var preIndex = 0
    private var nextIndex = 0
    /**
     * Mirrors the slider pages in order, so a page position from onPageSelected indexes the
     * matching series.
     */
    var productAlls: MutableList<LinkedSeriesVo>? = ArrayList()
    /**
     * Series currently shown; onClick passes it to the full comments screen.
     */
    var seriesId = ""
    private var session = ""
    private var contentId = ""

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    private var webView: ZYWebView? = null
    private var activity: Activity? = null

    /**
     * Both constructors run this, so the layout, slider, tag grid and recommend list exist before
     * any bind method is called.
     */
    private fun initView() {
        xHandler = Handler()
        mRootView = LayoutInflater.from(context).inflate(R.layout.view_product_detail, this, true)
        rela_web_container = mRootView.findViewById(R.id.rela_web_container)
        viewPagerProduct = mRootView.findViewById(R.id.detail_vp_product)
        sliderAdapter = SliderAdapter(viewPagerProduct.context)
        viewPagerProduct.adapter = sliderAdapter
        viewPagerProduct.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Looks up the series by page position, then updates seriesId before reloadProduct so
            // later clicks use the new series.
            override fun onPageSelected(position: Int) {
                productAlls?.let {
                    val item = it[position]
                    seriesId = item.series_id
                    reloadProduct(item.tags, item.series_id)
                }
                // The runnable uploads statistics 500 ms after each selection and then removes
                // itself from the handler.
                xHandler.postDelayed(object : Runnable {
                    override fun run() {
                        uploadStatic()
                        xHandler.removeCallbacks(this)
                    }
                }, 500)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })
        commentRoot = mRootView.findViewById(R.id.detail_comment_root)
        val toolbar = mRootView.findViewById<TextView>(R.id.tv_buy_pro)
        // The buy button and the protection overlay both send the current tag list with flag true;
        // reloadProduct sends the same kind of call with false.
        toolbar.setOnClickListener {
            listener?.onProducted(gridAdapter.list, true)
        }
        // The text and image "show videos" controls do the same thing: return the content
        // container to wrap_content and hide the overlay, which also uploads statistics.
        mRootView.findViewById<TextView>(R.id.tv_show_videos).setOnClickListener {
            resetRelaLay()
            resetMoreView()
        }
        mRootView.findViewById<ImageView>(R.id.tv_show_videos_bottom).setOnClickListener {
            resetRelaLay()
            resetMoreView()
        }

        val productGrid = mRootView.findViewById<GridView>(R.id.gv_container_protected)
        // Each grid cell loads the tag icon at 200 px width and shows the tag name.
        gridAdapter = object : AdapterBase<SeriesVoTag>(productGrid.context, ArrayList(), R.layout.adp_product_protected) {
            override fun convertView(viewHolder: ViewHolder, item: SeriesVoTag) {
                GlideLoader.getInstance().load(mContext, ImageUrlSplit.onlyWidth(item.icon, 200), viewHolder.getView<ImageView>(R.id.adp_iv_protected_des))
                viewHolder.setText(R.id.adp_tv_protected_des, item.name)
            }

        }
        productGrid.adapter = gridAdapter

        mRootView.findViewById<View>(R.id.view_protected_click).setOnClickListener {
            listener?.onProducted(gridAdapter.list, true)
        }
        initPullRecommend()
    }

    private fun initPullRecommend() {
        collectionAdp = RecommendsAdapter(context, R.layout.collection_item, ArrayList(), false)
        // A tapped recommendation opens its detail screen only when an Activity has been set, but
        // the click statistic is sent either way, tagged with this page's contentId.
        collectionAdp.setOnItemChildClickListener { adapter, view, position ->
            val bean = adapter.getItem(position) as ContentsBean
            activity?.run {
                BaseDetailActivity.goDetail(this, bean.content_type, bean.content_id, "", false)
            }
            val jsonObject = JsonObject()
            jsonObject.addProperty("content_id", bean.content_id)
            jsonObject.addProperty("recommend_source", StaticConstant.recommendSourceFromBottom)
            StaticManager.getInstance(activity).targetId(contentId).data(jsonObject).onEvent(EventAction.clickRecommendContent)
        }
        // Two-column staggered grid with auto-measure and nested scrolling turned off, so an outer
        // scrolling container moves the list.
        val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        layoutManager.isAutoMeasureEnabled = false
        mRootView.findViewById<RecyclerView>(R.id.recy_recommend_goods).run {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            setLayoutManager(layoutManager)
            adapter = collectionAdp
        }
    }

    /**
     * Replaces the page-order mirror before building the slider, so page positions and productAlls
     * stay aligned.
     */
    fun bindSliderData(products: List<LinkedSeriesVo>) {
        productAlls?.run {
            this.clear()
            this.addAll(products)
        }
        initProductSlider(products)
    }

    /**
     * The first call shows at most five items. For example, with 12 recommendations nextIndex
     * becomes 5 and items 0–4 are added; with 4, all 4 are added. An empty list hides the
     * recommend section instead.
     */
    fun bindRecommends(recommends: ArrayList<ContentsBean>) {
        if (recommends.isNotEmpty()) {
            val beans = ArrayList<ContentsBean>()
            nextIndex += 5
            if (nextIndex < recommends.size) {
                beans.addAll(recommends.subList(preIndex, nextIndex))
            } else {
                beans.addAll(recommends)
            }
            recommendsX = recommends
            val collection = mRootView.findViewById<LinearLayout>(R.id.lindar_recommend)
            visiable(collection)

            collectionAdp.addData(beans)

        } else {
            val collection = mRootView.findViewById<LinearLayout>(R.id.lindar_recommend)
            gone(collection)
        }
    }

    /**
     * Each call advances the window by ten. With 12 items after bindRecommends, preIndex becomes 5
     * and nextIndex 15, so items 5–11 are added. The next call finds 15 ≥ 12 and posts
     * EBOverRecommend(true) to signal there are no more.
     */
    fun appendRecommends() {
        recommendsX?.let {
            preIndex = nextIndex
            if (nextIndex < it.size) {
                val beans = ArrayList<ContentsBean>()
                nextIndex += 10
                if (nextIndex < it.size) {
                    beans.addAll(it.subList(preIndex, nextIndex))
                } else {
                    beans.addAll(it.subList(preIndex, it.size))
                }
                collectionAdp.addData(beans)
            } else {
                EventBus.getDefault().post(EBOverRecommend(true))
            }
        }
    }

    /**
     * Order matters: the grid and web view are refreshed first, then the listener is told the new
     * tags (flag false) and the series whose comment it should fetch.
     */
    fun reloadProduct(protecteds: MutableList<SeriesVoTag>, series_id: String) {
        initProtectedGrid(protecteds)
        initProtectIntroduce(series_id)
        listener?.onProducted(protecteds, false)
        listener?.onProductedComment(series_id)
    }

    private fun initProtectedGrid(protecteds: List<SeriesVoTag>) {
        // Swaps the adapter's backing list.
        gridAdapter.list = protecteds
    }

    /**
     * With more than one series, pages get a 1 dp margin, four offscreen pages and a scaling
     * transformer. A single series is padded by dp_22 on both sides instead.
     */
    private fun initProductSlider(products: List<LinkedSeriesVo>) {
        if (products.size > 1) {
            val resources = viewPagerProduct.resources
            viewPagerProduct.pageMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, resources.displayMetrics).toInt()
            viewPagerProduct.offscreenPageLimit = 4
            viewPagerProduct.setPageTransformer(false, ScaleTransformer(viewPagerProduct.context))
        } else {
            viewPagerProduct.setPadding(viewPagerProduct.context.resources.getDimension(R.dimen.dp_22).toInt(), 0, viewPagerProduct.context.resources.getDimension(R.dimen.dp_22).toInt(), 0)
        }
        val items = ArrayList<ProductSliderItemView>()
        products.forEach {
            val itemView = ProductSliderItemView(context)
            itemView.description(it.series_name)
            itemView.sellNum(it.sold_num.toString())
            // The minimum price is truncated to a whole number before display, so 99.9 shows as
            // 99.
            itemView.setmPrice(it.price_min.toInt().toString())
            itemView.image(it.first_pic)
            itemView.setmContentID(it.series_id)
            // Only the buy callback is used; a plain slider click does nothing.
            itemView.setOnSliderClickListener(object : BaseSliderView.OnSliderClickListener {
                override fun onSliderClick(sliderView: BaseSliderView?) {
                }

                override fun onSlicerBuying(number: String) {
                    listener?.onProductBuying(number)
                }
            })
            items.add(itemView)
        }
        sliderAdapter.appentList(items)
        // Selects page 0's series here, because the page-change listener only fires when a page is
        // selected. An empty list leaves the grid, web view and seriesId unchanged.
        if (products.isNotEmpty()) {
            val linkedSeriesVo = products[0]
            seriesId = linkedSeriesVo.series_id
            reloadProduct(products[0].tags, seriesId)
        }
    }

    /**
     * Keeps at most one web view: old children are removed and the previous ZYWebView destroyed
     * before a new one loads the base URL plus ContentIndex plus the series id.
     */
    private fun initProtectIntroduce(introSeriesId: String) {
        if (rela_web_container.childCount > 0) {
            rela_web_container.removeAllViews()
        }
        webView?.destroy()
        webView = ZYWebView(context)
        webView?.loadUrl(ApiURL.getURL() + ApiURL.ContentIndex + introSeriesId)
        rela_web_container.addView(webView)
    }

    var listener: DetailViewListener? = null

    fun setProductListener(listener: DetailViewListener) {
        this.listener = listener
    }

    /**
     * 把View的Height修改回不填充父容器
     */
    fun resetRelaLay() {
        val webContainer = mRootView.findViewById<RelativeLayout>(R.id.product_detail_child)
        var webParams = webContainer.layoutParams as RelativeLayout.LayoutParams
        webParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT
        webContainer.layoutParams = webParams
    }

    /**
     * INVISIBLE rather than GONE, so the overlay still takes up its layout space after hiding.
     */
    fun resetMoreView() {
        val relaShowBg = mRootView.findViewById<RelativeLayout>(R.id.rela_show_bg)
        relaShowBg.visibility = View.INVISIBLE
        //上传统计
        uploadStatic()
    }

    /**
     * These values feed uploadStatic and the recommendation-click statistic; until set, both send
     * empty strings.
     */
    fun setContentID(session: String, contentId: String) {
        this.contentId = contentId
        this.session = session
    }

    /**
     * Sends a product-detail event for this page's session and content, with the app's current
     * label id attached.
     */
    internal fun uploadStatic() {
        StaticManager.getInstance(context)
                .session(session)
                .pageID(StaticConstant.Content_Detail)
                .targetId(contentId)
                .data(StaticContant.KeyLabelID, ZYApp.mLabelID)
                .onEvent(EventAction.ProductDetail)
    }

    /**
     * Clears the cache and destroys the current web view; the field still refers to it afterwards.
     */
    fun removeWeb() {
        webView?.run {
            this.cleanWebCache()
            this.destroy()
        }
    }

    /**
     * A null item hides the whole comment block. Otherwise the title shows the total count and the
     * comment, avatar, upvote count and icon are filled in. commentInfo is stored before the
     * picture helpers run, because they read their URLs from it.
     */
    fun setDetailCommentData(item: ShopCommentItem?, more: Boolean = false, total: Int = 0) {
        item?.let {

            val textComment = findViewById<TextView>(R.id.tv_detail_comment_all)
            visiable(textComment)

            val textCm = findViewById<TextView>(R.id.tv_buyer_comment_title)
            textCm.text = "商品评价(${total})"

            commentInfo = item
            val viewRoot = findViewById<LinearLayout>(R.id.detail_comment_root)
            visiable(viewRoot)
            updateUpvotestate(item.is_upvote)
            GlideLoader.getInstance().loadRoundedCorner(context,
                    ImageUrlSplit.qualityWithWidth(item.avatar_url, 200),
                    findViewById(R.id.iv_buyer_thumb), resources.getDimension(R.dimen.dp_40).toInt())
            val tvBName = findViewById<TextView>(R.id.iv_buyer_name)
            tvBName.text = item.nick

            val tvBZan = findViewById<TextView>(R.id.iv_buyer_zannum)
            tvBZan.text = item.upvote.toString()

            val tvBComment = findViewById<TextView>(R.id.tv_buyer_comment)
            tvBComment.text = item.comment

            val ivBZan = findViewById<ImageView>(R.id.iv_buyer_zan)
            if (item.is_upvote) {
                ivBZan.findViewById<ImageView>(R.id.iv_buyer_zan).setImageResource(R.mipmap.zan_press)
            } else {
                ivBZan.findViewById<ImageView>(R.id.iv_buyer_zan).setImageResource(R.mipmap.zan_normal)
            }

            val gv = findViewById<LinearLayout>(R.id.linear_detail_comment_pic)//线性布局
            // All four picture slots are hidden first, so a comment with fewer photos clears slots
            // left showing by an earlier one. For example, 2 photos show the first two, and 5 show
            // three plus the "more" frame.
            if (ListUtils.isNotEmpty(item.comment_pics)) {
                visiable(gv)
                gone(findViewById<ImageView>(R.id.iv_detail_comment_first))
                gone(findViewById<ImageView>(R.id.iv_detail_comment_second))
                gone(findViewById<ImageView>(R.id.iv_detail_comment_last))
                gone(findViewById<FrameLayout>(R.id.fl_detail_comment_more))
                when (item.comment_pics.size) {
                    1 -> firstVisi()
                    2 -> secondVisi()
                    3 -> threeVisi()
                    else -> {
                        threeVisi()
                        val frameLayMore = findViewById<FrameLayout>(R.id.fl_detail_comment_more)
                        visiable(frameLayMore)
                    }
                }
            } else {
                gone(gv)
            }
        } ?: run {
            gone(findViewById<LinearLayout>(R.id.detail_comment_root))
        }
    }

    /**
     * The helpers build on each other: secondVisi shows the first picture too, and threeVisi shows
     * the first two, so calling one for N photos shows slots 1 to N.
     */
    private fun firstVisi() {
        val frameImg1 = findViewById<ImageView>(R.id.iv_detail_comment_first)
        visiable(frameImg1)
        GlideLoader.getInstance().load(frameImg1.context, ImageUrlSplit.onlyQuality(commentInfo.comment_pics.first().first_pic), frameImg1)
    }

    private fun secondVisi() {
        //内部第一个默认显示
        firstVisi()
        val frameImg2 = findViewById<ImageView>(R.id.iv_detail_comment_second)
        visiable(frameImg2)
        GlideLoader.getInstance().load(frameImg2.context, ImageUrlSplit.onlyQuality(commentInfo.comment_pics[1].first_pic), frameImg2)
    }

    private fun threeVisi() {
        //内部两个默认的显示
        secondVisi()

        val frameImg3 = findViewById<ImageView>(R.id.iv_detail_comment_last)
        visiable(frameImg3)
        GlideLoader.getInstance().load(frameImg3.context, ImageUrlSplit.onlyQuality(commentInfo.comment_pics[2].first_pic), frameImg3)
    }

    /**
     * Stores the Activity used to start other screens and registers this view as the click handler
     * for the photos, the "more" frame, the comment texts and the upvote icon.
     */
    fun setActivity(activity: AppCompatActivity) {
        this.activity = activity
        setViewClick(activity, this, findViewById<ImageView>(R.id.iv_detail_comment_first),
                findViewById<FrameLayout>(R.id.fl_detail_comment_more),//更多
                findViewById<ImageView>(R.id.iv_detail_comment_second),
                findViewById<ImageView>(R.id.iv_detail_comment_last),
                findViewById<TextView>(R.id.tv_buyer_comment),
                findViewById<TextView>(R.id.tv_detail_comment_all),
                findViewById<ImageView>(R.id.iv_buyer_zan))

    }

    /**
     * Opens the picture viewer at the given index with the whole comment attached. It does nothing
     * without an Activity or when FastClickUtil reports a too-rapid repeat tap.
     */
    private fun jump(position: Int) {
        val bundle = Bundle()
        bundle.putInt("posion", position)
        bundle.putSerializable("info", commentInfo)
        activity?.let {
            if (!FastClickUtil.isFastClick()) {
                val intent = Intent(it, ShopPicturesActivity::class.java)
                intent.putExtras(bundle)
                it.startActivity(intent)
            }
        }
    }

    /**
     * Finds the tapped view by comparing it with the views looked up by id. The "more" frame opens
     * the viewer at the first picture, like the first image.
     */
    override fun onClick(v: View?) {
        if (v != null) {
            if (v == findViewById<ImageView>(R.id.iv_detail_comment_first)
                    || v == findViewById<FrameLayout>(R.id.fl_detail_comment_more)) {
                jump(0)
            } else if (v == findViewById<ImageView>(R.id.iv_detail_comment_second)) {
                jump(1)
            } else if (v == findViewById<ImageView>(R.id.iv_detail_comment_last)) {
                jump(2)
            } else if (v == findViewById<TextView>(R.id.tv_buyer_comment)
                    || v == findViewById<TextView>(R.id.tv_detail_comment_all)) {
                val bundle = Bundle()
                bundle.putString("key", seriesId)

                activity?.let {
                    if (!FastClickUtil.isFastClick()) {
                        val intent = Intent(it, ShopCommentsActivity::class.java)
                        intent.putExtras(bundle)
                        it.startActivity(intent)
                    }
                }
            } else if (v == findViewById<ImageView>(R.id.iv_buyer_zan)) {
                // Asks the listener for the opposite of the current upvote state; the UI changes
                // only when relustUpvote is called.
                listener?.onUpvote(commentInfo.id, !commentInfo.is_upvote, AppConstant.UpvoteTypeUser)
            }
        }
    }

    /**
     * Flips the stored upvote state and adjusts the count to match. For example, an un-upvoted
     * comment with 7 becomes upvoted with 8, and undoing it returns to 7.
     */
    fun relustUpvote() {
        commentInfo.is_upvote = !commentInfo.is_upvote
        if (commentInfo.is_upvote) {
            commentInfo.upvote = commentInfo.upvote + 1
        } else {
            commentInfo.upvote = commentInfo.upvote - 1
        }
        val tv_B_Zan = findViewById<TextView>(R.id.iv_buyer_zannum)
        tv_B_Zan.text = commentInfo.upvote.toString()
        updateUpvotestate(commentInfo.is_upvote)
    }

    /**
     * Shows the pressed icon when upvoted and the normal icon otherwise.
     */
    private fun updateUpvotestate(is_upvote: Boolean) {
        val tv_B_Zan = findViewById<ImageView>(R.id.iv_buyer_zan)
        if (is_upvote) {
            tv_B_Zan.findViewById<ImageView>(R.id.iv_buyer_zan).setImageResource(R.mipmap.zan_press)
        } else {
            tv_B_Zan.findViewById<ImageView>(R.id.iv_buyer_zan).setImageResource(R.mipmap.zan_normal)
        }

    }

    /**
     * 隐藏商品分割线
     */
    fun goneTopLine() {
        val line = mRootView.findViewById<View>(R.id.view_product_line)
        gone(line)
    }

    /**
     * Returning true claims every touch that no child handled, so such touches never reach the
     * parent's onTouchEvent.
     */
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return true
    }
}
