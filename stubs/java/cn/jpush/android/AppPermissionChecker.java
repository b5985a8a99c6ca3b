// Stand-in for JPush SDK internals (cn.jpush.android), not served under these names: only the members
// the first commit's JPush files call, so that they compile. JPush's push service and server are not
// here: reports, restarts and pushed downloads do nothing; what Android alone can answer is answered.
// Nothing registers PushReceiver or DownloadService.
package cn.jpush.android;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

public class AppPermissionChecker {

    /** The small icon of JPush's notifications. */
    public static int notificationIcon = android.R.drawable.stat_sys_download_done;

    /** Push needs the network. */
    public static boolean isPermitted(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED;
    }
}
