/*
 * Shows one community activity that arrives in the intent as a Shequhuodong and lets the user
 * enroll, cancel enrollment or sign in. reFleshBtn derives both buttons' text, visibility and
 * clickability from isEnroll, model.isSign, the close date, the end date and isOld. It runs again
 * after each successful request. Enroll and cancel are posted with the current isEnroll value as
 * request code (0 enroll, 1 cancel). Sign-in goes through a QR scan whose text is posted with code
 * 2, and onSuccess uses these codes to pick its message and state change.
 */
package com.obletro.oldmen.ui.activity.shequhuodong;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obletro.oldmen.R;
import com.obletro.oldmen.api.Urls;
import com.obletro.oldmen.base.BaseActivity;
import com.obletro.oldmen.model.ResultBean;
import com.obletro.oldmen.model.Shequhuodong;
import com.obletro.oldmen.ui.activity.WeChatCaptureActivity;
import com.obletro.oldmen.util.CommonDataUtils;
import com.obletro.oldmen.util.DateUtil;
import com.obletro.oldmen.util.DialogUitls;
import com.obletro.oldmen.util.MyTextUtils;
import com.obletro.oldmen.util.ResultUtil;
import com.obletro.oldmen.util.ToastUtil;
import com.lzy.okhttputils.model.HttpParams;

/**
 * Description: 活动详情
 */
public class ActivityDetails extends BaseActivity {
    private Shequhuodong model;
    private ImageView imgActivityDetails;
    private TextView textActivityContent;
    private TextView textActivityDate;
    private TextView textActivityStartTime;
    private TextView textActivityEndTime;
    private TextView textActivityAddress;
    private TextView textActivityCloseDate;
    private Button btnActivitySign;//签到
    private Button btnActivitySignUp;//点击报名取消报名
    //0:未报名，1：已报名
    private int isEnroll;
    private int signType;
    /**
     * Held in a field so the confirm listener, created later, posts to the URL chosen when the
     * dialog opened.
     */
    String url;
    /**
     * Set by reFleshBtn from the close date; onClick ignores the enroll button while it is false.
     */
    private boolean isCanEnroll;

    /**
     * Threshold compared with DateUtil.getMinute in checkData: 1000 * 60 = 60000.
     */
    private int startMin = 1000 * 60;

    @Override
    protected int getContentView() {
        // The model is read here, and initViewsAndData relies on it being set without reading the
        // intent again.
        model = (Shequhuodong) getIntent().getSerializableExtra("model");
        title = model.getProjectName();
        return R.layout.view_activity_detials;

    }

    @Override
    protected void initViewsAndData() {
        imgActivityDetails = (ImageView) findViewById(R.id.imgActivityDetails);
        textActivityContent = (TextView) findViewById(R.id.textActivityContent);
        textActivityDate = (TextView) findViewById(R.id.textActivityDate);
        textActivityStartTime = (TextView) findViewById(R.id.textActivityStartTime);
        textActivityEndTime = (TextView) findViewById(R.id.textActivityEndTime);
        textActivityAddress = (TextView) findViewById(R.id.textActivityAddress);
        textActivityCloseDate = (TextView) findViewById(R.id.textActivityCloseDate);
        textActivityContent.setText("　　" + MyTextUtils.isEmpty(model.getRemarks()));
        // Adate and Edate are expected as "date time" split by one space: part [0] forms the date
        // range, part [1] the start and end times.
        textActivityDate.setText(model.getAdate().split(" ")[0] + "--" + model.getEdate().split(" ")[0]);
        textActivityStartTime.setText(model.getAdate().split(" ")[1]);
        textActivityEndTime.setText(model.getEdate().split(" ")[1]);
        textActivityAddress.setText(MyTextUtils.isEmpty(model.getPlace()));
        textActivityCloseDate.setText(MyTextUtils.isEmpty(model.getCloseDate()));
        btnActivitySignUp = (Button) findViewById(R.id.btnActivitySignUp);
        btnActivitySign = (Button) findViewById(R.id.btnActivitySign);
        btnActivitySignUp.setOnClickListener(this);
        btnActivitySign.setOnClickListener(this);
        isEnroll = model.getIsEnroll();
        Glide.with(this).load(model.getImgUrl()).into(imgActivityDetails);
        reFleshBtn();
    }


