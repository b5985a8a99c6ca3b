/*
 * Shows an order confirmation screen built from intent extras (address, product list, quantity,
 * total and an optional payer id and name) and submits the order when the pay button is tapped.
 * initViewsAndData fills the address, payer label, goods list and sum. onClick calls submitData,
 * which posts the order. A non-blank payUserId sends it to submitGoodsOrderPay under code 1, and
 * success opens the purchase history. Otherwise it goes to submitGoodsOrder under code 2, and the
 * returned order id goes to toPay. The text in tvSum is shared state: it is both the summaryAmt
 * sent and the fee charged.
 */
package com.obletro.oldmen.ui.activity.oldmanstore;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.obletro.oldmen.R;
import com.obletro.oldmen.adapter.GoodsInfoAdatper;
import com.obletro.oldmen.api.Urls;
import com.obletro.oldmen.base.BaseActivity;
import com.obletro.oldmen.model.AddressModel;
import com.obletro.oldmen.model.ProductDetailModel;
import com.obletro.oldmen.model.ResultBean;
import com.obletro.oldmen.pay.Payment;
import com.obletro.oldmen.pay.PaymentModel;
import com.obletro.oldmen.ui.activity.MainActivity;
import com.obletro.oldmen.util.AppManager;
import com.obletro.oldmen.util.LogUtils;
import com.obletro.oldmen.util.ResultUtil;
import com.obletro.oldmen.util.SharedPrefUtils;
import com.obletro.oldmen.util.ToastUtil;
import com.lzy.okhttputils.model.HttpParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**确认订单
 */
public class ShoppingListActivity extends BaseActivity {

    private TextView tvAddressMan, tvAddressPhone, tvAddress, tvSum, tvPayMan;
    private Button btnPay;
    private ListView infoList;
    /**
     * num is the quantity extra, -1 when absent; it decides whether the sum is the total extra or
     * the first product's price times num.
     */
    private int num, payTag;
    /**
     * The total extra, -1 when absent, shown as the sum only when num is -1.
     */
    private double total;
    private AddressModel addressModel;
    private ArrayList<ProductDetailModel> productDetailModels;
    private GoodsInfoAdatper adatper;
    /**
     * Request codes that route responses in onSuccess: 1 for the pay-on-behalf request, 2 for a
     * direct order that leads on to payment.
     */
    private static final int CODE_SUBMIT_REQUEST1 = 1;
    private static final int CODE_SUBMIT_REQUEST2 = 2;
    /**
     * paymentId is copied into the PaymentModel in toPay; payUserName only affects the payer
     * label.
     */
    private String paymentId,payUserId,payUserName;

    @Override
    protected int getContentView() {
        title = "购物清单";
        return R.layout.activity_shopping_list;
    }

