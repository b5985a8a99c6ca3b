/*
 * An abstract tip dialog built on AlertDialog, where a subclass supplies the message through
 * setTipMsg and decides what the two image buttons do. show() creates and shows the dialog, then
 * installs the custom layout and connects the buttons. Their listeners pass the current dialog to
 * onClickBtnOk or onClickBtnCancel. dismiss and cancel act on the dialog made by the last show(),
 * so show() must have run with a non-null context first.
 */
package com.obletro.oldmen.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.obletro.oldmen.R;

public abstract class TipDialog2 {
	private Context mContext = null;
	private AlertDialog mDialog = null;
	
	private ImageView okButton = null;
	private ImageView cancelButton = null;
	private TextView tipTextView = null;
	
	public String msg = null;
	
	public TipDialog2(Context context) {
		mContext = context;
	}
	
	public void show() {
		
		if(null != mContext) {
			mDialog = new AlertDialog.Builder(mContext).create();
			mDialog.setCancelable(true);
			mDialog.show();
			Window window = mDialog.getWindow();
	        window.setGravity(Gravity.CENTER);
	        // The layout is set after show() so that it replaces the content the AlertDialog
	        // builds while being shown.
	        window.setContentView(R.layout.nurse_tip_dialog2);  
	        initViewById(window);

		}
	}
	
	private void initViewById(Window window) {
		
		tipTextView = (TextView)window.findViewById(R.id.textView_msg);		
		tipTextView.setText(setTipMsg());
		okButton = (ImageView)window.findViewById(R.id.button_ok);
		okButton.setOnClickListener(okListener);
		cancelButton = (ImageView)window.findViewById(R.id.button_cancel);
		cancelButton.setOnClickListener(cancelListener);
	}
	
	View.OnClickListener okListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			onClickBtnOk(mDialog);
		}
	};
	
	View.OnClickListener cancelListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			onClickBtnCancel(mDialog);
		}
	};
	public abstract void onClickBtnOk(AlertDialog dialog);
	public abstract void onClickBtnCancel(AlertDialog dialog);

	public abstract CharSequence setTipMsg();
	
	public void dismiss() {
		mDialog.dismiss();
	}

	public void cancel() {
		mDialog.cancel();
	}
	
	public void setMsg(String msg) {
		this.msg = msg;
	}
	
	public String getMsg() {
		return msg;
	}

}
