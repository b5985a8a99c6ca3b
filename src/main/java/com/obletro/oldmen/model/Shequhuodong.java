package com.obletro.oldmen.model;

import java.io.Serializable;

/**
 * A community activity (/activityService/getActivityServiceList). Serializable, as it is passed in
 * Intent extras to the detail and list screens.
 */
public class Shequhuodong implements Serializable {

    /**
     * Passed whole in extras, so every field must stay Serializable. Today all fields are strings,
     * ints or booleans.
     */
    private String id;
    // 活动名称
    private String projectName;
    // 活动内容
    private String remarks;
    // 开始时间 yyyy-MM-dd HH:mm:ss.S
    private String adate;
    // 结束时间
    private String edate;
    // 地点
    private String place;
    // 报名截止 yyyy-MM-dd HH:mm
    private String closeDate;
    // 1: 已报名
    private int isEnroll;
    private String imgUrl;
    private String communityId;
    private String projectId;
    private String communityName;
    // 客户端标记: 已结束
    private boolean old;
    // 1: 已签到
    public int isSign;

    public String getId() {
        return id;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getRemarks() {
        return remarks;
    }

    /**
     * adate has seconds and a fraction, while closeDate stops at minutes, so one date pattern
     * cannot parse both.
     */
    public String getAdate() {
        return adate;
    }

    public String getEdate() {
        return edate;
    }

    public String getPlace() {
        return place;
    }

    public String getCloseDate() {
        return closeDate;
    }

    /**
     * isEnroll and the public isSign both use 1 for yes. isSign has no getter.
     */
    public int getIsEnroll() {
        return isEnroll;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getCommunityId() {
        return communityId;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getCommunityName() {
        return communityName;
    }

    /**
     * A client-side flag. Only setOld changes it.
     */
    public void setOld(boolean old) {
        this.old = old;
    }

    public boolean isOld() {
        return old;
    }
}
