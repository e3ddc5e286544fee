/*
 * Startup screen that prepares local web-package data, gets privacy consent and checks for an app
 * update before choosing where to go next. onCreate may clear the old App directory once, copy
 * bundled zip assets into the cache once per app version, then either request update info or show
 * the privacy dialog, whose acceptance sends the same request. The update callbacks either show an
 * update dialog or run checkData and post message 1000, which after 1.5 s opens the guide, login
 * or main screen. checkData unpacks stored zip packages with ZipTask, passing them the main-thread
 * handler, whose message 10002 reports a package version to the server.
 */
package com.hospital.cloudbutler.activity;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.google.gson.Gson;
import com.hospital.cloudbutler.httpservice.UrlHelper;
import com.hospital.cloudbutler.view.PrivacyDialog;
import com.dorsanix.client.component.activity.MainActivity;
import com.dorsanix.client.component.base.BaseActivity;
import com.dorsanix.client.component.bean.AppClientUpdateBean;
import com.dorsanix.client.component.bean.PlistPackageBean;
import com.dorsanix.client.component.bean.UpdateInfoVBean;
import com.dorsanix.client.component.bean.updatebean.UpdateCurPackBean;
import com.dorsanix.client.component.databases.bean.LocalZipEntity;
import com.dorsanix.client.component.databases.tabutils.LocalZipUtils;
import com.dorsanix.client.component.databases.tabutils.WebVersionUtils;
import com.dorsanix.client.component.http.utils.OkHttpUtil;
import com.dorsanix.client.component.interfacee.contract.HtmlContract;
import com.dorsanix.client.component.model.HtmlZipModel;
import com.dorsanix.client.component.utils.FileUtils;
import com.dorsanix.client.component.utils.HeaderUtils;
import com.dorsanix.client.component.utils.SpUtils;
import com.dorsanix.client.component.utils.Utils;
import com.dorsanix.client.component.utils.fileUtils.ZipTask;
import com.dorsanix.client.component.view.AppUpdateDialog;
import com.dorsanix.client.component.view.AppUpdateProgressDialog;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class WelcomeActivity extends BaseActivity implements HtmlContract.UpdateJsonInfoCodeView, HtmlContract.AppClientUpdate
{
    private HtmlZipModel htmlZipModel;
    private AppUpdateDialog appUpdateDialog;
    /**
     * Read once in onCreate and used for the update, package-info and accelerated-link requests.
     */
    private String token;
    /**
     * Kept so the permission callback can open the download dialog for the same update.
     */
    private AppClientUpdateBean updateBean;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        token = (String) SpUtils.get("token", "");
        htmlZipModel = new HtmlZipModel(this, this);
        // A service URL containing "test" triggers a long toast marking a test environment.
        if (UrlHelper.SERVICE_URL.contains("test"))
        {
            Toast.makeText(this, "测试环境", Toast.LENGTH_LONG).show();
        }
        //首次运行时清除旧的App目录和版本数据
        new Thread(() -> {
            // The deleteDatabase flag is set before the cleanup, so the App directory and
            // WebVersionUtils data are cleared at most once per install.
            boolean isDbUpdate = (boolean) SpUtils.get("deleteDatabase", false);
            if (!isDbUpdate)
            {
                SpUtils.put("deleteDatabase", true);
                File appFile = new File(getFilesDir().getAbsolutePath() + "/App");
                FileUtils.deleteDirWihtFile(appFile);
                WebVersionUtils.getInstance().deleteAll();
            }
        }).start();
        // Bundled zips are copied only when the log URL does not contain "test".
        if (!UrlHelper.SERVICE_LOG_URL.contains("test"))
        {
            initZip();
        }
        // Privacy consent is stored in MMKV; without it no update request is sent until the dialog
        // is accepted.
        if (Objects.requireNonNull(MMKV.defaultMMKV()).decodeBool("privacy"))
        {
            htmlZipModel.updateApp(token);
        } else
        {
            showPrivacyDialog();
        }
    }

    private void showPrivacyDialog()
    {
        PrivacyDialog privacyDialog = new PrivacyDialog(this);
        privacyDialog.show();
        privacyDialog.setInterfaceListener(new PrivacyDialog.InterfaceListener() {
            @Override
            public void onSubmitClick()
            {
                // Consent is saved before the request, so later launches skip the dialog.
                Objects.requireNonNull(MMKV.defaultMMKV()).encode("privacy", true);
                htmlZipModel.updateApp(token);
            }

            @Override
            public void onCancelClick()
            {
                finish();
            }
        });
    }


    private void changeIcon()
    {
        PackageManager pm = getApplicationContext().getPackageManager();
        getComponentName();
        pm.setComponentEnabledSetting(new ComponentName(getBaseContext(), "com.hospital.cloudbutler.tag1"),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
        pm.setComponentEnabledSetting(new ComponentName(getBaseContext(), "com.hospital.cloudbutler.DefaultAlias"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    private void initZip()
    {
        // The flag key is the app version string, so each new version copies the assets once.
        boolean isInit = (boolean) SpUtils.get(HeaderUtils.getAppVersion(), false);
        if (isInit)
        {
            return;
        }
        new Thread(() -> {
            // The whole cache directory is emptied before the assets/zip files are copied in; the
            // version flag is set only after the copy, so an interrupted copy runs again next
            // launch.
            FileUtils.deleteDirWihtFile(new File(getCacheDir().getAbsolutePath()));
            FileUtils.copyFilesFassets(this, "zip", getCacheDir().getAbsolutePath());
            SpUtils.put(HeaderUtils.getAppVersion(), true);
        }).start();
    }

    /**
     * Main-thread handler for navigation (1000) and package reports (10002); it is also handed to
     * each ZipTask created in checkData.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 1000:
                    // Without the isGuide flag the guide screen opens; with it, login opens when
                    // no saved token exists, else the main screen.
                    boolean isGuide = Objects.requireNonNull(MMKV.defaultMMKV()).decodeBool("isGuide", false);
                    if (isGuide)
                    {
                        String mToken = (String) SpUtils.get("token", "");
                        if (TextUtils.isEmpty(mToken) || mToken == null)
                            startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
                        else
                            startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                    } else
                        startActivity(new Intent(WelcomeActivity.this, GuideActivity.class));
                    // Closes the welcome screen after any of the three choices.
                    finish();
                    break;
                case 10002:
                    Bundle bundle = msg.getData();
                    if (htmlZipModel == null)
                    {
                        return;
                    }
                    if (bundle == null)
                    {
                        return;
                    }
                    // A 10002 message must carry a PlistPackageBean under "packageBean"; its
                    // software and version ids are wrapped in a one-item list and sent as JSON to
                    // the server.
                    PlistPackageBean plistPackageBean = bundle.getParcelable("packageBean");
                    List<UpdateCurPackBean> curList = new ArrayList<>();
                    UpdateCurPackBean updateCurPackBean = new UpdateCurPackBean(plistPackageBean.getSoftware_id(), plistPackageBean.getVersion_id());
                    curList.add(updateCurPackBean);
                    String json = new Gson().toJson(curList);
                    htmlZipModel.updatePackageInfo(token, json);
                    // The package JSON is saved and older files removed off the main thread.
                    new Thread(() -> {
                        FileUtils.saveDataToFile(plistPackageBean, new Gson().toJson(plistPackageBean));
                        FileUtils.deleteOldFile(WelcomeActivity.this, plistPackageBean);
                    }).start();
                    break;
            }
        }
    };

    public static boolean isTablet(Context context)
    {
        // Masks the size bits of screenLayout, so both large and xlarge screens count as tablets.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }


    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (handler != null)
        {
            // Removes the delayed 1000 message, so navigation never starts after the activity is
            // destroyed.
            handler.removeCallbacksAndMessages(null);
        }
    }


    @Override
    public void onSaveFaile(String msg)
    {
    }

    @Override
    public void onSaveSuccess(UpdateInfoVBean updateInfoVBean)
    {
    }


    @Override
    public void onUpdateSuccess(AppClientUpdateBean updateVBean)
    {
        if (updateVBean == null)
        {
            return;
        }
        if (updateVBean.getServiceResult() == null)
        {
            return;
        }
        int versionCode = HeaderUtils.getAppVersionCode(this);
        updateBean = updateVBean;
        // An update is offered only when the server's inner version is greater than the installed
        // version code; for example 12 against 11 shows the dialog, and 11 against 11 goes on as
        // normal. This branch does not post message 1000.
        if (updateVBean.getServiceResult().getCurrent_inner_version() > versionCode)
        {
            appUpdateDialog = new AppUpdateDialog(this, updateVBean);
            appUpdateDialog.show();
            appUpdateDialog.showUpdateDialog(v -> {
                // Storage permission is required before installing or downloading; without it the
                // request uses code 806, handled in onRequestPermissionsResult.
                if (checkSinglePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                {
                    File file = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), updateVBean.getServiceResult().getCurrent_version() + ".apk");
                    String fileMD5 = FileUtils.getFileMD5(file);
                    String file_hash_code = updateVBean.getServiceResult().getFile_hash_code();
                    // An APK already in Downloads named after the version is installed directly
                    // when its MD5 matches the server's hash, so no new download starts.
                    if (!TextUtils.isEmpty(fileMD5) && fileMD5.equals(file_hash_code) && file.exists())
                    {
                        startActivity(Utils.getInstallApkIntent(this, getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/" + updateVBean.getServiceResult().getCurrent_version() + ".apk"));
                        return;
                    }
                    // Otherwise the choice dialog is replaced by the download progress dialog,
                    // unless the activity is finishing.
                    appUpdateDialog.dismiss();
                    AppUpdateProgressDialog appUpdateProgressDialog = new AppUpdateProgressDialog(this, updateVBean);
                    if (!isFinishing())
                    {
                        appUpdateProgressDialog.show();
                    }
                } else
                {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 806);
                }
            });
        } else
        {
            // Same path as a failed update check: prepare packages, then leave after 1500 ms.
            checkData();
            handler.sendEmptyMessageDelayed(1000, 1500);
        }
    }

    @Override
    public void onUpdateFaile(String msg)
    {
        checkData();
        handler.sendEmptyMessageDelayed(1000, 1500);
    }

    private void checkData()
    {
        long curTimeMillis = System.currentTimeMillis();
        // The default "10000" is used when no time was saved, so parseLong still gets a number.
        String saveTime = (String) SpUtils.get("curTimeMillis", "10000");
        if (!TextUtils.isEmpty(token))
        {
            long differHours = Utils.differHours(Long.parseLong(Objects.requireNonNull(saveTime)), curTimeMillis);
            // Packages are unpacked only with a token and when Utils.differHours returns less than
            // 360 (60 * 6).
            if (differHours < (60 * 6))
            {
                OkHttpUtil.getInstance().getAcceleratedLink(token);
                new Thread(() -> {
                    // Database query, JSON parsing and ZipTask creation run on a worker thread.
                    List<LocalZipEntity> localZipEntityList = LocalZipUtils.getInstance().queryAllDevices();
                    if (localZipEntityList != null && localZipEntityList.size() > 0)
                    {
                        for (int i = 0; i < localZipEntityList.size(); i++)
                        {
                            LocalZipEntity entity = localZipEntityList.get(i);
                            String path = entity.getPath();
                            File file = new File(path);
                            PlistPackageBean packageBean = new Gson().fromJson(entity.getJson(), PlistPackageBean.class);
                            // Entries whose zip file is gone or whose JSON parses to null are
                            // skipped; others unpack to files/App/<package name>/<version>.
                            if (file.exists() && packageBean != null)
                            {
                                String packageNeedZip = getFilesDir().getAbsolutePath() + "/App/" + packageBean.getApp_package_name() + "/" + packageBean.getVersion();
                                new ZipTask(entity.getPath(), packageNeedZip, packageBean, handler).execute();
                            }
                        }
                    }
                }).start();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only 806, the code used for the update download, is handled here.
        if (requestCode == 806)
        {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                // A grant goes straight to the download dialog for the stored updateBean; a denial
                // shows a long toast.
                AppUpdateProgressDialog appUpdateProgressDialog = new AppUpdateProgressDialog(this, updateBean);
                if (!isFinishing())
                {
                    if (appUpdateDialog != null)
                    {
                        appUpdateDialog.dismiss();
                    }
                    appUpdateProgressDialog.show();
                }
            } else
            {
                Toast.makeText(this, "请设置存储权限,要不您无法下载安装包", Toast.LENGTH_LONG).show();
            }
        }
    }
}
