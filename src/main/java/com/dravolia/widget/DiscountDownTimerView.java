package com.dravolia.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import org.greenrobot.eventbus.EventBus;

import java.util.Locale;

/**
 * Countdown of the new-customer discount on the home header, shown as HH:MM:SS. addTime sets the
 * remaining time in milliseconds; when it reaches zero an EBTimeIsOver(true) is posted.
 */
public class DiscountDownTimerView extends AppCompatTextView {

    private long remainMillis;
    private DownTimer timer;

    public DiscountDownTimerView(Context context) {
        super(context);
    }

    public DiscountDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addTime(long millis) {
        remainMillis = millis;
        show(remainMillis / 1000);
    }

    public void start() {
        if (timer != null) {
            timer.cancel();
        }
        timer = new DownTimer(remainMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                remainMillis = millisUntilFinished;
                show(remainMillis / 1000);
            }

            @Override
            public void onFinish() {
                remainMillis = 0;
                show(0);
                EventBus.getDefault().post(new EBTimeIsOver(true));
            }
        }.start();
    }

    private void show(long seconds) {
        setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // a list that rebinds its header detaches and attaches it again: the countdown goes on
        if (timer != null && remainMillis > 0) {
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
        }
    }
}
