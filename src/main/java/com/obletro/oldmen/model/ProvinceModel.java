package com.obletro.oldmen.model;

/**
 * A native place choice: key and shown value.
 */
public class ProvinceModel {

    /**
     * Key and shown value, like NurseTypeModel but a separate type.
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
