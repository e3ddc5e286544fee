/*
 * Runs the launch screen, from privacy consent and client settings through device identity and
 * encryption key setup to an APK update check, and then opens the TV login, phone login or loading
 * screen. Control passes from init through the client-info callback to initData, then through
 * getAPPID and/or initSecretKey to requestApkUpdate and onUpdateSuccess. MyHandler carries the
 * final navigation and the download step as messages. The code shares state through the global
 * AppConfigDataBean (its SN, encryption and websocket fields are written here), the KeyManager and
 * AppIdManager singletons, and stored preferences. Error dialogs offer a retry that goes back into
 * initData or requestApkUpdate, and every resume after the first repeats the update check.
 */
package com.dorsanix.union.activity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.dorsanix.client.component.DorsanixCloudApplication;
import com.dorsanix.client.component.base.BaseActivity;
import com.dorsanix.client.component.bean.AppClientUpdateBean;
import com.dorsanix.client.component.bean.AppConfigDataBean;
import com.dorsanix.client.component.bean.AssignWorkerIdBean;
import com.dorsanix.client.component.bean.OfflineCustomBean;
import com.dorsanix.client.component.bean.QueryAppClientInfoBean;
import com.dorsanix.client.component.encrypt.KeyManager;
import com.dorsanix.client.component.http.GatewayUtil;
import com.dorsanix.client.component.http.Http;
import com.dorsanix.client.component.http.utils.KeyOkHttpUtil;
import com.dorsanix.client.component.http.utils.OkHttpUtil;
import com.dorsanix.client.component.interfacee.contract.AppClientInfoContract;
import com.dorsanix.client.component.interfacee.contract.HtmlContract;
import com.dorsanix.client.component.manager.OrientationManager;
import com.dorsanix.client.component.model.HtmlZipModel;
import com.dorsanix.client.component.model.ThirdModuleModel;
import com.dorsanix.client.component.pay.DeviceUtil;
import com.dorsanix.client.component.utils.AppIdManager;
import com.dorsanix.client.component.utils.DeviceInfoUtils;
import com.dorsanix.client.component.utils.DisplayUtil;
import com.dorsanix.client.component.utils.FileUtils;
import com.dorsanix.client.component.utils.GsonUtils;
import com.dorsanix.client.component.utils.HeaderUtils;
import com.dorsanix.client.component.utils.ImOfflinePushMsgProvider;
import com.dorsanix.client.component.utils.LidGenerator;
import com.dorsanix.client.component.utils.MMKVMigrationUtil;
import com.dorsanix.client.component.utils.MacUtils;
import com.dorsanix.client.component.utils.NetWorkInfoUtils;
import com.dorsanix.client.component.utils.SharedPreferencesUtil;
import com.dorsanix.client.component.utils.SpUtils;
import com.dorsanix.client.component.utils.SystemUtil;
import com.dorsanix.client.component.utils.ToastUtils;
import com.dorsanix.client.component.utils.Utils;
import com.dorsanix.client.component.utils.WebViewUtil;
import com.dorsanix.client.component.view.AppUpdateDialog;
import com.dorsanix.client.component.view.AppUpdateProgressDialog;
import com.dorsanix.telescreen.activity.PhoneLoginActivity;
import com.dorsanix.telescreen.activity.TVLoginActivity;
import com.dorsanix.union.BuildConfig;
import com.dorsanix.union.MyApplication;
import com.dorsanix.union.MyApplicationHelper;
import com.dorsanix.union.R;
import com.dorsanix.union.activity.LoadingActivity;
import com.dorsanix.union.view.view.PrivacyDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends BaseActivity implements HtmlContract.AppClientUpdate, AppClientInfoContract.QueryAppClientInfoContract {
    private static final String TAG = WelcomeActivity.class.getSimpleName();
    public static final String KDKDKD = "kdkdkd";
    public static final String CEXO = "cexo";
    public static final String APP_ID = "AppId";
    public static final String APP_ID_TEST = "AppIdTest";
    public static final String APP_ID1 = "appId:";
    public static final String TEST = "test";
    public static final String MOBILE_MAC = "mobileMAC:";
    public static final String STRING4 = "_";
    public static final String PRIVACY = "privacy";

    public static final String ERROR_1 = "error1";

    public static final String ERROR_2 = "error2";
    public static final String NETWORK_STATUS_1 = "networkStatus1:";
    public static final String WELCOME_ACTIVITY_INIT_DATA = "WelcomeActivity.initData()";

    public static final String WELCOME_ACTIVITY_INIT_DATA_2 = "WelcomeActivity.initData2()";
    public static final String WELCOME_ACTIVITY_REQUEST_APK_UPDATE = "WelcomeActivity.requestApkUpdate()";

    public static final String WELCOME_ACTIVITY_ON_UPDATE_SUCCESS_ERROR = "WelcomeActivity.onUpdateSuccess() error:";
    public static final String WELCOME_ACTIVITY = "WelcomeActivity";
    private static final String SHOW_ERROR_DIALOG_WIFI_SETTINGS_ERROR = "WelcomeActivity showErrorDialog wifi settings error:";
    public static final String CHECK_NO_NETWORK_COUNT = ";checkNoNetworkCount:";

    public static final String DESCRIPTION = "description";
    public static final String NAME = "name";

    public static final String UNKNOWN = "unknown";
    public static final String TARGET = ":";
    public static final String ZT_5 = "ZT5";

    /**
     * Preference key that is true once the one-time app id and AES key reset in initData has run
     * on a phone.
     */
    public static final String IS_FIXED_SN_IS_0_PROBLEM = "isFixedSnIS0Problem";
    /**
     * SN value that initData and onResume treat the same as an empty SN, replacing it with the
     * device MAC.
     */
    public static final String NUMBER = "000000000000";

    public static final String APK = ".apk";

    /**
     * Message codes for MyHandler: 1001 starts the APK download step and 1002 leaves this screen
     * for the next one.
     */
    private static final int MSG_DOWN_APK_FOR_UPDATE = 1001;
    private static final int MSG_CHECK_LOGIN_STATUS = 1002;
    /**
     * Request code that onRequestPermissionsResult matches to recognise the storage permission
     * result asked for by downLoadAppForUpdate.
     */
    private static final int REQUEST_PERMISSION_CODE = 111;
    private static final String KEY_TOKEN = "token";
    private PrivacyDialog privacyDialog;
    private Dialog errorDialog;

    private String token;
    private boolean isTV;

    private ThirdModuleModel thirdModuleModel;
    /**
     * Guard against running initSecretKey twice at once. It is set before the async RSA key fetch
     * and cleared on each finishing path of that fetch. It is volatile because the callbacks can
     * read it from another thread.
     */
    private volatile boolean isReacquiringEncryptKey;
    /**
     * Holds the activity only weakly, so queued messages do not keep a destroyed activity alive.
     * onDestroy still removes every pending message and runnable.
     */
    private MyHandler handler = new MyHandler(WelcomeActivity.this);

    /**
     * The class is non-static, so token and the finish() call in handleMessage refer to the
     * enclosing activity, not to the weak reference.
     */
    private class MyHandler extends Handler {
        WeakReference<WelcomeActivity> welcomeActivityWeakReference;

        MyHandler(WelcomeActivity welcome) {
            welcomeActivityWeakReference = new WeakReference<>(welcome);
        }

        /**
         * Drops the message if the activity is gone or finishing, so no navigation or download
         * starts from a screen that is closing.
         */
        @Override
        public void handleMessage(Message msg) {
            WelcomeActivity welcomeActivity = welcomeActivityWeakReference.get();
            if (null == welcomeActivity || welcomeActivity.isFinishing()) {
                return;
            }
            // Routing order: TV hardware or a TV build always goes to TVLoginActivity, an empty
            // stored token goes to the phone login variant for the current orientation, and any
            // other token goes to LoadingActivity with a fade. The welcome screen then finishes in
            // all three cases.
            if (msg.what == MSG_CHECK_LOGIN_STATUS) {
                if (DeviceInfoUtils.isTVDevice() || BuildConfig.isTV) {
                    welcomeActivity.startActivity(new Intent(welcomeActivity, TVLoginActivity.class));
                } else if (TextUtils.isEmpty(token) || token == null) {
                    welcomeActivity.startActivity(new Intent(welcomeActivity, PhoneLoginActivity.classByOrentation(welcomeActivity)));
                } else {
                    welcomeActivity.startActivity(new Intent(welcomeActivity, LoadingActivity.classByOrentation(welcomeActivity)));
                    welcomeActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                }
                finish();
            } else if (msg.what == MSG_DOWN_APK_FOR_UPDATE) {
                welcomeActivity.downLoadAppForUpdate();
            }
        }
    }

    private AppUpdateDialog appUpdateDialog;
    private AppClientUpdateBean bean;
    private HtmlZipModel htmlZipModel;
    /**
     * Number of 5000 ms network polls done so far by requestApkUpdate. It is a field, so it keeps
     * counting across calls for the life of this activity.
     */
    private int checkNoNetworkCount = 0;
    public static final int CHECK_NETWORK_STATUS_DELAY_MILLIS = 5000;
    public static final int MAX_CHECK_NO_NETWORK_COUNT = 3;
    /**
     * True until the end of the first onResume. onResume uses it to skip the first resume, and
     * requestApkUpdate uses it to choose between polling and an immediate dialog.
     */
    private boolean isFirst = true;

    /**
     * The TV check runs before anything else because it decides the push handling, whether the
     * privacy dialog shows, and the SN handling in initData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isTV = DeviceInfoUtils.isTVDevice() || BuildConfig.isTV;
        // The portrait splash theme is used unless the screen is horizontal and the app
        // orientation is not forced to portrait. In that case the TV splash theme applies.
        setTheme(!DisplayUtil.isHorizontalScreen(this) || OrientationManager.isAppOrientationPortrait(this) ? R.style.SplashTheme : R.style.TvSplashTheme);
        if (!isTV) {
            // When launched with FLAG_ACTIVITY_BROUGHT_TO_FRONT, an existing task is being brought
            // back. This copy finishes at once but still hands over any push extras before
            // returning.
            if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
                finish();
                initPushIntent();
                return;
            }
            initPushIntent();
        }

        // TV devices never see the privacy dialog. On phones, init waits until the user has
        // accepted the dialog once, and the acceptance is kept in preferences.
        if (!SharedPreferencesUtil.getBoolData(PRIVACY, false) && !isTV) {
            showPrivacyDialog();
        } else {
            init();
        }
        Log.e(KDKDKD, "WelcomeActivity.onCreate()");
    }

    /**
     * Reads an offline push payload from the launch intent extras. Every extra is logged as JSON.
     * The "ext" string is then parsed into an OfflineCustomBean, which is only passed to
     * ImOfflinePushMsgProvider when its chat type is non-empty.
     */
    private void initPushIntent() {
        if (getIntent() == null || getIntent().getExtras() == null) {
            Log.w(TAG, "WelcomeActivity-initPushIntent: null");
            return;
        }
        Bundle bundle = getIntent().getExtras();
        for (String s : bundle.keySet()) {
            Object value = bundle.get(s);
            Log.w(TAG, "WelcomeActivity-savedInstanceState:" + s + ",value:" + GsonUtils.getInstance().toJson(value));
        }
        // Any parse or conversion error is logged and swallowed, so a bad push payload never stops
        // the launch.
        try {
            if (getIntent() != null && getIntent().getExtras() != null) {
                String json = getIntent().getExtras().getString("ext");
                Log.w(TAG, "initPushIntent-json:" + json);
                if (!TextUtils.isEmpty(json)) {
                    OfflineCustomBean offlineCustomBean = GsonUtils.getInstance().fromJson(json, OfflineCustomBean.class);
                    if (null != offlineCustomBean && !TextUtils.isEmpty(offlineCustomBean.getChatType())) {
                        // The video event is generated before the bean is stored, so the provider
                        // receives it already prepared.
                        offlineCustomBean.generateVideoEvent();
                        Log.w(TAG, "initPushIntent-offlineCustomBean:" + offlineCustomBean);
                        ImOfflinePushMsgProvider.getInstance().setOfflineMsg(offlineCustomBean);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.w(TAG, "initPushIntent:print stack track:" + e.getMessage());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (MyApplication.isIsInitialed()) {
                // The first resume is skipped because onCreate has already started the flow. Later
                // resumes, for example after coming back from the Wi-Fi settings screen, run the
                // update check again.
                if (!isFirst) {
                    // Without encryption the check runs at once. With encryption it first makes
                    // sure SN is usable, as initData does, and only checks for updates once an AES
                    // key is stored, so a resume during key setup does not start the check early.
                    if (null != DorsanixCloudApplication.getAppConfigDataBean() && !DorsanixCloudApplication.getAppConfigDataBean().isRequestNeedEncrypt) {
                        requestApkUpdate();
                    } else {
                        // An unusable MAC (empty or all zeros) opens an error dialog whose retry
                        // re-runs initData. Otherwise the colons are stripped, so
                        // "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF".
                        if (TextUtils.isEmpty(DorsanixCloudApplication.getAppConfigDataBean().SN) || DorsanixCloudApplication.getAppConfigDataBean().SN.equals(NUMBER)) {
                            String mobileMAC = MacUtils.getMobileMAC(this);
                            if (TextUtils.isEmpty(mobileMAC) || mobileMAC.equals("00:00:00:00:00:00")) {
                                Http.sendLog(WELCOME_ACTIVITY_INIT_DATA_2, MOBILE_MAC + mobileMAC, ERROR_2, "warn");
                                showErrorDialog(true, getString(R.string.net_error3));
                                return;
                            }
                            DorsanixCloudApplication.getAppConfigDataBean().SN = mobileMAC.replace(TARGET, "");
                            Http.sendLog(WELCOME_ACTIVITY_INIT_DATA, MOBILE_MAC + mobileMAC, ERROR_1, "warn");
                        }
                        if (!TextUtils.isEmpty(KeyManager.getInstance(WelcomeActivity.this).getAesKeyFromSp())) {
                            requestApkUpdate();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Http.sendLog(WELCOME_ACTIVITY, "WelcomeActivity.onResume()", "WelcomeActivity.onResume() error:" + e.getMessage(), "warn");
        }
        Log.e(KDKDKD, "WelcomeActivity.onResume():" + isFirst);
        isFirst = false;
    }

    /**
     * Works only after the application is initialised, and is skipped while the update dialog is
     * visible, so a resume or retry cannot start a second check over it. The loading dialog is
     * shown before any network wait.
     */
    private void requestApkUpdate() {
        if (MyApplication.isIsInitialed()) {
            if (null == appUpdateDialog || !appUpdateDialog.isShowing()) {
                showLoading(getString(R.string.loading_hhr));
                // Only isYangCangTvType configs wait for the network. Others go straight to
                // doUpdateAppCheck, and failures reach onUpdateFaile.
                if (DorsanixCloudApplication.getAppConfigDataBean() != null && DorsanixCloudApplication.getAppConfigDataBean().isYangCangTvType && NetWorkInfoUtils.isNetWorkError(this)) {
                    if (!isFirst) {
                        showNetWorkErrorDialog();
                    } else {
                        // The first-launch poll checks the network every 5000 ms. The counter goes
                        // up before each test, so with a limit of 3 the checks run at counts 1, 2
                        // and 3. That gives about 15 s in total before the network dialog appears,
                        // and the update check runs as soon as a check finds the network up.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                checkNoNetworkCount++;
                                Log.e(WELCOME_ACTIVITY, WELCOME_ACTIVITY_REQUEST_APK_UPDATE + " " + NETWORK_STATUS_1 + NetWorkInfoUtils.isNetWorkError(WelcomeActivity.this) + CHECK_NO_NETWORK_COUNT + checkNoNetworkCount);
                                Http.sendLog("WelcomeActivity", WELCOME_ACTIVITY_REQUEST_APK_UPDATE, NETWORK_STATUS_1 + NetWorkInfoUtils.isNetWorkError(WelcomeActivity.this) + CHECK_NO_NETWORK_COUNT + checkNoNetworkCount, "warn");
                                if (NetWorkInfoUtils.isNetWorkError(WelcomeActivity.this) && checkNoNetworkCount < MAX_CHECK_NO_NETWORK_COUNT) {
                                    handler.postDelayed(this, CHECK_NETWORK_STATUS_DELAY_MILLIS);
                                } else if (NetWorkInfoUtils.isNetWorkError(WelcomeActivity.this)) {
                                    showNetWorkErrorDialog();
                                } else {
                                    doUpdateAppCheck();
                                }
                            }
                        }, CHECK_NETWORK_STATUS_DELAY_MILLIS);
                    }
                } else {
                    doUpdateAppCheck();
                }
            }
        }
    }

    /**
     * htmlZipModel is created in init, so this must not run before init. The answer is handled by
     * onUpdateSuccess or onUpdateFaile, the update contract methods this activity implements.
     */
    private void doUpdateAppCheck() {
        htmlZipModel.updateApp(null);
    }

    /**
     * A grant (result 0, PackageManager.PERMISSION_GRANTED) queues the download step again, which
     * now passes its permission check. A denial shows a toast, opens the app settings and closes
     * the screen.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_CODE) {
            if (grantResults.length > 0 && grantResults[0] == 0) {
                handler.sendEmptyMessage(MSG_DOWN_APK_FOR_UPDATE);
            } else {
                ToastUtils.showLongText(getString(R.string.txt_sdcard_permission_error));
                openAppSettings();
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes queued navigation messages and the network poll runnable, so none of them fire
        // after destruction. The dialogs are then dismissed so their windows do not outlive the
        // activity.
        handler.removeCallbacksAndMessages(null);
        hideLoading();
        if (null != privacyDialog && privacyDialog.isShowing()) {
            privacyDialog.dismiss();
        }
        if (null != errorDialog && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
        if (null != tipsDialog && tipsDialog.isShowing()) {
            tipsDialog.dismiss();
        }
        if (null != appUpdateDialog && appUpdateDialog.isShowing()) {
            appUpdateDialog.dismiss();
        }
    }

    /**
     * A missing bean or service result opens an error dialog whose retry calls requestApkUpdate.
     */
    @Override
    public void onUpdateSuccess(AppClientUpdateBean bean) {
        hideLoading();
        if (bean != null) {
            if (null == bean.getServiceResult()) {
                showErrorDialog(false, getString(R.string.txt_request_app_update));
                return;
            }
            int vcode = HeaderUtils.getAppVersionCode(this);
            this.bean = bean;
            int appVcode = bean.getServiceResult().getCurrent_inner_version();
            // A newer server build opens the update dialog. For example, installed version code
            // 120 and server inner version 121 show the dialog, while 121 against 121 goes on to
            // the next screen after 1800 ms. The bean is kept in a field so the download step can
            // read it.
            if (appVcode > vcode) {
                if (null != appUpdateDialog && appUpdateDialog.isShowing()) {
                    appUpdateDialog.dismiss();
                }
                try {
                    appUpdateDialog = new AppUpdateDialog(WelcomeActivity.this, bean);
                    appUpdateDialog.show();
                    // Pressing update queues MSG_DOWN_APK_FOR_UPDATE instead of downloading
                    // directly, so the download always passes through MyHandler and its finishing
                    // check.
                    appUpdateDialog.showUpdateDialog(v -> handler.sendEmptyMessage(MSG_DOWN_APK_FOR_UPDATE));
                } catch (Exception e) {
                    Log.e(CEXO, WELCOME_ACTIVITY_ON_UPDATE_SUCCESS_ERROR + e.getMessage());
                    Http.sendLog("WelcomeActivity.onUpdateSuccess()", "bean:" + bean, WELCOME_ACTIVITY_ON_UPDATE_SUCCESS_ERROR + e.getMessage(), "warn");
                }
            } else {
                handler.sendEmptyMessageDelayed(MSG_CHECK_LOGIN_STATUS, 1800);
            }
        } else {
            showErrorDialog(false, getString(R.string.txt_request_app_update));
        }
    }

    /**
     * Without storage permission this asks for it, and onRequestPermissionsResult queues this step
     * again. With the permission, the target file is named after the server version plus ".apk" in
     * the app's external downloads folder.
     */
    private void downLoadAppForUpdate() {
        if (checkSinglePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (bean != null) {
                String name = bean.getServiceResult().getCurrent_version() + APK;
                File file = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name);
                String s = FileUtils.getFileMD5(file);
                String code = bean.getServiceResult().getFile_hash_code();
                // An existing file whose MD5 equals the server hash is handed straight to the
                // installer intent. An empty hash, a mismatch or a missing file leads to a fresh
                // download in the progress dialog.
                if (!TextUtils.isEmpty(s) && s.equals(code) && file.exists()) {
                    Intent intent = Utils.getInstallApkIntent(this, getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/" + bean.getServiceResult().getCurrent_version() + APK);
                    startActivity(intent);
                } else {
                    appUpdateDialog.dismiss();
                    AppUpdateProgressDialog appUpdateProgressDialog = new AppUpdateProgressDialog(this, bean);
                    if (!isFinishing()) {
                        appUpdateProgressDialog.show();
                    }
                }
            } else {
                // With no update bean stored there is nothing to install, so the flow moves on to
                // the next screen after 1500 ms.
                handler.sendEmptyMessageDelayed(MSG_CHECK_LOGIN_STATUS, 1500);
            }
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_CODE);
        }
    }

    /**
     * Logs the failure with the network state. The dialog text is net_error3 when the network is
     * down and net_error otherwise, and its retry calls requestApkUpdate.
     */
    @Override
    public void onUpdateFaile(String msg) {
        hideLoading();
        boolean netWorkError = NetWorkInfoUtils.isNetWorkError(this);
        Http.sendLog(WELCOME_ACTIVITY, WELCOME_ACTIVITY_REQUEST_APK_UPDATE, "WelcomeActivity.onUpdateFaile():" + msg + ";networkStatus:" + netWorkError, "warn");
        showErrorDialog(false, getString(NetWorkInfoUtils.isNetWorkError(this) ? R.string.net_error3 : R.string.net_error));
    }

    /**
     * Used by the isYangCangTvType network wait. It runs on the UI thread and replaces any open
     * error dialog. It offers the Wi-Fi settings screen or a retry of requestApkUpdate, and it
     * hides the loading dialog even if showing the dialog failed.
     */
    private void showNetWorkErrorDialog() {
        runOnUiThread(() -> {
            if (isFinishing()) {
                return;
            }
            if (null != errorDialog && errorDialog.isShowing()) {
                errorDialog.dismiss();
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(WelcomeActivity.this)
                    .setCancelable(false)
                    .setTitle(getString(R.string.txt_tips))
                    .setMessage(getString(R.string.net_error4))
                    .setNegativeButton(getString(R.string.net_settings), (dialog, which) -> {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_WIFI_SETTINGS);
                        // NEW_TASK starts the settings screen in its own task. If no activity can
                        // handle the action, the user sees a toast instead of a crash.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            startActivity(intent);
                        } catch (Exception e) {
                            ToastUtils.showLongText(getString(R.string.txt_settings_not_installed));
                            Http.sendLog(WELCOME_ACTIVITY, WELCOME_ACTIVITY_REQUEST_APK_UPDATE, SHOW_ERROR_DIALOG_WIFI_SETTINGS_ERROR + e.getMessage(), "warn");
                        }
                    })
                    .setPositiveButton(getString(R.string.txt_retry), (dialog, which) -> requestApkUpdate());
            try {
                errorDialog = builder.show();
            } catch (Exception e) {
                Http.sendLog(WELCOME_ACTIVITY, WELCOME_ACTIVITY_REQUEST_APK_UPDATE, "WelcomeActivity showNetWorkErrorDialog error:" + e.getMessage(), "warn");
            }
            hideLoading();
        });
    }

    /**
     * initData chooses what the retry button runs: true re-runs initData (SN, app id and key
     * setup) and false re-runs requestApkUpdate. The dialog cannot be cancelled, so the user must
     * pick retry or settings.
     */
    private void showErrorDialog(boolean initData, String error) {
        if (isFinishing()) {
            return;
        }
        if (null != errorDialog && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(WelcomeActivity.this)
                .setCancelable(false)
                .setTitle(getString(R.string.txt_tips))
                .setMessage(error)
                .setNegativeButton(getString(R.string.net_settings), (dialog, which) -> {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_WIFI_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        ToastUtils.showLongText(getString(R.string.txt_settings_not_installed));
                        Http.sendLog(WELCOME_ACTIVITY, WELCOME_ACTIVITY_REQUEST_APK_UPDATE, SHOW_ERROR_DIALOG_WIFI_SETTINGS_ERROR + e.getMessage(), "warn");
                    }
                })
                .setPositiveButton(getString(R.string.txt_retry), (dialog, which) -> {
                    // Outside isYangCangTvType, retry while offline shows a toast and keeps the
                    // dialog, and only with a network does it let the dialog close before
                    // retrying. isYangCangTvType configs retry straight away.
                    if (!DorsanixCloudApplication.getAppConfigDataBean().isYangCangTvType) {
                        if (NetWorkInfoUtils.isNetWorkError(this)) {
                            ToastUtils.showText(getString(R.string.net_error3));
                            canCloseDialog(dialog, false);
                            return;
                        }
                        canCloseDialog(dialog, true);
                    }
                    if (initData) {
                        initData();
                    } else {
                        requestApkUpdate();
                    }
                });
        try {
            errorDialog = builder.show();
        } catch (Exception e) {
            Http.sendLog(WELCOME_ACTIVITY, WELCOME_ACTIVITY_REQUEST_APK_UPDATE, "WelcomeActivity showErrorDialog error:" + e.getMessage(), "warn");
            return;
        }
        // The listener is attached only after show() succeeds, because a failed show returns
        // above. Only the MENU key's ACTION_DOWN is consumed and opens the system settings. Other
        // keys keep their normal handling.
        errorDialog.setOnKeyListener((dialog, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_MENU) {
                Http.sendLog(WELCOME_ACTIVITY, WELCOME_ACTIVITY_REQUEST_APK_UPDATE, "WelcomeActivity.showErrorDialog() setOnKeyListener networkStatus:" + NetWorkInfoUtils.isNetWorkError(this), "warn");
                try {
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    startActivity(intent);
                } catch (Exception e) {
                    ToastUtils.showLongText(getString(R.string.txt_settings_not_installed));
                    Http.sendLog(WELCOME_ACTIVITY, WELCOME_ACTIVITY_REQUEST_APK_UPDATE, "WelcomeActivity.showErrorDialog() setOnKeyListener error:" + e.getMessage(), "warn");
                }
                return true;
            } else {
                return false;
            }
        });
    }

    /**
     * Uses reflection to write the boolean into Dialog's private mShowing field. The retry handler
     * passes false to keep the dialog on screen while offline and true to let it close. A failed
     * reflection is only printed.
     */
    private void canCloseDialog(DialogInterface dialog, boolean can) {
        try {
            Field field = Dialog.class.getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, can);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always builds a new loading dialog. Any existing one has its animation stopped and is
     * dismissed and dropped first, so updateDialog creates and inflates a fresh instance.
     */
    public void showLoading(String tip) {
        runOnUiThread(() -> {
            if (null != tipsDialog && !isFinishing()) {
                headerChrysanthemumIv.clearAnimation();
                rotate = null;
                tipsDialog.dismiss();
                tipsDialog = null;
            }
            updateDialog(tip);
        });
    }

    /**
     * Stops the spinner and drops the loading dialog on the UI thread. It does nothing when no
     * dialog exists or the activity is finishing.
     */
    public void hideLoading() {
        runOnUiThread(() -> {
            if (null != tipsDialog && !isFinishing()) {
                headerChrysanthemumIv.clearAnimation();
                rotate = null;
                tipsDialog.dismiss();
                tipsDialog = null;
            }
        });
    }

    /**
     * Spinner animation for the loading dialog. It is rebuilt by initAnimation on every show and
     * cleared on hide.
     */
    private RotateAnimation rotate;

    private Dialog tipsDialog;//加载弹框
    private ImageView headerChrysanthemumIv;

    private void initAnimation() {
        //初始化动画
        rotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        //匀速插入器
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        // Turns 0 to 360 degrees around the view's centre, once every 2000 ms at constant speed,
        // repeating until hideLoading or showLoading clears it.
        rotate.setInterpolator(linearInterpolator);
        rotate.setDuration(2000);
        rotate.setRepeatCount(ObjectAnimator.INFINITE);
        rotate.setFillAfter(true);
        rotate.setStartOffset(10);
        headerChrysanthemumIv.setAnimation(rotate);
    }


    /**
     * Creates the non-cancelable dialog only when none exists, then, while the activity is alive,
     * removes the dim behind it, centres it, looks up its views, restarts the spinner and shows
     * the message.
     */
    private void updateDialog(String message) {
        runOnUiThread(() -> {
            if (tipsDialog == null) {
                tipsDialog = new Dialog(this, R.style.mainDownLoadStyle);
                tipsDialog.setContentView(R.layout.dialog_appupdate);
                tipsDialog.setCancelable(false);
            }
            if (!isFinishing()) {
                Window window = tipsDialog.getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.setGravity(Gravity.CENTER);
                LinearLayout downloading_ll = window.findViewById(R.id.downloading_ll);
                headerChrysanthemumIv = window.findViewById(R.id.id_loading_iv);
                TextView loading_text = window.findViewById(R.id.loading_text);
                initAnimation();
                downloading_ll.setVisibility(View.VISIBLE);
                tipsDialog.show();
                loading_text.setText(message);
            }
        });
    }

    /**
     * 初始化数据并查询应用客户端配置
     */
    private void init() {
        // Runs only after privacy acceptance or on TV, because it starts application-wide
        // initialisation. The token read here is what MyHandler later uses to choose between phone
        // login and loading.
        MyApplicationHelper.getInstance().getApplication().initData();
        MMKVMigrationUtil.migrateData();

        //读取 token
        token = (String) SpUtils.get(KEY_TOKEN, "");

        // 子线程获取网络 IP
        new Thread(() -> OkHttpUtil.getInstance().getNetIp()).start();

        // The models are created once and reused on later init calls. This activity serves as
        // their callback for both the update and the client-info contracts.
        if (htmlZipModel == null) {
            htmlZipModel = new HtmlZipModel(null, this);
        }
        if (thirdModuleModel == null) {
            thirdModuleModel = new ThirdModuleModel(null, null, this);
        }
        // The client-info result lands in onQueryAppClientInfoContractSuccess or
        // onQueryAppClientInfoContractFailed, and both of them continue in initData.
        thirdModuleModel.queryAppClientInfo(token);
    }

    // 日志中不输出密钥内容，只标记是否存在
    private static String maskKey(String key) {
        // Returns "***" for any non-empty key and "" otherwise, so log lines show only whether a
        // key exists.
        return TextUtils.isEmpty(key) ? "" : "***";
    }

    /**
     * On TV, an empty SN (or one equal to NUMBER) is first replaced by the colon-free MAC, or the
     * screen stops at an error dialog. Without encryption the app id and key steps are skipped and
     * the update check runs.
     */
    private void initData() {
        if (isTV) {
            if (TextUtils.isEmpty(DorsanixCloudApplication.getAppConfigDataBean().SN) || DorsanixCloudApplication.getAppConfigDataBean().SN.equals(NUMBER)) {
                String mobileMAC = MacUtils.getMobileMAC(this);
                if (TextUtils.isEmpty(mobileMAC) || mobileMAC.equals("00:00:00:00:00:00")) {
                    Http.sendLog(WELCOME_ACTIVITY_INIT_DATA_2, MOBILE_MAC + mobileMAC, ERROR_2, "warn");
                    showErrorDialog(true, getString(R.string.net_error3));
                    return;
                }
                DorsanixCloudApplication.getAppConfigDataBean().SN = mobileMAC.replace(TARGET, "");
                Http.sendLog(WELCOME_ACTIVITY_INIT_DATA, MOBILE_MAC + mobileMAC, ERROR_1, "warn");
            }
        }
        if (!DorsanixCloudApplication.getAppConfigDataBean().isRequestNeedEncrypt) {
            requestApkUpdate();
            return;
        }
        String appId = AppIdManager.getInstance().getAppId();
        // Phones only, until the preference is set: a non-empty stored app id is wiped with its
        // preference entry, the cached id and the AES key, so a new id is assigned below. The
        // preference is then set to true, so later launches skip this block.
        if (!DeviceInfoUtils.isTVDevice() && !BuildConfig.isTV && !(Boolean) SpUtils.get(IS_FIXED_SN_IS_0_PROBLEM, false)) {
            if (!TextUtils.isEmpty(appId)) {
                // The app id preference key depends on the server: APP_ID_TEST when SERVICE_URL
                // contains "test", APP_ID otherwise.
                String appIdKey = DorsanixCloudApplication.getAppConfigDataBean() != null && DorsanixCloudApplication.getAppConfigDataBean().SERVICE_URL.contains(TEST) ? APP_ID_TEST : APP_ID;
                SpUtils.remove(appIdKey);
                AppIdManager.getInstance().setAppId("");
                KeyManager.getInstance(WelcomeActivity.this).clearAesKey();
                appId = null;

            }
            SpUtils.put(IS_FIXED_SN_IS_0_PROBLEM, true);
            Log.e(CEXO, "FIXED_SN_IS_0_PROBLEM");
            Http.sendLog("WelcomActivity.FIXED_SN_IS_0_PROBLEM", "WelcomActivity.FIXED_SN_IS_0_PROBLEM1", "WelcomActivity.FIXED_SN_IS_0_PROBLEM2", "warn");
        }

        // When no app id is held, a TV with a stored AES key tries the app id saved in preferences
        // and keeps the key if one is found. Every other case clears the key and asks the server
        // for a new id, because a key without its id is not reused.
        if (TextUtils.isEmpty(appId)) {
            String aesKey = KeyManager.getInstance(WelcomeActivity.this).getAesKeyFromSp();
            Http.sendLog("WelcomActivity.appId get", "aes:" + maskKey(aesKey), "WelcomActivity.appId get dkdk", "warn");
            if ((DeviceInfoUtils.isTVDevice() || BuildConfig.isTV) && !TextUtils.isEmpty(aesKey)) {
                String appIdKey = DorsanixCloudApplication.getAppConfigDataBean() != null && DorsanixCloudApplication.getAppConfigDataBean().SERVICE_URL.contains(TEST) ? APP_ID_TEST : APP_ID;
                appId = (String) SpUtils.get(appIdKey, "");
                Http.sendLog("WelcomActivity.appId get2", APP_ID1 + appId, "WelcomActivity.appId get 333", "warn");
                if (!TextUtils.isEmpty(appId)) {
                    AppIdManager.getInstance().setCacheAppId(appId);
                    initSecretKey();
                } else {
                    KeyManager.getInstance(WelcomeActivity.this).clearAesKey();
                    getAPPID();
                }
            } else {
                KeyManager.getInstance(WelcomeActivity.this).clearAesKey();
                Http.sendLog("WelcomActivity.appId get4", APP_ID1 + appId + ";aesKey4:" + maskKey(KeyManager.getInstance(WelcomeActivity.this).getAesKeyFromSp()), "WelcomActivity.appId get 5555", "warn");
                getAPPID();
            }
        } else {
            // An app id is already present, so only the key step remains.
            initSecretKey();
        }
    }

    /**
     * With no stored AES key, this fetches the server RSA key, generates an AES key, uploads it,
     * stores it and then checks for updates. Every failure path clears isReacquiringEncryptKey so
     * a later call can try again. The upload and exception paths also clear the KeyManager state.
     */
    private void initSecretKey() {
        if (isReacquiringEncryptKey) {
            Log.e(ZT_5, "fetchRsaPublicKeyAsync return;thread:" + Thread.currentThread().getName());
            return;
        }
        isReacquiringEncryptKey = true;
        // A stored key means setup is already done, so only the update check runs, through the
        // else branch.
        if (TextUtils.isEmpty(KeyManager.getInstance(WelcomeActivity.this).getAesKeyFromSp())) {
            KeyManager.getInstance(WelcomeActivity.this).fetchRsaPublicKeyAsync(new KeyOkHttpUtil.HttpCallBack() {
                @Override
                public void onSuccess(String data) {
                    if (isFinishing()) {
                        Http.sendLog("WelcomeActivity.fetchRsaPublicKeyAsync onSuccess return", "onSuccess return", "", "warn");
                        return;
                    }
                    Log.e("ZT5", "fetchRsaPublicKeyAsync:" + data + ";thread:" + Thread.currentThread().getName());
                    Http.sendLog("WelcomeActivity.fetchRsaPublicKeyAsync onSuccess", "result:" + data + "---->" + WelcomeActivity.this, "", "warn");
                    try {
                        // The RSA key must be parsed and cached before getAesKeyAndGen can produce
                        // a key to send.
                        boolean isSaveSuccess = KeyManager.getInstance(WelcomeActivity.this).parseRsaAndCachedPublicKey(data);
                        if (!isSaveSuccess) {
                            showToast(getString(R.string.txt_get_rsa_public_key_failed));
                            isReacquiringEncryptKey = false;
                            return;
                        }
                        String localAesKey = KeyManager.getInstance(WelcomeActivity.this).getAesKeyAndGen();
                        if (TextUtils.isEmpty(localAesKey)) {
                            showToast(getString(R.string.txt_get_aes_key_failed));
                            isReacquiringEncryptKey = false;
                            return;
                        }
                        Http.sendLog("WelcomActivity.saveAesSecretKey pre", "WelcomActivity.saveAesSecretKey pre1", "localAesKey:" + maskKey(localAesKey), "warn");
                        // The key is written to preferences only after saveAesSecretKey succeeds.
                        // onResume and initData use that stored value to decide that setup is
                        // complete.
                        if (KeyManager.getInstance(WelcomeActivity.this).saveAesSecretKey(false, localAesKey)) {
                            Http.sendLog("WelcomActivity.saveAesSecretKey after", "WelcomActivity.saveAesSecretKey after1", "localAesKey after1:" + maskKey(localAesKey), "warn");
                            KeyManager.getInstance(WelcomeActivity.this).saveAesKeyToSp(localAesKey);
                            isReacquiringEncryptKey = false;
                            requestApkUpdate();
                        } else {
                            Http.sendLog("WelcomActivity.saveAesSecretKey after2", "WelcomActivity.saveAesSecretKey after3", "localAesKey after4:" + maskKey(localAesKey), "warn");
                            showToast(getString(R.string.txt_upload_aes_key_failed));
                            KeyManager.getInstance(WelcomeActivity.this).clear();
                            isReacquiringEncryptKey = false;
                        }
                    } catch (Exception e) {
                        Http.sendLog("WelcomeActivity.initSecretKey error", "WelcomeActivity.initSecretKey:" + data, e.getMessage(), "warn");
                        Log.e(TAG, "WelcomeActivity.initSecretKey error:" + e.getMessage());
                        isReacquiringEncryptKey = false;
                        KeyManager.getInstance(WelcomeActivity.this).clear();
                        showToast(getString(R.string.txt_get_rsa_public_key_failed));
                    }
                }

                // Apart from a finishing activity, a failed RSA fetch clears the guard and the
                // KeyManager state and shows a toast. No retry dialog is opened.
                @Override
                public void onFailure() {
                    if (isFinishing()) {
                        Http.sendLog("WelcomeActivity.fetchRsaPublicKeyAsync onFailure return", "onFailure return", "", "warn");
                        return;
                    }
                    Http.sendLog("WelcomeActivity.fetchRsaPublicKeyAsync onFailure", "onFailure", "", "warn");
                    isReacquiringEncryptKey = false;
                    KeyManager.getInstance(WelcomeActivity.this).clear();
                    showToast(getString(R.string.txt_get_rsa_public_key_failed));
                }
            });
        } else {
            isReacquiringEncryptKey = false;
            requestApkUpdate();
        }
    }

    /**
     * Ignores empty messages and posts to the UI thread, so network callbacks can call it
     * directly.
     */
    private void showToast(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        runOnUiThread(() -> {
            ToastUtils.showText(msg);
        });
    }

    /**
     * Replaces any open privacy dialog with a new one.
     */
    private void showPrivacyDialog() {
        if (null != privacyDialog && privacyDialog.isShowing()) {
            privacyDialog.dismiss();
        }
        privacyDialog = new PrivacyDialog(this);
        privacyDialog.show();
        privacyDialog.setInterfaceListener(new PrivacyDialog.InterfaceListener() {
            @Override
            public void onSubmitClick() {
                // Acceptance is stored before init runs, so later launches go straight to init.
                SharedPreferencesUtil.saveBoolData(PRIVACY, true);
                init();
            }

            @Override
            public void onCancelClick() {
                finish();
            }
        });
    }

    /**
     * The server's websocket flag drives both websocket settings and its encryption flag drives
     * isRequestNeedEncrypt. A missing bean or result falls back to the build defaults. initData
     * then continues either way.
     */
    @Override
    public void onQueryAppClientInfoContractSuccess(QueryAppClientInfoBean bean) {
        if (null != bean && null != bean.getServiceResult()) {
            DorsanixCloudApplication.getAppConfigDataBean().isOpenWebsocketProxy = bean.getServiceResult().isUseWebsocket();
            DorsanixCloudApplication.getAppConfigDataBean().isNativeRequestUseWebSocket = bean.getServiceResult().isUseWebsocket();
            DorsanixCloudApplication.getAppConfigDataBean().isRequestNeedEncrypt = bean.getServiceResult().isUseEncryption();
        } else {
            revertAppLocalGradleSettings();
        }
        initData();
    }

    @Override
    public void onQueryAppClientInfoContractFailed(String err) {
        revertAppLocalGradleSettings();
        initData();
    }

    /**
     * Restores the three request settings to the values compiled into BuildConfig.
     */
    private static void revertAppLocalGradleSettings() {
        DorsanixCloudApplication.getAppConfigDataBean().isOpenWebsocketProxy = BuildConfig.isOpenWebsocketProxy;
        DorsanixCloudApplication.getAppConfigDataBean().isNativeRequestUseWebSocket = BuildConfig.IS_NATIVE_REQUEST_USE_WEB_SOCKET;
        DorsanixCloudApplication.getAppConfigDataBean().isRequestNeedEncrypt = BuildConfig.IS_REQUEST_NEED_ENCRYPT;
    }

    /**
     * Picks a device identifier for the worker-id request. Utils.getSN is used unless it is empty,
     * "unknown" (any case) or the all-zero value. Then comes the Android device id, and then a
     * random UUID that differs on every call.
     */
    private void getAPPID() {
        String sn = Utils.getSN(this);
        if (TextUtils.isEmpty(sn) || UNKNOWN.equalsIgnoreCase(sn) || "0000000000000000".equals(sn)) {
            Http.sendLog("WelcomeActivity getAPPID", "sn:" + sn, "invalid sn", "warn");
            sn = SystemUtil.getAndroidDeviceId(WelcomeActivity.this);
            Http.sendLog("WelcomeActivity getAPPID2", "sn2:" + sn, "invalid sn2", "warn");
            if (TextUtils.isEmpty(sn) || UNKNOWN.equalsIgnoreCase(sn)) {
                sn = UUID.randomUUID().toString();
                Http.sendLog("WelcomeActivity getAPPID3", "sn3:" + sn, "invalid sn3", "warn");
            }
        }
        // A configured new worker-id URL switches the body from just name and description to a
        // typed footprint with hardware, memory, screen and system details.
        boolean isUseNewUrl = !TextUtils.isEmpty(DorsanixCloudApplication.getAppConfigDataBean().SERVICE_ASSIGN_WORKER_ID_NEW_URL);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("secretType", 0);
            if (!isUseNewUrl) {
                jsonObject.put(NAME, sn);
                jsonObject.put(DESCRIPTION, DorsanixCloudApplication.getAppConfigDataBean().APP_CLIENT_ID);
            } else {
                jsonObject.put("typeCode", "0006");
                jsonObject.put("footprint", sn);
                // Failures while collecting hardware details are only logged, so the request still
                // goes out with whatever fields were added.
                try {
                    jsonObject.put("cpu", Build.HARDWARE + "_" + Build.CPU_ABI);
                    jsonObject.put(DESCRIPTION, DorsanixCloudApplication.getAppConfigDataBean().APP_CLIENT_ID);
                    String macAddress = HeaderUtils.getMacAddress(WelcomeActivity.this);
                    jsonObject.put("macAddress", !TextUtils.isEmpty(macAddress) ? macAddress.replace(TARGET, "") : macAddress);
                    jsonObject.put("manufacturer", android.os.Build.MANUFACTURER);

                    ActivityManager.MemoryInfo memoryInfo = HeaderUtils.getMemoryInfo();
                    if (null != memoryInfo) {
                        // Memory is reported in units of 1,000,000 bytes using integer division.
                        // For example, availMem 1,500,000,000 gives "availMem:1500".
                        jsonObject.put("memory", "availMem:" + memoryInfo.availMem / (1000 * 1000) + "_totalMem:" + memoryInfo.totalMem / (1000 * 1000));
                    }
                    jsonObject.put(NAME, sn);
                    jsonObject.put("productId", DorsanixCloudApplication.getAppConfigDataBean().PRODUCT_ID);
                    jsonObject.put("productModel", DeviceUtil.getDeviceModel());
                    DisplayMetrics displayMetrics = DeviceUtil.getDisplayMetrics(WelcomeActivity.this);
                    jsonObject.put("screen", "screen width:" + displayMetrics.widthPixels + ";height:" + displayMetrics.heightPixels + ";density:" + displayMetrics.density + ";densityDpi:" + displayMetrics.densityDpi);
                    jsonObject.put("system", HeaderUtils.getSysVersion() + "_Mozilla/ 5.0  (Linux; Android  " + Build.VERSION.RELEASE + ")" + DorsanixCloudApplication.getAppConfigDataBean().APP_TYPE + "_" + HeaderUtils.getAppVersion() + "_" + WebViewUtil.getWebViewVersion(DorsanixCloudApplication.getApplicationsContext()));
                } catch (Exception e) {
                    Log.e(TAG, "OkHttpUtil.assignWorkerId error:" + e.getMessage());
                }
            }
        } catch (JSONException e) {
            ToastUtils.showLongText(getString(R.string.txt_data_error_get_worker_id2));
            return;
        }
        AppConfigDataBean appConfigDataBean = DorsanixCloudApplication.getAppConfigDataBean();
        // The body goes through GatewayUtil.getParamJSONObject and is posted to the URL that
        // matches its format, the old one or the new one.
        Http.postForWorkerId(!isUseNewUrl ? appConfigDataBean.SERVICE_ASSIGN_WORKER_ID_URL : appConfigDataBean.SERVICE_ASSIGN_WORKER_ID_NEW_URL, GatewayUtil.getParamJSONObject(WelcomeActivity.this, jsonObject, 0), new OkHttpUtil.HttpCallBack() {

            @Override
            public void onSuccess(String result) {
                final String res = result;
                // The response is handled on the UI thread because it may show a dialog. A
                // response counts as valid only when opFlag is set and the service result holds
                // non-empty data.
                runOnUiThread(() -> {
                    Log.e(TAG, "OkHttpUtil.assignWorkerId.onSuccess():" + res);
                    try {
                        AssignWorkerIdBean assignWorkerIdBean = GsonUtils.getInstance().fromJson(res, AssignWorkerIdBean.class);
                        if (null == assignWorkerIdBean || !assignWorkerIdBean.isOpFlag() || null == assignWorkerIdBean.getServiceResult() || TextUtils.isEmpty(assignWorkerIdBean.getServiceResult().getData())) {
                            showErrorDialog(true, getString(R.string.txt_data_error_gen_app_id));
                            return;
                        }
                        String workerId = assignWorkerIdBean.getServiceResult().getData();
                        // The worker id is kept under the "WorkerId" preference and seeds
                        // LidGenerator. Its next id becomes the app id, and key setup then runs
                        // through initSecretKey.
                        SpUtils.put("WorkerId", workerId);
                        final LidGenerator g = LidGenerator.instance(workerId);
                        String lid = g.nextId();
                        final String appId = lid;
                        AppIdManager.getInstance().setAppId(appId);
                        Log.w(TAG, APP_ID1 + appId);
                        initSecretKey();
                    } catch (Exception e) {
                        Log.e(TAG, "OkHttpUtil.assignWorkerId onSuccess() error:" + e.getMessage());
                        showErrorDialog(true, getString(R.string.txt_data_error_gen_app_id));
                    }
                });
            }

            @Override
            public void onFailure() {
                Log.e(TAG, "OkHttpUtil.HttpCallBack.onFailure()");
                runOnUiThread(() -> {
                    boolean netWorkError = NetWorkInfoUtils.isNetWorkError(getApplicationContext());
                    // Request failures open a dialog whose retry re-runs initData. The text is
                    // net_error3 when offline, and otherwise a fixed message asking the user to
                    // retry.
                    showErrorDialog(true, netWorkError ? getString(R.string.net_error3) : "服务异常,请重试");
                });
            }
        });
    }

    /**
     * Inflates the welcome layout again and switches to the transparent splash theme when the
     * configuration changes.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setContentView(R.layout.activity_welcome);
        setTheme(R.style.SplashTransparentTheme);
    }

    /**
     * Chooses the welcome activity for the app orientation setting: WelcomeActivityAuto for auto,
     * WelcomeActivityLandscape for landscape, and this class otherwise.
     */
    public static Class<? extends Activity> classByOrentation(Context context) {
        Class<? extends Activity> welcome = WelcomeActivity.class;
        if (OrientationManager.isAppOrientationAuto(context)) {
            welcome = WelcomeActivityAuto.class;
        } else if (OrientationManager.isAppOrientationLandscape(context)) {
            welcome = WelcomeActivityLandscape.class;
        }
        return welcome;
    }
}
