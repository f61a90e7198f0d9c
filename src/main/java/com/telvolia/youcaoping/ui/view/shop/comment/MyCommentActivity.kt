/*
 * Shows one product comment in detail. It requests the comment by comment ID, series ID and
 * single-order ID taken from the intent extras. It then fills in the product summary, the buyer's
 * comment with its pictures and like count, and an optional customer-service reply. The presenter
 * answers through onGetUserCommentSuccess or onGetUserCommentFail, and a successful item goes to
 * setInfo, which stores it as mSelectItem and redraws every section. A tap on a like icon records
 * the target in upvoteType and asks the presenter to toggle the like. onUpvoteResutlt then flips
 * the local flag and count on mSelectItem and redraws, so upvote results depend on a comment
 * having been shown first.
 */
package com.telvolia.youcaoping.ui.view.shop.comment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView

import com.dravolia.adapter.AdapterBase
import com.dravolia.adapter.ViewHolder
import com.dravolia.common.BaseViewStateActivity
import com.dravolia.config.AppConstant
import com.dravolia.glide.GlideLoader
import com.dravolia.glide.ImageUrlSplit
import com.dravolia.utils.ListUtils
import com.dravolia.utils.ProductUtils
import com.dravolia.utils.StringUtils
import com.dravolia.utils.TimeUtils
import com.dravolia.widget.StateView
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.extension.gone
import com.telvolia.youcaoping.extension.invisiable
import com.telvolia.youcaoping.extension.setViewClick
import com.telvolia.youcaoping.extension.toast
import com.telvolia.youcaoping.extension.visiable
import com.telvolia.youcaoping.mode.data.shop.BuyerCommentPic
import com.telvolia.youcaoping.mode.data.shop.ShopCommentItem
import com.telvolia.youcaoping.ui.bridge.shop.MyCommitView
import com.telvolia.youcaoping.ui.presenter.shop.MyCommentPresenter
import com.telvolia.youcaoping.weight.edit.utils.FastClickUtil

import kotlinx.android.synthetic.main.activity_my_comment.*

import java.text.DecimalFormat

class MyCommentActivity : BaseViewStateActivity<MyCommitView, MyCommentPresenter>(), MyCommitView, View.OnClickListener, StateView.OnEmptyMoreOnclck, StateView.OnRetryClick {
    /**
     * Puts the state view back into loading and repeats the first request with the IDs read in
     * initData; the empty-state action also lands here.
     */
    override fun onRetryClick() {
        msv_my_comment.loading()
        presenter.getCommentInfo(mCommentID, mSeriesId,mSingleRrderId)

    }

    override fun createPresenter(): MyCommentPresenter {
        return MyCommentPresenter(this)
    }


    /**
     * Assigned only in setInfo; the toggle methods below read and change this same object, so the
     * screen and the stored item stay in step.
     */
    private lateinit var mSelectItem: ShopCommentItem
    /**
     * Set by a like-icon listener just before presenter.upvote, then read in onUpvoteResutlt to
     * pick whether the buyer comment or the reply is toggled.
     */
    private lateinit var upvoteType: String
    /**
     * Groups thousands and keeps up to ten fraction digits without trailing zeros: a price of
     * 123456 gives 1234.56 and prints "1,234.56", while 5000 prints "50".
     */
    val decimalFormat: DecimalFormat by lazy { DecimalFormat("###,###.##########") }
    private var mCommentID: String = ""
    private var mSeriesId: String = ""
    private var mSingleRrderId: String = ""

    override fun initData() {
        // A key missing from the extras leaves the matching ID as an empty string.
        intent.extras.run {
            mCommentID = getString(keyID, "")
            mSeriesId = getString(KeySeriesId, "")
            mSingleRrderId = getString(KeySingleOrderId, "")
        }
    }

