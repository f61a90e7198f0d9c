/*
 * Draws a circular progress indicator in one of two modes, chosen in onDraw by whether
 * spinAnimator exists. While it exists, a 90° arc turns around a grey ring; otherwise the ring
 * gets an arc for progress/maxProgress and the percentage as centred text. onlyShow creates and
 * starts the animator, and onlyDissMiss cancels it and sets it to null, which switches drawing
 * back to the progress mode; detaching the view does the same.
 */
package com.telvolia.youcaoping.weight;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 圆形进度条：灰色底环上画出 progress / maxProgress 的弧，中间写百分比；
 * onlyShow() 时改为一段转动的弧（不知道进度时用），onlyDissMiss() 停止转动
 */
public class CustomCircleProgressBar extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Defaults to 100; a zero or negative value is treated as 1 when drawing.
     */
    private int maxProgress = 100;
    private int progress;
    /**
     * Non-null exactly while spinning; onDraw tests it to pick the mode.
     */
    private ValueAnimator spinAnimator;
    private float spinAngle;

    public CustomCircleProgressBar(Context context) {
        this(context, null);
    }

    public CustomCircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(4 * density);
        ringPaint.setColor(Color.parseColor("#DEDEDE"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(4 * density);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#16DE9D"));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * density);
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * 只显示转动的弧，不显示进度
     */
    public void onlyShow() {
        if (spinAnimator == null) {
            // Built once and then reused: one full turn per second, repeating forever at constant
            // speed, with each frame storing the angle and redrawing.
            spinAnimator = ValueAnimator.ofFloat(0f, 360f);
            spinAnimator.setDuration(1000);
            spinAnimator.setRepeatCount(ValueAnimator.INFINITE);
            spinAnimator.setInterpolator(new LinearInterpolator());
            spinAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    spinAngle = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
        }
        spinAnimator.start();
    }

    public void onlyDissMiss() {
        if (spinAnimator != null) {
            spinAnimator.cancel();
            spinAnimator = null;
        }
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the endless animator so it no longer invalidates a view that has left the window.
        onlyDissMiss();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = ringPaint.getStrokeWidth();
        // Subtracting the stroke width keeps the centred stroke inside the view; e.g. 200×100 px
        // at density 2 gives stroke 8, size 92, and an oval from (54,4) to (146,96).
        float size = Math.min(getWidth(), getHeight()) - stroke;
        float left = (getWidth() - size) / 2;
        float top = (getHeight() - size) / 2;
        oval.set(left, top, left + size, top + size);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        if (spinAnimator != null) {
            // Canvas angle 0 is three o'clock, so starting at spinAngle − 90 puts the arc's start
            // at twelve o'clock when the animation begins.
            canvas.drawArc(oval, spinAngle - 90, 90, false, progressPaint);
            return;
        }
        int max = maxProgress > 0 ? maxProgress : 1;
        // The ratio is clamped to 0..1; e.g. progress 37 of 50 gives 0.74, a 266.4° sweep from
        // twelve o'clock, and the text 74%.
        float ratio = Math.max(0f, Math.min(1f, progress / (float) max));
        canvas.drawArc(oval, -90, 360 * ratio, false, progressPaint);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Ascent is negative, so subtracting the mean of ascent and descent centres the glyphs on
        // the view's vertical middle.
        float baseline = getHeight() / 2f - (metrics.ascent + metrics.descent) / 2;
        canvas.drawText(Math.round(ratio * 100) + "%", getWidth() / 2f, baseline, textPaint);
    }
}
