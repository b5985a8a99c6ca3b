/*
 * Handles two kinds of broadcast. The alert action that Alarms sets for one reminder reloads that
 * reminder by the id in the intent, posts its notification, and then saves and reschedules it
 * through Alarms.setAlarm. Any other action makes Alarms set all enabled reminders again.
 */
package com.obletro.oldmen.alarm;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

/**
 * 服药提醒到时：发出带时间、药名、用量、饭前/饭后和备注的通知，响所选铃声，再定下一次；
 * 开机、改时间或时区后把所有开启的提醒重新定时。
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Alarms.ALARM_ALERT_ACTION.equals(intent.getAction())) {
            Alarms.scheduleAll(context);
            return;
        }
        // Without the extra, the id is -1, which matches no row, so getAlarm returns null and
        // nothing rings.
        Alarm alarm = Alarms.getAlarm(context.getContentResolver(), intent.getIntExtra(Alarms.ALARM_ID, -1));
        if (alarm == null || !alarm.enabled) {
            return;
        }
        String text = alarm.medicineName + "  " + alarm.medicineNum + alarm.medicineUnit + "  "
                + (alarm.mealstate ? "饭前" : "饭后");
        if (!TextUtils.isEmpty(alarm.label)) {
            text += "  " + alarm.label;
        }
        Notification notification = new NotificationCompat.Builder(context)
                .setSmallIcon(android.R.drawable.ic_lock_idle_alarm)
                .setContentTitle(String.format("服药提醒 %02d:%02d", alarm.hour, alarm.minutes))
                .setContentText(text)
                .setSound(alarm.alert, AudioManager.STREAM_ALARM)
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setAutoCancel(true)
                .build();
        // The ringtone repeats until the reminder is looked at.
        notification.flags |= Notification.FLAG_INSISTENT;
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The reminder id is used as the notification id, so a later ring of the same reminder
        // replaces its old notification.
        nm.notify(alarm.id, notification);

        // A reminder without repeat days rings once and is then turned off.
        if (!alarm.daysOfWeek.isRepeatSet()) {
            alarm.enabled = false;
        }
        // Saving also reschedules: a reminder now turned off is cancelled, and a repeating one is
        // set for its next day, because calculateAlarm counts the current minute as already
        // passed.
        Alarms.setAlarm(context, alarm);
    }
}
