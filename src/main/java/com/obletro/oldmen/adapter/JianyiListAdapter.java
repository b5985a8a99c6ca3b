/*
 * Fills an item_of_jianyi row for each advice entry, reusing a recycled row when given one and
 * setting all three texts on every bind.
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
import com.obletro.oldmen.model.jianyiModel;
import com.obletro.oldmen.util.MyTextUtils;

/**
 * Health advice rows: the advice, the doctor who gave it and the date.
 */
public class JianyiListAdapter extends CommonBaseAdapter<jianyiModel> {
    public JianyiListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row's item is read by position from mList, the list held by CommonBaseAdapter.
        jianyiModel model = mList.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_of_jianyi, null);
        }
        TextView tvContent = BaseViewHolder.get(convertView, R.id.tv_content);
        TextView tvDoctor = BaseViewHolder.get(convertView, R.id.tv_doctor);
        TextView tvDate = BaseViewHolder.get(convertView, R.id.tv_date);
        tvContent.setText(MyTextUtils.isEmpty(model.getContent()));
        // Each text passes through MyTextUtils.isEmpty before display, so the row shows that
        // helper's String result rather than the raw field.
        tvDoctor.setText("医生：" + MyTextUtils.isEmpty(model.getDoctorNm()));
        tvDate.setText(MyTextUtils.isEmpty(model.getCreateDate()));
        return convertView;
    }
}
