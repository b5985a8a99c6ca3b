/*
 * A focusable popup that wraps its content, inflated without a parent from the given layout;
 * setOutsideTouchable lets a touch outside it dismiss it.
 */
package com.obletro.oldmen.util;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 下拉选择弹窗，内容为给定布局
 */
public class SelectPopupwindow extends PopupWindow {

    public SelectPopupwindow(Activity context, int layoutRes) {
        super(context.getLayoutInflater().inflate(layoutRes, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setOutsideTouchable(true);
    }
}
