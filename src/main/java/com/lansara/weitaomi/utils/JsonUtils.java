package com.lansara.weitaomi.utils;

import com.google.gson.Gson;

/**
 * Gson wrapper. fromJson takes a Class (arrays too, e.g. Info[].class); malformed JSON throws
 * Gson's JsonSyntaxException, a RuntimeException.
 */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
