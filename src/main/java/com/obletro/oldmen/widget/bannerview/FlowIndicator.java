package com.obletro.oldmen.widget.bannerview;

/**
 * Extends ViewFlow.ViewSwitchListener, so an indicator also gets switch callbacks besides the
 * scroll callback declared here.
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {
    /**
     * Set the viewFlow.
     * 
     * @param view
     *            the viewFlow to set
     */
    public void setViewFlow(ViewFlow view);

    /**
     * Callback when the viewFlow is being scrolled.
     * 
     * @param h
     *            the scroll horizontal.
     * @param v
     *            the scroll vertical.
     * @param oldh
     *            the oldScroll horizontal.
     * @param oldv
     *            the oldScroll vertical.
     */
    public void onScrolled(int h, int v, int oldh, int oldv);
}
