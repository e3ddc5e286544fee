/*
 * Wraps the blankj SPUtils key-value store in typed read, write, remove and clear helpers that
 * catch store errors instead of passing them on. Each method that takes configName opens the store
 * with that name. The shorter overloads use the store named by CONFIG, and most of them delegate
 * to the configName version. When a typed accessor fails it prints the stack trace, writes to
 * Logcat under the KDKDKDKKD tag and calls Http.sendLog with a "warn" level; readers then return
 * the caller's default. Lists and maps are stored as JSON strings through GsonUtils and read back
 * with Gson TypeTokens, so they share keys and stores with plain strings.
 */
package com.dorsanix.client.component.utils;

import android.util.Log;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.reflect.TypeToken;
import com.dorsanix.client.component.http.Http;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public class SharedPreferencesUtil {

    /**
     * Throwing here, rather than only being private, also blocks instantiation through reflection;
     * every member is static.
     */
    private SharedPreferencesUtil() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * Not final, so it can be reassigned at runtime. The default-store overloads read it on each
     * call, so a change redirects every later default read and write, including list and map data.
     */
    public static String CONFIG = "DorsanixCloud";
    public static final String SP_MIGRATION_FLAG = "sp_mmkv_migration_completed";
    
    // 日志常量
    public static final String KDKDKDKKD = "kdkdkdkkd";
    /**
     * These fragments are concatenated into the detail strings given to Http.sendLog. For example,
     * a failed write of v under k in store Cfg gives configName:Cfg;key:k;value:v. KEY starts with
     * ';' so it can follow the config name directly.
     */
    public static final String ERROR = "error:";
    public static final String CONFIG_NAME = "configName:";
    public static final String KEY = ";key:";
    public static final String VALUE = ";value:";
    public static final String DEF_VALUE = ";defValue:";

    /**
     * 保存字符串数据
     */
    public static void saveStringData(String configName, String key, String value) {
        try {
            // The true flag asks SPUtils to commit synchronously instead of applying, so the write
            // is finished before this method returns.
            SPUtils.getInstance(configName).put(key, value, true);
        } catch (Exception e) {
            // In each typed accessor the exception is swallowed after being printed, logged and
            // reported, so the caller never sees the failure.
            e.printStackTrace();
            Log.e(KDKDKDKKD, "SharedPreferencesUtil.saveStringData error: " + configName + KEY + key + VALUE + value);
            Http.sendLog("SharedPreferencesUtil.saveStringData()", CONFIG_NAME + configName + KEY + key + VALUE + value, ERROR + e.getMessage(), "warn");
        }
    }

    /**
     * 获取字符串数据
     */
    public static String getStringData(String configName, String key, String defValue) {
        try {
            // A missing key gives defValue from SPUtils itself. The catch below handles read
            // errors, for example a key holding a non-string value, and also returns defValue, so
            // the caller cannot tell the two cases apart.
            return SPUtils.getInstance(configName).getString(key, defValue);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(KDKDKDKKD, "SharedPreferencesUtil.getStringData error: " + configName + KEY + key + DEF_VALUE + defValue);
            Http.sendLog("SharedPreferencesUtil.getStringData()", CONFIG_NAME + configName + KEY + key + DEF_VALUE + defValue, ERROR + e.getMessage(), "warn");
        }
        return defValue;
    }

    /**
     * 保存整型数据
     */
    public static void saveIntData(String configName, String key, int value) {
        try {
            SPUtils.getInstance(configName).put(key, value, true);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(KDKDKDKKD, "SharedPreferencesUtil.saveIntData error: " + configName + KEY + key + VALUE + value);
            Http.sendLog("SharedPreferencesUtil.saveIntData()", CONFIG_NAME + configName + KEY + key + VALUE + value, ERROR + e.getMessage(), "warn");
        }
    }

    /**
     * 获取整型数据
     */
    public static int getIntData(String configName, String key, int defValue) {
        try {
            // The int default is boxed for SPUtils and the result unboxed again; callers get
            // defValue both when the key is absent and when the read throws.
            return SPUtils.getInstance(configName).getInt(key, defValue);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(KDKDKDKKD, "SharedPreferencesUtil.getIntData error: " + configName + KEY + key + DEF_VALUE + defValue);
            Http.sendLog("SharedPreferencesUtil.getIntData()", CONFIG_NAME + configName + KEY + key + DEF_VALUE + defValue, ERROR + e.getMessage(), "warn");
        }
        return defValue;
    }

    /**
     * 保存长整型数据
     */
    public static void saveLongData(String configName, String key, Long value) {
        try {
            // A boxed Long resolves to SPUtils' long overload, so a null value throws while
            // unboxing and the catch turns it into a logged warning.
            SPUtils.getInstance(configName).put(key, value, true);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(KDKDKDKKD, "SharedPreferencesUtil.saveLongData error: " + configName + KEY + key + VALUE + value);
            Http.sendLog("SharedPreferencesUtil.saveLongData()", CONFIG_NAME + configName + KEY + key + VALUE + value, ERROR + e.getMessage(), "warn");
        }
    }

    /**
     * 获取长整型数据
     */
    public static Long getLongData(String configName, String key, Long defValue) {
        try {
            // A null defValue also throws while unboxing into getLong, and the catch then returns
            // that null default. For example, getLongData("Cfg", "k", null) yields null after
            // logging.
            return SPUtils.getInstance(configName).getLong(key, defValue);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(KDKDKDKKD, "SharedPreferencesUtil.getLongData error: " + configName + KEY + key + DEF_VALUE + defValue);
            Http.sendLog("SharedPreferencesUtil.getLongData()", CONFIG_NAME + configName + KEY + key + DEF_VALUE + defValue, ERROR + e.getMessage(), "warn");
        }
        return defValue;
    }

    /**
     * 获取浮点型数据
     */
    public static Float getFloatData(String configName, String key, Float defValue) {
        try {
            // The Float default is unboxed in the same way, so a null default ends in the catch
            // and is returned as null.
            return SPUtils.getInstance(configName).getFloat(key, defValue);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(KDKDKDKKD, "SharedPreferencesUtil.getFloatData error: " + configName + KEY + key + DEF_VALUE + defValue);
            Http.sendLog("SharedPreferencesUtil.getFloatData()", CONFIG_NAME + configName + KEY + key + DEF_VALUE + defValue, ERROR + e.getMessage(), "warn");
        }
        return defValue;
    }

    /**
     * 保存浮点型数据
     */
    public static void saveFloatData(String configName, String key, Float value) {
        try {
            SPUtils.getInstance(configName).put(key, value, true);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(KDKDKDKKD, "SharedPreferencesUtil.saveFloatData error: " + configName + KEY + key + VALUE + value);
            Http.sendLog("SharedPreferencesUtil.saveFloatData()", CONFIG_NAME + configName + KEY + key + VALUE + value, ERROR + e.getMessage(), "warn");
        }
    }

    /**
     * 保存布尔型数据
     */
    public static void saveBoolData(String configName, String key, Boolean value) {
        try {
            // The Boolean is unboxed for SPUtils' boolean overload; a null value lands in the
            // catch, and nothing is written.
            SPUtils.getInstance(configName).put(key, value, true);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(KDKDKDKKD, "SharedPreferencesUtil.saveBoolData error: " + configName + KEY + key + VALUE + value);
            Http.sendLog("SharedPreferencesUtil.saveBoolData()", CONFIG_NAME + configName + KEY + key + VALUE + value, ERROR + e.getMessage(), "warn");
        }
    }

    /**
     * 获取布尔型数据
     */
    public static Boolean getBoolData(String configName, String key, Boolean defValue) {
        try {
            // As with the other readers, a default that is null or of the wrong stored type is
            // returned through the catch rather than from the store.
            return SPUtils.getInstance(configName).getBoolean(key, defValue);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(KDKDKDKKD, "SharedPreferencesUtil.getBoolData error: " + configName + KEY + key + DEF_VALUE + defValue);
            Http.sendLog("SharedPreferencesUtil.getBoolData()", CONFIG_NAME + configName + KEY + key + DEF_VALUE + defValue, ERROR + e.getMessage(), "warn");
        }
        return defValue;
    }

    /**
     * 根据key删除对应的数据
     */
    public static void removeByKey(String configName, String key) {
        try {
            // Removes only this key; removing a key that is absent completes without error.
            SPUtils.getInstance(configName).remove(key, true);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(KDKDKDKKD, "SharedPreferencesUtil.removeByKey error: " + configName + KEY + key);
            Http.sendLog("SharedPreferencesUtil.removeByKey()", CONFIG_NAME + configName + KEY + key, ERROR + e.getMessage(), "warn");
        }
    }

    /**
     * 删除配置文件中的所有数据
     */
    public static void removeAll(String configName) {
        try {
            // Empties every key in the named store, not only the values written through this
            // class.
            SPUtils.getInstance(configName).clear(true);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(KDKDKDKKD, "SharedPreferencesUtil.removeAll error: " + configName);
            Http.sendLog("SharedPreferencesUtil.removeAll()", CONFIG_NAME + configName, ERROR + e.getMessage(), "warn");
        }
    }

    /**
     * 检查配置文件中是否存在某个key
     */
    public static boolean contains(String configName, String key) {
        try {
            // false is also returned when the lookup throws, so false does not prove that the key
            // is absent.
            return SPUtils.getInstance(configName).contains(key);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(KDKDKDKKD, "SharedPreferencesUtil.contains error: " + configName + KEY + key);
            Http.sendLog("SharedPreferencesUtil.contains()", CONFIG_NAME + configName + KEY + key, ERROR + e.getMessage(), "warn");
        }
        return false;
    }

    //================= 基于默认配置文件的方法 =================

    public static void saveStringData(String key, String value) {
        try {
            // Repeats the body of the configName version instead of delegating to it; the "error
            // 2" and " 2" labels let logs tell this default-store path apart.
            SPUtils.getInstance(CONFIG).put(key, value, true);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(KDKDKDKKD, "SharedPreferencesUtil.saveStringData error 2: " + CONFIG + KEY + key + VALUE + value);
            Http.sendLog("SharedPreferencesUtil.saveStringData() 2", CONFIG_NAME + CONFIG + KEY + key + VALUE + value, ERROR + e.getMessage(), "warn");
        }
    }

    public static String getStringData(String key, String defValue) {
        // Also kept as its own body; failures log under the getStringData1 labels rather than the
        // configName version's labels.
        try {
            return SPUtils.getInstance(CONFIG).getString(key, defValue);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(KDKDKDKKD, "SharedPreferencesUtil.getStringData1 error: " + CONFIG + KEY + key + DEF_VALUE + defValue);
            Http.sendLog("SharedPreferencesUtil.getStringData()1", CONFIG_NAME + CONFIG + KEY + key + DEF_VALUE + defValue, ERROR + e.getMessage(), "warn");
        }
        return defValue;
    }

    /**
     * This overload and all the default overloads below delegate with CONFIG, so their failures
     * are logged under the configName version's labels.
     */
    public static void saveIntData(String key, int value) {
        saveIntData(CONFIG, key, value);
    }

    public static int getIntData(String key, int defValue) {
        return getIntData(CONFIG, key, defValue);
    }

    public static void saveLongData(String key, Long value) {
        saveLongData(CONFIG, key, value);
    }

    public static Long getLongData(String key, Long defValue) {
        return getLongData(CONFIG, key, defValue);
    }

    public static Float getFloatData(String key, Float defValue) {
        return getFloatData(CONFIG, key, defValue);
    }

    public static void saveFloatData(String key, Float value) {
        saveFloatData(CONFIG, key, value);
    }

    public static void saveBoolData(String key, Boolean value) {
        saveBoolData(CONFIG, key, value);
    }

    public static Boolean getBoolData(String key, Boolean defValue) {
        return getBoolData(CONFIG, key, defValue);
    }

    public static void removeByKey(String key) {
        removeByKey(CONFIG, key);
    }

    public static void removeAll() {
        // Wipes the whole CONFIG store, including any list and map entries saved there.
        removeAll(CONFIG);
    }

    //================= 列表和Map方法 =================

    public static boolean saveListData(String configName, String key, ArrayList<?> datalist) {
        boolean result = false;
        try {
            // The key is removed before the new JSON is written. If the following write fails, the
            // key stays removed instead of keeping its old list.
            removeByKey(configName, key);
            saveStringData(configName, key, GsonUtils.getInstance().toJson(datalist));
            // true means that toJson and both calls returned normally. Store errors are caught
            // inside removeByKey and saveStringData and do not make the result false.
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean saveListData(String key, ArrayList<?> datalist) {
        return saveListData(CONFIG, key, datalist);
    }

    @SuppressWarnings("unchecked")
    public static ArrayList<Object> getListData(String configName, String key) {
        // An empty string is the sign of a missing key, so a key saved as an empty string also
        // reads back as an empty list.
        String json = getStringData(configName, key, "");
        if ("".equals(json)) {
            // A new mutable list is returned, so callers can add to it directly.
            return new ArrayList<>();
        }
        Type type = new TypeToken<ArrayList<Object>>() {
        }.getType();
        // The TypeToken names only Object, so elements come back as Gson's generic representations
        // rather than their original classes. Malformed JSON is not caught here, so Gson's
        // exception reaches the caller.
        return (ArrayList<Object>) GsonUtils.getInstance().getGson().fromJson(json, type);
    }

    public static ArrayList<Object> getListData(String key) {
        return getListData(CONFIG, key);
    }

    public static boolean saveMapData(String configName, String key, Map<String, ArrayList<String>> dataMap) {
        boolean result = false;
        try {
            removeByKey(configName, key);
            // Uses the same remove-then-write order and result rule as saveListData.
            saveStringData(configName, key, GsonUtils.getInstance().toJson(dataMap));
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean saveMapData(String key, Map<String, ArrayList<String>> dataMap) {
        return saveMapData(CONFIG, key, dataMap);
    }

    @SuppressWarnings("unchecked")
    public static Map<String, ArrayList<String>> getMapData(String configName, String key) {
        String json = getStringData(configName, key, "");
        if ("".equals(json)) {
            // Collections.emptyMap() is immutable, unlike the list returned by getListData, so
            // callers must copy it before adding entries.
            return Collections.emptyMap();
        }
        Type type = new TypeToken<Map<String, ArrayList<String>>>() {
        }.getType();
        // The TypeToken carries the full generic type, so the map values come back as lists of
        // strings.
        return (Map<String, ArrayList<String>>) GsonUtils.getInstance().getGson().fromJson(json, type);
    }

    public static Map<String, ArrayList<String>> getMapData(String key) {
        return getMapData(CONFIG, key);
    }
}
