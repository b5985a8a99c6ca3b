// Stand-in for MPAndroidChart 2.1.3 (com.github.mikephil.charting), not served here: it keeps the
// data and limit lines the screen gives the chart so that they can be read back; it renders nothing.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/** The view shown over a highlighted value; nothing is drawn or highlighted here, so its layout is not inflated. */
public abstract class MarkerView extends RelativeLayout {

    public MarkerView(Context context, int layoutResource) {
        super(context);
    }

    public abstract void refreshContent(Entry e, Highlight highlight);

    public abstract int getXOffset();

    public abstract int getYOffset();
}
