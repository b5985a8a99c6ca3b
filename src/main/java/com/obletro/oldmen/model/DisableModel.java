package com.obletro.oldmen.model;

import java.util.List;

/**
 * The user's disease history of /hmGeneticHistory/findAllDiseaseHistory, read from the answer's
 * "head" object (ret 0 = success). Family history comes per relative (diseasesClass 父亲, 母亲,
 * 兄弟姐妹, 子女) with its list of names.
 */
public class DisableModel {

    /**
     * 0 means success; check it before reading the lists.
     */
    private int ret;
    // 既往病史
    private List<DisableContent> anamnesisList;
    // 家族病史
    private List<DisableContents> familyDiseaseList;
    // 遗传病史
    private List<DisableContent> geneticHistoryList;
    // 过敏病史
    private List<DisableContent> allergyHistoryList;

    public int getRet() {
        return ret;
    }

    /**
     * These lists have no initial value, so a kind the answer lacks reads null. Unlike
     * DiseaseCodeModel, check for null before iterating.
     */
    public List<DisableContent> getAnamnesisList() {
        return anamnesisList;
    }

    /**
     * Family entries nest names one level deeper: DisableContents holds DiseaseValue objects, not
     * the flat DisableContent of the other lists.
     */
    public List<DisableContents> getFamilyDiseaseList() {
        return familyDiseaseList;
    }

    public List<DisableContent> getGeneticHistoryList() {
        return geneticHistoryList;
    }

    public List<DisableContent> getAllergyHistoryList() {
        return allergyHistoryList;
    }

    /**
     * One disease of the user: {"diseasesNm":"高血压"}.
     */
    public static class DisableContent {

        private String diseasesNm;

        public String getDiseasesNm() {
            return diseasesNm;
        }
    }

    /**
     * The diseases of one relative: {"diseasesClass":"父亲","diseasesNm":[{"value":"高血压"}]}.
     */
    public static class DisableContents {

        private String diseasesClass;
        private List<DiseaseValue> diseasesNm;

        public String getDiseasesClass() {
            return diseasesClass;
        }

        public List<DiseaseValue> getDiseasesNm() {
            return diseasesNm;
        }
    }

    /**
     * One disease name of a relative.
     */
    public static class DiseaseValue {

        private String value;

        public String getValue() {
            return value;
        }
    }
}
