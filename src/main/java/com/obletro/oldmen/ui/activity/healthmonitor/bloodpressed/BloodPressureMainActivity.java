/*
 * Shows a blood-pressure entry screen where the current user sets systolic, diastolic and
 * heart-rate readings on three TuneWheel controls and submits them to the server. On setup it
 * fills in the user's avatar, age and name, shows default normal ranges and requests the latest
 * stored reading. When that reading arrives, it seeds the wheels and status icons and triggers
 * three follow-up requests for per-user normal ranges. Every response returns through onSuccess,
 * keyed by the request-code constants, and the status icons are recomputed whenever a value or a
 * bound changes. The three reading fields and the isSaved flag link the wheels to the save button.
 */
package com.obletro.oldmen.ui.activity.healthmonitor.bloodpressed;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obletro.oldmen.R;
import com.obletro.oldmen.api.Urls;
import com.obletro.oldmen.base.BaseActivity;
import com.obletro.oldmen.model.BloodPressureHistoryModel;
import com.obletro.oldmen.model.ResultBean;
import com.obletro.oldmen.util.CommonDataUtils;
import com.obletro.oldmen.util.ImageLoader;
import com.obletro.oldmen.util.LogUtils;
import com.obletro.oldmen.util.ResultUtil;
import com.obletro.oldmen.util.ToastUtil;
import com.obletro.oldmen.widget.CircleImageView;
import com.obletro.oldmen.widget.TuneWheel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okhttputils.model.HttpParams;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 血压监测
 */
public class BloodPressureMainActivity extends BaseActivity {
    /**
     * Request codes passed to doGet and doPost and handed back to onSuccess and onFailure; codes 1
     * and 2 are handled inside the result.isSuccess() switch.
     */
    private static final int SUMIBT_DATA = 1;//提交数据
    private static final int GET_NEW_DATA = 2;//获取最新血压数据
    /**
     * Codes 3 to 5 tag the three normal-range lookups, whose response onSuccess reads as a bare
     * JSON object before the ResultBean check.
     */
    private static final int SHUZHANGYA=3;
    private static final int SHOUSUOYA=4;
    private static final int XINGLV=5;
    /**
     * Latest reading from the server, or null until one arrives; a later fetch that returns an
     * empty list leaves it unchanged, and the range branches of onSuccess read it to re-evaluate
     * the icons.
     */
    private BloodPressureHistoryModel model;
    //收缩压 高压
    private double hbpValue_max=140;
    /**
     * Default normal bounds, inclusive at both ends in the set*State checks, until onSuccess
     * replaces them with server values; being doubles, they show in the labels as 90.0~140.0 and
     * 60.0~89.0.
     */
    private double hbpValue_min=90;
    private double lbpValue_max=89;
    private double lbpValue_min=60;
    /**
     * Heart-rate bounds are ints, so the label reads 60~100 and server values are truncated, for
     * example 100.9 becomes 100.
     */
    private int heartValue_max=100;
    private int heartValue_min=60;

    /**
     * Readings last reported by the wheels, always whole numbers; they start at 0, and the save
     * button refuses to submit while any of them is 0 or below.
     */
    private double hbpValue,lbpValue,heartValue;

    private FrameLayout topLayout;
    private Button btnName;//姓名
    private Button btnAge;//年龄
    private CircleImageView imgUserAvatar;//头像
    private TextView tvShousuoya;//收缩压
    private TextView shousuoya_fanwei;//收缩压范围
    private ImageView imgSousuoyaState;//收缩压状态
    private Button btnSsSubtract;//收缩压 -
    private TuneWheel sousuoyaWheel;//收缩压进度
    private Button btnSsAdd;//收缩压 +
    private TextView tvShuzhangya;//舒张压
    private TextView shuzhangya_fanwei;//舒张压范围
    private ImageView imgShuzhangyaState;//舒张压状态

    private Button btnSzSubtract;//舒张压 -
    private TuneWheel suzhangyaWheel;//舒张压进度
    private Button btnSzAdd;//舒张压 +
    private TextView tvXinlv;//心率
    private TextView shuzhangya_heart;//心率范围
    private TextView imgXinlvState;//心率状态

