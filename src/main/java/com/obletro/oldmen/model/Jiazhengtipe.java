package com.obletro.oldmen.model;

/**
 * A life-service category (itemType 1 of /lifeServeItem/list); num is the count of its items,
 * and only categories with items are shown.
 */
public class Jiazhengtipe {

    /**
     * num is a public field with no getter, so callers read it directly.
     */
    private String id;
    private String name;
    // 该类下的服务项目数
    public int num;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
