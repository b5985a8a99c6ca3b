/*
 * Builds the filter that a receiver needs in order to hear all five broadcasts BluetoothLeService
 * sends.
 */
package com.obletro.oldmen.bluetooth;

import android.content.IntentFilter;

/**
 * BluetoothLeService 广播的过滤器
 */
public class BleServiceHelper {

    public static IntentFilter makeGattUpdateIntentFilter() {
        // Each call returns a new filter, so separate registrations never share one.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothLeService.ACTION_GATT_CONNECTED);
        intentFilter.addAction(BluetoothLeService.ACTION_GATT_DISCONNECTED);
        intentFilter.addAction(BluetoothLeService.ACTION_GATT_SERVICES_DISCOVERED);
        intentFilter.addAction(BluetoothLeService.ACTION_DATA_AVAILABLE);
        intentFilter.addAction(BluetoothLeService.ACTION_GATT_WRITE_SUCCESS);
        return intentFilter;
    }
}
