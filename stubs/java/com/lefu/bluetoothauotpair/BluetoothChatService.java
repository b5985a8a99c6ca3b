// Stand-in for the lefu body-fat scale library (com.lefu.bluetoothauotpair), not served here: it works
// over Android's classic Bluetooth classes (discovery, an RFCOMM serial socket) and broadcasts the
// actions the app listens for.
package com.lefu.bluetoothauotpair;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

/**
 * The serial (SPP) connection to the scale. connect() opens it on its own thread and broadcasts
 * ACTION_CONNECT_SUCCESS or ACTION_CONNECT_ERROR; each read is broadcast as ACTION_READ_DATA with
 * the bytes in hex under "readMessage"; a write that reaches the scale is followed by
 * ACTION_DATA_TO_GAME.
 */
public class BluetoothChatService {

    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final Context context;
    private volatile BluetoothSocket socket;
    private volatile boolean active;

    public BluetoothChatService(Context context) {
        this.context = context;
    }

    /** Connecting or connected. */
    public boolean isActive() {
        return active;
    }

    public void connect(final BluetoothDevice device) {
        active = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                BluetoothSocket s;
                try {
                    s = device.createRfcommSocketToServiceRecord(SPP_UUID);
                    socket = s;
                    s.connect();
                } catch (IOException e) {
                    stop();
                    send(new Intent("ACTION_CONNECT_ERROR"));
                    return;
                }
                send(new Intent("ACTION_CONNECT_SUCCESS"));
                try {
                    InputStream in = s.getInputStream();
                    byte[] buffer = new byte[1024];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        send(new Intent("ACTION_READ_DATA").putExtra("readMessage", toHex(buffer, n)));
                    }
                } catch (IOException e) {
                    // closed by stop() or by the scale
                }
                stop();
            }
        }, "lefu-scale").start();
    }

    public void write(byte[] out) {
        try {
            socket.getOutputStream().write(out);
            send(new Intent("ACTION_DATA_TO_GAME"));
        } catch (IOException e) {
            stop();
            send(new Intent("ACTION_CONNECT_ERROR"));
        }
    }

    public void stop() {
        active = false;
        BluetoothSocket s = socket;
        socket = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void send(Intent intent) {
        context.sendBroadcast(intent);
    }

    private static String toHex(byte[] bytes, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(String.format("%02x", bytes[i] & 0xff));
        }
        return sb.toString();
    }
}
