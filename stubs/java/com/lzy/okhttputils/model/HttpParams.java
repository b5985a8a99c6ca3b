// Stand-in for okhttputils 1.x (com.lzy.okhttputils.model.HttpParams): the request parameters,
// kept in the order they were put; RequestManager reads urlParamsMap to build the query or form.
package com.lzy.okhttputils.model;

import java.util.LinkedHashMap;

public class HttpParams {

    public LinkedHashMap<String, String> urlParamsMap = new LinkedHashMap<>();

    public HttpParams() {
    }

    public HttpParams(String key, String value) {
        put(key, value);
    }

    /** As in the library, a null key or value is not kept. */
    public void put(String key, String value) {
        if (key != null && value != null) {
            urlParamsMap.put(key, value);
        }
    }
}
