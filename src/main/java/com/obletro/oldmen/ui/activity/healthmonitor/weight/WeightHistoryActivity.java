/*
 * Shows the current user's weight records as a paged list, grouped by one of four statistic
 * periods picked with the buttons in the header. Every request goes through requestData, which
 * sends the user id, the period and pageNo, and each reply arrives through the base class's
 * onSuccess or onFailure. A period button or a pull-to-refresh sets pageNo to 1, so the reply
 * replaces the list. Load-more raises pageNo first, so its reply is appended. pageNo,
 * currentStatType and totalPage are shared by all these paths, and a failed page rolls pageNo back
 * so paging stays in step with the rows shown.
 */
package com.obletro.oldmen.ui.activity.healthmonitor.weight;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obletro.oldmen.R;
import com.obletro.oldmen.adapter.WeightHistoryAdapter;
import com.obletro.oldmen.api.Urls;
import com.obletro.oldmen.base.BaseActivity;
import com.obletro.oldmen.model.ResultBean;
import com.obletro.oldmen.model.WeightHistoryModel;
import com.obletro.oldmen.util.CommonDataUtils;
import com.obletro.oldmen.util.ImageLoader;
import com.obletro.oldmen.util.ResultUtil;
import com.obletro.oldmen.util.ToastUtil;
import com.obletro.oldmen.widget.CircleImageView;
import com.obletro.oldmen.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okhttputils.model.HttpParams;

import java.util.List;

