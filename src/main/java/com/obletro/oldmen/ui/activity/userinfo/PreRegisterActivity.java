/*
 * Collects an ID card number and a mobile number, verifies the phone with an SMS code through
 * SMSSDK, then opens RegisterActivity with both values. TextWatchers copy the three input fields
 * into string fields, and onClick and checkData read those strings. SMS results come back through
 * the EventHandler registered in initViewsAndData and are re-posted to handler. The handler starts
 * the 60-second resend countdown once a code is sent, or moves on to registration once the code is
 * accepted. onDestroy unregisters the SDK handlers.
 */
package com.obletro.oldmen.ui.activity.userinfo;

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
import com.obletro.oldmen.base.BaseActivity;
import com.obletro.oldmen.util.NetUtils;
import com.obletro.oldmen.util.ToastUtil;
import com.obletro.oldmen.util.ValidateUtil;

/**
 * 用户注册页面
 */
public class PreRegisterActivity extends BaseActivity {

    private EditText etIdcard;
    private EditText etPhone;
    private EditText etVerifyCode;
    private Button btnGetCode;
    private Button btnRegister;

    private static String APPKEY;
    private static String APPSECRET;
    /**
     * These mirror the field texts and are updated on every edit. They stay null until the field
     * is first edited, and TextUtils.isEmpty treats null as empty.
     */
    private String phone;
    private String verifyCode;
    private String idcard;
    /**
     * Built in initViewsAndData and started by handler only after SMSSDK confirms that a code was
     * sent.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected int getContentView() {
        title = "账号管理";
        return R.layout.activity_pre_register;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // 获取验证码
        if (v == btnGetCode) {
            // Phone checks run in order (empty, then format, then network), and only the first
            // failure is shown.
            if(TextUtils.isEmpty(phone)){
                ToastUtil.show("手机号码不能为空");
            } else if(!ValidateUtil.validateMobilePhone(phone)) {
                ToastUtil.show("请输入正确的手机号码");
            } else if (!(NetUtils.isNetworkConnected(this) || NetUtils.isWifiConnected(this))) {
                ToastUtil.show("没有网络，请检查网络！");
            } else {
                // The request is asynchronous and its result reaches handleMessage. The phone
                // field is locked so the number cannot change before the code is submitted; it is
                // unlocked again on failure or when the countdown ends.
                SMSSDK.getVerificationCode("86", phone);
                etPhone.setEnabled(false);
            }
        }

        // 注册
        if (v == btnRegister && checkData()) {
            if (TextUtils.isEmpty(verifyCode)) {
                ToastUtil.show("验证码不能为空");
            } else if (!(NetUtils.isNetworkConnected(this) || NetUtils.isWifiConnected(this))) {
                ToastUtil.show("没有网络，请检查网络！");
            } else {
                // Success comes back as EVENT_SUBMIT_VERIFICATION_CODE in handler, which then
                // opens RegisterActivity.
                SMSSDK.submitVerificationCode("86", phone, verifyCode);
            }
        }
    }

    @Override
    protected void initViewsAndData() {
        APPKEY = getString(R.string.duanxing_appkey);
        APPSECRET = getString(R.string.duanxing_APPSECRET);
        etIdcard = (EditText) findViewById(R.id.et_idcard);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etVerifyCode = (EditText) findViewById(R.id.et_verify_code);
        btnGetCode = (Button) findViewById(R.id.btn_get_code);
        btnRegister = (Button) findViewById(R.id.btn_register);
        btnGetCode.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        // This means 60000 ms in total with a tick every 1000 ms, so the button label counts down
        // once per second.
        countDownTimer = new CountTimerToCode(60000, 1000);


        // 初始化sdk的事件监听，结果转交给handler处理
        SMSSDK.registerEventHandler(new EventHandler(){
            // Event, result and data are packed into arg1, arg2 and obj so that handleMessage can
            // unpack them on the thread that owns handler.
            public void afterEvent(int event, int result, Object data) {
                Message msg = new Message();
                msg.arg1 = event;
                msg.arg2 = result;
                msg.obj = data;
                handler.sendMessage(msg);
            }
        });

        // The ID card, phone and code watchers below only copy the final text into idcard, phone
        // and verifyCode.
        etIdcard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                idcard = s.toString();
            }
        });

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

        etVerifyCode.addTextChangedListener(new TextWatcher() {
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


    // 校验输入的数据
    private boolean checkData() {
        // Checks run ID card, then phone, and the first failure shows its toast and returns false.
        if (TextUtils.isEmpty(idcard)) {
            ToastUtil.show("身份证号不能为空");
            return false;
        } else if (!TextUtils.isEmpty(idcard) && !ValidateUtil.validateIdCard(idcard)) {
            ToastUtil.show("请输入正确的身份证号");
            return false;
        } else if (TextUtils.isEmpty(phone)) {
            ToastUtil.show("手机号码不能为空");
            return false;
        } else if (!TextUtils.isEmpty(phone) && !ValidateUtil.validateMobilePhone(phone)) {
            ToastUtil.show("请输入正确的手机号码");
            return false;
        } else {
            return true;
        }
    }

    // 提示信息
    private void showTipsDialog(String tips) {
        // The dialog only shows a message, and its button just dismisses it.
        final Dialog dialog = new Dialog(this, R.style.Dialog);
        dialog.setContentView(R.layout.dialog_tips);
        TextView tvTips = (TextView) dialog.findViewById(R.id.tv_tips);
        Button btnSure = (Button) dialog.findViewById(R.id.btn_sure);
        tvTips.setText(tips);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the handler registered in initViewsAndData, so no SDK callbacks reach this
        // destroyed screen.
        SMSSDK.unregisterAllEventHandler();
    }

    /**
     * A Handler created without a Looper binds to the thread creating the activity, so UI updates
     * in handleMessage run there.
     */
    Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int event = msg.arg1;
            int result = msg.arg2;
            Object data = msg.obj;

