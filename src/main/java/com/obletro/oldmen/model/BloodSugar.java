package com.obletro.oldmen.model;

/**
 * Follow-up record of blood sugar, one row of the /flupData/info list; values are kept as the server's text.
 */
public class BloodSugar extends BaseModel {

    // 血糖值
    private String bloodSugar;
    // 测量类型
    private String bloodSugarType;
    // 结果: -1 偏低, 0 正常, 1 偏高
    private String result;
    // 测量时间 (毫秒时间戳)
    private String measureTime;

    /**
     * Plain text, so a decimal reading such as "6.5" keeps its form; parse it as a double, not an
     * int.
     */
    public String getBloodSugar() {
        return bloodSugar;
    }

    public String getBloodSugarType() {
        return bloodSugarType;
    }

    public String getResult() {
        return result;
    }

    public String getMeasureTime() {
        return measureTime;
    }
}
