/*
 * Reports whether external storage is mounted with read-write access.
 */
package com.obletro.oldmen.util;

import android.os.Environment;

/**
 * 通用工具
 */
public class CommonUtils {

    /**
     * 是否有可写的存储卡
     */
    public static boolean isExitsSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
