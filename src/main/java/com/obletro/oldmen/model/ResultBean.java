package com.obletro.oldmen.model;

/**
 * A server reply as ResultUtil reads it from the envelope
 * {"head":{"ret":0,"msg":"成功"},"data":...,"totalPage":n,"begDate":"yyyy-MM-dd","endDate":"yyyy-MM-dd"}:
 * success when ret is 0; result is data as JSON text (a plain string as it is, "" when absent).
 */
public class ResultBean {

    /**
     * Set apart from code, so keep it equal to code == 0 when filling the bean.
     */
    private boolean success;
    // head.ret, -1 when the reply has no head
    private int code = -1;
    private String msg;
    /**
     * Starts as "" so callers get an empty string, not null, when data is absent.
     */
    private String result = "";
    /**
     * Stays 0 unless set, as int fields start at zero.
     */
    private int totalPage;
    /**
     * begDate and endDate stay null unless the reply carries them.
     */
    private String begDate;
    private String endDate;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public String getBegDate() {
        return begDate;
    }

    public void setBegDate(String begDate) {
        this.begDate = begDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
