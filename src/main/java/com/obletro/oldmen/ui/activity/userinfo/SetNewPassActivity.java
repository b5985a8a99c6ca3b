/*
 * Lets a user set a new password after verification: the screen takes a verification code and,
 * optionally, an ID number from the launching intent, collects the new password twice, checks the
 * input locally and posts it to the server. Text watchers copy each password box into a field as
 * the user types. checkData reads those fields and the ID box, and only when it passes does
 * requestSetNewPassword send the request. The reply arrives in onSuccess, which shows the server's
 * message in a dialog and, on success, closes every open activity and opens the login screen.
 */
package com.obletro.oldmen.ui.activity.userinfo;

import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obletro.oldmen.R;
import com.obletro.oldmen.api.Urls;
import com.obletro.oldmen.base.BaseActivity;
import com.obletro.oldmen.model.ResultBean;
import com.obletro.oldmen.util.AppManager;
import com.obletro.oldmen.util.ResultUtil;
import com.obletro.oldmen.util.ToastUtil;
import com.obletro.oldmen.util.ValidateUtil;
import com.lzy.okhttputils.model.HttpParams;

/**
 * 修改密码设置新密码
 */

public class SetNewPassActivity extends BaseActivity {

    private EditText etIdcard;
    private EditText etPassword;
    private EditText etComfirmPassword;
    private Button btnModifyPass;

    /**
     * Kept current by the text watcher on etPassword; it is null until the user first types, which
     * checkData treats as empty.
     */
    private String password;//新密码
    /**
     * Mirrors etComfirmPassword the same way; this is the value sent as the new password.
     */
    private String confirmPassword;//确认密码
    private String idcard;//身份证号
    /**
     * Taken from the "code" intent extra and sent unchanged as validateCode.
     */
    private String validateCode;//验证码

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the submit button triggers validation, and the request is sent only if every check
        // passes.
        if (v == btnModifyPass) {
            if (checkData()) {
                requestSetNewPassword();
            }
        }
    }

    @Override
    protected int getContentView() {
        // Sets the inherited title before the layout id is handed back.
        title = "账号管理";
        return R.layout.activity_modify_pass;
    }

    @Override
    protected void initViewsAndData() {
        validateCode = getIntent().getStringExtra("code");
        idcard = getIntent().getStringExtra("idCard");

        etIdcard = (EditText) findViewById(R.id.et_idcard);
        etPassword = (EditText) findViewById(R.id.et_password);
        etComfirmPassword = (EditText) findViewById(R.id.et_comfirm_password);

        btnModifyPass = (Button) findViewById(R.id.btn_modify_pass);
        btnModifyPass.setOnClickListener(this);

        //身份证号
        if (!TextUtils.isEmpty(idcard)) {
            // An ID passed in by the caller is shown and locked, so the request targets that
            // account.
            etIdcard.setText(idcard);
            etIdcard.setEnabled(false);
        }
        // A logged-in user's own ID number overrides any passed in, so in that case the box shows
        // the account's ID and stays locked.
        if (currentUser != null) {
            idcard = currentUser.getIdcard();
            etIdcard.setText(idcard);
            etIdcard.setEnabled(false);
        }

        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // afterTextChanged fires after every edit, so the field always holds the box's
                // full current text.
                password = s.toString();
            }
        });

        etComfirmPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                confirmPassword = s.toString();
            }
        });
    }

    @Override
    protected void onFailure(int requestCode, String errorMsg) {
        // Only the loading dialog is dismissed; no message is shown when the request fails.
        stopLoadingDialog();
    }

    @Override
    protected void onSuccess(int requestCode, String result) {
        stopLoadingDialog();
        ResultBean resultBean = ResultUtil.getResult(result, false);
        // The server's message is shown whether or not the change succeeded.
        showTipsDialog(resultBean.getCode(), resultBean.getMsg());
        if (resultBean.isSuccess()) {
            // Reached only when the server reports success: all open activities are closed and
            // login is opened, so the user signs in again with the new password.
            AppManager.getInstance().finishAllActivity();
            startActivity(new Intent(SetNewPassActivity.this, LoginActivity.class));
        }
    }

    /**
     * 新密码
     */
    private void requestSetNewPassword() {
        startLoadingDialog();
        HttpParams params = new HttpParams();
        params.put("validateCode", validateCode);
        // The ID number serves as the login name.
        params.put("loginName", idcard);
        // confirmPassword equals password here, since checkData rejects any mismatch before this
        // request is built.
        params.put("newPassword", confirmPassword);
        params.put("appkey", getString(R.string.duanxing_appkey));
        doPost(Urls.UPDATEPESBYIOSCODE, params);
    }

    /**
     * 检查提交的数据
     */
    private boolean checkData() {
        // The field shows the ID passed in or the user's own (then locked), or what the user typed.
        idcard = etIdcard.getText().toString();
        // Checks run in a fixed order and stop at the first failure, showing a toast and usually
        // focusing the box at fault; for example, with a valid ID and password "12345", the
        // six-character minimum fails before the confirmation is looked at.
        if (TextUtils.isEmpty(idcard)) {
            ToastUtil.show("身份证号不能为空");
            return false;
        }
        if (!ValidateUtil.validateIdCard(idcard)) {
            ToastUtil.show("请输入正确的身份证号");
            etIdcard.requestFocus();
            return false;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.show("密码不能为空");
            etPassword.requestFocus();
            return false;
        }

        if (password.length() < 6) {
            ToastUtil.show("密码不能少于6位");
            etPassword.requestFocus();
            return false;
        }
        if (TextUtils.isEmpty(confirmPassword)) {
            ToastUtil.show("确认密码不能为空");
            etComfirmPassword.requestFocus();
            return false;
        }
        if (confirmPassword.length() < 6) {
            ToastUtil.show("确认密码不能少于6位");
            etComfirmPassword.requestFocus();
            return false;
        }
        // Compared only after both values pass the length checks; "abcdef" against "abcdeg" fails
        // here, and focus stays where it was.
        if (!password.equals(confirmPassword)) {
            ToastUtil.show("两次密码不一致，请重新输入");
            return false;
        }
        return true;
    }

    /**
     * 服务器返回提示信息弹窗
     */
    private void showTipsDialog(int resultCode, String message) {
        final Dialog dialog = new Dialog(this, R.style.Dialog);
        dialog.setContentView(R.layout.dialog_tips);
        TextView tvTips = (TextView) dialog.findViewById(R.id.tv_tips);
        Button btnSure = (Button) dialog.findViewById(R.id.btn_sure);

        tvTips.setText(message);

        // The dialog only dismisses itself; any navigation after a success is done by onSuccess.
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
