/*
 * Keeps a reference to the last toast passed in, and cancels the previous one whenever a new one
 * arrives.
 */
package com.obletro.oldmen.util;

import android.widget.Toast;

/**
 * 只保留最近一个提示：设置新提示时取消上一个
 */
public class ToastMaster {

    private static Toast sToast = null;

    public static void setToast(Toast toast) {
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = toast;
    }
}
