/*
 * Collects a delivery address in a form and posts it to the server. Province, city and district
 * are picked in order: tapping a field sends a GET with a request code, onSuccess turns the
 * returned id/name array into an ordered map, and a list dialog writes the chosen name as the
 * field's text and its id as the field's tag. The city and district requests send the tag of the
 * level above, so that level must be picked first. Name, address and mobile number are copied into
 * fields by text watchers, and saving checks them before posting them with the three tags.
 */
package com.obletro.oldmen.ui.activity.oldmanstore;

import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obletro.oldmen.R;
import com.obletro.oldmen.api.Urls;
import com.obletro.oldmen.base.BaseActivity;
import com.obletro.oldmen.model.ResultBean;
import com.obletro.oldmen.util.ResultUtil;
import com.obletro.oldmen.util.SharedPrefUtils;
import com.obletro.oldmen.util.ToastUtil;
import com.obletro.oldmen.util.ValidateUtil;
import com.lzy.okhttputils.model.HttpParams;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加收货地址的类
 */
public class AddAddressActivity extends BaseActivity {

	private EditText etName;
	private EditText etProvince;
	private EditText etCity;
	private EditText etQu;
	private EditText etAddress;
	private EditText etMobilePhone;
	private EditText ettelePhone;
	private Button btnCancelAddAddress;
	private Button btnSaveAddAddress;

	/**
	 * Request codes given to doGet and doPost and matched again in onSuccess and onFailure to tell
	 * which response has arrived.
	 */
	private static final int REQUEST_PROVINCE_TAG = 0x01;
	private static final int REQUEST_CITY_TAG = 0x02;
	private static final int REQUEST_QU_TAG = 0x03;
	private static final int REQUEST_SAVE_TAG = 0x04;
	/**
	 * Copies of the typed text kept by the watchers below. They stay null until the user types,
	 * which checkData treats the same as empty.
	 */
	private String name;
	private String mobilePhone;
	private String address;

	@Override
	protected int getContentView() {
		title = "添加收货地址";
		return R.layout.activity_add_address;
	}

