/*
 * A ScrollView that tells an OnScrollChangeListener when scrolling reaches the top or the bottom
 * of its content, and when the finger drags upward after the bottom was reached. onScrollChanged
 * sets the edge flags and fires onScrollToStart or onScrollToEnd, holding off a repeat for 200 ms
 * through delayed Handler messages that clear the flags. onTouchEvent reads isScrollToEnded and
 * fires onScrollChange once when the finger moves above its down point, then clears the flag.
 */
package com.dravolia.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.lzy.widget.PullZoomView;

public class CustomNotZoomScrool extends ScrollView  {

    private float downX;
    private float downY;
    private float lastEventX;
    private float lastEventY;
    /**
     * When false, onTouchEvent skips all tracking and only delegates to ScrollView.
     */
    private boolean isZoomEnable = true;
    private int maxY;
    private int touchSlop;
    private ViewGroup.MarginLayoutParams headerParams;
    private PullZoomView.OnScrollListener scrollListener;
    private PullZoomView.OnPullZoomListener pullZoomListener;

    public  CustomNotZoomScrool(Context context,AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    public void setOnScrollListener(PullZoomView.OnScrollListener onScrollListener) {
        scrollListener = onScrollListener;
    }

    public void setOnPullZoomListener(PullZoomView.OnPullZoomListener onPullZoomListener) {
        pullZoomListener = onPullZoomListener;
    }
    public CustomNotZoomScrool(Context context) {
        this(context, null);
    }

    public CustomNotZoomScrool(Context context, AttributeSet attrs) {
        // Uses the platform scrollViewStyle attribute as the default style, as a plain ScrollView
        // does.
        this(context, attrs, android.R.attr.scrollViewStyle);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }


    /**
     * 滑动监听
     */
    private boolean scrollFlag = false;// 标记是否滑动
    private boolean isScorllToUp=false;
    /**
     * Set on reaching the bottom and cleared only in onTouchEvent after onScrollChange fires, not
     * by the timer.
     */
    private boolean isScrollToEnded=false;
    /**
     * Tracks whether a DOWN was seen for the current gesture; a MOVE without one seeds the down
     * point itself.
     */
    private boolean isActionDown=false;

    private static final int CODE_TO_START=0x01;
    private static final int CODE_TO_END=0x02;
    /**
     * Throttle flags that block repeat edge callbacks until the matching delayed message clears
     * them.
     */
    private boolean isScrollToStart=false;
    private boolean isScrollToEnd=false;
    @SuppressLint("HandlerLeak")
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case CODE_TO_START:
                    isScrollToStart=false;

                    break;
                case CODE_TO_END:
                    isScrollToEnd=false;
                    break;
            }
        }
    };
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Edge detection runs only with a listener set, so without one isScrollToEnded stays false
        // and onTouchEvent never calls the listener.
        if (mOnScrollChangeListener != null) {
            if(oldt<t){
                // t grows as the content scrolls toward its end; a jump of over 20 px in one
                // callback, e.g. oldt 100 to t 130, sets isScorllToUp.
                if((t-oldt)>20){
                    isScorllToUp=true;
                }
            }
            Log.i("CustomScrollView","scrollY:"+getScrollY());
            // Any nonzero scrollY goes to the bottom check instead.
            if (getScrollY() == 0) { //顶部
                if(!isScrollToStart){
                    isScrollToStart=true;
                    // 200ms后重置标记，避免重复回调
                    mHandler.sendEmptyMessageDelayed(CODE_TO_START,200);
                    Log.e("CustomScrollView","toStart");
                    mOnScrollChangeListener.onScrollToStart();
                }
            } else {//底部
                View view = getChildAt(0);
                // Bottom means the child's height equals scrollY plus the viewport height, e.g. a
                // 2000 px child in an 800 px view reaches it at scrollY 1200.
                if (view != null && view.getMeasuredHeight() == getScrollY() + getHeight()) {
                    if(!isScrollToEnd){
                        isScrollToEnded=true;
                        isScrollToEnd=true;
                        // 200ms后重置标记，避免重复回调
                        mHandler.sendEmptyMessageDelayed(CODE_TO_END,200);
                        Log.e("CustomScrollView","toEnd,scrollY:"+getScrollY());
                        mOnScrollChangeListener.onScrollToEnd();
                    }

                }
            }
        }
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isZoomEnable) {
            return super.onTouchEvent(event);
        }
        float currentEventX = event.getX();
        float currentEventY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastEventX =   currentEventX;
                downX =  currentEventX;
                lastEventY = currentEventY;
                downY = currentEventY;
                isActionDown=true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isActionDown=false;
                break;
            case MotionEvent.ACTION_MOVE:
                // downY greater than the current y means the finger moved up from where it went
                // down.
                if(isScrollToEnded&&(downY>currentEventY)){
                    if(isScrollToEnded){
                        mOnScrollChangeListener.onScrollChange(isScrollToEnded);
                        isScrollToEnded=false;
                    }
                }
                if(!isActionDown){
                    lastEventX =   currentEventX;
                    downX =  currentEventX;
                    lastEventY = currentEventY;
                    downY = currentEventY;
                    isActionDown=true;
                }
                 lastEventY = currentEventY;
                break;
        }
        // Always delegates so normal scrolling continues regardless of the tracking above.
        return super.onTouchEvent(event);
    }

    private OnScrollChangeListener mOnScrollChangeListener;

    public void setOnChangeListener(OnScrollChangeListener listener) {
        mOnScrollChangeListener = listener;
    }
    /**
     * A nested listener type with empty default callbacks, separate from the
     * PullZoomView.OnPullZoomListener taken by setOnPullZoomListener.
     */
    public abstract static class OnPullZoomListener {
        public void onPullZoom(int originHeight, int currentHeight) {
        }

        public void onZoomFinish() {
        }
    }



    /**
     * onScrollToStart and onScrollToEnd come from onScrollChanged; onScrollChange comes from
     * onTouchEvent and always receives true.
     */
    public interface OnScrollChangeListener {
        void onScrollChange(boolean isScrollToEnded);
        void onScrollToStart();
        void onScrollToEnd();
    }

}
