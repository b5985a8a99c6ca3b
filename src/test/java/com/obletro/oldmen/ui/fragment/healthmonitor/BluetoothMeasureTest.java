/*
 * Plays both the phone's Bluetooth and the measuring devices in Robolectric to drive the
 * thermometer, body-fat scale and scale settings screens end to end. BLE devices are faked by
 * binding the app's BluetoothLeService directly, answering its LE scan callback with a named
 * device, and giving the resulting GATT a UART service whose notifying characteristic the test
 * then feeds with frames. The classic scale is faked with a discovery broadcast and an RFCOMM
 * socket's shadow streams. Each test checks what the app writes to the device, what it shows, and
 * what it leaves registered or switched on once its screen is gone. The fakes must be set up in
 * order: bind the service before the scan starts, and connect only after a scan callback is
 * registered.
 */
package com.obletro.oldmen.ui.fragment.healthmonitor;

import static com.obletro.oldmen.AppDriver.login;
import static com.obletro.oldmen.AppDriver.start;
import static com.obletro.oldmen.AppDriver.tap;
import static com.obletro.oldmen.AppDriver.text;
import static com.obletro.oldmen.AppDriver.type;
import static com.obletro.oldmen.AppDriver.waitForStarted;
import static com.obletro.oldmen.AppDriver.waitForToast;
import static com.obletro.oldmen.AppDriver.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothSocket;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lefu.bluetoothauotpair.ScaneBluetoothService;
import com.obletro.oldmen.R;
import com.obletro.oldmen.bluetooth.BluetoothLeService;
import com.obletro.oldmen.bluetooth.SampleGattAttributes;
import com.obletro.oldmen.ui.activity.MainActivity;
import com.obletro.oldmen.ui.activity.healthmonitor.temperature.TemperatureMainActivity;
import com.obletro.oldmen.ui.activity.healthmonitor.weight.WeightMainActivity;
import com.obletro.oldmen.util.SharedPrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Calendar;
import java.util.UUID;

import quarero.redo.ble8.readwrite2.ScanActivity;
import quarero.redo.ble8.readwrite2.SettingActivity;

