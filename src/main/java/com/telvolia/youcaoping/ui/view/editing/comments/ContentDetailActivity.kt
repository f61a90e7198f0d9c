/*
 * Abstract detail screen for a piece of content: it reads a content id and a show-comments flag
 * from the intent, asks ContentDetailPresenter for the content and its share info, and passes the
 * loaded ContentInfo to a subclass through setDetailInfo. The subclass supplies a layout that is
 * inflated into linear_content_container, plus its own view setup. A bottom bar opens the comments
 * panel, the share panel and a "more" panel with delete, and toggles collecting through
 * CollectionViewModel. The activity registers with EventBus in initData and unregisters in
 * onDestroy, posting delete and badge events and receiving comment-count updates.
 */
package com.telvolia.youcaoping.ui.view.editing.comments

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View

import com.dravolia.ZYApp
import com.dravolia.common.BaseViewStateActivity
import com.dravolia.utils.DisplayUtil
import com.dravolia.utils.UMEventParams
import com.dravolia.utils.WXShareUtils
import com.dravolia.utils.statics.EventAction
import com.dravolia.utils.statics.StaticManager
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.extension.invisiable
import com.telvolia.youcaoping.extension.isVisible
import com.telvolia.youcaoping.extension.setViewClick
import com.telvolia.youcaoping.extension.visiable
import com.telvolia.youcaoping.mode.data.ShareInfo
import com.telvolia.youcaoping.mode.data.eb.EBBadgeUpdate
import com.telvolia.youcaoping.mode.data.eb.EBCloseCommentView
import com.telvolia.youcaoping.mode.data.eb.EBDeleteProduct
import com.telvolia.youcaoping.mode.data.editting.ContentInfo
import com.telvolia.youcaoping.mode.data.enums.BadgeEvent
import com.telvolia.youcaoping.mode.data.enums.EDialogType
import com.telvolia.youcaoping.mode.vm.mode.setting.CollectionViewModel
import com.telvolia.youcaoping.ui.bridge.editting.ContentDetailView
import com.telvolia.youcaoping.ui.presenter.editting.ContentDetailPresenter
import com.telvolia.youcaoping.utils.DateTimeUtils
import com.telvolia.youcaoping.utils.dialog.CommonTipDialog
import com.telvolia.youcaoping.weight.edit.utils.FastClickUtil

import kotlinx.android.synthetic.main.activity_coment_detail.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * content 详情
 * 文章  商品
 */
abstract class ContentDetailActivity : BaseViewStateActivity<ContentDetailView, ContentDetailPresenter>(), ContentDetailView, View.OnClickListener {

    /**
     * Stays empty if the intent has no extras; this id is what the presenter, the comments panel
     * and delete use.
     */
    private var contentId: String = ""

    /*展示评论*/
    protected var isShowComment = false

    /**
     * Null until onShareInfo runs; while null, share() only logs the event and shows nothing.
     */
    var shareInfo: ShareInfo? = null

    override fun createPresenter() = ContentDetailPresenter()

    companion object {

        // Intent extra keys read in initData.
        val keyContentId = "contentID"

        val keyIsShowComment = "commentishow"
    }

    /**
     * Null until onRequestSuccess, so toFollow does nothing before the content has loaded.
     */
    private var content: ContentInfo? = null


    /**
     * The EventBus registration here must be matched by the unregister in onDestroy.
     */
    override fun initData() {
        EventBus.getDefault().register(this)
        // Kept for subclasses; this class never reads it.
        mScreenWidth = DisplayUtil.getScreenWidth(this)
        intent.extras?.let {
            contentId = it.getString(keyContentId, "")
            isShowComment = it.getBoolean(keyIsShowComment, false)
        }
    }

    override fun onRequestFail(msg: String) {
        super<ContentDetailView>.onRequestFail(msg)
    }

