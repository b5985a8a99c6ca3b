/*
 * Formats a millisecond timestamp as "yyyy-MM-dd HH:mm" in the device's default time zone. A new
 * formatter is made on each call, so no formatter instance is shared between threads.
 */
package com.obletro.oldmen.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间戳转换
 */
@SuppressLint("SimpleDateFormat")
public class TimeUtils {

    /**
     * 毫秒时间戳转 yyyy-MM-dd HH:mm
     */
    public static String stampToDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
    }
}
