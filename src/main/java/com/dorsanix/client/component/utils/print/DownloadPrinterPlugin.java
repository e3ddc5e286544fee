/*
 * Downloads a print plugin APK to the app's external files directory and hands it to the system
 * package installer, with a non-cancelable spinning loading dialog shown meanwhile. One shared
 * instance holds the dialog, its spinner view and the rotation animation, so showLoading and
 * hideLoading act on the same state, and every dialog change is posted to the activity's UI
 * thread. downloadPlugin shows the dialog and sends the request through an OkHttpClientManager;
 * the callback writes the body to disk, launches the install intent and hides the dialog. The
 * static IS_DOWNLOADING flag is set on the START progress event and cleared on END or on failure,
 * and it blocks a second download while one runs.
 */
package com.dorsanix.client.component.utils.print;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsanix.client.component.R;
import com.dorsanix.client.component.utils.FileUtils;
import com.dorsanix.client.component.utils.ToastUtils;
import com.dorsanix.client.component.utils.print.http.callback.BodyProgressCallback;
import com.dorsanix.client.component.utils.print.http.manager.OkHttpClientManager;
import com.dorsanix.client.component.utils.print.http.zhiyihealth.LoadFilePreform;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.Util;

public class DownloadPrinterPlugin {

    /**
     * Created lazily by instance(); volatile so the double-checked lock there publishes a fully
     * built object to other threads.
     */
    private volatile static DownloadPrinterPlugin INSTANCE;
    /**
     * Only touched inside runOnUiThread blocks; null means no dialog is held.
     */
    private Dialog tipsDialog;
    private RotateAnimation rotate;
    /**
     * Spinner view inside the dialog; hideLoading nulls it, so it is only valid from updateDialog
     * until the next hide.
     */
    private ImageView mHeaderChrysanthemumIv;

    /**
     * Shared by all callers; written through setIsDownloading from the progress and failure
     * callbacks, and read by downloadPlugin to refuse overlapping downloads.
     */
    static boolean IS_DOWNLOADING = false;


    private DownloadPrinterPlugin(){}

    public static DownloadPrinterPlugin instance(){
        if (INSTANCE == null){
            synchronized (DownloadPrinterPlugin.class) {
                // Second check inside the lock so two threads that both saw null still create only
                // one instance.
                if (INSTANCE == null) {
                    INSTANCE = new DownloadPrinterPlugin();
                }
            }
        }
        return INSTANCE;
    }

    public static synchronized void setIsDownloading(boolean param){
        IS_DOWNLOADING = param;
    }

    /**
     * Replaces any dialog now held with a fresh one carrying the new message; the old one is
     * dismissed first only while the activity is alive, otherwise updateDialog reuses it and,
     * since the activity is finishing, does not show it.
     */
    public void showLoading(Activity activity, String message) {
        if (activity == null){
            return;
        }
        activity.runOnUiThread(() -> {
            if (tipsDialog != null && !activity.isFinishing()) {
                // Stops the rotation set by initAnimation before the dialog is discarded.
                mHeaderChrysanthemumIv.clearAnimation();
                rotate = null;
                tipsDialog.dismiss();
                tipsDialog = null;
            }
            updateDialog(activity, message);
        });
    }

    /**
     * Dismisses and forgets the dialog and spinner; does nothing when no dialog is held, so it can
     * run on both the success and the failure path.
     */
    public void hideLoading(Activity activity) {
        if (activity == null){
            return;
        }
        activity.runOnUiThread(() -> {
            if (tipsDialog != null) {
                mHeaderChrysanthemumIv.clearAnimation();
                rotate = null;
                try {
                    tipsDialog.dismiss();
                } catch (IllegalArgumentException ignored) {
                    // window already removed together with the activity
                }
                // Clearing both references makes the next showLoading build a new dialog rather
                // than reuse a dismissed one.
                tipsDialog = null;
                mHeaderChrysanthemumIv = null;
            }
        });

    }

