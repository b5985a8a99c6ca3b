package com.obletro.oldmen.widget.bannerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The banner flow view that FlowIndicator follows; only its switch callback is used in the app.
 */
public class ViewFlow extends FrameLayout {

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Told which view is now shown, and its position. */
    public interface ViewSwitchListener {
        void onSwitched(View view, int position);
    }
}
