/*
 * Collects a phone number for binding and enables the next-step button only while the typed text
 * passes PhoneFormatCheckUtils.isChinaPhoneLegal. Each edit updates isOver and the button image. A
 * click while isOver is true, if it is not throttled, asks PhoneCodePresenter to send a code. The
 * presenter answers through onCodeSuccess, which opens VerificationActivity with the number, or
 * through onCodeFail, which shows a toast. The activity is registered on EventBus from initData
 * until onDestroy, so an EBFinishPreView event in that window closes it.
 */
package com.telvolia.youcaoping.ui.view.setting.login

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher

import com.dravolia.common.BaseViewStateActivity
import com.dravolia.utils.CheckClickUtil
import com.dravolia.utils.KeyBoardUtil
import com.dravolia.utils.PhoneFormatCheckUtils
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.extension.toast
import com.telvolia.youcaoping.mode.data.eb.EBFinishPreView
import com.telvolia.youcaoping.ui.bridge.set.PhoneCodeView
import com.telvolia.youcaoping.ui.presenter.set.PhoneCodePresenter
import com.telvolia.youcaoping.weight.edit.utils.FastClickUtil

import kotlinx.android.synthetic.main.activity_phone_code.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class InputPhoneNumActivity : BaseViewStateActivity<PhoneCodeView, PhoneCodePresenter>(), PhoneCodeView {

    /**
     * Time in milliseconds of the last accepted send click, starting at 0, compared by
     * CheckClickUtil against a 2000 ms window.
     */
    private var isCheck = 0L
    override fun createPresenter(): PhoneCodePresenter {
        return PhoneCodePresenter()
    }

    /**
     * True only while the current text passes the phone format check; the send click does nothing
     * while it is false.
     */
    private var isOver = false

    override fun initData() {
        EventBus.getDefault().register(this)
    }

    override fun afterViewInit() {
        tv_top_title.text = getString(R.string.tv_bind_phone)
        ed_input_phonenum.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // Validation runs on every edit, so isOver and the button image always follow the text
            // now shown.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                editTextChanged(s.toString())
            }
        })
        iv_to_codeview.setOnClickListener {
            if (isOver) {
                // When the check returns true the click is dropped and the stored timestamp is
                // left unchanged, so only accepted clicks restart the window.
                if (CheckClickUtil.checkClick(this, isCheck, 2000)) {
                    return@setOnClickListener
                }
                isCheck = System.currentTimeMillis()
                presenter.getSendPhoneCode(ed_input_phonenum.text.toString())
            }
        }
        iv_top_back.setOnClickListener { onBackPressed() }
        KeyBoardUtil.showKeyboard(true, this)
    }

    private fun editTextChanged(num: String) {
        if (PhoneFormatCheckUtils.isChinaPhoneLegal(num)) {
            isOver = true
            iv_to_codeview.setImageResource(R.mipmap.ic_tocode_pressl)
        } else {
            isOver = false
            iv_to_codeview.setImageResource(R.mipmap.ic_tocode_normal)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_phone_code
    }

    @Subscribe
    fun onEBFinishUI(info: EBFinishPreView) {
        onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onCodeSuccess() {
        val bundle = Bundle()
        // The typed number is passed on under the key "code", the key the next screen reads.
        bundle.putString("code", ed_input_phonenum.text.toString())
        // When isFastClick reports a rapid repeat, no screen is opened for this success callback.
        if (!FastClickUtil.isFastClick()) {
            val intent = Intent(this, VerificationActivity::class.java)
            intent.putExtras(bundle)
            startActivity(intent)
        }
    }

    override fun onCodeFail(msg: String) {
        toast("发送验证码失败,请重试")
    }

    override fun onBackPressed() {
        // Closing the keyboard here also covers the EventBus-triggered close, because onEBFinishUI
        // goes through this method.
        KeyBoardUtil.closeKeyboard(this, ed_input_phonenum)
        super.onBackPressed()
    }

}
