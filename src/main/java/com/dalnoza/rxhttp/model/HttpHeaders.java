/*
 * Holds request headers by name, one value per name, sent in the order each name was first put.
 */
package com.dalnoza.rxhttp.model;

import java.util.LinkedHashMap;

/**
 * HTTP headers sent with a request.
 */
public class HttpHeaders {
    public final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        headersMap.put(key, value);
    }

    public String get(String key) {
        return headersMap.get(key);
    }

    public void remove(String key) {
        headersMap.remove(key);
    }
}
