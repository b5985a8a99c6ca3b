// Stand-in for JPush SDK internals (cn.jpush.android), not served under these names: only the members
// the first commit's JPush files call, so that they compile. JPush's push service and server are not
// here: reports, restarts and pushed downloads do nothing; what Android alone can answer is answered.
// Nothing registers PushReceiver or DownloadService.
package cn.jpush.android.data;

import java.io.Serializable;
import java.net.URLConnection;

/** A file a push message asks to download. */
public class DownloadTask implements Serializable {

    public String messageId;
    public String title;
    public String filePath;
    public String redirectAction;
    public int downloadStatus;
    public boolean shouldDispatch;
    public boolean skipDownload;
    public boolean reportOnStart;

    /** As JPush does by default, the notification closes when tapped. */
    public boolean needsAutoCancel() {
        return true;
    }

    public boolean isApk() {
        return this instanceof ApkDownloadTask;
    }

    public boolean isWebContent() {
        String type = mimeType();
        return type != null && type.startsWith("text/html");
    }

    public boolean isMedia() {
        String type = mimeType();
        return type != null && (type.startsWith("image/") || type.startsWith("audio/") || type.startsWith("video/"));
    }

    public String getFilePath() {
        return filePath;
    }

    private String mimeType() {
        return filePath == null ? null : URLConnection.guessContentTypeFromName(filePath);
    }
}