    /**
     * Order matters because later checks override earlier ones. An ended activity hides the sign
     * button even when the user is enrolled, and isOld hides both buttons whatever came before.
     */
    private void reFleshBtn() {
        if (isEnroll == 0)//未报名
        {
            btnActivitySignUp.setText("报 名");
            btnActivitySign.setVisibility(View.GONE);
            btnActivitySignUp.setClickable(true);
            btnActivitySign.setClickable(false);
        } else {
            btnActivitySignUp.setText("取消报名");
            btnActivitySign.setVisibility(View.VISIBLE);
            btnActivitySignUp.setClickable(true);
            btnActivitySign.setClickable(true);

        }
        String date = DateUtil.getDate();
        // Once signed in, the enroll button is hidden and the sign button disabled, so neither
        // enrolling nor cancelling stays possible.
        if (model.isSign == 0) {
            btnActivitySign.setText("签到");
        } else {
            btnActivitySign.setText("已经签到");
            btnActivitySignUp.setVisibility(View.GONE);
            btnActivitySign.setEnabled(false);
        }
        // A compareDate result of zero or less against the close date allows enrolling. Otherwise
        // the button stays clickable but shows the unenabled background, and onClick ignores it
        // through isCanEnroll.
        if (DateUtil.compareDate(date, model.getCloseDate(), "yyyy-MM-dd HH:mm") <= 0) {
            isCanEnroll = true;
            btnActivitySignUp.setClickable(true);
            btnActivitySignUp.setBackgroundResource(R.drawable.btn_order_state);
        } else {
            isCanEnroll = false;
            btnActivitySignUp.setBackgroundResource(R.drawable.btn_order_unenable);
        }
        //活动结束，隐藏签到按钮
        if (DateUtil.compareDate(date, model.getEdate(), "yyyy-MM-dd HH:mm") >= 0) {
            btnActivitySign.setVisibility(View.GONE);
        }
        if (model.isOld()) {
            btnActivitySign.setVisibility(View.INVISIBLE);
            btnActivitySignUp.setVisibility(View.INVISIBLE);
        }


    }

    @Override
    protected void onSuccess(int requestCode, String result) {
        ResultBean resultBean = ResultUtil.getResult(result, false);
        if (resultBean.isSuccess()) {
            // requestCode is the isEnroll value that signIn was given, or 2 from sign.
            if (requestCode == 0) {
                ToastUtil.show("报名成功");
                isEnroll = 1;
            } else if (requestCode == 1) {
                ToastUtil.show("取消报名成功");
                isEnroll = 0;
            } else if (requestCode == 2) {
                ToastUtil.show("签到成功");
                model.isSign = 1;
                btnActivitySign.setText("已经签到");
                btnActivitySignUp.setVisibility(View.GONE);
                btnActivitySign.setEnabled(false);
            }
            reFleshBtn();
        } else {
            ToastUtil.show(resultBean.getMsg());
        }
    }

    /**
     * Failed requests are silent: no toast and no button change.
     */
    @Override
    protected void onFailure(int requestCode, String msg) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btnActivitySignUp && isCanEnroll)//点击报名按钮
        {
            String text;
            if (isEnroll == 0) {
                text = "是否报名该活动？";
                url = Urls.ADD_ACTIVITY_SIGNIN;
            } else {
                text = "是否取消报名？";
                url = Urls.ADD_ACTIVITY_CANCEL;
            }
            DialogUitls.DialogIsExit(this, text, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isEnroll is read when the user confirms, so it matches the request code that
                    // onSuccess branches on.
                    signIn(isEnroll, url, model.getId());
                    DialogUitls.dialog.dismiss();

                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUitls.dialog.dismiss();
                }
            });

        } else if (v.getId() == R.id.btnActivitySign)//点击签到按钮
        {
            // The scanner is started with request code 100 only when checkData passes; its result
            // returns through onActivityResult.
            if (checkData()) {
                Intent intent = new Intent(this, WeChatCaptureActivity.class);
                startActivityForResult(intent, 100);
            }


        }
    }

    private void signIn(int requestCode, String url, String activityId) {
        HttpParams params = new HttpParams();
        params.put("tokenid", CommonDataUtils.getTokenId());
        params.put("userId", CommonDataUtils.getCurrentUserId());
        params.put("activityId", activityId);
        // Enrollment and cancellation are both posted with a charge amount of zero.
        params.put("chargeAmount", "0");
        doPost(requestCode, url, params);
    }


    private boolean checkData() {
        String date = DateUtil.getDate();
        // Sign-in goes ahead only when getMinute for now and the start date is below startMin, and
        // compareDate shows the end date not yet reached.
        int min = DateUtil.getMinute(date, model.getAdate(), "yyyy-MM-dd HH:mm");
        Log.i("min", "" + min);
        if (min < startMin) {
        } else {
            ToastUtil.show("报名时间还未开始");
            return false;
        }
        if (DateUtil.compareDate(date, model.getEdate(), "yyyy-MM-dd HH:mm") >= 0) {
            ToastUtil.show("活动已结束");
            return false;
        }

        return true;
    }


    private void sign(String qrResult) {
        if (!TextUtils.isEmpty(qrResult)) {
            HttpParams params = new HttpParams();
            params.put("userId", CommonDataUtils.getCurrentUserId());
            // The scanned text itself is sent as activityId, not model.getId(); an empty scan only
            // shows a toast.
            params.put("activityId", qrResult);
            doPost(2, Urls.personSign, params);
        } else {
            ToastUtil.show("扫描失败");
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //扫描结果回调
        if (requestCode == 100 && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }

            // A missing "rawResult" becomes "", which sign treats as a failed scan; a result with
            // no extras returns without any message.
            String resultString = bundle.getString("rawResult", "");
            sign(resultString);
        }
    }
}
