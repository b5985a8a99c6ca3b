/*
 * Date helpers working on "yyyy-MM-dd" strings with Calendar and SimpleDateFormat. They give the
 * current date and current time fields, the day count and week rows of a month, dates shifted by
 * days or months, and the Monday of a given week. Each parsing method catches ParseException and
 * carries on with the Calendar still set to the current moment, so bad input yields a result for
 * today. getPeriodDateOfMonth chains getPeriodDate and getWeekAndDay.
 */
package com.obletro.oldmen.util;

import android.annotation.SuppressLint;
import android.text.format.Time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

@SuppressLint("SimpleDateFormat")
public class DateUtils2 {

    private static String datetype = "yyyy-MM-dd";

    //获取当前时间
    public static String getNowDate() {
        SimpleDateFormat formatter = new SimpleDateFormat(datetype);
        java.util.Date curDate = new java.util.Date(System.currentTimeMillis());
        return formatter.format(curDate);
    }

    /**
     * state picks a field of the current time: 0 year, 1 month (counted from 0, as
     * android.text.format.Time does), 2 day, 3 hour, 4 minute, 5 second. Any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    public static int GetData(int state) {
        int[] cc = {1, 2, 3, 4, 5, 6};
        Time t = new Time();
        t.setToNow();
        cc[0] = t.year;
        cc[1] = t.month;
        cc[2] = t.monthDay;
        cc[3] = t.hour;
        cc[4] = t.minute;
        cc[5] = t.second;
        return cc[state];
    }

    // 某月多少天
    public static int fetchmonthcount(String dateStr) {
        // Returns the actual number of days in the parsed date's month, for example 29 for any day
        // of February 2024.
        Calendar ca = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat(datetype);
        try {
            ca.setTime(sdf.parse(dateStr));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // 某月多少天
        return ca.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    // 获取某月具体周数
    public static int getMonthCount(String dateStr) {
        Calendar ca = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat(datetype);
        try {
            ca.setTime(sdf.parse(dateStr));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        int days = ca.get(Calendar.DAY_OF_MONTH);
        int maxDays = fetchmonthcount(dateStr);
        if (days - maxDays != 0) {
            // Moving to the last day makes WEEK_OF_MONTH report how many week rows the month
            // spans. That count depends on the default locale's first day of the week.
            ca.set(Calendar.DAY_OF_MONTH, maxDays);// 设为当月最后一天
        }
        return ca.get(Calendar.WEEK_OF_MONTH);
    }

    /**
     * 取得与指定日期相差N天或N月的日期
     *
     * @param dateStr  日期
     * @param key      0相差天，1相差月
     * @param interval 取得相差天或月的天数
     * @return 相差后的日期
     */
    public static StringBuilder getPeriodDate(String dateStr, int key,
                                              int interval) {
        Calendar ca = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat(datetype);
        try {
            ca.setTime(sdf.parse(dateStr));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Calendar is lenient, so a day or month below range rolls back across boundaries. For
        // example, "2024-03-05" with key 0 and interval 10 gives day -5, which becomes 2024-02-24.
        // A negative interval moves forward, and any key other than 0 or 1 leaves the date
        // unchanged.
        if (key == 0) {
            ca.set(Calendar.DAY_OF_MONTH, ca.get(Calendar.DAY_OF_MONTH)
                    - interval);
        } else if (key == 1) {
            ca.set(Calendar.MONTH, ca.get(Calendar.MONTH) - interval);
        }
        StringBuilder date;
        // Month and day are zero-padded below 10, so the result parses back with the same pattern.
        int year = ca.get(Calendar.YEAR);
        int month = ca.get(Calendar.MONTH);
        int day = ca.get(Calendar.DATE);

        // 输出月份的时候会比当前月份小1 所以这里要+1
        date = new StringBuilder().append(year)
                .append("-")
                .append((month + 1) < 10 ? ("0" + (month + 1)) : (month + 1))
                .append("-")
                .append((day < 10) ? ("0" + day) : (day));
        System.out.println("strDate------->" + date + "--->"
                + ca.getTimeInMillis());
        return date;
    }

    /**
     * 以与指定日期相差(mun - 1)月的日期为基准推算起始日期
     *
     * @param dateStr  日期
     * @param mun     相差多少月
     * @return         推算后的日期
     */
    public static String getPeriodDateOfMonth(String dateStr, int mun) {
        // The base is the date shifted back mun - 1 months, so a mun of 1 keeps the same month.
        // For example, "2024-05-15" with mun 1 has weekday 3 (Wednesday), steps back 2 days and
        // gives "2024-05-13".
        String last = getPeriodDate(dateStr, 1, mun - 1).toString();
        int day = getWeekAndDay(getPeriodDate(dateStr,
                1, mun - 1).toString(), 2);
        // State 1 gives the weekday (Monday 1, Sunday 7), so day1 - 1 days back is that week's
        // Monday.
        int day1 = getWeekAndDay(getPeriodDate(dateStr,
                1, mun - 1).toString(), 1);
        return getPeriodDate(last, 0, day1 - 1).toString();
    }

    /**
     * 获取日期在当月的周数、星期几或当月的第几天
     *
     * @param sdate
     * @param state 0本月第几周，1星期几(星期天为7)，其他为当月第几天
     */
    public static int getWeekAndDay(String sdate, int state) {
        Calendar ca = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat(datetype);
        try {
            ca.setTime(sdf.parse(sdate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int getDate = 0;
        int day = 7;
        // 获得本月第几周
        int weeks = ca.get(Calendar.WEEK_OF_MONTH);
        // Sunday is remapped to 7 and its week number lowered by one, so when the calendar starts
        // weeks on Sunday it counts with the six days before it. The other weekdays become 1
        // (Monday) through 6.
        int dayOfWeek = ca.get(Calendar.DAY_OF_WEEK);// 星期天为1
        if (dayOfWeek == 1) {
            weeks -= 1;
        } else {
            day = dayOfWeek - 1;
        }
        // 当月第几天
        getDate = ca.get(Calendar.DAY_OF_MONTH);

        if (state == 0) {
            return weeks;
        } else if (state == 1) {
            return day;
        } else {
            return getDate;
        }
    }

}
