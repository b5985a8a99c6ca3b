/*
 * Measures body temperature from a Bluetooth LE thermometer, shows the reading against a normal
 * range, and uploads it on request. A tap on the measure button turns the adapter on if needed,
 * scans for a device with a matching name, binds BluetoothLeService and connects. GATT broadcasts
 * then drive the rest: service discovery picks the notify and write characteristics, each write
 * success resends the handshake until an acknowledgement arrives, and incoming 8-byte frames are
 * checked and parsed in doWithData. Parsed frames become messages on mHandler, which updates the
 * screen on the thread that created the fragment. The normal range comes from the fragment
 * arguments first, and a server reply can replace it.
 */
package com.obletro.oldmen.ui.fragment.healthmonitor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obletro.oldmen.R;
import com.obletro.oldmen.api.Urls;
import com.obletro.oldmen.base.BaseFragment;
import com.obletro.oldmen.bluetooth.BleServiceHelper;
import com.obletro.oldmen.bluetooth.BluetoothLeService;
import com.obletro.oldmen.bluetooth.CodeFormat;
import com.obletro.oldmen.bluetooth.Data;
import com.obletro.oldmen.bluetooth.L;
import com.obletro.oldmen.bluetooth.SampleGattAttributes;
import com.obletro.oldmen.model.ResultBean;
import com.obletro.oldmen.model.TemperatureHistoryModel;
import com.obletro.oldmen.ui.activity.healthmonitor.temperature.TemperatureHistoryActivity;
import com.obletro.oldmen.ui.activity.healthmonitor.temperature.TemperatureReportActivity;
import com.obletro.oldmen.util.CommonDataUtils;
import com.obletro.oldmen.util.ResultUtil;
import com.obletro.oldmen.util.SharedPrefUtils;
import com.obletro.oldmen.util.ToastUtil;
import com.obletro.oldmen.widget.RoundProgressBar;
import com.lzy.okhttputils.model.HttpParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class TemperatureCapacityFragment extends BaseFragment {

    private Button btnTrendChart;// 趋势图
    private Button btnHistoryRecord;// 历史记录
    private Button beginMeasureBtn;// 开始测量
    private Button saveBtn;// 保存

    private TextView temperature;
    private RoundProgressBar red;
    private RoundProgressBar green;
    private ImageView img_thermometer;
    private TextView piandi;// 偏低
    private TextView piangao;// 偏高
    private TextView zhengchang;// 正常

    /**
     * Normal range bounds in degrees Celsius, taken from the arguments and then from the server
     * reply; a reading equal to either bound still counts as normal.
     */
    private double tiwen_max;
    private double tiwen_min;
    private TemperatureHistoryModel model;


    private String tipText;
    private String qrCodeText;
    private String exitText;
    private String connectedText;
    private long exitTime = 0;
    private String eeone;
    private String eeone_low;
    private String eethree;
    private String eefive;
    private String eeseven;
    private String eeeight;

    private static final boolean D = true;
    private static final String TAG = "BleTemperature";
    private static final int REQUEST_CONNECT_DEVICE = 1;
    private static final int REQUEST_ENABLE_BT = 2;
    public static final String DEVICE_NAME = "device_name";
    public static final String TOAST = "toast";
    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int FOU = 2;
    public static final int MESSAGE_READ = 2;
    public static final int MESSAGE_WRITE = 3;
    public static final int MESSAGE_DEVICE_NAME = 4;
    public static final int MESSAGE_TOAST = 5;
    public static final int IMAGE_CHANGE = 1;
    public static final int FYRESULT = 8;
    public static final int FYMU = 9;
    public static final int YYMU = 12;
    public static final int YYOK = 10;// 握手成功
    public static final int YYRESULT = 11;
    public static final int EETWO = 14;
    // 错误代码
    public static final int EEONE = 13;
    public static final int EEFOU = 16;
    public static final int EEFIV = 17;
    public static final int EESIX = 18;
    public static final int EESEV = 19;
    public static final int EEEIG = 20;
    public static final int EETHR = 15;
    private String lastResultText;
    private String split;
    private StringTokenizer token;
    private String currentToken;
    private String xuser;
    private boolean state = true;
    private int connectState;
    private AnimationDrawable animationDrawable;
    private StringBuffer mOutStringBuffer;
    /**
     * Stays 0.0 until the first reading is parsed, and the save button treats 0.0 as "not measured
     * yet".
     */
    private double temperatureValue;// 温度测量值
    private double mbw;
    private int index;
    /**
     * Devices already seen in the current scan, so each device is checked against the name list
     * once; a new list is made on each tap of the measure button.
     */
    private ArrayList<BluetoothDevice> mLeDevices = new ArrayList<BluetoothDevice>();
    private boolean isScaning = false;
    // 温度高位
    private int gaot = 500;
    // 温度低位
    private int lowByte = 500;
    private int tiao = 0;
    private boolean isTargetMode = false;
    // 是否正在检查
    private static boolean jiance = false;

    /**
     * Only used for the 15-second scan timeout; the device messages and handshake retries go
     * through mHandler instead.
     */
    private Handler handler;

    private BleBroadCastRecever myBleRecever;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothDevice mDevice;
    private BluetoothLeService mBluetoothLeService;
    /**
     * isBindServise holds the result of bindService, and isBleseviceRegiste is set once
     * mGattUpdateReceiver is registered; onDestroy reads both to undo only what was done.
     */
    private boolean isBindServise, isBleseviceRegiste;
    private boolean isConnectedSucess;// 是否已经握手成功 true 表示握手成功
    /**
     * Set by displayGattServices and used by sendData without a null check, so the handshake can
     * only start after service discovery has found the write characteristic.
     */
    private BluetoothGattCharacteristic gattCharacteristicWrite;

    @Override
    protected void initViews(View rootView) {

        // getArguments() must not be null here; a missing double key reads as 0.0, so the range
        // labels show 0.0 until the server reply arrives.
        model = (TemperatureHistoryModel) getArguments().getSerializable("model");

        tiwen_max = getArguments().getDouble("tiwen_max");
        tiwen_min = getArguments().getDouble("tiwen_min");


        btnTrendChart = (Button) rootView.findViewById(R.id.btn_trend_chart);
        btnHistoryRecord = (Button) rootView.findViewById(R.id.btn_history_record);
        beginMeasureBtn = (Button) rootView.findViewById(R.id.beginMeasureBtn);
        saveBtn = (Button) rootView.findViewById(R.id.saveDataBtn);
        temperature = (TextView) rootView.findViewById(R.id.tv_temperature);
        img_thermometer = (ImageView) rootView.findViewById(R.id.img_thermometer);
        red = (RoundProgressBar) rootView.findViewById(R.id.red_progress);
        green = (RoundProgressBar) rootView.findViewById(R.id.green_progress);
        piandi = (TextView) rootView.findViewById(R.id.piandi);
        piangao = (TextView) rootView.findViewById(R.id.piangao);
        zhengchang = (TextView) rootView.findViewById(R.id.zhenchang);

        // Double concatenation keeps one decimal place for whole values, so a minimum of 36 shows
        // as "<36.0℃".
        piandi.setText("<" + tiwen_min + "℃");
        piangao.setText(">" + tiwen_max + "℃");
        zhengchang.setText(tiwen_min + "~" + tiwen_max + "℃");

        btnTrendChart.setOnClickListener(this);
        btnHistoryRecord.setOnClickListener(this);
        beginMeasureBtn.setOnClickListener(this);
        saveBtn.setOnClickListener(this);

        xuser = getResources().getString(R.string.yh);
        tipText = getResources().getString(R.string.xyu);
        qrCodeText = getResources().getString(R.string.qr);
        exitText = getResources().getString(R.string.exit);
        connectedText = getResources().getString(R.string.yok);
        eeone = getResources().getString(R.string.eo);
        eeone_low = getResources().getString(R.string.eo_low);
        eethree = getResources().getString(R.string.eh);
        eefive = getResources().getString(R.string.ei);
        eeseven = getResources().getString(R.string.ee);
        eeeight = getResources().getString(R.string.ee_low);

        // new Handler() binds to the looper of the calling thread, which is the thread running
        // initViews.
        handler=new Handler();

        // Shows a stored reading when one was passed in; temperatureValue stays 0.0, so it cannot
        // be saved again without a new measurement.
        if(model != null){
            temperature.setText(model.getTemperature() + "℃");
        }
    }

    @Override
    public void onDestroy() {
        // Undoes the registrations made during a measurement; each one is guarded by its flag or
        // by a null check, because a screen that was never measured has none of them.
        super.onDestroy();
        if (isBleseviceRegiste) {
            getActivity().unregisterReceiver(mGattUpdateReceiver);
        }
        if (isBindServise) {
            getActivity().unbindService(mServiceConnection);
        }
        if (myBleRecever != null) {
            getActivity().unregisterReceiver(myBleRecever);
        }
        // ends the handshake retry loop (delaySend) with the messages still queued
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void setData() {
        // Loads the normal range from the server; the reply arrives in onSuccess with task id 101.
        getTemperatureNormalRange();
    }

    @Override
    protected void onFailure(int statusCode, String throwable) {
        stopLoadingDialog();
        // Uses the server's message when there is one, and a generic network error text otherwise.
        if (!TextUtils.isEmpty(throwable)) {
            ToastUtil.show(throwable);
        } else {
            ToastUtil.show("网络错误");
        }
    }

    private void getTemperatureNormalRange() {
        HttpParams params = new HttpParams();
        // The user id here comes from CommonDataUtils, while submitData reads it from
        // SharedPrefUtils under "USERID".
        params.put("userId", CommonDataUtils.getCurrentUserId());
        doGet(101, Urls.getTemperatureNormalRange, params);
    }

    @Override
    protected void onSuccess(int taskId, String result) {
        stopLoadingDialog();
        // Parsed for every reply but used only in the save branch below.
        ResultBean resultBean = ResultUtil.getResult(result, false);
        if(101 == taskId){
            try {
                JSONObject jsonObject = new JSONObject(result);
                // A missing key leaves the bound from the arguments in place, so the reply may
                // update just one end of the range.
                if(jsonObject.has("normScopeBeg")){
                    tiwen_min = jsonObject.getDouble("normScopeBeg");
                }

                if(jsonObject.has("normScopeEnd")){
                    tiwen_max = jsonObject.getDouble("normScopeEnd");
                }

                // Labels are rebuilt here because initViews already drew them from the argument
                // values.
                piandi.setText("<" + tiwen_min + "℃");
                piangao.setText(">" + tiwen_max + "℃");
                zhengchang.setText(tiwen_min + "~" + tiwen_max + "℃");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            // Every task id other than 101 is handled as the save reply from submitData (id 102).
            if(resultBean.isSuccess()){
                ToastUtil.show("保存成功");
            }else{
                ToastUtil.show("保存失败，请重试");
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_trend_chart:
                // 趋势图
                startActivity(new Intent(getActivity(), TemperatureReportActivity.class));
                break;
            case R.id.btn_history_record:
                // 历史记录
                startActivity(new Intent(getActivity(), TemperatureHistoryActivity.class));
                break;
            case R.id.beginMeasureBtn:
                // 开始测量
                mLeDevices = new ArrayList<BluetoothDevice>();
                isScaning = false;
                initBleConfig();// 初始化蓝牙设置
                break;
            case R.id.saveDataBtn:
                // 保存
                if (temperatureValue == 0) {
                    ToastUtil.show("请先测量！");
                } else {
                    submitData();
                }
                break;
            default:
                break;
        }
    }

    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            // The scan callback runs off the main thread; the work is moved to the UI thread so
            // mLeDevices, mDevice and the service calls are only touched there, and results
            // arriving after the fragment is detached are dropped.
            Activity activity = getActivity();
            if (null != activity) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Each device is handled the first time it is seen in this scan; later
                        // advertisements from it are ignored.
                        if (!mLeDevices.contains(device)) {
                            mLeDevices.add(device);
                            L.d("device-->" + device.getName());
                            // The first device whose advertised name equals the fixed name from
                            // getDeviceName or one of the three literals becomes mDevice; the scan
                            // stops after the connect is started.
                            if (getDeviceName().equals(device.getName()) || "Bluetooth BP".equals(device.getName())
                                    || "Bluetooth MT".equals(device.getName()) || "Urion MT".equals(device.getName())) {
                                mDevice = device;
                                startService();// 启动service
                                stopScan();

                            }

                        }
                    }
                });
            }
        };
    };

    private class BleBroadCastRecever extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the switch to on matters: it continues a measurement that had to wait for the
            // adapter after initBleConfig called enable().
            int intExtra = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
            switch (intExtra) {
                case BluetoothAdapter.STATE_ON:
                    initBlue();
                    break;
                case BluetoothAdapter.STATE_OFF:
                    break;
            }
        }

    }

    private void initBleConfig() {
        BluetoothManager manager = (BluetoothManager) getActivity().getSystemService(Context.BLUETOOTH_SERVICE);
        // The adapter is fetched again on each tap; the state receiver below is registered once
        // for the life of the fragment.
        mBluetoothAdapter = manager.getAdapter();
        if (myBleRecever == null) {// 只注册一次
            myBleRecever = new BleBroadCastRecever();
            IntentFilter intentFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
            getActivity().registerReceiver(myBleRecever, intentFilter);
        }
        // enable() returns before the adapter is on, so scanning is left to BleBroadCastRecever
        // when the on state is broadcast; an adapter that is already on scans at once.
        if (!mBluetoothAdapter.isEnabled()) {
            mBluetoothAdapter.enable();
        } else {
            initBlue();
        }
    }

    public void initBlue() {
        // The flag is set here so that onDestroy only unregisters a receiver that was actually
        // registered, and so that it is registered once.
        if (!isBleseviceRegiste) {
            getActivity().registerReceiver(mGattUpdateReceiver, BleServiceHelper.makeGattUpdateIntentFilter());
            isBleseviceRegiste = true;
        }
        // Scanning starts after the GATT receiver is registered, so broadcasts from a connection
        // begun by the scan are not missed.
        startScan();
    }

    private void startScan() {
        // A scan already running is not started twice; the flag is cleared by stopScan or by the
        // onClick reset.
        if (!isScaning) {
            isScaning = true;
            mBluetoothAdapter.startLeScan(mLeScanCallback);
            // Stops the scan after 15 seconds whether or not a device was found.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    stopScan();
                }
            }, 15 * 1000);
        }
    }

    void stopScan() {
        // Clearing the flag first lets the next startScan run even if the adapter call below
        // fails.
        isScaning = false;
        mBluetoothAdapter.stopLeScan(mLeScanCallback);
    }

    protected void startService() {
        // When the service is already bound from an earlier measurement, the device is connected
        // at once; otherwise binding is started and onServiceConnected makes the connection, so
        // mDevice must already be set.
        if (mBluetoothLeService != null && isBindServise) {
            mBluetoothLeService.connect(mDevice.getAddress());// 连接设备
        } else {
            L.d("启动service ");
            Intent gattServiceIntent = new Intent(getActivity(), BluetoothLeService.class);
            // BIND_AUTO_CREATE creates the service if needed; the result is kept so onDestroy
            // unbinds only after a successful bind.
            isBindServise = getActivity().bindService(gattServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
            L.d("启动成与否" + isBindServise);
        }

    }

    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
            // When the service cannot initialize, the host activity is finished.
            if (!mBluetoothLeService.initialize()) {
                getActivity().finish();
            }
            L.d("开始连接------》");
            // mDevice is the device chosen in the scan callback, which set it just before calling
            // startService.
            mBluetoothLeService.connect(mDevice.getAddress());// 连接设备
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Clearing the reference makes the next startService bind again instead of calling a
            // dead service.
            mBluetoothLeService = null;// 设为null
            L.d("service 创建失败");
        }
    };

    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Actions are compared as plain strings, so they must match the actions in
            // BleServiceHelper's filter and those the service sends.
            if ("ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {// 这边通知获得服务了哦
                displayGattServices(mBluetoothLeService.getSupportedGattServices());// 获取设备的服务和特征

            } else if ("ACTION_DATA_AVAILABLE".equals(action)) {// 这边获取数据哦
                L.d("ble get data ");
                Bundle bundle = intent.getExtras();
                byte[] byteArray = bundle.getByteArray("data");
                L.d("data---->" + Arrays.toString(byteArray));
                // Only payloads of at least 8 bytes are parsed as frames, and checkIsTureData then
                // requires exactly 8 converted values.
                if (byteArray.length >= 8) {
                    L.d("come in");
                    doWithData(byteArray);
                } else if (byteArray.length == 1) {
                    L.d("data---->" + Arrays.toString(byteArray));
                    doWithData(mydata);
                }

            } else if ("ACTION_GATT_DISCONNECTED".equals(action)) {
                // arg1 0 is handled in mHandler by clearing the connected and handshake flags, so
                // the next connection repeats the handshake.
                mHandler.obtainMessage(MESSAGE_STATE_CHANGE, 0, 0).sendToTarget();// 状态为断开
            } else if ("ACTION_GATT_CONNECTED".equals(action)) {
                L.d("ble lian jie shang ");
                // arg1 3 only sets jiance; the handshake itself starts on the first write-success
                // broadcast.
                mHandler.obtainMessage(MESSAGE_STATE_CHANGE, 3, 0).sendToTarget();// 状态为连接上

            } else if ("ACTION_GATT_WRITE_SUCCESS".equals(action)) {
                // 写成功后继续发送握手指令
                delaySend(true);
            }
        }
    };

    private void displayGattServices(List<BluetoothGattService> gattServices) {

        // Discovery can report no services; then neither characteristic is set.
        if (gattServices == null) {
            return;
        }

        for (BluetoothGattService gattService : gattServices) {

            String uuid = gattService.getUuid().toString();
            List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();

            // Only the service whose UUID matches SERVICE_UU is searched; its notify
            // characteristic is switched on so frames arrive as data broadcasts, and its write
            // characteristic is kept for the handshake.
            if (uuid.equalsIgnoreCase(SampleGattAttributes.SERVICE_UU)) {// 看是否是需要的UUID
                // Loops through available Characteristics.
                for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {

                    String charUuid = gattCharacteristic.getUuid().toString();
                    if (charUuid.equalsIgnoreCase(SampleGattAttributes.NOTIFY_UU)) {
                        mBluetoothLeService.setCharacteristicNotification(gattCharacteristic, true);
                    }
                    if (charUuid.equalsIgnoreCase(SampleGattAttributes.WRITE_UU)) {
                        gattCharacteristicWrite = gattCharacteristic;
                    }
                }
            }
        }

    }

    /**
     * Runs every update on the looper of the thread that created the fragment, so the receivers
     * and doWithData can post results without touching views themselves.
     */
    private final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_STATE_CHANGE:
                    Log.i(TAG, "MESSAGE_STATE_CHANGE: " + msg.arg1);
                    // arg1 codes: 3 means connected, 2 clears only the handshake, and 1 or 0 mean
                    // disconnected and clear every flag.
                    switch (msg.arg1) {
                        case 3:// 已连接
                            jiance = true;
                            break;
                        case 2:
                            isConnectedSucess = false;// 设置探头未握手
                            break;
                        case 1:
                        case 0:
                            jiance = false;
                            state = false;
                            isConnectedSucess = false;// 设置探头未握手
                            break;
                    }
                    break;

                // Setting isConnectedSucess ends the handshake loop, because sendData does
                // nothing, and queues nothing, while the flag is true.
                case YYOK:
                    isConnectedSucess = true;// 设置探头已经握手
                    Toast.makeText(getActivity(), connectedText, Toast.LENGTH_SHORT).show();
                    break;
                case MESSAGE_DEVICE_NAME:
                    mConnectedDeviceName = msg.getData().getString(DEVICE_NAME);
                    Toast.makeText(getActivity(), "连接到" + mConnectedDeviceName, Toast.LENGTH_SHORT).show();
                    break;

                case MESSAGE_TOAST:
                    Toast.makeText(getActivity(), msg.getData().getString(TOAST), Toast.LENGTH_SHORT).show();
                    break;

                // Target readings also switch the progress rings and the thermometer image, while
                // the other three reading cases only recolor the text.
                case YYMU:
                    // 返回目标温度的读数

                    state = false;
                    isTargetMode = true;
                    readBuf = (String) msg.obj;
                    split = ",";
                    // The payload is "high,low" as built in doWithData.
                    token = new StringTokenizer(readBuf, split);
                    // 如果测的是目标体温则改变图片，否则不变（体温测量能直接反应是否发烧）
                    while (token.hasMoreTokens()) {
                        currentToken = token.nextToken();
                        // 高位在前
                        if (gaot == 500) {
                            // gaot at 500 means no high value has been read yet, so the first
                            // token fills gaot and the next fills lowByte; for "1,109" the value
                            // is (1*256 + 109)/10.0 = 36.5.
                            gaot = Integer.parseInt(currentToken);
                        } else { // 低位在后
                            lowByte = Integer.parseInt(currentToken);
                        }
                    }
                    // 最终摄氏度值的计算
                    temperatureValue = (gaot * 256 + lowByte) / 10.0;
                    // With a range of 36.0–37.3, 37.5 takes this branch, 35.9 the next, and 36.5
                    // the green branch.
                    if (temperatureValue > tiwen_max) {// 高于正常范围时显示为红色
                        red.setVisibility(View.VISIBLE);
                        green.setVisibility(View.GONE);
                        temperature.setTextColor(getResources().getColor(R.color.color_answer_red));
                        img_thermometer.setBackgroundResource(R.drawable.thermometer_red);
                    } else if (temperatureValue < tiwen_min) {// 低于正常范围时也显示为红色
                        red.setVisibility(View.VISIBLE);
                        green.setVisibility(View.GONE);
                        temperature.setTextColor(getResources().getColor(R.color.color_answer_red));
                        img_thermometer.setBackgroundResource(R.drawable.thermometer_red);
                    } else { // 在正常范围内时显示为绿色
                        red.setVisibility(View.GONE);
                        green.setVisibility(View.VISIBLE);
                        temperature.setTextColor(getResources().getColor(R.color.color_temperature_green));
                        img_thermometer.setBackgroundResource(R.drawable.bg_green_wenduji);
                    }
                    temperature.setText(Double.toString(temperatureValue) + "℃");
                    // Restores the marker so the next payload's first token is again read as the
                    // high value; lowByte keeps its old value until replaced.
                    gaot = 500;
                    break;
                case FYMU:
                    state = false;
                    isTargetMode = false;
                    readBuf = (String) msg.obj;
                    split = ",";
                    token = new StringTokenizer(readBuf, split);
                    while (token.hasMoreTokens()) {
                        currentToken = token.nextToken();
                        // 高位在前
                        if (gaot == 500) {
                            gaot = Integer.parseInt(currentToken);
                        } else { // 低位在后
                            lowByte = Integer.parseInt(currentToken);
                        }
                    }
                    // 最终摄氏度值的计算
                    temperatureValue = (gaot * 256 + lowByte) / 10.0;
                    // Same range test as the other cases: values equal to a bound count as normal.
                    if (!(temperatureValue < tiwen_min) && !(temperatureValue > tiwen_max)) {// 在正常范围内时显示为绿色
                        temperature.setTextColor(getResources().getColor(R.color.color_temperature_green));
                    } else {
                        temperature.setTextColor(getResources().getColor(R.color.color_temperature_red));
                    }
                    // This case shows the number without the degree sign.
                    temperature.setText(Double.toString(temperatureValue));
                    gaot = 500;
                    break;
                // Body readings only recolor the text; the image and rings keep whatever the last
                // target reading set.
                case YYRESULT:
                    // 返回人体温度的读数
                    state = false;
                    isTargetMode = true;
                    readBuf = (String) msg.obj;
                    split = ",";
                    token = new StringTokenizer(readBuf, split);
                    while (token.hasMoreTokens()) {
                        currentToken = token.nextToken();
                        // 高位在前
                        if (gaot == 500) {
                            gaot = Integer.parseInt(currentToken);
                        } else { // 低位在后
                            lowByte = Integer.parseInt(currentToken);
                        }
                    }
                    // 最终摄氏度值的计算
                    temperatureValue = (gaot * 256 + lowByte) / 10.0;
                    if (!(temperatureValue < tiwen_min) && !(temperatureValue > tiwen_max)) {// 在正常范围内时显示为绿色
                        temperature.setTextColor(getResources().getColor(R.color.color_temperature_green));
                        System.out.println("---------------green");
                    } else {
                        temperature.setTextColor(getResources().getColor(R.color.color_temperature_red));
                        System.out.println("---------------red");
                    }

                    temperature.setText(Double.toString(temperatureValue) + "℃");
                    gaot = 500;
                    break;

                // Handled like YYRESULT but for frames whose second field is 0x15.
                case FYRESULT:
                    state = false;
                    isTargetMode = false;
                    readBuf = (String) msg.obj;
                    split = ",";
                    token = new StringTokenizer(readBuf, split);
                    while (token.hasMoreTokens()) {
                        currentToken = token.nextToken();
                        // 高位在前
                        if (gaot == 500) {
                            gaot = Integer.parseInt(currentToken);
                        } else { // 低位在后
                            lowByte = Integer.parseInt(currentToken);
                        }
                    }
                    // 最终摄氏度值的计算
                    temperatureValue = (gaot * 256 + lowByte) / 10.0;
                    if (!(temperatureValue < tiwen_min) && !(temperatureValue > tiwen_max)) {// 在正常范围内时显示为绿色
                        temperature.setTextColor(getResources().getColor(R.color.color_temperature_green));
                    } else {
                        temperature.setTextColor(getResources().getColor(R.color.color_temperature_red));
                    }
                    temperature.setText(Double.toString(temperatureValue) + "℃");
                    gaot = 500;
                    break;
                // Each error code only shows a toast; EEONE and EEFOU share one text, and EEFIV
                // and EESIX share another.
                case EETWO:
                    state = false;
                    Toast.makeText(getActivity(), eeone_low, Toast.LENGTH_SHORT).show();
                    break;
                case EEONE:
                    state = false;
                    Toast.makeText(getActivity(),eeone, Toast.LENGTH_SHORT).show();
                    break;
                case EETHR:
                    state = false;
                    Toast.makeText(getActivity(),eethree, Toast.LENGTH_SHORT).show();
                    break;
                case EEFOU:
                    state = false;
                    Toast.makeText(getActivity(),eeone, Toast.LENGTH_SHORT).show();
                    break;
                case EEFIV:
                    state = false;
                    Toast.makeText(getActivity(),eefive, Toast.LENGTH_SHORT).show();
                    break;
                case EESIX:
                    state = false;
                    Toast.makeText(getActivity(),eefive, Toast.LENGTH_SHORT).show();
                    break;
                case EESEV:
                    state = false;
                    Toast.makeText(getActivity(),eeseven, Toast.LENGTH_SHORT).show();
                    break;
                case EEEIG:
                    state = false;
                    Toast.makeText(getActivity(),eeeight, Toast.LENGTH_SHORT).show();
                    break;
            }
            // Returning false lets the Handler run its own handleMessage as well after this
            // callback.
            return false;
        }
    });

    // 用来临时保存接收的数据包
    int[] parsedFrame = new int[]{0, 0, 0, 0, 0, 0, 0};
    /**
     * Holds the last "high,low" payload taken from a message, shared by all four reading cases.
     */
    private String readBuf;

    private byte[] mydata = new byte[8];
    // 连接设备名称
    private String mConnectedDeviceName = null;

    /**
     * Turns one raw notification into at most a few messages for mHandler: a handshake
     * acknowledgement, an error code, or a reading whose high and low values are sent as
     * "high,low".
     */
    private void doWithData(byte[] sendbuff) {

        int buffLengh = sendbuff.length;
        // Conversion to ints is done by CodeFormat with a length of 8, matching the frame size
        // checkIsTureData expects.
        int[] databyte = CodeFormat.bytesToHexStringTwo(sendbuff, 8);
        if (checkIsTureData(databyte)) {
            int[] data = new int[7];
            // The first value is dropped and the next seven go to Data.analysis, so parsedFrame
            // indexes are one behind the raw frame.
            System.arraycopy(databyte, 1, data, 0, 7);
            Data da = new Data();
            da.analysis(data);
            int type = da.getHead();// 类型
            int datatwo = da.getDatatwo();
            // Frames whose head is neither 0xFE nor 0xFD are ignored after the check passes.
            if (type == 0xFE || type == 0xfd) {
                parsedFrame[0] = da.getHead();
                parsedFrame[1] = da.getDataone();
                parsedFrame[2] = da.getDatatwo();
                parsedFrame[3] = da.getThree();
                parsedFrame[4] = da.getFour();
                parsedFrame[5] = da.getFive();
                parsedFrame[6] = da.getSix();
                L.d(parsedFrame[0] + "," + parsedFrame[1] + "," + parsedFrame[2] + "," + parsedFrame[3] + ","
                        + parsedFrame[4] + "," + parsedFrame[5] + "," + parsedFrame[6]);
                // 握手成功
                if ((parsedFrame[1] == 0x1A || parsedFrame[1] == 0x15) && parsedFrame[2] == 0XAA) {
                    // 0xAA in the third field acknowledges the handshake for either frame family;
                    // lastResultText is passed along but YYOK does not read it.
                    mHandler.obtainMessage(YYOK, buffLengh, -1, lastResultText).sendToTarget();
                }
                // 错误代码
                if (parsedFrame[1] == 0x1A || parsedFrame[1] == 0x15) {
                    // An error is raised only when the code 0x81–0x88 in the third field matches
                    // the number 1–8 in the fifth field, so for example 0x83 with 3 posts EETHR.
                    if (parsedFrame[2] == 0X81 && parsedFrame[4] == 0x01) {
                        mHandler.obtainMessage(EEONE, buffLengh, -1, sendbuff).sendToTarget();
                    }
                    if (parsedFrame[2] == 0X82 && parsedFrame[4] == 0x02) {
                        mHandler.obtainMessage(EETWO, buffLengh, -1, sendbuff).sendToTarget();
                    }
                    if (parsedFrame[2] == 0X83 && parsedFrame[4] == 0x03) {
                        mHandler.obtainMessage(EETHR, buffLengh, -1, sendbuff).sendToTarget();
                    }
                    if (parsedFrame[2] == 0X84 && parsedFrame[4] == 0x04) {
                        mHandler.obtainMessage(EEFOU, buffLengh, -1, sendbuff).sendToTarget();
                    }
                    if (parsedFrame[2] == 0X85 && parsedFrame[4] == 0x05) {
                        mHandler.obtainMessage(EEFIV, buffLengh, -1, sendbuff).sendToTarget();
                    }
                    if (parsedFrame[2] == 0X86 && parsedFrame[4] == 0x06) {
                        mHandler.obtainMessage(EESIX, buffLengh, -1, sendbuff).sendToTarget();
                    }
                    if (parsedFrame[2] == 0X87 && parsedFrame[4] == 0x07) {
                        mHandler.obtainMessage(EESEV, buffLengh, -1, sendbuff).sendToTarget();
                    }
                    if (parsedFrame[2] == 0X88 && parsedFrame[4] == 0x08) {
                        mHandler.obtainMessage(EEEIG, buffLengh, -1, sendbuff).sendToTarget();
                    }
                }

                // 0x1A frames carry body (0x01) and target (0x00) readings for the YY cases, and
                // 0x15 frames carry the same for the FY cases.
                if (parsedFrame[1] == 0x1A) {
                    if (parsedFrame[2] == 0x01) {// 人体温度
                        // The fourth and fifth fields become the high and low parts; with 1 and
                        // 109 the handler shows 36.5.
                        lastResultText = parsedFrame[3] + "," + parsedFrame[4];
                        mHandler.obtainMessage(YYRESULT, buffLengh, -1, lastResultText).sendToTarget();
                        L.d("人体温度");
                    }

                    if (parsedFrame[2] == 0x00) {// 目标温度
                        lastResultText = parsedFrame[3] + "," + parsedFrame[4];
                        mHandler.obtainMessage(YYMU, buffLengh, -1, lastResultText)
                                .sendToTarget();
                        L.d("目标摄氏度");
                    }

                }
                if (parsedFrame[1] == 0x15) {

                    if (parsedFrame[2] == 0x01) {
                        lastResultText = parsedFrame[3] + "," + parsedFrame[4];
                        mHandler.obtainMessage(FYRESULT, buffLengh, -1, lastResultText).sendToTarget();
                    }

                    if (parsedFrame[2] == 0x00) {
                        lastResultText = parsedFrame[3] + "," + parsedFrame[4];
                        mHandler.obtainMessage(FYMU, buffLengh, -1, lastResultText).sendToTarget();
                    }
                }
            }
        }
    }

    // 校验数据帧：8字节，以 FE (FD|FB) 开头，第7、8字节为 0D 0A
    private boolean checkIsTureData(int[] dataIn) {
        // The length check comes first so the indexes up to 7 below cannot run past the array.
        int dataInLength = dataIn.length;
        if (dataInLength != 8) {
            return false;
        } else {
            if (dataIn[0] == 0xFE && (dataIn[1] == 0xFD || dataIn[1] == 0xFB)) {
                if (dataIn[6] == 0x0D) {
                    if (dataIn[7] == 0x0A) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * sendNow true sends at once, and false waits 550 ms
     * first. A write-success broadcast sends at once, and each send queues a delayed retry, so the
     * handshake repeats until it succeeds or the screen is destroyed.
     */
    private void delaySend(boolean sendNow) {
        // The immediate path is used by the write-success broadcast and the delayed path by
        // sendData itself.
        if (sendNow) {
            sendData();
        } else {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendData();
                }
            }, 550);
        }
    }

    private void sendData() {

        // Once the handshake is acknowledged, both this call and any queued retry return without
        // writing.
        if (!isConnectedSucess) {// 未握手时才发送
            byte[] sendData = new byte[]{-2, -3, -86, -96, 13, 10};
            // The command is set on the characteristic kept by displayGattServices, so discovery
            // must have found it.
            gattCharacteristicWrite.setValue(sendData);
            if (mBluetoothLeService != null) {
                if (mBluetoothLeService.getmBluetoothGatt() != null) {
                    mBluetoothLeService.getmBluetoothGatt().writeCharacteristic(gattCharacteristicWrite);
                }
            }
            // Queues the next attempt before any reply is known, which keeps the handshake going
            // every 550 ms until YYOK arrives or onDestroy clears mHandler.
            delaySend(false);
        }
    }

    /*保存*/
    private void submitData() {
        // The reply comes back with task id 102 and is reported by the else branch of onSuccess.
        HttpParams params = new HttpParams();
        params.put("userId", SharedPrefUtils.getString(getActivity().getApplicationContext(), "USERID"));
        // The value is sent as its Double string, for example "36.5".
        params.put("temperature", temperatureValue + "");// 温度

        // The dialog is closed in onSuccess or onFailure.
        startLoadingDialog();
        doPost(102, Urls.submitMonitorTemperature, params);
    }

    @Override
    protected int getContentVew() {
        // Layout id used by BaseFragment to build the view passed to initViews.
        return R.layout.fragment_temperature_capacity;
    }

    private String getDeviceName() {
        // Fixed advertised name compared in the scan callback along with three literal names.
        return "BLE to UART_2";
    }

}
