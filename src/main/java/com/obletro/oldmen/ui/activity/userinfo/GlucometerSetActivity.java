/*
 * Loads and saves the pairing of a device code with one or two ID card numbers for the user stored
 * under USERID. On creation it requests the saved pairing, and the reply fills the device code
 * field and the ID fields. The save button validates the fields and posts them. Both requests send
 * devType "2". onSuccess routes each reply by its request code, and onFailure only closes the
 * loading dialog.
 */
package com.obletro.oldmen.ui.activity.userinfo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.obletro.oldmen.R;
import com.obletro.oldmen.api.RequestManager;
import com.obletro.oldmen.api.Urls;
import com.obletro.oldmen.base.BaseActivity;
import com.obletro.oldmen.model.DeviceSetModel;
import com.obletro.oldmen.model.ResultBean;
import com.obletro.oldmen.util.ResultUtil;
import com.obletro.oldmen.util.SharedPrefUtils;
import com.obletro.oldmen.util.ToastUtil;
import com.obletro.oldmen.util.ValidateUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okhttputils.model.HttpParams;

import java.util.List;

/**
 * @Class GlucometerSetActivity
 * @Description 血糖设备配对
 **/
public class GlucometerSetActivity extends BaseActivity implements View.OnClickListener {

    private EditText etEquipcode;
    private EditText etIdCard1;
    private EditText etIdCard2;
    private Button btnSave;

    /**
     * The two request codes tell the save reply from the load reply in onSuccess; being final int
     * constants lets them serve as case labels.
     */
    private final int requestCode_save = 100;
    private final int requestCode_get = 101;

    @Override
    protected int getContentView() {
        title = getResources().getString(R.string.title_activity_glucometer_set);
        return R.layout.activity_glucometer_set;
    }

    /**
     * The load request is sent once per creation, and its reply writes into the EditText fields,
     * so those fields must be bound before it arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getDeviceInfo();
    }

    @Override
    protected void initViewsAndData() {
        etEquipcode = (EditText) findViewById(R.id.glucometerset_et_equcode);
        etIdCard1 = (EditText) findViewById(R.id.glucometerset_et_idcard1);
        etIdCard2 = (EditText) findViewById(R.id.glucometerset_et_idcard2);
        btnSave = (Button) findViewById(R.id.glucometerset_btn_save);
        // Prefills the first ID from the stored USERIDCARD only when that value is non-empty; a
        // later load reply may overwrite it.
        if (!TextUtils.isEmpty(SharedPrefUtils.getString(getApplicationContext(), "USERIDCARD"))) {
            etIdCard1.setText(SharedPrefUtils.getString(getApplicationContext(), "USERIDCARD"));
        }

        btnSave.setOnClickListener(this);
    }

    @Override
    protected void onSuccess(int RequestCode, String response) {
        ResultBean resultBean = ResultUtil.getResult(response, false);
        stopLoadingDialog();
        switch (RequestCode) {
            case requestCode_save: {
                if (resultBean.isSuccess()) {
                    ToastUtil.showLong("保存成功");

                } else {
                    ToastUtil.showLong("保存失败");
                }
                break;
            }
            case requestCode_get: {
                if (resultBean.isSuccess()) {
                    Gson gson = new Gson();
                    // Reads the result as a JSON array of DeviceSetModel, and the device code
                    // comes from the first item. With two or more items, item 0 fills ID field 1,
                    // item 1 fills ID field 2, and any further items are ignored. With one item,
                    // field 2 keeps its text.
                    List<DeviceSetModel> mlist = gson.fromJson(resultBean.getResult(), new TypeToken<List<DeviceSetModel>>() {
                    }.getType());
                    if (mlist != null && mlist.size() > 0) {
                        etEquipcode.setText(mlist.get(0).getDevId());
                        if (mlist.size() == 1) {
                            etIdCard1.setText(mlist.get(0).getIdCard());
                        } else if (mlist.size() > 1) {
                            etIdCard1.setText(mlist.get(0).getIdCard());
                            etIdCard2.setText(mlist.get(1).getIdCard());
                        }
                    }
                }
                break;
            }
        }

    }

    @Override
    protected void onFailure(int RequestCode, String reason) {
        stopLoadingDialog();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int viewId = view.getId();
        if (viewId == R.id.glucometerset_btn_save) {
            if (check()) {
                save();
            }
        }
    }

    /**
     * Clears old errors first, then checks the fields in order and returns at the first failure,
     * so at most one field shows an error.
     */
    private boolean check() {
        etEquipcode.setError(null);
        etIdCard1.setError(null);
        etIdCard2.setError(null);
        if (TextUtils.isEmpty(etEquipcode.getText().toString())) {
            etEquipcode.setError("设备编码不能为空");
            return false;
        }
        String idCard1 = etIdCard1.getText().toString();
        if (TextUtils.isEmpty(idCard1)) {
            etIdCard1.setError("身份证号不能为空");
            return false;
        } else if (!ValidateUtil.validateIdCard(idCard1)) {
            etIdCard1.setError("请输入正确的身份证号");
            return false;
        }
        // 第二个身份证号可不填，填了则需校验
        String idCard2 = etIdCard2.getText().toString();
        if (!TextUtils.isEmpty(idCard2)) {
            if(!ValidateUtil.validateIdCard(idCard2)){
                etIdCard2.setError("请输入正确的身份证号");
                return false;
            }
        }
        return true;
    }

    private void save() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("userId", SharedPrefUtils.getString(getApplicationContext(), "USERID"));
        httpParams.put("devId", etEquipcode.getText().toString());
        String idcard1 = etIdCard1.getText().toString();
        String idcard2 = etIdCard2.getText().toString();
        httpParams.put("idCard1", idcard1);
        // An empty second ID is still sent, as an empty string.
        httpParams.put("idCard2", idcard2);
        // Same device type as in the load request, so saving and loading refer to the same kind of
        // device.
        httpParams.put("devType", "2");
        startLoadingDialog();
        // Passing this together with requestCode_save lets onSuccess pick out the save reply.
        RequestManager.post(requestCode_save, Urls.saveDeviceInfoUrl, httpParams, this);
    }

    private void getDeviceInfo() {
        String userId = SharedPrefUtils.getString(getApplicationContext(), "USERID");
        HttpParams httpParams = new HttpParams();
        httpParams.put("userId", userId);
        httpParams.put("devType", "2");
        RequestManager.get(requestCode_get, Urls.getSaveDeviceInfoUrl, httpParams, this);
    }
}
