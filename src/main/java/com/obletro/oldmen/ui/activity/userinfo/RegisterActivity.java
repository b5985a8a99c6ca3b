/*
 * Completes registration with an ID card, a password and a chosen office, using the phone and ID
 * card passed from PreRegisterActivity. Tapping the office field fetches the office list (request
 * type 2) and shows a picker that saves the chosen id under "officeId" in SharedPrefUtils. Tapping
 * register validates the form and posts request type 1 with that saved id. onSuccess dispatches on
 * the request type. A successful registration stores the user id and shows a dialog whose button
 * opens HealthArchivesActivity.
 */
package com.obletro.oldmen.ui.activity.userinfo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obletro.oldmen.R;
import com.obletro.oldmen.api.Urls;
import com.obletro.oldmen.base.BaseActivity;
import com.obletro.oldmen.model.OfficeModel;
import com.obletro.oldmen.model.RegisterMsgModel;
import com.obletro.oldmen.model.ResultBean;
import com.obletro.oldmen.util.ResultUtil;
import com.obletro.oldmen.util.SharedPrefUtils;
import com.obletro.oldmen.util.ToastUtil;
import com.obletro.oldmen.util.ValidateUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okhttputils.model.HttpParams;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 用户注册页面
 */
public class RegisterActivity extends BaseActivity {

    private EditText etIdcard;
    private EditText etPassword;
    private EditText etComfirmPassword;
    private EditText editOffice;
    private Button btnRegister;
    /**
     * Taken from the intent and never edited here; it is sent as "mobile".
     */
    private String phone;

