// Stand-in for JPush SDK internals (cn.jpush.android), not served under these names: only the members
// the first commit's JPush files call, so that they compile. JPush's push service and server are not
// here: reports, restarts and pushed downloads do nothing; what Android alone can answer is answered.
// Nothing registers PushReceiver or DownloadService.
package cn.jpush.android.service;

import android.content.Intent;

/** The requests to JPush's push service about a package. */
public class ServiceIntents {

    public static Intent ofInstalledPackage(String packageName) {
        return new Intent(Intent.ACTION_PACKAGE_ADDED).putExtra(Intent.EXTRA_PACKAGE_NAME, packageName);
    }

    public static Intent ofChangedPackage(String packageName) {
        return new Intent(Intent.ACTION_PACKAGE_CHANGED).putExtra(Intent.EXTRA_PACKAGE_NAME, packageName);
    }
}
