/*
 * Shows the current user's temperature history as a paged list, with one of four time ranges
 * chosen by buttons. A range button press or a pull-to-refresh sets pageNo to 1 before calling
 * requestData, which sends userId, statType and pageNo through doGet. Load-more increments pageNo
 * first. The reply comes back through onSuccess or onFailure: page 1 replaces the adapter's rows
 * and later pages are appended. These callbacks also switch the pull gestures on or off using
 * totalPage and step pageNo back when a later page fails. pageNo, currentStatType and totalPage
 * are the state that all these paths read and write.
 */
package com.obletro.oldmen.ui.activity.healthmonitor.temperature;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obletro.oldmen.R;
import com.obletro.oldmen.adapter.TemperatureHistoryAdapter;
import com.obletro.oldmen.api.Urls;
import com.obletro.oldmen.base.BaseActivity;
import com.obletro.oldmen.model.ResultBean;
import com.obletro.oldmen.model.TemperatureHistoryModel;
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
 * Registered as the XListView listener in initViewsAndData, so pull-down calls onRefresh and
 * pull-up calls onLoadMore.
 */
public class TemperatureHistoryActivity extends BaseActivity implements XListView.IXListViewListener {
    //用户头像
    private CircleImageView imageAvatar;
    //用户姓名
    private TextView tvName;
    //用户年龄
    private TextView tvAge;
    //一周按钮
    private Button weekBtn;
    //一个月
    private Button monthBtn;
    //一个季度
    private Button quarterBtn;
    //一年
    private Button yearBtn;
    //适配器
    private TemperatureHistoryAdapter adapter;
    //数据列表
    private XListView dataListView;
    //头部布局
    private View headerView;
    //第几页数据
    private int pageNo = 1;
    //当前统计的是什么数据，1->一周，2->一月，3->一个季度，4->一年
    private int currentStatType = 1;

    //列表数据总页数
    private int totalPage=0;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each branch highlights its own button and resets the other three. It restarts at page 1,
        // so onSuccess replaces the rows instead of appending them. It also stores the range code
        // that later refresh and load-more requests reuse.
        if(v==weekBtn) {
            weekBtn.setBackgroundResource(R.drawable.health_report_week_pressed);
            monthBtn.setBackgroundResource(R.drawable.health_report_month_normal);
            quarterBtn.setBackgroundResource(R.drawable.health_report_quarter_normal);
            yearBtn.setBackgroundResource(R.drawable.health_report_year_normal);
            pageNo = 1;
            currentStatType = 1;
            requestData(currentStatType);
        } else if(v==monthBtn) {
            weekBtn.setBackgroundResource(R.drawable.health_report_week_normal);
            monthBtn.setBackgroundResource(R.drawable.health_report_month_pressed);
            quarterBtn.setBackgroundResource(R.drawable.health_report_quarter_normal);
            yearBtn.setBackgroundResource(R.drawable.health_report_year_normal);
            pageNo = 1;
            currentStatType = 2;
            requestData(currentStatType);
        } else if(v==quarterBtn) {
            weekBtn.setBackgroundResource(R.drawable.health_report_week_normal);
            monthBtn.setBackgroundResource(R.drawable.health_report_month_normal);
            quarterBtn.setBackgroundResource(R.drawable.health_report_quarter_pressed);
            yearBtn.setBackgroundResource(R.drawable.health_report_year_normal);
            pageNo = 1;
            currentStatType = 3;
            requestData(currentStatType);
        } else if(v==yearBtn) {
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
        title = "体温历史记录";
        return R.layout.activity_temperature_history;
    }

    @Override
    protected void initViewsAndData() {
        imageAvatar = (CircleImageView) findViewById(R.id.imageAvatar);
        tvName=(TextView)findViewById(R.id.tv_name);
        tvAge=(TextView)findViewById(R.id.tv_age);
        weekBtn = (Button) findViewById(R.id.weekBtn);
        monthBtn = (Button) findViewById(R.id.monthBtn);
        quarterBtn = (Button) findViewById(R.id.quarterBtn);
        yearBtn = (Button) findViewById(R.id.yearBtn);
        dataListView = (XListView) findViewById(R.id.dataListView);
        dataListView.setXListViewListener(this);
        headerView = getLayoutInflater().inflate(R.layout.header_of_temperature_history, null);
        dataListView.addHeaderView(headerView);
        weekBtn.setOnClickListener(this);
        monthBtn.setOnClickListener(this);
        quarterBtn.setOnClickListener(this);
        yearBtn.setOnClickListener(this);
        adapter = new TemperatureHistoryAdapter(this);
        // Both pull gestures start disabled; onSuccess enables them only once a non-empty page
        // arrives.
        dataListView.setPullRefreshEnable(false);
        dataListView.setPullLoadEnable(false);
        dataListView.setAdapter(adapter);
        // The first request uses the initial pageNo 1 and range code 1, one week.
        requestData(currentStatType);
        //加载用户头像
        if(!TextUtils.isEmpty(CommonDataUtils.getCurrentUserAvatar())){
            ImageLoader.load(context, CommonDataUtils.getCurrentUserAvatar(), imageAvatar);
        }
        //加载年龄
        if(!TextUtils.isEmpty(CommonDataUtils.getCurrentUserAge())){
            tvAge.setText("年龄: "+CommonDataUtils.getCurrentUserAge()+"岁");
        }
        //加载用户姓名
        if(!TextUtils.isEmpty(CommonDataUtils.getCurrentUserName())){
            tvName.setText("姓名: "+CommonDataUtils.getCurrentUserName());
        }
    }

