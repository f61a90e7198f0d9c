/*
 * Runs a screen for composing an article as an ordered list of items in one RecyclerView. Item 0
 * carries the cover image and title, articleType 1 and 2 are normal and bold text, and 3 is an
 * image; a footer view shows the bound product. Adapter callbacks, toolbar clicks and picker
 * results change the adapter data and indexFocus, the focused position. After each insert, a
 * one-shot global-layout listener calls resetFocus, so focus moves only once the new row's view
 * exists. Publishing checks the items through the presenter, shows progress from EventBus events,
 * and takes success or error callbacks back through EdittingView.
 */
package com.telvolia.youcaoping.ui.view.editing

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.RelativeLayout

import com.dravolia.common.BaseViewStateActivity
import com.dravolia.entity.eb.EBSetTabIndex
import com.dravolia.entity.eb.EBUploadProgress
import com.dravolia.utils.KeyBoardUtil
import com.dravolia.utils.ListUtils
import com.dravolia.utils.StringUtils
import com.dravolia.utils.input.KeyboardChangeListener
import com.dravolia.utils.statics.EventAction
import com.dravolia.utils.statics.StaticManager
import com.luck.picture.lib.entity.LocalMedia
import com.tbruyelle.rxpermissions2.RxPermissions
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.extension.gone
import com.telvolia.youcaoping.extension.isVisible
import com.telvolia.youcaoping.extension.setViewClick
import com.telvolia.youcaoping.extension.visiable
import com.telvolia.youcaoping.helper.listener.EditAdpListener
import com.telvolia.youcaoping.helper.listener.UploadState
import com.telvolia.youcaoping.mode.data.eb.EBBadgeUpdate
import com.telvolia.youcaoping.mode.data.eb.EBCheckGoods
import com.telvolia.youcaoping.mode.data.editting.EditArticleItem
import com.telvolia.youcaoping.mode.data.editting.EditErrorIndex
import com.telvolia.youcaoping.mode.data.enums.BadgeEvent
import com.telvolia.youcaoping.mode.data.enums.EDialogType
import com.telvolia.youcaoping.mode.data.shop.UploadFileState
import com.telvolia.youcaoping.ui.adapter.editting.EditArticleAdapter
import com.telvolia.youcaoping.ui.bridge.editting.EdittingView
import com.telvolia.youcaoping.ui.presenter.editting.EdittingPresenter
import com.telvolia.youcaoping.ui.view.home.author.AuthorActivity
import com.telvolia.youcaoping.utils.AlertDisplayUtil
import com.telvolia.youcaoping.utils.DateTimeUtils
import com.telvolia.youcaoping.utils.NotificationsUtils
import com.telvolia.youcaoping.utils.dialog.CommonTipDialog
import com.telvolia.youcaoping.utils.dialog.QuitEditDialog
import com.telvolia.youcaoping.utils.dialog.SelectInputStyleDialog
import com.telvolia.youcaoping.weight.UploadFileView
import com.telvolia.youcaoping.weight.edit.utils.FastClickUtil
import com.telvolia.youcaoping.weight.header.EditArticleFootView

import kotlinx.android.synthetic.main.activity_edit_article.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the view for EdittingPresenter and as the listener for the keyboard, for clicks and for
 * the adapter's edit events, so all editing state meets in the fields below.
 */
