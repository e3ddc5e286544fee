/*
 * Base for every activity that hosts H5 pages. onCreate builds the MyWebView and reads the saved
 * token, and appCallWeb is the one path by which native results reach the page's DorsanixJsApi.
 * For IM, cached credentials or a server login go through the IM SDK, and
 * initLoginChatSDKSuccessed is then called for subclasses. Pending WebView callbacks for file
 * choosing, camera permission, geolocation and face verification sit in fields; subclasses or
 * their chrome clients fill them and they are answered once here. Activity and permission results
 * go first to every WebJsFunction in the view tree, then to this class's own flows.
 */
package com.dorsanix.client.component.base;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.PictureInPictureParams;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.dorsanix.client.component.DorsanixCloudApplication;
import com.dorsanix.client.component.R;
import com.dorsanix.client.component.activity.HWQrcodeActivity;
import com.dorsanix.client.component.activity.MainActivity;
import com.dorsanix.client.component.bean.ApiResult;
import com.dorsanix.client.component.bean.H5OfflineCustomBean;
import com.dorsanix.client.component.bean.ImLoginBean;
import com.dorsanix.client.component.bean.SaveClientDevicesBean;
import com.dorsanix.client.component.bean.WebJsFunction;
import com.dorsanix.client.component.bean.event.FaceVerifyEvent;
import com.dorsanix.client.component.bean.event.ImReLoginEvent;
import com.dorsanix.client.component.bean.event.TencentIMEvent;
import com.dorsanix.client.component.bean.event.WebSocketProxyResultEvent;
import com.dorsanix.client.component.databases.tabutils.JsProtocolExecuteResultUtils;
import com.dorsanix.client.component.http.Http;
import com.dorsanix.client.component.im.ChatProvider;
import com.dorsanix.client.component.interfacee.contract.ImLoginContract;
import com.dorsanix.client.component.manager.OrientationManager;
import com.dorsanix.client.component.manager.WBH5FaceVerifySDK;
import com.dorsanix.client.component.model.web.IMLoginModel;
import com.dorsanix.client.component.utils.GsonUtils;
import com.dorsanix.client.component.utils.KeyboardUtil;
import com.dorsanix.client.component.utils.LogUtil;
import com.dorsanix.client.component.utils.SpUtils;
import com.dorsanix.client.component.utils.TimMessageListener;
import com.dorsanix.client.component.utils.ToastUtils;
import com.dorsanix.client.component.utils.UrlUtil;
import com.dorsanix.client.component.utils.Utils;
import com.dorsanix.client.component.view.MyWebView;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMOfflinePushInfo;
import com.tencent.imsdk.v2.V2TIMSendCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 所有H5页面宿主的基类: WebView、H5回调、IM登录、文件选择、扫码、刷脸授权、加载框
 */
public abstract class BaseWebActivity extends BaseActivity implements ImLoginContract.ImLoginView, ImLoginContract.SaveClientDevicesView {
    private static final String TAG = "BaseWebActivity";
    private static final String WARN = "warn";
    private static final String IM_LOGIN_INFO = "imLoginInfo";
    /**
     * Request codes for this class's own startActivityForResult calls; onActivityResult branches
     * on them after every JS bridge has seen the result.
     */
    protected static final int REQUEST_FILE_CHOOSER = 2000;
    protected static final int REQUEST_CAMERA_CAPTURE = 3000;
    protected static final int REQUEST_SCAN = 3010;
    /**
     * Permission request codes tell onRequestPermissionsResult which flow asked, since three
     * different flows request the camera.
     */
    private static final int PERMISSION_CAMERA_CHOOSER = 800;
    private static final int PERMISSION_SCAN = 805;
    private static final int PERMISSION_GEOLOCATION = 901;
    private static final int PERMISSION_FACE_VERIFY = 902;
    /** 腾讯IM: 被禁言 */
    private static final int ERR_SVR_GROUP_SHUTUP_DENY = 10017;

