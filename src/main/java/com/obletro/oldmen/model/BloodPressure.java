package com.obletro.oldmen.model;

/**
 * Follow-up record of blood pressure, one row of the /flupData/info list; values are kept as the server's text.
 */
public class BloodPressure extends BaseModel {

    // 收缩压
    private String hbp;
    // 舒张压
    private String lbp;
    // 心率
    private String heart;
    // 结果: -1 偏低, 0 正常, 1 偏高
    private String result;
    // 测量时间 (毫秒时间戳)
    private String measureTime;

    /**
     * Text as the server sent it, e.g. "120"; parse it before comparing values.
     */
    public String getHbp() {
        return hbp;
    }

    public String getLbp() {
        return lbp;
    }

    public String getHeart() {
        return heart;
    }

    public String getResult() {
        return result;
    }

    /**
     * Epoch milliseconds as text. Parse with Long.parseLong, as 13-digit values pass the int
     * range.
     */
    public String getMeasureTime() {
        return measureTime;
    }
}
