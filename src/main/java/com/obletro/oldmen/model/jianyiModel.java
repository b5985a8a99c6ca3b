package com.obletro.oldmen.model;

/**
 * A health suggestion of a doctor (/healthSuggest/getHealthSuggest).
 */
public class jianyiModel {

    // 建议内容
    private String content;
    private String doctorNm;
    private String createDate;

    /**
     * Content and date are kept as the server's text, and nothing here parses them.
     */
    public String getContent() {
        return content;
    }

    public String getDoctorNm() {
        return doctorNm;
    }

    public String getCreateDate() {
        return createDate;
    }
}
