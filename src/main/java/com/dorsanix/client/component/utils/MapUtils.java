/*
 * Checks that a latitude/longitude pair is neither zero nor the smallest positive double.
 */
package com.dorsanix.client.component.utils;

/**
 * 地图相关工具类
 * 
 */
public class MapUtils {
    /**
     * This is the text String.valueOf gives for Double.MIN_VALUE.
     */
    public static final String E_324="4.9E-324";

    private MapUtils() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * 验证经纬度是否有效
     *
     * @param latitude  纬度
     * @param longitude 经度
     * @return true:有效，false:无效
     */
    public static boolean validate(double latitude, double longitude) {
        // Zero in either coordinate fails, and so does NaN, since Math.abs(NaN) > 0 is false.
        // Double.MIN_VALUE passes the > 0 test, so the string checks reject it. For example, (0,
        // 116.4) is invalid and (39.9, 116.4) is valid.
        return (Math.abs(latitude) > 0)
                && (Math.abs(longitude) > 0)
                && !E_324.equals(String.valueOf(longitude))
                && !E_324.equals(String.valueOf(latitude));
    }
}
