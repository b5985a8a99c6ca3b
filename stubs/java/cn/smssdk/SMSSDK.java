// Stand-in for Mob SMSSDK (cn.smssdk), an SMS verification service that cannot be had here: it makes
// and checks the codes itself; no SMS is sent.
package cn.smssdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * getVerificationCode makes a 4-digit code for the phone and keeps it (it would go out by SMS);
 * submitVerificationCode compares the code given with it. Every registered handler hears the
 * outcome; an error carries a Throwable whose message is the service's JSON {"status","detail"}.
 */
public class SMSSDK {

    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;
    public static final int EVENT_GET_SUPPORTED_COUNTRIES = 1;
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

    private static final List<EventHandler> handlers = new ArrayList<>();
    private static final Map<String, String> codes = new HashMap<>();
    private static final Random random = new Random();

    /** The service would check the app's key and secret; nothing checks them here. */
    public static void initSDK(Context context, String appKey, String appSecret) {
    }

    public static void registerEventHandler(EventHandler handler) {
        handlers.add(handler);
    }

    public static void unregisterEventHandler(EventHandler handler) {
        handlers.remove(handler);
    }

    public static void unregisterAllEventHandler() {
        handlers.clear();
    }

    public static void getVerificationCode(String country, String phone) {
        codes.put(country + phone, String.format("%04d", random.nextInt(10000)));
        // data false: not a "smart" verification, a code was sent
        afterEvent(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, false);
    }

    public static void submitVerificationCode(String country, String phone, String code) {
        String sent = codes.get(country + phone);
        if (sent != null && sent.equals(code)) {
            HashMap<String, Object> data = new HashMap<>();
            data.put("country", country);
            data.put("phone", phone);
            afterEvent(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, data);
        } else {
            afterEvent(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR,
                    new Throwable("{\"status\":468,\"detail\":\"验证码错误\"}"));
        }
    }

    /** For tests only: the code the phone would have received by SMS, or null. */
    public static String sentCode(String country, String phone) {
        return codes.get(country + phone);
    }

    private static void afterEvent(int event, int result, Object data) {
        // Each handler runs at once on the caller's thread, before the triggering call returns;
        // the real SMSSDK calls afterEvent later, from a background thread.
        for (EventHandler handler : new ArrayList<>(handlers)) {
            handler.afterEvent(event, result, data);
        }
    }
}
