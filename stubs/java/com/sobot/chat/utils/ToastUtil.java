// Stand-in for the Sobot customer-service SDK (com.sobot.chat), which no registry here serves:
// its toast helper, which the app uses as a general short toast.
package com.sobot.chat.utils;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtil {

    private ToastUtil() {
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
