// Stand-in for JPush SDK internals (cn.jpush.android), not served under these names: only the members
// the first commit's JPush files call, so that they compile. JPush's push service and server are not
// here: reports, restarts and pushed downloads do nothing; what Android alone can answer is answered.
// Nothing registers PushReceiver or DownloadService.
package cn.jpush.android.a;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The Wi-Fi access points around, strongest first. */
final class i {

    private final WifiManager wifiManager;

    i(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    boolean a() {
        return wifiManager.isWifiEnabled();
    }

    @SuppressWarnings("unchecked")
    JSONArray c() {
        List<j> accessPoints = new ArrayList<>();
        for (ScanResult result : wifiManager.getScanResults()) {
            accessPoints.add(new j(this, result));
        }
        Collections.sort(accessPoints);
        JSONArray array = new JSONArray();
        for (j accessPoint : accessPoints) {
            array.put(accessPoint.a());
        }
        return array;
    }
}