    /**
     * initModel runs before any request so the collection observer is attached, and the subclass
     * layout is inflated before initChildView runs.
     */
    override fun afterViewInit() {
        invisiable(sc_buy_price)
        initModel()
        //添加子UI
        LayoutInflater.from(this).inflate(getContainerView(), linear_content_container)
        initChildView()

        //加载数据
        presenter.getContentInfo(contentId)

        view_content_more.setOnclickView(this)

        // With the flag set, the comments panel opens at once, before the content request returns.
        if (isShowComment) {
            view_content_comments.show(view_content_comments)
        }

        //分享
        view_product_share.setOnclickView(this)
        presenter.getShareInfo(contentId)

        setViewClick(this
                , content_back, content_share_more,
                content_share, icon_comment,
                comment_num, icon_follow, follow_num
        )

    }


    private fun initModel() {
        //收藏模块
        mCollectionViewModel = ViewModelProviders.of(this).get(CollectionViewModel::class.java)
        // Only a result with status true and is_success changes the UI; failures leave the icon
        // and count as they were. collectionType tells a cancel from an add, and only an add posts
        // the collection badge event.
        mCollectionViewModel.getCollectionData().observe(this, Observer {
            if (it?.status == true && it.data.common.is_success) {
                //取消收藏
                if (collectionType == "CANCEL_COLLECTION") {
                    content?.is_collected = false
                    icon_follow.setImageResource(R.mipmap.icon_follow)
                    follow_num.text = DateTimeUtils.getFormatNum(it.data.collected_num)
                    return@Observer
                }

                //开始关注 取消关注结果的判断
                content?.is_collected = true
                icon_follow.setImageResource(R.mipmap.icon_follow_select)
                follow_num.text = DateTimeUtils.getFormatNum(it.data.collected_num)
                //收藏
                EventBus.getDefault().post(EBBadgeUpdate(BadgeEvent.Collection))

            }


        })


    }

    /**
     * Assigned in initModel; calling addCollection before afterViewInit would throw.
     */
    private lateinit var mCollectionViewModel: CollectionViewModel


    /**
     * 获取容器id
     */
    abstract fun getContainerView(): Int

    abstract fun initChildView()
    /**
     * 设置详情
     */
    abstract fun setDetailInfo(info: ContentInfo)

    /**
     * Dispatches on view identity, so every view listed in setViewClick must have a branch here or
     * its click is ignored.
     */
    override fun onClick(v: View?) {
        if (v == null) return

        when (v) {
            content_back -> {
                finishActi(this)
            }
            content_share_more -> {
                // Drops repeated taps so the panel is not re-shown and the event is not logged
                // twice.
                if (FastClickUtil.isFastClick()) {
                    return
                }
                //显示删除框等
                view_content_more.show(view_content_more)
                //分享作品
                StaticManager.getInstance(this).onEvent(EventAction.clickShareWorkButton)
            }
            icon_comment, comment_num -> {
                //展示评论
                view_content_comments.show(view_content_comments)
            }
            icon_follow, follow_num -> {
                toFollow()
            }
            content_share -> {
                //分享
                view_product_share.show(view_product_share)
            }
            //删除内容
            sharemore_delete -> {
                //弹出删除的dialog
                CommonTipDialog(this, EDialogType.DeleteContent).bindListener(object : CommonTipDialog.CommonTipListener {
                    // Deletion starts only on the right-button confirm; the outcome comes back
                    // through onDeleteContentSuccess or onDeleteContentFail.
                    override fun onRightClick() {
                        //右按钮确认删除
                        presenter.deleteContent(contentId)

                        //删除作品
                        StaticManager.getInstance(this@ContentDetailActivity).targetId(contentId).onEvent(EventAction.DeleteSelfContent)
                    }
                }).show()
            }
            sharemore_friend -> {
                share(false)
            }
            //朋友圈
            sharemore_friends -> {
                share(true)
            }

        }
    }

