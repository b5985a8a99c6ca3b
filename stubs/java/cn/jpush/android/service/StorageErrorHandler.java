// Stand-in for JPush SDK internals (cn.jpush.android), not served under these names: only the members
// the first commit's JPush files call, so that they compile. JPush's push service and server are not
// here: reports, restarts and pushed downloads do nothing; what Android alone can answer is answered.
// Nothing registers PushReceiver or DownloadService.
package cn.jpush.android.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Told when there is no external storage to download to; its message was in the hidden table. */
class StorageErrorHandler extends Handler {

    StorageErrorHandler(DownloadService service, Context context) {
        super(Looper.getMainLooper());
    }
}
