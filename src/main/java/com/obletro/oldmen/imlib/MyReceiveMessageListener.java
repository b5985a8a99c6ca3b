/*
 * Message receive listener for RongIMClient that ignores every message and always returns false.
 */
package com.obletro.oldmen.imlib;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

public class MyReceiveMessageListener implements RongIMClient.OnReceiveMessageListener {
    @Override
    public boolean onReceived(Message message, int left) {
        return false;
    }
}
