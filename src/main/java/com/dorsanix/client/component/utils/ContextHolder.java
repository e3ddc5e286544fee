/*
 * Returns the application context held by DorsanixCloudApplication, for code that has no context
 * of its own.
 */
package com.dorsanix.client.component.utils;

import android.content.Context;

import com.dorsanix.client.component.DorsanixCloudApplication;

/**
 * 全局Context
 */
public class ContextHolder {
    private ContextHolder() {
        throw new IllegalStateException("Utility class");
    }

    public static Context getContext() {
        return DorsanixCloudApplication.getApplicationsContext();
    }
}
