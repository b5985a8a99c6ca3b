/*
 * Lists bound children, one ChildModel per row, and passes presses of either row button to
 * holderClick. One listener object serves both buttons, so the receiver tells edit from unbind by
 * the clicked view's id. It also receives the row's model and position.
 */
package com.obletro.oldmen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obletro.oldmen.R;
import com.obletro.oldmen.base.BaseViewHolder;
import com.obletro.oldmen.base.CommonBaseAdapter;
import com.obletro.oldmen.model.ChildModel;
import com.obletro.oldmen.util.MyTextUtils;

/**
 * Bound children: name, ID number and mobile. The row buttons btn_updata (修改) and btn_noupdata
 * (解绑) are passed to holderClick with the row's child.
 */
public class BundingChildAdapter extends CommonBaseAdapter<ChildModel> {
    public BundingChildAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // model and position are final so the listener created in this call keeps this row's
        // child, even after the row view is reused for another child.
        final ChildModel model = mList.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_of_bunding_child, null);
        }
        TextView tvName = BaseViewHolder.get(convertView, R.id.tv_child_name);
        TextView tvIdcard = BaseViewHolder.get(convertView, R.id.tv_child_idcard);
        TextView tvMobile = BaseViewHolder.get(convertView, R.id.tv_child_mobile);
        Button btnUpdata = BaseViewHolder.get(convertView, R.id.btn_updata);
        Button btnNoupdata = BaseViewHolder.get(convertView, R.id.btn_noupdata);

        tvName.setText("姓名：" + MyTextUtils.isEmpty(model.getChildNm()));
        tvIdcard.setText("身份证号：" + MyTextUtils.isEmpty(model.getIdCard()));
        tvMobile.setText("手机号：" + MyTextUtils.isEmpty(model.getMobile()));

        // A new listener is made on each bind and replaces the one a reused row had, so a click
        // always reaches the child the row now shows.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holderClick.onViewClick(v, model, position);
            }
        };
        btnUpdata.setOnClickListener(listener);
        btnNoupdata.setOnClickListener(listener);
        return convertView;
    }
}
