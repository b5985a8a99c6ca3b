/*
 * Shows the user's nurse booking orders in item_of_nurse_order rows and lets the single row button
 * act on the order. The order state decides both the button's text and what a tap does. State 0
 * asks for confirmation and then posts a cancel request whose reply goes to the callback as
 * request code 5, state 2 opens NurseEvaluationActivity, and other states only show their text.
 * The state and the rating flag are read once per bind and captured by the click listener.
 */
package com.obletro.oldmen.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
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
import com.obletro.oldmen.model.NurseOrderModel;
import com.obletro.oldmen.ui.activity.userinfo.NurseEvaluationActivity;
import com.obletro.oldmen.util.DialogUitls;
import com.obletro.oldmen.util.ImageLoader;
import com.obletro.oldmen.util.MyTextUtils;
import com.obletro.oldmen.util.SharedPrefUtils;
import com.lzy.okhttputils.model.HttpParams;

/**
 * Nurse booking records; the row button changes with the order state: 0 cancel, 2 rate or view the
 * rating, 3 cancel requested, 4 cancelled.
 */
public class NurseRecordAdapter extends CommonBaseAdapter<NurseOrderModel> {
    /**
     * Gets the cancel replies; the adapter itself does not reload its rows after a cancel.
     */
    private RequestCallback callback;

    /**
     * The fragment manager is not needed by these rows. The callback receives the cancel
     * request's result (request code 5).
     */
    public NurseRecordAdapter(Context context, FragmentManager fragmentManager, RequestCallback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final NurseOrderModel model = mList.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_of_nurse_order, null);
        }
        ImageView imgNurse = BaseViewHolder.get(convertView, R.id.img_nurse);
        TextView tvName = BaseViewHolder.get(convertView, R.id.tv_nurse_name);
        TextView tvDate = BaseViewHolder.get(convertView, R.id.tv_service_date);
        TextView tvOffice = BaseViewHolder.get(convertView, R.id.tv_office);
        TextView tvPrice = BaseViewHolder.get(convertView, R.id.tv_price);
        TextView tvCreateTime = BaseViewHolder.get(convertView, R.id.tv_create_time);
        Button btnOrder = BaseViewHolder.get(convertView, R.id.btn_order);

        ImageLoader.load(context, model.getNurseImgThumb(), imgNurse);
        tvName.setText("姓名：" + MyTextUtils.isEmpty(model.getNurseNm()));
        tvDate.setText("服务时间：" + MyTextUtils.isEmpty(model.getBeginDate()) + " 至 " + MyTextUtils.isEmpty(model.getEndDate()));
        tvOffice.setText("服务机构：" + MyTextUtils.isEmpty(model.getOfficeName()));
        // Price and days share one line, so "300" and "3" show as "费用：300元（3天）".
        tvPrice.setText("费用：" + MyTextUtils.isEmpty(model.getPrice()) + "元（" + MyTextUtils.isEmpty(model.getDays()) + "天）");
        tvCreateTime.setText("订单时间：" + MyTextUtils.isEmpty(model.getCreateDate()));

        // 订单状态：0 待服务，1 服务中，2 已服务，3 申请取消，4 已取消
        final int state = TextUtils.isEmpty(model.getOrderState()) ? 0 : Integer.parseInt(model.getOrderState());
        // Only the exact string "Y" marks the order as rated, and null or any other value counts
        // as not rated.
        final boolean judged = "Y".equals(model.getIsJudge());
        // The state above counts an empty or null orderState as 0, so such an order offers
        // cancelling, while a non-numeric one makes Integer.parseInt throw NumberFormatException.
        // State 1 hides the button but keeps its space in the row.
        btnOrder.setVisibility(state == 1 ? View.INVISIBLE : View.VISIBLE);
        if (state == 0) {
            btnOrder.setText("取消");
        } else if (state == 2) {
            btnOrder.setText(judged ? "查看评价" : "评价");
        } else if (state == 3) {
            btnOrder.setText("取消服务申请中");
        } else if (state == 4) {
            btnOrder.setText("已取消");
        }
        btnOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps in states 1, 3, 4 or any other state do nothing.
                if (state == 0) {
                    cancel(model.getId());
                } else if (state == 2) {
                    Intent intent = new Intent(context, NurseEvaluationActivity.class);
                    intent.putExtra("NURSING_ID", model.getNurseId());
                    intent.putExtra("RESERVE_ID", model.getId());
                    // The evaluation screen reads isJudge as a String and hides its commit
                    // button for "Y".
                    intent.putExtra("isJudge", judged ? "Y" : "N");
                    startActivity(intent);
                }
            }
        });
        return convertView;
    }

    /**
     * Asks for confirmation first. On confirm it posts the order id and the stored user id to
     * cancelNurseReserve as request code 5 and then closes the dialog; the other button only
     * closes it. Both buttons close the dialog through the shared DialogUitls.dialog, so that
     * field must still hold the dialog this call opened.
     */
    private void cancel(final String orderId) {
        DialogUitls.DialogIsExit(context, "是否取消订单？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HttpParams params = new HttpParams();
                params.put("id", orderId);
                params.put("userId", SharedPrefUtils.getString(context, "USERID"));
                RequestManager.post(5, Urls.cancelNurseReserve, params, callback);
                DialogUitls.dialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUitls.dialog.dismiss();
            }
        });
    }
}
