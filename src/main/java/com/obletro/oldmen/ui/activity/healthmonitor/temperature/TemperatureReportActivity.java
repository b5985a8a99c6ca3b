/*
 * Loads the current user's temperature readings from the server and plots them as a line chart
 * over the date range the server reports, with four period buttons and left and right arrows for
 * paging. Clicks set currentStatType and pageNo, then requestData sends a GET that reads both
 * fields. The onSuccess override parses the reply, stores totalPage and the date range, merges the
 * page into allTempData, rebuilds the chart styling and plots the whole accumulated list. Because
 * onSuccess reads pageNo again to decide where to place the page, pageNo must hold the requested
 * page when the reply is handled.
 */
package com.obletro.oldmen.ui.activity.healthmonitor.temperature;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obletro.oldmen.R;
import com.obletro.oldmen.api.Urls;
import com.obletro.oldmen.base.BaseActivity;
import com.obletro.oldmen.model.ResultBean;
import com.obletro.oldmen.model.TemperatureHistoryModel;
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

/**
 * 体温报表页面
 */
public class TemperatureReportActivity extends BaseActivity {

    private CircleImageView imageAvatar;
    private TextView tvName, tvAge;
    private LineChart trendChart;//体温趋势图表
    private ImageView leftBtn, rightBtn;// 切换页码按钮
    private Button weekBtn, monthBtn, quarterBtn, yearBtn;// 选择时间间隔按钮
    private RelativeLayout chartLayout;// 表格背景区域

