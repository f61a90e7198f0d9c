// Stand-in for com.lzy.widget (PullZoomView and its ExpandLinearLayoutManager), which no registry here serves.
// PullZoomView: a ScrollView whose header (the child view tagged "zoom") grows when the list is
// pulled down at the top and springs back on release (zoom), and scrolls at half speed (parallax).
// The app also uses its two listener types (as field and parameter types of its own scroll view);
// nothing calls their methods.
package com.lzy.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

public class PullZoomView extends ScrollView {

    private boolean isParallax = true;
    private boolean isZoomEnable = true;
    private float sensitive = 1.5f;
    private int zoomTime = 500;

    private View zoomView;
    private int zoomHeight;
    private float downY;
    private boolean zooming;

    public PullZoomView(Context context) {
        super(context);
    }

    public PullZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullZoomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIsParallax(boolean isParallax) {
        this.isParallax = isParallax;
    }

    public void setIsZoomEnable(boolean isZoomEnable) {
        this.isZoomEnable = isZoomEnable;
    }

    /** How far the finger must move per pixel of header growth (larger = stiffer). */
    public void setSensitive(float sensitive) {
        this.sensitive = sensitive;
    }

    /** Duration in ms of the header springing back. */
    public void setZoomTime(int zoomTime) {
        this.zoomTime = zoomTime;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        zoomView = findViewWithTag("zoom");
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (isParallax && zoomView != null) {
            zoomView.setTranslationY(t / 2f);
        }
    }

    /** A drag that starts on a child reaches onTouchEvent without its ACTION_DOWN. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isZoomEnable || zoomView == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = (ev.getY() - downY) / sensitive;
                if (getScrollY() == 0 && (dy > 0 || zooming)) {
                    if (!zooming) {
                        zooming = true;
                        zoomHeight = zoomView.getHeight();
                    }
                    setZoomViewHeight(zoomHeight + (int) Math.max(0, dy));
                    return true;
                }
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (zooming) {
                    zooming = false;
                    ValueAnimator back = ValueAnimator.ofInt(zoomView.getHeight(), zoomHeight);
                    back.setDuration(zoomTime);
                    back.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            setZoomViewHeight((Integer) animation.getAnimatedValue());
                        }
                    });
                    back.start();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void setZoomViewHeight(int height) {
        ViewGroup.LayoutParams lp = zoomView.getLayoutParams();
        lp.height = height;
        zoomView.setLayoutParams(lp);
    }

    public abstract static class OnScrollListener {
    }

    public abstract static class OnPullZoomListener {
    }
}
