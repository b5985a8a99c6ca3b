/*
 * Keeps one lazily made shared instance that passes calls on to the RongIM SDK: connect logs in
 * with a token and only logs which of the three callback outcomes came back, while
 * startPrivateChat asks the SDK to open a one-to-one conversation.
 */
package com.obletro.oldmen.imlib;

import android.content.Context;

import com.obletro.oldmen.util.LogUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * 融云连接与单聊入口；用户信息提供者与会话监听由 IMAppContext 设置
 */
public class IMManager {

    private static IMManager instance;

    /**
     * synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized IMManager getInstance() {
        if (instance == null) {
            instance = new IMManager();
        }
        return instance;
    }

    /**
     * 用登录时服务器给的融云 token 连接
     */
    public void connect(String rongToken) {
        // There is no retry here: a bad token or an error is only written to the log, and the
        // caller is not told the result.
        RongIM.connect(rongToken, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                LogUtils.e("IMManager", "融云 token 无效");
            }

            @Override
            public void onSuccess(String userId) {
                LogUtils.e("IMManager", "融云连接成功：" + userId);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                LogUtils.e("IMManager", "融云连接失败：" + errorCode);
            }
        });
    }

    /**
     * 打开与 targetId 的单聊
     */
    public void startPrivateChat(Context context, String targetId, String title) {
        RongIM.getInstance().startPrivateChat(context, targetId, title);
    }
}
