/*
 * Carries one volunteer service booking as the server's text: the helper, the service item, the
 * office, the period, the creation time and the order state. Most fields are read through getters.
 * nurseId, itemId and evaluate are public fields that are read and written directly.
 */
package com.obletro.oldmen.model;

/**
 * A volunteer service booking of /volunteerServiceRecord/getApplyVolunteer.
 */
public class NurseRecordModel {

    // 订单 id
    private String id;
    private String nurseImgThumb;
    private String nurseNm;
    // 服务项目
    private String itemName;
    // 服务机构
    private String officeName;
    private String startDate;
    private String endDate;
    // 订单时间
    private String createDate;
    // 0 预约报名, 1 已预约, 2 已完成, 3 申请取消预约, 4 已取消
    private String orderState;
    /**
     * These fields are public and have no getter, so code that needs the helper or item id reads
     * them directly.
     */
    public String nurseId;
    public String itemId;
    // 是否已评价
    public boolean evaluate;

    public String getId() {
        return id;
    }

    public String getNurseImgThumb() {
        return nurseImgThumb;
    }

    public String getNurseNm() {
        return nurseNm;
    }

    public String getItemName() {
        return itemName;
    }

    public String getOfficeName() {
        return officeName;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getOrderState() {
        return orderState;
    }
}
