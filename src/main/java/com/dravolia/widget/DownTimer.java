package com.dravolia.widget;

import android.os.CountDownTimer;

/**
 * A CountDownTimer that also tells how much time was left at the last tick (getMillisLeft), so a
 * list can hand the remaining time over to a new timer when a row is bound again.
 */
public abstract class DownTimer {

    private final long countDownInterval;
    private long millisLeft;
    private CountDownTimer timer;

    public DownTimer(long millisInFuture, long countDownInterval) {
        this.millisLeft = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public synchronized DownTimer start() {
        cancel();
        timer = new CountDownTimer(millisLeft, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                millisLeft = millisUntilFinished;
                DownTimer.this.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                millisLeft = 0;
                DownTimer.this.onFinish();
            }
        };
        timer.start();
        return this;
    }

    public synchronized void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public long getMillisLeft() {
        return millisLeft;
    }
}
