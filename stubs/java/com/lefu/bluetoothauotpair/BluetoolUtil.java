// Stand-in for the lefu body-fat scale library (com.lefu.bluetoothauotpair), not served here: it works
// over Android's classic Bluetooth classes (discovery, an RFCOMM serial socket) and broadcasts the
// actions the app listens for.
package com.lefu.bluetoothauotpair;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

/** The adapter the app sets, the scale last found, and the connection to it. */
public class BluetoolUtil {
    public static BluetoothAdapter mBluetoothAdapter;
    public static BluetoothDevice lastDevice;
    public static BluetoothChatService mChatService;
}
