/*
 * Drives the medicine reminder screens in Robolectric the way a user would: from the logged-in
 * main screen to the list, into the detail screen to add or edit a reminder, and back. It then
 * checks the list rows, the toasts, the alarms the app scheduled and the notification a fired
 * alarm posts. The list activity controller is kept in a field, so the helpers can pause it while
 * a detail screen runs and resume it once that screen saves and finishes. addReminder builds the
 * one fixture reminder that every test starts from, and the later assertions expect its values.
 * Most helpers idle the main looper after acting, so posted work has run before the next check.
 */
package com.obletro.oldmen.ui.activity.userinfo.medicineremind;

import static com.obletro.oldmen.AppDriver.login;
import static com.obletro.oldmen.AppDriver.start;
import static com.obletro.oldmen.AppDriver.tap;
import static com.obletro.oldmen.AppDriver.text;
import static com.obletro.oldmen.AppDriver.type;
import static com.obletro.oldmen.AppDriver.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Looper;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;

import com.obletro.oldmen.R;
import com.obletro.oldmen.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

/** 服药提醒: the list, a new reminder, editing, deleting, and the reminder firing. */
@RunWith(RobolectricTestRunner.class)
public class MedicineRemindTest {

    /**
     * Set by openList and used by nextDetail and saveAndBack, so openList must run before either
     * of them.
     */
    private ActivityController<MedicineRemindMainActivity> listScreen;

    private static void idle() {
        // Runs the tasks already queued on the main looper, so posted UI work and broadcasts land
        // before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A radio button: checked by the tap, though it has no click listener. */
    private static void press(View radio) {
        radio.performClick();
        idle();
    }

    private static ShadowAlarmManager alarms() {
        // Shadow of the application's AlarmManager; the tests read the alarms the app scheduled
        // from it and fire them by hand.
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    /** 个人中心 → 服药提醒. */
    private MedicineRemindMainActivity openList() {
        MainActivity main = login();
        press(main.findViewById(R.id.layout_user_info));
        tap(main, R.id.tv_medicine_remind);
        // The list is built from the intent the main screen started rather than launched on its
        // own, and setup takes it through create, start and resume.
        listScreen = Robolectric.buildActivity(MedicineRemindMainActivity.class, waitForStarted(main)).setup();
        return listScreen.get();
    }

    /** The detail screen the list opened (添加 or a row), with the list paused behind it. */
    private MedicineRemindDetailActivity nextDetail() {
        // Pausing the list first follows the order Android uses when another screen comes on top,
        // so the resume in saveAndBack is a real return to the list.
        listScreen.pause();
        return (MedicineRemindDetailActivity) start(waitForStarted(listScreen.get()));
    }

    /** Saves the detail screen and comes back to the list. */
    private ListView saveAndBack(MedicineRemindDetailActivity detail) {
        tap(detail, R.id.btn_save);
        // Saving must finish the detail screen; if the save were refused, the list would be read
        // with no new data.
        assertTrue(detail.isFinishing());
        // The list is read only after it resumes, as it would be when the detail screen closes,
        // and its ListView is looked up again on the resumed activity.
        listScreen.resume();
        idle();
        return (ListView) listScreen.get().findViewById(R.id.addRemindCategory);
    }

    private static void clickItem(ListView list, int position) {
        // A fresh row view is built for the position and passed with the position as both index
        // and id, so a listener that reads either one works.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    private static void pickFromList(ListView list, String item) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items are matched with equals, so the adapter must hold the plain strings shown; the
            // first match is clicked.
            if (item.equals(list.getAdapter().getItem(i))) {
                clickItem(list, i);
                return;
            }
        }
        // Fails the test with the missing item's name instead of silently clicking nothing.
        throw new AssertionError(item + " not listed");
    }

    private static ListView dialogList() {
        // Reads whichever dialog was shown last, so it must be called right after the tap that
        // opened the picker.
        return (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
    }

    private static View fragmentView(Activity screen, String tag) {
        // The dialog fragment is found by the tag the detail screen shows it with; a wrong tag
        // gives null and fails on getView.
        return ((DialogFragment) ((MedicineRemindDetailActivity) screen).getSupportFragmentManager().findFragmentByTag(tag)).getView();
    }

    private static View timeRow(MedicineRemindDetailActivity detail, int row, int id) {
        ListView rows = (ListView) detail.findViewById(R.id.time_listview);
        // Builds a new view for the row from the adapter instead of reading an on-screen child, so
        // it works for rows not laid out and reflects the adapter's current data.
        return rows.getAdapter().getView(row, null, rows).findViewById(id);
    }

    private static void setTime(MedicineRemindDetailActivity detail, int row, int hour, int minute) {
        // Tapping the time text opens the timeDialog fragment; the picker is set directly and
        // confirmed with that dialog's own save button.
        tap(timeRow(detail, row, R.id.tv_time));
        View dialog = fragmentView(detail, "timeDialog");
        TimePicker picker = (TimePicker) dialog.findViewById(R.id.time_picker);
        picker.setCurrentHour(hour);
        picker.setCurrentMinute(minute);
        tap(dialog.findViewById(R.id.btn_time_save));
    }

    /** The phone's alarm sound that the system picker hands back. */
    private static final Uri ALARM_SOUND = Uri.parse("content://media/internal/audio/media/10");

    private static void pickRingtone(MedicineRemindDetailActivity detail) {
        // Registers a 3000 ms media entry for the picked URI; Robolectric's media player shadow
        // needs one before a MediaPlayer can use that source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(detail, ALARM_SOUND), new ShadowMediaPlayer.MediaInfo(3000, 0));
        tap(detail, R.id.et_medicine_ring);
        // The tap must start the system ringtone picker for a result; its intent is checked and
        // then answered with RESULT_OK and the picked URI, as the picker would answer.
        Intent picker = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
        shadowOf(detail).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, ALARM_SOUND));
    }

