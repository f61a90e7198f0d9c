/*
 * Binds top-level comments on a detail page and builds a fresh nested CommentItemChildAdapter for
 * each comment that has replies. Each row shows a badge, an author or buyer marker chosen by
 * user_type, the sender's name and avatar, the text, a highlight background, an expand counter and
 * a divider. The adapter position is written into the item, and into a clicked reply, so listeners
 * can find the parent row. A reply click goes to CommentClickListener, an avatar click opens
 * AuthorActivity, and a badge click records a statistics event. Merchant replies trigger none of
 * these. The listener and the highlight id should be set before rows bind.
 */
package com.telvolia.youcaoping.ui.adapter.editting

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.dravolia.adapter.QuickAdapter
import com.dravolia.adapter.QuickViewHolder
import com.dravolia.glide.GlideLoader
import com.dravolia.glide.ImageUrlSplit
import com.dravolia.utils.ListUtils
import com.dravolia.utils.StringUtils
import com.dravolia.utils.statics.EventAction
import com.dravolia.utils.statics.StaticConstant
import com.dravolia.utils.statics.StaticManager
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.extension.gone
import com.telvolia.youcaoping.extension.visiable
import com.telvolia.youcaoping.mode.data.home.CommentItemInfo
import com.telvolia.youcaoping.ui.view.home.author.AuthorActivity
import com.telvolia.youcaoping.weight.edit.utils.FastClickUtil

/**
 * 详情页面评论适配
 */
class ContentItemAdapter(layoutResId: Int, data: List<CommentItemInfo>?) : QuickAdapter<CommentItemInfo, QuickViewHolder>(layoutResId, data) {
    private var isManagerComment = false
    /**
     * This is public and also set by bindListener; while it is null, reply and copy events are
     * dropped.
     */
    var listener: CommentClickListener? = null
    private var commentID = ""//闪烁id

