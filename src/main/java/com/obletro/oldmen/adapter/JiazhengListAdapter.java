/*
 * Fills an item_of_jiazheng_list row for each life service item and forwards taps on its two
 * buttons to the holderClick callback, which tells them apart by the tapped view's id. The row's
 * item and position are captured at bind time, so the callback gets the values of the row as last
 * bound.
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
import com.obletro.oldmen.model.JiazhengListModle;
import com.obletro.oldmen.util.MyTextUtils;

/**
 * Life service item rows: name, price and duration. Both row buttons, btn_yuding (预定) and button
 * (提交订单，不支付), are passed to holderClick with the row's item and position.
 */
public class JiazhengListAdapter extends CommonBaseAdapter<JiazhengListModle> {
    public JiazhengListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final JiazhengListModle model = mList.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_of_jiazheng_list, null);
        }
        TextView tvName = BaseViewHolder.get(convertView, R.id.tv_name);
        TextView tvMoney = BaseViewHolder.get(convertView, R.id.tv_money);
        TextView tvDuration = BaseViewHolder.get(convertView, R.id.tv_duration);
        Button btnYuding = BaseViewHolder.get(convertView, R.id.btn_yuding);
        Button button = BaseViewHolder.get(convertView, R.id.button);

        tvName.setText(MyTextUtils.isEmpty(model.getName()));
        // Price and duration are wrapped in fixed labels, so a money value of "88" shows as
        // "价格：88元".
        tvMoney.setText("价格：" + MyTextUtils.isEmpty(model.getMoney()) + "元");
        tvDuration.setText("服务时长：" + MyTextUtils.isEmpty(model.getDuration()));

        // One listener serves both buttons, and holderClick must be set before a tap, as
        // PackageAdapter does in its constructor.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holderClick.onViewClick(v, model, position);
            }
        };
        btnYuding.setOnClickListener(listener);
        button.setOnClickListener(listener);
        return convertView;
    }
}