    @Override
    protected int getContentView() {
        title = "账号管理";
        return R.layout.activity_register;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == btnRegister) {
            // 校验数据，注册
            if (checkData()) {
                register();
            }
        }
        if(v == editOffice){
            // Type 2 tells onSuccess to treat the reply as the office list.
            doGet(2, Urls.getOffice);
        }
    }

    @Override
    protected void initViewsAndData() {
        phone = getIntent().getStringExtra("phone");
        etIdcard = (EditText) findViewById(R.id.et_idcard);
        // Pre-filled from PreRegisterActivity but still editable, so checkData validates it again.
        etIdcard.setText(getIntent().getStringExtra("idcard"));
        etPassword = (EditText) findViewById(R.id.et_password);
        etComfirmPassword = (EditText) findViewById(R.id.et_comfirm_password);
        btnRegister = (Button) findViewById(R.id.btn_register);
        editOffice = (EditText)findViewById(R.id.et_office);

        editOffice.setOnClickListener(this);

        btnRegister.setOnClickListener(this);
    }

    @Override
    protected void onSuccess(int type, String result) {
        // Called on every reply, for both request types, before the result envelope is checked.
        stopLoadingDialog();
        ResultBean resultBean = ResultUtil.getResult(result,false);
        if(resultBean.isSuccess()){
            switch (type){
                case 1:
                    // The user id is stored under "USERID". A null parse falls back to the server
                    // message, which dismisses without navigating.
                    RegisterMsgModel registerMsg = new Gson().fromJson(resultBean.getResult(), RegisterMsgModel.class);
                    if(registerMsg != null){
                        SharedPrefUtils.setString(this,"USERID",registerMsg.getUserId());
                        showTipsDialog(0,"注册成功，请完善个人健康档案!");
                    }else{
                        showTipsDialog(-1,resultBean.getMsg());
                    }
                    break;
                case 2:
                    // A TypeToken is needed because a plain List.class would lose the OfficeModel
                    // element type.
                    List<OfficeModel> officeList = new Gson().fromJson(resultBean.getResult(), new TypeToken<List<OfficeModel>>(){}.getType());
                    // A null or empty list shows no picker and no message.
                    if (officeList != null && officeList.size() > 0) {
                        judgeOfficeData(editOffice, officeList, "请选择注册社区");
                    }
                    break;
            }
        }else{
            showTipsDialog(-1,resultBean.getMsg());
        }
    }

    @Override
    protected void onFailure(int type, String errorMsg) {
        stopLoadingDialog();
        ToastUtil.show("网络超时，请稍后重试");
    }

    /**
     * 用户注册
     */
    private void register(){
        startLoadingDialog();
        HttpParams params = new HttpParams();
        params.put("idCard",etIdcard.getText().toString());
        params.put("password",etPassword.getText().toString());
        params.put("mobile",phone);
        // The office id comes from the preference the picker wrote, not from the text of
        // editOffice.
        params.put("officeId",SharedPrefUtils.getString(this,"officeId"));
        doPost(1, Urls.REGISTER, params);
    }

    /**
     * 校验数据
     */
    private boolean checkData(){
        // Checks stop at the first failure. For example, password "12345" passes the empty check
        // but fails the length check (5 < 6).
        if(TextUtils.isEmpty(editOffice.getText().toString())){
            ToastUtil.show("请选择注册机构");
            return false;
        }else if(TextUtils.isEmpty(etIdcard.getText().toString())){
            ToastUtil.show("身份证号不能为空");
            return false;
        }else if(!ValidateUtil.validateIdCard(etIdcard.getText().toString())){
            ToastUtil.show("请输入正确的身份证号");
            etIdcard.requestFocus();
            return false;
        }else if(TextUtils.isEmpty(etPassword.getText().toString())){
            ToastUtil.show("密码不能为空");
            etPassword.requestFocus();
            return false;
        }else if(etPassword.getText().toString().length() < 6){
            ToastUtil.show("密码不能少于6位");
            etPassword.requestFocus();
            return false;
        }else if(TextUtils.isEmpty(etComfirmPassword.getText().toString())) {
            ToastUtil.show("确认密码不能为空");
            etComfirmPassword.requestFocus();
            return false;
        }else if(etComfirmPassword.getText().toString().length() < 6){
            ToastUtil.show("确认密码不能少于6位");
            etComfirmPassword.requestFocus();
            return false;
        }else if(!etPassword.getText().toString().equals(etComfirmPassword.getText().toString())){
            ToastUtil.show("两次密码不一致，请重新输入");
            return false;
        }else {
            return true;
        }
    }

    // 提示信息
    private void showTipsDialog(int result,String tips) {
        final Dialog dialog = new Dialog(this, R.style.Dialog);
        dialog.setContentView(R.layout.dialog_tips);
        TextView tvTips = (TextView) dialog.findViewById(R.id.tv_tips);
        Button btnSure = (Button) dialog.findViewById(R.id.btn_sure);
        tvTips.setText(tips);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The lambda parameter result is effectively final, so the anonymous listener can
                // read it.
                if(result == 0){
                    Intent intent = new Intent(RegisterActivity.this,HealthArchivesActivity.class);
                    intent.putExtra("isNew",true);
                    intent.putExtra("idcard",etIdcard.getText().toString());
                    intent.putExtra("phone",phone);
                    startActivity(intent);
                    finish();
                }
            }
        });
        dialog.show();
    }

    /**
     * 解析机构数据
     * @param et
     * @param dataList
     * @param title
     */
    private void judgeOfficeData(EditText et, List<OfficeModel> dataList, String title) {
        // LinkedHashMap keeps the server's order. If two entries share an id, the later name
        // replaces the earlier one in the earlier position.
        LinkedHashMap<String, String> typeHashMap = new LinkedHashMap<>();
        for (int i = 0; i < dataList.size(); i++) {
            typeHashMap.put(dataList.get(i).getId(), dataList.get(i).getName());
        }
        showSelectDialog(typeHashMap, title, et);
    }

    /**
     * 显示弹窗选择数据
     *
     * @param map
     */
    private void showSelectDialog(HashMap<String, String> map, String title, EditText et) {
        final String[] type;
        final Map idByName = new HashMap();
        List<String> typeList = new LinkedList<String>();
        // idByName maps each name back to its id. If two offices share a name, the later id wins.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            typeList.add(entry.getValue());
            idByName.put(entry.getValue(), entry.getKey());
        }
        // Array indexes match ListView positions, so onItemClick can index type directly.
        type = typeList.toArray(new String[typeList.size()]);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Dialog);
        LayoutInflater inflater = LayoutInflater.from(this);
        final View v = inflater.inflate(R.layout.dialog_of_list, null);
        builder.setView(v);
        ((TextView)v.findViewById(R.id.tv_title)).setText(title);
        ListView listView = (ListView) v.findViewById(R.id.listView);
        ArrayAdapter<String> arr = new ArrayAdapter<String>(RegisterActivity.this,
                android.R.layout.simple_list_item_1, type);
        listView.setAdapter(arr);
        final AlertDialog alert = builder.create();
        alert.show();
        Window window = alert.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // 设置宽度
        lp.width = 800; // 宽度
        lp.height = 600; // 高度
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The field shows the name, and its tag holds the matching id.
                et.setText(type[position]);
                et.setTag(idByName.get(type[position]));
                alert.dismiss();

                // Only the office field persists its id, which register later sends as "officeId".
                if(et == editOffice){
                    SharedPrefUtils.setString(RegisterActivity.this,"officeId",(String)idByName.get(type[position]));
                }
            }
        });
    }
}
