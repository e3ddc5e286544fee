/*
 * Checks whether a fixed print plugin package is installed, prompts the user to download it when
 * it is not, and can check whether a service process has clients. A package counts as installed if
 * either a scan of installed applications or a direct package-info lookup finds it. The download
 * itself is handed to DownloadPrinterPlugin with the URL from the app configuration.
 */
package com.dorsanix.client.component.utils.print;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.dorsanix.client.component.DorsanixCloudApplication;

import java.util.List;

public class PrinterPlugin {

    /**
     * Public and non-final, so other code can change it; the checks below read it on each call and
     * treat an empty value as no plugin.
     */
    public static String COMMON_PRINTER_PACKAGE = "org.mopria.printplugin";



    private PrinterPlugin() {

    }

    /**
     * Shows the download dialog only when the package name is set and not yet installed; the
     * negative button just closes the dialog.
     */
    public static void loadPlugin(Activity activity) {
        String packageName = COMMON_PRINTER_PACKAGE;
        if (TextUtils.isEmpty(packageName)){
            return;
        }
        if (isInstall(activity, packageName)){
            return;
        }
        new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle("下载")
                .setMessage("未安装打印插件,是否下载打印插件")
                .setNegativeButton("取消", (dialog, which) -> {

                })
                .setPositiveButton("下载", (dialog, which)  ->{
                    DownloadPrinterPlugin.instance().downloadPlugin(activity, DorsanixCloudApplication.getAppConfigDataBean().PRINTER_PLUGIN_URL);
                })
                .show();
    }

    private static boolean isInstallForXiaomi(Context context, String packageName) {
        boolean isInstall = false;
        PackageManager pm = context.getPackageManager();
        try {
            // Throws NameNotFoundException when the package is absent, which is caught and logged
            // so the method returns false.
            PackageInfo info  =  pm.getPackageInfo(packageName, PackageManager.GET_GIDS);
            if (info != null){
                isInstall = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return isInstall;
    }

    public static boolean isInstall(Context context, String packageName){
        // The two lookups are joined with OR; the package-info lookup runs only when the scan
        // finds nothing.
        return isPluginInstalled(context, packageName) || isInstallForXiaomi(context, packageName);
    }

    private static boolean isPluginInstalled(Context context, String packageName) {
        if (packageName == null){
            return false;
        }
        PackageManager pm = context.getPackageManager();
        // Flag 0 lists installed applications without extra data; the loop returns on the first
        // exact package-name match.
        List<ApplicationInfo> packageList = pm.getInstalledApplications(0);
        for (ApplicationInfo packageInfo : packageList) {
            if (TextUtils.equals(packageName, packageInfo.packageName)) {
                return true;
            }
        }
        return false;
    }


    public static boolean isLaserPrinterInstalled(Context context) {
        String packageName = COMMON_PRINTER_PACKAGE;
        if (TextUtils.isEmpty(packageName)){
            return false;
        }
        return isInstall(context, packageName);
    }


    /**
     * True when any of up to 500 running services has a process name containing serviceName and at
     * least one bound client; it is a substring match, so one name can match several processes.
     */
    public static boolean isServiceRunnig(Context context, String serviceName) {
        if (TextUtils.isEmpty(serviceName)) return false;
        ActivityManager myManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningService = myManager.getRunningServices(500);
        for (ActivityManager.RunningServiceInfo info : runningService) {
            if (info.process.contains(serviceName)) {
                if (info.clientCount > 0) {
                    return true;
                }
            }
        }
        return false;
    }
}
