// Stand-in for JPush SDK internals (cn.jpush.android), not served under these names: only the members
// the first commit's JPush files call, so that they compile. JPush's push service and server are not
// here: reports, restarts and pushed downloads do nothing; what Android alone can answer is answered.
// Nothing registers PushReceiver or DownloadService.
package cn.jpush.android.service;

import android.os.Bundle;

import cn.jpush.android.data.DownloadTask;

/** Downloads pushed content from JPush's servers, which are not here: it downloads nothing. */
class DownloadWorker {

    static boolean networkAvailable = true;

    DownloadWorker(DownloadService service, DownloadTask task, Bundle shared, DownloadCallback callback, int retryDelayMillis) {
    }

    /** 0 is success; any failure may be tried again. */
    static boolean canRetry(int result) {
        return result != 0;
    }
}
