/*
 * Books a volunteer service item, passed in as the "serviceItem" parcelable extra, for one of the
 * user's saved addresses and a chosen start and end time. Each onResume reloads the address list
 * into ArchivesAddressAdapter, so addresses added through AddAddressActivity appear on return.
 * Start and end times are picked in a wheel dialog that writes into two TextViews. The booking
 * button re-parses that text, checks the range and asks for confirmation in a TipDialog2 before
 * posting. Both requests share onSuccess and onFailure, so their toasts appear for the address
 * load as well as for the booking.
 */
package com.obletro.oldmen.ui.activity.shequhuodong;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.obletro.oldmen.R;
import com.obletro.oldmen.adapter.ArchivesAddressAdapter;
import com.obletro.oldmen.api.Urls;
import com.obletro.oldmen.base.BaseActivity;
import com.obletro.oldmen.model.AddressModel;
import com.obletro.oldmen.model.ResultBean;
import com.obletro.oldmen.model.VolunteerServiceItemModel;
import com.obletro.oldmen.ui.activity.oldmanstore.AddAddressActivity;
import com.obletro.oldmen.util.ResultUtil;
import com.obletro.oldmen.util.SharedPrefUtils;
import com.obletro.oldmen.util.ToastUtil;
import com.obletro.oldmen.widget.TipDialog2;
import com.obletro.oldmen.widget.time.JudgeDate;
import com.obletro.oldmen.widget.time.ScreenInfo;
import com.obletro.oldmen.widget.time.WheelMain;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okhttputils.model.HttpParams;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 义工服务预约界面
 */
public class BookVolunteerActivity extends BaseActivity {

    /**
     * Request codes passed to doGet and doPost and seen again in onSuccess. Only
     * CODE_REQUEST_ADDRESS gets handling beyond the message toast.
     */
    private static final int CODE_REQUEST_ADDRESS = 1;
    private static final int CODE_BOOK_VOLUNTEER = 2;

    private ListView addressListView;
    private ArchivesAddressAdapter addressAdapter;

    private TextView tv_add_address = null;

    private TextView opentime = null;
    private TextView endtime = null;
    private TextView btn_opentime = null;
    private TextView btn_endtime = null;
    private TextView service_item = null; // 服务项目
    private Button btnJiazhengOrder;

    private SimpleDateFormat mDateFormat;

    private boolean isBeginDaySet = false;
    private boolean isEndDaySet = false;

    private VolunteerServiceItemModel serviceItem;
    private String TAG = BookVolunteerActivity.class.getSimpleName();

    @Override
    protected int getContentView() {
        title = "义工服务预订";
        return R.layout.fragment_book_volunteer;
    }

    @Override
    protected void initViewsAndData() {
        // Read once; the service_item label and submitData's itemId both need it to be present.
        serviceItem = getIntent().getParcelableExtra("serviceItem");
        mDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        opentime = (TextView) findViewById(R.id.text_opentime);
        endtime = (TextView) findViewById(R.id.text_endtime);
        btn_opentime = (TextView) findViewById(R.id.open_time);
        btn_endtime = (TextView) findViewById(R.id.end_time);
        service_item = (TextView) findViewById(R.id.service_item);
        btnJiazhengOrder = (Button) findViewById(R.id.btnJiazhengOrder);
        btnJiazhengOrder.setOnClickListener(this);
        btn_opentime.setOnClickListener(this);
        btn_endtime.setOnClickListener(this);

        addressListView = (ListView) findViewById(R.id.addressListView);
        tv_add_address = (TextView) findViewById(R.id.tv_add_address);

        service_item.setText("服务项目:" + serviceItem.getName());

        tv_add_address.setOnClickListener(this);
        // Starts empty; rows arrive only from requestAddress, called in onResume.
        addressAdapter = new ArchivesAddressAdapter(this);
        addressListView.setAdapter(addressAdapter);
    }

    private void requestAddress() {
        // The dialog is stopped in both onSuccess and onFailure.
        startLoadingDialog();
        HttpParams httpParams = new HttpParams();
        httpParams.put("userId", SharedPrefUtils.getString(this, "USERID"));
        doGet(CODE_REQUEST_ADDRESS, Urls.getAddressList, httpParams);
    }

    @Override
    protected void onFailure(int requestCode, String errorBody) {
        stopLoadingDialog();
        ToastUtil.show("提交失败，请检查网络");
    }

    @Override
    protected void onSuccess(int requestCode, String responseBody) {
        System.out.println("book-----------" + responseBody);
        ResultBean resultBean = ResultUtil.getResult(responseBody, false);
        // Shown for every response, including the address load and failed results, before the
        // request code is checked.
        ToastUtil.show(resultBean.getMsg());
        stopLoadingDialog();
        if (requestCode == CODE_REQUEST_ADDRESS) {
            if (resultBean.isSuccess()) {
                Gson gson = new Gson();
                // The result field is itself a JSON array of addresses, parsed with Gson.
                List<AddressModel> list = gson.fromJson(resultBean.getResult(), new TypeToken<List<AddressModel>>() {
                }.getType());
                // An empty or null list only hides the ListView, and a failed result leaves both
                // the list and its visibility as they were.
                if ((list != null) && (list.size() > 0)) {
                    addressAdapter.removeAll();
                    addressAdapter.replaceList(list);
                    addressListView.setVisibility(View.VISIBLE);
                } else {
                    addressListView.setVisibility(View.GONE);
                }
            }
        }
    }

