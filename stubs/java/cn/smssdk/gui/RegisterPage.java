// Stand-in for Mob SMSSDK (cn.smssdk), an SMS verification service that cannot be had here: it makes
// and checks the codes itself; no SMS is sent.
package cn.smssdk.gui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

/**
 * A dialog asking for the phone number and the code sent to it. When the code matches, the
 * dialog closes and the callback gets (EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE,
 * HashMap{"country","phone"}); a wrong code gives it RESULT_ERROR and the Throwable.
 */
public class RegisterPage {

    /**
     * The country code is always 86 here; Mob's own page lets the user pick the country and passes
     * that code on.
     */
    private static final String COUNTRY = "86";
    private EventHandler callback;

    public void setRegisterCallback(EventHandler callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText etPhone = new EditText(context);
        etPhone.setHint("请输入手机号码");
        etPhone.setInputType(InputType.TYPE_CLASS_PHONE);
        Button btnGetCode = new Button(context);
        btnGetCode.setText("获取验证码");
        final EditText etCode = new EditText(context);
        etCode.setHint("请输入验证码");
        etCode.setInputType(InputType.TYPE_CLASS_NUMBER);
        Button btnSubmit = new Button(context);
        btnSubmit.setText("提交");
        layout.addView(etPhone);
        layout.addView(btnGetCode);
        layout.addView(etCode);
        layout.addView(btnSubmit);

        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("填写手机号码")
                .setView(layout)
                .create();
        final EventHandler pageHandler = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                if (event != SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) return;
                if (result == SMSSDK.RESULT_COMPLETE) {
                    dialog.dismiss();
                }
                if (callback != null) {
                    callback.afterEvent(event, result, data);
                }
            }
        };
        btnGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SMSSDK.getVerificationCode(COUNTRY, etPhone.getText().toString().trim());
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SMSSDK.submitVerificationCode(COUNTRY, etPhone.getText().toString().trim(),
                        etCode.getText().toString().trim());
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                SMSSDK.unregisterEventHandler(pageHandler);
            }
        });
        SMSSDK.registerEventHandler(pageHandler);
        dialog.show();
    }
}
