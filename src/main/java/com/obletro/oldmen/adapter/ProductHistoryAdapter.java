/*
 * Binds one past goods order to a list row and makes that row open the order's details. getView
 * reuses the recycled row, finds its text views through BaseViewHolder's tag cache, joins the
 * order's goods names into one line and writes the four labelled texts. The click listener passes
 * the order code to HistoryShoppingListActivity through CommonBaseAdapter.startActivity.
 */
package com.obletro.oldmen.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obletro.oldmen.R;
import com.obletro.oldmen.base.BaseViewHolder;
import com.obletro.oldmen.base.CommonBaseAdapter;
import com.obletro.oldmen.model.BuyHistoryModel;
import com.obletro.oldmen.model.HistoryOrderDetail;
import com.obletro.oldmen.ui.activity.oldmanstore.HistoryShoppingListActivity;
import com.obletro.oldmen.util.MyTextUtils;

/**
 * Goods order rows: order number, goods, sum and time. Tapping a row opens the order's details
 * (HistoryShoppingListActivity with "orderCode").
 */
public class ProductHistoryAdapter extends CommonBaseAdapter<BuyHistoryModel> {
    public ProductHistoryAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final BuyHistoryModel model = mList.get(position);
        if (convertView == null) {
            // A recycled row is kept as it is; only a missing row is inflated, with no parent, so
            // the later lookups hit the views already cached in its tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_of_buy_history, null);
        }
        TextView tvOrderCode = BaseViewHolder.get(convertView, R.id.tv_order_code);
        TextView tvGoods = BaseViewHolder.get(convertView, R.id.tv_goods);
        TextView tvSum = BaseViewHolder.get(convertView, R.id.tv_sum);
        TextView tvOrderTime = BaseViewHolder.get(convertView, R.id.tv_order_time);

        StringBuilder goods = new StringBuilder();
        if (model.getOrderDetail() != null) {
            for (HistoryOrderDetail.OrderDetailEntity detail : model.getOrderDetail()) {
                // The "、" separator goes only between names, so goods A and B give "A、B"; a null
                // detail list leaves "商品：" with nothing after it.
                if (goods.length() > 0) {
                    goods.append("、");
                }
                goods.append(MyTextUtils.isEmpty(detail.getGoodsNm()));
            }
        }
        tvOrderCode.setText("订单号：" + MyTextUtils.isEmpty(model.getOrderCode()));
        tvGoods.setText("商品：" + goods);
        tvSum.setText("合计：" + model.getSummaryAmt() + "元");
        tvOrderTime.setText("下单时间：" + MyTextUtils.isEmpty(model.getOrderTime()));
        // A new listener is set on every bind because the row may be recycled; the captured model
        // makes a tap open the order now shown, not the one first bound to this view.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, HistoryShoppingListActivity.class)
                        .putExtra("orderCode", model.getOrderCode()));
            }
        });
        return convertView;
    }
}
