/*
 * Runs a scan, connect and configure cycle for a BLE scale. A scan lasts at most SCAN_PERIOD and
 * fills devices through deviceAdapter. connect stops the scan, remembers connectingDevice, and
 * either asks the bound BluetoothLeService to connect or binds the service first, which then
 * connects in onServiceConnected. Connection progress arrives as broadcasts to gattReceiver:
 * service discovery picks the characteristics, a write-success triggers sendSettings, and each
 * data packet is appended to receives as hex text. A disconnect clears connectingDevice and
 * writeCharacteristic, and losing the service clears bleService.
 */
package quarero.redo.ble8.readwrite2;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.obletro.oldmen.R;
import com.obletro.oldmen.bluetooth.BleServiceHelper;
import com.obletro.oldmen.bluetooth.BluetoothLeService;
import com.obletro.oldmen.bluetooth.weight.BBC;

import java.util.ArrayList;
import java.util.Date;

import quarero.redo.ble8.util.ScannedDevice;
import quarero.redo.ble8.util.SettingUtil;

/**
 * 扫描体脂秤：列出扫描到的设备，点一台 (或设置为自动时第一台) 即连接，连接后把 SettingUtil 里保存的
 * 用户设置发给秤，并列出秤发回的数据。“设置”打开 SettingActivity。
 */
public class ScanActivity extends Activity implements View.OnClickListener {
    /**
     * Scan length in milliseconds, 10 seconds.
     */
    private static final long SCAN_PERIOD = 10000;

