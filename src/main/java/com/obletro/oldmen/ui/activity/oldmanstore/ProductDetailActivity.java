/*
 * Product detail screen: it loads one product by the "id" intent extra, shows its fields and
 * colour variants in a horizontal list, and lets the user pick a quantity and then buy, ask a
 * bound child to pay, or book without paying. Every request carries a request code that onSuccess
 * switches on, so each response is handled in its own branch. The model loaded by the first
 * request is shared state: buying, pay requests and booking are blocked until it is set. A pay
 * request runs in order through getChildren, the child picker dialog, getIdHandler and
 * submitRequest.
 */
package com.obletro.oldmen.ui.activity.oldmanstore;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obletro.oldmen.R;
import com.obletro.oldmen.adapter.ProductDetailAdapter;
import com.obletro.oldmen.api.Urls;
import com.obletro.oldmen.base.BaseActivity;
import com.obletro.oldmen.model.ChildrenModel;
import com.obletro.oldmen.model.ProductDetailModel;
import com.obletro.oldmen.model.ResultBean;
import com.obletro.oldmen.ui.fragment.myservice.ChildrenListDialogFragment;
import com.obletro.oldmen.util.BindChildDialogUtil;
import com.obletro.oldmen.util.ImageLoader;
import com.obletro.oldmen.util.ResultUtil;
import com.obletro.oldmen.util.SharedPrefUtils;
import com.obletro.oldmen.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okhttputils.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailActivity extends BaseActivity {
    /**
     * Request codes passed to doGet and doPost and returned as the flag in onSuccess. They must
     * stay distinct from one another and from the literal 273 handled there.
     */
    private static final int CODE_REQUEST_DATA = 1;
    private static final int CODE_REQUEST_COLLECTION = 2;
    private static final int CODE_SUBMIT_REQUEST = 3;
    private static final int CODE_REQUEST_CHILDREN = 4;
    private static final int CODE_REQUEST_NO_PAY = 5;

    private ImageView imgProduct;
    private TextView productName;
    private TextView productPrice;
    private TextView productBrand;
    private TextView productPlace;
    private TextView productRemarks;
    private TextView textProductTip1;
    private TextView textProductTip2;
    private TextView textProductTip3;
    private TextView textProductTip4;
    private TextView textProductTip5;
    private TextView tvProductNum;
    private ImageView btnJian;
    private ImageView btnJia;
    private TextView btnBuy;
    private TextView btnRequest;
    private TextView btnBuyNoPay;
    /**
     * Quantity chosen by the user. It starts at 1, the minus button keeps it at least 1, and it
     * has no upper bound. It is sent as the order quantity and multiplied into the pay amount.
     */
    private int productNum = 1;

    private String id;

    private ProductDetailAdapter adapter;
    /**
     * This same list instance is given to the adapter, so appending to it and calling
     * notifyDataSetChanged refreshes the colour strip.
     */
    private List<ProductDetailModel.GoodsColorBean> data;

    /**
     * The first element of models. It stays null until a CODE_REQUEST_DATA reply succeeds, and the
     * click handlers check it before any order action.
     */
    private ProductDetailModel model;
    /**
     * Declared as an ArrayList so it can be passed through putParcelableArrayListExtra. Gson fills
     * a List type with an ArrayList.
     */
    private ArrayList<ProductDetailModel> models;

    @Override
    protected int getContentView() {
        title = "商品详情";
        return R.layout.activity_product_detail;
    }

    @Override
    protected void initViewsAndData() {
        id = getIntent().getStringExtra("id");

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        imgProduct = (ImageView) findViewById(R.id.img_product);
        productName = (TextView) findViewById(R.id.productName);
        productPrice = (TextView) findViewById(R.id.productPrice);
        productBrand = (TextView) findViewById(R.id.productBrand);
        productPlace = (TextView) findViewById(R.id.productPlace);
        tvProductNum = (TextView) findViewById(R.id.tv_product_num);
        productRemarks = (TextView) findViewById(R.id.productRemarks);
        textProductTip1 = (TextView) findViewById(R.id.textProductTip1);
        textProductTip2 = (TextView) findViewById(R.id.textProductTip2);
        textProductTip3 = (TextView) findViewById(R.id.textProductTip3);
        textProductTip4 = (TextView) findViewById(R.id.textProductTip4);
        textProductTip5 = (TextView) findViewById(R.id.textProductTip5);
        textProductTip1.setText("产品名称：");
        textProductTip2.setText("产品价格：");
        textProductTip3.setText("型   号：");
        textProductTip4.setText("厂    家：");
        textProductTip5.setText("商品介绍：");
        // Matches the initial productNum of 1.
        tvProductNum.setText("1");
        btnJia = (ImageView) findViewById(R.id.btn_jia);
        btnJian = (ImageView) findViewById(R.id.btn_jian);
        btnBuy = (TextView) findViewById(R.id.btn_buy);
        btnJia.setOnClickListener(this);
        btnJian.setOnClickListener(this);
        btnBuy.setOnClickListener(this);


        HttpParams httpParams = new HttpParams();
        httpParams.put("id", id);
        doGet(CODE_REQUEST_DATA, Urls.getGoodsDetail, httpParams);

        btnRequest = (TextView) findViewById(R.id.btn_request_payment);
        btnRequest.setOnClickListener(this);
        btnBuyNoPay = (TextView) findViewById(R.id.btnBuyNoPay);
        btnBuyNoPay.setOnClickListener(this);


        // The adapter wraps this list, which the CODE_REQUEST_DATA branch later fills.
        data = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        // Colour variants scroll sideways.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ProductDetailAdapter(this, data);
        recyclerView.setAdapter(adapter);
    }


    @Override
    protected void onFailure(int flag, String errorMsg) {
        // Failures only close the dialog, and no message is shown on this screen.
        stopLoadingDialog();
    }

    @Override
    protected void onSuccess(int flag, String resultStr) {
        // The reply is parsed once, before the switch, for every request code.
        ResultBean resultBean = ResultUtil.getResult(resultStr, false);
        stopLoadingDialog();
        switch (flag) {
            case CODE_REQUEST_DATA:
                if (resultBean.isSuccess()) {
                    System.out.println("1------------" + resultBean.getResult());

                    models = new Gson().fromJson(resultBean.getResult(),
                            new TypeToken<List<ProductDetailModel>>() {
                            }.getType());
                    System.out.println("1------------" + (models != null ? models.size() : 0));

                    if (models != null && models.size() > 0) {
                        model = models.get(0);
                        // A product without colours leaves the list empty, but the detail fields
                        // are still filled.
                        if (model.goodsColor != null) {
                            data.addAll(model.goodsColor);
                        }
                        adapter.notifyDataSetChanged();
                        updateUI();
                    }
                } else {
                    ToastUtil.show(resultBean.getMsg());
                }
                break;

            case CODE_REQUEST_COLLECTION:
                if (resultBean.isSuccess()) {
                    ToastUtil.show("收藏成功");

                } else {
                    ToastUtil.show(resultBean.getMsg());
                }
                break;

            case CODE_SUBMIT_REQUEST:
                if (resultBean.isSuccess()) {
                    ToastUtil.show("申请代付成功");
                    // After a successful pay request, the purchase history opens and this screen
                    // closes. The booking branch below does not call finish, so the user can come
                    // back here.
                    startActivity(new Intent(this, BuyHistoryActivity.class));
                    finish();
                } else {
                    ToastUtil.show(resultBean.getMsg());

                }
                break;

            case CODE_REQUEST_CHILDREN:
                if (resultBean.isSuccess()) {

                    ArrayList<ChildrenModel> list = new Gson().fromJson(resultBean.getResult(),
                            new TypeToken<List<ChildrenModel>>() {
                            }.getType());
                    // A non-empty list opens the child picker. Any earlier picker with the same
                    // tag is removed in the same transaction so only one is shown. A null or empty
                    // list opens the bind-child dialog instead.
                    if (list != null && list.size() > 0) {
                        FragmentTransaction ftf = getSupportFragmentManager().beginTransaction();
                        Fragment fragmentByTag = getSupportFragmentManager().findFragmentByTag("childrenListDialogFragment");
                        if (fragmentByTag != null) {
                            ftf.remove(fragmentByTag);
                        }
                        // The picker reports the chosen child through getIdHandler.
                        ChildrenListDialogFragment.getInstance(list,getIdHandler).show(ftf,"childrenListDialogFragment");
                    }else {
                        //绑定子女的dialog
                        BindChildDialogUtil.getInstance(ProductDetailActivity.this,list).show();
                    }
                } else {
                    ToastUtil.show(resultBean.getMsg());
                }
                break;
            case CODE_REQUEST_NO_PAY:
                if (resultBean.isSuccess()) {
                    ToastUtil.show("预定成功");
                    startActivity(new Intent(this, BuyHistoryActivity.class));
                } else {
                    ToastUtil.show(resultBean.getMsg());
                }
                break;
            // 绑定子女的请求完成
            case 273:
                // Unlike the other branches, this one does not check resultBean before showing its
                // message.
                ToastUtil.show("绑定成功");
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_jia:
                // No upper limit, e.g. ten taps from 1 give 11.
                productNum++;
                tvProductNum.setText("" + productNum);
                break;
            case R.id.btn_jian:
                // Decrement stops at 1: 2 becomes 1, and 1 stays 1.
                if (productNum > 1) {
                    productNum--;
                } else {
                    productNum = 1;
                }
                tvProductNum.setText("" + productNum);
                break;
            case R.id.btn_buy:
                // Buying, paying by a child and booking all need the loaded product.
                if (model == null) {
                    ToastUtil.show("商品信息未加载，请稍后重试");
                    break;
                }
                Intent intent = new Intent(this, AddressListActivity.class);
                // The full product list and the chosen quantity are handed to the address screen.
                intent.putParcelableArrayListExtra("products", models);
                intent.putExtra("num", productNum);
                startActivity(intent);
                break;

            case R.id.btn_request_payment:
                if (model == null) {
                    ToastUtil.show("商品信息未加载，请稍后重试");
                    break;
                }
                // The reply to this request goes to the CODE_REQUEST_CHILDREN branch, which opens
                // the picker or the bind dialog.
                getChildren();
                break;

            case R.id.btnBuyNoPay:
                if (model == null) {
                    ToastUtil.show("商品信息未加载，请稍后重试");
                    break;
                }
                submitNoPay();
                break;
        }
    }

    /**
     * 收藏
     */
    private void collectionProduct() {
        // Requires model to be loaded because it reads the product id. The reply is shown by the
        // CODE_REQUEST_COLLECTION branch.
        HttpParams httpParams = new HttpParams();
        httpParams.put("userId", SharedPrefUtils.getString(getApplicationContext(), "USERID"));
        httpParams.put("goodsId", model.getId());
        startLoadingDialog();
        doPost(CODE_REQUEST_COLLECTION, Urls.goodsCollection, httpParams);

    }

    /**
     * 获取对应的子女列表
     */
    private void getChildren() {
        // Fetches the users bound to the current elder, keyed by the stored user id.
        HttpParams httpParams = new HttpParams();
        httpParams.put("userId", SharedPrefUtils.getString(getApplicationContext(), "USERID"));
        doGet(CODE_REQUEST_CHILDREN, Urls.getElderBindUser, httpParams);
    }


    /**
     * 提交代付信息
     */
    private void submitRequest(String payUserId,String payUserNm) {
        // Called only from getIdHandler, and only with a non-empty child id, which becomes
        // payUserId.
        HttpParams httpParams = new HttpParams();
        httpParams.put("user.id", SharedPrefUtils.getString(getApplicationContext(), "USERID"));
        httpParams.put("payUserId", payUserId);
        // The amount is computed on the client as unit price times quantity, e.g. "12.5" and 3
        // give "37.5". It throws if the price string is not numeric.
        httpParams.put("summaryAmt", (Double.valueOf(model.getPrice()) * productNum) + "");
        httpParams.put("officeId", model.getOfficeId());
        // The one-item order built from the current model and quantity.
        httpParams.put("orderDetail", orderDetailJsonStr());
        startLoadingDialog();
        doPost(CODE_SUBMIT_REQUEST, Urls.submitGoodsOrderPay, httpParams);
    }

    /**
     * 无需付款
     */
    private void submitNoPay() {
        // Unlike submitRequest, this sends no summary amount and starts no loading dialog. It
        // sends fixed handleState and payType codes instead.
        HttpParams httpParams = new HttpParams();
        httpParams.put("user.id", SharedPrefUtils.getString(getApplicationContext(), "USERID"));
        // Only reached once the product has loaded (see onClick).
        httpParams.put("officeId", models.get(0).getOfficeId());
        httpParams.put("orderDetail", orderDetailJsonStr());
        httpParams.put("handleState", "0");
        httpParams.put("payType", "2");
        doPost(CODE_REQUEST_NO_PAY, Urls.submitGoodsOrder, httpParams);
    }

    private void updateUI() {
        if (model != null) {
            productName.setText(model.getGoodsNm());
            // The price is wrapped in red font markup and parsed by Html.fromHtml, e.g. price
            // "12.5" renders as "12.5元".
            productPrice.setText(Html.fromHtml("<font color='red' size='18'>" + model.getPrice() + "元</font>"));
            productBrand.setText(model.getModel());
            productPlace.setText(model.getFactoryNm());
            productRemarks.setText(model.getRemarks());
            ImageLoader.load(context, model.getImgUrl(), imgProduct);
        }
    }

    /**
     * Builds a one-element array such as [{"goodsId":…,"quantity":2,"price":…,"message":""}]. If
     * any put throws, the object is never added and "[]" is returned.
     */
    private String orderDetailJsonStr() {
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("goodsId", model.getId());
            jsonObject.put("quantity", productNum);
            jsonObject.put("price", model.getPrice());
            jsonObject.put("message", "");
            jsonArray.put(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray.toString();
    }

    /**
     * Created without an explicit Looper, so it runs on the thread that builds the activity. It
     * reads the child's id and name from the message bundle that the picker sends.
     */
    Handler getIdHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            String childId = bundle.getString("childId");
            String childName = bundle.getString("childName");
            // TextUtils.isEmpty is true for both null and "", so any missing or empty id shows the
            // prompt to choose a child.
            if(childId!=null&&!TextUtils.isEmpty(childId)){
                submitRequest(childId,childName);
            }else{
                ToastUtil.show("请选择一个子女帮您代付");
            }
        }
    };


}
