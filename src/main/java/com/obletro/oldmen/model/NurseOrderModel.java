/*
 * Carries one nurse booking as the server's text: the nurse, the office, the booked period, the
 * price, the day count, the creation time, the order state and the judged flag. All fields are
 * read-only through getters. Numbers and states stay strings, so callers compare them against the
 * text values listed in the field comments.
 */
package com.obletro.oldmen.model;

/**
 * A nurse booking of /nurse/getNurseReserves.
 */
public class NurseOrderModel {

    // 订单 id
    private String id;
    private String nurseId;
    private String nurseNm;
    private String nurseImgThumb;
    private String officeName;
    private String beginDate;
    private String endDate;
    // 总价
    private String price;
    // 天数
    private String days;
    // 订单时间
    private String createDate;
    // 0 待付款, 1 已预约, 2 已完成, 3 申请取消, 4 已取消
    private String orderState;
    // Y: 已评价
    private String isJudge;

    public String getId() {
        return id;
    }

    public String getNurseId() {
        return nurseId;
    }

    public String getNurseNm() {
        return nurseNm;
    }

    public String getNurseImgThumb() {
        return nurseImgThumb;
    }

    public String getOfficeName() {
        return officeName;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getPrice() {
        return price;
    }

    public String getDays() {
        return days;
    }

    public String getCreateDate() {
        return createDate;
    }

    /**
     * The state is returned as text, so state checks must compare strings such as "1", not
     * numbers.
     */
    public String getOrderState() {
        return orderState;
    }

    public String getIsJudge() {
        return isJudge;
    }
}
