package com.obletro.oldmen.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The disease dictionary of /hmGeneticHistory/findAllDiseaseHistoryCode, read from the answer's
 * "head" object: one list of names per kind of history. The lists start empty, as callers take
 * their size before anything is loaded.
 */
public class DiseaseCodeModel {

    // 既往病史
    private List<DiseaseCode> anamnesisCodeList = new ArrayList<>();
    // 家族病史
    private List<DiseaseCode> familyDiseaseCodeList = new ArrayList<>();
    // 遗传病史
    private List<DiseaseCode> geneticHistoryCodeList = new ArrayList<>();
    // 过敏病史
    private List<DiseaseCode> allergyHistoryCodeList = new ArrayList<>();

    /**
     * The getters hand out the list itself, not a copy, so callers that add names change this
     * model.
     */
    public List<DiseaseCode> getAnamnesisCodeList() {
        return anamnesisCodeList;
    }

    public List<DiseaseCode> getFamilyDiseaseCodeList() {
        return familyDiseaseCodeList;
    }

    public List<DiseaseCode> getGeneticHistoryCodeList() {
        return geneticHistoryCodeList;
    }

    public List<DiseaseCode> getAllergyHistoryCodeList() {
        return allergyHistoryCodeList;
    }

    /**
     * One disease name; have is the user's tick.
     */
    public static class DiseaseCode {

        private String name;
        /**
         * A new DiseaseCode starts unticked; the tick lives only in this object.
         */
        private boolean have;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isHave() {
            return have;
        }

        public void setHave(boolean have) {
            this.have = have;
        }
    }
}
