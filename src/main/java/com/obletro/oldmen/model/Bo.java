package com.obletro.oldmen.model;

/**
 * Follow-up record of blood oxygen, one row of the /flupData/info list; values are kept as the server's text.
 */
public class Bo extends BaseModel {

    // 血氧饱和度
    private String bo;
    // 脉率
    private String pulse;
    // 结果: -1 偏低, 0 正常, 1 偏高
    private String result;
    // 测量时间 (毫秒时间戳)
    private String measureTime;

    public String getBo() {
        return bo;
    }

    public String getPulse() {
        return pulse;
    }

    public String getResult() {
        return result;
    }

    /**
     * Epoch milliseconds as text, too large for an int; parse it as a long before building a date.
     */
    public String getMeasureTime() {
        return measureTime;
    }
}