    /**
     * Builds the dialog only when none exists, then, if the activity is not finishing, binds the
     * spinner and message views, starts the rotation and shows it. Called from inside
     * showLoading's UI-thread block, where runOnUiThread runs the action at once.
     */
    private void updateDialog(Activity activity, String message) {
        if (activity == null){
            return;
        }
        activity.runOnUiThread((() -> {
            if (tipsDialog == null) {
                tipsDialog = new Dialog(activity, R.style.mainDownLoadStyle);
                tipsDialog.setContentView(R.layout.dialog_appupdate);
                // Not cancelable, so the back key cannot close it; only hideLoading or a new
                // showLoading remove it.
                tipsDialog.setCancelable(false);
            }
            if (!activity.isFinishing()) {
                Window window = tipsDialog.getWindow();
                // Removes the dim so the screen behind stays visible under the centred loader.
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.setGravity(Gravity.CENTER);
                LinearLayout ll = window.findViewById(R.id.downloading_ll);
                mHeaderChrysanthemumIv = window.findViewById(R.id.id_loading_iv);
                TextView textView = window.findViewById(R.id.loading_text);
                // Must follow the lookup of mHeaderChrysanthemumIv, because initAnimation attaches
                // the animation to that view.
                initAnimation();
                ll.setVisibility(View.VISIBLE);
                tipsDialog.show();
                textView.setText(message);
            }
        }));
    }

    /**
     * Endless linear spin from 0 to 360 degrees about the view's centre; a repeat count of -1
     * equals Animation.INFINITE.
     */
    private void initAnimation() {
        rotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        rotate.setInterpolator(lin);
        rotate.setDuration(2000);//设置动画持续周期
        rotate.setRepeatCount(-1);//设置重复次数
        rotate.setFillAfter(true);//动画执行完后是否停留在执行完的状态
        rotate.setStartOffset(10);//执行前的等待时间
        mHeaderChrysanthemumIv.setAnimation(rotate);
    }


    /**
     * Starts a download unless one is already running or the URL is empty; both refusals return
     * before any dialog is shown. The APK always goes to printer_plugin.apk in the external files
     * directory, overwriting an earlier copy.
     */
    public void downloadPlugin(Activity context, String downUrl) {
        if (IS_DOWNLOADING){
            ToastUtils.showText("插件下载中,请稍后再试");
            return;
        }

        if (TextUtils.isEmpty(downUrl)){
            return;
        }

        showLoading(context, "打印插件下载中");
        File printerApk = new File(FileUtils.getExternalFilesDir(context), "printer_plugin.apk");
        // Request key derived from the target file, so every call for the same file uses the same
        // code with the call manager.
        final int requestCode = printerApk.hashCode();

        OkHttpClientManager clientManager = new LoadFilePreform().getClientManager();
        Request request = new Request.Builder().url(downUrl).build();

        clientManager.callRequest(requestCode, request, new BodyProgressCallback() {
            @Override
            public void onProgress(ProgressEvent progressEvent) {
                DownloadPrinterPlugin.this.onLoadPluginProgress(progressEvent);
            }

            @Override
            public void onSuccess(int method, Response response) {
                // Streams the body to the file in 2048-byte chunks instead of holding it all in
                // memory.
                InputStream is = response.body().byteStream();
                byte[] buf = new byte[2048];
                int len;
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(printerApk);
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();
                    //下载完成，通过意图回调安装软件
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // NEW_TASK plus, from Android N on, read-URI permission, so the installer can
                    // open the URI that FileUtils.getPathUri builds for the saved file.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    intent.setDataAndType(FileUtils.getPathUri(context,
                            FileUtils.getExternalFilesDir(context).getAbsolutePath()+"/"+"printer_plugin.apk"), "application/vnd.android.package-archive");
                    context.startActivityForResult(intent,0);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any write or launch error goes through the same failure path as a network
                    // error, which hides the dialog, shows a toast and clears the download flag.
                    onFailed(method, e.getMessage());
                }finally {
                    Util.closeQuietly(is);
                    Util.closeQuietly(fos);
                    // Runs on success and failure alike; after onFailed has already hidden the
                    // dialog, this second call finds it null and does nothing.
                    hideLoading(context);
                }
            }

            @Override
            public void onFailed(int method, String err) {
                hideLoading(context);
                context.runOnUiThread(() -> ToastUtils.showText("打印插件下载失败"));
                setIsDownloading(false);
            }
        });
    }

    /**
     * Only START and END change state; any other action is ignored. The flag set on START is what
     * makes a later downloadPlugin call show the busy toast.
     */
    private void onLoadPluginProgress(BodyProgressCallback.ProgressEvent progressEvent) {
        switch (progressEvent.getAction()){
            case START:
                setIsDownloading(true);
                ToastUtils.showText("开始下载打印插件");
                break;
            case END:
                setIsDownloading(false);
                ToastUtils.showText("下载打印插件完成");
                break;
        }
    }
}
