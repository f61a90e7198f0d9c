/*
 * Builds image URLs by appending x-oss-process query suffixes that ask the server for resized,
 * jpg-converted, quality-90, interlaced or orientation variants. For most methods, empty input
 * gives "" and URLs ending ".svg" come back unchanged. GIF URLs skip the format and quality steps.
 */
package com.dravolia.glide;

import android.text.TextUtils;

import com.dravolia.ZYApp;

public class ImageUrlSplit {

    /**
     * These are divisors for urlSplit(url, type): the width requested is ZYApp.mLastWidth divided
     * by the type.
     */
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;

    static final String SvgUrl = ".svg";
    static final String mQuality = "?x-oss-process=image/format,jpg/interlace,1/quality,q_90";
    static final String mWidth = "?x-oss-process=image/resize,w_";
    static final String mOnlyWidth = "/resize,w_";
    static final String AutoOrient = "/auto-orient,0";


    public static String urlSplit(String url, int type) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        if (url.endsWith(SvgUrl)) {
            return url;
        }
        // With mLastWidth 1080 and type 3, integer division requests w_360. A type of 0 throws
        // ArithmeticException.
        return qualityWithWidth(url, ZYApp.mLastWidth / type);
    }

    public static String urlSplit(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        if (url.endsWith(SvgUrl)) {
            return url;
        }

        if (ImageUrlSplit.isGif(url)) {
            return onlyQuality(url);
        }

        // The concatenated pieces give the same suffix that qualityWithWidth builds, with
        // ZYApp.mScreenWidth as the width.
        return url + mQuality + mOnlyWidth + ZYApp.mScreenWidth + AutoOrient;
    }

    public static String qualityWithWidth(String url, int width) {


        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (url.endsWith(SvgUrl)) {
            return url;
        }
        if (ImageUrlSplit.isGif(url)) {
            // GIFs are resized without the jpg format step, so the result is still a GIF.
            return url + "?x-oss-process=image/resize,w_" + width + "/auto-orient,0";
        }
        return url + "?x-oss-process=image/format,jpg/interlace,1/quality,q_90/resize,w_" + width + "/auto-orient,0";
    }

    public static String onlyQuality(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        if (url.endsWith(SvgUrl)) {
            return url;
        }

        if (ImageUrlSplit.isGif(url)) {
            return url + "?x-oss-process=image/auto-orient,0";
        }

        return url + "?x-oss-process=image/format,jpg/interlace,1/quality,q_90/auto-orient,0";
    }


    /**
     * There are no empty, SVG or GIF checks, so every input gets the suffix, and a null url
     * becomes the text "null" followed by the suffix.
     */
    public static String onlyWidth(String url, int width) {
        return url + "?x-oss-process=image/resize,w_" + width + "/auto-orient,0";
    }


    public static boolean isGif(String url) {
        // Only the all-lowercase and all-uppercase extensions match. A ".Gif" URL, or one with a
        // query after ".gif", counts as a still image, and a null url throws.
        return url.endsWith(".gif") || url.endsWith(".GIF");
    }

}
