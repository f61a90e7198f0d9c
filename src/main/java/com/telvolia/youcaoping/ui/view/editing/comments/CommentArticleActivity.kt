/*
 * Shows the detail page for a picture-and-text comment by overriding the hooks of
 * ContentDetailActivity. initChildView sizes the header, turns on zooming in the scroll view and
 * switches the top icons as the page scrolls. setDetailInfo fills the author, title, badges,
 * product footer and web body from a ContentInfo. setTopImageView loads the header picture into
 * iv_details_pic, either as an animated GIF or as a bitmap. An EventBus EBCloseComment event
 * scrolls the page back to the top.
 */
package com.telvolia.youcaoping.ui.view.editing.comments

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.dravolia.glide.DownLoadBitmapListener
import com.dravolia.glide.GlideLoader
import com.dravolia.glide.ImageUrlSplit
import com.dravolia.utils.StatusBarUtils
import com.dravolia.utils.StringUtils
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.extension.gone
import com.telvolia.youcaoping.extension.visiable
import com.telvolia.youcaoping.mode.data.eb.EBCheckGoods
import com.telvolia.youcaoping.mode.data.eb.EBCloseComment
import com.telvolia.youcaoping.mode.data.editting.ContentInfo
import com.telvolia.youcaoping.mode.data.editting.SearchGoodInfo

import kotlinx.android.synthetic.main.activity_coment_article.*

import org.greenrobot.eventbus.Subscribe

/**
 * 评论图文详情展示
 */
class CommentArticleActivity : ContentDetailActivity() {

    override fun initChildView() {
        if (Build.VERSION.SDK_INT >= 21) {
            StatusBarUtils.setStatusColor(this, false, false, R.color.color_000000)
        }
        view_foot_shops.goneDelete()

        val topLayoutParams = top_layout.layoutParams as LinearLayout.LayoutParams

        // The header height keeps a 220:375 ratio to the screen width. With mScreenWidth 1080 this
        // is 220*1080/375 = 633.6, which truncates to 633 px.
        topLayoutParams.height = (220 * mScreenWidth.toFloat() / 375).toInt()
        topLayoutParams.width = mScreenWidth
        // Assigning layoutParams back to the view makes it request a new layout; changing the
        // fields alone would not resize it.
        top_layout.layoutParams = topLayoutParams
        //  图片放大
        zoom_scroll_view.setIsParallax(true)
        zoom_scroll_view.setIsZoomEnable(true)
        zoom_scroll_view.setSensitive(1.5f)
        zoom_scroll_view.setZoomTime(500)

        // View.setOnScrollChangeListener exists only from API 23, so on older devices the top
        // icons never switch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The icons switch at a 360 px scroll offset. The share, "more" and "back" icons all
            // test the new offset.
            zoom_scroll_view.setOnScrollChangeListener { _, _, scrollY, _, oldScrollY ->
                content_share.setImageResource(if (scrollY >= 360) R.mipmap.icon_share_black else R.mipmap.ic_detail_top_share)
                content_share_more.setImageResource(if (scrollY >= 360) R.mipmap.ic_detail_top_more_press else R.mipmap.ic_detail_top_more)
                content_back.setImageResource(if (scrollY >= 360) R.mipmap.icon_back_round else R.mipmap.icon_back_def_white)

            }
        }

    }

    override fun setDetailInfo(info: ContentInfo) {
        user_name.text = info.author_nick

        tv_goods_dec.text = info.title
        val first_pic = info.first_pic

        //  top内容展示
        setTopImageView(first_pic)

        // Each flag both shows and hides its view, so the badges always match the ContentInfo
        // passed in the latest call.
        if (info.isRecommendToFirst()) {
            visiable(is_recommend_to_first)
        } else {
            gone(is_recommend_to_first)
        }
        if (info.isRecommend()) {
            visiable(user_tag)
        } else {
            gone(user_tag)
        }

        // The badge is only shown when user_badge is non-empty. There is no else branch, so an
        // empty badge leaves iv_badge as the layout set it.
        if (!StringUtils.isEmpty(info.user_badge)) {
            val ivBadge = findViewById<ImageView>(R.id.iv_badge)
            visiable(ivBadge)
            GlideLoader.getInstance().loadWithTransparent(this, info.user_badge, ivBadge)
        }

        GlideLoader.getInstance().load(this, ImageUrlSplit.onlyQuality(info.author_avatar_url), user_img)


        view_foot_shops.bindData(EBCheckGoods(SearchGoodInfo(info.product_title, info.product_pic)))
        
        // The body is a web page whose URL the presenter builds from ugc_content_id.
        content_webview.loadUrl(presenter.getContentUrl(info.ugc_content_id))
    }


    /**
     * 图片展示
     */
    fun setTopImageView(first_pic: String) {
        // GIF URLs are loaded through Glide as a GifDrawable that must be started by hand. Any
        // other URL goes through urlSplit and is fetched as a Bitmap.
        if (ImageUrlSplit.isGif(first_pic)) {
            // Any exception thrown while building or starting the GIF request is caught and
            // ignored, so a failed GIF load leaves the header image as it was.
            try {
                Glide.with(this)
                        .asGif()
                        .load(first_pic)
                        .apply(GlideLoader.getInstance().getOptionsGif(this))
                        .into(object : SimpleTarget<GifDrawable>() {
                            override fun onResourceReady(resource: GifDrawable, transition: Transition<in GifDrawable>?) {
                                resource.start()
                                // The tag is cleared while the drawable is replaced and set to
                                // "zoom" only afterwards, so anything reading the tag sees "zoom"
                                // only once the new image is in place.
                                iv_details_pic.tag = ""
                                iv_details_pic.setImageDrawable(resource)
                                iv_details_pic.tag = "zoom"
                            }

                            // When Glide clears this target, the header is set to transparent so
                            // the cleared GifDrawable is no longer shown. The null check covers
                            // the case where the view can no longer be found.
                            override fun onLoadCleared(placeholder: Drawable?) {
                                super.onLoadCleared(placeholder)
                                if (iv_details_pic != null) iv_details_pic.setImageResource(android.R.color.transparent)
                            }
                        })
            } catch (e: Exception) {
            }
        } else {
            GlideLoader.getInstance().downLoadBitmap(this, ImageUrlSplit.urlSplit(first_pic), object : DownLoadBitmapListener {
                override fun onResourceReady(bitmap: Bitmap) {
                    // The bitmap path follows the same tag order as the GIF path, so both leave
                    // iv_details_pic tagged "zoom" once an image is shown.
                    iv_details_pic.tag = ""
                    iv_details_pic.setImageBitmap(bitmap)
                    iv_details_pic.tag = "zoom"
                }
            })
        }
    }

    /**
     * 关闭评论页面
     */
    @Subscribe
    fun onEBComment(ebInfo: EBCloseComment) {
        // Posting defers the scroll until the view has handled its pending work. This runs only
        // while this object is registered with EventBus.
        zoom_scroll_view.post {
            zoom_scroll_view.fullScroll(ScrollView.FOCUS_UP)
        }
    }

    override fun getContainerView(): Int {
        return R.layout.activity_coment_article
    }

}
