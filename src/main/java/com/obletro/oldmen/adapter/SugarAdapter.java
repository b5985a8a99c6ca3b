/*
 * Binds blood sugar readings to RecyclerView rows from item_follow_sugar. Each row shows the
 * value, the reading type, a verdict label taken from the result code and the measure time
 * formatted from a stamp.
 */
package com.obletro.oldmen.adapter;

import android.content.Context;
import android.view.ViewGroup;

import cn.droidlover.xrecyclerview.RecyclerAdapter;

import com.obletro.oldmen.R;
import com.obletro.oldmen.model.BloodSugar;
import com.obletro.oldmen.recycler.ViewHolder;
import com.obletro.oldmen.util.TimeUtils;

public class SugarAdapter extends RecyclerAdapter<BloodSugar, ViewHolder> {
    public SugarAdapter(Context context) {
        super(context);
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ViewHolder.create(context, R.layout.item_follow_sugar, parent);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setText(R.id.textSugar, data.get(position).getBloodSugar());
        holder.setText(R.id.textSugarType, data.get(position).getBloodSugarType());
        // Result code "-1" shows low, "0" normal and "1" high. Any other code writes an empty
        // label, so a reused holder never keeps the previous row's verdict.
        if (data.get(position).getResult().equals("-1")){
            holder.setText(R.id.textResult,"低血糖");
        }else if (data.get(position).getResult().equals("0")){
            holder.setText(R.id.textResult,"正常");
        }else if (data.get(position).getResult().equals("1")){
            holder.setText(R.id.textResult,"偏高");
        }else {
            holder.setText(R.id.textResult,"");
        }
        // The measure time must be a numeric string. It is parsed to a long stamp for
        // TimeUtils.stampToDate, and a non-numeric value throws NumberFormatException.
        holder.setText(R.id.textTime,
                TimeUtils.stampToDate(Long.parseLong(data.get(position).getMeasureTime())));
    }
}
