/*
 * Registers a RongIM user info provider and conversation click listener at most once per process,
 * and keeps the context given on the first init call. getInstance returns null until init has run.
 * The provider answers only for the logged-in user, whose details come from shared preferences.
 * Tapping a user's portrait fetches that user's doctor record over HTTP, and setUser then pushes
 * the name and image into RongIM's user cache.
 */
package com.obletro.oldmen.imlib;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.obletro.oldmen.api.RequestCallback;
import com.obletro.oldmen.api.RequestManager;
import com.obletro.oldmen.api.Urls;
import com.obletro.oldmen.model.ResultBean;
import com.obletro.oldmen.model.VipDoctorModel;
import com.obletro.oldmen.util.GsonUtils2;
import com.obletro.oldmen.util.ResultUtil;
import com.obletro.oldmen.util.SharedPrefUtils;
import com.lzy.okhttputils.model.HttpParams;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public class IMAppContext {

    /**
     * Set by init and null until then; getInstance hands out this one value.
     */
    private static IMAppContext mRongCloudInstance;
    /**
     * Context from the first init call; the provider reads the user preferences through it.
     */
    private Context mContext;

    public IMAppContext(Context context) {
        mContext = context;
        // Registration happens during construction, so the provider and listener are in place as
        // soon as init returns.
        initListener();
    }

    /**
     * 初始化 RongCloud.
     *
     * @param context 上下文。
     */
    public static void init(Context context) {

        // The outer check skips the lock once the instance exists; the inner check under the class
        // lock keeps two concurrent first callers from each creating one. Later calls with a
        // different context are ignored and keep the first one.
        if (mRongCloudInstance == null) {

            synchronized (IMAppContext.class) {

                if (mRongCloudInstance == null) {
                    mRongCloudInstance = new IMAppContext(context);
                }
            }
        }
    }

    /**
     * 获取实例。
     */
    public static IMAppContext getInstance() {
        // Returns null if init has not been called yet.
        return mRongCloudInstance;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * RongIM.ConversationBehaviorListener：将会话界面中：1.头像 2.会话界面内容，对应的点击事件暴露给使用者。
     */
    private void initListener() {
        /**
         * 设置用户信息的提供者，供 RongIM 调用获取用户名称和头像信息。
         */
        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
            // Returning null for every other user means this provider supplies no name or portrait
            // for them; for those users, only setUser's cache refresh fills them in.
            @Override
            public UserInfo getUserInfo(final String userId) {
                // 只提供当前登录用户自己的信息
                if(userId.equals(SharedPrefUtils.getString(mContext,"USERID"))){
                    // Name and portrait come from the USERNAME and photo preferences saved for the
                    // logged-in user.
                    return new UserInfo(userId, SharedPrefUtils.getString(mContext,"USERNAME"), Uri.parse(SharedPrefUtils.getString(mContext,"photo")));
                }else{
                    return null;
                }
            }
        }, true);
        RongIM.setConversationBehaviorListener(new RongIM.ConversationBehaviorListener() {
            @Override
            public boolean onUserPortraitClick(Context context, Conversation.ConversationType
                    conversationType, UserInfo user) {
                // Starts an asynchronous lookup; the tapped user's details reach the cache later,
                // in onSuccessCallback.
                getUser(user.getUserId());
                return false;
            }

            @Override
            public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType
                    conversationType, UserInfo user) {
                return false;
            }

            @Override
            public boolean onMessageClick(Context context, View view, Message message) {
                return false;
            }

            @Override
            public boolean onMessageLinkClick(Context context, String link) {
                return false;
            }

            @Override
            public boolean onMessageLongClick(Context context, View view, Message message) {
                return false;
            }
        });
    }


    /**
     * Fetches the doctor record for userId and, on success, refreshes RongIM's cached name and
     * portrait for that user; failures are ignored, so the cache keeps whatever it had.
     */
    private void getUser(final String userId) {
        HttpParams params = new HttpParams();
        params.put("userId", userId);
        // Request code -1 is passed through to the callbacks, and neither callback reads it.
        RequestManager.get(-1, Urls.getDoctorByUserId, params, new RequestCallback() {
            @Override
            public void onSuccessCallback(int requestCode, String body) {
                // Parses the response envelope, then maps its result payload onto VipDoctorModel.
                ResultBean result = ResultUtil.getResult(body, false);
                VipDoctorModel model = GsonUtils2.changeGsonToBean(result.getResult(), VipDoctorModel.class);
                // The cache entry is keyed by the requested userId, not by any id in the response.
                setUser(userId,model.getDoctorNm(),model.getImgUrl());
            }

            @Override
            public void onFailureCallback(int requestCode, String body) {

            }
        });
    }

    /**
     * Builds a UserInfo from the given id, name and image URL and refreshes RongIM's cached entry
     * for that id; it is public, so other callers can push user details directly.
     */
    public void setUser(String id, String name, String imgUrl) {
        UserInfo userInfo = new UserInfo(id, name, Uri.parse(imgUrl));
        RongIM.getInstance().refreshUserInfoCache(userInfo);
    }

}
