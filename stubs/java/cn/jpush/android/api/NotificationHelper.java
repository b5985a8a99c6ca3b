// Stand-in for JPush SDK internals (cn.jpush.android), not served under these names: only the members
// the first commit's JPush files call, so that they compile. JPush's push service and server are not
// here: reports, restarts and pushed downloads do nothing; what Android alone can answer is answered.
// Nothing registers PushReceiver or DownloadService.
package cn.jpush.android.api;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.AppPermissionChecker;
import cn.jpush.android.data.DownloadTask;

import java.util.HashMap;

public class NotificationHelper {

    /** One id per message and kind (0: the result, 1: the progress). */
    public static int getNotificationId(DownloadTask task, int kind) {
        return (task.messageId + "/" + kind).hashCode();
    }

    /** Opens the intent (through PushReceiver when usingReceiver) when tapped. */
    public static Notification buildNotification(Context context, int id, Intent intent, DownloadTask task,
                                                 boolean autoCancel, boolean usingReceiver) {
        PendingIntent pendingIntent = usingReceiver
                ? PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE)
                : PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return new Notification.Builder(context)
                .setSmallIcon(AppPermissionChecker.notificationIcon)
                .setContentTitle(task.title)
                .setContentIntent(pendingIntent)
                .setAutoCancel(autoCancel)
                .build();
    }

    /** JPush's own notification layout and views are not in this app: none are found. */
    public static HashMap<String, Integer> getResourceIds(String type, String[] names) {
        return new HashMap<String, Integer>();
    }

    public static void onAppInstalled(Context context, String title) {
    }

    public static void resumeDownload(Context context, DownloadTask task) {
    }
}