    private BluetoothAdapter bluetoothAdapter;
    private BluetoothLeService bleService;
    /**
     * The device a connection was requested for. While it is non-null, auto mode does not pick
     * another scanned device.
     */
    private BluetoothDevice connectingDevice;
    /**
     * Chosen by findCharacteristics; sendSettings writes nothing while it is null.
     */
    private BluetoothGattCharacteristic writeCharacteristic;
    private DeviceAdapter deviceAdapter;
    private DataAdapter dataAdapter;
    private final ArrayList<ScannedDevice> devices = new ArrayList<>();
    private final ArrayList<Receive> receives = new ArrayList<>();
    private final Handler handler = new Handler();
    private boolean scanning;
    /**
     * Set when bindService succeeds, so connect does not bind twice and onDestroy unbinds only a
     * bound service.
     */
    private boolean bound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scale_scan);
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        deviceAdapter = new DeviceAdapter(this, R.layout.item_scale_device, devices);
        dataAdapter = new DataAdapter(receives, this);
        ListView deviceList = (ListView) findViewById(R.id.list_scale_devices);
        deviceList.setAdapter(deviceAdapter);
        deviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                connect(deviceAdapter.getItem(position).getDevice());
            }
        });
        ((ListView) findViewById(R.id.list_scale_data)).setAdapter(dataAdapter);
        findViewById(R.id.btn_scale_scan).setOnClickListener(this);
        findViewById(R.id.btn_scale_setting).setOnClickListener(this);
        // Registered for the activity's whole life and unregistered in onDestroy; the action
        // filter comes from BleServiceHelper.
        registerReceiver(gattReceiver, BleServiceHelper.makeGattUpdateIntentFilter());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_scale_scan) {
            startScan();
        } else if (v.getId() == R.id.btn_scale_setting) {
            startActivityForResult(new Intent(this, SettingActivity.class), 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // New settings go to a connected scale at once.
        if (resultCode == RESULT_OK) {
            // sendSettings returns without writing if no scale is connected or no writable
            // characteristic is known yet.
            sendSettings();
        }
    }

    private void startScan() {
        if (!bluetoothAdapter.isEnabled()) {
            // enable() only starts turning Bluetooth on, so this tap does not scan and the user is
            // asked to try again.
            bluetoothAdapter.enable();
            Toast.makeText(this, "正在打开蓝牙，请稍后再扫描", Toast.LENGTH_SHORT).show();
            return;
        }
        // A tap during a scan is ignored, so the callback is never registered twice.
        if (scanning) {
            return;
        }
        // Each scan starts from an empty device list.
        devices.clear();
        deviceAdapter.notifyDataSetChanged();
        scanning = true;
        bluetoothAdapter.startLeScan(scanCallback);
        // stopScan checks the scanning flag, so this delayed call does nothing if connect has
        // already stopped the scan.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopScan();
            }
        }, SCAN_PERIOD);
    }

    private void stopScan() {
        if (scanning) {
            scanning = false;
            bluetoothAdapter.stopLeScan(scanCallback);
        }
    }

    private final BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
            // Scan results may arrive off the main thread, so the adapter update and auto-connect
            // run on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    deviceAdapter.update(device, rssi, scanRecord);
                    // The auto setting is read again for every result. In auto mode the first
                    // result connects once no connection is pending; later results only update the
                    // list.
                    if (new SettingUtil(ScanActivity.this).getAuto() && connectingDevice == null) {
                        connect(device);
                    }
                }
            });
        }
    };

    private void connect(BluetoothDevice device) {
        stopScan();
        connectingDevice = device;
        // A bound service connects at once. Otherwise the service is bound and onServiceConnected
        // connects to connectingDevice.
        if (bleService != null) {
            bleService.connect(device.getAddress());
        } else if (!bound) {
            // bindService returns false if binding fails, which leaves bound false so a later
            // connect tries again.
            bound = bindService(new Intent(this, BluetoothLeService.class), serviceConnection, BIND_AUTO_CREATE);
        }
    }

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            bleService = ((BluetoothLeService.LocalBinder) service).getService();
            // The connection is requested only if initialize() reports success.
            if (bleService.initialize()) {
                bleService.connect(connectingDevice.getAddress());
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            bleService = null;
        }
    };

    private final BroadcastReceiver gattReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothLeService.ACTION_GATT_CONNECTED.equals(action)) {
                // The adapter's mDevice marks which listed device is connected.
                deviceAdapter.mDevice = connectingDevice;
                deviceAdapter.notifyDataSetChanged();
            } else if (BluetoothLeService.ACTION_GATT_DISCONNECTED.equals(action)) {
                deviceAdapter.mDevice = null;
                connectingDevice = null;
                // Dropping the characteristic stops sendSettings until services are discovered
                // again.
                writeCharacteristic = null;
                deviceAdapter.notifyDataSetChanged();
            } else if (BluetoothLeService.ACTION_GATT_SERVICES_DISCOVERED.equals(action)) {
                findCharacteristics();
            } else if (BluetoothLeService.ACTION_GATT_WRITE_SUCCESS.equals(action)) {
                sendSettings();
            } else if (BluetoothLeService.ACTION_DATA_AVAILABLE.equals(action)) {
                byte[] data = intent.getByteArrayExtra(BluetoothLeService.EXTRA_DATA);
                StringBuilder hex = new StringBuilder();
                for (byte b : data) {
                    // Each byte is masked to 0..255 and printed as two lower-case hex digits, so
                    // byte -2 becomes "fe".
                    hex.append(String.format("%02x", b & 0xFF));
                }
                // Packets are appended in arrival order, each with the time it was received.
                receives.add(new Receive(hex.toString(), new Date()));
                dataAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * The scale's own UUIDs are not known here: the first notifying characteristic is listened to
     * and the first writable one takes the settings.
     */
    private void findCharacteristics() {
        BluetoothGattCharacteristic notify = null;
        // Both searches keep the first match in discovery order across all services. A
        // writeCharacteristic already found is kept until a disconnect clears it.
        for (BluetoothGattService service : bleService.getSupportedGattServices()) {
            for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                int p = c.getProperties();
                if (notify == null && (p & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                    notify = c;
                }
                if (writeCharacteristic == null && (p & (BluetoothGattCharacteristic.PROPERTY_WRITE
                        | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
                    writeCharacteristic = c;
                }
            }
        }
        bleService.setCharacteristicNotification(notify, true);
    }

    /**
     * The user command: "fe", then group number, sex, level, height (cm), age and unit as one byte
     * each, then the XOR check of those six bytes.
     */
    private void sendSettings() {
        // Nothing is sent until the service is bound, a GATT connection exists and a writable
        // characteristic has been found.
        if (bleService == null || bleService.getmBluetoothGatt() == null || writeCharacteristic == null) {
            return;
        }
        SettingUtil setting = new SettingUtil(this);
        // Each setting is written as exactly two hex digits, so each must fit in 0..255; height
        // 170 gives "aa" and age 30 gives "1e".
        String body = String.format("%02x%02x%02x%02x%02x%02x", setting.getNumber(), setting.getSex(),
                setting.getLevel(), setting.getHeight(), setting.getAge(), setting.getUnit());
        // The frame is built as hex text and converted to bytes once: "fe", the twelve body
        // digits, then the check from BBC.getBCC, which receives only the six body bytes.
        writeCharacteristic.setValue(BBC.hexStringToByteArray("fe" + body + BBC.getBCC(BBC.hexStringToByteArray(body))));
        bleService.getmBluetoothGatt().writeCharacteristic(writeCharacteristic);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The scan is stopped and the receiver removed, so neither keeps calling into the finished
        // activity.
        stopScan();
        unregisterReceiver(gattReceiver);
        if (bound) {
            unbindService(serviceConnection);
        }
    }
}
