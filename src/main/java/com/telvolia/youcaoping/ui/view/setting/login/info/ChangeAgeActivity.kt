/*
 * Lets the user enter an age as a date in VerifyAgeView and submits it through
 * ChangePresenter.changeAge. The entry is checked with AppUtil.isDate twice: once when the view
 * reports completion, which sets isOver and the button background, and again on click just before
 * the presenter call. The keyboard is shown when the view is built. onChangeInfo finishes the
 * screen only on success.
 */
package com.telvolia.youcaoping.ui.view.setting.login.info

import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.dravolia.common.BaseViewStateActivity
import com.dravolia.utils.AppUtil
import com.dravolia.utils.KeyBoardUtil
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.extension.setViewClick
import com.telvolia.youcaoping.extension.toastInCenter
import com.telvolia.youcaoping.ui.bridge.set.ChangeView
import com.telvolia.youcaoping.ui.presenter.set.ChangePresenter
import com.telvolia.youcaoping.weight.vefifycode.VerifyAgeView
import com.telvolia.youcaoping.weight.vefifycode.VerifyCodeCompleteListener

class ChangeAgeActivity:BaseViewStateActivity<ChangeView,ChangePresenter>(), ChangeView, View.OnClickListener {

    /**
     * Set only when a complete entry passes AppUtil.isDate; the done button does nothing while
     * this is false.
     */
    private var isOver = false
    private var age = ""

    override fun createPresenter(): ChangePresenter {
        return ChangePresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_change_age
    }

    override fun initData() {
    }

    override fun afterViewInit() {

        findViewById<VerifyAgeView>(R.id.change_verify_age).setCompleteListener(object : VerifyCodeCompleteListener{
            //回调，是否输入完成
            override fun verifyCodeComplete() {
                // Completion alone is not enough: an invalid date leaves isOver false and shows a
                // toast instead of enabling the button.
                if(AppUtil.isDate(findViewById<VerifyAgeView>(R.id.change_verify_age).text)){
                    findViewById<Button>(R.id.btn_change_age_over).setBackgroundResource(R.mipmap.bg_seclect_next)
                    isOver=true
                }else{
                    isOver=false
                    toastInCenter(this@ChangeAgeActivity, getString(R.string.txt_error_date))
                }

            }

            override fun verifyCodeInput() {
                // Any further edit resets the button to its not-ready background, so a click has
                // to wait for the next valid completion.
                findViewById<Button>(R.id.btn_change_age_over).setBackgroundResource(R.mipmap.bg_seclect_not)
                isOver=false
            }
        })


        setViewClick(this,findViewById<ImageView>(R.id.iv_top_back),findViewById<Button>(R.id.btn_change_age_over))
        KeyBoardUtil.showKeyboard(true,this)

    }

    override fun onClick(v: View?) {
        if (v == null) {
            return
        }
        if(v==findViewById<ImageView>(R.id.iv_top_back)){
            // Both exits, back and success, call clearTextFouce before finishActi.
            findViewById<VerifyAgeView>(R.id.change_verify_age).clearTextFouce(this)
            finishActi(this)
        }else if(v==findViewById<Button>(R.id.btn_change_age_over)){
            if(isOver) {
                // The text is read and validated again at click time, rather than relying only on
                // the flag set at completion.
                if(AppUtil.isDate(findViewById<VerifyAgeView>(R.id.change_verify_age).text)){
                    presenter.changeAge(findViewById<VerifyAgeView>(R.id.change_verify_age).text)
                }else{
                    toastInCenter(this, getString(R.string.txt_error_date))

                }

            }
        }
    }

    override fun onChangeInfo(isSuccess: Boolean, msg: String) {
        // On failure nothing happens and msg is not shown, so the screen stays open and the entry
        // can be changed and submitted again.
        if(isSuccess){
            findViewById<VerifyAgeView>(R.id.change_verify_age).clearTextFouce(this)
            finishActi(this)
        }
    }

}
