/*
 * Parses, formats, compares and shifts dates with SimpleDateFormat and Calendar. Each call builds
 * its own formatter, so nothing is shared between calls.
 */
package com.obletro.oldmen.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具
 */
@SuppressLint("SimpleDateFormat")
public class DateUtil {

    /**
     * 当前时间，yyyy-MM-dd HH:mm
     */
    public static String getDate() {
        return format(new Date(), "yyyy-MM-dd HH:mm");
    }

    /**
     * 比较两个时间：a 晚于 b 返回 1，相同返回 0，早于返回 -1；解析不了返回 0
     */
    public static int compareDate(String a, String b, String pattern) {
        Date dateA = string2Date(a, pattern);
        Date dateB = string2Date(b, pattern);
        // A null or unparseable string makes the two dates compare as equal.
        if (dateA == null || dateB == null) {
            return 0;
        }
        return dateA.compareTo(dateB);
    }

    /**
     * 从 a 到 b 相差的分钟数
     */
    public static int getMinute(String a, String b, String pattern) {
        Date dateA = string2Date(a, pattern);
        Date dateB = string2Date(b, pattern);
        if (dateA == null || dateB == null) {
            return 0;
        }
        // Integer division truncates toward zero. With pattern HH:mm, 08:00 to 09:30 gives 90;
        // with HH:mm:ss, 08:00:00 to 08:01:59 gives 1.
        return (int) ((dateB.getTime() - dateA.getTime()) / (60 * 1000));
    }

    public static Date string2Date(String str, String pattern) {
        if (str == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern).parse(str);
        } catch (ParseException e) {
            // A parse failure prints the stack trace and yields null, which the comparisons above
            // turn into 0.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 从 from 到 to 相差的小时数
     */
    public static int getGapHours(Date from, Date to) {
        // Truncates toward zero, so 150 minutes apart counts as 2 hours.
        return (int) ((to.getTime() - from.getTime()) / (60 * 60 * 1000));
    }

    public static Date addDateDays(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar carries over the ends of months and years; a negative count moves back.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * 由身份证号取出生日期 yyyy-MM-dd（18 位取第 7-14 位，15 位取第 7-12 位并补 19）
     */
    public static String getBirthdayByIdCard(String idCard) throws Exception {
        String birth;
        if (idCard.length() == 18) {
            birth = idCard.substring(6, 14);
        } else if (idCard.length() == 15) {
            birth = "19" + idCard.substring(6, 12);
        } else {
            // Any length other than 15 or 18 is rejected before parsing.
            throw new Exception("身份证号码长度不正确");
        }
        SimpleDateFormat in = new SimpleDateFormat("yyyyMMdd");
        // Strict parsing rejects an impossible month or day with a ParseException instead of
        // rolling it over.
        in.setLenient(false);
        return format(in.parse(birth), "yyyy-MM-dd");
    }
}
