/*
 * Binds a mixed feed of recommended items to a list, choosing one of five row layouts by item type
 * in convert. Single-image, multi-image and video rows share publicInfo for author, counters,
 * price and shop block, then load their own media; activity and refresh rows only load a picture
 * or register a click. Video row sizes come from values computed once in init from the screen
 * width and a fixed height. hasHeader does not refresh rows, so it only affects rows bound after
 * it is set, while isShowShadow rebinds position 1 itself.
 */
package com.telvolia.youcaoping.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dravolia.entity.main.VideoVo
import com.dravolia.glide.GlideLoader
import com.dravolia.glide.ImageUrlSplit
import com.dravolia.utils.DataStoreUtil
import com.dravolia.utils.DisplayUtil
import com.dravolia.utils.StringUtils
import com.dravolia.utils.statics.EventAction
import com.dravolia.utils.statics.StaticManager
import com.dravolia.widget.JzvdStdVolumeAfterFullscreen
import com.google.gson.Gson
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.extension.color
import com.telvolia.youcaoping.extension.gone
import com.telvolia.youcaoping.extension.invisiable
import com.telvolia.youcaoping.extension.visiable
import com.telvolia.youcaoping.mode.data.home.main.RecommendItemInfo
import com.telvolia.youcaoping.utils.DateTimeUtils

import java.text.DecimalFormat

class RecommendItemAdapter(var context: Context, reommendList: ArrayList<RecommendItemInfo>?, val isShowUserInfo:Boolean = true, val isSelf:Boolean =false) : BaseMultiItemQuickAdapter<RecommendItemInfo, BaseViewHolder>(reommendList) {
    /**
     * Read once at construction; publicInfo compares each item's author_id with it to decide the
     * attention icon, so a later change in the store is not seen by this adapter.
     */
    private var localAuthorId = ""
    /**
     * Float form of 16/9; videoView matches a video's width/height ratio against it with exact
     * float equality, so 1920x1080 matches but a ratio such as 1.78 does not.
     */
    private var mDefaultRatio16 = 1.7777778f
    private var mDefaultHeight = 0f
    private var mDefaultWidth = 0f
    /**
     * Height divided by width of the default video box. Example: width 960 px and height 690 px
     * give about 0.719.
     */
    private var mDefaultRatio = 0f
    /**
     * Groups thousands and keeps up to ten fraction digits without trailing zeros, e.g. a price of
     * 123456 cents prints as 1,234.56 and 12345600 as 123,456.
     */
    private val decimalFormat = DecimalFormat("###,###.##########")


    init {
        localAuthorId = DataStoreUtil.getInstance(context).getKeyStringValue("user_author_id", "")
        // Both image types share one layout; convert still fills them differently.
        addItemType(RecommendItemInfo.MultipleImage, R.layout.adp_mult_img)
        addItemType(RecommendItemInfo.MultipleImages, R.layout.adp_mult_img)
        addItemType(RecommendItemInfo.MultipleVideo, R.layout.adp_mult_video)
        addItemType(RecommendItemInfo.MultipleActivity, R.layout.adp_mult_activity)
        addItemType(RecommendItemInfo.MultipleRecommendRefresh, R.layout.adp_mult_refresh)
        mDefaultHeight = context.resources.getDimension(R.dimen.dp_230)
        // Screen width minus two dp_20 margins, e.g. 1080 px screen with 60 px margins gives 960
        // px.
        mDefaultWidth = DisplayUtil.getScreenWidth(context) - (2 * context.resources.getDimension(R.dimen.dp_20))
        mDefaultRatio = mDefaultHeight / mDefaultWidth
    }

    /**
     * Adapter positions that publicInfo treats specially when hasHeader is set.
     */
    private val FirstIndex = 1
    private val SecondIndex = 2
    private var hasHeader = false
    private var isShadow = false
    fun isShowShadow(isUsed: Boolean) {
        this.isShadow = isUsed
        // Only the row at position 1 reads isShadow in publicInfo, so only that row is rebound.
        notifyItemChanged(1)
    }

    fun hasHeader(isUsed: Boolean) {
        this.hasHeader = isUsed
    }

    private fun loadImage(url:String,iv:ImageView){
        GlideLoader.getInstance().loadImage(context ,url, iv)
    }

