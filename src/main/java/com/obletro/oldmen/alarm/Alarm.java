/*
 * Holds one medicine reminder as plain fields, with its repeat days packed into a bit mask by the
 * nested DaysOfWeek. Alarms reads and writes these fields in its table and asks DaysOfWeek for the
 * mask, for whether any day repeats and for how many days ahead the next chosen weekday lies.
 * AlarmReceiver builds its notification text from the same fields.
 */
package com.obletro.oldmen.alarm;

import android.content.Context;
import android.net.Uri;

import java.io.Serializable;
import java.text.DateFormatSymbols;

/**
 * 服药提醒：一个提醒时间及其药品信息。
 */
public class Alarm {
    /**
     * Stays -1 until Alarms.addAlarm stores the reminder and puts the new row id here.
     */
    public int id = -1;
    public boolean enabled;
    public int hour;
    public int minutes;
    public DaysOfWeek daysOfWeek = new DaysOfWeek(0);
    /** true = 饭前 (before the meal), false = 饭后. */
    public boolean mealstate;
    /** 备注 */
    public String label;
    /** 铃声 */
    public Uri alert;
    public String medicineName;
    /** The category id as text, e.g. "3". */
    public String medicineCategory;
    public int medicineNum;
    public String medicineUnit;

    @Override
    public String toString() {
        return "Alarm{id=" + id + ", enabled=" + enabled + ", hour=" + hour + ", minutes=" + minutes
                + ", daysOfWeek=" + daysOfWeek + ", mealstate=" + mealstate + ", label=" + label
                + ", alert=" + alert + ", medicineName=" + medicineName + ", medicineCategory=" + medicineCategory
                + ", medicineNum=" + medicineNum + ", medicineUnit=" + medicineUnit + "}";
    }

    /**
     * 重复的星期：bit 0 周一 … bit 6 周日；0 表示只提醒一次。
     */
    public static final class DaysOfWeek implements Serializable {
        /** Monday first, as the bits are; values are Calendar.DAY_OF_WEEK indexes. */
        private static final int[] DAY_MAP = {2, 3, 4, 5, 6, 7, 1};

        /**
         * Bit i is set when weekday i is chosen; 0x7f means all seven days.
         */
        private int mDays;

        public DaysOfWeek(int days) {
            mDays = days;
        }

        public String toString(Context context, boolean showNever) {
            if (mDays == 0) {
                return showNever ? "只提醒一次" : "";
            }
            if (mDays == 0x7f) {
                return "每天";
            }
            StringBuilder ret = new StringBuilder();
            // getShortWeekdays is indexed by Calendar day constants (Sunday 1 … Saturday 7), so
            // DAY_MAP turns a bit number into such an index. A mask of 0b101 yields the short
            // names for Monday and Wednesday in the default locale.
            String[] dayList = new DateFormatSymbols().getShortWeekdays();
            for (int i = 0; i < 7; i++) {
                if (isSet(i)) {
                    if (ret.length() > 0) {
                        ret.append(", ");
                    }
                    ret.append(dayList[DAY_MAP[i]]);
                }
            }
            return ret.toString();
        }

        private boolean isSet(int day) {
            // For bit numbers 0 to 6 the masked value is positive exactly when the bit is set.
            return (mDays & (1 << day)) > 0;
        }

        public void set(int day, boolean set) {
            if (set) {
                mDays |= (1 << day);
            } else {
                mDays &= ~(1 << day);
            }
        }

        public void set(DaysOfWeek dow) {
            mDays = dow.mDays;
        }

        public int getCoded() {
            return mDays;
        }

        public boolean[] getBooleanArray() {
            boolean[] ret = new boolean[7];
            for (int i = 0; i < 7; i++) {
                ret[i] = isSet(i);
            }
            return ret;
        }

        public boolean isRepeatSet() {
            return mDays != 0;
        }

        /**
         * Days to add to c's day to reach the next chosen weekday (0 when c's day is chosen), or
         * -1 when no day is chosen.
         */
        public int getNextAlarm(java.util.Calendar c) {
            if (mDays == 0) {
                return -1;
            }
            // Calendar counts Sunday as 1 and Monday as 2, so adding 5 and taking the remainder of
            // 7 turns Monday into 0 and Sunday into 6, which is the bit order. Example: on a
            // Friday (6), today is 4; with only Monday set, the loop tests 4, 5 and 6, then 0, and
            // stops at day 3, so the alarm moves three days ahead to Monday.
            int today = (c.get(java.util.Calendar.DAY_OF_WEEK) + 5) % 7;
            int day;
            for (day = 0; day < 7; day++) {
                if (isSet((today + day) % 7)) {
                    break;
                }
            }
            return day;
        }

        @Override
        public String toString() {
            return "DaysOfWeek{" + Integer.toBinaryString(mDays) + "}";
        }
    }
}
