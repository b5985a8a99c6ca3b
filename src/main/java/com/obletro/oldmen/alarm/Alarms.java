/*
 * Stores medicine reminders in a private SQLite table and keeps one AlarmManager alarm per enabled
 * reminder. addAlarm and setAlarm write the row and then call schedule, which works out the next
 * time with calculateAlarm and registers a PendingIntent that carries the reminder id to
 * AlarmReceiver. deleteAlarm cancels that intent before it drops the row. The receiver reads the
 * reminder back with getAlarm and saves it again, and scheduleAll sets every enabled reminder anew
 * from the table.
 */
package com.obletro.oldmen.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Build;

import com.obletro.oldmen.base.OldPeopleZoneApplication;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 服药提醒的存取和定时：提醒存在应用自己的 SQLite 表里，每个开启的提醒用 AlarmManager 定到下一次时间，
 * 到时由 AlarmReceiver 提醒。
 * The ContentResolver the screens pass in is not needed: the store is the app's own database.
 */
public class Alarms {
    public static final String ALARM_ALERT_ACTION = "com.obletro.oldmen.alarm.ALARM_ALERT";
    public static final String ALARM_ID = "alarm_id";

    private static final String TABLE = "alarms";
    /**
     * query reads cursor columns by position, so this order must match the indexes 0 to 11 used
     * there.
     */
    private static final String[] COLUMNS = {"_id", "hour", "minutes", "daysofweek", "enabled", "mealstate",
            "label", "alert", "medicine_name", "medicine_category", "medicine_num", "medicine_unit"};

    /**
     * The helper is cached for the whole process and is made again only when a different
     * application context comes in.
     */
    private static DbHelper dbHelper;
    private static Context dbContext;

    private static synchronized SQLiteDatabase db(Context context) {
        // one store per application (a test host starts a new one for each test)
        if (dbHelper == null || dbContext != context.getApplicationContext()) {
            dbContext = context.getApplicationContext();
            dbHelper = new DbHelper(dbContext);
        }
        return dbHelper.getWritableDatabase();
    }

    /**
     * The lookups ignore their ContentResolver and use the application instance, so
     * OldPeopleZoneApplication.onCreate must have run first.
     */
    private static Context appContext() {
        return OldPeopleZoneApplication.getInstance();
    }

    /** 某药品类别的全部提醒，按时间先后。 */
    public static List<Alarm> getAlarmByCategoryId(ContentResolver contentResolver, int categoryId) {
        // medicine_category is a text column, so the id is compared as a string such as "3", not
        // as a number.
        return query(appContext(), "medicine_category = ?", new String[]{String.valueOf(categoryId)});
    }

    public static Alarm getAlarm(ContentResolver contentResolver, int alarmId) {
        List<Alarm> alarms = query(appContext(), "_id = ?", new String[]{String.valueOf(alarmId)});
        return alarms.isEmpty() ? null : alarms.get(0);
    }

    static List<Alarm> getEnabledAlarms(Context context) {
        return query(context, "enabled = 1", null);
    }

    private static List<Alarm> query(Context context, String selection, String[] args) {
        List<Alarm> alarms = new ArrayList<>();
        // Every lookup returns its rows sorted by hour, then by minutes.
        Cursor c = db(context).query(TABLE, COLUMNS, selection, args, null, null, "hour, minutes");
        try {
            while (c.moveToNext()) {
                Alarm alarm = new Alarm();
                alarm.id = c.getInt(0);
                alarm.hour = c.getInt(1);
                alarm.minutes = c.getInt(2);
                alarm.daysOfWeek = new Alarm.DaysOfWeek(c.getInt(3));
                // Only a stored 1 counts as on; any other value reads as off.
                alarm.enabled = c.getInt(4) == 1;
                alarm.mealstate = c.getInt(5) == 1;
                alarm.label = c.getString(6);
                // A missing ringtone stays null, and toValues writes it back as null.
                alarm.alert = c.getString(7) == null ? null : Uri.parse(c.getString(7));
                alarm.medicineName = c.getString(8);
                alarm.medicineCategory = c.getString(9);
                alarm.medicineNum = c.getInt(10);
                alarm.medicineUnit = c.getString(11);
                alarms.add(alarm);
            }
        } finally {
            c.close();
        }
        return alarms;
    }

