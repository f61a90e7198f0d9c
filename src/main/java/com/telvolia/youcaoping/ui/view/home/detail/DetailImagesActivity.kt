/*
 * Shows a detail page for picture-gallery content: a banner carousel of the content's pictures, an
 * author row, and a text description built from the content's JSON "ops" array. The base detail
 * activity drives it through the overridden hooks for layout, view setup, author data, content
 * data, scrolling to the top and going back. productContent fills the description, then sizes and
 * builds the carousel from the picture list. On API 23 and above, a scroll listener fires a
 * one-time read-complete event and a one-time recommend load. topBack reports how much of the
 * description was read.
 */
package com.telvolia.youcaoping.ui.view.home.detail

import android.annotation.SuppressLint
import android.app.ActivityOptions
import android.content.Intent
import android.os.Build
import android.support.annotation.RequiresApi
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout

import com.alibaba.fastjson.JSON
import com.dravolia.entity.author.AuthorInfoVo
import com.dravolia.entity.banner.BannerInfo
import com.dravolia.entity.goods.ContentDetailInfoBean
import com.dravolia.glide.GlideLoader
import com.dravolia.glide.ImageUrlSplit
import com.dravolia.utils.DisplayUtil
import com.dravolia.utils.ListUtils
import com.dravolia.utils.StatusBarUtils
import com.dravolia.utils.StringUtils
import com.dravolia.utils.UMEventParams
import com.dravolia.utils.statics.EventAction
import com.dravolia.utils.statics.StaticConstant
import com.dravolia.utils.statics.StaticManager
import com.dravolia.widget.banner.BannerView
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.extension.gone
import com.telvolia.youcaoping.extension.visiable

import kotlinx.android.synthetic.main.activity_image_detail.*

import java.io.Serializable

/**
 * 图集型产品详情页面
 */
class DetailImagesActivity : BaseDetailActivity() {

    override fun getChildViewLayout(): Int {
        return R.layout.activity_image_detail
    }

