/*
 * Hosts the editor where a chosen video is turned into a post with a caption, cover image and
 * optional linked product, then uploaded. initData must run before afterViewInit, because it fills
 * mediaInfo, which the header item, the click handlers and the upload all read. The send button
 * has the presenter validate the adapter's items, asks for confirmation, then starts the upload.
 * EventBus events bring the picked product, a new cover path and upload progress. Presenter
 * callbacks then set the upload panel to its error or success state, and success finishes the
 * screen after a second.
 */
package com.telvolia.youcaoping.ui.view.editing

import android.content.Intent
import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.dravolia.common.BaseViewStateActivity
import com.dravolia.entity.eb.EBSetTabIndex
import com.dravolia.entity.eb.EBUploadProgress
import com.dravolia.utils.KeyBoardUtil
import com.dravolia.utils.ListUtils
import com.dravolia.utils.StringUtils
import com.dravolia.utils.statics.EventAction
import com.dravolia.utils.statics.StaticManager
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.extension.setViewClick
import com.telvolia.youcaoping.extension.toActivity
import com.telvolia.youcaoping.extension.isVisible
import com.telvolia.youcaoping.extension.visiable
import com.telvolia.youcaoping.helper.listener.UploadState
import com.telvolia.youcaoping.mode.data.eb.EBBadgeUpdate
import com.telvolia.youcaoping.mode.data.eb.EBCheckGoods
import com.telvolia.youcaoping.mode.data.eb.EBCropImage
import com.telvolia.youcaoping.mode.data.eb.EBFinishPreView
import com.telvolia.youcaoping.mode.data.editting.EditArticleItem
import com.telvolia.youcaoping.mode.data.enums.BadgeEvent
import com.telvolia.youcaoping.mode.data.enums.EDialogType
import com.telvolia.youcaoping.mode.data.shop.UploadFileState
import com.telvolia.youcaoping.ui.adapter.editting.EditArticleAdapter
import com.telvolia.youcaoping.ui.bridge.editting.EdittingVideoView
import com.telvolia.youcaoping.ui.presenter.editting.EdittingVideoPresenter
import com.telvolia.youcaoping.ui.view.editing.video.VideoCropActivity
import com.telvolia.youcaoping.ui.view.editing.video.VideoPreviewActivity
import com.telvolia.youcaoping.ui.view.home.author.AuthorActivity
import com.telvolia.youcaoping.utils.AlertDisplayUtil
import com.telvolia.youcaoping.utils.NotificationsUtils
import com.telvolia.youcaoping.utils.dialog.CommonTipDialog
import com.telvolia.youcaoping.utils.dialog.CommonTipDialog.CommonTipListener
import com.telvolia.youcaoping.weight.edit.choose.MediaInfo
import com.telvolia.youcaoping.weight.edit.utils.FastClickUtil
import com.telvolia.youcaoping.weight.header.EditArticleFootView
import com.telvolia.youcaoping.weight.header.EditArticleFootView.EditArticleFootListener

import kotlinx.android.synthetic.main.activity_edit_video.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 视频编辑界面
 */
