package com.obletro.oldmen.model;

/**
 * Follow-up record of an electrocardiogram, one row of the /flupData/info list; values are kept as the server's text.
 */
public class Peecg extends BaseModel {

    // 心率
    private String heart;
    // 心电图数据, 大图 (PeecgBigFragment) 显示它
    private String ecg;
    // 结果: -1 偏低, 0 正常, 1 偏高
    private String result;
    // 测量时间 (毫秒时间戳)
    private String measureTime;

    public String getHeart() {
        return heart;
    }

    public String getEcg() {
        return ecg;
    }

    /**
     * Uses the same -1/0/1 result codes as most other follow-up records.
     */
    public String getResult() {
        return result;
    }

    public String getMeasureTime() {
        return measureTime;
    }
}
