/*
 * Fills a gallery RecyclerView with media from a MediaStorage through a VideoChooseAdapter, with a
 * default-constructed MediaInfo placed at position 0 ahead of the stored media. Tapping an item
 * passes its MediaInfo to the storage as the current display item and moves the highlight. Storage
 * updates append to the adapter after notifying an optional listener set by bindListener.
 */
package com.telvolia.youcaoping.weight.edit.choose

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import com.dravolia.adapter.QuickAdapter
import com.dravolia.adapter.QuickViewHolder
import com.dravolia.utils.ListUtils
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.ui.adapter.VideoChooseAdapter
import com.telvolia.youcaoping.weight.edit.utils.FastClickUtil

class GalleryMediaChooser(context: Context, gallery: RecyclerView, storage: MediaStorage, thumbnailGenerator: ThumbnailGenerator) {
    private var listener: GalleryMediaChooserListener? = null
    private val chooseAdapter: VideoChooseAdapter

    fun getFirstMediaInfo(): MutableList<MediaInfo> {
        return chooseAdapter.data
    }

    /**
     * 绑定视屏选择监听
     */
    interface GalleryMediaChooserListener {
        /**
         * 视频文件数据更新
         */
        fun onMediaDataUpdateListener() {}
    }

    /**
     * 绑定视屏选择监听
     */
    fun bindListener(listener: GalleryMediaChooserListener): GalleryMediaChooser {
        this.listener = listener
        // Returns this so binding can be chained after construction.
        return this
    }

    init {
        val listData = ArrayList<MediaInfo>()
        val mediaInfo = MediaInfo()
        // Because this item comes first, adapter position n maps to storage.medias[n - 1] in the
        // initial list.
        listData.add(mediaInfo)
        listData.addAll(storage.medias)
        chooseAdapter = VideoChooseAdapter(R.layout.aliyun_svideo_item_qupai_gallery_media, listData).apply {
            setThumbnailGenerator(thumbnailGenerator)
            setRecyclerView(gallery).initContext(context).grid(4, GalleryItemDecoration())
        }

        gallery.adapter = chooseAdapter
        chooseAdapter.setOnItemClickListener(object : QuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: QuickAdapter<Any, QuickViewHolder>, view: View, position: Int) {
                if (FastClickUtil.isFastClick()) {
                    return
                }
                (adapter.getItem(position) as MediaInfo?)!!.apply {
                    // Only items with a nonzero duration move the selection highlight; a
                    // zero-duration item leaves it unchanged but is still sent to storage below.
                    if (this.duration != 0) {
                        chooseAdapter.apply {
                            setSelectPosition(position)
                            notifyDataSetChanged()
                        }
                    }

                    storage.setCurrentDisplayMediaData(this)
                }

            }
        })


        storage.setOnMediaDataUpdateListener(object : MediaStorage.OnMediaDataUpdate {
            override fun onDataUpdate(data: MutableList<MediaInfo>?) {
                data?.apply {
                    // The listener fires only for a non-null, non-empty update, and it runs before
                    // addData, so it sees the adapter without the new items.
                    if (ListUtils.isNotEmpty(data)) {
                        listener?.apply {
                            onMediaDataUpdateListener()
                        }
                    }
                }
                chooseAdapter.addData(data)

            }
        })


    }

}
