package com.obletro.oldmen.model;

/**
 * A nurse type choice: key and shown value.
 */
public class NurseTypeModel {

    /**
     * Same key/value shape as ProvinceModel, but a separate type.
     */
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
