/*
 * Custom view that draws five star paths and maps touches to a star count. The constructor turns
 * fixed dp sizes into pixels and onMeasure sizes the row from them. onDraw paints the first
 * checkedNumber stars in the checked colour and the rest in the unchecked one. onTouchEvent
 * updates checkedNumber, redraws and notifies the listener.
 */
package com.dravolia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Row of five stars; a touch on a star checks it and every star before it, and tells the
 * listener the new mark. All five are checked at first.
 */
public class RatingBar extends View {

    public interface OnStarChangeListener {
        void OnStarChanged(float mark, int checkedNumber);
    }

    private static final int STAR_COUNT = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private final int starSize;
    private final int starGap;
    private int checkedNumber = STAR_COUNT;
    private OnStarChangeListener listener;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // At density 2 a star is 44 px and the gap 12 px, so each star starts 56 px after the
        // previous one.
        starSize = (int) (22 * density);
        starGap = (int) (6 * density);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setListener(OnStarChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Natural width is five stars and four gaps, 5*44 + 4*12 = 268 px at density 2, plus
        // padding; resolveSize lets an exact or smaller spec win.
        int width = getPaddingLeft() + getPaddingRight() + STAR_COUNT * starSize + (STAR_COUNT - 1) * starGap;
        int height = getPaddingTop() + getPaddingBottom() + starSize;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * (starSize + starGap);
            paint.setColor(i < checkedNumber ? 0xFFFD551E : 0xFFDEDEDE);
            buildStar(left, getPaddingTop());
            canvas.drawPath(star, paint);
        }
    }

    private void buildStar(float left, float top) {
        star.reset();
        float r = starSize / 2f;
        float cx = left + r;
        float cy = top + r;
        float inner = r * 0.4f;
        // Ten points alternate between the outer radius and an inner radius of 0.4r, 36 degrees
        // apart, starting straight up at -90 degrees, which traces a five-pointed star.
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float radius = i % 2 == 0 ? r : inner;
            float x = (float) (cx + radius * Math.cos(angle));
            float y = (float) (cy + radius * Math.sin(angle));
            if (i == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            // Touch x divided by the 56 px step gives the star under the finger: x 130 gives 2,
            // plus 1 is 3; a touch left of the padding truncates toward zero, and the clamp keeps
            // the result in 1..5.
            int number = (int) ((event.getX() - getPaddingLeft()) / (starSize + starGap)) + 1;
            number = Math.max(1, Math.min(STAR_COUNT, number));
            // The listener fires only when the count changes, and the mark it gets is that same
            // count as a float.
            if (number != checkedNumber) {
                checkedNumber = number;
                invalidate();
                if (listener != null) {
                    listener.OnStarChanged(number, number);
                }
            }
            if (action == MotionEvent.ACTION_UP) {
                performClick();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
