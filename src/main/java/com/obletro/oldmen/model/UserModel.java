package com.obletro.oldmen.model;

/**
 * The data of the /user/jyLogin answer. It is the same payload as RegisterBean.DataBean
 * (roleId, userId, state, tokenid, officeId), with getters.
 */
public class UserModel extends RegisterBean.DataBean {

    /**
     * Getters only. The fields are inherited from RegisterBean.DataBean.
     */
    public String getTokenid() {
        return tokenid;
    }

    public String getOfficeId() {
        return officeId;
    }

    public String getUserId() {
        return userId;
    }
}
