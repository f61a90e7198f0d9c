/*
 * Loads and posts the comments of one content item. setRequestParame must run first: it stores the
 * content and comment ids and the poster role that the paged first-level list and every post
 * reuse, and the overrides supply the endpoint, parameters, list key and item class for the
 * inherited refresh logic. toContentComment sends a new comment to toReply or toComment, which
 * build a parameter map, post it to the same save endpoint and pass the result to the CommentView.
 * moreComment fetches second-level replies, report files a report, and failures go to
 * onCommentFail. The stored user_author_id is read again on each request rather than cached.
 */
package com.telvolia.youcaoping.ui.presenter.editting

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.dravolia.common.mvp.RefreshPresenter
import com.dravolia.network.ApiURL
import com.dravolia.remote.Lemon.Lemon
import com.dravolia.remote.Lemon.listener.OnRequestObjectListener
import com.dravolia.utils.DataStoreUtil
import com.dravolia.utils.ListUtils
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.mode.data.home.CommentItemInfo
import com.telvolia.youcaoping.ui.bridge.home.CommentView
import com.telvolia.youcaoping.utils.AlertDisplayUtil

class ContentCommentPresenter(val context: Context) : RefreshPresenter<CommentView, CommentItemInfo>() {
    private var isManagerComment: Boolean = false
    private var contentId: String = ""
    private var commentId: String = ""
    /**
     * Holds "AUTHOR" or "USER" and is sent as user_type with every post; setRequestParame
     * recomputes it, and since it is public a caller can also overwrite it between posts.
     */
    var mAuthorType = "USER"

    /**
     * Call before any list refresh or post, because contentId and commentId stay empty until then.
     * Example: a stored user_author_id of "a1" with mAuthorID "a1" gives "AUTHOR", and with "b2"
     * it gives "USER".
     */
    fun setRequestParame(content_id: String, mAuthorID: String, isManagerComment: Boolean,
                         commentId: String) {
        this.contentId = content_id
        this.commentId = commentId
        val authorId = DataStoreUtil.getInstance(context).getKeyStringValue("user_author_id", "")
        mAuthorType = if (authorId == mAuthorID) "AUTHOR" else "USER"
        this.isManagerComment = isManagerComment
    }

    /**
     * The same two ids from setRequestParame go with every list request, so changing the list
     * target means calling setRequestParame again.
     */
    override fun getParames(): HashMap<String, Any> {
        return HashMap<String, Any>().apply {
            this["id"] = contentId
            this["comment_id"] = commentId
        }
    }

    override fun getApiUrl() = "api/java/comment/first/level"

    override fun getKeyTag() = "comment_list"

    override fun getClassT() = CommentItemInfo::class.java

    /**
     * isReply chooses a second-level save through toReply or a first-level save through toComment;
     * isSecondRelpy only decides whether the target's from_* fields are added as to_* fields.
     */
    fun toContentComment(content: String, info: CommentItemInfo?, isSecondRelpy: Boolean,
                         isReply: Boolean) {
        if (isReply) {
            this.toReply(content, info, isSecondRelpy)
        } else {
            this.toComment(content, info, isSecondRelpy)
        }
    }

    /**
     * The reply's id keys the request, and the server answers with one CommentItemInfo whose
     * comment_list holds the replies.
     */
    fun moreComment(item: CommentItemInfo) {
        val params = HashMap<String, Any>()
        params["id"] = item.comment_id
        params["comment_id"] = this.commentId
        Lemon.post().api("api/java/comment/second/level").parame(params).build()
                .requestObject(object : OnRequestObjectListener<CommentItemInfo> {
                    override fun onFailure(errorCode: Int, message: String) {
                        // Error code 110 shows the server's own message, and any other code shows
                        // the fixed failure text.
                        view?.onCommentFail(if (errorCode == 110) message else "查看更多失败!")
                    }

                    override fun onSuccess(info: CommentItemInfo?) {
                        info?.apply {
                            // Replies already shown under the item are removed by comment_id.
                            // Example: shown ids 1 and 2 with returned ids 1, 2 and 3 leave only 3
                            // for onMoreCommentSussess; with nothing shown, the returned list is
                            // passed unchanged.
                            if (ListUtils.isNotEmpty(item.comment_list)) {
                                // drop replies that are already shown under the item
                                val comment_list = ArrayList<CommentItemInfo>()
                                val old_id_list = ArrayList<String>()
                                item.comment_list!!.forEach {
                                    old_id_list.add(it.comment_id!!)
                                }
                                comment_list.addAll(this.comment_list!!)
                                val iterator = comment_list.iterator()
                                while (iterator.hasNext()) {
                                    if (old_id_list.contains(iterator.next().comment_id)) {
                                        iterator.remove()
                                    }
                                }
                                view?.onMoreCommentSussess(item, comment_list)
                            } else {
                                view?.onMoreCommentSussess(item, this.comment_list!!)
                            }
                        }
                    }
                })
    }