	@Override
	protected void initViewsAndData() {
		etName = (EditText) findViewById(R.id.et_name);
		etProvince = (EditText) findViewById(R.id.et_province);
		etCity = (EditText) findViewById(R.id.et_city);
		etQu = (EditText) findViewById(R.id.et_qu);
		etAddress = (EditText) findViewById(R.id.et_address);
		etMobilePhone = (EditText) findViewById(R.id.et_mobile_phone);
		ettelePhone = (EditText) findViewById(R.id.et_elephone);
		btnCancelAddAddress = (Button) findViewById(R.id.btn_cancel_add_address);
		btnSaveAddAddress = (Button) findViewById(R.id.btn_save_add_address);

		// The three region fields are EditTexts but act as buttons here. Tapping one opens its
		// picker through onClick.
		btnCancelAddAddress.setOnClickListener(this);
		btnSaveAddAddress.setOnClickListener(this);
		etProvince.setOnClickListener(this);
		etCity.setOnClickListener(this);
		etQu.setOnClickListener(this);

		// afterTextChanged runs after every edit, so each copied field always holds the latest
		// text. That includes "" after the field is cleared.
		etName.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				name = s.toString();
			}
		});

		etMobilePhone.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				mobilePhone = s.toString();
			}
		});

		etAddress.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				address = s.toString();
			}
		});
	}

	@Override
	protected void onFailure(int requestCode, String errorMsg) {
		// Each request started a loading dialog, so it is stopped before the failure is reported.
		// The three region lookups share one message, and the save has its own.
		stopLoadingDialog();
		switch (requestCode) {
			case REQUEST_PROVINCE_TAG:
			case REQUEST_CITY_TAG:
			case REQUEST_QU_TAG:
				ToastUtil.show("获取数据失败，请重试");
				break;
			case REQUEST_SAVE_TAG:
				ToastUtil.show("保存失败，请重试");
				break;
		}
	}

	@Override
	protected void onSuccess(int requestCode, String responseJson) {
		// Parsed once before the switch, and every branch below reads it.
		ResultBean resultBean = ResultUtil.getResult(responseJson, false);
		JSONObject jsonObject;
		JSONArray array;

		stopLoadingDialog();

		switch (requestCode) {
			case REQUEST_PROVINCE_TAG:
				if (resultBean.isSuccess()) {
					String result = resultBean.getResult();
					// LinkedHashMap keeps the server's order, so the dialog lists entries as they
					// arrived. For example, [{"id":"11","name":"A"},{"id":"12","name":"B"}]
					// becomes {11=A, 12=B}. A repeated id keeps the later name. Bad JSON is caught
					// and printed, and no dialog opens.
					LinkedHashMap<String, String> map = new LinkedHashMap<>();

					if (!TextUtils.isEmpty(result)) {
						try {
							array = new JSONArray(result);
							for (int i = 0; i < array.length(); i++) {
								jsonObject = array.getJSONObject(i);
								map.put(jsonObject.getString("id"), jsonObject.getString("name"));
							}
							showProvinceDialog(map);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						// An empty result shows a toast and opens no dialog, so the field stays as
						// it was.
						ToastUtil.show("无数据");
					}
				} else {
					ToastUtil.show(resultBean.getMsg());
				}
				break;
			// Same parsing as the province case, but the map goes to the city picker.
			case REQUEST_CITY_TAG:
				if (resultBean.isSuccess()) {
					String result = resultBean.getResult();
					LinkedHashMap<String, String> map = new LinkedHashMap<>();

					if (!TextUtils.isEmpty(result)) {
						try {
							array = new JSONArray(result);
							for (int i = 0; i < array.length(); i++) {
								jsonObject = array.getJSONObject(i);
								map.put(jsonObject.getString("id"), jsonObject.getString("name"));
							}
							showCityDialog(map);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						ToastUtil.show("无数据");
					}
				} else {
					ToastUtil.show(resultBean.getMsg());
				}
				break;
			// Same parsing again, and the map goes to the district picker.
			case REQUEST_QU_TAG:
				if (resultBean.isSuccess()) {
					String result = resultBean.getResult();
					LinkedHashMap<String, String> map = new LinkedHashMap<>();

					if (!TextUtils.isEmpty(result)) {
						try {
							array = new JSONArray(result);
							for (int i = 0; i < array.length(); i++) {
								jsonObject = array.getJSONObject(i);
								map.put(jsonObject.getString("id"), jsonObject.getString("name"));
							}
							showDistrictDialog(map);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						ToastUtil.show("无数据");
					}
				} else {
					ToastUtil.show(resultBean.getMsg());
				}
				break;
			case REQUEST_SAVE_TAG:
				// Only a successful save closes the screen with RESULT_OK. Otherwise the form
				// stays open with what was typed.
				if (resultBean.isSuccess()) {
					ToastUtil.show("保存成功");
					setResult(RESULT_OK);
					finish();
				}
				break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Created on every click but filled and sent only by the region lookups.
		HttpParams params = new HttpParams();
		switch (v.getId()) {
			case R.id.btn_cancel_add_address:
				// Cancel also returns RESULT_OK, so the caller gets the same result code as after
				// a save.
				setResult(RESULT_OK);
				finish();
				break;
			case R.id.btn_save_add_address:
				if (checkData()) {
					saveData();
				}
				break;
			case R.id.et_city:
				// The check reads the text but then sends the tag. This relies on the picker
				// setting both at once.
				if (TextUtils.isEmpty(etProvince.getText().toString())) {
					ToastUtil.show("请先选择省份");
				} else {
					startLoadingDialog();
					params.put("provinceId", etProvince.getTag().toString());
					doGet(REQUEST_CITY_TAG, Urls.getCityArea, params);
				}
				break;
			case R.id.et_province:
				// Provinces have no parent level, so the request goes out with empty params.
				startLoadingDialog();
				doGet(REQUEST_PROVINCE_TAG, Urls.getProvinceArea, params);
				break;
			case R.id.et_qu:
				if (TextUtils.isEmpty(etCity.getText().toString())) {
					ToastUtil.show("请先选择市");
				} else {
					startLoadingDialog();
					params.put("cityId", etCity.getTag().toString());
					doGet(REQUEST_QU_TAG, Urls.getDistrictArea, params);
				}
				break;
		}
	}

	/**
	 * 数据校验
	 */
	private boolean checkData() {
		// The fields are checked in order, and only the first empty one is reported. A picked
		// district stands for the whole region, since a new province or city clears what lies
		// below it.
		if (TextUtils.isEmpty(name)) {
			ToastUtil.show("收货人不能为空");
			return false;
		} else if (TextUtils.isEmpty(address)) {
			ToastUtil.show("收货地址不能为空");
			return false;
		} else if (TextUtils.isEmpty(mobilePhone)) {
			ToastUtil.show("手机号码不能为空");
			return false;
		} else if (!ValidateUtil.isPhone(mobilePhone)) {
			ToastUtil.show("手机号码格式不正确");
			return false;
		} else if (etQu.getTag() == null) {
			ToastUtil.show("请先选择省市区");
			return false;
		}
		return true;
	}

	/**
	 * 保存数据
	 */
	private void saveData() {
		// Sends the address with the user id stored under "USERID" in shared preferences.
		HttpParams params = new HttpParams();
		params.put("userId", SharedPrefUtils.getString(getApplicationContext(), "USERID"));
		params.put("address", address);
		// The landline number is optional and is sent only when something was typed.
		if (!TextUtils.isEmpty(ettelePhone.getText().toString())) {
			params.put("phone", ettelePhone.getText().toString());
		}
		params.put("mobile", mobilePhone);
		params.put("takeName", name);
		// The tags are read without a null check, so checkData must have passed first.
		params.put("province", etProvince.getTag().toString());
		params.put("city", etCity.getTag().toString());
		params.put("area", etQu.getTag().toString());

		startLoadingDialog();
		doPost(REQUEST_SAVE_TAG, Urls.saveAddress, params);
	}

	/**
	 * 弹出省份对话框
	 */
	private void showProvinceDialog(HashMap<String, String> map) {
		// Builds the names in the map's order, plus a reverse name-to-id map. A tapped row's
		// position gives the name, and the name gives back the id. If two ids share a name, both
		// rows map to the later id.
		LinkedList<String> list = new LinkedList<>();
		Map<String, String> provinceMap = new HashMap<>();

		Iterator iter = map.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			Object key = entry.getKey();
			Object val = entry.getValue();
			list.add((String) val);
			provinceMap.put((String) val, (String) key);
		}

		final String[] result = list.toArray(new String[list.size()]);
		// The dialog uses a custom list layout instead of the builder's own item list. That is why
		// the click listener is attached to the ListView itself.
		AlertDialog.Builder builder = new AlertDialog.Builder(AddAddressActivity.this, R.style.Dialog);
		View view = LayoutInflater.from(AddAddressActivity.this).inflate(R.layout.dialog_of_list, null);
		builder.setView(view);
		((TextView) view.findViewById(R.id.tv_title)).setText("请选择省");
		ListView listView = (ListView) view.findViewById(R.id.listView);
		ArrayAdapter adapter = new ArrayAdapter(AddAddressActivity.this, android.R.layout.simple_list_item_1, result);
		listView.setAdapter(adapter);

		final AlertDialog alert = builder.create();
		alert.show();

		// A pick sets the text and the tag together, which keeps the displayed name and the sent
		// id matched. Another province clears the city and district picked under the old one.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// On the first pick the tag is null, so the comparison fails and the lower fields
				// are cleared even though they are already empty.
				if (!provinceMap.get(result[position]).equals(etProvince.getTag())) {
					etCity.setText("");
					etCity.setTag(null);
					etQu.setText("");
					etQu.setTag(null);
				}
				etProvince.setText(result[position]);
				etProvince.setTag(provinceMap.get(result[position]));
				alert.dismiss();
			}
		});
	}

	/**
	 * 弹出城市对话框
	 */
	private void showCityDialog(HashMap<String, String> map) {
		// This is the same flow as the province picker and writes into the city field; another
		// city clears the district.
		LinkedList<String> list = new LinkedList<>();
		Map<String, String> cityMap = new HashMap<>();

		Iterator iter = map.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			Object key = entry.getKey();
			Object val = entry.getValue();
			list.add((String) val);
			cityMap.put((String) val, (String) key);
		}

		final String[] result = list.toArray(new String[list.size()]);
		AlertDialog.Builder builder = new AlertDialog.Builder(AddAddressActivity.this, R.style.Dialog);
		View view = LayoutInflater.from(AddAddressActivity.this).inflate(R.layout.dialog_of_list, null);
		builder.setView(view);
		((TextView) view.findViewById(R.id.tv_title)).setText("请选择市");
		ListView listView = (ListView) view.findViewById(R.id.listView);
		ArrayAdapter adapter = new ArrayAdapter(AddAddressActivity.this, android.R.layout.simple_list_item_1, result);
		listView.setAdapter(adapter);

		final AlertDialog alert = builder.create();
		alert.show();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (!cityMap.get(result[position]).equals(etCity.getTag())) {
					etQu.setText("");
					etQu.setTag(null);
				}
				etCity.setText(result[position]);
				etCity.setTag(cityMap.get(result[position]));
				alert.dismiss();
			}
		});
	}

	/**
	 * 弹出地区对话框
	 */
	private void showDistrictDialog(HashMap<String, String> map) {
		LinkedList<String> list = new LinkedList<>();
		// Same reverse lookup as the province picker, from name back to district id.
		Map<String, String> districtMap = new HashMap<>();

		Iterator iter = map.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			Object key = entry.getKey();
			Object val = entry.getValue();
			list.add((String) val);
			districtMap.put((String) val, (String) key);
		}

		final String[] result = list.toArray(new String[list.size()]);
		AlertDialog.Builder builder = new AlertDialog.Builder(AddAddressActivity.this, R.style.Dialog);
		View view = LayoutInflater.from(AddAddressActivity.this).inflate(R.layout.dialog_of_list, null);
		builder.setView(view);
		((TextView) view.findViewById(R.id.tv_title)).setText("请选择区");
		ListView listView = (ListView) view.findViewById(R.id.listView);
		ArrayAdapter adapter = new ArrayAdapter(AddAddressActivity.this, android.R.layout.simple_list_item_1, result);
		listView.setAdapter(adapter);

		final AlertDialog alert = builder.create();
		alert.show();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Districts are the lowest level, so a pick sets only this field and clears
				// nothing.
				etQu.setText(result[position]);
				etQu.setTag(districtMap.get(result[position]));
				alert.dismiss();
			}
		});
	}
}
