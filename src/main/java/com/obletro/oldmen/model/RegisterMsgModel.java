package com.obletro.oldmen.model;

/**
 * The data of a successful /user/ylRegisters answer: the new account's user id.
 */
public class RegisterMsgModel {

    /**
     * Only the new account's user id comes back. The answer carries no token.
     */
    private String userId;

    public String getUserId() {
        return userId;
    }
}
