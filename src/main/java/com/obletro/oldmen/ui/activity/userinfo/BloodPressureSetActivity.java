/*
 * Lets the user bind a blood-pressure device code, sent with devType "1", to one or two ID-card
 * numbers. onCreate fetches the saved binding with getDeviceInfo, and initViewsAndData pre-fills
 * one ID field from stored preferences. Replies to the fetch and to the save share onSuccess,
 * which tells them apart by request code. Pressing save runs check and then save, in that order,
 * so nothing is posted while a field is invalid.
 */
package com.obletro.oldmen.ui.activity.userinfo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.obletro.oldmen.R;
import com.obletro.oldmen.api.RequestManager;
import com.obletro.oldmen.api.Urls;
import com.obletro.oldmen.base.BaseActivity;
import com.obletro.oldmen.model.DeviceSetModel;
import com.obletro.oldmen.model.ResultBean;
import com.obletro.oldmen.util.ResultUtil;
import com.obletro.oldmen.util.SharedPrefUtils;
import com.obletro.oldmen.util.ToastUtil;
import com.obletro.oldmen.util.ValidateUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okhttputils.model.HttpParams;

import java.util.List;

public class BloodPressureSetActivity extends BaseActivity implements View.OnClickListener{
	
	private EditText etEquipcode;
	private EditText etIdCard1;
	private EditText etIdCard2;
	private Button btnSave;
	
	/**
	 * Request codes passed to RequestManager and echoed back into onSuccess, so one callback can
	 * tell a save reply from a fetch reply.
	 */
	private final int requestCode_save = 100;
	private final int requestCode_get = 101;

	@Override
	protected int getContentView() {
		title = getResources().getString(R.string.title_activity_blood_pressure_set);
		return R.layout.activity_blood_pressure_set;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fetch opens no loading dialog, although its reply still calls stopLoadingDialog.
		getDeviceInfo();
	}

	@Override
	protected void initViewsAndData() {
		etEquipcode = (EditText) findViewById(R.id.bloodpressureset_et_equcode);
		etIdCard1 = (EditText) findViewById(R.id.bloodpressureset_et_idcard1);
		etIdCard2 = (EditText) findViewById(R.id.bloodpressureset_et_idcard2);
		btnSave = (Button) findViewById(R.id.bloodpressureset_btn_save);
		
		// When an ID is stored, it fills the first field for "男" and the second for "女", and that
		// field is locked; any other stored sex leaves both fields editable.
		if(!TextUtils.isEmpty(SharedPrefUtils.getString(getApplicationContext(), "USERIDCARD"))){
			System.out.println("---------------------"+SharedPrefUtils.getString(this, "USERSEX")+SharedPrefUtils.getString(getApplicationContext(), "USERIDCARD"));
			switch (SharedPrefUtils.getString(this, "USERSEX")) {
			case "男":
				System.out.println("---------------男");
				etIdCard1.setText(SharedPrefUtils.getString(getApplicationContext(), "USERIDCARD"));
				etIdCard1.setEnabled(false);
				break;
			case "女":
				System.out.println("---------------女");
				etIdCard2.setText(SharedPrefUtils.getString(getApplicationContext(), "USERIDCARD"));
				etIdCard2.setEnabled(false);
				break;
			}
		}
		btnSave.setOnClickListener(this);
	}

