/*
 * Holds the app-wide screen orientation code in a lazily created singleton and pushes every change
 * to registered listeners. Separate static helpers read and seed the saved choice, which is kept
 * as a JSON string under the "customSettings" preference. The in-memory value starts from
 * DeviceUtil.getPhoneConfig when the singleton is first built. After that it changes only through
 * setOrientation. The is-mode helpers compare that in-memory value with 1, 2 and 3.
 * isAppOrientationNotSet and configDefaultOrientation touch only the stored JSON and never update
 * the singleton.
 */
package com.dorsanix.client.component.manager;

import android.content.Context;

import com.dorsanix.client.component.utils.DeviceUtil;
import com.dorsanix.client.component.utils.LogUtil;
import com.dorsanix.client.component.utils.SharedPreferencesUtil;
import com.dorsanix.client.component.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全局屏幕方向管理类
 */
public class OrientationManager {
    /**
     * Not volatile; every read and write goes through the synchronized getInstance.
     */
    private static OrientationManager INSTANCE;
    public static final String ORIENTATION = "orientation";
    public static final String DEF_VALUE = "{}";


    private int currentOrientation = 0; // 当前屏幕方向
    private List<OnOrientationChangeListener> listeners = new ArrayList<>(); // 多个监听器支持


    private OrientationManager(Context context) {
       // getPhoneConfig must return a decimal integer string, or Integer.parseInt throws. In that
       // case INSTANCE stays null and the next getInstance call tries again.
       currentOrientation = Integer.parseInt(DeviceUtil.getPhoneConfig(context));
    }

    /**
     * The context matters only on the first call; later calls return the existing instance
     * whatever context is passed.
     */
    public synchronized static OrientationManager getInstance(Context context) {
        if (null == INSTANCE) {
            INSTANCE = new OrientationManager(context);
        }
        return INSTANCE;
    }


    /**
     * 设置全局屏幕方向
     * @param orientation 目标方向（1=自动，2=横屏，3=竖屏）
     */
    public void setOrientation(int orientation) {
        // No range check is made, and listeners are notified even when the new value equals the
        // old one.
        currentOrientation = orientation;
        notifyOrientationChanged(); // 通知所有监听器
    }

    /**
     * 获取当前全局屏幕方向
     */
    public int getCurrentOrientation() {
        return currentOrientation;
    }

    /**
     * 注册方向变化监听器（支持多个监听）
     */
    public void addListener(OnOrientationChangeListener listener) {
        // contains compares with equals, so registering the same listener twice has no effect.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * 注销方向变化监听器
     */
    public void removeListener(OnOrientationChangeListener listener) {
        listeners.remove(listener);
    }

    // 通知所有监听器
    private void notifyOrientationChanged() {
        // Listeners run at once on the caller's thread, in the order they were registered.
        for (OnOrientationChangeListener listener : listeners) {
            listener.onOrientationChanged(currentOrientation);
        }
    }


    /**
     * 判断当前设置是否为自适应模式
     * @return true：自适应模式，false：非自适应模式
     */
    public static boolean isAppOrientationAuto(Context context) {
        return getInstance(context).getCurrentOrientation() == 1;
    }

    /**
     * 判断当前设置是否为横屏模式
     * @return true：横屏模式，false：非横屏模式
     */
    public static boolean isAppOrientationLandscape(Context context) {
        return getInstance(context).getCurrentOrientation() == 2;
    }

    /**
     * 判断当前设置是否为竖屏模式
     * @return true：竖屏模式，false：非竖屏模式
     */
    public static boolean isAppOrientationPortrait(Context context) {
        return getInstance(context).getCurrentOrientation() == 3;
    }


    /**
     * 判断当前设置是否没有设置默认值(首次进入app的时候，会根据硬件设备进行设置默认值，后续进入则根据本地设置的默认值进入app)
     * @return true：没有设置默认值(首次进入app)，false：已经设置默认值
     */
    public static boolean isAppOrientationNotSet() {
        try {
            String customSettingsStr = SharedPreferencesUtil.getStringData("customSettings", DEF_VALUE);
            JSONObject customJSON = new JSONObject(customSettingsStr);
            // optString gives an empty string when the key is absent; for example, the default
            // "{}" yields "" and the method returns true.
            String value = customJSON.optString(ORIENTATION);
            if (StringUtils.isEmpty(value)) {
                //没有设置默认值
                return true;
            }
        } catch (JSONException e) {
            // A stored string that is not valid JSON is only logged, and the method then reports
            // the value as set by returning false.
            LogUtil.log("OrientationManager.isAppOrientationNotSet() error:" + e.getMessage());
        }
        return false;
    }

    /**
     * 设置方向默认值
     */
    public static void configDefaultOrientation(Context context, Boolean isShixianPlay) {
        try {
            String customSettingsStr = SharedPreferencesUtil.getStringData("customSettings", DEF_VALUE);
            JSONObject customJSON = new JSONObject(customSettingsStr);
            String value = customJSON.optString(ORIENTATION);
            // Returning early keeps whatever orientation was saved before, so defaults are written
            // only once.
            if (!StringUtils.isEmpty(value)) {
                //已经设置过默认值
                return;
            }

            // Example: a non-trial run on a phone stores {"orientation":"3"}.
            if (isShixianPlay) {
                //试玩版本默认横屏
                customJSON.put(OrientationManager.ORIENTATION, "2");
            } else {
                if (DeviceUtil.isPad(context)) {//平板默认自适应
                    customJSON.put(OrientationManager.ORIENTATION, "1");
                } else {//手机默认竖屏
                    customJSON.put(OrientationManager.ORIENTATION, "3");
                }
            }

            // Only the stored JSON changes here; the singleton's currentOrientation keeps its
            // value until setOrientation is called.
            SharedPreferencesUtil.saveStringData("customSettings", customJSON.toString());
        } catch (JSONException e) {
            LogUtil.log("OrientationManager.configDefaultOrientation() error:" + e.getMessage());
        }
    }


    /**
     * 方向变化监听接口
     */
    public interface OnOrientationChangeListener {
        void onOrientationChanged(int orientation); // 方向变化回调
    }

}
