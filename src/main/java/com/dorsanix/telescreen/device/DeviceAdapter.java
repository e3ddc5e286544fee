/*
 * Classifies the running device by matching Build.MANUFACTURER against fixed names. Each match
 * maps to a type name or to numeric code strings for the main app and the daemon. It also exposes
 * the MAC address from MacUtils as the device serial. All methods are static and read only system
 * build values, so their results do not change while the process runs.
 */
package com.dorsanix.telescreen.device;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.dorsanix.client.component.utils.MacUtils;

/**
 * @description 设备适配
 */
public class DeviceAdapter {
    /**
     * 固定值，"Hisilicon"
     */
    public static final String HISILICON = "Hisilicon";
    /**
     * 固定值，"amlogic"
     */
    public static final String AMLOGIC = "amlogic";
    /**
     * 固定值，"rockchip"
     */
    public static final String ROCKCHIP = "rockchip";
    /**
     * 固定值，"Talent"
     */
    public static final String TALENT = "Talent";

    private DeviceAdapter() {
        // Throwing here blocks instantiation, including through reflection.
        throw new IllegalStateException("Utility class");
    }

    /**
     * 获取硬件编码
     */
    public static String getSn(Context context) {
        String sn = MacUtils.getMobileMAC(context);
        return sn;
    }

    /**
     * 获取当前设备类型
     */
    public static String getDevicesType() {
        // Matching is exact and case-sensitive, so a manufacturer of "hisilicon" or "Rockchip"
        // falls through to null.
        if (Build.MANUFACTURER.equals(HISILICON)) {
            return HISILICON;
        } else if (Build.MANUFACTURER.equals(TALENT)) {
            return TALENT;
        } else if (Build.MANUFACTURER.equals(ROCKCHIP)) {
            return ROCKCHIP;
        } else {
            return null;
        }
    }


    /**
     * 获取主程序当前设备类型
     */
    public static String getDevicesMainAppUpdateType() {
        // Talent gives "1", rockchip gives "2" and Hisilicon gives "3"; any other manufacturer,
        // amlogic included, gives null.
        if (Build.MANUFACTURER.equals(TALENT)) {
            return "1";
        } else if (Build.MANUFACTURER.equals(ROCKCHIP)) {
            return "2";
        } else if (Build.MANUFACTURER.equals(HISILICON)) {
            return "3";
        } else {
            return null;
        }
    }

    /**
     * 获取daemon守护进程程序升级设备类型
     */
    public static String getDevicesDeamonAppUpdateType() {
        // Matching is the same as for the main-app codes but offset by 100, so Talent gives "101"
        // instead of "1".
        if (Build.MANUFACTURER.equals(TALENT)) {
            return "101";
        } else if (Build.MANUFACTURER.equals(ROCKCHIP)) {
            return "102";
        } else if (Build.MANUFACTURER.equals(HISILICON)) {
            return "103";
        } else {
            return null;
        }
    }

    public static boolean isCloudScreenDevice() {
        // True only for the three manufacturers that getDevicesType recognises, since every other
        // case returns null.
        return !TextUtils.isEmpty(getDevicesType()) ;
    }

}
