/*
 * Binds waist-to-hip ratio records to a RecyclerView: hip line, waistline, ratio, a result label
 * and the measuring time, with each row inflated from item_follow_whr.
 */
package com.obletro.oldmen.adapter;

import android.content.Context;
import android.view.ViewGroup;

import cn.droidlover.xrecyclerview.RecyclerAdapter;

import com.obletro.oldmen.R;
import com.obletro.oldmen.model.Whr;
import com.obletro.oldmen.recycler.ViewHolder;
import com.obletro.oldmen.util.TimeUtils;

public class WhrAdapter extends RecyclerAdapter<Whr, ViewHolder>{

    public WhrAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ViewHolder.create(context, R.layout.item_follow_whr, parent);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setText(R.id.textHipLine, data.get(position).getHipline());
        holder.setText(R.id.textWaistline, data.get(position).getWaistline());
        holder.setText(R.id.textWhr, data.get(position).getWhr());
        // Result code 0 shows normal and 1 shows central obesity. Any other code clears the label,
        // so a recycled holder keeps no old text, while a null result makes equals throw.
        if (data.get(position).getResult().equals("0")) {
            holder.setText(R.id.textResult, "正常");
        } else if (data.get(position).getResult().equals("1")) {
            holder.setText(R.id.textResult, "中心性肥胖");
        } else {
            holder.setText(R.id.textResult, "");
        }
        // The measure time must be a numeric string: Long.parseLong turns it into the timestamp
        // that TimeUtils.stampToDate formats, and throws NumberFormatException on anything else.
        holder.setText(R.id.textTime, TimeUtils.stampToDate(Long.parseLong(data.get(position).getMeasureTime())));
    }

}
