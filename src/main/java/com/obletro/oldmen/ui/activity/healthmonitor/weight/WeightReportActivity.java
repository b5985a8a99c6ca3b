/*
 * Displays the current user's profile header and a line chart of weight readings fetched page by
 * page for a chosen period. Period buttons set currentStatType and reset pageNo to 1, the arrow
 * buttons step pageNo within totalPage, and each path ends in requestData, which sends both values
 * with the user id. onSuccess stores totalPage and the date range, merges the page into
 * allTempData, rebuilds the chart with initWeightChart and plots the accumulated list through
 * setWeightData. pageNo must be set before requestData runs, because the request reads it and
 * onSuccess uses it to decide where the page goes in allTempData.
 */
package com.obletro.oldmen.ui.activity.healthmonitor.weight;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obletro.oldmen.R;
import com.obletro.oldmen.api.Urls;
import com.obletro.oldmen.base.BaseActivity;
import com.obletro.oldmen.model.ResultBean;
import com.obletro.oldmen.model.WeightHistoryModel;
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
 * 体重折线图
 */
public class WeightReportActivity extends BaseActivity {
    private CircleImageView imageAvatar;
    private TextView tvName;
    private TextView tvAge;
    private Button weekBtn;
    private Button monthBtn;
    private Button quarterBtn;
    private Button yearBtn;
    private ImageView leftBtn;
    private ImageView rightBtn;
    private LineChart trendChart;
    /**
     * Kept after a period button is pressed, so the arrow buttons page through the same period.
     */
    private int currentStatType = 1;//1.周 2.月 3.季 4.年
    /**
     * Set from every response in yyyy-MM-dd form, and used by setWeightData as the start and end
     * of the x axis.
     */
    private String begDate;
    private String endDate;
    /**
     * Stays 0 until the first response arrives, so rightBtn does nothing before then.
     */
    private int totalPage;
    /**
     * Read by requestData when it builds the query, and by onSuccess to place the returned page.
     */
    private int pageNo = 1; // 默认第一页
    /**
     * Accumulates pages for the chart; cleared when page 1 arrives, so later pages are appended,
     * and a page loaded again by leftBtn replaces itself and the pages after it.
     */
    private List<WeightHistoryModel> allTempData = new ArrayList<>();
    // records on page 1, as on every page before the last
    private int pageSize;

