/*
 * Verifies a mobile number by SMS code before opening the health-archive screen. The get-code
 * button checks the number and asks the SMS SDK to send a code; the SDK callback repacks each
 * event into a Message for a handler created with the activity, which updates the UI. After the
 * send succeeds, the phone field is locked and a 60-second countdown blocks resending; after the
 * code is accepted, the number is posted to the health-archive endpoint with request code 100, and
 * a successful reply saves the number and opens HealthArchivesActivity. The callback is registered
 * in initViewsAndData and unregistered in onDestroy.
 */
package com.obletro.oldmen.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.obletro.oldmen.R;
import com.obletro.oldmen.api.Urls;
import com.obletro.oldmen.base.BaseActivity;
import com.obletro.oldmen.ui.activity.userinfo.HealthArchivesActivity;
import com.obletro.oldmen.util.CommonDataUtils;
import com.obletro.oldmen.util.ResultUtil;
import com.obletro.oldmen.util.SharedPrefUtils;
import com.obletro.oldmen.util.ToastUtil;
import com.obletro.oldmen.util.ValidateUtil;
import com.lzy.okhttputils.model.HttpParams;

/**
 * 验证手机号码
 */

public class RegisterActivity extends BaseActivity {


    private TextView tvGetCode;
    private EditText etPhone;
    private TextView tvCountryCode;
    private EditText etCode;
    private String APPKEY;
    private String APPSECRET;
    /**
     * Both are copied from their text fields by the watchers below and stay null until the field
     * is first edited.
     */
    private String phone;
    private String verifyCode;
    private CountTimerToCode countDownTimer;
    private EventHandler eh;

    @Override
    protected int getContentView() {
        title = "验证手机号";
        return R.layout.activity_register1;
    }

    @Override
    protected void initViewsAndData() {
        eh = new EventHandler() {

            @Override
            public void afterEvent(int event, int result, Object data) {
                // arg1 carries the event, arg2 the result and obj the data, so the handler can
                // branch on them.
                Message msg = new Message();
                msg.arg1 = event;
                msg.arg2 = result;
                msg.obj = data;
                handler.sendMessage(msg);
            }

        };
        // 60000 ms in 1000 ms ticks; onTick shows whole seconds, so 59000 ms reads "59秒后重试".
        countDownTimer = new CountTimerToCode(60000, 1000);

        SMSSDK.registerEventHandler(eh); //注册短信回调
        tvCountryCode = (TextView) findViewById(R.id.ed1);
        etPhone = (EditText) findViewById(R.id.ed2);
        etCode = (EditText) findViewById(R.id.ed3);
        tvGetCode = (TextView) findViewById(R.id.tv1);
        tvGetCode.setOnClickListener(this);
        tvCountryCode.setOnClickListener(this);
        findViewById(R.id.login_btn).setOnClickListener(this);
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                phone = s.toString();

            }
        });
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                verifyCode = s.toString();

            }
        });
    }

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int event = msg.arg1;
            int result = msg.arg2;
            Object data = msg.obj;
            Log.e("event", "event=" + event);
            if (result == SMSSDK.RESULT_COMPLETE) {
                if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {//提交验证码成功

                    // The phone field is disabled once a code is sent, so phone is still the
                    // number that received the code unless the countdown has ended.
                    saveInfo(phone);

                } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {//获取验证码成功
                    etPhone.setEnabled(false);
                    Toast.makeText(getApplicationContext(), "验证码已发送至您绑定的手机请查收", Toast.LENGTH_SHORT).show();
                    tvGetCode.setClickable(false);
                    // The button stays unclickable until the countdown finishes, which blocks a
                    // second request.
                    countDownTimer.start();
                } else if (event == SMSSDK.EVENT_GET_SUPPORTED_COUNTRIES) {//返回支持发送验证码的国家列表
                    Toast.makeText(getApplicationContext(), "获取国家列表成功", Toast.LENGTH_SHORT).show();
                }
            } else {
                // The phone field is re-enabled only when sending the code failed; on failure data
                // is treated as a Throwable.
                if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                    etPhone.setEnabled(true);
                }
                ((Throwable) data).printStackTrace();
                Toast.makeText(getApplicationContext(), "请稍后", Toast.LENGTH_LONG).show();
                // onFinish resets the field and button at once; cancel then stops the ticks that
                // would otherwise keep rewriting the button text.
                countDownTimer.onFinish();
                countDownTimer.cancel();
            }
        }
    };

    @Override
    protected void onSuccess(int whit, String result) {
        // Both the parsed result and request code 100, the one saveInfo uses, must match.
        if (ResultUtil.getResult(result, false).isSuccess() && (whit == 100)) {
            Toast.makeText(getApplicationContext(), "验证成功", Toast.LENGTH_SHORT).show();
            Intent it = new Intent(RegisterActivity.this, HealthArchivesActivity.class);
            it.putExtra("code", verifyCode);
            it.putExtra("phone", phone);
            it.putExtra("idcard", "");
            it.putExtra("isNew", true);
            // The verified flag and number are kept in preferences for later reads.
            SharedPrefUtils.setBoolean(RegisterActivity.this, "phone_code", true);
            SharedPrefUtils.setString(RegisterActivity.this, "phone_number", phone);
            startActivity(it);
            finish();

        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.login_btn:
                // Only the code is checked here; the number sent is whatever the phone field last
                // held.
                if (TextUtils.isEmpty(verifyCode)) {
                    ToastUtil.show("验证码不能为空");
                } else {
                    SMSSDK.submitVerificationCode("86", phone, verifyCode);
                }
                break;
            case R.id.tv1:
                // The emptiness check runs first, so the validator never receives a null or empty
                // number.
                if (TextUtils.isEmpty(phone) || !ValidateUtil.validateMobilePhone(phone)) {
                    ToastUtil.show("手机号码错误！");
                } else {
                    SMSSDK.getVerificationCode("86", phone);
                }
                break;
            default:
                break;
        }
    }

    private void saveInfo(String phone) {

        HttpParams params = new HttpParams();
        // The id and userId are sent only when stored and non-empty; mobile is always sent.
        if (!TextUtils.isEmpty(SharedPrefUtils.getString(RegisterActivity.this, "ID"))) {
            params.put("id", SharedPrefUtils.getString(RegisterActivity.this, "ID"));
        }
        if (!TextUtils.isEmpty(CommonDataUtils.getCurrentUserId())) {
            params.put("userId", CommonDataUtils.getCurrentUserId());
        }
        params.put("mobile", phone);
        doPost(100, Urls.submitHealthArchives, params);
    }

    class CountTimerToCode extends CountDownTimer {
        public CountTimerToCode(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 4500 ms shows "4秒后重试".
            tvGetCode.setText(millisUntilFinished / 1000 + "秒后重试");
        }

        @Override
        public void onFinish() {
            // Also called directly from the failure branch to reset the UI before the timer ends.
            etPhone.setEnabled(true);
            tvGetCode.setClickable(true);
            tvGetCode.setText("获取验证码");
        }
    }

    @Override
    protected void onFailure(int whit, String msg) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the SDK from calling this activity's handler after it is destroyed.
        SMSSDK.unregisterEventHandler(eh);
    }

    private void showTipsDialog(String tips) {
        final Dialog dialog = new Dialog(this, R.style.Dialog);
        dialog.setContentView(R.layout.dialog_tips);
        TextView tv_tips = (TextView) dialog.findViewById(R.id.tv_tips);
        tv_tips.setText(tips);
        Button btn = (Button) dialog.findViewById(R.id.btn_sure);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
