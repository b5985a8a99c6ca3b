package com.obletro.oldmen.model;

/**
 * Follow-up record of uric acid, one row of the /flupData/info list; values are kept as the server's text.
 */
public class Ua extends BaseModel {

    // 尿酸
    private String ua;
    // 结果: -1 偏低, 0 正常, 1 偏高
    private String result;
    // 测量时间 (毫秒时间戳)
    private String measureTime;

    public String getUa() {
        return ua;
    }

    /**
     * Shares the -1/0/1 result codes with Hb and Temperature, unlike Whr.
     */
    public String getResult() {
        return result;
    }

    public String getMeasureTime() {
        return measureTime;
    }
}
