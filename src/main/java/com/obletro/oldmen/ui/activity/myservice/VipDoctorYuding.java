/*
 * Loads a paged list of doctors from the VIP doctor endpoint into a pull-to-refresh list, and
 * opens a doctor's detail screen when a row is tapped. initViewsAndData wires up the list and
 * requests page 1. onRefresh resets pageNo and onLoadMore advances it before each request.
 * onSuccess uses the shared pageNo to decide whether results replace or extend the adapter, and
 * onFailure steps it back so a failed page can be retried.
 */
package com.obletro.oldmen.ui.activity.myservice;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.obletro.oldmen.R;
import com.obletro.oldmen.adapter.VipServiceDoctorItemAdapter;
import com.obletro.oldmen.api.Urls;
import com.obletro.oldmen.base.BaseActivity;
import com.obletro.oldmen.bluetooth.L;
import com.obletro.oldmen.model.ResultBean;
import com.obletro.oldmen.model.VipDoctorDetailModel;
import com.obletro.oldmen.util.LogUtils;
import com.obletro.oldmen.util.ResultUtil;
import com.obletro.oldmen.util.ToastUtil;
import com.obletro.oldmen.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okhttputils.model.HttpParams;

import java.text.SimpleDateFormat;
import java.util.List;

public class VipDoctorYuding extends BaseActivity
        implements XListView.IXListViewListener {

    private XListView mListView;
    /**
     * The page currently requested starts at 1 and never drops below 1, since onFailure only
     * decrements it when it is above 1.
     */
    private int pageNo = 1;
    private String TAG = "ShequhuodongListActivity";
    private VipServiceDoctorItemAdapter mAdapter;
    private VipDoctorDetailModel model;



    @Override
    protected int getContentView() {
        title = "专家预定";
        return R.layout.activity_shequhuodong_list;
    }

    @Override
    protected void initViewsAndData() {
        try {

            mListView = (XListView) findViewById(R.id.list);
            mAdapter = new VipServiceDoctorItemAdapter(getApplicationContext());
            mListView.setAdapter(mAdapter);
            // Both pull gestures start disabled, and onSuccess switches them on once data arrives,
            // so no refresh or load-more can start before the first response.
            mListView.setPullLoadEnable(false);
            mListView.setPullRefreshEnable(false);
            mListView.setXListViewListener(this);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The row position is reduced by one before indexing the adapter, so tapped
                    // position 1 maps to adapter item 0.
                    VipDoctorDetailModel item = (VipDoctorDetailModel) mAdapter.getItem(position - 1);
                    Intent intent = new Intent(VipDoctorYuding.this, VipDoctorDetailActivity.class);
                    // VipDoctorDetailActivity is started with these id and name extras, the same
                    // pair the team doctor list sends.
                    intent.putExtra("doctorId", item.getId());
                    intent.putExtra("doctorName", item.getUserName());
                    startActivity(intent);

                }
            });
            mDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");

            requestGoodsList();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    //请求专家列表
    private void requestGoodsList() {
        startLoadingDialog();
        HttpParams params = new HttpParams();
        // Only the page number is sent; unlike the team doctor list, no user id or doctor type
        // filter is added.
        params.put("pageNo", "" + pageNo);
        doGet(Urls.getVipServiceDoctor, params);

    }

    @Override
    protected void onFailure(int TASKID, String result) {
        stopLoadingDialog();
        if (!TextUtils.isEmpty(result)) {
            LogUtils.e(TAG, result);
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
    protected void onSuccess(int TASKID, String json) {

        stopLoadingDialog();
        L.e(TAG, json);
        ResultBean resultBean = ResultUtil.getResult(json, false);

        if(resultBean.isSuccess()){
            Gson gson = new Gson();
            List<VipDoctorDetailModel> list =
                    gson.fromJson(resultBean.getResult(), new TypeToken<List<VipDoctorDetailModel>>() {}.getType());

            if (list != null && list.size() > 0) {
                // Page 1 replaces the whole list, so a pull-to-refresh discards older rows; later
                // pages are appended.
                if (pageNo == 1)
                    mAdapter.replaceList(list);
                else
                    mAdapter.addListAtEnd(list);

                mListView.setPullRefreshEnable(true);
                // With pages of 10, a page of 7 items turns load-more off. A page of exactly 10
                // leaves it on, and the empty page that may follow then ends paging.
                if(list.size() < 10){
                    mListView.setPullLoadEnable(false);
                }else {
                    mListView.setPullLoadEnable(true);
                }
            } else {
                // An empty later page keeps the rows already shown; an empty first page clears
                // them.
                if (pageNo > 1)
                    ToastUtil.show("没有更多数据了");
                else{
                    mAdapter.removeAll();
                    ToastUtil.show("暂无数据");
                }

                mListView.setPullLoadEnable(false);
            }
            mListView.stopLoadMore();
            mListView.stopRefresh();

            mListView.setRefreshTime(dateFormat.format(System.currentTimeMillis()));
        } else {
            // A server-side failure is shown as a toast and then passed to onFailure, so pageNo is
            // stepped back just as for a network error.
            ToastUtil.show(resultBean.getMsg());
            onFailure(TASKID, resultBean.getMsg());
        }
    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        requestGoodsList();
    }

    @Override
    public void onLoadMore() {
        // pageNo is advanced before the request. On failure it is stepped back, so the next
        // load-more asks for the same page again.
        pageNo++;
        requestGoodsList();
    }
    private SimpleDateFormat mDateFormat;
}
