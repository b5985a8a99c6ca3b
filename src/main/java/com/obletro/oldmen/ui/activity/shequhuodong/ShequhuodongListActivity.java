/*
 * Shows a paged list of community activities for the project passed in the launching Intent under
 * the key "Shequhuodong". initViewsAndData reads that project, sets up the XListView with both
 * pull gestures off, and then asks for page 1. onRestart and onRefresh reset to page 1 and
 * onLoadMore moves forward one page; each request is sent by BaseActivity's doGet, and the reply
 * comes back in onSuccess or onFailure. The shared pageNo field decides whether a reply replaces
 * the list or is appended to it. Pull-refresh turns on after the first non-empty page, and
 * load-more stays on only while pages come back full.
 */
package com.obletro.oldmen.ui.activity.shequhuodong;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.obletro.oldmen.R;
import com.obletro.oldmen.adapter.HodongListAdapter;
import com.obletro.oldmen.api.Urls;
import com.obletro.oldmen.base.BaseActivity;
import com.obletro.oldmen.bluetooth.L;
import com.obletro.oldmen.model.ResultBean;
import com.obletro.oldmen.model.Shequhuodong;
import com.obletro.oldmen.model.ShequhuodongList;
import com.obletro.oldmen.util.LogUtils;
import com.obletro.oldmen.util.ResultUtil;
import com.obletro.oldmen.util.ToastUtil;
import com.obletro.oldmen.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okhttputils.model.HttpParams;

import java.text.SimpleDateFormat;
import java.util.List;

public class ShequhuodongListActivity extends BaseActivity implements XListView.IXListViewListener {

    private XListView mListView;
    private HodongListAdapter mAdapter;
    private SimpleDateFormat mDateFormat;
    /**
     * One-based page index sent with each request; a value of 1 makes the reply replace the
     * adapter contents, and any higher value appends to them.
     */
    private int pageNo = 1;
    private TextView actionBarTitleView;
    private String TAG="ShequhuodongListActivity";
    /**
     * Project taken from the Intent; its name titles the action bar, and its community and project
     * ids go into every list request.
     */
    private Shequhuodong model;

    @Override
    protected int getContentView() {
        title = "社区活动";// 名称
        return R.layout.activity_shequhuodong_list;
    }

    @Override
    protected void initViewsAndData() {
        // Setup runs in a try block, so an exception here is only printed and the first request
        // below is still sent.
        try {
            model = (Shequhuodong) getIntent().getSerializableExtra(
                    "Shequhuodong");
            actionBarTitleView = (TextView) findViewById(R.id.titleView);
            actionBarTitleView.setText(model.getProjectName());

            mListView = (XListView) findViewById(R.id.list);
            mAdapter = new HodongListAdapter(getApplicationContext());
            mListView.setAdapter(mAdapter);
            // Both gestures start disabled; onSuccess turns them on once a non-empty page has
            // arrived.
            mListView.setPullLoadEnable(false);
            mListView.setPullRefreshEnable(false);
            mListView.setXListViewListener(this);
            mDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");

        } catch (Exception e) {
            e.printStackTrace();
        }

        requestGoodsList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to this screen reloads from page 1, so the list is replaced rather than
        // extended.
        pageNo = 1;
        requestGoodsList();
    }

    private void requestGoodsList() {
        startLoadingDialog();

        HttpParams params = new HttpParams();
        // The page number is sent as a string, so 2 goes out as "2".
        params.put("pageNo", "" + pageNo);
        params.put("communityId",model.getCommunityId());
        params.put("projectId",model.getProjectId());

        doGet(Urls.ADD_SERVERS_DETAILS, params);
    }


    @Override
    protected void onFailure(int code, String msg) {
        stopLoadingDialog();
        if (!TextUtils.isEmpty(msg)) {
            LogUtils.e(TAG, msg);
            ToastUtil.show(msg);
        } else {
            ToastUtil.show("网络异常或数据错误");
        }
        // A failed load-more steps pageNo back, so the next one asks for the same page again.
        if (pageNo > 1) {
            pageNo--;
        }
        mListView.stopLoadMore();
        mListView.stopRefresh();
    }

    @Override
    protected void onSuccess(int code, String msg) {
        stopLoadingDialog();
        L.e(TAG, msg);
        // The reply is unwrapped first; on success its result field holds the JSON array that is
        // parsed into ShequhuodongList items.
        ResultBean result = ResultUtil.getResult(msg, false);
        if (result.isSuccess()) {
            Gson gson = new Gson();
            List<ShequhuodongList> data = gson.fromJson(result.getResult(), new TypeToken<List<ShequhuodongList>>() {}.getType());
            if (data != null && data.size() > 0) {
                if (pageNo == 1) {
                    mAdapter.replaceList(data);
                } else {
                    mAdapter.addListAtEnd(data);
                }
                mListView.setPullRefreshEnable(true);
                // A page with fewer than 10 items is treated as the last one: 7 items turns
                // load-more off, while 10 items keeps it on.
                if (data.size() < 10) {
                    mListView.setPullLoadEnable(false);
                } else {
                    mListView.setPullLoadEnable(true);
                }
            } else {
                // An empty page after page 1 keeps the items already shown and reports that there
                // is no more data; an empty first page clears the list.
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
            mListView.setRefreshTime(dateFormat.format(System.currentTimeMillis()));
        } else {
            // A server-reported failure goes through onFailure, so it shows the same toast and
            // steps pageNo back the same way.
            onFailure(code, result.getMsg());
        }
    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        requestGoodsList();

    }

    @Override
    public void onLoadMore() {
        // pageNo is raised before the request; onFailure steps it back if the request fails.
        pageNo++;
        requestGoodsList();
    }

}
