/*
 * A TextView that ignores the requested size: whatever layout params are set, their height and
 * width are overwritten with fixed values first.
 */
package com.obletro.oldmen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 首页 tab 布局
 */

public class TabTitleTextView extends TextView {

    public TabTitleTextView(Context context) {
        super(context);
    }

    public TabTitleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabTitleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private int tabItemWidth = 192;
    private int tabItemHeight = 96;

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams layoutParams){

        // The values are raw pixels, not dp, and the caller's own params object is changed.
        layoutParams.height = tabItemHeight;
        layoutParams.width  = tabItemWidth;

        super.setLayoutParams(layoutParams);
    }
}
