// MMKV (working replacement): a key-value store kept in SharedPreferences, one file per MMKV id.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

import java.io.File;
import java.util.Set;

/**
 * Each id is stored in the SharedPreferences file "mmkv_" + id, so an MMKV never shares a file
 * with the app's own preferences of the same name. The decode methods return the default when the
 * key is missing or holds a value of another type.
 */
public class MMKV {
    private static final String DEFAULT_ID = "mmkv.default";
    private static volatile Context appContext;

    private final String id;
    private final SharedPreferences prefs;

    private MMKV(String id) {
        this.id = id;
        Context context = appContext != null ? appContext : Utils.getApp();
        this.prefs = context.getSharedPreferences("mmkv_" + id, Context.MODE_PRIVATE);
    }

    /** Remembers the application; returns the folder the stores live in. */
    public static String initialize(Context context) {
        appContext = context.getApplicationContext();
        return new File(appContext.getApplicationInfo().dataDir, "shared_prefs").getAbsolutePath();
    }

    public static MMKV defaultMMKV() {
        return new MMKV(DEFAULT_ID);
    }

    public static MMKV mmkvWithID(String mmapID) {
        return new MMKV(mmapID);
    }

    public String mmapID() {
        return id;
    }

    public boolean encode(String key, boolean value) {
        return prefs.edit().putBoolean(key, value).commit();
    }

    public boolean decodeBool(String key) {
        return decodeBool(key, false);
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        return get(key, Boolean.class, defaultValue);
    }

    public String decodeString(String key, String defaultValue) {
        return get(key, String.class, defaultValue);
    }

    public int decodeInt(String key, int defaultValue) {
        return get(key, Integer.class, defaultValue);
    }

    public long decodeLong(String key, long defaultValue) {
        return get(key, Long.class, defaultValue);
    }

    public float decodeFloat(String key, float defaultValue) {
        return get(key, Float.class, defaultValue);
    }

    @SuppressWarnings("unchecked")
    public Set<String> decodeStringSet(String key, Set<String> defaultValue) {
        return get(key, Set.class, defaultValue);
    }

    public boolean containsKey(String key) {
        return prefs.contains(key);
    }

    public String[] allKeys() {
        return prefs.getAll().keySet().toArray(new String[0]);
    }

    public void clear() {
        prefs.edit().clear().commit();
    }

    @SuppressWarnings("unchecked")
    private <T> T get(String key, Class<?> type, T defaultValue) {
        Object value = prefs.getAll().get(key);
        return type.isInstance(value) ? (T) value : defaultValue;
    }
}
