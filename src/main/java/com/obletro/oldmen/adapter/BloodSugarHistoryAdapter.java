package com.obletro.oldmen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obletro.oldmen.R;
import com.obletro.oldmen.base.BaseViewHolder;
import com.obletro.oldmen.base.CommonBaseAdapter;
import com.obletro.oldmen.model.BloodSugarHistoryModel;

/**
 * Shows blood sugar history rows. The same adapter serves the before-meal (gi) and after-meal (fgi)
 * lists, so a row shows gi when it is set and fgi otherwise.
 */
public class BloodSugarHistoryAdapter extends CommonBaseAdapter<BloodSugarHistoryModel> {
    public BloodSugarHistoryAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BloodSugarHistoryModel model = mList.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_of_bloodsugar_history, null);
        }

        TextView tvSugar = BaseViewHolder.get(convertView, R.id.tv_sugar);
        TextView tvDate = BaseViewHolder.get(convertView, R.id.tv_date);
        TextView tvTime = BaseViewHolder.get(convertView, R.id.tv_time);

        // A gi of 0 or less counts as unset, and fgi is shown instead, even if fgi is also 0.
        // Appending "" makes a String, so setText does not take the number as a resource id.
        tvSugar.setText((model.getGi() > 0 ? model.getGi() : model.getFgi()) + "");
        tvDate.setText(model.getGatherDateStr() + "");
        tvTime.setText(model.getGatherTime() + "");
        return convertView;
    }
}
