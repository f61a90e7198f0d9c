/*
 * Sets an activity's status bar color, its icon shade, and whether content is laid out beneath the
 * bar. It also pads a top view by the bar height for such layouts. setStatusColor with
 * isTranslucent true lets content draw under the bar, and setPaddingSmart then pushes the top
 * view's content below it. Both methods do nothing below API 21.
 */
package com.dravolia.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏颜色、字体颜色与沉浸式布局
 */
public class StatusBarUtils {

    /**
     * 设置状态栏（API 21 起）
     *
     * @param isTranslucent 内容是否延伸到状态栏下面（沉浸式），此时页面顶部的 view 需要用 setPaddingSmart 让出状态栏高度
     * @param isDarkFont    状态栏文字、图标是否为深色（API 23 起生效）
     * @param colorId       状态栏背景颜色的资源 id
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void setStatusColor(Activity activity, boolean isTranslucent, boolean isDarkFont, int colorId) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(activity, colorId));
        // The flags are built from scratch and replace every earlier system UI flag on the decor
        // view. A later call with both booleans false therefore clears the fullscreen layout and
        // the dark icons.
        int flags = View.SYSTEM_UI_FLAG_VISIBLE;
        if (isTranslucent) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        if (isDarkFont && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * 沉浸式页面中，给顶部的 view 加上状态栏高度的 paddingTop；view 是固定高度时，高度也加上状态栏高度
     */
    public static void setPaddingSmart(Context context, View view) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        int statusBarHeight = getStatusBarHeight(context);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null && lp.height > 0) {
            // Only a fixed positive height grows. MATCH_PARENT and WRAP_CONTENT are negative
            // constants and are left unchanged. Each call adds the bar height again, so calling it
            // twice on one view doubles both the padding and the height.
            lp.height += statusBarHeight;
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight,
                view.getPaddingRight(), view.getPaddingBottom());
    }

    private static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The platform dimension status_bar_height is looked up by name. When it is absent the
        // height is 0, and the view gets no extra padding.
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
