/*
 * Manages the logged-in user's stored profile. The user counts as logged in when the USERID
 * preference is non-empty. saveUserInfo reads that id and the stored photo, writes the profile
 * fields as preferences, and then saves or updates the matching UserInfo row in the local FinalDb.
 * Age and height are derived from the health record model, and each falls back to "0" when it
 * cannot be worked out. Clearing the profile on logout is handed to MainActivity.
 */
package com.obletro.oldmen.util;

import android.content.Context;
import android.text.TextUtils;

import com.obletro.oldmen.base.OldPeopleZoneApplication;
import com.obletro.oldmen.db.FinalDb;
import com.obletro.oldmen.model.HealthDocInfoModel;
import com.obletro.oldmen.model.UserInfo;
import com.obletro.oldmen.ui.activity.MainActivity;

import java.util.Calendar;
import java.util.Date;

/**
 * 当前登录用户
 */
public class UserUtils {

    /**
     * 是否已登录（不提示）
     */
    public static boolean isHaveUserOfNoToast(Context context) {
        return !TextUtils.isEmpty(SharedPrefUtils.getString(context, "USERID"));
    }

    /**
     * 登录后保存用户资料：写入偏好，并写入本地数据库的 UserInfo
     */
    public static void saveUserInfo(Context context, String tokenId, HealthDocInfoModel model) {
        // USERID and photo come from preferences, not from the model, so they must be stored
        // before this call; a missing key reads as an empty string.
        String userId = SharedPrefUtils.getString(context, "USERID");
        String age = getAge(model);
        String avatar = SharedPrefUtils.getString(context, "photo");

        SharedPrefUtils.setString(context, "TOKENID", tokenId);
        SharedPrefUtils.setString(context, "USERNAME", model.getFullNm());
        SharedPrefUtils.setString(context, "USERIDCARD", model.getIdCard());
        SharedPrefUtils.setString(context, "USERAGE", age);
        SharedPrefUtils.setString(context, "USERHEIGHT", toWholeNumber(model.getHeight()));
        SharedPrefUtils.setString(context, "USERSEX", model.getSex());
        SharedPrefUtils.setString(context, "USERAVATAR", avatar);

        FinalDb finalDb = OldPeopleZoneApplication.getInstance().getFinalDb();
        UserInfo userInfo = null;
        // Every row is scanned. If several rows share the id, the last one found is the one that
        // gets updated.
        for (UserInfo info : finalDb.findAll(UserInfo.class)) {
            if (userId.equals(info.getUserId())) {
                userInfo = info;
            }
        }
        boolean isNew = userInfo == null;
        if (isNew) {
            userInfo = new UserInfo();
            userInfo.setUserId(userId);
        }
        userInfo.setName(model.getFullNm());
        userInfo.setIdcard(model.getIdCard());
        // getAge returns only a non-negative whole number as text, so parseInt here does not
        // throw.
        userInfo.setAge(Integer.parseInt(age));
        // Sex is stored as 1 for "女" and as 0 for anything else, null included.
        userInfo.setSex("女".equals(model.getSex()) ? 1 : 0);
        userInfo.setAvatar(avatar);
        // save inserts the new row; update rewrites the row found above.
        if (isNew) {
            finalDb.save(userInfo);
        } else {
            finalDb.update(userInfo);
        }
    }

    /**
     * 退出登录时清除用户资料
     */
    public static void cleanUserMessage(Context context) {
        MainActivity.cleanUserMessage(context);
    }

    /**
     * 周岁：按档案的出生日期，没有则按身份证号；都没有为 0
     */
    private static String getAge(HealthDocInfoModel model) {
        // The record's birth date is tried first. If it does not parse, the date is derived from
        // the ID card number, and any exception there leaves birth null.
        Date birth = DateUtil.string2Date(model.getBirthDate(), "yyyy-MM-dd");
        if (birth == null && model.getIdCard() != null) {
            try {
                birth = DateUtil.string2Date(DateUtil.getBirthdayByIdCard(model.getIdCard()), "yyyy-MM-dd");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (birth == null) {
            return "0";
        }
        Calendar now = Calendar.getInstance();
        Calendar born = Calendar.getInstance();
        born.setTime(birth);
        // Whole years: the year difference drops by one while this year's birthday is still ahead.
        // A difference of 70 with birth month 8 and current month 5 gives 69.
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < born.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == born.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        // A birth date in the future would give a negative age, so the result is clamped to 0.
        return String.valueOf(Math.max(age, 0));
    }

    /**
     * 身高取整数厘米；没有为 0
     */
    private static String toWholeNumber(String value) {
        try {
            // Truncates toward zero, so "172.8" becomes "172". Null or non-numeric text throws,
            // and the catch turns it into "0".
            return String.valueOf((int) Double.parseDouble(value));
        } catch (Exception e) {
            return "0";
        }
    }
}