    /** A reminder for 降血压类: 硝苯地平, 2 片 饭后, remark 多喝水, every Monday, at 08:00 and 20:30. */
    private ListView addReminder(MedicineRemindMainActivity list) {
        tap(list, R.id.addLayout);
        MedicineRemindDetailActivity detail = nextDetail();
        type(detail, R.id.et_medicine_name, "硝苯地平");
        tap(detail, R.id.et_medicine_category);
        assertEquals(7, dialogList().getCount()); // the seven categories seeded on the first visit
        pickFromList(dialogList(), "降血压类");
        // One tap of addImg takes the dose count to the 2 that the edit and notification checks
        // expect.
        tap(detail, R.id.addImg);
        tap(detail, R.id.et_medicine_unit);
        pickFromList(dialogList(), "片");
        press(detail.findViewById(R.id.cb_after));
        type(detail, R.id.et_medicine_remark, "多喝水");

        tap(detail, R.id.et_medicine_repeat);
        View week = fragmentView(detail, "weekDialog");
        // Saving with no day chosen must keep the dialog open and toast a warning; only then is
        // position 0 picked and saved.
        tap(week.findViewById(R.id.btn_save));
        assertEquals("未选中任何一天", ShadowToast.getTextOfLatestToast());
        clickItem((ListView) week.findViewById(R.id.week_listView), 0); // Monday
        tap(week.findViewById(R.id.btn_save));

        pickRingtone(detail);
        // Rows 0 and 2 get times while row 1 stays empty, so the screen must start with at least
        // three time rows.
        setTime(detail, 0, 8, 0);
        setTime(detail, 2, 20, 30);
        tap(timeRow(detail, 2, R.id.img_add)); // a fourth row, left unset
        assertEquals(4, ((ListView) detail.findViewById(R.id.time_listview)).getAdapter().getCount());
        tap(timeRow(detail, 1, R.id.img_add)); // the empty second row deleted
        return saveAndBack(detail);
    }

