/*
 * Shows one doctor's details and lets the user book a service period, either paying directly or
 * asking a bound child to pay. requestData fetches the details. updateUI then fills the views and
 * enables booking. Tapping a price option records price, type and label. submitData posts the
 * booking and opens a payment dialog with the returned id. getChildren fetches the bound children;
 * the chosen child's id comes back through getIdHandler and is passed to submitRequest. All
 * replies arrive in onSuccess and are routed by request code.
 */
package com.obletro.oldmen.ui.activity.myservice;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obletro.oldmen.R;
import com.obletro.oldmen.api.Urls;
import com.obletro.oldmen.base.BaseActivity;
import com.obletro.oldmen.model.ChildrenModel;
import com.obletro.oldmen.model.ResultBean;
import com.obletro.oldmen.model.VipDoctorDetailModel;
import com.obletro.oldmen.ui.fragment.DoctorPayDialogFragment;
import com.obletro.oldmen.ui.fragment.myservice.ChildrenListDialogFragment;
import com.obletro.oldmen.util.BindChildDialogUtil;
import com.obletro.oldmen.util.ImageLoader;
import com.obletro.oldmen.util.ResultUtil;
import com.obletro.oldmen.util.SharedPrefUtils;
import com.obletro.oldmen.util.ToastUtil;
import com.obletro.oldmen.widget.CircleImageView;
import com.obletro.oldmen.widget.MTextView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okhttputils.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VipDoctorDetailActivity extends BaseActivity {
    /**
     * Request codes sent with each call so onSuccess can tell the replies apart.
     */
    private static final int CODE_REQUEST_DATA = 0x01;
    private static final int CODE_SUBMIT_DATA = 0x02;
    private static final int CODE_SUBMIT_REQUEST = 0x03;
    private static final int CODE_REQUEST_CHILDREN = 0x04;

    private CircleImageView imgDoctorAvatar;
    private TextView tvDoctorName;
    private MTextView tvDoctorTitle;
    private MTextView tvDoctorDeptNm;
    private MTextView tvDoctorExpert;
    private MTextView tvDoctorIntro;
    private RadioButton rbOneMonth;
    private RadioButton rbOneSeason;
    private RadioGroup rg1, rg2;
    private RadioButton rbHalfYear;
    private RadioButton rbOneYear;
    private Button btnBooking, btnRequest;

    private VipDoctorDetailModel model;
    private String doctorName, doctorId;
    /**
     * These three are set together by a price-option click. currentTime stays null until then, and
     * the three submit paths use that to detect that no option has been picked.
     */
    private double currentPrice;
    private String currentTime;
    /**
     * The billing period sent as chargeStandard: 1 month, 2 season, 3 half year, 4 year.
     */
    private int type;

    @Override
    protected int getContentView() {
        // The extras are read here, before the layout is returned, so the title can be built from
        // the doctor's name.
        doctorName = getIntent().getStringExtra("doctorName");
        doctorId = getIntent().getStringExtra("doctorId");
        title = doctorName + "医生";

        return R.layout.activity_vip_doctor_detail;
    }

    @Override
    protected void initViewsAndData() {
        imgDoctorAvatar = (CircleImageView) findViewById(R.id.img_doctor_avatar);
        tvDoctorName = (TextView) findViewById(R.id.tv_doctor_name);
        tvDoctorTitle = (MTextView) findViewById(R.id.tv_doctor_title);
        tvDoctorDeptNm = (MTextView) findViewById(R.id.tv_doctor_deptNm);
        tvDoctorExpert = (MTextView) findViewById(R.id.tv_doctor_expert);
        tvDoctorIntro = (MTextView) findViewById(R.id.tv_doctor_intro);

        rbOneMonth = (RadioButton) findViewById(R.id.rb_one_month);
        rbOneSeason = (RadioButton) findViewById(R.id.rb_one_season);
        rg1=(RadioGroup) findViewById(R.id.rg1);
        rg2=(RadioGroup) findViewById(R.id.rg2);

        rbHalfYear = (RadioButton) findViewById(R.id.rb_half_year);
        rbOneYear = (RadioButton) findViewById(R.id.rb_one_year);

        btnBooking = (Button) findViewById(R.id.btn_booking);
        btnRequest = (Button) findViewById(R.id.btn_request_payment);
        // Booking stays disabled until updateUI has a loaded model.
        btnBooking.setEnabled(false);

        rbOneMonth.setOnClickListener(this);
        rbOneSeason.setOnClickListener(this);
        rbHalfYear.setOnClickListener(this);
        rbOneYear.setOnClickListener(this);
        btnBooking.setOnClickListener(this);
        btnRequest.setOnClickListener(this);

        requestData();
    }

    private void requestData() {
        HttpParams params = new HttpParams();
        params.put("doctorId", doctorId);
        startLoadingDialog();
        doGet(CODE_REQUEST_DATA, Urls.getVipDoctorDetail, params);
    }

    @Override
    protected void onFailure(int requestCode, String content) {
        stopLoadingDialog();
    }

    @Override
    protected void onSuccess(int requestCode, String response) {
        stopLoadingDialog();
        ResultBean resultBean = ResultUtil.getResult(response, false);
        System.out.println("----------------"+response);
        switch (requestCode) {
            // 0x111 is not one of this class's request codes; its reply shows the bind-success
            // toast whether or not the result is successful.
            case 0x111://绑定下级
                ToastUtil.show("绑定成功");
                break;
            case CODE_REQUEST_DATA:
                if (resultBean.isSuccess()) {
                    List<VipDoctorDetailModel> list = new Gson().fromJson(resultBean.getResult(),
                            new TypeToken<List<VipDoctorDetailModel>>() {
                            }.getType());
                    if (list != null && list.size() > 0) {
                        // Only the first element of the returned list is used.
                        model = list.get(0);
                        updateUI();
                    }
                }
                break;
            case CODE_SUBMIT_DATA:
                if (resultBean.isSuccess()) {
                    try {
                        // The result is expected to be a JSON object. Without an "id" field no
                        // dialog opens and nothing is shown.
                        JSONObject obj=new JSONObject(resultBean.getResult());
                        if (obj.has("id")){
                            String id=obj.getString("id");
                            System.out.println("-----------------"+id);
                            showSucDialog(id);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    try {
                        // On failure the message is read from head.msg of the raw response, not
                        // from resultBean.
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject head =  jsonObject.getJSONObject("head");
                        String msg = head.getString("msg");
                        ToastUtil.show(msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case CODE_SUBMIT_REQUEST:
                if (resultBean.isSuccess()) {
                    ToastUtil.show("成功申请代付");
                }
                break;
            case CODE_REQUEST_CHILDREN:
                if (resultBean.isSuccess()) {
                    ArrayList<ChildrenModel> dataList = new Gson().fromJson(resultBean.getResult(),
                            new TypeToken<List<ChildrenModel>>() {
                            }.getType());
                    // With at least one bound child, a picker dialog is shown that reports the
                    // choice through getIdHandler. With none, the bind-child dialog opens instead.
                    if (dataList != null && dataList.size() > 0) {
                        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        // Any earlier picker with the same tag is removed in the same transaction,
                        // so only one is on screen.
                        Fragment preFragment = getSupportFragmentManager().findFragmentByTag("childrenListDialogFragment");
                        if (preFragment != null) {
                            fragmentTransaction.remove(preFragment);
                        }
                        ChildrenListDialogFragment.getInstance(dataList,getIdHandler).show(fragmentTransaction,"childrenListDialogFragment");
                    } else {
                        BindChildDialogUtil.getInstance(this,dataList).show();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Receives the child chosen in ChildrenListDialogFragment under the key "childId". An empty
     * choice shows a prompt instead of sending the pay request.
     */
    Handler getIdHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            String pid = msg.getData().getString("childId");
            if (pid!=null&&!TextUtils.isEmpty(pid))
            submitRequest(pid);
            else ToastUtil.show("请选择一个子女帮您代付");
        }
    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Month and season sit in rg1, half year and year in rg2. Each click clears the other
        // group, so only one option is checked across both. Price, type and label change only when
        // the model has loaded.
        if (v == rbOneMonth) {
            rg2.clearCheck();
            rg1.check(v.getId());
            if (model != null) {
                currentPrice = model.getMonthPrice();
                type=1;
                currentTime = "月";
            }
        } else if (v == rbOneSeason) {
            rg2.clearCheck();
            rg1.check(v.getId());
            if (model != null) {
                currentPrice = model.getSeasonPrice();
                type=2;
                currentTime = "季";
            }
        } else if (v == rbHalfYear) {
            rg1.clearCheck();
            rg2.check(v.getId());
            if (model != null) {
                currentPrice = model.getHalfPrice();
                type=3;
                currentTime = "半年";
            }
        } else if (v == rbOneYear) {
            rg1.clearCheck();
            rg2.check(v.getId());
            if (model != null) {
                currentPrice = model.getYearPrice();
                type=4;
                currentTime = "年";
            }
        } else if (v == btnBooking) {
            submitData();
        } else if (v == btnRequest) {
            getChildren();
        }
    }

    /**
     * Replaces any earlier dialog with this tag, then opens the payment dialog with the model, the
     * chosen price and label, and the booking id from the server.
     */
    private void showSucDialog(String id) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment preFragment = getSupportFragmentManager().findFragmentByTag("doctorPayDialog");
        if (preFragment != null) {
            fragmentTransaction.remove(preFragment);
        }
        DoctorPayDialogFragment.getInstance(model, currentPrice, currentTime,id).show(fragmentTransaction, "doctorPayDialog");
    }

    private void submitData() {
        if (!TextUtils.isEmpty(currentTime)) {
            HttpParams params = new HttpParams();
            params.put("userId", SharedPrefUtils.getString(getApplicationContext(), "USERID"));
            params.put("doctorId", doctorId);
            // The double is turned into text by string concatenation. For example, a price of
            // 300.0 is sent as "300.0".
            params.put("money", "" + currentPrice);
            params.put("chargeStandard", "" + type);
            startLoadingDialog();
            doPost(CODE_SUBMIT_DATA, Urls.submitDoctorReserve, params);
        } else {
            ToastUtil.show("请选择一个价格");
        }
    }

    private void getChildren() {
        // The price choice is checked before the children are fetched, so the later submitRequest
        // already has a price and type.
        if (!TextUtils.isEmpty(currentTime)) {
            HttpParams params = new HttpParams();
            params.put("userId", SharedPrefUtils.getString(getApplicationContext(), "USERID"));
            doGet( CODE_REQUEST_CHILDREN,Urls.getElderBindUser, params);
        } else {
            ToastUtil.show("请选择一个价格");
        }
    }

    /**
     * Same fields as submitData, plus payUserId set to the chosen child's id, posted to a
     * different endpoint.
     */
    private void submitRequest(String pid) {
        if (!TextUtils.isEmpty(currentTime)) {
            HttpParams params = new HttpParams();
            params.put("userId", SharedPrefUtils.getString(getApplicationContext(), "USERID"));
            params.put("doctorId", doctorId);
            params.put("payUserId", pid);
            params.put("money", "" + currentPrice);
            params.put("chargeStandard", "" + type);
            startLoadingDialog();
            doPost(CODE_SUBMIT_REQUEST, Urls.submitDoctorReservePay, params);
        } else {
            ToastUtil.show("请选择一个价格");
        }
    }

    private void updateUI() {
        if (model != null) {
            btnBooking.setEnabled(true);
            ImageLoader.load(context, model.getImgUrl(), imgDoctorAvatar);
            tvDoctorName.setText(model.getUserName());
            tvDoctorTitle.setMText("职称：" + model.getDoctorTitleName());
            tvDoctorDeptNm.setMText("科室：" + model.getDepartmentName());
            tvDoctorExpert.setMText("擅长：" + model.getExpertIn());
            // The expertise text is set but the view is hidden.
            tvDoctorExpert.setVisibility(View.GONE);
            tvDoctorIntro.setMText("        " + model.getRemarks());
            // Each label is the price as a double followed by its period. For example, a month
            // price of 300 is shown as "300.0/月".
            rbOneMonth.setText(model.getMonthPrice() + "/月");
            rbOneSeason.setText(model.getSeasonPrice() + "/季");
            rbHalfYear.setText(model.getHalfPrice() + "/半年");
            rbOneYear.setText(model.getYearPrice() + "/年");
        }
    }
}