/** Measuring with the Bluetooth thermometer and body-fat scale; the test plays the devices and the phone's Bluetooth. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothMeasureTest {

    /**
     * Application used for broadcasts, shared preferences and shadow lookups.
     */
    private static final Application APP = RuntimeEnvironment.getApplication();

    private static void idle() {
        // Runs the tasks already queued on the main looper, so broadcasts and posted UI work take
        // effect before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent next(Activity from, Class<?> screen) {
        Intent next;
        // Skips started intents for other classes until one names the wanted screen.
        do {
            next = waitForStarted(from);
        } while (!next.getComponent().getClassName().equals(screen.getName()));
        return next;
    }

    private static void press(Activity screen, int radio) {
        // Radio buttons are clicked through the view and the looper is idled, so the checked state
        // and any posted work settle.
        screen.findViewById(radio).performClick();
        idle();
    }

    /** The GATT service as Android binds it for the app. */
    private static BluetoothLeService bindLeService() {
        // setupService runs onCreate; registering its binder for the component makes the app's
        // bindService to BluetoothLeService receive this same instance, from which the test later
        // takes the GATT.
        BluetoothLeService service = Robolectric.setupService(BluetoothLeService.class);
        shadowOf(APP).setComponentNameAndServiceForBindService(new ComponentName(APP, BluetoothLeService.class),
                service.onBind(null));
        return service;
    }

    /** The device's UART service: the given notifying characteristic (with its switch) and a writable one. */
    private static BluetoothGattService uart(BluetoothGattCharacteristic notifying) {
        BluetoothGattService uart = new BluetoothGattService(UUID.fromString(SampleGattAttributes.SERVICE_UU),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        // The client configuration descriptor is attached so the app can write it when it switches
        // notifications on.
        notifying.addDescriptor(new BluetoothGattDescriptor(UUID.fromString(SampleGattAttributes.CLIENT_CHARACTERISTIC_CONFIG),
                BluetoothGattDescriptor.PERMISSION_WRITE));
        uart.addCharacteristic(notifying);
        // The characteristic the phone writes to; the handshake tests read what the app put into
        // it.
        uart.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString(SampleGattAttributes.WRITE_UU),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        return uart;
    }

    private static BluetoothGattCharacteristic notifying() {
        return new BluetoothGattCharacteristic(UUID.fromString(SampleGattAttributes.NOTIFY_UU),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
    }

    /** The device sends a frame through its notifying characteristic. */
    private static void notify(BluetoothGatt gatt, BluetoothGattCharacteristic c, int... frame) {
        // Frames are given as ints so bytes above 0x7F need no casts; each is narrowed, so 0xFE
        // becomes -2.
        byte[] bytes = new byte[frame.length];
        for (int i = 0; i < frame.length; i++) {
            bytes[i] = (byte) frame[i];
        }
        c.setValue(bytes);
        // Calls the app's GATT callback directly, as the stack would when the device notifies, and
        // idle then runs whatever the service broadcast from it.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, c);
        idle();
    }

    @Test
    public void thermometerHandshakesThenShowsAndSavesTheTemperature() {
        MainActivity main = login();
        tap(main, R.id.layout_temp);
        Activity temp = start(next(main, TemperatureMainActivity.class));
        // The range text appears only once the smart tab has loaded, so waiting for it ensures the
        // measure buttons exist.
        waitUntil("智能 tab with the range", () -> temp.findViewById(R.id.zhenchang) != null
                && text(temp, R.id.zhenchang).equals("36.0~37.3℃"));
        tap(temp, R.id.saveDataBtn);
        // Saving before any reading must be refused with a toast.
        assertEquals("请先测量！", ShadowToast.getTextOfLatestToast());

        // the phone: Bluetooth off, the GATT service bound as Android binds it
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(false);
        BluetoothLeService service = bindLeService();

        // The first tap must switch Bluetooth on; the second comes before the STATE_ON broadcast,
        // and the flow that broadcast continues must still work after this double tap.
        tap(temp, R.id.beginMeasureBtn);
        assertTrue(adapter.isEnabled());
        tap(temp, R.id.beginMeasureBtn); // tapped again while Bluetooth comes on
        // The state change the system sends once Bluetooth is on, which lets the screen go on to
        // scan.
        temp.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        idle();

        // the thermometer: found by the scan, connected, its UART service discovered
        BluetoothGattCharacteristic notifying = notifying();
        // The scan is answered with a device named BLE to UART_2; once it is connected and its
        // service discovered, the app must have written the handshake.
        BluetoothGatt gatt = scannedAndConnected(service, "00:11:22:33:44:55", "BLE to UART_2", uart(notifying));
        assertArrayEquals(new byte[]{(byte) 0xFE, (byte) 0xFD, (byte) 0xAA, (byte) 0xA0, 0x0D, 0x0A},
                shadowOf(gatt).getLatestWrittenBytes()); // the handshake

        // Toasts are counted before the ready frame, so a second receiver reporting the same frame
        // would show up as an extra toast.
        int shown = ShadowToast.shownToastCount();
        notify(gatt, notifying, 0xFE, 0xFD, 0x1A, 0xAA, 0x00, 0x00, 0x0D, 0x0A);
        assertEquals(temp.getString(R.string.yok), ShadowToast.getTextOfLatestToast());
        assertEquals(shown + 1, ShadowToast.shownToastCount()); // one receiver: told once
        notify(gatt, notifying, 0xFE, 0xFD, 0x1A, 0x01, 0x01, 0x6D, 0x0D, 0x0A);
        // The reading must be shown as text and in the green colour; the error frame after it must
        // toast eo.
        assertEquals("36.5℃", text(temp, R.id.tv_temperature));
        assertEquals(temp.getResources().getColor(R.color.color_temperature_green),
                ((TextView) temp.findViewById(R.id.tv_temperature)).getCurrentTextColor());
        // an error frame of the 15 type: 测量温度过高 (eo)
        notify(gatt, notifying, 0xFE, 0xFD, 0x15, 0x81, 0x00, 0x01, 0x0D, 0x0A);
        assertEquals(temp.getString(R.string.eo), ShadowToast.getTextOfLatestToast());

        tap(temp, R.id.saveDataBtn);
        // Waits for the success toast instead of reading the latest toast right away.
        waitForToast("保存成功");
    }

    @Test
    public void thermometerLeftBeforeTheHandshakeStopsSendingAndListening() {
        MainActivity main = login();
        tap(main, R.id.layout_temp);
        // Built through a controller so the test can take the screen through pause, stop and
        // destroy itself.
        ActivityController<TemperatureMainActivity> screen = Robolectric.buildActivity(TemperatureMainActivity.class,
                next(main, TemperatureMainActivity.class)).setup();
        Activity temp = screen.get();
        waitUntil("智能 tab", () -> temp.findViewById(R.id.beginMeasureBtn) != null);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Bluetooth is already on, so the tap goes straight to scanning.
        shadowOf(adapter).setEnabled(true);
        BluetoothLeService service = bindLeService();
        tap(temp, R.id.beginMeasureBtn);
        BluetoothGattService uart = uart(notifying());
        scannedAndConnected(service, "00:11:22:33:44:55", "BLE to UART_2", uart);
        // the handshake is sent again and again: the probe does not answer, the user leaves
        BluetoothGattCharacteristic write = uart.getCharacteristic(UUID.fromString(SampleGattAttributes.WRITE_UU));
        // The handshake must be in the write characteristic before the user leaves.
        assertArrayEquals(new byte[]{(byte) 0xFE, (byte) 0xFD, (byte) 0xAA, (byte) 0xA0, 0x0D, 0x0A}, write.getValue());
        screen.pause().stop().destroy();
        // A marker that any later write would overwrite; it must survive two seconds of
        // main-looper time, so no handshake is sent after destroy.
        write.setValue(new byte[]{0});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertArrayEquals(new byte[]{0}, write.getValue());
        // Neither the Bluetooth state receiver nor the write-success receiver may stay registered
        // after destroy.
        assertFalse(shadowOf(APP).hasReceiverForIntent(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)));
        assertFalse(shadowOf(APP).hasReceiverForIntent(new Intent(BluetoothLeService.ACTION_GATT_WRITE_SUCCESS)));
    }

    @Test
    public void scaleGetsTheUserCommandOnceAndShowsTheBody() throws Exception {
        MainActivity main = login();
        // Reports the BLE feature as present before the weight screen opens.
        shadowOf(APP.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        tap(main, R.id.layout_weight);
        ActivityController<WeightMainActivity> screen = Robolectric.buildActivity(WeightMainActivity.class,
                next(main, WeightMainActivity.class)).setup();
        Activity weight = screen.get();
        waitUntil("智能 tab", () -> weight.findViewById(R.id.beginMeasureBtn) != null);
        tap(weight, R.id.saveDataBtn);
        assertEquals("您还没有测量", ShadowToast.getTextOfLatestToast());
        // to the history and back: the screen starts again
        tap(weight, R.id.btn_history_record);
        // Pause, stop, restart and resume play leaving for the history screen and coming back, so
        // the measurement afterwards runs on a restarted screen.
        screen.pause().stop();
        screen.restart().resume();
        idle();

        tap(weight, R.id.beginMeasureBtn);
        assertEquals("正在扫描...", text(weight, R.id.title_tv));
        // Android runs the polled scan service (its first poll is due at once)
        ShadowAlarmManager alarms = shadowOf((AlarmManager) weight.getSystemService(Context.ALARM_SERVICE));
        // Fires the alarm due next; of the services started, those whose action is not
        // ScaneBluetoothService.ACTION are skipped.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        Intent scan;
        do {
            scan = shadowOf(APP).getNextStartedService();
        } while (!ScaneBluetoothService.ACTION.equals(scan.getAction()));
        // The scan service is built from that intent and given one start command, as Android would
        // run it.
        Robolectric.buildService(ScaneBluetoothService.class, scan).create().startCommand(0, 1);
        idle();
        assertEquals("开始扫描..", text(weight, R.id.title_tv));

        // the scale: found by discovery, then connected over its serial socket
        BluetoothDevice scale = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("66:55:44:33:22:11");
        shadowOf(scale).setName("Body Fat Scale");
        // BluetoothClass is constructed reflectively with the weighing device class, so the device
        // found by discovery reports itself as a health weighing device.
        shadowOf(scale).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class,
                ReflectionHelpers.ClassParameter.from(int.class, BluetoothClass.Device.HEALTH_WEIGHING)));
        // The broadcast that discovery sends for a found device.
        APP.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, scale));
        // A socket to the same device, whose shadow streams carry the bytes between phone and
        // scale in this test.
        BluetoothSocket socket = scale.createRfcommSocketToServiceRecord(UUID.randomUUID());
        // Bytes the app writes to the socket can be read from here.
        InputStream fromPhone = shadowOf(socket).getOutputStreamSink();
        // Polls until all 8 command bytes have arrived.
        waitUntil("the user command", () -> available(fromPhone) >= 8);
        idle();

        // 女, 160 cm, her age: fe 01 00 00 a0 <age> 01 <xor>
        int age = Integer.parseInt(SharedPrefUtils.getString(APP, "USERAGE"));
        byte[] body = {0x01, 0x00, 0x00, (byte) 0xa0, (byte) age, 0x01};
        // XOR over the six body bytes, without the leading 0xfe; with age 70 (0x46),
        // 0x01^0xa0^0x46^0x01 gives 0xe6.
        byte xor = 0;
        for (byte b : body) {
            xor ^= b;
        }
        byte[] command = new byte[8];
        assertEquals(8, fromPhone.read(command));
        assertArrayEquals(new byte[]{(byte) 0xfe, 0x01, 0x00, 0x00, (byte) 0xa0, (byte) age, 0x01, xor}, command);
        assertEquals(0, fromPhone.available()); // written once

        // Bytes written here are read by the app as if they came from the scale.
        OutputStream toPhone = shadowOf(socket).getInputStreamFeeder();
        toPhone.write(hex("cf000000025d00c81901b40802260578"));
        toPhone.flush();
        // Waits until the weight is shown, then checks the other body values shown for the same
        // frame.
        waitUntil("the reading", () -> text(weight, R.id.img_weight_data1).equals("60.5KG"));
        assertEquals("20%", text(weight, R.id.tv_zifang));
        assertEquals("55%", text(weight, R.id.tv_shuifeng));
        assertEquals("43.6%", text(weight, R.id.tv_jirou));
        assertEquals("4.1%", text(weight, R.id.tv_gutou));
        assertEquals("1400", text(weight, R.id.tv_kaluli));
        assertEquals("BMI  23.6", text(weight, R.id.tv_bmi));

        tap(weight, R.id.saveDataBtn);
        waitForToast("保存成功");
    }

    @Test
    public void weightScreenSwitchesOffOnlyTheBluetoothItSwitchedOn() {
        MainActivity main = login();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Runs once with Bluetooth already on and once with it off.
        for (boolean wasOn : new boolean[]{true, false}) {
            shadowOf(adapter).setEnabled(wasOn);
            tap(main, R.id.layout_weight);
            ActivityController<WeightMainActivity> screen = Robolectric.buildActivity(WeightMainActivity.class,
                    next(main, WeightMainActivity.class)).setup();
            waitUntil("智能 tab", () -> screen.get().findViewById(R.id.beginMeasureBtn) != null);
            // The weight screen turns Bluetooth on in both cases.
            assertTrue(adapter.isEnabled());
            screen.pause().stop().destroy();
            // After destroy, Bluetooth must be back in its starting state: still on if it was on,
            // off again if the screen switched it on.
            assertEquals(wasOn, adapter.isEnabled());
        }
    }

    @Test
    public void scaleSettingsAreSavedAndSentToTheScaleTheScanConnects() {
        // Bound before the scan screen is built, so its bind receives this instance.
        BluetoothLeService service = bindLeService();
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        tap(scan, R.id.btn_scale_setting);
        // Settings are opened for a result, which receiveResult later hands back to the scan
        // screen.
        Intent open = shadowOf(scan).getNextStartedActivityForResult().intent;
        SettingActivity settings = (SettingActivity) start(open);
        type(settings, R.id.et_number, "2");
        type(settings, R.id.et_height, "160");
        press(settings, R.id.rb_woman);
        press(settings, R.id.rb_level2);
        tap(settings, R.id.btn_age);
        DatePickerDialog birth = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 4 is May, shown as 1950-5-20 below.
        birth.updateDate(1950, 4, 20);
        tap(birth.getButton(DialogInterface.BUTTON_POSITIVE));
        tap(settings, R.id.btn_auto);
        AlertDialog auto = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(auto).clickOnItem(0); // 是
        tap(auto.getButton(DialogInterface.BUTTON_POSITIVE));
        tap(settings, R.id.btn_save);
        assertTrue(settings.isFinishing());
        // Hands the settings screen's result code and intent back to the scan screen, as Android
        // would once it finishes.
        shadowOf(scan).receiveResult(open, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());

        // A fresh settings screen must show the saved values, including the KG unit that was never
        // typed.
        SettingActivity again = start(SettingActivity.class);
        assertEquals("2", text(again, R.id.et_number));
        assertEquals("160", text(again, R.id.et_height));
        assertEquals("KG", text(again, R.id.et_unit));
        assertTrue(((RadioButton) again.findViewById(R.id.rb_woman)).isChecked());
        assertTrue(((RadioButton) again.findViewById(R.id.rb_level2)).isChecked());
        assertEquals("1950-5-20", text(again, R.id.btn_age));
        assertEquals("是", text(again, R.id.btn_auto));

        // 自动: the first scale the scan finds is listed and connected, and takes the settings
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        tap(scan, R.id.btn_scale_scan);
        BluetoothGattCharacteristic notifying = notifying();
        BluetoothGatt gatt = scannedAndConnected(service, "66:55:44:33:22:11", "Body Fat Scale", uart(notifying));
        ListView devices = (ListView) scan.findViewById(R.id.list_scale_devices);
        assertEquals(1, devices.getAdapter().getCount());
        // The single listed device carries the connected mark after its name.
        assertEquals("Body Fat Scale(已连接)", ((TextView) devices.getAdapter().getView(0, null, devices)
                .findViewById(R.id.scale_device_name)).getText().toString());
        // group 2, woman, level 1, 160 cm, age in calendar years, unit 1 (KG)
        byte[] body = {0x02, 0x00, 0x01, (byte) 0xa0, (byte) (Calendar.getInstance().get(Calendar.YEAR) - 1950), 0x01};
        byte xor = 0;
        for (byte b : body) {
            xor ^= b;
        }
        assertArrayEquals(new byte[]{(byte) 0xfe, body[0], body[1], body[2], body[3], body[4], body[5], xor},
                shadowOf(gatt).getLatestWrittenBytes());

        // A notified frame must be listed as lowercase hex text.
        notify(gatt, notifying, 0xcf, 0x00, 0x00, 0x00, 0x02, 0x5d, 0x00, 0xc8);
        ListView readings = (ListView) scan.findViewById(R.id.list_scale_data);
        assertEquals("cf000000025d00c8", ((TextView) readings.getAdapter().getView(0, null, readings)
                .findViewById(R.id.scale_data_content)).getText().toString());
    }

    /** The scan finds the named device, the app connects to it and discovers the given service. */
    private static BluetoothGatt scannedAndConnected(BluetoothLeService service, String address, String name,
                                                     BluetoothGattService uart) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        // Answers the only registered LE scan callback with the device, an RSSI of -50 and an
        // empty scan record.
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(device, -50, new byte[0]);
        idle();
        // The GATT the service opened when the scan result made the app connect.
        BluetoothGatt gatt = service.getmBluetoothGatt();
        // The service is added before notifyConnection, so the discovery that follows the
        // connection finds it.
        shadowOf(gatt).addDiscoverableService(uart);
        shadowOf(gatt).notifyConnection(address);
        idle();
        return gatt;
    }

    private static int available(InputStream in) {
        try {
            // An IOException counts as nothing available, so the waitUntil poll keeps trying
            // instead of throwing.
            return in.available();
        } catch (java.io.IOException e) {
            return 0;
        }
    }

    private static byte[] hex(String s) {
        // Two hex digits per byte, and an odd trailing digit is dropped; "cf00" gives {0xcf,
        // 0x00}, where 0xcf is -49 as a byte.
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    @Test
    public void scaleSettingsWithAnEmptyOrNonNumericFieldStayUnsaved() {
        SettingActivity settings = start(SettingActivity.class);
        type(settings, R.id.et_number, "3");
        // An empty height and then a non-numeric one must both be rejected with the same toast;
        // the screen stays open, isFirstRun is not written to the share preferences, and a new
        // settings screen still shows the number 1.
        type(settings, R.id.et_height, "");
        tap(settings, R.id.btn_save);
        type(settings, R.id.et_height, "一米六");
        tap(settings, R.id.btn_save);
        assertTrue(ShadowToast.showedToast("请输入正确的编号和身高"));
        assertTrue(!settings.isFinishing());
        assertTrue(!APP.getSharedPreferences("share", Context.MODE_PRIVATE).contains("isFirstRun"));
        assertEquals("1", text(start(SettingActivity.class), R.id.et_number));

        // With a numeric height the same screen saves and finishes, and a new settings screen
        // shows the number 3.
        type(settings, R.id.et_height, "160");
        tap(settings, R.id.btn_save);
        assertTrue(settings.isFinishing());
        assertEquals("3", text(start(SettingActivity.class), R.id.et_number));
    }
}
