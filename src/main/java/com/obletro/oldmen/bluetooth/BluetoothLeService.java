/*
 * Keeps at most one GATT connection to a Bluetooth LE device for clients bound in the same
 * process. A client binds to get the LocalBinder, calls initialize and then connect; the system's
 * GATT callback reports the connection, service discovery then starts, and each step comes back to
 * the app as a broadcast. Once services are found, the client switches notifications on with
 * setCharacteristicNotification, and every changed characteristic value is then broadcast as
 * bytes. Unbinding closes the connection.
 */
package com.obletro.oldmen.bluetooth;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.List;
import java.util.UUID;

/**
 * 低功耗蓝牙 GATT 连接服务：连接设备、发现服务、打开特征通知，并把连接状态和收到的数据以广播发出
 * ("ACTION_GATT_CONNECTED", "ACTION_GATT_DISCONNECTED", "ACTION_GATT_SERVICES_DISCOVERED",
 * "ACTION_DATA_AVAILABLE" with the bytes under "data", and "ACTION_GATT_WRITE_SUCCESS" once a
 * notification switch has gone through, which is when the thermometer can take its handshake).
 */
public class BluetoothLeService extends Service {
    public static final String ACTION_GATT_CONNECTED = "ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_SERVICES_DISCOVERED = "ACTION_GATT_SERVICES_DISCOVERED";
    public static final String ACTION_DATA_AVAILABLE = "ACTION_DATA_AVAILABLE";
    public static final String ACTION_GATT_WRITE_SUCCESS = "ACTION_GATT_WRITE_SUCCESS";
    public static final String EXTRA_DATA = "data";

    private BluetoothAdapter mBluetoothAdapter;
    /**
     * The address of the last connect, used to reuse its gatt instead of opening a new one.
     */
    private String mBluetoothDeviceAddress;
    private BluetoothGatt mBluetoothGatt;

    /**
     * The binder hands back this service object itself, so only clients in the same process can
     * use it.
     */
    private final IBinder mBinder = new LocalBinder();

    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                broadcastUpdate(ACTION_GATT_CONNECTED);
                // Service discovery starts on the held gatt as soon as the link is up; its result
                // arrives in onServicesDiscovered.
                L.d("Connected to GATT server, discovering services: " + mBluetoothGatt.discoverServices());
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                broadcastUpdate(ACTION_GATT_DISCONNECTED);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // The value bytes are broadcast as they arrive, with no decoding here.
            broadcastData(characteristic.getValue());
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // Notifications are on: the device can now take the handshake.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcastUpdate(ACTION_GATT_WRITE_SUCCESS);
            }
        }
    };

    private void broadcastUpdate(String action) {
        sendBroadcast(new Intent(action));
    }

    private void broadcastData(byte[] data) {
        Intent intent = new Intent(ACTION_DATA_AVAILABLE);
        intent.putExtra(EXTRA_DATA, data);
        sendBroadcast(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Closing once clients unbind drops both the connection and the address, so the next
        // client starts a fresh connect.
        close();
        return super.onUnbind(intent);
    }

    /** Gets the Bluetooth adapter; false when the phone has none. */
    public boolean initialize() {
        mBluetoothAdapter = ((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        return mBluetoothAdapter != null;
    }

    /** Connects to the device, or reconnects the last one; the result comes as a broadcast. */
    public boolean connect(String address) {
        // connect returns false until initialize has found an adapter.
        if (mBluetoothAdapter == null) {
            return false;
        }
        // The same address with a gatt still held reconnects that gatt; its result comes through
        // the callback just like a new connection.
        if (address.equals(mBluetoothDeviceAddress) && mBluetoothGatt != null) {
            return mBluetoothGatt.connect();
        }
        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        if (mBluetoothGatt != null) {
            // The old gatt is closed first, so the service never holds two connections.
            mBluetoothGatt.close();
        }
        // autoConnect false asks for a direct connection now, rather than waiting for the device
        // to come into range.
        mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
        mBluetoothDeviceAddress = address;
        return true;
    }

    public void close() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
        mBluetoothDeviceAddress = null;
    }

    /** Switches the characteristic's notifications on, also on the device's side (callers always pass true). */
    public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
        // Needs a gatt from connect and a characteristic from getSupportedGattServices. The local
        // switch alone does not make the device send, so the configuration descriptor is written
        // too, and that write's completion shows up as ACTION_GATT_WRITE_SUCCESS.
        mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(
                UUID.fromString(SampleGattAttributes.CLIENT_CHARACTERISTIC_CONFIG));
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        mBluetoothGatt.writeDescriptor(descriptor);
    }

    public List<BluetoothGattService> getSupportedGattServices() {
        // The list is filled only after ACTION_GATT_SERVICES_DISCOVERED has been broadcast.
        return mBluetoothGatt.getServices();
    }

    public BluetoothGatt getmBluetoothGatt() {
        return mBluetoothGatt;
    }
}
