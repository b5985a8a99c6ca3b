/*
 * Sends an order's notify address, trade number and total fee to the pay service and shows the
 * outcome to the user as a toast. On success, an order of type 1 also tells the shopping list
 * screen to move on to another screen.
 */
package com.obletro.oldmen.pay;

import android.app.Activity;

import com.obletro.oldmen.ui.activity.oldmanstore.ShoppingListActivity;
import com.obletro.oldmen.util.ToastUtil;
import com.obletro.paystub.PayService;

/**
 * 把订单交给支付服务，并告诉用户结果；商品订单付款后转到购买记录
 */
public class Payment {

    private final Activity activity;
    private final PaymentModel model;

    public Payment(Activity activity, PaymentModel model) {
        this.activity = activity;
        this.model = model;
    }

    public void payNow() {
        PayService.pay(model.getNotifyUrl(), model.getOut_trade_no(), String.valueOf(model.getTotal_fee()),
                new PayService.PayCallback() {
                    @Override
                    public void onResult(boolean paid) {
                        if (paid) {
                            ToastUtil.show("支付成功");
                            // For type 1, the activity must be a ShoppingListActivity, or the cast
                            // throws a ClassCastException.
                            if (model.getType() == 1) {
                                ((ShoppingListActivity) activity).startToOtherActivity(1);
                            }
                        } else {
                            ToastUtil.show("支付失败");
                        }
                    }
                });
    }
}
