package com.obletro.oldmen.model;

/**
 * A date split into year, month and day texts.
 */
public class CurrDateModel {

    private String year;
    private String month;
    private String day;

    /**
     * Setters only; each part is stored as text exactly as the caller formats it.
     */
    public void setYear(String year) {
        this.year = year;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setDay(String day) {
        this.day = day;
    }
}