    @Override
    protected void onFailure(int requestCode, String message) {
        stopLoadingDialog();
        // The failed page was not loaded: load-more asks for it again; both spinners stop.
        if (pageNo > 1) {
            pageNo--;
        }
        dataListView.stopLoadMore();
        dataListView.stopRefresh();
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.show(message);
        } else {
            ToastUtil.show("网络异常或数据错误");
        }
    }

    @Override
    protected void onSuccess(int requestCode, String response) {
        stopLoadingDialog();
        ResultBean bean = ResultUtil.getResult(response, false);
        if (bean.isSuccess()) {
            // totalPage is taken from a successful response only, so a failed one keeps it.
            totalPage=bean.getTotalPage();
            Gson gson = new Gson();
            // The result payload is parsed as a JSON array of TemperatureHistoryModel; a null or
            // empty list goes to the else branch below.
            List<TemperatureHistoryModel> getModels = gson.fromJson(bean.getResult(), new TypeToken<List<TemperatureHistoryModel>>() {
            }.getType());
            if (getModels != null && getModels.size() > 0) {
                // Replacing on page 1 keeps rows from a previous range or an earlier refresh from
                // staying on screen.
                if (pageNo == 1) {
                    adapter.replaceList(getModels);
                } else {
                    adapter.addListAtEnd(getModels);
                }
                // Refresh stays enabled after any non-empty page. Load-more depends on pageNo: for
                // example, page 2 of totalPage 3 keeps it on, while page 3 of 3 turns it off.
                dataListView.setPullRefreshEnable(true);
                // 已经是最后一页，没有更多数据了
                if (pageNo >= totalPage) {
                    // 关闭掉加载更多的功能
                    dataListView.setPullLoadEnable(false);
                } else {
                    dataListView.setPullLoadEnable(true);
                }
            } else {
                // An empty page past the first only marks the end, so the rows already shown stay.
                // An empty first page clears the list.
                if (pageNo > 1) {
                    ToastUtil.show("没有更多数据了");
                } else {
                    adapter.removeAll();
                    ToastUtil.show("暂无数据");
                }
                dataListView.setPullLoadEnable(false);

            }
            // Both spinners are stopped whichever gesture started the request, here and on a
            // failed result or onFailure.
            dataListView.stopLoadMore();
            dataListView.stopRefresh();
            // The refresh header shows the time of this successful load, formatted with the
            // inherited dateFormat.
            dataListView.setRefreshTime(dateFormat.format(System.currentTimeMillis()));
        } else {
            // A failed result for a later page steps pageNo back, so the next load-more asks for
            // the same page again.
            if (pageNo > 1) {
                pageNo--;
            }
            dataListView.stopLoadMore();
            dataListView.stopRefresh();
            ToastUtil.show(bean.getMsg());
        }
    }

    /**
     * Reads pageNo from the field rather than a parameter, so callers must set pageNo before
     * calling.
     */
    private void requestData(int statType) {
        HttpParams params = new HttpParams();
        params.put("userId", CommonDataUtils.getCurrentUserId());
        params.put("statType", statType + "");
        params.put("pageNo", pageNo + "");
        // The loading dialog started here is stopped in both onSuccess and onFailure.
        startLoadingDialog();
        doGet(Urls.getMonitorTemperatureHistory, params);
    }


    /**
     * 下拉刷新接口的方法
     */
    @Override
    public void onRefresh() {
        // Refresh restarts from page 1 in the range last chosen by a button.
        pageNo = 1;
        requestData(currentStatType);
    }



    /**
     * 加载更多的接口方法
     */
    @Override
    public void onLoadMore() {
        // pageNo is raised before the request so onSuccess sees the page being loaded. While
        // totalPage is still 0, before any successful reply, 1 <= 0 is false and nothing is
        // requested.
        if(pageNo<=totalPage){
            pageNo++;
            requestData(currentStatType);
        }
    }
}
