/*
 * Converts dp to pixels by screen density.
 */
package com.obletro.oldmen.util;

import android.content.Context;

/**
 * 尺寸换算
 */
public class MeasureUtils {

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3dp at density 1.5 gives 4.5
        // + 0.5, which casts to 5.
        return (int) (dp * density + 0.5f);
    }
}
