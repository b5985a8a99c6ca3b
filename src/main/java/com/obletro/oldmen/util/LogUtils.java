/*
 * Forwards error and debug log calls unchanged to L, in the same one- and two-argument forms.
 */
package com.obletro.oldmen.util;

import com.obletro.oldmen.bluetooth.L;

/**
 * 日志，写法同 bluetooth.L。
 */
public class LogUtils {

    public static void e(String msg) {
        L.e(msg);
    }

    public static void e(String tag, String msg) {
        L.e(tag, msg);
    }

    public static void d(String msg) {
        L.d(msg);
    }
}