    private void submitData(String startDate, String endDate) {
        // The address check returns before the loading dialog starts, so the early return needs no
        // stopLoadingDialog.
        HttpParams httpParams = new HttpParams("userId", SharedPrefUtils.getString(this, "USERID"));
        AddressModel model = getSelectedModel();
        if (model == null) {
            ToastUtil.show("请选择老人地址");
            return;
        }
        httpParams.put("addressId", model.getId());
        // 项目ID
        httpParams.put("itemId", serviceItem.getId());
        httpParams.put("startDate", startDate);
        httpParams.put("endDate", endDate);
        httpParams.put("state", "2");
        httpParams.put("payType", "1");
        System.out.println("book-------------" + httpParams.toString());
        startLoadingDialog();
        doPost(CODE_BOOK_VOLUNTEER, Urls.saveApplyNurse, httpParams);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        if (view.getId() == R.id.btnJiazhengOrder) {
            // Both times are read from the TextViews that showDateSlect fills, and must be in the
            // "yyyy-MM-dd HH:mm" form parsed below.
            final String beginDate = opentime.getText().toString().trim();
            final String endDate = endtime.getText().toString().trim();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            long timeStamp = new Date().getTime();
            long timeBegin = 0;
            long timeEnd = 0;
            // Text that fails to parse leaves its stamp at 0. An unset start gives timeBegin 0,
            // which is below the current time, so the error toast shows. If the start parses but
            // the end does not, timeEnd 0 is below timeBegin and is rejected the same way.
            try {
                timeBegin = sdf.parse(beginDate).getTime();
                timeEnd = sdf.parse(endDate).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The start must not be before now, the end must not be before the start, and the two
            // must differ. The equal case is only reached after the first check passes.
            if (timeBegin < timeStamp || timeEnd < timeBegin) {
                ToastUtil.showLong("您选择的时间有误，请重新选择，谢谢");
            } else if (timeBegin == timeEnd) {
                ToastUtil.showLong("开始时间和结束时间一样，请重新选择，谢谢");
            } else {
                // The booking is posted only from the OK button; cancel just closes the dialog.
                new TipDialog2(this) {

                    @Override
                    public void onClickBtnOk(AlertDialog dialog) {
                        dialog.dismiss();
                        submitData(beginDate, endDate);
                    }

                    @Override
                    public void onClickBtnCancel(AlertDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public CharSequence setTipMsg() {
                        return "开始时间: " + beginDate + "\n\n结束时间: " + endDate;
                    }
                }.show();
            }
        } else if (view.getId() == R.id.open_time) {
            // 点击选择开始时间
            showDateSlect(opentime);
        } else if (view.getId() == R.id.end_time) {
            // 结束时间
            showDateSlect(endtime);
        } else if (view.getId() == R.id.tv_add_address) {
            Intent mIntent = new Intent(this, AddAddressActivity.class);
            // Request code 100 has no onActivityResult handling here; the new address appears
            // because onResume reloads the list.
            startActivityForResult(mIntent, 100);
        }
    }

    /**
     * 弹出时间
     */
    private void showDateSlect(final TextView txttime) {
        LayoutInflater inflater = LayoutInflater.from(this);
        final View timepickerview = inflater.inflate(R.layout.timepicker, null);
        ScreenInfo screenInfo = new ScreenInfo(this);
        final WheelMain wheelMain = new WheelMain(timepickerview, true);
        wheelMain.screenheight = screenInfo.getHeight();
        // The picker opens at the time already in the TextView when that text matches the format,
        // otherwise at the current time from Calendar.getInstance().
        String time = txttime.getText().toString();
        Calendar calendar = Calendar.getInstance();

        if (JudgeDate.isDate(time, "yyyy-MM-dd HH:mm")) {
            try {
                calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based and is passed to initDateTimePicker unchanged.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int minutes = calendar.get(Calendar.MINUTE);
        wheelMain.initDateTimePicker(year, month, day, hours, minutes);
        new AlertDialog.Builder(this)
                .setTitle("选择时间")
                .setView(timepickerview)
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                // Only OK writes back. The booking check can only parse this text
                                // if it is in the "yyyy-MM-dd HH:mm" form.
                                txttime.setText(wheelMain.getTime());
                            }
                        })
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                            }
                        }).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Returns the first row whose flag in the adapter's selection map is true, or null when none
     * is. Keys are adapter positions passed to getItem. If several flags are true, the one
     * returned follows HashMap iteration order, not list order.
     */
    private AddressModel getSelectedModel() {
        HashMap<Integer, Boolean> isSelected;
        isSelected = addressAdapter.getIsSelected();
        AddressModel model = null;
        for (Integer key : isSelected.keySet()) {
            boolean value = isSelected.get(key);
            if (value) {
                model = (AddressModel) addressAdapter.getItem(key);
                break;
            }
        }
        return model;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including the first show and the return from
        // AddAddressActivity, with a loading dialog each time.
        requestAddress();
    }
}
