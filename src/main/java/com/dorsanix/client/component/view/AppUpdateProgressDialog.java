/*
 * Downloads the offered apk into the app's external Downloads folder and shows a twelve-frame
 * progress picture while it runs. When the download finishes, it checks the file's MD5 against the
 * server hash and then opens the system installer. onCreate reads the update data and starts the
 * first download at once; on failure, the progress picture is swapped for a retry area whose
 * button restarts the same download. An optional DownloadListener receives progress, completion
 * and error callbacks alongside the dialog's own handling, and the dialog dismisses itself only
 * after the install screen is launched.
 */
package com.dorsanix.client.component.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.dorsanix.client.component.R;
import com.dorsanix.client.component.bean.AppClientUpdateBean;
import com.dorsanix.client.component.http.Http;
import com.dorsanix.client.component.utils.FileUtils;
import com.dorsanix.client.component.utils.LogUtil;
import com.dorsanix.client.component.utils.ToastUtils;
import com.dorsanix.client.component.utils.Utils;

import java.io.File;

public class AppUpdateProgressDialog extends Dialog {
    private View view;
    private Context context;
    private ImageView imageView;
    private LinearLayout layout_2;
    private Button bt_updata;

    /**
     * 下载地址
     */
    private String updateContentAddress;
    /**
     * 下载文件名字
     */
    private String updateContentName;
    /**
     * 更新对象
     */
    private AppClientUpdateBean updateBean;
    /**
     * Optional; every callback checks it for null before use.
     */
    private DownloadListener downloadListener;

