/*
 * A phone-binding panel that slides up from the bottom. It asks for a phone number and a
 * four-digit verification code. It inflates its layout into itself and watches both input fields.
 * The confirm button is enabled only when three things hold: the phone passes the China-mobile
 * format check, the code is exactly four characters long, and the agreement is accepted. User
 * actions are not handled here. Each one is posted on the default EventBus as an EBEditBindCode
 * event. show must be called before disMiss, because disMiss animates and hides the parent view
 * that show stores.
 */
package com.telvolia.youcaoping.ui.view.editing.weight

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.dravolia.utils.AnimatorListener
import com.dravolia.utils.CustomAnimator
import com.dravolia.utils.PhoneFormatCheckUtils
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.extension.gone
import com.telvolia.youcaoping.extension.visiable
import com.telvolia.youcaoping.mode.data.eb.EBEditBindCode
import com.telvolia.youcaoping.mode.data.enums.EnumEditBindAction
import com.telvolia.youcaoping.weight.PhoneCodeButtonView

import org.greenrobot.eventbus.EventBus

class BindingCodeView : RelativeLayout, View.OnClickListener {

    private lateinit var mRootView: View
    private lateinit var parentView:View
    /**
     * Set by the phone-field watcher through editTextChanged. It gates both enabling confirm and
     * the resend click.
     */
    private var isPhone = false
    /**
     * Starts true, so the agreement starts accepted. The agree icon toggles it, and readAndAgree
     * and tipOffBindInit force it back to true.
     */
    private var isAgreed = true//是否阅读并同意

    /**
     * Consumes every touch that reaches the panel itself, so taps on empty areas do not fall
     * through to the views underneath.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return true
    }

    constructor(context: Context):super(context){
        initView()
    }
    constructor(context: Context,attrs:AttributeSet):super(context,attrs){
        initView()
    }


    private fun initView() {
        // Passing this as the root attaches the layout's children to this RelativeLayout, and the
        // returned value is this view. That is why every later findViewById on mRootView searches
        // the panel's own children.
        mRootView = LayoutInflater.from(context).inflate(R.layout.view_bingding_code, this)
        // When the countdown ends, the countdown view is swapped back for the resend button. This
        // undoes the swap made by the resend click.
        mRootView.findViewById<PhoneCodeButtonView>(R.id.tv_time_cut).setCountdownFinishListener(object :PhoneCodeButtonView.CountdownFinishListener{
            override fun countdownFinish() {
                mRootView.findViewById<Button>(R.id.tv_resend_code).visiable()
                mRootView.findViewById<PhoneCodeButtonView>(R.id.tv_time_cut).gone()
            }

        })
        mRootView.findViewById<PhoneCodeButtonView>(R.id.tv_time_cut).setTxtInfo(true)

        mRootView.findViewById<EditText>(R.id.iv_binding_input_phone)
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {

                }

                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                // Every edit re-runs the format check, so isPhone always matches the current phone
                // text.
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                    editTextChanged(s.toString())
                }

            })
        mRootView.findViewById<EditText>(R.id.ed_binding_code_code)
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {

                }

                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // Typing "123" disables confirm, "1234" enables it if agreed (enableConfirm
                    // still checks isPhone), and "12345" disables it again. Only the character
                    // count is checked, not whether the characters are digits.
                    if (TextUtils.isEmpty(s.toString())) {
                        enableConfirm(false)
                    } else if (s.toString().length == 4) {
                        enableConfirm(isAgreed)
                    } else {
                        enableConfirm(false)
                    }

                }

            })

        mRootView.findViewById<ImageView>(R.id.iv_binding_colse).setOnClickListener(this)
        mRootView.findViewById<View>(R.id.iv_binding_topback).setOnClickListener(this)
        mRootView.findViewById<Button>(R.id.tv_resend_code).setOnClickListener(this)
        mRootView.findViewById<ImageView>(R.id.iv_binding_agree).setOnClickListener(this)
        mRootView.findViewById<TextView>(R.id.tv_binding_statement).setOnClickListener(this)
        mRootView.findViewById<Button>(R.id.iv_binding_confirm).setOnClickListener(this)
        // Confirm starts disabled; its initial background comes from the layout, not from
        // enableConfirm.
        mRootView.findViewById<Button>(R.id.iv_binding_confirm).isEnabled=false
    }


    /**
     * Every caller passes its own code and agreement test, and isPhone is added in here. So
     * confirm stays disabled while the phone is invalid, whatever the caller passes. The
     * background is swapped to match the enabled state.
     */
    private fun enableConfirm(isConfirm: Boolean) {
        if (isConfirm && isPhone) {

            mRootView.findViewById<Button>(R.id.iv_binding_confirm).isEnabled=true
            mRootView.findViewById<Button>(R.id.iv_binding_confirm)
                .setBackgroundResource(R.mipmap.bg_binding_getcode_press)
        } else {
            mRootView.findViewById<Button>(R.id.iv_binding_confirm).isEnabled=false
            mRootView.findViewById<Button>(R.id.iv_binding_confirm)
                .setBackgroundResource(R.mipmap.bg_binding_getcode_normal)

        }
    }

