/*
 * Signs in a user with the "oldman" role, either from the phone and password form or from intent
 * extras through loginByJiaYi, and then routes the user to MainActivity. The form login posts one
 * JSON string. Its reply stores the session values in shared preferences, connects IMManager, and
 * then asks for the health archive and the app mark. The archive reply sets the isComplete flag
 * and opens MainActivity. Without extras, a stored USERID together with isComplete skips the form
 * entirely. Every reply reaches onSuccess or onFailure keyed by a request tag, so each tag
 * constant must keep a distinct value.
 */
package com.obletro.oldmen.ui.activity.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;
import cn.smssdk.gui.RegisterPage;

import com.obletro.oldmen.R;
import com.obletro.oldmen.api.RequestManager;
import com.obletro.oldmen.api.Urls;
import com.obletro.oldmen.base.BaseActivity;
import com.obletro.oldmen.imlib.IMManager;
import com.obletro.oldmen.model.HealthDocInfoModel;
import com.obletro.oldmen.model.LoginMsgModel;
import com.obletro.oldmen.model.ResultBean;
import com.obletro.oldmen.model.UserModel;
import com.obletro.oldmen.ui.activity.MainActivity;
import com.obletro.oldmen.util.CommonDataUtils;
import com.obletro.oldmen.util.LogUtils;
import com.obletro.oldmen.util.NetUtils;
import com.obletro.oldmen.util.ResultUtil;
import com.obletro.oldmen.util.SharedPrefUtils;
import com.obletro.oldmen.util.ToastUtil;
import com.obletro.oldmen.util.UserUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okhttputils.model.HttpParams;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
    /**
     * Tags identify which request a reply belongs to; the values 1 to 4 and 100 must stay
     * distinct, or onSuccess would run the wrong case.
     */
    private static final int REQUEST_LOGIN_TAG = 2;
    private static final int REQUEST_GET_DOC_TAG = 1;
    private static final int USER_APPMARK = 4;

    private EditText etIdcard;
    EditText etPassword;

    private static String TAG = "LoginActivity";

    @Override
    protected int getContentView() {
        title = "账号管理";
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Only the four views registered in initViewsAndData reach this switch; any other id falls
        // through and does nothing.
        switch (v.getId()) {
            case R.id.btn_login:
                // When a field is empty, checkData has already shown a toast and no request is
                // made.
                if (checkData()) {
                    login();
                }
                break;

            case R.id.btn_register:
                // Registration first runs SMS verification; RegisterActivity opens only after a
                // phone number has been verified.
                initSMSSDK();
                break;

            case R.id.tv_modify_password:
                startActivity(new Intent(LoginActivity.this, ModifyPassActivity.class));
                break;

            case R.id.tv_fogot_password:
                startActivity(new Intent(LoginActivity.this, ForgetPassActivity.class));
                break;
        }
    }

    @Override
    protected void initViewsAndData() {
        etIdcard = (EditText) findViewById(R.id.et_idcard);
        etPassword = (EditText) findViewById(R.id.et_password);
        Button btnLogin = (Button) findViewById(R.id.btn_login);
        Button btnRgister = (Button) findViewById(R.id.btn_register);
        TextView tvModifyPass = (TextView) findViewById(R.id.tv_modify_password);
        TextView tvForgetPass = (TextView) findViewById(R.id.tv_fogot_password);
        btnLogin.setOnClickListener(this);
        btnRgister.setOnClickListener(this);
        tvModifyPass.setOnClickListener(this);
        tvForgetPass.setOnClickListener(this);


        // A successful login writes PASSWORD as null, so only the phone field is normally
        // prefilled after a first login.
        etIdcard.setText(SharedPrefUtils.getString(LoginActivity.this, "PHONE"));
        etPassword.setText(SharedPrefUtils.getString(LoginActivity.this, "PASSWORD"));


        // Any extras at all take this path; bundle contents are checked later inside loginByJiaYi.
        jiayibundle = getIntent().getExtras();

        if (jiayibundle != null) {
            loginByJiaYi();//假一code登录逻辑处理
            // The form login can fire here as well as the extras login, so two replies may arrive;
            // each one is handled under its own tag.
            if (!(TextUtils.isEmpty(etIdcard.getText().toString())) && !(TextUtils.isEmpty(etPassword.getText().toString()))) {
                login();
            }
        } else if (isHaveUser()) {
            toMainActivity();
        }

    }

    private void login() {

        // Either connectivity check passing is enough; otherwise only a toast is shown, with no
        // dialog and no request.
        if (NetUtils.isNetworkConnected(this) || NetUtils.isWifiConnected(this)) {
            startLoadingDialog();
            HttpParams params = new HttpParams();
            // All credentials travel as one JSON string under the single key "data"; see
            // paramToJson for its fields.
            params.put("data", paramToJson());
            doPost1(REQUEST_LOGIN_TAG, Urls.SYSLOGIN, params);



        } else {
            ToastUtil.show("没有网络，请检查网络！");
        }
    }

    private static final int LOGIN_JIAYI = 100;     //假医登录登录的请求码
    /**
     * Being static, the last username taken from extras outlives this activity and stays visible
     * to other classes.
     */
    public static String username;     //用户名
    private Bundle jiayibundle;

    /**
     * Sends every extra as a string parameter, renaming "username" to "loginName" and adding role,
     * e.g. {username:"a", code:"x"} gives loginName=a, code=x, role=oldman. Nothing is sent when
     * the username extra is missing or empty.
     */
    private void loginByJiaYi() {
        Bundle bundle = getIntent().getExtras();
        System.out.println("bundle--------------" + (bundle == null ? null : bundle.keySet()));
        if (bundle != null && !TextUtils.isEmpty(bundle.getString("username"))) {
            HttpParams params = new HttpParams();
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                Log.i("elink", TAG + " key: " + key);
                if (key.equals("username")) {
                    params.put("loginName", value.toString());
                    username = value.toString();
                } else
                    params.put(key, value.toString());
            }
            params.put("role", "oldman");

            // The reply arrives in onSuccess under LOGIN_JIAYI; no loading dialog is started for
            // this request.
            RequestManager.post(LOGIN_JIAYI,"https://health-portal.example:8085/communityhealthNew/admin/ws/user/jyLogin",params, this);
        }
    }

    @Override
    protected void onFailure(int tag, String message) {
        stopLoadingDialog();
        // A null message dismisses the dialog silently.
        if (message != null)
            ToastUtil.show(message);
    }

    private static final int DEVICE_TOKEN = 3;  // 推送上传设备号

    @Override
    protected void onSuccess(int tag, String response) {
        // The dialog is dismissed for every tag, even on the login reply, where getAppMark
        // immediately starts a new one.
        stopLoadingDialog();

        ResultBean result = ResultUtil.getResult(response, false);

        switch (tag) {

            case REQUEST_LOGIN_TAG:
                if (result.isSuccess()) {
                    LoginMsgModel userModel = new Gson().fromJson(result.getResult(), LoginMsgModel.class);
                    String tokenid = userModel.getTokenid();
                    // The phone stored is the text typed in the field, not a value from the reply.
                    SharedPrefUtils.setString(this, "PHONE", etIdcard.getText().toString());
                    SharedPrefUtils.setString(this, "PASSWORD", null); // not kept (USERID keeps the session); clears one kept before
                    SharedPrefUtils.setString(this, "photo", userModel.getPhoto());
                    SharedPrefUtils.setString(this, "TOKENID", tokenid);
                    SharedPrefUtils.setString(this, "USERID", userModel.getUserId());
                    SharedPrefUtils.setString(this, "officeId", userModel.getOfficeId());
                    // IM connection uses the token from the login reply before the two follow-up
                    // requests are sent.
                    IMManager.getInstance().connect(userModel.getRongToken());
                    // The archive reply finishes this activity, while the app mark reply may land
                    // later; its handler writes through the application context.
                    getUserInfo(userModel.getUserId());

                    getAppMark(userModel.getUserId());
                } else {
                    ToastUtil.show(result.getMsg());
                }

                break;


            case REQUEST_GET_DOC_TAG://登录成功后的请求
                if (result.isSuccess()) {
                    // A TypeToken is needed because Gson cannot see the element type of a generic
                    // List at runtime.
                    List<HealthDocInfoModel> mHealthInfoModels = new Gson().fromJson(result.getResult(), new TypeToken<List<HealthDocInfoModel>>() {
                    }.getType());

                    // Only the first record is used. isComplete is true exactly when its mobile is
                    // non-null, so an empty mobile string counts as complete.
                    if (mHealthInfoModels != null && mHealthInfoModels.size() > 0) {
                        HealthDocInfoModel healthDocInfoModel = mHealthInfoModels.get(0);

                        String mobile = healthDocInfoModel.getMobile();
                        SharedPrefUtils.setString(this, "ID", healthDocInfoModel.getId());

                        if (mobile == null) {
                            SharedPrefUtils.setBoolean(this, "isComplete", false);
                            saveUserInfo(CommonDataUtils.getTokenId(), healthDocInfoModel);
                        } else {
                            SharedPrefUtils.setBoolean(this, "isComplete", true);
                            saveUserInfo(CommonDataUtils.getTokenId(), healthDocInfoModel);
                        }
                    } else {
                        // With no archive record, MainActivity receives isComplete false, but the
                        // stored isComplete preference is left unchanged.
                        startActivity(new Intent(LoginActivity.this, MainActivity.class)
                                .putExtra("isComplete", false));
                        finish();
                    }
                } else {
                    ToastUtil.show(result.getMsg());
                }
                break;

            case LOGIN_JIAYI:

                // Unlike the other cases, this one does not check isSuccess; a null model skips
                // every step below.
                UserModel mUserModel = new Gson().fromJson(result.getResult(), UserModel.class);

                if (mUserModel != null) {
                    SharedPrefUtils.setString(this, "TOKENID", mUserModel.getTokenid());
                    SharedPrefUtils.setString(this, "officeId", mUserModel.getOfficeId());
                    SharedPrefUtils.setString(this, "ROLEID", mUserModel.roleId);
                    SharedPrefUtils.setString(this, "USERID", mUserModel.getUserId());
                    SharedPrefUtils.setString(this, "USERIDCARD", "");

                    // When phone_code is stored as true, no archive is requested and the user
                    // stays on this screen.
                    if (SharedPrefUtils.getBoolean(this, "phone_code")) {

                    } else {
                        doJiaYi(mUserModel);//假医处理方法
                    }
                }
                break;

            case USER_APPMARK:
                if (result.isSuccess()) {
                    try {
                        // APP_MARK changes only when the key is present; a parse failure is
                        // printed and leaves the stored value as it was.
                        JSONObject temp = new JSONObject(result.getResult());

                        if (temp.has("appMark")) {
                            SharedPrefUtils.setString(getApplicationContext(), "APP_MARK", temp.getString("appMark"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.show(result.getMsg());
                }

                break;
        }
    }

    private void saveUserInfo(String tokenId, HealthDocInfoModel healthDocInfoModel) {
        UserUtils.saveUserInfo(LoginActivity.this, tokenId, healthDocInfoModel);
        // finish only schedules this activity's end, so the startActivity call below still runs;
        // isComplete is read back from the value onSuccess just wrote.
        finish();
        startActivity(new Intent(LoginActivity.this, MainActivity.class)
                .putExtra("isComplete", SharedPrefUtils.getBoolean(this, "isComplete")));
    }

    /**
     * The reply comes under DEVICE_TOKEN, which onSuccess has no case for, so it only dismisses
     * the dialog.
     */
    private void putDeviceToken(String device_token, String userId) {
        HttpParams params = new HttpParams();
        params.put("userId", userId);
        params.put("deviceToken", device_token);
        LogUtils.e("deviceToken+++load》", device_token);
        LogUtils.e("deviceToken+++userId》", userId);
        doPost(DEVICE_TOKEN, Urls.DEVICE_TOKEN, params);
    }

    private void getUserInfo(String userId) {
        HttpParams params = new HttpParams();
        params.put("userId", userId);
        // The reply is handled under REQUEST_GET_DOC_TAG, which decides isComplete and opens
        // MainActivity.
        doGet(REQUEST_GET_DOC_TAG, Urls.getHealthArchives, params);


    }

    private void getAppMark(String userId) {
        startLoadingDialog();
        HttpParams params = new HttpParams();
        params.put("userId", userId);
        doGet(USER_APPMARK, Urls.getAppMark, params);
    }

    /**
     * The keys must match what SYSLOGIN expects. A JSONException is only printed, and whatever was
     * put so far is returned.
     */
    private String paramToJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("loginName", etIdcard.getText().toString());
            json.put("password", etPassword.getText().toString());
            json.put("desc", "ANDROID");
            json.put("role", "oldman");
            json.put("mobilecode", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    //假医处理方法
    private void doJiaYi(UserModel mUserModel) {
        getUserInfo(mUserModel.getUserId());
    }

    /**
     * Shows the SMS register page. On success, RegisterActivity opens with the verified phone. On
     * error, the throwable's message is parsed as JSON, and "detail" is shown only when status is
     * above 0 and detail is non-empty. Any parse failure is swallowed.
     */
    private void initSMSSDK() {
        RegisterPage registerPage = new RegisterPage();
        EventHandler eventHandler = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                // -1: verification completed, 0: error
                if (result == SMSSDK.RESULT_COMPLETE) {
                    HashMap<String, Object> map = (HashMap<String, Object>) data;
                    String phone = (String) map.get("phone");
                    startActivity(new Intent(LoginActivity.this, RegisterActivity.class).putExtra("phone", phone));
                } else {
                    if (result == SMSSDK.RESULT_ERROR) {
                        try {
                            Throwable throwable = (Throwable) data;
                            throwable.printStackTrace();
                            JSONObject object = new JSONObject(throwable.getMessage());
                            String des = object.optString("detail");
                            int status = object.optInt("status");
                            if (status > 0 && !TextUtils.isEmpty(des)) {
                                ToastUtil.showLong(des);
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        };
        registerPage.setRegisterCallback(eventHandler);
        registerPage.show(this);
    }


    /**
     * 判断是否保存了用户信息
     *
     * @return
     */
    private boolean isHaveUser() {
        boolean result = false;
        String[] info = {
                SharedPrefUtils.getString(LoginActivity.this, "USERID"),
        };

        // A USERID alone is not enough; isComplete must also be true.
        if (!TextUtils.isEmpty(info[0]) && SharedPrefUtils.getBoolean(this, "isComplete")) {
            result = true;
        }

        return result;
    }

    /**
     * 跳转到主页面
     */
    private void toMainActivity() {
        startActivity(new Intent(LoginActivity.this, MainActivity.class)
                .putExtra("isComplete", SharedPrefUtils.getBoolean(this, "isComplete")));
        finish();
    }


    /**
     * The phone is checked before the password; the first empty field shows its toast and stops
     * the check.
     */
    private boolean checkData() {
        if (TextUtils.isEmpty(etIdcard.getText().toString())) {
            ToastUtil.show("手机号码不能为空");
            return false;
        }

        if (TextUtils.isEmpty(etPassword.getText().toString())) {
            ToastUtil.show("密码不能为空");
            return false;
        }

        return true;
    }

}
