/*
 * Downloads H5 resource packages and images through the shared OkHttp client. The private download
 * method streams the body into a temporary file in the target directory, renames it into place,
 * and reports one error string, with null meaning success. Package results are posted to the main
 * thread. Image results are handled on the worker thread, which registers the file with the media
 * store and shows a toast.
 */
package com.dorsanix.client.component.http.utils;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;

import com.dorsanix.client.component.bean.PlistPackageBean;
import com.dorsanix.client.component.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载 H5 资源包与图片，回调在主线程
 */
public class DownloadUtil {
    private static final String TAG = "DownloadUtil";
    private static volatile DownloadUtil instance;
    /**
     * Bound to the main looper so that package-download callbacks run on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface DownloadCallBack {
        void onError(String message);

        void onSuccess(PlistPackageBean plistPackageBean, String filePath);
    }

    private DownloadUtil() {
    }

    public static DownloadUtil getInstance() {
        if (instance == null) {
            synchronized (DownloadUtil.class) {
                if (instance == null) {
                    instance = new DownloadUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 把资源包 zip_path 下载到 saveDir/<zip_path 的最后一段>
     */
    public void downloadSingleFile(PlistPackageBean packageBean, String saveDir, DownloadCallBack callBack) {
        // The file name is everything after the last "/" of zip_path, so a/b/pkg.zip gives
        // pkg.zip; a path without "/" is used whole, and any query text stays in the name.
        File file = new File(saveDir, packageBean.getZip_path().substring(packageBean.getZip_path().lastIndexOf('/') + 1));
        // Both outcomes are posted to the main thread. Success reports the absolute path of the
        // renamed, fully written file.
        download(packageBean.getZip_path(), file, error -> mainHandler.post(() -> {
            if (error == null) {
                callBack.onSuccess(packageBean, file.getAbsolutePath());
            } else {
                callBack.onError(error);
            }
        }));
    }

    /**
     * 下载图片并登记到系统相册
     */
    public void downloadImage(Context context, String url) {
        // The name comes from the current time in milliseconds, and the file goes to the app's
        // external Pictures directory.
        String name = System.currentTimeMillis() + ".jpg";
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), name);
        // This callback is not posted to the main thread, so the media-store insert runs on the
        // OkHttp worker thread and the toast goes through showOnUiThread.
        download(url, file, error -> {
            if (error == null) {
                try {
                    // insertImage returns null when it could not add the image, which is turned
                    // into an error here.
                    if (MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), name, null) == null) {
                        error = "insertImage failed:" + file.getAbsolutePath();
                    }
                } catch (Exception e) {
                    error = e.getMessage();
                }
            }
            Log.i(TAG, "downloadImage " + url + " error:" + error);
            ToastUtils.showOnUiThread(error == null ? "图片已保存到相册" : "图片保存失败");
        });
    }

    private interface Result {
        /**
         * @param error null 表示文件已完整写入
         */
        void onResult(String error);
    }

    /**
     * 在 OkHttp 工作线程把 url 的内容写入文件
     */
    private void download(String url, File file, Result result) {
        Request request;
        // Request.Builder.url throws on a malformed URL. That failure is reported synchronously on
        // the caller's thread, before anything is queued.
        try {
            request = new Request.Builder().url(url).build();
        } catch (RuntimeException e) {
            result.onResult("invalid url:" + url);
            return;
        }
        OkHttpUtil.getInstance().getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // String.valueOf turns a null message into "null", so a failure never reaches the
                // callback as null, which would mean success.
                result.onResult(String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    // A non-2xx status or a missing body is thrown into the catch below, so it
                    // takes the same cleanup path as write errors.
                    if (!r.isSuccessful() || r.body() == null) {
                        throw new IOException("http " + r.code() + " " + url);
                    }
                    File dir = file.getParentFile();
                    // mkdirs returns false when the directory already exists, so only a path that
                    // is still not a directory counts as an error.
                    if (dir != null && !dir.mkdirs() && !dir.isDirectory()) {
                        throw new IOException("cannot create " + dir);
                    }
                    // 先写临时文件再改名: 同一文件的两次下载不会交错写入
                    File part = File.createTempFile(file.getName(), ".part", dir);
                    try {
                        try (InputStream in = r.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                            byte[] buffer = new byte[8192];
                            // read returns -1 at end of stream and otherwise at least one byte for
                            // a non-empty buffer, so the loop stops only at the end of the body.
                            for (int n; (n = in.read(buffer)) > 0; ) {
                                out.write(buffer, 0, n);
                            }
                        }
                        // renameTo signals failure by returning false rather than throwing, so it
                        // is turned into an IOException to reach the common error path.
                        if (!part.renameTo(file)) {
                            throw new IOException("cannot write " + file);
                        }
                    } finally {
                        part.delete(); // 改名后已不存在; 失败时删掉写了一半的临时文件
                    }
                } catch (IOException e) {
                    // On any failure the target path is deleted as well, so an earlier copy at
                    // that path does not survive a failed download.
                    file.delete();
                    result.onResult(String.valueOf(e.getMessage()));
                    return;
                }
                // Success is reported only after the streams are closed and the rename has
                // succeeded.
                result.onResult(null);
            }
        });
    }
}
