/*
 * Inflates a layout without a parent, and looks up a string resource by id.
 */
package com.obletro.oldmen.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * 资源工具
 */
public class ResourceUtil {

    public static View inflate(Context context, int layoutRes) {
        // With a null root, the layout's own root LayoutParams are not applied; the caller sets
        // them when adding the view.
        return LayoutInflater.from(context).inflate(layoutRes, null);
    }

    public static String resToStr(Context context, int stringRes) {
        return context.getResources().getString(stringRes);
    }
}
