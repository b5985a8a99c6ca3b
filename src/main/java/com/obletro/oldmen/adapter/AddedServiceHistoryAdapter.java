/*
 * Builds each life service order row from an AddedServiceHistoryModel and lets the row's one
 * button act on the order. getView fills the text fields, parses the order state and uses it to
 * pick the button's label and click action. A click in state 0 goes through cancel, which asks for
 * confirmation before it posts the cancel request. A click in state 2 opens CommitCommentActivity
 * with the row's model. The callback given at construction is the only way the cancel result
 * leaves this class, and nothing here reloads the list after a cancel.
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
import android.widget.TextView;

import com.obletro.oldmen.R;
import com.obletro.oldmen.api.RequestCallback;
import com.obletro.oldmen.api.RequestManager;
import com.obletro.oldmen.api.Urls;
import com.obletro.oldmen.base.BaseViewHolder;
import com.obletro.oldmen.base.CommonBaseAdapter;
import com.obletro.oldmen.model.AddedServiceHistoryModel;
import com.obletro.oldmen.ui.activity.CommitCommentActivity;
import com.obletro.oldmen.util.DialogUitls;
import com.obletro.oldmen.util.MyTextUtils;
import com.obletro.oldmen.util.SharedPrefUtils;
import com.lzy.okhttputils.model.HttpParams;

/**
 * Life service orders; the row button changes with the order state: 0 cancel, 2 rate or view the
 * rating, 3 cancelled.
 */
public class AddedServiceHistoryAdapter extends CommonBaseAdapter<AddedServiceHistoryModel> {
    /**
     * Kept only for cancel(), which hands it to RequestManager.post unchanged.
     */
    private RequestCallback callback;

    /**
     * The fragment manager is not needed by these rows. The callback receives the cancel
     * request's result (request code 7).
     */
    public AddedServiceHistoryAdapter(Context context, FragmentManager fragmentManager, RequestCallback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Declared final because the anonymous click listener below captures it.
        final AddedServiceHistoryModel model = mList.get(position);
        // Rows are reused, so only a fresh row is inflated, and every text field below is
        // rewritten on each call so a reused row never keeps the previous order's text.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_of_life_service_order, null);
        }
        TextView tvItemName = BaseViewHolder.get(convertView, R.id.tv_item_name);
        TextView tvStartDate = BaseViewHolder.get(convertView, R.id.tv_start_date);
        TextView tvMoney = BaseViewHolder.get(convertView, R.id.tv_money);
        TextView tvServiceUser = BaseViewHolder.get(convertView, R.id.tv_service_user);
        TextView tvCreateTime = BaseViewHolder.get(convertView, R.id.tv_create_time);
        Button btnOrder = BaseViewHolder.get(convertView, R.id.btn_order);

        tvItemName.setText(MyTextUtils.isEmpty(model.getItemName()));
        tvStartDate.setText("服务时间：" + MyTextUtils.isEmpty(model.getStartDate()));
        // Money and count share one line, e.g. money "30" and num "2" give 金额：30元  数量：2.
        tvMoney.setText("金额：" + MyTextUtils.isEmpty(model.getMoney()) + "元  数量：" + MyTextUtils.isEmpty(model.getNum()));
        tvServiceUser.setText("服务人员：" + MyTextUtils.isEmpty(model.serviceUserName));
        tvCreateTime.setText("订单时间：" + MyTextUtils.isEmpty(model.getCreateDate()));

        // 订单状态：0 待服务，1 服务中，2 已服务，3 已取消
        final int state = TextUtils.isEmpty(model.getOrderState()) ? 0 : Integer.parseInt(model.getOrderState());
        // State 1 uses INVISIBLE rather than GONE, so the hidden button still takes up its space
        // in the row.
        btnOrder.setVisibility(state == 1 ? View.INVISIBLE : View.VISIBLE);
        if (state == 0) {
            btnOrder.setText("取消");
        } else if (state == 2) {
            // Both labels lead to the same click action, opening the comment screen with the whole
            // model, including its evaluate flag.
            btnOrder.setText(model.evaluate ? "查看评价" : "评价");
        } else if (state == 3) {
            btnOrder.setText("已取消");
        }
        // The listener reads the captured state, so in state 1 or 3 a click does nothing.
        btnOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state == 0) {
                    // Only the order id is passed on; the user id is read later, when the user
                    // confirms.
                    cancel(model.getId());
                } else if (state == 2) {
                    startActivity(new Intent(context, CommitCommentActivity.class).putExtra("model", model));
                }
            }
        });
        return convertView;
    }

    /**
     * Shows a yes/no dialog; only the first (confirm) listener sends the request, and the second
     * only closes the dialog.
     */
    private void cancel(final String orderId) {
        DialogUitls.DialogIsExit(context, "是否取消订单？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HttpParams params = new HttpParams();
                params.put("id", orderId);
                // The user id comes from shared preferences under "USERID" at confirm time, not
                // from when the row was drawn.
                params.put("userId", SharedPrefUtils.getString(context, "USERID"));
                // Request code 7 lets the shared callback tell this cancel result apart from any
                // other request code it receives.
                RequestManager.post(7, Urls.cancelLifeServiceOrder, params, callback);
                // Both buttons close the dialog through the static DialogUitls.dialog field.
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
