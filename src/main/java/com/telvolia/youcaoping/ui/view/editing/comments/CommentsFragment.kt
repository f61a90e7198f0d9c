/*
 * Shows the comment list for one content item and lets the user post top-level comments or replies
 * from a bottom input box. Paged loading comes through RefreshFragment and
 * ContentCommentPresenter, and rows are drawn by ContentItemAdapter. Adapter clicks call
 * toSendComment, which stores the reply target in commentInfo, currentId and isReply and opens the
 * keyboard. The send button hands the text and these flags to the presenter. Its callbacks
 * (onCommentSussess, onCommentReplySussess, onCommentFail) update the list, adjust mTotal, post
 * EBCloseCommentView and reset the input through defaultInit.
 */
package com.telvolia.youcaoping.ui.view.editing.comments

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.dravolia.adapter.QuickAdapter
import com.dravolia.adapter.QuickViewHolder
import com.dravolia.remote.Lemon.FlowDataEntity
import com.dravolia.utils.KeyBoardUtil
import com.dravolia.utils.ListUtils
import com.dravolia.utils.StringUtils
import com.dravolia.utils.input.KeyboardChangeListener
import com.dravolia.utils.statics.EventAction
import com.dravolia.utils.statics.StaticConstant
import com.dravolia.utils.statics.StaticManager
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.extension.gone
import com.telvolia.youcaoping.extension.toastInCenter
import com.telvolia.youcaoping.extension.visiable
import com.telvolia.youcaoping.mode.data.eb.EBBadgeUpdate
import com.telvolia.youcaoping.mode.data.eb.EBCloseCommentView
import com.telvolia.youcaoping.mode.data.enums.BadgeEvent
import com.telvolia.youcaoping.mode.data.enums.EDialogType
import com.telvolia.youcaoping.mode.data.home.CommentItemInfo
import com.telvolia.youcaoping.ui.adapter.editting.ContentItemAdapter
import com.telvolia.youcaoping.ui.base.RefreshFragment
import com.telvolia.youcaoping.ui.bridge.home.CommentView
import com.telvolia.youcaoping.ui.presenter.editting.ContentCommentPresenter
import com.telvolia.youcaoping.ui.view.home.author.AuthorActivity
import com.telvolia.youcaoping.utils.NotificationsUtils
import com.telvolia.youcaoping.utils.dialog.ContentCopyDialog
import com.telvolia.youcaoping.utils.dialog.NotificationTipDialog
import com.telvolia.youcaoping.weight.edit.KeyboardLayout
import com.telvolia.youcaoping.weight.edit.utils.FastClickUtil
import org.greenrobot.eventbus.EventBus
import java.util.ArrayList

/**
 *@ClassName: CommentsFragment
 *@Description: 短评
 *
 */
class CommentsFragment : RefreshFragment<CommentView, CommentItemInfo>(), CommentView, KeyboardChangeListener.KeyBoardListener {
    /**
     * Passed to the presenter in setRequestParame together with the ids below.
     */
    private var isManagerComment = false
    private var authorId = ""
    private var contentId = ""
    /**
     * Read from arguments with a default of true; the delayed runnable in onResponseComplete
     * clears it, so the highlight is applied at most once.
     */
    private var isTwinkle = false //点通知进来进行闪烁后，执行恢复
    private var mCommentID = ""
    /**
     * Set by toSendComment and cleared by defaultInit; toSendComment compares it with the tapped
     * comment's id.
     */
    private var currentId = ""//对同一评论点击，不需要重置

