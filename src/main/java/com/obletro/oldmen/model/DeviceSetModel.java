/*
 * Holds one device record: id, idCard, userId, devId and devType strings, an int userMark, a long
 * createDate, and a searchFromPage flag. equals and hashCode compare every field, including the
 * flag, so two records with identical data differ if only the flag differs. Both methods call
 * methods on the five string fields, so all of them must be non-null before objects are compared,
 * hashed or put in hash collections.
 */
package com.obletro.oldmen.model;

public class DeviceSetModel {
    private boolean searchFromPage;//判断是不是从搜索页面跳转过来的  从搜索页面过来的为true

    private String id;
    private String idCard;
    private String userId;
    private int userMark;
    private String devId;
    private long createDate;
    private String devType;

    public boolean isSearchFromPage() {
        return searchFromPage;
    }

    public void setSearchFromPage(boolean searchFromPage) {
        this.searchFromPage = searchFromPage;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getUserMark() {
        return userMark;
    }

    public void setUserMark(int userMark) {
        this.userMark = userMark;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public String getDevType() {
        return devType;
    }

    public void setDevType(String devType) {
        this.devType = devType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass means a subclass instance never equals a plain DeviceSetModel, which
        // keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) return false;

        DeviceSetModel that = (DeviceSetModel) o;

        if (isSearchFromPage() != that.isSearchFromPage()) return false;
        if (getCreateDate() != that.getCreateDate()) return false;
        // Throws NullPointerException if this object's id is null; a null id on the other object
        // just yields false. The same holds for the other string fields below.
        if (!getId().equals(that.getId())) return false;
        if (!getIdCard().equals(that.getIdCard())) return false;
        if (!getUserId().equals(that.getUserId())) return false;
        if (getUserMark() != that.getUserMark()) return false;
        if (!getDevId().equals(that.getDevId())) return false;
        return getDevType().equals(that.getDevType());

    }

    @Override
    public int hashCode() {
        // Starts from the flag as 1 or 0 and folds in each field with the multiply-by-31 step,
        // e.g. flag true and an id hash of 5 give 31*1+5 = 36; the field order differs from
        // equals, which does not affect consistency.
        int result = (isSearchFromPage() ? 1 : 0);
        result = 31 * result + getId().hashCode();
        result = 31 * result + getIdCard().hashCode();
        result = 31 * result + getUserId().hashCode();
        result = 31 * result + getUserMark();
        result = 31 * result + getDevId().hashCode();
        // Folds the 64-bit createDate into 32 bits by XORing its high half into its low half, e.g.
        // 0x100000002 gives 1 ^ 2 = 3.
        result = 31 * result + (int) (getCreateDate() ^ (getCreateDate() >>> 32));
        result = 31 * result + getDevType().hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "DeviceSetModel{" +
                "searchFromPage=" + searchFromPage +
                ", id='" + id + '\'' +
                ", idCard='" + idCard + '\'' +
                ", userId='" + userId + '\'' +
                ", userMark='" + userMark + '\'' +
                ", devId='" + devId + '\'' +
                ", createDate=" + createDate +
                ", devType='" + devType + '\'' +
                '}';
    }
}
