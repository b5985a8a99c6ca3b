package com.obletro.oldmen.model;

/**
 * A goods category of /elderlyGoodsClass/getGoodsClass; each one is a tab of the store.
 */
public class ClassesModel {

    private String classId;
    private String classNm;

    /**
     * The id identifies the tab's category; classNm is only its label.
     */
    public String getClassId() {
        return classId;
    }

    public String getClassNm() {
        return classNm;
    }
}
