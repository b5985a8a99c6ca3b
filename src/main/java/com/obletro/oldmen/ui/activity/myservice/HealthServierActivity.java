/*
 * Shows the user's health-service list in two tabs and fetches each tab's data from the server.
 * changlist selects a tab, swaps the ListView adapter and click handler, and calls
 * requestGoodsList. requestGoodsList sends a GET whose request code depends on isTotal. onSuccess
 * uses that code to pick the model type and the adapter that receives the parsed list. On the
 * first tab, mergeList cuts repeated userIds before display, and tapping a row posts a read mark
 * and opens JiankangjianyiList. On the second tab, tapping a row opens a private chat.
 */
package com.obletro.oldmen.ui.activity.myservice;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obletro.oldmen.R;
import com.obletro.oldmen.adapter.ServerAdapter_normal;
import com.obletro.oldmen.adapter.ServerAdapter_vip;
import com.obletro.oldmen.api.Urls;
import com.obletro.oldmen.base.BaseActivity;
import com.obletro.oldmen.bluetooth.L;
import com.obletro.oldmen.imlib.IMManager;
import com.obletro.oldmen.model.ResultBean;
import com.obletro.oldmen.model.VipDoctorModel;
import com.obletro.oldmen.model.health_server_normal_Model;
import com.obletro.oldmen.util.LogUtils;
import com.obletro.oldmen.util.ResultUtil;
import com.obletro.oldmen.util.SharedPrefUtils;
import com.obletro.oldmen.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okhttputils.model.HttpParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class HealthServierActivity extends BaseActivity {


    private ListView listView;

    /**
     * True while the first tab is active; requestGoodsList reads it to choose both the endpoint
     * and the request code.
     */
    private Boolean isTotal;
    private Button btn_vip;
    private LinearLayout rb1,rb2;
    private ServerAdapter_normal adapter_1;
    private ServerAdapter_vip adapter_2;
    /**
     * Nothing in this class changes this value, so every request asks for page 1.
     */
    private int pageNo = 1;
    private String TAG = "TaskActivity";

    /**
     * The constants come in pairs with equal values (1 and 2), so onSuccess handles either name of
     * a pair in the same case.
     */
    private static final int CODE_REQUEST_GOODS_SHEQU = 1;
    private static final int CODE_REQUEST_GOODS_SHEQU_1 = 1;
    private static final int CODE_REQUEST_CLASSES_HULI_ = 2;
    private static final int CODE_REQUEST_CLASSES_HULI_1_ = 2;

    private String userId;

    /**
     * Static and shared by every instance. A nonzero value opens the second tab for one launch,
     * and initViewsAndData then sets it back to 0, so later launches start on the first tab.
     */
    public static int currentId;

    @Override
    protected int getContentView() {
        title = "健康服务";
        return R.layout.activity_health_server;
    }

    @Override
    protected void initViewsAndData() {
        try {
            // Cached once here; isLoad checks only this copy, while requestGoodsList reads the
            // preference again when building its parameters.
            userId = SharedPrefUtils.getString(this, "USERID");
            listView = (ListView) findViewById(R.id.list);
            btn_vip = (Button) findViewById(R.id.btn_vip);

            rb1 = (LinearLayout) findViewById(R.id.rb1);
            rb2 = (LinearLayout) findViewById(R.id.rb2);

            rb1.setOnClickListener(this);
            rb2.setOnClickListener(this);
            btn_vip.setOnClickListener(this);


            adapter_1 = new ServerAdapter_normal(this);
            adapter_2 = new ServerAdapter_vip(this);

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");

            // The tab is chosen before currentId is reset, so the value that was set beforehand
            // takes effect exactly once.
            changlist(currentId);
            currentId = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any id other than 0 selects the second tab. The tab's adapter is emptied and rebound, its
     * click handler is replaced, and then a fresh request is sent.
     */
    private void changlist(int id) {
        if (id==0){
            rb1.setSelected(true);
            rb2.setSelected(false);
            isTotal=true;
            // Clearing first means rows from an earlier visit to this tab are not shown while the
            // new request is in flight.
            adapter_1.removeAll();
            listView.setAdapter(adapter_1);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    health_server_normal_Model model = (health_server_normal_Model) adapter_1.getItem(position);
                    // The read mark is posted with request code 3, which onSuccess does not read,
                    // so its reply leaves the list as it is.
                    setisRead(Urls.setHealthSuggestRead,model.getId(),3);
                    Intent intent;
                    intent = new Intent(HealthServierActivity.this,
                            JiankangjianyiList.class);
                    intent.putExtra("health_server_normal_Model", model);
                    startActivity(intent);
                }
            });
        }else {
            rb1.setSelected(false);
            rb2.setSelected(true);
            isTotal=false;
            adapter_2.removeAll();
            listView.setAdapter(adapter_2);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    final VipDoctorModel bean = (VipDoctorModel) adapter_2.getItem(position);
                    IMManager.getInstance().startPrivateChat(context,bean.getDoctorId(),bean.getDoctorNm());
                }
            });
        }
        // The VIP button is visible only while the second tab is selected, and it is tied to rb2's
        // selected state set just above.
        if (rb2.isSelected()){
            btn_vip.setVisibility(View.VISIBLE);
        }else{
            btn_vip.setVisibility(View.GONE);
        }
        requestGoodsList();
    }

    private void requestGoodsList() {
        // Without a cached userId no request is sent and no loading dialog is started.
        if (isLoad())
            return;
        startLoadingDialog();
        HttpParams params = new HttpParams();
        params.put("pageNo", "" + pageNo);
        params.put("userId", SharedPrefUtils.getString(this, "USERID"));
        // For example, with isTotal true the GET goes to getAllotDoctorList with code 1, and
        // onSuccess parses the reply as health_server_normal_Model. With isTotal false it goes to
        // getHealthSchemeUrl with code 2 and is parsed as VipDoctorModel.
        if (isTotal) {
            doGet(CODE_REQUEST_GOODS_SHEQU_1, Urls.getAllotDoctorList, params);
        } else {
            doGet(CODE_REQUEST_CLASSES_HULI_, Urls.getHealthSchemeUrl, params);
        }
    }


    /**
     * Posts with the user id taken from the preference key "ID" and the tapped item's id sent as
     * doctorId. The code only selects which onSuccess branch, if any, handles the reply.
     */
    private void setisRead(String url,String id,int code) {
        HttpParams params = new HttpParams();
        params.put("userId", SharedPrefUtils.getString(this, "ID"));
        params.put("doctorId", id);
        doPost(code, url, params);
    }


    @Override
    protected void onFailure(int requestCode, String content) {
        stopLoadingDialog();
        if (!TextUtils.isEmpty(content)) {
            LogUtils.e(TAG, content);

        } else {
            ToastUtil.show("网络异常或数据错误");
        }

    }

    @Override
    protected void onSuccess(int requestCode, String response) {
        stopLoadingDialog();
        L.e(TAG, response);
        ResultBean resultBean = ResultUtil.getResult(response, false);
        // A reply that is not successful stops here without a toast, and the current list stays as
        // it was.
        if (!resultBean.isSuccess())
            return;
        switch (requestCode) {
            case CODE_REQUEST_GOODS_SHEQU:
                List<health_server_normal_Model> dataList = new Gson().fromJson(resultBean.getResult(),
                        new TypeToken<List<health_server_normal_Model>>() {
                        }.getType());
                if (dataList != null && dataList.size() > 0) {
                    // Duplicate userIds are removed before display, so each user appears in only
                    // one row.
                    List<health_server_normal_Model> mergedList = mergeList(dataList);
                    adapter_1.replaceList(mergedList);
                } else {
                    // An empty or missing list clears the first tab and shows a "no data" toast.
                    adapter_1.removeAll();
                    ToastUtil.show("暂无数据");
                }
                break;
            case CODE_REQUEST_CLASSES_HULI_:
                List<VipDoctorModel> dataList1 = new Gson().fromJson(resultBean.getResult(),
                        new TypeToken<List<VipDoctorModel>>() {
                        }.getType());
                if (dataList1 != null && dataList1.size() > 0) {
                    // The second tab shows the server list unchanged, with no deduplication.
                    adapter_2.replaceList(dataList1);
                } else {
                    adapter_2.removeAll();
                    ToastUtil.show("暂无数据");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The two tab views reuse changlist with ids 0 and 1; the VIP button opens a separate
            // screen and does not change tabs.
            case R.id.rb1:
                changlist(0);
                break;
            case R.id.rb2:
                changlist(1);
                break;
            case R.id.btn_vip:
                startActivity(new Intent(this, VipServiceTeamActivity.class));
                break;
        }

    }

    private boolean isLoad() {
        // Null and the empty string both count as missing; the toast asks the user to complete
        // their personal information first.
        if (userId == null || "".equals(userId)) {
            ToastUtil.show("请先完善个人信息");
            return true;
        }
        return false;
    }

    // keeps only the first entry for each userId
    private List<health_server_normal_Model> mergeList(List<health_server_normal_Model> dataList){
        // Result list, built in the original order from the first row seen for each userId.
        List<health_server_normal_Model> reList=new ArrayList<>();
        // The userId of each row, at the same index as its row in dataList.
        List<String> list1=new ArrayList<>();
        // userIds already kept, so contains() can detect repeats.
        List<String> reList1=new ArrayList<>();
        if (dataList!=null&&dataList.size()>0){
            for (int i=0;i<dataList.size();i++){
                list1.add(dataList.get(i).getUserId());
            }
            // For example, userIds [a, b, a, c] keep rows 0, 1 and 3. Row 2 is skipped because a
            // is already in reList1. A null userId is kept once, like any other value.
            for (int j=0;j<list1.size();j++){
                if (!reList1.contains(list1.get(j))){
                    reList1.add(list1.get(j));
                    reList.add(dataList.get(j));
                }
            }

        }
        return reList;
    }

}
