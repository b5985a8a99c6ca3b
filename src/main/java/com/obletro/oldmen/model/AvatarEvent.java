/*
 * Carries one image URL, fixed at construction because there is no setter.
 */
package com.obletro.oldmen.model;

public class AvatarEvent {
    private String url;

    public AvatarEvent(String imgUrl) {
        this.url = imgUrl;
    }

    public String getUrl() {
        return url;
    }
}
