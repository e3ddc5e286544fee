/*
 * Handles the end of an app package download. On failure it logs the error and reports it to the
 * web page under the sn request id. On success it builds the unpack directory
 * filesDir/App/<appPackageName>/<version> and refuses any path that resolves outside
 * filesDir/App/. It then unzips on a new thread, and only after a clean unzip saves the captured
 * plistPackageBean as JSON and calls doCmdOpenUrl. Every outcome answers the page through
 * webJsFunction.appCallWeb with the same sn.
 */
package com.dorsanix.client.component.bean;

import android.text.TextUtils;
import android.util.Log;

import com.dorsanix.client.component.DorsanixCloudApplication;
import com.dorsanix.client.component.R;
import com.dorsanix.client.component.http.Http;
import com.dorsanix.client.component.http.utils.DownloadUtil;
import com.dorsanix.client.component.utils.FileUtils;
import com.dorsanix.client.component.utils.GsonUtils;
import com.dorsanix.client.component.utils.Utils;

import java.io.File;
import java.io.IOException;

class WebJsFunction$15 implements DownloadUtil.DownloadCallBack {
    /**
     * Values captured at creation and reused by both callbacks. None of them is reassigned.
     */
    final WebJsFunction webJsFunction;
    final  PlistPackageBean finalPlistPackageBean;
    final  String sn;
    final  String appPackageName;
    final  String version;
    final  PlistPackageBean plistPackageBean;
    final  String type;
    final  BaseArgs openUrlActivity;
    final  String url;

    WebJsFunction$15(WebJsFunction webJsFunction, PlistPackageBean finalPlistPackageBean, String sn, String appPackageName, String version, PlistPackageBean plistPackageBean, String type, BaseArgs openUrlActivity, String url) {
        this.webJsFunction = webJsFunction;
        this.finalPlistPackageBean = finalPlistPackageBean;
        this.sn = sn;
        this.appPackageName = appPackageName;
        this.version = version;
        this.plistPackageBean = plistPackageBean;
        this.type = type;
        this.openUrlActivity = openUrlActivity;
        this.url = url;
    }

    /**
     * Sends a warning log with the package bean as JSON, then answers the page with the
     * update-failed text and the package's zip path.
     */
    @Override
    public void onError(String s) {
        Http.sendLog("WebJsFunction.DownloadUtil CMD_APP_OPEN_URL", GsonUtils.getInstance().toJson(finalPlistPackageBean), "error:" + s, "warn");
        Log.e("WebJsFunction","WebJsFunction DownloadUtil.getInstance().CMD_APP_OPEN_URL error:"+s);
        webJsFunction.appCallWeb(sn, Utils.setAppErrorData(
                DorsanixCloudApplication.getApplicationsContext().getString(R.string.update_app_error) + ";" + finalPlistPackageBean.getZip_path()));
    }

    @Override
    public void onSuccess(PlistPackageBean plistPackageBean1, String start_path) {
        String base_path = webJsFunction.context.getFilesDir().getAbsolutePath() + "/App/";
        // Empty appPackageName and version give base_path + "/", which canonicalises to the App
        // directory itself and is then rejected by isInsideDir.
        String end_path = base_path + appPackageName + "/" + version;
        // Runs before any file is written, so a rejected path leaves the disk untouched and only
        // reports the failure.
        if (!isInsideDir(base_path, end_path)) {
            Http.sendLog("WebJsFunction.DownloadUtil CMD_APP_OPEN_URL 3", GsonUtils.getInstance().toJson(finalPlistPackageBean), "error:invalid path " + end_path, "warn");
            webJsFunction.appCallWeb(sn, Utils.setAppErrorData(
                    DorsanixCloudApplication.getApplicationsContext().getString(R.string.update_app_error) + ";" + finalPlistPackageBean.getZip_path()));
            return;
        }
        // The unzip, the save and the page reply all run on this new thread, not on the thread
        // that delivered onSuccess.
        new Thread(() -> {
            String res = FileUtils.unzipH5File(start_path, end_path);
            // A null or empty result from unzipH5File means success; any other text is the failure
            // reason and is logged.
            if (!TextUtils.isEmpty(res)) {
                Http.sendLog("WebJsFunction.DownloadUtil CMD_APP_OPEN_URL 2", GsonUtils.getInstance().toJson(finalPlistPackageBean), "error:" + res, "warn");
                webJsFunction.appCallWeb(sn, Utils.setAppErrorData(DorsanixCloudApplication.getApplicationsContext().getString(R.string.txt_zip_file_failed) + ";" + start_path));
            } else {
                FileUtils.saveDataToFile(plistPackageBean, GsonUtils.getInstance().toJson(plistPackageBean));

                webJsFunction.doCmdOpenUrl(type, openUrlActivity, url, sn);

            }
        }).start();
    }

    /**
     * Resolves both paths canonically, so ".." segments and symbolic links are applied before the
     * comparison, and adds a trailing separator so that a sibling such as ".../App2" does not
     * match ".../App". For example, an appPackageName of "../x" resolves to filesDir/x/<version>
     * and returns false. An IOException also yields false.
     */
    private static boolean isInsideDir(String baseDir, String path) {
        try {
            String base = new File(baseDir).getCanonicalPath() + File.separator;
            return new File(path).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }
}
