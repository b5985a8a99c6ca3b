/*
 * Lets the user enter body weight by hand in 0.1 kg steps and posts it to the server. The weight
 * starts at 50 kg, or at a passed-in history record's weight. Each change rounds the weight,
 * refreshes the label, clears isSaved and recomputes the BMI with a health category. Saving posts
 * only the weight and height, with every other metric sent as "0".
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
import com.obletro.oldmen.model.WeightHistoryModel;
import com.obletro.oldmen.ui.activity.healthmonitor.weight.WeightHistoryActivity;
import com.obletro.oldmen.ui.activity.healthmonitor.weight.WeightReportActivity;
import com.obletro.oldmen.util.CommonDataUtils;
import com.obletro.oldmen.util.ResultUtil;
import com.obletro.oldmen.util.SharedPrefUtils;
import com.obletro.oldmen.util.ToastUtil;
import com.lzy.okhttputils.model.HttpParams;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class WeightManualFragment extends BaseFragment {
    private TextView tvBmi, healthState;
    private ImageView btnSubtract, btnAdd;
    private TextView imgWeightData;
    /**
     * Starts at 50 kg until a step button or a passed-in record changes it.
     */
    private float weightValue = 50;
    private Button saveDataBtn, btnHistoryRecord, btnTrendChart;
    private boolean isSaved = false;
    private WeightHistoryModel model;

    @Override
    protected int getContentVew() {
        return R.layout.fragment_weight_manual;
    }

    @Override
    protected void setData() {

    }

    @Override
    public void onClick(View v) {
        if (v == btnSubtract) {
            // Clamped at zero so that repeated taps cannot go negative, and a zero weight then
            // blocks saving.
            weightValue -= 0.1F;
            if (weightValue <= 0) {
                weightValue = 0;
            }
            // Rounding to one decimal stops float error from building up over many taps, for
            // example 50.0 + 0.1F becoming 50.1000004. US symbols keep a '.' decimal point so that
            // Float.valueOf can parse the text.
            weightValue = Float.valueOf(new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US)).format(weightValue));
            // The label uses the default locale, so it may show a decimal comma, while the stored
            // value uses a '.'.
            imgWeightData.setText(new DecimalFormat("0.0").format(weightValue) + "KG");
            isSaved = false;
            setBMPState();
        } else if (v == btnAdd) {
            weightValue += 0.1F;
            weightValue = Float.valueOf(new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US)).format(weightValue));
            imgWeightData.setText(new DecimalFormat("0.0").format(weightValue) + "KG");
            isSaved = false;
            setBMPState();

        } else if (v == saveDataBtn) {
            // Saving is refused at zero weight and after a confirmed save, until the next step
            // change clears isSaved.
            if (weightValue <= 0) {
                ToastUtil.show("请选择体重");
            } else if (isSaved) {
                ToastUtil.show("数据已经提交，请勿重复提交");
            } else {
                submitData();
            }
        } else if (v == btnHistoryRecord) {//历史记录
            startActivity(new Intent(getActivity(), WeightHistoryActivity.class));
        } else if (v == btnTrendChart) {//趋势图
            startActivity(new Intent(getActivity(), WeightReportActivity.class));
        }
    }

    /**
     * Formats the BMI to one decimal for display and then classifies the rounded value. For
     * example, 50 kg at 160 cm gives 19.53, shown as "19.5", which is healthy. The bands are below
     * 18.5, 18.5 to 23.9, above 23.9 and below 27.9, and otherwise 27.9 and up.
     */
    private void setBMPState() {

        // read back below as a number, so with a '.' in any locale
        DecimalFormat decimalFormat = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
        String s = decimalFormat.format(getBmi());
        tvBmi.setText(s);
        double bmi = Double.parseDouble(s);
        // The rounded value is compared, so a raw 23.94 shows as "23.9" and counts as healthy.
        if (bmi < 18.5) {
            healthState.setText("偏瘦");
        } else if (18.5 <= bmi && bmi <= 23.9) {
            healthState.setText("健康");
        } else if (23.9 < bmi && bmi < 27.9) {
            healthState.setText("超重");
        } else {
            healthState.setText("肥胖");
        }
    }

    @Override
    protected void initViews(View view) {
        model = (WeightHistoryModel) getArguments().getSerializable("model");
        imgWeightData = (TextView) view.findViewById(R.id.img_weight_data);
        btnSubtract = (ImageView) view.findViewById(R.id.btn_subtract);
        btnAdd = (ImageView) view.findViewById(R.id.btn_add);
        saveDataBtn = (Button) view.findViewById(R.id.saveDataBtn);
        btnHistoryRecord = (Button) view.findViewById(R.id.btn_history_record);
        btnTrendChart = (Button) view.findViewById(R.id.btn_trend_chart);
        tvBmi = (TextView) view.findViewById(R.id.tv_bmi);
        healthState = (TextView) view.findViewById(R.id.tv_health_state);
        btnSubtract.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
        saveDataBtn.setOnClickListener(this);
        btnHistoryRecord.setOnClickListener(this);
        btnTrendChart.setOnClickListener(this);
        // Without a record, the BMI and category stay as laid out until the first step-button
        // click.
        if (model != null) {
            imgWeightData.setText(model.getWeight() + "kg");
            weightValue = model.getWeight();
            setBMPState();
        }
    }

    @Override
    protected void onFailure(int code, String msg) {
        // Only closes the loading dialog, without any message, and leaves isSaved false so the
        // user can retry.
        stopLoadingDialog();
    }

    @Override
    protected void onSuccess(int code, String msg) {
        stopLoadingDialog();
        if (ResultUtil.getResult(msg, false).isSuccess()) {
            ToastUtil.show("保存成功");
            isSaved = true;
        } else {
            ToastUtil.show("保存失败，请重试");
        }
    }

    private void submitData() {
        HttpParams params = new HttpParams();
        params.put("userId", SharedPrefUtils.getString(getActivity().getApplicationContext(), "USERID"));
        params.put("weight", weightValue + "");
        params.put("height", CommonDataUtils.getCurrentUserHeight());
        // The server receives zeros for BMI and every composition value, because only weight and
        // height come from this screen.
        params.put("bmi", "0");
        params.put("water", "0");
        params.put("muscle", "0");
        params.put("bone", "0");
        params.put("fat", "0");
        params.put("cal", "0");
        startLoadingDialog();
        doPost(Urls.submitMonitorWeight, params);
    }

    private double getBmi() {
        // Same formula as the scale screen: weight in kg times 10000, divided by the square of the
        // stored height in cm. A non-numeric height throws NumberFormatException.
        return weightValue * 10000.0F
                / (Double.valueOf(CommonDataUtils.getCurrentUserHeight()) * Double.valueOf(CommonDataUtils.getCurrentUserHeight()));
    }

}
