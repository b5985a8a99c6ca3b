// Stand-in for JPush SDK internals (cn.jpush.android), not served under these names: only the members
// the first commit's JPush files call, so that they compile. JPush's push service and server are not
// here: reports, restarts and pushed downloads do nothing; what Android alone can answer is answered.
// Nothing registers PushReceiver or DownloadService.
package cn.jpush.android.service;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.data.DownloadTask;

/** The calls into JPush's push service, which is not here: it is never stopped, never started. */
public class ServiceInterface {

    public static void dispatchTask(Context context, DownloadTask task) {
    }

    public static void reportAction(String messageId, int code, Context context) {
    }

    public static void reportStatus(String messageId, int code, Context context) {
    }

    public static void restart(Context context) {
    }

    public static void restartDelayed(Context context, int delayMillis) {
    }

    public static void execute(Context context, Intent intent) {
    }

    public static boolean isPushStopped(Context context) {
        return false;
    }

    public static void onNetworkConnected(Context context) {
    }

    public static void onNetworkDisconnected(Context context) {
    }
}