    @Test
    public void newReminderIsListedAndScheduled() {
        MedicineRemindMainActivity list = openList();
        ListView rows = (ListView) list.findViewById(R.id.addRemindCategory);
        assertEquals(0, rows.getCount()); // seeded categories stay hidden until they have a reminder

        rows = addReminder(list);
        // The toast embeds the time left until the next alarm, which depends on the clock, so only
        // the wording around it is matched.
        assertTrue(ShadowToast.getTextOfLatestToast().matches("服药提醒将在.+后响起。"));
        assertEquals(1, rows.getCount());
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("降血压类", ((TextView) row.findViewById(R.id.tv_category_name)).getText().toString());
        // The set times are joined in row order with two spaces between them.
        assertEquals("08:00  20:30", ((TextView) row.findViewById(R.id.tv_times)).getText().toString());

        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms().getScheduledAlarms();
        // One alarm per set time, and each must fall on a future Monday, the only day chosen.
        assertEquals(2, scheduled.size());
        for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled) {
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.triggerAtTime);
            assertEquals(Calendar.MONDAY, at.get(Calendar.DAY_OF_WEEK));
            assertTrue(at.getTimeInMillis() > System.currentTimeMillis());
        }
    }

    private static String rowTime(MedicineRemindDetailActivity detail, int row) {
        return ((TextView) timeRow(detail, row, R.id.tv_time)).getText().toString();
    }

    @Test
    public void editedReminderKeepsTypedCountAndMealAndStopsDeletedTime() {
        ListView rows = addReminder(openList());
        clickItem(rows, 0);
        MedicineRemindDetailActivity detail = nextDetail();
        assertEquals("硝苯地平", text(detail, R.id.et_medicine_name));
        assertEquals("2", text(detail, R.id.et_medicine_num));
        assertEquals("片", text(detail, R.id.et_medicine_unit));
        assertTrue(((RadioButton) detail.findViewById(R.id.cb_after)).isChecked());
        assertEquals("多喝水", text(detail, R.id.et_medicine_remark));
        assertEquals("08:00", rowTime(detail, 0));
        assertEquals("20:30", rowTime(detail, 1));

        // The count is retyped and one time removed; after saving, only 08:00 is listed and one
        // alarm remains, and reopening must show the new count with the meal choice unchanged.
        type(detail, R.id.et_medicine_num, "3");
        tap(timeRow(detail, 0, R.id.img_add)); // adds a row; the others can now be deleted
        tap(timeRow(detail, 1, R.id.img_add)); // 20:30 deleted
        rows = saveAndBack(detail);
        assertEquals("08:00", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_times)).getText().toString());
        assertEquals(1, alarms().getScheduledAlarms().size());

        clickItem(rows, 0);
        detail = nextDetail();
        assertEquals("3", text(detail, R.id.et_medicine_num));
        assertTrue(((RadioButton) detail.findViewById(R.id.cb_after)).isChecked());
    }

    @Test
    public void deletedReminderIsGoneAndSilent() {
        ListView rows = addReminder(openList());
        // Delete opens a confirm dialog; confirming must remove the row and leave no scheduled
        // alarm.
        tap(rows.getAdapter().getView(0, null, rows).findViewById(R.id.btn_delete));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("是否删除该提醒?", ((TextView) dialog.findViewById(R.id.text_dialog_cancel_order)).getText().toString());
        tap(dialog.findViewById(R.id.dialog_btn_sure));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows.getCount());
        assertEquals(0, alarms().getScheduledAlarms().size());
    }

    @Test
    public void dueReminderNotifiesRingsAndIsSetAgain() {
        addReminder(openList());
        // Picks the alarm that is due soonest by trigger time.
        ShadowAlarmManager.ScheduledAlarm first = alarms().getScheduledAlarms().get(0);
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            if (alarm.triggerAtTime < first.triggerAtTime) {
                first = alarm;
            }
        }
        // fireAlarm sends that alarm's PendingIntent, and idle lets the app post its notification
        // and schedule the next one.
        alarms().fireAlarm(first);
        idle();

        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(1, shown.size());
        Notification n = shown.get(0);
        assertEquals("服药提醒 08:00", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("硝苯地平  2片  饭后  多喝水", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The notification's sound must be the URI handed back in pickRingtone.
        assertEquals(ALARM_SOUND, n.sound);
        // a weekly reminder: set again for its next Monday
        assertEquals(2, alarms().getScheduledAlarms().size());
    }
}
