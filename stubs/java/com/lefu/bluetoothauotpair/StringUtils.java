// Stand-in for the lefu body-fat scale library (com.lefu.bluetoothauotpair), not served here: it works
// over Android's classic Bluetooth classes (discovery, an RFCOMM serial socket) and broadcasts the
// actions the app listens for.
package com.lefu.bluetoothauotpair;

public class StringUtils {

    /** "fe01" -> {(byte) 0xfe, 0x01}: two hex digits a byte. */
    public static byte[] hexStringToByteArray(String s) {
        byte[] data = new byte[s.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return data;
    }
}
