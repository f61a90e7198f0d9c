/*
 * Shows the detail page for a video comment by overriding the hooks of ContentDetailActivity.
 * setDetailInfo parses the video metadata from info.content with Gson and sizes the player area
 * from the video's shape. It then fills in the author, title, badges and product footer, and sets
 * up, thumbnails and starts content_video_player. The lifecycle overrides resume, pause and
 * release playback through static JzvdStd calls. Two stored flags carry mute settings between
 * visits: is_mute is read on every resume and written back by the mute listener, while
 * is_muted_tips is read once in initChildView.
 */
package com.telvolia.youcaoping.ui.view.editing.comments

import android.os.Build
import android.util.Log
import android.widget.ImageView
import android.widget.LinearLayout

import com.dravolia.entity.main.VideoVo
import com.dravolia.glide.GlideLoader
import com.dravolia.glide.ImageUrlSplit
import com.dravolia.utils.DataStoreUtil
import com.dravolia.utils.StatusBarUtils
import com.dravolia.utils.StringUtils
import com.google.gson.Gson
import com.telvolia.youcaoping.Listener.onMuteListener
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.extension.gone
import com.telvolia.youcaoping.extension.visiable
import com.telvolia.youcaoping.mode.data.eb.EBCheckGoods
import com.telvolia.youcaoping.mode.data.editting.ContentInfo
import com.telvolia.youcaoping.mode.data.editting.SearchGoodInfo
import com.telvolia.youcaoping.videoplayer.JzvdStd

import kotlinx.android.synthetic.main.activity_coment_video.*

/**
 * 评论视频详情展示
 */
class CommentVideoActivity : ContentDetailActivity() {
    // Holds the stored "is_mute" value, read in onResume and handed to bindMuteListener.
    private var isNeedTips: Boolean = false
    // Holds the stored "is_muted_tips" value. setDetailInfo passes it to the player, so it stays
    // false until initChildView has loaded it.
    private var isMutedTips: Boolean = false

    override fun initChildView() {
        isMutedTips = DataStoreUtil.getInstance(this).getKeyBooleanValue("is_muted_tips", false)
        view_foot_shops.goneDelete()
        if (Build.VERSION.SDK_INT >= 21) {
            StatusBarUtils.setStatusColor(this, false, false, R.color.color_000000)
        }
    }

    override fun setDetailInfo(info: ContentInfo) {
        //  进行VideoView高度处理
        val topLayoutParams = top_video_layout.layoutParams as LinearLayout.LayoutParams

        val videoVo = Gson().fromJson(info.content, VideoVo::class.java)

        // A portrait video gets a fixed 300:375 box; on a 1080 px screen that is 300*1080/375 =
        // 864 px high. A square video falls into the else branch.
        if (videoVo.width.toInt() < videoVo.height.toInt()) {//竖向视频
            topLayoutParams.height = (300 * mScreenWidth.toFloat() / 375).toInt()
            topLayoutParams.width = mScreenWidth
            top_video_layout.layoutParams = topLayoutParams
        } else {//横向视频
            // A landscape video keeps its own aspect ratio: a 1920x1080 video on a 1080 px screen
            // gives 1080*1080/1920 = 607.5, which truncates to 607 px.
            topLayoutParams.height = (mScreenWidth * videoVo.height.toFloat() / videoVo.width.toFloat()).toInt()
            topLayoutParams.width = mScreenWidth
            top_video_layout.layoutParams = topLayoutParams
        }

        //名称
        user_name.text = info.author_nick
        //标题
        tv_goods_dec.text = info.title

        GlideLoader.getInstance().load(this, ImageUrlSplit.onlyQuality(info.author_avatar_url), user_img)

        view_foot_shops.bindData(EBCheckGoods(SearchGoodInfo(info.product_title, info.product_pic)))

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

        if (!StringUtils.isEmpty(info.user_badge)) {
            val ivBadge = findViewById<ImageView>(R.id.iv_badge)
            visiable(ivBadge)
            GlideLoader.getInstance().loadWithTransparent(this, info.user_badge, ivBadge)
        }

        //  设置视频
        visiable(content_video_player)
        // The player receives its URL and thumbnail before startVideo, and the mute tip flag is
        // applied only after playback has started.
        content_video_player.setUp(videoVo.video_url, null, 0)
        GlideLoader.getInstance().load(applicationContext, ImageUrlSplit.qualityWithWidth(videoVo.cover, 800)
                , content_video_player.thumbImageView)

        content_video_player.startVideo()
        content_video_player.isMutedTips(isMutedTips)
    }

    override fun onResume() {
        super.onResume()
        try {
            // The null guard and the IllegalStateException catch mean a failed resume is only
            // logged and does not end the activity.
            if (content_video_player != null) {
                JzvdStd.goOnPlayOnResume()
            }
        } catch (e: IllegalStateException) {
            Log.e("-----<", e.toString())
        }
        // Reading is_mute on every resume picks up the latest value saved by the listener below.
        isNeedTips = DataStoreUtil.getInstance(this).getKeyBooleanValue("is_mute", false)
        content_video_player.bindMuteListener(object : onMuteListener {
            override fun onMuteCallBack(isMuted: Boolean) {
                // Each mute change is saved under the same key, so the next onResume rebinds the
                // player with it.
                DataStoreUtil.getInstance(this@CommentVideoActivity).saveKey("is_mute", isMuted)
            }

        }, isNeedTips)

    }


    override fun onPause() {
        super.onPause()
        try {
            // Playback is paused only when this player is the one currently playing.
            if (content_video_player.isCurrentPlay()) {
                JzvdStd.goOnPlayOnPause()
            }
        } catch (e: IllegalStateException) {
            Log.e("-----<", e.toString())
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // These static calls run after super.onDestroy and act on JzvdStd as a whole, not only on
        // content_video_player.
        JzvdStd.clearSavedProgress(this, null)
        JzvdStd.releaseAllVideos()
    }

    override fun getContainerView(): Int {
        return R.layout.activity_coment_video
    }

}
