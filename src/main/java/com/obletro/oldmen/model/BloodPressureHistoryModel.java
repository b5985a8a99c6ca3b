/*
 * Holds one blood pressure history entry: float values hbp, lbp and heart, the level strings
 * hbpLevel and lbpLevel, and the gatherTime and gatherDateStr strings. The accessors only read and
 * write fields, with no validation, conversion or defaults beyond Java's null and 0.
 */
package com.obletro.oldmen.model;

public class BloodPressureHistoryModel {

    private String gatherTime;
    private String hbpLevel;
    private String gatherDateStr;
    /**
     * Floats are 0 when never set, so an unset value can't be told apart from a real 0.
     */
    private float hbp;
    private float heart;
    private float lbp;
    private String lbpLevel;

    public void setHbpLevel(String hbpLevel) {
        this.hbpLevel = hbpLevel;
    }

    public void setHbp(float hbp) {
        this.hbp = hbp;
    }

    public void setGatherTime(String gatherTime) {
        this.gatherTime = gatherTime;
    }

    public void setGatherDateStr(String gatherDateStr) {
        this.gatherDateStr = gatherDateStr;
    }

    public void setHeart(float heart) {
        this.heart = heart;
    }

    public void setLbpLevel(String lbpLevel) {
        this.lbpLevel = lbpLevel;
    }

    public void setLbp(float lbp) {
        this.lbp = lbp;
    }

    public String getHbpLevel() {
        return hbpLevel;
    }

    public float getHbp() {
        return hbp;
    }

    public String getGatherTime() {
        return gatherTime;
    }

    public String getGatherDateStr() {
        return gatherDateStr;
    }

    public float getHeart() {
        return heart;
    }

    public String getLbpLevel() {
        return lbpLevel;
    }

    public float getLbp() {
        return lbp;
    }
}
