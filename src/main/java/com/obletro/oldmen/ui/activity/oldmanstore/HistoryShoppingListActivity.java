/*
 * Shows the shopping list of one past order: it reads an order code from the launching intent,
 * asks the server for that order's detail with the stored user id, and fills the product, price,
 * receiver and total views from the first returned record. The base class drives the flow:
 * getContentView sets the title and layout, initViewsAndData binds the views and sends the
 * request, and the reply arrives in onSuccess or onFailure, which both close the loading dialog
 * opened before the request.
 */
package com.obletro.oldmen.ui.activity.oldmanstore;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obletro.oldmen.R;
import com.obletro.oldmen.api.Urls;
import com.obletro.oldmen.base.BaseActivity;
import com.obletro.oldmen.model.HistoryOrderDetail;
import com.obletro.oldmen.model.ResultBean;
import com.obletro.oldmen.util.ImageLoader;
import com.obletro.oldmen.util.ResultUtil;
import com.obletro.oldmen.util.SharedPrefUtils;
import com.obletro.oldmen.util.ToastUtil;
import com.obletro.oldmen.widget.CircleImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okhttputils.model.HttpParams;

import java.util.List;

/**
 * 历史订单购物清单
 */
public class HistoryShoppingListActivity extends BaseActivity {
    private CircleImageView imgProduct;
    private TextView tvProductName;
    private TextView tvProductModel;
    private TextView tvProductPrice;
    private TextView tvIdcard1;
    private TextView tvIdcard2;
    private TextView tvAddressMan;
    private TextView tvAddressPhone;
    private TextView tvAddress;
    private TextView tvSum;
    private Button btnPay;
    private TextView tvUserMsg;
    private View userMsgView;

    /**
     * Read once from the "orderCode" intent extra and sent unchanged as the request's orderCode
     * parameter.
     */
    private String orderCode;


    @Override
    protected int getContentView() {
        title = "购物清单";
        return R.layout.activity_history_shop_list;
    }

    @Override
    protected void initViewsAndData() {
        orderCode = getIntent().getStringExtra("orderCode");

        imgProduct = (CircleImageView) findViewById(R.id.img_product);
        tvProductName = (TextView) findViewById(R.id.tv_product_name);
        tvProductModel = (TextView) findViewById(R.id.tv_product_model);
        tvProductPrice = (TextView) findViewById(R.id.tv_product_price);
        tvIdcard1 = (TextView) findViewById(R.id.tv_idcard1);
        tvIdcard2 = (TextView) findViewById(R.id.tv_idcard2);
        tvAddressMan = (TextView) findViewById(R.id.tv_address_man);
        tvAddressPhone = (TextView) findViewById(R.id.tv_address_phone);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvSum = (TextView) findViewById(R.id.tv_sum);
        tvUserMsg = (TextView) findViewById(R.id.tv_user_msg);
        userMsgView = findViewById(R.id.user_msg_layout);
        btnPay = (Button) findViewById(R.id.btn_pay);

        // Hidden here and never shown again by this class, so the screen offers no pay action or
        // user message.
        btnPay.setVisibility(View.GONE);
        tvUserMsg.setVisibility(View.GONE);
        userMsgView.setVisibility(View.GONE);

        // Opened before the request; onSuccess and onFailure both close it, so each outcome
        // dismisses it.
        startLoadingDialog();

        HttpParams httpParams = new HttpParams();
        httpParams.put("userId", SharedPrefUtils.getString(getApplicationContext(), "USERID"));
        httpParams.put("orderCode", orderCode);
        // Only one request is made, so the callbacks ignore their flag argument.
        doGet(Urls.getGoodsOrderDetail, httpParams);
    }

    @Override
    protected void onFailure(int flag, String errorMsg) {
        stopLoadingDialog();
        // A null or empty error text falls back to the generic network or data error message.
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtil.show(errorMsg);
        } else {
            ToastUtil.show("网络异常或数据错误");
        }
    }

    @Override
    protected void onSuccess(int flag, String resultStr) {
        ResultBean resultBean = ResultUtil.getResult(resultStr, false);
        stopLoadingDialog();
        if (resultBean.isSuccess()) {
            // The result is parsed as a JSON array. A null or empty list leaves the views blank
            // without any message, and only the first element is shown.
            List<HistoryOrderDetail> list = new Gson().fromJson(resultBean.getResult(),
                    new TypeToken<List<HistoryOrderDetail>>() {
                    }.getType());
            if (list != null && list.size() > 0) {
                updateUI(list.get(0));
            }
        } else {
            ToastUtil.show(resultBean.getMsg());
        }

    }

    private void updateUI(HistoryOrderDetail detail) {
        if(detail!=null){
            // Only the first line item of the order is displayed, even when the order holds
            // several. An empty item list would fail here.
            HistoryOrderDetail.OrderDetailEntity product = detail.getOrderDetail().get(0);
            ImageLoader.load(context, product.getImgUrl(), imgProduct);
            tvProductName.setText("产品名称:" + product.getGoodsNm());
            tvProductModel.setText("产品型号:" + product.getModel());
            tvProductPrice.setText(Html.fromHtml("<font color='black'>产品价格:</font>" +
                    "<font color='red'>" + product.getPrice() + "</font>" +
                    "<font color='black'>元</font>"));
            tvAddressMan.setText("收货人:" + detail.getFullNm());
            tvAddressPhone.setText("电话:" + detail.getTel());
            // A null or empty address leaves only the label.
            tvAddress.setText("收货地址:" + (!TextUtils.isEmpty(detail.getAddress()) ? detail.getAddress() : ""));
            // Total is unit price times the quantity string parsed as an int, e.g. price 20 and
            // quantity "3" give "60". A non-numeric or empty quantity makes parseInt throw.
            tvSum.setText(product.getPrice() * Integer.parseInt(product.getQuantity()) + "");
        }
    }
}