    /**
     * Updates isPhone and the resend button background, then re-evaluates the confirm button.
     */
    private fun editTextChanged(numString: String) {
        //验证手机号
        if (PhoneFormatCheckUtils.isChinaPhoneLegal(numString)) {

            // Only the background signals readiness. The resend button stays clickable either way,
            // and onClick ignores the click while isPhone is false.
            mRootView.findViewById<Button>(R.id.tv_resend_code)
                .setBackgroundResource(R.mipmap.bg_binding_getcode)

            isPhone = true

        } else {
            mRootView.findViewById<Button>(R.id.tv_resend_code)
                .setBackgroundResource(R.drawable.shape_binding_count_time)

            isPhone = false
        }
        // The code watcher fires only when the code changes. Without this re-check, entering a
        // valid phone after a four-character code would leave confirm disabled.
        val inputCode = mRootView.findViewById<EditText>(R.id.ed_binding_code_code).text.toString()
        enableConfirm(isAgreed && inputCode.length == 4)
    }

    fun getAnimalView():LinearLayout{
       // Lets callers reach the inner layout, for example to animate or scroll it themselves.
       return mRootView.findViewById<LinearLayout>(R.id.liear_protected_scroll)
    }


    fun show(view: View) {
        mRootView.findViewById<EditText>(R.id.iv_binding_input_phone).requestFocus()
       // Stored for disMiss. Calling disMiss before show fails, because parentView is still
       // uninitialised.
       parentView =view
        // Slides the inner container in from the bottom over 200 ms inside the given view. No
        // listener is needed on the way in.
        CustomAnimator.slide(view, mRootView.findViewById<LinearLayout>(R.id.view_binding_code_container), CustomAnimator.InFromBottom, 200, null)
    }

    fun disMiss() {

        // Clearing the code first makes its watcher disable confirm. Clearing the phone then
        // re-runs editTextChanged with both fields empty, so the panel reopens in a disabled
        // state.
        mRootView.findViewById<EditText>(R.id.ed_binding_code_code).setText("")
        mRootView.findViewById<EditText>(R.id.ed_binding_code_code).clearFocus()

        mRootView.findViewById<EditText>(R.id.iv_binding_input_phone).setText("")
        mRootView.findViewById<EditText>(R.id.iv_binding_input_phone).clearFocus()

        // The parent view is hidden only in the end callback, so the 200 ms slide-out stays
        // visible until it finishes.
        CustomAnimator.slide(parentView, mRootView.findViewById<LinearLayout>(R.id.view_binding_code_container), CustomAnimator.OutFromBottom, 200, object : AnimatorListener {
            override fun onAnimationEnd() {
                parentView.gone()
            }
        })

    }

