/*
 * Holds a single appMark string, with a getter, a setter and a toString that prints the value in
 * quotes.
 */
package com.obletro.oldmen.model;

public class AppMarkModle {

    private String appMark;

    public String getAppMark() {
        return appMark;
    }

    public void setAppMark(String appMark) {
        this.appMark = appMark;
    }

    @Override
    public String toString() {
        return "AppMarkModle{" +
                "appMark='" + appMark + '\'' +
                '}';
    }
}
