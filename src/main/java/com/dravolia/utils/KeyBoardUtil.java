/*
 * Shows or hides an activity's soft keyboard through InputMethodManager, targeting the focused
 * view when there is one.
 */
package com.dravolia.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘显示与隐藏
 */
public class KeyBoardUtil {

    /**
     * 显示或隐藏当前页面的软键盘。显示时弹给当前获得焦点的输入框，没有焦点时强制弹出。
     */
    public static void showKeyboard(boolean isShow, Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        View focus = activity.getCurrentFocus();
        if (isShow) {
            if (focus != null) {
                imm.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
            } else {
                // With no focused view there is nothing to pass to showSoftInput, so
                // toggleSoftInput forces the keyboard up.
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        } else {
            // Hiding needs only a window token, so the decor view stands in when nothing has
            // focus. Flag 0 hides the keyboard whether it was opened implicitly or forcibly.
            View view = focus != null ? focus : activity.getWindow().getDecorView();
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 隐藏输入框 view 弹出的软键盘
     */
    public static void closeKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The view must be attached to a window, or its window token is null.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
