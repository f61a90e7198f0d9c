/*
 * A full-area overlay that reports an upload: a circular progress bar while sending, then a
 * success or failure image with a title. The two-argument constructor reads styled attributes
 * first, and initView runs after it so the inflated views get the configured maximum and loading
 * text. Callers drive the overlay with state(Sending), then repeated progress(n) calls, then
 * state(Success) or state(Error, des). The stored state decides whether a tap on the background
 * hides the overlay. onTouchEvent returns true, so touches that reach this view go no further.
 */
package com.telvolia.youcaoping.weight

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.dravolia.utils.StringUtils
import com.telvolia.youcaoping.R
import com.telvolia.youcaoping.extension.gone
import com.telvolia.youcaoping.extension.visiable
import com.telvolia.youcaoping.helper.listener.UploadState

class UploadFileView : RelativeLayout {

    private lateinit var mRootView: View
    /**
     * Stays null until state() is first called; a null state counts as neither Success nor
     * Sending, so a background tap can hide the overlay.
     */
    private var state: UploadState? = null
    /**
     * Only read by the background click handler, and only when the state is neither Success nor
     * Sending.
     */
    private var state_ontouch_dismiss = true  // 触摸隐藏
    /**
     * Stays -1 when the attribute is absent, and is then passed to setImageResource unchanged.
     */
    private var state_fail_img = -1
    private var state_success_img = -1
    private var state_fail_title = ""
    private var state_success_title = ""
    /**
     * Passed to the bar as its maximum in initView, and used by Success as the value that fills
     * the bar.
     */
    private var state_max_duration = 100
    private var state_loading_txt=""

    /**
     * This constructor skips initAttrs, so every field keeps its declared default, such as a
     * maximum of 100 and empty titles.
     */
    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initAttrs(attrs)
        initView()
    }

    private fun initAttrs(attrs: AttributeSet?) {
        // getString returns null for an unset attribute, hence the fallbacks to empty text;
        // recycle must come after the last read.
        val array = context.obtainStyledAttributes(attrs, R.styleable.UpLoadFile)
        state_ontouch_dismiss = array.getBoolean(R.styleable.UpLoadFile_state_ontouch_dismiss, true)
        state_fail_img = array.getResourceId(R.styleable.UpLoadFile_state_fail_img, -1)
        state_success_img = array.getResourceId(R.styleable.UpLoadFile_state_success_img, -1)
        state_fail_title=array.getString(R.styleable.UpLoadFile_state_fail_title) ?: ""
        state_success_title=array.getString(R.styleable.UpLoadFile_state_success_title) ?: ""
        state_max_duration=array.getInt(R.styleable.UpLoadFile_state_max_duration,100)
        state_loading_txt=array.getString(R.styleable.UpLoadFile_state_loading_txt) ?: ""
        array.recycle()
    }


    private fun initView() {
        // With attachToRoot true, inflate returns this layout, so every findViewById below
        // searches this view's own children.
        mRootView = LayoutInflater.from(context).inflate(R.layout.dialog_upload_file, this, true)
        maxDuration(state_max_duration)
        mRootView.findViewById<TextView>(R.id.dialog_progress_title).text=state_loading_txt
        mRootView.findViewById<View>(R.id.dialog_view_bg).setOnClickListener {
            // The empty branches swallow the tap: Success and Sending never hide here, and neither
            // does any state when tap-to-dismiss is off.
            if (state == UploadState.Success || state == UploadState.Sending) {
            } else if (!state_ontouch_dismiss) {
            } else {
                //隐藏
                gone(this@UploadFileView)
            }
        }
    }


    fun progress(loading: Int) {
        mRootView.findViewById<CustomCircleProgressBar>(R.id.dialog_progress).setProgress(loading)
    }

    /**
     * Changes only the bar's maximum; state_max_duration keeps its value, and Success still uses
     * it. Returns this so calls can be chained.
     */
    fun maxDuration(max: Int): UploadFileView {
        mRootView.findViewById<CustomCircleProgressBar>(R.id.dialog_progress).setMaxProgress(max)
        return this@UploadFileView
    }


    /**
     * des only matters for Error. Example: state(Error, "timeout") shows "timeout" under the fail
     * title; state(Error) leaves the description view as it was.
     */
    fun state(state: UploadState, des: String = "") {
        this.state = state
        when (state) {
            UploadState.Success -> {
                // The bar is set to its full value before it is hidden.
                progress(state_max_duration)
                gone(mRootView.findViewById<CustomCircleProgressBar>(R.id.dialog_progress))
                visiable(mRootView.findViewById<ImageView>(R.id.dialog_progress_state))
                mRootView.findViewById<TextView>(R.id.dialog_progress_title).text = state_success_title
                mRootView.findViewById<ImageView>(R.id.dialog_progress_state).setImageResource(state_success_img)
            }
            UploadState.Error -> {
                // An empty des skips this block, so a description shown earlier stays on screen
                // until the next Sending hides it.
                if (!StringUtils.isEmpty(des)) {
                    visiable(mRootView.findViewById<TextView>(R.id.dialog_progress_des))
                    mRootView.findViewById<TextView>(R.id.dialog_progress_des).text = des
                }
                gone(mRootView.findViewById<CustomCircleProgressBar>(R.id.dialog_progress))
                visiable(mRootView.findViewById<ImageView>(R.id.dialog_progress_state))
                mRootView.findViewById<TextView>(R.id.dialog_progress_title).text = state_fail_title
                mRootView.findViewById<ImageView>(R.id.dialog_progress_state).setImageResource(state_fail_img)
            }
            UploadState.Sending -> {
                // Resets the bar to 0 so a repeated upload starts from empty rather than from the
                // last value.
                progress(0)
                visiable(mRootView.findViewById<CustomCircleProgressBar>(R.id.dialog_progress))
                gone(mRootView.findViewById<TextView>(R.id.dialog_progress_des))
                gone(mRootView.findViewById<ImageView>(R.id.dialog_progress_state))
                mRootView.findViewById<TextView>(R.id.dialog_progress_title).text = state_loading_txt
            }
        }
    }


     /**
      * Makes the bar visible and forwards to its own onlyShow; the stored state and the titles are
      * left unchanged.
      */
     fun onlyShow(){
         visiable(mRootView.findViewById<CustomCircleProgressBar>(R.id.dialog_progress))
        mRootView.findViewById<CustomCircleProgressBar>(R.id.dialog_progress).onlyShow()
     }

    /**
     * Mirror of onlyShow: hides the bar and forwards to its onlyDissMiss, without touching the
     * state.
     */
    fun onlyDisMiss(){
        gone(mRootView.findViewById<CustomCircleProgressBar>(R.id.dialog_progress))
        mRootView.findViewById<CustomCircleProgressBar>(R.id.dialog_progress).onlyDissMiss()
    }


    // Consume all touches so views underneath don't receive them
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return true
    }

}
