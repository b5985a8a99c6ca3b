package com.obletro.oldmen.model;

import java.io.Serializable;

/**
 * A life-service item (itemType 2 of /lifeServeItem/list). Serializable, as it is passed in an
 * Intent extra to the booking screen.
 */
public class JiazhengListModle implements Serializable {

    /**
     * No serialVersionUID is declared, so Java derives one from the class shape; changing the
     * fields changes it.
     */
    private String id;
    private String officeId;
    private String name;
    // 1: 按次, 其他: 按分钟
    private String chargeType;
    // 单价
    private String money;
    // 次数或分钟数
    private String duration;

    public String getId() {
        return id;
    }

    public String getOfficeId() {
        return officeId;
    }

    public String getName() {
        return name;
    }

    /**
     * Only "1" is per visit. Every other value is billed per minute.
     */
    public String getChargeType() {
        return chargeType;
    }

    public String getMoney() {
        return money;
    }

    public String getDuration() {
        return duration;
    }
}
