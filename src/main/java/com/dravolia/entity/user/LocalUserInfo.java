/*
 * Holds the signed-in user's token, name, id and icon as static fields, backed by stored string
 * keys reached through DataStoreUtil with the ZYApp.mInstance context. Each getter reads its
 * stored key. The name and id getters use the in-memory field instead when it is non-empty. logout
 * clears both the fields and the stored keys.
 */
package com.dravolia.entity.user;

import android.text.TextUtils;

import com.dravolia.ZYApp;
import com.dravolia.utils.DataStoreUtil;

public class LocalUserInfo {
    public static volatile String token = null;
    public static String mUserName;
    public static String mUserId;
    public static String mUserIcon;

    public static String getToken() {
        return DataStoreUtil.getInstance(ZYApp.mInstance).getKeyStringValue("token", null);
    }

    public static String getUserName() {
        // TextUtils.isEmpty treats both null and "" as unset, so an empty mUserName falls back to
        // the stored "user_name" value.
        return TextUtils.isEmpty(mUserName) ? DataStoreUtil.getInstance(ZYApp.mInstance).getKeyStringValue("user_name", null) : mUserName;
    }

    public static String getUserId() {
        return TextUtils.isEmpty(mUserId) ? DataStoreUtil.getInstance(ZYApp.mInstance).getKeyStringValue("user_id", null) : mUserId;
    }

    public static String getUserIcon() {
        return DataStoreUtil.getInstance(ZYApp.mInstance).getKeyStringValue("user_icon", null);
    }

    public static void logout() {
        token  = null;
        mUserName = null;
        mUserId = null;
        mUserIcon = null;
        DataStoreUtil.getInstance(ZYApp.mInstance).removeKey("token");
        DataStoreUtil.getInstance(ZYApp.mInstance).removeKey("user_name");
        DataStoreUtil.getInstance(ZYApp.mInstance).removeKey("user_icon");
        DataStoreUtil.getInstance(ZYApp.mInstance).removeKey("user_id");
        // Also removes "no_signin_user_id", which no getter in this class reads.
        DataStoreUtil.getInstance(ZYApp.mInstance).removeKey("no_signin_user_id");
    }
}
