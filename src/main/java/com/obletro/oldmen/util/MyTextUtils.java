/*
 * Turns a null string into an empty one for display; any other string passes through unchanged.
 */
package com.obletro.oldmen.util;

/**
 * 文本工具
 */
public class MyTextUtils {

    /**
     * null 显示为空串
     */
    public static String isEmpty(String text) {
        return text == null ? "" : text;
    }
}
