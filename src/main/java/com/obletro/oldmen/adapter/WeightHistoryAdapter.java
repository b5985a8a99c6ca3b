/*
 * Shows one row per recorded weight measurement, with the weight, BMI, collection date and
 * collection time taken from the model at that position.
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
import com.obletro.oldmen.model.WeightHistoryModel;

public class WeightHistoryAdapter extends CommonBaseAdapter<WeightHistoryModel> {
	public WeightHistoryAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WeightHistoryModel model = mList.get(position);
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_of_weight_history, null);
		}

		TextView tvWeight = BaseViewHolder.get(convertView,R.id.tv_weight);
		TextView tvBmi = BaseViewHolder.get(convertView,R.id.tv_bmi);
		TextView tvDate = BaseViewHolder.get(convertView,R.id.tv_date);
		TextView tvTime = BaseViewHolder.get(convertView,R.id.tv_time);

		// Appending an empty string converts each getter's value, of whatever type, to a String,
		// so setText receives text rather than a number it could read as a resource id; a null
		// shows as the text null.
		tvWeight.setText(model.getWeight() + "");
		tvBmi.setText(model.getBmi() + "");
		tvDate.setText(model.getGatherDateStr() + "");
		tvTime.setText(model.getGatherTime() + "");
		return convertView;
	}
}