    private static ContentValues toValues(Alarm alarm) {
        ContentValues values = new ContentValues();
        values.put("hour", alarm.hour);
        values.put("minutes", alarm.minutes);
        values.put("daysofweek", alarm.daysOfWeek.getCoded());
        values.put("enabled", alarm.enabled ? 1 : 0);
        values.put("mealstate", alarm.mealstate ? 1 : 0);
        values.put("label", alarm.label);
        values.put("alert", alarm.alert == null ? null : alarm.alert.toString());
        values.put("medicine_name", alarm.medicineName);
        values.put("medicine_category", alarm.medicineCategory);
        values.put("medicine_num", alarm.medicineNum);
        values.put("medicine_unit", alarm.medicineUnit);
        return values;
    }

    /** 新增提醒：存入后得到 id，并定好下一次提醒。 */
    public static int addAlarm(Context context, Alarm alarm) {
        // insert returns the new _id, which becomes the reminder's id before schedule uses it as
        // the PendingIntent's request code.
        alarm.id = (int) db(context).insert(TABLE, null, toValues(alarm));
        schedule(context, alarm);
        return alarm.id;
    }

    /** 修改提醒并重新定时。 */
    public static void setAlarm(Context context, Alarm alarm) {
        // The row is found by alarm.id, so the reminder must first have been stored by addAlarm or
        // read by query.
        db(context).update(TABLE, toValues(alarm), "_id = ?", new String[]{String.valueOf(alarm.id)});
        schedule(context, alarm);
    }

    public static void deleteAlarm(Context context, int alarmId) {
        // The pending alert is cancelled while its id is still known; a ring that arrives after
        // the delete finds no row and does nothing.
        cancel(context, alarmId);
        db(context).delete(TABLE, "_id = ?", new String[]{String.valueOf(alarmId)});
    }

    /** Sets every enabled alarm again, as after a restart or a clock change. */
    static void scheduleAll(Context context) {
        for (Alarm alarm : getEnabledAlarms(context)) {
            schedule(context, alarm);
        }
    }

    /** Sets the alarm's next time with AlarmManager, or cancels it when it is off. */
    static void schedule(Context context, Alarm alarm) {
        if (!alarm.enabled) {
            cancel(context, alarm.id);
            return;
        }
        long time = calculateAlarm(alarm.hour, alarm.minutes, alarm.daysOfWeek).getTimeInMillis();
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // From KitKat on, set may be deferred by the system to batch alarms, so setExact keeps the
        // reminder on its minute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            am.setExact(AlarmManager.RTC_WAKEUP, time, pendingIntent(context, alarm.id));
        } else {
            am.set(AlarmManager.RTC_WAKEUP, time, pendingIntent(context, alarm.id));
        }
    }

    private static void cancel(Context context, int alarmId) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pendingIntent(context, alarmId));
    }

    /**
     * The alarm id is the request code, so each reminder gets its own PendingIntent. cancel
     * rebuilds the same intent to match it, and FLAG_UPDATE_CURRENT refreshes the extra of an
     * existing one.
     */
    private static PendingIntent pendingIntent(Context context, int alarmId) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction(ALARM_ALERT_ACTION);
        intent.putExtra(ALARM_ID, alarmId);
        return PendingIntent.getBroadcast(context, alarmId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * 下一次提醒的时间：今天的这个时刻还没到就是今天，否则明天；选了重复星期时再顺延到下一个选中的星期几。
     */
    public static Calendar calculateAlarm(int hour, int minute, Alarm.DaysOfWeek daysOfWeek) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        int nowHour = c.get(Calendar.HOUR_OF_DAY);
        int nowMinute = c.get(Calendar.MINUTE);
        // Example: at 08:30, an alarm for 08:30 or earlier moves to tomorrow, while one for 08:31
        // stays today. Because the equal minute counts as passed, a ring at 08:30 does not set
        // itself again for that same minute.
        if (hour < nowHour || hour == nowHour && minute <= nowMinute) {
            c.add(Calendar.DAY_OF_YEAR, 1);
        }
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // Example: if the date so far is a Friday and only Monday is chosen, getNextAlarm gives 3
        // and the alarm moves to Monday; with no repeat days it gives -1 and the date stays.
        int addDays = daysOfWeek.getNextAlarm(c);
        if (addDays > 0) {
            c.add(Calendar.DAY_OF_WEEK, addDays);
        }
        return c;
    }

    private static class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context) {
            super(context, "alarms.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // _id is AUTOINCREMENT, so the first id is 1 and ids are never reused after deletes.
            db.execSQL("CREATE TABLE alarms (_id INTEGER PRIMARY KEY AUTOINCREMENT, hour INTEGER, minutes INTEGER, "
                    + "daysofweek INTEGER, enabled INTEGER, mealstate INTEGER, label TEXT, alert TEXT, "
                    + "medicine_name TEXT, medicine_category TEXT, medicine_num INTEGER, medicine_unit TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
