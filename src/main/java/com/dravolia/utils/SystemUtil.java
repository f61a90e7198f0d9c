/*
 * Reads the app's own versionName from the package manager.
 */
package com.dravolia.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 系统信息工具类
 */
public class SystemUtil {

    /**
     * 当前应用的版本名（AndroidManifest 的 versionName），读取失败时返回 ""
     */
    public static String getLocalVersionName(Context context) {
        try {
            // versionName is null when the manifest declares none, and then null, not "", is
            // returned.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}
