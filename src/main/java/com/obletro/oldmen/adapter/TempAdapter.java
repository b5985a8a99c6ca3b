/*
 * Binds body temperature readings to RecyclerView rows from item_follow_temp. Each row gets the
 * temperature, a verdict label chosen from the result code and a formatted measure time.
 */
package com.obletro.oldmen.adapter;

import android.content.Context;
import android.view.ViewGroup;

import cn.droidlover.xrecyclerview.RecyclerAdapter;

import com.obletro.oldmen.R;
import com.obletro.oldmen.model.Temperature;
import com.obletro.oldmen.recycler.ViewHolder;
import com.obletro.oldmen.util.TimeUtils;

public class TempAdapter extends RecyclerAdapter<Temperature, ViewHolder> {

    public TempAdapter(Context context) {
        super(context);
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ViewHolder.create(context, R.layout.item_follow_temp, parent);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setText(R.id.textTemp, data.get(position).getTemperature());
        // "-1" maps to low temperature, "0" to normal and "1" to high temperature. Other codes
        // blank the label so recycled holders show nothing stale.
        if (data.get(position).getResult().equals("-1")){
            holder.setText(R.id.textResult,"低温");
        }else if (data.get(position).getResult().equals("0")){
            holder.setText(R.id.textResult,"正常");
        }else if (data.get(position).getResult().equals("1")){
            holder.setText(R.id.textResult,"高温");
        }else {
            holder.setText(R.id.textResult,"");
        }
        // getMeasureTime is parsed as a long stamp, so the string must hold only digits.
        holder.setText(R.id.textTime,
                TimeUtils.stampToDate(Long.parseLong(data.get(position).getMeasureTime())));
    }
}
