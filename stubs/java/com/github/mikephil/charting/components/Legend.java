// Stand-in for MPAndroidChart 2.1.3 (com.github.mikephil.charting), not served here: it keeps the
// data and limit lines the screen gives the chart so that they can be read back; it renders nothing.
package com.github.mikephil.charting.components;

public class Legend {

    /**
     * Only LINE is here; the library also has SQUARE and CIRCLE.
     */
    public enum LegendForm {
        LINE
    }

    public void setForm(LegendForm shape) {
    }

    public void setTextColor(int color) {
    }
}
