/*
 * Wraps WeChat and system calls: starting a WeChat login request, opening this app's system
 * settings page, and reading whether notifications are enabled. sendWXLogin stores the state and
 * app id from the server's login parameters, then sends the auth request through the shared API
 * object on ZYApp.
 */
package com.telvolia.youcaoping.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;

import com.dravolia.ZYApp;
import com.dravolia.utils.DataStoreUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.telvolia.youcaoping.mode.data.setting.LoginParamsVo;

/**
 * 微信相关工具类
 */
public class WXUtil {
    public static void sendWXLogin(LoginParamsVo loginParamsVo){
        // The stored state and app id come from the server response, while the request itself
        // carries the fixed state wechat_sdk_wxlogin. loginParamsVo and its nested data and params
        // must be non-null.
        DataStoreUtil.getInstance(ZYApp.mInstance).saveKey("state", loginParamsVo.data.params.state);
        DataStoreUtil.getInstance(ZYApp.mInstance).saveKey("app_id", loginParamsVo.data.params.appId);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_wxlogin";
        ZYApp.iwxapi.sendReq(req);
    }

    /**
     * 应用详情
     */
    public static void gotoAppDetailIntent(Activity context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI picks this app's details page in system settings.
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }

    /**
     * 检查是否开启推送权限
     */
    public static boolean notificationIsEnable(Activity context){
        NotificationManagerCompat notiMC = NotificationManagerCompat.from(context);
        // Reports the system-level notification switch for this app, not any single channel.
        return notiMC.areNotificationsEnabled();
    }
}