    private lateinit var commentAdapter: ContentItemAdapter
    private lateinit var commpentPre: ContentCommentPresenter
    /**
     * Reply target passed to toContentComment; defaultInit sets it back to null.
     */
    private var commentInfo: CommentItemInfo? = null
    /**
     * Row the copy/report dialog acts on, set just before copyDialog.show().
     */
    private var dialogInfo: CommentItemInfo? = null
    /**
     * Set to true once toSendComment accepts a target with a non-empty id; defaultInit clears it.
     */
    private var isReply = false
    /**
     * True when the reply comes from the adapter's reply callback and false when the root row is
     * tapped; defaultInit never resets it.
     */
    private var isSecondReply = false
    /**
     * Set by the send button so that the keyboard-close event that follows resets the input even
     * though text is present; cleared at the end of every onKeyboardChange.
     */
    private var isSendToNet = false
    /**
     * Set when the user chooses to open notification settings; onResume posts the deferred badge
     * update and clears it.
     */
    private var isTipsNotification: Boolean = false
    private lateinit var copyDialog: ContentCopyDialog
    private lateinit var mKeyboardChangeListener: KeyboardChangeListener
    /**
     * Mirrors the EditText through the TextWatcher so toSendComment can restore an unfinished
     * reply.
     */
    private var previousTxt = ""
    private val ReplyMaxInputNum = 30
    private var inputIsDisMiss = true
    /**
     * Runs the delayed runnable that clears the twinkle highlight.
     */
    private var handler: Handler = Handler()
    /**
     * Milliseconds the notified comment stays highlighted.
     */
    private val RefreshInterval: Long = 2000 //延迟
    /**
     * Replaced by the server total on each page load and incremented after each successful post;
     * every change is broadcast in EBCloseCommentView.
     */
    private var mTotal = 0
    private var mShowNum = 0


    /**
     * Argument keys read in initData.
     */
    companion object {
        const val Key_AuthorId = "authorId"
        const val Key_ContentId = "contentId"
        const val Key_Twinkle = "isTwinkle"
        const val Key_CommentID = "commentId"
        const val Key_IsManager = "isManagerComments"
    }

    override fun getLayoutId(): Int = R.layout.fragment_conment_comment

    /**
     * If arguments are missing, the defaults above stay in place.
     */
    override fun initData() {
        arguments?.run {
            authorId = getString(Key_AuthorId, "")
            contentId = getString(Key_ContentId, "")
            isTwinkle = getBoolean(Key_Twinkle, true)
            mCommentID = getString(Key_CommentID, "")
            isManagerComment = getBoolean(Key_IsManager, false)
        }
    }

    /**
     * Pushes the request ids into the presenter, so commpentPre (assigned only in createPresenter)
     * must already exist when this runs.
     */
    override fun initRefreshState() {
        isHasAdapter = true
        commpentPre.setRequestParame(contentId, authorId, isManagerComment, mCommentID)
        val emptyView = requireView().findViewById<TextView>(R.id.empty_view)

        emptyView.text = getString(R.string.txt_not_comment)
        initDialog()
        initKeyboard()
        // KeyboardLayout reports -3 for open and -2 for closed, and both are routed into
        // onKeyboardChange; the height argument is not read there.
        requireView().findViewById<KeyboardLayout>(R.id.rela_input_bottom).setOnkbdStateListener(object : KeyboardLayout.onKeyboaddsChangeListener {
            override fun onKeyBoardStateChange(state: Int) {
                when (state) {
                    -3 -> {
                        //软键盘打开状态
                        onKeyboardChange(true, 1)
                    }
                    -2 -> {
                        //软键盘关闭状态
                        onKeyboardChange(false, 1)
                    }
                    else -> {
                    }
                }
            }
        })
    }

    /**
     * A second keyboard source that reports to this fragment's onKeyboardChange; it is released in
     * onDestroyView.
     */
    private fun initKeyboard() {
        mKeyboardChangeListener = KeyboardChangeListener(activity)
        mKeyboardChangeListener.setKeyBoardListener(this)
    }

    /**
     * Both actions do nothing while dialogInfo is null.
     */
    private fun initDialog() {
        copyDialog = ContentCopyDialog(context!!)
        copyDialog.setClicklistener(object : ContentCopyDialog.ClickListenerContent {
            override fun doCopy() {
                dialogInfo?.run {
                    commpentPre.copyTxt(this.comment)
                }
            }

            override fun doReport() {
                dialogInfo?.run {
                    commpentPre.report(this)
                }
            }
        })
    }


