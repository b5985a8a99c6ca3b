/*
 * Binds urinalysis records to RecyclerView rows from item_follow_urinalysis. The holder is filled
 * with fourteen test values, a verdict label for the result code and the measure time formatted
 * from a stamp.
 */
package com.obletro.oldmen.adapter;

import android.content.Context;
import android.view.ViewGroup;

import cn.droidlover.xrecyclerview.RecyclerAdapter;

import com.obletro.oldmen.R;
import com.obletro.oldmen.model.Urinalysis;
import com.obletro.oldmen.recycler.ViewHolder;
import com.obletro.oldmen.util.TimeUtils;

public class UrinalysisAdapter extends RecyclerAdapter<Urinalysis, ViewHolder> {

    public UrinalysisAdapter(Context context) {
        super(context);
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ViewHolder.create(context, R.layout.item_follow_urinalysis, parent);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each of the fourteen test values goes to its own text view exactly as the model returns
        // it, with no units or conversion.
        holder.setText(R.id.textUro,data.get(position).getUro());
        holder.setText(R.id.textBld,data.get(position).getBld());
        holder.setText(R.id.textBil,data.get(position).getBil());
        holder.setText(R.id.textKet,data.get(position).getKet());
        holder.setText(R.id.textGlu,data.get(position).getGlu());
        holder.setText(R.id.textPro,data.get(position).getPro());
        holder.setText(R.id.textPh,data.get(position).getPh());
        holder.setText(R.id.textNit,data.get(position).getNit());
        holder.setText(R.id.textLeu,data.get(position).getLeu());
        holder.setText(R.id.textSg,data.get(position).getSg());
        holder.setText(R.id.textVc,data.get(position).getVc());
        holder.setText(R.id.textMal,data.get(position).getMal());
        holder.setText(R.id.textCr,data.get(position).getCr());
        holder.setText(R.id.textUca,data.get(position).getUca());
        // "-1", "0" and "1" choose the three verdict labels. Anything else clears the field so a
        // recycled holder does not show the last record's verdict.
        if (data.get(position).getResult().equals("-1")){
            holder.setText(R.id.textResult,"偏缓");
        }else if (data.get(position).getResult().equals("0")){
            holder.setText(R.id.textResult,"正常");
        }else if (data.get(position).getResult().equals("1")){
            holder.setText(R.id.textResult,"过高");
        }else {
            holder.setText(R.id.textResult,"");
        }
        // A measure time of, for example, "1700000000000" is parsed as a long and handed to
        // TimeUtils.stampToDate. A non-numeric string throws NumberFormatException during binding.
        holder.setText(R.id.textTime,
                TimeUtils.stampToDate(Long.parseLong(data.get(position).getMeasureTime())));
    }
}
