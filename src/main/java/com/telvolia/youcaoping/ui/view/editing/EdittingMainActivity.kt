/*
 * Serves as the entry screen for publishing. It shows a list of release-content rows, a top image
 * that opens a web page, and buttons for video, picture/article and computer publishing. Tapping
 * video or article asks the presenter for the release state. An OK state opens the matching
 * editor, and any other state goes to dealWithState, which may show a phone-binding view, an
 * author-statement view or a limit dialog. Those views report back through EventBus events handled
 * in onEBUpSetTabIndex, and the presenter's success callbacks reopen the editor remembered in
 * clickView.
 */
package com.telvolia.youcaoping.ui.view.editing

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.Html
import android.view.View
import android.widget.TextView

import com.dravolia.adapter.QuickAdapter
import com.dravolia.adapter.QuickViewHolder
import com.dravolia.common.BaseViewStateActivity
import com.dravolia.config.AppConstant
import com.dravolia.glide.GlideLoader
import com.dravolia.network.ApiURL
import com.dravolia.utils.KeyBoardUtil
import com.dravolia.utils.StatusBarUtils
import com.dravolia.utils.StringUtils
import com.dravolia.utils.statics.EventAction
import com.dravolia.utils.statics.StaticManager
import com.tbruyelle.rxpermissions2.RxPermissions
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.extension.isVisible
import com.telvolia.youcaoping.extension.setViewClick
import com.telvolia.youcaoping.mode.data.eb.EBEditBindCode
import com.telvolia.youcaoping.mode.data.editting.EditConfigCenter
import com.telvolia.youcaoping.mode.data.editting.EditRelaseState
import com.telvolia.youcaoping.mode.data.editting.ReleaseContentBean
import com.telvolia.youcaoping.mode.data.enums.EDialogType
import com.telvolia.youcaoping.mode.data.enums.EnumEditBindAction
import com.telvolia.youcaoping.ui.bridge.editting.EdittingMainView
import com.telvolia.youcaoping.ui.presenter.editting.EdittingMainPresenter
import com.telvolia.youcaoping.ui.view.editing.video.VideoChooseActivity
import com.telvolia.youcaoping.ui.view.setting.badge.WearBadgeActivity
import com.telvolia.youcaoping.ui.view.setting.msg.WebCenterActivity
import com.telvolia.youcaoping.utils.AlertDisplayUtil
import com.telvolia.youcaoping.utils.dialog.LookAtMacDialog
import com.telvolia.youcaoping.weight.edit.utils.DensityUtils
import com.telvolia.youcaoping.weight.edit.utils.FastClickUtil

import kotlinx.android.synthetic.main.activity_editting.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/*
 * @Description: 编辑入口
 */
