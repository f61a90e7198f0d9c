/*
 * Hosts a full-screen short-video recorder view, configures it once after layout, and ties its
 * preview and teardown to the activity lifecycle. A finished recording's path is passed to
 * VideoPreviewActivity, and an EBFinishPreView event on EventBus closes this screen. A phone-state
 * listener is registered in onStart and released in onStop. While the phone rings or is off-hook,
 * it mutes recording and sets isCalling, which onRestart reads to show a toast. Back leaves at
 * once only when nothing was recorded; otherwise a give-up dialog asks first.
 */
package com.telvolia.youcaoping.ui.view.editing.video

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Toast

import com.aliyun.svideo.sdk.external.struct.common.VideoQuality
import com.aliyun.svideo.sdk.external.struct.encoder.VideoCodecs
import com.dravolia.common.BaseViewStateActivity
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.mode.data.eb.EBFinishPreView
import com.telvolia.youcaoping.mode.data.enums.EDialogType
import com.telvolia.youcaoping.ui.bridge.editting.EdittingView
import com.telvolia.youcaoping.ui.presenter.editting.EdittingPresenter
import com.telvolia.youcaoping.utils.dialog.CommonTipDialog
import com.telvolia.youcaoping.weight.edit.recorder.AliyunSVideoRecordView
import com.telvolia.youcaoping.weight.edit.utils.FixedToastUtils
import com.telvolia.youcaoping.weight.edit.utils.PhoneStateManger

import kotlinx.android.synthetic.main.activity_video_record.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class VideoRecordActivity : BaseViewStateActivity<EdittingView, EdittingPresenter>(),
    EdittingView, View.OnClickListener {

    private var phoneStateManger: PhoneStateManger? = null
    private var phoningToast: Toast? = null
    private val minRecordTime = 15 * 1000//最小时长
    private val maxRecordTimes = 10 * 60 * 1000//最大时长
    /**
     * Set by the phone-state callbacks: true while ringing or off-hook, false when idle.
     */
    private var isCalling = false

    override fun getLayoutId(): Int {
        return R.layout.activity_video_record
    }

    override fun initStatusBar() {
        super.initStatusBar()
        val window = this.window
        // Full-screen hides the status bar, and keep-screen-on stops the display sleeping during
        // recording.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun createPresenter(): EdittingPresenter {
        return EdittingPresenter(this)
    }

    override fun initData() {
        // Paired with unregister in onDestroy; this registration lets onEBUpSetTabIndex receive
        // events.
        EventBus.getDefault().register(this)
    }

    @SuppressLint("CheckResult")
    override fun afterViewInit() {
        // The time limits are in milliseconds: 15 * 1000 gives 15 s and 10 * 60 * 1000 gives 600
        // s. The numeric ratio and resolution modes go to the recorder view unchanged.
        videorecord.setGop(5)
        videorecord.setBitrate(0)
        videorecord.setMaxRecordTime(maxRecordTimes)
        videorecord.setMinRecordTime(minRecordTime)
        videorecord.setRatioMode(2)
        videorecord.setVideoQuality(VideoQuality.HD)
        videorecord.setResolutionMode(3)
        videorecord.setVideoCodec(VideoCodecs.H264_HARDWARE)
        videorecord.setBackClickListener(object : AliyunSVideoRecordView.OnBackClickListener {
            override fun onClick() {
                onBackPressed()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Resuming the recorder and starting preview here mirrors onPause, which pauses it and
        // stops preview.
        videorecord.onResume()
        videorecord.startPreview()
        videorecord.setBackClickListener(object : AliyunSVideoRecordView.OnBackClickListener {
            override fun onClick() {
                onBackPressed()
            }
        })
        // Re-set on every resume. outputPath may be null and is passed into the bundle unchanged.
        videorecord.setCompleteListener(object : AliyunSVideoRecordView.OnFinishListener {
            override fun onComplete(outputPath: String?, duration: Int) {
                val bundle = Bundle()
                bundle.putString(VideoPreviewActivity.keyPath, outputPath)
                bundle.putBoolean(VideoPreviewActivity.keyIsOnlyPre, false)
                val intent =
                    Intent(this@VideoRecordActivity, VideoPreviewActivity::class.java)
                intent.putExtras(bundle)
                startActivity(intent)
            }
        })
    }

    override fun onRestart() {
        super.onRestart()
        // onStop drops the phone listener, so isCalling still holds its value from before the
        // stop.
        if (isCalling) {
            phoningToast = FixedToastUtils.show(this, resources.getString(R.string.alivc_phone_state_calling))
        }
    }

    override fun onStart() {
        super.onStart()

        // onStop sets the manager back to null, so each start registers one fresh listener.
        if (phoneStateManger == null) {
            phoneStateManger = PhoneStateManger(this)
            phoneStateManger?.registPhoneStateListener()
            phoneStateManger?.setOnPhoneStateChangeListener(object : PhoneStateManger.OnPhoneStateChangeListener {
                override fun stateOff() {
                    videorecord.setRecordMute(true)
                    isCalling = true
                }

                override fun stateIdel() {
                    videorecord.setRecordMute(false)
                    isCalling = false
                }

                override fun stateRinging() {
                    videorecord.setRecordMute(true)
                    isCalling = true
                }

            })
        }
    }

    override fun onPause() {
        super.onPause()
        videorecord.onPause()
        videorecord.stopPreview()
        // The call toast is cancelled on pause so it does not stay on screen after the activity
        // leaves.
        if (phoningToast != null) {
            phoningToast?.cancel()
            phoningToast = null
        }
    }

    override fun onStop() {
        super.onStop()
        if (phoneStateManger != null) {
            // The callback is cleared before unregistering, so no state change reaches the
            // recorder after stop.
            phoneStateManger?.setOnPhoneStateChangeListener(null)
            phoneStateManger?.unRegistPhoneStateListener()
            phoneStateManger = null
        }
        videorecord.onStop()
    }

    override fun onBackPressed() {
        // Only an empty recording skips the dialog.
        if (videorecord.haveNotRecord()) {
            super.onBackPressed()
        } else {
            val alert = CommonTipDialog(this,EDialogType.GiveUpRecord,0)
            alert.bindListener(object : CommonTipDialog.CommonTipListener{
                override fun onLeftClick() {
                    // Only the dialog's left button leaves the screen, through finishActi.
                    finishActi(this@VideoRecordActivity)
                }
            }).show()
        }
    }

    @Subscribe
    fun onEBUpSetTabIndex(finishPreView: EBFinishPreView) {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The recorder is released on destroy, after onStop has already run its stop.
        videorecord.destroyRecorder()
        EventBus.getDefault().unregister(this)
    }

    override fun onClick(p0: View?) {
    }
}
