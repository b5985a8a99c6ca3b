/*
 * Binds each reminder time to an item_of_remind_time row, where the time text and the add or
 * delete icon both follow the model's state. Taps on either view go to holderClick with the
 * captured model and position, and the view id tells the two apart.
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
import com.obletro.oldmen.model.RemindTimeModel;

import java.util.Locale;

/**
 * Reminder time rows: the time as HH:mm (or a prompt while unset, hour -1) and an add button, shown
 * as a delete button when the row is marked for deletion. Both views are passed to holderClick.
 */
public class MedicineRepeatCountAdapter extends CommonBaseAdapter<RemindTimeModel> {
    public MedicineRepeatCountAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final RemindTimeModel model = mList.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_of_remind_time, null);
        }
        TextView tvTime = BaseViewHolder.get(convertView, R.id.tv_time);
        ImageView imgAdd = BaseViewHolder.get(convertView, R.id.img_add);

        // A negative hour or minute counts as unset, so a time is shown only when both are 0 or
        // more.
        if (model.getHour() < 0 || model.getMinutes() < 0) {
            tvTime.setText("点击设置时间");
        } else {
            // Both parts are padded to two digits, so hour 7 and minute 5 show as "07:05".
            tvTime.setText(String.format(Locale.CHINA, "%02d:%02d", model.getHour(), model.getMinutes()));
        }
        // The icon comes from the platform's built-in drawables.
        imgAdd.setImageResource(model.isDelete() ? android.R.drawable.ic_delete : android.R.drawable.ic_input_add);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holderClick.onViewClick(v, model, position);
            }
        };
        tvTime.setOnClickListener(listener);
        imgAdd.setOnClickListener(listener);
        return convertView;
    }
}
