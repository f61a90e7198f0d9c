/*
 * Turns timestamps, second counts and server date strings into display text. getShortTime(long)
 * builds a relative label, relying on calculateDayStatus for calendar-day distance and isSameYear
 * for the older forms. The second-count formatters share unitFormat for zero padding. The UTC
 * helpers parse a fixed ISO-like pattern in UTC and reformat it in the device's default time zone,
 * and countdownOrder feeds that local text to compare_date to get epoch millis. Parse failures are
 * printed, not thrown, and give an empty string or 0.
 */
package com.dravolia.utils;

import android.text.TextUtils;
import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 时间工具类
 */
public class TimeUtils {

    public static final long ONE_MINUTE_MILLIONS = 60 * 1000;
    public static final long ONE_HOUR_MILLIONS = 60 * ONE_MINUTE_MILLIONS;
    public static final long ONE_DAY_MILLIONS = 24 * ONE_HOUR_MILLIONS;

    public static String dateFormat_day = "HH:mm";
    public static String dateFormat_month = "MM-dd";

    /**
     * Cases are checked in order on more = now - timeInMillis: up to 10 minutes, or any future
     * time, gives 刚刚; under an hour gives whole minutes (25 min → 25分钟前); the same local day gives
     * truncated hours (3 h 40 min → 3小时前); the previous day gives 昨天 plus HH:mm; older days in the
     * same year give MM-dd; otherwise yyyy-MM. The hour test comes first, so 50 minutes ago across
     * midnight still reads 50分钟前.
     */
    public static String getShortTime(long timeInMillis) {
        Date dateTime = new Date(timeInMillis);
        Date curDate = new Date();
        long more = curDate.getTime() - dateTime.getTime();
        int day = calculateDayStatus(dateTime, new Date());

        return more <= 10 * ONE_MINUTE_MILLIONS ? "刚刚" :
                (more < ONE_HOUR_MILLIONS ? (more / ONE_MINUTE_MILLIONS) + "分钟前" :
                        (day == 0 ? (more / ONE_HOUR_MILLIONS) + "小时前" :
                                (day == -1 ? "昨天" + DateFormat.format("HH:mm", dateTime) :
                                        ((isSameYear(dateTime, curDate) && day < -1) ? DateFormat.format("MM-dd", dateTime).toString() :
                                                DateFormat.format("yyyy-MM", dateTime).toString()))));

    }

    /**
     * 比较date1和date2是否是同一年
     *
     * @return true or false
     */
    public static boolean isSameYear(Date date1, Date date2) {
        // Only the YEAR field in the default time zone is compared, so two instants a minute apart
        // across New Year count as different years.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date1);
        int year1 = calendar.get(Calendar.YEAR);
        calendar.setTime(date2);
        int year2 = calendar.get(Calendar.YEAR);
        return year1 == year2;
    }

