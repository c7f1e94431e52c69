/*
 * Formats the current or a shifted date, trims date-time strings, and computes age in whole years
 * or months from a yyyy-MM-dd birthday. The age methods compare the year, month and day fields of
 * the parsed birthday against today, and parse failures reach the caller as ParseException.
 */
package com.dorravan.mpt.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具类
 */
public class DateUtil {

    public static final SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy-MM-dd");

    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    /**
     * 按给定格式取当前日期
     */
    public static String getCurrDate(SimpleDateFormat format) {
        return format.format(new Date());
    }

    /**
     * 当前时间 yyyy-MM-dd HH:mm:ss
     */
    public static String getDateTime() {
        return new SimpleDateFormat(DATE_TIME).format(new Date());
    }

    /**
     * 距今天day天的日期 yyyy-MM-dd，-1为昨天
     */
    public static String getGivenDate(int day) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add rolls across month and year ends, so -1 on the first of a month gives the
        // last day of the previous month.
        calendar.add(Calendar.DATE, day);
        return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    }

    /**
     * 日期时间串取日期部分 yyyy-MM-dd
     */
    public static String dateToTime(String dateTime) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // Parsing reads only the leading date and ignores any time after it, so formatting the
        // result again drops the time part.
        return format.format(format.parse(dateTime));
    }

    /**
     * 时间串取前19位 yyyy-MM-dd HH:mm:ss（去掉毫秒等）
     */
    public static String parseNineteen(String dateTime) {
        if (dateTime == null || dateTime.length() <= 19) {
            return dateTime;
        }
        return dateTime.substring(0, 19);
    }

    /**
     * 由出生日期 yyyy-MM-dd 算周岁
     */
    public static int getAgeByString(String birthday) throws ParseException {
        Calendar birth = Calendar.getInstance();
        birth.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(birthday));
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            // The birthday has not yet come this year: born in month 5 day 20 with today at month
            // 5 day 10 gives the year difference minus one.
            age--;
        }
        return age;
    }

    /**
     * 由出生日期 yyyy-MM-dd 算月龄
     */
    public static long getAgeMonthByString(String birthday) throws ParseException {
        Calendar birth = Calendar.getInstance();
        birth.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(birthday));
        Calendar now = Calendar.getInstance();
        long months = (now.get(Calendar.YEAR) - birth.get(Calendar.YEAR)) * 12L
                + now.get(Calendar.MONTH) - birth.get(Calendar.MONTH);
        if (now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH)) {
            // Example: birth month index 10 day 15 and today a year later at month index 1 day 10
            // gives 12 + 1 - 10 = 3, then minus one for the unreached day, so 2.
            months--;
        }
        return months;
    }
}
