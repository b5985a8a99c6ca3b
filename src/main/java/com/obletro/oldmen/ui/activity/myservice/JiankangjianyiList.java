/*
 * Shows a paged list of health suggestions for the entry passed in the intent. requestGoodsList
 * sends a GET built from pageNo, a fixed type and the entry's userId. onSuccess replaces the list
 * for page 1 or appends later pages, and uses the reply's size to decide whether load-more stays
 * enabled. onRefresh and onLoadMore change pageNo before requesting. onFailure steps pageNo back,
 * so the shared counter matches the last page that actually loaded.
 */
package com.obletro.oldmen.ui.activity.myservice;

import android.text.TextUtils;

import com.obletro.oldmen.R;
import com.obletro.oldmen.adapter.JianyiListAdapter;
import com.obletro.oldmen.api.Urls;
import com.obletro.oldmen.base.BaseActivity;
import com.obletro.oldmen.bluetooth.L;
import com.obletro.oldmen.model.ResultBean;
import com.obletro.oldmen.model.health_server_normal_Model;
import com.obletro.oldmen.model.jianyiModel;
import com.obletro.oldmen.util.LogUtils;
import com.obletro.oldmen.util.ResultUtil;
import com.obletro.oldmen.util.SharedPrefUtils;
import com.obletro.oldmen.util.ToastUtil;
import com.obletro.oldmen.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okhttputils.model.HttpParams;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 健康建议列表
 */
public class JiankangjianyiList extends BaseActivity implements
        XListView.IXListViewListener {

    /**
     * Set from the intent extra; requestGoodsList needs it to be non-null.
     */
    private health_server_normal_Model model;
    private XListView mListView;
    private SimpleDateFormat mDateFormat;
    private int pageNo = 1;
    private JianyiListAdapter mAdapter;
    private String TAG = "ShequhuodongListActivity";
    /**
     * Always 4 in this class and sent as the "type" parameter of every request.
     */
    private int type=4;


    @Override
    protected int getContentView() {
        title = "健康建议";
        return R.layout.activity_shequhuodong_list;
    }


    @Override
    protected void initViewsAndData() {
        try {
            model= (health_server_normal_Model) getIntent().getSerializableExtra("health_server_normal_Model");
            mListView = (XListView) findViewById(R.id.list);
            mAdapter = new JianyiListAdapter(getApplicationContext());
            mListView.setAdapter(mAdapter);
            // Pull-to-refresh and load-more both start disabled, and onSuccess turns them on only
            // after data arrives.
            mListView.setPullLoadEnable(false);
            mListView.setPullRefreshEnable(false);
            mListView.setXListViewListener(this);
            mDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");

            requestGoodsList();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void requestGoodsList() {
        startLoadingDialog();
        HttpParams params = new HttpParams();
        params.put("pageNo", "" + pageNo);
        // The entry's userId is sent as doctorId; it is the same field that HealthServierActivity
        // deduplicates its rows by.
        params.put("doctorId", model.getUserId());
        params.put("type", "" + type);
        params.put("userId", SharedPrefUtils.getString(this, "USERID"));
        doGet(Urls.getHealth_Jianyi, params);
    }

    @Override
    protected void onFailure(int requestCode, String content) {
        stopLoadingDialog();
        if (!TextUtils.isEmpty(content)) {
            LogUtils.e(TAG, content);

        } else {
            ToastUtil.show("网络异常或数据错误");
        }
        // A failed page is asked for again by the next load-more.
        if (pageNo > 1)
            pageNo--;
        mListView.stopLoadMore();
        mListView.stopRefresh();

    }

    @Override
    protected void onSuccess(int requestCode, String response) {
        stopLoadingDialog();
        L.e(TAG, response);
        ResultBean resultBean = ResultUtil.getResult(response, false);
        // A server-side error is handled like a network failure, so pageNo is stepped back here
        // too.
        if (!resultBean.isSuccess()) {
            ToastUtil.show(resultBean.getMsg());
            onFailure(requestCode, resultBean.getMsg());
            return;
        }
        List<jianyiModel> dataList = new Gson().fromJson(resultBean.getResult(),
                new TypeToken<List<jianyiModel>>() {
                }.getType());

        if (dataList != null && dataList.size() > 0) {
            // Page 1 replaces the rows, so a refresh drops old pages; any later page is appended.
            if (pageNo == 1)
                mAdapter.replaceList(dataList);
            else
                mAdapter.addListAtEnd(dataList);
            mListView.setPullRefreshEnable(true);
            // A full page of 10 or more rows suggests more may follow. For example, 10 rows enable
            // load-more, while 7 rows disable it because the end has been reached.
            if (dataList.size() >= 10) {
                mListView.setPullLoadEnable(true);
            } else {
                mListView.setPullLoadEnable(false);
            }
        } else {
            // An empty page after the first keeps the rows already shown; only an empty first page
            // clears the list.
            if (pageNo > 1)
                ToastUtil.show("没有更多数据了");
            else {
                mAdapter.removeAll();
                ToastUtil.show("暂无数据");
            }
            mListView.setPullLoadEnable(false);
        }

        // Both indicators are stopped on every successful path, so the header and footer never
        // stay spinning.
        mListView.stopLoadMore();
        mListView.stopRefresh();
        mListView.setRefreshTime(dateFormat.format(System
                .currentTimeMillis()));
    }


    @Override
    public void onRefresh() {
        // Resetting to 1 makes onSuccess replace the list instead of appending to it.
        pageNo = 1;
        requestGoodsList();
    }


    @Override
    public void onLoadMore() {
        // pageNo is raised before the reply arrives; a failed reply steps it back.
        pageNo++;
        requestGoodsList();
    }
}
