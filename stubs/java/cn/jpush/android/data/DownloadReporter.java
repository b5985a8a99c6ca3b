// Stand-in for JPush SDK internals (cn.jpush.android), not served under these names: only the members
// the first commit's JPush files call, so that they compile. JPush's push service and server are not
// here: reports, restarts and pushed downloads do nothing; what Android alone can answer is answered.
// Nothing registers PushReceiver or DownloadService.
package cn.jpush.android.data;

import android.content.Context;

public class DownloadReporter {

    public static void reportDownloaded(Context context, DownloadTask task, String packageName, String source) {
    }

    /** The record of a downloaded package: none is kept here. */
    public static String getRecord(Context context, String packageName) {
        return null;
    }
}
