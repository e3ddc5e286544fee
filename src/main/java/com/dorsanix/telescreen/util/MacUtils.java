/*
 * Finds the device MAC address through a chain of fallbacks, and also reads a whole file or Reader
 * into a string. getMobileMAC chooses a source by SDK level: from 23 up it reads the wlan0 address
 * file with a shell command, and below that it asks WifiManager. Both sources fall back to
 * scanning the network interfaces, then to the device ID, then to the all-zero constant. The
 * WifiManager is cached in a static field that every call shares.
 */
package com.dorsanix.telescreen.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.dorsanix.client.component.utils.SystemUtil;

import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class MacUtils {
    public static final String MAC="mac";
    public static final String ERROR_MAC_STR="00:00:00:00:00:00";

    private static WifiManager WIFI_MANAGER;

    private MacUtils() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * 获取WIFI_MANAGER
     *
     * @param context
     * @return
     */
    private static WifiManager getInstant(Context context) {
        // The manager is looked up once, from the first context passed in, and later calls reuse
        // it whatever context they are given.
        if (WIFI_MANAGER == null) {
            WIFI_MANAGER = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        }
        return WIFI_MANAGER;
    }

    public static String getMobileMAC(Context context) {

        //取安卓设备MAC
        WIFI_MANAGER = getInstant(context);
        String macAddress = null;
        if(Build.VERSION.SDK_INT>=23){
            macAddress = getAndroidHighVersionMac();
        }else{
            macAddress = getAndroidLowVersionMac(WIFI_MANAGER);
        }

        //取不到时改用设备ID
        if(TextUtils.isEmpty(macAddress)){
            macAddress = SystemUtil.getAndroidDeviceId(context);
        }

        //最终方式
        if (TextUtils.isEmpty(macAddress)) {
            macAddress = ERROR_MAC_STR;
        }

        // Every source ends here, so uppercase hex from the interface scan, such as "0A:1B:...",
        // is returned as "0a:1b:...".
        return macAddress.toLowerCase();
    }


    /**
     * 安卓高版本MAC 6.0以上
     */
    public static String getAndroidHighVersionMac() {
        InputStreamReader inputStreamReader = null;
        LineNumberReader lnr = null;

        String mac = "";
        Process pro = null;
        try {
             String mac_path = "cat /sys/class/net/wlan0/address ";
            pro = Runtime.getRuntime().exec(mac_path);
            inputStreamReader = new InputStreamReader(pro.getInputStream());
            lnr = new LineNumberReader(inputStreamReader);
            String line = "";
            // Only the first line of the command output is kept: the loop breaks after it, or ends
            // when the output runs out.
            while (null != line) {
                line = lnr.readLine();
                if (line != null) {
                    mac = line.trim();
                    break;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        } finally {
            try {
                if (lnr != null) {
                    lnr.close();
                } else if (inputStreamReader != null) {
                    inputStreamReader.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (pro != null) {
                pro.destroy();
            }
        }
        // Empty output, a failed command or the all-zero value hands over to the interface scan.
        if (mac == null || "".equals(mac) || mac.equals(ERROR_MAC_STR)) {
            mac = getAndroidVersion7MAC();
        }
        return mac;
    }

    /**
     * 安卓低版本MAC
     * @param wifiMan
     * @return
     */
    private static String getAndroidLowVersionMac(WifiManager wifiMan) {
        try {
            WifiInfo wifiInf = wifiMan.getConnectionInfo();
            String mac = wifiInf.getMacAddress();
            if (!TextUtils.isEmpty(mac) && !mac.equals(ERROR_MAC_STR)) {
                return mac;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(MAC, "get android low version mac error:" + e.getMessage());
        }
        // This is reached when the reported address is empty or all zero, and on any exception,
        // such as a null connection info.
        return getAndroidVersion7MAC();
    }


    /**
     * 7.0解决方案
     *
     * @return
     */
    public static String getAndroidVersion7MAC() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] macBytes = nif.getHardwareAddress();
                // wlan0 exists but has no hardware address, so an empty string is returned, which
                // getMobileMAC turns into the device-ID fallback.
                if (macBytes == null) {
                    return "";
                }

                StringBuilder sb = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte becomes two uppercase hex digits and a colon, and a negative byte
                    // is formatted as unsigned, so -1 gives "FF:". Bytes {0x0A, 0x1B} build
                    // "0A:1B:", and the trailing colon is then removed.
                    sb.append(String.format("%02X:", b));
                }
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                return sb.toString();
            }
        } catch (Exception e) {
            Log.e(MAC, "get android version 7.0 mac error:" + e.getMessage());
        }
        // No interface named wlan0, or an error while listing them, yields an empty string, which
        // getMobileMAC turns into the device-ID fallback.
        return "";
    }

    public static String loadFileAsString(String filename)
            throws Exception {
        FileReader reader = new FileReader(filename);
        String text = loadReaderAsString(reader);
        reader.close();
        return text;
    }

    public static String loadReaderAsString(Reader reader)
            throws Exception {
        StringBuilder result = new StringBuilder();
        char[] buffer = new char[4096];
        int readCount = 0;
        // read returns -1 at end of input, and each pass appends only the count it actually read,
        // so a partly filled 4096-char buffer adds no stale characters.
        do {
            readCount = reader.read(buffer);
            if (readCount >= 0) {
                result.append(buffer, 0, readCount);
            }
        } while (readCount >= 0);
        return result.toString();
    }
}
