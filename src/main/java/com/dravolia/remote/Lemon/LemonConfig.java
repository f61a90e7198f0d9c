/*
 * Static request settings: a log switch taken from ZYApp.isDebug, a timeout value of 30, and a
 * login app id string.
 */
package com.dravolia.remote.Lemon;

import com.dravolia.ZYApp;

public class LemonConfig {

    /**
     * debug模式下，网络请求的log展示
     */
    public static final boolean isDubug = ZYApp.isDebug;

    /**
     * 网络请求超时时间
     */
    public static final long TIME_OUT = 30;


    /** 微信登录参数 */
    public static final String _APP_ID = "YOUR_WECHAT_APP_ID";
}
