/*
 * Holds one weekday label and a selected flag. Both have setters, so a list of these can record
 * the picked repeat days.
 */
package com.obletro.oldmen.model;

/**
 * One weekday row of the repeat picker.
 */
public class WeekModel {

    // 星期几
    private String week;
    private boolean isSelect;

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
