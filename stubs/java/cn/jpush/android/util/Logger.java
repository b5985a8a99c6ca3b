// Stand-in for JPush SDK internals (cn.jpush.android), not served under these names: only the members
// the first commit's JPush files call, so that they compile. JPush's push service and server are not
// here: reports, restarts and pushed downloads do nothing; what Android alone can answer is answered.
// Nothing registers PushReceiver or DownloadService.
package cn.jpush.android.util;

/** JPush's log: its messages were in the hidden tables, so the calls carry none. */
public class Logger {

    public static void debug() {
    }

    public static void verbose() {
    }

    public static void info() {
    }

    public static void warn() {
    }

    public static void error() {
    }

    public static void logException() {
    }

    public static void log(String tag, String message) {
        android.util.Log.i(tag, message);
    }
}
