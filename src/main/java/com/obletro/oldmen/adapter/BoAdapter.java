/*
 * Binds Bo records into recycler rows. Each row shows the blood oxygen value, the pulse, a result
 * label chosen from the result code, and the measure time formatted from a timestamp.
 * ViewHolder.create runs once for each new holder, and onBindViewHolder rewrites every field each
 * time a holder is reused.
 */
package com.obletro.oldmen.adapter;

import android.content.Context;
import android.view.ViewGroup;

import cn.droidlover.xrecyclerview.RecyclerAdapter;

import com.obletro.oldmen.R;
import com.obletro.oldmen.model.Bo;
import com.obletro.oldmen.recycler.ViewHolder;
import com.obletro.oldmen.util.TimeUtils;

/**
 * Recycler adapter for blood oxygen records.
 */
public class BoAdapter extends RecyclerAdapter<Bo, ViewHolder> {
    public BoAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ViewHolder.create(context, R.layout.item_follow_bo, parent);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setText(R.id.textBo, data.get(position).getBo());
        holder.setText(R.id.textPulse, data.get(position).getPulse());
        // Result codes: "-1" 偏低, "0" 正常, "1" 偏高. Any other string gives an empty label.
        if (data.get(position).getResult().equals("-1")) {
            holder.setText(R.id.textResult, "偏低");
        } else if (data.get(position).getResult().equals("0")) {
            holder.setText(R.id.textResult, "正常");
        } else if (data.get(position).getResult().equals("1")) {
            holder.setText(R.id.textResult, "偏高");
        } else {
            holder.setText(R.id.textResult, "");
        }
        // measureTime is a numeric string that is parsed to a long and then passed to
        // TimeUtils.stampToDate for display.
        holder.setText(R.id.textTime,
                TimeUtils.stampToDate(Long.parseLong(data.get(position).getMeasureTime())));
    }
}
