// Stand-in for the payment (billing) service (the provider the app hands an order to for payment):
// no money moves here. It answers UNPAID by default; only a test's own call to setPaid(true) makes
// it answer PAID, and then it does what the provider does on a payment: it posts the order's notify
// url (out_trade_no, total_fee, trade_status) so the backend marks the order paid.
package com.obletro.paystub;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class PayService {

    public interface PayCallback {
        /** Called on the main thread once the payment is over. */
        void onResult(boolean paid);
    }

    private static volatile boolean paid = false;

    /** For tests only: what the service answers to the next payments. */
    public static void setPaid(boolean value) {
        paid = value;
    }

    /**
     * Pays an order. Unpaid: reports false and sends nothing. Paid: posts the notify url first,
     * then reports true.
     */
    public static void pay(final String notifyUrl, final String outTradeNo, final String totalFee,
                           final PayCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        if (!paid) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(false);
                }
            });
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    notifyPaid(notifyUrl, outTradeNo, totalFee);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(true);
                    }
                });
            }
        }).start();
    }

    private static void notifyPaid(String notifyUrl, String outTradeNo, String totalFee) throws IOException {
        String form = "out_trade_no=" + URLEncoder.encode(outTradeNo, "UTF-8")
                + "&total_fee=" + URLEncoder.encode(totalFee, "UTF-8")
                + "&trade_status=TRADE_SUCCESS";
        HttpURLConnection connection = (HttpURLConnection) new URL(notifyUrl).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
            connection.getResponseCode();
        } finally {
            connection.disconnect();
        }
    }
}
