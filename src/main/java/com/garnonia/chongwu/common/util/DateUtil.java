/*
 * Converts between epoch milliseconds and display strings. It covers pattern formatting, relative
 * labels for comment times, duration text, parsing back to milliseconds and an age in whole years.
 * All of it uses the device's default time zone except the duration helpers, which format in UTC.
 */
package com.garnonia.chongwu.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 日期工具
 */
public class DateUtil {

    public static final String YYYYMMDD = "yyyy-MM-dd";
    /**
     * 86,400,000 ms. It fits in an int, and so does the doubled value used below.
     */
    private static int oneDayMs = 1000 * 60 * 60 * 24;

    /**
     * Gives today's local midnight. The setters keep the current date, and dividing then
     * multiplying by 1000 clears the milliseconds.
     */
    private static Long getTodatStart() {
        Date date = new Date();
        date.setHours(0);
        date.setMinutes(0);
        date.setSeconds(0);
        return date.getTime() / 1000 * 1000;
    }

    private static Long getTodayEnd() {
        Date date = new Date();
        date.setHours(23);
        date.setMinutes(59);
        date.setSeconds(59);
        // Adding 999 gives 23:59:59.999, so the today window runs to its last millisecond.
        return date.getTime() / 1000 * 1000 + 999;
    }

    public static String getDataStr(String pattern) {
        return getDataStr(pattern, System.currentTimeMillis());
    }

    public static String getDataStr(String pattern, long time) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        String date = format.format(time);
        return date;
    }

    public static String getPortTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = format.format(System.currentTimeMillis());
        return date;
    }

    public static String getPortTime2(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        return format.format(time);
    }

    public static String getDefaultDate(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(time);
    }

    public static String getYearMonthDate(long time) {
        SimpleDateFormat format = new SimpleDateFormat(YYYYMMDD);
        return format.format(time);
    }

    public static String getCommentTime(long time) {
        SimpleDateFormat format_hm = new SimpleDateFormat("HH:mm");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long todayStartTime = getTodatStart();
        long todayendTime = getTodayEnd();
        String date = "";

        // The windows are today, then the same bounds shifted back one and two days. For example,
        // one hour before today's start falls in yesterday's window and gives "昨天  23:00";
        // anything older gets the full date.
        if (time >= todayStartTime && time <= todayendTime) {
            date = "今天" + "  " + format_hm.format(time);
        } else if (time >= (todayStartTime - oneDayMs) && time <= (todayendTime - oneDayMs)) {
            date = "昨天" + "  " + format_hm.format(time);
        } else if (time >= (todayStartTime - (oneDayMs * 2)) && time <= (todayendTime - (oneDayMs * 2))) {
            date = "前天" + "  " + format_hm.format(time);
        } else {
            date = format.format(time);
        }

        return date;
    }

    public static String formatDuring(long mss) {
        // Counts hours within a day only, so the modulo drops whole days. Formatting the duration
        // as a UTC instant yields its minutes and seconds: 3,725,000 ms gives "1:02:05", and
        // anything under an hour gives just "mm:ss".
        long hours = (mss % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return hours > 0 ? hours + ":" + simpleDateFormat.format(mss) :
                (hours > 0 && hours < 10 ? "0"+hours + ":" + simpleDateFormat.format(mss) : simpleDateFormat.format(mss));
    }

    public static String formatDuringContainHour(long mss) {
        long hours = (mss % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Always includes the hours, zero-padded below ten: 3,725,000 ms gives "01:02:05", and 0
        // gives "00:00:00".
        return hours > 9 ? hours + ":" + simpleDateFormat.format(mss) :
                "0"+hours + ":" + simpleDateFormat.format(mss);
    }

    public static int timeToSecend(String time){
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");

        int secend = 0;
        int minute = 0;
        int hour = 0;

        // Each field is read from its own parse of the same string, so "01:02:05" gives 3725. If
        // parsing throws, every field stays 0 and the result is 0.
        try {
            secend = sdf.parse(time).getSeconds();
            minute = sdf.parse(time).getMinutes();
            hour = sdf.parse(time).getHours();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return minute*60 + secend + hour*60*60;

    }

    //String 转 Long
    public static long strToLong(String s_time, String format) {
        // Stays 0 when the text doesn't match the format.
        long time = 0L;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            Date date = sdf.parse(s_time);
            time = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * 出生日期计算年龄
     * @param time 出生日期（毫秒）
     * @param curTime 当前时间（毫秒）
     * @return 年龄，出生日期为0时返回0
     */
    public static int timeToAge(long time, long curTime){
        if(time == 0){
            return 0;
        }else {
            // Takes whole seconds apart, then days, then 365-day years, truncated: 3,650 days
            // gives 10.
            return (int) ((curTime/1000 - time/1000) / 86400 / 365);
        }
    }

    public static long timeStrToLong(String time, String format){
        long time1 = 0L;
        try {
            // Parses with the default locale. A mismatch prints the message and returns 0.
            SimpleDateFormat sdf = new SimpleDateFormat(format,Locale.getDefault());
            Date date = sdf.parse(time);
            time1 = date.getTime();
        } catch (ParseException e) {
            System.out.println(e.getMessage());
        }
        return time1;
    }
}
