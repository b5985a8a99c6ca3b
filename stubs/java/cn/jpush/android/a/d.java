// Stand-in for JPush SDK internals (cn.jpush.android), not served under these names: only the members
// the first commit's JPush files call, so that they compile. JPush's push service and server are not
// here: reports, restarts and pushed downloads do nothing; what Android alone can answer is answered.
// Nothing registers PushReceiver or DownloadService.
package cn.jpush.android.a;

import android.os.Handler;

import org.json.JSONArray;

/**
 * A scan of the cells and Wi-Fi access points around (p: 1 watching, 2 scanning, 3 done) run
 * by its handler l; what it finds went to JPush's server, which is not here.
 */
final class d {

    /** How often a watching session looks again, in ms. */
    static long b = 30000L;

    Handler l;
    int p;
    boolean m;
    int[] k;
    int g;
    e h;
    i s;

    void a(JSONArray cells) {
    }

    void b(JSONArray accessPoints) {
    }

    /** Starts scanning. */
    void e() {
        p = 2;
        l.sendEmptyMessage(1);
    }

    static void access$4500(d session, int state) {
        session.p = state;
    }

    /** Ends the session; the reason went to the log. */
    static void access$5900(d session, String reason) {
        session.p = 3;
    }
}