    /** 最近一次IM登录成功的时间 */
    public static long LOGIN_TIME;
    /**
     * Static, so all pages in the process share it. The message listener is added only once, and a
     * false value in a new process tells redirectToMainIfImNotInit that IM was never set up.
     */
    private static boolean imSdkInited;

    protected MyWebView myWebView;
    protected String tokenStr;
    protected IMLoginModel imLoginModel;
    protected OrientationManager orientationManager;
    protected View customView;
    protected WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Set by whoever handles the WebView's file chooser; passed to the face-verify SDK on the
     * newer path.
     */
    protected WebChromeClient.FileChooserParams fileChooserParams;
    /**
     * Pending geolocation answer; it is answered and cleared when the location permission result
     * arrives.
     */
    protected GeolocationPermissions.Callback geolocationCallback;
    /**
     * Pending camera or microphone request from the page; the face-verify flow grants or denies
     * it.
     */
    protected PermissionRequest permissionRequest;
    /**
     * Pending file chooser callback; receiveFiles answers it once and then clears it, so later
     * answers are dropped.
     */
    protected ValueCallback<Uri[]> mUploadMessageForAndroid5;
    /**
     * Older single-Uri chooser callback, used only by the face-verify flow on the below-21 path.
     */
    protected ValueCallback<Uri> uploadMsg;
    protected String acceptType;
    protected PictureInPictureParams.Builder mBuilder;

