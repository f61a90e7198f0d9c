/*
 * Collects device, user, app and network facts for statistics reporting, all gathered once when an
 * instance is built, from the app instance, Android Build constants, helper utilities and the
 * Umeng SDK. report_time is set by its field initialiser before the constructor body runs. The
 * anonymous user id is read from the data store, and is only created and saved when none is
 * stored, so later instances reuse it.
 */
package com.dravolia.entity.statistic;

import android.annotation.SuppressLint;
import android.provider.Settings;

import com.dravolia.ZYApp;
import com.dravolia.remote.MD5;
import com.dravolia.utils.AppUtil;
import com.dravolia.utils.DataStoreUtil;
import com.dravolia.utils.StringUtils;
import com.dravolia.utils.SystemUtil;
import com.umeng.commonsdk.utils.UMUtils;

import java.io.Serializable;

public class StaticArgs implements Serializable {
    public String device_id;//设备id
    public String no_signin_user_id;//未登录用户id(客户端生成的唯一id)
    public String zy_id;//用户唯一id
    public String app_scope;//应用范围
    public String app_version;//应用版本
    public String device_brand;//设备品牌
    public String device_model;//设备型号
    public String platform;//终端平台
    public String system;//终端系统版本
    public String ip;//应用ip
    public int screen_width;//设备屏幕宽度
    public int screen_height;//设备屏幕高度
    public String app_channel;//应用渠道
    public String umid;//友盟id
    public String android_id;
    public String net_operator;//网络运营商
    public String net_mode;//联网方式
    /**
     * Integer division truncates to whole seconds, so 12,345 ms gives 12.
     */
    public long report_time = System.currentTimeMillis() / 1000L;//上报时间，单位为秒

    @SuppressLint("CheckResult")
    public StaticArgs() {
        // device_id must be set first, because it seeds the anonymous id below.
        this.device_id = UMUtils.getMac(ZYApp.mInstance);

        String uid = DataStoreUtil.getInstance(ZYApp.mInstance).getKeyStringValue("no_signin_user_id","");
        // On an empty stored value, the new id is the MD5 of the device id joined with the current
        // time in milliseconds, then saved under the same key so it stays stable across instances.
        if (StringUtils.isEmpty(uid)) {
            uid =  MD5.md5(this.device_id + System.currentTimeMillis());
            DataStoreUtil.getInstance(ZYApp.mInstance).saveKey("no_signin_user_id", uid);
        }
        this.no_signin_user_id = uid;
        // Falls back to "0" when no user_id is stored.
        this.zy_id = DataStoreUtil.getInstance(ZYApp.mInstance).getKeyStringValue("user_id", "0");

        this.app_scope = "ycp";
        this.app_version = SystemUtil.getLocalVersionName(ZYApp.mInstance);
        this.device_brand = android.os.Build.MANUFACTURER;//获取当前设备品牌
        this.device_model = android.os.Build.MODEL;//获取手机型号
        this.platform = "android";
        this.system = android.os.Build.VERSION.RELEASE;
        this.ip = AppUtil.getLocalIP();
        this.screen_width = AppUtil.getScreenWidth();
        this.screen_height = AppUtil.getScreenHeight();
        this.app_channel = StringUtils.getChannel(ZYApp.mInstance);
        this.umid = UMUtils.getUMId(ZYApp.mInstance);
        this.net_operator = AppUtil.getOperator(ZYApp.mInstance);
        this.net_mode = AppUtil.getNetworkType(ZYApp.mInstance);

        // android_id is read through the content resolver of ZYApp.mContext, while the other
        // lookups pass ZYApp.mInstance.
        android_id = Settings.System.getString(ZYApp.mContext.getContentResolver(),
                "android_id");
    }


}
