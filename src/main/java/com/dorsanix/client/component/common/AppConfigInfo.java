/*
 * Eagerly created singleton; isDebug keeps no cached state, so each call goes back to the
 * application context.
 */
package com.dorsanix.client.component.common;

import android.content.pm.ApplicationInfo;

import com.dorsanix.client.component.DorsanixCloudApplication;

/**
 * 应用运行信息：是否为可调试（测试）包
 */
public class AppConfigInfo {
    private static final AppConfigInfo INSTANCE = new AppConfigInfo();

    private AppConfigInfo() {
    }

    public static AppConfigInfo getInstance() {
        return INSTANCE;
    }

    /**
     * Masks the flags with FLAG_DEBUGGABLE; any nonzero result means the bit is set.
     */
    public boolean isDebug() {
        return (DorsanixCloudApplication.getApplicationsContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
