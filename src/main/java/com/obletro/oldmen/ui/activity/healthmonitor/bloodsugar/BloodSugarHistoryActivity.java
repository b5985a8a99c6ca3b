/*
 * Lists the current user's blood sugar readings, taken before or after meals, for a chosen period:
 * week, month, quarter or year. The readings load one server page at a time into a pull-to-refresh
 * list with a header. The meal radio group decides which endpoint requestData calls. Period
 * buttons and meal changes restart at page 1, pull-down refresh reloads page 1, and pull-up asks
 * for the next page. Both request codes end in dealAfterMealListData, which replaces or appends
 * rows and turns load-more on or off by comparing pageNo with totalPage. On failure pageNo steps
 * back so the same page can be asked for again.
 */
package com.obletro.oldmen.ui.activity.healthmonitor.bloodsugar;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obletro.oldmen.R;
import com.obletro.oldmen.adapter.BloodSugarHistoryAdapter;
import com.obletro.oldmen.api.Urls;
import com.obletro.oldmen.base.BaseActivity;
import com.obletro.oldmen.model.BloodSugarHistoryModel;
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
 * 血糖历史记录
 */
public class BloodSugarHistoryActivity extends BaseActivity implements XListView.IXListViewListener{

    /**
     * Request codes given to doGet and handed back as code in onSuccess, where both lead to the
     * same list handling.
     */
    private static final int CODE_REQUEST_BEFORE_MEAL_LIST = 1;
    private static final int CODE_REQUEST_AFTER_MEAL_LIST = 2;

    private CircleImageView imageAvatar;
    private TextView tvAge;
    private TextView tvName;
    private Button weekBtn;
    private Button monthBtn;
    private Button quarterBtn;
    private Button yearBtn;
    private XListView dataListView;
    private BloodSugarHistoryAdapter adapter;
    private int pageNo = 1;           //当前页码
    private int currentStatType = 1;//1:week,2:month,3:quarter,4:year
    private int totalPage = 0;        //最大页码
    private View headerView;
    private RadioGroup mealGroup;
    private RadioButton beforeMealRB;
    private RadioButton afterMealRB;