    @Override
    protected void initViewsAndData() {
        // Extras are read before any view is filled; addressModel and productDetailModels are used
        // without null checks, so the caller must pass "address" and a non-empty "products" list.
        addressModel = (AddressModel) getIntent().getSerializableExtra("address");
        productDetailModels = getIntent().getParcelableArrayListExtra("products");
        num = getIntent().getIntExtra("num", -1);
        total = getIntent().getDoubleExtra("total", -1);
        payTag = getIntent().getIntExtra("payTag", -1);
        paymentId = getIntent().getStringExtra("paymentId");
        payUserId = getIntent().getStringExtra("payUserId");
        payUserName = getIntent().getStringExtra("payUserName");

        infoList = (ListView) findViewById(R.id.shopping_goods_info_list);
        tvAddressMan = (TextView) findViewById(R.id.tv_address_man);
        tvPayMan = (TextView) findViewById(R.id.tv_pay_man);
        tvAddressPhone = (TextView) findViewById(R.id.tv_address_phone);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvSum = (TextView) findViewById(R.id.tv_sum);
        btnPay = (Button) findViewById(R.id.btn_pay);

        btnPay.setOnClickListener(this);

        // trim() means a name made only of spaces counts as absent, and the label is then not made
        // visible here.
        if(payUserName!=null&&!payUserName.trim().equals("")){
            tvPayMan.setVisibility(View.VISIBLE);
            tvPayMan.setText("代付人:"+payUserName);
        }
        tvAddressMan.setText("收货人:" + addressModel.getTakeName());
        tvAddressPhone.setText("电话:" + addressModel.getMobile());
        // Each region part is appended only when non-empty, so a missing part adds no text; the
        // detailed address is appended unconditionally. Example: province "A", empty city, area
        // "B", empty street, address "C" gives 收货地址:ABC.
        tvAddress.setText("收货地址:" + (!TextUtils.isEmpty(addressModel.getProvinceStr()) ? addressModel.getProvinceStr() : "")
                + (!TextUtils.isEmpty(addressModel.getCityStr()) ? addressModel.getCityStr() : "")
                + (!TextUtils.isEmpty(addressModel.getAreaStr()) ? addressModel.getAreaStr() : "")
                + (!TextUtils.isEmpty(addressModel.getStreetStr()) ? addressModel.getStreetStr() : "")
                + addressModel.getAddress());

        adatper = new GoodsInfoAdatper(this, productDetailModels);
        infoList.setAdapter(adatper);
        // Example: num -1 with total 59.5 shows "59.5"; num 3 with a first-product price of 12.5
        // shows "37.5". Only the first product is priced, however many the list holds.
        if (num == -1)
            tvSum.setText(total + "");
        else
            tvSum.setText(Double.valueOf(productDetailModels.get(0).getPrice()) * num + "");
    }

