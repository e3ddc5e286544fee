/*
 * Static payment-time helpers: checks whether the packages in WEIXIN_PACKAGE and ALIPAY_PACKAGE
 * are installed, and reads the device model and display metrics.
 */
package com.dorsanix.client.component.pay;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * 支付前检查支付客户端是否安装，以及设备型号、屏幕参数
 */
public class DeviceUtil {
    public static final String WEIXIN_PACKAGE = "com.tencent.mm";
    public static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

    private DeviceUtil() {
    }

    public static boolean checkWeiXinInstalled(Context context) {
        return isInstalled(context, WEIXIN_PACKAGE);
    }

    public static boolean checkAliPayInstalled(Context context) {
        return isInstalled(context, ALIPAY_PACKAGE);
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * A package counts as installed when the package manager returns its info;
     * NameNotFoundException means it is absent, and any other exception propagates to the caller.
     */
    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
