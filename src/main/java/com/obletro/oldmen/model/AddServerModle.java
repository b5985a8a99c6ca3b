package com.obletro.oldmen.model;

/**
 * A value-added service shown in YudingServerDialog (name and price as text).
 */
public class AddServerModle {

    /**
     * The price is text as received, so it is shown as is and never summed here.
     */
    private String name;
    private String price;

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }
}