    @Override
    protected void onFailure(int requestCode, String msg) {
        // Dismisses the loading dialog, then toasts and logs msg, or shows a generic network or
        // data error text when msg is empty.
        stopLoadingDialog();
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.show(msg);
            LogUtils.e("Shoppingerrormsg", msg);
        } else {
            ToastUtil.show("网络异常或数据错误");

        }
    }

    @Override
    protected void onSuccess(int requestCode, String responseJson) {
        // The loading dialog is stopped for both request codes before the result is checked.
        ResultBean result = ResultUtil.getResult(responseJson, false);
        stopLoadingDialog();
        switch (requestCode) {
            case CODE_SUBMIT_REQUEST1:
                // An unsuccessful on-behalf response shows nothing and leaves the user on this
                // screen.
                if (result.isSuccess()) {
                    ToastUtil.show("申请代付成功");
                    startToOtherActivity(1);
                }
                break;
            case CODE_SUBMIT_REQUEST2:
                if (result.isSuccess()) {
                    try {
                        // The result string must be a JSON object; payment starts only when it has
                        // an "id", and a malformed result is only printed.
                        JSONObject object = new JSONObject(result.getResult());
                        if (object.has("id")) {
                            toPay(object.getString("id"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                } else {
                    ToastUtil.show(result.getMsg());

                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_pay:
                submitData();
                break;
        }
    }

    private void submitData() {

        // The sum is recomputed from the first product and num before it is sent as summaryAmt;
        // with num == -1 the displayed total is sent as it is.
        if (num != -1)
            tvSum.setText(Double.valueOf(productDetailModels.get(0).getPrice()) * num + "");
        // The user id comes from the "USERID" shared preference, and payUserId is added on both
        // paths.
        HttpParams params = new HttpParams("user.id", SharedPrefUtils.getString(getApplicationContext(), "USERID"));
        params.put("payUserId",payUserId);
        params.put("summaryAmt", tvSum.getText().toString());
        params.put("fullNm", addressModel.getTakeName());
        params.put("addressId", addressModel.getId());
        params.put("tel", addressModel.getMobile());
        // The office and the order detail also come from the first product only.
        params.put("officeId", productDetailModels.get(0).getOfficeId());
        params.put("orderDetail", orderDetailJsonStr());
        // handleState and payType are fixed at "1" for both endpoints.
        params.put("handleState", "1");
        params.put("payType", "1");
        startLoadingDialog();
        if (payUserId!=null&&!payUserId.trim().equals("")) {
            doPost(CODE_SUBMIT_REQUEST1, Urls.submitGoodsOrderPay, params);
        } else {
            System.out.println("--------");
            doPost(CODE_SUBMIT_REQUEST2, Urls.submitGoodsOrder, params);
        }
    }

    /**
     * Starts payment for the order the server just created; orderId becomes out_trade_no and the
     * fee is the sum sent as summaryAmt.
     */
    private void toPay(String orderId) {
        // Type 1 and the ORDERNOTIFY URL are fixed; the body names the first product, and the
        // subject prints num, so a missing quantity shows as 数量:-1.
        PaymentModel orderModel = new PaymentModel();
        orderModel.setPaymentId(paymentId);
        orderModel.setNotifyUrl(Urls.ORDERNOTIFY);
        orderModel.setType(1);
        orderModel.setBody("购买" + productDetailModels.get(0).getGoodsNm());
        orderModel.setOut_trade_no(orderId);
        orderModel.setSubject("数量:" + num);
        // The sum text was written by concatenating a double, so it parses back, e.g. "37.5"
        // becomes 37.5.
        orderModel.setTotal_fee(Double.valueOf(tvSum.getText().toString()));
        new Payment(this, orderModel).payNow();
    }

    /**
     * Builds the address from the region id getters, not the *Str display getters used for the
     * label.
     */
    private String addressToJsonStr() {
        JSONObject object = new JSONObject();
        try {
            object.put("province", addressModel.getProvince());
            object.put("city", addressModel.getCity());
            object.put("area", addressModel.getArea());
            object.put("street", addressModel.getStreet());
            object.put("address", addressModel.getAddress());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object.toString();
    }

    /**
     * Gives a one-element array such as [{"goodsId":…,"quantity":3,"price":…,"message":""}]; with
     * num -1 the quantity sent is -1.
     */
    private String orderDetailJsonStr() {
        JSONArray array = new JSONArray();
        JSONObject object = new JSONObject();
        try {

            object.put("goodsId", productDetailModels.get(0).getId());
            object.put("quantity", num);
            object.put("price", productDetailModels.get(0).getPrice());
            object.put("message", "");
            array.put(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return array.toString();
    }

    /**
     * Builds two entries for the first product that differ only in userMark, 1 and 2.
     */
    private String devIdCardsStr() {
        JSONArray jsonArray = new JSONArray();

        try {
            JSONObject devIdCard = new JSONObject();
            devIdCard.put("userMark", 1);
            devIdCard.put("devType", productDetailModels.get(0).getDevType());
            devIdCard.put("goodsId", productDetailModels.get(0).getId());
            jsonArray.put(devIdCard);

            devIdCard = new JSONObject();
            devIdCard.put("userMark", 2);
            devIdCard.put("devType", productDetailModels.get(0).getDevType());
            devIdCard.put("goodsId", productDetailModels.get(0).getId());
            jsonArray.put(devIdCard);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray.toString();
    }

    /**
     * 1 opens the purchase history and closes this screen and the address list and product detail
     * screens through AppManager; 3 opens MainActivity and finishes; any other value does nothing.
     */
    public void startToOtherActivity(int n) {
        switch (n) {

            case 1:
                startActivity(new Intent(ShoppingListActivity.this, BuyHistoryActivity.class));
                finish();
                AppManager.getInstance().finishActivity(ShoppingListActivity.class);
                AppManager.getInstance().finishActivity(AddressListActivity.class);
                AppManager.getInstance().finishActivity(ProductDetailActivity.class);
                break;
            case 3:
                startActivity(new Intent(ShoppingListActivity.this, MainActivity.class));
                finish();
                break;
        }
    }
}
