/*
 * Lets the user enter a body temperature by stepping a value in 0.1 degree increments, shows
 * whether it is below, within or above the range passed in the fragment arguments, and posts it to
 * the server. initViews reads the range and an optional earlier record, which seeds the starting
 * value; otherwise it starts at 36.5. Each step rounds the value to one decimal, updates the text
 * and state icon, and clears isSaved; save posts only while isSaved is false, and a successful
 * response sets it, so the same value is not sent twice.
 */
package com.obletro.oldmen.ui.fragment.healthmonitor;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obletro.oldmen.R;
import com.obletro.oldmen.api.Urls;
import com.obletro.oldmen.base.BaseFragment;
import com.obletro.oldmen.model.TemperatureHistoryModel;
import com.obletro.oldmen.ui.activity.healthmonitor.temperature.TemperatureHistoryActivity;
import com.obletro.oldmen.ui.activity.healthmonitor.temperature.TemperatureReportActivity;
import com.obletro.oldmen.util.LogUtils;
import com.obletro.oldmen.util.ResultUtil;
import com.obletro.oldmen.util.SharedPrefUtils;
import com.obletro.oldmen.util.ToastUtil;
import com.lzy.okhttputils.model.HttpParams;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 温度手工录入
 */
public class TemperatureManualFragment extends BaseFragment {
    /**
     * Starting value when no record is passed; kept rounded to one decimal after every change.
     */
    private double temperatureValue = 36.5;

    private ImageView imgState, btnSubtract, btnAdd;
    private TextView tvTemperature,highTemperatureText,lowTemperatureText,normalTemperatureText;
    private Button btnTrendChart, btnHistoryRecord, saveDataBtn;

    private boolean isSaved = false;
    /**
     * Normal-range bounds from the arguments; Bundle.getDouble returns 0.0 for an absent key,
     * which would make any positive reading show as high.
     */
    private double temperatureMax, temperatureMin;

    private TemperatureHistoryModel model;

    @Override
    protected int getContentVew() {
        return R.layout.fragment_temperature_manual;
    }

    @Override
    protected void setData() {

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == btnSubtract) {
            temperatureValue -= 0.1;
            // Only the subtract path clamps, holding the value at 0 or above.
            if (temperatureValue <= 0) {
                temperatureValue = 0;
            }
            // Rounding through a one-decimal format strips floating drift from repeated 0.1 steps,
            // e.g. 36.5 + 0.1 gives 36.6 instead of 36.60000000000001; the text has a '.' in any locale.
            temperatureValue = Double.valueOf(new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US)).format(temperatureValue));
            // The display format follows the device locale's decimal separator, unlike the
            // rounding format above, so 36.6 may read "36,6℃".
            tvTemperature.setText(new DecimalFormat("0.0").format(temperatureValue) + "℃");
            // Any change makes the value submittable again.
            isSaved = false;
            checkTemperatureRange();
        } else if (v == btnAdd) {
            temperatureValue += 0.1;
            // Same one-decimal rounding as the subtract branch.
            temperatureValue = Double.valueOf(new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US)).format(temperatureValue));
            tvTemperature.setText(new DecimalFormat("0.0").format(temperatureValue) + "℃");
            isSaved = false;
            checkTemperatureRange();
        } else if (v == saveDataBtn) {
            // Blocks a second post of an already saved value until it is stepped again.
            if (isSaved) {
                ToastUtil.show("数据已经提交，请勿重复提交");
            } else {
                submitData();
            }
        } else if (v == btnTrendChart) {
            startActivity(new Intent(getActivity(), TemperatureReportActivity.class));
        } else if (v == btnHistoryRecord) {
            startActivity(new Intent(getActivity(), TemperatureHistoryActivity.class));
        }
    }


    /**
     * Both bounds count as normal: with min 36.0 and max 37.3, a reading of 37.3 shows normal,
     * 37.4 shows high and 35.9 shows low.
     */
    private void checkTemperatureRange() {
        if (temperatureValue > temperatureMax) {
            imgState.setImageResource(R.drawable.temperature_piangao);
        } else if (temperatureValue < temperatureMin) {
            imgState.setImageResource(R.drawable.temperature_piandi);
        } else {
            imgState.setImageResource(R.drawable.temperature_zhengchang);
        }
    }

    @Override
    protected void initViews(View rootView) {
        // The record is optional; without it the value stays 36.5 and the state icon is not set
        // until the first step.
        model = (TemperatureHistoryModel) getArguments().getSerializable("model");
        temperatureMax = getArguments().getDouble("tiwen_max");
        temperatureMin = getArguments().getDouble("tiwen_min");

        btnSubtract = rootView.findViewById(R.id.btn_subtract);
        btnAdd = rootView.findViewById(R.id.btn_add);
        saveDataBtn = rootView.findViewById(R.id.saveDataBtn);

        btnTrendChart = rootView.findViewById(R.id.btn_trend_chart);
        btnHistoryRecord = rootView.findViewById(R.id.btn_history_record);
        tvTemperature = rootView.findViewById(R.id.tv_temperature);
        imgState = rootView.findViewById(R.id.img_temperature_state);
        lowTemperatureText = rootView.findViewById(R.id.piandi);
        highTemperatureText = rootView.findViewById(R.id.piangao);
        normalTemperatureText = rootView.findViewById(R.id.zhenchang);
        lowTemperatureText.setText("<" + temperatureMin + "℃");
        highTemperatureText.setText(">" + temperatureMax + "℃");
        normalTemperatureText.setText(temperatureMin + "~" + temperatureMax + "℃");

        btnSubtract.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
        saveDataBtn.setOnClickListener(this);

        btnTrendChart.setOnClickListener(this);
        btnHistoryRecord.setOnClickListener(this);

        if (model != null) {
            // Parsing through float then rounding to one decimal removes widening noise, e.g.
            // 36.6f widens to 36.59999847412109 and rounds back to 36.6.
            temperatureValue = Float.valueOf(model.getTemperature());
            temperatureValue = Double.valueOf((new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US)).format(temperatureValue)));
            // Concatenation uses Double.toString, giving e.g. "36.6℃" whatever the locale.
            tvTemperature.setText(temperatureValue + "℃");
            checkTemperatureRange();
        }
    }

    @Override
    protected void onFailure(int requestCode, String result) {
        stopLoadingDialog();
        LogUtils.e("TAG", result);
        // isSaved stays false, so pressing save again retries the post.
        ToastUtil.show("保存失败，请重试");
    }

    @Override
    protected void onSuccess(int requestCode, String result) {
        stopLoadingDialog();
        // An empty body is only logged; it still goes through the success check below.
        if ("".equals(result)) {
            LogUtils.e("TAG", result);
        }
        if (ResultUtil.getResult(result, false).isSuccess()) {
            ToastUtil.show("保存成功");
            // Stays true until the value is stepped, so save then shows the duplicate-submit
            // toast.
            isSaved = true;
        } else {
            ToastUtil.show("保存失败，请重试!!");
        }
    }


    //==============================提交数据======================================
    private void submitData() {
        HttpParams params = new HttpParams();
        params.put("userId", SharedPrefUtils.getString(getActivity().getApplicationContext(), "USERID"));
        // Sent as a one-decimal string, e.g. 36.5 becomes "36.5" (a '.' in any locale).
        params.put("temperature", new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US)).format(temperatureValue));
        // The dialog is closed again in both onSuccess and onFailure.
        startLoadingDialog();
        doPost(Urls.submitMonitorTemperature, params);
    }

    
}
