package com.obletro.oldmen.widget;

import android.content.Context;

/**
 * 添加子女：the edit dialog with no child, so the fields start empty; same layout and checks.
 */
public class BundingChildDialog extends UpdataChildDiolog {

    public BundingChildDialog(Context context, OnCustomDialogListener customDialogListener) {
        // The listener goes to the parent unchanged; confirm and checks are handled there.
        super(context, null, customDialogListener);
    }
}
