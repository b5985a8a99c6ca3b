/*
 * Offers two buttons: one logs in with a fixed oldman-role account, and the other closes the
 * screen. A successful login reply (code 161) is parsed into RegisterBean. Its token, office, role
 * and user ids are stored in shared preferences, and then the health archive for that user is
 * requested under code 2. The first archive record in the code-2 reply decides the next screen. A
 * record with an ID card leads to MainActivity; without one, the user goes to the health archive
 * form or to registration.
 */
package com.obletro.oldmen.ui.activity;

import android.content.Intent;
import android.view.View;

import com.obletro.oldmen.R;
import com.obletro.oldmen.api.RequestManager;
import com.obletro.oldmen.base.BaseActivity;
import com.obletro.oldmen.model.HealthDocInfoModel;
import com.obletro.oldmen.model.RegisterBean;
import com.obletro.oldmen.ui.activity.userinfo.HealthArchivesActivity;
import com.obletro.oldmen.util.ResultUtil;
import com.obletro.oldmen.util.SharedPrefUtils;
import com.obletro.oldmen.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okhttputils.model.HttpParams;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DisclaimerActivity extends BaseActivity {
    /**
     * Never assigned in this class, so MainActivity always receives false.
     */
    private boolean isNew;

    @Override
    protected int getContentView() {
        return R.layout.activity_disclaimer;
    }

    @Override
    protected void initViewsAndData() {
        findViewById(R.id.btn1).setOnClickListener(this);
        findViewById(R.id.btn2).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn1:
                HttpParams params1 = new HttpParams();
                params1.put("role", "oldman");
                params1.put("loginName", "demo_user1");
                // Request code 161 routes this login reply to the first branch of onSuccess.
                doPost(161, "https://portal.example:8085/communityhealthNew/admin/ws/user/jyLogin", params1);
                break;
            case R.id.btn2:

                finish();
                break;
        }
    }


    @Override
    protected void onFailure(int requestCode, String reponse) {

    }

    @Override
    protected void onSuccess(int requestCode, String reponse) {
        try {
            if (requestCode == 161) {
                // ResultUtil.getResult decides success. On failure nothing happens and the user
                // stays on this screen.
                if (ResultUtil.getResult(reponse, true).isSuccess()) {
                    System.out.println("------------" + reponse + requestCode);
                    RegisterBean registerBean = new Gson().fromJson(reponse, RegisterBean.class);
                    // The ids are saved before the archive request is sent, so later screens can
                    // read them from shared preferences.
                    SharedPrefUtils.setString(this, "TOKENID", registerBean.data.tokenid);
                    SharedPrefUtils.setString(this, "officeId", registerBean.data.officeId);
                    SharedPrefUtils.setString(this, "ROLEID", registerBean.data.roleId);
                    SharedPrefUtils.setString(this, "USERID", registerBean.data.userId);
                    updatemyinfo(registerBean.data.userId);
                }
            } else if (requestCode == 2) {
                System.out.println("------------" + reponse + requestCode);
                JSONObject jsonObject = new JSONObject(reponse);
                // getJSONArray throws JSONException when data is missing or is not an array. The
                // catch below only prints it, so the user stays here.
                JSONArray jsonArray = jsonObject.getJSONArray("data");

                List<HealthDocInfoModel> list = new Gson().fromJson(jsonArray.toString(),
                        new TypeToken<List<HealthDocInfoModel>>() {
                        }.getType());

                // An empty list does nothing. Only the first record is checked, and a null ID card
                // marks the archive as unfilled.
                if (list != null && list.size() > 0) {
                    if (list.get(0).getIdCard() == null) {
                        ToastUtil.show("没有填写资料");
                        Intent intent = new Intent(this, HealthArchivesActivity.class);
                        intent.putExtra("phone", phone);
                        intent.putExtra("idcard", "");
                        intent.putExtra("isNew", true);
                        // without a mobile the phone is verified first; that screen then opens the archive
                        if (list.get(0).getMobile() != null) {
                            startActivity(intent);
                        } else {
                            startActivity(new Intent(this, RegisterActivity.class));
                        }
                    } else {
                        toMainActivity();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void updatemyinfo(String userid) {
        HttpParams params = new HttpParams();
        params.put("userId", userid);
        // Passes this activity as the callback with code 2, so the reply comes back through the
        // second branch of onSuccess.
        RequestManager.get(2,
                "https://portal.example:8085/communityhealthNew/admin/ws/healthArchives/getHealthArchives",
                params, this);
    }

    private void toMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("UserInfo", currentUser);
        intent.putExtra("isNew", isNew);
        startActivity(intent);
        // Finishing after the start keeps this screen out of the back stack, so Back from
        // MainActivity does not return here.
        finish();
    }

}
