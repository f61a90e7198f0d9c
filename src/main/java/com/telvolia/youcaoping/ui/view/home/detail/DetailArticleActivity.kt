/*
 * Builds a content detail screen from a content record: it sizes the header area, loads the cover
 * picture as a GIF or a still bitmap, and turns the content's JSON "ops" list into a column of
 * text, image and video views. productContent passes the record to setImageData, which appends
 * children to ll_root_child_image in the same order as the ops. A scroll listener on
 * zoom_scroll_view compares the scroll offset with the heights of those views. It fires the
 * read-complete event and the recommendation display once each, guarded by the isOvered and
 * isShowed flags. topBack reports the share of the body read as a whole percentage.
 */
package com.telvolia.youcaoping.ui.view.home.detail

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.dravolia.entity.author.AuthorInfoVo
import com.dravolia.entity.goods.ContentDetailInfoBean
import com.dravolia.glide.DownLoadBitmapListener
import com.dravolia.glide.GlideLoader
import com.dravolia.glide.ImageUrlSplit
import com.dravolia.utils.DisplayUtil
import com.dravolia.utils.StatusBarUtils
import com.dravolia.utils.StringUtils
import com.dravolia.utils.UMEventParams
import com.dravolia.utils.statics.EventAction
import com.dravolia.utils.statics.StaticConstant
import com.dravolia.utils.statics.StaticManager
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.extension.gone
import com.telvolia.youcaoping.extension.visiable
import com.telvolia.youcaoping.mute.JzvdStd

import kotlinx.android.synthetic.main.activity_article_detail.*

/**
 * 描述：内容详情界面
 */
class DetailArticleActivity : BaseDetailActivity() {