    override fun initChildView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtils.setStatusColor(this, false, false, R.color.color_000000)
        }
        val linearLayout = banner.layoutParams as RelativeLayout.LayoutParams

        // The banner starts at a 375:220 width-to-height ratio of the screen width. For example, a
        // 1080 px screen gives 1080*220/375 = 633.6, stored as 633 px. setBannerView may replace
        // this size later.
        linearLayout.height = (mScreenWidth.toFloat() * 220f / 375f).toInt()
        linearLayout.width = mScreenWidth

        banner.layoutParams = linearLayout
        // View.setOnScrollChangeListener exists only from API 23, so below that neither the
        // read-complete event nor the recommend trigger fires from scrolling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            image_scroll_view.setOnScrollChangeListener { _, _, _, _, oldScrollY ->
                val height: Int = tv_goods_dec.height
                // isOvered keeps the "view_content_complete" event and the UM end event to a
                // single send, once the scroll offset passes the description's height.
                if (!isOvered) {
                    if (image_scroll_view.scrollY > height) {
                        isOvered = true
                        StaticManager.getInstance(this)
                            .session(session)
                            .pageID(StaticConstant.Content_Detail)
                            .targetId(contentId)
                            .action("view_content_complete")
                            .push()
                        UMEventParams.detailArticleEnd(this, contentId, mContent?.title)
                    }
                }
                scrollY(oldScrollY)
                if (!isShowed) {
                    // The threshold is the combined height of the banner container, the author row
                    // and the description, so recommendations load only after the whole header has
                    // scrolled past.
                    if (image_scroll_view.scrollY > (rela_mult_banner.height + linear_user_info.height + tv_goods_dec.height)) {
                        isShowed = true
                        showRecommendContent()
                    }
                }
            }
        }
        linear_user_info.setOnClickListener {
            toAuthor()
        }
    }

    override fun setUserData(author: AuthorInfoVo?) {
        if (author != null) {
            user_name.text = author.nick
            GlideLoader.getInstance()
                .load(this, ImageUrlSplit.onlyQuality(author.avatar_url), user_img)
            // productDetail is added only when an author is present and the content reports
            // isRecommend() as true.
            if (mContent?.isRecommend() == true) {
                linear_container_multi.addView(productDetail)
            }
        }
    }

    override fun productContent(contentInfo: ContentDetailInfoBean?) {
        if (contentInfo != null) {
            val isNeedUpload = contentInfo.user_badge
            // The badge image and its click event are shown only when user_badge is non-empty;
            // otherwise the view is hidden.
            if (StringUtils.isEmpty(isNeedUpload)) {
                iv_is_recommend.gone()
            } else {
                iv_is_recommend.visiable()
                GlideLoader.getInstance()
                    .loadWithTransparent(this, contentInfo.user_badge, iv_is_recommend)

                iv_is_recommend.setOnClickListener {
                    StaticManager.getInstance(this)
                        .pageID(StaticConstant.Content_Detail)
                        .onEvent(EventAction.clickAuthorBadge)
                }
            }
            val obj = JSON.parseObject(contentInfo.content)
            val jsonArray = obj.getJSONArray("ops")
            val desc = StringBuilder()
            // Each op's "insert" text is joined in order, and a missing insert adds nothing. For
            // example, [{"insert":"Hi "},{"insert":"there"}] gives "Hi there".
            for (index in 0 until jsonArray.size) {
                val json = jsonArray.getJSONObject(index)
                desc.append(json.getString("insert") ?: "")
            }
            tv_goods_dec.text = desc
            // setBannerView reads contentPics[0], so it is reached only when ListUtils.isNotEmpty
            // passes; otherwise errorState() is called.
            if (ListUtils.isNotEmpty(contentInfo.content_pics)) {
                setBannerView(contentInfo.content_pics)
            } else {
                errorState()
            }
        }
    }

    override fun toScorllTop() {
        image_scroll_view.fullScroll(View.FOCUS_UP)
    }

    override fun topBack() {
        val percent: Float
        // readBottom is the lowest description pixel seen so far: the scroll offset plus the
        // visible space left for the description.
        val readBottom = image_scroll_view.scrollY + getDefaultHeight()
        val descHeight = tv_goods_dec.height

        // The ratio is capped at 1. For example, with descHeight 1000 and readBottom 600, percent
        // is 0.6 and 60 is sent.
        percent = if (readBottom > descHeight) {
            1f
        } else {
            readBottom / descHeight.toFloat()
        }
        StaticManager.getInstance(this)
            .session(session)
            .targetId(contentId)
            .pageID(StaticConstant.Content_Detail)
            .action("view_content_percent")
            .data("percent", (percent * 100).toInt())
            .push()
    }


    @SuppressLint("SetTextI18n")
    private fun setBannerView(contentPics: List<BannerInfo>) {
        val linearLayoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )

        // The first picture's extra JSON picks the shape. When extra is empty, the banner keeps
        // the size set in initChildView.
        val extra = contentPics[0].extra
        if (!TextUtils.isEmpty(extra)) {
            val json = JSON.parseObject(extra)
            val width = json.getString("width")
            val height = json.getString("height")

            // A portrait first picture (width < height) gets a taller 375:429 box, e.g.
            // 1080*429/375 = 1235 px. Otherwise the box is 375:320, e.g. 921 px.
            if (width.toDouble() < height.toDouble()) {
                linearLayoutParams.width = DisplayUtil.getScreenWidth(this)
                linearLayoutParams.height =
                    (DisplayUtil.getScreenWidth(this).toDouble() * 429 / 375).toInt()
            } else {
                linearLayoutParams.width = DisplayUtil.getScreenWidth(this)
                linearLayoutParams.height =
                    (DisplayUtil.getScreenWidth(this).toDouble() * 320 / 375).toInt()
            }
            banner.layoutParams = linearLayoutParams
        }

        banner.delayTime(5).build(contentPics)

        if (contentPics.size <= 1) {
            tv_select_page.gone()
        }

        banner.setCurrentItem(imageIndex)
        // The counter is one-based. For example, imageIndex 0 with five pictures shows "1/5", and
        // onPageSelected keeps it updated as pages change.
        tv_select_page.text = (imageIndex + 1).toString() + "/" + contentPics.size

        banner.setOnBannerItemClickListener(object : BannerView.onBannerItemClickListener {
            @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
            override fun onItemClick(position: Int) {
                // makeSceneTransitionAnimation needs API 21. It shares the banner with
                // ZoomImagesActivity under the "url" transition name.
                val compat = ActivityOptions.makeSceneTransitionAnimation(
                    this@DetailImagesActivity,
                    banner,
                    "url"
                ).toBundle()
                val intent = Intent(this@DetailImagesActivity, ZoomImagesActivity::class.java)
                intent.putExtra("position", position)
                intent.putExtra("open_type", 1)
                intent.putExtra("content_pics", contentPics as Serializable)
                startActivity(intent, compat)
            }

            override fun onPageSelected(position: Int) {
                tv_select_page.text = (position + 1).toString() + "/" + contentPics.size
            }
        })
    }

    private fun getDefaultHeight(): Int {
        // Visible space left for the description: the scroll view height minus the banner
        // container, the author row and the bottom bar.
        return image_scroll_view.height - rela_mult_banner.height - linear_user_info.height - ll_root_bottom_view.height
    }
}
