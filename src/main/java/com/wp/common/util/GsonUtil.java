/*
 * Static helpers that turn JSON text into an object of a given class, and objects back into JSON,
 * through one shared Gson instance.
 */
package com.wp.common.util;

import com.google.gson.Gson;

/**
 * 共用一个Gson实例
 */
public class GsonUtil {

    private static final Gson gson = new Gson();

    public static <T> T GsonToBean(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public static String GsonToString(Object object) {
        return gson.toJson(object);
    }
}
