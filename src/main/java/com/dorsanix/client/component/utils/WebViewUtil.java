/*
 * Returns the version name of the current WebView provider package on Android 8.0 and above by
 * looking the package up through PackageManager.
 */
package com.dorsanix.client.component.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

public class WebViewUtil {
    private WebViewUtil() {
    }

    public static String getWebViewVersion(Context context) {
        String versionInfo = null;
        String webViewPackageName = null;
        //Android 8.0 及以上可以获取到WebView版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Any throwable is caught here. This includes a null provider package, which makes the
            // next line throw, and a package that PackageManager cannot find.
            try {
                PackageInfo webViewPackageInfo = WebView.getCurrentWebViewPackage();
                webViewPackageName = webViewPackageInfo.packageName;
                PackageManager pm = context.getPackageManager();
                PackageInfo pi = pm.getPackageInfo(webViewPackageName, 0);
                versionInfo = pi.versionName;
                return versionInfo;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // Reached below Android 8.0 or after a failure. If the package name was read before the
        // failure, the result is ",webview_version:" plus that name; otherwise it is an empty
        // string.
        if (!TextUtils.isEmpty(webViewPackageName)) {
            versionInfo = ",webview_version:" + webViewPackageName;
        } else {
            versionInfo = "";
        }
        return versionInfo;
    }
}