    override fun afterViewInit() {
        tv_top_title.text = "评价"
        setViewClick(this, this, iv_top_back)
        invisiable(iv_buyer_zannum)
        invisiable(iv_buyer_zan)
        invisiable(iv_author_zan)
        invisiable(tv_author_zannum)


        // The request goes out only after the views are prepared, because the callbacks write
        // straight into them.
        presenter.getCommentInfo(mCommentID, mSeriesId,mSingleRrderId)


        msv_my_comment.setErrorAndRetryListener(this, this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_comment
    }

    companion object {
        const val keyID = "commentId"
        const val KeySeriesId = "series_id"
        const val KeySingleOrderId = "single_order_id"
    }

    override fun onClick(v: View?) {
        when (v) {
            iv_top_back -> finishActi(this)
        }
    }

    override fun onGetUserCommentFail(code: Int, msg: String) {
        msv_my_comment.setErrorState(code, msg)
    }

    /**
     * The state view switches to content before the null check, so a null item still ends in the
     * empty state.
     */
    override fun onGetUserCommentSuccess(info: ShopCommentItem?) {
        msv_my_comment.content()
        if (info != null) {
            setInfo(info)
        } else {
            msv_my_comment.empty()
        }
    }

    override fun OnEmptyMoreOnclck() {
        onRetryClick()
    }

    /**
     * On success the change is applied locally instead of reloading the comment; on failure
     * nothing changes and only a toast is shown.
     */
    override fun onUpvoteResutlt(isSuccess: Boolean) {
        if (isSuccess) {
            when (upvoteType) {
                AppConstant.UpvoteTypeUser -> {
                    resetBuyerState()
                }
                else -> {
                    resetCustomerState()
                }
            }
        } else {
            toast(this, getString(R.string.txt_zan_fail))
        }
    }

    /**
     * Example: is_upvote true with upvote 7 becomes false with 6, then setInfo redraws and
     * reattaches listeners that read the new flag.
     */
    private fun resetBuyerState() {
        if (mSelectItem.is_upvote) {
            mSelectItem.upvote--
        } else {
            mSelectItem.upvote++
        }
        mSelectItem.is_upvote = !mSelectItem.is_upvote
        setInfo(mSelectItem)
    }

    /**
     * Applies the same toggle to the reply object held inside mSelectItem, so redrawing
     * mSelectItem shows the updated reply count.
     */
    private fun resetCustomerState() {
        val data = mSelectItem.customer_service_reply
        if (data.is_upvote) {
            data.upvote--
        } else {
            data.upvote++
        }
        data.is_upvote= !data.is_upvote
        setInfo(mSelectItem)
    }

    private fun setInfo(item: ShopCommentItem) {
        mSelectItem = item
        initProduct(item)
        initBuyerZan(item)
        initAuthorReply(item)
    }

    private fun initProduct(item: ShopCommentItem) {
        iv_commit_shop_title.text = item.series_name
        iv_commit_shop_style.text = ProductUtils.getProductProp(item.product_name)
        // price is stored in cents
        val printString = decimalFormat.format(item.price / 100.0)
        iv_commit_shop_moeny.text = "¥ $printString"
        GlideLoader.getInstance().loadRoundedCorner(this, item.product_pic, iv_commit_shop_thumb, 20)
    }


    private fun initBuyerZan(item: ShopCommentItem) {
        if (item.is_upvote) {
            iv_buyer_zan.setImageResource(R.mipmap.zan_press)
        } else {
            iv_buyer_zan.setImageResource(R.mipmap.zan_normal)
        }
        // The listener captures this item, and toggles change that same object, so !item.is_upvote
        // always asks for the opposite of what is currently shown.
        iv_buyer_zan.setOnClickListener {
            upvoteType = AppConstant.UpvoteTypeUser
            val id = item.id
            presenter.upvote(id, !item.is_upvote, upvoteType)
        }
        initBuyerCommentPic(item)
        visiable(iv_buyer_date)
        iv_buyer_date.text = TimeUtils.UTCToDataY(item.created_at)
        iv_buyer_name.text = item.nick
        iv_buyer_zannum.text = item.upvote.toString()
        tv_buyer_comment.text = item.comment
        GlideLoader.getInstance().loadRoundedCorner(this, ImageUrlSplit.qualityWithWidth(item.avatar_url, 200), iv_buyer_thumb, resources.getDimension(R.dimen.dp_40).toInt())
    }

    private fun initAuthorReply(item: ShopCommentItem) {
        // The reply section appears only when a reply exists and its nick is not empty.
        if (item.customer_service_reply == null) {
            gone(rela_author_view)
        } else {
            val data = item.customer_service_reply
            if (StringUtils.isEmpty(data.nick)) {
                gone(rela_author_view)
            } else {
                visiable(rela_author_view)
                visiable(rela_author_view)
                initAuthorZan(item)
                iv_author_name.text = data.nick
                tv_author_zannum.text = data.upvote.toString()
                iv_author_reply_content.text = data.comment
                GlideLoader.getInstance().loadRoundedCorner(this, ImageUrlSplit.qualityWithWidth(data.avatar_url, 200), iv_author_thumb, resources.getDimension(R.dimen.dp_20).toInt())
            }
        }
    }


    private fun initBuyerCommentPic(item: ShopCommentItem) {
        // Opens ShopPicturesActivity with the tapped position and the whole comment item;
        // FastClickUtil drops repeated quick taps.
        gv_container_pic.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val bundle: Bundle = Bundle()
                bundle.putInt("posion", position)
                bundle.putSerializable("info", item)
                if (!FastClickUtil.isFastClick()) {
                    val intent: Intent = Intent(this@MyCommentActivity, ShopPicturesActivity::class.java)
                    intent.putExtras(bundle)
                    startActivity(intent)
                }
            }
        }
        // A new adapter is built on every setInfo call, loading each picture's first_pic at width
        // 200.
        gv_container_pic.adapter = object : AdapterBase<BuyerCommentPic>(gv_container_pic.context, item.comment_pics, R.layout.adp_buyer_commit_pic) {
            override fun convertView(helper: ViewHolder, item: BuyerCommentPic) {
                GlideLoader.getInstance().load(mContext,ImageUrlSplit.qualityWithWidth(item.first_pic,200),helper.getView(R.id.iv_buyer_comment_pic)as ImageView)
            }

        }
        // The grid is visible only when ListUtils reports the list as non-empty and its size is
        // above zero; otherwise it is gone.
        if (ListUtils.isNotEmpty(item.comment_pics)) {
            if (item.comment_pics.size == 0) {
                gone(gv_container_pic)
            } else {
                visiable(gv_container_pic)
            }
        } else {
            gone(gv_container_pic)
        }
    }

    private fun initAuthorZan(item: ShopCommentItem) {
        val data = item.customer_service_reply
        if (data.is_upvote) {
            iv_author_zan.setImageResource(R.mipmap.zan_press)
        } else {
            iv_author_zan.setImageResource(R.mipmap.zan_normal)
        }
        // Mirrors the buyer like, but with UpvoteTypeCustom, so a successful result goes to
        // resetCustomerState.
        iv_author_zan.setOnClickListener {
            upvoteType = AppConstant.UpvoteTypeCustom
            val id = data.id
            presenter.upvote(id, !data.is_upvote, upvoteType)
        }
    }
}
