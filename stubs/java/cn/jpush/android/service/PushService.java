// Stand-in for JPush SDK internals (cn.jpush.android), not served under these names: only the members
// the first commit's JPush files call, so that they compile. JPush's push service and server are not
// here: reports, restarts and pushed downloads do nothing; what Android alone can answer is answered.
// Nothing registers PushReceiver or DownloadService.
package cn.jpush.android.service;

/** JPush's push service is not here: no alarm, private mode or SSL. */
public class PushService {

    public static boolean privateMode;
    public static boolean sslEnabled;

    public static boolean getAlarmEnabled() {
        return false;
    }
}