    /**
     * The four period buttons share one pattern: mark the pressed one, restore the other three, go
     * back to page 1 and request data. The arrows change only the page.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == weekBtn) {
            weekBtn.setBackgroundResource(R.drawable.health_report_week_pressed);
            monthBtn.setBackgroundResource(R.drawable.health_report_month_normal);
            quarterBtn.setBackgroundResource(R.drawable.health_report_quarter_normal);
            yearBtn.setBackgroundResource(R.drawable.health_report_year_normal);
            // Returning to page 1 makes onSuccess clear allTempData, so data from the previous
            // period is dropped.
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
            // Page 1 is the floor, so at page 1 leftBtn sends no request.
            if (pageNo > 1) {
                pageNo = pageNo - 1;
                requestData(currentStatType);
            }
        } else if (v == rightBtn) {
            // For example, with totalPage 3 and pageNo 3 no request is sent, while from pageNo 2
            // the request asks for page 3.
            if (pageNo < totalPage) {
                pageNo = pageNo + 1;
                requestData(currentStatType);
            }
        }
    }

    @Override
    protected int getContentView() {
        // title is an inherited field, set here before the layout id is returned.
        title = "体重趋势图表";
        return R.layout.activity_weight_report;
    }

    /**
     * Binds the views, routes all six buttons to onClick and fills each header field only when its
     * stored value is non-empty. It then sets up the chart and asks for weekly data: statType 1
     * matches the default currentStatType, and pageNo starts at 1.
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
        leftBtn = (ImageView) findViewById(R.id.leftBtn);
        rightBtn = (ImageView) findViewById(R.id.rightBtn);
        weekBtn.setOnClickListener(this);
        monthBtn.setOnClickListener(this);
        quarterBtn.setOnClickListener(this);
        yearBtn.setOnClickListener(this);
        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
        // 加载数据
        if (!TextUtils.isEmpty(CommonDataUtils.getCurrentUserAvatar()))
            ImageLoader.load(context, CommonDataUtils.getCurrentUserAvatar(), imageAvatar);
        if (!TextUtils.isEmpty(CommonDataUtils.getCurrentUserAge()))
            tvAge.setText("年龄: " + CommonDataUtils.getCurrentUserAge() + "岁");
        if (!TextUtils.isEmpty(CommonDataUtils.getCurrentUserName()))
            tvName.setText("姓名: " + CommonDataUtils.getCurrentUserName());
        // 初始化图表
        initWeightChart();
        // 加载第一页数据
        requestData(1);
    }

    /**
     * 初始化体重图表
     */
    private void initWeightChart() {
        // Runs at startup and again before each non-empty page is plotted, so every setting here
        // is reapplied to the same chart view.
        trendChart = (LineChart) findViewById(R.id.trend_chart_view);
        trendChart.setDrawGridBackground(false);
        trendChart.setDescription("");
        trendChart.setNoDataTextDescription("You need to provide data for the chart.");
        // The later setHighlightEnabled(false) overrides this call, so highlighting ends up off.
        trendChart.setHighlightEnabled(true);
        trendChart.setTouchEnabled(false);
        trendChart.setDragEnabled(true);//滑动
        trendChart.setScaleEnabled(false);
        trendChart.setPinchZoom(true);//缩小
        MyMarkerView mv = new MyMarkerView(this, R.layout.custom_marker_view);
        // set the marker to the chart
        trendChart.setMarkerView(mv);
        trendChart.setHighlightEnabled(false);
        // Dashed reference lines at 80 and 50 on the weight axis, labelled high and low. Both sit
        // inside the fixed 30–100 range set below.
        LimitLine upper_limit = new LimitLine(80f, "偏高");
        upper_limit.setLineWidth(1f);
        upper_limit.enableDashedLine(10f, 10f, 0f);
        upper_limit.setLabelPosition(LimitLine.LimitLabelPosition.POS_RIGHT);
        upper_limit.setLineColor(Color.rgb(0xff, 0x61, 0x00));
        upper_limit.setTextSize(10f);
        upper_limit.setTextColor(getResources().getColor(R.color.table_font_color));

        LimitLine lower_limit = new LimitLine(50f, "偏低");
        lower_limit.setLineWidth(1f);
        lower_limit.enableDashedLine(10f, 10f, 0f);
        lower_limit.setLabelPosition(LimitLine.LimitLabelPosition.POS_RIGHT);
        lower_limit.setLineColor(Color.rgb(0xff, 0x61, 0x00));
        lower_limit.setTextSize(10f);
        lower_limit.setTextColor(getResources().getColor(R.color.table_font_color));

        XAxis xAxis = trendChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        YAxis leftAxis = trendChart.getAxisLeft();
        leftAxis.removeAllLimitLines(); // reset all limit lines to avoid overlapping lines
        leftAxis.addLimitLine(upper_limit);
        leftAxis.addLimitLine(lower_limit);
        // Fixing the min and max keeps the y scale the same for every period and page instead of
        // fitting it to the data.
        leftAxis.setAxisMaxValue(100f);
        leftAxis.setAxisMinValue(30f);
        leftAxis.setStartAtZero(false);
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setDrawLimitLinesBehindData(true);
        trendChart.getAxisRight().setEnabled(false);
        // This 2.5 s x-axis animation is set again every time the chart is rebuilt.
        trendChart.animateX(2500, Easing.EasingOption.EaseInOutQuart);

        // get the legend
        Legend l = trendChart.getLegend();
        l.setForm(Legend.LegendForm.LINE);
        l.setTextColor(getResources().getColor(R.color.table_font_color));
    }

