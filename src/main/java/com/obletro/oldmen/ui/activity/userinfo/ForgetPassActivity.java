/*
 * Runs a password reset in two network steps: the ID card number is posted to the server, and the
 * mobile number in the reply handled by onSuccess is passed to the SMS SDK to send a verification
 * code. Results from the SDK come back through a registered event handler, which forwards each one
 * as a Message to the activity's Handler. On a successful send, the Handler locks the ID field,
 * shows a tips dialog and starts a 60-second countdown on the get-code button. On a successful
 * submit, it opens SetNewPassActivity with the code and ID number and closes this screen.
 */
package com.obletro.oldmen.ui.activity.userinfo;

import android.app.Dialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.obletro.oldmen.model.ResultBean;
import com.obletro.oldmen.util.CommonDataUtils;
import com.obletro.oldmen.util.NetUtils;
import com.obletro.oldmen.util.ResultUtil;
import com.obletro.oldmen.util.ToastUtil;
import com.obletro.oldmen.util.ValidateUtil;
import com.lzy.okhttputils.model.HttpParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码
 */
public class ForgetPassActivity extends BaseActivity {
    private EditText etIdcard;
    private EditText etVerifyCode;
    private Button btnGetCode;
    private Button btnRegister;
    private CountDownTimer countDownTimer;
    /**
     * Set only from a successful server reply in onSuccess; the submit branch of onClick sends it
     * to the SDK, so a code must have been requested first.
     */
    private String phone;
    private static String APPKEY = "";
    private static String APPSECRET = "";

