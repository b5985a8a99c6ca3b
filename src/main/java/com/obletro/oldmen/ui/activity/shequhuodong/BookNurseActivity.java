/*
 * Shows one nurse's profile, lets the user pick a billing period and a start date, and posts a
 * reservation whose returned id opens the payment dialog. The NurseDetailsModel comes in as the
 * "model" intent extra, and the display, price labels and submit step all read it. Each period
 * button sets type, and getPrise, getDays and getEndData all switch on type, so the price, day
 * count and end date sent always come from the same choice. Submission is gated twice: the
 * start-date text must be non-empty, and a period button must have been clicked.
 */
package com.obletro.oldmen.ui.activity.shequhuodong;

import android.app.DatePickerDialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obletro.oldmen.R;
import com.obletro.oldmen.api.Urls;
import com.obletro.oldmen.base.BaseActivity;
import com.obletro.oldmen.model.NurseDetailsModel;
import com.obletro.oldmen.model.ResultBean;
import com.obletro.oldmen.ui.fragment.NursePayDialogFragment;
import com.obletro.oldmen.util.DateUtils2;
import com.obletro.oldmen.util.ImageLoader;
import com.obletro.oldmen.util.ResultUtil;
import com.obletro.oldmen.util.SharedPrefUtils;
import com.obletro.oldmen.util.ToastUtil;
import com.obletro.oldmen.widget.CircleImageView;
import com.lzy.okhttputils.model.HttpParams;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 护工详情页面
 */
public class BookNurseActivity extends BaseActivity {

    /**
     * Request code for the reservation POST.
     */
    private static final int CODE_PAY = 3;

    // 头像
    private CircleImageView imgNurseHeader;
    // 姓名
    private TextView tvNurseName;
    // 性别
    private TextView tvNurseSex;
    // 年龄
    private TextView tvNurseAge;
    // 所属机构
    private TextView tvOffice;
    // 介绍
    private TextView tvNurseInfo;
    /**
     * The four period buttons are split over these two groups, so each click clears the other
     * group. That way only one period stays checked across both.
     */
    private RadioGroup rg1, rg2;

    // 1个月
    private RadioButton rb_one_month;
    // 1个季度
    private RadioButton rb_one_season;
    // 半年
    private RadioButton rb_half_year;
    // 一年
    private RadioButton rb_one_year;

    // 开始时间
    private EditText editChoseNurseTime;
    // 预约
    private Button btn_booking;

    // 1- 1个月 2- 1季度 3-半年 4-一年
    private int type = 1;
    // 是否选择价格
    private boolean isChosePrice = false;
    /**
     * -1 means no date picked yet; chooseStartDate then seeds the picker with today.
     */
    private int year = -1;
    /**
     * Zero-based, as Calendar.MONTH and DatePickerDialog use it; only the text written by the
     * picker adds one.
     */
    private int month = -1;
    private int date = -1;
    // intent 传入数据
    private NurseDetailsModel model;

    @Override
    protected int getContentView() {
        title = "预约护工";
        return R.layout.activity_nurse;
    }

