/*
 * Shows every comment for the series whose id arrives under KeyId in the launching intent, with
 * list, paging and footer handled by RefreshBaseActivity and loading handled by
 * ShopCommentPresenter. Tapping a like icon on a buyer comment or on its customer-service reply
 * records the tapped item and an upvote type, then posts the opposite of its current like state.
 * When the request finishes, onUpvoteResutlt reads that shared item and type to pick the adapter
 * refresh, or shows a toast on failure. createPresenter must run before initData, because initData
 * passes the series id to the presenter.
 */
package com.telvolia.youcaoping.ui.view.shop.comment

import android.view.View

import com.dravolia.adapter.QuickAdapter
import com.dravolia.adapter.QuickViewHolder
import com.dravolia.config.AppConstant
import com.dravolia.remote.Lemon.FlowDataEntity
import com.dravolia.remote.Lemon.Lemon
import com.dravolia.remote.Lemon.listener.OnRequestNullListener
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.extension.setViewClick
import com.telvolia.youcaoping.extension.toast
import com.telvolia.youcaoping.mode.data.shop.ShopCommentItem
import com.telvolia.youcaoping.ui.adapter.BuyerCommentAdapter
import com.telvolia.youcaoping.ui.base.RefreshBaseActivity
import com.telvolia.youcaoping.ui.bridge.shop.ShopCommentView
import com.telvolia.youcaoping.ui.presenter.shop.ShopCommentPresenter
import kotlinx.android.synthetic.main.activity_shop_comments.*

/**
 * 店铺评论列表
 */
class ShopCommentsActivity : RefreshBaseActivity<ShopCommentView, ShopCommentItem>(), ShopCommentView,
        View.OnClickListener {

    // Set in createPresenter and also returned to the base class, so this activity can call
    // setSeriesId on the same instance.
    private lateinit var presenters: ShopCommentPresenter
    private var mSeriesId=""

    private lateinit var commentAdapter: BuyerCommentAdapter
    private lateinit var mSelectItem:ShopCommentItem

    private lateinit var upvoteType:String

    override fun initRefreshState() {
        isHasAdapter = true
        isHasFooter = true
        mMsgFoot = "没有更多了~"
    }

    // Returns 0 because rows are laid out by BuyerCommentAdapter from getAdapter, not by the base
    // class's item callbacks below.
    override fun initAdpItemLayout() = 0

    override fun initAdpItemView(helper: QuickViewHolder, item: ShopCommentItem?) {

    }

    override fun onAdpItemClick(info: ShopCommentItem) {

    }

    override fun afterViewInit() {
        super.afterViewInit()
        tv_top_title.text="全部评价"
        setViewClick(this, iv_top_back)
    }

    override fun getAdapter(): QuickAdapter<ShopCommentItem, QuickViewHolder> {
        commentAdapter= BuyerCommentAdapter(R.layout.adp_shop_comment_item,ArrayList())
        commentAdapter.setActivity(this)
        // Each click stores the tapped row in mSelectItem and sets upvoteType before calling
        // upvote. It sends the negation of is_upvote, so an already liked comment (true) sends
        // false and cancels the like.
        commentAdapter.setOnItemChildClickListener { adapter, view, i ->
            mSelectItem=adapter?.getItem(i) as ShopCommentItem
            when(view.id){
                R.id.iv_author_zan->{//点赞客服回复（点赞/取消点赞）
                    upvoteType=AppConstant.UpvoteTypeCustom
                    val kfReply = mSelectItem.customer_service_reply
                    upvote(kfReply.id,!kfReply.is_upvote,upvoteType)
                }
                R.id.iv_buyer_zan->{//点赞买家的评价（点赞/取消点赞）
                    upvoteType=AppConstant.UpvoteTypeUser
                    upvote(mSelectItem.id,!mSelectItem.is_upvote,upvoteType)
                }
            }
        }
        return commentAdapter
    }

    override fun onResponseComplete(flow: FlowDataEntity<ShopCommentItem>) {
        super<RefreshBaseActivity>.onResponseComplete(flow)
    }

    override fun onClick(v: View?) {
        if (v==null)return
        when(v){
            iv_top_back->finishActi(this)
        }
    }

    override fun createPresenter(): ShopCommentPresenter {
        presenters= ShopCommentPresenter(this)
        return presenters
    }

    override fun getLayoutId()= R.layout.activity_shop_comments

    companion object {
        const val KeyId="key"
        const val keyInfo="info"
    }

    override fun initData() {
        //获取传递参数
        mSeriesId=intent.extras.getString(KeyId,"")
        presenters.setSeriesId(mSeriesId)

    }

    // Posts the three fields upvote, comment_id and upvote_type. Success and failure both end in
    // onUpvoteResutlt.
    fun upvote(contentId:String,isUpvote:Boolean,upvote_type:String){
        //点赞/取消点赞评论
        val map= HashMap<String,Any>()
        map["upvote"]=isUpvote
        map["comment_id"]=contentId
        map["upvote_type"]=upvote_type
        // Captures the selected item when the request is sent. onSuccess then restores it,
        // together with this call's upvote_type. That way the refresh applies to the comment and
        // type this request was for, even if another tap changed the shared fields while the
        // request was running.
        val item = if (::mSelectItem.isInitialized) mSelectItem else null
        Lemon.post()
                .api("api/java/pdm/upvote/comment")
                .parame(map)
                .build()
                .requestOnlyState(object : OnRequestNullListener {
                    override fun onSuccess() {
                        item?.let { mSelectItem = it }
                        upvoteType = upvote_type
                        onUpvoteResutlt(true)
                    }

                    override fun onFailure(code: Int, msg: String?) {
                        onUpvoteResutlt(false)
                    }
                })
    }

    override fun onUpvoteResutlt(isSuccess: Boolean) {
        if (isSuccess){
            // Any type other than UpvoteTypeUser, including UpvoteTypeCustom, goes to
            // updateUpvoteCustomer.
            if (upvoteType== AppConstant.UpvoteTypeUser)
                commentAdapter.updateUpvoteBuyer(mSelectItem)
            else
                commentAdapter.updateUpvoteCustomer(mSelectItem)
        }else{
            toast(getString(R.string.txt_zan_fail))
        }
    }
}