    /**
     * 返回两个日期相差的天数，今天为0，昨天为-1
     */
    public static int calculateDayStatus(Date target, Date cur) {

        // Both dates are cut to local midnight so only the calendar day counts: 23:00 yesterday
        // against 01:00 today gives -1 although only two hours apart.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(target);
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(cur);
        calendar2.set(calendar2.get(Calendar.YEAR), calendar2.get(Calendar.MONTH), calendar2.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        calendar2.set(Calendar.MILLISECOND, 0);

        // Rounding instead of truncating keeps the count whole when a daylight-saving change makes
        // the gap between midnights 23 or 25 hours; a target after cur gives a positive count.
        return (int) Math.round((calendar.getTimeInMillis() - calendar2.getTimeInMillis()) / (double) ONE_DAY_MILLIONS);
    }

    /**
     * 秒数转为 mm:ss 或 HH:mm:ss，超过99小时返回 99:59:59
     */
    public static String secToTime(int time) {
        String timeStr = null;
        int hour = 0;
        int minute = 0;
        int second = 0;
        if (time <= 0)
            return "00:00";
        else {
            // Below 3600 seconds the form is mm:ss, e.g. 125 → 02:05.
            minute = time / 60;
            if (minute < 60) {
                second = time % 60;
                timeStr = unitFormat(minute) + ":" + unitFormat(second);
            } else {
                // From one hour on: 3725 → hour 1, minute 62 % 60 = 2, second 3725 - 3600 - 120 =
                // 5 → 01:02:05.
                hour = minute / 60;
                // Clamps only from 100 hours (time ≥ 360000); 359999 seconds still formats
                // normally as 99:59:59.
                if (hour > 99)
                    return "99:59:59";
                minute = minute % 60;
                second = time - hour * 3600 - minute * 60;
                timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
            }
        }
        return timeStr;

    }

    /**
     * 秒数转为 mm:ss 或 HH:mm:ss，超过99小时返回 99:59:59
     */
    public static String strToTime(int time) {
        // Same steps and results as secToTime for every input.
        String timeStr = null;
        int hour = 0;
        int minute = 0;
        int second = 0;
        if (time <= 0)
            return "00:00";
        else {
            minute = time / 60;
            if (minute < 60) {
                second = time % 60;
                timeStr = unitFormat(minute) + ":" + unitFormat(second);
            } else {
                hour = minute / 60;
                if (hour > 99)
                    return "99:59:59";
                minute = minute % 60;
                second = time - hour * 3600 - minute * 60;
                timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
            }
        }
        return timeStr;

    }


    /**
     * 秒数转为“分钟/秒”或“小时/分钟/秒”文字，超过99小时返回 99:59:59
     */
    public static String strToTimeDetail(int time) {
        String timeStr = null;
        int hour = 0;
        int minute = 0;
        int second = 0;
        // Every result carries unit labels (125 → 02分钟05秒, 3725 → 01小时02分钟05秒) except these two
        // limits, which return the bare 00:00 and 99:59:59.
        if (time <= 0)
            return "00:00";
        else {
            minute = time / 60;
            if (minute < 60) {
                second = time % 60;
                timeStr = unitFormat(minute) + "分钟" + unitFormat(second) + "秒";
            } else {
                hour = minute / 60;
                if (hour > 99)
                    return "99:59:59";
                minute = minute % 60;
                second = time - hour * 3600 - minute * 60;
                timeStr = unitFormat(hour) + "小时" + unitFormat(minute) + "分钟" + unitFormat(second) + "秒";
            }
        }
        return timeStr;

    }

    /**
     * Pads only 0 to 9 (7 → 07); negatives and values of 10 or more pass through unchanged, e.g.
     * 120 → 120.
     */
    public static String unitFormat(int i) {
        String retStr = null;
        if (i >= 0 && i < 10)
            retStr = "0" + Integer.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }

    /**
     * Unlike the long overload, gives no relative label: it returns UTCToDateStr's full local
     * yyyy-MM-dd HH:mm:ss text, or an empty string.
     */
    public static String getShortTime(String utcTime) {
        return UTCToDateStr(utcTime);
    }

    public static String dateToString(long time) {
        return dateToString(time, "yyyy.MM.dd HH:mm");
    }

    /**
     * Formats in the device's default time zone and locale.
     */
    public static String dateToString(long time, String format) {
        Date date = new Date(time);
        SimpleDateFormat simp = new SimpleDateFormat(format);
        return simp.format(date);
    }

    /**
     * 将时间转换为时间戳
     */
    public static long compare_date(String s) {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        // Text is read as local time in the default zone, the form UTCToDateStr writes; any
        // failure, including empty or malformed text, prints and returns 0.
        try {
            date = simpleDateFormat.parse(s);
            return date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Milliseconds left in a 15-minute window starting at createTime, with both UTC strings
     * converted to local text and then to epoch millis. Created 10:00:00Z, current 10:05:30Z:
     * 900000 - 330000 = 570000; past 15 minutes the result goes negative, and unparsable input
     * counts as 0 ms.
     */
    public static long countdownOrder(String createTime, String currentTime) {
        long createTimeFormat = compare_date(UTCToDateStr(createTime));
        long currentTimeFormat = compare_date(UTCToDateStr(currentTime));

        // 15分钟时间戳
        long timeStampL = 1000 * 60 * 15;
        long differenceTime = timeStampL - (currentTimeFormat - createTimeFormat);

        return differenceTime;
    }

    /**
     * Same window, but the creation time is already epoch millis, so only currentTime is
     * converted.
     */
    public static long countdownOrder(long createTimeFormat, String currentTime) {
        long currentTimeFormat = compare_date(UTCToDateStr(currentTime));
        long timeStampL = 1000 * 60 * 15;
        long differenceTime = timeStampL - (currentTimeFormat - createTimeFormat);

        return differenceTime;
    }

    /**
     * Input must match yyyy-MM-ddTHH:mm:ss with a literal Z and is read as UTC, with Locale.US
     * keeping digit parsing independent of device settings; fractional seconds or a numeric offset
     * make the parse fail. Output is local time, e.g. 10:00:00Z becomes 18:00:00 on a UTC+8
     * device; empty input or a failed parse gives an empty string.
     */
    public static String UTCToDateStr(String UTCString) {
        if (TextUtils.isEmpty(UTCString)) return "";

        SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date utcDate = null;
        String data = "";
        try {
            utcDate = utcFormat.parse(UTCString);
            data = dateFormat.format(utcDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * Keeps only the local date, so a late-UTC instant can land on the next local day.
     */
    public static String UTCToDataY(String UTCString) {
        if (TextUtils.isEmpty(UTCString)) return "";

        SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date utcDate = null;
        String data = "";
        try {
            utcDate = utcFormat.parse(UTCString);
            data = dateFormat.format(utcDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return data;
    }

    public static String getMonthDay(String UTCString) {
        if (TextUtils.isEmpty(UTCString)) return "";

        SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");

        utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date utcDate = null;
        String data = "";
        try {
            utcDate = utcFormat.parse(UTCString);
            data = dateFormat.format(utcDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * Same as getMonthDay but with the spaced pattern MM / dd.
     */
    public static String getRecommendMD(String UTCString) {

        if (TextUtils.isEmpty(UTCString)) return "";

        SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM / dd");

        utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date utcDate = null;
        String data = "";
        try {
            utcDate = utcFormat.parse(UTCString);
            data = dateFormat.format(utcDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return data;


    }

    /**
     * Returns the local hour and minute as HH:mm; seconds are dropped.
     */
    public static String getSeconds(String UTCString) {

        if (TextUtils.isEmpty(UTCString)) return "";

        SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");

        utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date utcDate = null;
        String data = "";
        try {
            utcDate = utcFormat.parse(UTCString);
            data = dateFormat.format(utcDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return data;

    }


    //yyyy-MM-dd HH:mm:ss
    public static String getMonthDayTag(String time) {
        // Expects the local yyyy-MM-dd HH:mm:ss text, so no time-zone shift happens; a mismatch
        // prints a message and returns an empty string.
        SimpleDateFormat f1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat f2 = new SimpleDateFormat("MM-dd");

        Date date = null;

        try {
            date = f1.parse(time);
            String stateDate = f2.format(date);
            return stateDate;
        } catch (ParseException e) {
            System.out.println("输入的日期格式有误！");
            e.printStackTrace();

        }
        return "";
    }

    public static String getSecondTag(String time) {
        // Same parsing as getMonthDayTag, returning HH:mm instead.
        SimpleDateFormat f1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat f2 = new SimpleDateFormat("HH:mm");

        Date date = null;

        try {
            date = f1.parse(time);
            String stateDate = f2.format(date);
            return stateDate;
        } catch (ParseException e) {
            System.out.println("输入的日期格式有误！");
            e.printStackTrace();

        }
        return "";
    }

}