    override fun convert(helper: QuickViewHolder, item: CommentItemInfo) {
        helper.setVisible(R.id.icon_comment_badge, !StringUtils.isEmpty(item.user_badge))
        GlideLoader.getInstance().loadWithTransparent(mContext, item.user_badge, helper.getView(R.id.icon_comment_badge) as ImageView)
        // The position is stored on the item so that row-level click handlers can find which row
        // was bound.
        item.position = helper.getAdapterPosition()
        val isBuyerView = helper.getView(R.id.icon_comment_badge_isbuyed) as ImageView
        // AUTHOR always shows the author icon. BUYER shows the buyer icon unless the comment
        // targets the content itself. Any other type hides the marker.
        when (item.user_type) {
            "AUTHOR" -> {
                isBuyerView.visiable()
                isBuyerView.setImageResource(R.mipmap.ic_buyed_author)
            }
            "BUYER" -> {
                if (item.isCommentToContent()) {
                    isBuyerView.gone()
                } else {
                    isBuyerView.visiable()
                    isBuyerView.setImageResource(R.mipmap.ic_buyed_person)
                }
            }
            else -> {
                isBuyerView.gone()
            }
        }

        helper.setText(R.id.comment_user_name_item, item.from_nick)
        val topRoot = helper.getView(R.id.comment_header_item_root) as RelativeLayout
        if (item.comment_id == commentID) {
            topRoot.setBackgroundResource(R.drawable.shape_corner_comment_more_topenble)
        } else {
            topRoot.setBackgroundResource(R.drawable.bg_comment_more_top)
        }
        val header = helper.getView(R.id.comment_header_item) as ImageView
        if (!StringUtils.isEmpty(item.from_avatar)) {
            GlideLoader.getInstance().loadRoundedCornerHeader(mContext, ImageUrlSplit.qualityWithWidth(item.from_avatar, 200), header,
                    mContext.getResources().getDimension(R.dimen.dp_40).toInt())
        } else {
            header.setImageResource(R.mipmap.ic_detail_top_more_press)
        }
        helper.setText(R.id.comment_user_des, item.comment)
        if (ListUtils.isNotEmpty(item.comment_list)) {
            helper.setVisible(R.id.comment_more_container, true)
            // Counter text is set only when some replies remain and the comment is not expanded.
            // For example, remain_num 3 while collapsed produces "展开 3 条留言".
            if (item.remain_num != 0 && !item.isExpanded) {
                helper.setGone(R.id.comment_user_nums, true)
                helper.setText(R.id.comment_user_nums, "展开 ${item.remain_num} 条留言")
            } else {
                helper.setGone(R.id.comment_user_nums, false)
            }
            val moreRecy = helper.getView(R.id.comment_user_recy) as RecyclerView
            // The replies are copied into a new list, so the child adapter holds its own list
            // rather than item.comment_list.
            val moreList = mutableListOf<CommentItemInfo>()
            if (ListUtils.isNotEmpty(item.comment_list))
                moreList.addAll(item.comment_list)
            // A new child adapter is made on every bind, so nothing from a previous binding of
            // this row carries over.
            val childAdapter = CommentItemChildAdapter(R.layout.adp_conmment_child, moreList)
            childAdapter.setRecyclerView(moreRecy)
                    .initContext(mContext)
                    .list(LinearLayoutManager.VERTICAL)
            moreRecy.setAdapter(childAdapter)
            // The highlight id is passed down so a highlighted reply inside this row uses the
            // highlighted backgrounds too.
            childAdapter.twinkleCommentID(commentID)
            childAdapter.onItemChildClickListener = object : QuickAdapter.OnItemChildClickListener {
                override fun onItemChildClick(adapter: QuickAdapter<Any, QuickViewHolder>, view: View, i: Int) {
                    val commentInfo = adapter.getItem(i) as CommentItemInfo
                    if (!commentInfo.isMerchant()) {
                        // The parent's position is read at click time, so it reflects where the
                        // row sits now rather than at bind time.
                        commentInfo.position = helper.getAdapterPosition()
                        when (view.id) {
                            R.id.comment_header_more_root -> {//商家回复不可回复
                                run {
                                    // childPosition locates the reply inside the nested list, and
                                    // the parent's id and type tell the listener which thread the
                                    // new reply belongs to.
                                    commentInfo.childPosition = i
                                    commentInfo.rootCommentId = item.comment_id
                                    commentInfo.comment_type = item.comment_type
                                    if (listener != null) {
                                        listener!!.onReplyClicker(commentInfo)
                                    }
                                }

                            }
                            R.id.comment_header_more -> {//点击头像可跳到区主页(非商家)
                                val context = mContext
                                val from_author_id = commentInfo.from_author_id
                                // Rapid repeat taps and the author id "0" are ignored before any
                                // navigation starts.
                                if (FastClickUtil.isFastClick() || "0" == from_author_id) return
                                val bundle = Bundle()
                                bundle.putString(AuthorActivity.keyAuthorID, from_author_id)
                                bundle.putBoolean(AuthorActivity.keyIsTipsNotification, false)
                                context.startActivity(Intent(context, AuthorActivity::class.java).putExtras(bundle))
                            }
                            R.id.icon_comment_badge_more -> {
                                StaticManager.getInstance(mContext).pageID(StaticConstant.comment_page).onEvent(EventAction.clickAuthorBadge)
                            }
                        }
                    }
                }
            }

            childAdapter.onItemChildLongClickListener = object : QuickAdapter.OnItemChildLongClickListener {
                override fun onItemChildLongClick(adapter: QuickAdapter<Any, QuickViewHolder>, view: View, i: Int): Boolean {
                    val commentInfo = adapter.getItem(i) as CommentItemInfo
                    // Long clicks on merchant replies still return true but do nothing.
                    if (commentInfo.isMerchant()) return true
                    when (view.id) {
                        R.id.comment_header_more_root -> if (listener != null) {
                            listener!!.onLongClicktoCopy(commentInfo)
                        }
                    }
                    // The handler returns true for every view id, including ids that have no case
                    // above.
                    return true
                }
            }
        } else {
            helper.setVisible(R.id.comment_more_container, false)
        }
        // The divider value depends on whether this row is the last row of the outer list.
        val lastIndex = data.lastIndex
        helper.setGone(R.id.comment_space_line, lastIndex != helper.getAdapterPosition())
        helper.addOnLongClickListener(R.id.comment_header_item_root)
        helper.addOnClickListener(R.id.comment_header_item_root)
                .addOnClickListener(R.id.comment_user_nums)
                .addOnClickListener(R.id.comment_header_item)
                .addOnClickListener(R.id.icon_comment_badge)
    }

    fun isManagerComment(isManagerComment: Boolean) {
        this.isManagerComment = isManagerComment
    }

    /**
     * This only stores the id; rows and nested lists pick it up the next time they bind.
     */
    fun twinkleCommentID(commentID: String) {
        this.commentID = commentID
    }

    fun bindListener(listener: CommentClickListener) {
        this.listener = listener
    }

    /**
     * Both methods have empty default bodies, so an implementer can override just the event it
     * needs.
     */
    interface CommentClickListener {
        fun onLongClicktoCopy(info: CommentItemInfo) {

        }

        fun onReplyClicker(info: CommentItemInfo) {

        }

    }
}
