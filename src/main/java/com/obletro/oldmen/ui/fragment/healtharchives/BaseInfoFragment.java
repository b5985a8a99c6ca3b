/*
 * Shows a health-record form for one person, lets the user fill it in or edit it, and sends it to
 * the server. Each request goes out through doGet or saveUserInfo with an int tag. The reply comes
 * back to onSuccess or onFailure, where a switch on that tag decides what happens next. The
 * address is picked as a cascade: province, city, district, street, community. Each picker asks
 * the server for the children of the id stored as the parent field's tag, and picking a level
 * clears every level below it. For an existing record the data loads when the form opens and the
 * fields stay locked until the modify button is pressed; a new record is editable at once, and the
 * server checks its id card before saving.
 */
package com.obletro.oldmen.ui.fragment.healtharchives;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obletro.oldmen.R;
import com.obletro.oldmen.api.Urls;
import com.obletro.oldmen.base.BaseFragment;
import com.obletro.oldmen.model.AvatarEvent;
import com.obletro.oldmen.model.HealthDocInfoModel;
import com.obletro.oldmen.model.NewDocEvent;
import com.obletro.oldmen.model.ResultBean;
import com.obletro.oldmen.model.UserInfo;
import com.obletro.oldmen.ui.activity.MainActivity;
import com.obletro.oldmen.util.CommonDataUtils;
import com.obletro.oldmen.util.DateUtil;
import com.obletro.oldmen.util.LogUtils;
import com.obletro.oldmen.util.ResultUtil;
import com.obletro.oldmen.util.SharedPrefUtils;
import com.obletro.oldmen.util.ToastUtil;
import com.obletro.oldmen.util.UserUtils;
import com.obletro.oldmen.util.ValidateUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okhttputils.model.HttpParams;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseInfoFragment extends BaseFragment {
    /**
     * Request tags: each one is sent with its request and comes back as the what argument of
     * onSuccess, which switches on it to route the reply. The values must stay distinct from each
     * other and from the literal 162 used by getUserInfo.
     */
    private static final int REQUEST_PROVINCE_TAG = 1;
    private static final int REQUEST_CITY_TAG = 2;
    private static final int REQUEST_STREET_TAG = 3;
    private static final int REQUEST_COMMUNITY_TAG = 4;
    private static final int REQUEST_DISTRICT_TAG = 5;
    private static final int REQUEST_SUBMIT_TAG = 6;
    private static final int REQUEST_ENVIRY_IDCARD_TAG = 7;
    private static final int REQUEST_GET_DOC_TAG = 8;

    /**
     * Mirrors the editing state last set by setEnable; the modify/cancel button reads it to decide
     * which way to toggle.
     */
    private boolean isEnable = false;
    private EditText etName, etSex, etBlood, etBirth, etIdcard, etHeight,
            etPhone, etStreet, etCommunity, etProvince, etCity, etDistrict;
    private Button btnResetUserMessage, btnSavePersonal;

    /**
     * Static, so the record id is shared by every instance of this fragment. It is cleared when
     * the form opens, set when a saved record loads and is sent as "id" by save() so the server
     * updates that record.
     */
    public static String documentId;
    /**
     * Read from the arguments: true opens an empty, editable form whose save is preceded by a
     * server id-card check; false loads the saved record and starts read-only.
     */
    private boolean isNew;
    /**
     * name, height, idCard and phone hold the latest text of their fields, copied there by the
     * TextWatchers set up in initViews; check() and save() read these members rather than the
     * views. officeId is read from preferences in initViews and sent with the street, community
     * and save requests.
     */
    private String height, name, idCard, phone, officeId, where;
    /**
     * avatarUrl is filled by onEventMainThread when an AvatarEvent arrives, and save() sends it as
     * photo; address mirrors the street field's text.
     */
    private String avatarUrl, address, appMark;

    private UserInfo userInfo = new UserInfo();

    /**
     * -1 means not yet set. The first time setBirthDay runs, it replaces each one with today's
     * year, zero-based month and day. The picker's listener has parameters with the same names, so
     * a picked date does not reach these fields, and the picker reopens at the first date it
     * recorded.
     */
    private int year = -1, month = -1, date = -1;

    /**
     * Builds the fragment with its arguments; the keys isNew, idcard and phone must match the ones
     * read back in initViews.
     */
    public static BaseInfoFragment newInstance(boolean isNew, String idCard, String tel) {
        BaseInfoFragment fragment = new BaseInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isNew", isNew);
        bundle.putString("idcard", idCard);
        bundle.putString("phone", tel);
        fragment.setArguments(bundle);
        return fragment;
    }

    // 设置控件是否可编辑
    private void setEnable(boolean enable) {
        // All twelve input fields are enabled or locked together, and the state is recorded in
        // isEnable for the toggle button.
        etName.setEnabled(enable);
        etSex.setEnabled(enable);
        etBlood.setEnabled(enable);
        etBirth.setEnabled(enable);
        etIdcard.setEnabled(enable);
        etHeight.setEnabled(enable);
        etPhone.setEnabled(enable);
        etStreet.setEnabled(enable);
        etCommunity.setEnabled(enable);
        etProvince.setEnabled(enable);
        etCity.setEnabled(enable);
        etDistrict.setEnabled(enable);
        isEnable = enable;

        // While editing, the reset button reads cancel and the save button is shown; a new record
        // hides the cancel button, so its form cannot be switched back to locked.
        if (enable) {
            btnResetUserMessage.setText("取消");
            if(isNew){
                btnResetUserMessage.setVisibility(View.GONE);
            }else{
                btnResetUserMessage.setVisibility(View.VISIBLE);
            }
            btnSavePersonal.setVisibility(View.VISIBLE);
        } else {
            // When locked, the reset button reads modify and the save button is hidden.
            btnResetUserMessage.setText("修改");
            btnSavePersonal.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getContentVew() {
        return R.layout.fragment_base_info;
    }

    /**
     * Nothing to do here; the form is filled in initViews and by the REQUEST_GET_DOC_TAG reply.
     */
    @Override
    protected void setData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so AvatarEvent posts reach
        // onEventMainThread for the whole life of this fragment instance, not just while its view
        // exists.
        EventBus.getDefault().register(this);
    }
    @Override public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    protected void initViews(View view) {
        // Arguments and preferences are read first because the view setup below depends on isNew,
        // idCard and phone.
        officeId = SharedPrefUtils.getString(context, "officeId");
        isNew = getArguments().getBoolean("isNew");
        // Cleared because documentId is static: otherwise a new form could keep the id of a record
        // loaded by an earlier instance, and save() would send it as an update of that record.
        documentId = null;
        idCard = getArguments().getString("idcard");
        phone = getArguments().getString("phone");

        // 获取到控件实例
        etName = (EditText) view.findViewById(R.id.et_name);
        etSex = (EditText) view.findViewById(R.id.et_sex);
        etBlood = (EditText) view.findViewById(R.id.et_blood);
        etBirth = (EditText) view.findViewById(R.id.et_birth);
        etIdcard = (EditText) view.findViewById(R.id.et_idcard);
        etHeight = (EditText) view.findViewById(R.id.et_height);
        etPhone = (EditText) view.findViewById(R.id.et_phone);
        etStreet = (EditText) view.findViewById(R.id.et_street);
        etCommunity = (EditText) view.findViewById(R.id.et_community);
        etProvince = (EditText) view.findViewById(R.id.et_province);
        etCity = (EditText) view.findViewById(R.id.et_city);
        etDistrict = (EditText) view.findViewById(R.id.et_district);

        btnSavePersonal = (Button) view.findViewById(R.id.btn_save_personal); // save
        btnResetUserMessage = (Button) view.findViewById(R.id.btnResetUserMessage);

        // These watchers are not attached yet, so setting the id card here does not fill the birth
        // date; the repeated setText at the end of this method does that once the watcher is in
        // place.
        etIdcard.setText(idCard);
        etPhone.setText(phone);

        setEnable(isNew); // 根据是不是新用户显示控件的可用性

        // 绑定点击事件
        etSex.setOnClickListener(this);
        etBlood.setOnClickListener(this);
        etBirth.setOnClickListener(this);
        etStreet.setOnClickListener(this);
        etCommunity.setOnClickListener(this);
        etProvince.setOnClickListener(this);
        etCity.setOnClickListener(this);
        etDistrict.setOnClickListener(this);
        btnResetUserMessage.setOnClickListener(this);
        btnSavePersonal.setOnClickListener(this);

        // Each watcher copies its field's final text into a member on every change, so text set by
        // code, such as a loaded record, fills these members too.
        etName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                name = s.toString();
            }
        });

        // 文本监听事件
        etIdcard.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                idCard = s.toString(); // 设置身份证信息
                // Only a non-empty id that ValidateUtil accepts drives the birth field. DateUtil's
                // result replaces any birth date already shown; if DateUtil throws, the error is
                // only printed and the birth field keeps its text.
                if (!TextUtils.isEmpty(idCard) && ValidateUtil.validateIdCard(idCard)) {
                    String birth;
                    try {
                        birth = DateUtil.getBirthdayByIdCard(idCard);
                        etBirth.setText(birth); // 写到生日里面
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        etHeight.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                height = s.toString();
            }

        });

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                phone = s.toString();
            }
        });

        // Street text is mirrored into address; the street id used for saving lives in the field's
        // tag, not here.
        etStreet.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            // 地址
            public void afterTextChanged(Editable s) {
                address = s.toString();
            }
        });

        // 不是新用户则获取已有档案
        if (!isNew) {
            // The fetch also needs a current user id; without one, the existing-record form stays
            // empty and locked.
            if (!TextUtils.isEmpty(CommonDataUtils.getCurrentUserId())) {
                getBaseInfo();
            }
        }
        // Set again after the watchers exist, so a valid id card passed in as an argument fills
        // the birth date and the idCard member through the watcher.
        if (idCard != null) {
            etIdcard.setText(idCard);
        }
    }

    /**
     * Shows the loading dialog and asks for the current user's records; the reply is handled under
     * REQUEST_GET_DOC_TAG, which fills the form from the first record.
     */
    private void getBaseInfo() {
        startLoadingDialog();
        HttpParams params = new HttpParams();
        params.put("userId", CommonDataUtils.getCurrentUserId()); // 获取基本信息
        doGet(REQUEST_GET_DOC_TAG, Urls.getHealthArchives, params);
    }

    /**
     * 请求失败回调
     */
    @Override
    protected void onFailure(int what, String errorMsg) {
        // Stops the loading dialog for any failed request, then shows the server's message, or a
        // generic network-or-data error toast when that message is empty.
        stopLoadingDialog();
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtil.show(errorMsg);
            LogUtils.e("errorMsg+baseinfo", errorMsg);
        } else {
            ToastUtil.show("网络异常或数据错误");
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onSuccess(int what, String results) {
        System.out.println("REQUEST_COMMUNITY_TAG--------------" + results);
        // The raw reply is wrapped into a ResultBean before the dialog stops. Every branch then
        // checks isSuccess, except the id-card check and the 162 case.
        ResultBean resultBean = ResultUtil.getResult(results, false); // get序列化后的对象resultbean
        stopLoadingDialog();
        switch (what) {
            // The five address cases share one shape. The result is a JSON array of objects with
            // id and name, collected into an insertion-ordered id-to-name map and shown in a
            // picker. For example, [{"id":"a","name":"X"},{"id":"b","name":"Y"}] gives {a=X, b=Y}
            // and a two-row picker. An empty result only shows a no-data toast; a JSONException is
            // printed and no picker appears.
            case REQUEST_PROVINCE_TAG: // get省份
                if (resultBean.isSuccess()) { // 请求成功
                    String result = resultBean.getResult();
                    LinkedHashMap<String, String> map = new LinkedHashMap<>();
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONArray jsonArray = new JSONArray(result);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String id = jsonObject.getString("id");
                                String name = jsonObject.getString("name");
                                map.put(id, name);
                            }
                            showProvinceDialog(map, false); // 显示省份选择
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtil.show("无数据");
                    }
                } else {
                    ToastUtil.show(resultBean.getMsg()); // 错误
                }
                break;
            case REQUEST_CITY_TAG: // get市
                if (resultBean.isSuccess()) {
                    String result = resultBean.getResult();
                    LinkedHashMap<String, String> map = new LinkedHashMap<>();
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONArray jsonArray = new JSONArray(result);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String id = jsonObject.getString("id");
                                String name = jsonObject.getString("name");
                                map.put(id, name);
                            }
                            showCityDialog(map);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtil.show("无数据");
                    }
                } else {
                    ToastUtil.show(resultBean.getMsg());
                }
                break;
            case REQUEST_DISTRICT_TAG: // get地区
                if (resultBean.isSuccess()) {
                    String result = resultBean.getResult();
                    LinkedHashMap<String, String> map = new LinkedHashMap<>();
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONArray jsonArray = new JSONArray(result);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String id = jsonObject.getString("id");
                                String name = jsonObject.getString("name");
                                map.put(id, name);
                            }
                            showDistrictDialog(map);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtil.show("无数据");
                    }
                } else {
                    ToastUtil.show(resultBean.getMsg());
                }
                break;
            case REQUEST_COMMUNITY_TAG: // get 社区
                if (resultBean.isSuccess()) {
                    String result = resultBean.getResult();
                    LinkedHashMap<String, String> map = new LinkedHashMap<>();
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONArray jsonArray = new JSONArray(result);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String id = jsonObject.getString("id");
                                String name = jsonObject.getString("name");
                                map.put(id, name);
                            }
                            showCommunityDialog(map);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtil.show("无数据");
                    }
                } else {
                    ToastUtil.show(resultBean.getMsg());
                }
                break;
            case REQUEST_STREET_TAG: // get街道
                if (resultBean.isSuccess()) {
                    String result = resultBean.getResult();
                    LinkedHashMap<String, String> map = new LinkedHashMap<>();
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONArray jsonArray = new JSONArray(result);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String id = jsonObject.getString("id");
                                String name = jsonObject.getString("name");
                                map.put(id, name);
                            }
                            showStreetDialog(map);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtil.show("无数据");
                    }
                } else {
                    ToastUtil.show(resultBean.getMsg());
                }
                break;
            case REQUEST_SUBMIT_TAG:
                // After a successful save, this posts NewDocEvent(false) to EventBus subscribers,
                // marks the profile complete in preferences and clears the phone_code flag.
                if (resultBean.isSuccess()) {
                    ToastUtil.show("保存成功");
                    EventBus.getDefault().post(new NewDocEvent(false));
                    SharedPrefUtils.setBoolean(context, "isComplete", true);
                    SharedPrefUtils.setBoolean(context, "phone_code", false);
                } else {
                    ToastUtil.show(resultBean.getMsg());
                }
                break;
            // Reached when the id-card check replies; save() runs straight away, and resultBean is
            // not consulted here.
            case REQUEST_ENVIRY_IDCARD_TAG:
                save();
                break;
            case REQUEST_GET_DOC_TAG: // 获取健康档案
                // Only the first record of the list fills the form; a null or empty list leaves
                // the form as it was.
                if (resultBean.isSuccess()) {
                    String result = resultBean.getResult();
                    List<HealthDocInfoModel> list = new Gson().fromJson(result,
                            new TypeToken<List<HealthDocInfoModel>>() {
                            }.getType());

                    if (list != null && list.size() > 0) {
                        HealthDocInfoModel model = list.get(0);
                        // Kept so that the next save() sends it as id.
                        documentId = model.getId();
                        etName.setText(model.getFullNm());
                        etSex.setText(model.getSex());
                        etBlood.setText(model.getBloodType());
                        // Setting the id card fires its watcher, which may write a birth date
                        // derived from the id; the next line then puts the stored birth date back,
                        // so these two lines must stay in this order.
                        etIdcard.setText(model.getIdCard());
                        // String concatenation turns the birth date and height into text, whatever
                        // their types.
                        etBirth.setText(model.getBirthDate() + "");
                        etHeight.setText(model.getHeight() + "");
                        etPhone.setText(model.getMobile());
                        etStreet.setText(model.getStreetName());
                        // Each address field keeps its display name as text and its id as tag; the
                        // cascade pickers and save() read the ids from these tags.
                        etStreet.setTag(model.getStreetId());
                        etCommunity.setText(model.getCommunityName());
                        etCommunity.setTag(model.getCommunityId());

                        etProvince.setText(model.getProvinceNm());
                        etProvince.setTag(model.getProvince());

                        etCity.setText(model.getCityNm());
                        etCity.setTag(model.getCity());

                        etDistrict.setText(model.getDistrictNm());
                        etDistrict.setTag(model.getDistrict());
                    }
                }else {
                    ToastUtil.show(resultBean.getMsg());
                }
                break;
            // Reply to getUserInfo. If the first record has a null id card, the profile counts as
            // incomplete: isComplete is set false and MainActivity is started with that flag.
            // Otherwise isComplete becomes true, and saveUserInfo stores the record and starts
            // MainActivity. An empty list leads to neither.
            case 162: { // 判定是否需要添加档案
                String result = resultBean.getResult();
                List<HealthDocInfoModel> list = new Gson().fromJson(result,
                        new TypeToken<List<HealthDocInfoModel>>() {
                        }.getType());
                System.out.println("REQUEST_GET_DOC_TAG------------"+list.toString()+result);
                if (list != null && list.size() > 0) {
                    // This local userInfo is the fetched record and hides the field of the same
                    // name.
                    HealthDocInfoModel userInfo = list.get(0);
                    String userIdCard = userInfo.getIdCard();
                    System.out.println("REQUEST_GET_DOC_TAG------------"+userIdCard);

                    //如果没有健康档案
                    if(userIdCard==null){
                        ToastUtil.show("没有填写资料");
                        SharedPrefUtils.setBoolean(getActivity(),"isComplete",false);
                        startActivity(new Intent(getActivity(), MainActivity.class).putExtra("isComplete", SharedPrefUtils.getBoolean(getActivity(), "isComplete")));
                    }else{
                        //如果有健康档案
                        SharedPrefUtils.setBoolean(getActivity(),"isComplete",true);
                        saveUserInfo(CommonDataUtils.getTokenId(),userInfo);


                    }
                }
                break;
            }
        }
    }
    /**
     * 保存用户信息
     * @param tokenId
     * @param userInfo
     */
    private void saveUserInfo(String tokenId,HealthDocInfoModel userInfo) {
        // Stores the record with the token through UserUtils, then opens MainActivity, passing
        // isComplete as read back from preferences after the caller has set it.
        System.out.println("tokenId-------------------"+tokenId);
        UserUtils.saveUserInfo(getActivity(), tokenId, userInfo);
        startActivity(new Intent(getActivity(), MainActivity.class).putExtra("isComplete", SharedPrefUtils.getBoolean(getActivity(), "isComplete")));
    }

    /**
     * 判定是否需要添加档案
     * @param userId
     */
    private void getUserInfo(String userId) {
        // Sends the user id with tag 162 to the same endpoint as getBaseInfo, so the reply lands
        // in the 162 case of onSuccess instead of filling the form. No loading dialog is started
        // here.
        HttpParams params = new HttpParams();
        params.put("userId", userId);
        doGet(162, Urls.getHealthArchives, params);
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // A fresh params object for each click; only the address cases fill it.
        HttpParams params = new HttpParams();
        switch (v.getId()) {
            case R.id.et_sex: // 选择性别
                chooseSexDialog();
                break;
            case R.id.et_blood: // 选择血型
                chooseBloodDialog();
                break;
            case R.id.et_birth: // 选择生日
                setBirthDay();
                break;
            // Province has no parent, so its request goes out with empty params.
            case R.id.et_province: // 省
                startLoadingDialog();
                doGet(REQUEST_PROVINCE_TAG, Urls.getProvinceArea, params);
                break;
            case R.id.et_city: // 市
                // Each child level needs its parent's text to be non-empty, then sends the
                // parent's id from its tag. Picking a parent clears the children's text and tag
                // together, so this text check also keeps a cleared tag from being sent. For
                // example, with province text shown and tag P, a city click sends provinceId=P.
                if (TextUtils.isEmpty(etProvince.getText().toString())) {
                    ToastUtil.show("请先选择省份");
                } else {
                    startLoadingDialog();
                    params.put("provinceId", etProvince.getTag().toString());
                    doGet(REQUEST_CITY_TAG, Urls.getCityArea, params);
                }
                break;
            case R.id.et_district: // 地区
                if (TextUtils.isEmpty(etCity.getText().toString())) {
                    ToastUtil.show("请先选择省份");
                } else {
                    startLoadingDialog();
                    params.put("cityId", etCity.getTag().toString());
                    doGet(REQUEST_DISTRICT_TAG, Urls.getDistrictArea, params);
                }
                break;
            case R.id.et_street: // 街道
                if (TextUtils.isEmpty(etDistrict.getText().toString())) {
                    ToastUtil.show("请先选择城市");
                } else {
                    startLoadingDialog();
                    // Street and community lookups also send the officeId from preferences along
                    // with the district or street id.
                    params.put("officeId", officeId);
                    params.put("areaId", etDistrict.getTag().toString());
                    doGet(REQUEST_STREET_TAG, Urls.getStreet, params);
                }
                break;
            case R.id.et_community: // 社区
                // No loading dialog is started for the community request, though onSuccess still
                // calls stopLoadingDialog when the reply arrives.
                if (TextUtils.isEmpty(etStreet.getText().toString())) {
                    ToastUtil.show("请先选择街道" + officeId);
                } else {
                    params.put("officeId", officeId);
                    params.put("streetId", etStreet.getTag().toString());
                    doGet(REQUEST_COMMUNITY_TAG, Urls.getCommunity, params);
                }
                break;
            case R.id.btn_save_personal: // 保存信息
                // check() shows its own toast for the first missing field. An existing record is
                // saved at once and the form is locked. A new one goes through validateIdcard,
                // whose reply triggers save() in onSuccess, and the form stays editable meanwhile.
                if (check()) {
                    if (!isNew) {
                        save();
                        setEnable(false); // 修改后点击保存不可编辑
                    } else { // 否则去验证身份证是否存在
                        validateIdcard();
                    }
                    System.out.println("dianji");

                }
                break;
            case R.id.btnResetUserMessage: // 修改资料
                // Toggles edit mode; pressing cancel only locks the fields and does not restore
                // their earlier text.
                if (!isEnable) { // 如果不可编辑
                    setEnable(true);
                } else {
                    setEnable(false);
                }
                break;

        }
    }


    // 对话框获取血型
    private void chooseBloodDialog() {
        // The chosen label is written straight into the field as text, and save() sends that same
        // text as bloodType.
        final String[] mDialogItems = {"A型", "B型", "AB型", "O型"};
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity, R.style.Dialog);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_of_list, null);
        dialog.setView(view);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText("请选择血型");
        ListView listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(new ArrayAdapter<String>(activity,
                android.R.layout.simple_list_item_1, mDialogItems));
        final AlertDialog alert = dialog.create();
        alert.show();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                etBlood.setText(mDialogItems[position]);
                alert.dismiss();
            }
        });
    }

    // 对话框获取性别
    private void chooseSexDialog() {
        // As with blood type, the chosen label itself becomes the field text and is sent as sex by
        // save().
        final String[] mDialogItems = {"男", "女"};
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity, R.style.Dialog);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_of_list, null);
        dialog.setView(view);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText("请选择性别");
        ListView listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(new ArrayAdapter<String>(activity,
                android.R.layout.simple_list_item_1, mDialogItems));
        final AlertDialog alert = dialog.create();
        alert.show();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                etSex.setText(mDialogItems[position]);
                alert.dismiss();
            }
        });
    }

    /**
     * Opens a DatePickerDialog at the remembered date, or at today on first use, and writes the
     * choice into the birth field.
     */
    private void setBirthDay() {
        // 实例化一个Calendar对象，默认是当前日期
        Calendar c = Calendar.getInstance();

        if (year == -1) {
            year = c.get(Calendar.YEAR);
        }
        if (month == -1) {
            month = c.get(Calendar.MONTH);
        }
        if (date == -1) {
            date = c.get(Calendar.DATE);
        }

        /**
         * 在触发第一个DatePickerDialog的按钮的监听器中写如下代码 通过DatePickerDialog的构造函数来实例化一个该对象
         * * 构造函数中各个参数的意义分别是 - 第1 个参数为：DatePickerDialog.OnDateSetListener listener
         * ，在用户选择完日期，点击dialog上的OK按钮时会触发它的onDateSet方法
         * -2到4 个参数分别对应该DatePickerDialog初始化显示的年、月、日
         */
        Dialog dialog = new DatePickerDialog(activity,
                new DatePickerDialog.OnDateSetListener() {
                    // DatePicker months start at 0, hence month + 1: 5 March 1950 arrives as
                    // (1950, 2, 5) and is shown as 1950-3-5. There is no zero padding, and check()
                    // still parses this text with yyyy-MM-dd.
                    @Override
                    public void onDateSet(DatePicker datePicker, int year,
                                          int month, int day) {

                        // 给文本框设置内容,显示用户选择的日期
                        etBirth.setText(year + "-" + (month + 1) + "-" + day);
                    }
                }, year, month, date);
        dialog.show();
    }

    // 对话框获取街道
    private void showStreetDialog(HashMap<String, String> map) {
        // Turns the id-to-name map into a list of names for the picker and a reverse name-to-id
        // map for the tag. The list follows the passed map's order, which is a LinkedHashMap from
        // onSuccess, so names appear as the server sent them. If two entries share a name, the
        // reverse map keeps the later id, and both rows resolve to it.
        LinkedList<String> streetList = new LinkedList<String>();
        final Map<String, String> streetMap = new HashMap<String, String>();
        Iterator<Entry<String, String>> it = map.entrySet().iterator();
        Entry<String, String> entry;
        while (it.hasNext()) {
            entry = it.next();
            streetList.add(entry.getValue());
            streetMap.put(entry.getValue(), entry.getKey());
        }
        final String[] result = streetList.toArray(new String[streetList
                .size()]);
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity, R.style.Dialog);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_of_list, null);
        dialog.setView(view);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText("请选择街道");
        ListView listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(new ArrayAdapter<String>(activity,
                android.R.layout.simple_list_item_1, result));
        final AlertDialog alert = dialog.create();
        alert.show();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Choosing a street stores its id as the tag and clears the community, which was
                // picked under the old street.
                etStreet.setText(result[position]);
                etStreet.setTag(streetMap.get(result[position]));
                etCommunity.setText("");
                etCommunity.setTag("");
                alert.dismiss();
            }
        });

    }

    // 对话框获取社区
    private void showCommunityDialog(HashMap<String, String> map) {
        LinkedList<String> communityList = new LinkedList<String>();
        final Map<String, String> communityMap = new HashMap<String, String>();
        Iterator<Entry<String, String>> it = map.entrySet().iterator();
        Entry<String, String> entry;
        while (it.hasNext()) {
            entry = it.next();
            communityList.add(entry.getValue());
            communityMap.put(entry.getValue(), entry.getKey());
        }
        final String[] result = communityList.toArray(new String[communityList
                .size()]);
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity, R.style.Dialog);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_of_list, null);
        dialog.setView(view);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText("请选择社区");
        ListView listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(new ArrayAdapter<String>(activity,
                android.R.layout.simple_list_item_1, result));
        final AlertDialog alert = dialog.create();
        alert.show();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Community is the last level, so nothing below it needs clearing.
                etCommunity.setText(result[position]);
                etCommunity.setTag(communityMap.get(result[position]));
                alert.dismiss();
            }
        });
    }

    // 对话框获取省
    private void showProvinceDialog(HashMap<String, String> map, boolean isProvince) {
        // Same name-to-id inversion as showStreetDialog, applied to the province list.
        LinkedList<String> provinceList = new LinkedList<String>();
        final Map<String, String> provinceMap = new HashMap<String, String>();
        Iterator<Entry<String, String>> it = map.entrySet().iterator();
        Entry<String, String> entry;
        while (it.hasNext()) {
            entry = it.next();
            provinceList.add(entry.getValue());
            provinceMap.put(entry.getValue(), entry.getKey());
        }
        final String[] result = provinceList.toArray(new String[provinceList
                .size()]);
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity, R.style.Dialog);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_of_list, null);
        dialog.setView(view);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText("请选择省");
        ListView listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(new ArrayAdapter<String>(activity,
                android.R.layout.simple_list_item_1, result));
        final AlertDialog alert = dialog.create();
        alert.show();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                    // Picking a province resets the city, district, street and community text and
                    // tags to empty, so ids from the old province are neither sent by save() nor
                    // used as parents.
                    etProvince.setText(result[position]);
                    etProvince.setTag(provinceMap.get(result[position]));
                    etCity.setText("");
                    etCity.setTag("");
                    etDistrict.setText("");
                    etDistrict.setTag("");
                    etStreet.setText("");
                    etStreet.setTag("");
                    etCommunity.setText("");
                    etCommunity.setTag("");
                alert.dismiss();
            }
        });
    }

    // 对话框获取市
    private void showCityDialog(HashMap<String, String> map) {
        LinkedList<String> cityList = new LinkedList<String>();
        final Map<String, String> cityMap = new HashMap<String, String>();
        Iterator<Entry<String, String>> it = map.entrySet().iterator();
        Entry<String, String> entry;
        while (it.hasNext()) {
            entry = it.next();
            cityList.add(entry.getValue());
            cityMap.put(entry.getValue(), entry.getKey());
        }
        final String[] result = cityList.toArray(new String[cityList.size()]);
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity, R.style.Dialog);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_of_list, null);
        dialog.setView(view);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText("请选择市");
        ListView listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(new ArrayAdapter<String>(activity,
                android.R.layout.simple_list_item_1, result));
        final AlertDialog alert = dialog.create();
        alert.show();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Picking a city clears district, street and community, which all depend on it.
                etCity.setText(result[position]);
                etCity.setTag(cityMap.get(result[position]));
                etDistrict.setText("");
                etDistrict.setTag("");
                etStreet.setText("");
                etStreet.setTag("");
                etCommunity.setText("");
                etCommunity.setTag("");
                alert.dismiss();
            }
        });
    }

    // 对话框获取区
    private void showDistrictDialog(HashMap<String, String> map) {
        LinkedList<String> districtList = new LinkedList<String>();
        final Map<String, String> districtMap = new HashMap<String, String>();
        Iterator<Entry<String, String>> it = map.entrySet().iterator();
        Entry<String, String> entry;
        while (it.hasNext()) {
            entry = it.next();
            districtList.add(entry.getValue());
            districtMap.put(entry.getValue(), entry.getKey());
        }
        final String[] result = districtList
                .toArray(new String[districtList.size()]);
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity, R.style.Dialog);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_of_list, null);
        dialog.setView(view);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText("请选择城市");
        ListView listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(new ArrayAdapter<String>(activity,
                android.R.layout.simple_list_item_1, result));
        final AlertDialog alert = dialog.create();
        alert.show();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Picking a district clears street and community.
                etDistrict.setText(result[position]);
                etDistrict.setTag(districtMap.get(result[position]));
                etStreet.setText("");
                etStreet.setTag("");
                etCommunity.setText("");
                etCommunity.setTag("");
                alert.dismiss();
            }
        });

    }

    // 验证身份证
    private void validateIdcard() {
        // Sends the current idCard member; the reply comes back under REQUEST_ENVIRY_IDCARD_TAG,
        // where save() is called.
        startLoadingDialog();
        HttpParams params = new HttpParams();
        params.put("idCard", idCard);
        doGet(REQUEST_ENVIRY_IDCARD_TAG, Urls.validateIdcard, params);
    }

    /**
     * 保存用户信息
     */
    private void save() {
        // Builds the request from three sources: members that only the watchers track (name,
        // height, phone, idCard), view text for the picked values, and field tags for the address
        // ids.
        HttpParams params = new HttpParams();
        // This check and the avatar check below can both put a photo entry, and userId is also put
        // twice; the request carries whatever HttpParams keeps for a repeated key.
        if (!TextUtils.isEmpty(avatarUrl)) {
            params.put("photo", avatarUrl);
        }
        if (!TextUtils.isEmpty(documentId)) {
            params.put("id", documentId);
        }
        if (!TextUtils.isEmpty(CommonDataUtils.getCurrentUserId())) {
            params.put("userId", CommonDataUtils.getCurrentUserId());
        }

        if (!TextUtils.isEmpty(CommonDataUtils.getCurrentUserAvatar())) {
            params.put("photo", SharedPrefUtils.getString(activity.getApplicationContext(), "RELACTIVEAVATAR"));
        }

        params.put("fullNm", name);
        params.put("userId", SharedPrefUtils.getString(getActivity(), "USERID"));
        params.put("sex", etSex.getText().toString());
        params.put("height", height);
        params.put("bloodType", etBlood.getText().toString());
        params.put("tel", phone);
        params.put("mobile", phone);
        params.put("idCard", idCard);
        params.put("officeId", officeId);
        params.put("birthDate", etBirth.getText().toString());
        // Address ids come from the tags set by the pickers or by the record load, not from the
        // visible names.
        params.put("communityId", etCommunity.getTag().toString());
        params.put("streetId", etStreet.getTag().toString());
        params.put("province", etProvince.getTag().toString());
        params.put("city", etCity.getTag().toString());
        params.put("district", etDistrict.getTag().toString());

        // The reply arrives under REQUEST_SUBMIT_TAG in onSuccess.
        startLoadingDialog();
        saveUserInfo(REQUEST_SUBMIT_TAG, Urls.submitHealthArchives, params);
    }

    // 检查是否填写
    private boolean check() {
        // Checks the fields in a fixed order and stops at the first empty one with a toast, so
        // each press reports only one problem. Province, city and district are not checked here.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show("姓名不能为空");
            return false;
        }
        if (TextUtils.isEmpty(etSex.getText().toString())) {
            ToastUtil.show("性别不能为空");
            return false;
        }
        if (TextUtils.isEmpty(etBirth.getText().toString())) {
            ToastUtil.show("出生日期不能为空");
            return false;
        } else {
            // A birth date later than now is rejected and the field is focused; text that does not
            // parse as yyyy-MM-dd is let through by the empty catch.
            try {
                Date birth = new SimpleDateFormat("yyyy-MM-dd").parse(etBirth.getText().toString());
                Date now = new Date();
                if (birth.getTime() > now.getTime()) {
                    etBirth.requestFocus();
                    ToastUtil.show("出生日期不能大于当前时间");
                    return false;
                }
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(idCard)) {
            ToastUtil.show("身份证不能为空");
            return false;
        }
        if (TextUtils.isEmpty(height)) {
            ToastUtil.show("身高不能为空");
            return false;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show("电话不能为空");
            return false;
        }
        if (TextUtils.isEmpty(etStreet.getText().toString())) {
            ToastUtil.show("街道不能为空");
            return false;
        }
        if (TextUtils.isEmpty(etCommunity.getText().toString())) {
            ToastUtil.show("社区不能为空");
            return false;
        }
        return true;
    }


    //事件方法
    public void onEventMainThread(AvatarEvent event) {
        // greenrobot EventBus calls this on the main thread for each AvatarEvent posted while the
        // fragment is registered; the URL is kept for the next save().
        if (event != null) {
            avatarUrl = event.getUrl();

        }
    }


}
