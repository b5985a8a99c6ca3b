/*
 * Its head has an int ret and a msg string. Its data is one DataBean of five String fields, not a
 * list as in MyInfo.
 */
package com.obletro.oldmen.model;

public class RegisterBean {

    /**
     * head : {"ret":0,"msg":"成功"}
     */

    public HeadBean head;
    public DataBean data;

    public static class HeadBean {
        /**
         * ret : 0
         * msg : 成功
         */

        public int ret;
        public String msg;
    }

    public static class DataBean {
        public String roleId;
        public String userId;
        public String state;
        public String tokenid;
        public String officeId;
    }
}