    @Override
    protected void initViewsAndData() {
        // Every later line of this method uses model, so the caller must supply this extra.
        model = (NurseDetailsModel) getIntent().getSerializableExtra("model");
        imgNurseHeader = (CircleImageView) findViewById(R.id.imgNurseHeader);
        tvNurseName = (TextView) findViewById(R.id.tvNurseName);
        tvNurseSex = (TextView) findViewById(R.id.tvNurseSex);
        tvNurseAge = (TextView) findViewById(R.id.tvNurseAge);
        tvOffice = (TextView) findViewById(R.id.tvOffice);
        tvNurseInfo = (TextView) findViewById(R.id.tvNurseInfo);
        rg1 = (RadioGroup) findViewById(R.id.rg1);
        rg2 = (RadioGroup) findViewById(R.id.rg2);
        rb_one_month = (RadioButton) findViewById(R.id.rb_one_month);
        rb_one_season = (RadioButton) findViewById(R.id.rb_one_season);
        rb_half_year = (RadioButton) findViewById(R.id.rb_half_year);
        rb_one_year = (RadioButton) findViewById(R.id.rb_one_year);

        // Each period button goes through onClick, which records type and clears the other
        // RadioGroup.
        rb_one_month.setOnClickListener(this);
        rb_one_season.setOnClickListener(this);
        rb_half_year.setOnClickListener(this);
        rb_one_year.setOnClickListener(this);
        editChoseNurseTime = (EditText) findViewById(R.id.editChoseNurseTime);
        editChoseNurseTime.setOnClickListener(this);
        btn_booking = (Button) findViewById(R.id.btn_booking);
        btn_booking.setOnClickListener(this);
        ImageLoader.load(context, model.getNurseImgThumb(), imgNurseHeader);
        tvNurseName.setText(model.getNurseNm());
        tvNurseSex.setText("性别：" + model.getSex());
        tvNurseAge.setText("年龄：" + model.getAge() + "岁");
        tvOffice.setText(model.getOfficeName());
        tvNurseInfo.setText(model.getRemarks());
        // Each label is the daily price times the period's day count, built by double
        // concatenation, so a price of 10 shows as "300.0/月". These multipliers must stay in step
        // with getPrise and getDays.
        rb_one_month.setText(model.getPrice() * 30.0 + "/月");
        rb_one_season.setText(model.getPrice() * 90.0 + "/季");
        rb_half_year.setText(model.getPrice() * 180.0 + "/半年");
        rb_one_year.setText(model.getPrice() * 360.0 + "/年");
    }

    @Override
    protected void onSuccess(int requestCode, String responseBody) {
        // Parsed before the request code check. On success the result text is read as JSON, and on
        // failure it is shown as the toast message.
        ResultBean resultBean = ResultUtil.getResult(responseBody, false);
        if (requestCode == CODE_PAY) {
            if (resultBean.isSuccess()) {
                JSONObject object = null;
                try {
                    // The success payload is a JSON object string. The dialog opens only if that
                    // object has an id, and a parse error is only printed, so no dialog appears.
                    object = new JSONObject(resultBean.getResult());
                    if (object.has("id")) {
                        showSucDialog(object.getString("id"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                ToastUtil.show(resultBean.getResult());
            }
        }
    }

    /**
     * Network failures of the reservation post produce no message here.
     */
    @Override
    protected void onFailure(int requestCode, String errorBody) {

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.rb_one_month:
                // type starts at 1, but isChosePrice stays false until one of these four cases
                // runs, so submitData refuses a booking before any period click.
                type = 1;
                isChosePrice = true;
                rg2.clearCheck();
                break;
            case R.id.rb_one_season:
                type = 2;
                isChosePrice = true;
                rg2.clearCheck();
                break;
            case R.id.rb_half_year:
                type = 3;
                isChosePrice = true;
                rg1.clearCheck();
                break;
            case R.id.rb_one_year:
                type = 4;
                isChosePrice = true;
                rg1.clearCheck();
                break;
            case R.id.editChoseNurseTime:
                chooseStartDate();
                break;
            case R.id.btn_booking:
                // Only the date is checked here; the period is checked inside submitData, so when
                // both are missing the date message is the one shown.
                if (!TextUtils.isEmpty(editChoseNurseTime.getText().toString())) {
                    submitData();
                } else {
                    ToastUtil.show("请选择开始时间");
                }
                break;
        }
    }

    // 选择开始日期
    private void chooseStartDate() {
        // year, month and date are each seeded from today only while still -1.
        Calendar c = Calendar.getInstance();
        if (year == -1) {
            year = c.get(Calendar.YEAR);// 获取当前年份
        }
        if (month == -1) {
            month = c.get(Calendar.MONTH);// 获取当前月份
        }
        if (date == -1) {
            date = c.get(Calendar.DATE);// 获取当前月份的日期号码
        }

        DatePickerDialog dialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    // Only the text is updated. year, month and date keep their first-seeded
                    // values, so reopening the picker starts from that day, not from the last
                    // pick.
                    public void onDateSet(DatePicker dp,
                                          int y, int m, int d) {
                        // m is zero-based, hence m + 1, and nothing is zero-padded, so month index
                        // 2 and day 5 end in "-3-5". This same text feeds beginDate and
                        // DateUtils2.getPeriodDate.
                        editChoseNurseTime.setText(y + "-" + (m + 1) + "-" + d);
                    }
                }, year, month, date);
        dialog.show();
    }

    // 提交
    private void submitData() {
        if (isChosePrice) {
            HttpParams httpParams = new HttpParams("userId", SharedPrefUtils.getString(getApplicationContext(), "USERID"));
            httpParams.put("nurseId", model.getId());
            httpParams.put("officeId", SharedPrefUtils.getString(this, "officeId"));
            // The start is sent as the picked date plus " 00:00", the same suffix getEndData
            // appends.
            httpParams.put("beginDate", editChoseNurseTime.getText().toString() + " 00:00");
            //结束时间
            httpParams.put("endDate", getEndData());
            // price, days and endDate all switch on type, so one click decides all three. For
            // example, type 2 with a daily price of 10 sends price "900.0" and days "90".
            httpParams.put("price", "" + getPrise());
            httpParams.put("days", getDays() + "");
            httpParams.put("payType", "1");
            doPost(CODE_PAY, Urls.submitNurseReserve, httpParams);
        } else {
            ToastUtil.show("请选择一个价格");
        }
    }

    // 显示提交申请成功对话框
    private void showSucDialog(String billId) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Any dialog already shown under the same tag is removed in the same transaction that
        // shows the new one, so repeated successes leave a single pay dialog.
        Fragment prev = fm.findFragmentByTag("nursePayDialog");
        if (prev != null) {
            ft.remove(prev);
        }
        // Receives the same price and type that were posted, plus the bill id from the server
        // response.
        NursePayDialogFragment nursePayDialogFragment = NursePayDialogFragment.getInstance(model, getPrise(), type, billId);
        nursePayDialogFragment.show(ft, "nursePayDialog");
    }

