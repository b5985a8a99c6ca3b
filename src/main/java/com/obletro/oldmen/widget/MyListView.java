package com.obletro.oldmen.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The same full-height list as ListViewIntoScrollView, under the name the reminder screen uses.
 */
public class MyListView extends ListViewIntoScrollView {

    /**
     * Only the layout-inflation constructor exists, so instances come from XML layouts.
     */
    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
