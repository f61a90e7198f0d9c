/*
 * Binds one shop comment per row: the buyer's name, avatar, text and upvote count and icon, an
 * optional grid of comment pictures, and an optional customer-service reply panel with its own
 * upvote state. convert stores the row's adapter position on the item. The two updateUpvote
 * methods later flip the stored upvote flag, adjust the count and notify that stored position so
 * the row is drawn again. Picture taps open ShopPicturesActivity only after setActivity has
 * supplied an Activity. Taps on both upvote icons are reported through the adapter's child-click
 * listeners rather than handled here.
 */
package com.telvolia.youcaoping.ui.adapter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.RelativeLayout
import com.dravolia.adapter.AdapterBase
import com.dravolia.adapter.QuickAdapter
import com.dravolia.adapter.QuickViewHolder
import com.dravolia.adapter.ViewHolder
import com.dravolia.glide.GlideLoader
import com.dravolia.glide.ImageUrlSplit
import com.dravolia.utils.StringUtils
import com.dravolia.widget.OtherGridView
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.extension.gone
import com.telvolia.youcaoping.extension.visiable
import com.telvolia.youcaoping.mode.data.shop.BuyerCommentPic
import com.telvolia.youcaoping.mode.data.shop.ShopCommentItem
import com.telvolia.youcaoping.ui.view.shop.comment.ShopPicturesActivity
import com.telvolia.youcaoping.weight.edit.utils.FastClickUtil

