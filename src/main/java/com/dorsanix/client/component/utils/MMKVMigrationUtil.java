/*
 * Copies stored values from three named MMKV stores and the default MMKV store into
 * SharedPreferences, then empties those MMKV stores. migrateData first checks a completion flag
 * held in SharedPreferences, so a successful run happens once until clearMigrationFlag removes the
 * flag. Each key's type is found by probing: names in a fixed boolean list are read as booleans,
 * and all other keys are tried as string, int, float, long and then string set, with a string set
 * saved as JSON text. A failure on one key is logged and sent through Http.sendLog, and the loop
 * moves on to the next key.
 */
package com.dorsanix.client.component.utils;

import android.util.Log;

import com.dorsanix.client.component.http.Http;
import com.tencent.mmkv.MMKV;

import java.util.HashSet;
import java.util.Set;

/**
 * MMKV 数据迁移工具类
 * 用于将 MMKV 中的数据迁移到 SharedPreferences
 */
public class MMKVMigrationUtil {
    private static final String TAG = "MMKVMigrationUtil";

    private MMKVMigrationUtil() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * 迁移所有 MMKV 数据到 SharedPreferences
     */
    public static void migrateData() {
        try {
            // 检查是否已经迁移过
            if (isMigrationCompleted()) {
                Log.d(TAG, "Migration already completed");
                return;
            }

            // 获取所有 MMKV 实例
            MMKV mmkvDefault = MMKV.mmkvWithID(SpUtils.SP_PREFERENCES);
            MMKV mmkvCache = MMKV.mmkvWithID(SpUtils.SP_CACHE_PREFERENCES);
            MMKV mmkvRemain = MMKV.mmkvWithID(SpUtils.SP_REMAIN_CACHE_PREFERENCES);
            MMKV mmkvCommon = MMKV.defaultMMKV();

            // 迁移各个 MMKV 实例的数据
            migrateMMKVInstance(mmkvDefault, SpUtils.SP_PREFERENCES);
            migrateMMKVInstance(mmkvCache, SpUtils.SP_CACHE_PREFERENCES);
            migrateMMKVInstance(mmkvRemain, SpUtils.SP_REMAIN_CACHE_PREFERENCES);
            // The default store writes into the same SharedPreferences name as mmkvDefault and
            // runs last, so a key present in both ends up with the default store's value.
            migrateMMKVInstance(mmkvCommon, SpUtils.SP_PREFERENCES);
            // 标记迁移完成
            setMigrationCompleted(true);

            // The flag is already saved at this point, so a later call returns early even if the
            // clearing below fails and leaves MMKV data in place.
            Log.d(TAG, "Data migration completed successfully");
            Http.sendLog("Data migration1","Data migration successfully","successfully","warn");

            // 清理所有 MMKV 数据
            clearAllMMKVInstances(mmkvDefault, mmkvCache, mmkvRemain, mmkvCommon);

        } catch (Exception e) {
            // Any exception thrown before the flag is saved leaves it unset, so the next call
            // repeats the whole migration and rewrites keys that were already copied.
            Log.e(TAG, "Data migration failed: " + e.getMessage(), e);
            Http.sendLog("Data migration2","Data migration failed",ERROR+e.getMessage(),"warn");
        }
    }

