/*
 * Reads and writes the signed-in user's profile values in shared preferences under fixed string
 * keys. It always goes through the application context of OldPeopleZoneApplication's instance, so
 * callers need no Activity. Every value is returned as a string, including age and height. Only
 * the user id and the avatar have setters here; the other keys are only read.
 */
package com.obletro.oldmen.util;

import com.obletro.oldmen.base.OldPeopleZoneApplication;

public class CommonDataUtils {
    //获取当前用户ID
    public static String getCurrentUserId() {
        // Whatever SharedPrefUtils returns for a key that was never stored is passed straight
        // through to the caller.
        return SharedPrefUtils.getString(OldPeopleZoneApplication.getInstance().getApplicationContext(), "USERID");
    }

    //获取当前用户TOKENID
    public static String getTokenId() {
        return SharedPrefUtils.getString(OldPeopleZoneApplication.getInstance().getApplicationContext(), "TOKENID");
    }

    //获取当前圈子ID
    public static String getGroupId() {
        return SharedPrefUtils.getString(OldPeopleZoneApplication.getInstance().getApplicationContext(), "GROUPID");
    }

    //更新用户id
    public static void updateCurrentUserId(String value) {
        SharedPrefUtils.updateString(OldPeopleZoneApplication.getInstance().getApplicationContext(), "USERID", value);
    }

    //更新头像
    public static void updateCurrentUserAvatar(String value) {
        SharedPrefUtils.updateString(OldPeopleZoneApplication.getInstance().getApplicationContext(), "USERAVATAR", value);
        // The avatar is written twice, under USERAVATAR and photo, so readers of either key see
        // the new value. getCurrentUserAvatar reads only USERAVATAR.
        SharedPrefUtils.updateString(OldPeopleZoneApplication.getInstance().getApplicationContext(), "photo", value);
    }


    //获取当前用户头像
    public static String getCurrentUserAvatar() {
        return SharedPrefUtils.getString(OldPeopleZoneApplication.getInstance().getApplicationContext(), "USERAVATAR");
    }

    //获取当前用户姓名
    public static String getCurrentUserName() {
        return SharedPrefUtils.getString(OldPeopleZoneApplication.getInstance().getApplicationContext(), "USERNAME");
    }

    //获取当前身份证号
    public static String getCurrentUserIdCard() {
        return SharedPrefUtils.getString(OldPeopleZoneApplication.getInstance().getApplicationContext(), "USERIDCARD");
    }

    //获取当前用户年龄
    public static String getCurrentUserAge() {
        return SharedPrefUtils.getString(OldPeopleZoneApplication.getInstance().getApplicationContext(), "USERAGE");
    }

    //获取当前身高
    public static String getCurrentUserHeight() {
        return SharedPrefUtils.getString(OldPeopleZoneApplication.getInstance().getApplicationContext(), "USERHEIGHT");
    }

    //获取当前性别
    public static String getCurrentUserSex() {
        return SharedPrefUtils.getString(OldPeopleZoneApplication.getInstance().getApplicationContext(), "USERSEX");
    }

    //获取APP来源
    public static String getAppMark() {
        return SharedPrefUtils.getString(OldPeopleZoneApplication.getInstance().getApplicationContext(), "APP_MARK");
    }

}
