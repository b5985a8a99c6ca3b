// Stand-in for the lefu body-fat scale library (com.lefu.bluetoothauotpair), not served here: it works
// over Android's classic Bluetooth classes (discovery, an RFCOMM serial socket) and broadcasts the
// actions the app listens for.
package com.lefu.bluetoothauotpair;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Started at each poll: unless a scale is connected or a scan is running, it scans for devices.
 * The first weighing scale found becomes BluetoolUtil.lastDevice (ACTION_FOUND_DEVICE) and is
 * connected; a scan that ends without one gives ACTION_NOT_FOUND_DEVICE. A scan's start is broadcast as
 * ACTION_START_DISCOVERY. "ACTION_STOP_SERVICE"
 * ends the scan and the connection.
 */
public class ScaneBluetoothService extends Service {

    public static String ACTION = "com.lefu.bluetoothauotpair.ScaneBluetoothService";

    private boolean found;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            BluetoothAdapter adapter = BluetoolUtil.mBluetoothAdapter;
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (!found && isScale(device)) {
                    found = true;
                    adapter.cancelDiscovery();
                    BluetoolUtil.lastDevice = device;
                    sendBroadcast(new Intent("ACTION_FOUND_DEVICE"));
                    BluetoolUtil.mChatService = new BluetoothChatService(getApplicationContext());
                    BluetoolUtil.mChatService.connect(device);
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                if (!found) {
                    sendBroadcast(new Intent("ACTION_NOT_FOUND_DEVICE"));
                }
            } else if ("ACTION_STOP_SERVICE".equals(action)) {
                adapter.cancelDiscovery();
                if (BluetoolUtil.mChatService != null) {
                    BluetoolUtil.mChatService.stop();
                }
                stopSelf();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction("ACTION_STOP_SERVICE");
        registerReceiver(receiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        BluetoothAdapter adapter = BluetoolUtil.mBluetoothAdapter;
        boolean connected = BluetoolUtil.mChatService != null && BluetoolUtil.mChatService.isActive();
        if (adapter.isEnabled() && !adapter.isDiscovering() && !connected) {
            found = false;
            adapter.startDiscovery();
            sendBroadcast(new Intent("ACTION_START_DISCOVERY"));
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private static boolean isScale(BluetoothDevice device) {
        BluetoothClass bluetoothClass = device == null ? null : device.getBluetoothClass();
        return bluetoothClass != null && bluetoothClass.getDeviceClass() == BluetoothClass.Device.HEALTH_WEIGHING;
    }
}
