/*
 * Builds OSS image-processing URLs by appending x-oss-process query strings to a base image
 * address. Most builders return an empty string for null or empty input and return .svg addresses
 * unchanged. GIF addresses get a shorter chain without the jpg format, interlace and quality
 * steps, while other addresses are turned into progressive jpg at quality 90. The width-based
 * variants read screen widths kept on ZYApp, and every built URL ends with the auto-orient step.
 */
package com.telvolia.youcaoping.utils;

import android.text.TextUtils;

import com.dravolia.ZYApp;

/**
 * OSS图片处理帮助类
 */
public class ImageUrlSplit {

    /**
     * 对后缀.svg的图片地址不进行拼接操作
     */
    static final String SvgUrl = ".svg";

    static final String AutoOrient = "/auto-orient,0";

    static final String mQuality = "?x-oss-process=image/format,jpg/interlace,1/quality,q_90";
    static final String mWidth = "?x-oss-process=image/resize,w_";
    static final String mOnlyWidth = "/resize,w_";

    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;

    /**
     * @param url  原图
     * @param type 宽度因子
     * @return 指定宽度的图
     */
    public static String urlSplit(String url, int type) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (url.endsWith(SvgUrl)) {
            return url;
        }
        // Integer division of the last recorded width by the type factor, so TYPE_2 with a width
        // of 1080 requests w_540; a type of 0 throws ArithmeticException.
        return qualityWithWidth(url, ZYApp.mLastWidth / type);
    }

    /**
     * 获取默认质量，默认宽度的图片
     */
    public static String urlSplit(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (url.endsWith(SvgUrl)) {
            return url;
        }
        // GIFs skip the width step here and go through onlyQuality instead, so no resize is
        // requested for them.
        if (isGif(url)) {
            return onlyQuality(url);
        }
        return url + mQuality + mOnlyWidth + ZYApp.mScreenWidth + AutoOrient;
    }

    /**
     * 指定质量，指定宽度的图片
     */
    public static String qualityWithWidth(String url, int width) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (url.endsWith(SvgUrl)) {
            return url;
        }
        if (isGif(url)) {
            // The GIF chain starts its own query with resize, so no format or quality step is
            // added.
            return url + mWidth + width + AutoOrient;
        }
        return url + mQuality + mOnlyWidth + width + AutoOrient;
    }

    /**
     * 只指定质量，按原图宽度
     */
    public static String onlyQuality(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (url.endsWith(SvgUrl)) {
            return url;
        }
        if (isGif(url)) {
            return url + "?x-oss-process=image" + AutoOrient;
        }
        return url + mQuality + AutoOrient;
    }

    /**
     * 只指定宽度
     */
    public static String onlyWidth(String url, int width) {
        // No empty or .svg check is made here: the query is appended to whatever url is passed in.
        return url + mWidth + width + AutoOrient;
    }

    public static boolean isGif(String url) {
        // Only an all-lowercase or all-uppercase .gif extension matches; a mixed-case .Gif is
        // treated as a regular image.
        if (url.endsWith(".gif") || url.endsWith(".GIF")) {
            return true;
        }
        return false;
    }

}