class EditVideoActivity : BaseViewStateActivity<EdittingVideoView, EdittingVideoPresenter>(),
        EdittingVideoView, View.OnClickListener {
    companion object {
        /**
         * Intent extra key under which the caller passes the serialized MediaInfo that initData
         * reads.
         */
        val keyVideo = "media"
    }

    /**
     * Sum of the percents of upload parts already finished; onEBUploadProgress adds each finished
     * part's percent to it.
     */
    private var defaultPercent = 0
    override fun createPresenter() = EdittingVideoPresenter(this)
    /**
     * Value last shown on the upload panel: defaultPercent plus the current part's percent.
     */
    private var progressTotal = 0
    private lateinit var mediaInfo: MediaInfo
    private lateinit var editAdapter: EditArticleAdapter
    private lateinit var mFootView: EditArticleFootView
    private lateinit var mLayoutManager: LinearLayoutManager
    override fun initData() {
        // Registration here is matched by the unregister in onDestroy, so the subscriber methods
        // below only receive events while this activity exists.
        EventBus.getDefault().register(this)
        val extras = intent.extras
        extras?.let { mediaInfo = extras.getSerializable(keyVideo) as MediaInfo }
        // The presenter's returned MediaInfo replaces the one taken from the intent, and every
        // later read uses that returned instance.
        mediaInfo = presenter.initMediaInfo(this, mediaInfo)
    }

    private var handler = Handler()
    override fun afterViewInit() {
        //通知关闭预览界面
        EventBus.getDefault().post(EBFinishPreView())
        val context = this

        mFootView = EditArticleFootView(context).goneMarginTop().bindListener(object : EditArticleFootListener {
            override fun onDeleteProduct() {
                // Passing null clears the product the presenter will attach to the upload.
                presenter.bindGoodInfo(null)
            }

            override fun onAddProduct() {
                // FastClickUtil filters rapid repeat taps so the goods search screen is not opened
                // twice.
                if (!FastClickUtil.isFastClick()) {
                    startActivity(Intent(this@EditVideoActivity, SearchGoodsActivity::class.java))
                }
            }
        })
        if (StringUtils.isEmpty(mediaInfo.thumbnailPath)) {
            mediaInfo.thumbnailPath = mediaInfo.thumbnailPath
        }

        val headerPicPath = mediaInfo.thumbnailPath
        val headerVideoPath = mediaInfo.filePath
        // A missing thumbnail path is sent as an empty string, so the header item is always built
        // from a non-null path.
        val videoHeaderInfo = presenter.getVideoHeaderInfo(headerPicPath ?: "", headerVideoPath)
        editAdapter = EditArticleAdapter(context, videoHeaderInfo)
        editAdapter.addFooterView(mFootView)
        // Only the two header views react to clicks: the background opens VideoCropActivity for
        // the video, and the upload-picture view opens VideoPreviewActivity in preview-only mode.
        editAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.edit_header_bg -> {
                    toActivity(VideoCropActivity::class.java) {
                        putString("video_path", mediaInfo.filePath)
                        putBoolean("action", true)
                    }
                }
                R.id.edit_header_upload_pic -> {
                    toActivity(VideoPreviewActivity::class.java) {
                        putString(VideoPreviewActivity.keyPath, mediaInfo.filePath)
                        putBoolean(VideoPreviewActivity.keyIsOnlyPre, true)
                    }
                }
            }
        }
        mLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recycle_edit_video.adapter = editAdapter
        recycle_edit_video.layoutManager = mLayoutManager
        tv_top_right.text = getString(R.string.send)
        setViewClick(this, iv_top_back, tv_top_right)

    }


    override fun getLayoutId() = R.layout.activity_edit_video

    override fun onClick(v: View?) {
        v?.let {
            when (it) {
                iv_top_back -> onBackPressed()
                tv_top_right -> {
                    StaticManager.getInstance(this).onEvent(EventAction.ClickEditPublish)
                    // Reads the adapter's live item list, which the user edits through the list,
                    // not a copy made earlier.
                    val data = editAdapter.data
                    val errorMsg = presenter.isOk(data)
                    // isOk returns an error message, and an empty one means the data passed, so
                    // only then is the confirmation dialog shown.
                    if (StringUtils.isEmpty(errorMsg)) {
                        CommonTipDialog(this, EDialogType.NotChange).bindListener(object : CommonTipListener {
                            override fun onRightClick() {
                                StaticManager.getInstance(this@EditVideoActivity).onEvent(EventAction.ClickEditContentPublish)
                                KeyBoardUtil.showKeyboard(false, this@EditVideoActivity)
                                // Both progress counters are reset before each upload, so a second
                                // attempt starts again from zero and not from the last total.
                                progressTotal = 0
                                defaultPercent = 0
                                // The panel is always set to the sending state, and is shown
                                // only when it is hidden.
                                edit_video_upload.state(UploadState.Sending)
                                if (!edit_video_upload.isVisible()) {
                                    edit_video_upload.visiable()
                                }
                                // Uploads the video together with the first adapter item, which is
                                // the header item holding the caption and cover.
                                presenter.uploadFile(mediaInfo, editAdapter.data.first())
                            }

                            override fun onLeftClick() {
                                super.onLeftClick()
                                StaticManager.getInstance(this@EditVideoActivity).onEvent(EventAction.ClickEditContentCancel)
                            }

                            override fun onDisMissDialog() {
                                super.onDisMissDialog()
                            }
                        }).show()
                    } else {
                        AlertDisplayUtil.toastInCenter(this, errorMsg)
                    }
                }
                else -> {

                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)

    }

    @Subscribe
    fun onEBCheckGoods(good: EBCheckGoods) {
        // The footer shows the picked product and the presenter keeps it for the upload; a later
        // onDeleteProduct clears it again.
        mFootView.bindData(good)
        presenter.bindGoodInfo(good.info)
    }

    @Subscribe
    fun onEBCheckGoods(info: EBCropImage) {
        // The new cover path is stored both in mediaInfo and in header item 0, and item 0 is then
        // refreshed with the item as payload.
        mediaInfo.thumbnailPath = info.path
        val item = editAdapter.getItem(0) as EditArticleItem
        item.imagePath = info.path
        editAdapter.notifyItemChanged(0, item)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEBUploadProgress(info: EBUploadProgress) {
        // For example, a part reported as 30 and not over shows 30; a finished part of 50 raises
        // defaultPercent to 50; a next part at 20 then shows 70.
        if (info.isOver) {
            defaultPercent += info.percent
            progressTotal = defaultPercent
        } else {
            progressTotal = defaultPercent + info.percent
        }
        edit_video_upload.progress(progressTotal)
    }

    override fun onUploadFail(msg: String) {
        // The interface's default handling runs first, and then the panel is switched to the error
        // state with the message.
        super<EdittingVideoView>.onUploadFail(msg)
        edit_video_upload.state(UploadState.Error, msg)
    }

    override fun onUploadSuccess() {
        super<EdittingVideoView>.onUploadSuccess()
        edit_video_upload.state(UploadState.Success)
        // Asks whichever screen shows tabs to switch to tab index 2.
        EventBus.getDefault().post(EBSetTabIndex(2))
        //编辑界面数据清除
        handler.postDelayed(object : Runnable {
            override fun run() {
                // Removes this runnable and any other pending callbacks or messages from the
                // handler before finishing.
                handler.removeCallbacks(this)
                handler.removeCallbacksAndMessages(null)
                finishActi(this@EditVideoActivity)
                val authorID = ""
                // The notification setting picks the value of
                // AuthorActivity.keyIsTipsNotification, false when notifications are on and true
                // when off. The badge update is posted only when notifications are on.
                if (NotificationsUtils.isNotificationEnabled(this@EditVideoActivity)) {
                    if (authorID != "0") {
                        toActivity(AuthorActivity::class.java) {
                            putString(AuthorActivity.keyAuthorID, authorID)
                            putBoolean(AuthorActivity.keyIsTipsNotification, false)
                        }
                    }
                    EventBus.getDefault().post(EBBadgeUpdate(BadgeEvent.Publish))
                } else {
                    if (authorID != "0") {
                        toActivity(AuthorActivity::class.java) {
                            putString(AuthorActivity.keyAuthorID, authorID)
                            putBoolean(AuthorActivity.keyIsTipsNotification, true)
                        }
                    }
                }

            }
        }, 1000)
    }

    override fun onBackPressed() {
        // Hides the keyboard first so the dialog is not covered. super is not called, so going
        // back only leaves through the dialog's left button.
        KeyBoardUtil.showKeyboard(false, this)
        CommonTipDialog(this, EDialogType.GiveUp).bindListener(object : CommonTipListener {
            override fun onRightClick() {
                // The right button only records the save event; the activity stays open.
                super.onRightClick()
                StaticManager.getInstance(this@EditVideoActivity).onEvent(EventAction.ClickEditContentSave)
            }

            override fun onLeftClick() {
                // The left button records the give-up event and finishes the activity, dropping
                // the edit.
                StaticManager.getInstance(this@EditVideoActivity).onEvent(EventAction.ClickEditContentGiveup)
                finishActi(this@EditVideoActivity)
            }


            override fun onDisMissDialog() {
                super.onDisMissDialog()
            }

        }).show()
    }


    /**
     * Upload errors are matched by state: ErrorTitle marks the header item, and ErrorWords marks
     * the words returned by the server.
     */
    override fun onUploadError(state: UploadState, info: UploadFileState?) {
        when (state) {
            UploadState.ErrorTitle -> {
                val data = editAdapter.data
                //第一条 (视频内容 目前只有一条)
                val item = data.first()
                // The header item is flagged and its content is copied into headerErrorWords.
                // onUploadFail then puts the panel into its error state.
                item.isError = true
                item.headerErrorWords = item.content
                editAdapter.notifyItemChanged(0, item)
                onUploadFail("内容涉嫌违规")
            }
            UploadState.ErrorWords -> {
                info?.let {
                    // Error words are bound only when the server sent a non-empty list; a null
                    // info or an empty list changes nothing here.
                    if (ListUtils.isNotEmpty(info.words)) {
                        editAdapter.bindErrorWords(it.words)
                        editAdapter.notifyItemChanged(0)
                    }
                }
            }
        }
        // Runs for every state, including states not matched above, so the whole list is redrawn
        // after any upload error.
        editAdapter.notifyDataSetChanged()
    }
}
