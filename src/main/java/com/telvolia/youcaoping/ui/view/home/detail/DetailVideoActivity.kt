/*
 * Shows a video content detail screen: it sizes and starts an inline player from JSON stored in
 * the content body, fills in the author row and badge, and reveals recommended content once the
 * user scrolls past the video, author row and title. The base class drives it through overridden
 * hooks: initData reads the stored muted-tip flag, productContent sets up the player, and
 * setUserData may append the product block. Lifecycle overrides pause, resume and finally release
 * the shared player state. Several paths push analytics events tagged with the session, content id
 * and label id.
 */
package com.telvolia.youcaoping.ui.view.home.detail

import android.os.Build
import android.util.Log
import android.widget.LinearLayout
import android.widget.ScrollView

import com.dravolia.ZYApp
import com.dravolia.entity.author.AuthorInfoVo
import com.dravolia.entity.goods.ContentDetailInfoBean
import com.dravolia.entity.main.VideoVo
import com.dravolia.entity.statistic.StaticContant
import com.dravolia.glide.GlideLoader
import com.dravolia.glide.ImageUrlSplit
import com.dravolia.utils.DataStoreUtil
import com.dravolia.utils.StatusBarUtils
import com.dravolia.utils.StringUtils
import com.dravolia.utils.UMEventParams
import com.dravolia.utils.statics.EventAction
import com.dravolia.utils.statics.StaticConstant
import com.dravolia.utils.statics.StaticManager
import com.google.gson.Gson
import com.telvolia.youcaoping.Listener.onCompleteListener
import com.telvolia.youcaoping.Listener.onMuteListener
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.extension.gone
import com.telvolia.youcaoping.extension.visiable
import com.telvolia.youcaoping.videoplayer.JzvdStd

import kotlinx.android.synthetic.main.activity_video_detail.*

class DetailVideoActivity : BaseDetailActivity() {
    override fun initChildView() {
        // The status bar is tinted black only on API 21 and above.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            StatusBarUtils.setStatusColor(this, false, false, R.color.color_000000)
        }