class EdittingMainActivity : BaseViewStateActivity<EdittingMainView, EdittingMainPresenter>(),
    EdittingMainView, View.OnClickListener {

    /**
     * Built in afterViewInit before getBadgeRight is requested, so onBadgeRight can safely call
     * notifyDataSetChanged on it.
     */
    lateinit var configAdapter: QuickAdapter<ReleaseContentBean, QuickViewHolder>
    /**
     * Written only by onBadgeRight; when true each row shows tv_lock_txt with lockTxt and
     * lockBtnDes, when false it shows rela_edit_unlock with unLockTxt and unLockBtnDes.
     */
    private var isLock = false
    /**
     * The publish button whose state check was last run; onCodeIsSure and onBindedPhoneAndAgree
     * use it to resume, treating any non-null value other than the video button as the article
     * button.
     */
    private var clickView: View? = null
    //顶部图片点击后打开的链接
    private var releaseLink = ""

    /**
     * Filters are copied only when the filter directory has no children, so later launches skip
     * the copy; EventBus registration here is paired with unregister in onDestroy.
     */
    override fun initData() {
        //解压滤镜到文件
        if (!DensityUtils.fileHasChilds(DensityUtils.getFilterPath(this))) {
            presenter.copyFilter(this)
        }
        EventBus.getDefault().register(this)
        // The transparent status bar colour is applied only on Lollipop and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtils.setStatusColor(this, true, true, R.color.transparent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_editting
    }

    override fun afterViewInit() {
        // Rows come from presenter.getReleaseContents(); convert reads isLock at bind time, so the
        // whole list must be rebound after isLock changes.
        configAdapter = object : QuickAdapter<ReleaseContentBean, QuickViewHolder>(
            R.layout.adp_edit_config_item,
            presenter.getReleaseContents()
        ) {
            override fun convert(helper: QuickViewHolder, item: ReleaseContentBean) {
                helper.setGone(R.id.tv_lock_txt, isLock)
                helper.setGone(R.id.rela_edit_unlock, !isLock)
                val desTV = helper.getView<TextView>(R.id.tv_des_txt)
                if (isLock) {
                    //已解锁
                    desTV.text = Html.fromHtml(item.lockTxt)
                    (helper.getView<View>(R.id.tv_lock_txt) as TextView).text =
                        item.lockBtnDes
                } else {
                    //未解锁
                    desTV.text = Html.fromHtml(item.unLockTxt)
                    (helper.getView<View>(R.id.tv_unlock_txt) as TextView).text =
                        item.unLockBtnDes
                    // The child click is registered only in the unlocked branch, so
                    // rela_edit_unlock clicks reach onItemChildClickListener only while isLock is
                    // false.
                    helper.addOnClickListener(R.id.rela_edit_unlock)
                }
            }

        }.setRecyclerView(recycle_config).initContext(this).list(LinearLayoutManager.VERTICAL)
        recycle_config.adapter = configAdapter
        /*设置item中button的点击事件*/
        configAdapter.onItemChildClickListener =
            QuickAdapter.OnItemChildClickListener { adapter, view, position ->
                when (view.id) {
                    R.id.rela_edit_unlock -> {
                        //跳转到奖章
                        Bundle().apply {
                            putString(AppConstant.WEB_URL, ApiURL.getMyBadge())
                            putString(AppConstant.WEB_TITLE, getString(R.string.my_badge))
                            putBoolean(AppConstant.WEB_ToBottom,true)
                            // The fast-click guard only suppresses the navigation; the statistics
                            // event below is still sent on every tap.
                            if (!FastClickUtil.isFastClick()) {
                                startActivity(Intent(this@EdittingMainActivity, WearBadgeActivity::class.java).putExtras(this))
                            }
                        }
                        // The event depends on the row index: tapping the second row (position 1)
                        // logs ClickToUnlock, and any other row logs ClickAwarDx2.
                        if (position == 1) {
                            StaticManager.getInstance(this@EdittingMainActivity)
                                .onEvent(EventAction.ClickToUnlock)
                        } else {
                            StaticManager.getInstance(this@EdittingMainActivity)
                                .onEvent(EventAction.ClickAwarDx2)
                        }
                    }
                }
            }
        //请求奖章接口
        presenter.getBadgeRight()
        //请求配置
        presenter.getConfigCenter()
        // Routes these five views to onClick, which tells them apart by identity.
        setViewClick(this, linear_lookin_mac, linear_edit_video, linear_edit_article, iv_close_edit, iv_edit_top_thumb)
        StaticManager.getInstance(this)
            .onEvent(EventAction.ClickPublish)
    }

    override fun createPresenter(): EdittingMainPresenter {
        return EdittingMainPresenter()
    }

    override fun onResume() {
        super<BaseViewStateActivity>.onResume()
        // The release state is re-requested each time the screen returns to the foreground, so
        // isCanRelaseContent reflects the latest server answer.
        presenter.requestEditState()
    }

    override fun onClick(v: View?) {
        when (v) {
            linear_lookin_mac -> {
                LookAtMacDialog(this, EDialogType.LookAtMac).show()
                StaticManager.getInstance(this)
                    .onEvent(EventAction.ClickPublishByComputer)
            }
            linear_edit_video -> {
                //视频发布
                clickView = linear_edit_video
                // RelaseStateOk opens the video flow; every other state is handed to
                // dealWithState, which reacts only to three specific states.
                when (presenter.isCanRelaseContent()) {
                    EditRelaseState.RelaseStateOk -> toEditVideo()
                    else -> dealWithState(
                        presenter.isCanRelaseContent()
                    )
                }
                StaticManager.getInstance(this)
                    .onEvent(EventAction.ClickPublishVideo)
            }
            linear_edit_article -> {
                //文章图片发布
                clickView = linear_edit_article
                when (presenter.isCanRelaseContent()) {
                    EditRelaseState.RelaseStateOk -> toEditArticle()
                    else -> dealWithState(
                        presenter.isCanRelaseContent()
                    )
                }
                StaticManager.getInstance(this)
                    .onEvent(EventAction.ClickPublishPicArt)
            }
            iv_close_edit -> {
                // Closes with no enter animation (0) and a slide-down exit.
                finishActi(this)
                overridePendingTransition(0, R.anim.anim_exit_from_bottom)
            }
            iv_edit_top_thumb -> {
                //顶部图片，打开详情网页
                StaticManager.getInstance(this)
                    .onEvent(EventAction.ClickPublishH5Detail)
                Bundle().apply {
                    // releaseLink holds whatever the last successful config response supplied.
                    putString(AppConstant.WEB_URL, releaseLink)
                    if (!FastClickUtil.isFastClick()) {
                        startActivity(Intent(this@EdittingMainActivity, WebCenterActivity::class.java).putExtras(this))
                    }
                }
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun toEditVideo() {
        // RxPermissions emits a single true only when both storage permissions are granted; any
        // denial shows the permission dialog instead of the chooser.
        RxPermissions(this)
            .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribe { b ->
                if (b) {
                    if (!FastClickUtil.isFastClick()) {
                        startActivity(Intent(this@EdittingMainActivity, VideoChooseActivity::class.java))
                    }
                } else {
                    //用户拒绝
                    AlertDisplayUtil.showPermissionDialog(this@EdittingMainActivity)
                }
            }
    }

    /**
     * With the default false the keyboard is hidden; dealWithState passes true when the
     * phone-binding view opens so the user can type at once.
     */
    private fun hideKeyboard(isShow: Boolean = false) {
        KeyBoardUtil.showKeyboard(isShow, this)
    }

    @Subscribe
    fun onEBUpSetTabIndex(info: EBEditBindCode) {
        when (info.action) {
            EnumEditBindAction.ActionGetCode -> {
                // Asks the presenter to send a verification code; the outcome is shown through
                // onCodeSuccess or onCodeFail.
                presenter.getSendPhoneCode(info.phone )
            }
            EnumEditBindAction.ActionReadStateMent -> {
                hideKeyboard()
                //查看声明
                view_bingding_stateview.show(view_bingding_stateview)
            }
            EnumEditBindAction.ActionDisMiss -> {
                hideKeyboard()
            }
            EnumEditBindAction.ActionConfirm -> {
                //绑定手机
                if (view_bingding_codeview.isAgree()) {
                    presenter.becomeAuthor()
                }
                presenter.getPhoneCode(info.phone,info.code)
                StaticManager.getInstance(this)
                    .onEvent(EventAction.ClickPublishTelCheck)
                return
            }
            EnumEditBindAction.ActionReadAndAgree -> {
                hideKeyboard()
                //关闭声明
                view_bingding_stateview.disMiss()
                //绑定框还在显示时，交给绑定框处理
                if (view_bingding_codeview.isVisible()) {
                    view_bingding_codeview.readAndAgree()
                } else {
                    //去成为作者
                    presenter.becomeAuthor(true)
                }
                return
            }
        }
    }

    override fun onDestroy() {
        super<BaseViewStateActivity>.onDestroy()
        // Unregisters so the finished activity no longer receives binding events.
        EventBus.getDefault().unregister(this)
    }

    override fun onGetConfigSuccess(info: EditConfigCenter) {
        super.onGetConfigSuccess(info)
        // The top image is loaded only for a non-empty release_pic, while releaseLink is
        // overwritten on every successful config.
        if (!StringUtils.isEmpty(info.release_pic)) {
            GlideLoader.getInstance().load(this, info.release_pic, iv_edit_top_thumb)
        }
        releaseLink = info.release_link
    }

    override fun onCodeSuccess() {
        AlertDisplayUtil.toastInCenter(this, getString(R.string.txt_send_code_success))
    }

    override fun onCodeFail(msg: String) {
        AlertDisplayUtil.toastInCenter(this, msg)
    }

    /**
     * After binding succeeds the keyboard and binding view are closed, and the editor chosen
     * before binding is opened without re-checking the release state.
     */
    override fun onCodeIsSure() {
        AlertDisplayUtil.toastInCenter(this, getString(R.string.txt_bindsuccess))
        hideKeyboard()
        if (view_bingding_codeview.isVisible()) {
            view_bingding_codeview.disMiss()
        }
        if (clickView != null) {
            if (clickView == linear_edit_video) {
                toEditVideo()
            } else {
                toEditArticle()
            }
        }
    }

    /**
     * 已登录，未成为作者
     */
    override fun onBindedPhoneAndAgree() {
        super.onBindedPhoneAndAgree()
         // Same resume logic as onCodeIsSure; nothing happens if no publish button was tapped yet.
         if (clickView != null) {
            if (clickView == linear_edit_video) {
                toEditVideo()
            } else {
                toEditArticle()
            }
        }
    }


    override fun onBackPressed() {
        //先关闭键盘
        hideKeyboard()
        // Each press closes one layer: first the statement view, then the binding view, and only
        // then the activity.
        when {
            view_bingding_stateview.isVisible() -> {
                view_bingding_stateview.disMiss()
            }
            view_bingding_codeview.isVisible() -> {
                view_bingding_codeview.disMiss()
            }
            else -> {
                super.onBackPressed()
            }
        }
    }

    /**
     * 处理状态
     */
    private fun dealWithState(canRelaseContent: EditRelaseState) {
        // States other than these three fall through with no visible reaction.
        when {
            // 未绑定手机
            canRelaseContent == EditRelaseState.UnBinDingPhone -> {
                hideKeyboard(true)
                //绑定手机框
                view_bingding_codeview.show(view_bingding_codeview)
            }
            //作者声明
            canRelaseContent == EditRelaseState.UnBeComeAuthor -> {
                hideKeyboard()
                view_bingding_stateview.show(view_bingding_stateview)
            }
            //已达到上限
            canRelaseContent == EditRelaseState.RelaseMaxNum -> {
                // The left button keeps the default behaviour; the right button opens the
                // explanation page through WebCenterActivity.
                LookAtMacDialog(this, EDialogType.MaxSendContent)
                    .bindListener(object : LookAtMacDialog.ClickListenerInterface {
                        override fun onLeftClick() {
                            super.onLeftClick()
                        }

                        override fun onRightClick() {
                            super.onRightClick()
                            //跳转到种草家说明网页
                            Bundle().apply {
                                putString(AppConstant.WEB_URL, ApiURL.getExpertURL())
                                putString(AppConstant.WEB_TITLE, "什么是「种草家」")
                                if (!FastClickUtil.isFastClick()) {
                                    startActivity(Intent(this@EdittingMainActivity, WebCenterActivity::class.java).putExtras(this))
                                }
                            }
                        }
                    }).show()
            }
        }
    }

    override fun onBadgeRight(canUse: Boolean) {
        // Stores the badge right and rebinds all rows so convert switches between the two layouts.
        isLock = canUse
        configAdapter.notifyDataSetChanged()
    }

    /**
     * On failure the top image and releaseLink keep their previous values.
     */
    override fun onGetConfigFail(msg: String) {
    }

    private fun toEditArticle() {
        // The fast-click guard stops a double tap from opening two editors.
        if (!FastClickUtil.isFastClick()) {
            startActivity(Intent(this@EdittingMainActivity, EditArticleActivity::class.java))
        }
    }

}
