/*
 * Downloads a document by URL, or reuses a cached copy, and shows it in the QbSdk file reader.
 * onCreate reads the "fileUrl" extra and initializes the X5 environment. With write-storage
 * permission it opens the path stored in SharedPreferences under that URL, or else downloads the
 * file with FileDownloader into the app's external Downloads directory. A finished download saves
 * its path under the URL and goes to openFileReader. The activity is the reader's ValueCallback
 * and finishes when the reader reports that its dialog closed.
 */
package com.dorsanix.client.component.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.dorsanix.client.component.R;
import com.dorsanix.client.component.base.BaseActivity;
import com.dorsanix.client.component.manager.OrientationManager;
import com.dorsanix.client.component.utils.LogUtil;
import com.dorsanix.client.component.utils.SDCardUtil;
import com.dorsanix.client.component.utils.SharedPreferencesUtil;
import com.dorsanix.client.component.utils.ToastUtils;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.ValueCallback;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing ValueCallback lets openFileReader pass `this`, so reader events arrive in
 * onReceiveValue.
 */
public class ReaderActivity extends BaseActivity implements ValueCallback<String> {
    private final String TAG = "ReaderActivity";
    /**
     * This value serves as both the download source and the SharedPreferences key for the saved
     * local path.
     */
    private String fileUrl;
    private ProgressBar progress;
    private TextView text;
    /**
     * The format keeps two decimals, so a percentage of 45.678 shows as "45.68".
     */
    private final DecimalFormat decimalFormat = new DecimalFormat("0.00");
    /**
     * Stays 0 until downloadFile starts a task; onDestroy treats 0 as nothing to pause.
     */
    private int downloadId;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reader);
        fileUrl = getIntent().getStringExtra("fileUrl");
        // A null or empty extra ends here, and the dialog's OK button finishes the activity. The
        // progress views and the back-button listener are then never set up.
        if (TextUtils.isEmpty(fileUrl)) {
            showDialog("文件地址不存在,请退出重试");
            return;
        }
        progress = findViewById(R.id.progress);
        text = findViewById(R.id.text);
        // forceSysWebView runs before initX5, which sets the TBS settings and starts X5
        // initialization.
        QbSdk.forceSysWebView();
        initX5();
        if (checkSinglePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // A saved path is reused only if the file still exists; otherwise the file is
            // downloaded again.
            String filePath = SharedPreferencesUtil.getStringData(fileUrl, "");
            if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
                openFileReader(this, filePath);
            } else {
                downloadFile();
            }
        } else {
            // Request code 1 is the one onRequestPermissionsResult checks before continuing.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
        findViewById(R.id.back).setOnClickListener(v -> finish());

    }

    private void initX5() {
        // The settings map goes to initTbsSettings before initX5Environment is called.
        HashMap<String, Object> map = new HashMap();
        map.put("use_dexloader_service", true);
        map.put("use_private_classloader", true);
        QbSdk.initTbsSettings(map);

        // x5内核初始化接口
        QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean isX5) {
                Log.d(TAG, " onViewInitFinished is " + isX5);
            }

            @Override
            public void onCoreInitFinished() {
            }
        });
    }

    private void downloadFile() {
        // Only URLs starting with "http" are downloaded, which covers "https" as well.
        if (!fileUrl.startsWith("http")) {
            showDialog("文件地址无法下载");
        } else if (SDCardUtil.isSDCardEnableByEnvironment()) {
            // The second setPath argument marks the path as a directory, so FileDownloader chooses
            // the file name inside it.
            File appDir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsoluteFile();
            // mkdir creates only this last directory level.
            if (!appDir.exists()) {
                appDir.mkdir();
            }
            downloadId = FileDownloader.getImpl().create(fileUrl).setPath(appDir.getAbsolutePath(), true)
                    .setListener(new FileDownloadSampleListener() {
                        @Override
                        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                            super.pending(task, soFarBytes, totalBytes);
                            progress.setVisibility(View.VISIBLE);
                            text.setVisibility(View.VISIBLE);
                        }

                        @Override
                        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                            super.progress(task, soFarBytes, totalBytes);
                            // Example: 512 of 2048 bytes gives 0.25, shown as "正在下载文件(25.00%)".
                            float rate = (float) soFarBytes / totalBytes;
                            String process = "正在下载文件(" + decimalFormat.format(rate * 100) + "%)";
                            text.setText(process);
                        }

                        @Override
                        protected void completed(BaseDownloadTask task) {
                            super.completed(task);
                            // If the activity is already finishing, the path is neither cached nor
                            // opened, so the next launch downloads again.
                            if (!isFinishing()) {
                                // Caching the target path lets a later launch with the same URL
                                // open the file without downloading.
                                SharedPreferencesUtil.saveStringData(fileUrl, task.getTargetFilePath());
                                progress.setVisibility(View.INVISIBLE);
                                text.setVisibility(View.INVISIBLE);
                                openFileReader(ReaderActivity.this, task.getTargetFilePath());
                            }
                        }

                        @Override
                        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                            super.paused(task, soFarBytes, totalBytes);
                        }

                        @Override
                        protected void error(BaseDownloadTask task, Throwable e) {
                            super.error(task, e);
                            String text = e.getMessage();
                            // An error message containing "404" gets a dialog whose OK button
                            // finishes the activity. Any other error offers a retry instead.
                            if (text != null && text.contains("404")) {
                                showDialog("该文件已被删除");
                            } else {
                                // Retry calls downloadFile again, which starts a new task and
                                // overwrites downloadId.
                                AlertDialog.Builder builder = new AlertDialog.Builder(ReaderActivity.this).setCancelable(false)
                                        .setMessage("文件下载失败,请重试").setPositiveButton(getString(R.string.txt_ok), (dialog, which) -> downloadFile());
                                // The dialog is shown only while the window is alive; an exception
                                // from show is logged.
                                if(!isFinishing() && !isDestroyed()) {
                                    try {
                                        builder.show();
                                    } catch (Exception ex) {
                                        LogUtil.log(TAG, "download error dialog show error:" + ex.getMessage());
                                    }
                                }
                            }
                        }

                        @Override
                        protected void warn(BaseDownloadTask task) {
                            super.warn(task);
                        }

                        @Override
                        protected void blockComplete(BaseDownloadTask task) {
                            super.blockComplete(task);
                        }
                    }).start();
        } else {
            showDialog("手机暂不支持内存卡存储");
        }
    }

    public void openFileReader(Context context, String filePath) {
        HashMap<String, String> params = new HashMap<>();
        params.put("local", "true");
        JSONObject bundleData = new JSONObject();
        try {
            bundleData.put("pkgName", context.getApplicationContext()
                    .getPackageName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("menuData", bundleData.toString());
        QbSdk.getMiniQBVersion(context);
        // A return value of 1 or -1 finishes the activity right away. Other values keep it open
        // until onReceiveValue sees the close event.
        int ret = QbSdk.openFileReader(context, filePath, params, this);
        Log.i(TAG, "ret---" + ret);
        if (ret == 1 || ret == -1) {
            finish();
        }
    }

    @Override
    public void onReceiveValue(String s) {
        Log.i(TAG, "----" + s);
        // The activity closes when the callback string contains "TbsReaderDialogClosed".
        if (s.contains("TbsReaderDialogClosed")) {
            finish();
        }
    }


    /**
     * The dialog cannot be cancelled and its OK button finishes the activity, so every call ends
     * this screen.
     */
    private void showDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setCancelable(false)
                .setMessage(message).setPositiveButton(getString(R.string.txt_ok), (dialog, which) -> finish());
        if(!isFinishing() && !isDestroyed()) {
            try {
                builder.show();
            } catch (Exception e) {
                LogUtil.log(TAG, "showDialog error:" + e.getMessage());
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // On grant this goes straight to downloadFile and skips the saved-path check done in
        // onCreate. On denial only a toast is shown and the activity stays open.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                downloadFile();
            } else {
                ToastUtils.showLongText("请设置存储权限,要不您无法下载文件");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pauses the task started by this instance, if any, when the activity is destroyed.
        if (downloadId != 0) {
            FileDownloader.getImpl().pause(downloadId);
        }
        QbSdk.closeFileReader(this);
    }

    /**
     * Picks ReaderActivityLandscape when the app orientation is landscape. That subclass adds no
     * code, so both classes run the same logic.
     */
    public static Class<? extends Activity> classByOrentation(Context context) {
        if (OrientationManager.isAppOrientationLandscape(context)) {
            return ReaderActivityLandscape.class;
        } else {
            return ReaderActivity.class;
        }
    }
}
