// Stand-in for the RongCloud IM SDK (io.rong.imkit / io.rong.imlib), a messaging service that
// cannot be had here: it keeps what the app gives it and opens conversations; no messages travel.
package io.rong.imlib.model;

import android.net.Uri;

/** A user's id, name and portrait, as shown in conversations. */
public class UserInfo {

    private final String userId;
    private final String name;
    private final Uri portraitUri;

    public UserInfo(String userId, String name, Uri portraitUri) {
        this.userId = userId;
        this.name = name;
        this.portraitUri = portraitUri;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public Uri getPortraitUri() {
        return portraitUri;
    }
}
