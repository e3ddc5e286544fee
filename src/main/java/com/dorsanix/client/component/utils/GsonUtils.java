package com.dorsanix.client.component.utils;

import com.google.gson.Gson;

/**
 * 全局共用的Gson
 */
public class GsonUtils {
    private final Gson gson = new Gson();

    private GsonUtils() {
    }

    public static GsonUtils getInstance() {
        return GsonUtilsHolder.HOLDER;
    }

    public Gson getGson() {
        return gson;
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }

    public <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    private static final class GsonUtilsHolder {
        private static final GsonUtils HOLDER = new GsonUtils();
    }
}
