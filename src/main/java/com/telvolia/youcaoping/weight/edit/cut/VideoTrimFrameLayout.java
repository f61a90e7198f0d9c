/*
 * Feeds every touch to a GestureDetector and turns its scroll and single-tap events into calls on
 * the scroll callback. onSizeChanged is relayed to the size listener after the framework's own
 * handling. Both listeners are optional; with none set, gestures are still consumed but nothing is
 * reported.
 */
package com.telvolia.youcaoping.weight.edit.cut;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 视频裁剪框：把拖动和单击交给 OnVideoScrollCallBack，尺寸变化交给 SizeChangedNotifier.Listener
 */
public class VideoTrimFrameLayout extends FrameLayout implements SizeChangedNotifier {

    private SizeChangedNotifier.Listener sizeListener;
    private OnVideoScrollCallBack scrollCallBack;
    private final GestureDetector gestureDetector;

    public VideoTrimFrameLayout(Context context) {
        this(context, null);
    }

    public VideoTrimFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true for the down event makes onTouchEvent claim the gesture; without
                // it, the later moves and the tap would never arrive.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scrollCallBack != null) {
                    // GestureDetector gives the last position minus the current one, so dragging
                    // right or down yields negative distances.
                    scrollCallBack.onVideoScroll(distanceX, distanceY);
                }
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (scrollCallBack != null) {
                    scrollCallBack.onVideoSingleTapUp();
                }
                return true;
            }
        });
    }

    @Override
    public void setOnSizeChangedListener(SizeChangedNotifier.Listener listener) {
        this.sizeListener = listener;
    }

    public void setOnScrollCallBack(OnVideoScrollCallBack callBack) {
        this.scrollCallBack = callBack;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Passing this lets one listener tell apart several views it watches.
        if (sizeListener != null) {
            sizeListener.onSizeChanged(this, w, h, oldw, oldh);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    public interface OnVideoScrollCallBack {
        void onVideoScroll(float distanceX, float distanceY);

        void onVideoSingleTapUp();
    }
}
