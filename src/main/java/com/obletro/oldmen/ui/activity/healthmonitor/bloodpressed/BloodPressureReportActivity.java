/*
 * Shows the current user's avatar, name and age above a line chart of blood pressure readings for
 * a chosen period: week, month, quarter or year. initViewsAndData wires the buttons, builds the
 * chart and asks for page 1. Every request goes through requestData, and the reply arrives in
 * onSuccess or onFailure, which close the loading dialog it opened. onSuccess merges each page
 * into allTempData, rebuilds the chart and plots the readings against the begDate and endDate the
 * server returned. onClick, requestData and onSuccess share pageNo, totalPage and currentStatType:
 * period buttons restart at page 1, and the arrows move one page at a time within 1..totalPage.
 */
package com.obletro.oldmen.ui.activity.healthmonitor.bloodpressed;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obletro.oldmen.R;
import com.obletro.oldmen.api.Urls;
import com.obletro.oldmen.base.BaseActivity;
import com.obletro.oldmen.model.BloodPressureHistoryModel;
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

/**
 * 血压报表
 */
public class BloodPressureReportActivity extends BaseActivity {

    private CircleImageView imageAvatar;
    private TextView tvAge;
    private TextView tvName;
    private Button weekBtn;
    private Button monthBtn;
    private Button quarterBtn;
    private Button yearBtn;
    private ImageView leftBtn;
    private ImageView rightBtn;
    private LineChart trendChart;
    private int currentStatType = 1;//1:week,2:month,3:quarter,4:year
    private int pageNo = 1;           //当前页码
    /**
     * Stays 0 until the first reply arrives, so the right arrow does nothing before then.
     */
    private int totalPage = 0;        //最大页码
    /**
     * Start and end dates (yyyy-MM-dd) of the period as the server reports them; setBpData
     * measures each reading's x position from begDate.
     */
    private String begDate;
    private String endDate;
    /**
     * Holds every record shown on the chart. Page 1 replaces it, and any later page is appended to
     * what is already there; a page loaded again by the left button replaces itself and the pages
     * after it.
     */
    private List<BloodPressureHistoryModel> allTempData = new ArrayList<>();
    // records on page 1, as on every page before the last
    private int pageSize;


    @Override
    protected int getContentView() {
        title = "血压趋势图表";
        return R.layout.activity_blood_pressure_report;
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
        weekBtn.setOnClickListener(this);
        monthBtn.setOnClickListener(this);
        quarterBtn.setOnClickListener(this);
        yearBtn.setOnClickListener(this);
        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);

        // Each profile field is set only when it is non-empty, so an empty value leaves the
        // layout's own text in place.
        if (!TextUtils.isEmpty(CommonDataUtils.getCurrentUserAvatar())) {
            ImageLoader.load(context, CommonDataUtils.getCurrentUserAvatar(), imageAvatar);
        }

        if (!TextUtils.isEmpty(CommonDataUtils.getCurrentUserAge())) {
            tvAge.setText("年龄: " + CommonDataUtils.getCurrentUserAge() + "岁");
        }
        if (!TextUtils.isEmpty(CommonDataUtils.getCurrentUserName())) {
            tvName.setText("姓名: " + CommonDataUtils.getCurrentUserName());
        }

        // The chart must exist before requestData, because the reply is plotted into trendChart.
        initBloodPressureChart();

