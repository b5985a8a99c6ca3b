package com.obletro.oldmen.model;

/**
 * Follow-up record of height and weight, one row of the /flupData/info list; values are kept as the server's text.
 */
public class Height extends BaseModel {

    // 身高
    private String height;
    // 体重
    private String weight;
    // BMI
    private String bmi;
    // 结果: -1 偏低, 0 正常, 1 偏高
    private String result;
    // 测量时间 (毫秒时间戳)
    private String measureTime;

    public String getHeight() {
        return height;
    }

    public String getWeight() {
        return weight;
    }

    /**
     * BMI is taken as the server sent it. It is not derived here from height and weight.
     */
    public String getBmi() {
        return bmi;
    }

    public String getResult() {
        return result;
    }

    public String getMeasureTime() {
        return measureTime;
    }
}
