/*
 * Shows a short toast through the application context and hands it back so the caller can cancel
 * it.
 */
package com.telvolia.youcaoping.weight.edit.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 显示一个短提示，返回它以便页面离开时取消
 */
public class FixedToastUtils {

    public static Toast show(Context context, String message) {
        Toast toast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
        toast.show();
        return toast;
    }
}
