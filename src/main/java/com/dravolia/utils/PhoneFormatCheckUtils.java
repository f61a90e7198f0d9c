/*
 * Checks mainland China mobile numbers against a pattern.
 */
package com.dravolia.utils;

import java.util.regex.Pattern;

/**
 * 手机号格式校验
 */
public class PhoneFormatCheckUtils {

    /**
     * 中国大陆手机号：1 开头，第二位 3-9，共 11 位数字
     */
    public static boolean isChinaPhoneLegal(String str) {
        // Pattern.matches needs the whole string to match, so spaces or a +86 prefix fail.
        return str != null && Pattern.matches("^1[3-9]\\d{9}$", str);
    }
}
