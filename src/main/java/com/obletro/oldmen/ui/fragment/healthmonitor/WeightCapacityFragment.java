/*
 * Shows body composition readings from a Bluetooth scale and saves the latest reading to the
 * server. When a user is logged in, initViews builds a hex command from the stored sex, height and
 * age, and may switch Bluetooth on. The measure button starts a polling scan service, and a
 * broadcast receiver registered in onStart follows the scan and connection states. On connect, the
 * receiver writes the command to the scale. Each data broadcast fills the numeric fields and the
 * labels, and those fields are what submitData posts. onDestroy stops the services and unregisters
 * the receiver.
 */
package com.obletro.oldmen.ui.fragment.healthmonitor;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.obletro.oldmen.R;
import com.obletro.oldmen.api.Urls;
import com.obletro.oldmen.base.BaseFragment;
import com.obletro.oldmen.base.OldPeopleZoneApplication;
import com.obletro.oldmen.bluetooth.weight.BBC;
import com.obletro.oldmen.bluetooth.weight.ParseUtil;
import com.obletro.oldmen.bluetooth.weight.WeightData;
import com.obletro.oldmen.model.UserInfo;
import com.obletro.oldmen.model.WeightHistoryModel;
import com.obletro.oldmen.ui.activity.healthmonitor.weight.WeightHistoryActivity;
import com.obletro.oldmen.ui.activity.healthmonitor.weight.WeightReportActivity;
import com.obletro.oldmen.util.CommonDataUtils;
import com.obletro.oldmen.util.NetUtils;
import com.obletro.oldmen.util.ResultUtil;
import com.obletro.oldmen.util.SharedPrefUtils;
import com.obletro.oldmen.util.ToastUtil;
import com.lefu.bluetoothauotpair.BluetoolUtil;
import com.lefu.bluetoothauotpair.PollingUtils;
import com.lefu.bluetoothauotpair.ScaneBluetoothService;
import com.lefu.bluetoothauotpair.StringUtils;
import com.lefu.bluetoothauotpair.TimeService;
import com.lzy.okhttputils.model.HttpParams;

import java.text.DecimalFormat;

public class WeightCapacityFragment extends BaseFragment {
    private TextView imgWeightData1,//体重
            tvBmi, zifang, shuifeng,//水分
            jirou, gutou,
            kaluli;//卡路里
    /**
     * Kept so that onDestroy stops the same TimeService instance that onStart started.
     */
    private Intent serveIntent;
    private boolean isconnected = false;
    BluetoothDevice device = null;
    /**
     * Stays empty unless initViews finds a current user, and the receiver will not write an empty
     * command.
     */
    private String sendCode = "";
    private String prefixCode = "fe";
    private UserInfo userInfo;
    private Button saveDataBtn, beginMeasureBtn, btnHistoryRecord, btnTrendChart;
    private TextView tvHealthState, title_tv;
    private int height;
    private WeightHistoryModel model;
    /**
     * Set only after the server confirms a save, and cleared by each new reading, so one reading
     * is posted at most once.
     */
    private boolean isSaved = false;
    private boolean isRegistered = false;
    /**
     * Becomes true only when this screen's enable() call succeeded, so onDestroy leaves Bluetooth
     * on if the user had already turned it on.
     */
    private boolean isBluetoothTurnedOn = false;// 蓝牙是否由本页打开

    @Override
    protected int getContentVew() {
        return R.layout.fragment_weight_capacity;
    }

    @Override
    protected void setData() {

    }

