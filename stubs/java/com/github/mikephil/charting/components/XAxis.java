// Stand-in for MPAndroidChart 2.1.3 (com.github.mikephil.charting), not served here: it keeps what the
// screen gives the chart so that it can be read back; it renders nothing.
package com.github.mikephil.charting.components;

public class XAxis {

    public enum XAxisPosition {
        TOP, BOTTOM
    }

    private XAxisPosition mPosition = XAxisPosition.TOP;

    public void setPosition(XAxisPosition pos) {
        mPosition = pos;
    }

    public XAxisPosition getPosition() {
        return mPosition;
    }
}
