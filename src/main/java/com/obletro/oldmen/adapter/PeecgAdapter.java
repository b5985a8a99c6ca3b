/*
 * Binds each ECG record to an item_follow_peecg row showing heart rate, a result label and the
 * formatted measure time. A tap on the row opens a large view of that record's ECG through
 * DialogUtils, using the FragmentManager given at construction.
 */
package com.obletro.oldmen.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;

import cn.droidlover.xrecyclerview.RecyclerAdapter;

import com.obletro.oldmen.R;
import com.obletro.oldmen.model.Peecg;
import com.obletro.oldmen.recycler.ViewHolder;
import com.obletro.oldmen.util.DialogUtils;
import com.obletro.oldmen.util.TimeUtils;

/**
 * Recycler adapter for electrocardiogram records; tapping a row shows its ECG large.
 */
public class PeecgAdapter extends RecyclerAdapter<Peecg, ViewHolder> {
    /**
     * Used only to show the large ECG dialog from a row tap.
     */
    private FragmentManager fragmentManager;

    public PeecgAdapter(Context context, FragmentManager fragmentManager) {
        super(context);
        this.fragmentManager = fragmentManager;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ViewHolder.create(context, R.layout.item_follow_peecg, parent);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.setText(R.id.textHeart, data.get(position).getHeart());
        // Result codes: "0" normal, "1" abnormal. Any other string gives an empty label.
        if (data.get(position).getResult().equals("0")) {
            holder.setText(R.id.textResult, "正常");
        } else if (data.get(position).getResult().equals("1")) {
            holder.setText(R.id.textResult, "异常");
        } else {
            holder.setText(R.id.textResult, "");
        }
        // measureTime must be a decimal integer string, or Long.parseLong throws
        // NumberFormatException during the bind.
        holder.setText(R.id.textTime,
                TimeUtils.stampToDate(Long.parseLong(data.get(position).getMeasureTime())));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The record is looked up at tap time by the position captured when the row was
                // last bound, and its ECG value is passed on unchanged.
                DialogUtils.showBigEcg(fragmentManager, data.get(position).getEcg());
            }
        });
    }
}
