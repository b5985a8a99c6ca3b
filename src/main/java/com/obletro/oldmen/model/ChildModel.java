package com.obletro.oldmen.model;

/**
 * A child bound to the elder, one row of /user/getElderBindUser.
 */
public class ChildModel {

    // 绑定记录 id
    private String id;
    // 子女的用户 id
    private String childId;
    // 姓名
    private String childNm;
    private String idCard;
    private String mobile;

    /**
     * This is the binding record's id, not the child's; the child's own user id is childId.
     */
    public String getId() {
        return id;
    }

    public String getChildId() {
        return childId;
    }

    public String getChildNm() {
        return childNm;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getMobile() {
        return mobile;
    }
}
