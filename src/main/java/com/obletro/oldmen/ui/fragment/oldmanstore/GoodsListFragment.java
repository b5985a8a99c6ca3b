/*
 * Shows the goods of one store category in a paged list that supports pull-to-refresh and
 * load-more. The category id and name travel through the fragment arguments, so the constructor
 * and onCreate must agree on the "classId" and "classNm" keys. setData fetches the first page.
 * onRefresh and onLoadMore adjust pageNo before calling setGoodsList, and onSuccess uses that same
 * pageNo to decide whether to replace or append rows. When a page fails, pageNo is stepped back.
 * Tapping a row opens the product detail screen for that item's id.
 */
package com.obletro.oldmen.ui.fragment.oldmanstore;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.obletro.oldmen.R;
import com.obletro.oldmen.adapter.GoodsAdapter;
import com.obletro.oldmen.api.Urls;
import com.obletro.oldmen.base.BaseFragment;
import com.obletro.oldmen.model.ClassesModel;
import com.obletro.oldmen.model.GoodsModel;
import com.obletro.oldmen.model.ResultBean;
import com.obletro.oldmen.ui.activity.oldmanstore.ProductDetailActivity;
import com.obletro.oldmen.util.ResultUtil;
import com.obletro.oldmen.util.SharedPrefUtils;
import com.obletro.oldmen.util.ToastUtil;
import com.obletro.oldmen.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okhttputils.model.HttpParams;

import java.util.List;

@SuppressLint("ValidFragment")
public class GoodsListFragment extends BaseFragment implements XListView.IXListViewListener {
	private XListView listView;
	private GoodsAdapter adapter;
	private Context mContext;
	private ClassesModel mData;
	private String title;

	private String userId;
	private String checkedClassesId = "";

	/**
	 * Stores the category in the arguments as well as in fields, so a copy rebuilt through the
	 * empty constructor can still recover it in onCreate.
	 */
	public GoodsListFragment(Context context, ClassesModel data) {
		mContext = context;
		mData = data;
		checkedClassesId = mData.getClassId();
		title = mData.getClassNm();
		Bundle args = new Bundle();
		args.putString("classId", checkedClassesId);
		args.putString("classNm", title);
		setArguments(args);
	}

	/**
	 * Used when the fragment manager recreates the page (rotation, process restore); onCreate
	 * reads the category back from the arguments.
	 */
	public GoodsListFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The context passed to the constructor is replaced by the hosting activity, which also
		// covers the case where the empty constructor left it unset.
		mContext = getActivity();
		checkedClassesId = getArguments().getString("classId");
		title = getArguments().getString("classNm");
	}

	public String getTitle() {
		return title;
	}

	@Override
	protected int getContentVew() {
		return R.layout.fragment_goodslist;
	}

	@Override
	protected void initViews(View view) {
		listView = (XListView) view.findViewById(R.id.listViewGoods);
		adapter = new GoodsAdapter(mContext);
		listView.setAdapter(adapter);
		// Both pull gestures start disabled and are enabled in onSuccess only once a page has
		// actually arrived.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(this);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The click position is shifted down by one before the adapter is indexed, so list
				// row 1 maps to adapter item 0.
				GoodsModel goodsModel = (GoodsModel) adapter.getItem(position -1);
				Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
				intent.putExtra("id", goodsModel.getId());
				getActivity().startActivity(intent);
			}
		});
	}

	@Override
	protected void setData() {
		setGoodsList();
	}
	@Override
	protected void onSuccess(int requestCode, String result) {
		ResultBean resultBean = ResultUtil.getResult(result, false);
		stopLoadingDialog();
		if (resultBean.isSuccess()) {
			Gson gson = new Gson();
			List<GoodsModel> list = gson.fromJson(resultBean.getResult(), new TypeToken<List<GoodsModel>>() {
			}.getType());
			if (list != null && list.size() > 0) {
				listView.setPullRefreshEnable(true);
				// Page 1 replaces the rows, so a refresh drops stale items. Any later page is
				// appended.
				if (pageNo == 1) {
					adapter.replaceList(list);
				} else {
					adapter.addListAtEnd(list);
				}

				// A short page is treated as the last one. For example, 7 items with pageSize 10
				// disables load-more, while exactly 10 keeps it on.
				if (list.size() < pageSize) {
					listView.setPullLoadEnable(false);
				} else {
					listView.setPullLoadEnable(true);
				}
			} else {
				// An empty reply for page 1 clears the list. An empty reply for a later page keeps
				// the existing rows and only shows a toast.
				if (pageNo > 1) {
					ToastUtil.show("没有更多数据了");
				} else {
					adapter.removeAll();
				}
				listView.setPullLoadEnable(false);
			}

			listView.stopLoadMore();
			listView.stopRefresh();
			listView.setRefreshTime(dateFormat.format(System.currentTimeMillis()));
		} else {
			// A refused page is asked for again by the next load-more.
			if (pageNo > 1) {
				pageNo--;
			}
			listView.stopLoadMore();
			listView.stopRefresh();
			ToastUtil.show(resultBean.getMsg());
		}
	}

	@Override
	protected void onFailure(int requestCode, String errormsg) {
		stopLoadingDialog();
		// A failed page is asked for again by the next load-more.
		if (pageNo > 1) {
			pageNo--;
		}
		listView.stopLoadMore();
		listView.stopRefresh();
		ToastUtil.show(errormsg);
	}

	private void setGoodsList() {
		startLoadingDialog();
		userId = SharedPrefUtils.getString(context, "USERID");

		HttpParams params = new HttpParams();
		params.put("pageNo", pageNo + "");
		params.put("userId", userId);
		params.put("pageSize", pageSize + "");
		// The classId filter is added only when a category id is present. Otherwise the request is
		// sent without it.
		if (!TextUtils.isEmpty(checkedClassesId)) {
			params.put("classId", checkedClassesId);
		}
		doGet(1, Urls.getGoods, params);
	}

	/**
	 * The current page number, which starts at 1. It is reset by onRefresh, incremented by
	 * onLoadMore and stepped back after a failed or refused page.
	 */
	private int pageNo = 1;
	private int pageSize = 10;

	@Override
	public void onRefresh() {
		pageNo = 1;
		setGoodsList();
	}

	@Override
	public void onLoadMore() {
		pageNo++;
		setGoodsList();
	}
}
