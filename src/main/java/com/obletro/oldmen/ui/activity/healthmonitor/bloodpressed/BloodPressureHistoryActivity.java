/*
 * Shows the signed-in user's blood-pressure history as a paged list, with a profile header and
 * four buttons that choose the statistics period. Every request goes through requestData, which
 * sends the user id, period type and pageNo; the reply comes back through onSuccess or onFailure.
 * The pageNo and totalPage fields are shared by those callbacks and by the list's refresh and
 * load-more listeners. A period switch or a refresh resets pageNo to 1, so the reply replaces the
 * rows, while load-more increments pageNo, so the reply is appended.
 */
package com.obletro.oldmen.ui.activity.healthmonitor.bloodpressed;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obletro.oldmen.R;
import com.obletro.oldmen.adapter.BloodPressureHistoryAdapter;
import com.obletro.oldmen.api.Urls;
import com.obletro.oldmen.base.BaseActivity;
import com.obletro.oldmen.model.BloodPressureHistoryModel;
import com.obletro.oldmen.model.ResultBean;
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

/**
 * 血压历史记录
 */
public class BloodPressureHistoryActivity extends BaseActivity implements XListView.IXListViewListener {

    /**
     * Holds the rows: it is replaced when page 1 arrives and appended to for later pages.
     */
    private BloodPressureHistoryAdapter adapter;

    private CircleImageView imageAvatar;
    private TextView tvName;
    private TextView tvAge;

    private Button weekBtn;
    private Button monthBtn;
    private Button quarterBtn;
    private Button yearBtn;

    private XListView dataListView;

    //记录当前页数
    private int pageNo = 1;
    //当前请求类型：统计类型，1周，2月，3季，4年
    private int currentStatType = 1;
    //记录总页数
    private int totalPage = 0;

    /**
     * Added as a list header, so it scrolls together with the rows.
     */
    private View headerView;

    @Override
    public void onClick(View v) {
        // super.onClick runs first so the base class's own click handling is kept. Each period
        // branch shows its own button with the pressed drawable and the other three with normal
        // ones, then reloads from page 1.
        super.onClick(v);
        if (v == weekBtn) {
            weekBtn.setBackgroundResource(R.drawable.health_report_week_pressed);
            monthBtn.setBackgroundResource(R.drawable.health_report_month_normal);
            quarterBtn.setBackgroundResource(R.drawable.health_report_quarter_normal);
            yearBtn.setBackgroundResource(R.drawable.health_report_year_normal);
            // This must precede requestData, which reads pageNo when it builds the parameters;
            // otherwise the new period would start at the old page and be appended.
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
        title = "血压历史记录";
        return R.layout.activity_blood_pressure_history;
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


        dataListView = (XListView) findViewById(R.id.dataListView);
        // Registers this activity for the list's refresh and load-more callbacks.
        dataListView.setXListViewListener(this);

        headerView = getLayoutInflater().inflate(R.layout.header_of_bloodpressure_history, null);
        dataListView.addHeaderView(headerView);

        //添加点击事件
        weekBtn.setOnClickListener(this);
        monthBtn.setOnClickListener(this);
        quarterBtn.setOnClickListener(this);
        yearBtn.setOnClickListener(this);

        adapter = new BloodPressureHistoryAdapter(this);

        // Both gestures stay off until onSuccess receives a non-empty page, so nothing can be
        // pulled before data is shown.
        dataListView.setPullRefreshEnable(false);
        dataListView.setPullLoadEnable(false);
        dataListView.setAdapter(adapter);

        // The first load asks for page 1 of the week period, since both fields still hold their
        // initial values.
        requestData(currentStatType);

        // Each profile field is set only when its stored value is non-empty; otherwise the
        // layout's own text remains.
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
    protected void onFailure(int requestId, String error_msg) {
        stopLoadingDialog();
        // The failed page was not loaded: load-more asks for it again; both spinners stop.
        if (pageNo > 1) {
            pageNo--;
        }
        dataListView.stopLoadMore();
        dataListView.stopRefresh();
        if (!TextUtils.isEmpty(error_msg)) {
            ToastUtil.show(error_msg);
        } else {
            ToastUtil.show("网络异常或数据错误");
        }
    }

    @Override
    protected void onSuccess(int requestId, String response) {
        stopLoadingDialog();
        ResultBean resultBean = ResultUtil.getResult(response, false);
        if (resultBean.isSuccess()) {
            // totalPage is taken from a successful response only (a refusal carries none), and
            // onLoadMore relies on it as its page limit.
            totalPage = resultBean.getTotalPage();
            Gson gson = new Gson();
            // The TypeToken keeps the generic element type, so the JSON array decodes into
            // BloodPressureHistoryModel objects.
            List<BloodPressureHistoryModel> list = gson.fromJson(resultBean.getResult(), new TypeToken<List<BloodPressureHistoryModel>>() {
            }.getType());
            if (list != null && list.size() > 0) {
                if (pageNo == 1) {
                    adapter.replaceList(list);
                } else {
                    adapter.addListAtEnd(list);
                }

                dataListView.setPullRefreshEnable(true);
                // Load-more is offered only while pages remain. For example, with totalPage 3,
                // page 2 enables it and page 3 disables it.
                if (pageNo >= totalPage) {
                    dataListView.setPullLoadEnable(false);
                } else {
                    dataListView.setPullLoadEnable(true);
                }
            } else {
                // An empty later page means the end was reached, and the existing rows stay. An
                // empty first page clears the list, so rows from a previous period do not linger.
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
            // Stamps the refresh label with the current time, using the base class's dateFormat.
            dataListView.setRefreshTime(dateFormat.format(System.currentTimeMillis()));

        } else {
            // On a server refusal, pageNo is rolled back as in onFailure, and the server's message
            // is shown instead of a fixed text.
            if (pageNo > 1) {
                pageNo--;
            }
            dataListView.stopLoadMore();
            dataListView.stopRefresh();
            ToastUtil.show(resultBean.getMsg());
        }
    }

    /**
     * The period comes in as an argument, but the page is read from the field, so callers set
     * pageNo first. The loading dialog opened here is closed by whichever callback answers.
     */
    private void requestData(int statType) {
        HttpParams requestParams = new HttpParams();

        requestParams.put("userId", CommonDataUtils.getCurrentUserId());
        requestParams.put("statType", statType + "");
        requestParams.put("pageNo", pageNo + "");

        startLoadingDialog();
        doGet(Urls.getMonitorBpHistory, requestParams);

    }

    @Override
    public void onRefresh() {
        // A pull refresh reloads the current period from page 1, which makes the reply replace the
        // list.
        pageNo = 1;
        requestData(currentStatType);
    }

    @Override
    public void onLoadMore() {
        // While totalPage is still 0, before any successful reply, nothing is sent. With totalPage
        // 3 and pageNo 1, pageNo becomes 2 and page 2 is requested.
        if (pageNo <= totalPage) {
            pageNo = pageNo + 1;
            requestData(currentStatType);
        }
    }
}
