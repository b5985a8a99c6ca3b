/*
 * Response shape with a head holding an int ret and a msg string. Its data is a list of DataBean
 * entries whose fields are all public.
 */
package com.obletro.oldmen.model;

import java.util.List;

public class MyInfo {

    /**
     * head : {"ret":0,"msg":"成功"}
     */

    public HeadBean head;
    /**
     * Nothing here initializes the list, so it stays null until assigned.
     */
    public List<DataBean> data;

    public static class HeadBean {
        /**
         * ret : 0
         * msg : 成功
         */

        public int ret;
        public String msg;
    }

    /**
     * One entry of public fields. age and timeGold are ints and price and summaryHour are doubles,
     * so those four read as 0 rather than null when unset.
     */
    public static class DataBean {
        public String id;
        public String userId;
        public String nurseCode;
        public String nurseNm;
        public String officeId;
        public String nurseType;
        public String grade;
        public String gradeValue;
        public String sex;
        public int age;
        public String judgeGrade;
        public String nurseRange;
        public String nativePlace;
        public String nativePlaceValue;
        public String nurseImgThumb;
        public String phone;
        public String nurseImgOri;
        public String state;
        public double price;
        public double summaryHour;
        public int timeGold;
        public String address;
        public String remarks;
    }
}
