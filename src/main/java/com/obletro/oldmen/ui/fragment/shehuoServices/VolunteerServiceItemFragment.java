/*
 * Lists volunteer service items in pages and handles the reply to a volunteer booking. The first
 * page is requested as soon as the views exist, and refresh and load-more reuse requestList after
 * adjusting pageNo. Replies are told apart by request code. Code 1 is the list reply. Code 2,
 * which this class never sends itself, is a booking reply that opens the volunteer record screen
 * on success. The adapter receives this fragment, which gives it a way to reach the fragment.
 */
package com.obletro.oldmen.ui.fragment.shehuoServices;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.obletro.oldmen.R;
import com.obletro.oldmen.adapter.VolunteerServiceItemListAdapter;
import com.obletro.oldmen.api.Urls;
import com.obletro.oldmen.base.BaseFragment;
import com.obletro.oldmen.model.ResultBean;
import com.obletro.oldmen.model.VolunteerServiceItemModel;
import com.obletro.oldmen.ui.activity.userinfo.VolunteerRecordActivity;
import com.obletro.oldmen.util.LogUtils;
import com.obletro.oldmen.util.ResultUtil;
import com.obletro.oldmen.util.SharedPrefUtils;
import com.obletro.oldmen.util.ToastUtil;
import com.obletro.oldmen.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okhttputils.model.HttpParams;

import java.util.List;

public class VolunteerServiceItemFragment extends BaseFragment implements XListView.IXListViewListener {

	/**
	 * The page that requestList asks for. It is reset by onRefresh, incremented by onLoadMore and
	 * stepped back in onFailure after a failed list request.
	 */
	private int pageNo = 1;

	private XListView mListView;
	private VolunteerServiceItemListAdapter mAdapter;

	@Override
	protected void initViews(View view) {
		mListView = (XListView) view.findViewById(R.id.list);
		mAdapter = new VolunteerServiceItemListAdapter(context,this);
		mListView.setAdapter(mAdapter);
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(false);
		mListView.setXListViewListener(this);
		// The list is loaded here rather than in setData, which is left empty.
		requestList();
	}

	private void requestList() {
		startLoadingDialog();
		String userId = SharedPrefUtils.getString(context, "USERID");
		HttpParams params = new HttpParams();
		params.put("pageNo", pageNo + "");
		params.put("userId", userId);
		// No page size is sent, while onSuccess treats fewer than 10 items as the last page.
		doGet(1, Urls.GET_VOLUNTEER_SERVICE_ITEMS, params);
	}

	@Override
	protected void setData() {

	}

	@Override
	protected void onSuccess(int requestCode, String result) {
		stopLoadingDialog();
		ResultBean resultBean = ResultUtil.getResult(result, false);
		switch (requestCode) {
		case 1: { // 1请求列表

			if (resultBean.isSuccess()) {
				Gson gson = new Gson();
				List<VolunteerServiceItemModel> list = gson.fromJson(resultBean.getResult(),
						new TypeToken<List<VolunteerServiceItemModel>>() {
						}.getType());
				if (list != null && list.size() > 0) {
					// Page 1 replaces the rows and later pages are appended. An empty page 1
					// clears the list and shows a no-data toast.
					if (pageNo == 1) {
						mAdapter.replaceList(list);
					} else {
						mAdapter.addListAtEnd(list);
					}
					mListView.setPullRefreshEnable(true);
					// For example, a page of 9 items disables load-more and a page of 10 keeps it
					// on.
					if (list.size() < 10) {
						mListView.setPullLoadEnable(false);
					} else {
						mListView.setPullLoadEnable(true);
					}
				} else {
					if (pageNo > 1) {
						ToastUtil.show("没有更多数据了");
					} else {
						mAdapter.removeAll();
						ToastUtil.show("暂无数据");
					}
					mListView.setPullLoadEnable(false);
				}
				mListView.stopLoadMore();
				mListView.stopRefresh();
				mListView.setRefreshTime(dateFormat.format(System.currentTimeMillis()));
			} else {
				// A refused list reply goes through onFailure, so it shows the server's message
				// and rolls pageNo back, just like a network failure.
				onFailure(requestCode, resultBean.getMsg());
			}
			break;
		}
		case 2: { // 2预约义工
			if (resultBean.isSuccess()) {
				ToastUtil.show("预约成功");
				startActivity(new Intent(context,VolunteerRecordActivity.class));
			} else {
				ToastUtil.show("预约失败");
			}
			break;
		}
		}

	}

	@Override
	protected void onFailure(int requestCode, String errormsg) {
		stopLoadingDialog();
		// A non-empty error message is logged and shown; without one a generic message is shown.
		if (!TextUtils.isEmpty(errormsg)) {
			LogUtils.e(errormsg);
			ToastUtil.show(errormsg);
		} else {
			ToastUtil.show("网络异常或数据错误");
		}
		// A failed load-more steps pageNo back, so the next one asks for the same page again.
		if (requestCode == 1 && pageNo > 1) {
			pageNo--;
		}
		mListView.stopLoadMore();
		mListView.stopRefresh();
	}

	@Override
	protected int getContentVew() {
		return R.layout.activity_volunteer_service_item_list;
	}

	@Override
	public void onRefresh() {
		pageNo = 1;
		requestList();
	}

	@Override
	public void onLoadMore() {
		pageNo++;
		requestList();
	}


}
