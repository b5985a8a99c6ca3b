/*
 * Shows the current user's temperature monitoring screen. The avatar, name and age come from
 * CommonDataUtils, and the lower area holds one of two fragments picked by the tab buttons. On
 * start two GETs are sent: request code 101 fetches the normal temperature range into tiwen_min
 * and tiwen_max, and 102 fetches records whose first entry becomes model. onSuccess routes each
 * reply by its request code, and a successful 102 reply opens the capacity tab. changeFragment
 * passes model and the range to each new fragment as arguments.
 */
package com.obletro.oldmen.ui.activity.healthmonitor.temperature;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.obletro.oldmen.R;
import com.obletro.oldmen.api.Urls;
import com.obletro.oldmen.base.BaseActivity;
import com.obletro.oldmen.model.ResultBean;
import com.obletro.oldmen.model.TemperatureHistoryModel;
import com.obletro.oldmen.ui.fragment.healthmonitor.TemperatureCapacityFragment;
import com.obletro.oldmen.ui.fragment.healthmonitor.TemperatureManualFragment;
import com.obletro.oldmen.util.CommonDataUtils;
import com.obletro.oldmen.util.ImageLoader;
import com.obletro.oldmen.util.LogUtils;
import com.obletro.oldmen.util.ResultUtil;
import com.obletro.oldmen.util.ToastUtil;
import com.obletro.oldmen.widget.CircleImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okhttputils.model.HttpParams;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 体温监测
 */
public class TemperatureMainActivity extends BaseActivity {
    private final static String TAG = "TemperatureMainActivity";
    private Button btnCapacity, btnManual;
    private Button btnName, btnAge;

    private CircleImageView imgUserAvatar;
    /**
     * Latest record, taken from the first item of the 102 reply. It stays null until then, or when
     * the list is empty, and is handed to fragments as it is.
     */
    private TemperatureHistoryModel model;
    /**
     * Defaults used until a 101 reply carries normScopeBeg or normScopeEnd; each bound is replaced
     * on its own.
     */
    private double tiwen_min = 35.5;// 默认的正常的最小体温值
    private double tiwen_max = 37;// 默认的正常的最大体温值

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each tab press builds a new fragment with the model and range held at the moment of the
        // click.
        if (v == btnCapacity) {
            btnCapacity.setBackgroundResource(R.drawable.capacity_pressed);
            btnManual.setBackgroundResource(R.drawable.manual_normal);
            changeFragment(R.id.btn_capacity, model);
        } else if (v == btnManual) {
            btnCapacity.setBackgroundResource(R.drawable.capacity_normal);
            btnManual.setBackgroundResource(R.drawable.manual_pressed);
            changeFragment(R.id.btn_manual, model);
        }
    }

    @Override
    protected int getContentView() {
        title = "体温监测";
        return R.layout.activity_temperature_main;
    }

    @Override
    protected void initViewsAndData() {
        btnCapacity = (Button) findViewById(R.id.btn_capacity);
        btnManual = (Button) findViewById(R.id.btn_manual);
        btnName = (Button) findViewById(R.id.btn_name);
        btnAge = (Button) findViewById(R.id.btn_age);
        imgUserAvatar = (CircleImageView) findViewById(R.id.img_user_avatar);
        btnCapacity.setEnabled(true);
        btnCapacity.setOnClickListener(this);
        btnManual.setOnClickListener(this);
        btnName.setOnClickListener(this);
        btnAge.setOnClickListener(this);
        // 加载头像
        if (!TextUtils.isEmpty(CommonDataUtils.getCurrentUserAvatar())) {
            ImageLoader.load(context, CommonDataUtils.getCurrentUserAvatar(), imgUserAvatar);
        }
        if (!TextUtils.isEmpty(CommonDataUtils.getCurrentUserAge())) {
            btnAge.setText(CommonDataUtils.getCurrentUserAge() + "岁");
        }
        // 加载用户姓名
        if (!TextUtils.isEmpty(CommonDataUtils.getCurrentUserName())) {
            btnName.setText(CommonDataUtils.getCurrentUserName());
        }
        // The range request (101) is sent before the records request (102). The fragment opened by
        // the 102 reply reads whatever tiwen_min and tiwen_max hold when that reply is handled.
        getTemperatureNormalRange();
        getNewData();

    }

    private void getNewData() {
        HttpParams params = new HttpParams();
        params.put("userId", CommonDataUtils.getCurrentUserId());
        // Request code 102 routes the reply to the records branch of onSuccess.
        doGet(102, Urls.initial_MonitorTemperature, params);

    }

    @Override
    protected void onFailure(int requestCode, String message) {
        // A non-empty message is only logged; a toast appears only when no message came.
        if (!TextUtils.isEmpty(message)) {
            LogUtils.e(TAG, message);
        } else {
            ToastUtil.show("网络异常或数据错误");
        }
    }

    @Override
    protected void onSuccess(int requestCode, String response) {
        // result is used only by the 102 branch; the 101 branch reads the raw response itself.
        ResultBean result = ResultUtil.getResult(response, false);
        if (101 == requestCode) {
            try {
                // The range keys are read from the top level of the response without checking a
                // success flag. A JSONException keeps whichever values were not yet read.
                JSONObject object = new JSONObject(response);
                if (object.has("normScopeBeg")) {
                    tiwen_min = object.getDouble("normScopeBeg");
                }
                if (object.has("normScopeEnd")) {
                    tiwen_max = object.getDouble("normScopeEnd");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (102 == requestCode) {//获取当前历史记录
            if (result.isSuccess()) {

                Gson gson=new Gson();
                List<TemperatureHistoryModel> models=gson.fromJson(result.getResult(), new TypeToken<List<TemperatureHistoryModel>>(){}.getType());
                if(models!=null&&models.size()>0){
                    model=models.get(0);
                }
                // A successful reply opens the capacity tab, with model null when the list was
                // empty. The button drawables are not changed here.
                changeFragment(R.id.btn_capacity,model);
            }
        }
    }

    private void changeFragment(int id, TemperatureHistoryModel model) {
        // A reply that comes after the screen closed has no screen to show it on.
        if (getSupportFragmentManager().isDestroyed()) {
            return;
        }
        // Any id other than btn_capacity, including btn_manual, gives the manual fragment.
        Fragment fragment = null;
        switch (id) {
            case R.id.btn_capacity://容量
                fragment = new TemperatureCapacityFragment();
                break;
            default:
                fragment = new TemperatureManualFragment();
                break;
        }
        // A later reply that reassigns model or the range does not change a fragment already made;
        // only fragments created afterwards see the new values.
        Bundle bundle=new Bundle();
        bundle.putSerializable("model",model);
        bundle.putDouble("tiwen_min",tiwen_min);
        bundle.putDouble("tiwen_max",tiwen_max);
        fragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace removes the previous tab's fragment from fragment_place. A reply that comes after
        // the user left (state saved) still sets the tab shown on return.
        transaction.replace(R.id.fragment_place, fragment);
        transaction.commitAllowingStateLoss();
    }

    // 获取正常的体温值范围
    private void getTemperatureNormalRange() {
        HttpParams params = new HttpParams();
        params.put("userId", CommonDataUtils.getCurrentUserId());
        // Request code 101 routes the reply to the range branch of onSuccess.
        doGet(101, Urls.getTemperatureNormalRange, params);
    }
}
