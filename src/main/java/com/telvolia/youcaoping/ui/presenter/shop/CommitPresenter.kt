/*
 * Posts a user's review of an order, optionally with pictures, and reports the result to the
 * attached CommitView. commit stores the text, rating and ids. updatePic then uploads the pending
 * pictures one at a time and wraps each returned URL in CommentPicInfo. After the last picture,
 * commitComment sends the review with those pictures. A failed upload here is skipped and the
 * chain moves on, so the review can be posted with fewer pictures. toComment is a separate single
 * POST to another endpoint that reports through the same view callbacks, and cancle stops the
 * upload currently held.
 */
package com.telvolia.youcaoping.ui.presenter.shop

import android.content.Context

import com.dravolia.remote.Lemon.Lemon
import com.dravolia.remote.Lemon.Request
import com.dravolia.remote.Lemon.listener.OnRequestObjectListener
import com.dravolia.utils.DataStoreUtil
import com.dravolia.utils.ListUtils
import com.dravolia.utils.StringUtils
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter
import com.luck.picture.lib.entity.LocalMedia
import com.telvolia.youcaoping.mode.data.home.CommentItemInfo
import com.telvolia.youcaoping.mode.data.shop.CommentPicInfo
import com.telvolia.youcaoping.mode.data.shop.UploadFileState
import com.telvolia.youcaoping.ui.bridge.shop.CommitView

import java.io.File

class CommitPresenter(val context: Context) :
    MvpBasePresenter<CommitView>() {
    /**
     * Only the latest upload is kept, so cancle can reach just that one.
     */
    private var uploadRequest: Request? = null
    private var comment = ""
    /**
     * Whole-number rating; commit truncates the float it receives.
     */
    private var level = 5
    private var single_order_id = ""
    private var series_id = ""
    private var respons: MutableList<CommentPicInfo> = ArrayList()
    /**
     * This is lateinit and updatePic reads it, so commit must run before any direct call to
     * updatePic.
     */
    private lateinit var pics: MutableList<LocalMedia>

    fun updatePic(item: LocalMedia) {
        if (ListUtils.isNotEmpty(pics)) {
            // Removes every entry matching item's path, so the chain advances and a duplicate
            // picture uploads once.
            val iterableIterator = pics.iterator()
            while (iterableIterator.hasNext()) {
                if (item.path == iterableIterator.next().path) {
                    iterableIterator.remove()
                }
            }
            var imgPath = item.path
            if (!StringUtils.isEmpty(item.compressPath)) {
                imgPath = item.compressPath
            }
            if (StringUtils.isEmpty(imgPath)) {
                return
            }
            uploadRequest = Lemon.upload()
                .api("api/java/static/aliyun/upload")
                .addFile("file", File(imgPath))
                .build()
            uploadRequest?.requestObject(object : OnRequestObjectListener<UploadFileState> {
                override fun onSuccess(info: UploadFileState) {
                    // The returned URL is wrapped as is, without an empty check.
                    respons.add(CommentPicInfo(info.url))
                    if (ListUtils.isNotEmpty(pics)) {
                        updatePic(pics[0])
                    } else {
                        commitComment()
                    }
                }

                // A failed picture is dropped, and the chain continues with the next pending one
                // or posts the review.
                override fun onFailure(errorCode: Int, message: String) {
                    if (ListUtils.isNotEmpty(pics)) {
                        updatePic(pics[0])
                    } else {
                        commitComment()
                    }
                }
            })
        } else {
            commitComment()
        }
    }


    fun commit(
        comment: String,
        level: Float = 5f,
        single_order_id: String,
        series_id: String,
        pics: MutableList<LocalMedia>
    ) {
        this.comment = comment
        // toInt truncates toward zero, so 4.5f becomes 4 and 0.9f becomes 0.
        this.level = level.toInt()
        this.single_order_id = single_order_id
        this.series_id = series_id
        // Starts an empty list of uploaded pictures for this submission.
        this.respons = ArrayList()

        // The caller's list itself is stored, not a copy, so updatePic's removals empty the list
        // the caller passed in.
        this.pics = pics
        if (ListUtils.isNotEmpty(pics)) {
            updatePic(pics[0])
        } else {
            commitComment()
        }
    }

    private fun commitComment() {
        val map = HashMap<String, Any>()
        map["comment"] = comment
        map["level"] = level
        map["single_order_id"] = single_order_id
        map["series_id"] = series_id
        map["comment_pics"] = respons
        // Every review sent from here is marked with commentator_type USER.
        map["commentator_type"] = "USER"
        Lemon.post()
            .api("api/java/pdm/save/user/comment")
            .parame(map)
            .build()
            .requestObject(object :
                OnRequestObjectListener<UploadFileState> {
                override fun onSuccess(info: UploadFileState) {
                    if (view == null) {
                        return
                    }
                    view?.onCommitResult(info.comment_id)
                }

                override fun onFailure(errorCode: Int, message: String) {
                    if (view == null) {
                        return
                    }
                    view?.onCommitResultFail(
                        if (StringUtils.isEmpty(
                                message
                            )
                        ) "请重试,评论失败!" else message
                    )
                }
            })
    }


    /**
     * Posts a first-level series comment as the buyer, with the author id read from DataStoreUtil
     * under user_author_id.
     */
    fun toComment(
        contentId: String,
        content: String,
        series_id: String,
        single_order_id: String,
        score:Float
    ) {
        val map = HashMap<String, Any>()
        map["comment_type"] = "SERIES_COMMENT"
        map["level_type"] = "FIRST_LEVEL"
        map["from_author_id"] = DataStoreUtil.getInstance(context)
            .getKeyStringValue("user_author_id", "")

        map["user_type"] = "BUYER"
        map["content_id"] = contentId
        map["series_id"] = series_id
        map["single_order_id"] = single_order_id
        map["comment"] = content
        map["score"] = score
        Lemon.post()
            .api("api/java/comment/save")
            .parame(map)
            .build()
            .requestObject(object :
                OnRequestObjectListener<CommentItemInfo?> {
                override fun onSuccess(info: CommentItemInfo?) {
                    // A null body reports nothing to the view, neither success nor failure.
                    if (info != null) {
                        view?.onCommitResult(info.comment_id)
                    }
                }

                override fun onFailure(errorCode: Int, message: String) {
                    // An empty server message is replaced with the same fixed retry prompt that
                    // commitComment uses.
                    view?.onCommitResultFail(
                        if (StringUtils.isEmpty(
                                message
                            )
                        ) "请重试,评论失败!" else message
                    )
                }
            })
    }

    /**
     * Cancels only the request held in uploadRequest; the review POST is never stored, so it is
     * not cancelled here.
     */
    fun cancle() {
        uploadRequest?.cancle()
    }
}
