package com.obletro.oldmen.model;

import java.io.Serializable;

/**
 * A life-service order of /lifeServeRecord/list. Serializable, as it is passed in an Intent extra to
 * the comment screen.
 */
public class AddedServiceHistoryModel implements Serializable {

    // 订单 id
    private String id;
    private String userId;
    // 服务项目
    private String itemName;
    private String startDate;
    /**
     * money and num are text; parse them before any arithmetic.
     */
    private String money;
    private String num;
    private String createDate;
    // 0 待处理, 1 已处理, 2 已完成, 3 已取消
    private String orderState;
    // 服务人员
    public String serviceUserId;
    public String serviceUserName;
    public String jobNumber;
    public String serviceUserMobile;
    public String imgOri;
    public String itemId;
    // 是否已评价
    public boolean evaluate;

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getItemName() {
        return itemName;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getMoney() {
        return money;
    }

    public String getNum() {
        return num;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getOrderState() {
        return orderState;
    }
}
