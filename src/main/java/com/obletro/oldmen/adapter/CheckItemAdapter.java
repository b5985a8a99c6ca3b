package com.obletro.oldmen.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.obletro.oldmen.R;
import com.obletro.oldmen.model.MapWrapper;

import java.util.List;

/**
 * SonItemAdapter's check box rows, with each change of a box passed to report() instead of the
 * fixed "子女" listener; the base of the father, mother, sibling and other disease adapters.
 */
abstract class CheckItemAdapter extends SonItemAdapter {
    /**
     * The base gets a null listener, so changes reach subclasses only through report().
     */
    CheckItemAdapter(Context context, List<MapWrapper> list, int viewId) {
        super(context, list, viewId, null);
    }

    protected abstract void report(String value, boolean isChecked);

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        view = super.getView(i, view, viewGroup);
        final MapWrapper model = (MapWrapper) getItem(i);
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.diseaseCheckBox);
        // Set after super.getView, so it replaces the listener the base row put on the box. A box
        // keeps only one listener.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Records the state first, so the base already holds it when report() runs.
                setChecked(model.value, isChecked);
                report(model.value, isChecked);
            }
        });
        return view;
    }
}
