/*
 * Shows a paged list of community activities for the current user in an XListView. Each request
 * fetches page pageNo. Page 1 replaces the adapter contents and later pages are appended.
 * Pull-to-refresh and onRestart reset to page 1, while load-more moves forward. A page with fewer
 * than 10 items, or an empty one, turns load-more off, and a failed request or failed result steps
 * pageNo back so the next load-more repeats that page.
 */
package com.obletro.oldmen.ui.activity.shequhuodong;

import android.text.TextUtils;
import android.widget.TextView;

import com.obletro.oldmen.R;
import com.obletro.oldmen.adapter.ValueAddAdapter;
import com.obletro.oldmen.api.Urls;
import com.obletro.oldmen.base.BaseActivity;
import com.obletro.oldmen.model.ResultBean;
import com.obletro.oldmen.model.Shequhuodong;
import com.obletro.oldmen.util.ActionUtils;
import com.obletro.oldmen.util.CommonDataUtils;
import com.obletro.oldmen.util.LogUtils;
import com.obletro.oldmen.util.ResultUtil;
import com.obletro.oldmen.util.ToastUtil;
import com.obletro.oldmen.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okhttputils.model.HttpParams;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 社区活动
 */
public class ShequhuodongGenduoListActivity extends BaseActivity implements
        XListView.IXListViewListener {

    // 标题
    private TextView actionBarTitleView;
    // 数据类
    private Shequhuodong model;
    private SimpleDateFormat mDateFormat;
    // 列表
    private XListView mListView;
    // 适配器
    private ValueAddAdapter mAdapter;
    private int pageNo = 1;

    private String TAG = ShequhuodongGenduoListActivity.class.getSimpleName();

    @Override
    protected int getContentView() {
        title = "社区活动";
        return R.layout.activity_shequhuodong_list;
    }

    @Override
    protected void initViewsAndData() {
        try {
            actionBarTitleView = (TextView) findViewById(R.id.titleView);
            actionBarTitleView.setText("社区活动");
            mListView = (XListView) findViewById(R.id.list);
            mAdapter = new ValueAddAdapter(this);
            mListView.setAdapter(mAdapter);
            // Both pull gestures start off. onSuccess turns refresh on after the first non-empty
            // page and sets load-more from the page size.
            mListView.setPullLoadEnable(false);
            mListView.setPullRefreshEnable(false);
            mListView.setXListViewListener(this);
            mDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
            requestConsultData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to this screen always reloads from page 1, replacing any pages loaded before.
        pageNo = 1;
        requestConsultData();
    }

    // 请求数据
    private void requestConsultData() {
        HttpParams httpParams = new HttpParams();
        // Only userId and pageNo are sent. The 10-item check in onSuccess is the only page-size
        // assumption here.
        httpParams.put("userId", CommonDataUtils.getCurrentUserId());
        httpParams.put("pageNo", pageNo + "");
        startLoadingDialog();
        doGet(Urls.getActivityServiceList, httpParams);
    }

    @Override
    protected void onFailure(int i, String responseBody) {
        stopLoadingDialog();
        // A non-empty error body, or the result message passed in from onSuccess, is shown as it
        // is; otherwise a generic message appears.
        if (!TextUtils.isEmpty(responseBody)) {
            LogUtils.e(TAG, responseBody);
            ToastUtil.show(responseBody);
        } else {
            ToastUtil.show("网络异常或数据错误");
        }
        // A failed load-more steps pageNo back, so the next one asks for the same page again.
        if (pageNo > 1) {
            pageNo--;
        }
        // Both spinners are stopped, whichever gesture started the request.
        mListView.stopLoadMore();
        mListView.stopRefresh();
    }

    @Override
    protected void onSuccess(int requestCode, String result) {
        stopLoadingDialog();
        ResultBean resultBean = ResultUtil.getResult(result, false);
        // A failed result is handled as a failed request: message, spinners stopped, pageNo back.
        if (resultBean.isSuccess()) {
            Gson gson = new Gson();
            List<Shequhuodong> list = gson.fromJson(resultBean.getResult(),
                    new TypeToken<List<Shequhuodong>>() {
                    }.getType());
            list = ActionUtils.resetData(list);
            if ((list != null) && (list.size() > 0)) {
                // onLoadMore has already advanced pageNo by now, so 1 means a first load, a
                // refresh or a restart.
                if (pageNo == 1) {
                    mAdapter.replaceList(list);
                } else {
                    mAdapter.addListAtEnd(list);
                }
                mListView.setPullRefreshEnable(true);
                // A short page is taken as the last one. 7 items turn load-more off, while 10
                // leave it on, and if the next page then comes back empty the toast below reports
                // that there is no more data.
                if (list.size() < 10) {
                    mListView.setPullLoadEnable(false);
                } else {
                    mListView.setPullLoadEnable(true);
                }
            } else {
                // An empty page 1 clears the adapter, while an empty later page keeps the rows
                // already shown. pageNo stays advanced, but load-more is switched off.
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
            mListView.setRefreshTime(dateFormat.format(System
                    .currentTimeMillis()));
        } else {
            onFailure(requestCode, resultBean.getMsg());
        }
    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        requestConsultData();
    }

    @Override
    public void onLoadMore() {
        // pageNo goes up before the request is made; onFailure steps it back if it fails.
        pageNo++;
        requestConsultData();
    }
}