    public void setDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }


    /**
     * The only constructor that sets context and updateBean, which onCreate and downloadApk both
     * need.
     */
    public AppUpdateProgressDialog(Context context, AppClientUpdateBean updateBean) {
        this(context, R.style.dialog_common);
        this.context = context;
        this.updateBean = updateBean;
    }

    public AppUpdateProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        view = LayoutInflater.from(context).inflate(R.layout.dialog_app_version_progress, null);
        imageView = (ImageView) view.findViewById(R.id.image);
        layout_2 = (LinearLayout) view.findViewById(R.id.layout);
        bt_updata = (Button) view.findViewById(R.id.bt_updata);
        setContentView(view);
        // Starts the download once the layout exists, because init and the download callbacks use
        // imageView, layout_2 and bt_updata.
        init(updateBean.getServiceResult());
    }


    /**
     * 初始化
     */
    protected void init(final AppClientUpdateBean.ServiceResultBean serviceResultBean) {
        updateContentAddress = serviceResultBean.getApp_file_url();
        // Version plus ".apk"; AppUpdateDialog keeps and checks a file with this same name.
        updateContentName = serviceResultBean.getCurrent_version() + ".apk";
        // 开始下载
        downloadApk(updateContentAddress);

        // 下载失败后点击重试
        bt_updata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry swaps the retry area back to the progress image and re-runs downloadApk
                // with the same url, which first removes any earlier file.
                imageView.setVisibility(View.VISIBLE);
                layout_2.setVisibility(View.GONE);
                downloadApk(updateContentAddress);
            }
        });


    }


    /**
     * 下载apk
     */
    private void downloadApk(String url) {
        //获取sd卡的状态
        String sdCardState = Environment.getExternalStorageState();
        // Without mounted external storage no download is attempted, and the retry area is shown
        // at once.
        if (!sdCardState.equals(Environment.MEDIA_MOUNTED)) {
            ToastUtils.showLongText("请检查SD卡");
            layout_2.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            return;
        }
        //获取下载目录
        File updateFileFolder = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        File apkPath = new File(updateFileFolder, updateContentName);
        // An earlier file with this name is deleted so the download writes a fresh copy.
        if (apkPath.exists()) {
            apkPath.delete();
        }
        //如果文件不存在
        if (!apkPath.exists()) {
            //如果文件夹不存在
            if (!apkPath.getParentFile().exists()) {
                // Creates the Downloads folder and any missing parents before the downloader
                // writes into it.
                apkPath.getParentFile().mkdirs();
            }
        }

        // false marks the path as the target file itself rather than a folder; the task starts
        // immediately and reports through the listener below.
        FileDownloader.getImpl().create(url)
                .setPath(apkPath.getAbsolutePath(),
                        false)
                .setListener(new FileDownloadSampleListener() {

                    @Override
                    protected void pending(BaseDownloadTask task, int soFar, int total) {
                        super.pending(task, soFar, total);

                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFar, int total) {
                        super.progress(task, soFar, total);

                        // Percent done as a float, mapped to twelve frames in bands about eight
                        // points wide: 30 of 100 bytes gives 30 and shows anim4, and 95 gives
                        // anim12. The bands do not overlap, so at most one frame is set per call.
                        float a = ((float) soFar / total * 100);
                        if (a >= 0 && a < 9) {
                            imageView.setImageResource(R.mipmap.anim1);
                        }
                        if (a >= 9 && a < 17) {
                            imageView.setImageResource(R.mipmap.anim2);
                        }
                        if (a >= 17 && a < 25) {
                            imageView.setImageResource(R.mipmap.anim3);
                        }
                        if (a >= 25 && a < 33) {
                            imageView.setImageResource(R.mipmap.anim4);
                        }
                        if (a >= 33 && a < 41) {
                            imageView.setImageResource(R.mipmap.anim5);
                        }
                        if (a >= 41 && a < 49) {
                            imageView.setImageResource(R.mipmap.anim6);
                        }
                        if (a >= 49 && a < 57) {
                            imageView.setImageResource(R.mipmap.anim7);
                        }
                        if (a >= 57 && a < 65) {
                            imageView.setImageResource(R.mipmap.anim8);
                        }
                        if (a >= 65 && a < 73) {
                            imageView.setImageResource(R.mipmap.anim9);
                        }
                        if (a >= 73 && a < 81) {
                            imageView.setImageResource(R.mipmap.anim10);
                        }
                        if (a >= 81 && a < 90) {
                            imageView.setImageResource(R.mipmap.anim11);
                        }
                        if (a >= 90) {
                            imageView.setImageResource(R.mipmap.anim12);
                        }
                        if (downloadListener != null) {
                            downloadListener.progress(task, soFar, total);
                        }
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        super.completed(task);
                        Log.i("BaseDownloadTask------", "" + task.getPath());
                        // On a hash mismatch the file is deleted, the retry area is shown and the
                        // listener gets an error instead of completed.
                        if (!matchesExpectedHash(task.getPath())) {
                            Http.sendLog("AppUpdateProgressDialog.downloadApk", "url:" + url, "APK hash mismatch", "warn");
                            new File(task.getPath()).delete();
                            layout_2.setVisibility(View.VISIBLE);
                            imageView.setVisibility(View.GONE);
                            if (downloadListener != null) {
                                downloadListener.error(task, new IllegalStateException("APK hash mismatch"));
                            }
                            return;
                        }
                        try {
                            //跳转安装页
                            context.startActivity(Utils.getInstallApkIntent(context, task.getPath()));
                            if (downloadListener != null) {
                                downloadListener.completed(task);
                            }
                            dismiss();
                        } catch (Exception e) {
                            if (downloadListener != null) {
                                downloadListener.completed(task);
                            }
                            e.printStackTrace();
                            LogUtil.log("AppUpdateProgressDialog completed error:" + e.getMessage());
                            layout_2.setVisibility(View.VISIBLE);
                            imageView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFar, int total) {
                        super.paused(task, soFar, total);
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        super.error(task, e);
                        // If logging or updating the views throws, the catch still forwards the
                        // error, so the listener is told on both paths.
                        try {
                            Http.sendLog("AppUpdateProgressDialog.downloadApk", "url:" + url, "下载APK出错：" + e.getMessage(), "warn");


                            Log.i("task--", "" + e.getMessage());
                            layout_2.setVisibility(View.VISIBLE);
                            imageView.setVisibility(View.GONE);
                            if (downloadListener != null) {
                                downloadListener.error(task, e);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            LogUtil.log("AppUpdateProgressDialog error:" + e.getMessage());
                            if (downloadListener != null) {
                                downloadListener.error(task, e);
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
    }

    /**
     * Accepts the file when no expected hash is given; otherwise the local MD5 must be non-empty
     * and match ignoring letter case, so hex digests differing only in case still agree.
     */
    private boolean matchesExpectedHash(String path) {
        String expected = (updateBean != null && updateBean.getServiceResult() != null)
                ? updateBean.getServiceResult().getFile_hash_code() : null;
        if (TextUtils.isEmpty(expected)) {
            return true;
        }
        String actual = FileUtils.getFileMD5(new File(path));
        return !TextUtils.isEmpty(actual) && actual.equalsIgnoreCase(expected);
    }

    /**
     * Error is also raised on a hash mismatch, carrying an IllegalStateException.
     */
    public interface DownloadListener {
        void completed(BaseDownloadTask task);

        void progress(BaseDownloadTask task, int soFar, int total);

        void error(BaseDownloadTask task, Throwable e);
    }
}
