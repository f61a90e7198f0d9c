/*
 * Checks whether this app may post notifications and sends the user to the system page where they
 * can be turned on.
 */
package com.telvolia.youcaoping.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;

/**
 * 通知权限：是否开启、引导开启
 */
public class NotificationsUtils {

    /**
     * 本应用的通知是否开启
     */
    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * 是否需要提示用户开启通知：通知未开启时为 true
     */
    public static boolean canTipNotification(Context context) {
        return !isNotificationEnabled(context);
    }

    /**
     * 打开本应用的通知设置页（API 26 起），更早的系统打开应用详情页
     */
    public static void openPush(Context context) {
        Intent intent;
        // From API 26 the per-app notification page exists and takes the package as an extra;
        // older systems get the app details page, which takes it as a package URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        // Lets the page start even when context is not an activity; it opens in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
