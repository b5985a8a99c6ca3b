/*
 * Shows each string of the list as the tv_name text of an item_of_life row, inflating the layout
 * only when no recycled row is given.
 */
package com.obletro.oldmen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obletro.oldmen.R;
import com.obletro.oldmen.base.BaseViewHolder;
import com.obletro.oldmen.base.CommonBaseAdapter;

/**
 * One text row per entry of the life screens.
 */
public class LifeMainAdapter extends CommonBaseAdapter<String> {
    public LifeMainAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_of_life, null);
        }
        TextView tvName = BaseViewHolder.get(convertView, R.id.tv_name);
        // The string is set as it is, with no empty check, so the list entry itself is the shown
        // text.
        tvName.setText(mList.get(position));
        return convertView;
    }
}
