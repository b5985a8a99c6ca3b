// Stand-in for the RongCloud IM SDK (io.rong.imkit / io.rong.imlib), a messaging service that
// cannot be had here: it keeps what the app gives it and opens conversations; no messages travel.
package io.rong.imlib;

import io.rong.imlib.model.Message;

public class RongIMClient {

    /** No connection fails here, so no code is ever given. */
    public enum ErrorCode {
    }

    public interface OnReceiveMessageListener {
        /** left: how many messages are still to come. */
        boolean onReceived(Message message, int left);
    }

    public static abstract class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }
}
