package com.obletro.oldmen.model;

/**
 * A health archive of /healthArchives/getHealthArchives (the data is a list; callers use the first).
 * Area fields come in pairs: the name shown and the id kept as the view's tag.
 */
public class HealthDocInfoModel {

    // 档案 id
    private String id;
    // 姓名
    private String fullNm;
    // 性别: 男/女
    private String sex;
    // 血型
    private String bloodType;
    // 身份证号, 为 null 表示还没有档案
    private String idCard;
    // 出生日期
    private String birthDate;
    // 身高 (厘米)
    private String height;
    // 手机号
    private String mobile;
    /**
     * Shown province name. The id kept as the view's tag is in province, so update both fields
     * together.
     */
    private String provinceNm;
    // 省 id
    private String province;
    private String cityNm;
    // 市 id
    private String city;
    private String districtNm;
    // 区 id
    private String district;
    /**
     * Street and community pairs use Name/Id suffixes, unlike the Nm pairs above.
     */
    private String streetName;
    private String streetId;
    private String communityName;
    private String communityId;

    public String getId() {
        return id;
    }

    public String getFullNm() {
        return fullNm;
    }

    public String getSex() {
        return sex;
    }

    public String getBloodType() {
        return bloodType;
    }

    /**
     * Null means the user has no archive yet, so test this before treating the record as filled.
     */
    public String getIdCard() {
        return idCard;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public String getHeight() {
        return height;
    }

    public String getMobile() {
        return mobile;
    }

    public String getProvinceNm() {
        return provinceNm;
    }

    public String getProvince() {
        return province;
    }

    public String getCityNm() {
        return cityNm;
    }

    public String getCity() {
        return city;
    }

    public String getDistrictNm() {
        return districtNm;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreetName() {
        return streetName;
    }

    public String getStreetId() {
        return streetId;
    }

    public String getCommunityName() {
        return communityName;
    }

    public String getCommunityId() {
        return communityId;
    }
}