    // Sets up the black status bar, the header size and the zoom scroll behaviour, then wires the
    // scroll tracking and the author-row click.
    @SuppressLint("NewApi")
    override fun initChildView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtils.setStatusColor(
                this,
                false,
                false,
                R.color.color_000000
            )
        }
        val layoutParams = top_layout.layoutParams as LinearLayout.LayoutParams
        // Keeps the header at a 220:375 height-to-width ratio of the screen width; for example, a
        // 1080 px wide screen gives 220 * 1080 / 375 = 633.6, truncated to 633 px.
        layoutParams.height = (220.toFloat() * mScreenWidth / 375.toFloat()).toInt()
        layoutParams.width = mScreenWidth
        top_layout.layoutParams = layoutParams

        // Turns on parallax and pull-to-zoom for the header, with a sensitivity factor of 1.5 and
        // a zoom time of 500.
        zoom_scroll_view.setIsParallax(true)
        zoom_scroll_view.setIsZoomEnable(true)
        zoom_scroll_view.setSensitive(1.5f)
        zoom_scroll_view.setZoomTime(500)
        // View.setOnScrollChangeListener exists only from API 23, so on older devices neither the
        // read-complete event nor the recommendation display is triggered from here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            zoom_scroll_view.setOnScrollChangeListener(object : View.OnScrollChangeListener {
                @SuppressLint("SetTextI18n")
                override fun onScrollChange(
                    v: View?,
                    scrollX: Int,
                    scrollY: Int,
                    oldScrollX: Int,
                    oldScrollY: Int
                ) {
                    if (!isOvered) { //设置内容看完事件
                        // The body counts as fully read once the scroll offset passes the body
                        // height minus the header height. isOvered then blocks any repeat of the
                        // event for the rest of the screen's life.
                        if (zoom_scroll_view.scrollY > ll_root_child_image.height - top_layout.height) {
                            isOvered = true
                            StaticManager.getInstance(this@DetailArticleActivity)
                                .session(session)
                                .pageID(StaticConstant.Content_Detail)
                                .targetId(contentId)
                                .action("view_content_complete")
                                .push()
                            UMEventParams.detailArticleEnd(this@DetailArticleActivity, contentId, mContent?.title)
                        }
                    }
                    if (!isShowed) {
                        // The recommendations appear once the offset passes the header height plus
                        // scroll_view's height, and isShowed keeps showRecommendContent to a
                        // single call.
                        if (zoom_scroll_view.scrollY > top_layout.height + scroll_view.height) {
                            isShowed = true
                            showRecommendContent()
                        }
                    }
                    // Runs after both checks on every scroll change and hands the previous
                    // vertical offset, not the new one, to the activity's scrollY method.
                    this@DetailArticleActivity.scrollY(oldScrollY)
                }
            })
        }
        // Tapping the author row opens the author via toAuthor.
        linear_user_info.setOnClickListener {
            toAuthor()
        }
    }

    // Does nothing for a null author. Otherwise it shows the nickname and avatar, and attaches
    // productDetail to the root container only when the current content is marked as recommended.
    @SuppressLint("StaticFieldLeak")
    override fun setUserData(author: AuthorInfoVo?) {
        author?.let {
            user_name.text = it.nick
            GlideLoader.getInstance().load(this, ImageUrlSplit.onlyQuality(it.avatar_url), user_img)
            if (mContent?.isRecommend == true) {
                linear_container_root.addView(productDetail)
            }
        }
    }

    // A null record leaves the screen unchanged. Otherwise setImageData builds the cover and body
    // first, and the title is set afterwards.
    override fun productContent(contentInfo: ContentDetailInfoBean?) {
        contentInfo?.let {
            setImageData(it)
            tv_goods_dec.text = it.title
        }
    }

    // Scrolls the zoom scroll view back to its top.
    override fun toScorllTop() {
        zoom_scroll_view.fullScroll(View.FOCUS_UP)
    }

    override fun topBack() {
        // The bottom edge of what has been seen equals the scroll offset plus the visible body
        // height. For example, an offset of 500, a visible height of 1000 and a body of 3000 give
        // 1500 / 3000 = 0.5, which is reported as 50.
        val readBottom = zoom_scroll_view.scrollY + getDefaultHeight()
        var readRatio = readBottom.toFloat() / ll_root_child_image.height
        // Once the seen bottom edge passes the body's end, the ratio is capped at 1, so the
        // percentage never goes above 100.
        if (readBottom > ll_root_child_image.height) {
            readRatio = 1.0f
        }
        StaticManager.getInstance(this)
            .session(session)
            .pageID(StaticConstant.Content_Detail)
            .action("view_content_percent")
            .targetId(contentId)
            .data("percent", (readRatio * 100).toInt())
            .push()
    }

    private fun getDefaultHeight(): Int {
        // Visible body height is the scroll view's height minus the author row, the header and the
        // bottom bar.
        return zoom_scroll_view.height - linear_user_info.height - top_layout.height - ll_root_bottom_view.height
    }

    override fun getChildViewLayout(): Int {
        return R.layout.activity_article_detail
    }

    @SuppressLint("NewApi", "SetTextI18n")
    private fun setImageData(content: ContentDetailInfoBean) {
        //设置上图和商品信息
        val iconView = iv_is_recommend
        // An empty badge URL hides the badge icon. A non-empty one shows it, loads it with a
        // transparent placeholder, and logs a badge-click event on tap.
        if (StringUtils.isEmpty(content.user_badge)) {
            iconView.gone()
        } else {
            iconView.visiable()
            GlideLoader.getInstance().loadWithTransparent(this, content.user_badge, iconView)
            iconView.setOnClickListener {
                StaticManager.getInstance(this)
                    .pageID(StaticConstant.Content_Detail)
                    .onEvent(EventAction.clickAuthorBadge)
            }
        }
        // A GIF cover is loaded as an animated drawable and started as soon as it is ready. Any
        // exception thrown while the request is built is swallowed, which leaves the cover empty.
        if (ImageUrlSplit.isGif(content.first_pic)) {
            try {
                Glide.with(this)
                    .asGif()
                    .load(content.first_pic)
                    .apply(GlideLoader.getInstance().getOptionsGif(this))
                    .into(object : SimpleTarget<GifDrawable>() {
                        override fun onResourceReady(drawable: GifDrawable, transition: Transition<in GifDrawable>?) {
                            drawable.start()
                            // The tag is cleared while the drawable is swapped and set to "zoom"
                            // only afterwards. Code that reads the tag therefore sees "zoom" only
                            // once a picture is in place.
                            iv_details_pic.setTag("")
                            iv_details_pic.setImageDrawable(drawable)
                            iv_details_pic.setTag("zoom")
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {
                            super.onLoadCleared(placeholder)
                            // When Glide clears the request, the cover is set to transparent, so
                            // it no longer holds the recycled GIF.
                            iv_details_pic?.setImageResource(android.R.color.transparent)
                        }

                    })
            } catch (e: Exception) {
            }

        } else {
            // A non-GIF cover is downloaded as a bitmap from the URL that urlSplit produces, with
            // the same tag sequence around setting the image.
            GlideLoader.getInstance().downLoadBitmap(
                this,
                ImageUrlSplit.urlSplit(content.first_pic),
                object : DownLoadBitmapListener {
                    override fun onResourceReady(bitmap: Bitmap) {
                        iv_details_pic.setTag("")
                        iv_details_pic.setImageBitmap(bitmap)
                        iv_details_pic.setTag("zoom")
                    }
                }
            )
        }
        // The body text is JSON whose "ops" array holds one block per entry. Each entry's "insert"
        // decides the view type, and the following entry's "attributes" decide whether a text
        // block is a heading.
        val parseObject = JSON.parseObject(content.content)
        val ops = parseObject.getJSONArray("ops")
        var index = 0
        val opCount = ops.size
        while (index < opCount) {
            var isHeader = false
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // The header flag comes from the attributes of the next op, and is only checked when
            // there is a next op.
            if (index + 1 < ops.size) {
                // 判断Text需要设置的是正常字体还是加粗字体(即是否需要作为中间标题)
                val any = ops.getJSONObject(index + 1)
                // attributes is read as raw text and checked with a substring test, so any
                // attribute text containing "header" marks the current text block as a heading.
                any?.let {
                    val attr = it.getString("attributes")
                    attr?.let {
                        isHeader = it.contains("header")
                    }
                }
            }
            // For an embedded object, getString returns the object's JSON text, so the substring
            // tests below detect it and the block is parsed again to pull out its URL.
            val string = ops.getJSONObject(index).getString("insert") as String
            // 判断当前块类型 和 获取对应的TextView
            if (string.contains("block-image")) { // 如果是图片
                val imageUrl = JSON.parseObject(string).getString("block-image")
                // Each image block gets its own view with a wrap-content height, and its final
                // height is set in the load callback.
                val imageView = ImageView(this)
                imageView.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                imageView.tag = null
                if (ImageUrlSplit.isGif(imageUrl)) {
                    Glide.with(this)
                        .asGif()
                        .load(imageUrl)
                        .apply(GlideLoader.getInstance().getOptionsGif(this))
                        .into(object : SimpleTarget<GifDrawable>() {
                            override fun onResourceReady(drawable: GifDrawable, transition: Transition<in GifDrawable>?) {
                                try {
                                    drawable.start()
                                    if (imageView.scaleType != ImageView.ScaleType.FIT_XY) {
                                        imageView.scaleType = ImageView.ScaleType.FIT_XY
                                    }
                                    // Scales the picture to fit a width of dp_325 minus horizontal
                                    // padding, and scales the height by the same factor. For
                                    // example, if dp_325 resolves to 975 px with no padding, a
                                    // 650x400 GIF gives 975 / 650 = 1.5 and a height of 600.
                                    val scaleWidth =
                                        (resources.getDimension(R.dimen.dp_325).toInt() - imageView.paddingLeft - imageView.paddingRight).toFloat() / drawable.intrinsicWidth
                                    val scaleHeight = Math.round(drawable.intrinsicHeight * scaleWidth)
                                    val viewHeight =
                                        scaleHeight + imageView.paddingTop + imageView.paddingBottom
                                    params.height = viewHeight
                                    params.bottomMargin = DisplayUtil.dp2px(this@DetailArticleActivity, 15f)
                                    params.topMargin = DisplayUtil.dp2px(this@DetailArticleActivity, 8f)
                                    params.gravity = Gravity.CENTER
                                    imageView.layoutParams = params
                                    imageView?.setImageDrawable(drawable)
                                } catch (e: Exception) {
                                    // If sizing throws, the view falls back to a fixed dp_187
                                    // height plus vertical padding and uses the same margins and
                                    // centring.
                                    var viewHeight =
                                        resources.getDimension(R.dimen.dp_187).toInt()
                                    viewHeight += imageView.paddingTop + imageView.paddingBottom
                                    params.height = viewHeight
                                    params.bottomMargin = DisplayUtil.dp2px(this@DetailArticleActivity, 15f)
                                    params.topMargin = DisplayUtil.dp2px(this@DetailArticleActivity, 8f)
                                    params.gravity = Gravity.CENTER
                                    imageView.layoutParams = params
                                    imageView?.setImageDrawable(drawable)
                                }
                            }

                            // A cleared GIF request blanks this view to transparent.
                            override fun onLoadCleared(placeholder: Drawable?) {
                                super.onLoadCleared(placeholder)
                                imageView.setImageResource(android.R.color.transparent)
                            }
                        })
                } else {
                    // Still images load through urlSplit with argument 1 and the default options,
                    // and are then sized the same way as GIFs.
                    Glide.with(this)
                        .load(ImageUrlSplit.urlSplit(imageUrl, 1))
                        .apply(GlideLoader.getOptions())
                        .into(object : SimpleTarget<Drawable>() {
                            override fun onResourceReady(drawable: Drawable, transition: Transition<in Drawable>?) {
                                if (imageView.scaleType != ImageView.ScaleType.FIT_XY) {
                                    imageView.scaleType = ImageView.ScaleType.FIT_XY
                                }
                                val scaleWidth =
                                    (resources.getDimension(R.dimen.dp_325).toInt() - imageView.paddingLeft - imageView.paddingRight).toFloat() / drawable.intrinsicWidth
                                val scaleHeight = Math.round(drawable.intrinsicHeight * scaleWidth)
                                val viewHeight =
                                    scaleHeight + imageView.paddingTop + imageView.paddingBottom
                                params.height = viewHeight
                                params.bottomMargin = DisplayUtil.dp2px(this@DetailArticleActivity, 15f)
                                params.topMargin = DisplayUtil.dp2px(this@DetailArticleActivity, 8f)
                                params.gravity = Gravity.CENTER
                                imageView.layoutParams = params
                                imageView?.setImageDrawable(drawable)
                            }
                        })
                }
                // The view is added right away, before its image arrives. Body order therefore
                // follows op order whatever order the loads finish in.
                ll_root_child_image.addView(imageView)
            } else if (string.contains("block-video")) { // 如果是视频
                // Video blocks get a player set up with the block's URL, a null title and mode 1.
                val videoUrl = JSON.parseObject(string).getString("block-video")
                val mVideoPlayer = JzvdStd(this)
                // 准备播放源
                mVideoPlayer.setUp(
                    videoUrl,
                    null,
                    1
                )
                params.width = mScreenWidth
                // Gives the player full screen width at 16:9; for example, 1080 px wide gives 9 *
                // 1080 / 16 = 607.5, truncated to 607 px.
                params.height = (9f * mScreenWidth / 16f).toInt()
                params.gravity = Gravity.CENTER_HORIZONTAL
                params.bottomMargin = DisplayUtil.dp2px(this, 15f)
                params.topMargin = DisplayUtil.dp2px(this, 8f)
                mVideoPlayer.layoutParams = params
                ll_root_child_image.addView(mVideoPlayer)
            } else { // 其他情况全部当作文字处理
                val params1 = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                // Headings inflate item_goods_details_textview and body text inflates
                // item_goods_details_textview_normal.
                val tv = if (isHeader) // 标题
                    (LayoutInflater.from(this).inflate(R.layout.item_goods_details_textview, null)) as TextView
                else // 正文
                    (LayoutInflater.from(this).inflate(
                        R.layout.item_goods_details_textview_normal,
                        null
                    )) as TextView
                // 最后一段
                if (index == ops.size - 1) {
                    if (string == "\n") {
                        // 仅为换行符时不显示
                    } else if (string.endsWith("\n")) {
                        tv.text = Html.fromHtml(
                            string.removeSuffix("\n").replace("\n", "<br>")
                        )
                        tv.layoutParams = params
                        tv.layoutParams = params1
                        ll_root_child_image.addView(tv)
                    } else {
                        tv.text = Html.fromHtml(string.replace("\n", "<br>"))
                        tv.layoutParams = params
                        tv.layoutParams = params1
                        ll_root_child_image.addView(tv)
                    }
                } else if (isHeader) {
                    // A heading block with line breaks is split on newlines, and trailing empty
                    // pieces are dropped. Only the last piece uses the heading layout. For
                    // example, "Intro\nTitle\n" becomes ["Intro", "Title"], with "Intro" shown as
                    // normal text and "Title" as the heading. These pieces are set as plain text,
                    // not through Html.
                    if (string.contains("\n")) {
                        val split = string.split("\n")

                        val strings = split.dropLastWhile { it.isEmpty() }.toTypedArray()
                        // 根据换行符切割字符串展示不同的字体
                        for (i in strings.indices) {
                            val notice = if (i == strings.size - 1) // 最后一行
                                (LayoutInflater.from(this).inflate(
                                    R.layout.item_goods_details_textview,
                                    null
                                )) as TextView
                            else
                                (LayoutInflater.from(this).inflate(
                                    R.layout.item_goods_details_textview_normal,
                                    null
                                )) as TextView
                            notice.text = strings[i]
                            notice.layoutParams = params1
                            ll_root_child_image.addView(notice)
                        }
                    } else {
                        // A single-line heading is forced bold and rendered as HTML.
                        tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                        tv.text = Html.fromHtml(string.replace("\n", "<br>"))
                        tv.layoutParams = params1
                        ll_root_child_image.addView(tv)
                    }
                } else {
                    // Ordinary text is forced to normal weight, and its newlines are turned into
                    // <br> before HTML rendering.
                    tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                    tv.text = Html.fromHtml(string.replace("\n", "<br>"))
                    tv.layoutParams = params1
                    ll_root_child_image.addView(tv)
                }
            }
            // Moves to the next op. The heading look-ahead re-reads the following entry, so each
            // op except the first is read twice.
            index++
        }
    }

}
