/*
 * Groups a normId and normNm with the list of EvaluationIndexModel options under them; all three
 * start null.
 */
package com.obletro.oldmen.model;

import java.util.List;

public class EvaluationModel {

    private String normId = null;
    private String normNm = null;
    /**
     * The setter stores the caller's list itself and the getter returns it, so changes made
     * through either reference show up here; toString prints each option through its own toString.
     */
    private List<EvaluationIndexModel> normOption = null;

    @Override
    public String toString() {
        return "EvaluationModel{" +
                "normId='" + normId + '\'' +
                ", normNm='" + normNm + '\'' +
                ", normOption=" + normOption +
                '}';
    }

    public String getNormId() {
        return normId;
    }

    public void setNormId(String normId) {
        this.normId = normId;
    }

    public String getNormNm() {
        return normNm;
    }

    public void setNormNm(String normNm) {
        this.normNm = normNm;
    }

    public List<EvaluationIndexModel> getNormOption() {
        return normOption;
    }

    public void setNormOption(List<EvaluationIndexModel> normOption) {
        this.normOption = normOption;
    }
}
