/*
 * Shows short or long toasts through the application's stored context, so callers need no Context.
 */
package com.obletro.oldmen.util;

import android.widget.Toast;

import com.obletro.oldmen.base.OldPeopleZoneApplication;

/**
 * 提示，用应用的 Context，调用处不必传入。
 */
public class ToastUtil {

    public static void show(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    private static void show(String msg, int duration) {
        // Each call makes a new Toast and does not pass it to ToastMaster, so earlier toasts are
        // not cancelled.
        Toast.makeText(OldPeopleZoneApplication.applicationContext, msg, duration).show();
    }
}
