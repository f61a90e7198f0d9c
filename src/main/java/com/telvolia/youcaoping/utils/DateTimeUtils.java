/*
 * Static display helpers: a clock-style duration, a shortened count, and every position of a word
 * in a text.
 */
package com.telvolia.youcaoping.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 时长、计数格式化与文字查找
 */
public class DateTimeUtils {

    /**
     * 毫秒数转为 mm:ss，满一小时为 HH:mm:ss，例如 75000 -> "01:15"，3725000 -> "01:02:05"
     */
    public static String stringForTime(long millis) {
        // Fractions of a second are dropped, e.g. 1999 gives "00:01".
        long seconds = millis / 1000;
        long hours = seconds / 3600;
        long minutes = seconds / 60 % 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }

    /**
     * 计数显示：不到一万原样显示，一万起以 "w" 为单位保留一位小数，例如 9999 -> "9999"，12345 -> "1.2w"，
     * 20000 -> "2w"
     */
    public static String getFormatNum(int num) {
        if (num < 10000) {
            return String.valueOf(num);
        }
        // Truncates to thousands, so 19999 gives tenth 19 and shows "1.9w"; the value is never
        // rounded up.
        int tenth = num / 1000;
        if (tenth % 10 == 0) {
            return tenth / 10 + "w";
        }
        return tenth / 10 + "." + tenth % 10 + "w";
    }

    /**
     * word 在 content 中每次出现的起始位置，例如 ("abcab", "ab") -> [0, 3]
     */
    public static List<Integer> getIndex(String content, String word) {
        List<Integer> indexs = new ArrayList<>();
        int index = content.indexOf(word);
        // An empty word gives an empty list; searching again from index + 1 lets matches overlap,
        // e.g. ("aaa", "aa") gives [0, 1].
        while (index >= 0 && !word.isEmpty()) {
            indexs.add(index);
            index = content.indexOf(word, index + 1);
        }
        return indexs;
    }
}
