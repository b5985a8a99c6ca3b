/*
 * A vertical, centred, clickable cell built in code. It holds an ImageView with the labIcon
 * resource above a TextView with the labText string, and both values are read from the LabView
 * styled attributes.
 */
package com.obletro.oldmen.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obletro.oldmen.R;

/**
 * 门户页的功能格：上面图标 (labIcon)，下面文字 (labText)，整格可点击。
 */
public class LabView extends LinearLayout {

    public LabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LabView);
        ImageView icon = new ImageView(context);
        // A missing labIcon gives resource id 0, which leaves the icon without an image.
        icon.setImageResource(a.getResourceId(R.styleable.LabView_labIcon, 0));
        addView(icon);
        TextView text = new TextView(context);
        text.setText(a.getString(R.styleable.LabView_labText));
        text.setTextColor(0xFF333333);
        text.setGravity(Gravity.CENTER);
        addView(text);
        // Recycled only after both attributes have been read.
        a.recycle();
    }
}
