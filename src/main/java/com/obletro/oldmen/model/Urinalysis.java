package com.obletro.oldmen.model;

/**
 * Follow-up record of a urine test (one text per item), one row of the /flupData/info list; values are kept as the server's text.
 */
public class Urinalysis extends BaseModel {

    /**
     * One field per test item, each kept as text. None is parsed or checked in this class.
     */
    private String uro;
    private String bld;
    private String bil;
    private String ket;
    private String glu;
    private String pro;
    private String ph;
    private String nit;
    private String leu;
    private String sg;
    private String vc;
    private String mal;
    private String cr;
    private String uca;
    // 结果: -1 偏低, 0 正常, 1 偏高
    private String result;
    // 测量时间 (毫秒时间戳)
    private String measureTime;

    public String getUro() {
        return uro;
    }

    public String getBld() {
        return bld;
    }

    public String getBil() {
        return bil;
    }

    public String getKet() {
        return ket;
    }

    public String getGlu() {
        return glu;
    }

    public String getPro() {
        return pro;
    }

    public String getPh() {
        return ph;
    }

    public String getNit() {
        return nit;
    }

    public String getLeu() {
        return leu;
    }

    public String getSg() {
        return sg;
    }

    public String getVc() {
        return vc;
    }

    public String getMal() {
        return mal;
    }

    public String getCr() {
        return cr;
    }

    public String getUca() {
        return uca;
    }

    /**
     * A single code for the whole record, not one per item.
     */
    public String getResult() {
        return result;
    }

    /**
     * Parse as long, not int. A 13-digit millisecond value is larger than Integer.MAX_VALUE, which
     * is 2147483647.
     */
    public String getMeasureTime() {
        return measureTime;
    }
}