    // 获取价格
    private double getPrise() {
        // Stays 0 for a type outside 1 to 4; in this class type is only ever set to 1 through 4.
        double price = 0;
        switch (type) {
            case 1:
                price = model.getPrice() * 30.0;
                break;
            case 2:
                price = model.getPrice() * 90.0;
                break;
            case 3:
                price = model.getPrice() * 180.0;
                break;
            case 4:
                price = model.getPrice() * 360.0;
                break;
            default:
                break;
        }
        return price;
    }

    // 获取天数
    private int getDays() {
        // Day counts match the multipliers in initViewsAndData and getPrise, with a year counted
        // as 360 days.
        int days = 0;
        switch (type) {
            case 1:
                days = 30;
                break;
            case 2:
                days = 90;
                break;
            case 3:
                days = 180;
                break;
            case 4:
                days = 360;
                break;
            default:
                break;
        }
        return days;
    }

    // 获取结束日期
    private String getEndData() {
        // Passes DateUtils2.getPeriodDate the start text with 1, and with -1, -3, -6 or -12 for
        // types 1 to 4. It then appends " 00:00" like beginDate; any other type returns an empty
        // string.
        String endDate = "";
        switch (type) {
            case 1:
                endDate = DateUtils2.getPeriodDate(editChoseNurseTime.getText().toString(),
                        1, -1).toString() + " 00:00";
                break;
            case 2:
                endDate = DateUtils2.getPeriodDate(editChoseNurseTime.getText().toString(),
                        1, -3).toString() + " 00:00";
                break;
            case 3:
                endDate = DateUtils2.getPeriodDate(editChoseNurseTime.getText().toString(),
                        1, -6).toString() + " 00:00";
                break;
            case 4:
                endDate = DateUtils2.getPeriodDate(editChoseNurseTime.getText().toString(),
                        1, -12).toString() + " 00:00";
                break;
            default:
                break;
        }
        return endDate;
    }
}
