/*
 * Shows the current user's saved addresses and passes the chosen one on to ShoppingListActivity.
 * It also forwards the order details that arrived in its own intent extras. Setup copies those
 * extras into fields and requests the list, and onResume requests it again, so returning from
 * AddAddressActivity shows the new entry. Which row is chosen is tracked by the adapter's
 * position-to-flag map, which getSelectedModel scans when the confirm button is pressed.
 */
package com.obletro.oldmen.ui.activity.oldmanstore;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obletro.oldmen.R;
import com.obletro.oldmen.adapter.AddressAdapter;
import com.obletro.oldmen.api.Urls;
import com.obletro.oldmen.base.BaseActivity;
import com.obletro.oldmen.model.AddressModel;
import com.obletro.oldmen.model.ProductDetailModel;
import com.obletro.oldmen.model.ResultBean;
import com.obletro.oldmen.util.CommonDataUtils;
import com.obletro.oldmen.util.ResultUtil;
import com.obletro.oldmen.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okhttputils.model.HttpParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddressListActivity extends BaseActivity {
	private ListView addressListView;
	private AddressAdapter addressAdapter;
	private TextView addAddress;
	private static final int CODE_REQUEST_LIST = 0x01;
	private ArrayList<ProductDetailModel> productModels;
	private int num;
	private int payTag;
	private Double total;
	private String paymentId;
	private String payUserId;
	private String payUserName;

	@Override
	protected int getContentView() {
		title = "收货地址";
		return R.layout.activity_address_list;
	}

	@Override
	protected void initViewsAndData() {
		productModels = getIntent().getParcelableArrayListExtra("products");
		// Numeric extras fall back to -1 when the caller did not send them, and they are passed on
		// unchanged.
		num = getIntent().getIntExtra("num", -1);
		paymentId = getIntent().getStringExtra("paymentId");
		payUserId = getIntent().getStringExtra("payUserId");
		payUserName = getIntent().getStringExtra("payUserName");
		total = getIntent().getDoubleExtra("total", -1);
		payTag = getIntent().getIntExtra("payTag", -1);

		addressListView = (ListView) findViewById(R.id.addressListView);
		addAddress = (TextView) findViewById(R.id.tv_add_address);
		addAddress.setOnClickListener(this);
		addressAdapter = new AddressAdapter(this);
		findViewById(R.id.btn_address_ok).setOnClickListener(this);
		addressListView.setAdapter(addressAdapter);
		requestList();
	}

	private void requestList() {
		startLoadingDialog();
		HttpParams params = new HttpParams();
		params.put("userId", CommonDataUtils.getCurrentUserId());
		doGet(CODE_REQUEST_LIST, Urls.getAddressList, params);
	}

	@Override
	protected void onFailure(int requestCode, String errorMsg) {
		stopLoadingDialog();
		if (!TextUtils.isEmpty(errorMsg)) {
			ToastUtil.show(errorMsg);
		} else {
			ToastUtil.show("网络异常或数据错误");
		}
	}

	@Override
	protected void onSuccess(int requestCode, String responseJson) {
		stopLoadingDialog();
		ResultBean resultBean = ResultUtil.getResult(responseJson, false);
		if (requestCode == CODE_REQUEST_LIST) {
			if (resultBean.isSuccess()) {
				// Gson maps the result array onto AddressModel objects. An empty or null list
				// hides the ListView instead of clearing the adapter.
				List<AddressModel> list = new Gson().fromJson(resultBean.getResult(), new TypeToken<List<AddressModel>>() {
				}.getType());
				if (list != null && list.size() > 0) {
					addressAdapter.removeAll();
					addressAdapter.replaceList(list);
					addressListView.setVisibility(View.VISIBLE);
				} else {
					addressListView.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		requestList();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
			case R.id.tv_add_address:
				Intent intent = new Intent(AddressListActivity.this, AddAddressActivity.class);
				// The list is reloaded by onResume when this screen comes back, not from the
				// returned result.
				startActivityForResult(intent, 100);
				break;
			case R.id.btn_address_ok:
				addressSubmit();
				break;
			default:
				break;
		}
	}

	/**
	 * 收货地址提交方法
	 */
	private void addressSubmit() {
		// A null model means no row is marked, so the user gets a toast and stays on this screen.
		AddressModel model = getSelectedModel();
		if (model != null) {
			Intent intent = new Intent(AddressListActivity.this, ShoppingListActivity.class);
			intent.putExtra("products", productModels);
			intent.putExtra("address", model);
			intent.putExtra("num", num);
			intent.putExtra("payTag", payTag);
			intent.putExtra("total", total);
			intent.putExtra("paymentId", paymentId);
			intent.putExtra("payUserId", payUserId);
			intent.putExtra("payUserName", payUserName);
			startActivity(intent);
		} else {
			ToastUtil.show("您还没选好收货地址呢");
		}
	}

	/**
	 * Returns the item for the first key whose flag is true, or null if none is. HashMap iteration
	 * order does not follow position, so if several rows are marked, which one wins is not
	 * defined.
	 */
	private AddressModel getSelectedModel() {
		HashMap<Integer, Boolean> isSelected = addressAdapter.getIsSelected();
		for (Integer key : isSelected.keySet()) {
			if (isSelected.get(key)) {
				return (AddressModel) addressAdapter.getItem(key);
			}
		}
		return null;
	}
}
