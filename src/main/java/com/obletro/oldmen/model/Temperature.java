package com.obletro.oldmen.model;

/**
 * Follow-up record of body temperature, one row of the /flupData/info list; values are kept as the server's text.
 */
public class Temperature extends BaseModel {

    // 体温
    private String temperature;
    // 结果: -1 偏低, 0 正常, 1 偏高
    private String result;
    // 测量时间 (毫秒时间戳)
    private String measureTime;

    /**
     * Kept as text, not a number, so parse it before checking it against any range.
     */
    public String getTemperature() {
        return temperature;
    }

    public String getResult() {
        return result;
    }

    public String getMeasureTime() {
        return measureTime;
    }
}
