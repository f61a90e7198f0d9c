package com.dravolia.utils.input;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the visible height of an activity's window and reports when the soft keyboard opens or
 * closes. The keyboard counts as shown while it hides more than a quarter of the window.
 */
public class KeyboardChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private View mContentView;
    private int mOriginHeight;
    private boolean mLastShow = false;
    private KeyBoardListener mKeyBoardListener;

    public interface KeyBoardListener {
        /**
         * @param isShow         whether the keyboard is now shown
         * @param keyboardHeight its height in px, 0 when hidden
         */
        void onKeyboardChange(boolean isShow, int keyboardHeight);
    }

    public KeyboardChangeListener(Activity activity) {
        mContentView = activity.getWindow().getDecorView();
        mContentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setKeyBoardListener(KeyBoardListener keyBoardListener) {
        this.mKeyBoardListener = keyBoardListener;
    }

    @Override
    public void onGlobalLayout() {
        int totalHeight = mContentView.getRootView().getHeight();
        if (totalHeight == 0) return;
        if (mOriginHeight == 0) {
            mOriginHeight = totalHeight;
        }
        Rect rect = new Rect();
        mContentView.getWindowVisibleDisplayFrame(rect);
        int keyboardHeight = mOriginHeight - rect.bottom;
        boolean isShow = keyboardHeight > mOriginHeight / 4;
        if (isShow != mLastShow) {
            mLastShow = isShow;
            if (mKeyBoardListener != null) {
                mKeyBoardListener.onKeyboardChange(isShow, isShow ? keyboardHeight : 0);
            }
        }
    }

    /**
     * Stops watching; call when the activity or fragment is destroyed.
     */
    public void destroy() {
        if (mContentView != null) {
            mContentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}
