/*
 * Converts birthday strings into the server's UTC time text, names the zodiac sign for a month and
 * day, and computes age in whole years. Each call builds its own SimpleDateFormat, so no formatter
 * is shared between threads. Strict parsing is used only in getShortUGCTime, while getAgeByDate
 * parses leniently.
 */
package com.dravolia.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 生日相关的日期工具类
 */
public class DateUtils {

    /**
     * The array has thirteen entries. Index m-1 is the sign before the edge day of month m, and
     * index m is the sign from that day on. The last entry repeats the first, so late December
     * wraps to the same sign as early January.
     */
    private static final String[] CONSTELLATIONS = {"魔羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "魔羯座"};
    /**
     * 每个月中星座交替的日子，1月20日起为水瓶座
     */
    private static final int[] CONSTELLATION_EDGE_DAYS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    /**
     * 将生日 yyyy-MM-dd（或 yyyyMMdd）转为服务器使用的 UTC 时间字符串 yyyy-MM-dd'T'HH:mm:ss'Z'，
     * 无法解析时返回 null
     */
    public static String getShortUGCTime(String date) {
        if (StringUtils.isEmpty(date)) return null;
        // Removing the dashes lets both the dashed form and the plain digit form reach the one
        // pattern.
        String digits = date.replace("-", "");
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // Strict mode rejects an impossible day such as the 31st of February instead of rolling it
        // into March.
        dateFormat.setLenient(false);
        SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        // The birthday is parsed as local midnight in the device's default zone but printed in
        // UTC. In a UTC+8 zone, midnight comes out as 16:00 of the previous day.
        utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date birth = dateFormat.parse(digits);
            return utcFormat.format(birth);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 根据月、日得到星座名，例如 3月12日 -> "双鱼座"
     */
    public static String getConstellation(int month, int day) {
        // Month must be 1 to 12, or the array index is out of range. Example: month 3, day 12 has
        // edge day 21, and 12 < 21 picks CONSTELLATIONS[2]; day 21 picks CONSTELLATIONS[3].
        return day < CONSTELLATION_EDGE_DAYS[month - 1] ? CONSTELLATIONS[month - 1] : CONSTELLATIONS[month];
    }

    /**
     * 根据生日 yyyyMMdd 计算周岁，无法解析时返回 0
     */
    public static int getAgeByDate(String birthday) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
        Date birth;
        try {
            // This parse uses the default lenient mode, so an out-of-range month or day rolls over
            // instead of reaching the catch.
            birth = dateFormat.parse(birthday);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
        Calendar now = Calendar.getInstance();
        Calendar born = Calendar.getInstance();
        born.setTime(birth);
        // The year difference comes first, then one is taken off if this year's birthday month and
        // day have not come yet. Someone born on the 15th of June, checked on the 14th of June 24
        // years later, gets 24 minus 1, so 23.
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < born.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == born.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }
}
