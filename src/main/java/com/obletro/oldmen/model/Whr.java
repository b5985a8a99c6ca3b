package com.obletro.oldmen.model;

/**
 * Follow-up record of waist-hip ratio, one row of the /flupData/info list; values are kept as the server's text.
 */
public class Whr extends BaseModel {

    // 臀围
    private String hipline;
    // 腰围
    private String waistline;
    // 腰臀比
    private String whr;
    // 结果: 0 正常, 1 中心性肥胖
    private String result;
    // 测量时间 (毫秒时间戳)
    private String measureTime;

    public String getHipline() {
        return hipline;
    }

    public String getWaistline() {
        return waistline;
    }

    /**
     * Taken from the server and not computed here. For example, waist 90 over hip 100 gives 0.9.
     */
    public String getWhr() {
        return whr;
    }

    /**
     * Unlike the other follow-up records, this result has no -1, so a check for -1 never matches.
     */
    public String getResult() {
        return result;
    }

    public String getMeasureTime() {
        return measureTime;
    }
}
