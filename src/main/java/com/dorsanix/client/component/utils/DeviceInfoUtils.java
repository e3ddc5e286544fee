/*
 * Decides whether the app runs on a TV-class device and installs package files through the pm
 * command. isTVDevice checks, in order, a brand system property, the build manufacturer and a
 * device-name system property. The two property checks read android.os.SystemProperties through
 * reflection; on failure they log locally, send a warn record via Http.sendLog and return false.
 * installPackage runs pm under su with a shell-quoted path on HISILICON builds and runs pm
 * directly on all others; both paths block until the process ends.
 */
package com.dorsanix.client.component.utils;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.dorsanix.client.component.http.Http;

import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;

/**
 * 获取设备信息的工具类
 */
public class DeviceInfoUtils {
    public static final String DEVICE_INFO_UTILS = "DeviceInfoUtils";
    public static final String ERROR = "error";
    public static final String ANDROID_OS_SYSTEM_PROPERTIES = "android.os.SystemProperties";
    public static final String GET = "get";
    public static final String COMMAND_LINE_END = "\n";
    public static final String COMMAND_EXIT = "exit\n";
    public static final String TALENT = "Talent";
    public static final String HISILICON = "Hisilicon";
    public static final String IS_ZVTDEVICE_ERROR = "isZVTDevice error:";
    public static final String IS_DCDEVICE_ERROR = "isDCDevice error:";

    private DeviceInfoUtils(){
        throw new IllegalStateException("Utility class");
    }

    /**
     * 判断当前设备是不是电视
     * @return true表示是电视
     */
    public static boolean isTVDevice(){
        // Stops at the first check that matches, so later checks run only when the earlier ones
        // fail.
        if (isZVTDevice()){
            return true;
        }else if (isBoeDevice()){
            return true;
        }else if (isDCDevice()){
            return true;
        }
        return false;
    }

    public static boolean isZVTDevice() {
        boolean result = false;
        try{
            Class systemPropertiesClazz = Class.forName(ANDROID_OS_SYSTEM_PROPERTIES);
            Method get = systemPropertiesClazz.getMethod(GET, String.class);
            // Invokes the static get(String) with a null receiver; the value must equal the
            // literal exactly.
            String brand =(String)get.invoke(null, "persist.zvt.brand");
            Log.e(DEVICE_INFO_UTILS,"DeviceInfoUtils.isZVTDevice() brand:"+brand);//ZVT
            if (!TextUtils.isEmpty(brand) && "ZVT".equals(brand)){
                result = true;
            }
        }catch (Exception e){
            Log.d(ERROR,"DeviceInfoUtils.isZVTDevice() error:"+e.getMessage());
            Http.sendLog("DeviceInfoUtils.isZVTDevice()",IS_ZVTDEVICE_ERROR+e.getMessage(),IS_ZVTDEVICE_ERROR+e.getMessage(),"warn");
        }
        return result;
    }

    public static boolean isBoeDevice(){
        // Exact, case-sensitive match of the manufacturer against TALENT or HISILICON.
        return Build.MANUFACTURER != null &&
                ( Build.MANUFACTURER.equals(TALENT) || Build.MANUFACTURER.equals(HISILICON));
    }

    public static boolean isDCDevice(){
        boolean result = false;
        try{
            Class systemPropertiesClazz = Class.forName(ANDROID_OS_SYSTEM_PROPERTIES);
            Method get = systemPropertiesClazz.getMethod(GET, String.class);
            String brand =(String)get.invoke(null, "ro.product.device");
            Log.e(DEVICE_INFO_UTILS,"DeviceInfoUtils.isDCDevice() brand:"+brand);//mt5862
            if (!TextUtils.isEmpty(brand) && "mt5862".equals(brand)){
                result = true;
            }
        }catch (Exception e){
            Log.d(DEVICE_INFO_UTILS,"DeviceInfoUtils.isDCDevice() error:"+e.getMessage());
            Http.sendLog("DeviceInfoUtils.isDCDevice()",IS_DCDEVICE_ERROR+e.getMessage(),IS_DCDEVICE_ERROR+e.getMessage(),"warn");
        }
        return result;
    }

    public static void installPackage(String channelFilePath){
        if (Build.MANUFACTURER.equals(HISILICON)){
            Log.e(DEVICE_INFO_UTILS,"DeviceInfoUtils.installPackage():"+channelFilePath);
            String[] commands = new String[1];
            // This command runs through a shell, so shellQuote keeps a path with spaces or quotes
            // as one argument.
            commands[0] = "pm install -r --user 0 " + shellQuote(channelFilePath);
            execInstallCommand(commands);
        } else {
            // Passed as an argument array with no shell, so the path needs no quoting; a null path
            // becomes the text null.
            String[] cmd1 = {"pm", "install", "-r", String.valueOf(channelFilePath)};
            Process process =null;
            try{
                process = Runtime.getRuntime().exec(cmd1);
                // Blocks the calling thread until pm exits; the exit code is not checked.
                process.waitFor();
            }catch (Exception e){
                e.printStackTrace();
                Log.e(DEVICE_INFO_UTILS,"DeviceInfoUtils.installPackage():安装出错"+channelFilePath);
            }finally {
                Log.e(DEVICE_INFO_UTILS,"DeviceInfoUtils.installPackage():安装结束"+channelFilePath);
                if(process!=null){
                    // Destroyed in finally whether the install finished or threw.
                    process.destroy();
                }
            }


        }

    }


    // 将参数包裹为单个shell单引号字符串
    private static String shellQuote(String arg) {
        // Each embedded single quote becomes quote, backslash-quote, quote: a'b becomes 'a'\''b',
        // which the shell reads back as a'b.
        return "'" + String.valueOf(arg).replace("'", "'\\''") + "'";
    }

    // 通过su逐条写入并执行命令
    public static void execInstallCommand(String[] commands) {
        Process process = null;
        DataOutputStream os = null;
        try {
            // Commands go to the su process's stdin one per line, followed by exit so that su ends
            // and waitFor can return.
            process = Runtime.getRuntime().exec("su");
            os = new DataOutputStream(process.getOutputStream());
            for (String command : commands) {
                if (command == null) continue;
                os.write(command.getBytes());
                os.writeBytes(COMMAND_LINE_END);
                os.flush();
            }
            os.writeBytes(COMMAND_EXIT);
            os.flush();
            process.waitFor();
        } catch (IOException e) {
            Log.e(DEVICE_INFO_UTILS, e.getMessage());
        } catch (Exception e) {
            Log.e(DEVICE_INFO_UTILS, e.getMessage());
        } finally {
            // The stream is closed before the process is destroyed; a close failure is logged and
            // does not prevent the destroy.
            try {
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                Log.e(DEVICE_INFO_UTILS, "execCommand: ", e);
            }
            if (process != null) {
                process.destroy();
            }
        }
    }
}
