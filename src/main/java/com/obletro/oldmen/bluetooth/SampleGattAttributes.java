package com.obletro.oldmen.bluetooth;

/**
 * 体温计的 GATT 服务与特征 UUID。
 * The repository does not hold the thermometer's own UUIDs; these are the common FFF0 vendor
 * service with its FFF1 notify and FFF2 write characteristics that such BLE-to-UART thermometers
 * use.
 */
public class SampleGattAttributes {
    /**
     * Each is a 16-bit id (fff0, fff1, fff2, 2902) placed in the Bluetooth base UUID
     * 0000xxxx-0000-1000-8000-00805f9b34fb.
     */
    public static String SERVICE_UU = "0000fff0-0000-1000-8000-00805f9b34fb";
    public static String NOTIFY_UU = "0000fff1-0000-1000-8000-00805f9b34fb";
    public static String WRITE_UU = "0000fff2-0000-1000-8000-00805f9b34fb";
    /** The descriptor that switches a characteristic's notifications on. */
    public static String CLIENT_CHARACTERISTIC_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";
}
