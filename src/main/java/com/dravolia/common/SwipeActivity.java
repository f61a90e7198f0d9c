package com.dravolia.common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Activity closed by a swipe to the right. The window content is moved into a layout that follows
 * a horizontal drag; let go past a third of the width (or flung to the right) the content slides
 * out and the activity finishes, otherwise it slides back. The drag starts from the left edge only,
 * or from anywhere once setSwipeAnyWhere(true) is set.
 */
public class SwipeActivity extends AppCompatActivity {

    private SwipeLayout swipeLayout;
    private boolean swipeAnyWhere = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeLayout = new SwipeLayout(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The content is set by now (subclasses call setContentView in onCreate).
        swipeLayout.replaceLayer(this);
    }

    public void setSwipeAnyWhere(boolean swipeAnyWhere) {
        this.swipeAnyWhere = swipeAnyWhere;
    }

    public boolean getSwipeAnyWhere() {
        return swipeAnyWhere;
    }

    @Override
    public void finish() {
        super.finish();
        // After a swipe the content has already left the screen, so no exit animation is played.
        if (swipeLayout != null && swipeLayout.swipeFinished) {
            overridePendingTransition(0, 0);
        }
    }

    private class SwipeLayout extends FrameLayout {

        private final int touchSlop;
        private final int edgeSize;
        private final int minFlingVelocity;
        private View content;
        private float downX;
        private float downY;
        private boolean canSwipe;
        private boolean isSwiping;
        private boolean swipeFinished;
        private VelocityTracker velocityTracker;

        SwipeLayout(Context context) {
            super(context);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
            edgeSize = (int) (20 * getResources().getDisplayMetrics().density);
            minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity() * 8;
        }

        void replaceLayer(AppCompatActivity activity) {
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            content = decor.getChildAt(0);
            decor.removeView(content);
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    canSwipe = swipeAnyWhere || downX < edgeSize;
                    isSwiping = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = ev.getX() - downX;
                    float dy = ev.getY() - downY;
                    // Only a rightward drag that is more horizontal than vertical is taken, so
                    // lists and pagers keep their own gestures.
                    if (canSwipe && dx > touchSlop && Math.abs(dx) > Math.abs(dy) * 2) {
                        isSwiping = true;
                        downX = ev.getX();
                        return true;
                    }
                    break;
                default:
                    break;
            }
            return false;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (!isSwiping) {
                // When no child takes the touch, the gesture comes here from its ACTION_DOWN on
                // instead of through onInterceptTouchEvent, so its start is looked for here too.
                boolean started = onInterceptTouchEvent(event);
                return started || (event.getActionMasked() == MotionEvent.ACTION_DOWN && canSwipe);
            }
            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            }
            velocityTracker.addMovement(event);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    content.setTranslationX(Math.max(0, event.getX() - downX));
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocity = velocityTracker.getXVelocity();
                    velocityTracker.recycle();
                    velocityTracker = null;
                    isSwiping = false;
                    if (event.getActionMasked() == MotionEvent.ACTION_UP
                            && (content.getTranslationX() > getWidth() / 3f || velocity > minFlingVelocity)) {
                        slideOut();
                    } else {
                        content.animate().translationX(0).setDuration(200).setListener(null).start();
                    }
                    break;
                default:
                    break;
            }
            return true;
        }

        private void slideOut() {
            content.animate().translationX(getWidth()).setDuration(200).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    swipeFinished = true;
                    finish();
                }
            }).start();
        }
    }
}