class EditArticleActivity : BaseViewStateActivity<EdittingView, EdittingPresenter>(), EdittingView, View.OnClickListener, KeyboardChangeListener.KeyBoardListener, EditAdpListener {
    /**
     * Created in initData and destroyed in onDestroy, so every keyboard callback falls between
     * those two.
     */
    private lateinit var keyboardListener: KeyboardChangeListener
    /**
     * Last keyboard visibility reported by onKeyboardChange; onEditFocus reads it to decide
     * whether the input toolbar should follow focus changes.
     */
    private var inputShow = false
    /**
     * Percent shown on the upload view, rebuilt on each progress event from defaultPercent plus
     * the current file's share.
     */
    private var progressTotal: Int = 0
    private lateinit var mFootView: EditArticleFootView
    /**
     * Kept as a field, but resetFocus reads the RecyclerView's own layoutManager, which is this
     * same object once afterViewInit has run.
     */
    private lateinit var mLayoutManager: LinearLayoutManager
    //插入图片时光标的位置
    private var selStart: Int = 0
    /**
     * Owns the item list; most methods below read or change editAdapter.data by position, so
     * positions must stay in step with it.
     */
    private lateinit var editAdapter: EditArticleAdapter
    /**
     * Adapter position of the item that owns the cursor; 0 is the header, and every insert, merge
     * and style change is placed relative to this value.
     */
    var indexFocus = 1
    /**
     * 插入图片标识
     */
    private var insertImageInTxt = false
    /**
     * Request code for picking the cover image; onActivityResult writes that result into item 0.
     */
    val RequestCutCode = 100
    /**
     * Request code for picking an image to place in the body.
     */
    private val RequestInsertCode = 101
    /**
     * Used only for the delayed finish after a successful upload.
     */
    private var handler: Handler = Handler()
    override fun createPresenter(): EdittingPresenter {
        return EdittingPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_edit_article
    }

    override fun initData() {
        EventBus.getDefault().register(this)
        keyboardListener = KeyboardChangeListener(this)
        keyboardListener.setKeyBoardListener(this)
        mFootView = EditArticleFootView(this).bindListener(object : EditArticleFootView.EditArticleFootListener {
            override fun onAddProduct() {
                // isFastClick guards against a double tap opening the goods search twice.
                if (!FastClickUtil.isFastClick())
                    startActivity(Intent(this@EditArticleActivity, SearchGoodsActivity::class.java))
            }

            override fun onDeleteProduct() {
                // Passing null clears the product bound in the presenter; the footer view is not
                // rebound here.
                presenter.bindGoodInfo(null)
            }
        })
    }

