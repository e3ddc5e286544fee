/*
 * Classifies the device as phone or tablet from screen metrics and reports its orientation state.
 * isDevicePhone builds on isPad, and getPhoneConfig builds on isDevicePhone to pick a default
 * before reading a stored orientation setting. getLockedScreenOrientation combines
 * isAutoRotationEnabled with getCurrentScreenOrientation to report unlocked, portrait or
 * landscape.
 */
package com.dorsanix.client.component.utils;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.dorsanix.client.component.http.Http;

import org.json.JSONObject;

public class DeviceUtil {
    private DeviceUtil(){
        throw new IllegalStateException("Utility class");
    }

    public static boolean isPhoneAndLandscape(Context context){
        // Landscape here comes from the resource configuration, not from the display rotation.
        boolean isLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        boolean isPhone = isDevicePhone(context);
        return isLandscape && isPhone;
    }

    public static boolean isDevicePhone(Context context){
        boolean isPhone;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Smallest side in dp, pixels divided by density: 1080 px at density 2.625 gives about
        // 411, so a non-tablet screen like that counts as a phone.
        float screenMinDpi = Math.min(metrics.widthPixels, metrics.heightPixels)/ metrics.density;
        boolean isTablet = isPad(context);
        if (isTablet){
            isPhone = false;
        }else {
            isPhone = screenMinDpi < 600;
        }
        return isPhone;
    }

    public static boolean isPad(Context context) {
        // Any size class of LARGE or above counts as a tablet without measuring the screen.
        final int screenLayoutSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        boolean isTablet = screenLayoutSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        if (isTablet){
            return true;
        }
        // 按屏幕物理尺寸（英寸）判断，7英寸及以上视为平板
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        double widthNum = Math.pow(metrics.widthPixels / metrics.xdpi, 2);
        double heightNum = Math.pow(metrics.heightPixels / metrics.ydpi, 2);
        // Diagonal in inches from pixels over dpi on each axis; 1080x1920 px at 400 dpi gives 2.7
        // and 4.8 inches, a diagonal of about 5.5, so not a tablet.
        double x = Math.sqrt(widthNum + heightNum);
        return x >= 7;
    }

    /**
     * 判断手机是横屏还是竖屏
     * @return 3横屏，1是竖屏
     */
    public static String getPhoneConfig(Context context) {
        String defaultConfig = "1";
        if (DeviceUtil.isDevicePhone(context)){
            //手机设备，默认横屏
            defaultConfig = "3";
        }
        // The stored value is JSON under customSettings; the default text uses an unquoted key,
        // which the org.json parser accepts.
        String strCustomSetting = SharedPreferencesUtil.getStringData("customSettings", "{orientation:"+defaultConfig+"}");
        String strOrientation = defaultConfig;
        try {
            JSONObject jsonObject = new JSONObject(strCustomSetting);
            // A parse failure leaves the defaultConfig set above and sends a warn log; a numeric
            // value comes back as its text.
            strOrientation = jsonObject.optString("orientation");
        } catch (Exception e) {
            Http.sendLog("DeviceUtil.getPhoneConfig()", "strCustomSetting:"+strCustomSetting, "error:"+e.getMessage(),"warn");
        }

        // A missing key gives an empty text from optString, which falls back to the default here.
        if (TextUtils.isEmpty(strOrientation)){
            strOrientation = defaultConfig;
        }
        return strOrientation;
    }

    /**
     * 获取当前屏幕的方向
     */
    public static int getCurrentScreenOrientation(Context context){
        int result;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Rotation is relative to the display's natural orientation, and ROTATION_0 is mapped to
        // portrait.
        int orientation = windowManager.getDefaultDisplay().getRotation();
        switch (orientation) {
            case Surface.ROTATION_0: { // 表示无旋转(0°), 表示竖屏, 自然方向  =1
                result = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                break;
            }
            case Surface.ROTATION_90: { // 旋转90°=逆时针旋转90°, 表示物理横屏  = 0
                result = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                break;
            }
            case Surface.ROTATION_180: { // 旋转180°, 表示翻转为反向竖屏 =9
                result = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                break;
            }
            case Surface.ROTATION_270: { // 旋转270, 表示物理横屏, 方向与90°旋转相反 = 8
                result = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                break;
            }
            default:{
                // -1 for any value outside the four Surface constants.
                result = -1;
                break;
            }
        }

        return result;
    }

    //获取锁屏判断的屏幕方向：landscape、portrait、unlocked
    public static String  getLockedScreenOrientation(Context context) {
        if (isAutoRotationEnabled(context)) { // 自动旋转已开启
            return "unlocked";
        } else { // 自动旋转被关闭
            //获取当前屏幕的方向
            int currentScreenOrientation = getCurrentScreenOrientation(context);
            // Anything not portrait, including the -1 result, is reported as landscape.
            boolean isPortrait = (currentScreenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ||
                    currentScreenOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);

            if (isPortrait) {
                return "portrait";
            } else {
                return "landscape";
            }
        }
    }

    //判断自动旋转是否开启
    public static  boolean isAutoRotationEnabled(Context context) {
        boolean enabled = false;
        try {
            // 检查自动旋转设置
            enabled = Settings.System.getInt(context.getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION) == 1;
        } catch (Settings.SettingNotFoundException e) {
            // The screen_rotation_on key is tried only when the standard setting is missing; if
            // that also fails, the result stays false.
            try {
                // 检查屏幕旋转设置
                enabled = Settings.System.getInt(context.getContentResolver(),
                        "screen_rotation_on") == 1;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return enabled;
    }
}