    @Override
    protected void initViews(View view) {
        // getArguments() must not return null here, but the "model" entry may be absent, in which
        // case model is null and no earlier record is shown.
        model = (WeightHistoryModel) getArguments().getSerializable("model");
        imgWeightData1 = (TextView) view.findViewById(R.id.img_weight_data1);
        tvBmi = (TextView) view.findViewById(R.id.tv_bmi);
        zifang = (TextView) view.findViewById(R.id.tv_zifang);
        shuifeng = (TextView) view.findViewById(R.id.tv_shuifeng);
        jirou = (TextView) view.findViewById(R.id.tv_jirou);
        gutou = (TextView) view.findViewById(R.id.tv_gutou);
        kaluli = (TextView) view.findViewById(R.id.tv_kaluli);
        tvHealthState = (TextView) view.findViewById(R.id.tv_health_state);
        title_tv = (TextView) view.findViewById(R.id.title_tv);
        beginMeasureBtn = (Button) view.findViewById(R.id.beginMeasureBtn);
        saveDataBtn = (Button) view.findViewById(R.id.saveDataBtn);
        btnHistoryRecord = (Button) view.findViewById(R.id.btn_history_record);
        btnTrendChart = (Button) view.findViewById(R.id.btn_trend_chart);
        saveDataBtn.setOnClickListener(this);
        beginMeasureBtn.setOnClickListener(this);
        btnHistoryRecord.setOnClickListener(this);
        btnTrendChart.setOnClickListener(this);
        if (CommonDataUtils.getCurrentUserId() != null) {//有用户信息
            // The command body is six hex bytes: "01", sex, "00", height, age, "01".
            StringBuilder sb = new StringBuilder();
            sb.append("01");
            /**
             * 性别(0为女，1为男)
             */


            if (SharedPrefUtils.getString(OldPeopleZoneApplication.applicationContext, "USERSEX").equals("男")) {
                sb.append("01");
            } else {
                sb.append("00");

            }
            sb.append("00");
            /**
             * 身高(cm)
             */
            sb.append(Integer.toHexString(Integer.parseInt(SharedPrefUtils.getString(OldPeopleZoneApplication.applicationContext, "USERHEIGHT"))));
            /**
             * 年龄
             */
            String ageString =(SharedPrefUtils.getString(OldPeopleZoneApplication.applicationContext, "USERAGE"));
            // Age is padded to two hex digits, and height is appended unpadded. For example, 170
            // cm gives "aa" and 65 years gives "41", so the body is "010100aa4101". A non-numeric
            // height or age stored in preferences throws NumberFormatException.
            String age = Integer.toHexString(Integer.parseInt(ageString));
            if (age.length() < 2) {
                age = "0" + age;
            }
            sb.append(age);
            sb.append("01");
            // The check byte is computed over the body bytes only, so the "fe" prefix is outside
            // the checksum and is placed in front of the body afterwards.
            String bcc = BBC.getBCC(BBC.hexStringToByteArray(sb
                    .toString()));
            sendCode = prefixCode + sb.toString() + bcc;
            // Stored in the shared static field because onDestroy reads the same adapter to switch
            // Bluetooth back off.
            BluetoolUtil.mBluetoothAdapter = BluetoothAdapter
                    .getDefaultAdapter();
            if (BluetoolUtil.mBluetoothAdapter != null) {
                if (!BluetoolUtil.mBluetoothAdapter.isEnabled()) {
                    isBluetoothTurnedOn = BluetoolUtil.mBluetoothAdapter.enable();
                }
            }
        }
        // A passed-in history record is shown in place of a live reading. The numeric fields stay
        // at zero, so Save still asks the user to measure first.
        if (model != null) {
            shuifeng.setText(model.getWater() + "%");
            jirou.setText(model.getMuscle() + "%");
            gutou.setText(model.getBone() + "%");
            zifang.setText(model.getFat() + "%");
            kaluli.setText(model.getCal() + "%");
            imgWeightData1.setText(model.getWeight() + "kg");
            tvBmi.setText("BMI" + "  " + model.getBmi());
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        //启动服务
        serveIntent = new Intent(getActivity(), TimeService.class);
        // Started again on every onStart, while the receiver registration below is guarded.
        getActivity().startService(serveIntent);
        //注册监听
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_NOT_FOUND_DEVICE");
        filter.addAction("ACTION_FOUND_DEVICE");
        filter.addAction("ACTION_DATA_TO_GAME");
        filter.addAction("ACTION_CONNECT_SUCCESS");
        filter.addAction("ACTION_CONNECT_ERROR");
        filter.addAction("ACTION_READ_DATA");
        filter.addAction("ACTION_START_DISCOVERY");
        if (!isRegistered) {// onStart runs again on return; onDestroy unregisters once
            getActivity().registerReceiver(broadcastReceiver, filter);
            isRegistered = true;
        }
    }

    @Override
    protected void onFailure(int code, String msg) {
        stopLoadingDialog();
        // Falls back to a generic network-error toast when the server gives no message.
        if (!TextUtils.isEmpty(msg))
            ToastUtil.show(msg);
        else
            ToastUtil.show("网络错误");
    }

    @Override
    protected void onSuccess(int code, String msg) {
        stopLoadingDialog();
        // isSaved is set only when the response parses as a success, so a failed save can be
        // retried.
        if (ResultUtil.getResult(msg, false).isSuccess()) {
            ToastUtil.show("保存成功");
            isSaved = true;
        } else {
            ToastUtil.show("保存失败，请重试");
        }
    }

    @Override
    public void onClick(View v) {
        if (v == saveDataBtn) {
            // weight is zero until the first ACTION_READ_DATA broadcast is parsed, so this check
            // stops saving before any measurement.
            if (weight > 0) {
                if (isSaved) {
                    ToastUtil.show("数据已经提交，请勿重复提交");
                } else {
                    submitData();
                }
            } else {
                ToastUtil.show("您还没有测量");
            }
        } else if (v == btnHistoryRecord) {//历史记录
            startActivity(new Intent(getActivity(), WeightHistoryActivity.class));
        } else if (v == btnTrendChart) {//趋势图
            startActivity(new Intent(getActivity(), WeightReportActivity.class));
        } else if (v == beginMeasureBtn) {//开始测量
            // The scan needs Bluetooth LE support, an adapter and an enabled adapter, and each
            // missing condition stops with a toast before polling starts.
            if (!getActivity().getPackageManager().hasSystemFeature(
                    PackageManager.FEATURE_BLUETOOTH_LE)) {
                Toast.makeText(getActivity(), "该手机不支持蓝牙", Toast.LENGTH_SHORT).show();
                return;
            }
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter
                    .getDefaultAdapter();
            if (bluetoothAdapter == null) {
                Toast.makeText(getActivity(), "该手机没有蓝牙模块", Toast.LENGTH_SHORT).show();
                return;
            } else {
                if (bluetoothAdapter.isEnabled()) {
                    // Having no network only produces a warning, because the scan goes ahead and
                    // only the later save needs the network.
                    if (!(NetUtils.isNetworkConnected(activity) || NetUtils.isWifiConnected(activity))) {
                        ToastUtil.show("没有网络，请检查网络！");
                    }
                    ToastUtil.show("请确保需要连接的设备蓝牙已经打开。");
                    title_tv.setText("开始扫描...");
                    // Starts repeated runs of ScaneBluetoothService with interval 10. Its results
                    // come back as the broadcasts handled by the receiver.
                    PollingUtils.startPollingService(getActivity(), 10,
                            ScaneBluetoothService.class,
                            ScaneBluetoothService.ACTION);
                    title_tv.setText("正在扫描...");
                } else {
                    Toast.makeText(getActivity(), "该手机没有开启蓝牙", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
    }

    private void submitData() {
        HttpParams params = new HttpParams();
        params.put("userId", SharedPrefUtils.getString(OldPeopleZoneApplication.applicationContext, "USERID"));
        params.put("weight", weight + "");
        params.put("height", CommonDataUtils.getCurrentUserHeight());
        // BMI is recomputed from the last reading and the current stored height, not taken from
        // the scale.
        params.put("bmi", getBmi() + "");
        params.put("water", moisturecontent + "");
        params.put("muscle", muscle + "");
        params.put("bone", bone + "");
        params.put("fat", fatratio + "");
        // The "cal" parameter carries the BMR value, which the receiver stored in
        // gutfatgraduation.
        params.put("cal", gutfatgraduation + "");
        startLoadingDialog();
        doPost(Urls.submitMonitorWeight, params);
    }

    private double getBmi(){
        // BMI is kg divided by m², with height stored in cm, hence the factor 10000. For example,
        // 65 kg at 170 cm gives 650000 / 28900 ≈ 22.5. A non-numeric height throws
        // NumberFormatException.
        return weight* 10000.0
                / (Double.valueOf(CommonDataUtils.getCurrentUserHeight()) * Double.valueOf(CommonDataUtils.getCurrentUserHeight()));
    }

    @Override
    public void onDestroy() {
        // Shutdown order: ask the services to stop by broadcast, cancel the polling schedule, stop
        // TimeService, then restore the Bluetooth state.
        Intent stopLockServiceIntent = new Intent("ACTION_STOP_SERVICE");
        getActivity().sendBroadcast(stopLockServiceIntent);
        PollingUtils.stopPollingService(getActivity(),
                ScaneBluetoothService.class, ScaneBluetoothService.ACTION);
        if (serveIntent != null) {
            getActivity().stopService(serveIntent);
        }
        // only Bluetooth this screen switched on is switched off again
        if (BluetoolUtil.mBluetoothAdapter != null && isBluetoothTurnedOn) {
            BluetoolUtil.mBluetoothAdapter.disable();
        }
        // Unregisters without checking isRegistered, which relies on onStart having registered the
        // receiver earlier.
        getActivity().unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    /**
     * Values of the latest parsed reading, shared by the receiver, getBmi and submitData. They are
     * zero before the first reading.
     */
    double fatratio, weight, moisturecontent, muscle, gutfatgraduation, heatcontent, bone;

    /**
     * Runs on the main thread, so it can update the views directly. Each branch maps one service
     * broadcast to a title or data update.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            System.out.println("---------action" + action);
            if ("ACTION_START_DISCOVERY".equals(action)) {

                title_tv.setText("开始扫描..");
            } else if ("ACTION_NOT_FOUND_DEVICE"
                    .equals(action)) {

                title_tv.setText("没有连接!");

            } else if ("ACTION_FOUND_DEVICE".equals(action)) {
                if (BluetoolUtil.lastDevice != null) {
                    String strName = BluetoolUtil.lastDevice.getName();

                    title_tv.setText("找到设备:  " + strName);

                }

            } else if ("ACTION_CONNECT_SUCCESS".equals(action)) {
                isconnected = true;
                if (BluetoolUtil.lastDevice != null) {
                    String strName = BluetoolUtil.lastDevice.getName();
                    title_tv.setText("连接成功:  " + strName);
                    // The command is written once per successful connection, right after the
                    // device is reported connected.
                    if (TextUtils.isEmpty(sendCode)) {
                        ToastUtil.show("发送值不能为空");
                    } else {
                        // The hex command is turned into raw bytes and written through the shared
                        // chat service.
                        byte[] byteCmd = StringUtils.hexStringToByteArray(sendCode);
                        BluetoolUtil.mChatService.write(byteCmd);
                    }
                }
            } else if ("ACTION_DATA_TO_GAME".equals(action)) {
                isconnected = true;
                if (BluetoolUtil.lastDevice != null) {
                    String strName = BluetoolUtil.lastDevice.getName();
                    title_tv.setText("接收数据中...:  " + strName);
                }

            } else if ("ACTION_CONNECT_ERROR".equals(action)) {
                isconnected = false;
                if (BluetoolUtil.lastDevice != null) {
                    String strName = BluetoolUtil.lastDevice.getName();
                    title_tv.setText("连接失败:  " + strName);

                }
            } else if ("ACTION_READ_DATA".equals(action)) {
                String readMessage = intent.getStringExtra("readMessage");
                // Messages starting with "fd33", and messages shorter than 32 characters, are
                // skipped without changing any field or label.
                if (!readMessage.startsWith("fd33")) {
                    if (readMessage.length() >= 32) {
                        WeightData wd = ParseUtil.parse(readMessage);

                        // Each reading string is parsed as a double. A non-numeric value throws
                        // before any label has been updated.
                        weight = Double.parseDouble(wd.getWeight());
                        moisturecontent = Double.parseDouble(wd.getShuifen());
                        muscle = Double.parseDouble(wd.getJirou());
                        bone = Double.parseDouble(wd.getGuge());
                        fatratio = Double.parseDouble(wd.getZhifang());
                        gutfatgraduation = Double.parseDouble(wd.getBmr());
                        System.out.println("weight=" + weight
                                + "\nmoisturecontent=" + moisturecontent
                                + "\nmuscle=" + muscle + "\nfatratio="
                                + fatratio + "\ngutfatgraduation="
                                + gutfatgraduation + "\nbone=" + bone);

                        zifang.setText(wd.getZhifang() + "%");

                        shuifeng.setText(wd.getShuifen() + "%");

                        jirou.setText(wd.getJirou() + "%");

                        gutou.setText(wd.getGuge() + "%");

                        kaluli.setText(wd.getBmr());

                        // Computed after the weight field above is assigned, so the BMI matches
                        // the reading just shown.
                        double bmi = getBmi();
                        DecimalFormat decimalFormat = new DecimalFormat("0.0");
                        tvBmi.setText("BMI  " + decimalFormat.format(bmi));
                        imgWeightData1.setText(wd.getWeight() + "KG");
                        // A fresh reading re-enables saving even if the previous reading was
                        // already submitted.
                        isSaved = false;
                    }
                }
            }
        }
    };

}
