package com.obletro.oldmen.model;

/**
 * A community office of /user/getOffice, offered when registering.
 */
public class OfficeModel {

    /**
     * id identifies the office chosen at registration. name is only shown.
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
