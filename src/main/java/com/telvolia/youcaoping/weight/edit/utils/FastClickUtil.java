/*
 * Debounces taps across the app with one shared timestamp.
 */
package com.telvolia.youcaoping.weight.edit.utils;

/**
 * 防止重复点击
 */
public class FastClickUtil {
    private static final int MIN_DELAY_TIME = 500;
    private static long lastClickTime;

    /**
     * 距上一次有效点击不到 500 ms 时为 true（本次点击应忽略）；否则记下本次点击并返回 false
     */
    public static boolean isFastClick() {
        long currentClickTime = System.currentTimeMillis();
        // A rejected tap leaves lastClickTime unchanged, so the 500 ms window always counts from
        // the last accepted tap.
        if (currentClickTime - lastClickTime < MIN_DELAY_TIME) {
            return true;
        }
        lastClickTime = currentClickTime;
        return false;
    }
}
