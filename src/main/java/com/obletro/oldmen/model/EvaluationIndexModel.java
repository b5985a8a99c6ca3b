/*
 * Holds one option as an optionId and optionNm pair; EvaluationModel keeps a list of these as
 * normOption. Both values start null and change only through the setters.
 */
package com.obletro.oldmen.model;

public class EvaluationIndexModel {

    private String optionId = null;
    private String optionNm = null;

    @Override
    public String toString() {
        return "EvaluationIndexModel{" +
                "optionId='" + optionId + '\'' +
                ", optionNm='" + optionNm + '\'' +
                '}';
    }

    public String getOptionId() {
        return optionId;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public String getOptionNm() {
        return optionNm;
    }

    public void setOptionNm(String optionNm) {
        this.optionNm = optionNm;
    }
}
