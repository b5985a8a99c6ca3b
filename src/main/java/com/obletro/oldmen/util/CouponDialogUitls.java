/*
 * Shows a coupon dialog built from a custom layout and wires its receive and look buttons to the
 * caller's listeners. The dialog and its buttons are kept in static fields that each call
 * overwrites, so a caller can reach and dismiss the latest dialog through dialog.
 */
package com.obletro.oldmen.util;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obletro.oldmen.R;

public class CouponDialogUitls {

	public static Dialog dialog;
	public static Button btnCancel;
	public static TextView text;
	public static Button btnSure;

	public static void DialogIsExit(Context context,
                                    View.OnClickListener receiveListener, View.OnClickListener lookListener) {
		LayoutInflater mInflater = LayoutInflater.from(context);
		View view = mInflater.inflate(R.layout.dialog_receive_coupon, null);

		dialog = new AlertDialog.Builder(context).create();
		if (context != null) {
			// The AlertDialog is shown before its window content is replaced. Showing it installs
			// the alert's own layout, which would otherwise cover the custom view.
			dialog.show();
		}
		dialog.getWindow().setContentView(view);
		btnCancel = (Button) view.findViewById(R.id.receive_btn);
		// 领取按钮
		btnCancel.setOnClickListener(receiveListener);

		// 查看按钮
		btnSure = (Button) view.findViewById(R.id.look_btn);
		btnSure.setOnClickListener(lookListener);
	}

}
