/*
 * Starts LoginActivity from the given context with a plain explicit intent, without extras or
 * flags.
 */
package com.telvolia.youcaoping.utils;

import android.content.Context;
import android.content.Intent;

import com.telvolia.youcaoping.ui.view.setting.login.LoginActivity;

/**
 * 页面跳转
 */
public class NavigateUtils {

    /**
     * 打开登录页
     */
    public static void goLogin(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }
}
