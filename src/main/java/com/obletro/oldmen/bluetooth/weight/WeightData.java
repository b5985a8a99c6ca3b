/*
 * Plain holder for one body-fat scale reading whose values are already text: whoever builds it
 * fills each field by setter, and readers take the values back by getter with no conversion or
 * checks.
 */
package com.obletro.oldmen.bluetooth.weight;

/**
 * 体脂秤一次测量的结果，各项为格式化后的文字。
 */
public class WeightData {
    // 体重 kg
    private String weight;
    // 骨骼 %
    private String guge;
    // 脂肪 %
    private String zhifang;
    // 肌肉 %
    private String jirou;
    // 水分 %
    private String shuifen;
    // 内脏脂肪
    private String neizangzhifang;
    // 基础代谢 kcal
    private String bmr;

    public String getWeight() {
        return weight;
    }

    /**
     * Each value is stored exactly as given, null included; no unit is added here, so the text
     * should already carry any formatting.
     */
    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getGuge() {
        return guge;
    }

    public void setGuge(String guge) {
        this.guge = guge;
    }

    public String getZhifang() {
        return zhifang;
    }

    public void setZhifang(String zhifang) {
        this.zhifang = zhifang;
    }

    public String getJirou() {
        return jirou;
    }

    public void setJirou(String jirou) {
        this.jirou = jirou;
    }

    public String getShuifen() {
        return shuifen;
    }

    public void setShuifen(String shuifen) {
        this.shuifen = shuifen;
    }

    public void setNeizangzhifang(String neizangzhifang) {
        this.neizangzhifang = neizangzhifang;
    }

    public String getBmr() {
        return bmr;
    }

    public void setBmr(String bmr) {
        this.bmr = bmr;
    }
}
