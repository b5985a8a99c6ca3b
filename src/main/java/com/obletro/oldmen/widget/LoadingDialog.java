/*
 * Builds the modal loading indicator. createDialog makes the dialog, removes its title bar and
 * sets the loading layout, then returns a dialog that is ready to show and dismiss.
 */
package com.obletro.oldmen.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.obletro.oldmen.R;

/**
 * 加载中对话框：请求进行时显示的转圈提示，点击外部不关闭。
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
    }

    public static LoadingDialog createDialog(Context context) {
        LoadingDialog dialog = new LoadingDialog(context);
        // requestWindowFeature must run before setContentView, because setContentView installs the
        // window decor and a feature requested after that throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_loading);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
