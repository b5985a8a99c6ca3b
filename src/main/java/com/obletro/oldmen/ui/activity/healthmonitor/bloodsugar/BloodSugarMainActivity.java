/*
 * Lets the user record a blood sugar reading before or after a meal, adjust it in 0.1 steps and
 * post it to the server. On setup it requests the latest record. That reply keeps the first entry,
 * shows its before-meal or after-meal value, and then starts two requests for the before-meal and
 * after-meal normal ranges. Every network reply returns through onSuccess or onFailure, keyed by a
 * request code. Each path that changes the value or a range ends in setState, which redraws the
 * number and picks the low, normal or high image.
 */
package com.obletro.oldmen.ui.activity.healthmonitor.bloodsugar;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obletro.oldmen.R;
import com.obletro.oldmen.api.Urls;
import com.obletro.oldmen.base.BaseActivity;
import com.obletro.oldmen.model.BloodSugarHistoryModel;
import com.obletro.oldmen.model.ResultBean;
import com.obletro.oldmen.util.CommonDataUtils;
import com.obletro.oldmen.util.ImageLoader;
import com.obletro.oldmen.util.LogUtils;
import com.obletro.oldmen.util.ResultUtil;
import com.obletro.oldmen.util.SharedPrefUtils;
import com.obletro.oldmen.util.ToastUtil;
import com.obletro.oldmen.widget.CircleImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okhttputils.model.HttpParams;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class BloodSugarMainActivity extends BaseActivity {


	/**
	 * 顶部区域
	 */
	private FrameLayout topLayout;

	/**
	 * 姓名的显示区域
	 */
	private Button btnName;

	/**
	 * 年龄的显示区域
	 */
	private Button btnAge;

	/**
	 * 用户头像
	 */
	private CircleImageView imgUserAvatar;

	/**
	 * 用餐时间的选择区域
	 */
	private RadioGroup rgMeal;

	/**
	 * 餐前
	 */
	private RadioButton rbMealBefore;

	/**
	 * 餐后
	 */
	private RadioButton rbMealAfter;

	/**
	 * 血糖数值下减按钮
	 */
	private ImageView btnXtSubtract;

	/**
	 * 血糖数值上加按钮
	 */
	private ImageView btnXtAdd;

	/**
	 * 血糖状态的显示
	 */
	private ImageView imgState;

	/**
	 * 血糖的显示区域
	 */
	private TextView sugarValueTextView;

	/**
	 * 保存按钮
	 */
	private Button saveDataBtn;

	/**
	 * 底部区域
	 */
	private LinearLayout bottomLayout;

	/**
	 * 历史记录的按钮
	 */
	private Button btnHistoryRecord;

	/**
	 * 走势图的按钮
	 */
	private Button btnTrendChart;

	/**
	 * Request codes passed to doGet or doPost and matched in onSuccess; the two range requests use
	 * CHANQIAN and CHANHOU.
	 */
	private static final int GET_NEW_DATA = 0x002;

	private static final int SUMIBT_DATA = 0x001;

	private static final int CHANQIAN = 3;

	private static final int CHANHOU = 4;

	/**
	 * Normal range bounds in mmol/L, inclusive at both ends in setState; these defaults stand
	 * until a range reply carries normScopeBeg or normScopeEnd.
	 */
	private double sugarValue_qian_min = 3.9;

	private double sugarValue_qian_max = 6.1;

	private double sugarValue_hou_min = 3.9;

	private double sugarValue_hou_max = 8.9;

	private TextView chanqian_fanwei;

	private TextView chanhou_fanwei;


	/**
	 * Latest record from the server, null until a reply brings a non-empty list; the first load
	 * and the meal switch both read its gi or fgi.
	 */
	private BloodSugarHistoryModel model;

	/**
	 * Value that is shown and submitted; it starts at 0.0, so saving is refused until a record is
	 * loaded or the user steps the value above zero.
	 */
	private double sugarValue;

	/**
	 * Set by a successful save and cleared by either step button, so the same value is not posted
	 * twice.
	 */
	private boolean isSaved = false;

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == btnName) {
		} else if (v == btnAge) {
		} else if (v == rbMealBefore) {
		} else if (v == rbMealAfter) {

		} else if (v == btnXtSubtract) {
			sugarValue = sugarValue - 0.1;
			// Clamps at zero so the reading never goes negative, e.g. 0.0 minus 0.1 gives -0.1,
			// which becomes 0.0.
			if(sugarValue<=0.0){
				sugarValue = 0.0;
			}
			// Adding or subtracting 0.1 in double arithmetic leaves binary error, so the value is
			// rounded back to one decimal place after each step; without this, 0.1 added three
			// times shows as 0.30000000000000004. The text read back has a '.' in any locale.
			sugarValue = Double.valueOf(new   DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US)).format(sugarValue));
			isSaved = false;
			setState();

		} else if (v == btnXtAdd) {
			sugarValue = sugarValue + 0.1;
			sugarValue = Double.valueOf(new   DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US)).format(sugarValue));
			isSaved = false;
			setState();

		} else if (v == saveDataBtn) {
			// A value of zero means nothing was loaded or entered.
			if (sugarValue <= 0) {
				ToastUtil.show("请选择血糖");
				return;
			}

			if (isSaved) {
				ToastUtil.show("数据已经提交，请勿重复提交");
			} else {
				submitData();
			}

		} else if (v == btnHistoryRecord) {
			startActivity(new Intent(BloodSugarMainActivity.this,
					BloodSugarHistoryActivity.class));
		} else if (v == btnTrendChart) {
			startActivity(new Intent(BloodSugarMainActivity.this,
					BloodSugarReportActivity.class));
		}

	}

	private void setState() {
		// Rewrites the text in one-decimal form using the default locale. Ranges are inclusive:
		// before a meal with the defaults 3.9 to 6.1, a value of 6.1 shows normal, 6.2 shows high
		// and 3.8 shows low. Any other checked state, including none, uses the after-meal range.
		sugarValueTextView.setText("" + new   DecimalFormat("0.0").format(sugarValue));
		if (rgMeal.getCheckedRadioButtonId() == R.id.rb_meal_before) {
			if (sugarValue >= sugarValue_qian_min
					&& sugarValue <= sugarValue_qian_max) {
				imgState.setImageResource(R.drawable.xuetang_zhengchang);
			} else if (sugarValue < sugarValue_qian_min) {
				imgState.setImageResource(R.drawable.xuetang_piandi);
			} else if (sugarValue > sugarValue_qian_max) {
				imgState.setImageResource(R.drawable.xuetang_piangao);
			}
		} else {
			if (sugarValue >= sugarValue_hou_min
					&& sugarValue <= sugarValue_hou_max) {
				imgState.setImageResource(R.drawable.xuetang_zhengchang);
			} else if (sugarValue < sugarValue_hou_min) {
				imgState.setImageResource(R.drawable.xuetang_piandi);
			} else if (sugarValue > sugarValue_hou_max) {
				imgState.setImageResource(R.drawable.xuetang_piangao);
			}
		}
	}

	@Override
	protected int getContentView() {
		// Sets the screen title as a side effect before returning the layout.
		this.title = "血糖监测";
		return R.layout.activity_blood_sugar_main;
	}

	@Override
	protected void initViewsAndData() {
		topLayout = (FrameLayout) findViewById(R.id.topLayout);
		btnName = (Button) findViewById(R.id.btn_name);
		btnAge = (Button) findViewById(R.id.btn_age);
		imgUserAvatar = (CircleImageView) findViewById(R.id.img_user_avatar);
		rgMeal = (RadioGroup) findViewById(R.id.rg_meal);
		rbMealBefore = (RadioButton) findViewById(R.id.rb_meal_before);
		rbMealAfter = (RadioButton) findViewById(R.id.rb_meal_after);
		btnXtSubtract = (ImageView) findViewById(R.id.btn_xt_subtract);
		btnXtAdd = (ImageView) findViewById(R.id.btn_xt_add);
		imgState = (ImageView) findViewById(R.id.img_temperature_state);
		sugarValueTextView = (TextView) findViewById(R.id.tv_sugar_value);
		saveDataBtn = (Button) findViewById(R.id.saveDataBtn);
		bottomLayout = (LinearLayout) findViewById(R.id.bottomLayout);
		btnHistoryRecord = (Button) findViewById(R.id.btn_history_record);
		btnTrendChart = (Button) findViewById(R.id.btn_trend_chart);

		chanqian_fanwei = (TextView) findViewById(R.id.chanqian_fanwei);
		chanhou_fanwei = (TextView) findViewById(R.id.chanhou_fanwei);

		btnName.setOnClickListener(this);
		btnAge.setOnClickListener(this);
		rbMealBefore.setOnClickListener(this);
		rbMealAfter.setOnClickListener(this);
		btnXtSubtract.setOnClickListener(this);
		btnXtAdd.setOnClickListener(this);
		saveDataBtn.setOnClickListener(this);
		btnHistoryRecord.setOnClickListener(this);
		btnTrendChart.setOnClickListener(this);

		rgMeal
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Switching the meal swaps the shown value to the record's matching field;
						// setState then reformats the text and checks the value against the other
						// range. With no loaded model, the current value stays and only the image
						// is re-evaluated.
						switch (checkedId) {
						case R.id.rb_meal_before:
							if (model != null) {
								sugarValue = model.getGi();
								sugarValueTextView.setText(""
										+ sugarValue);
							}
							break;
						default:
							if (model != null) {
								sugarValue = model.getFgi();
								sugarValueTextView.setText(""
										+ sugarValue);
							}
							break;
						}
						setState();
					}
				});

		// Profile fields are filled only when non-empty; otherwise the layout's own text stays.
		if (!TextUtils.isEmpty(CommonDataUtils.getCurrentUserAvatar())) {
			ImageLoader.load(context, CommonDataUtils.getCurrentUserAvatar(),
					imgUserAvatar);
		}

		if (!TextUtils.isEmpty(CommonDataUtils.getCurrentUserAge())) {
			btnAge.setText(CommonDataUtils.getCurrentUserAge() + "岁");
		}

		if (!TextUtils.isEmpty(CommonDataUtils.getCurrentUserName())) {
			btnName.setText(CommonDataUtils.getCurrentUserName());
		}

		// The labels start from the defaults. The after-meal label reads "<8.9mmol/L" until its
		// range reply replaces it with a min~max form.
		chanqian_fanwei.setText(sugarValue_qian_min + "~" + sugarValue_qian_max
				+ "mmol/L");
		chanhou_fanwei.setText("<" + sugarValue_hou_max + "mmol/L");
		// Only the latest-record request starts here; the range requests follow from its reply.
		getNewData();
	}

	/**
	 * 获得最新的一条血糖数据
	 */
	private void getNewData() {
		HttpParams params = new HttpParams();
		// Identifies the user through CommonDataUtils, whereas the save and range requests read
		// the USERID preference.
		params.put("userId", CommonDataUtils.getCurrentUserId());
		doGet(GET_NEW_DATA, Urls.initial_MonitorGi, params);
	}


	@Override
	protected void onFailure(int requestCode, String errorMsg) {
		// Every failed request, including the latest-record and range requests, shows the
		// save-failed toast.
		stopLoadingDialog();
		LogUtils.e("errorMsg+TAG", errorMsg);
		ToastUtil.show("保存失败，请重试!");
	}

	@Override
	protected void onSuccess(int requestCode, String response) {
		stopLoadingDialog();
		// The wrapper is parsed for every reply. Range replies are also read separately from the
		// raw JSON below, and they find no matching case in the later switch.
		ResultBean result = ResultUtil.getResult(response, false);

		if (CHANQIAN == requestCode) {// 获得餐前血糖范围
			JSONObject object;
			try {
				// Bounds come from top-level keys of the raw response. A missing key keeps the
				// previous bound, and a parse error leaves both the bounds and the label
				// unchanged.
				object = new JSONObject(response);
				if (object.has("normScopeBeg")) {
					sugarValue_qian_min = object.getDouble("normScopeBeg");
				}
				if (object.has("normScopeEnd")) {
					sugarValue_qian_max = object.getDouble("normScopeEnd");
				}
				chanqian_fanwei.setText(sugarValue_qian_min + "~"
						+ sugarValue_qian_max + "mmol/L");
				setState();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (CHANHOU == requestCode) {// 获得餐后血糖范围
			JSONObject object;
			try {
				object = new JSONObject(response);
				if (object.has("normScopeBeg")) {
					sugarValue_hou_min = object.getDouble("normScopeBeg");
				}
				if (object.has("normScopeEnd")) {
					sugarValue_hou_max = object.getDouble("normScopeEnd");
				}
				chanhou_fanwei.setText(sugarValue_hou_min + "~"
						+ sugarValue_hou_max + "mmol/L");
				setState();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		if (result.isSuccess()) {
			switch (requestCode) {
			case GET_NEW_DATA:
				Gson gson = new Gson();
				List<BloodSugarHistoryModel> list = gson.fromJson(
						result.getResult(),
						new TypeToken<List<BloodSugarHistoryModel>>() {
						}.getType());

				// Only the first list entry is kept; an empty or null list leaves any earlier
				// model in place.
				if (list != null && list.size() > 0) {
					model = list.get(0);
				}
				// Both range requests are issued after every successful latest-record reply. Each
				// opens the loading dialog, which its own reply closes.
				getGiNormalRange();
				getFGiNormalRange();
				
				// 获取数据显示
				if (model != null) {
					if (rgMeal.getCheckedRadioButtonId() == R.id.rb_meal_before) {
						sugarValue = model.getGi();
						sugarValueTextView.setText(""
								+ sugarValue);
					} else {
						sugarValue = model.getFgi();
						sugarValueTextView.setText(""
								+ sugarValue);
					}
				}
				// Runs even with no model, so the image still reflects the current value; at 0.0
				// that is low, since 0.0 is under 3.9.
				setState();
				break;
			case SUMIBT_DATA:
				ToastUtil.show("保存成功");
				isSaved = true;
				break;
			}
		}else{
			// Only the save reports an unsuccessful reply; other unsuccessful replies show
			// nothing.
			if(requestCode == SUMIBT_DATA){
				ToastUtil.show("保存失败，请重试");
			}
		}

	}

	//提交血糖信息
	private void submitData() {
		HttpParams params = new HttpParams();
		params.put("userId", SharedPrefUtils.getString(getApplicationContext(),
				"USERID"));
		// The value goes in gi for before-meal or in fgi otherwise, with the other field and sgi
		// sent as 0.
		if (rgMeal.getCheckedRadioButtonId() == R.id.rb_meal_before) {
			params.put("gi", sugarValue + "");
			params.put("fgi", 0 + "");
		} else {
			params.put("gi", 0 + "");
			params.put("fgi", sugarValue + "");
		}
		params.put("sgi", 0 + "");
		startLoadingDialog();
		doPost(SUMIBT_DATA, Urls.sumbitMonitorGi, params);
	}

	//获取餐前范围
	private void getGiNormalRange() {
		// Reads the user from the same USERID preference as submitData.
		HttpParams params = new HttpParams();
		params.put("userId", SharedPrefUtils.getString(getApplicationContext(),
				"USERID"));

		startLoadingDialog();
		doGet(CHANQIAN, Urls.getGiNormalRange, params);
	}

	//获取餐后范围
	private void getFGiNormalRange() {
		HttpParams params = new HttpParams();
		params.put("userId", SharedPrefUtils.getString(getApplicationContext(),
				"USERID"));

		startLoadingDialog();
		// Its reply arrives with request code CHANHOU and updates the after-meal bounds and label.
		doGet(CHANHOU, Urls.getFGiNormalRange, params);
	}
}
