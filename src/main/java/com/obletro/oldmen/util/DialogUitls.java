/*
 * Provides two dialog helpers. DialogIsExit shows a confirm dialog with a custom layout, a
 * message, and sure and cancel listeners; it keeps the dialog and its views in static fields that
 * each call overwrites, so the caller can dismiss the dialog. showNote shows a NoteFragment dialog
 * under the tag noteFragment, first removing any fragment already under that tag so the new note
 * replaces it.
 */
package com.obletro.oldmen.util;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obletro.oldmen.R;
import com.obletro.oldmen.ui.fragment.NoteFragment;

public class DialogUitls {

    public static Dialog dialog;
    public static Button btnCancel;
    public static TextView text;
    public static Button btnSure;

    public static void DialogIsExit(Context context, String message,
                                    View.OnClickListener sureListener, View.OnClickListener cancelListener) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        View view = mInflater.inflate(R.layout.dialog_exit, null);

        dialog = new AlertDialog.Builder(context).create();
        if (context != null) {
            // As in CouponDialogUitls, the dialog is shown before its window content is replaced,
            // so the custom layout is not covered by the alert's own layout.
            dialog.show();
        }
        dialog.getWindow().setContentView(view);
        btnCancel = (Button) view.findViewById(R.id.dialog_btn_cancel);
        // 取消按钮
        btnCancel.setOnClickListener(cancelListener);

        // 确定按钮
        btnSure = (Button) view.findViewById(R.id.dialog_btn_sure);
        btnSure.setOnClickListener(sureListener);
        text = (TextView) view.findViewById(R.id.text_dialog_cancel_order);
        text.setText(message);

    }

    public static void showNote(FragmentManager fm, NoteFragment.NoteListener noteListener) {
        //判断当前dialog是否在显示
        Fragment fragment = fm.findFragmentByTag("noteFragment");
        if (fragment != null) {
            // The removal and the new show run as two separate transactions, committed in this
            // order.
            fm.beginTransaction().remove(fragment).commit();
        }
        //显示dialog
        NoteFragment noteFragment = NoteFragment.newInstance(noteListener);
        noteFragment.show(fm.beginTransaction(), "noteFragment");
    }

}
