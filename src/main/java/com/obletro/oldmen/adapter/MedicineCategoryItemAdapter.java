/*
 * Binds each custom reminder category to an item_of_medicine_category row and sends delete taps to
 * holderClick together with the captured category and position.
 */
package com.obletro.oldmen.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obletro.oldmen.R;
import com.obletro.oldmen.base.BaseViewHolder;
import com.obletro.oldmen.base.CommonBaseAdapter;
import com.obletro.oldmen.model.CustomMedicineCategory;

/**
 * Reminder categories: icon, name and the reminder times. The delete button of a row is passed to
 * holderClick with the row's category; a tap elsewhere on the row is the list's item click.
 */
public class MedicineCategoryItemAdapter extends CommonBaseAdapter<CustomMedicineCategory> {
    public MedicineCategoryItemAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CustomMedicineCategory model = mList.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_of_medicine_category, null);
        }
        ImageView imgIcon = BaseViewHolder.get(convertView, R.id.img_icon);
        TextView tvName = BaseViewHolder.get(convertView, R.id.tv_category_name);
        TextView tvTimes = BaseViewHolder.get(convertView, R.id.tv_times);
        View btnDelete = BaseViewHolder.get(convertView, R.id.btn_delete);

        // getResId must return a drawable resource id, since it is passed straight to
        // setImageResource.
        imgIcon.setImageResource(model.getResId());
        tvName.setText(model.getCategoryName());
        // The alarm times are joined with two spaces, so "08:00" and "20:00" show as "08:00
        // 20:00", and an empty list shows no text.
        tvTimes.setText(TextUtils.join("  ", model.getAlarmTimes()));
        // Only the delete view gets a listener here, and it is replaced on each bind so a recycled
        // row reports its current category.
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holderClick.onViewClick(v, model, position);
            }
        });
        return convertView;
    }
}
