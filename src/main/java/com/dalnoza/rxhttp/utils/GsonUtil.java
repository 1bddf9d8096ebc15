/*
 * Converts JSON text or an already parsed tree into objects through one shared Gson instance with
 * default settings.
 */
package com.dalnoza.rxhttp.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public class GsonUtil {
    private static final Gson GSON = new Gson();

    public static <T> T jsonToBean(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static <T> T fromJson(JsonElement json, Type type) {
        return GSON.fromJson(json, type);
    }
}
