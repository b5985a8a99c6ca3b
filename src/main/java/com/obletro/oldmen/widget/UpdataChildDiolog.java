/*
 * Edits a child's name, ID card number and mobile number in a dialog and hands the checked values
 * to a callback. onCreate fills the three fields from the ChildModel when one is given; otherwise
 * they start as the layout leaves them. Confirming strips spaces and validates the fields in
 * order, and only when all pass does it call back and close. The other button closes without
 * calling back.
 */
package com.obletro.oldmen.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.obletro.oldmen.R;
import com.obletro.oldmen.model.ChildModel;
import com.obletro.oldmen.util.ToastUtil;
import com.obletro.oldmen.util.ValidateUtil;

/**
 * 修改子女信息
 */

public class UpdataChildDiolog extends Dialog {
    private OnCustomDialogListener customDialogListener;
    private ChildModel childModel;

    public UpdataChildDiolog(Context context, ChildModel childModel, OnCustomDialogListener customDialogListener) {
        super(context);
        this.customDialogListener = customDialogListener;
        this.childModel = childModel;
    }

    public interface OnCustomDialogListener {
        void back(String name, String iCard, String phone);
    }
    private EditText etName;
    private EditText eticard;
    private EditText etphone;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.dialog_add_bunding_child);
        etName = (EditText) findViewById(R.id.name);
        eticard = (EditText) findViewById(R.id.et_idcard);
        etphone = (EditText) findViewById(R.id.et_phone);
        if (childModel!=null){
            etName.setText(childModel.getChildNm());
            eticard.setText(childModel.getIdCard());
            etphone.setText(childModel.getMobile());
        }
        Button updata = (Button) findViewById(R.id.btn_updata);
        Button noupdata = (Button) findViewById(R.id.btn_noupdata);
        updata.setOnClickListener(clickListener);
        noupdata.setOnClickListener(clickListener);
    }

    private android.view.View.OnClickListener clickListener = new android.view.View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_updata:
                    // replaceAll takes a regex, here a single space, so only ordinary spaces are
                    // removed: "138 0013 8000" becomes "13800138000" before validation and the
                    // callback.
                    String name = etName.getText().toString().replaceAll(" ", "");
                    String icard = eticard.getText().toString().replaceAll(" ", "");
                    String phone = etphone.getText().toString().replaceAll(" ", "");
                    // The checks run name, ID card, then phone, and each failure returns at once,
                    // so the user sees one problem at a time and the dialog stays open.
                    if (TextUtils.isEmpty(name)) {
                        // The name error is shown inline on the field, while the ID card and phone
                        // errors use a toast plus moving focus to that field.
                        etName.setError("请输入姓名");
                        return;
                    }
                    if (!ValidateUtil.validateIdCard(icard)) {
                        ToastUtil.show("请输入正确的身份证号");
                        eticard.requestFocus();
                        return;
                    }
                    if (!ValidateUtil.validateMobilePhone(phone)) {
                        etphone.requestFocus();
                        ToastUtil.show("请输入正确的手机号码");
                        return;
                    }
                    // The callback gets the space-stripped values, not the raw field text.
                    customDialogListener.back(name, icard, phone);
                    dismiss();
                    break;
                case R.id.btn_noupdata:
                    dismiss();
                    break;
            }
        }
    };
}
