package com.obletro.oldmen.model;

import java.util.List;

/**
 * A doctor group of /doctor/getDoctorTypes with its doctor types (children; a type is an
 * ExpertTeamModel too, with no children).
 */
public class ExpertTeamModel {

    private String id;
    private String name;
    // 组下的医生类别
    private List<ExpertTeamModel> children;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * A doctor type has no children, so this can be null or empty; check it before listing a
     * group.
     */
    public List<ExpertTeamModel> getChildren() {
        return children;
    }
}
