/*
 * Fills one blood pressure history row per BloodPressureHistoryModel, inflating a new row only
 * when the list offers none for reuse, and rewrites all five text fields on every bind.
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
import com.obletro.oldmen.model.BloodPressureHistoryModel;

/**
 * Shows blood pressure history rows: systolic, diastolic, heart rate, date and time.
 */
public class BloodPressureHistoryAdapter extends CommonBaseAdapter<BloodPressureHistoryModel> {
    public BloodPressureHistoryAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BloodPressureHistoryModel model = mList.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_of_bloodpressure_history, null);
        }

        TextView tvHbp = BaseViewHolder.get(convertView, R.id.tv_hbp);
        TextView tvLbp = BaseViewHolder.get(convertView, R.id.tv_lbp);
        TextView tvHeart = BaseViewHolder.get(convertView, R.id.tv_heart);
        TextView tvDate = BaseViewHolder.get(convertView, R.id.tv_date);
        TextView tvTime = BaseViewHolder.get(convertView, R.id.tv_time);

        // The cast drops any fraction, e.g. 120.7 shows as 120. Appending "" turns the int into
        // text, because setText with an int argument would treat it as a string resource id.
        tvHbp.setText((int) model.getHbp() + "");
        tvLbp.setText((int) model.getLbp() + "");
        tvHeart.setText((int) model.getHeart() + "");
        // Appending "" means a null date or time shows as the text "null" instead of an empty
        // field.
        tvDate.setText(model.getGatherDateStr() + "");
        tvTime.setText(model.getGatherTime() + "");
        return convertView;
    }
}