        video_scroll_view.apply {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The scroll listener is registered only on API 23 and above, so this is the only
                // path here that calls showRecommendContent.
                setOnScrollChangeListener { _, _, _, _, oldScrollY ->
                    scrollY(oldScrollY)
                    if (!isShowed) {
                        // The threshold is the combined height of the video, author row and title;
                        // for example 400 + 120 + 80 means recommendations appear once scrollY
                        // passes 600, and isShowed keeps it to one call.
                        if ((video_scroll_view.scrollY > video_container_view.height +
                                        linear_user_info.height + tv_goods_dec.height)
                        ) {
                            isShowed = true
                            showRecommendContent()
                        }
                    }
                }
            }
        }

        /**
         * 跳转用户详情
         */
        linear_user_info.setOnClickListener {
            toAuthor()
            // Saved progress is cleared and every player is released before leaving for the author
            // page, so no video keeps playing behind it.
            JzvdStd.clearSavedProgress(this, null)
            JzvdStd.releaseAllVideos()
        }
    }

    override fun setUserData(author: AuthorInfoVo?) {
        author ?: return
        user_name.text = author.nick
        GlideLoader.getInstance().load(this, ImageUrlSplit.onlyQuality(author.avatar_url), user_img)

        // The product block is added to the multi container, with its top line hidden, only for
        // recommended content; the null check comes first so the non-null assertion cannot throw
        // here.
        if (mContent != null && mContent?.isRecommend()!!) {
            productDetail.goneTopLine()
            linear_container_multi.addView(productDetail)
        }
    }

    override fun productContent(contentInfo: ContentDetailInfoBean?) {
        if (contentInfo != null) {
            // An empty badge hides the icon and sets no click listener; otherwise the badge image
            // loads and a tap logs a badge-click event.
            if (StringUtils.isEmpty(contentInfo.user_badge)) {
                iv_is_recommend.gone()
            } else {
                iv_is_recommend.visiable()
                GlideLoader.getInstance().loadWithTransparent(
                        this, contentInfo.user_badge, iv_is_recommend)

                iv_is_recommend.setOnClickListener {
                    StaticManager.getInstance(this)
                            .pageID(StaticConstant.Content_Detail)
                            .onEvent(EventAction.clickAuthorBadge)

                }
            }

            tv_goods_dec.text = contentInfo.title

            val video_detail = contentInfo.content
            // The content field is treated as a JSON video description and handed to setVideoData.
            setVideoData(video_detail)
        }
    }

    override fun getChildViewLayout(): Int = R.layout.activity_video_detail

    override fun toScorllTop() {
        video_scroll_view.fullScroll(ScrollView.FOCUS_UP)
    }

    override fun topBack() {
        // The percent reported is the current value of the player's bottom progress bar, read when
        // the user backs out.
        val percent = video_player.bottomProgressBar.progress.toLong()
        StaticManager.getInstance(this@DetailVideoActivity).apply {
            session(session).targetId(contentId)
                    .pageID(StaticConstant.Content_Detail)
                    .action("view_content_percent")
                    .data(StaticContant.KeyLabelID, ZYApp.mLabelID)
                    .data("percent", percent)
                    .push()
        }
    }

    /**
     * 视频播放的数据
     */
    private fun setVideoData(videoData: String) {
        val videoVo = Gson().fromJson(videoData, VideoVo::class.java)

        val layoutParams = top_layout.layoutParams as LinearLayout.LayoutParams

        // Portrait video gets a fixed 300:375 box, so a 1080-wide screen gives a height of 864.
        // Other video keeps its own aspect ratio, so 1920x1080 on that screen gives 1080 * 1080 /
        // 1920 = 607.
        if (videoVo.width.toInt() < videoVo.height.toInt()) {
            layoutParams.height = (mScreenWidth * 300f / 375f).toInt()
            layoutParams.width = mScreenWidth
        } else {
            layoutParams.height = (mScreenWidth * videoVo.height.toFloat() / videoVo.width.toFloat()).toInt()
            layoutParams.width = mScreenWidth
        }

        with(top_layout) {
            this.layoutParams = layoutParams
        }

        video_player.apply {
            visiable()
            // The player is set up, shown with its cover image and started immediately, without
            // waiting for a tap.
            setUp(videoVo.video_url, null, 0)

            GlideLoader.getInstance().load(applicationContext,
                    ImageUrlSplit.qualityWithWidth(videoVo.cover, 800), thumbImageView)

            startVideo()
            // Passes the flag read in initData, so the mute tip depends on whether it has been
            // shown before.
            isMutedTips(isMutedTips)

            setOnCompleteListener(object : onCompleteListener {
                override fun onComplete() {
                    StaticManager.getInstance(this@DetailVideoActivity)
                            .session(session)
                            .targetId(contentId)
                            .pageID(StaticConstant.Content_Detail)
                            .data(StaticContant.KeyLabelID, ZYApp.mLabelID)
                            .action("view_content_complete")
                            .push()
                    UMEventParams.videoPlayEnd(this@DetailVideoActivity, contentId, mContent?.title)
                }

                override fun onTiped() {
                    // Once the tip has been shown, the flag is saved so later screens pass true.
                    DataStoreUtil.getInstance(this@DetailVideoActivity).saveKey("is_muted_tips", true)
                }

                override fun onStart() {

                }
            })
        }
    }

    // Holds false until initData reads the stored value, which has to happen before setVideoData
    // runs.
    private var isMutedTips = false

    override fun initData() {
        super.initData()
        isMutedTips = DataStoreUtil.getInstance(this)
                .getKeyBooleanValue("is_muted_tips", false)
    }

    override fun onResume() {
        super.onResume()
        try {
            video_player?.let {
                JzvdStd.goOnPlayOnResume()
                // The stored mute state is reapplied on every resume, and the listener saves each
                // change, so the mute choice carries across screens and visits.
                val isMuted = DataStoreUtil.getInstance(this@DetailVideoActivity).getKeyBooleanValue("is_mute", false)
                video_player.bindMuteListener(object : onMuteListener {
                    override fun onMuteCallBack(isMuted: Boolean) {
                        DataStoreUtil.getInstance(this@DetailVideoActivity).saveKey("is_mute", isMuted)
                    }
                }, isMuted)
            }
        } catch (e: IllegalStateException) {
            Log.e("-----<", e.toString())
        }
    }

    override fun onPause() {
        super.onPause()
        try {
            // Pauses playback only when this screen's player is the current one.
            if (video_player.isCurrentPlay()) {
                JzvdStd.goOnPlayOnPause()
            }
        } catch (e: IllegalStateException) {
            Log.e("-----<", e.toString())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // On destroy, saved progress is cleared and all players are released, as when leaving for
        // the author page.
        JzvdStd.clearSavedProgress(this, null)
        JzvdStd.releaseAllVideos()
    }
}