    /**
     * Tells the two buttons apart by comparing the view with the stored references. The get-code
     * branch checks for an empty ID, then its format, then connectivity, and stops at the first
     * failure.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == btnGetCode) {
            if (TextUtils.isEmpty(etIdcard.getText().toString())) {
                ToastUtil.show("身份证号不能为空");
            } else if (!ValidateUtil.validateIdCard(etIdcard.getText().toString())) {
                ToastUtil.show("请输入正确的身份证号");
            } else if (!NetUtils.isNetworkConnected(this) && !NetUtils.isWifiConnected(this)) {
                ToastUtil.show("没有网络，请检查网络！");
            } else {
                startLoadingDialog();
                HttpParams params = new HttpParams("loginName", etIdcard.getText().toString());
                doPost(Urls.FORGOTPWD, params);
            }
        } else if (v == btnRegister) {
            if (TextUtils.isEmpty(etVerifyCode.getText().toString())) {
                ToastUtil.show("验证码不能为空");
            } else {
                // Nothing is returned here; the outcome arrives later through the registered
                // handler as EVENT_SUBMIT_VERIFICATION_CODE.
                SMSSDK.submitVerificationCode("86", phone, etVerifyCode.getText().toString());
            }

        }
    }

    @Override
    protected int getContentView() {
        title = "账号管理";
        return R.layout.activity_forget_pass;
    }

    @Override
    protected void onDestroy() {
        // After the base cleanup, the SDK handlers are unregistered so that later SDK callbacks no
        // longer reach this destroyed activity's Handler.
        super.onDestroy();
        // 销毁回调监听接口
        SMSSDK.unregisterAllEventHandler();

    }

    @Override
    protected void initViewsAndData() {
        APPKEY = getString(R.string.duanxing_appkey);
        APPSECRET = getString(R.string.duanxing_APPSECRET);
        etIdcard = (EditText) findViewById(R.id.et_idcard);
        etVerifyCode = (EditText) findViewById(R.id.et_verify_code);
        btnGetCode = (Button) findViewById(R.id.btn_get_code);
        btnRegister = (Button) findViewById(R.id.btn_register);
        etIdcard.setText(CommonDataUtils.getCurrentUserIdCard());
        btnGetCode.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        // 60000 ms in total, with one tick every 1000 ms. onTick shows whole seconds left by
        // integer division, so 42500 ms left shows 42.
        countDownTimer = new CountTimerToCode(60000, 1000);
        // 创建EventHandler对象
        EventHandler eh = new EventHandler() {

            // Packs the event type into arg1, the result code into arg2 and the payload into obj,
            // so that handleMessage does all UI work on the Handler's thread.
            @Override
            public void afterEvent(int event, int result, Object data) {
                Message msg = new Message();
                msg.arg1 = event;
                msg.arg2 = result;
                msg.obj = data;
                handler.sendMessage(msg);
            }

        };

        // 注册监听器
        SMSSDK.registerEventHandler(eh);
    }

    @Override
    protected void onFailure(int requestCode, String errorMsg) {
        stopLoadingDialog();
        ToastUtil.show("网络超时，请稍后重试");
    }

    @Override
    protected void onSuccess(int requestCode, String result) {
        stopLoadingDialog();
        ResultBean resultBean = ResultUtil.getResult(result, false);
        if (resultBean.isSuccess()) {
            // 短信SDK获取验证码
            try {
                // The result must be a JSON object with a mobile field. If parsing fails, the
                // exception is only printed and no code is requested, and the loading dialog is
                // already closed.
                JSONObject js = new JSONObject(resultBean.getResult());
                phone = js.getString("mobile");
                SMSSDK.getVerificationCode("86", phone);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            ToastUtil.show(resultBean.getMsg());
        }
    }

    /**
     * Created with the activity, so handleMessage runs on that thread. Only RESULT_COMPLETE counts
     * as success; any other result takes the else branch, where data is cast to Throwable.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            int event = msg.arg1;
            int result = msg.arg2;
            Object data = msg.obj;
            Log.e("event", "event=" + event);
            if (result == SMSSDK.RESULT_COMPLETE) {
                if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {// 提交验证码成功
                    Toast.makeText(getApplicationContext(), "提交验证码成功", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(ForgetPassActivity.this, SetNewPassActivity.class);
                    // The extras carry the code just verified and the ID number to the next
                    // screen; finish then removes this screen from the back stack.
                    intent.putExtra("code", etVerifyCode.getText().toString());
                    intent.putExtra("idCard", etIdcard.getText().toString());
                    startActivity(intent);
                    finish();
                } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                    // Keeps the ID from changing while the sent code is pending; a failed get-code
                    // event re-enables the field.
                    etIdcard.setEnabled(false);
                    showTipsDialog("验证码已发送至您绑定的手机请查收");
                    countDownTimer.start();
                } else if (event == SMSSDK.EVENT_GET_SUPPORTED_COUNTRIES) {// 返回支持发送验证码的国家列表
                    Toast.makeText(getApplicationContext(), "获取国家列表成功", Toast.LENGTH_SHORT).show();
                }
            } else {
                if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                    etIdcard.setEnabled(true);
                }
                ((Throwable) data).printStackTrace();
                showTipsDialog("您输入的验证码有误，请重新获取新的验证码");
                // Calling onFinish directly restores the button label at once, and cancel then
                // stops any further ticks.
                countDownTimer.onFinish();
                countDownTimer.cancel();
            }
        }

    };

    /**
     * Builds a new Dialog on each call from the dialog_tips layout; its only button dismisses it.
     */
    private void showTipsDialog(String tips) {
        final Dialog dialog = new Dialog(this, R.style.Dialog);
        dialog.setContentView(R.layout.dialog_tips);
        TextView tvTips = (TextView) dialog.findViewById(R.id.tv_tips);
        tvTips.setText(tips);
        Button btnSure = (Button) dialog.findViewById(R.id.btn_sure);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * An inner class, so its callbacks can write to the activity's btnGetCode.
     */
    class CountTimerToCode extends CountDownTimer {

        public CountTimerToCode(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btnGetCode.setText(millisUntilFinished / 1000 + "秒后重试");
        }

        @Override
        public void onFinish() {
            btnGetCode.setClickable(true);
            btnGetCode.setText("获取验证码");
        }
    }
}
