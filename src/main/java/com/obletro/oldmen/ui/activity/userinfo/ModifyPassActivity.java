/*
 * Changes the user's password. Each of four input fields is mirrored into a string field by a
 * TextWatcher. A click on the button runs checkData, which validates those strings in a fixed
 * order, and modifyPassword then posts the login name with the old and new passwords. On a
 * successful reply, all activities are finished, the stored user is cleared and LoginActivity
 * starts again. A failed or unsuccessful reply only dismisses the loading dialog.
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
import com.obletro.oldmen.ui.activity.MainActivity;
import com.obletro.oldmen.util.AppManager;
import com.obletro.oldmen.util.NetUtils;
import com.obletro.oldmen.util.ResultUtil;
import com.obletro.oldmen.util.ToastUtil;
import com.obletro.oldmen.util.UserUtils;
import com.obletro.oldmen.util.ValidateUtil;
import com.lzy.okhttputils.model.HttpParams;

/**
 * 修改密码
 */
public class ModifyPassActivity extends BaseActivity {
    /**
     * 身份证号
     */
    private EditText etIdcard;
    /**
     * Assigned directly from currentUser, because the setText call runs before the watcher is
     * added and so does not update this field.
     */
    private String idcard;



    /**
     * These stay null until the user types in the matching field; checkData's isEmpty treats null
     * as empty.
     */
    private String oldPass;
    private String newPass;
    private String confirmNewPass;
    private EditText etOldPassword;
    private EditText etNewPassword;
    private EditText etComfirmNewPassword;
    private Button btnModifyPass;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_modify_pass:
                if (checkData()) {
                    modifyPassword();
                }
                break;
        }
    }

    @Override
    protected int getContentView() {
        title = "账号管理";
        return R.layout.activity_modify_pass2;
    }

    @Override
    protected void initViewsAndData() {
        etIdcard = (EditText) findViewById(R.id.et_idcard);
        etOldPassword = (EditText) findViewById(R.id.et_old_password);
        etNewPassword = (EditText) findViewById(R.id.et_new_password);
        etComfirmNewPassword = (EditText) findViewById(R.id.et_comfirm_new_password);
        btnModifyPass = (Button) findViewById(R.id.btn_modify_pass);
        btnModifyPass.setOnClickListener(this);


        // With a logged-in user, the id card is prefilled and locked; otherwise the user must type
        // it.
        if (currentUser != null) {
            idcard = currentUser.getIdcard();
            etIdcard.setText(idcard);
            etIdcard.setEnabled(false);
        }

        // Each watcher uses only afterTextChanged, copying the full text after every edit.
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

        etOldPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                oldPass = s.toString();
            }
        });

        etNewPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                newPass = s.toString();
            }
        });

        etComfirmNewPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                confirmNewPass = s.toString();
            }
        });
    }

    @Override
    protected void onFailure(int tag, String message) {
        // No message is shown on failure; the user only sees the dialog disappear.
        stopLoadingDialog();
    }

    @Override
    protected void onSuccess(int tag, String response) {
        stopLoadingDialog();

        ResultBean result = ResultUtil.getResult(response, false);

        // An unsuccessful result also shows nothing, so the user stays on this screen with the
        // fields as typed.
        if (result.isSuccess()) {
            ToastUtil.show("修改成功，请重新登录");
            // All activities are finished first, so the LoginActivity started below ends up as the
            // only screen left.
            AppManager.getInstance().finishAllActivity();
            UserUtils.cleanUserMessage(this);
            startActivity(new Intent(this,LoginActivity.class));
        }
    }

    private void modifyPassword() {

        if (NetUtils.isNetworkConnected(this) || NetUtils.isWifiConnected(this)) {
            startLoadingDialog();
            HttpParams params = new HttpParams();
            // The confirmation value is not sent; it is only compared locally in checkData.
            params.put("loginName",idcard);
            params.put("oldPassword",oldPass);
            params.put("newPassword",newPass);
            // No tag is given, and onSuccess ignores the tag, treating any reply as this request's
            // reply.
            doPost(Urls.UPDATEPWD, params);
        } else {
            ToastUtil.show("没有网络，请检查网络！");
        }
    }


    /**
     * Runs in order and stops at the first failure. For example, old "123456" with new "123456"
     * fails the equality check before the length check. A new "12345" that differs from old fails
     * on length. The mismatch check runs last and moves no focus.
     */
    private boolean checkData() {
        if (TextUtils.isEmpty(idcard)) {
            ToastUtil.show("身份证号不能为空");
            return false;
        }

        if (!ValidateUtil.validateIdCard(idcard)) {
            ToastUtil.show("请输入正确的身份证号");
            etIdcard.requestFocus();
            return false;
        }

        if (TextUtils.isEmpty(oldPass)) {
            ToastUtil.show("旧密码不能为空");
            etOldPassword.requestFocus();
            return false;
        }

        if (oldPass.length() < 6) {
            ToastUtil.show("旧密码不能少于6位");
            etOldPassword.requestFocus();
            return false;
        }

        if (TextUtils.isEmpty(newPass)) {
            ToastUtil.show("新密码不能为空");
            etNewPassword.requestFocus();
            return false;
        }

        if (oldPass.equals(newPass)) {
            ToastUtil.show("新旧密码不能一致");
            etNewPassword.requestFocus();
            return false;
        }

        if (newPass.length() < 6) {
            ToastUtil.show("新密码不能少于6位");
            etNewPassword.requestFocus();
            return false;
        }

        if (TextUtils.isEmpty(confirmNewPass)) {
            ToastUtil.show("确认新密码不能为空");
            etComfirmNewPassword.requestFocus();
            return false;
        }

        if (confirmNewPass.length() < 6) {
            ToastUtil.show("确认新密码不能少于6位");
            etComfirmNewPassword.requestFocus();
            return false;
        }

        if (!newPass.equals(confirmNewPass)) {
            ToastUtil.show("两次新密码不一致，请重新输入");
            return false;
        }
        return true;
    }

    /**
     * Shows a one-button dialog with the message; the button dismisses it and opens MainActivity.
     */
    private void showTipsDialog(String message) {
        final Dialog dialog = new Dialog(this, R.style.Dialog);
        dialog.setContentView(R.layout.dialog_tips);
        TextView tvTips = (TextView) dialog.findViewById(R.id.tv_tips);
        tvTips.setText(message);
        Button btnSure = (Button) dialog.findViewById(R.id.btn_sure);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startActivity(new Intent(ModifyPassActivity.this, MainActivity.class));
            }
        });
        dialog.show();
    }
}
