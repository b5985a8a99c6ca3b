/*
 * Shows a grid of drawable images with a text label under each; the list holds drawable resource
 * ids, and each label is looked up in LABELS by position.
 */
package com.obletro.oldmen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obletro.oldmen.R;
import com.obletro.oldmen.base.BaseViewHolder;
import com.obletro.oldmen.base.CommonBaseAdapter;

/**
 * Grid of the health record images; image i is labelled with R.string.lab(i+1).
 */
public class HealthRecoderAdapter extends CommonBaseAdapter<Integer> {
    /**
     * Thirteen labels, meant to match the order of the images the caller adds; any images past the
     * thirteenth get an empty label.
     */
    private static final int[] LABELS = {R.string.lab1, R.string.lab2, R.string.lab3, R.string.lab4,
            R.string.lab5, R.string.lab6, R.string.lab7, R.string.lab8, R.string.lab9, R.string.lab10,
            R.string.lab11, R.string.lab12, R.string.lab13};

    public HealthRecoderAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_of_health_recoder, null);
        }
        ImageView img = BaseViewHolder.get(convertView, R.id.img);
        TextView tvLabel = BaseViewHolder.get(convertView, R.id.tv_label);
        // Each list entry is used directly as a drawable resource id.
        img.setImageResource(mList.get(position));
        // Example: position 0 gets lab1 and position 12 gets lab13; position 13 and beyond get an
        // empty label instead of an index error.
        tvLabel.setText(position < LABELS.length ? context.getString(LABELS[position]) : "");
        return convertView;
    }
}
