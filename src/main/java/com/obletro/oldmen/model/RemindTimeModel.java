/*
 * Holds one editable time row of a medicine reminder: its alarm id, hour, minute, and whether its
 * button deletes the row. An alarm id of -1 marks a new reminder and an hour or minute of -1 means
 * unset, so check for -1 before using them.
 */
package com.obletro.oldmen.model;

/**
 * One time row of a medicine reminder.
 */
public class RemindTimeModel {

    // -1: 新的提醒
    private int alarmId;
    // -1: 未设置
    private int hour;
    // -1: 未设置
    private int minutes;
    // true: 该行的按钮是删除
    private boolean delete;

    public int getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(int alarmId) {
        this.alarmId = alarmId;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinutes() {
        return minutes;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }
}
