package com.obletro.oldmen.model;

import java.util.List;

/**
 * One group of the disease list screen: its title and the disease names with their ticks.
 */
public class FormatDiseaseModel {

    // 分组名, 例如 既往病史
    private String name;
    // 该组的疾病
    private List<DiseaseCodeModel.DiseaseCode> content;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<DiseaseCodeModel.DiseaseCode> getContent() {
        return content;
    }

    /**
     * Keeps the given list, not a copy, so ticks set through it change the same DiseaseCode
     * objects.
     */
    public void setContent(List<DiseaseCodeModel.DiseaseCode> content) {
        this.content = content;
    }
}
