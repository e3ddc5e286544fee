/*
 * Collects the locally installed H5 package info by listing the package data directory and parsing
 * each entry's stored JSON into a PlistPackageBean. Entries whose data is empty or fails to parse
 * are skipped, so callers only get packages that parsed.
 */
package com.dorsanix.client.component.utils.yfcUtils;

import android.text.TextUtils;

import com.dorsanix.client.component.bean.PlistPackageBean;
import com.dorsanix.client.component.utils.FileUtils;
import com.dorsanix.client.component.utils.GsonUtils;
import com.dorsanix.client.component.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地已安装的H5资源包信息
 */
public class LocalWebInfoUtil {
    private LocalWebInfoUtil() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * 所有本地资源包,按ApiResult格式返回给H5
     */
    public static String getLocalWebInfoAll() {
        return Utils.setAppWebData(getAllPackageBeans());
    }

    /**
     * 包名包含name的资源包,如 "appbar"
     */
    public static PlistPackageBean getSoftBean(String name) {
        // Returns the first bean whose package name contains name, in directory listing order,
        // which File.list does not guarantee; returns null when none match.
        for (PlistPackageBean bean : getAllPackageBeans()) {
            if (!TextUtils.isEmpty(bean.getApp_package_name()) && bean.getApp_package_name().contains(name)) {
                return bean;
            }
        }
        return null;
    }

    public static List<PlistPackageBean> getAllPackageBeans() {
        List<PlistPackageBean> beans = new ArrayList<>();
        String[] softwareIds = FileUtils.getPackageDataDir().list();
        // File.list returns null when the directory is missing or can't be read; callers then get
        // an empty list.
        if (softwareIds == null) {
            return beans;
        }
        for (String softwareId : softwareIds) {
            // Each directory entry name is passed to FileUtils.getDatafromFile as a software id.
            String json = FileUtils.getDatafromFile(softwareId);
            if (TextUtils.isEmpty(json)) {
                continue;
            }
            try {
                PlistPackageBean bean = GsonUtils.getInstance().fromJson(json, PlistPackageBean.class);
                if (bean != null) {
                    beans.add(bean);
                }
            } catch (RuntimeException e) {
                // 不是资源包信息的文件
            }
        }
        return beans;
    }
}
