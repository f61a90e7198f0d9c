/*
 * A send-code button that counts down from seconds, stays unclickable meanwhile and shows the
 * remaining time. startCountdown keeps one CountDownTimer in timer; onFinish, updateTxt and
 * detaching clear it so another can start, and only natural completion reaches the listener.
 */
package com.telvolia.youcaoping.weight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 验证码界面的发送验证码按钮的控件
 */
public class PhoneCodeButtonView extends AppCompatTextView {

    private String defaultTxt = "重发验证码";

    private Context mContext;

    /**
     * Duration in seconds.
     */
    private int seconds;
    /**
     * Non-null only while counting down; guards startCountdown.
     */
    private CountDownTimer timer;

    private CountdownFinishListener mListener;

    private boolean isBingCode = false;

    public PhoneCodeButtonView(Context context) {
        super(context);
        this.mContext = context;
        initButton();
    }

    public PhoneCodeButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initButton();
    }

    /**
     * 初始化方法
     */
    private void initButton() {
        setMillisInFuture(60);
    }

    /**
     * Takes seconds and applies to the next countdown.
     */
    public void setMillisInFuture(int second) {
        this.seconds = second;
    }

    /**
     * 开始 计时
     */
    public void startCountdown() {
        // Ignores repeat calls while counting.
        if (timer != null) {
            return;
        }
        //设置不可点击
        setClickable(false);
        // E.g. 60 seconds gives 60000 ms, ticking each second.
        timer = new CountDownTimer(seconds * 1000, 1000) {

            @SuppressLint("SetTextI18n")
            @Override
            public void onTick(long millisUntilFinished) {

                // Truncates, e.g. 59400 ms shows 59.
                long second = millisUntilFinished / 1000;
                // Binding mode shows e.g. "59 (S)"; otherwise the prefix plus the seconds.
                if (isBingCode) {
                    setText(second + " (S)");
                } else{
                        setText(defaultTxt + "（" + second + "s）");
                }
            }

            @Override
            public void onFinish() {
                //设置可点击
                setClickable(true);
                // Lets startCountdown run again.
                timer = null;
                if (null != mListener) {
                    //发送倒计时结束的信息
                    mListener.countdownFinish();
                }
            }
        };
        timer.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops ticks once detached, without notifying the listener.
        if (timer == null) {
            return;
        }
        timer.cancel();
        timer = null;

    }

    /**
     * @param isBingCode 是否是绑定手机
     */
    public void setTxtInfo(boolean isBingCode) {
        this.isBingCode = isBingCode;
    }

    /**
     * 取消倒计时 回复状态
     */
    public void updateTxt() {
        // Resets even when no countdown runs; cancelling skips the listener.
        setText("");
        setClickable(true);
        if (timer == null) {
            return;
        }
        timer.cancel();
        timer = null;

    }

    /**
     * 倒计时结束的 监听器
     */
    public interface CountdownFinishListener {
        void countdownFinish();
    }

    /**
     * Only one listener is kept; a later call replaces it.
     */
    public void setCountdownFinishListener(CountdownFinishListener l) {
        mListener = l;
    }
}
