/*
 * Books a life-service item that arrives in the intent as a JiazhengListModle. The screen shows
 * the unit price and lets the user pick a quantity, a start time and one of their saved addresses
 * before submitting the order. Addresses are fetched on every onResume into addressAdapter, and
 * getSelectedModel reads the adapter's selection map at submit time. Pressing the order button
 * refuses a start time in the past, then posts the order through submitData. onSuccess turns the
 * returned orderId into a payment through toPay. Every request shares one onSuccess/onFailure
 * pair, and onSuccess tells requests apart by their CODE_ request code.
 */
package com.obletro.oldmen.ui.activity.shehuoService;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obletro.oldmen.R;
import com.obletro.oldmen.adapter.ArchivesAddressAdapter;
import com.obletro.oldmen.api.Urls;
import com.obletro.oldmen.base.BaseActivity;
import com.obletro.oldmen.model.AddressModel;
import com.obletro.oldmen.model.JiazhengListModle;
import com.obletro.oldmen.model.ResultBean;
import com.obletro.oldmen.pay.Payment;
import com.obletro.oldmen.pay.PaymentModel;
import com.obletro.oldmen.ui.activity.oldmanstore.AddAddressActivity;
import com.obletro.oldmen.ui.activity.oldmanstore.BuyHistoryActivity;
import com.obletro.oldmen.util.LogUtils;
import com.obletro.oldmen.util.ResultUtil;
import com.obletro.oldmen.util.SharedPrefUtils;
import com.obletro.oldmen.util.ToastUtil;
import com.obletro.oldmen.widget.time.JudgeDate;
import com.obletro.oldmen.widget.time.ScreenInfo;
import com.obletro.oldmen.widget.time.WheelMain;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okhttputils.model.HttpParams;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 生活服务预定
 */
public class ShenghuoyudingActivity extends BaseActivity {

    private String TAG = "ShenghuoyudingActivity";

    private TextView actionBarTitleView;

    /**
     * Request codes passed to doGet/doPost and switched on in onSuccess; onFailure does not look
     * at them.
     */
    private final static int CODE_REQUEST_DATA = 1;
    private final static int CODE_SUBMIT_DATA = 2;
    private final static int CODE_SUBMIT_REQUEST = 3;
    private final static int CODE_REQUEST_CHILDREN = 4;
    private final static int CODE_REQUEST_ADDRESS = 5;
    private final static int CODE_SUBMIT_DATA_NO_PAY = 8;

    private Button btnJiazhengOrder;
    //预定数量
    private LinearLayout layout_count;
    private ImageView tvProductJia, tvProductjian;
    private TextView tvProductNum, tvJiage;
    /**
     * Booked quantity. It starts at 1, the minus button keeps it at 1 or more, and it multiplies
     * the unit money both in the posted order and in the payment total.
     */
    private int productNum = 1;
    private TextView tv_add_address = null;
    private TextView opentime = null, btn_opentime = null;
    private SimpleDateFormat mDateFormat;
    private JiazhengListModle modle;
    //地址
    private ListView addressListView;
    private ArchivesAddressAdapter addressAdapter;

    @Override
    protected int getContentView() {
        return R.layout.activity_shequservice_yuding;
    }

    @Override
    protected void initViewsAndData() {
        // The item must be in the intent under "JiazhengListModle"; its name, price, charge type,
        // id and officeId feed the title, the price line and the order parameters.
        modle = (JiazhengListModle) getIntent().getSerializableExtra("JiazhengListModle");
        title = modle.getName();
        mDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        btnJiazhengOrder = (Button) findViewById(R.id.btnJiazhengOrder);
        btnJiazhengOrder.setOnClickListener(this);
        layout_count = (LinearLayout) findViewById(R.id.ll_layout_count);
        tvJiage = (TextView) findViewById(R.id.tv_jiage);
        tv_add_address = (TextView) findViewById(R.id.tv_add_address);
        addressListView = (ListView) findViewById(R.id.addressListView);
        actionBarTitleView = (TextView) findViewById(R.id.titleView);
        actionBarTitleView.setText(title);
        // Charge type "1" is priced per visit count, so the quantity row is hidden and productNum
        // stays at 1; any other type is priced per minutes and shows the row.
        if ("1".equals(modle.getChargeType())) {
            tvJiage.setText("单价：  " + modle.getMoney() + "元/" + modle.getDuration() + "次");
            layout_count.setVisibility(View.GONE);
        } else {
            tvJiage.setText("单价：  " + modle.getMoney() + "元/" + modle.getDuration() + "分钟");
            layout_count.setVisibility(View.VISIBLE);
        }
        tvProductNum = (TextView) findViewById(R.id.tv_product_num);
        tvProductNum.setText("1");
        tvProductJia = (ImageView) findViewById(R.id.btn_jia);
        tvProductjian = (ImageView) findViewById(R.id.btn_jian);
        tvProductJia.setOnClickListener(this);
        tvProductjian.setOnClickListener(this);

        opentime = (TextView) findViewById(R.id.text_opentime);
        btn_opentime = (TextView) findViewById(R.id.open_time);
        btn_opentime.setOnClickListener(this);
        tv_add_address.setOnClickListener(this);
        addressAdapter = new ArchivesAddressAdapter(this);
        addressListView.setAdapter(addressAdapter);
    }