class BuyerCommentAdapter(layoutResId: Int, data: MutableList<ShopCommentItem>?) :
        QuickAdapter<ShopCommentItem, QuickViewHolder>(layoutResId, data) {

    /**
     * Written by isMoreState; nothing else in this class reads it.
     */
    private var isListComment: Boolean = false
    /**
     * Stays null until setActivity is called, and while it is null, picture taps do nothing.
     */
    private var activity: Activity? = null

    override fun convert(helper: QuickViewHolder, item: ShopCommentItem) {
        // The position is recorded at bind time so that updateUpvoteBuyer and updateUpvoteCustomer
        // can notify the right row later with only the item in hand.
        item.position = helper.adapterPosition
        /*评价图片*/
        initBuyerCommentPic(helper, item)
        /*是否点赞过*/
        initBuyerZan(helper, item)
        /*是否有卖家回复*/
        initAuthorReply(helper, item)
        helper.setText(R.id.tv_buyer_name, item.nick)
        helper.setText(R.id.tv_buyer_zan, item.upvote.toString())
        helper.setText(R.id.tv_buyer_comment, item.comment)
        GlideLoader.getInstance().loadRoundedCorner(mContext, ImageUrlSplit.qualityWithWidth(item.avatar_url, 200),
                helper.getView(R.id.iv_buyer_head), mContext.resources.getDimension(R.dimen.dp_40).toInt())

        // Registers both upvote icons for the adapter's child-click callback; the author icon is
        // clickable only while the reply panel is visible.
        helper.addOnClickListener(R.id.iv_buyer_zan)
                .addOnClickListener(R.id.iv_author_zan)
    }

    /**
     * 初始化买家点赞信息
     */
    private fun initBuyerZan(helper: QuickViewHolder, item: ShopCommentItem) {
        val zanView = helper.getView<ImageView>(R.id.iv_buyer_zan)
        if (item.is_upvote) {
            zanView.setImageResource(R.mipmap.zan_press)
        } else {
            zanView.setImageResource(R.mipmap.zan_normal)
        }
    }

    /**
     * 初始化卖家回复信息
     */
    private fun initAuthorReply(helper: QuickViewHolder, item: ShopCommentItem) {
        val authorView = helper.getView<RelativeLayout>(R.id.rv_author)
        // A reply that exists but has an empty nick is treated the same as no reply, and the whole
        // panel is hidden.
        if (item.customer_service_reply == null || StringUtils.isEmpty(item.customer_service_reply?.nick)) {
            authorView.gone()
        } else {
            authorView.visiable()
            // This is reached only after the null check above, which is what keeps the non-null
            // assertion inside initAuthorZan from throwing.
            initAuthorZan(helper, item)
            val customerServiceReply = item.customer_service_reply
            helper.setText(R.id.tv_author_name, customerServiceReply?.nick)
            helper.setText(R.id.tv_author_zan, customerServiceReply?.upvote.toString())
            helper.setText(R.id.tv_author_comment, customerServiceReply?.comment)
            GlideLoader.getInstance().loadRoundedCorner(mContext, customerServiceReply?.avatar_url,
                    helper.getView(R.id.iv_author_head), mContext.resources.getDimension(R.dimen.dp_20).toInt())
        }
    }
    /*加载买家评价图片*/

    private fun initBuyerCommentPic(helper: QuickViewHolder, item: ShopCommentItem) {
        val recycleBuyerPic = helper.getView<OtherGridView>(R.id.gv_buyer_comment_pic)
        // A new picture adapter is built on every bind over item.comment_pics, and each cell loads
        // first_pic scaled to a 200 width.
        val picAdapter = object : AdapterBase<BuyerCommentPic>(recycleBuyerPic.context, item.comment_pics, R.layout.adp_buyer_commit_pic) {

            override fun convertView(helper: ViewHolder, item: BuyerCommentPic) {
                GlideLoader.getInstance().load(mContext, ImageUrlSplit.qualityWithWidth(item.first_pic, 200),
                        helper.getView<ImageView>(R.id.iv_buyer_comment_pic))
            }
        }
        recycleBuyerPic.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val bundle = Bundle()
                bundle.putInt("posion", position)
                // Inside this listener, item is the ShopCommentItem passed to initBuyerCommentPic,
                // not the picture. The whole comment goes along as a Serializable extra together
                // with the tapped index.
                bundle.putSerializable("info", item)
                // Navigation is skipped when no Activity has been set or when FastClickUtil
                // reports a rapid repeat tap.
                if (activity != null && !FastClickUtil.isFastClick()) {
                    val intent = Intent(activity, ShopPicturesActivity::class.java)
                    intent.putExtras(bundle)
                    activity?.startActivity(intent)
                }

            }
        }
        recycleBuyerPic.adapter = picAdapter
        // The grid adapter is attached even for an empty list; only visibility depends on the
        // size.
        if (item.comment_pics.size == 0) {
            recycleBuyerPic.gone()
        } else {
            recycleBuyerPic.visiable()
        }
    }


    /*初始化卖家点赞信息*/
    private fun initAuthorZan(helper: QuickViewHolder, item: ShopCommentItem) {
        val customerServiceReply = item.customer_service_reply
        val zanView = helper.getView<ImageView>(R.id.iv_author_zan)
        // Safe only because initAuthorReply calls this after confirming that
        // customer_service_reply is non-null.
        if (customerServiceReply!!.is_upvote) {
            zanView.setImageResource(R.mipmap.zan_press)
        } else {
            zanView.setImageResource(R.mipmap.zan_normal)
        }
        zanView.setOnClickListener {
        }
    }

    /*更新买家点赞状态*/
    fun updateUpvoteBuyer(item: ShopCommentItem) {
        // The upvote toggles. Example: upvote 5 with is_upvote false becomes 6 with true, and
        // tapping again gives 5 with false.
        if (item.is_upvote) {
            item.upvote--
        } else {
            item.upvote++
        }
        item.is_upvote = !item.is_upvote
        notifyItemChanged(item.position, item)
    }

    /*更新卖家点赞状态*/
    fun updateUpvoteCustomer(item: ShopCommentItem) {
        val customerServiceReply = item.customer_service_reply
        // The caller must pass an item that has a reply, or the assertion throws. The toggle
        // mirrors updateUpvoteBuyer, applied to the reply's own count and flag.
        if (customerServiceReply!!.is_upvote) {
            customerServiceReply.upvote--
        } else {
            customerServiceReply.upvote++
        }
        customerServiceReply.is_upvote = !customerServiceReply.is_upvote
        notifyItemChanged(item.position, item)
    }

    fun setActivity(activity: Activity) {
        this.activity = activity
    }

    fun isMoreState(isListComment: Boolean) {
        this.isListComment = isListComment
    }
}
