/*
 * Shows the current user's avatar, name and age, fetches weight data once, and hosts one of two
 * fragments chosen by the capacity and manual buttons. initViewsAndData sends the request with
 * statType 4. onSuccess keeps the first returned record in model and then shows the capacity
 * fragment. Each tab tap builds a new fragment and hands it model through its arguments, so a
 * fragment only sees the record that had arrived when it was created.
 */
package com.obletro.oldmen.ui.activity.healthmonitor.weight;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.obletro.oldmen.R;
import com.obletro.oldmen.api.Urls;
import com.obletro.oldmen.base.BaseActivity;
import com.obletro.oldmen.model.ResultBean;
import com.obletro.oldmen.model.WeightHistoryModel;
import com.obletro.oldmen.ui.fragment.healthmonitor.WeightCapacityFragment;
import com.obletro.oldmen.ui.fragment.healthmonitor.WeightManualFragment;
import com.obletro.oldmen.util.CommonDataUtils;
import com.obletro.oldmen.util.ImageLoader;
import com.obletro.oldmen.util.LogUtils;
import com.obletro.oldmen.util.ResultUtil;
import com.obletro.oldmen.util.ToastUtil;
import com.obletro.oldmen.widget.CircleImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okhttputils.model.HttpParams;

import java.util.List;

public class WeightMainActivity extends BaseActivity {
	private static final String TAG = "WeightMainActivity";
	private Button btnCapacity;
	private Button btnManual;
	private Button btnAge;
	private Button btnName;
	private CircleImageView imgUserAvatar;
	/**
	 * First record of the successful reply; null until a reply with at least one record arrives,
	 * and passed to the fragments even while null.
	 */
	private WeightHistoryModel model;

	/**
	 * Only the two tab buttons act: each marks itself pressed and the other normal, then swaps in
	 * its fragment with the current model.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == btnCapacity) {
			btnCapacity.setBackgroundResource(R.drawable.capacity_pressed);
			btnManual.setBackgroundResource(R.drawable.manual_normal);
			changeFragment(R.id.btn_capacity, model);
		} else if (v == btnManual) {
			btnCapacity.setBackgroundResource(R.drawable.capacity_normal);
			btnManual.setBackgroundResource(R.drawable.manual_pressed);
			changeFragment(R.id.btn_manual, model);
		} else if (v == btnName) {
		} else if (v == btnAge) {
		}
	}

	@Override
	protected int getContentView() {
		title = "体重监测";
		return R.layout.activity_temperature_main;
	}

	@Override
	protected void initViewsAndData() {
		btnCapacity = (Button) findViewById(R.id.btn_capacity);
		btnManual = (Button) findViewById(R.id.btn_manual);
		btnName = (Button) findViewById(R.id.btn_name);
		btnAge = (Button) findViewById(R.id.btn_age);
		imgUserAvatar = (CircleImageView) findViewById(R.id.img_user_avatar);
		btnCapacity.setEnabled(true);
		btnCapacity.setOnClickListener(this);
		btnManual.setOnClickListener(this);
		btnName.setOnClickListener(this);
		btnAge.setOnClickListener(this);
		if (!TextUtils.isEmpty(CommonDataUtils.getCurrentUserAvatar())) {
			ImageLoader.load(context,
					CommonDataUtils.getCurrentUserAvatar(), imgUserAvatar);
		}
		if (!TextUtils.isEmpty(CommonDataUtils.getCurrentUserAge())) {
			btnAge.setText(CommonDataUtils.getCurrentUserAge() + "岁");
		}
		if (!TextUtils.isEmpty(CommonDataUtils.getCurrentUserName())) {
			btnName.setText(CommonDataUtils.getCurrentUserName());
		}
		getNewData();
	}

	/**
	 * Asks for statType 4 for the current user; the reply arrives in onSuccess or onFailure, and
	 * no loading dialog is shown for it.
	 */
	private void getNewData() {
		HttpParams params = new HttpParams();
		params.put("userId", CommonDataUtils.getCurrentUserId());
		params.put("statType", "4");
		doGet(Urls.initial_MonitorWeight,params);
	}

	/**
	 * A non-empty error is only written to the log; an empty one raises a generic toast. No
	 * fragment is placed here, so after a failure none is shown until a tab is tapped.
	 */
	@Override
	protected void onFailure(int statusCode, String error) {
		if (!TextUtils.isEmpty(error)) {
			LogUtils.e(TAG, error);
		} else {
			ToastUtil.show("网络异常或数据错误");
		}
	}

	@Override
	protected void onSuccess(int statusCode, String result) {
		ResultBean bean = ResultUtil.getResult(result, false);
		if (bean.isSuccess()) {
			Gson gson = new Gson();
			List<WeightHistoryModel> temp = gson.fromJson(
					bean.getResult(),
					new TypeToken<List<WeightHistoryModel>>() {
					}.getType());
			if (temp!=null&&temp.size()>0) {
				model=temp.get(0);
			}
		}
		// The capacity fragment is shown whether or not the envelope reports success, so a failed
		// or empty reply still shows it, with model as it was (null if no record has arrived).
		changeFragment(R.id.btn_capacity,model);
	}
	/**
	 * Builds a fresh fragment for the given button id: the capacity id gets WeightCapacityFragment
	 * and any other id gets WeightManualFragment. The model goes into the arguments as a
	 * Serializable under the key model.
	 */
	private void changeFragment(int btnId,WeightHistoryModel model) {
		// A reply that comes after the screen closed has no screen to show it on.
		if (getSupportFragmentManager().isDestroyed()) {
			return;
		}
		Fragment fragment;
		if (btnId==R.id.btn_capacity) {
			fragment=new WeightCapacityFragment();
		}else {
			fragment=new WeightManualFragment();
		}
		Bundle bundle=new Bundle();
		bundle.putSerializable("model", model);
		fragment.setArguments(bundle);
		FragmentTransaction transaction=getSupportFragmentManager().beginTransaction();
		// replace removes whatever fragment was shown before, so repeated taps never stack
		// fragments. A reply that comes after the user left (state saved) still sets the tab
		// shown on return.
		transaction.replace(R.id.fragment_place, fragment);
		transaction.commitAllowingStateLoss();
	}
}
