/*
 * Pairs a BluetoothDevice with the signal strength it was seen at, and gives a display name that
 * falls back to a fixed label when the device reports a null or empty name.
 */
package quarero.redo.ble8.util;

import android.bluetooth.BluetoothDevice;

/**
 * 扫描到的一台蓝牙设备及其信号强度
 */
public class ScannedDevice {
    private static final String UNKNOWN = "未知设备";
    private BluetoothDevice mDevice;
    private int mRssi;

    public ScannedDevice(BluetoothDevice device, int rssi) {
        mDevice = device;
        mRssi = rssi;
    }

    public BluetoothDevice getDevice() {
        return mDevice;
    }

    public int getRssi() {
        return mRssi;
    }

    public String getDisplayName() {
        String name = mDevice.getName();
        return name == null || name.length() == 0 ? UNKNOWN : name;
    }
}
