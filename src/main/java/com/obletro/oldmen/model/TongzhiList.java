/*
 * Holds one notice as the server's text: its title, body content and creation date, read through
 * three getters.
 */
package com.obletro.oldmen.model;

/**
 * A notice row: title, content and date.
 */
public class TongzhiList {

    private String name;
    private String serveContent;
    private String createDate;

    public String getName() {
        return name;
    }

    public String getServeContent() {
        return serveContent;
    }

    public String getCreateDate() {
        return createDate;
    }
}
