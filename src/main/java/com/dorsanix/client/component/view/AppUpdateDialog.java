/*
 * Shows a non-cancelable update prompt with the new version number and its release notes, taken
 * from an AppClientUpdateBean, and hands the confirm button's clicks to a listener the caller
 * supplies. When the dialog is created, it starts a background cleanup that deletes old downloaded
 * apk files. Only when internal free space is low, that cleanup also empties WebView and Chromium
 * cache folders in the app's data directory. It also checks whether the apk for the offered
 * version already sits in the app's external Downloads folder with an MD5 equal to the server
 * hash, and if so relabels the button to offer immediate installation.
 */
package com.dorsanix.client.component.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorsanix.client.component.DorsanixCloudApplication;
import com.dorsanix.client.component.R;
import com.dorsanix.client.component.bean.AppClientUpdateBean;
import com.dorsanix.client.component.http.Http;
import com.dorsanix.client.component.utils.FileUtils;
import com.dorsanix.client.component.utils.LogUtil;
import com.dorsanix.client.component.utils.ToastUtils;

import java.io.File;

public class AppUpdateDialog extends Dialog {
    private View view;
    /**
     * Set, together with updateBean, only by the constructor that takes the bean; onCreate and the
     * cleanup code dereference both, while the theme-only constructor leaves them null.
     */
    private Context context;
    // 提示标题
    private TextView versionName;
    private TextView content;
    private Button updateConfirm;


    /**
     * Labels reused by the cleanup methods when writing to LogUtil and Http.sendLog.
     */
    public static final String APP_UPDATE_DIALOG_CLEAR_STORAGE_CACHE = "AppUpdateDialog.clearStorageCache()";
    public static final String UPDATE_DIALOG_CLEAR_CACHE_ERROR = "AppUpdateDialog.clearCache() error";
    public static final String AVAILABLE_STORAGE = "Available storage: ";
    public static final String DIALOG_CLEAR_HISTORICAL_APKS = "AppUpdateDialog.clearHistoricalApks()";
    public static final String CLEARED = "Cleared ";
    public static final String HISTORICAL_APK_FILES = " historical apk files";
    public static final String ERROR = "error:";

    /**
     * 更新对象
     */
    private AppClientUpdateBean updateBean;

    public AppUpdateDialog(Context context, AppClientUpdateBean updateBean) {
        this(context, R.style.dialog_common);
        this.context = context;
        this.updateBean = updateBean;
    }

    public AppUpdateDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Neither the back key nor an outside tap closes the prompt, so the user has to act
        // through the confirm button.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        view = LayoutInflater.from(context).inflate(R.layout.dialog_app_version_des, null);
        setContentView(view);
        AppClientUpdateBean.ServiceResultBean serviceResult = updateBean.getServiceResult();
        versionName = (TextView) view.findViewById(R.id.id_appupdate_version);
        content = (TextView) view.findViewById(R.id.content);
        updateConfirm = (Button) view.findViewById(R.id.bt_updata);
        Log.d("appupdateDig", "version=" + serviceResult.getCurrent_version());
        versionName.setText("版本号" + serviceResult.getCurrent_version());
        content.setText(serviceResult.getRemark());
        content.setMovementMethod(ScrollingMovementMethod.getInstance());

        // 在更新前清理缓存
        clearStorageCache();

