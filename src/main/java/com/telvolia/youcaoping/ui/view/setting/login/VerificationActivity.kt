/*
 * Collects a verification code for the phone number passed in the launching intent and hands it to
 * PhoneCodePresenter for checking. The VerifyCodeView listener sets isOver, and onClick uses that
 * flag to decide whether the submit icon does anything. The countdown button and the resend text
 * take turns being visible, with the countdown shown first from afterViewInit. The presenter
 * answers through the PhoneCodeView callbacks. On success the input is closed, the screen finishes
 * and EBFinishPreView is posted on the default EventBus; on failure the message is shown as a
 * centred toast.
 */
package com.telvolia.youcaoping.ui.view.setting.login

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dravolia.common.BaseViewStateActivity
import com.dravolia.utils.CheckClickUtil
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.extension.gone
import com.telvolia.youcaoping.extension.setViewClick
import com.telvolia.youcaoping.extension.toastInCenter
import com.telvolia.youcaoping.extension.visiable
import com.telvolia.youcaoping.mode.data.eb.EBFinishPreView
import com.telvolia.youcaoping.ui.bridge.set.PhoneCodeView
import com.telvolia.youcaoping.ui.presenter.set.PhoneCodePresenter
import com.telvolia.youcaoping.weight.PhoneCodeButtonView
import com.telvolia.youcaoping.weight.vefifycode.VerifyCodeCompleteListener
import com.telvolia.youcaoping.weight.vefifycode.VerifyCodeView
import org.greenrobot.eventbus.EventBus

class VerificationActivity : BaseViewStateActivity<PhoneCodeView, PhoneCodePresenter>(), PhoneCodeView, View.OnClickListener {

    override fun createPresenter(): PhoneCodePresenter {
        return PhoneCodePresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_code
    }

    /**
     * Holds the "code" intent extra, which is sent both with the entered code and with each resend
     * request; it stays empty if the extra has no value.
     */
    var mobile = ""
    /**
     * Time in milliseconds of the last submit that reached the presenter, starting at 0; it is
     * handed to CheckClickUtil together with a 2000 ms window.
     */
    private var isCheck = 0L
    /**
     * True only while VerifyCodeView reports a complete code; any further edit sets it back to
     * false.
     */
    private var isOver = false

    override fun initData() {
        // The extras bundle is asserted non-null, so starting this screen without extras throws;
        // the key is the same string as the companion key.
        this.mobile = getIntent().getExtras()!!.getString("code", "")
    }

    override fun afterViewInit() {
        findViewById<TextView>(R.id.tv_top_title).text = getString(R.string.tv_input_code)
        setViewClick(this, findViewById<ImageView>(R.id.iv_input_over), findViewById<TextView>(R.id.tv_resend_code))

        findViewById<VerifyCodeView>(R.id.view_input_code).setCompleteListener(object : VerifyCodeCompleteListener {
            //回调，是否输入完成
            override fun verifyCodeComplete() {
                findViewById<ImageView>(R.id.iv_input_over).setImageResource(R.mipmap.ic_tocode_pressl)
                isOver = true
            }

            override fun verifyCodeInput() {
                findViewById<ImageView>(R.id.iv_input_over).setImageResource(R.mipmap.ic_tocode_normal)
                isOver = false
            }
        })

        var phoneCode = findViewById<PhoneCodeButtonView>(R.id.tv_time_cut)
        // The countdown starts as soon as the screen is built, and the resend text stays hidden
        // until it finishes.
        phoneCode.startCountdown()
        phoneCode.setCountdownFinishListener(object : PhoneCodeButtonView.CountdownFinishListener {
            override fun countdownFinish() {
                gone(phoneCode)
                visiable(findViewById<TextView>(R.id.tv_resend_code))
            }
        })

        var iv_top_back = findViewById<ImageView>(R.id.iv_top_back)
        iv_top_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                finishActi(this@VerificationActivity)
            }

        })
    }

    override fun onClick(v: View?) {
        if (v == null) {
            return;
        }
        if (v == findViewById<ImageView>(R.id.iv_input_over)) {
            if (isOver) {
                // The timestamp is updated only when the call goes through, so blocked taps do not
                // extend the window.
                if (!CheckClickUtil.checkClick(this, isCheck, 2000L)) {
                    this.isCheck = System.currentTimeMillis()
                    presenter.getPhoneCode(mobile, findViewById<VerifyCodeView>(R.id.view_input_code).text)
                }
            }
        } else if (v == findViewById<TextView>(R.id.tv_resend_code)) {
            //重新发送验证码
            gone(findViewById<TextView>(R.id.tv_resend_code))
            // The countdown button is shown and restarted before the request is sent, so the
            // resend text stays hidden until the next countdownFinish.
            visiable(findViewById<PhoneCodeButtonView>(R.id.tv_time_cut))
            findViewById<PhoneCodeButtonView>(R.id.tv_time_cut).startCountdown()
            presenter.getSendPhoneCode(mobile)
        }
    }

    /**
     * The code sent again stays on this screen: the countdown already runs.
     */
    override fun onSendCodeSuccess() {
    }

    override fun onCodeFail(msg: String) {
        toastInCenter(this, msg)
    }

    override fun onCodeSuccess() {
        // The order is: input closed, screen finished, then the event posted.
        findViewById<VerifyCodeView>(R.id.view_input_code).closeEdit(this)
        finishActi(this)
        EventBus.getDefault().post(EBFinishPreView())
    }

    companion object {
        /**
         * This is the same string that initData reads as the extra name.
         */
        const val key = "code"
    }
}