    /**
     * Sent as the statType request parameter; the default of 1 means the screen opens on the
     * weekly view.
     */
    private int currentStatType = 1;// 当前的统计类型： 1：周 2 ：月 3：季度 4：年
    /**
     * pageNo is 1-based and the arrows keep it between 1 and totalPage; totalPage stays 0 until
     * the first reply, so the right arrow does nothing before then.
     */
    private int pageNo = 1, totalPage = 0;
    /**
     * Both come from the latest reply as "yyyy-MM-dd" strings and set the span of the chart's x
     * axis.
     */
    private String begDate, endDate;
    /**
     * Holds every page loaded so far for the current stat type. It is cleared when page 1
     * arrives; a page loaded again by the left arrow replaces itself and the pages after it.
     */
    private List<TemperatureHistoryModel> allTempData = new ArrayList<TemperatureHistoryModel>();// 已加载到的数据
    /**
     * Set from the size of page 1 and used to work out where a later page starts in allTempData,
     * e.g. pageSize 7 and pageNo 3 give offset 14.
     */
    private int pageSize;// 第一页（及最后一页之前每页）的条数

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each period button highlights itself, resets the other three and restarts at page 1, so
        // the reply clears the data gathered for the previous period.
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
        } else if (v == leftBtn) {
            // On page 1 the left arrow sends no request.
            if (pageNo > 1) {
                --pageNo;
                requestData(currentStatType);
            }
        } else if (v == rightBtn) {
            // Paging right depends on totalPage from the last reply; without a reply it stays at 0
            // and blocks the request.
            if (pageNo < totalPage) {
                ++pageNo;
                requestData(currentStatType);
            }
        }
    }

    @Override
    protected int getContentView() {
        title = "体温趋势图表";
        return R.layout.activity_temperature_report;
    }

    @Override
    protected void initViewsAndData() {
        imageAvatar = (CircleImageView) findViewById(R.id.imageAvatar);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvAge = (TextView) findViewById(R.id.tv_age);
        weekBtn = (Button) findViewById(R.id.weekBtn);
        monthBtn = (Button) findViewById(R.id.monthBtn);
        quarterBtn = (Button) findViewById(R.id.quarterBtn);
        yearBtn = (Button) findViewById(R.id.yearBtn);
        leftBtn = (ImageView) findViewById(R.id.leftBtn);
        rightBtn = (ImageView) findViewById(R.id.rightBtn);
        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
        weekBtn.setOnClickListener(this);
        monthBtn.setOnClickListener(this);
        quarterBtn.setOnClickListener(this);
        yearBtn.setOnClickListener(this);
        // The chart must be set up before the first request so that the first reply has a chart to
        // plot into.
        initTempChart();
        if (!TextUtils.isEmpty(CommonDataUtils.getCurrentUserAvatar())) {
            ImageLoader.load(context, CommonDataUtils.getCurrentUserAvatar(), imageAvatar);
        }
        if (!TextUtils.isEmpty(CommonDataUtils.getCurrentUserAge())) {
            tvAge.setText("年龄: " + CommonDataUtils.getCurrentUserAge() + "岁");
        }
        if (!TextUtils.isEmpty(CommonDataUtils.getCurrentUserName())) {
            tvName.setText("姓名: " + CommonDataUtils.getCurrentUserName());
        }
        requestData(currentStatType);
    }

    /**
     * Applies every style setting to the chart, and it runs again for each non-empty reply;
     * removing the limit lines first keeps them from piling up on repeated calls.
     */
    private void initTempChart() {
        trendChart = (LineChart) findViewById(R.id.trend_chart_view);
        trendChart.setDrawGridBackground(false);
        // no description text
        trendChart.setDescription("");
        trendChart.setNoDataTextDescription("暂无数据");
        trendChart.setHighlightEnabled(true);
        // disable touch gestures
        trendChart.setTouchEnabled(false);
        // enable scaling and dragging
        trendChart.setDragEnabled(true);
        trendChart.setScaleEnabled(true);
        // if disabled, scaling can be done on x- and y-axis separately
        trendChart.setPinchZoom(true);
        MyMarkerView mv = new MyMarkerView(this, R.layout.custom_marker_view);
        // set the marker to the chart
        trendChart.setMarkerView(mv);
        trendChart.setHighlightEnabled(false);
        // Three dashed orange reference lines at 39, 38 and 37 degrees share one style and differ
        // only in value and label.
        LimitLine high_line = new LimitLine(39f, "高热");
        high_line.setLineWidth(1f);
        high_line.enableDashedLine(10f, 10f, 0f);
        high_line.setLabelPosition(LimitLine.LimitLabelPosition.POS_RIGHT);
        high_line.setLineColor(Color.rgb(255, 97, 0));
        high_line.setTextSize(10f);
        high_line.setTextColor(getResources().getColor(R.color.table_font_color));
        LimitLine right_line = new LimitLine(38f, "中度");
        right_line.setLineWidth(1f);
        right_line.enableDashedLine(10f, 10f, 0f);
        right_line.setLabelPosition(LimitLine.LimitLabelPosition.POS_RIGHT);
        right_line.setLineColor(Color.rgb(255, 97, 0));
        right_line.setTextSize(10f);
        right_line.setTextColor(getResources().getColor(R.color.table_font_color));
        LimitLine low_line = new LimitLine(37f, "低热");
        low_line.setLineWidth(1f);
        low_line.enableDashedLine(10f, 10f, 0f);
        low_line.setLabelPosition(LimitLine.LimitLabelPosition.POS_RIGHT);
        low_line.setLineColor(Color.rgb(255, 97, 0));
        low_line.setTextSize(10f);
        low_line.setTextColor(getResources().getColor(R.color.table_font_color));
        XAxis xAxis = trendChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        YAxis leftAxis = trendChart.getAxisLeft();
        leftAxis.removeAllLimitLines(); // reset all limit lines to avoid overlapping lines
        leftAxis.addLimitLine(high_line);
        leftAxis.addLimitLine(right_line);
        leftAxis.addLimitLine(low_line);
        // 针对温度图表 固定坐标轴上下限
        leftAxis.setAxisMaxValue(40f);
        leftAxis.setAxisMinValue(35f);
        leftAxis.setStartAtZero(false);
        // dashed line
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        // limit lines are drawn behind data (and not on top)
        leftAxis.setDrawLimitLinesBehindData(true);
        YAxis rightAxis = trendChart.getAxisRight();
        rightAxis.setEnabled(false);
        // Because this method runs for every non-empty reply, the chart animates again each time
        // data arrives.
        trendChart.animateX(2500, Easing.EasingOption.EaseInOutQuart);
        Legend l = trendChart.getLegend();
        l.setForm(Legend.LegendForm.LINE);// 修改样式
        l.setTextColor(getResources().getColor(R.color.table_font_color));
    }

    /**
     * Builds one x slot per hour from midnight of begDate through the last day, labelled by day.
     * If begDate and endDate are three days apart and getGapHours returns 72, the loop makes 96
     * slots, and slot 30 carries the label of begDate plus one day.
     */
    private void setTempData(LineChart chart, List<TemperatureHistoryModel> tempList, String begDate, String endDate) {
        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
        Date begDateMil = DateUtil.string2Date(begDate, "yyyy-MM-dd");
        int xLimit = DateUtil.getGapHours(begDateMil, DateUtil.string2Date(endDate, "yyyy-MM-dd"));// 间隔小时
        for (int q = 0; q < xLimit + 24; q++) {
            xVals.add(DateUtil.format(DateUtil.addDateDays(begDateMil, (q / 24)), "MM/dd"));
        }
        // Walks the list from back to front. Each entry's x is its hour offset from begDate, so a
        // reading at 08:30 on the next day lands on 32 if getGapHours counts whole hours.
        // Float.valueOf throws NumberFormatException if a temperature string is not a number.
        for (int i = tempList.size() - 1; i >= 0; i--) {
            String strDateTime = tempList.get(i).getGatherDateStr() + " " + tempList.get(i).getGatherTime();
            int xValue = DateUtil.getGapHours(begDateMil, DateUtil.string2Date(strDateTime, "yyyy-MM-dd HH:mm"));
            Float t = Float.valueOf(tempList.get(i).getTemperature());
            yVals1.add(new Entry(t, xValue));
        }
        LineDataSet set1;
        // create a dataset and give it a type
        set1 = new LineDataSet(yVals1, "体温(℃)");
        // 点样式
        set1.setColor(ColorTemplate.getHoloBlue());// 线颜色
        set1.setCircleColor(Color.BLACK);// 点边框颜色
        set1.setLineWidth(2f);// 线宽度
        set1.setCircleSize(3f);// 点大小
        set1.setDrawCircleHole(false);// 修改空心效果
        set1.setValueTextSize(9f);// 修改数据点值大小
        set1.setFillAlpha(65);// 填充颜色透明度
        set1.setFillColor(ColorTemplate.getHoloBlue());// 底色
        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        dataSets.add(set1); // add the datasets
        // create a data object with the datasets
        LineData data = new LineData(xVals, dataSets);
        // set data
        chart.setData(data);
    }

    @Override
    protected void onFailure(int code, String msg) {
        // Dismisses the dialog opened by requestData and falls back to a generic message when the
        // server gives none.
        stopLoadingDialog();
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.show(msg);
        } else {
            ToastUtil.show("网络异常或数据错误");
        }
    }

    @Override
    protected void onSuccess(int what, String result) {
        stopLoadingDialog();
        ResultBean rb = ResultUtil.getResult(result, false);
        // totalPage and the date range are read before the success check, so an unsuccessful reply
        // still overwrites them.
        totalPage = rb.getTotalPage();
        begDate = rb.getBegDate();
        endDate = rb.getEndDate();
        if (rb.isSuccess()) {
            // The result payload is expected to be a JSON array of readings.
            List<TemperatureHistoryModel> tempData = new Gson().fromJson(rb.getResult(), new TypeToken<List<TemperatureHistoryModel>>() {
            }.getType());
            if (tempData != null && tempData.size() > 0) {
                // Page 1 starts a fresh list and fixes the page size used for all later offsets.
                if (pageNo == 1) {
                    allTempData.clear();
                    pageSize = tempData.size();
                }
                // Cuts the list back to where this page starts, then appends the page. With
                // pageSize 7 and 21 items loaded, returning to page 2 removes items 7 to 20 and
                // leaves 14 after the append. The min clamp turns an offset past the end into an
                // empty range, so nothing is removed and no index error is thrown.
                allTempData.subList(Math.min((pageNo - 1) * pageSize, allTempData.size()), allTempData.size()).clear();
                allTempData.addAll(tempData);
                // The styling is reapplied before plotting, so each non-empty reply rebuilds the
                // whole chart.
                initTempChart();
                setTempData(trendChart, allTempData, begDate, endDate);
            } else {
                // An empty later page keeps the chart and accumulated data unchanged. An empty
                // first page clears both.
                if (pageNo > 1) {
                    ToastUtil.show("没有更多数据了");
                } else {
                    allTempData.clear();
                    // The x labels are still built from begDate and endDate, so the empty chart
                    // keeps the reported range.
                    setTempData(trendChart, allTempData, begDate, endDate);
                    ToastUtil.show("暂无数据");
                }
            }
        } else {
            // The server's own message is shown when the reply is marked unsuccessful.
            ToastUtil.show(rb.getMsg());
        }
    }

    /**
     * Only statType is passed in; pageNo is read from the field, so callers must set it first. The
     * loading dialog opened here is closed by onSuccess or onFailure.
     */
    private void requestData(int statType) {
        HttpParams params = new HttpParams();
        params.put("userId", CommonDataUtils.getCurrentUserId());
        params.put("statType", "" + statType);
        params.put("pageNo", "" + pageNo);
        startLoadingDialog();
        doGet(Urls.getMonitorTemperatureHistory, params);
    }
}
