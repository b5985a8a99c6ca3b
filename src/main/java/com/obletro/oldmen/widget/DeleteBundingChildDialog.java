/*
 * Reuses PhoneDialog with a null second argument. Once the parent has built its views, it writes
 * the child's name into the dialog's message text.
 */
package com.obletro.oldmen.widget;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.obletro.oldmen.R;
import com.obletro.oldmen.model.ChildModel;

/**
 * 解除绑定确认：PhoneDialog's confirm/cancel dialog, asking about the given child.
 */
public class DeleteBundingChildDialog extends PhoneDialog {
    private ChildModel childModel;

    public DeleteBundingChildDialog(Context context, ChildModel childModel, OnCustomDialogListener customDialogListener) {
        super(context, null, customDialogListener);
        // childModel must be non-null by the time the dialog is shown, because onCreate reads its
        // name.
        this.childModel = childModel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run first so the layout, and R.id.textView with it, exists before
        // the text is set.
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.textView)).setText("确定解除与" + childModel.getChildNm() + "的绑定吗？");
    }
}