    override fun afterViewInit() {
        // The adapter starts from whatever the presenter restores from the draft for this context.
        editAdapter = EditArticleAdapter(this, presenter.getfromDraft(this))
        //之前有绑定商品
        val draftGoodInfo = presenter.getDraftGoodInfo()
        // A product saved with the draft is shown in the footer again before it is attached.
        if (draftGoodInfo != null) {
            mFootView.bindData(EBCheckGoods(draftGoodInfo))
        }
        editAdapter.addFooterView(mFootView)
        editAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                // The header's upload button asks for storage permissions first, and only then
                // opens the cover picker under RequestCutCode.
                R.id.edit_header_upload_pic -> {
                    RxPermissions(this)
                            .request(Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe { granted ->
                                if (granted) {
                                    presenter.getCutThumb(this, RequestCutCode)
                                } else { // 未获取权限
                                    AlertDisplayUtil.showPermissionDialog(this)
                                }
                            }
                }
                // Removes the row at the clicked position only after the user confirms; the full
                // refresh keeps later positions in step.
                R.id.iv_article_thumb_delete -> {
                    CommonTipDialog(this@EditArticleActivity, EDialogType.DeleteContent).bindListener(object : CommonTipDialog.CommonTipListener {
                        override fun onRightClick() {
                            editAdapter.remove(position)
                            editAdapter.notifyDataSetChanged()
                        }
                    }).show()
                }
            }
        }
        editAdapter.setMultListener(this)
        mLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recycle_edit_article.adapter = editAdapter
        recycle_edit_article.layoutManager = mLayoutManager
        // For content that already exists, after the first layout this moves focus to the last
        // item and then scrolls back to the top. The listener removes itself, so this runs once;
        // post() lets the scroll run after the focus change is applied.
        if (presenter.isHaved) {
            recycle_edit_article.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    indexFocus = editAdapter.data.lastIndex
                    editAdapter.setCurrentFource(indexFocus)
                    recycle_edit_article.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    recycle_edit_article.post(object : Runnable {
                        override fun run() {
                            recycle_edit_article.scrollToPosition(0)
                        }
                    })
                }
            })
        }
        tv_top_right.text = getString(R.string.send)
        // The top-right text, the back arrow and both input-toolbar buttons all go to onClick.
        setViewClick(this, iv_top_back, tv_top_right, rela_input_pic, rela_input_txt)
    }

    override fun onClick(v: View?) {
        when (v) {
            rela_input_pic -> {
                // Hides the keyboard before the picker opens; the image lands at indexFocus unless
                // a split inside text is pending.
                KeyBoardUtil.showKeyboard(false, this)
                RxPermissions(this)
                        .request(Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe { granted ->
                            if (granted) {
                                presenter.getLocalImage(this, RequestInsertCode)
                            } else { // 未获取权限
                                AlertDisplayUtil.showPermissionDialog(this)
                            }
                        }
            }
            rela_input_txt -> {
                SelectInputStyleDialog(this).bindlistener(object : SelectInputStyleDialog.InputSytleListener {
                    override fun onTxtStyle(isNormal: Boolean) {
                        // Style changes apply only beyond the header, and never to an image item
                        // (type 3). isNormal maps to type 1, otherwise 2, and only that row is
                        // redrawn.
                        if (indexFocus > 0) {
                            val setInfo = editAdapter.getItem(indexFocus)
                            if (setInfo!!.articleType != 3) {
                                setInfo.articleType = if (isNormal) 1 else 2
                                editAdapter.notifyItemChanged(indexFocus, setInfo)
                            }
                        }
                    }
                }).show()
            }
            tv_top_right -> {
                StaticManager.getInstance(this).onEvent(EventAction.ClickEditPublish)
                // An empty message from isOk means the items pass; any other text is shown as a
                // toast and nothing is sent.
                val message = presenter.isOk(editAdapter.data)
                if (StringUtils.isEmpty(message)) {
                    CommonTipDialog(this, EDialogType.NotChange).bindListener(object : CommonTipDialog.CommonTipListener {
                        override fun onRightClick() {
                            KeyBoardUtil.showKeyboard(false, this@EditArticleActivity)
                            // Both progress counters are reset before each send, so a retry starts
                            // again from 0.
                            progressTotal = 0
                            defaultPercent = 0
                            // The maximum comes from the presenter's count over the current items,
                            // and the progress events below are summed against it.
                            edit_article_upload.maxDuration(presenter.getProgressMax(editAdapter.data))
                            // Shows the upload view in the Sending state only if it is hidden, so
                            // a resend while it is visible keeps its current state.
                            if (!edit_article_upload.isVisible()) {
                                edit_article_upload.state(UploadState.Sending)
                                edit_article_upload.visiable()
                            }
                            presenter.uploadFiles()
                            StaticManager.getInstance(this@EditArticleActivity).onEvent(EventAction.ClickEditContentPublish)
                        }

                        override fun onLeftClick() {
                            super.onLeftClick()
                            StaticManager.getInstance(this@EditArticleActivity).onEvent(EventAction.ClickEditContentCancel)
                        }
                    }).show()
                } else
                    AlertDisplayUtil.toastInCenter(this, message)
            }
            iv_top_back -> onBackPressed()
        }
    }

    /**
     * Showing the keyboard with a body item focused adds a dp_50 bottom margin and shows the input
     * toolbar. The header gets neither, and hiding the keyboard clears both.
     */
    override fun onKeyboardChange(isShow: Boolean, keyboardHeight: Int) {
        inputShow = isShow
        if (isShow) {
            if (indexFocus != 0) {
                resetParamTop(resources.getDimension(R.dimen.dp_50).toInt())
                linear_edit_inputcontent.visiable()
            }
        } else {
            resetParamTop()
            linear_edit_inputcontent.gone()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        keyboardListener.destroy()
    }

    /**
     * Keeps the toolbar and margin in line with the newly focused row, but only while the keyboard
     * is up; otherwise onKeyboardChange handles them when it next shows.
     */
    override fun onEditFocus(position: Int) {
        indexFocus = position
        if (inputShow) {
            if (position == 0) {
                linear_edit_inputcontent.gone()
                resetParamTop()
            } else {
                linear_edit_inputcontent.visiable()
                resetParamTop(resources.getDimension(R.dimen.dp_50).toInt())
            }
        }
    }

    /**
     * Stores the row and cursor offset where a picked image should split the text;
     * insertImageToTxt reads these after the picker returns.
     */
    override fun onInsertImageInTxtAction(position: Int, selStart: Int) {
        this.selStart = selStart
        indexFocus = position
        insertImageInTxt = true
        insertImageInTxtPosition = position
    }

    override fun onInsertImageInTxtCancleAction() {
        insertImageInTxt = false
    }

    /**
     * A null item means a new empty normal-text row, and only rows after the header can spawn one.
     * A given item (text carried past the cursor) gets its cursor reset to 0. Either way it goes
     * directly after position, or at the end when position is the last row.
     */
    override fun onEditSendAction(position: Int, item: EditArticleItem?) {
        when (item) {
            null -> {
                if (position > 0) {
                    if (position != editAdapter.data.lastIndex) {
                        insertTxtToMiddel(position, EditArticleItem(1))
                    } else {//在尾部追加item
                        appendToLastInfo(EditArticleItem(1))
                    }

                }
            }
            else -> {
                item.fourceIndex = 0
                if (position != editAdapter.data.lastIndex) {//不是最后一个position  去插入新数据
                    insertTxtToMiddel(position, item)
                } else {//是最后一个position 添加到末尾
                    appendToLastInfo(item)

                }
            }
        }

    }

    override fun onEditDelAction(position: Int, isDelOver: Boolean, content: String) {
        // When a row is deleted down to its start, its remaining text joins the text row above it.
        // For example, "ab" above and "cd" here give "ab" + "cd" = "abcd" with the cursor at 2,
        // the old length. An image row above is left unchanged, and so is this row.
        if (position > 0 && isDelOver) {
            val item = editAdapter.getItem(position - 1)
            when (item!!.articleType) {
                1, 2 -> {
                    item.content = if (TextUtils.isEmpty(item.content)) {
                        item.fourceIndex = content.length
                        StringBuffer(content).toString()
                    } else {
                        item.fourceIndex = item.content.length
                        StringBuffer(item.content + content).toString()
                    }
                    // Focus moves up before the removal, so indexFocus never points past the
                    // shortened list.
                    indexFocus = position - 1
                    editAdapter.setCurrentFource(indexFocus)
                    editAdapter.notifyItemChanged(position - 1, item)
                    editAdapter.remove(position)
                    editAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * 在文本中间插入文本
     */
    private fun insertTxtToMiddel(position: Int, info: EditArticleItem) {
        // Inserts at position + 1 and focuses there. Requesting focus waits for the next layout,
        // because the new row's EditText does not exist until then.
        indexFocus = position + 1
        editAdapter.addData(indexFocus, info)
        recycle_edit_article.scrollToPosition(indexFocus)
        editAdapter.setCurrentFource(indexFocus)
        recycle_edit_article.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                resetFocus()
                recycle_edit_article.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    /**
     * 在最后一个position 追加item
     */
    private fun appendToLastInfo(info: EditArticleItem) {
        // Adds at the end and focuses the new last index. Focus is applied on the next layout, for
        // the same reason as insertTxtToMiddel.
        editAdapter.addData(info)
        indexFocus = editAdapter.data.lastIndex
        recycle_edit_article.scrollToPosition(indexFocus)
        editAdapter.setCurrentFource(indexFocus)
        recycle_edit_article.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                resetFocus()
                recycle_edit_article.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    /**
     * Checks positions 0 through size. Rows with no laid-out view are skipped, and only type 1 and
     * 2 rows have an EditText to handle. Other rows, including the header and images, are left
     * alone.
     */
    private fun resetFocus() {
        val counts = editAdapter.data.size
        if (counts >= 0) {
            for (index in 0..counts) {
                val view = recycle_edit_article.layoutManager!!.findViewByPosition(index)
                view?.let {
                    when (editAdapter.getItemViewType(index)) {
                        1 -> {
                            val ed = it.findViewById<EditText>(R.id.et_article_title_normal)
                            cleanFocus(ed, index)
                        }
                        2 -> {
                            val ed = it.findViewById<EditText>(R.id.et_article_title_bold)
                            cleanFocus(ed, index)
                        }
                    }
                }
                if (index == counts) return
            }
        }
    }

    private fun cleanFocus(ed: EditText, index: Int) {
        // Only the row at indexFocus gets focus, with the cursor at its stored fourceIndex; every
        // other text field loses focus, so one cursor stays on screen.
        if (index == indexFocus) {
            ed.isFocusable = true
            ed.isFocusableInTouchMode = true
            ed.requestFocus()
            editAdapter.getItem(index)?.let {
                ed.setSelection(it.fourceIndex)
            }
        } else
            ed.clearFocus()
    }

    /**
     * 插入图片 到指定位置
     */
    private fun insertImageToList(path: String, width: Int, hight: Int) {
        // The image goes directly after the focused row, and focus moves onto the image. For
        // example, focus 2 puts the image at 3 and sets indexFocus to 3.
        val position = indexFocus + 1
        editAdapter.addData(position, EditArticleItem(path, 3, width, hight))
        indexFocus++
        editAdapter.setCurrentFource(indexFocus)
        recycle_edit_article.scrollToPosition(indexFocus)
        recycle_edit_article.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                resetFocus()
                recycle_edit_article.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    /**
     * Unlike insertImageToList, the caller chooses the position, and indexFocus only grows by one.
     * It therefore ends on the image only when the caller has set indexFocus to position - 1
     * beforehand.
     */
    private fun insertImageToMiddle(position: Int, picItem: EditArticleItem) {
        editAdapter.addData(position, picItem)
        indexFocus++
        editAdapter.setCurrentFource(indexFocus)
        recycle_edit_article.scrollToPosition(indexFocus)
        recycle_edit_article.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                resetFocus()
                recycle_edit_article.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    /**
     * Delivered on the posting thread because no thread mode is given; it updates both the footer
     * display and the product held by the presenter.
     */
    @Subscribe
    fun onEBCheckGoods(good: EBCheckGoods) {
        mFootView.bindData(good)
        presenter.bindGoodInfo(good.info)
    }

    /**
     * Sum of the percents of files that have finished uploading; the current file's percent is
     * added on top of it.
     */
    private var defaultPercent: Int = 0
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEBUploadProgress(info: EBUploadProgress) {
        // A finished file's percent is added to the base; an unfinished one is only shown on top.
        // For example, a finished file at 40 and then a running one at 15 show 55; if that one
        // finishes at 30, the base becomes 70.
        if (info.isOver) {
            defaultPercent += info.percent
            progressTotal = defaultPercent
        } else {
            progressTotal = defaultPercent + info.percent
        }
        edit_article_upload.progress(progressTotal)
    }

    /**
     * Marks the upload view as successful at once and asks for tab 2, then waits one second before
     * deleting the draft and closing.
     */
    override fun onUploadSuccess() {
        super.onUploadSuccess()
        edit_article_upload.state(UploadState.Success)
        EventBus.getDefault().post(EBSetTabIndex(2))
        handler.postDelayed(object : Runnable {
            override fun run() {
                handler.removeCallbacks(this)
                handler.removeCallbacksAndMessages(null)
                presenter.deleteDraft(this@EditArticleActivity)
                finishActi(this@EditArticleActivity)
                // AuthorActivity opens with keyIsTipsNotification set to the opposite of whether
                // notifications are enabled. The Publish badge update is posted only in the
                // enabled branch.
                if (NotificationsUtils.isNotificationEnabled(this@EditArticleActivity)) {
                    if (!FastClickUtil.isFastClick())
                        if ("0" != "") {
                            val bundle = Bundle()
                            bundle.putString(AuthorActivity.keyAuthorID, "")
                            bundle.putBoolean(AuthorActivity.keyIsTipsNotification, false)
                            startActivity(Intent(this@EditArticleActivity, AuthorActivity::class.java).putExtras(bundle))
                        }
                    EventBus.getDefault().post(EBBadgeUpdate(BadgeEvent.Publish))
                } else {
                    if (!FastClickUtil.isFastClick())
                        if ("0" != "") {
                            val bundle = Bundle()
                            bundle.putString(AuthorActivity.keyAuthorID, "")
                            bundle.putBoolean(AuthorActivity.keyIsTipsNotification, true)
                            startActivity(Intent(this@EditArticleActivity, AuthorActivity::class.java).putExtras(bundle))
                        }
                }
            }

        }, 1 * 1000)

    }

    /**
     * Every branch ends with a full adapter refresh, so the error flags set here are drawn even
     * when a row was not refreshed on its own.
     */
    override fun onUploadError(state: UploadState, info: UploadFileState?) {
        when (state) {
            UploadState.ErrorTitle -> {
                // A title error flags item 0 and copies its content into headerErrorWords for the
                // header to mark.
                val item = editAdapter.data.first()
                item.isError = true
                item.headerErrorWords = item.content
                editAdapter.notifyItemChanged(0, item)
                onUploadFail("内容涉嫌违规")
            }
            // Each flagged word is marked in every text row that contains it. Each start index
            // returned by getIndex becomes a range ending at start + word length; for example,
            // start 3 with a two-character word gives 3 to 5. A row is flagged only if it has at
            // least one range, and old ranges are replaced.
            UploadState.ErrorContent -> {
                if (ListUtils.isNotEmpty(info?.words)) {
                    editAdapter.notifyItemChanged(0)
                    val words = info?.words
                    editAdapter.data.forEachIndexed { index, editArticleItem ->
                        val content = editArticleItem.content
                        val indexList = mutableListOf<EditErrorIndex>()
                        if (!StringUtils.isEmpty(content)) {
                            when (editArticleItem.articleType) {
                                1, 2 -> {
                                    if (words != null) {
                                        for (word in words) {
                                            if (content.contains(word))
                                                DateTimeUtils.getIndex(content, word).forEach {
                                                    indexList.add(EditErrorIndex(it, it + word.length))
                                                }
                                        }
                                    }
                                    editArticleItem.errorIndex = indexList
                                    editArticleItem.isError = ListUtils.isNotEmpty(indexList)
                                    editAdapter.notifyItemChanged(index, editArticleItem)
                                }
                            }
                        }
                    }
                    onUploadFail("内容涉嫌违规")
                } else
                    onUploadFail("内容涉嫌违规")

            }
            UploadState.ErrorImg -> {
                // errorImgIndex is used directly as a position in editAdapter.data; without info,
                // no row is flagged and no failure message is shown.
                if (info != null) {
                    val item = editAdapter.data[info.errorImgIndex]
                    item.isError = true
                    editAdapter.notifyItemChanged(info.errorImgIndex, item)
                    onUploadFail("图片涉嫌违规")

                }
            }
            UploadState.ErrorWords -> {
                // The words go to the adapter as a whole, and only the header row is refreshed;
                // this branch shows no failure message.
                if (info != null && ListUtils.isNotEmpty(info.words)) {
                    val words = info.words
                    editAdapter.bindErrorWords(words)
                    editAdapter.notifyItemChanged(0)

                }
            }
            UploadState.ErrorSendImg -> {
                onUploadFail(getString(R.string.error_send_img))
            }
        }
        editAdapter.notifyDataSetChanged()

    }

    /**
     * The failure text is shown on the upload view in its Error state.
     */
    override fun onUploadFail(msg: String) {
        super.onUploadFail(msg)
        edit_article_upload.state(UploadState.Error, msg)
    }

    /**
     * Changes only the bottom margin, which defaults to 0; the keyboard and focus handlers use it
     * to make room for the input toolbar.
     */
    private fun resetParamTop(top: Int = 0) {
        val params = recycle_edit_article.layoutParams as RelativeLayout.LayoutParams
        params.setMargins(0, 0, 0, top)
        recycle_edit_article.layoutParams = params
    }

    override fun onBackPressed() {
        // Leaving with any input asks first. doGetCamera saves the items as a draft and doGetPic
        // deletes the draft; both then finish. With no input, the normal back behaviour runs.
        if (presenter.isInputContent(editAdapter.data)) {
            KeyBoardUtil.showKeyboard(false, this)
            QuitEditDialog(this).setClicklistener(object : QuitEditDialog.ClickListenerInterface {
                override fun doGetCamera() {
                    //保存到草稿
                    StaticManager.getInstance(this@EditArticleActivity).onEvent(EventAction.ClickEditContentSave)
                    presenter.saveToDraft(this@EditArticleActivity, editAdapter.data)
                    finishActi(this@EditArticleActivity)
                }

                override fun doGetPic() {
                    StaticManager.getInstance(this@EditArticleActivity).onEvent(EventAction.ClickEditContentGiveup)
                    presenter.deleteDraft(this@EditArticleActivity)
                    finishActi(this@EditArticleActivity)
                }

            }).show()
        } else {
            KeyBoardUtil.showKeyboard(false, this)
            super.onBackPressed()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results are ignored, and in both branches only the first selected media is
        // used.
        if (resultCode == Activity.RESULT_OK) {
            val result = com.luck.picture.lib.PictureSelector.obtainMultipleResult(data)
            when (requestCode) {
                RequestCutCode -> if (ListUtils.isNotEmpty(result)) {
                    // The cover uses the cropped path, and its size is written into item 0.
                    val localMedia = result.first()
                    val item = editAdapter.data.first()
                    item.imagePath = localMedia.cutPath
                    item.width = localMedia.width
                    item.height = localMedia.height
                    editAdapter.notifyItemChanged(0, item)
                }
                RequestInsertCode ->
                    if (ListUtils.isNotEmpty(result)) {
                        val localMedia = result.first()
                        // A pending split inside a text row takes priority; otherwise the image
                        // goes at the focus or the end.
                        if (insertImageInTxt) {
                            insertImageToTxt(localMedia)
                        } else
                            appendImageToLast(localMedia) //在尾部中添加图片
                    }
            }
        }
    }

    //在尾部中添加图片
    private fun appendImageToLast(localMedia: LocalMedia?) {
        // Away from the last row, the image goes after the focused row. On the last row, the image
        // is appended, and on the following layout an empty normal-text row is appended after it,
        // so typing can go on below the image.
        if (indexFocus != editAdapter.data.lastIndex) {
            insertImageToList(localMedia!!.compressPath, localMedia.width, localMedia.height)
        } else {
            appendToLastInfo(EditArticleItem(localMedia!!.compressPath, 3, localMedia.width, localMedia.height))
            recycle_edit_article.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    appendToLastInfo(EditArticleItem(1))
                    recycle_edit_article.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    editAdapter.setCurrentFource(indexFocus)
                }
            })
        }
    }

    /**
     * Row chosen by onInsertImageInTxtAction; starts at -1 before any choice.
     */
    private var insertImageInTxtPosition = -1
    private fun insertImageToTxt(localMedia: LocalMedia?) {
        //插入图片状态取消
        insertImageInTxt = false
        //获取要插入图片的position
        val position = insertImageInTxtPosition
        // Splits the row's text at selStart. For example, "hello" with selStart 2 leaves "he" in
        // place and carries "llo" into a new row with its cursor at 0. selStart must be within the
        // content length for substring to succeed.
        val sourceitem = editAdapter.getItem(position)!!
        val txt2Item = EditArticleItem().apply {
            articleType = sourceitem.articleType
            content = sourceitem.content.substring(selStart)
            fourceIndex = 0
        }
        val txt1Item = EditArticleItem().apply {
            articleType = sourceitem.articleType
            this.position = sourceitem.position
            content = sourceitem.content.substring(0, selStart)
        }
        //插入图片  在原来的item 截取txt1的内容赋值
        editAdapter.setData(position, txt1Item)
        editAdapter.notifyDataSetChanged()
        // Both branches give the order text, image, text at p, p + 1 and p + 2. In the middle
        // case, indexFocus is set to p + 1; the image goes there, moving indexFocus to p + 2, and
        // the tail text goes after p + 1. The last-row case relies on indexFocus still being p.
        if (insertImageInTxtPosition != editAdapter.data.lastIndex) { //不是最后一个item
            indexFocus = insertImageInTxtPosition + 1
            //在指定position 插入图片item
            insertImageToMiddle(indexFocus, EditArticleItem(localMedia!!.compressPath, 3, localMedia.width, localMedia.height))
            //在图片后面插入 txt item
            insertTxtToMiddel(indexFocus - 1, txt2Item)
        } else {
            //追加图片
            insertImageToList(localMedia!!.compressPath, localMedia.width, localMedia.height)
            //在最后一个txt插入   txt item
            insertTxtToMiddel(indexFocus, txt2Item)
        }
    }
}