        requestData(currentStatType);
    }

    /**
     * onSuccess calls this again before every redraw, so each step must give the same result when
     * repeated on the same chart.
     */
    private void initBloodPressureChart() {
        trendChart = (LineChart) findViewById(R.id.trend_chart_view);
        trendChart.setDrawGridBackground(false);

        // no description text
        trendChart.setDescription("");
        trendChart.setNoDataTextDescription("暂无数据");

        // The later setHighlightEnabled(false) overrides this, so highlighting ends up off.
        trendChart.setHighlightEnabled(true);
        // With touch off, the drag and pinch-zoom settings below have no effect unless touch is
        // turned back on.
        trendChart.setTouchEnabled(false);
        trendChart.setDragEnabled(true);
        trendChart.setScaleEnabled(false);

        // if disabled, scaling can be done on x- and y-axis separately
        trendChart.setPinchZoom(true);

        MyMarkerView mv = new MyMarkerView(this, R.layout.custom_marker_view);

        // set the marker to the chart
        trendChart.setMarkerView(mv);

        // enable/disable highlight indicators (the lines that indicate the
        // highlighted Entry)
        trendChart.setHighlightEnabled(false);
        LimitLine upperLimitLine = new LimitLine(140f, "偏高");
        upperLimitLine.setLineWidth(1f);
        upperLimitLine.enableDashedLine(10f, 10f, 0f);
        upperLimitLine.setLabelPosition(LimitLine.LimitLabelPosition.POS_RIGHT);
        upperLimitLine.setLineColor(Color.rgb(255, 97, 0));
        upperLimitLine.setTextSize(10f);
        upperLimitLine.setTextColor(getResources().getColor(R.color.table_font_color));

        LimitLine lowerLimitLine = new LimitLine(90f, "偏低");
        lowerLimitLine.setLineWidth(1f);
        lowerLimitLine.enableDashedLine(10f, 10f, 0f);
        lowerLimitLine.setLabelPosition(LimitLine.LimitLabelPosition.POS_RIGHT);
        lowerLimitLine.setLineColor(Color.rgb(255, 97, 0));
        lowerLimitLine.setTextSize(10f);
        lowerLimitLine.setTextColor(getResources().getColor(R.color.table_font_color));

        XAxis xAxis = trendChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        YAxis leftAxis = trendChart.getAxisLeft();
        // Clearing first keeps exactly the two limit lines at 140 and 90 on each repeated call,
        // instead of adding another pair every time.
        leftAxis.removeAllLimitLines();
        leftAxis.addLimitLine(upperLimitLine);
        leftAxis.addLimitLine(lowerLimitLine);
        // The axis is pinned to 50–200 rather than fitted to the data, so both reference lines at
        // 90 and 140 always fall inside it.
        leftAxis.setAxisMaxValue(200f);
        leftAxis.setAxisMinValue(50f);
        leftAxis.setStartAtZero(false);
        leftAxis.enableGridDashedLine(10f, 10f, 0f);

        // limit lines are drawn behind data (and not on top)
        leftAxis.setDrawLimitLinesBehindData(true);


        YAxis rightAxis = trendChart.getAxisRight();
        rightAxis.setEnabled(false);

        // draw points over time
        trendChart.animateX(2500, Easing.EasingOption.EaseInOutQuart);

        // get the legend
        Legend l = trendChart.getLegend();
        l.setForm(Legend.LegendForm.LINE);
        l.setTextColor(getResources().getColor(R.color.table_font_color));
    }

    /**
     * 血压趋势设置数据
     * @param chart
     * @param list
     * @param startTime
     * @param endTime
     */
    private void setBpData(LineChart chart, List<BloodPressureHistoryModel> list, String startTime,String endTime) {
        // Builds the x labels and the points, then hands both to chart.setData. startTime and
        // endTime must parse as yyyy-MM-dd, and each record needs gatherDateStr (yyyy-MM-dd),
        // gatherTime (HH:mm) and hbp.
        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<Entry> yVals = new ArrayList<Entry>();
         Date minDate = DateUtil.string2Date(startTime,"yyyy-MM-dd");
         Date maxDate = DateUtil.string2Date(endTime,"yyyy-MM-dd");

         // The label count below is this gap plus 24, which leaves hourly slots for the whole end
         // day as well.
         int hour = DateUtil.getGapHours(minDate,maxDate);


        // one x label per hour, showing the day it belongs to
        for(int i = 0;i<hour+24;i++){
            // Label i names the day minDate + i/24 with integer division. With a start of 03/01,
            // labels 0–23 read 03/01 and labels 24–47 read 03/02, so every label of a day repeats
            // 24 times.
            Date day = DateUtil.addDateDays(minDate,i/24);
            xVals.add(DateUtil.format(day,"MM/dd"));
        }

        // A reading's x index is the hour gap from minDate to its gather date and time. If the gap
        // counts whole hours, a reading at 08:00 on the second day lands in slot 24 + 8 = 32. Only
        // hbp is plotted, and the list is added from its last record to its first.
        for (int i = list.size()-1; i >= 0; i--) {
            int hf = DateUtil.getGapHours(minDate,DateUtil.string2Date(list.get(i).getGatherDateStr()+" "+list.get(i).getGatherTime(),"yyyy-MM-dd HH:mm"));
            // Float.valueOf gives the y value, and this Entry constructor takes the value first
            // and the x index second.
            yVals.add(new Entry(Float.valueOf(list.get(i).getHbp()), hf));
        }

        // create a dataset and give it a type
        LineDataSet set1 = new LineDataSet(yVals, "血压(mmHg)");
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
        chart.setData(data);
    }

    /**
     * 请求数据
     * @param mStatType
     * 1:week,2:month,3:quarter,4:year
     */
    private void requestData(int mStatType) {
        // pageNo is read from the field, so callers set it before calling. The request carries no
        // request code, and its reply comes back through onSuccess or onFailure.
        HttpParams params = new HttpParams();
        params.put("userId", CommonDataUtils.getCurrentUserId());
        params.put("statType", mStatType + "");
        params.put("pageNo", pageNo + "");
        startLoadingDialog();
        doGet(Urls.getMonitorBpHistory, params);
    }

    @Override
    protected void onFailure(int code, String msg) {
        stopLoadingDialog();
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.show(msg);
        } else {
            ToastUtil.show("网络错误或数据异常");
        }
    }

    @Override
    protected void onSuccess(int code, String result) {
        stopLoadingDialog();
        ResultBean bean = ResultUtil.getResult(result, false);
        // The page count and date range are read before the success check, so an unsuccessful
        // reply overwrites them too.
        totalPage = bean.getTotalPage();
        begDate =  bean.getBegDate();
        endDate =  bean.getEndDate();
        if (bean.isSuccess()) {
            Gson gson = new Gson();
            List<BloodPressureHistoryModel> tempList = gson.fromJson(bean.getResult(),
                    new TypeToken<List<BloodPressureHistoryModel>>() {
                    }.getType());

            if (tempList != null && tempList.size() > 0) {
                // A non-empty first page clears the old records; an empty one clears the chart
                // below.
                if(pageNo == 1){
                    allTempData.clear();
                    pageSize = tempList.size();
                }
                // Example with pageSize 20 and pages 1–3 loaded (60 records): going back to page 2
                // clears indexes 20–59 and appends page 2, leaving 40 records. Moving forward from
                // page 1 to page 2 clears nothing, since min(20, 20) = 20, and simply appends.
                // Math.min keeps the start index inside the list.
                allTempData.subList(Math.min((pageNo - 1) * pageSize, allTempData.size()), allTempData.size()).clear();
                allTempData.addAll(tempList);
                // The chart is set up again before the merged list is plotted; removeAllLimitLines
                // inside keeps the reference lines from doubling.
                initBloodPressureChart();
                setBpData(trendChart,allTempData,begDate,endDate);
            } else {
                // An empty later page leaves allTempData and the chart as they were.
                if (pageNo > 1) {
                    ToastUtil.show("没有更多数据了");
                } else {
                    allTempData.clear();
                    // Plotting the now-empty list still sets the full set of date labels, so the
                    // old line disappears and the period's axis remains.
                    setBpData(trendChart, allTempData, begDate, endDate);
                    ToastUtil.show("暂无数据");
                }
            }
        } else {
            ToastUtil.show(bean.getMsg());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each period button shows itself pressed and the other three normal, then restarts at
        // page 1. onSuccess then treats the reply as a first page and clears allTempData.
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
        }else if(v == leftBtn){
            // The left arrow stops at page 1, so it never asks for page 0.
            if(pageNo > 1){
                pageNo--;
                requestData(currentStatType);
            }
        }else if (v == rightBtn){
            // The right arrow stops at totalPage, which is 0 before the first reply.
            if(pageNo < totalPage){
                pageNo ++;
                requestData(currentStatType);
            }
        }
    }
}
