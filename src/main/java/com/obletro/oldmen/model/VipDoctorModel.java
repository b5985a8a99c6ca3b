/*
 * Holds one signed doctor as the server's text: the doctor's user id, name, team, title and
 * remaining days, plus two image addresses, a thumbnail and a full image. The fields have no
 * setters and are read through getters.
 */
package com.obletro.oldmen.model;

/**
 * A signed VIP doctor of the user (/doctorReserve/getVipDoctor, /doctor/getDoctorByUserId).
 */
public class VipDoctorModel {

    // 医生的用户 id (聊天对象)
    private String doctorId;
    private String doctorNm;
    // 团队
    private String doctorType;
    // 职称
    private String title;
    // 剩余天数
    private String surplusDay;
    private String thumbImg;
    private String imgUrl;

    public String getDoctorId() {
        return doctorId;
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

    public String getSurplusDay() {
        return surplusDay;
    }

    public String getThumbImg() {
        return thumbImg;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
