package com.obletro.oldmen.adapter;

import android.content.Context;

import com.obletro.oldmen.model.MapWrapper;

import java.util.List;

/**
 * Check boxes of the family disease options for the brothers and sisters; each change is reported with the type
 * "兄弟姐妹" and the viewId given at construction.
 */
public class BrotherItemAdapter extends CheckItemAdapter {
    /**
     * Passed back with each change so the listener can tell which view the change came from.
     */
    private int viewId;
    private UpdateItemListener updateItemListener;

    public BrotherItemAdapter(Context context, List<MapWrapper> list, int viewId, UpdateItemListener updateItemListener) {
        super(context, list, viewId);
        this.viewId = viewId;
        this.updateItemListener = updateItemListener;
    }

    @Override
    protected void report(String value, boolean isChecked) {
        updateItemListener.updateItemCount("兄弟姐妹", viewId, value, isChecked);
    }

    /**
     * Declares nothing new, but the constructor accepts only this type.
     */
    public interface UpdateItemListener extends SonItemAdapter.UpdateItemListener {
    }
}