    /**
     * 请求地址
     */
    private void requestAddress() {
        // The loading dialog opened here is closed in onSuccess or onFailure; the list is
        // requested for the user id saved under "USERID".
        startLoadingDialog();
        HttpParams httpParams = new HttpParams();
        httpParams.put("userId", SharedPrefUtils.getString(this, "USERID"));
        doGet(CODE_REQUEST_ADDRESS, Urls.getAddressList, httpParams);
    }

    @Override
    protected void onFailure(int requestCode, String msg) {
        stopLoadingDialog();
        ToastUtil.show("提交失败，请检查网络");
    }

    @Override
    protected void onSuccess(int requestCode, String result) {
        stopLoadingDialog();
        // The envelope is parsed once for all cases; each case checks isSuccess, and the submit
        // case parses the raw text again to reach the head object.
        ResultBean resultBean = ResultUtil.getResult(result, false);
        switch (requestCode) {
            case CODE_REQUEST_ADDRESS:
                if (resultBean.isSuccess()) {
                    Gson gson = new Gson();
                    List<AddressModel> mList = gson.fromJson(resultBean.getResult(), new TypeToken<List<AddressModel>>() {
                    }.getType());
                    // A missing or empty list hides the ListView; a non-empty one replaces the
                    // adapter contents, so repeated onResume loads do not stack up duplicates.
                    if (mList != null && mList.size() > 0) {
                        addressAdapter.removeAll();
                        addressAdapter.replaceList(mList);
                        addressListView.setVisibility(View.VISIBLE);
                    } else {
                        addressListView.setVisibility(View.GONE);
                    }
                }
                break;
            case CODE_SUBMIT_DATA:
                if (resultBean.isSuccess()) {
                    try {
                        // The order id comes from result.head.orderId. If head or orderId is
                        // absent, or the JSON is malformed, no payment starts and the user gets no
                        // message.
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.has("head")) {
                            JSONObject heads = new JSONObject(jsonObject.getString("head"));
                            if (heads.has("orderId")) {
                                toPay(heads.getString("orderId"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.show("预约失败");
                }
                break;
            case CODE_SUBMIT_DATA_NO_PAY: {
                if (resultBean.isSuccess()) {
                    ToastUtil.show("预订成功");
                    finish();
                    startActivity(new Intent(this, BuyHistoryActivity.class));
                } else {
                    ToastUtil.show(resultBean.getMsg());
                }
            }
            break;
        }
    }

    /**
     * 去支付
     *
     * @param orderId
     */
    private void toPay(String orderId) {
        // Builds a type 5 payment for the order: for a money of "30" and productNum 3, the total
        // fee is 30.0 * 3 = 90.0 and the subject reads "数量:3".
        PaymentModel paymentModel = new PaymentModel();
        paymentModel.setNotifyUrl(Urls.SHENGHUOFUWU);
        paymentModel.setType(5);
        paymentModel.setBody("购买" + modle.getName());
        paymentModel.setOut_trade_no(orderId);
        paymentModel.setSubject("数量:" + productNum);
        paymentModel.setTotal_fee(Double.valueOf(modle.getMoney()) * productNum);
        new Payment(this, paymentModel).payNow();
    }

    /**
     * 上传数据
     */
    private void submitData(String beginDate) {
        // Submission needs a ticked address; with none, it only shows a toast and sends nothing.
        AddressModel addressModel = getSelectedModel();
        if (addressModel == null) {
            ToastUtil.show("请选择老人地址");
            return;
        }
        HttpParams httpParams = new HttpParams();
        httpParams.put("addressId", addressModel.getId());
        httpParams.put("userId", SharedPrefUtils.getString(this, "USERID"));
        httpParams.put("itemId", modle.getId());
        httpParams.put("officeId", modle.getOfficeId());
        httpParams.put("startDate", beginDate);
        // endDate and remarks are sent empty; only the start time chosen in the dialog is posted.
        httpParams.put("endDate", "");
        // money is the total for all units, e.g. "25" with a quantity of 2 gives "50.0", while num
        // carries the quantity separately.
        httpParams.put("money", Double.parseDouble(modle.getMoney()) * productNum + "");
        httpParams.put("num", productNum + "");
        httpParams.put("remarks", "");
        httpParams.put("state", "1");
        httpParams.put("payType", "1");
        // The response arrives in onSuccess under CODE_SUBMIT_DATA, which leads on to toPay.
        startLoadingDialog();
        doPost(CODE_SUBMIT_DATA, Urls.SHOPYUDING, httpParams);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_jia:
                productNum += 1;
                tvProductNum.setText(productNum + "");
                break;
            case R.id.btn_jian:
                // The count never goes below 1; the plus side has no upper limit.
                if (productNum <= 1) {
                    productNum = 1;
                } else {
                    productNum -= 1;
                }

                tvProductNum.setText(productNum + "");
                break;
            case R.id.open_time:
                //开始时间
                showDateSlect(opentime);
                break;
            case R.id.tv_add_address:
                // No result is awaited; the new address shows up because onResume reloads the list
                // when this screen returns.
                startActivity(new Intent(this, AddAddressActivity.class));
                break;
            case R.id.btnJiazhengOrder:
                //保存数据
                String beginDate = getBeginDate();
                LogUtils.e("beginDate", beginDate);
                // Same pattern showDateSlect uses to read the field. An unchosen or unparsable
                // time leaves open_date at 0, which is earlier than now, so it is refused like a
                // past time.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                long now = new Date().getTime();// 当前时间 的 时间戳
                long open_date = 0;
                try {
                    open_date = sdf.parse(beginDate).getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                LogUtils.e("open_date==>", open_date + "");
                // Any start time before the current moment, even one minute ago, is rejected
                // before the order is built.
                if (open_date < now) {
                    ToastUtil.showLong("您选择的时间有误，请重新选择，谢谢");
                    return;
                }
                submitData(beginDate);
                break;
        }
    }

    private String getBeginDate() {
        return opentime.getText().toString().trim();
    }

    private void showDateSlect(final TextView txttime) {
        // Opens a date-time wheel in a dialog; confirming writes wheelMain.getTime() into txttime,
        // and cancelling leaves the field unchanged.
        LayoutInflater inflater = LayoutInflater.from(this);
        ScreenInfo screenInfo = new ScreenInfo(this);
        final View timepickerview = inflater.inflate(R.layout.timepicker, null);
        final WheelMain wheelMain = new WheelMain(timepickerview, true);
        wheelMain.screenheight = screenInfo.getHeight();
        String time = txttime.getText().toString();
        Calendar calendar = Calendar.getInstance();
        // The wheel starts from the text already in the field if it parses as "yyyy-MM-dd HH:mm";
        // otherwise the Calendar keeps the current time.
        if (JudgeDate.isDate(time, "yyyy-MM-dd HH:mm")) {
            try {
                calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        wheelMain.initDateTimePicker(year, month, day, hour, minute);
        new AlertDialog.Builder(this).setTitle("选择时间").setView(timepickerview)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        txttime.setText(wheelMain.getTime());
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here, not only at creation, picks up addresses added in AddAddressActivity.
        requestAddress();
    }

    private AddressModel getSelectedModel() {
        // Returns the item for the first key whose flag is true, or null when no flag is true; if
        // several are true, HashMap iteration order decides which one wins.
        HashMap<Integer, Boolean> mSelected = addressAdapter.getIsSelected();
        for (Integer integer : mSelected.keySet()) {
            if (mSelected.get(integer)) {
                return (AddressModel) addressAdapter.getItem(integer);
            }
        }
        return null;
    }
}
