package com.obletro.oldmen.model;

/**
 * A top life-service group (itemType 0 of /lifeServeItem/list): 生活服务 or 托管服务.
 */
public class PensionModel {

    /**
     * Tell the two groups apart by id, not by the shown name.
     */
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
