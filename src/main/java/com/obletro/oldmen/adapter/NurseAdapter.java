/*
 * Lists nurses in item_of_nurse rows and gives each row two ways to book. The first starts
 * BookNurseActivity with the row's nurse. The second posts a booking request straight to the
 * server and leaves its reply to the RequestCallback passed in at construction, which sees it as
 * request code 2. The adapter keeps no booking state of its own.
 */
package com.obletro.oldmen.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obletro.oldmen.R;
import com.obletro.oldmen.api.RequestCallback;
import com.obletro.oldmen.api.RequestManager;
import com.obletro.oldmen.api.Urls;
import com.obletro.oldmen.base.BaseViewHolder;
import com.obletro.oldmen.base.CommonBaseAdapter;
import com.obletro.oldmen.model.NurseDetailsModel;
import com.obletro.oldmen.ui.activity.shequhuodong.BookNurseActivity;
import com.obletro.oldmen.util.ImageLoader;
import com.obletro.oldmen.util.MyTextUtils;
import com.obletro.oldmen.util.SharedPrefUtils;
import com.lzy.okhttputils.model.HttpParams;

import java.util.List;

/**
 * Nurse rows. "预约" opens the booking screen for the nurse; "预约不支付" books at once and the
 * reply goes to the callback with request code 2.
 */
public class NurseAdapter extends CommonBaseAdapter<NurseDetailsModel> {
    /**
     * Receives the replies of every no-pay booking made from these rows and is held for the
     * adapter's lifetime.
     */
    private RequestCallback callback;

    public NurseAdapter(Context context, List<NurseDetailsModel> data, RequestCallback callback) {
        super(context);
        this.callback = callback;
        // The nurses passed in are handed to replaceList at construction rather than by the caller
        // afterwards.
        replaceList(data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final NurseDetailsModel model = mList.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_of_nurse, null);
        }
        ImageView imgNurse = BaseViewHolder.get(convertView, R.id.img_nurse);
        TextView tvName = BaseViewHolder.get(convertView, R.id.tv_nurse_name);
        TextView tvInfo = BaseViewHolder.get(convertView, R.id.tv_nurse_info);
        TextView tvOffice = BaseViewHolder.get(convertView, R.id.tv_nurse_office);
        TextView tvPrice = BaseViewHolder.get(convertView, R.id.tv_nurse_price);
        Button btnBook = BaseViewHolder.get(convertView, R.id.btn_book);
        Button btnBookNoPay = BaseViewHolder.get(convertView, R.id.btnBookNoPay);

        ImageLoader.load(context, model.getNurseImgThumb(), imgNurse);
        tvName.setText(MyTextUtils.isEmpty(model.getNurseNm()));
        // Sex and age share one line, so sex "女" and age "60" show as "性别：女  年龄：60岁".
        tvInfo.setText("性别：" + MyTextUtils.isEmpty(model.getSex()) + "  年龄：" + MyTextUtils.isEmpty(model.getAge()) + "岁");
        tvOffice.setText("服务机构：" + MyTextUtils.isEmpty(model.getOfficeName()));
        // The price is appended as it is with a per-day unit, so "200" shows as "200元/天".
        tvPrice.setText(model.getPrice() + "元/天");

        btnBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, BookNurseActivity.class).putExtra("model", model));
            }
        });
        btnBookNoPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user id is read from shared preferences at tap time, not at bind time, and
                // is sent with the nurse's id; every tap posts a new request.
                HttpParams params = new HttpParams("userId", SharedPrefUtils.getString(context, "USERID"));
                params.put("nurseId", model.getId());
                RequestManager.post(2, Urls.saveNurse, params, callback);
            }
        });
        return convertView;
    }
}
