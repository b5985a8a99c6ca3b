/*
 * Binds each height record into an item_follow_height row. Height, weight and BMI are shown as
 * given, the result code becomes a label, and the measure time is formatted by TimeUtils.
 */
package com.obletro.oldmen.adapter;

import android.content.Context;
import android.view.ViewGroup;

import cn.droidlover.xrecyclerview.RecyclerAdapter;

import com.obletro.oldmen.R;
import com.obletro.oldmen.model.Height;
import com.obletro.oldmen.recycler.ViewHolder;
import com.obletro.oldmen.util.TimeUtils;

/**
 * Recycler adapter for height and weight records.
 */
public class HeightAdapter extends RecyclerAdapter<Height, ViewHolder> {
    public HeightAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same row layout, since viewType is not read.
        return ViewHolder.create(context, R.layout.item_follow_height, parent);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The three values are set as the record returns them, with no unit or rounding added
        // here.
        holder.setText(R.id.textHeight, data.get(position).getHeight());
        holder.setText(R.id.textWeight, data.get(position).getWeight());
        holder.setText(R.id.textBmi, data.get(position).getBmi());
        // Result codes: "-1" 偏瘦, "0" 正常, "1" 超重. Any other string gives an empty label.
        if (data.get(position).getResult().equals("-1")) {
            holder.setText(R.id.textResult, "偏瘦");
        } else if (data.get(position).getResult().equals("0")) {
            holder.setText(R.id.textResult, "正常");
        } else if (data.get(position).getResult().equals("1")) {
            holder.setText(R.id.textResult, "超重");
        } else {
            holder.setText(R.id.textResult, "");
        }
        // measureTime must be a decimal integer string, or Long.parseLong throws
        // NumberFormatException before stampToDate is reached.
        holder.setText(R.id.textTime,
                TimeUtils.stampToDate(Long.parseLong(data.get(position).getMeasureTime())));
    }
}