    private Button btnXlSubtract;//心率 -
    private TuneWheel xueyaWheel;//心率进度
    private Button btnXlAdd;//心率 +
    private LinearLayout bottomLayout;//底部
    private Button btnHistoryRecord;//历史记录
    private Button saveDataBtn;//保存数据
    private Button btnTrendChart;//趋势图

    @Override
    protected int getContentView() {
        // Sets the inherited title as a side effect before returning the layout id.
        title = "血压监测";
        return R.layout.activity_blood_pressure_main;
    }

    @Override
    protected void initViewsAndData() {
        // The casts must match the layout: the heart-rate status view is a TextView because
        // setxueyaState writes text into it, while the other two status views are ImageViews.
        topLayout = (FrameLayout) findViewById(R.id.topLayout);
        btnName = (Button) findViewById(R.id.btn_name);
        btnAge = (Button) findViewById(R.id.btn_age);
        imgUserAvatar = (CircleImageView) findViewById(R.id.img_user_avatar);
        tvShousuoya = ((TextView) findViewById(R.id.tv_shousuoya));
        imgSousuoyaState = (ImageView) findViewById(R.id.img_sousuoya_state);
        btnSsSubtract = ((Button) findViewById(R.id.btn_ss_subtract));
        sousuoyaWheel = ((TuneWheel) findViewById(R.id.sousuoyaWheel));
        btnSsAdd = ((Button) findViewById(R.id.btn_ss_add));
        tvShuzhangya = ((TextView) findViewById(R.id.tv_shuzhangya));
        imgShuzhangyaState = (ImageView) findViewById(R.id.img_shuzhangya_state);
        btnSzSubtract = ((Button) findViewById(R.id.btn_sz_subtract));
        suzhangyaWheel = ((TuneWheel) findViewById(R.id.suzhangyaWheel));
        btnSzAdd = ((Button) findViewById(R.id.btn_sz_add));
        tvXinlv = ((TextView) findViewById(R.id.tv_xinlv));
        imgXinlvState = ((TextView) findViewById(R.id.img_xinlv_state));
        btnXlSubtract = ((Button) findViewById(R.id.btn_xl_subtract));
        xueyaWheel = ((TuneWheel) findViewById(R.id.xueyaWheel));
        btnXlAdd = ((Button) findViewById(R.id.btn_xl_add));
        saveDataBtn = (Button) findViewById(R.id.saveDataBtn);
        bottomLayout = (LinearLayout) findViewById(R.id.bottomLayout);
        btnHistoryRecord = (Button) findViewById(R.id.btn_history_record);
        btnTrendChart = ((Button) findViewById(R.id.btn_trend_chart));

        shousuoya_fanwei = ((TextView) findViewById(R.id.shousuoya_fanwei));
        shuzhangya_fanwei = ((TextView) findViewById(R.id.shuzhangya_fanwei));
        shuzhangya_heart = ((TextView) findViewById(R.id.shuzhangya_heart));
        
        // Every button, including name and age, routes to onClick, which identifies it by
        // comparing against these fields.
        btnName.setOnClickListener(this);
        btnAge.setOnClickListener(this);
        btnSsSubtract.setOnClickListener(this);
        btnSsAdd.setOnClickListener(this);
        btnSzSubtract.setOnClickListener(this);
        btnSzAdd.setOnClickListener(this);
        btnXlSubtract.setOnClickListener(this);
        btnXlAdd.setOnClickListener(this);
        saveDataBtn.setOnClickListener(this);
        btnHistoryRecord.setOnClickListener(this);
        btnTrendChart.setOnClickListener(this);

        // Each wheel listener truncates the float to an int and stores it; these fields are the
        // only values submitData sends, so a reading counts as chosen only once the wheel has
        // reported it, and a changed reading may be saved again.
        sousuoyaWheel.setValueChangeListener(new TuneWheel.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                // A reported 72.6 becomes 72, and that same whole number goes to the field, the
                // label and the status check.
                hbpValue=(int) value;
                isSaved = false;
                tvShousuoya.setText((int)value+"");
                setsousuoyaState(hbpValue);
            }
        });

        suzhangyaWheel.setValueChangeListener(new TuneWheel.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                lbpValue=(int) value;
                isSaved = false;
                tvShuzhangya.setText((int)value+"");
                setsuzhuangyaState(lbpValue);
            }
        });

        xueyaWheel.setValueChangeListener(new TuneWheel.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                heartValue=(int) value;
                isSaved = false;
                tvXinlv.setText((int)value+"");
                setxueyaState(heartValue);
            }
        });

        //设置当前登录头像
        if (!TextUtils.isEmpty(CommonDataUtils.getCurrentUserAvatar())) {
            ImageLoader.load(context, CommonDataUtils.getCurrentUserAvatar(), imgUserAvatar);
        }
        //设置当前登录人年龄
        if (!TextUtils.isEmpty(CommonDataUtils.getCurrentUserAge())) {
            btnAge.setText(CommonDataUtils.getCurrentUserAge() + "岁");
        }
        //设置当前登录人姓名
        if (!TextUtils.isEmpty(CommonDataUtils.getCurrentUserName())) {
            btnName.setText(CommonDataUtils.getCurrentUserName());
        }
        //设置默认正常值范围
        shousuoya_fanwei.setText(hbpValue_min+"~"+hbpValue_max);
        shuzhangya_fanwei.setText(lbpValue_min+"~"+lbpValue_max);
        shuzhangya_heart.setText(heartValue_min+"~"+heartValue_max);
        //获取最新血压数据
        getNewData();
        
    }

    /**
     * Heart-rate status with inclusive bounds: with 60~100, both 60 and 100 are normal with empty
     * text, 59 shows 过慢 and 101 shows 过快, both on the heart_abnormal background.
     */
    private void setxueyaState(double value) {
        LogUtils.e("value==>"+value+"heartValue_min ==》" + heartValue_min + "heartValue_max" +heartValue_max);
        if (value >= heartValue_min && value <= heartValue_max) {
            imgXinlvState.setBackgroundResource(R.drawable.bloodpressure_common);
            imgXinlvState.setText("");
        } else if (value < heartValue_min) {
            imgXinlvState.setBackgroundResource(R.drawable.heart_abnormal);
            imgXinlvState.setText("过慢");

        } else {
            imgXinlvState.setBackgroundResource(R.drawable.heart_abnormal);
            imgXinlvState.setText("过快");
        }
    }

    /**
     * Diastolic icon against the current bounds, inclusive: with defaults 60~89, 89 is normal, 90
     * picks piangao and 59 picks piandi.
     */
    private void setsuzhuangyaState(double value) {
        LogUtils.e("value==>"+value+"lbpValue_max ==》" + lbpValue_max + "lbpValue_min" +lbpValue_min);
        if (value <= lbpValue_max && value >= lbpValue_min) {
            imgShuzhangyaState.setImageResource(R.drawable.bloodpressure_common);
        } else if (value > lbpValue_max) {
            imgShuzhangyaState.setImageResource(R.drawable.piangao);
        } else {
            imgShuzhangyaState.setImageResource(R.drawable.piandi);
        }
    }

    /**
     * Systolic icon, same scheme: with defaults 90~140, 140 is normal, 141 picks piangao and 89
     * picks piandi.
     */
    private void setsousuoyaState(double value) {
        LogUtils.e("value==>"+value+"hbpValue_max ==》" + hbpValue_max + "hbpValue_min" +hbpValue_min);
        if (value <= hbpValue_max && value >= hbpValue_min) {
            imgSousuoyaState.setImageResource(R.drawable.bloodpressure_common);
        } else if (value > hbpValue_max) {
            imgSousuoyaState.setImageResource(R.drawable.piangao);
        } else {
            imgSousuoyaState.setImageResource(R.drawable.piandi);
        }
    }

    /**
     * 设置历史血压数据
     *
     * @param model
     */
    private void setData(BloodPressureHistoryModel model) {
        // Seeds each wheel with the reading truncated to int, plus the fixed arguments 240, 150 or
        // 200 and 10, then mirrors the values into labels and icons; hbpValue, lbpValue and
        // heartValue are not assigned here.
        if (model != null) {
            sousuoyaWheel.initViewParam((int) model.getHbp(), 240, 10);
            suzhangyaWheel.initViewParam((int) model.getLbp(), 150, 10);
            xueyaWheel.initViewParam((int) model.getHeart(), 200, 10);
            tvShousuoya.setText((int) model.getHbp() + "");
            tvShuzhangya.setText((int) model.getLbp() + "");
            tvXinlv.setText((int) model.getHeart() + "");

            setsousuoyaState((int) model.getHbp());
            setsuzhuangyaState((int) model.getLbp());
            setxueyaState((int) model.getHeart());
        } else {
            // With no reading, everything starts at 0, and since 0 is below each default minimum
            // all three icons show the low state, with heart rate showing 过慢.
            sousuoyaWheel.initViewParam(0, 240, 10);
            suzhangyaWheel.initViewParam(0, 150, 10);
            xueyaWheel.initViewParam(0, 200, 10);
            tvShousuoya.setText("0");
            tvShuzhangya.setText("0");
            tvXinlv.setText("0");

            setsousuoyaState(0);
            setsuzhuangyaState(0);
            setxueyaState(0);

        }

    }



    /**
     * Set only after a successful submit and cleared by every change of a wheel (+/- or dragging),
     * so a second save of unchanged values is refused.
     */
    private boolean isSaved = false;

    @Override
    public void onClick(View view) {
        // The base class gets the click first; the branches below handle this screen's buttons.
        super.onClick(view);
        // Name and age clicks are caught here and do nothing.
        if (view == btnName || view == btnAge) {

        } else if (view == btnSsSubtract) {
            //收缩压 -
            sousuoyaWheel.changeValue(-1);
            // Each +/- branch clears the flag directly, not relying on the wheel listener to do
            // it.
            isSaved = false;
        } else if (view == btnSsAdd) {
            //收缩压 +
            sousuoyaWheel.changeValue(1);
            isSaved = false;
        } else if (view == btnSzSubtract) {
            //舒张压 -
            suzhangyaWheel.changeValue(-1);
            isSaved = false;
        } else if (view == btnSzAdd) {
            //舒张压 +
            suzhangyaWheel.changeValue(1);
            isSaved = false;
        } else if (view == btnXlSubtract) {
            //心率 -
            xueyaWheel.changeValue(-1);
            isSaved = false;
        } else if (view == btnXlAdd) {
            //心率 +
            xueyaWheel.changeValue(1);
            isSaved = false;
        } else if (view == saveDataBtn) {
            //保存
            if (Double.valueOf(hbpValue) <= 0) {
                ToastUtil.show("请选择收缩压");
                return;
            }else if(Double.valueOf(lbpValue)<=0){
                ToastUtil.show("请选择舒张压");
                return;
            }else if(Double.valueOf(heartValue)<=0){
                ToastUtil.show("请选择心率");
                return;
            }
            // After a successful submit, pressing save again only shows the duplicate-submission
            // toast until some wheel changes.
            if (isSaved) {
                ToastUtil.show("数据已经提交，请勿重复提交");
            } else {
                submitData();
            }
        } else if (view == btnHistoryRecord) {
            // 历史纪录
            startActivity(new Intent(this, BloodPressureHistoryActivity.class));
        } else if (view == btnTrendChart) {
            // 趋势图
            startActivity(new Intent(this, BloodPressureReportActivity.class));
        }
    }

    private void setBiaozhen(String str,double low,double high){

    }

    @Override
    protected void onFailure(int requestCode, String response) {
        stopLoadingDialog();
        ToastUtil.show("保存失败，请重试");
    }

    @Override
    protected void onSuccess(int requestCode, String response) {
        stopLoadingDialog();
        // Parsed for every response; range responses are also read below as raw JSON, then still
        // reach the isSuccess check, where only codes 1 and 2 act.
        ResultBean result = ResultUtil.getResult(response, false);

        if(SHOUSUOYA==requestCode){
            //获取收缩压正常值范围

            try {
                // Each bound is replaced only if its key is present; a malformed body is logged
                // and leaves both bounds as they were, and the icon is still re-evaluated.
                JSONObject jObject=new JSONObject(response);
                if(jObject.has("normScopeBeg")){
                    hbpValue_min=jObject.getDouble("normScopeBeg");
                }
                if(jObject.has("normScopeEnd")){
                    hbpValue_max=jObject.getDouble("normScopeEnd");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // model is non-null here because the range lookups are only sent after a non-null
            // reading was set; the stored reading, not the wheel's current value, is re-checked.
            setsousuoyaState((int) model.getHbp());
        }else if(SHUZHANGYA==requestCode){
            //获取舒张压正常值范围

            try {
                JSONObject jObject=new JSONObject(response);
                if(jObject.has("normScopeBeg")){
                    lbpValue_min=jObject.getDouble("normScopeBeg");
                }
                if(jObject.has("normScopeEnd")){
                    lbpValue_max=jObject.getDouble("normScopeEnd");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Re-checks the stored diastolic reading against the bounds just read.
            setsuzhuangyaState((int) model.getLbp());
        }else if(XINGLV==requestCode){
            //获取心率正常值范围

            try {
                JSONObject jObject=new JSONObject(response);
                if(jObject.has("normScopeBeg")){
                    // Truncated to int, so a bound of 59.5 becomes 59.
                    heartValue_min=(int) jObject.getDouble("normScopeBeg");
                }
                if(jObject.has("normScopeEnd")){
                    heartValue_max=(int) jObject.getDouble("normScopeEnd");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Re-checks the stored heart rate against the new int bounds.
            setxueyaState((int) model.getHeart());
        }





        if (result.isSuccess()) {
            switch (requestCode) {

                case SUMIBT_DATA:
                    ToastUtil.show("保存成功");
                    isSaved = true;
                    break;
                case GET_NEW_DATA:
                    // Expects result.getResult() to be a JSON array and uses only its first
                    // element; an empty or null list keeps the previous model.
                    List<BloodPressureHistoryModel> models = new Gson().fromJson(result.getResult(), new TypeToken<List<BloodPressureHistoryModel>>() {
                    }.getType());
                    if (models != null && models.size() > 0) {
                        model = models.get(0);
                    }
                    // Called even when model is null, which seeds all wheels with 0.
                    setData(model);

                    if (model != null) {
                        //获取收缩压，舒张压，心率 正常值范围
                        getHbpNormalRange();
                        getLbpNormalRange();
                        getHeartNormalRange();
                    }

                    break;
            }
        } else {
            // Only a failed submit is reported; an unsuccessful latest-reading or range response
            // changes nothing on screen.
            if (requestCode == SUMIBT_DATA) {
                ToastUtil.show("保存失败，请重试");
            }
        }
    }

    /**
     * 获取最新血压数据
     */
    private void getNewData() {
        // No loading dialog is opened for this request, though onSuccess and onFailure close one
        // anyway; statType is sent as a fixed string.
        HttpParams httpParams = new HttpParams();
        httpParams.put("userId", CommonDataUtils.getCurrentUserId());
        httpParams.put("statType", "4");
        doGet(GET_NEW_DATA, Urls.initial_MonitorBp, httpParams);
    }

    /**
     * 提交数据
     */
    private void submitData() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("userId", CommonDataUtils.getCurrentUserId());
        // The fields are doubles holding whole numbers, so a reading of 120 is sent as the text
        // 120.0.
        httpParams.put("hbp", hbpValue + "");
        httpParams.put("lbp", lbpValue + "");
        httpParams.put("heart", heartValue + "");

        // The dialog opens before posting and is closed by onSuccess or onFailure.
        startLoadingDialog();
        doPost(SUMIBT_DATA, Urls.submitMonitorBp, httpParams);
    }

    /**
     * 获取收缩压正常值范围
     */
    private void getHbpNormalRange() {
        // Sends only the user id; the SHOUSUOYA code routes the reply to the systolic branch of
        // onSuccess.
        HttpParams httpParams = new HttpParams();
        httpParams.put("userId", CommonDataUtils.getCurrentUserId());
        startLoadingDialog();
        doGet(SHOUSUOYA, Urls.getHbpNormalRange, httpParams);
    }

    /**
     * 获取舒张压正常值范围
     */
    private void getLbpNormalRange() {
        // Same pattern for diastolic bounds, routed by SHUZHANGYA.
        HttpParams httpParams = new HttpParams();
        httpParams.put("userId", CommonDataUtils.getCurrentUserId());
        startLoadingDialog();
        doGet(SHUZHANGYA, Urls.getLbpNormalRange, httpParams);
    }

    /**
     * 获取心率正常值范围
     */
    private void getHeartNormalRange() {
        // Same pattern for heart-rate bounds, routed by XINGLV.
        HttpParams httpParams = new HttpParams();
        httpParams.put("userId", CommonDataUtils.getCurrentUserId());
        startLoadingDialog();
        doGet(XINGLV, Urls.getHeartNormalRange, httpParams);
    }






}
