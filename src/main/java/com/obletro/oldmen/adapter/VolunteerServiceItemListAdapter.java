/*
 * Lists bookable volunteer service items and gives each row two ways to book one. The booking
 * button reports the click to any listener registered on the base adapter and then opens the
 * booking screen with the whole item. The no-pay button posts an application for the item straight
 * away, and the reply is delivered to the callback passed in by the owner.
 */
package com.obletro.oldmen.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obletro.oldmen.R;
import com.obletro.oldmen.api.RequestCallback;
import com.obletro.oldmen.api.RequestManager;
import com.obletro.oldmen.api.Urls;
import com.obletro.oldmen.base.BaseViewHolder;
import com.obletro.oldmen.base.CommonBaseAdapter;
import com.obletro.oldmen.model.VolunteerServiceItemModel;
import com.obletro.oldmen.ui.activity.shequhuodong.BookVolunteerActivity;
import com.obletro.oldmen.util.SharedPrefUtils;
import com.lzy.okhttputils.model.HttpParams;

public class VolunteerServiceItemListAdapter extends CommonBaseAdapter<VolunteerServiceItemModel> {
    RequestCallback callback;

    public VolunteerServiceItemListAdapter (Context context, RequestCallback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The model is read first and captured as final, so both click listeners set below act on
        // this row's item even after the view is reused for another row.
        final VolunteerServiceItemModel model = mList.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_of_volunteer_service_info, null);
        }

        TextView itemName = BaseViewHolder.get(convertView, R.id.item_name);
        TextView officeName = BaseViewHolder.get(convertView, R.id.office_name);
        TextView remarks = BaseViewHolder.get(convertView, R.id.remarks);
        Button btnBook = BaseViewHolder.get(convertView, R.id.btn_book);
        Button btnBookNoPay = BaseViewHolder.get(convertView, R.id.btnBookNoPay);

        itemName.setText("服务名称：" + model.getName());
        officeName.setText("机构：" + model.getOfficeName());
        if (model.getRemarks() != null) {
            model.getRemarks();
        }
        // Concatenating with an empty string means a null remark is never handed to setText as
        // null; it is shown as the text null instead.
        remarks.setText(model.getRemarks() + "");

        btnBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holderClick != null) {
                    holderClick.onViewClick(v, model, position);
                }
                Intent intent = new Intent(context, BookVolunteerActivity.class);
                intent.putExtra("serviceItem", model);
                startActivity(intent);
            }
        });

        btnBookNoPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitDataNoPay(model.getId());
            }
        });

        return convertView;
    }

    /**
     * Sends the user id read from shared preferences together with the item id, with no
     * confirmation step; the result arrives only through the callback.
     */
    private void submitDataNoPay(String itemId) {
        HttpParams params = new HttpParams("userId", SharedPrefUtils.getString(context, "USERID"));
        params.put("itemId", itemId);
        RequestManager.post(2, Urls.saveApplyNurse, params, callback);
    }

}
