/*
 * Fills temperature history rows from item_of_temperature_history. Each row shows the temperature,
 * gather date and gather time as plain text, with no labels or formatting applied.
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
import com.obletro.oldmen.model.TemperatureHistoryModel;

public class TemperatureHistoryAdapter extends CommonBaseAdapter<TemperatureHistoryModel> {
    public TemperatureHistoryAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        final TemperatureHistoryModel model = this.mList.get(position);
        if (contentView == null) {
            contentView = LayoutInflater.from(this.context).inflate(R.layout.item_of_temperature_history, null);
        }
        TextView temperature = BaseViewHolder.get(contentView,R.id.tv_temperature);
        TextView date = BaseViewHolder.get(contentView,R.id.tv_date);
        TextView time = BaseViewHolder.get(contentView,R.id.tv_time);

        // Appending "" turns any value into a String for setText. A null value becomes the text
        // "null" instead of throwing.
        temperature.setText(model.getTemperature()+"");
        date.setText(model.getGatherDateStr()+"");
        time.setText(model.getGatherTime()+"");

        return contentView;
    }

}
