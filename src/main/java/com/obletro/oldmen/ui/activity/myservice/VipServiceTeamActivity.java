/*
 * Fetches a two-level list of doctor teams for the stored user and shows it fully expanded.
 * Tapping a child opens the doctor list for that team. initViewsAndData sets up the listeners and
 * sends the request, and onSuccess builds the adapter from the parsed list. The child click
 * handler reads from that adapter, so children can only be tapped after a successful response. The
 * tapped child's id and name become the doctorTypeId and teamName extras that
 * VipServiceDoctorListActivity reads.
 */
package com.obletro.oldmen.ui.activity.myservice;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.obletro.oldmen.R;
import com.obletro.oldmen.adapter.ExpertTeamAdapter;
import com.obletro.oldmen.api.Urls;
import com.obletro.oldmen.base.BaseActivity;
import com.obletro.oldmen.model.ExpertTeamModel;
import com.obletro.oldmen.model.ResultBean;
import com.obletro.oldmen.util.ResultUtil;
import com.obletro.oldmen.util.SharedPrefUtils;
import com.obletro.oldmen.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okhttputils.model.HttpParams;

import java.util.List;

public class VipServiceTeamActivity extends BaseActivity {

    private ExpandableListView expandableListView;
    private ExpertTeamAdapter adapter;

    @Override
    protected int getContentView() {
        title = "医生团队";
        return R.layout.fragment_vip_service_team;
    }

    @Override
    protected void initViewsAndData() {

        expandableListView = (ExpandableListView) findViewById(R.id.expand_list_view);

        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Returning true consumes group taps, so groups never collapse. Together with
                // expanding every group after loading, this keeps all children visible.
                return true;
            }
        });
        // Null removes the group expand indicator, since groups cannot be toggled anyway.
        expandableListView.setGroupIndicator(null);

        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {

               ExpertTeamModel doctorType = (ExpertTeamModel) adapter.getChild(groupPosition,childPosition);
                Intent intent = new Intent(VipServiceTeamActivity.this,VipServiceDoctorListActivity.class);
                intent.putExtra("doctorTypeId",doctorType.getId());
                intent.putExtra("teamName",doctorType.getName());
                startActivity(intent);
                return false;
            }
        });

        requestList();

    }

    /**
     * 请求 一级 二级 数据
     */
    private void requestList() {
        HttpParams params = new HttpParams();
        String userId = SharedPrefUtils.getString(getApplicationContext(),"USERID");
        params.put("userId", userId);
        startLoadingDialog();
        doGet(Urls.getDoctorType, params);

    }

    @Override
    protected void onFailure(int TASKID, String result) {
        stopLoadingDialog();
        ToastUtil.show("获取数据失败");
    }

    @Override
    protected void onSuccess(int TASKID, String result) {
        stopLoadingDialog();
        ResultBean resultBean = ResultUtil.getResult(result, false);
        Gson gson = new Gson();

        // A result that is not successful shows nothing, because the loading dialog was already
        // stopped above.
        if(resultBean.isSuccess()){
            List<ExpertTeamModel> teamList = gson.fromJson(resultBean.getResult(),
                    new TypeToken<List<ExpertTeamModel>>(){}.getType());

            if(teamList != null && teamList.size() > 0){

                // A new adapter is built for every successful response instead of updating the old
                // one.
                adapter = new ExpertTeamAdapter(this,teamList);
                expandableListView.setAdapter(adapter);

                // Every group is expanded once the adapter is set; for example, three groups yield
                // expandGroup(0), expandGroup(1) and expandGroup(2).
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    expandableListView.expandGroup(i);
                }

            }else{
                ToastUtil.show("暂无数据");
            }

        }

    }

}
