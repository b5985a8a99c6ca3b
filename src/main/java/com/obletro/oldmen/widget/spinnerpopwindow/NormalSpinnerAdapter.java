/*
 * Concrete spinner adapter typed to String that adds nothing to the base.
 */
package com.obletro.oldmen.widget.spinnerpopwindow;

import android.content.Context;

public class NormalSpinnerAdapter extends BaseSpinnerAdapter<String> {


    public NormalSpinnerAdapter(Context context) {
        super(context);
    }

}