    override fun convert(helper: BaseViewHolder, item: RecommendItemInfo) {
        when (helper.itemViewType) {
            RecommendItemInfo.MultipleImage -> {
                imageView(helper, item)
            }
            RecommendItemInfo.MultipleVideo -> {
                videoView(helper, item)
            }
            RecommendItemInfo.MultipleImages -> {
                imagesView(helper, item)
            }
            RecommendItemInfo.MultipleActivity -> {
                val imageView1 = helper.getView<ImageView>(R.id.iv_pic_ad)
                var content_pics = item.first_pic
                loadImage(ImageUrlSplit.urlSplit(content_pics, 1), imageView1)
                helper.addOnClickListener(R.id.container_ad)
                // The activity row's empty view is toggled by whether the row sits at adapter
                // position 1.
                helper.setGone(R.id.activity_empty_view, helper.adapterPosition != 1)
            }
            RecommendItemInfo.MultipleRecommendRefresh -> {
                helper.addOnClickListener(R.id.rela_refresh)
            }
        }
    }

    /**
     * Uses the first entry of content_pics, so at least one picture is expected; the caption is
     * content_summary rather than title.
     */
    private fun imagesView(helper: BaseViewHolder, item: RecommendItemInfo) {
        publicInfo(helper, item)
        helper.setText(R.id.commodity_title, item.content_summary)
        val img: ImageView = helper.getView(R.id.iv_pic)
        val content_pics = item.content_pics
        loadImage(ImageUrlSplit.urlSplit(content_pics.first().url, 1), img)
    }

    private fun imageView(helper: BaseViewHolder, item: RecommendItemInfo) {
        publicInfo(helper, item)
        helper.setText(R.id.commodity_title, item.title)
        val img: ImageView = helper.getView(R.id.iv_pic)
        loadImage(ImageUrlSplit.urlSplit(item.first_pic, 1), img)
    }

