/*
 * Keeps the app id in memory and in SpUtils, as a lazy-holder singleton with synchronized access.
 * A separate preference key is used when the service URL contains "test", so test and production
 * ids are stored apart.
 */
package com.dorsanix.client.component.utils;

import android.text.TextUtils;

import com.dorsanix.client.component.DorsanixCloudApplication;

/**
 * 设备appId: 内存缓存 + SharedPreferences
 */
public class AppIdManager {
    public static final String APP_ID = "AppId";
    public static final String APP_ID_TEST = "AppIdTest";

    private String cacheAppId;

    private AppIdManager() {
    }

    public static AppIdManager getInstance() {
        return AppIdManagerHolder.HOLDER;
    }

    public synchronized String getAppId() {
        // An empty cache triggers a reread, so an id stored as empty is read from preferences
        // again on every call.
        if (TextUtils.isEmpty(cacheAppId)) {
            cacheAppId = (String) SpUtils.get(getAppIdKey(), "");
        }
        return cacheAppId;
    }

    public synchronized void setAppId(String appId) {
        cacheAppId = appId;
        SpUtils.put(getAppIdKey(), appId);
    }

    /**
     * Changes memory only; after a restart, getAppId returns the stored value again.
     */
    public synchronized void setCacheAppId(String appId) {
        cacheAppId = appId;
    }

    private static String getAppIdKey() {
        // Falls back to APP_ID while app config is not loaded yet.
        return DorsanixCloudApplication.getAppConfigDataBean() != null
                && DorsanixCloudApplication.getAppConfigDataBean().SERVICE_URL.contains("test") ? APP_ID_TEST : APP_ID;
    }

    private static final class AppIdManagerHolder {
        private static final AppIdManager HOLDER = new AppIdManager();
    }
}
