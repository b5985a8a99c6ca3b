package com.obletro.oldmen.model;

import java.io.Serializable;

/**
 * A doctor who gave the user health suggestions (/healthSuggest/getAllotDoctorList). Serializable, as
 * it is passed in an Intent extra to the suggestion list.
 */
public class health_server_normal_Model implements Serializable {

    /**
     * id is this record's id. The doctor's user id is userId, which VipDoctorModel calls doctorId.
     */
    private String id;
    // 医生的用户 id
    private String userId;
    private String doctorNm;
    private String doctorType;
    // 职称
    private String title;
    private String thumbImg;

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getDoctorNm() {
        return doctorNm;
    }

    public String getDoctorType() {
        return doctorType;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbImg() {
        return thumbImg;
    }
}
