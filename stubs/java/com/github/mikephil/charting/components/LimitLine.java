// Stand-in for MPAndroidChart 2.1.3 (com.github.mikephil.charting), not served here: it keeps the
// data and limit lines the screen gives the chart so that they can be read back; it renders nothing.
package com.github.mikephil.charting.components;

/** A horizontal reference line at a value, with a label. */
public class LimitLine {

    public enum LimitLabelPosition {
        POS_RIGHT
    }

    private final float mLimit;
    private final String mLabel;

    public LimitLine(float limit, String label) {
        mLimit = limit;
        mLabel = label;
    }

    public float getLimit() {
        return mLimit;
    }

    public String getLabel() {
        return mLabel;
    }

    /**
     * Look settings are dropped here; the library draws with them.
     */
    public void setLineWidth(float width) {
    }

    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
    }

    public void setLabelPosition(LimitLabelPosition pos) {
    }

    public void setLineColor(int color) {
    }

    public void setTextSize(float size) {
    }

    public void setTextColor(int color) {
    }
}