    /**
     * toFriends true shares to Moments, false to a single chat; the event is logged even when
     * shareInfo is still null.
     */
    private fun share(toFriends: Boolean) {
        //分享到微信好友或朋友圈
        StaticManager.getInstance(this).onEvent(if (toFriends) EventAction.shareToWechatMomentC else EventAction.shareToWechatC)
        shareInfo?.run {
            WXShareUtils.showShare(this@ContentDetailActivity, ZYApp.iwxapi,
                    share_pic, toFriends,
                    title, body, landing_page_url)
        }
    }

    /**
     * 关注
     */
    private fun toFollow() {
        // Same fast-click guard as the more button, so a double tap cannot send two opposite
        // collect requests.
        if (FastClickUtil.isFastClick()) {
            return
        }

        // Inside run, content resolves to the ContentInfo's own text field, not this activity's
        // property; empty text means no request is sent.
        content?.run {
            if (TextUtils.isEmpty(content)) {
                return@run
            }

            UMEventParams.detailCollectionClick(this@ContentDetailActivity, ugc_content_id, title)

            // Example: is_collected true sends "CANCEL_COLLECTION", false sends "ADD_COLLECTION".
            addCollection(ugc_content_id, if (is_collected) "CANCEL_COLLECTION" else "ADD_COLLECTION")
        }
    }

    /*收藏或取消收藏*/
    private var collectionType = ""

    /**
     * collectionType is set before the load so the observer, when the result arrives, knows which
     * action was requested.
     */
    private fun addCollection(contentId: String, checkCollection: String) {
        collectionType = checkCollection
        mCollectionViewModel.loadCollection(contentId, checkCollection)
    }

    /**
     * Each press closes only the first open panel, in the order more, comments, share; the
     * activity closes only when none is visible.
     */
    override fun onBackPressed() {
        if (view_content_more.isVisible()) {
            view_content_more.disMiss()
            return
        }

        if (view_content_comments.isVisible()) {
            view_content_comments.disMiss()
            return

        }

        if (view_product_share.isVisible()) {
            view_product_share.disMiss()
            return
        }

        super.onBackPressed()


    }

    /**
     * Posts the deleted id so other screens can drop the item, then closes this screen.
     */
    override fun onDeleteContentSuccess() {
        super<ContentDetailView>.onDeleteContentSuccess()
        //发送EB
        EventBus.getDefault().post(EBDeleteProduct(this.contentId))

        //关闭界面
        finishActi(this)
    }

    /**
     * A failed delete swaps the screen to an empty state carrying the server message.
     */
    override fun onDeleteContentFail(msg: String) {
        msv_detail_content.empty(msg, R.mipmap.empty_content_remove, getString(R.string.empty_content_des))
    }

    /**
     * Counts, icon and the comments binding are set before setDetailInfo, so the subclass runs
     * after the shared bar is filled.
     */
    override fun onRequestSuccess(info: ContentInfo) {

        msv_detail_content.content()
        content = info
        //设置文章
        comment_num.text = DateTimeUtils.getFormatNum(info.comment_num)
        follow_num.text = DateTimeUtils.getFormatNum(info.collection_num)
        icon_follow.setImageResource(if (info.is_collected) R.mipmap.icon_follow_select else R.mipmap.icon_follow)

        // The comments panel gets the author id and the original show-comments flag from here.
        view_content_comments.bindActivity(this, contentId, info.author_id, isShowComment)

        //显示底部多余的距离view
        visiable(view_space_bottom)
        setDetailInfo(info)

    }


    /**
     * The result is stored even when isSuccess is false, so a null t turns sharing off.
     */
    override fun onShareInfo(isSuccess: Boolean, t: ShareInfo?) {
        super<ContentDetailView>.onShareInfo(isSuccess, t)
        shareInfo = t
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    /**
     * Keeps the panel and the bottom counter in step after the comments panel reports a new count.
     */
    @Subscribe
    fun onEBCloseComment(ebInfo: EBCloseCommentView) {
        view_content_comments.setCommentNums(ebInfo.commentNums)
        comment_num.text = ebInfo.commentNums.toString()

    }

    protected var mScreenWidth = 0
    protected val recomeType = "IS_RECOMMEND"

    override fun getLayoutId() = R.layout.activity_coment_detail


}