public class WeightHistoryActivity extends BaseActivity implements
		XListView.IXListViewListener {

	private XListView dataListView;
	private View headerView;
	private WeightHistoryAdapter adapter;
	/**
	 * 1-based page number sent with each request; load-more raises it before sending, and a
	 * failure lowers it again so it names the last page that loaded.
	 */
	private int pageNo = 1;
	private int currentStatType = 1;// 1为周统计，2为月，3为季，4为年
	/**
	 * Set from every successful response; a failed response keeps it.
	 */
	private int totalPage = 0;
	private CircleImageView imageAvatar;
	private TextView tvName, tvAge;
	private Button weekBtn, monthBtn, quarterBtn, yearBtn;

	/**
	 * Each period button marks itself pressed and the other three normal, then starts over at page
	 * 1 with its period, so the reply replaces the list instead of extending it.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == weekBtn) {
			weekBtn.setBackgroundResource(R.drawable.health_report_week_pressed);
			monthBtn.setBackgroundResource(R.drawable.health_report_month_normal);
			quarterBtn.setBackgroundResource(R.drawable.health_report_quarter_normal);
			yearBtn.setBackgroundResource(R.drawable.health_report_year_normal);
			pageNo = 1;
			currentStatType = 1;
			requestData(currentStatType);
		} else if (v == monthBtn) {
			weekBtn.setBackgroundResource(R.drawable.health_report_week_normal);
			monthBtn.setBackgroundResource(R.drawable.health_report_month_pressed);
			quarterBtn.setBackgroundResource(R.drawable.health_report_quarter_normal);
			yearBtn.setBackgroundResource(R.drawable.health_report_year_normal);
			pageNo = 1;
			currentStatType = 2;
			requestData(currentStatType);
		} else if (v == quarterBtn) {
			weekBtn.setBackgroundResource(R.drawable.health_report_week_normal);
			monthBtn.setBackgroundResource(R.drawable.health_report_month_normal);
			quarterBtn.setBackgroundResource(R.drawable.health_report_quarter_pressed);
			yearBtn.setBackgroundResource(R.drawable.health_report_year_normal);
			pageNo = 1;
			currentStatType = 3;
			requestData(currentStatType);
		} else if (v == yearBtn) {
			weekBtn.setBackgroundResource(R.drawable.health_report_week_normal);
			monthBtn.setBackgroundResource(R.drawable.health_report_month_normal);
			quarterBtn.setBackgroundResource(R.drawable.health_report_quarter_normal);
			yearBtn.setBackgroundResource(R.drawable.health_report_year_pressed);
			pageNo = 1;
			currentStatType = 4;
			requestData(currentStatType);
		}
	}

	@Override
	protected int getContentView() {
		title = "体重历史记录";
		return R.layout.activity_weight_history;
	}

	/**
	 * Wires the views and sends the first page-1 request for period 1. Pull-refresh and load-more
	 * stay off until onSuccess receives data, so no paging gesture can run before a first page
	 * exists.
	 */
	@Override
	protected void initViewsAndData() {
		imageAvatar = (CircleImageView) findViewById(R.id.imageAvatar);
		tvName = (TextView) findViewById(R.id.tv_name);
		tvAge = (TextView) findViewById(R.id.tv_age);
		weekBtn = (Button) findViewById(R.id.weekBtn);
		monthBtn = (Button) findViewById(R.id.monthBtn);
		quarterBtn = (Button) findViewById(R.id.quarterBtn);
		yearBtn = (Button) findViewById(R.id.yearBtn);
		dataListView = (XListView) findViewById(R.id.dataListView);
		dataListView.setXListViewListener(this);
		headerView = getLayoutInflater().inflate(
				R.layout.header_of_weight_history, null);
		dataListView.addHeaderView(headerView);
		weekBtn.setOnClickListener(this);
		monthBtn.setOnClickListener(this);
		quarterBtn.setOnClickListener(this);
		yearBtn.setOnClickListener(this);
		adapter = new WeightHistoryAdapter(this);
		dataListView.setPullRefreshEnable(false);
		dataListView.setPullLoadEnable(false);
		dataListView.setAdapter(adapter);
		requestData(currentStatType);
		// Avatar, age and name come from the stored current-user data; an empty value leaves that
		// view as laid out.
		if (!TextUtils.isEmpty(CommonDataUtils.getCurrentUserAvatar())) {
			ImageLoader.load(context, CommonDataUtils.getCurrentUserAvatar(), imageAvatar);
		}
		if (!TextUtils.isEmpty(CommonDataUtils.getCurrentUserAge())) {
			tvAge.setText("年龄: " + CommonDataUtils.getCurrentUserAge() + "岁");
		}
		if (!TextUtils.isEmpty(CommonDataUtils.getCurrentUserName())) {
			tvName.setText("姓名: " + CommonDataUtils.getCurrentUserName());
		}
	}

	@Override
	protected void onFailure(int requestCode, String error) {
		stopLoadingDialog();
		// The failed page was not loaded: load-more asks for it again; both spinners stop.
		if (pageNo > 1) {
			// For example, load-more moved pageNo from 2 to 3; the failure sets it back to 2, so
			// the next load-more asks for page 3 again.
			pageNo--;
		}
		dataListView.stopLoadMore();
		dataListView.stopRefresh();
		// A non-empty error from the base class is shown as it is; otherwise a generic
		// network-or-data-error message appears.
		if (!TextUtils.isEmpty(error)) {
			ToastUtil.show(error);
		} else {
			ToastUtil.show("网络异常或数据错误");
		}
	}

	/**
	 * Parses the reply envelope, then the JSON list in its result field into WeightHistoryModel
	 * objects; page 1 replaces the adapter contents and any later page is appended.
	 */
	@Override
	protected void onSuccess(int requestCode, String result) {
		stopLoadingDialog();
		ResultBean bean = ResultUtil.getResult(result, false);
		if (bean.isSuccess()) {
			totalPage = bean.getTotalPage();
			Gson gson = new Gson();
            List<WeightHistoryModel> datas = gson.fromJson(bean.getResult(), new TypeToken<List<WeightHistoryModel>>() {
            }.getType());
			if (datas != null && datas.size() > 0) {
				if (pageNo == 1) {
					adapter.replaceList(datas);
				} else {
					adapter.addListAtEnd(datas);
				}
				dataListView.setPullRefreshEnable(true);
				// Load-more stays on only while pages remain: with totalPage 3, page 2 enables it
				// and page 3 turns it off.
				if (pageNo >= totalPage) {
					dataListView.setPullLoadEnable(false);
				} else {
					dataListView.setPullLoadEnable(true);
				}
			} else {
				// An empty later page leaves the list as it is; an empty first page clears rows
				// left from an earlier period.
				if (pageNo > 1) {
					ToastUtil.show("没有更多数据了");
				} else {
					adapter.removeAll();
					ToastUtil.show("暂无数据");
				}
				dataListView.setPullLoadEnable(false);
			}
			dataListView.stopLoadMore();
			dataListView.stopRefresh();
			// Stamps the refresh header with the current time, formatted by the inherited
			// dateFormat.
			dataListView.setRefreshTime(dateFormat.format(System
					.currentTimeMillis()));
		} else {
			// On a server-side failure the list is kept; paging and spinners as in onFailure.
			if (pageNo > 1) {
				pageNo--;
			}
			dataListView.stopLoadMore();
			dataListView.stopRefresh();
			ToastUtil.show(bean.getMsg());
		}
	}

	private void requestData(int statType) {// 1为周统计，2为月，3为季，4为年
		HttpParams params = new HttpParams();
		params.put("userId", CommonDataUtils.getCurrentUserId());
		params.put("statType", "" + statType);
		params.put("pageNo", "" + pageNo);
		// The loading dialog started here is stopped by whichever of onSuccess or onFailure
		// answers.
		startLoadingDialog();
		doGet(Urls.getMonitorWeightHistory, params);
	}

	@Override
	public void onRefresh() {
		pageNo = 1;
		requestData(currentStatType);
	}

	/**
	 * Sends a request only while pageNo does not exceed totalPage. Before any successful reply
	 * totalPage is still 0, so 1 <= 0 is false and nothing is sent.
	 */
	@Override
	public void onLoadMore() {
		if (pageNo <= totalPage) {
			pageNo++;
			requestData(currentStatType);
		}
	}

}