    /**
     * Long-pressing a reply marks it isReportReply = true, while long-pressing the root row sets
     * it to false, so the report call can tell the two apart.
     */
    override fun getAdapter(): QuickAdapter<CommentItemInfo, QuickViewHolder> {
        commentAdapter = ContentItemAdapter(R.layout.adp_content_comment_item, ArrayList())
        commentAdapter.bindListener(object : ContentItemAdapter.CommentClickListener {
            override fun onLongClicktoCopy(info: CommentItemInfo) {
                info.isReportReply = true
                dialogInfo = info
                copyDialog.show()
            }

            override fun onReplyClicker(info: CommentItemInfo) {
                isSecondReply = true
                toSendComment(info)
            }
        })
        commentAdapter.setOnItemChildClickListener(object : QuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: QuickAdapter<Any, QuickViewHolder>, view: View, position: Int) {
                val item = adapter.getItem(position) as CommentItemInfo
                // Records the row index on the item; onMoreCommentSussess later uses it to refresh
                // that row.
                item.position = position
                when (view.id) {
                    R.id.comment_header_item -> {
                        //跳转作者页面
                        context?.run {
                            val authorId = item.from_author_id
                            // Ignores rapid repeat taps and an author id of "0".
                            if (FastClickUtil.isFastClick() || "0" == authorId) {
                                return@run
                            }
                            val bundle = Bundle()
                            bundle.putString(AuthorActivity.keyAuthorID, authorId)
                            bundle.putBoolean(AuthorActivity.keyIsTipsNotification, false)
                            val intent = Intent(this, AuthorActivity::class.java).putExtras(bundle)
                            startActivity(intent)
                        }
                        //埋点,
                        StaticManager.getInstance(activity).previou(StaticConstant.comment_page).onEvent(EventAction.showYcpPage)
                    }
                    R.id.icon_comment_badge -> {
                        StaticManager.getInstance(activity).pageID(StaticConstant.comment_page).onEvent(EventAction.clickAuthorBadge)
                    }
                    R.id.comment_header_item_root -> {
                        // Tapping a root comment makes it its own root and clears the nested-reply
                        // flag.
                        isSecondReply = false
                        item.rootCommentId = item.comment_id
                        toSendComment(item)
                    }
                    R.id.comment_user_nums -> {
                        //查看更多评论，回复
                        commpentPre.moreComment(item)
                    }
                }
            }
        })
        commentAdapter.setOnItemChildLongClickListener(object : QuickAdapter.OnItemChildLongClickListener {
            // Returns true for every child view, so the long press is consumed even for ids with
            // no case.
            override fun onItemChildLongClick(adapter: QuickAdapter<Any, QuickViewHolder>, view: View, position: Int): Boolean {
                val item = adapter.getItem(position) as CommentItemInfo
                when (view.id) {
                    R.id.comment_header_item_root -> {
                        //只长一级评论
                        item.isReportReply = false
                        dialogInfo = item
                        copyDialog.show()
                    }
                }
                return true
            }
        })
        return commentAdapter
    }


    override fun createPresenter(): ContentCommentPresenter {
        commpentPre = ContentCommentPresenter(context!!)
        return commpentPre
    }

    /**
     * Gives rela_read_content a 50dp bottom margin through resetParamTop.
     */
    override fun aftertView() {
        super.aftertView()
        val topMargin = resources.getDimension(R.dimen.dp_50).toInt()
        resetParamTop(topMargin)
        requireView().findViewById<TextView>(R.id.sobot_btn_emoticon_view).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (FastClickUtil.isFastClick()) {
                    return
                }
                if (StringUtils.isEmpty(getCommentContent())) {
                    activity?.run {
                        toastInCenter(getString(R.string.txt_empty_comment))
                    }
                    return
                }
                // Must be set before hideKeyBoard so the resulting close event runs defaultInit.
                isSendToNet = true
                commpentPre.toContentComment(getCommentContent(), commentInfo, isSecondReply, isReply)
                hideKeyBoard()
            }
        })
        requireView().findViewById<EditText>(R.id.comment_edtxt).hint = getString(R.string.txt_to_comment_master)
        // Only afterTextChanged matters; it keeps previousTxt equal to the current text after each
        // edit.
        requireView().findViewById<EditText>(R.id.comment_edtxt).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                previousTxt = s.toString()
            }
        })
    }

    /**
     * Requests focus and then calls showKeyboard(false) to hide the keyboard.
     */
    fun hideKeyBoard() {
        requireView().findViewById<EditText>(R.id.comment_edtxt).requestFocus()
        KeyBoardUtil.showKeyboard(false, activity)
    }

    /**
     * Trimmed, so input that is only whitespace counts as empty for both sending and resetting.
     */
    private fun getCommentContent(): String {
        val text = requireView().findViewById<EditText>(R.id.comment_edtxt).text.toString()
        return text.trim()
    }

    /**
     * If the box holds text and the same comment is tapped again, the draft is kept with the
     * cursor at its end; any other target clears the box. Example: "hi" typed for comment A, tap A
     * gives "hi" with the cursor at 2, tap B gives an empty box.
     */
    private fun toSendComment(item: CommentItemInfo) {
        if (!StringUtils.isEmpty(getCommentContent())) {
            //接着上次回复写
            if (currentId == item.comment_id) {
                requireView().findViewById<EditText>(R.id.comment_edtxt).setText(previousTxt)
                requireView().findViewById<EditText>(R.id.comment_edtxt).setSelection(previousTxt.length)
            } else {
                previousTxt = ""
                requireView().findViewById<EditText>(R.id.comment_edtxt).setText("")
            }
        }

        // An item without an id changes nothing beyond the clearing above.
        if(StringUtils.isEmpty(item.comment_id)){
            return
        }
        isReply = true
        requireView().findViewById<EditText>(R.id.comment_edtxt).requestFocus()
        KeyBoardUtil.showKeyboard(true, activity)
        requireView().findViewById<EditText>(R.id.comment_edtxt).setHint("回复 " + item.from_nick)
        commentInfo = item
        currentId = item.comment_id
    }


    /**
     * A new top-level comment goes to index 0 and the list scrolls there. A null result skips the
     * list update, but the input is still reset and the toast still shows.
     */
    override fun onCommentSussess(result: CommentItemInfo?) {
        result?.run {
            commentAdapter.addData(0, result)
            mTotal++
            EventBus.getDefault().post(EBCloseCommentView(mTotal))
            setScrollToPosition(0)
        }
        successResultResetInit()
    }

    /**
     * Finds the parent row by result.position. A nested reply is inserted right after
     * childPosition: childPosition 1 in a list of 4 goes to index 2, while childPosition 1 in a
     * list of 2 (next index 2, not < 2) is appended. A direct reply goes first, and a parent with
     * no replies gets a new one-item list.
     */
    override fun onCommentReplySussess(result: CommentItemInfo, isSecondRelpy: Boolean) {
        val data = commentAdapter.getItem(result.position)
        if (data is CommentItemInfo) {
            val lastComment = data as CommentItemInfo
            //多条回复
            if (ListUtils.isNotEmpty(lastComment.comment_list)) {
                if (isSecondRelpy) {
                    val nextPosition = result.childPosition + 1
                    if (nextPosition < lastComment.comment_list.size) {
                        lastComment.comment_list.add(nextPosition, result)
                    } else {
                        lastComment.comment_list.add(result)
                    }
                } else {
                    lastComment.comment_list.add(0, result)
                }
            } else {
                var list: ArrayList<CommentItemInfo> = ArrayList()
                list.add(result)
                lastComment.comment_list = list
            }
            commentAdapter.notifyItemChanged(lastComment.position, lastComment)
        }
        // Incremented even when the row at result.position is not a CommentItemInfo.
        mTotal++

        EventBus.getDefault().post(EBCloseCommentView(mTotal))
        successResultResetInit()
    }

    /**
     * Appends the loaded replies to the existing list or installs them as a new one. isExpanded is
     * set only when results are non-empty, but the row is refreshed either way.
     */
    override fun onMoreCommentSussess(item: CommentItemInfo, results: List<CommentItemInfo>) {
        if (ListUtils.isNotEmpty(results)) {
            item.isExpanded = true
            var list: ArrayList<CommentItemInfo> = ArrayList()

            if (ListUtils.isNotEmpty(item.comment_list)) {
                item.comment_list?.addAll(results)
            } else {
                list.addAll(results)
                item.comment_list = list
            }
        }
        commentAdapter.notifyItemChanged(item.position, item)
    }

    /**
     * Runs after every successful post; the empty view is hidden because the list has just gained
     * a comment.
     */
    private fun successResultResetInit() {
        activity?.run {
            toastInCenter(getString(R.string.txt_comment_over))
        }
        defaultInit()
        content()
        requireView().findViewById<TextView>(R.id.empty_view).gone()
        toNotification()
    }

    /**
     * Completes the badge update deferred when the user left for notification settings in
     * toNotification.
     */
    override fun onResume() {
        super.onResume()
        if (isTipsNotification) {
            isTipsNotification = false
            EventBus.getDefault().post(EBBadgeUpdate(BadgeEvent.Comment))
        }
    }

    /**
     * Resets the input as well, so the typed text is discarded on failure.
     */
    override fun onCommentFail(msg: String) {
        activity?.run {
            toastInCenter(msg)
        }
        defaultInit()
    }

    /**
     * Clears the reply target and the text; isSecondReply is left as it was.
     */
    private fun defaultInit() {
        isReply = false
        currentId = ""
        commentInfo = null
        requireView().findViewById<EditText>(R.id.comment_edtxt).hint = getString(R.string.txt_to_comment_master)
        requireView().findViewById<EditText>(R.id.comment_edtxt).setText("")
    }

    /**
     * Highlights mCommentID only on a refresh that returns items. A new runnable clears the
     * highlight after RefreshInterval and also sets isTwinkle to false, so later refreshes do not
     * highlight again.
     */
    override fun onResponseComplete(flow: FlowDataEntity<CommentItemInfo>) {
        if (isTwinkle && isRefresh && ListUtils.isNotEmpty(flow.items)) {
            commentAdapter.twinkleCommentID(mCommentID)
            val runnable = object : Runnable {
                override fun run() {
                    isTwinkle = false
                    handler.removeCallbacks(this)
                    commentAdapter.twinkleCommentID("")
                    commentAdapter.notifyDataSetChanged()
                }
            }
            handler.postDelayed(runnable, RefreshInterval)
        }
        // The qualified super call selects RefreshFragment's implementation.
        super<RefreshFragment>.onResponseComplete(flow)
        if (ListUtils.isNotEmpty(flow.items)) {
            requireView().findViewById<TextView>(R.id.empty_view).gone()
        } else {
            requireView().findViewById<TextView>(R.id.empty_view).visiable()
        }
        // The server total overwrites any local increments.
        mTotal = flow.total
        EventBus.getDefault().post(EBCloseCommentView(mTotal))
    }

    /**
     * An open keyboard shows the input bar. On close, the input is reset only after a send or when
     * the box is empty, so a half-written reply survives closing the keyboard. isSendToNet is
     * cleared on every call, including open events.
     */
    override fun onKeyboardChange(isShow: Boolean, keyboardHeight: Int) {
        inputIsDisMiss = isShow
        if (isShow) {//键盘展开，显示底部输入栏
            requireView().findViewById<KeyboardLayout>(R.id.rela_input_bottom).visiable()
        } else if (isSendToNet || StringUtils.isEmpty(getCommentContent())) {//键盘关闭，已发送或没有回复时重置编辑框
            defaultInit()
        }
        isSendToNet = false
    }

    /**
     * Despite the parameter name, the value is applied as the bottom margin; the cast requires the
     * frame's parent to be a RelativeLayout.
     */
    private fun resetParamTop(top: Int = 0) {
        val rela_read_content = requireView().findViewById<FrameLayout>(R.id.rela_read_content)
        val params = rela_read_content.layoutParams as RelativeLayout.LayoutParams
        params.setMargins(0, 0, 0, top)
        requireView().findViewById<FrameLayout>(R.id.rela_read_content).layoutParams = params
    }

    /**
     * With notifications enabled, the badge update is posted at once. Otherwise a dialog opens:
     * the left button posts it, and the right button opens settings and defers the update to
     * onResume.
     */
    private fun toNotification() {
        if (NotificationsUtils.isNotificationEnabled(activity)) {
            EventBus.getDefault().post(EBBadgeUpdate(BadgeEvent.Comment))
        } else {
            //弹框
            NotificationTipDialog(activity!!, EDialogType.NotifiCationCommit).bindListener(object : NotificationTipDialog.NOtificationTipListener {
                override fun onLeftClick() {
                    EventBus.getDefault().post(EBBadgeUpdate(BadgeEvent.Comment))
                }

                override fun onRightClick() {
                    isTipsNotification = true
                    NotificationsUtils.openPush(activity!!)
                }
            }).showNotification()
        }
    }

    /**
     * Empty: row interaction is handled by the listeners set in getAdapter, and rows use
     * ContentItemAdapter's own layout.
     */
    override fun onAdpItemClick(info: CommentItemInfo) {
    }

    override fun initAdpItemLayout(): Int {
        return 0
    }

    override fun initAdpItemView(helper: QuickViewHolder, item: CommentItemInfo?) {
    }


    /**
     * Stops the keyboard listener and cancels presenter requests before the view goes away, since
     * the callbacks above call requireView, which throws without a view.
     */
    override fun onDestroyView() {
        mKeyboardChangeListener.destroy()
        presenter.cancleRequest()
        super.onDestroyView()
    }
}
