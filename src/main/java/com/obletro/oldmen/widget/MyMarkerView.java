/*
 * The chart library draws this marker over a highlighted entry. refreshContent writes the entry's
 * value into the layout's text view, and the two offsets centre the marker horizontally with its
 * bottom edge on the point.
 */
package com.obletro.oldmen.widget;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.obletro.oldmen.R;

/**
 * 趋势图上选中点的数值标签，显示在该点正上方。
 */
public class MyMarkerView extends MarkerView {
    private TextView tvContent;

    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        tvContent = (TextView) findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Concatenating with "" turns the float into its string form, so 72.5 shows as "72.5" and
        // 70 shows as "70.0".
        tvContent.setText("" + e.getVal());
    }

    @Override
    public int getXOffset() {
        // Shifts the marker left by half its width; a 120-px marker moves by -60, so its centre
        // sits on the point.
        return -(getWidth() / 2);
    }

    @Override
    public int getYOffset() {
        return -getHeight();
    }
}
