// Stand-in for the Aliyun short-video SDK (com.aliyun.common), which no registry here serves:
// its toast helper, showing a string resource as a short toast.
package com.aliyun.common.utils;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtil {

    private ToastUtil() {
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
