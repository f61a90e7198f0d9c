/*
 * Lets the user change their nickname and submit it through ChangePresenter. initData reads the
 * current name from the intent and shortens it to maxInputSize. afterViewInit fills the input with
 * that name and watches its length to recolour the finish label. A finish click calls
 * presenter.changeNick only for a new name of at least minInputSize characters, and a loading
 * overlay covers the screen until onChangeInfo reports back. Every exit runs through onBackPressed
 * so the keyboard is closed first.
 */
package com.telvolia.youcaoping.ui.view.setting.login.info

import android.text.Editable
import android.text.TextWatcher
import android.view.View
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
import com.telvolia.youcaoping.weight.EditTextWithDeleteView
import com.telvolia.youcaoping.weight.detail.RelativeInterceptView

/**
 *@Describe:修改昵称
 */
class ChangeNickActivity : BaseViewStateActivity<ChangeView, ChangePresenter>(), ChangeView,
    View.OnClickListener {

    companion object {
        /**
         * Holds the same string as ChangeIntroduceActivity.keyInputIntroduce.
         */
        val keyInputNick = "nick_name"
    }

    /**
     * Original nickname after truncation; onClick sends nothing when the edited name still equals
     * it.
     */
    private var nickName = ""
    // 昵称最小输入量
    private val minInputSize = 2
    // 昵称最大输入量
    private val maxInputSize = 8

    override fun getLayoutId(): Int {
        return R.layout.activity_change_nick
    }

    /**
     * Without the extra the name stays empty. A longer name is shortened, e.g. a 10-character name
     * keeps its first 8; nothing in this class enforces the maximum while typing.
     */
    override fun initData() {
        intent.extras?.let {
            nickName = it.getString(keyInputNick, "")
            if (nickName.length > maxInputSize) {
                nickName = nickName.substring(0, maxInputSize)
            }
        }

    }

    override fun afterViewInit() {
        val edNick = findViewById<EditTextWithDeleteView>(R.id.ed_input_nick)
        // Registered before setText so the preset name already triggers afterTextChanged; a
        // one-character name therefore starts with the label in the grey colour.
        edNick.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (s.toString().length >= minInputSize) {
                    findViewById<TextView>(R.id.tv_top_right).setTextColor(this@ChangeNickActivity.color(R.color.color_333333))
                } else {
                    findViewById<TextView>(R.id.tv_top_right).setTextColor(this@ChangeNickActivity.color(R.color.color_C7C7C7))
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        edNick.setText(nickName)
        edNick.setSelection(nickName.length)

        findViewById<TextView>(R.id.tv_top_right).setText(getString(R.string.txt_over))
        findViewById<TextView>(R.id.tv_top_title).setText(getString(R.string.txt_change_nick))
        setViewClick(this, findViewById<ImageView>(R.id.iv_top_back), findViewById<TextView>(R.id.tv_top_right))
        KeyBoardUtil.showKeyboard(true, this)
    }

    override fun onClick(v: View?) {
        when (v) {
            findViewById<ImageView>(R.id.iv_top_back) -> {
                onBackPressed()
            }
            findViewById<TextView>(R.id.tv_top_right) -> {
                val newNickStr = findViewById<EditTextWithDeleteView>(R.id.ed_input_nick).content()
                // A one-character or empty name is ignored without feedback; a name equal to
                // nickName just leaves the screen.
                if (newNickStr.length >= minInputSize) {
                    if (newNickStr != nickName) {
                        KeyBoardUtil.closeKeyboard(this, findViewById<EditTextWithDeleteView>(R.id.ed_input_nick))
                        // Shown until the presenter's answer reaches onChangeInfo.
                        findViewById<RelativeInterceptView>(R.id.refunding_loading).visiable()
                        presenter.changeNick(newNickStr)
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
     * Presenter callback: hides the overlay and toasts the message; the activity closes only on
     * success, otherwise the user can correct the name and tap again.
     */
    override fun onChangeInfo(isSuccess: Boolean, msg: String) {
        findViewById<RelativeInterceptView>(R.id.refunding_loading).gone()
        toastInCenter(msg)
        if (isSuccess) {
            onBackPressed()
        }
    }

    /**
     * Hides the keyboard first, because the back icon, the unchanged-name case and a successful
     * change all end here.
     */
    override fun onBackPressed() {
        KeyBoardUtil.closeKeyboard(this, findViewById<EditTextWithDeleteView>(R.id.ed_input_nick))
        super.onBackPressed()
    }
}
