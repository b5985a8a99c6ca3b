/*
 * Sets up the app's shared services once when the process starts, and keeps the instance in a
 * static field for code that has no Context. onCreate stores that instance first, then opens the
 * local database and initialises RongIM and the SMS SDK.
 */
package com.obletro.oldmen.base;

import android.app.Application;
import android.content.Context;

import com.obletro.oldmen.R;
import com.obletro.oldmen.db.FinalDb;
import com.obletro.oldmen.imlib.IMAppContext;
import com.obletro.oldmen.imlib.MyReceiveMessageListener;

import java.io.File;

import cn.smssdk.SMSSDK;
import io.rong.imkit.RongIM;

/**
 * 应用入口：本地数据库、融云、短信验证的初始化
 */
public class OldPeopleZoneApplication extends Application {

    private static OldPeopleZoneApplication instance;
    public static Context applicationContext;
    private FinalDb finalDb;

    public static OldPeopleZoneApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else, so getInstance, which Alarms uses for its lookups, returns
        // this object for code that runs later in the process.
        instance = this;
        applicationContext = getApplicationContext();
        finalDb = FinalDb.create(this, "oldmen.db");

        // 融云
        RongIM.init(this);
        RongIM.setOnReceiveMessageListener(new MyReceiveMessageListener());
        IMAppContext.init(this);

        // 短信验证
        SMSSDK.initSDK(this, getString(R.string.duanxing_appkey), getString(R.string.duanxing_APPSECRET));
    }

    public FinalDb getFinalDb() {
        return finalDb;
    }

    /**
     * 图片等缓存目录：外部缓存目录，取不到时用内部缓存目录（唯一的调用方已先确认存储卡可用）
     */
    public String getCacheDirPath() {
        // getExternalCacheDir returns null when shared storage is not available.
        File dir = getExternalCacheDir();
        if (dir == null) {
            dir = getCacheDir();
        }
        return dir.getAbsolutePath();
    }
}
