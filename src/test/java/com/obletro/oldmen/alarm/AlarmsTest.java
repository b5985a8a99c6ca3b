/*
 * Checks the next ring time of a medicine reminder against a computation of its own. expected
 * steps forward from now one day at a time, sets the given hour and minute with zero seconds, and
 * takes the first result that is later than now and falls on a chosen weekday. check compares that
 * result with Alarms.calculateAlarm to the millisecond. The tests cover a time later today, a time
 * already passed, a weekday two days ahead, and how DaysOfWeek codes its bits.
 */
package com.obletro.oldmen.alarm;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Calendar;

/** The next ring of a medicine reminder. */
public class AlarmsTest {

    /** The first whole minute at hour:minute after now on a chosen day (any day when none is chosen). */
    private static Calendar expected(int hour, int minute, Alarm.DaysOfWeek days) {
        Calendar now = Calendar.getInstance();
        // Days 0 through 7 cover today plus a full week, so a time already passed today on its
        // only chosen weekday is still found seven days on.
        for (int d = 0; d <= 7; d++) {
            Calendar c = (Calendar) now.clone();
            c.add(Calendar.DAY_OF_YEAR, d);
            c.set(Calendar.HOUR_OF_DAY, hour);
            c.set(Calendar.MINUTE, minute);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            // Calendar counts Sunday as 1 through Saturday as 7; adding 5 mod 7 maps Monday (2) to
            // 0 and Sunday (1) to 6, the index order of getBooleanArray.
            int monday0 = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
            // after() is strict and the seconds are zeroed, so the current minute counts as passed
            // unless now falls exactly on it; the search then rolls to the next day.
            if (c.after(now) && (!days.isRepeatSet() || days.getBooleanArray()[monday0])) {
                return c;
            }
        }
        throw new AssertionError("no day found");
    }

    private static void check(Calendar at, Alarm.DaysOfWeek days) {
        int hour = at.get(Calendar.HOUR_OF_DAY);
        int minute = at.get(Calendar.MINUTE);
        assertEquals(expected(hour, minute, days).getTimeInMillis(),
                Alarms.calculateAlarm(hour, minute, days).getTimeInMillis());
    }

    @Test
    public void laterTodayRingsToday() {
        Calendar later = Calendar.getInstance();
        later.add(Calendar.MINUTE, 90);
        check(later, new Alarm.DaysOfWeek(0));
        Calendar c = Alarms.calculateAlarm(later.get(Calendar.HOUR_OF_DAY), later.get(Calendar.MINUTE), new Alarm.DaysOfWeek(0));
        long ahead = c.getTimeInMillis() - System.currentTimeMillis();
        // 90 minutes ahead, less the seconds of the current minute
        assertEquals(89, ahead / 60000, 1);
    }

    @Test
    public void passedTimeRingsTomorrow() {
        Calendar earlier = Calendar.getInstance();
        earlier.add(Calendar.MINUTE, -90);
        check(earlier, new Alarm.DaysOfWeek(0));
        long ahead = Alarms.calculateAlarm(earlier.get(Calendar.HOUR_OF_DAY), earlier.get(Calendar.MINUTE),
                new Alarm.DaysOfWeek(0)).getTimeInMillis() - System.currentTimeMillis();
        // The ring is 90 minutes short of a full day, less the seconds already gone in this
        // minute: 1440 − 90 = 1350 minutes, which floors to 1349 once any second has passed; the
        // delta of 1 covers both cases.
        assertEquals(24 * 60 - 91, ahead / 60000, 1);
    }

    @Test
    public void repeatingRingsOnTheNextChosenWeekday() {
        Calendar now = Calendar.getInstance();
        int todayMonday0 = (now.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        Alarm.DaysOfWeek inTwoDays = new Alarm.DaysOfWeek(0);
        // Marks only the weekday two days from today; for example, a Friday (index 4) marks index
        // 6, Sunday.
        inTwoDays.set((todayMonday0 + 2) % 7, true);
        Calendar later = (Calendar) now.clone();
        later.add(Calendar.MINUTE, 1);
        // Since today is not chosen, times one minute after and one minute before now both land
        // two days ahead.
        check(later, inTwoDays);
        Calendar earlier = (Calendar) now.clone();
        earlier.add(Calendar.MINUTE, -1);
        check(earlier, inTwoDays);

        Calendar c = Alarms.calculateAlarm(10, 30, inTwoDays);
        assertEquals((todayMonday0 + 2) % 7, (c.get(Calendar.DAY_OF_WEEK) + 5) % 7);
        assertEquals(10, c.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, c.get(Calendar.MINUTE));
    }

    @Test
    public void mondayIsBitZero() {
        Alarm.DaysOfWeek days = new Alarm.DaysOfWeek(0);
        days.set(0, true);
        days.set(6, true);
        // Monday is bit 0 and Sunday bit 6, so the code is 1 + 64 = 0x41.
        assertEquals(0x41, days.getCoded());
        Calendar monday = Calendar.getInstance();
        monday.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        // getNextAlarm counts days to the next chosen day: 0 on a chosen Monday, and from Tuesday
        // 5, the days until Sunday.
        assertEquals(0, days.getNextAlarm(monday));
        monday.add(Calendar.DAY_OF_YEAR, 1);
        assertEquals(5, days.getNextAlarm(monday));
    }
}
