/*
 * Reads and writes string and boolean values in one private preferences file, always reached
 * through the application context. Each write is committed synchronously.
 */
package com.obletro.oldmen.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地偏好存储，所有键存在同一个文件里；没有的键读出 "" 或 false。
 */
public class SharedPrefUtils {

    private static final String NAME = "oldmen_prefs";

    private static SharedPreferences getPrefs(Context context) {
        // The application context makes every caller, whatever Activity it is, reach the same
        // preferences file.
        return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return getPrefs(context).getString(key, "");
    }

    /**
     * 值为 null 时删除该键。
     */
    public static void setString(Context context, String key, String value) {
        // commit() writes to disk on the calling thread before it returns, so a read right after
        // this sees the new value.
        getPrefs(context).edit().putString(key, value).commit();
    }

    public static void updateString(Context context, String key, String value) {
        // Same effect as setString; there is no separate update path.
        setString(context, key, value);
    }

    public static boolean getBoolean(Context context, String key) {
        return getPrefs(context).getBoolean(key, false);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        // A key that was never written reads back as false from getBoolean.
        getPrefs(context).edit().putBoolean(key, value).commit();
    }
}