    fun toReply(content: String, info: CommentItemInfo?, isSecondRelpy: Boolean) {
        val params = toReplyParames(content, info, isSecondRelpy)
        Lemon.post().api("api/java/comment/save").parame(params).build()
                .requestObject(object : OnRequestObjectListener<CommentItemInfo> {
                    override fun onFailure(errorCode: Int, message: String) {
                        view?.onCommentFail(if (errorCode == 110) message else "评论发表失败")
                    }

                    override fun onSuccess(reply: CommentItemInfo?) {
                        reply?.apply {
                            // The target's list positions are copied onto the returned reply so
                            // the view can place it; without a target both become 0.
                            this.position = info?.position ?: 0
                            this.childPosition = info?.childPosition ?: 0
                            view?.onCommentReplySussess(reply, isSecondRelpy)
                        }
                    }
                })
    }

    /**
     * Posts a first-level comment, and the view receives the returned item, which may be null.
     */
    fun toComment(content: String, info: CommentItemInfo?, isSecondRelpy: Boolean) {
        val params = toCommentParames(content, info, isSecondRelpy)
        Lemon.post().api("api/java/comment/save").parame(params).build()
                .requestObject(object : OnRequestObjectListener<CommentItemInfo> {
                    override fun onFailure(errorCode: Int, message: String) {
                        view?.onCommentFail(if (errorCode == 110) message else "评论发表失败")
                    }

                    override fun onSuccess(info: CommentItemInfo?) {
                        view?.onCommentSussess(info)
                    }
                })
    }

    fun report(info: CommentItemInfo) {
        val params = HashMap<String, Any>()
        // info.comment_id and the stored author id must both be non-null here.
        params["comment_id"] = info.comment_id!!
        val authorId = DataStoreUtil.getInstance(context).getKeyStringValue("user_author_id", "")
        params["report_author_id"] = authorId!!
        Lemon.post().api("api/java/comment/report").parame(params).build()
                .requestObject(object : OnRequestObjectListener<CommentItemInfo> {
                    override fun onFailure(errorCode: Int, message: String) {
                        // This mapping is the reverse of the other handlers in this presenter:
                        // codes at or below ApiURL.AppErrorCode get the fixed text, and higher
                        // codes get the server message.
                        view?.onCommentFail(if (errorCode <= ApiURL.AppErrorCode) "举报失败" else message)
                    }

                    // A successful report only shows a centered toast, and the view is not called.
                    override fun onSuccess(objcet: CommentItemInfo?) {
                        context.getString(R.string.txt_report_success).let {
                            AlertDisplayUtil.toastInCenter(context, it)
                        }
                    }
                })
    }

    /**
     * At first level, parent_id and root_comment_id are both the target's comment_id. With a null
     * info, the series and parent keys are left out entirely.
     */
    private fun toCommentParames(content: String, info: CommentItemInfo?,
                                 isSecondRelpy: Boolean): HashMap<String, Any?> {
        val params = HashMap<String, Any?>()
        params["comment_type"] = "CONTENT_COMMENT"
        params["level_type"] = "FIRST_LEVEL"
        params["from_author_id"] = DataStoreUtil.getInstance(context)
                .getKeyStringValue("user_author_id", "")
        params["user_type"] = mAuthorType
        params["content_id"] = this.contentId
        info?.run {
            params["series_id"] = this.series_id
            params["parent_id"] = this.comment_id
            params["root_comment_id"] = this.comment_id
            if (isSecondRelpy) {
                params["to_author_id"] = this.from_author_id
                params["to_nick"] = this.from_nick
                params["to_avatar_url"] = this.from_avatar
            }
        }
        params["comment"] = content
        return params
    }


    /**
     * Unlike toCommentParames, comment_type comes from the target, with CONTENT_COMMENT as the
     * default. root_comment_id is the target's rootCommentId, so a reply to a reply keeps the
     * thread root while parent_id points at the direct target.
     */
    private fun toReplyParames(content: String, info: CommentItemInfo?,
                               isSecondRelpy: Boolean): HashMap<String, Any?> {
        val params = HashMap<String, Any?>()
        params["comment_type"] = info?.comment_type ?: "CONTENT_COMMENT"
        params["level_type"] = "SECOND_LEVEL"
        params["from_author_id"] = DataStoreUtil.getInstance(context)
                .getKeyStringValue("user_author_id", "")
        params["user_type"] = mAuthorType
        params["content_id"] = this.contentId
        info?.run {
            params["series_id"] = this.series_id
            params["parent_id"] = this.comment_id
            params["root_comment_id"] = this.rootCommentId
            // When true, the reply is addressed to the target's author by copying its from_ id,
            // nick and avatar into the to_ keys.
            if (isSecondRelpy) {
                params["to_author_id"] = this.from_author_id
                params["to_nick"] = this.from_nick
                params["to_avatar_url"] = this.from_avatar
            }
        }
        params["comment"] = content
        return params
    }

    /**
     * The toast is shown before the clipboard write, and the text is stored as a plain-text clip
     * labelled "Label".
     */
    fun copyTxt(content: String) {
        context.getString(R.string.txt_copyed).let {
            AlertDisplayUtil.toastInCenter(context, it)
        }
        val cmb = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clipData = ClipData.newPlainText("Label", content)
        cmb.primaryClip = clipData
    }
}