    /**
     * item.content is parsed as VideoVo JSON on each bind; its width, height, url and cover drive
     * the player size and images.
     */
    private fun videoView(helper: BaseViewHolder, item: RecommendItemInfo) {
        publicInfo(helper, item)
        helper.setText(R.id.commodity_title, item.title)
        val videoView = helper.getView<JzvdStdVolumeAfterFullscreen>(R.id.videoplayer)
        val fromJson = Gson().fromJson(item.content, VideoVo::class.java)
        videoView.setUp(fromJson.video_url, "", 1)
        // Only the row at adapter position 0 is started automatically, by clicking the player's
        // start button.
        if (helper.adapterPosition == 0) {
            videoView.startButton.performClick()
        }
        videoView.visibility = View.VISIBLE
        videoView.tag = fromJson.video_url
        val lp = RelativeLayout.LayoutParams(-2, -1)
        // Worked cases with the 960x690 box (ratio about 0.719): 720x1280 gives 0.5625, so width
        // is 690*0.5625 = 388 and height 690; 1920x1080 equals mDefaultRatio16, giving 960x540;
        // 1440x1080 (1.333) takes the last branch, giving 960x720.
        val widthRatio = fromJson.width.toFloat() / fromJson.height.toFloat()
        if (widthRatio <= mDefaultRatio) {
            lp.width = (mDefaultHeight * widthRatio).toInt()
            lp.height = mDefaultHeight.toInt()
        } else {
            if (widthRatio == mDefaultRatio16) {
                lp.width = mDefaultWidth.toInt()
                lp.height = (mDefaultWidth * 9f / 16f).toInt()
            }
            else {
                lp.width = mDefaultWidth.toInt()
                lp.height = (mDefaultWidth * 3f / 4f).toInt()
            }
        }
        val video_bgiv = helper.getView<ImageView>(R.id.iv_video_bg)
        GlideLoader.getInstance().loadImageblurry(context, ImageUrlSplit.urlSplit(fromJson.cover, 1), video_bgiv)
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL)
        videoView.layoutParams = lp
        videoView.thumbImageView.scaleType = ImageView.ScaleType.CENTER_CROP
        loadImage(ImageUrlSplit.urlSplit(fromJson.cover, 1), videoView.thumbImageView)
    }

    /**
     * Fills the author, counter, price and shop parts shared by image and video rows, and sets the
     * spacing views around the first rows.
     */
    @SuppressLint("SetTextI18n")
    private fun publicInfo(helper: BaseViewHolder, item: RecommendItemInfo) {
        val userEmpty = helper.getView<View>(R.id.user_info_empty)
        val userBottomEmpty = helper.getView<ImageView>(R.id.user_info_bottom_line)
        // With hasHeader: position 1 hides the top spacer and shows its bottom line only when
        // isShadow is set; position 2 hides the spacer when the first data item is an activity
        // row; later rows show it.
        if (hasHeader) {
            if (helper.adapterPosition == FirstIndex) {
                userEmpty.gone()
                if (isShadow) {
                    userBottomEmpty.visiable()
                } else {
                    userBottomEmpty.invisiable()
                }
            } else {
                userBottomEmpty.gone()
                if (helper.adapterPosition == SecondIndex) {
                    val data = this@RecommendItemAdapter.data
                    val firstItem = data.first()
                    if (firstItem.itemType == RecommendItemInfo.MultipleActivity) {
                        userEmpty.gone()
                    } else {
                        userEmpty.visiable()
                    }
                } else {
                    userEmpty.visiable()
                }
            }
        }else{
            userBottomEmpty.invisiable()
        }
        // collection_empty_bottom and ll_root_view are toggled by isShowUserInfo in opposite
        // directions, so one of the two blocks stands in for the other.
        helper.setGone(R.id.collection_empty_bottom, !isShowUserInfo)

        helper.setGone(R.id.ll_root_view, isShowUserInfo)

        if (isShowUserInfo) {
            // The condition is true only when the item's author differs from the locally stored
            // author id.
            helper.setGone(R.id.iv_attention, item.author_id != localAuthorId)
        }
        helper.setVisible(R.id.iv_is_recommend_tofirst, item.recommend == 1)
        val circleImageView = helper.getView<ImageView>(R.id.civ_user_head_icon)
        if (!StringUtils.isEmpty(item.author_avatar_url)) {
            loadImage(ImageUrlSplit.onlyQuality(item.author_avatar_url), circleImageView)
        }
        helper.setText(
            R.id.tv_user_name,
            if (TextUtils.isEmpty(item.author_nick)) "" else item.author_nick
        )
        val tv_follow_num = helper.getView<TextView>(R.id.tv_follow_num)
        // The collected count takes one color when is_collected is true and another otherwise; the
        // follow icon below follows the same flag.
        tv_follow_num.text = DateTimeUtils.getFormatNum(item.collected_num)
        if (item?.is_collected == true) {
            tv_follow_num.setTextColor(tv_follow_num.context.color(R.color.color_fd551e))
        } else {
            tv_follow_num.setTextColor(tv_follow_num.context.color(R.color.color_d3d3d3))
        }
        val icon_follow = helper.getView<ImageView>(R.id.icon_follow)
        icon_follow.setImageResource(if (item?.is_collected!!) R.mipmap.ic_feed_flow_select else R.mipmap.ic_feed_flow_normal)
        val userTag = helper.getView<ImageView>(R.id.iv_is_recommend)
        if (StringUtils.isEmpty(item.user_badge)) {
            userTag.invisiable()
        } else {
            userTag.visiable()
            GlideLoader.getInstance().loadWithTransparent(userTag.context, item.user_badge, userTag)
        }
        // price is divided by 100.0 before formatting, so it is kept as an amount in hundredths.
        helper.setText(R.id.tv_shop_price, context.getString(R.string.money_tag) + decimalFormat.format(item?.price!! / 100.0))
        val tv_play_num = helper.getView<TextView>(R.id.tv_play_num)
        tv_play_num.text = DateTimeUtils.getFormatNum(item?.watch_num!!)
        // Listeners are replaced on every bind and only send statistics events; they do not change
        // the item.
        tv_play_num.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                StaticManager.getInstance(mContext).onEvent(EventAction.clickButton1)
            }
        })
        val tv_like_num = helper.getView<TextView>(R.id.tv_like_num)
        tv_like_num.text = DateTimeUtils.getFormatNum(item?.collected_num!!)
        tv_like_num.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                StaticManager.getInstance(mContext).onEvent(EventAction.clickButton2)
            }
        })
        var tv_commit_num = helper.getView<TextView>(R.id.tv_commit_num)
        tv_commit_num.text = DateTimeUtils.getFormatNum(item?.comment_num!!)
        tv_commit_num.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                StaticManager.getInstance(mContext).onEvent(EventAction.clickButton3)
            }
        })
        var iv_shop_thumb = helper.getView<ImageView>(R.id.iv_shop_thumb)
        // The shop thumbnail URL is requested at the dp_55 size in pixels of the view.
        val url = ImageUrlSplit.qualityWithWidth(item.series_first_pic, iv_shop_thumb.context.resources.getDimension(R.dimen.dp_55).toInt())
        loadImage(url,iv_shop_thumb)
        // The flag passed is true unless both isShowUserInfo and isSelf are false, in which case
        // item.isShelf decides.
        helper.setGone(R.id.rela_shop_info, if (!isShowUserInfo&& !isSelf) item.isShelf else true)
        // These views report clicks through the adapter's child click listener, so the host tells
        // them apart by view id.
        helper.addOnClickListener(R.id.icon_follow)
            .addOnClickListener(R.id.icon_share)
            .addOnClickListener(R.id.civ_user_head_icon)
            .addOnClickListener(R.id.tv_user_name)
            .addOnClickListener(R.id.ll_multi_image)
            .addOnClickListener(R.id.cv_round_view)
            .addOnClickListener(R.id.ll_root_title)
            .addOnClickListener(R.id.iv_attention)
            .addOnClickListener(R.id.iv_is_recommend)
    }
}
