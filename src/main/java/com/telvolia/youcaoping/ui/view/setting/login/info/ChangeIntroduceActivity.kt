/*
 * Lets the user edit a short personal introduction and submit it through ChangePresenter. The
 * current text arrives in the launching intent and is cut to maxInputSize in initData.
 * afterViewInit then puts it in the input field, where a TextWatcher switches the save label's
 * colour by text length. A save click sends the text to presenter.changeSlogan only when it is
 * long enough and differs from the starting value, and a blocking loading overlay stays up until
 * the presenter answers through onChangeInfo. Leaving the screen goes through onBackPressed, which
 * hides the keyboard first.
 */
package com.telvolia.youcaoping.ui.view.setting.login.info

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.dravolia.common.BaseViewStateActivity
import com.dravolia.utils.KeyBoardUtil
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.extension.color
import com.telvolia.youcaoping.extension.content
import com.telvolia.youcaoping.extension.gone
import com.telvolia.youcaoping.extension.setViewClick
import com.telvolia.youcaoping.extension.toastInCenter
import com.telvolia.youcaoping.extension.visiable
import com.telvolia.youcaoping.ui.bridge.set.ChangeView
import com.telvolia.youcaoping.ui.presenter.set.ChangePresenter
import com.telvolia.youcaoping.weight.detail.RelativeInterceptView

class ChangeIntroduceActivity : BaseViewStateActivity<ChangeView, ChangePresenter>(), ChangeView,
    View.OnClickListener {

    companion object {
        /**
         * Same string as ChangeNickActivity.keyInputNick; the caller passes the current
         * introduction under this key.
         */
        val keyInputIntroduce = "nick_name"
    }

    /**
     * Starting value of the introduction, already truncated; onClick compares the edited text
     * against it to decide whether a request is needed.
     */
    private var introduceStr = ""
    // 简介最小输入量
    private val minInputSize = 1
    // 简介最大输入量
    private val maxInputSize = 20

    override fun getLayoutId(): Int {
        return R.layout.activity_change_introduce
    }

    /**
     * A missing key yields the empty default. A longer value is cut, e.g. 25 characters keeps the
     * first 20; in this class the limit is applied only to this incoming value, not to typing.
     */
    override fun initData() {
        intent.extras?.let {
            introduceStr = it.getString(keyInputIntroduce, "")
            if (introduceStr.length > maxInputSize) {
                introduceStr = introduceStr.substring(0, maxInputSize)
            }
        }
    }

    override fun afterViewInit() {
        val edInputNick = findViewById<EditText>(R.id.ed_input_nick)
        // The watcher is attached before setText below, so setting the initial text already fires
        // afterTextChanged and colours the save label; an empty start leaves it in the grey
        // colour.
        edInputNick.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (s.toString().length >= minInputSize) {
                    findViewById<TextView>(R.id.tv_top_right).setTextColor(this@ChangeIntroduceActivity.color(R.color.color_16DE9D))
                } else {
                    findViewById<TextView>(R.id.tv_top_right).setTextColor(this@ChangeIntroduceActivity.color(R.color.color_C7C7C7))
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        edInputNick.setText(introduceStr)
        edInputNick.setSelection(introduceStr.length)

        findViewById<TextView>(R.id.tv_top_right).setText(getString(R.string.preservation))
        findViewById<TextView>(R.id.tv_top_title).setText(getString(R.string.txt_change_person_introduce))
        setViewClick(this, findViewById<ImageView>(R.id.iv_top_back), findViewById<TextView>(R.id.tv_top_right))
        KeyBoardUtil.showKeyboard(true, this)
    }

    override fun onClick(v: View?) {
        when (v) {
            findViewById<ImageView>(R.id.iv_top_back) -> {
                onBackPressed()
            }
            findViewById<TextView>(R.id.tv_top_right) -> {
                val newNickStr = findViewById<EditText>(R.id.ed_input_nick).content()
                // Text shorter than minInputSize makes the click do nothing. An unchanged value,
                // including a truncated one left untouched, closes the screen without sending
                // anything.
                if (newNickStr.length >= minInputSize) {
                    if (newNickStr != introduceStr) {
                        KeyBoardUtil.closeKeyboard(this, findViewById(R.id.ed_input_nick))
                        // The overlay stays visible until onChangeInfo hides it.
                        findViewById<RelativeInterceptView>(R.id.refunding_loading).visiable()
                        presenter.changeSlogan(newNickStr)
                    } else {
                        onBackPressed()
                    }
                }
            }
        }
    }

    override fun createPresenter(): ChangePresenter {
        return ChangePresenter(this)
    }

    /**
     * Called by the presenter with the request result. On failure the overlay is hidden and the
     * message shown, but the screen stays open so the user can edit and retry.
     */
    override fun onChangeInfo(isSuccess: Boolean, msg: String) {
        findViewById<RelativeInterceptView>(R.id.refunding_loading).gone()
        toastInCenter(msg)
        if (isSuccess) {
            onBackPressed()
        }
    }

    /**
     * Closes the keyboard before the activity goes away; the back icon, the unchanged-save case
     * and a successful save all leave through here.
     */
    override fun onBackPressed() {
        KeyBoardUtil.closeKeyboard(this, findViewById(R.id.ed_input_nick))
        super.onBackPressed()
    }
}