            Log.e("event", "event=" + event);
            if (result == SMSSDK.RESULT_COMPLETE) {// 回调完成
                if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) { // 提交验证码成功
                    Toast.makeText(getApplicationContext(), "提交验证码成功",
                            Toast.LENGTH_SHORT).show();
                    // RegisterActivity reads the "idcard" and "phone" extras. finish() removes
                    // this screen from the back stack.
                    Intent intent = new Intent(PreRegisterActivity.this, RegisterActivity.class);
                    intent.putExtra("idcard", idcard);
                    intent.putExtra("phone", phone);
                    startActivity(intent);
                    finish();
                } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                    // The button stays unclickable until the countdown's onFinish makes it
                    // clickable again.
                    etPhone.setEnabled(false);
                    showTipsDialog("验证码已发送至您绑定的手机请查收");
                    btnGetCode.setClickable(false);
                    countDownTimer.start();
                } else if (event == SMSSDK.EVENT_GET_SUPPORTED_COUNTRIES) //返回支持发送验证码的国家列表
                {
                    Toast.makeText(getApplicationContext(), "获取国家列表成功", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Only a failed code request unlocks the phone field. Every failure, whatever the
                // event, shows the same tips dialog.
                if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                    etPhone.setEnabled(true);
                }
                ((Throwable) data).printStackTrace();
                showTipsDialog("当前手机号发送短信的数量超过限额");
                // Calling onFinish directly restores the field and button at once, and cancel
                // stops any pending ticks.
                countDownTimer.onFinish();
                countDownTimer.cancel();
            }
        }

    };

    @Override
    protected void onSuccess(int type, String result) {

    }

    @Override
    protected void onFailure(int type, String errorMsg) {
    }

    // 重新获取验证码
    class CountTimerToCode extends CountDownTimer {

        public CountTimerToCode(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division floors the value, so 59999 ms left shows 59.
            btnGetCode.setText((millisUntilFinished / 1000) + "秒后重试");
        }

        @Override
        public void onFinish() {
            // Restores the state that onClick and handleMessage locked when a code was requested.
            etPhone.setEnabled(true);
            btnGetCode.setClickable(true);
            btnGetCode.setText("获取验证码");
        }
    }
}
