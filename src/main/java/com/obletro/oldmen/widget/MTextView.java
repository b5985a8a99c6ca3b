/*
 * A TextView whose setMText passes the text straight to setText, with no other processing.
 */
package com.obletro.oldmen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 多行文字控件：医生资料等中文长文本，按字换行显示。
 */
public class MTextView extends TextView {

    public MTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMText(CharSequence text) {
        setText(text);
    }
}
