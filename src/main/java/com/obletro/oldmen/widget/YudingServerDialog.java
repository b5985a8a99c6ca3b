/*
 * Asks the user to confirm a service shown by its name and price, and reports confirmation through
 * a no-argument callback. The model is read in onCreate without a null check, so it must be
 * supplied when the dialog is built. Confirming calls back() and then dismisses; the other button
 * only dismisses.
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
import com.obletro.oldmen.model.AddServerModle;

public class YudingServerDialog extends Dialog {
    private OnCustomDialogListener customDialogListener;
    private AddServerModle addServerModle;

    public YudingServerDialog(Context context, AddServerModle addServerModle, OnCustomDialogListener customDialogListener) {
        super(context);
        this.addServerModle = addServerModle;
        this.customDialogListener = customDialogListener;
    }

    public interface OnCustomDialogListener {
        void back();
    }

    private TextView etName;
    private TextView eticard;
    private TextView etphone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, since window features can't be changed once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.dialog_yuding_server);
        etName = (TextView) findViewById(R.id.name);
        // The view with id et_idcard is used here to show the price from the model.
        eticard = (TextView) findViewById(R.id.et_idcard);
        etName.setText(addServerModle.getName());
        eticard.setText(addServerModle.getPrice());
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
                    // back() runs before dismiss(), so the callback runs while the dialog is still
                    // showing.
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
