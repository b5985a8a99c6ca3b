/*
 * Reads the default display's metrics from an activity's window manager once, at construction, and
 * returns the screen height in pixels.
 */
package com.obletro.oldmen.widget.time;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸信息
 */
public class ScreenInfo {
    private final DisplayMetrics dm = new DisplayMetrics();

    public ScreenInfo(Activity activity) {
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
    }

    public int getHeight() {
        return dm.heightPixels;
    }
}
