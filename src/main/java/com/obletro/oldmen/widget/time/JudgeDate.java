/*
 * Reports whether text parses under a SimpleDateFormat pattern. Lenient parsing is off, so
 * out-of-range fields such as month 13 make it return false.
 */
package com.obletro.oldmen.widget.time;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 判断文字是否是给定格式的日期
 */
public class JudgeDate {

    public static boolean isDate(String text, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setLenient(false);
        try {
            format.parse(text);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }
}
