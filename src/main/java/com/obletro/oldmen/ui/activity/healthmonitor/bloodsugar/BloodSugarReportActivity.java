/*
 * Shows the current user's before-meal or after-meal blood sugar readings as a paged line chart
 * over a week, month, quarter or year. The period buttons and the meal radio group reset to page 1
 * and request data from one of two history endpoints. The arrow buttons step pageNo within 1 to
 * totalPage and request again. onSuccess stores the page count and date range from each response
 * and passes list results to dealAfterMealListData. That method merges pages into allTempData and
 * redraws through initGiChart and setGiData, which read isBeforeMeal, not the request code, to
 * pick the plotted reading.
 */
package com.obletro.oldmen.ui.activity.healthmonitor.bloodsugar;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obletro.oldmen.R;
import com.obletro.oldmen.api.Urls;
import com.obletro.oldmen.base.BaseActivity;
import com.obletro.oldmen.model.BloodSugarHistoryModel;
import com.obletro.oldmen.model.ResultBean;
import com.obletro.oldmen.util.CommonDataUtils;
import com.obletro.oldmen.util.DateUtil;
import com.obletro.oldmen.util.ImageLoader;
import com.obletro.oldmen.util.ResultUtil;
import com.obletro.oldmen.util.ToastUtil;
import com.obletro.oldmen.widget.CircleImageView;
import com.obletro.oldmen.widget.MyMarkerView;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okhttputils.model.HttpParams;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BloodSugarReportActivity extends BaseActivity {

	private Button weekBtn;
	private Button yearBtn;
	private Button monthBtn;
	private Button quarterBtn;

	private ImageView leftBtn, rightBtn;

	private RadioGroup mealGroup;
	private RadioButton beforeMealRB, afterMealRB;

	private LineChart trendChart;

	private static final int CODE_REQUEST_BEFORE_MEAL_LIST = 1;
	private static final int CODE_REQUEST_AFTER_MEAL_LIST = 2;

	// 页码，默认页码为1
	private int pageNo = 1;
	/**
	 * Period sent as statType: the week, month, quarter and year buttons set 1, 2, 3 and 4.
	 */
	private int currentStatType = 1;

	/** 图片 */
	private CircleImageView imageAvatar;
	private TextView tvName;
	private TextView tvAge;

	/** 总页数 */
	private int totalPage = 0;

	/** 开始日期 */
	private String begDate;
	/** 结束日期 */
	private String endDate;

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Each period button marks itself pressed and the other three normal, then starts paging
		// again from page 1 for the new period.
		if (v == weekBtn) {
			weekBtn.setBackgroundResource(R.drawable.health_report_week_pressed);
			monthBtn.setBackgroundResource(R.drawable.health_report_month_normal);
			quarterBtn.setBackgroundResource(R.drawable.health_report_quarter_normal);
			yearBtn.setBackgroundResource(R.drawable.health_report_year_normal);
			pageNo = 1;
			currentStatType = 1;
			requestData();
		} else if (v == monthBtn) {
			weekBtn.setBackgroundResource(R.drawable.health_report_week_normal);
			monthBtn.setBackgroundResource(R.drawable.health_report_month_pressed);
			quarterBtn.setBackgroundResource(R.drawable.health_report_quarter_normal);
			yearBtn.setBackgroundResource(R.drawable.health_report_year_normal);
			pageNo = 1;
			currentStatType = 2;
			requestData();
		} else if (v == quarterBtn) {
			weekBtn.setBackgroundResource(R.drawable.health_report_week_normal);
			monthBtn.setBackgroundResource(R.drawable.health_report_month_normal);
			quarterBtn.setBackgroundResource(R.drawable.health_report_quarter_pressed);
			yearBtn.setBackgroundResource(R.drawable.health_report_year_normal);
			pageNo = 1;
			currentStatType = 3;
			requestData();
		} else if (v == yearBtn) {
			weekBtn.setBackgroundResource(R.drawable.health_report_week_normal);
			monthBtn.setBackgroundResource(R.drawable.health_report_month_normal);
			quarterBtn.setBackgroundResource(R.drawable.health_report_quarter_normal);
			yearBtn.setBackgroundResource(R.drawable.health_report_year_pressed);
			pageNo = 1;
			currentStatType = 4;
			requestData();
		} else if (v == leftBtn) {
			// The arrows stay within 1..totalPage; totalPage is 0 until a response arrives, so the
			// right arrow does nothing before that. Unlike requestData, they pick the endpoint
			// from isBeforeMeal, not from the radio group's checked id.
			if (pageNo > 1) {
				pageNo--;
				if (isBeforeMeal) {
					requestGiData(currentStatType);
				} else {
					requestFGiData(currentStatType);
				}
			}
		} else if (v == rightBtn) {
			if (pageNo < totalPage) {
				pageNo++;
				if (isBeforeMeal) {
					requestGiData(currentStatType);
				} else {
					requestFGiData(currentStatType);
				}
			}
		}
	}

	@Override
	protected int getContentView() {
		title = "血糖趋势图表";
		return R.layout.activity_blood_sugar_report;
	}

	/**
	 * Set only by the meal radio listener; read by the arrow buttons and passed to setGiData to
	 * choose the plotted field and the series label.
	 */
	private boolean isBeforeMeal = false;

	@Override
	protected void initViewsAndData() {
		/** 图片 */
		imageAvatar = (CircleImageView) findViewById(R.id.imageAvatar);
		tvName = (TextView) findViewById(R.id.tv_name);
		tvAge = (TextView) findViewById(R.id.tv_age);

		weekBtn = (Button) findViewById(R.id.weekBtn);
		monthBtn = (Button) findViewById(R.id.monthBtn);
		quarterBtn = (Button) findViewById(R.id.quarterBtn);
		yearBtn = (Button) findViewById(R.id.yearBtn);

		leftBtn = (ImageView) findViewById(R.id.leftBtn);
		rightBtn = (ImageView) findViewById(R.id.rightBtn);

		mealGroup = (RadioGroup) findViewById(R.id.rg_meal);
		beforeMealRB = (RadioButton) findViewById(R.id.rb_meal_before);
		afterMealRB = (RadioButton) findViewById(R.id.rb_meal_after);

		weekBtn.setOnClickListener(this);
		monthBtn.setOnClickListener(this);
		quarterBtn.setOnClickListener(this);
		yearBtn.setOnClickListener(this);

		leftBtn.setOnClickListener(this);
		rightBtn.setOnClickListener(this);

		initGiChart();

		// Loads page 1 with the default period 1, choosing the endpoint from whichever meal button
		// is checked at this point.
		requestData();
		/** 图片 */
		if (!TextUtils.isEmpty(CommonDataUtils.getCurrentUserAvatar())) {
			ImageLoader.load(context, CommonDataUtils.getCurrentUserAvatar(), imageAvatar);
		}
		if (!TextUtils.isEmpty(CommonDataUtils.getCurrentUserAge())) {
			tvAge.setText("年龄: " + CommonDataUtils.getCurrentUserAge() + "岁");
		}
		if (!TextUtils.isEmpty(CommonDataUtils.getCurrentUserName())) {
			tvName.setText("姓名: " + CommonDataUtils.getCurrentUserName());
		}

		mealGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// Switching meal type restarts at page 1, so dealAfterMealListData drops the
				// readings gathered for the other meal type.
				pageNo = 1;

				if (checkedId == R.id.rb_meal_before) {
					isBeforeMeal = true;
					requestGiData(currentStatType);
				} else {
					requestFGiData(currentStatType);
					isBeforeMeal = false;
				}
			}
		});
	}

	private void initGiChart() {
		trendChart = (LineChart) findViewById(R.id.trend_chart_view);
		trendChart.setDrawGridBackground(false);
		trendChart.setDescription("");
		trendChart.setNoDataTextDescription("You need to provide data for the chart.");
		trendChart.setHighlightEnabled(true);

		// 禁止触摸事件
		trendChart.setTouchEnabled(false);

		// enable dragging, disable scaling
		trendChart.setDragEnabled(true);
		trendChart.setScaleEnabled(false);

		// if disabled, scaling can be done on x- and y-axis separately
		trendChart.setPinchZoom(true);

		// create a custom MarkerView (extend MarkerView) and specify the layout
		// to use for it
		MyMarkerView mv = new MyMarkerView(this, R.layout.custom_marker_view);

		// set the marker to the chart
		trendChart.setMarkerView(mv);

		// enable/disable highlight indicators (the lines that indicate the
		// highlighted Entry)
		trendChart.setHighlightEnabled(false);

		// This X animation replays each time initGiChart runs, which happens before every redraw
		// in dealAfterMealListData.
		trendChart.animateX(2500, Easing.EasingOption.EaseInOutQuart);

		Legend mChartLegend = trendChart.getLegend();
		mChartLegend.setForm(Legend.LegendForm.LINE);
		mChartLegend.setTextColor(getResources().getColor(R.color.table_font_color));

		/* 为Y轴设置预警标致线 */
		LimitLine upperLimitLine = new LimitLine(6.2f, "偏高");
		// Both warning lines are dashed orange with labels on the right: 6.2 marks high and 3.9
		// marks low on the mmol/L scale.
		upperLimitLine.setLineWidth(1f);
		upperLimitLine.enableDashedLine(10f, 10f, 0f);
		upperLimitLine.setLabelPosition(LimitLine.LimitLabelPosition.POS_RIGHT);
		upperLimitLine.setLineColor(Color.rgb(255, 97, 0));
		upperLimitLine.setTextSize(10f);
		upperLimitLine.setTextColor(getResources().getColor(R.color.table_font_color));

		LimitLine lowerLimitLine = new LimitLine(3.9f, "偏低");
		lowerLimitLine.setLineWidth(1f);
		lowerLimitLine.enableDashedLine(10f, 10f, 0f);
		lowerLimitLine.setLabelPosition(LimitLine.LimitLabelPosition.POS_RIGHT);
		lowerLimitLine.setLineColor(Color.rgb(255, 97, 0));
		lowerLimitLine.setTextSize(10f);
		lowerLimitLine.setTextColor(getResources().getColor(R.color.table_font_color));

		XAxis xAxis = trendChart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

		YAxis leftAxis = trendChart.getAxisLeft();
		// Clearing first matters because initGiChart runs again for every loaded page; without it
		// the two limit lines would be added once more each time.
		leftAxis.removeAllLimitLines();
		leftAxis.addLimitLine(upperLimitLine);
		leftAxis.addLimitLine(lowerLimitLine);
		// The Y range is pinned to 0..10 rather than scaled to the data.
		leftAxis.setAxisMaxValue(10f);
		leftAxis.setAxisMinValue(0f);
		leftAxis.setStartAtZero(false);
		leftAxis.enableGridDashedLine(10f, 10f, 0f);
		leftAxis.setDrawLimitLinesBehindData(true);

		trendChart.getAxisRight().setEnabled(false);
	}

	/**
	 * Builds the single line data set: X positions are whole hours counted from dateStrFrom, and Y
	 * values are each record's gi or fgi reading. Both bounds are parsed as yyyy-MM-dd.
	 */
	private void setGiData(LineChart xyChart, List<BloodSugarHistoryModel> mChartListValue,
			String dateStrFrom, String dateStrEnd, boolean isBeforeMeal) {

		ArrayList<String> xVals = new ArrayList<String>();
		ArrayList<Entry> yVals = new ArrayList<Entry>();

		Date startDate = DateUtil.string2Date(dateStrFrom, "yyyy-MM-dd");
		Date endDate = DateUtil.string2Date(dateStrEnd, "yyyy-MM-dd");
		int offsetHours = DateUtil.getGapHours(startDate, endDate);

		// 每小时一个X轴位置，标签显示所在日期
		for (int i = 0; i < offsetHours + 24; i++) {
			// offsetHours + 24 positions cover the whole last day. i / 24 gives the day offset, so
			// a 48-hour gap yields 72 positions: 0–23 carry the start day's label, 24–47 the next
			// day's and 48–71 the end day's.
			xVals.add(DateUtil.format(DateUtil.addDateDays(startDate, i / 24), "MM/dd"));
		}

		// Walks the records from last to first, so entries are added in the reverse of the list
		// order. Each record's date plus HH:mm time gives its X index as hours after startDate.
		for (int i = mChartListValue.size() - 1; i >= 0; i--) {
			String m_str = mChartListValue.get(i).getGatherDateStr() + " " + mChartListValue.get(i).getGatherTime();
			Date m_date = DateUtil.string2Date(m_str, "yyyy-MM-dd HH:mm");
			int dateGap = DateUtil.getGapHours(startDate, m_date);
			if (isBeforeMeal) {
				yVals.add(new Entry(Float.valueOf(mChartListValue.get(i).getGi()), dateGap));
			} else {
				yVals.add(new Entry(Float.valueOf(mChartListValue.get(i).getFgi()), dateGap));
			}

		}

		// The series label follows the meal type, as does the field read above.
		String name = isBeforeMeal ? "餐前血糖(mmoL/L)" : "餐后血糖(mmoL/L)";
		// create a dataset and give it a type
		LineDataSet set1 = new LineDataSet(yVals, name);

		set1.setColor(ColorTemplate.getHoloBlue());
		set1.setCircleColor(Color.BLACK);
		set1.setLineWidth(2f);
		set1.setCircleSize(3f);
		set1.setDrawCircleHole(false);
		set1.setValueTextSize(9f);
		set1.setFillAlpha(65);
		set1.setFillColor(ColorTemplate.getHoloBlue());

		ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
		dataSets.add(set1); // add the datasets

		// create a data object with the datasets
		LineData data = new LineData(xVals, dataSets);

		// set data
		xyChart.setData(data);
	}

	@Override
	protected void onFailure(int requestCode, String result) {
		// Closes the dialog opened by requestGiData or requestFGiData, then shows the server's
		// text when present, otherwise a generic network or data error.
		stopLoadingDialog();
		if (!TextUtils.isEmpty(result)) {
			ToastUtil.show(result);
		} else {
			ToastUtil.show("网络异常或数据错误");
		}
	}

	@Override
	protected void onSuccess(int responseFlag, String result) {
		stopLoadingDialog();
		ResultBean resultBean = ResultUtil.getResult(result, false);
		// totalPage and the date range are stored before the success check, so a response
		// reporting failure still replaces them. begDate and endDate later set the chart's time
		// span.
		totalPage = resultBean.getTotalPage();
		begDate = resultBean.getBegDate();
		endDate = resultBean.getEndDate();
		if (resultBean.isSuccess()) {
			switch (responseFlag) {
			// Both request codes share one handler, and which reading is plotted depends on
			// isBeforeMeal.
			case CODE_REQUEST_BEFORE_MEAL_LIST:
			case CODE_REQUEST_AFTER_MEAL_LIST:
				dealAfterMealListData(resultBean);
				break;
			default:
				break;
			}
		} else {
			ToastUtil.show(resultBean.getMsg());
		}
	}

	/**
	 * Readings from every page loaded since the last page-1 response, kept in page order.
	 */
	private List<BloodSugarHistoryModel> allTempData = new ArrayList<BloodSugarHistoryModel>();
	// 第一页（及最后一页之前每页）的条数
	private int pageSize;

	private void dealAfterMealListData(ResultBean beanResult) {

		List<BloodSugarHistoryModel> listValues = new Gson().fromJson(beanResult.getResult(),
				new TypeToken<List<BloodSugarHistoryModel>>() {
				}.getType());

		if (listValues != null && listValues.size() > 0) {
			// Page 1 replaces the accumulated data. Later pages append, so the chart shows every
			// page loaded so far; a page loaded again by the left button replaces itself and the
			// pages after it.
			if (pageNo == 1) {// 刷新数据、清空临时数据
				allTempData.clear();
				pageSize = listValues.size();
			}
			// With pageSize 20 and pages 1–3 loaded (60 items), reloading page 2 clears from index
			// 20 and appends, leaving 40. Math.min keeps the start inside the list when earlier
			// pages were short: requesting page 3 with only 25 items stored clears nothing.
			allTempData.subList(Math.min((pageNo - 1) * pageSize, allTempData.size()), allTempData.size()).clear();
			allTempData.addAll(listValues);

			// Chart settings are reapplied before each redraw, which also replays the X animation.
			initGiChart();
			setGiData(trendChart, allTempData, begDate, endDate, isBeforeMeal);

		} else {
			// An empty page beyond the first keeps the data already shown. An empty first page
			// clears the stored list and the chart.
			if (pageNo > 1) {
				// pageNo keeps the requested value here, so the next left press asks for the page
				// just before it.
				ToastUtil.show("没有更多数据了");
			} else {
				allTempData.clear();
				// Drawing an empty list still builds the hour labels from begDate to endDate,
				// leaving axes with no line.
				setGiData(trendChart, allTempData, begDate, endDate, isBeforeMeal);
				ToastUtil.show("暂无数据");
			}

		}
	}

	private void requestData() {
		// The endpoint follows the radio group's checked id here, not isBeforeMeal.
		if (mealGroup.getCheckedRadioButtonId() == R.id.rb_meal_before) {
			requestGiData(currentStatType);
		} else {
			requestFGiData(currentStatType);
		}
	}

	private void requestFGiData(int statType) {

		// Sends the current pageNo, which callers set before calling. The loading dialog started
		// below is closed in onSuccess or onFailure.
		HttpParams params = new HttpParams();
		params.put("userId", CommonDataUtils.getCurrentUserId());
		params.put("statType", "" + statType);
		params.put("pageNo", "" + pageNo);

		// 获取历史记录
		startLoadingDialog();
		doGet(CODE_REQUEST_AFTER_MEAL_LIST, Urls.getMonitorFGiHistory, params);
	}

	private void requestGiData(int statType) {
		HttpParams params = new HttpParams();
		params.put("userId", CommonDataUtils.getCurrentUserId());
		// 1 周 2 月 3 季 4 年
		params.put("statType", "" + statType);
		params.put("pageNo", "" + pageNo);

		// 获取历史记录
		startLoadingDialog();
		// Uses request code 1 against the Gi history endpoint; requestFGiData sends the same
		// parameters with code 2 to the FGi endpoint.
		doGet(CODE_REQUEST_BEFORE_MEAL_LIST, Urls.getMonitorGiHistory, params);
	}
}
