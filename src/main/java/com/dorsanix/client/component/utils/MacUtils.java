/*
 * Produces a lowercase MAC-style identifier for the device, with fallbacks. On Android M and
 * later, getMobileMAC reads wlan0's address through a shell `cat`. Below M it asks WifiManager.
 * Both paths fall back to scanning NetworkInterface for wlan0. If the result is empty or all
 * zeros, the Android device id from SystemUtil is used, and the all-zeros string is the last
 * resort. The WifiManager is cached in a static field the first time it is needed. Two helpers
 * read a file or a Reader fully into a string.
 */
package com.dorsanix.client.component.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.dorsanix.client.component.DorsanixCloudApplication;
import com.dorsanix.client.component.http.Http;

import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * mac地址工具类
 */
public class MacUtils {
    public static final String ERROR = "error:";
    public static final String MAC = "mac";
    /**
     * Filled from the first Context passed in and reused for every later call.
     */
    private static WifiManager WIFI_MANAGER;
    public static final String ERROR_MAC_STR="00:00:00:00:00:00";

    private MacUtils() {
        throw new IllegalStateException("Utility class");
    }

    private static WifiManager getInstant(Context context) {
        if (WIFI_MANAGER == null) {
            WIFI_MANAGER = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        }
        return WIFI_MANAGER;
    }

    /**
     * 获取手机的mac地址
     *
     * @param context 当前运行环境的上下文句柄
     * @return 小写的mac地址
     */
    public static String getMobileMAC(Context context) {
        // getInstant fetches the service only while the field is null, so the contexts passed in
        // later calls are not used for the lookup.
        WIFI_MANAGER=getInstant(context);
        String mac;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mac = getAndroidHighVersionMac();
        } else {
            mac = getAndroidLowVersionMac(WIFI_MANAGER);
        }
        // The comparison ignores case because getAndroidVersion7MAC returns uppercase hex, and its
        // all-zeros result must still trigger the device-id fallback.
        if (TextUtils.isEmpty(mac) || ERROR_MAC_STR.equalsIgnoreCase(mac)) {
            mac = SystemUtil.getAndroidDeviceId(context);
        }
        // The device id can also be empty, so the all-zeros string is the final value. Lowercasing
        // then turns a result like "0A:FF:…" into "0a:ff:…".
        if (TextUtils.isEmpty(mac)) {
            mac = "00:00:00:00:00:00";
        }
        // mac tolower
        mac = mac.toLowerCase();
        return mac;
    }

    /**
     * android 6.0 以上版本的获取mac地址方法
     *
     * @return mac地址
     */
    public static String getAndroidHighVersionMac() {
        String mac = "";
        Process process = null;
        try {
            // Only the first line of the command's output is used, trimmed. The loop breaks as
            // soon as a non-null line arrives.
            process = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
            InputStreamReader ir = new InputStreamReader(process.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            String line = "";
            while (line != null) {
                line = input.readLine();
                if (line != null) {
                    mac = line.trim();
                    break;
                }
            }
            input.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Failures are reported remotely only when the app config's isYangCangTvType flag is
            // true. They are always printed locally.
            if (DorsanixCloudApplication.getAppConfigDataBean().isYangCangTvType) {
                Http.sendLog("MacUtils.getAndroidHighVersionMac()","getAndroidHighVersionMac",ERROR+e.getMessage(),"warn");
            }
            mac = "";
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        // 读取失败或为无效地址时，改从网络接口获取
        if (mac == null || "".equals(mac) || mac.equals("00:00:00:00:00:00")) {
            mac = getAndroidVersion7MAC();
        }
        return mac;
    }

    private static String getAndroidLowVersionMac(WifiManager wifiManager) {
        String mac;
        try {
            // If getConnectionInfo returns null, the resulting exception is caught below and
            // control ends in the same network-interface fallback.
            mac = wifiManager.getConnectionInfo().getMacAddress();
            if (!TextUtils.isEmpty(mac) && !mac.equals(ERROR_MAC_STR)) {
                return mac;
            } else {
                mac = getAndroidVersion7MAC();
                return mac;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("mac", "get android low version mac error:" + e.getMessage());
            if (DorsanixCloudApplication.getAppConfigDataBean().isYangCangTvType) {
                Http.sendLog("MacUtils.getAndroidLowVersionMac()","getAndroidLowVersionMac()",ERROR+e.getMessage(),"warn");
            }
            mac = getAndroidVersion7MAC();
            return mac;
        }
    }

    /**
     * 适配android ver >= 7.0 及以上版本的 mac
     * @return mac地址
     */
    public static String getAndroidVersion7MAC() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                // Only an interface named wlan0 (any case) is examined. If none exists, the loop
                // ends and the all-zeros string is returned.
                if (!nif.getName().equalsIgnoreCase("wlan0")) {
                    continue;
                }
                byte[] macBytes = nif.getHardwareAddress();
                // A wlan0 interface with no hardware address gives an empty string, which
                // getMobileMAC treats as missing.
                if (macBytes == null) {
                    return "";
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte becomes two uppercase hex digits followed by a colon. Negative
                    // bytes format as their unsigned value, so 0x0A and 0xFF give "0A:FF:", and
                    // the trailing colon is removed below to give "0A:FF".
                    res1.append(String.format("%02X:", b));
                }

                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }

        } catch (Exception e) {
            if (DorsanixCloudApplication.getAppConfigDataBean().isYangCangTvType) {
                Http.sendLog("MacUtils.getAndroidVersion7MAC()","getAndroidVersion7MAC()",ERROR+e.getMessage(),"warn");
            }
            Log.e("mac", "get android version 7.0 mac error:" + e.getMessage());
        }
        // Reached when no wlan0 interface exists or when the enumeration throws.
        return ERROR_MAC_STR;
    }

    /**
     * 加载文件中的数据转换成字符串
     */
    public static String loadFileAsString(String filePath) throws Exception {
        // Throws if the file cannot be opened. The text is read in full before the reader is
        // closed.
        FileReader reader = new FileReader(filePath);
        String text = loadReaderAsString(reader);
        reader.close();
        return text;
    }


    /**
     * 加载输入流中的数据转换成字符串
     */
    public static String loadReaderAsString(Reader reader) throws Exception {
        StringBuilder builder = new StringBuilder();
        char[] buffer = new char[4096];
        // read returns -1 at end of stream, and each pass appends only the count actually read, in
        // chunks of up to 4096 chars. This method does not close the Reader.
        int readLength = reader.read(buffer);
        while (readLength >= 0) {
            builder.append(buffer, 0, readLength);
            readLength = reader.read(buffer);
        }
        return builder.toString();
    }
}
