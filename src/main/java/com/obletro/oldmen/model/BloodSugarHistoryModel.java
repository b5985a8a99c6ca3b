/*
 * Holds one blood sugar history entry: three float values fgi, gi and sgi, each paired with its
 * own level string, plus the gatherTime and gatherDateStr strings. The accessors only read and
 * write fields, with no validation or conversion.
 */
package com.obletro.oldmen.model;

public class BloodSugarHistoryModel {

    private String fgiLevel;
    private String gatherTime;
    private String gatherDateStr;
    /**
     * A value never set reads as 0 and its level as null, so an entry carrying only gi still
     * reports fgi and sgi as 0.
     */
    private float fgi;
    private float gi;
    private String giLevel;
    private float sgi;
    private String sgiLevel;

    public void setGatherTime(String gatherTime) {
        this.gatherTime = gatherTime;
    }

    public void setGatherDateStr(String gatherDateStr) {
        this.gatherDateStr = gatherDateStr;
    }

    public void setGi(float gi) {
        this.gi = gi;
    }

    public void setGiLevel(String giLevel) {
        this.giLevel = giLevel;
    }

    public void setFgiLevel(String fgiLevel) {
        this.fgiLevel = fgiLevel;
    }

    public void setSgiLevel(String sgiLevel) {
        this.sgiLevel = sgiLevel;
    }

    public void setFgi(float fgi) {
        this.fgi = fgi;
    }

    public void setSgi(float sgi) {
        this.sgi = sgi;
    }

    public String getGatherTime() {
        return gatherTime;
    }

    public String getGatherDateStr() {
        return gatherDateStr;
    }

    public float getGi() {
        return gi;
    }

    public String getGiLevel() {
        return giLevel;
    }

    public String getFgiLevel() {
        return fgiLevel;
    }

    public String getSgiLevel() {
        return sgiLevel;
    }

    public float getFgi() {
        return fgi;
    }

    public float getSgi() {
        return sgi;
    }
}
