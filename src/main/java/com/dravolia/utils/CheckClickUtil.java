/*
 * Gatekeeper for click handlers: checkClick returns true, with a toast, when the click must be
 * ignored because no token is stored, the previous click was too recent, or no network is
 * available; false means proceed. checkClickNoToast runs only the timing test, silently. Neither
 * method updates lastClickTime, so the caller must record it.
 */
package com.dravolia.utils;

import android.content.Context;
import android.text.TextUtils;

import com.dravolia.ZYApp;
import com.dravolia.entity.user.LocalUserInfo;
import com.sobot.chat.utils.ToastUtil;

public class CheckClickUtil {

    public static boolean checkClick(Context context,long lastClickTime,long netTime){
        if(TextUtils.isEmpty(LocalUserInfo.getToken())){
            //未登录
            ToastUtil.showToast(context, "请先登录");
            return true;
        }else {
            long mCurrentTime = System.currentTimeMillis();
            // Example: lastClickTime 1000, now 1300, netTime 500 gives 300 <= 500, so the click is
            // blocked; a lastClickTime of 0 or less skips this test.
            if (lastClickTime > 0
                    && mCurrentTime - lastClickTime <= netTime) {
                ToastUtil.showToast(context, "点击过快");
                return true;
            }
            if (!NetWorkUtils.isNetworkAvailable(ZYApp.mInstance)) {
                ToastUtil.showToast(context, "请检查网络");
                return true;
            }
            return false;
        }
    }

    public static boolean checkClickNoToast(long lastClickTime,long netTime){
        long mCurrentTime = System.currentTimeMillis();
        if (lastClickTime > 0
                && mCurrentTime - lastClickTime <= netTime) {
            return true;
        }else {
            return false;
        }
    }
}
