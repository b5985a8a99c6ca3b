/*
 * Lets the user book a nurse for a time range. Each time field is filled from a wheel date-time
 * dialog, and the book button validates the range, asks for confirmation and then posts it. The
 * chosen times are kept as text in the opentime and endtime views and are copied into the
 * beginDate and endDate fields when the book button is pressed. The confirmation dialog reads
 * those fields when it is clicked. After a successful save, clearData resets the fields and moves
 * the user to the nurse record screen.
 */
package com.obletro.oldmen.ui.fragment.shehuoServices;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obletro.oldmen.R;
import com.obletro.oldmen.api.Urls;
import com.obletro.oldmen.base.BaseFragment;
import com.obletro.oldmen.base.OldPeopleZoneApplication;
import com.obletro.oldmen.model.ResultBean;
import com.obletro.oldmen.ui.activity.shehuoService.JiazhengActivity;
import com.obletro.oldmen.ui.activity.userinfo.NurseRecordActivity;
import com.obletro.oldmen.util.AppManager;
import com.obletro.oldmen.util.ResultUtil;
import com.obletro.oldmen.util.SharedPrefUtils;
import com.obletro.oldmen.util.ToastUtil;
import com.obletro.oldmen.widget.TipDialog2;
import com.obletro.oldmen.widget.time.JudgeDate;
import com.obletro.oldmen.widget.time.ScreenInfo;
import com.obletro.oldmen.widget.time.WheelMain;
import com.lzy.okhttputils.model.HttpParams;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class BookVolunteerFragment extends BaseFragment {
	/**
	 * The text views that show the chosen start and end times. They are the source that the book
	 * button reads.
	 */
	private TextView opentime = null, endtime = null;// 年月日-时分
	/**
	 * Tapping these views opens the picker for the matching time text.
	 */
	private TextView btn_opentime = null, btn_endtime = null;

	private ImageView btnBook = null;
	private SimpleDateFormat mDateFormat;
	private boolean isBeginDaySet = false;
	private boolean isEndDaySet = false;

	/**
	 * Set from the time texts on each press of the book button. The confirmation dialog reads them
	 * later, when it is clicked.
	 */
	String beginDate, endDate;
	private String TAG = "BookVolunteerFragment";

	@Override
	protected void initViews(View view) {
		mDateFormat = new SimpleDateFormat("yyyy-MM-dd");

		opentime = (TextView) view.findViewById(R.id.text_opentime);
		endtime = (TextView) view.findViewById(R.id.text_endtime);

		btn_opentime = (TextView) view.findViewById(R.id.open_time);
		btn_endtime = (TextView) view.findViewById(R.id.end_time);
		btnBook = (ImageView) view.findViewById(R.id.btn_book);
		btnBook.setOnClickListener(this);
		btn_opentime.setOnClickListener(this);
		btn_endtime.setOnClickListener(this);
	}

	@Override
	protected int getContentVew() {
		return R.layout.fragment_book_volunteer;
	}

	@Override
	protected void setData() {

	}

	@Override
	protected void onSuccess(int requestCode, String result) {
		ResultBean resultBean = ResultUtil.getResult(result, false);
		stopLoadingDialog();
		if (resultBean.isSuccess()) {
			clearData();
			ToastUtil.show("预约成功");
		} else {
			ToastUtil.show("预约失败");
		}

	}

	/**
	 * Runs after a successful booking. It blanks the stored dates, opens the nurse record screen
	 * and finishes any open JiazhengActivity through AppManager.
	 */
	private void clearData() {
		btn_opentime.setText("");
		btn_endtime.setText("");
		beginDate = "";
		endDate = "";

		// Starts the record screen first and then closes the service activity, so the user lands
		// on the record screen.
		context.startActivity(new Intent().setClass(context, NurseRecordActivity.class));
		AppManager.getInstance().finishActivity(JiazhengActivity.class);

	}

	@Override
	protected void onFailure(int requestCode, String errormsg) {
		stopLoadingDialog();
		ToastUtil.show("提交失败，请检查网络");
	}

	// 提交后台的数据
	private void submitData(String startDate, String endDate) {
		// The user id comes from the application context, so this does not depend on the fragment
		// still being attached.
		HttpParams params = new HttpParams("userId",
				SharedPrefUtils.getString(OldPeopleZoneApplication.applicationContext, "USERID"));
		params.put("startDate", startDate);
		params.put("endDate", endDate);
		startLoadingDialog();
		// The request carries no request code, and onSuccess does not check one.
		doPost(Urls.saveApplyNurse, params);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btn_book) {
			// Both times are trimmed before use, so text made only of whitespace counts as empty.
			beginDate = opentime.getText().toString().trim();
			endDate = endtime.getText().toString().trim();

			boolean isBeginEmpty = TextUtils.isEmpty(beginDate);
			boolean isEndEmpty = TextUtils.isEmpty(endDate);

			if (isBeginEmpty || isEndEmpty) { // 任一为空

				ToastUtil.showLong("您选择的时间有误，请重新选择，谢谢");
				return;

			}
			// If parsing fails, a value stays 0. A start of 0 is always earlier than now, so the
			// check below rejects that range.
			long beginMillisecond = 0;
			long endMillisecond = 0;
			long nowMillisccond = (new Date()).getTime();

			// The text must match the "yyyy-MM-dd HH:mm" pattern, the same one the picker preload
			// checks.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			try {

				beginMillisecond = sdf.parse(beginDate).getTime();
				endMillisecond = sdf.parse(endDate).getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// Rejects a start in the past and any end that is not strictly after the start. For
			// example, 10:00 to 10:00 is rejected, and 10:00 to 10:01 passes when 10:00 is still
			// ahead.
			if (beginMillisecond < nowMillisccond || endMillisecond <= beginMillisecond) {
				ToastUtil.showLong("您选择的时间有误，请重新选择，谢谢");
				return;
			}

			// The post is sent only after the user confirms in this dialog. Cancelling just closes
			// it.
			new TipDialog2(activity) {
				@Override
				public void onClickBtnOk(AlertDialog dialog) {
					dialog.dismiss();
					BookVolunteerFragment.this.submitData(beginDate, endDate);
				}

				@Override
				public CharSequence setTipMsg() {
					return "开始时间: " + beginDate + "\n\n结束时间: " + endDate;
				}

				@Override
				public void onClickBtnCancel(AlertDialog dialog) {
					dialog.dismiss();

				}
			}.show();

		} else if (v.getId() == R.id.open_time) {
			showDateSlect(opentime);
		} else if (v.getId() == R.id.end_time) {
			showDateSlect(endtime);
		}

	}

	/**
	 * Opens a wheel picker for the given text view. When the view already holds a valid time, the
	 * picker starts there; otherwise it starts at the current time. Confirming writes the picker's
	 * time back into that view.
	 */
	private void showDateSlect(final TextView txttime) {
		LayoutInflater inflater = LayoutInflater.from(activity);
		final View timepickerview = inflater.inflate(R.layout.timepicker, null);
		ScreenInfo screenInfo = new ScreenInfo(activity);
		final WheelMain wheelMain = new WheelMain(timepickerview, true);
		wheelMain.screenheight = screenInfo.getHeight();

		String time = txttime.getText().toString();
		Calendar calendar = Calendar.getInstance();
		// Text that does not match the pattern, including empty text, leaves the calendar at the
		// current time.
		if (JudgeDate.isDate(time, "yyyy-MM-dd HH:mm")) {
			try {
				calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, and the value is passed to initDateTimePicker unchanged.
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minite = calendar.get(Calendar.MINUTE);

		wheelMain.initDateTimePicker(year, month, day, hour, minite);

		new AlertDialog.Builder(activity).setTitle("选择时间").setView(timepickerview)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						txttime.setText(wheelMain.getTime());
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
	}

}
