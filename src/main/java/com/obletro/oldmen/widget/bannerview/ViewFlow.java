package com.obletro.oldmen.widget.bannerview;

/**
 * The banner flow view that FlowIndicator names; nothing in the app creates one or calls its
 * switch listener, so only the two types are left.
 */
public class ViewFlow {

    /** The switch listener FlowIndicator extends. */
    public interface ViewSwitchListener {
    }
}
