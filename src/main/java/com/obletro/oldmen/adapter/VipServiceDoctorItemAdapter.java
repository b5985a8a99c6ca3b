/*
 * Fills a list row with one doctor of a VIP service team. Each call reuses or inflates the row,
 * looks up its six views through BaseViewHolder's tag cache, loads the photo, and writes the name,
 * the labelled title, department and speciality, and the monthly price.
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
import com.obletro.oldmen.model.VipDoctorDetailModel;
import com.obletro.oldmen.util.ImageLoader;
import com.obletro.oldmen.util.MyTextUtils;

/**
 * Doctor rows of a VIP service team: photo, name, title, department, speciality and month price.
 */
public class VipServiceDoctorItemAdapter extends CommonBaseAdapter<VipDoctorDetailModel> {
    public VipServiceDoctorItemAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VipDoctorDetailModel model = mList.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_of_vip_doctor, null);
        }
        ImageView img = BaseViewHolder.get(convertView, R.id.img_doctor);
        TextView tvName = BaseViewHolder.get(convertView, R.id.tv_doctor_name);
        TextView tvTitle = BaseViewHolder.get(convertView, R.id.tv_doctor_title);
        TextView tvDept = BaseViewHolder.get(convertView, R.id.tv_doctor_dept);
        TextView tvExpert = BaseViewHolder.get(convertView, R.id.tv_doctor_expert);
        TextView tvPrice = BaseViewHolder.get(convertView, R.id.tv_doctor_price);

        // The photo is loaded on every bind, so a recycled row shows the current doctor's picture.
        ImageLoader.load(context, model.getThumbImg(), img);
        // The name is set straight from the model, without the MyTextUtils.isEmpty wrapping that
        // the labelled fields get.
        tvName.setText(model.getUserName());
        tvTitle.setText("职称：" + MyTextUtils.isEmpty(model.getDoctorTitleName()));
        tvDept.setText("科室：" + MyTextUtils.isEmpty(model.getDepartmentName()));
        tvExpert.setText("擅长：" + MyTextUtils.isEmpty(model.getExpertIn()));
        // The price is joined as it is, so a month price of 200 shows "200元/月".
        tvPrice.setText(model.getMonthPrice() + "元/月");
        return convertView;
    }
}
