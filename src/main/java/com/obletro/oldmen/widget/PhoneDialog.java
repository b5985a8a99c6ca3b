/*
 * Shows a small untitled dialog asking whether to call a phone number, and reports the user's
 * choice through a one-method callback. The constructor only stores the number and the listener.
 * onCreate runs when the dialog is first shown: it inflates the layout, fills in the text and
 * wires both buttons to one shared click listener. Confirming calls back() and then closes the
 * dialog, while the other button only closes it.
 */
package com.obletro.oldmen.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.obletro.oldmen.R;

public class PhoneDialog extends Dialog {
    private OnCustomDialogListener customDialogListener;
    private TextView content;
    private String phone;

    public PhoneDialog(Context context, String phone, OnCustomDialogListener customDialogListener) {
        super(context);
        this.customDialogListener = customDialogListener;
        this.phone = phone;
    }

    public interface OnCustomDialogListener {
        void back();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, because Android rejects
        // window features once content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.item_delete_buding_child);
        content = (TextView) findViewById(R.id.textView);
        // With a null or empty number the layout's own text stays in place.
        if (phone!=null&&!"".equals(phone)){
            content.setText("拨打电话:"+phone);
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
                    customDialogListener.back();
                    dismiss();
                    break;
                case R.id.btn_noupdata:
                    dismiss();
                    break;
            }
        }
    };
}
