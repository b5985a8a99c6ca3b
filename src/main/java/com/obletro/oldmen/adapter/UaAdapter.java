/*
 * Binds uric acid readings to RecyclerView rows from item_follow_ua. Each row shows the value, a
 * verdict from the result code and the measure time formatted from a numeric stamp.
 */
package com.obletro.oldmen.adapter;

import android.content.Context;
import android.view.ViewGroup;

import cn.droidlover.xrecyclerview.RecyclerAdapter;

import com.obletro.oldmen.R;
import com.obletro.oldmen.model.Ua;
import com.obletro.oldmen.recycler.ViewHolder;
import com.obletro.oldmen.util.TimeUtils;

public class UaAdapter extends RecyclerAdapter<Ua, ViewHolder> {
    public UaAdapter(Context context) {
        super(context);
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ViewHolder.create(context, R.layout.item_follow_ua, parent);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setText(R.id.textUa, data.get(position).getUa());
        // "-1" reads as low, "0" as normal and "1" as high. Any other code leaves the label empty
        // so reused holders drop the old text.
        if (data.get(position).getResult().equals("-1")){
            holder.setText(R.id.textResult,"偏低");
        }else if (data.get(position).getResult().equals("0")){
            holder.setText(R.id.textResult,"正常");
        }else if (data.get(position).getResult().equals("1")){
            holder.setText(R.id.textResult,"偏高");
        }else {
            holder.setText(R.id.textResult,"");
        }
        // The measure time string is parsed with Long.parseLong, so an empty or non-numeric value
        // throws.
        holder.setText(R.id.textTime,
                TimeUtils.stampToDate(Long.parseLong(data.get(position).getMeasureTime())));
    }
}
