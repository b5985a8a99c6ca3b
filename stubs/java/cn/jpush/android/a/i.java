// Stand-in for JPush SDK internals (cn.jpush.android), not served under these names: only the members
// the first commit's JPush files call, so that they compile. JPush's push service and server are not
// here: reports, restarts and pushed downloads do nothing; what Android alone can answer is answered.
// Nothing registers PushReceiver or DownloadService.
package cn.jpush.android.a;

import org.json.JSONArray;

/** The Wi-Fi access points around: nothing starts a scan session here, so it lists none. */
final class i {

    boolean a() {
        return false;
    }

    JSONArray c() {
        return new JSONArray();
    }
}
