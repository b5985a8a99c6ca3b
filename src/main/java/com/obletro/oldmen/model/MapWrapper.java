/*
 * Carries a public key and a value string, plus an isHave flag that starts false.
 */
package com.obletro.oldmen.model;

public class MapWrapper {
    public String key;
    public String value;
    public boolean isHave = false;
}