    @Override
    protected int getContentView() {
        title = "血糖历史记录";
        return R.layout.activity_blood_sugar_history;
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
        mealGroup = (RadioGroup) findViewById(R.id.rg_meal);
        beforeMealRB = (RadioButton) findViewById(R.id.rb_meal_before);
        afterMealRB = (RadioButton) findViewById(R.id.rb_meal_after);
        dataListView.setXListViewListener(this);
        adapter = new BloodSugarHistoryAdapter(this);

        headerView = getLayoutInflater().inflate(R.layout.header_of_bloodsugar_history, null);
        dataListView.addHeaderView(headerView);

        weekBtn.setOnClickListener(this);
        monthBtn.setOnClickListener(this);
        quarterBtn.setOnClickListener(this);
        yearBtn.setOnClickListener(this);

        // Both pull gestures start off; dealAfterMealListData turns them on once a page with rows
        // arrives.
        dataListView.setPullRefreshEnable(false);
        dataListView.setPullLoadEnable(false);
        dataListView.setAdapter(adapter);
        requestData();

        if (!TextUtils.isEmpty(CommonDataUtils.getCurrentUserAvatar())) {
            ImageLoader.load(context, CommonDataUtils.getCurrentUserAvatar(), imageAvatar);
        }

        if (!TextUtils.isEmpty(CommonDataUtils.getCurrentUserAge())) {
            tvAge.setText("年龄: " + CommonDataUtils.getCurrentUserAge() + "岁");
        }
        if (!TextUtils.isEmpty(CommonDataUtils.getCurrentUserName())) {
            tvName.setText("姓名: " + CommonDataUtils.getCurrentUserName());
        }

        // The listener is registered after the first request, so only later changes of the meal
        // choice fire it, and each change starts again at page 1.
        mealGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                pageNo = 1;
                if (checkedId == R.id.rb_meal_before) {
                    requestGiData(currentStatType);
                } else {
                    requestFGiData(currentStatType);
                }
            }
        });
    }

    @Override
    protected void onFailure(int code, String msg) {
        stopLoadingDialog();
        // The failed page was not loaded: load-more asks for it again; both spinners stop.
        if (pageNo > 1) {
            pageNo--;
        }
        dataListView.stopLoadMore();
        dataListView.stopRefresh();
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.show(msg);
        } else {
            ToastUtil.show("网络异常或数据错误");
        }
    }

    @Override
    protected void onSuccess(int code, String result) {
        stopLoadingDialog();
        ResultBean bean = ResultUtil.getResult(result, false);
        if (bean.isSuccess()) {
            // The page count is stored only from a successful response.
            totalPage = bean.getTotalPage();
            // Both replies are parsed into BloodSugarHistoryModel rows in the same way, so
            // before-meal and after-meal lists share one handler.
            switch (code) {
                case CODE_REQUEST_BEFORE_MEAL_LIST:
                case CODE_REQUEST_AFTER_MEAL_LIST:
                    dealAfterMealListData(bean);
                    break;
            }
        } else {
            // Steps back from the page onLoadMore moved to, as onFailure does, and stops both
            // spinners.
            if (pageNo > 1) {
                pageNo--;
            }
            dataListView.stopLoadMore();
            dataListView.stopRefresh();
            ToastUtil.show(bean.getMsg());
        }
    }

    /**
     * Parses the reply's result into rows: page 1 replaces the adapter's list, and later pages are
     * appended after the rows already shown.
     */
    private void dealAfterMealListData(ResultBean bean) {
        Gson gson = new Gson();
        List<BloodSugarHistoryModel> tempList = gson.fromJson(bean.getResult(),
                new TypeToken<List<BloodSugarHistoryModel>>() {
                }.getType());

        if (tempList != null && tempList.size() > 0) {
            if (pageNo == 1) {
                adapter.replaceList(tempList);
            } else {
                adapter.addListAtEnd(tempList);
            }
            // Refresh is enabled once rows arrive. Load-more stays on only while pages remain:
            // with totalPage 3, pages 1 and 2 enable it and page 3 disables it.
            dataListView.setPullRefreshEnable(true);
            if (pageNo >= totalPage) {
                dataListView.setPullLoadEnable(false);
            } else {
                dataListView.setPullLoadEnable(true);
            }

        } else {
            // An empty later page keeps the rows already shown, while an empty page 1 clears them.
            // Either way, load-more is turned off.
            if (pageNo > 1) {
                ToastUtil.show("没有更多数据了");
            } else {
                adapter.removeAll();
                ToastUtil.show("暂无数据");
            }
            dataListView.setPullLoadEnable(false);
        }
        // Both spinners stop on every successful reply, whether or not it held rows.
        dataListView.stopLoadMore();
        dataListView.stopRefresh();
        dataListView.setRefreshTime(dateFormat.format(System.currentTimeMillis()));
    }

    /**
     * Uses the before-meal endpoint only when rb_meal_before is checked; any other state,
     * including no checked button, goes to the after-meal endpoint.
     */
    private void requestData() {
        if (mealGroup.getCheckedRadioButtonId() == R.id.rb_meal_before) {
            requestGiData(currentStatType);
        } else {
            requestFGiData(currentStatType);
        }
    }

    /**
     * 请求餐后血糖数据
     */
    private void requestFGiData(int mStatType) {
        // pageNo comes from the field, so callers set it first. The request code tells onSuccess
        // which list the reply belongs to.
        HttpParams params = new HttpParams();
        params.put("userId", CommonDataUtils.getCurrentUserId());
        params.put("statType", mStatType + "");
        params.put("pageNo", pageNo + "");
        startLoadingDialog();
        doGet(CODE_REQUEST_AFTER_MEAL_LIST, Urls.getMonitorFGiHistory, params);

    }

    /**
     * 请求餐前血糖数据
     */
    private void requestGiData(int mStatType) {
        HttpParams params = new HttpParams();
        params.put("userId", CommonDataUtils.getCurrentUserId());
        params.put("statType", mStatType + "");
        params.put("pageNo", pageNo + "");
        startLoadingDialog();
        doGet(CODE_REQUEST_BEFORE_MEAL_LIST, Urls.getMonitorGiHistory, params);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each period button marks itself pressed, resets the other three and reloads page 1 for
        // the checked meal type. currentStatType keeps the period for later refreshes, load-more
        // and meal changes.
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
        }
    }

    @Override
    public void onRefresh() {
        // A refresh always asks for page 1, which dealAfterMealListData treats as a replacement of
        // the list.
        pageNo = 1;
        requestData();
    }

    @Override
    public void onLoadMore() {
        // Pull-load is enabled only while pageNo < totalPage, so this normally asks for a page
        // that exists; onFailure undoes the step if the request fails.
        if (pageNo <= totalPage) {
            pageNo++;
            requestData();
        }
    }
}
