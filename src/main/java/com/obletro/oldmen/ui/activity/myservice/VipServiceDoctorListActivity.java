/*
 * Lists the doctors of one doctor type in a pull-to-refresh list and opens a doctor's detail
 * screen on tap. The type id and team name arrive as intent extras: getContentView makes the name
 * the screen title, and every request sends the id. The page field drives paging. onRefresh resets
 * it to 1, onLoadMore advances it, onFailure steps it back, and onSuccess uses it to replace or
 * append adapter rows.
 */
package com.obletro.oldmen.ui.activity.myservice;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obletro.oldmen.R;
import com.obletro.oldmen.adapter.VipServiceDoctorItemAdapter;
import com.obletro.oldmen.api.Urls;
import com.obletro.oldmen.base.BaseActivity;
import com.obletro.oldmen.model.ResultBean;
import com.obletro.oldmen.model.VipDoctorDetailModel;
import com.obletro.oldmen.util.ResultUtil;
import com.obletro.oldmen.util.SharedPrefUtils;
import com.obletro.oldmen.util.ToastUtil;
import com.obletro.oldmen.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okhttputils.model.HttpParams;

import java.text.SimpleDateFormat;
import java.util.List;

public class VipServiceDoctorListActivity extends BaseActivity implements XListView.IXListViewListener {

    private XListView doctorListView;
    private VipServiceDoctorItemAdapter adapter;
    private String doctorTypeId;
    /**
     * Starts at 1 and never drops below it, because onFailure only decrements it when it is above
     * 1.
     */
    private int page = 1;
    private String teamName;

    @Override
    protected int getContentView() {
        teamName = getIntent().getStringExtra("teamName");
        title = teamName;

        return R.layout.activity_doctor_team_list;
    }

    @Override
    protected void initViewsAndData() {

        // Read once and never reassigned, so every later page request uses the same doctor type.
        doctorTypeId = getIntent().getStringExtra("doctorTypeId");

        doctorListView = (XListView) findViewById(R.id.doctorListView);
        adapter = new VipServiceDoctorItemAdapter(this);
        doctorListView.setAdapter(adapter);
        doctorListView.setPullLoadEnable(false);
        doctorListView.setPullRefreshEnable(false);
        doctorListView.setXListViewListener(this);
        // The first page is requested right away, while both pull gestures stay disabled until
        // onSuccess enables them.
        getData(page);

        doctorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position is reduced by one, so tapped row 1 reads adapter item 0.
                VipDoctorDetailModel model = (VipDoctorDetailModel) adapter.getItem(position-1);
                Intent intent = new Intent(VipServiceDoctorListActivity.this,VipDoctorDetailActivity.class);
                intent.putExtra("doctorId",model.getId());
                intent.putExtra("doctorName",model.getUserName());
                startActivity(intent);

            }
        });


    }

    @Override
    protected void onFailure(int TASKID, String result) {
        // A failed page is asked for again by the next load-more.
        if (page > 1) {
            page--;
        }
        doctorListView.stopLoadMore();
        doctorListView.stopRefresh();
    }

    @Override
    protected void onSuccess(int TASKID, String result) {
        ResultBean resultBean = ResultUtil.getResult(result, false);
        Gson gson = new Gson();

        if (resultBean.isSuccess()) {
            try {

                List<VipDoctorDetailModel> list =
                        gson.fromJson(resultBean.getResult(), new TypeToken<List<VipDoctorDetailModel>>(){}.getType());

                if (list != null && list.size() > 0) {
                    if (page == 1) {

                        adapter.replaceList(list);

                    } else {
                        adapter.addListAtEnd(list);
                    }
                    // A full page of 10 suggests more may follow, so load-more is enabled; a
                    // shorter page ends paging.
                    doctorListView.setPullRefreshEnable(true);
                    doctorListView.setPullLoadEnable(list.size() >= 10);
                } else {
                    // When a later page comes back empty, the rows already shown are kept; on page
                    // 1 the adapter is cleared.
                    if(page > 1){
                        ToastUtil.show("没有更多数据");
                    }else if(page == 1){
                        ToastUtil.show("暂无数据");
                        adapter.removeAll();
                    }

                    doctorListView.setPullLoadEnable(false);
                }
                    // These run after both the filled and the empty branch, so the refresh and
                    // load-more indicators stop either way.
                    doctorListView.stopLoadMore();
                    doctorListView.stopRefresh();
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh-mm-ss");
                    doctorListView.setRefreshTime(format.format(System.currentTimeMillis()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A server-side failure is shown as a toast and then handled like a network error,
            // which steps page back so load-more retries it.
            ToastUtil.show(resultBean.getMsg());
            onFailure(TASKID, resultBean.getMsg());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onRefresh() {
        page = 1;
        getData(page);

    }

    @Override
    public void onLoadMore() {
        // page is incremented before the request and stepped back if the request fails.
        page++;
        getData(page);
    }

    /**
     * Sends the stored user id, the doctor type id from the intent and the page number. Every
     * caller passes the page field, which this parameter shadows.
     */
    private void getData(int page) {

        HttpParams params = new HttpParams();
        params.put("userId", SharedPrefUtils.getString(getApplicationContext(),"USERID"));
        params.put("doctorTypeId", doctorTypeId);
        params.put("pageNo", page + "");
        doGet(Urls.getVipServiceDoctor, params);

    }

}
