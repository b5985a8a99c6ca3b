package com.obletro.oldmen.adapter;

import android.content.Context;

import com.obletro.oldmen.model.MapWrapper;

import java.util.List;

/**
 * Check boxes of the history, genetic or allergy options; each change is reported with the layout
 * id given at construction, which tells the sections apart.
 */
public class OtherDiseaseItemAdapter extends CheckItemAdapter {
    private int layoutId;
    private UpdateItemListener updateItemListener;

    /**
     * layoutId goes to the base adapter and is also kept for report.
     */
    public OtherDiseaseItemAdapter(Context context, List<MapWrapper> list, int layoutId, UpdateItemListener updateItemListener) {
        super(context, list, layoutId);
        this.layoutId = layoutId;
        this.updateItemListener = updateItemListener;
    }

    @Override
    protected void report(String value, boolean isChecked) {
        updateItemListener.updateItemCount(layoutId, value, isChecked);
    }

    /**
     * Receives the section's layout id, the option key and its new checked state.
     */
    public interface UpdateItemListener {
        void updateItemCount(int layoutId, String key, boolean isCheck);
    }
}
