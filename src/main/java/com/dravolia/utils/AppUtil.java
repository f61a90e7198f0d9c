/*
 * Static helpers that read device, network and app state from system services or Java's networking
 * classes. The network helpers treat a missing ConnectivityManager or active network the same as
 * being offline. RxSubscriber calls isNetworkAvailable before each request.
 */
package com.dravolia.utils;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.Locale;

/**
 * 设备、网络与应用信息工具类
 */
public class AppUtil {

    /**
     * 本机的 IPv4 地址（非回环），没有时返回 ""
     */
    public static String getLocalIP() {
        // Walks every interface and every address in the order the system lists them, and returns
        // the first one that is not loopback. IPv6 addresses are skipped.
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // getNetworkInterfaces may return null when the device has no interfaces; the result
            // is then "".
            while (interfaces != null && interfaces.hasMoreElements()) {
                Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // The error is only printed, and the method falls through to "".
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 屏幕宽度（px）
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕高度（px）
     */
    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * 网络运营商名称，例如 "中国移动"，没有 SIM 卡时返回 ""
     */
    public static String getOperator(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing TelephonyManager and a null operator name both give "".
        if (telephonyManager == null || telephonyManager.getSimOperatorName() == null) {
            return "";
        }
        return telephonyManager.getSimOperatorName();
    }

    /**
     * 联网方式："WIFI"、"2G"、"3G"、"4G"、"MOBILE"（其他移动网络），未联网时为 "NONE"
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        // Wi-Fi is picked out by type; every other connected type is sorted by its subtype.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            // Any subtype not listed above, such as NETWORK_TYPE_NR, ends up here as "MOBILE".
            default:
                return "MOBILE";
        }
    }

    /**
     * 应用的版本名，例如 "1.0.0"
     */
    public static String getVersion(Context context) {
        // Delegates to SystemUtil.
        return SystemUtil.getLocalVersionName(context);
    }

    /**
     * 是否为有效的日期 yyyyMMdd，例如 "19950312" 为 true，"19950230" 为 false
     */
    public static boolean isDate(String date) {
        // The length check rejects strings such as "1995312" or "199503120" before parsing,
        // because parse accepts a string that only starts with a valid date.
        if (date == null || date.length() != 8) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // Strict parsing makes impossible values such as month 13, or day 31 in April, throw
        // instead of rolling over into the next month.
        format.setLenient(false);
        try {
            format.parse(date);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * 当前是否有可用的网络连接
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Checks only that the active network reports itself connected, not that a server can be
        // reached.
        return info != null && info.isConnected();
    }
}