    /**
     * 设置体重数据
     *
     * @param chart
     * @param dataList
     * @param begDate
     * @param endDate
     */
    private void setWeightData(LineChart chart, List<WeightHistoryModel> dataList, String begDate, String endDate) {
        // Builds one x label per index, from 0 up to the begDate–endDate gap plus 23. Each reading
        // is placed at the index equal to its gap from begDate, as returned by
        // DateUtil.getGapHours.
        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<Entry> yVals = new ArrayList<Entry>();
        Date beginTime = DateUtil.string2Date(begDate, "yyyy-MM-dd");
        Date endTime = DateUtil.string2Date(endDate, "yyyy-MM-dd");
        int temp = DateUtil.getGapHours(beginTime, endTime);
        // Index i gets the date begDate plus i/24 days, so each run of 24 indexes shares one MM/dd
        // label. For example, a gap of 48 gives 72 labels: 0–23 on the first day, 24–47 on the
        // second and 48–71 on the third.
        for (int i = 0; i < temp + 24; i++) {
            Date tempDate = DateUtil.addDateDays(beginTime, i / 24);
            xVals.add(DateUtil.format(tempDate, "MM/dd"));
        }

        // Entries are added from the end of dataList back to its start.
        for (int i = dataList.size() - 1; i >= 0; i--) {
            WeightHistoryModel tempModel = dataList.get(i);
            // Joins the reading's date and HH:mm time, so the gap is measured from the reading's
            // time and not just its day.
            Date tempDate = DateUtil.string2Date(tempModel.getGatherDateStr() + " " + tempModel.getGatherTime(), "yyyy-MM-dd HH:mm");
            int tempHours = DateUtil.getGapHours(beginTime, tempDate);
            // Float.valueOf throws NumberFormatException on a weight string that is not a number,
            // and NullPointerException on null. Either one ends the method before chart.setData
            // runs.
            yVals.add(new Entry(Float.valueOf(tempModel.getWeight()), tempHours));
        }

        LineDataSet set1;
        // create a dataset and give it a type
        set1 = new LineDataSet(yVals, "体重(Kg)");
        set1.setColor(ColorTemplate.getHoloBlue());
        set1.setCircleColor(Color.BLACK);
        set1.setLineWidth(2f);
        set1.setCircleSize(3f);
        set1.setDrawCircleHole(false);
        set1.setValueTextSize(9f);
        set1.setFillAlpha(65);
        set1.setFillColor(ColorTemplate.getHoloBlue());
        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        dataSets.add(set1);
        // create a data object with the datasets
        LineData data = new LineData(xVals, dataSets);
        // set data
        chart.setData(data);
    }

    /**
     * 发送数据请求
     *
     * @param statType
     */
    private void requestData(int statType) {
        // All three values are sent as strings.
        HttpParams params = new HttpParams();
        params.put("userId", CommonDataUtils.getCurrentUserId());
        params.put("statType", "" + statType);
        params.put("pageNo", "" + pageNo);
        // onSuccess and onFailure both close this dialog.
        startLoadingDialog();
        doGet(Urls.getMonitorWeightHistory, params);
    }

    @Override
    protected void onFailure(int rCode, String rMessage) {
        stopLoadingDialog();
        // The server's message is shown when present; an empty or null message falls back to a
        // fixed network-error text.
        if (!TextUtils.isEmpty(rMessage))
            ToastUtil.show(rMessage);
        else
            ToastUtil.show("网络错误或数据异常");
    }

    @Override
    protected void onSuccess(int rCode, String rResultJsonData) {
        stopLoadingDialog();
        ResultBean resultBean = ResultUtil.getResult(rResultJsonData, false);
        // totalPage and both dates are taken before isSuccess is checked, so an unsuccessful
        // result still replaces them.
        totalPage = resultBean.getTotalPage();
        begDate = resultBean.getBegDate();
        endDate = resultBean.getEndDate();
        if (resultBean.isSuccess()) {
            String resultJson = resultBean.getResult();
            Gson gson = new Gson();
            // Gson turns the result string into a list of WeightHistoryModel. A null string yields
            // null, which the check below treats as empty.
            List<WeightHistoryModel> resultList = gson.fromJson(resultJson, new TypeToken<List<WeightHistoryModel>>() {
            }.getType());
            // An empty later page keeps the previous chart and data; an empty first page clears
            // them.
            if (resultList != null && resultList.size() > 0) {
                if (pageNo == 1) {
                    allTempData.clear();
                    // Page 1's size becomes the size used to find where any later page starts.
                    pageSize = resultList.size();
                }
                // Drops everything at or after this page's start, then appends the page, so
                // reloading an earlier page replaces it and every page after it. With pageSize 10
                // and pages 1–3 held (30 records), going back to page 2 clears indexes 10–29 and
                // appends the new page 2. Going forward from 20 records to page 3 clears nothing.
                // Math.min keeps the start from passing the list size, where subList would throw.
                allTempData.subList(Math.min((pageNo - 1) * pageSize, allTempData.size()), allTempData.size()).clear();
                allTempData.addAll(resultList);
                // Reapplies the chart setup before the whole accumulated list is plotted.
                initWeightChart();
                setWeightData(trendChart, allTempData, begDate, endDate);
            } else {
                if (pageNo > 1)
                    ToastUtil.show("没有更多数据了");
                else {
                    allTempData.clear();
                    // Plots an empty list so the old curve disappears.
                    setWeightData(trendChart, allTempData, begDate, endDate);
                    ToastUtil.show("暂无数据");
                }
            }
        } else {
            // Shown for an unsuccessful result; the chart and allTempData stay as they were.
            ToastUtil.show(resultBean.getMsg());
        }
    }
}
