/*
 * Shows toasts through one shared Toast built on the application context, so rapid messages
 * replace each other's text instead of queuing.
 */
package com.dravolia.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * UI 相关
 */
public class UIUtils {

    private static Toast mToast;
    private static Context context;

    public static void showToast(Context con, String message, int duration) {
        // A new Toast is made only when none exists or the stored context's class differs from the
        // caller's application context class; otherwise the existing one gets the new text.
        if (mToast == null || context == null || !context.getClass().equals(con.getApplicationContext().getClass())) {
            synchronized (UIUtils.class) {
                mToast = Toast.makeText(con.getApplicationContext(), message, duration);
                context = con.getApplicationContext();
            }
        } else {
            mToast.setText(message);
        }
        mToast.show();
    }


    public static void showToast(Context context, int resid) {
        showToast(context, context.getString(resid), Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String message) {
        showToast(context, message, Toast.LENGTH_SHORT);
    }
}
