/*
 * Holds the data of a successful login reply: a session token, an avatar address, a chat token,
 * the user id and the office id. The fields have no setters, so other code can only read them
 * through the getters.
 */
package com.obletro.oldmen.model;

/**
 * The data of a successful /user/sysLogin answer.
 */
public class LoginMsgModel {

    private String tokenid;
    // 头像地址
    private String photo;
    // 融云 token
    private String rongToken;
    private String userId;
    private String officeId;

    public String getTokenid() {
        return tokenid;
    }

    public String getPhoto() {
        return photo;
    }

    public String getRongToken() {
        return rongToken;
    }

    public String getUserId() {
        return userId;
    }

    public String getOfficeId() {
        return officeId;
    }
}
