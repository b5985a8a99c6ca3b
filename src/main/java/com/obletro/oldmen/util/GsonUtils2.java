/*
 * Parses a JSON string into an instance of the given class, using one Gson instance shared by
 * every call.
 */
package com.obletro.oldmen.util;

import com.google.gson.Gson;

/**
 * JSON 转对象
 */
public class GsonUtils2 {

    private static final Gson gson = new Gson();

    public static <T> T changeGsonToBean(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }
}
