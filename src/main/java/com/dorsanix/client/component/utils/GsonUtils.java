/*
 * Shares one Gson instance across the app through a holder-class singleton, and toJson and
 * fromJson simply delegate to it. The instance is built once, with adapters that make org.json
 * objects serialize as their JSON content rather than as Java fields.
 */
package com.dorsanix.client.component.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.google.gson.JsonSerializer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 全局共用的Gson
 */
public class GsonUtils {
    /** 回给H5的结果里常放 org.json 的 JSONObject/JSONArray: 按其JSON内容输出 */
    private final Gson gson = new GsonBuilder()
            .registerTypeAdapter(JSONObject.class, (JsonSerializer<JSONObject>) (src, type, context) -> JsonParser.parseString(src.toString()))
            .registerTypeAdapter(JSONArray.class, (JsonSerializer<JSONArray>) (src, type, context) -> JsonParser.parseString(src.toString()))
            .create();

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
        /**
         * The JVM initializes the holder class once, thread-safely, on the first getInstance call,
         * so the Gson is created lazily without locking.
         */
        private static final GsonUtils HOLDER = new GsonUtils();
    }
}
