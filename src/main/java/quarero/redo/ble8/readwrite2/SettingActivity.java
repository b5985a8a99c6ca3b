/*
 * Edits the stored scale profile: initData loads number, sex, unit, birth date, height, level,
 * scale type and auto flag from SettingUtil into the widgets. Edits then live in this activity's
 * fields, updated by the radio listeners and by the date and choice dialogs. Save copies the
 * fields back through SettingUtil, clears the first-run flag and returns RESULT_OK, while cancel
 * just finishes. initView must run before initData, which dereferences every view it looks up.
 */
package quarero.redo.ble8.readwrite2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.obletro.oldmen.R;
import com.obletro.oldmen.util.ToastUtil;

import java.util.Calendar;

import quarero.redo.ble8.util.SettingUtil;

public class SettingActivity extends Activity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {

	private EditText etNumber, etHeight, etUnit;
	private RadioGroup radioGroup1, radioGroup2;
	private RadioButton rbMan, rbWoman, rbL1, rbL2, rbL3;
	private Button btnAge, btnType, btnAuto;
	private Button btnCancel, btnSave;

	private SettingUtil settingUtil;
	private String age;
	/**
	 * sex is 1 for man and 0 for woman, level is 0 to 2 for the three level buttons, and unit
	 * codes 1 to 3 select the KG, LB and ST:LB labels.
	 */
	private int number, height, sex, level,unit;
	/**
	 * Scale type code 1 to 3, one more than its index in arrayType.
	 */
	private int type;
	private boolean auto;
	private String[] arrayType = { "脂肪秤", "人体秤", "婴儿秤" };
	/**
	 * Row picked in the type dialog, copied into type only when the positive button is pressed.
	 */
	private int typeIndex;
	private String[] arrayAuto = { "是", "否" };
	/**
	 * Same role for the auto dialog, where row 0 means true and row 1 false.
	 */
	private int autoIndex;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ble_setting);
		initView();
		initData();
	}

	void initView() {
		etNumber = (EditText) findViewById(R.id.et_number);
		etUnit = (EditText) findViewById(R.id.et_unit);
		etHeight = (EditText) findViewById(R.id.et_height);
		radioGroup1 = (RadioGroup) findViewById(R.id.rg_sex);
		radioGroup2 = (RadioGroup) findViewById(R.id.rg_level);
		rbMan = (RadioButton) findViewById(R.id.rb_man);
		rbWoman = (RadioButton) findViewById(R.id.rb_woman);
		rbL1 = (RadioButton) findViewById(R.id.rb_level1);
		rbL2 = (RadioButton) findViewById(R.id.rb_level2);
		rbL3 = (RadioButton) findViewById(R.id.rb_level3);
		btnAge = (Button) findViewById(R.id.btn_age);
		btnType = (Button) findViewById(R.id.btn_type);
		btnAuto = (Button) findViewById(R.id.btn_auto);
		btnCancel = (Button) findViewById(R.id.btn_cancel);
		btnSave = (Button) findViewById(R.id.btn_save);

	}

	void initData() {
		radioGroup1.setOnCheckedChangeListener(this);
		radioGroup2.setOnCheckedChangeListener(this);
		btnAge.setOnClickListener(this);
		btnType.setOnClickListener(this);
		btnAuto.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		btnSave.setOnClickListener(this);

		settingUtil = new SettingUtil(this);
		number = settingUtil.getNumber();
		etNumber.setText(String.valueOf(number));
		sex = settingUtil.getSex();
		// Any stored sex other than 1 shows the woman button checked.
		if (sex == 1) {
			rbMan.setChecked(true);
			rbWoman.setChecked(false);
		} else {
			rbMan.setChecked(false);
			rbWoman.setChecked(true);
		}
		unit=settingUtil.getUnit();
		// Codes other than 1 to 3 fall back to the KG label.
		String unitName="KG";
		if (unit == 1) {
			unitName="KG";
		} else if(unit==2){
			unitName="LB";
		}else if(unit==3){
			unitName="ST:LB";
		}
		etUnit.setText(unitName);
		// editAge expects this to be empty or in year-month-day form.
		age = settingUtil.getAgeString();
		btnAge.setText(age);
		height = settingUtil.getHeight();
		etHeight.setText(String.valueOf(height));
		level = settingUtil.getLevel();
		// Level 2 checks the third button, 1 the second, and anything else the first.
		if (level == 2) {
			rbL1.setChecked(false);
			rbL2.setChecked(false);
			rbL3.setChecked(true);
		} else if (level == 1) {
			rbL1.setChecked(false);
			rbL3.setChecked(false);
			rbL2.setChecked(true);
		} else {
			rbL3.setChecked(false);
			rbL2.setChecked(false);
			rbL1.setChecked(true);
		}
		type = settingUtil.getType();
		String typeName = "脂肪秤";
		// The labels are arrayType entries 2, 1 and 0, and any code other than 2 or 3 shows entry
		// 0.
		if (type == 3) {
			typeName = "婴儿秤";
		} else if (type == 2) {
			typeName = "人体秤";
		} else {
			typeName = "脂肪秤";
		}
		btnType.setText(typeName);
		auto = settingUtil.getAuto();
		btnAuto.setText(auto ? "是" : "否");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_age:
			editAge();
			break;
		case R.id.btn_type:
			editType();
			break;
		case R.id.btn_auto:
			editAuto();
			break;
		case R.id.btn_cancel:
			finish();
			break;
		case R.id.btn_save:
			// Number and height are read from the text fields only at save time; the other values
			// were already updated by listeners and dialogs. An empty or non-numeric field keeps
			// the screen open with nothing saved.
			try {
				number = Integer.parseInt(etNumber.getText().toString().trim());
				height = Integer.parseInt(etHeight.getText().toString().trim());
			} catch (NumberFormatException e) {
				ToastUtil.show("请输入正确的编号和身高");
				break;
			}
			SharedPreferences.Editor editor = getSharedPreferences("share",
					MODE_PRIVATE).edit();
			// The first-run flag is cleared only once the fields have been read.
			editor.putBoolean("isFirstRun", false);
			editor.commit();
			settingUtil.setSex(sex);
			settingUtil.setLevel(level);
			settingUtil.setNumber(number);
			settingUtil.setAge(age);
			settingUtil.setHeight(height);
			settingUtil.setType(type);
			settingUtil.setAuto(auto);
			// The caller gets RESULT_OK in onActivityResult, while cancel finishes without
			// setResult, so the caller gets RESULT_CANCELED.
			Intent intent = new Intent();
			intent.setClass(SettingActivity.this, ScanActivity.class);
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (group.getId()) {
		case R.id.rg_sex:
			// Any button other than man in the sex group gives 0.
			if (checkedId == R.id.rb_man) {
				sex = 1;
			} else {
				sex = 0;
			}
			break;
		case R.id.rg_level:
			// An id matching none of the three buttons leaves level unchanged.
			if (checkedId == R.id.rb_level1) {
				level = 0;
			} else if (checkedId == R.id.rb_level2) {
				level = 1;
			} else if (checkedId == R.id.rb_level3) {
				level = 2;
			}
			break;
		}

	}

	void editAge() {
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		// Opens at today for an empty age, otherwise at the stored date. Calendar and DatePicker
		// months are zero-based, so "1990-3-7" opens at year 1990, month index 2, day 7.
		if (!age.equals("")) {
			year = c.get(Calendar.YEAR);
			String[] array = age.split("\\-");
			year = Integer.parseInt(array[0]);
			month = Integer.parseInt(array[1]) - 1;
			day = Integer.parseInt(array[2]);
		}
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				// Stored without zero padding, e.g. March 7 as 1990-3-7, which is the form parsed
				// back above.
				SettingActivity.this.age = year + "-" + (monthOfYear + 1) + "-"
						+ dayOfMonth;
				btnAge.setText(age);
			}
		}, year, month, day).show();
	}

	void editType() {
		int defaultIndex = 0;
		// Maps type 1, type 2 and any other code to rows 0, 1 and 2 of arrayType.
		if (this.type == 1) {
			defaultIndex = 0;
		} else if (this.type == 2) {
			defaultIndex = 1;
		} else {
			defaultIndex = 2;
		}
		// start from the shown selection so confirming without a change keeps it
		typeIndex = defaultIndex;
		// Only records the highlighted row, and nothing changes until confirm.
		DialogInterface.OnClickListener listener1 = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				typeIndex = which;
			}
		};
		DialogInterface.OnClickListener listener2 = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Row index plus one gives the type code, e.g. row 2 gives 3.
				if (typeIndex == 0) {
					type = 1;
				} else if (typeIndex == 1) {
					type = 2;
				} else if (typeIndex == 2) {
					type = 3;
				}
				String typeName = "";
				if (type == 3) {
					typeName = "婴儿秤";
				} else if (type == 2) {
					typeName = "人体秤";
				} else {
					typeName = "脂肪秤";
				}
				btnType.setText(typeName);
			}
		};
		// The negative button only closes the dialog, leaving type and the label as they were.
		DialogInterface.OnClickListener listener3 = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		};
		new AlertDialog.Builder(this).setTitle("设备类型")
				.setSingleChoiceItems(arrayType, defaultIndex, listener1)
				.setPositiveButton("确认", listener2)
				.setNegativeButton("取消", listener3).create().show();
	}

	void editAuto() {
		int defaultIndex = 0;
		// true preselects row 0, false row 1.
		if (auto)
			defaultIndex = 0;
		else
			defaultIndex = 1;
		// start from the shown selection so confirming without a change keeps it
		autoIndex = defaultIndex;
		DialogInterface.OnClickListener listener1 = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				autoIndex = which;
			}
		};
		DialogInterface.OnClickListener listener2 = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Commits the picked row and refreshes the button label.
				if (autoIndex == 0) {
					auto = true;
				} else if (autoIndex == 1) {
					auto = false;
				}
				btnAuto.setText(auto ? "是" : "否");
			}
		};
		DialogInterface.OnClickListener listener3 = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		};
		new AlertDialog.Builder(this).setTitle("是否自动")
				.setSingleChoiceItems(arrayAuto, defaultIndex, listener1)
				.setPositiveButton("确认", listener2)
				.setNegativeButton("取消", listener3).create().show();
	}
}
