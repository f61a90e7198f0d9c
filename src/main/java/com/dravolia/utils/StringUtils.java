/*
 * Provides a null-safe emptiness check and formatters that turn integer amounts into decimal text:
 * money in fen (1/100 yuan), assets in 1/10000 yuan, and discounts in tenths. It also reads the
 * channel from the manifest meta-data. Each formatter builds a new DecimalFormat per call and
 * differs only in divisor, pattern and rounding.
 */
package com.dravolia.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 字符串与金额格式化工具类
 * 金额以分为单位；资产（草蝶币）以 1/10000 元为单位。
 */
public class StringUtils {

    private static final String MONEY_TAG = "¥";

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * 分转元，保留两位小数：1234 -> "12.34"
     */
    public static String double2Format(Number fen) {
        // The pattern uses the default locale's symbols, so in some locales 1234 prints as 12,34
        // rather than 12.34.
        return new DecimalFormat("0.00").format(fen.doubleValue() / 100);
    }

    /**
     * 资产转元，保留两位小数：12345 -> "1.23"
     */
    public static String double4Format(Number coin) {
        // DecimalFormat's default HALF_EVEN rounding applies here: 12345 gives 1.2345, printed as
        // 1.23.
        return new DecimalFormat("0.00").format(coin.doubleValue() / 10000);
    }

    /**
     * 邀请收益（资产）转元，最多四位小数：12345 -> "1.2345"，10000 -> "1"
     */
    public static String double4FormatInvite(Number coin) {
        return new DecimalFormat("0.####").format(coin.doubleValue() / 10000);
    }

    /**
     * 资产转元，保留三位小数，不进位：12345 -> "1.234"
     */
    public static String assetsFormatStr(Number coin) {
        DecimalFormat format = new DecimalFormat("0.000");
        // DOWN truncates instead of rounding: 19999 gives 1.9999, printed as 1.999 rather than
        // 2.000.
        format.setRoundingMode(RoundingMode.DOWN);
        return format.format(coin.doubleValue() / 10000);
    }

    /**
     * 折扣券的折扣：85 -> "8.5"，80 -> "8"
     */
    public static String assetsDiacount(Number discount) {
        // The value is divided by 10 and a trailing .0 is dropped, so 855 gives 85.5 and 90 gives
        // 9.
        return new DecimalFormat("0.#").format(discount.doubleValue() / 10);
    }

    /**
     * 分转元，去掉多余的0：10000 -> "100"，1050 -> "10.5"
     */
    public static String moneyFormat(Number fen) {
        return new DecimalFormat("0.##").format(fen.doubleValue() / 100);
    }

    /**
     * 分转元，保留两位小数，不带符号：1234 -> "12.34"
     */
    public static String moneyFormatStrWith(Number fen) {
        return double2Format(fen);
    }

    /**
     * 分转元，保留两位小数，带人民币符号：1234 -> "¥12.34"
     */
    public static String moneyFormatStrWithTag(Number fen) {
        return MONEY_TAG + double2Format(fen);
    }

    /**
     * 渠道名，读取 AndroidManifest 中 application 的 meta-data "UMENG_CHANNEL"，没有时返回 ""
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // Any meta-data value type is accepted and converted with String.valueOf, so a numeric
            // channel value comes back as its digits.
            if (metaData != null && metaData.get("UMENG_CHANNEL") != null) {
                return String.valueOf(metaData.get("UMENG_CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}