    override fun onClick(v: View?) {

        // v is compared against each child found by id. The first branch that matches wins, and
        // any other view falls through without action.
        when (v) {
            // The back arrow and the close icon behave the same: both reset and hide the panel,
            // then tell listeners it was dismissed.
            mRootView.findViewById<View>(R.id.iv_binding_topback) -> {
                disMiss()
                EventBus.getDefault().post(EBEditBindCode(EnumEditBindAction.ActionDisMiss))
            }
            mRootView.findViewById<ImageView>(R.id.iv_binding_colse) -> {
                disMiss()
                EventBus.getDefault().post(EBEditBindCode(EnumEditBindAction.ActionDisMiss))
            }
            mRootView.findViewById<Button>(R.id.tv_resend_code) -> {//获取验证码
                // A code request is made only for a valid phone. The resend button is replaced by
                // the running countdown before the event carrying the phone number is posted.
                if (isPhone) {
                    mRootView.findViewById<Button>(R.id.tv_resend_code).gone()
                    mRootView.findViewById<PhoneCodeButtonView>(R.id.tv_time_cut).visiable()
                    mRootView.findViewById<PhoneCodeButtonView>(R.id.tv_time_cut).startCountdown()
                    val phone = mRootView.findViewById<EditText>(R.id.iv_binding_input_phone).text.toString()
                    EventBus.getDefault().post(
                        EBEditBindCode(
                            EnumEditBindAction.ActionGetCode,
                            phone
                        )
                    )
                }
            }
            mRootView.findViewById<ImageView>(R.id.iv_binding_agree) -> {

                // Unchecking always disables confirm. Rechecking re-enables it only when the code
                // has four characters, and enableConfirm still requires a valid phone.
                if (isAgreed) {
                    isAgreed = false
                    mRootView.findViewById<ImageView>(R.id.iv_binding_agree)
                        .setImageResource(R.mipmap.icon_order_normal)
                    enableConfirm(false)
                } else {
                    isAgreed = true
                    mRootView.findViewById<ImageView>(R.id.iv_binding_agree)
                        .setImageResource(R.mipmap.icon_order_press)
                    val inputCode = mRootView.findViewById<EditText>(R.id.ed_binding_code_code).text.toString()
                    if (TextUtils.isEmpty(inputCode) || inputCode.length != 4) {
                        enableConfirm(false)
                    } else {
                        enableConfirm(true)
                    }

                }
                return
            }

            // Only announces the request. Acceptance comes back later through readAndAgree.
            mRootView.findViewById<TextView>(R.id.tv_binding_statement) -> {
                //阅读并同意申明
                EventBus.getDefault().post(EBEditBindCode(EnumEditBindAction.ActionReadStateMent))
            }

            mRootView.findViewById<Button>(R.id.iv_binding_confirm) -> {//绑定手机
                // Agreement is checked again here even though confirm is disabled without it. The
                // event carries the code first, then the phone.
                if (isAgreed) {
                    val phone = mRootView.findViewById<EditText>(R.id.iv_binding_input_phone).text.toString()
                    val code = mRootView.findViewById<EditText>(R.id.ed_binding_code_code).text.toString()

                    EventBus.getDefault().post(
                        EBEditBindCode(
                            EnumEditBindAction.ActionConfirm,
                            code,
                            phone
                        )
                    )
                }
            }

        }
    }


    //绑定手机用户协议
    fun readAndAgree() {
        // Called from outside once the statement has been accepted. It applies the same
        // code-length check as rechecking the agree icon, then shows the checked icon.
        isAgreed = true
        val inputCode = mRootView.findViewById<EditText>(R.id.ed_binding_code_code).text.toString()
        if (TextUtils.isEmpty(inputCode) || inputCode.length != 4) {
            enableConfirm(false)
        } else {
            enableConfirm(true)
        }
        mRootView.findViewById<ImageView>(R.id.iv_binding_agree)
            .setImageResource(R.mipmap.icon_order_press)
    }

    fun tipOffBindInit(){

        // Forces agreement and hides the agreement row, so the user cannot untick it in this mode.
        // Confirm is not re-evaluated here; the next edit to either field does that.
        isAgreed = true
        mRootView.findViewById<TextView>(R.id.iv_binding_title).text = "为了方便后续给您反馈，请绑定手机号"
        mRootView.findViewById<LinearLayout>(R.id.linear_binding_agreement).gone()

    }

    /**
     * Exposes the current agreement state, which the agree icon, readAndAgree and tipOffBindInit
     * can change.
     */
    fun isAgree():Boolean{
        return isAgreed
    }


}
