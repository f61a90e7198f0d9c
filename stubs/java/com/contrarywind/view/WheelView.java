// Stand-in for Android-PickerView 4.1 (com.bigkoo.pickerview, com.contrarywind), which no registry here serves.
// WheelView: a vertical list of texts, five rows high, whose middle row (between two divider
// lines) is the chosen one. Dragging moves the list and it settles on the nearest row; tapping a
// row above or below the middle moves it to the middle.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the items as a flat list five rows high. The chosen index is kept in mCurrentItem, and
 * mOffset is the scroll distance in pixels, equal to the index times the row height. A drag moves
 * mOffset within the list and, on release, snaps to the nearest row. A tap moves the choice by the
 * number of rows between the tap and the middle. Unlike the library's wheel, this stub has no
 * curved drawing, no fling after release and no selection listener.
 */
public class WheelView extends View {

    private static final int VISIBLE_ROWS = 5;

    private List<String> mItems = new ArrayList<>();
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mItemHeight;
    private float mOffset;
    private int mCurrentItem;

    private final int mTouchSlop;
    private float mDownY;
    private float mLastY;
    private boolean mDragged;

    public WheelView(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mDividerPaint.setColor(0xFFD5D5D5);
        mDividerPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics()));
        setTextSize(18);
    }

    public void setItems(List<String> items) {
        mItems = items;
        setCurrentItem(0);
    }

    /** Text size in sp. */
    public void setTextSize(float size) {
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                getResources().getDisplayMetrics()));
        mItemHeight = mTextPaint.getTextSize() * 2.2f;
        mOffset = mCurrentItem * mItemHeight;
        requestLayout();
        invalidate();
    }

    public void setTypeface(Typeface typeface) {
        mTextPaint.setTypeface(typeface);
        invalidate();
    }

    public void setDividerColor(int color) {
        mDividerPaint.setColor(color);
        invalidate();
    }

    public void setCurrentItem(int index) {
        mCurrentItem = Math.max(0, Math.min(index, mItems.size() - 1));
        mOffset = mCurrentItem * mItemHeight;
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                (int) (mItemHeight * VISIBLE_ROWS));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        float baseline = -(mTextPaint.descent() + mTextPaint.ascent()) / 2;
        for (int i = 0; i < mItems.size(); i++) {
            float y = centerY + i * mItemHeight - mOffset;
            if (y < -mItemHeight || y > getHeight() + mItemHeight) {
                continue;
            }
            boolean middle = Math.abs(y - centerY) < mItemHeight / 2;
            mTextPaint.setColor(middle ? 0xFF2A2A2A : 0xFFA8A8A8);
            canvas.drawText(mItems.get(i), centerX, y + baseline, mTextPaint);
        }
        canvas.drawLine(0, centerY - mItemHeight / 2, getWidth(), centerY - mItemHeight / 2, mDividerPaint);
        canvas.drawLine(0, centerY + mItemHeight / 2, getWidth(), centerY + mItemHeight / 2, mDividerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = y;
                mDragged = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(y - mDownY) > mTouchSlop) {
                    mDragged = true;
                }
                if (mDragged) {
                    float max = Math.max(0, (mItems.size() - 1) * mItemHeight);
                    mOffset = Math.max(0, Math.min(max, mOffset - (y - mLastY)));
                    mLastY = y;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragged) {
                    setCurrentItem(Math.round(mOffset / mItemHeight));
                } else {
                    setCurrentItem(mCurrentItem + Math.round((y - getHeight() / 2f) / mItemHeight));
                }
                break;
        }
        return true;
    }
}
