/*
 * Listens for connectivity-change broadcasts and stores under not_wifi_tips whether the device is
 * on Wi-Fi: false when mobile data is connected, true when Wi-Fi is connected.
 */
package com.telvolia.youcaoping.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dravolia.utils.DataStoreUtil;

public class NetChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobNetInfo = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetInfo = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Both network states are read before the action check. When both are connected, the Wi-Fi
        // write runs last and the stored value ends up true; when neither is, the previous value
        // is kept.
        if (intent.getAction().equals(
                ConnectivityManager.CONNECTIVITY_ACTION)) {
            if (mobNetInfo != null && mobNetInfo.isConnected()) {
                DataStoreUtil.getInstance(context).saveKey("not_wifi_tips", false);
            }
            if (wifiNetInfo != null && wifiNetInfo.isConnected()) {
                DataStoreUtil.getInstance(context).saveKey("not_wifi_tips", true);
            }
        }

    }
}
