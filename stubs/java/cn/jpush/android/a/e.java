// Stand-in for JPush SDK internals (cn.jpush.android), not served under these names: only the members
// the first commit's JPush files call, so that they compile. JPush's push service and server are not
// here: reports, restarts and pushed downloads do nothing; what Android alone can answer is answered.
// Nothing registers PushReceiver or DownloadService.
package cn.jpush.android.a;

import org.json.JSONArray;

/** The cells around: this stand-in has no telephony, so it finds none. */
final class e {

    /** Whether the cells can be listed. */
    boolean f() {
        return false;
    }

    /** Cell ids and levels, in pairs. */
    int[] d() {
        return new int[0];
    }

    /** The serving cell's id. */
    int a() {
        return 0;
    }

    JSONArray c() {
        return new JSONArray();
    }

    void g() {
    }
}