	@Override
	protected void onSuccess(int requestCode, String result) {
		ResultBean resultBean = ResultUtil.getResult(result, false);
		stopLoadingDialog();
		switch (requestCode) {
		case requestCode_save:
			if (resultBean.isSuccess()) {
				ToastUtil.showLong("保存成功");
			} else {
				ToastUtil.showLong(resultBean.getMsg());
			}
			break;
		case requestCode_get:
			if(resultBean.isSuccess()){
				Gson gson = new Gson();
				List<DeviceSetModel> list = gson.fromJson(resultBean.getResult(), new TypeToken<List<DeviceSetModel>>(){}.getType());
				if(list != null && list.size() > 0){
					for (DeviceSetModel model : list) {
						// Only the entry whose ID matches the stored USERIDCARD fills the device
						// code; if several entries match, the last one in the list wins.
						if(model.getIdCard().equals(SharedPrefUtils.getString(getApplicationContext(), "USERIDCARD"))){
							etEquipcode.setText(model.getDevId());
						}
					}
					switch (SharedPrefUtils.getString(this, "USERSEX")) {
					case "男":
						int usemark1 = list.get(0).getUserMark();
						if(list.size() > 1){
							int usemark2 = list.get(1).getUserMark();
						}
						break;
					case "女":
						int usemark3 = list.get(0).getUserMark();
						if(list.size() > 1){
							int usemark4 = list.get(1).getUserMark();
						}
						break;
					}
				}
			}
			break;
		}
	}

	@Override
	protected void onFailure(int requestCode, String msg) {
		stopLoadingDialog();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bloodpressureset_btn_save:
			if (check()) {
				save();
			}
			break;
		}
	}
	
	/**
	 * 校验输入
	 */
	private boolean check() {
		// Errors left from an earlier attempt are cleared first, so only the current problem is
		// shown.
		etEquipcode.setError(null);
		etIdCard1.setError(null);
		etIdCard2.setError(null);

		// 设备编码为空
		if (TextUtils.isEmpty(etEquipcode.getText().toString())) {
			etEquipcode.setError("设备编码不能为空");
			return false;
		}
		
		String idCard1 = etIdCard1.getText().toString();
		String idCard2 = etIdCard2.getText().toString();
		
		// At least one ID is required, and every filled ID must pass validateIdCard. Empty first
		// plus valid second passes; valid first plus empty second passes; two empty fields fail on
		// the first field.
		if (!TextUtils.isEmpty(idCard2) && TextUtils.isEmpty(idCard1)) {

		} else {
			if (TextUtils.isEmpty(idCard1)) {
				etIdCard1.setError("身份证号不能为空");
				System.out.println("--身份证号不能为空" + idCard1);
				return false;

			} else {
				if (!ValidateUtil.validateIdCard(idCard1)) {
					etIdCard1.setError("请输入正确的身份证号");
					System.out.println("--请输入正确的身份证号");
					return false;
				}
			}
		}
		// The second ID is checked only when it was entered, so leaving it blank is allowed as
		// long as the first one passed above.
		if(!TextUtils.isEmpty(idCard2)){
			if (!ValidateUtil.validateIdCard(idCard2)) {
				etIdCard2.setError("请输入正确的身份证号");
				System.out.println("请输入正确的身份证号" + idCard2);
				return false;
			}
		}else{
			if(TextUtils.isEmpty(idCard1)){
				etIdCard2.setError("身份证号不能为空");
				System.out.println("身份证号不能为空");
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * 保存
	 */
	private void save() {
		HttpParams params = new HttpParams();
		params.put("userId", SharedPrefUtils.getString(getApplicationContext(), "USERID"));
		params.put("devId", etEquipcode.getText().toString());
		
		String idCard1 = etIdCard1.getText().toString();
		String idCard2 = etIdCard2.getText().toString();
		// Both IDs are always sent, and a blank field goes out as an empty string.
		params.put("idCard1", idCard1);
		params.put("idCard2", idCard2);
		// Device type "1" matches the type used by getDeviceInfo, so the save and the fetch refer
		// to the same kind of device.
		params.put("devType", "1");
		
		startLoadingDialog();
		// The reply arrives in onSuccess under requestCode_save; it only shows a toast, and the
		// form is not reloaded from the server.
		RequestManager.post(requestCode_save, Urls.saveDeviceInfoUrl, params, this);
	}
	
	/**
	 * 获取设备编码
	 */
	private void getDeviceInfo() {
		String userId = SharedPrefUtils.getString(
				getApplicationContext(), "USERID");
		HttpParams params = new HttpParams();
		params.put("userId", userId);
		params.put("devType", "1");
		RequestManager.get(requestCode_get, Urls.getSaveDeviceInfoUrl, params, this);
	}

}
