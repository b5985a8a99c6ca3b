// Stand-in for MPAndroidChart 2.1.3 (com.github.mikephil.charting), not served here: it keeps the
// data and limit lines the screen gives the chart so that they can be read back; it renders nothing.
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

public class YAxis {

    private final List<LimitLine> mLimitLines = new ArrayList<>();

    public void addLimitLine(LimitLine l) {
        mLimitLines.add(l);
    }

    public void removeAllLimitLines() {
        mLimitLines.clear();
    }

    public List<LimitLine> getLimitLines() {
        return mLimitLines;
    }

    /**
     * Dropped here; the library applies its range and grid settings.
     */
    public void setAxisMaxValue(float max) {
    }

    public void setAxisMinValue(float min) {
    }

    public void setStartAtZero(boolean startAtZero) {
    }

    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
    }

    public void setDrawLimitLinesBehindData(boolean enabled) {
    }

    public void setEnabled(boolean enabled) {
    }
}