    /**
     * sn of the page call waiting for a scan result, kept across the permission prompt.
     */
    private String scanSn;
    /**
     * content Uri handed to the camera app and returned to the page when capture succeeds.
     */
    private Uri cameraUri;
    /**
     * Which face-verify path was asked for; kept so the choice outlasts the permission prompt.
     */
    private boolean faceVerifyTrtc;
    private boolean faceVerifyBelow21;
    /**
     * Nickname of the logged-in IM user. It is looked up while empty, then reused for every
     * message's offline push info.
     */
    private String userName;
    private Dialog loadingDialog;
    private PopupWindow sharePop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orientationManager = OrientationManager.getInstance(this);
        imLoginModel = new IMLoginModel(this, this);
        // Read from SpUtils with an empty default; IM login and re-login use it.
        tokenStr = (String) SpUtils.get("token", "");
        myWebView = new MyWebView(this);
        // The super call runs first so MyWebViewClient keeps its own page-finished work, then the
        // subclass hook runs.
        myWebView.setWebViewClient(new MyWebView.MyWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                onWebViewPageFinished();
            }
        });
    }

    /**
     * myWebView 页面加载完成
     */
    protected void onWebViewPageFinished() {
    }

    @Override
    protected void onDestroy() {
        // Dismisses the loading dialog and the share popup before super.onDestroy, so neither
        // outlives this window.
        hideLoading();
        if (sharePop != null && sharePop.isShowing()) {
            sharePop.dismiss();
        }
        super.onDestroy();
    }

    /*
     * 把java对象转成json
     */
    public String toJson(Object data) {
        return GsonUtils.getInstance().toJson(data);
    }

    /**
     * 执行H5回调 DorsanixJsApi.appCallWeb(sn, data)
     */
    public void appCallWeb(String sn, String data) {
        appCallWeb(sn, data, null);
    }

    /**
     * @param version 代理请求的协议版本, 不为空时按V2协议回调 DorsanixJsApi.appCallWebV2(data)
     */
    public void appCallWeb(String sn, String data, String version) {
        // Nothing is sent without a WebView, an sn and non-empty data.
        if (myWebView == null || TextUtils.isEmpty(sn) || TextUtils.isEmpty(data)) {
            return;
        }
        // The protocol result is recorded through WebJsFunction before the JavaScript is built.
        String reportedData = Utils.reportDataForProtocol(sn, data);
        WebJsFunction.updateJsProtocolExecuteResult(sn, reportedData);
        // Any + the encoder emits is rewritten to %20.
        String encoded = UrlUtil.getURLEncoderString(reportedData).replace("+", "%20");
        // V2 is chosen by a non-empty version, by an sn containing a comma, or by
        // Utils.isAppCallWeb. Example: sn a,b splits into two parts and calls appCallWebV2 with
        // the data alone; a plain sn with no version that isAppCallWeb rejects calls appCallWeb
        // with sn and data.
        boolean v2 = !TextUtils.isEmpty(version) || sn.split(",").length > 1 || Utils.isAppCallWeb(sn);
        String js = v2 ? "javascript:DorsanixJsApi.appCallWebV2('" + encoded + "')"
                : "javascript:DorsanixJsApi.appCallWeb('" + sn + "','" + encoded + "')";
        // evaluateJavascript must run on the UI thread whatever thread calls appCallWeb. The
        // checks repeat inside because the activity can finish before the runnable runs.
        runOnUiThread(() -> {
            if (myWebView != null && !isFinishing()) {
                myWebView.evaluateJavascript(js, value -> {
                });
            }
        });
    }

    /**
     * Builds a failed ApiResult whose serviceResult carries code and desc, so the page gets the
     * error through the same sn a success would use.
     */
    public void callWebError(int code, String desc, String sn) {
        ApiResult<Map<String, Object>> apiResult = new ApiResult<>();
        Map<String, Object> map = new HashMap<>();
        map.put("desc", desc);
        map.put("code", code);
        apiResult.setOpFlag(false);
        apiResult.setError(desc);
        apiResult.setServiceResult(map);
        appCallWeb(sn, toJson(apiResult));
    }

    /**
     * 软键盘弹出/收起时通知H5
     */
    protected void initKeyWordStatus() {
        new KeyboardUtil(this).setOnKeyboardChangeListener(new KeyboardUtil.KeyboardChangeListener() {
            @Override
            public void onKeyboardShow(int keyboardHeight) {
                Map<String, Object> datas = new HashMap<>();
                // status is the string 1 on show and 0 on hide; only the show message carries the
                // height, under the key hight as spelled.
                datas.put("status", "1");
                datas.put("hight", keyboardHeight);
                appCallWeb("keyboardChange", Utils.setAppWebData(datas));
            }

            @Override
            public void onKeyboardHide() {
                Map<String, Object> datas = new HashMap<>();
                datas.put("status", "0");
                appCallWeb("keyboardChange", Utils.setAppWebData(datas));
            }
        });
    }

    /**
     * 上传未上传的H5协议执行记录
     */
    protected void initAllLog() {
        // Runs on the single-thread executor, so the upload query stays off the UI thread and
        // never overlaps another task queued there.
        DorsanixCloudApplication.threadUtils2.execute(() -> JsProtocolExecuteResultUtils.getInstance().queryOneThousandUnUploadData());
    }

    /************************************* IM **************************************************/

    protected void initImSdk() {
        // The static flag ensures the listener is added once per process, however many pages call
        // this.
        if (!imSdkInited) {
            V2TIMManager.getMessageManager().addAdvancedMsgListener(TimMessageListener.getInstance());
            imSdkInited = true;
        }
        ImLoginBean.ServiceResultBean imLoginInfo = (ImLoginBean.ServiceResultBean) SpUtils.getObject(IM_LOGIN_INFO);
        // With no cached credentials, the server is asked via imLoginModel and onImLoginSuccess
        // continues the login. With cached credentials but no SDK login, they are used to log in.
        // When already logged in, the success hook runs directly.
        if (imLoginInfo == null) {
            imLoginModel.imLogin(tokenStr);
        } else if (V2TIMManager.getInstance().getLoginStatus() != V2TIMManager.V2TIM_STATUS_LOGINED) {
            initLoginChatSDK(imLoginInfo.getUserId(), imLoginInfo.getUserSig());
        } else {
            initLoginChatSDKSuccessed();
        }
    }

    protected void unInitImSdk() {
        // Undoes initImSdk: removes the listener only if it was added, and logs out only when the
        // SDK reports a logged-in state.
        if (imSdkInited) {
            V2TIMManager.getMessageManager().removeAdvancedMsgListener(TimMessageListener.getInstance());
            imSdkInited = false;
        }
        if (V2TIMManager.getInstance().getLoginStatus() == V2TIMManager.V2TIM_STATUS_LOGINED) {
            V2TIMManager.getInstance().logout(null);
        }
    }

    protected void initLoginChatSDK(String userId, String userSig) {
        V2TIMManager.getInstance().login(userId, userSig, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                // LOGIN_TIME is set before the hook; runOnUiThread makes the hook run on the main
                // thread whatever thread the SDK calls back on.
                LOGIN_TIME = System.currentTimeMillis();
                runOnUiThread(() -> initLoginChatSDKSuccessed());
            }

            @Override
            public void onError(int code, String desc) {
                // Every failure is logged through Http.sendLog at warn level; the toast appears
                // only for subclasses that turn on isShowImErrorTips.
                Http.sendLog(TAG + ".initLoginChatSDK()", "userId:" + userId, "code:" + code + ";desc:" + desc, WARN);
                if (isShowImErrorTips()) {
                    runOnUiThread(() -> ToastUtils.showLongText("聊天登录失败"));
                }
            }
        });
    }

    protected void initLoginChatSDKSuccessed() {
    }

    protected boolean isShowImErrorTips() {
        return false;
    }

    /**
     * 是否处理IM相关的EventBus消息(重新登录、前后台切换)
     */
    protected boolean isNeedDoImEventBusMessage() {
        // With the default false, both IM EventBus handlers below ignore their events; subclasses
        // that want them override this.
        return false;
    }

    protected void doTencentIMOnlineStatusAction(TencentIMEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTencentIMEvent(TencentIMEvent event) {
        if (isNeedDoImEventBusMessage()) {
            doTencentIMOnlineStatusAction(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImReLoginEvent(ImReLoginEvent event) {
        // Re-login needs a token; with an empty one the event is ignored.
        if (isNeedDoImEventBusMessage() && !TextUtils.isEmpty(tokenStr)) {
            imLoginModel.imLogin(tokenStr);
        }
    }

    @Override
    public void onImLoginSuccess(ImLoginBean bean) {
        if (bean == null || bean.getServiceResult() == null) {
            return;
        }
        // Caching the result first makes a later initImSdk take the cached branch instead of
        // asking the server again.
        SpUtils.setObject(IM_LOGIN_INFO, bean.getServiceResult());
        initLoginChatSDK(bean.getServiceResult().getUserId(), bean.getServiceResult().getUserSig());
    }

    @Override
    public void onImLoginFatal(String error) {
        LogUtil.log(TAG + ".onImLoginFatal():" + error);
    }

    @Override
    public void onSaveDevicesSuccess(SaveClientDevicesBean bean) {
    }

    @Override
    public void onSaveDevicesFaile(String error) {
    }

    /**
     * websocket代理请求的结果,由注册了EventBus的页面处理
     */
    public void onWebsocketEvent(WebSocketProxyResultEvent event) {
    }

    /**
     * IM未初始化(应用被系统回收后直接恢复到本页)时回到主页
     */
    protected void redirectToMainIfImNotInit(Activity activity) {
        // imSdkInited is static and starts false in a new process. A page restored there is sent
        // to the MainActivity variant for the current orientation, and the given activity
        // finishes.
        if (!imSdkInited) {
            activity.startActivity(new Intent(activity, MainActivity.classByOrentation(activity)));
            activity.finish();
        }
    }

    protected void sendTextMsg(String message, String userID, H5OfflineCustomBean offlinePushInfo, String sn) {
        // The nickname lookup runs only while userName is empty. Its result is stored whatever the
        // success flag says, then sending goes on.
        if (!TextUtils.isEmpty(userName)) {
            sendMessage(message, userID, null, sn, offlinePushInfo, null);
        } else {
            ChatProvider.getUsersInfo(V2TIMManager.getInstance().getLoginUser(), (success, name) -> {
                userName = name;
                sendMessage(message, userID, null, sn, offlinePushInfo, null);
            });
        }
    }

    /**
     * @param shutUpTips 被禁言时的提示, 为空时不提示
     */
    protected void sendTextMsgGroup(String message, String groupID, String sn, String shutUpTips) {
        // Same nickname step as sendTextMsg, then the message goes to the group with no offline
        // custom bean.
        if (!TextUtils.isEmpty(userName)) {
            sendMessage(message, null, groupID, sn, null, shutUpTips);
        } else {
            ChatProvider.getUsersInfo(V2TIMManager.getInstance().getLoginUser(), (success, name) -> {
                userName = name;
                sendMessage(message, null, groupID, sn, null, shutUpTips);
            });
        }
    }

    private void sendMessage(String message, String userID, String groupID, String sn, H5OfflineCustomBean h5Bean, String shutUpTips) {
        // chatType is 1 when there is no groupID (one-to-one) and 2 for a group; it goes into the
        // offline push payload.
        String chatType = groupID == null ? "1" : "2";
        V2TIMOfflinePushInfo pushInfo = ChatProvider.createOfflinePushInfo(message, userName,
                ChatProvider.createTextOfflineCustomBean(V2TIMManager.getInstance().getLoginUser(), userName, chatType, h5Bean), h5Bean);
        V2TIMMessage v2TIMMessage = V2TIMManager.getMessageManager().createTextMessage(message);
        // The callers above pass one of userID and groupID and set groupID or userID to null,
        // which picks one-to-one or group delivery.
        V2TIMManager.getMessageManager().sendMessage(v2TIMMessage, userID, groupID, V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, pushInfo, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage msg) {
                Map<String, Object> serviceResult = new HashMap<>();
                serviceResult.put("msgId", msg.getMsgID());
                // Group sends also return the sender's nickname, userId and faceUrl under info.
                if (groupID != null) {
                    Map<String, String> info = new HashMap<>();
                    info.put("nickName", msg.getNickName());
                    info.put("userId", msg.getUserID());
                    info.put("faceUrl", msg.getFaceUrl());
                    serviceResult.put("info", info);
                }
                appCallWeb(sn, Utils.setAppWebData(serviceResult));
            }

            @Override
            public void onError(int code, String desc) {
                // Error 10017 shows shutUpTips only when the caller supplied it; every error still
                // reaches the page through callWebError.
                if (code == ERR_SVR_GROUP_SHUTUP_DENY && !TextUtils.isEmpty(shutUpTips)) {
                    runOnUiThread(() -> ToastUtils.showText(shutUpTips));
                }
                callWebError(code, desc, sn);
            }

            @Override
            public void onProgress(int progress) {
            }
        });
    }

    /************************************* 登录失效/资源异常 **************************************************/

    /**
     * 清除登录信息,回到登录页
     */
    public void reStartLogin() {
        Utils.reStartLogin();
        // The page finishes after Utils.reStartLogin, so it is not left on the stack behind the
        // login flow.
        finish();
    }

    /**
     * 菜单数据获取失败
     */
    protected void showDialog() {
        showReLoginDialog(getString(R.string.txt_data_error));
    }

    /**
     * H5资源包下载或解压失败
     */
    public void showFileErrorDialog() {
        showReLoginDialog(getString(R.string.txt_get_local_h5_resource_failed));
    }

    private void showReLoginDialog(String message) {
        // Skipped while finishing. The dialog cannot be cancelled, and its only button calls
        // reStartLogin.
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this).setCancelable(false).setTitle(R.string.txt_tips).setMessage(message)
                .setPositiveButton(R.string.txt_ok, (dialog, which) -> reStartLogin()).show();
    }

    /************************************* 加载框 **************************************************/

    public void showLoading(String msg) {
        // Posted to the UI thread so any thread may call it; a finishing activity shows nothing.
        runOnUiThread(() -> {
            if (isFinishing()) {
                return;
            }
            // The dialog is built once per activity and reused; each call only updates the text
            // and restarts the spinner.
            if (loadingDialog == null) {
                loadingDialog = new Dialog(this, R.style.mainDownLoadStyle);
                loadingDialog.setContentView(R.layout.dialog_appupdate);
                loadingDialog.setCancelable(false);
                loadingDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                loadingDialog.getWindow().setGravity(Gravity.CENTER);
                loadingDialog.findViewById(R.id.downloading_ll).setVisibility(View.VISIBLE);
            }
            ((TextView) loadingDialog.findViewById(R.id.loading_text)).setText(msg);
            // One full turn around the icon's center every 2000 ms, linear and endless.
            RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setInterpolator(new LinearInterpolator());
            rotate.setDuration(2000);
            rotate.setRepeatCount(Animation.INFINITE);
            ((ImageView) loadingDialog.findViewById(R.id.id_loading_iv)).startAnimation(rotate);
            loadingDialog.show();
        });
    }

    public void hideLoading() {
        // Also goes through runOnUiThread, so a hide from a worker thread runs after any shows
        // already queued.
        runOnUiThread(() -> {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * 分享面板(微信好友、朋友圈、企业微信)
     */
    public void showSharePop(View.OnClickListener listener) {
        if (isFinishing()) {
            return;
        }
        View view = getLayoutInflater().inflate(R.layout.popupwindow_share, null);
        // Each call builds a new full-screen, focusable popup and replaces the sharePop reference
        // that onDestroy dismisses.
        sharePop = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        // Share options dismiss the popup before passing the click on; cancel only dismisses.
        View.OnClickListener onClick = v -> {
            sharePop.dismiss();
            listener.onClick(v);
        };
        view.findViewById(R.id.weixinghaoyou).setOnClickListener(onClick);
        view.findViewById(R.id.pengyouquan).setOnClickListener(onClick);
        view.findViewById(R.id.qywx_share).setOnClickListener(onClick);
        view.findViewById(R.id.share_cancle).setOnClickListener(v -> sharePop.dismiss());
        sharePop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /************************************* 全屏视频 **************************************************/

    protected void doHideCustomView() {
        // Nothing to restore when no full-screen view is showing.
        if (customView == null) {
            return;
        }
        // Puts myWebView back into the parent that held the full-screen view. It then tells the
        // WebView the custom view is hidden and clears both fields, so a second call returns
        // early.
        ViewGroup parent = (ViewGroup) customView.getParent();
        parent.removeView(customView);
        parent.addView(myWebView);
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
        }
        customView = null;
        customViewCallback = null;
    }

    /************************************* 文件选择/拍照/扫码 **************************************************/

    protected void openImageChooserActivity() {
        // Cancel answers the pending chooser with null, so the page's file input is released.
        new AlertDialog.Builder(this).setCancelable(false)
                .setItems(new String[]{"拍照", "从相册选取"}, (dialog, which) -> {
                    // Item 1 picks a file and item 0 takes a photo; the photo path asks for camera
                    // permission first when it is not granted.
                    if (which == 1) {
                        doOpenFileChoose();
                    } else if (checkSinglePermission(Manifest.permission.CAMERA)) {
                        openCamera();
                    } else {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, PERMISSION_CAMERA_CHOOSER);
                    }
                })
                .setNegativeButton(R.string.txt_cancel, (dialog, which) -> receiveFiles(null)).show();
    }

    protected void doOpenFileChoose() {
        Intent content = new Intent(Intent.ACTION_GET_CONTENT);
        content.addCategory(Intent.CATEGORY_OPENABLE);
        // Any MIME type, limited to openable content so the result can be read through a content
        // Uri.
        content.setType("*/*");
        startActivityForResult(Intent.createChooser(content, "File Chooser"), REQUEST_FILE_CHOOSER);
    }

    private void openCamera() {
        try {
            // Always the same file in the app's external DCIM folder, so each capture overwrites
            // the previous one.
            File photo = new File(getExternalFilesDir(Environment.DIRECTORY_DCIM), "camera_photos.jpg");
            // The authority comes from the config's FILE_PROVIDER and must match the app's
            // declared provider, or getUriForFile throws and the catch answers null.
            cameraUri = FileProvider.getUriForFile(this, DorsanixCloudApplication.getAppConfigDataBean().FILE_PROVIDER, photo);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            startActivityForResult(intent, REQUEST_CAMERA_CAPTURE);
        } catch (Exception e) {
            // Any failure, including no camera app to start, is logged, shown as a toast and
            // answered with null.
            LogUtil.log(TAG + ".openCamera() error:" + e.getMessage());
            ToastUtils.showLongText("您的设备暂不支持拍照");
            receiveFiles(null);
        }
    }

    private void receiveFiles(Uri[] files) {
        // Delivers once and clears the callback, so a second answer for the same request is
        // ignored.
        if (mUploadMessageForAndroid5 != null) {
            mUploadMessageForAndroid5.onReceiveValue(files);
            mUploadMessageForAndroid5 = null;
        }
    }

    /**
     * H5扫码, 结果回调给sn
     */
    public void scanZing(String sn) {
        // Saved so the retry after a granted permission and the scan result both go to this sn.
        scanSn = sn;
        if (checkSinglePermission(Manifest.permission.CAMERA)) {
            startActivityForResult(new Intent(this, HWQrcodeActivity.classByOrentation(this)), REQUEST_SCAN);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, PERMISSION_SCAN);
        }
    }

    /**
     * 网页申请的相机/麦克风是否来自本页面打开的地址(网页视图的第一个页面, 如通话页面)
     */
    protected boolean isFromOpenedPage(PermissionRequest request) {
        WebBackForwardList pages = myWebView.copyBackForwardList();
        // Compares the authority (host plus any explicit port or user info) of the first history
        // entry with the request origin. Example: a first page on host h port 8080 matches only an
        // origin h:8080; an empty history or a null origin gives false.
        return pages.getSize() > 0 && request.getOrigin() != null
                && TextUtils.equals(Uri.parse(pages.getItemAtIndex(0).getUrl()).getAuthority(), request.getOrigin().getAuthority());
    }

    /**
     * 腾讯H5刷脸需要的相机权限
     *
     * @param isTrtc       新流程(网页申请相机)
     * @param isApiBelow21 旧的 openFileChooser 流程
     */
    public void requestCameraPermission(boolean isTrtc, boolean isApiBelow21) {
        // The flags are stored before any permission prompt because enterFaceVerify reads them
        // again after the result.
        faceVerifyTrtc = isTrtc;
        faceVerifyBelow21 = isApiBelow21;
        if (checkSinglePermission(Manifest.permission.CAMERA)) {
            enterFaceVerify();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, PERMISSION_FACE_VERIFY);
        }
    }

    private void enterFaceVerify() {
        // Paths tried in order: grant all requested web resources, then the below-21 recorder with
        // uploadMsg, then the API 21 recorder with the Android 5 chooser callback. Example: isTrtc
        // true with no pending permissionRequest falls through to the FaceVerifyEvent.
        if (faceVerifyTrtc && permissionRequest != null) {
            permissionRequest.grant(permissionRequest.getResources());
        } else if (!faceVerifyTrtc && faceVerifyBelow21 && uploadMsg != null) {
            WBH5FaceVerifySDK.getInstance().recordVideoForApiBelow21(uploadMsg, acceptType, this);
        } else if (!faceVerifyTrtc && !faceVerifyBelow21 && mUploadMessageForAndroid5 != null) {
            WBH5FaceVerifySDK.getInstance().recordVideoForApi21(myWebView, mUploadMessageForAndroid5, this, fileChooserParams);
        } else {
            // 网页在Fragment里时由Fragment处理
            EventBus.getDefault().post(new FaceVerifyEvent(faceVerifyTrtc));
        }
    }

    /**
     * 本页面各WebView(含Fragment里的)上的H5桥
     */
    private void collectJsApis(View view, List<WebJsFunction> apis) {
        // A MyWebView with a bridge is collected and not searched further. Any other ViewGroup,
        // including a MyWebView without a bridge, is searched child by child, depth first.
        if (view instanceof MyWebView && ((MyWebView) view).getJsApi() != null) {
            apis.add(((MyWebView) view).getJsApi());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectJsApis(((ViewGroup) view).getChildAt(i), apis);
            }
        }
    }

    private List<WebJsFunction> jsApis() {
        List<WebJsFunction> apis = new ArrayList<>();
        // Rebuilt on every call from the decor view, so WebViews added later, such as those inside
        // fragments, are found.
        collectJsApis(getWindow().getDecorView(), apis);
        return apis;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every bridge sees the result first, whatever the request code, then this class handles
        // its own codes.
        for (WebJsFunction api : jsApis()) {
            api.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == REQUEST_FILE_CHOOSER) {
            // parseResult gives null on cancel or missing data, and the chooser is answered with
            // that null.
            receiveFiles(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
        } else if (requestCode == REQUEST_CAMERA_CAPTURE) {
            // Only RESULT_OK returns the photo Uri; a cancelled capture answers null.
            receiveFiles(resultCode == RESULT_OK ? new Uri[]{cameraUri} : null);
        } else if (requestCode == REQUEST_SCAN && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            // A cancelled scan, or one with no extras, sends nothing back to the page.
            Bundle bundle = data.getExtras();
            // Success returns the decoded text under result; any other result type sends an error
            // payload to the same sn.
            if (bundle.getInt(HWQrcodeActivity.RESULT_TYPE) == HWQrcodeActivity.RESULT_SUCCESS) {
                Map<String, Object> map = new HashMap<>();
                map.put("result", bundle.getString(HWQrcodeActivity.RESULT_STRING));
                appCallWeb(scanSn, Utils.setAppWebData(map));
            } else {
                appCallWeb(scanSn, Utils.setAppErrorData("解析二维码失败"));
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (WebJsFunction api : jsApis()) {
            api.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        // Only the first entry is checked because each request here asks for a single permission.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (requestCode == PERMISSION_CAMERA_CHOOSER) {
            // The camera opens only if a chooser is still waiting; otherwise, or on denial, the
            // chooser gets null.
            if (granted && mUploadMessageForAndroid5 != null) {
                openCamera();
            } else {
                receiveFiles(null);
            }
        } else if (requestCode == PERMISSION_SCAN && scanSn != null) {
            if (granted) {
                // Calls scanZing again with the stored sn, which now passes the permission check
                // and opens the scanner.
                scanZing(scanSn);
            } else {
                appCallWeb(scanSn, Utils.setAppErrorData(getString(R.string.txt_qrcode_scan_open_permissions)));
            }
        } else if (requestCode == PERMISSION_GEOLOCATION && geolocationCallback != null && myWebView != null) {
            Uri page = Uri.parse(String.valueOf(myWebView.getUrl()));
            geolocationCallback.invoke(page.getScheme() + "://" + page.getAuthority(), granted, false);
            geolocationCallback = null;
        } else if (requestCode == PERMISSION_FACE_VERIFY) {
            if (granted) {
                enterFaceVerify();
            } else {
                // Denial releases every pending request: the web permission is denied and both
                // chooser callbacks are answered with null.
                ToastUtils.showLongText("你拒绝了相机权限,无法进行刷脸认证");
                if (faceVerifyTrtc && permissionRequest != null) {
                    permissionRequest.deny();
                    permissionRequest = null;
                }
                if (uploadMsg != null) {
                    uploadMsg.onReceiveValue(null);
                    uploadMsg = null;
                }
                receiveFiles(null);
            }
        }
    }
}
