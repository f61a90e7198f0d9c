/*
 * Renders the nested replies under one top-level comment. Merchant rows get a fixed label and
 * icon. Other rows show the sender's name and avatar. In a reply to another user, the target
 * nickname is drawn bold. Each row's background is chosen from its place in the list (only, first,
 * last or middle) and from whether its comment_id equals the highlight id given to
 * twinkleCommentID, so the rounded corners at the list edges match. Clicks on the root, avatar and
 * badge, plus long clicks on the root, are exposed through QuickAdapter's child listeners, which
 * the parent adapter wires up.
 */
package com.telvolia.youcaoping.ui.adapter.editting

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.widget.ImageView
import android.widget.RelativeLayout

import com.dravolia.adapter.QuickAdapter
import com.dravolia.adapter.QuickViewHolder
import com.dravolia.glide.GlideLoader
import com.dravolia.glide.ImageUrlSplit
import com.dravolia.utils.StringUtils
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.mode.data.home.CommentItemInfo

class CommentItemChildAdapter(layoutResId: Int, data: List<CommentItemInfo>?) : QuickAdapter<CommentItemInfo, QuickViewHolder>(layoutResId, data) {
    //闪烁id
    private var commentID = ""

    override fun convert(helper: QuickViewHolder, item: CommentItemInfo) {
        val header = helper.getView(R.id.comment_header_more) as ImageView
        // Merchant rows ignore from_nick and from_avatar entirely.
        if (item.isMerchant()) {
            helper.setText(R.id.comment_user_name_more, "商家回复")
            header.setImageResource(R.mipmap.ic_thumb_author)
        } else {
            helper.setText(R.id.comment_user_name_more, item.from_nick)
            if (!StringUtils.isEmpty(item.from_avatar)) {
                GlideLoader.getInstance().loadRoundedCornerHeader(mContext, ImageUrlSplit.qualityWithWidth(item.from_avatar, 200), header,
                        mContext.getResources().getDimension(R.dimen.dp_40).toInt())
            } else {
                header.setImageResource(R.mipmap.ic_detail_top_more_press)
            }
        }
        helper.setVisible(R.id.icon_comment_badge_more, !StringUtils.isEmpty(item.user_badge))
        GlideLoader.getInstance().loadWithTransparent(mContext, item.user_badge, helper.getView(R.id.icon_comment_badge_more) as ImageView)
        helper.setVisible(R.id.icon_comment_badge_author, item.isAuthor())
        var charsequence: CharSequence
        // Plain text is used when there is no target nickname or the row is a merchant reply.
        if (StringUtils.isEmpty(item.to_nick) || item.isMerchant()) {
            charsequence = item.comment
        } else {
            var strBuider = SpannableStringBuilder()
            val reply = "回复 "
            val nickName = item.to_nick + " :"
            val description = " ${item.comment}"
            strBuider.append(reply + nickName + description)
            // The bold span covers only the nickname and colon. For example, with to_nick "Ann",
            // the prefix length is 3 and "Ann :" has length 5, so the span runs from index 3 to 8.
            strBuider.setSpan(StyleSpan(Typeface.BOLD),
                    reply.length,
                    reply.length + nickName.length,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            charsequence = strBuider
        }
        helper.setText(R.id.comment_user_des_more, charsequence)
        val bottomRoot = helper.getView(R.id.comment_header_more_root) as RelativeLayout
        // This counts the rows in this child list, which decides between the single-row and
        // edge-aware backgrounds.
        val newDataSize = data.size
        // A lone row gets the full shape, so both its top and bottom corners are styled.
        if (newDataSize == 1) {
            if (item.comment_id == commentID) {
                bottomRoot.setBackgroundResource(R.drawable.shape_corner_comment_more_fullenble)
            } else {
                bottomRoot.setBackgroundResource(R.drawable.bg_comment_more_full)
            }
        } else {
            val lastIndex = newDataSize - 1
            // The live adapter position decides first, last or middle. With 3 rows, position 0 is
            // first, 2 is last and 1 is middle.
            val position = helper.getAdapterPosition()
            if (position == 0) {
                if (item.comment_id == commentID) {
                    bottomRoot.setBackgroundResource(R.drawable.shape_corner_comment_more_firstenble)
                } else {
                    bottomRoot.setBackgroundResource(R.drawable.bg_comment_more_first)
                }
            } else if (position == lastIndex) {
                if (item.comment_id == commentID) {
                    bottomRoot.setBackgroundResource(R.drawable.shape_corner_comment_more_lastenble)
                } else {
                    bottomRoot.setBackgroundResource(R.drawable.bg_comment_more_last)
                }
            } else {
                if (item.comment_id == commentID) {
                    bottomRoot.setBackgroundResource(R.drawable.shape_corner_comment_more_secondenble)
                } else {
                    bottomRoot.setBackgroundResource(R.drawable.bg_comment_more_second)
                }
            }
        }
        // These ids only become clickable here; what happens on a click is decided by the
        // listeners the parent assigns.
        helper.addOnLongClickListener(R.id.comment_header_more_root)
        helper.addOnClickListener(R.id.comment_header_more_root)
                .addOnClickListener(R.id.comment_header_more)
                .addOnClickListener(R.id.icon_comment_badge_more)
    }

    /**
     * This only stores the id; rows already bound keep their background until they are rebound.
     */
    fun twinkleCommentID(commentID: String) {
        this.commentID = commentID
    }
}
