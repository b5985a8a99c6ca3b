/*
 * Shows the days of a week as rows, each with a check mark that appears only while its item is
 * selected; updateItem flips one item's selection and redraws the list.
 */
package com.obletro.oldmen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obletro.oldmen.R;
import com.obletro.oldmen.base.BaseViewHolder;
import com.obletro.oldmen.base.CommonBaseAdapter;
import com.obletro.oldmen.model.WeekModel;

public class WeekAdapter extends CommonBaseAdapter<WeekModel> {
	public WeekAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WeekModel model = mList.get(position);
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_of_week,null);
		}

		TextView tvWeek = BaseViewHolder.get(convertView, R.id.tv_week);
		ImageView imgCheck = BaseViewHolder.get(convertView, R.id.img_check);

		if(model.isSelect()){
			imgCheck.setVisibility(View.VISIBLE);
		}else{
			imgCheck.setVisibility(View.GONE);
		}
		tvWeek.setText(model.getWeek());

		return convertView;
	}

	/**
	 * Toggles the flag in place and calls notifyDataSetChanged so getView runs again and shows or
	 * hides the check mark; a position outside the list throws from mList.get.
	 */
	public void updateItem(int position){
		WeekModel model = mList.get(position);
        model.setIsSelect( !model.isSelect());
        mList.set(position,model);
        notifyDataSetChanged();
	}
}