        // Must come after the findViewById calls above because it may change updateConfirm's text.
        updateDownloadState();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the menu key's press is intercepted, to open the system Settings screen; every
        // event, including this one, still goes on to the default dispatch below.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            try {
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                context.startActivity(intent);
            } catch (Exception e) {
                ToastUtils.showLongText(context.getString(R.string.txt_settings_not_installed));
                Http.sendLog("AppUpdateDialog.dispatchKeyEvent", "dispatchKeyEvent error", e.getMessage(), "warn");
            }

        }
        return super.dispatchKeyEvent(event);
    }



    /**
     * Old apks are removed on every run, but WebView data is cleared only when free space is at or
     * below LOW_STORAGE_THRESHOLD: 300 MB free continues past the check, 2 GB free returns early.
     * Any exception is caught inside the task and reported, so a failed cleanup never reaches the
     * dialog.
     */
    private void clearStorageCache() {
        DorsanixCloudApplication.threadUtils.execute(() -> {
            try {
                long availableInternalStorageSize = getAvailableInternalStorageSize();
                LogUtil.log(AVAILABLE_STORAGE + formatFileSize(availableInternalStorageSize));
                Http.sendLog(APP_UPDATE_DIALOG_CLEAR_STORAGE_CACHE, UPDATE_DIALOG_CLEAR_CACHE_ERROR, AVAILABLE_STORAGE + formatFileSize(availableInternalStorageSize), "warn");
                clearHistoricalApks();
                // 存储空间充足时不清理WebView缓存
                if (availableInternalStorageSize > LOW_STORAGE_THRESHOLD) {
                    return;
                }

                // 清理WebView存储
                String path = context.getCacheDir().getParent() + "/app_webview";
                File webViewDir = new File(path);
                if (webViewDir.exists() && webViewDir.isDirectory()) {
                    clearWebViewStorage(webViewDir);
                    LogUtil.log("WebView storage cleared successfully");
                }

                // 清理应用缓存
                clearChromiumCache(context);

                LogUtil.log("App cache cleared successfully");
            } catch (Exception e) {
                LogUtil.log("Error clearing cache: " + e.getMessage());
                Http.sendLog(APP_UPDATE_DIALOG_CLEAR_STORAGE_CACHE, UPDATE_DIALOG_CLEAR_CACHE_ERROR, ERROR + e.getMessage(), "warn");
            }
        });
    }

    /**
     * 清理历史apk文件
     * 删除下载目录中除当前版本外的所有apk文件
     */
    private void clearHistoricalApks() {
        try {
            File downloadDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if (downloadDir == null || !downloadDir.exists()) {
                return;
            }
            
            // Stays null when the update data is missing; then no name matches and every apk in
            // the folder is deleted.
            String currentVersion = null;
            if (updateBean != null && updateBean.getServiceResult() != null) {
                currentVersion = updateBean.getServiceResult().getCurrent_version();
            }
            
            File[] files = downloadDir.listFiles();
            if (files == null) {
                return;
            }
            
            int deletedCount = 0;
            for (File file : files) {
                if (file.isFile() && file.getName().endsWith(APK)) {
                    String fileName = file.getName();
                    // Strips the four-character ".apk" suffix; for example "2.3.1.apk" becomes
                    // "2.3.1" and is kept when the current version is "2.3.1", which is the file
                    // updateDownloadState looks for.
                    fileName = fileName.substring(0, fileName.length() - 4);
                    if (currentVersion != null && fileName.equals(currentVersion)) {
                        continue;
                    }
                    
                    // A failed delete is only logged; the loop goes on, and the count includes
                    // successes only.
                    boolean deleted = file.delete();
                    if (deleted) {
                        deletedCount++;
                        LogUtil.log("Deleted historical apk: " + file.getName());
                    } else {
                        LogUtil.log("Failed to delete historical apk: " + file.getName());
                    }
                }
            }
            
            if (deletedCount > 0) {
                LogUtil.log(CLEARED + deletedCount + HISTORICAL_APK_FILES);
                Http.sendLog(DIALOG_CLEAR_HISTORICAL_APKS, CLEARED + deletedCount + HISTORICAL_APK_FILES, "Current version: " + (currentVersion != null ? currentVersion : "unknown"), "warn");
            }
        } catch (Exception e) {
            LogUtil.log("Error clearing historical apks: " + e.getMessage());
            Http.sendLog(DIALOG_CLEAR_HISTORICAL_APKS, UPDATE_DIALOG_CLEAR_CACHE_ERROR, ERROR + e.getMessage(), "warn");
        }
    }

    /**
     * 500 MiB, 524,288,000 bytes; the int product stays within range before widening to long.
     */
    private static final long LOW_STORAGE_THRESHOLD = 500 * 1024 * 1024;
    public static final String APK = ".apk";
    public static final String GPUCACHE = "GPUCache";

    /**
     * Free space on the data partition as available blocks times block size; API 18 and later use
     * the long getters, and the older int values are stored in longs before multiplying.
     */
    private long getAvailableInternalStorageSize() {
        File dataDir = Environment.getDataDirectory();
        StatFs stat = new StatFs(dataDir.getPath());
        long blockSize, availableBlocks;
        if (android.os.Build.VERSION.SDK_INT >= 18) {
            blockSize = stat.getBlockSizeLong();
            availableBlocks = stat.getAvailableBlocksLong();
        } else {
            blockSize = stat.getBlockSize();
            availableBlocks = stat.getAvailableBlocks();
        }
        return availableBlocks * blockSize;
    }

    /**
     * Uses floor(log base 1024 of the size) as the unit index: 1,572,864 bytes gives index 2 and
     * "1.5 MB", while 512 gives index 0 and "512.0 B". Zero or negative sizes return "0B" early
     * because the logarithm is undefined there.
     */
    private String formatFileSize(long sizeBytes) {
        if (sizeBytes <= 0) {
            return "0B";
        }
        final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
        int digitGroups = (int) (Math.log10(sizeBytes) / Math.log10(1024));
        double formattedSize = sizeBytes / Math.pow(1024, digitGroups);

        return String.format("%.1f %s", formattedSize, units[digitGroups]);
    }

    // 清理WebView存储
    private void clearWebViewStorage(File webViewDir) {
        // 清理所有可能的缓存目录
        String[] cacheDirs = {
                "Cache",
                GPUCACHE,
                "VideoCache",
                "blob_storage",
                "IndexedDB",
                "Local Storage",
                "webrtc_event_logs",
                "File System"
        };
        
        // Each listed subfolder that exists is emptied, keeping the folders themselves; names not
        // present are skipped.
        for (String cacheDir : cacheDirs) {
            File dir = new File(webViewDir, cacheDir);
            if (dir.exists() && dir.isDirectory()) {
                deleteDirectoryContents(dir);
            }
        }

        // 清理Cookies文件
        File cookies = new File(webViewDir, "Cookies");
        if (cookies.exists() && cookies.isFile()) {
            cookies.delete();
        }
    }

    /**
     * Works in the app's data folder, the parent of getCacheDir, and empties the Chromium WebView
     * and GPUCache folders there if present, keeping the folders.
     */
    private void clearChromiumCache(Context context) {
        // 查找并清理 Chromium 缓存
        File chromiumDir = new File(context.getCacheDir().getParent(), "org.chromium.android_webview");
        if (chromiumDir.exists() && chromiumDir.isDirectory()) {
            deleteDirectoryContents(chromiumDir);
        }
        
        // 清理 GPU 缓存
        File gpuCacheDir = new File(context.getCacheDir().getParent(), GPUCACHE);
        if (gpuCacheDir.exists() && gpuCacheDir.isDirectory()) {
            deleteDirectoryContents(gpuCacheDir);
        }
    }

    // 递归删除目录中的文件，子目录本身保留
    private void deleteDirectoryContents(File directory) {
        // Depth-first: files are deleted as they are met, and subfolders are descended into but
        // never removed. A null or non-directory argument, or a listFiles result of null, does
        // nothing; an undeletable file is logged and skipped.
        if (directory != null && directory.isDirectory()) {
            File[] files = directory.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        deleteDirectoryContents(file);
                    } else if (!file.delete()) {
                        Log.w("AppUpdateDialog", "Failed to delete: " + file.getAbsolutePath());
                    }
                }
            }
        }
    }

    /**
     * 检查本地已下载的apk与更新数据是否一致，如果一致展现"检测到已下载,立即安装"。
     */
    public void updateDownloadState() {
        if (updateBean == null || updateBean.getServiceResult() == null) {
            return;
        }
        AppClientUpdateBean.ServiceResultBean serviceResult = updateBean.getServiceResult();
        // Same name scheme as the download dialog uses: the version string plus ".apk" in the
        // app's external Downloads folder.
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), serviceResult.getCurrent_version() + APK);
        if (file.exists()) {
                    String md5Local = FileUtils.getFileMD5(file);
                    String file_hash_code = serviceResult.getFile_hash_code();
                    // The local MD5 must be non-empty and equal the server hash exactly, including
                    // letter case; otherwise the button keeps its layout text.
                    if (!TextUtils.isEmpty(md5Local)) {
                        if (md5Local.equals(file_hash_code)) {
                            Log.e("MD5========","相等啦啊啊");
                            updateConfirm.setText("检测到已下载,立即安装");
                        }
                    }
        }
    }


    /**
     * Only attaches the listener; the button is created in onCreate, so this must be called after
     * the dialog has been shown.
     */
    public void showUpdateDialog(View.OnClickListener listener) {
        updateConfirm.setOnClickListener(listener);
    }
}
