package com.dravolia.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import java.math.BigDecimal;

/**
 * Text view that rolls a number up to the value set as its text when start() is called. The
 * offset (setPianyilian) is how far below the target the roll begins, in whole units; 0 rolls from
 * zero. With pointAnim false the decimals keep their final digits while the integer part rolls.
 */
public class RandomTextView extends AppCompatTextView {

    private boolean pointAnim = true;
    private int pianyilian = 0;
    private ValueAnimator animator;

    public RandomTextView(Context context) {
        super(context);
    }

    public RandomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean getPointAnim() {
        return pointAnim;
    }

    public void setPointAnim(boolean pointAnim) {
        this.pointAnim = pointAnim;
    }

    public void setPianyilian(int pianyilian) {
        this.pianyilian = pianyilian;
    }

    public void start() {
        final String target = getText().toString();
        final BigDecimal end;
        try {
            end = new BigDecimal(target.replace(",", ""));
        } catch (NumberFormatException e) {
            return;
        }
        final int scale = Math.max(end.scale(), 0);
        final BigDecimal fraction = end.subtract(new BigDecimal(end.toBigInteger()));
        BigDecimal from = pianyilian > 0 ? end.subtract(BigDecimal.valueOf(pianyilian)) : BigDecimal.ZERO;
        if (from.signum() < 0) {
            from = BigDecimal.ZERO;
        }
        final BigDecimal begin = from;
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1000);
        animator.addUpdateListener(animation -> {
            float f = (float) animation.getAnimatedValue();
            if (f >= 1f) {
                setText(target);
                return;
            }
            BigDecimal value = begin.add(end.subtract(begin).multiply(BigDecimal.valueOf(f)));
            if (!pointAnim) {
                value = new BigDecimal(value.toBigInteger()).add(fraction);
            }
            setText(value.setScale(scale, BigDecimal.ROUND_DOWN).toPlainString());
        });
        animator.start();
    }
}
