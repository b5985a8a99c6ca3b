/*
 * Shows a volunteer's profile and lets the user rate the service with one of three grades, or view
 * a grade already given. On start it reads the nurse, reservation and item ids and the isJudge
 * flag from the intent, binds the views, then sends two requests: one for the volunteer's details
 * and one for any existing grade. All replies land in onSuccess or onFailure and are told apart by
 * the request code passed with each call. The radio group keeps mAttitude in step with the chosen
 * grade, and the commit button posts it along with the stored user id.
 */
package com.obletro.oldmen.ui.activity.userinfo;

import android.content.Intent;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obletro.oldmen.R;
import com.obletro.oldmen.api.Urls;
import com.obletro.oldmen.base.BaseActivity;
import com.obletro.oldmen.common.NurseData;
import com.obletro.oldmen.model.NurseModel;
import com.obletro.oldmen.model.ResultBean;
import com.obletro.oldmen.util.ImageLoader;
import com.obletro.oldmen.util.LogUtils;
import com.obletro.oldmen.util.ResultUtil;
import com.obletro.oldmen.util.SharedPrefUtils;
import com.obletro.oldmen.util.ToastUtil;
import com.obletro.oldmen.widget.FilletImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okhttputils.model.HttpParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VolunteerEvaluationActivity extends BaseActivity implements View.OnClickListener{

	private final String TAG = "MyNursingDetailActivity";

	private FilletImageView nursingPic = null;
	private TextView nameTextView = null;
	private TextView sexTextView = null;
	private TextView ageTextView = null;
	private TextView birthPlaceTextView = null;
	private Button commitButton = null;
	private RadioGroup radioGroup;
	private RadioButton radio1;
	private RadioButton radio2;
	private RadioButton radio3;

	/**
	 * Grade to submit, "1" to "3" by radio button; it stays empty until a button is checked.
	 */
	private String mAttitude = "";
	private String nursingId = "";
    private String itemId = "";
    private String reserveId = "";

	private ArrayList<HashMap<String, Object>> mListItems = null;
	/**
	 * Request codes passed to doGet and doPost and matched in onSuccess and onFailure to tell the
	 * replies apart.
	 */
	private static final int CODE_REQUEST_DATA1 = 1;
	private static final int CODE_REQUEST_DATA2 = 2;
	private static final int CODE_COMMIT_DATA = 3;
	private static final int CODE_GET_DATA = 4;
	/**
	 * When true, the commit button is hidden, so the screen only shows the grade.
	 */
	private boolean isJudge;//判断评价还是查看评价

	@Override
	protected int getContentView() {
		title = "义工评价";
		return R.layout.activity_volunteer_evaluation;
	}

	@Override
	protected void initViewsAndData() {
		// Intent extras must be read first, because initViewById hides the commit button based on
		// isJudge and both requests use the ids.
		getIntentMsg();
		initViewById();
		// Both requests are sent only after the views are bound, since their replies write into
		// those views.
		requestList();
		getNurseJudge();
	}

	private void getIntentMsg() {
		Intent intentMain = getIntent();
		nursingId = intentMain.getStringExtra("NURSING_ID");
        reserveId = intentMain.getStringExtra("RESERVE_ID");
        itemId = intentMain.getStringExtra("itemId");
        isJudge = intentMain.getBooleanExtra("isJudge", false);
	}

	@Override
	protected void onFailure(int requestCode, String errorMsg) {
		stopLoadingDialog();
		switch (requestCode) {
			case CODE_REQUEST_DATA1:
			case CODE_REQUEST_DATA2:
				ToastUtil.show(getString(R.string.my_nursing_get_msg_failed));
				break;
			case CODE_COMMIT_DATA:
				ToastUtil.show(getString(R.string.my_nursing_commit_msg_failed));
				// A failed submission also logs the error text, unlike the fetch failures.
				LogUtils.e("errorMsg+NurseEva",errorMsg);
				break;
		}
	}

	@Override
	protected void onSuccess(int requestCode, String result) {
		// The common wrapper is checked first; a non-success result shows the no-data toast
		// whichever request it answers.
		ResultBean resultBean = ResultUtil.getResult(result, false);
		System.out.println("Nurse--NurseEvaluationActivity---------"+resultBean.getResult()+result);
		stopLoadingDialog();
		if (resultBean.isSuccess()) {
			switch (requestCode) {
				case CODE_REQUEST_DATA1:
					List<NurseModel> userModels = new Gson().fromJson(
							resultBean.getResult(), new TypeToken<List<NurseModel>>(){}.getType());//解析获取到的数据
					// An empty or null list leaves the profile views blank and shows the no-data
					// toast instead.
					if(userModels != null && userModels.size()>0){
						mListItems = NurseData.setNurseDetail(userModels);
						showNursingMsg();
					}else{
						ToastUtil.show(getString(R.string.my_nursing_no_data));
					}
					break;
				case CODE_COMMIT_DATA:
					ToastUtil.showLong(getString(R.string.my_nursing_evaluation_success));
					// The button is disabled before finish, so a second tap cannot post again
					// while the activity closes.
					commitButton.setEnabled(false);
					finish();
					break;
				case CODE_GET_DATA:
					JSONObject jsonObject = null;
					try {
						// This reply is parsed from the raw body rather than from the wrapper's
						// result, and its "data" field is read as the saved grade.
						jsonObject = new JSONObject(result);
					} catch (JSONException e) {
						e.printStackTrace();
					}
		            String judge = jsonObject.optString("data");
		            System.out.println("--------"+judge);
					// optString returns an empty string when "data" is absent, so an empty value
					// means no grade has been given yet and the controls stay usable.
					if(judge==null||judge.equals("")){
						System.out.println("--------true");
					}else{
						// Once a grade exists, every control is locked and then the matching
						// button is checked. For example, "2" maps to index 1 and checks radio2,
						// which also fires the group listener and sets mAttitude to "2". Any other
						// value leaves index at -1, so the controls are locked with nothing
						// checked.
						radioGroup.setEnabled(false);
						radio1.setEnabled(false);
						radio2.setEnabled(false);
						radio3.setEnabled(false);
						int index = -1;
						switch(judge){
						case"1":
							index = 0;
							break;
						case"2":
							index = 1;
							break;
						case"3":
							index = 2;
						}
						switch (index) {
						case 0:
							radio1.setChecked(true);
							break;
						case 1:
							radio2.setChecked(true);
							break;
						case 2:
							radio3.setChecked(true);
							break;
						}
					}

					break;
			}
		}else{
			ToastUtil.show(getString(R.string.my_nursing_no_data));
		}
	}

	private void requestList() {
		// Fetches the volunteer's details by nurse id; the loading dialog is closed in either
		// callback.
		HttpParams params = new HttpParams("nurseId", nursingId);
		startLoadingDialog();
		doGet(CODE_REQUEST_DATA1, Urls.getFreeNurseDetail, params);
	}

	private void initViewById() {
		nursingPic = (FilletImageView) findViewById(R.id.imageView_nurse_pic);
		nameTextView = (TextView) findViewById(R.id.textView_my_nursing_name);
		ageTextView = (TextView) findViewById(R.id.textView_my_nursing_age);
		sexTextView = (TextView) findViewById(R.id.textView_my_nursing_sex);
		birthPlaceTextView = (TextView) findViewById(R.id.textView_my_nursing_birth_place);
		commitButton = (Button) findViewById(R.id.button_my_nursing_commit);
		commitButton.setOnClickListener(this);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroupFeedback);
		radio1 = (RadioButton) findViewById(R.id.radioButtonFeedback1);
		radio2 = (RadioButton) findViewById(R.id.radioButtonFeedback2);
		radio3 = (RadioButton) findViewById(R.id.radioButtonFeedback3);
		if(isJudge){
			commitButton.setVisibility(View.GONE);
		}
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
				switch (checkedId) {
					case R.id.radioButtonFeedback1:
						mAttitude = "1";
						break;
					case R.id.radioButtonFeedback2:
						mAttitude = "2";
						break;
					case R.id.radioButtonFeedback3:
						mAttitude = "3";
						break;
					default:
						break;
				}
			}
		});

	}

	private void submitData(){
		// The user id comes from shared preferences under "USERID". The nurse, reservation and
		// item ids come from the intent, and judgeGrade is the current mAttitude.
		HttpParams params = new HttpParams("userId",
				SharedPrefUtils.getString(getApplicationContext(),"USERID"));
		params.put("nurseId", nursingId);
		params.put("reserveId", reserveId);
		params.put("itemId", itemId);
		params.put("judgeGrade", mAttitude);
		startLoadingDialog();
		doPost(CODE_COMMIT_DATA, Urls.SAVE_JUDGE, params);
	}



	/**
	 * Asks whether this user has already graded this volunteer for this reservation; no loading
	 * dialog is opened here, though onSuccess still calls stopLoadingDialog.
	 */
	private void getNurseJudge(){
		HttpParams params = new HttpParams();
		params.put("userId", SharedPrefUtils.getString(this, "USERID"));
		params.put("nurseId", nursingId);
		params.put("reserveId", reserveId);
		doGet(CODE_GET_DATA, Urls.GET_EVALUATION, params);
	}

	private void showNursingMsg() {
		if(mListItems==null||mListItems.size()<=0){
			return;
		}
		// Only the first entry is shown. Each value is read by key from the maps built by
		// NurseData.setNurseDetail, and the photo is loaded from the NURSE_IMG_ORI value.
		nameTextView.setText(mListItems.get(0).get("NURSE_CODE").toString());
		ageTextView.setText(mListItems.get(0).get("NURSE_AGE").toString());
		sexTextView.setText(mListItems.get(0).get("NURSE_SEX").toString());
		birthPlaceTextView.setText(mListItems.get(0).get("NURSE_NATIVE_PLACE_VALUE").toString());
		String urlString = mListItems.get(0).get("NURSE_IMG_ORI").toString();
		ImageLoader.load(context, urlString, nursingPic);
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Only the commit button posts the grade.
		if(v==commitButton){
			submitData();
		}
	}

}
