/*
 * Binds each MediaInfo to a grid cell, showing a selection marker, a retake marker when the
 * duration is zero, a formatted duration, and a thumbnail. The thumbnail comes from an existing
 * file when one is present; otherwise the cell turns gray and a bitmap is requested from the
 * injected ThumbnailGenerator. The view tag under the thumbnail id holds the key of the item
 * currently bound, so generator callbacks that arrive after the view was rebound are ignored.
 * setSelectPosition only stores an index, so the caller must refresh rows for the marker to move.
 */
package com.telvolia.youcaoping.ui.adapter

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ImageView
import android.widget.TextView

import com.dravolia.adapter.QuickAdapter
import com.dravolia.adapter.QuickViewHolder
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.weight.edit.choose.MediaInfo
import com.telvolia.youcaoping.weight.edit.choose.ThumbnailGenerator
import com.telvolia.youcaoping.weight.edit.utils.image.ImageLoaderImpl

import java.io.File

/**
 * 视频选择Adapter
 */
class VideoChooseAdapter(layoutResId: Int, data: List<MediaInfo>?) : QuickAdapter<MediaInfo, QuickViewHolder>(layoutResId, data) {
    private var thumbnailGenerator: ThumbnailGenerator? = null
    /**
     * Starts at 1, so the row at adapter position 1 shows the selection marker until
     * setSelectPosition is called.
     */
    private var position = 1

    fun setThumbnailGenerator(thumbnailGenerator: ThumbnailGenerator) {
        this.thumbnailGenerator = thumbnailGenerator
    }

    fun setSelectPosition(position: Int) {
        this.position = position
    }

    override fun convert(helper: QuickViewHolder, info: MediaInfo) {
        val duration = info.duration
        val thumbnail = helper.getView<ImageView>(R.id.aliyun_draft_thumbnail).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
        //选中
        helper.setVisible(R.id.aliyun_draft_select, helper.adapterPosition == position)
        //重新拍摄
        helper.setVisible(R.id.aliyun_draft_takepic, duration == 0)
        //时长
        helper.setVisible(R.id.aliyun_duration_layoput, duration > 0)
        // The text is written only for positive durations; at zero the duration layout is hidden,
        // so stale text is not visible.
        onMetaDataUpdate(helper.getView(R.id.aliyun_draft_duration), duration)

        // Clearing the tag first means a pending callback for the item that previously used this
        // recycled view no longer matches.
        thumbnail.setTag(R.id.aliyun_draft_thumbnail, null)
        if (info.thumbnailPath != null && onCheckFileExsitence(info.thumbnailPath)) {
            val path = "file://${info.thumbnailPath}"
            ImageLoaderImpl().loadImage(thumbnail.context, path).into(thumbnail)
        } else {
            thumbnail.setImageDrawable(ColorDrawable(Color.GRAY))
            // This key is what the callback compares against to confirm that the view still shows
            // this item.
            thumbnail.setTag(R.id.aliyun_draft_thumbnail, ThumbnailGenerator.generateKey(info.type, info.id))
            // With no generator set, nothing is requested and the cell stays gray.
            thumbnailGenerator?.generateThumbnail(info.type, info.id, 0, object : ThumbnailGenerator.OnThumbnailGenerateListener {
                override fun onThumbnailGenerate(key: Int, bitmap: Bitmap) {
                    // Draws the bitmap only when the generator's key equals the key currently
                    // bound to this view.
                    if (thumbnail.getTag(R.id.aliyun_draft_thumbnail) == key) {
                        thumbnail.setImageBitmap(bitmap)
                    }
                }
            })
        }
    }

    /**
     * 设置视频时长
     */
    private fun onMetaDataUpdate(view: TextView, duration: Int) {
        if (duration == 0) return
        var des: String
        // Duration is in milliseconds and is rounded to whole seconds. For example, 125400 gives
        // 125 seconds, shown as "2:05". Minutes are not wrapped into hours, so 3700 seconds shows
        // as "61:40".
        var du = Math.round(duration / 1000.0f)
        des = String.format("%d:%02d", du / 60, du % 60)
        des = String.format(des)
        view.text = des
    }

    /**
     * 判断资源是否存在
     */
    private fun onCheckFileExsitence(path: String?): Boolean {
        // A null path counts as missing, which sends the caller into the generate branch.
        if (path == null) return false
        val file = File(path)
        return file.exists()
    }
}
