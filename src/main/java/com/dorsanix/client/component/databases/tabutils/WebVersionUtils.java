/*
 * Reads stored H5 resource-package version rows through a single lazily created instance that
 * keeps the application's DAO session.
 */
package com.dorsanix.client.component.databases.tabutils;

import com.dorsanix.client.component.DorsanixCloudApplication;
import com.dorsanix.client.component.databases.DaoSession;
import com.dorsanix.client.component.databases.bean.WebVersionEntity;

import java.util.List;

/**
 * H5资源包版本
 */
public class WebVersionUtils {
    private DaoSession daoSession = DorsanixCloudApplication.getDaoSession();

    private WebVersionUtils() {
    }

    public static WebVersionUtils getInstance() {
        return WebVersionUtilsHolder.HOLDER;
    }

    /**
     * Returns every stored WebVersionEntity row with no filter, so callers pick the package they
     * need from the list.
     */
    public List<WebVersionEntity> queryAllDevices() {
        return daoSession.loadAll(WebVersionEntity.class);
    }

    private static final class WebVersionUtilsHolder {
        private static final WebVersionUtils HOLDER = new WebVersionUtils();
    }
}
