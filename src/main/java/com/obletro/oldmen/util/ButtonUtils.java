/*
 * Debounces clicks app-wide: a call within 500 ms of the last accepted click returns true, and
 * only accepted clicks reset the timer.
 */
package com.obletro.oldmen.util;

public class ButtonUtils {
    private static long lastClickTime;

    public synchronized static boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