    /**
     * Prefix put before exception messages in every sendLog report made by this class.
     */
    public static final String ERROR = "error:";
    /**
     * 迁移单个 MMKV 实例的数据
     */
    private static void migrateMMKVInstance(MMKV mmkv, String spConfigName) {
        // A null store is skipped, so the other stores are still migrated.
        if (mmkv == null) {
            Log.w(TAG, "MMKV instance is null for: " + spConfigName);
            return;
        }

        String[] allKeys = mmkv.allKeys();
        if (allKeys == null || allKeys.length == 0) {
            Log.d(TAG, "No keys found in MMKV: " + spConfigName);
            return;
        }

        Log.d(TAG, "Migrating " + allKeys.length + " keys from MMKV: " + spConfigName);

        for (String key : allKeys) {
            try {
                // Keys listed by allKeys but no longer present are skipped rather than written
                // with a default value.
                if (!mmkv.containsKey(key)) {
                    continue;
                }

                // 根据数据类型进行迁移
                if (isBooleanValue(key)) {
                    // Boolean 类型
                    boolean boolValue = mmkv.decodeBool(key, false);
                    SharedPreferencesUtil.saveBoolData(spConfigName, key, boolValue);
                } else if (mmkv.decodeString(key, null) != null) {
                    // String 类型
                    String stringValue = mmkv.decodeString(key, "");
                    // The probes run in order and the first one whose value differs from its
                    // sentinel wins. An int stored as 5 gives 5 from decodeInt(key, MAX_VALUE) and
                    // is saved as an int. An int stored as exactly Integer.MAX_VALUE fails that
                    // probe and falls through to the later ones.
                    SharedPreferencesUtil.saveStringData(spConfigName, key, stringValue);
                } else if (mmkv.decodeInt(key, Integer.MAX_VALUE) != Integer.MAX_VALUE) {
                    // Integer 类型
                    int intValue = mmkv.decodeInt(key, 0);
                    SharedPreferencesUtil.saveIntData(spConfigName, key, intValue);
                } else if (mmkv.decodeFloat(key, Float.MAX_VALUE) != Float.MAX_VALUE) {
                    // Float 类型
                    float floatValue = mmkv.decodeFloat(key, 0f);
                    SharedPreferencesUtil.saveFloatData(spConfigName, key, floatValue);
                } else if (mmkv.decodeLong(key, Long.MAX_VALUE) != Long.MAX_VALUE) {
                    // Long 类型
                    long longValue = mmkv.decodeLong(key, 0L);
                    // A key that matches none of the probes is skipped, with no log entry.
                    SharedPreferencesUtil.saveLongData(spConfigName, key, longValue);
                } else if (mmkv.decodeStringSet(key, null) != null) {
                    // StringSet 类型
                    Set<String> stringSet = mmkv.decodeStringSet(key, new HashSet<>());
                    // 保存为字符串形式
                    SharedPreferencesUtil.saveStringData(spConfigName, key, GsonUtils.getInstance().toJson(stringSet));
                }

            } catch (Exception e) {
                // The try block wraps a single key, so one bad entry does not stop the keys after
                // it.
                Log.e(TAG, "Failed to migrate key: " + key + " from MMKV: " + spConfigName, e);
                Http.sendLog("MMKVMigrationUtil.migrateMMKVInstance()","key:"+key+";spConfigName:"+spConfigName,ERROR+e.getMessage(),"warn");
            }
        }
    }

    /**
     * 需要特殊处理的 Boolean 类型 key 列表
     */
    private static final String[] BOOLEAN_KEYS = {
        "privacy",
        "isGuide",
        "mIsFrontCamera",
        "cmdOpenCDNPublishing",
        "isFixedSnIS0Problem",
        "ImLogin",
        "tencentImEnable",
        "trtcEnable",
        "isVisitor",
        "deleteDatabase"
    };

    /**
     * 判断是否为 Boolean 值
     */
    private static boolean isBooleanValue(String key) {
        // 根据项目中的实际 Boolean key 列表判断
        for (String booleanKey : BOOLEAN_KEYS) {
            // The match is exact and case-sensitive, so "IsGuide" is not treated as a boolean and
            // goes through the type probes instead.
            if (key.equals(booleanKey)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 清理所有 MMKV 实例
     */
    private static void clearAllMMKVInstances(MMKV... mmkvInstances) {
        try {
            // The try block wraps the whole loop, so an exception while clearing one store leaves
            // the stores after it uncleared. Null entries are skipped.
            for (MMKV mmkv : mmkvInstances) {
                if (mmkv != null) {
                    mmkv.clear();
                    Log.d(TAG, "Cleared MMKV instance: " + mmkv.mmapID());
                }
            }
            Log.d(TAG, "All MMKV instances cleared successfully");
        } catch (Exception e) {
            Log.e(TAG, "Failed to clear MMKV instances: " + e.getMessage(), e);
            Http.sendLog("MMKV Clear2","Failed to clear MMKV instances",ERROR+e.getMessage(),"warn");
        }
    }

    /**
     * 检查迁移是否已完成
     */
    public static boolean isMigrationCompleted() {
        // The flag is read with the one-argument overload, which takes no config name, unlike the
        // migrated values that are written per config name.
        return SharedPreferencesUtil.getBoolData("sp_mmkv_migration_completed", false);
    }

    /**
     * 设置迁移完成标志
     */
    public static void setMigrationCompleted(boolean completed) {
        SharedPreferencesUtil.saveBoolData("sp_mmkv_migration_completed", completed);
    }

    /**
     * 清理迁移标志（用于重置）
     */
    public static void clearMigrationFlag() {
        // Once the flag is removed, the next migrateData call runs the full migration again.
        SharedPreferencesUtil.removeByKey("sp_mmkv_migration_completed");
    }
}
