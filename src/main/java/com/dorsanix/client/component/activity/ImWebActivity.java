/*
 * Hosts an H5 page in a WebView and acts as its native bridge. The page sends JSON commands
 * through the DorsanixJsApi interface, webCallApp switches on the command, and each handler
 * answers through appCallWeb with the request's sn so the page can pair replies with requests.
 * Handlers use the IM SDK for chats and groups, the speech SDK for push-to-talk recognition,
 * WeChat mini programs and Alipay links for payment, and CC components for local SQL. Shared
 * fields carry state between calls: lastMsg for history paging, paySn and isPay for payments,
 * recordSn for speech results. onCreate checks the token before it builds and loads the WebView
 * and starts speech and IM setup, and onDestroy tears all of this down.
 */
package com.dorsanix.client.component.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.idst.nui.AsrResult;
import com.alibaba.idst.nui.CommonUtils;
import com.alibaba.idst.nui.Constants;
import com.alibaba.idst.nui.INativeNuiCallback;
import com.alibaba.idst.nui.KwsResult;
import com.alibaba.idst.nui.NativeNui;
import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponentCallback;
import com.google.gson.reflect.TypeToken;
import com.dorsanix.client.component.DorsanixCloudApplication;
import com.dorsanix.client.component.R;
import com.dorsanix.client.component.base.BaseWebActivity;
import com.dorsanix.client.component.bean.ApiResult;
import com.dorsanix.client.component.bean.AppLog;
import com.dorsanix.client.component.bean.ArgsSendCtcMsg;
import com.dorsanix.client.component.bean.BaseArgs;
import com.dorsanix.client.component.bean.FromJsBean;
import com.dorsanix.client.component.bean.ImLoginBean;
import com.dorsanix.client.component.bean.PlistPackageBean;
import com.dorsanix.client.component.bean.WebJsFunction;
import com.dorsanix.client.component.bean.argsbean.ArgsAppPay;
import com.dorsanix.client.component.bean.argsbean.ArgsAppPayWeixin;
import com.dorsanix.client.component.bean.argsbean.ArgsAppPayZhiAi;
import com.dorsanix.client.component.bean.argsbean.ArgsCreateGroupWithMemberList;
import com.dorsanix.client.component.bean.argsbean.ArgsGetCtcMsg;
import com.dorsanix.client.component.bean.argsbean.ArgsGroupHistoryMsg;
import com.dorsanix.client.component.bean.argsbean.ArgsGroupQuit;
import com.dorsanix.client.component.bean.argsbean.ArgsGroupsInfo;
import com.dorsanix.client.component.bean.argsbean.ArgsGroupsUserKick;
import com.dorsanix.client.component.bean.argsbean.ArgsGroupsUserTo;
import com.dorsanix.client.component.bean.argsbean.ArgsMsgRead;
import com.dorsanix.client.component.bean.argsbean.ArgsSendMsgGroup;
import com.dorsanix.client.component.bean.argsbean.ArgsUserInfoList;
import com.dorsanix.client.component.bean.event.AppCallWebEvent;
import com.dorsanix.client.component.bean.event.IpEvent;
import com.dorsanix.client.component.bean.event.LocationEvent;
import com.dorsanix.client.component.bean.event.PayWxEvent;
import com.dorsanix.client.component.bean.event.ScanCodeEvent;
import com.dorsanix.client.component.bean.event.SmallVideoRecordExitEvent;
import com.dorsanix.client.component.bean.event.WebSocketProxyResultEvent;
import com.dorsanix.client.component.bean.im.IMGroupInfo;
import com.dorsanix.client.component.bean.im.IMGroupMemberInfo;
import com.dorsanix.client.component.bean.im.IMGroupMemberOperation;
import com.dorsanix.client.component.bean.im.IMMessage;
import com.dorsanix.client.component.bean.im.IMUserInfo;
import com.dorsanix.client.component.bean.v2.BaseArgsV2;
import com.dorsanix.client.component.common.AppConfigInfo;
import com.dorsanix.client.component.common.ConstantValue;
import com.dorsanix.client.component.http.Http;
import com.dorsanix.client.component.http.utils.DownloadUtil;
import com.dorsanix.client.component.http.utils.OkHttpUtil;
import com.dorsanix.client.component.interfacee.contract.JsDataContract;
import com.dorsanix.client.component.manager.WBH5FaceVerifySDK;
import com.dorsanix.client.component.model.JsDataModel;
import com.dorsanix.client.component.oss.OssNui;
import com.dorsanix.client.component.pay.DeviceUtil;
import com.dorsanix.client.component.utils.AppUtils;
import com.dorsanix.client.component.utils.AudioDeviceUtils;
import com.dorsanix.client.component.utils.FileUtils;
import com.dorsanix.client.component.utils.GsonUtils;
import com.dorsanix.client.component.utils.LogUtil;
import com.dorsanix.client.component.utils.MapUtils;
import com.dorsanix.client.component.utils.NetWorkInfoUtils;
import com.dorsanix.client.component.utils.SharedPreferencesUtil;
import com.dorsanix.client.component.utils.SpUtils;
import com.dorsanix.client.component.utils.ToastUtils;
import com.dorsanix.client.component.utils.UrlUtil;
import com.dorsanix.client.component.utils.Utils;
import com.dorsanix.client.component.utils.ZYToastUtils;
import com.dorsanix.client.component.utils.yfcUtils.LocalWebInfoUtil;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMCreateGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMGroupChangeInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupMemberChangeInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupMemberOperationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMMessageListGetOption;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity fills three callback roles. JsDataModel replies arrive through onResponseSuccess
 * and onResponseFailed. Page calls arrive through webCallApp and webCallAppV2. The speech SDK
 * pulls microphone audio and reports events through the INativeNuiCallback methods at the end of
 * the class. myWebView, appCallWeb, toJson, sendTextMsg and the file-chooser fields are not
 * declared here; they come from the superclass or the implemented interfaces.
 */
public class ImWebActivity extends BaseWebActivity implements JsDataContract.JsGetDataView, WebJsFunction.CallbackJsFun, INativeNuiCallback {

    /**
     * Log tag for the android.util.Log calls in this class. Remote reports use Http.sendLog with
     * their own labels instead.
     */
    private static final String TAG = "ZT5-WebActivity";

    /**
     * Keys read from the broker's query result. RESULT is the entry in the CC data map that holds
     * the JSON text. ROWS and TOTAL are read from that JSON when the page asks for a paged model.
     */
    public static final String TOTAL = "total";
    public static final String RESULT = "result";
    public static final String SQL_JSON_STR = "sqlJsonStr";

    public static final String PROTOCOL = "http://";
    public static final String SUCCESS = "success";
    public static final String REASON = "reason";
    public static final String ROWS = "rows";
    public static final String PATH = "path";
    public static final String STATUS1 = "status";
    public static final String YFC = "yfc";
    public static final String AND = "AND";

    public static final String NO_PAY_WAY = "noPayWay";
    public static final String PAY_DATA = "payData";
    /**
     * payChannel values that pay() checks. 1 routes to the shop WeChat mini program and 2 to the
     * Alipay branch. Any other value falls through both branches and does nothing.
     */
    public static final int SHOP_WEIXIN_PAY = 1;
    public static final int SHOP_ALI_PAY = 2;

    public static final String SELECT_AUDIO_DEVICE_ERROR = "selectAudioPlaybackDevice error:";

    public static final int ENTER_MAIN_DEFAULT_LOAD_FRAGMENT_INDEX = 0;
    public static final String IS_ALIPAY_APP_INSTALLED = "isAlipayAppInstalled";
    public static final String IS_WX_APP_INSTALLED = "isWXAppInstalled";
    public static final String IS_BACK_TITLE_BAR = "isBackTitleBar";
    public static final String COLON = ":";

    /**
     * Turns a raw group ID into the conversation ID that quitGroup deletes after leaving. For
     * example, "abc" becomes "group_abc".
     */
    private static final String STRING_GROUP_FORMAT = "group_%s";
    public static final String ALL_MUTED = "allMuted";
    public static final String INTRODUCTION = "introduction";
    public static final String GROUP_NAME = "groupName";
    public static final String GROUP_ID1 = "groupID";
    public static final String FACE_URL = "faceUrl";
    public static final String GROUP_ID = "groupId";
    public static final String MSG_ID = "msgId";
    public static final String SUFFIX = "/";
    public static final String IP = "ip";
    public static final String URL = "url";
    public static final String QUESTION_MARK = "?";
    public static final String NOTIFICATION = "notification";
    public static final String ERROR = "error:";
    public static final String WARN = "warn";

    /**
     * sn of the latest cmdEndRecord request. stopDialog failures and the final recognition text
     * are sent to the page under this sn, not under the sn of cmdStartRecord.
     */
    private String recordSn = "";

    public static final String ARGS = "args";
    public static final String TYPE_STRING = "type";


    private String webUrl;
    private String topTitle;
    /**
     * JavaScript interface object that the page sees as DorsanixJsApi. It also holds the pending
     * location sn and the H5 package version, name and software ID that loadUrl fills in.
     */
    private WebJsFunction webJsFunction;
    /**
     * Set only as a side effect of getName. loadUrl needs it to build the local index.html path,
     * the unzip directory and the local server URL, so getName must run before those paths are
     * built.
     */
    private String app_package_name;
    /**
     * Created only when token checking is on and a token is stored. While it is null,
     * getAppProxyData requests get a params-error reply instead of being forwarded.
     */
    private JsDataModel jsDataModel;
    /**
     * Image URL from the last long-press on an image. It is used when the save menu item is
     * chosen, or later when storage permission request 803 is granted.
     */
    private String imageUrl;
    /**
     * Query string from the intent. loadUrl appends it after a "?" only when it builds a
     * local-server URL.
     */
    private String query;
    private boolean isTopBack;
    /**
     * Marks that a payment was handed to another app. onResume uses it to send a fallback reply to
     * paySn when the user comes back without a result event.
     */
    boolean isPay = false;
    public String paySn;
    private String fromMode;
    private String appid;
    /**
     * Set when a WeChat result event without a type arrives. The next onResume then skips its
     * delayed fallback reply, because the page already has an answer.
     */
    boolean onWxFlg = false;
    private LinearLayout main_layout;
    private boolean isVerificationToken;
    public static final String FILTER = "filter";
    /**
     * Page type from the intent. When it equals "externalSystem", onDestroy posts
     * IpEvent("system").
     */
    private String type;
    /**
     * When true, popView closes the page with the pop exit animation instead of the default
     * transition.
     */
    private boolean isAnimated = false;
    public static final String NOTICE_VOICE_STATUS = "noticeVoiceStatus";
    public static final String GET_APP_PROXY_DATA = "getAppProxyData";
    public static final String APP_COMPONENT = "AppComponent";
    public static final String ACTION_EXECUTE_QUERY_SQL = "action_execute_query_sql";
    public static final String BROKER_COMPONENT = "BrokerComponent";
    public static final String YZS_APP_COMPONENT = "YZSAppComponent";
    public static final String APP = "/App/";
    public static final String CMD_APP_OPEN_URL = "cmdAppOpenUrl";
    public static final String CHAT = "chat";
    public static final String USER_ID = "userId";
    public static final String TEST = "test";
    public static final String TOKEN = "token";
    public static final String LIST = "list";
    public static final String NEXT_SEQ = "nextSeq";

    /**
     * Mono 16-bit PCM recorder built in doInit. The speech SDK reads it through onNuiNeedAudioData
     * and drives start, stop and release through onNuiAudioStateChanged. onDestroy stops and
     * releases it.
     */
    private AudioRecord mAudioRecorder;

    /**
     * Worker thread started in onCreate only when the token is verified, and quit in onDestroy.
     */
    private HandlerThread handlerThread;

    /**
     * Full JSON of the last "pay" request. pay() and doAppCallWeb edit its args object in place
     * and send the whole object back to the page as the reply, so its sn and fields travel with
     * the answer.
     */
    private JSONObject lastH5JsonObject;

    /**
     * Speech SDK instance. doInit initializes it, startDialog and stopDialog drive it, and
     * onDestroy releases it.
     */
    NativeNui nui_instance = new NativeNui();

    /**
     * True only after nui_instance.initialize returns 0. cmdStartRecord replies with an error
     * while it is false, and cmdEndRecord returns with no reply.
     */
    private boolean mInit = false;
    /**
     * Counts granted results for permission request 804. It is reset to 0 after each result so a
     * later request starts from zero.
     */
    private int mGrantedCount = 0;
    /**
     * Paging cursor for getHistoryMessage: the last (oldest) message of the previous page. It is
     * cleared when the page sends an empty lastMsg.msgId, and also by read, delete and group-info
     * commands. C2C and group history share this one field.
     */
    private V2TIMMessage lastMsg;


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The Back key first moves back through WebView history, unless the current page is the
        // error-retry page. Otherwise it posts SmallVideoRecordExitEvent if the small-video
        // recorder was opened, then finishes. super.onKeyDown still runs after finish.
        if (keyCode == KeyEvent.KEYCODE_BACK && myWebView != null) {
            // 页面可后退且不是错误重试页时，交给WebView后退
            if (myWebView.canGoBack() && !AppUtils.isShowingErrorRetryPage(myWebView)) {
                myWebView.goBack();
                return true;
            }
            if (webJsFunction != null && webJsFunction.isOpenedRecordSmallVideoActivity()) {
                EventBus.getDefault().post(new SmallVideoRecordExitEvent());
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setup order matters. The intent must be read before the title bar and token check, and
        // initWebView must run before loadWebView because loadUrl writes package info into
        // webJsFunction.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        RelativeLayout id_web_title_rl = findViewById(R.id.id_web_title_rl);
        ImageView id_web_title_back_iv = findViewById(R.id.id_web_title_back_iv);
        id_web_title_back_iv.setOnClickListener(v -> {
            onBackPressed();
        });
        TextView id_web_title_tv = findViewById(R.id.id_web_title_tv);
        // getIntentData calls finish() when the "from" extra is empty. This method still continues
        // after that call.
        getIntentData();
        if (isTopBack) {
            id_web_title_rl.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(topTitle)) id_web_title_tv.setText(topTitle);
        }
        main_layout = findViewById(R.id.main_layout);
        // A SpUtils read that throws leaves token null, and that is treated the same as a missing
        // token.
        if (isVerificationToken) {
            String token = null;
            try {
                token = (String) SpUtils.get(TOKEN, "");
            } catch (Exception e) {
                e.getMessage();
            }
            // Without a token the user gets a dialog that cannot be dismissed; confirming restarts
            // login. The early return skips WebView setup, EventBus registration and speech and IM
            // init, so onDestroy must cope with those being absent.
            if (TextUtils.isEmpty(token)) {
                if (!isFinishing()) {
                    new AlertDialog.Builder(this)
                            .setCancelable(false)
                            .setMessage("您的登录信息已失效,请退出重新登录")
                            .setPositiveButton("确定", (dialog, which) -> {
                                Utils.reStartLogin();
                                finish();
                            }).show();
                }
                return;
            }
            // toString() is this instance's identity string. onWebsocketEvent compares event.from
            // against it, so proxy results reach only the activity whose model sent the request.
            jsDataModel = new JsDataModel(this, token, toString());
        }
        initWebView();
        loadWebView();
        // Registration comes after the WebView exists, because location, pay and AppCallWeb events
        // all write into the page.
        EventBus.getDefault().register(this);
        initKeyWordStatus();
        // Speech recognition and IM login are prepared only for token-verified pages.
        if (isVerificationToken) {
            handlerThread = new HandlerThread("process_thread");
            handlerThread.start();
            // If the microphone is already granted, the speech SDK is initialized now with isCheck
            // false, so no dialog starts. Otherwise init waits for permission result 804, which
            // calls getOssToken(true) and starts a dialog.
            if (checkSinglePermission(Manifest.permission.RECORD_AUDIO)) {
                getOssToken(false);
            }
            ImLoginBean.ServiceResultBean imLoginInfo = (ImLoginBean.ServiceResultBean) SpUtils.getObject("imLoginInfo");
            Boolean isTencentIMEnable = (Boolean) SpUtils.get("tencentImEnable", true);
            // IM login runs only when the "tencentImEnable" flag (default true) is set, saved
            // login info exists, and the SDK is not already logged in. This avoids logging in
            // twice when the page is reopened.
            if (isTencentIMEnable && imLoginInfo != null && V2TIMManager.getInstance().getLoginStatus() != V2TIMManager.V2TIM_STATUS_LOGINED) {
                initLoginChatSDK(imLoginInfo.getUserId(), imLoginInfo.getUserSig());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationEvent(LocationEvent locationEvent) {
        // Every event is logged before filtering, so events that are dropped later still leave a
        // trace.
        Http.sendLog("ImWebActivity.onLocationEvent ~~", locationEvent != null ? locationEvent.toString() : "",
                "WebActivity.onLocationEvent:" + locationEvent, WARN);
        // The event is dropped when no location request is pending, that is, when webJsFunction
        // has no location sn.
        if (locationEvent == null || webJsFunction == null || TextUtils.isEmpty(webJsFunction.getLocationSn())) {
            Http.sendLog("ImWebActivity.onLocationEvent", locationEvent != null ? locationEvent.toString() : "",
                    "WebActivity.onLocationEvent return", WARN);
            return;
        }

        // Three outcomes. Permission denied gives the permission error. Valid coordinates with no
        // error message give {longitude, latitude}. Anything else gives the event's error message,
        // or the default location-failed text when that message is empty.
        if (!locationEvent.isLocationPermissionDeny()) {
            if (MapUtils.validate(locationEvent.getLatitude(), locationEvent.getLongitude()) && TextUtils.isEmpty(locationEvent.getErrorMsg())) {
                ApiResult apiResult = new ApiResult();
                HashMap<String, Object> map = new HashMap<>();
                map.put("longitude", locationEvent.getLongitude());
                map.put("latitude", locationEvent.getLatitude());
                apiResult.setServiceResult(map);
                appCallWeb(webJsFunction.getLocationSn(), toJson(apiResult));
            } else
                appCallWeb(webJsFunction.getLocationSn(), Utils.setAppErrorData(TextUtils.isEmpty(locationEvent.getErrorMsg()) ? getString(R.string.txt_location_failed) : locationEvent.getErrorMsg()));
        } else {
            appCallWeb(webJsFunction.getLocationSn(), Utils.setAppErrorData(getString(R.string.txt_location_permission_deny)));
        }
    }


    /**
     * There are two launch modes. "cmdAppOpenUrl" carries a full URL plus title and animation
     * flags. Any other non-empty "from" carries an appid that names a downloadable H5 package,
     * with a relative url and an optional query.
     */
    private void getIntentData() {
        if (getIntent() != null) {
            fromMode = getIntent().getStringExtra("from");
            // Token checking defaults to on when the extra is absent.
            isVerificationToken = getIntent().getBooleanExtra("isVerificationToken", true);
            if (TextUtils.isEmpty(fromMode)) {
                finish();
                return;
            }
            if (fromMode.equals(CMD_APP_OPEN_URL)) {
                webUrl = getIntent().getStringExtra("url");
                topTitle = getIntent().getStringExtra("title");
                isTopBack = getIntent().getBooleanExtra(IS_BACK_TITLE_BAR, false);
                isAnimated = getIntent().getBooleanExtra("animated", false);
                type = getIntent().getStringExtra("type");

            } else {
                appid = getIntent().getStringExtra("appid");
                webUrl = getIntent().getStringExtra("url");
                query = getIntent().getStringExtra("query");
                type = getIntent().getStringExtra("type");
                isTopBack = getIntent().getBooleanExtra(IS_BACK_TITLE_BAR, false);
                topTitle = getIntent().getStringExtra("topTitle");
            }
        }
    }

    /**
     * cmdAppOpenUrl pages load their URL as given, if it is not empty. Package-based pages go
     * through loadUrl, which resolves the appid to a local or online address.
     */
    private void loadWebView() {
        Log.w(TAG, "loadWebView-fromMode:" + fromMode);
        if (!TextUtils.isEmpty(fromMode)) {
            if (fromMode.equals(CMD_APP_OPEN_URL)) {
                if (!TextUtils.isEmpty(webUrl)) {
                    if (webUrl.contains("www.vendor.example")) {
                        myWebView.loadUrl(webUrl);
                    } else myWebView.loadUrl(webUrl);
                }
            } else {
                loadUrl();
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The speech SDK is released before the recorder it reads from.
        nui_instance.release();
        if (handlerThread != null) handlerThread.quit();
        // Posts IpEvent("system") when a page opened as "externalSystem" closes.
        if (!TextUtils.isEmpty(type) && "externalSystem".equals(type)) {
            EventBus.getDefault().post(new IpEvent("system"));
        }
        if (mAudioRecorder != null) {
            // stop() is called only on an initialized recorder. release() then frees it and the
            // field is cleared so later callbacks see null.
            if (mAudioRecorder.getState() == AudioRecord.STATE_INITIALIZED) {
                mAudioRecorder.stop();
            }
            mAudioRecorder.release();
            mAudioRecorder = null;
        }
        // Leaves communication audio mode, which selectAudioPlaybackDevice may have switched.
        AudioDeviceUtils.exitCommunication();
        EventBus.getDefault().unregister(this);
        if (myWebView != null) {
            // The WebView is detached from the layout before destroy() and the field is nulled.
            // Handlers that run later, such as PYappCallWeb, check for null.
            main_layout.removeAllViews();
            myWebView.destroy();
            myWebView = null;
        }
        if (jsDataModel != null) jsDataModel.release();
        // Stores the close time in MainActivity's static IM_VIDEO_RECEIPT_TIME.
        MainActivity.IM_VIDEO_RECEIPT_TIME = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * Decides whether the OSS token must be fetched before speech init. The token is read from the
     * "ossToken" preference, and its save time is read from a preference keyed by the token text
     * itself. If the long read throws, an int read of the same key is used. The token is refetched
     * when it is empty or when Utils.differHours reports more than 23: 23 keeps it, 24 refetches.
     * In both paths doInit is posted to the main handler with the same isCheck.
     */
    private void getOssToken(boolean isCheck) {
        try {
            String sp_time_name = "ossToken";
            String ossToken = SharedPreferencesUtil.getStringData(sp_time_name, "");
            long spTime;
            try {
                spTime = SharedPreferencesUtil.getLongData(ossToken, 0L);
            } catch (Exception e) {
                Http.sendLog("ImWebActivity.getOssToken1()", "isCheck1:" + isCheck, e.getMessage(), WARN);
                e.printStackTrace();
                spTime = SharedPreferencesUtil.getIntData(ossToken, 0);
            }
            long currentTime = System.currentTimeMillis();
            long differHours = Utils.differHours(spTime, currentTime);
            if (TextUtils.isEmpty(ossToken) || differHours > 23) {
                OssNui.getInstance().getToken(new OssNui.HttpCallBack() {
                    @Override
                    public void onSuccess(String data) {
                        DorsanixCloudApplication.handler.post(() -> {
                            doInit(isCheck);
                        });

                    }

                    @Override
                    public void onFailure() {

                    }
                });
            } else {
                DorsanixCloudApplication.handler.post(() -> {
                    doInit(isCheck);
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            Http.sendLog("ImWebActivity.getOssToken2()", "isCheck2:" + isCheck, e.getMessage(), WARN);
        }

    }

    /**
     * Builds the recorder and initializes the speech SDK. Each call makes a fresh workspace
     * directory named with the current millisecond time. The recorder buffer is WAVE_FRAM_SIZE × 4
     * bytes; with a frame size of 640 that is 2560. When the asset copy fails, it logs and returns
     * before initialize, so mInit stays false.
     */
    private void doInit(boolean isCheck) {
        String modelPath = CommonUtils.getModelPath(this);
        Log.i(TAG, "use workspace " + modelPath);
        String workSpace = getCacheDir().getAbsolutePath() + "/debug_" + System.currentTimeMillis();
        FileUtils.createOrExistsDir(workSpace);
        int minBufferSize = DorsanixCloudApplication.getAppConfigDataBean().WAVE_FRAM_SIZE * 4;
        mAudioRecorder = new AudioRecord(MediaRecorder.AudioSource.DEFAULT,
                DorsanixCloudApplication.getAppConfigDataBean().SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, minBufferSize);
        if (CommonUtils.copyAssetsData(this)) {
            Log.i(TAG, "copy assets data done");
        } else {
            Log.i(TAG, "copy assets failed");
            AppLog appLog = OkHttpUtil.getInstance().getPhoneInfo(this);
            // The error code is "AND" plus the configured app type (or "yfc" when that is empty)
            // plus a fixed suffix. With no app type the code is "ANDyfc0005200001".
            appLog.setErrCode(AND + (!TextUtils.isEmpty(DorsanixCloudApplication.getAppConfigDataBean().APP_TYPE_FOR_ERROR_CODE) ? DorsanixCloudApplication.getAppConfigDataBean().APP_TYPE_FOR_ERROR_CODE : YFC) + "0005200001");
            appLog.setErrLevel(WARN);
            appLog.setErrMsg(getString(R.string.txt_voice_sdk_init_failed));
            appLog.setEventName(getString(R.string.txt_voice_sdk_init_failed));
            if (DorsanixCloudApplication.getAppConfigDataBean().isSendLog) {
                OkHttpUtil.getInstance().sendPostRequest(DorsanixCloudApplication.getAppConfigDataBean().SERVICE_LOG_URL, appLog);
            }
            return;
        }
        //模型配置和资源路径信息
        String params = OssNui.getInstance().genInitParams(modelPath, workSpace);

        // Only a return code of 0 sets mInit. Any other code is sent to the log service.
        int ret = nui_instance.initialize(this, params, Constants.LogLevel.LOG_LEVEL_VERBOSE, false);
        if (ret == 0) mInit = true;
        else {
            AppLog appLog = OkHttpUtil.getInstance().getPhoneInfo(this);
            appLog.setErrCode(ret + "");
            appLog.setErrLevel(WARN);
            appLog.setErrMsg(getString(R.string.txt_voice_sdk_init_failed2));
            appLog.setEventName(getString(R.string.txt_voice_sdk_init_failed2));
            OkHttpUtil.getInstance().sendPostRequest(DorsanixCloudApplication.getAppConfigDataBean().SERVICE_LOG_URL, appLog);
        }
        // Runtime parameters are applied whether or not initialize succeeded.
        nui_instance.setParams(OssNui.getInstance().genParams());
        // isCheck is true only on the path from permission result 804. There a dialog starts as
        // soon as init succeeds, so the user's cmdStartRecord is not lost.
        if (isCheck){
            if (mInit) {
                startDialog();
            }
        }

    }

    /**
     * Starts a push-to-talk dialog on the main handler. Audio is then pulled through
     * onNuiNeedAudioData until stopDialog.
     */
    private void startDialog() {
        DorsanixCloudApplication.handler.post(() -> {
            nui_instance.startDialog(Constants.VadMode.TYPE_P2T, OssNui.getInstance().genDialogParams());
        });
    }

    /**
     * A nonzero stop code is reported to the page under recordSn and logged. On success the
     * recognized text arrives later through onNuiEventCallback.
     */
    private void stopDialog() {
        DorsanixCloudApplication.handler.post(() -> {
            long ret = nui_instance.stopDialog();
            if (ret != 0) {
                appCallWeb(recordSn, Utils.setAppErrorData(getString(R.string.txt_voice_recognition_failed)));
                AppLog appLog = OkHttpUtil.getInstance().getPhoneInfo(this);
                appLog.setErrCode(ret + "");
                appLog.setErrLevel(WARN);
                appLog.setErrMsg(getString(R.string.txt_voice_recognition_failed));
                appLog.setEventName(getString(R.string.txt_voice_recognition_failed));
                if (DorsanixCloudApplication.getAppConfigDataBean().isSendLog) {
                    OkHttpUtil.getInstance().sendPostRequest(DorsanixCloudApplication.getAppConfigDataBean().SERVICE_LOG_URL, appLog);
                }
            }

        });
    }

    /**
     * Relays an AppCallWebEvent from elsewhere in the app to the page unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppCallWeb(AppCallWebEvent event) {
        appCallWeb(event.getSn(), event.getMsg());
    }


    private void initWebView() {
        // The layout is cleared before the WebView is added at MATCH_PARENT (-1, -1), so only one
        // WebView is ever attached.
        main_layout.removeAllViews();
        main_layout.addView(myWebView, -1, -1);
        webJsFunction = new WebJsFunction(this, myWebView, null, null, this);
        myWebView.addJavascriptInterface(webJsFunction, "DorsanixJsApi");
        // Enables the long-press menu that onCreateContextMenu fills for images.
        registerForContextMenu(myWebView);
        myWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public Bitmap getDefaultVideoPoster() {
                // Returns a 1×1 transparent bitmap so video elements show no default poster.
                return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            }


            @Override
            public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // The choosers are tried in order: the face-verify SDK's own recording, then a
                // face-verify page needing the camera, then a document chooser for PDF or Word
                // types, and finally the image chooser. Each path returns true, so the WebView
                // waits for the stored callback.
                boolean hasHandled = WBH5FaceVerifySDK.getInstance().recordVideoForApi21(webView, filePathCallback, ImWebActivity.this, fileChooserParams);
                if (hasHandled) {
                    return true;
                }
                // The callback is stored before the checks so whichever chooser finishes can
                // deliver the picked files.
                mUploadMessageForAndroid5 = filePathCallback;
                try {
                    if (WBH5FaceVerifySDK.getInstance().isTencentH5FaceVerify(webView, fileChooserParams, null)) {
                        ImWebActivity.this.fileChooserParams = fileChooserParams;
                        WBH5FaceVerifySDK.getInstance().setmUploadCallbackAboveL(filePathCallback);
                        // The file-chooser params and callback are kept so the upload can go on
                        // after the camera permission result.
                        requestCameraPermission(false, false);
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.log("ImWebActivity.onShowFileChooser() error:" + e.getMessage());
                }
                try {
                    String[] acceptTypes = fileChooserParams.getAcceptTypes();
                    if (acceptTypes != null) {
                        for (String acceptType : acceptTypes) {
                            // Any single PDF or Word extension or MIME type in the accept list
                            // opens the document chooser. Other types fall through to the image
                            // chooser.
                            if (acceptType != null
                                    && (".pdf".equals(acceptType) || ".doc".equals(acceptType)
                                    || ".docx".equals(acceptType) || "application/pdf".equals(acceptType)
                                    || "application/msword".equals(acceptType)
                                    || "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
                                    .equals(acceptType))) {
                                doOpenFileChoose();
                                return true;
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Http.sendLog("ImWebActivity WebChromeClient.onShowFileChooser", "onShowFileChooser", ERROR + e.getMessage(), WARN);
                }
                openImageChooserActivity();
                return true;
            }


            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                super.onGeolocationPermissionsShowPrompt(origin, callback);
                // The callback is kept so a later permission result can answer it. When location
                // is already granted, the page is allowed now without remembering the grant
                // (invoke with retain false). Otherwise request 901 is sent, and in this class
                // only the super call in onRequestPermissionsResult sees that code.
                geolocationCallback = callback;
                if (checkSinglePermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    callback.invoke(origin, true, false);
                } else {
                    requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 901);
                }
            }

            @Override
            public void onPermissionRequest(PermissionRequest request) {
                // All resources are granted only to requests from a page this activity opened. A
                // face-verify origin also triggers a camera permission request. Any other origin
                // is denied.
                if (Build.VERSION.SDK_INT >= 21) {
                    boolean openedPage = isFromOpenedPage(request);
                    if (openedPage) { // 只授权本页面打开的地址(通话页面), 其他来源不授权
                        request.grant(request.getResources());
                    }
                    try {
                        if (request.getOrigin() != null && WBH5FaceVerifySDK.getInstance().isTencentH5FaceVerify(request.getOrigin().toString())) {
                            permissionRequest = request;
                            Log.d(TAG, "onPermissionRequest 发起腾讯h5刷脸的相机授权");
                            requestCameraPermission(true, false);
                        } else if (!openedPage) {
                            request.deny();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.log("ImWebActivity.onPermissionRequest() error:" + e.getMessage());
                    }
                }
            }


            // Older chooser signature, without @Override. It acts only for face-verify pages and
            // otherwise leaves the callback unanswered.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                Log.d(TAG, "openFileChooser-------acceptType=" + acceptType);
                try {
                    if (WBH5FaceVerifySDK.getInstance().isTencentH5FaceVerify(null, null, acceptType)) {
                        ImWebActivity.this.uploadMsg = uploadMsg;
                        ImWebActivity.this.acceptType = acceptType;
                        WBH5FaceVerifySDK.getInstance().setmUploadMessage(uploadMsg);
                        requestCameraPermission(false, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.log("ImWebActivity.openFileChooser() error:" + e.getMessage());
                }

            }

        });

        // Lets media play without a user tap, so call and voice pages can start audio on their
        // own.
        myWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
    }


    private void loadUrl() {
        if (TextUtils.isEmpty(appid)) {
            ToastUtils.showText(getString(R.string.txt_params_error));
            return;
        }
        String ip = (String) SpUtils.get(IP, "");
        // A missing host defaults to "localhost" and is saved, so later loads reuse it.
        if (TextUtils.isEmpty(ip)) {
            ip = "localhost";
            SpUtils.put(IP, "localhost");
        }
        if (!TextUtils.isEmpty(ip)) {
            PlistPackageBean plistPackageBean = getName(appid);
            if (plistPackageBean != null) {
                String webUrl_ = "";
                if (webJsFunction != null) {
                    // Package version, name and software ID are handed to the JS bridge before
                    // loading, so the page can query them.
                    webJsFunction.setH5Ver(plistPackageBean.getVersion());
                    webJsFunction.setH5PackageName(plistPackageBean.getApp_package_name());
                    webJsFunction.setSoftwareId(plistPackageBean.getSoftware_id());
                }
                String version = plistPackageBean.getVersion();
                if (plistPackageBean.isUsing_online_url()) {
                    String webAppUrl = plistPackageBean.getWebapp_url();
                    if (!webAppUrl.endsWith(SUFFIX)) {
                        webAppUrl = webAppUrl + SUFFIX;
                    }

                    webUrl_ = webAppUrl + webUrl;
                    myWebView.loadUrl(webUrl_);
                    return;
                }

                // Expected unzip location: filesDir/App/<package>/<version>/index.html. It must
                // match the path used in onSuccess below.
                String localIndexPath = getFilesDir().getAbsolutePath() + APP + app_package_name + SUFFIX + version + "/index.html";
                File file = new File(localIndexPath);
                if (!file.exists()) {
                    showLoading(getString(R.string.loading_resources));
                    // Shows a loading view while the zip downloads into filesDir/Zip. Errors are
                    // logged and shown as a toast.
                    DownloadUtil.getInstance().downloadSingleFile(plistPackageBean, getFilesDir() + File.separator + "Zip", new DownloadUtil.DownloadCallBack() {
                        @Override
                        public void onError(String message) {
                            Http.sendLog("ImWebActivity.DownloadUtil", GsonUtils.getInstance().toJson(plistPackageBean), "error:" + message, WARN);
                            Log.e(TAG, "ImWebActivity DownloadUtil.getInstance().downloadSingleFile error:" + message);
                            hideLoading();
                            ToastUtils.showText(getString(R.string.txt_zip_file_failed));
                        }

                        @Override
                        public void onSuccess(PlistPackageBean plistPackageBean1, String filePath) {
                            String path = getFilesDir().getAbsolutePath() + APP + plistPackageBean.getApp_package_name() + SUFFIX + plistPackageBean.getVersion();
                            // Unzipping runs on a new thread. The isFinishing check stops work for
                            // a page that has already closed.
                            new Thread(() -> {
                                String errorMsg = FileUtils.unzipH5File(filePath, path);
                                if (isFinishing()) return;
                                hideLoading();
                                if (!TextUtils.isEmpty(errorMsg)) {
                                    Http.sendLog("ImWebActivity.DownloadUtil 2", GsonUtils.getInstance().toJson(plistPackageBean), "error:" + errorMsg, WARN);
                                    runOnUiThread(() -> {
                                        ToastUtils.showText(getString(R.string.txt_zip_file_failed));
                                    });
                                    return;
                                }
                                // The new descriptor is saved only after a clean unzip. loadUrl
                                // then runs on the UI thread, finds index.html, and takes the
                                // local-server branch.
                                FileUtils.saveDataToFile(plistPackageBean1, GsonUtils.getInstance().toJson(plistPackageBean1));
                                runOnUiThread(() -> {
                                    loadUrl();
                                });
                            }).start();
                        }
                    });
                } else {

                    // A leading slash decides whether a "/" is inserted after the version.
                    // "/a.html" and "a.html" both give .../version/a.html. This line reads the
                    // first character, so webUrl must be non-empty here.
                    if (this.webUrl.substring(0, 1).equals("/")) {
                        if (TextUtils.isEmpty(query)) {
                            webUrl_ = "http://" + ip + ":" + DorsanixCloudApplication.getAppConfigDataBean().PORT + "/" + app_package_name + SUFFIX + version + webUrl;
                        } else {
                            webUrl_ = "http://" + ip + ":" + DorsanixCloudApplication.getAppConfigDataBean().PORT + "/" + app_package_name + SUFFIX + version + webUrl + QUESTION_MARK + query;
                        }
                    } else {
                        if (TextUtils.isEmpty(query)) {
                            webUrl_ = "http://" + ip + ":" + DorsanixCloudApplication.getAppConfigDataBean().PORT + "/" + app_package_name + SUFFIX + version + "/" + webUrl;
                        } else {
                            webUrl_ = "http://" + ip + ":" + DorsanixCloudApplication.getAppConfigDataBean().PORT + "/" + app_package_name + SUFFIX + version + "/" + webUrl + QUESTION_MARK + query;
                        }
                    }
                    Log.e(TAG, "WebActivity-url:" + webUrl_);
                    myWebView.loadUrl(webUrl_);
                }

            }
        } else {
            Http.sendLog("ImWebActivity.startWebView ip error", "ip:" + ip, "ImWebActivity.startWebView ip", WARN);
            ToastUtils.showText(getString(R.string.txt_params_error));

        }
    }


    /**
     * Reads the stored descriptor for the given ID and returns it only when its software_id equals
     * that ID. An empty file or a mismatch returns null. On a match it also sets app_package_name,
     * which loadUrl relies on.
     */
    public PlistPackageBean getName(String sortWareId) {
        String fromFile = FileUtils.getDatafromFile(sortWareId);
        if (!TextUtils.isEmpty(fromFile)) {
            PlistPackageBean plistPackageBean = GsonUtils.getInstance().getGson().fromJson(fromFile, PlistPackageBean.class);
            if (sortWareId.equals(plistPackageBean.getSoftware_id())) {
                app_package_name = plistPackageBean.getApp_package_name();
                return plistPackageBean;
            }
        }
        return null;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayWxFinished(PayWxEvent payWxEvent) {
        // Events with an empty message are ignored.
        if (TextUtils.isEmpty(payWxEvent.getMsg())) return;
        // Typed events answer the pending "pay" request through lastH5JsonObject. Untyped events
        // answer paySn directly and set onWxFlg so onResume sends no second reply.
        if (!TextUtils.isEmpty(payWxEvent.getType())) {
            //返回支付结果给h5
            doAppCallWeb(payWxEvent.getMsg());
        } else {
            onWxFlg = true;
            ApiResult apiResult = new ApiResult();
            apiResult.setOpFlag(payWxEvent.isOpFlag());
            apiResult.setError(payWxEvent.getMsg());
            // Error carries the event message. opFlag comes from the event, and serviceResult is
            // an empty map.
            apiResult.setServiceResult(new HashMap());
            appCallWeb(paySn, toJson(apiResult));
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        if (myWebView != null) {
            // resumeTimers restarts JavaScript timers for all WebViews in the process, not only
            // this one.
            myWebView.onResume();
            //在当前页面保活timers
            myWebView.resumeTimers();
        }

        // After a payment hand-off, a reply reaches paySn 1000 ms after resume with opFlag true
        // and a message saying no result is available yet and the page is refreshing. If a WeChat
        // result already arrived, onWxFlg is cleared and the method returns early, leaving isPay
        // set.
        if (isPay) {
            if (onWxFlg) {
                onWxFlg = false;
                return;
            }
            DorsanixCloudApplication.handler.postDelayed(() -> {
                ApiResult apiResult = new ApiResult();
                apiResult.setOpFlag(true);
                apiResult.setError("暂未获取到支付结果,正为您刷新页面...");
                apiResult.setServiceResult(new HashMap());
                appCallWeb(paySn, toJson(apiResult));
            }, 1000);
            isPay = false;
        }

    }


    private void goToAliPay(String qrCodeUrl) {
        // Opens the payment QR code URL with ACTION_VIEW in a new task, so whichever app claims
        // the link handles the payment.
        Intent intent = new Intent("android.intent.action.VIEW");
        Uri data = Uri.parse(qrCodeUrl);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(data);
        startActivity(intent);
    }


    /**
     * 支付渠道为 "5" 或 "9" 时跳转微信小程序，否则打开支付二维码链接
     */
    private void appPay(String sn, String command, String json, String payChannel) {
        // paySn is stored before the command check, so even getDeviceInfo replaces the pending
        // payment sn.
        paySn = sn;
        HashMap<String, Object> stringObjectHashMap = new HashMap<>();
        // getDeviceInfo is a query, not a payment. It answers with whether WeChat and Alipay are
        // installed and does not set isPay.
        if (TextUtils.equals("getDeviceInfo", command)) {
            //判断App是否安装并返回到Web
            if (!DeviceUtil.checkWeiXinInstalled(this)) {
                stringObjectHashMap.put(IS_WX_APP_INSTALLED, false);
            } else {
                stringObjectHashMap.put(IS_WX_APP_INSTALLED, true);
            }
            if (!DeviceUtil.checkAliPayInstalled(this)) {
                stringObjectHashMap.put(IS_ALIPAY_APP_INSTALLED, false);
            } else {
                stringObjectHashMap.put(IS_ALIPAY_APP_INSTALLED, true);
            }
            ApiResult apiResult = new ApiResult();
            apiResult.setServiceResult(stringObjectHashMap);
            appCallWeb(sn, toJson(apiResult));
            return;
        }

        // isPay is set before the app switch so onResume can send its fallback reply.
        isPay = true;
        if (TextUtils.equals(payChannel, "5") || TextUtils.equals(payChannel, "9")) {
            BaseArgs<ArgsAppPayWeixin> _args = GsonUtils.getInstance().getGson().fromJson(json, new TypeToken<BaseArgs<ArgsAppPayWeixin>>() {
            }.getType());
            String weixinAppletReach = _args.getArgs().getPath();
            // A missing mini-program path cancels the payment flag and returns without replying.
            if (weixinAppletReach == null) {
                isPay = false;
                return;
            }
            goToOtherApp(_args.getArgs());
        } else {
            // Any other channel is treated as Alipay: the args are parsed as ArgsAppPayZhiAi and
            // data.qrCodeUrl is opened.
            BaseArgs<ArgsAppPayZhiAi> _args = GsonUtils.getInstance().getGson().fromJson(json, new TypeToken<BaseArgs<ArgsAppPayZhiAi>>() {
            }.getType());
            ArgsAppPayZhiAi zhiAiArgs = _args.getArgs();
            goToAliPay(zhiAiArgs.getData().getQrCodeUrl());
        }
    }


    private void goToOtherApp(ArgsAppPayWeixin argsAppPayWeixin) {
        //支付参数
        IWXAPI api = WXAPIFactory.createWXAPI(this, DorsanixCloudApplication.getAppConfigDataBean().WECHAT_ID);
        //填写开发者在微信公众平台申请到的小程序原始ID
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = argsAppPayWeixin.getUserName();
        //填写小程序需要通过path传值，则在此填写对应的页面路径，如果不需要传值可不填写
        String url = argsAppPayWeixin.getPath();
        // The stored login token is added unless the path already mentions "token".
        // "pages/pay?x=1" becomes "pages/pay?x=1&token=…", and "pages/pay" becomes
        // "pages/pay?token=…".
        if (url.contains(TOKEN)) {
            req.path = url;
        } else {
            req.path = url + (url.contains("?") ? "&" : "?") + "token=" + SpUtils.get(TOKEN, "");
        }
        //根据服务地址判断当前请求的小程序类型：预览版或正式版
        if (DorsanixCloudApplication.getAppConfigDataBean().SERVICE_URL.contains(TEST)) {
            req.miniprogramType = 2;
        } else {
            req.miniprogramType = 0;
        }
        api.sendReq(req);
    }


    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        if (myWebView != null) {
            WebView.HitTestResult result = myWebView.getHitTestResult();
            // Only plain images and linked images get the save menu. Group 0, item 1 is the only
            // item added here, and the hit's URL is kept for the download.
            if (result.getType() == WebView.HitTestResult.IMAGE_TYPE || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                menu.setHeaderTitle("图片选项");
                menu.add(0, 1, 0, "保存到手机");
                imageUrl = result.getExtra();
            }
        }
        super.onCreateContextMenu(menu, v, menuInfo);
    }


    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Any item in group 0 saves the image. Without storage permission, request 803 is sent and
        // the download runs in onRequestPermissionsResult.
        if (item.getGroupId() == 0) {
            if (checkSinglePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                DownloadUtil.getInstance().downloadImage(ImWebActivity.this, imageUrl);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 803);
            }
        }
        return super.onContextItemSelected(item);
    }


    @Override
    public void webCallAppV2(String json) {
        // The sn is rewritten to "sn,command" before forwarding. For example, "12" with
        // getAppProxyData becomes "12,getAppProxyData". Only getAppProxyData is handled; other
        // commands get no reply.
        BaseArgsV2 fromJsBean = GsonUtils.getInstance().fromJson(json, BaseArgsV2.class);
        String sn = fromJsBean.getSn();
        String encryAppCmd = fromJsBean.getCommand();
        fromJsBean.setSn(sn + "," + encryAppCmd);
        if (encryAppCmd.equals(GET_APP_PROXY_DATA)) {
            if (jsDataModel == null) {
                appCallWeb(fromJsBean.getSn(), Utils.setAppErrorData(getString(R.string.txt_params_error)));
                return;
            }
            jsDataModel.getJsDataV2(fromJsBean); // H5调用App接口
        }
    }


    @Override
    public void webCallApp(String msg) {

        // The message is parsed once as untyped BaseArgs to read command and sn. Most cases then
        // parse msg again into their own typed args. The switch sends most replies through
        // appCallWeb(sn, …). Unknown commands get the protocol-not-implemented error.
        BaseArgs<Object> baseArgs = GsonUtils.getInstance().getGson().fromJson(msg, BaseArgs.class);
        String command = baseArgs.getCommand();
        String sn = baseArgs.getSn();
        Log.d(TAG, "msg=" + msg);
        switch (command) {
            case "appLocalPrescriptionChargeSucceeded":
                // The page gets its acknowledgement first. If parsing fails afterwards, a second,
                // error reply goes to the same sn.
                appCallWeb(sn, Utils.setAppWebData(new HashMap()));
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    JSONObject args = jsonObject.getJSONObject(ARGS);
                    String statusString = args.getString(STATUS1);
                    if (!TextUtils.isEmpty(statusString)) {
                        // The status string is converted to an int, for example "3" to 3, and sent
                        // to YZSAppComponent with isDel 0.
                        int status = Integer.parseInt(statusString);
                        CC.obtainBuilder(YZS_APP_COMPONENT)
                                .setActionName("prescriptionStatusChanged")
                                .addParam("prescriptionStatus", status)
                                .addParam("isDel", 0)
                                .build()
                                .callAsync();
                    }
                } catch (Exception e) {
                    callWebError(400, command + " error:" + e.getMessage(), sn);
                }
                break;
            case "clearCacheData":
                // Replies before clearing, because the cache clear and login restart follow right
                // away and the page may not survive them.
                clearCacheData(sn);
                break;
            case "getCurrentLoginHuman":
                getCurrentLoginHuman(sn);
                break;
            case "saveBusinessMessageRecord":
                saveBusinessMessageRecord(msg, sn);
                break;
            case "executeQuerySQL":
                executeQuerySQL(msg, sn);
                break;
            case "executeModifiedSQL":
                executeModifiedSQL(msg, sn);
                break;

            // 语音识别相关
            case "cmdStartRecord":
                // Runs on the UI thread because it may show a permission dialog. When permission
                // is missing, checkPermission returns false and the dialog starts later from
                // result 804. A successful start sends no reply.
                runOnUiThread(() -> {
                    if (checkPermission()) {
                        if (!mInit) {
                            appCallWeb(sn, Utils.setAppErrorData("语音识别SDK初始化失败"));
                            return;
                        }
                        startDialog();
                    }
                });
                break;
            case "cmdEndRecord":
                // Stopping is skipped with no reply when the SDK is not ready. Otherwise this sn
                // is kept so the recognition result goes here.
                if (!mInit) {
                    return;
                }
                recordSn = sn;
                stopDialog();
                break;

            case NOTICE_VOICE_STATUS:
                // Forwards the raw message to AppComponent and answers success right away.
                doNoticeVoiceStatus(msg, sn);
                break;
            case "cmdOpenThirdPartyApp":
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    JSONObject args = jsonObject.getJSONObject(ARGS);
                    String type = args.getString(TYPE_STRING);
                    // Only "wechatMiniProgram" is handled. Other types, and successful launches,
                    // send no reply.
                    if (!TextUtils.isEmpty(type) && "wechatMiniProgram".equals(type)) {
                        ArgsAppPayWeixin argsAppPayWeixin = new ArgsAppPayWeixin();
                        argsAppPayWeixin.setPath(args.getString(PATH));
                        argsAppPayWeixin.setUserName(args.getString("userName"));
                        goToOtherApp(argsAppPayWeixin);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    appCallWeb(sn, Utils.setAppErrorData("cmdOpenThirdPartyApp error:" + e.getMessage()));
                }
                break;
            // Answers come back asynchronously through onResponseSuccess or onResponseFailed with
            // the same sn.
            case GET_APP_PROXY_DATA: {
                FromJsBean fromJsBean = GsonUtils.getInstance().getGson().fromJson(msg, FromJsBean.class);
                if (jsDataModel == null) {
                    appCallWeb(sn, Utils.setAppErrorData(getString(R.string.txt_params_error)));
                    break;
                }
                jsDataModel.getJsData(fromJsBean);
                break;
            }

            case "sendCustomMessage": {
                // The args are echoed back under the fixed sn "recivedCustomMessage", not the
                // caller's sn, so the page receives them as a custom-message event.
                ApiResult apiResult = new ApiResult();
                HashMap<String, Object> map = new HashMap<>();
                map.put(ARGS, baseArgs.getArgs());
                apiResult.setServiceResult(map);
                appCallWeb("recivedCustomMessage", GsonUtils.getInstance().toJson(apiResult));
                break;
            }

            case "appPay": {
                BaseArgs<ArgsAppPay> args = GsonUtils.getInstance().getGson().fromJson(msg, new TypeToken<BaseArgs<ArgsAppPay>>() {
                }.getType());
                // The args' type field is passed as appPay's command, and payType as its channel.
                appPay(sn, args.getArgs().getType(), msg, args.getArgs().getPayType());
                break;
            }

            case "pay":
                pypay(sn, msg);
                break;

            case "scanQRCode":
                scanZing(sn);
                break;

            case "getAppInfo":
                // The app info is built on the threadUtils pool, off the main thread.
                DorsanixCloudApplication.threadUtils.execute(() -> {
                    appCallWeb(sn, LocalWebInfoUtil.getLocalWebInfoAll());
                });
                break;

            case "queryNetStatus":
                DorsanixCloudApplication.threadUtils.execute(() -> {
                    // status is 1 when NetWorkInfoUtils.verify reports any network above
                    // NETWORK_NONE, and 0 otherwise.
                    int netStatus = NetWorkInfoUtils.verify(this) > NetWorkInfoUtils.NETWORK_NONE ? 1 : 0;
                    ApiResult netResult = new ApiResult();
                    HashMap<String, Object> netMap = new HashMap<>();
                    netMap.put(STATUS1, netStatus);
                    netResult.setServiceResult(netMap);
                    appCallWeb(sn, toJson(netResult));
                });
                break;

            case "h5NoticeBaseDataChanged":
                // Acknowledges, then broadcasts appNoticeBaseDataChanged through ScanCodeEvent so
                // other screens reload.
                appCallWeb(sn, Utils.setAppWebData(new HashMap()));
                EventBus.getDefault().post(new ScanCodeEvent("appNoticeBaseDataChanged", ""));
                break;

            case "h5NoticePageStateChange":
                // Accepted with no action and no reply.
                break;

            case "popView":
                Log.e(TAG, "webactivity-popView");
                runOnUiThread(() -> {
                    // finish() runs before overridePendingTransition so the exit animation applies
                    // to this close.
                    finish();
                    if (isAnimated)
                        overridePendingTransition(R.anim.anim_no, R.anim.pop_exit_anim);
                });
                break;


            case "selectAudioPlaybackDevice":
                selectAudioPlaybackDevice(sn, msg);
                break;

            case "sendC2CTextMessage":  //发送文本消息
                BaseArgs<ArgsSendCtcMsg> sendCtcMsgBaseArgs = GsonUtils.getInstance().getGson().fromJson(msg,
                        new TypeToken<BaseArgs<ArgsSendCtcMsg>>() {
                        }.getType());
                // sendTextMsg is not declared in this class; it receives text, target user,
                // offline push info and sn.
                sendTextMsg(sendCtcMsgBaseArgs.getArgs().getText(), sendCtcMsgBaseArgs.getArgs().getUserID(),
                        sendCtcMsgBaseArgs.getArgs().getOfflinePushInfo(), sn);
                break;
            case "sendGroupTextMessage":  //发送文本信息到群
                BaseArgs<ArgsSendMsgGroup> textToGroup = GsonUtils.getInstance().getGson().fromJson(msg,
                        new TypeToken<BaseArgs<ArgsSendMsgGroup>>() {
                        }.getType());
                if (textToGroup != null && textToGroup.getArgs() != null) {
                    String groupId = textToGroup.getArgs().getGroupID();
                    sendTextMsgGroup(textToGroup.getArgs().getText(), groupId, sn, null);
                }

                break;
            case "getC2CHistoryMessageList":   //获取C2C的历史数据列表
                BaseArgs<ArgsGetCtcMsg> historyMsgReq = GsonUtils.getInstance().getGson().fromJson(msg,
                        new TypeToken<BaseArgs<ArgsGetCtcMsg>>() {
                        }.getType());
                // An empty lastMsg.msgId means "first page", so the cursor is cleared and the
                // newest messages are fetched. Otherwise paging continues from the last page
                // returned.
                if (TextUtils.isEmpty(historyMsgReq.getArgs().getLastMsg().getMsgId())) {
                    lastMsg = null;
                }
                getHistoryMessage(historyMsgReq.getArgs().getUserId(), historyMsgReq.getArgs().getCount(), CHAT, sn);
                break;
            case "getGroupHistoryMessageList":  //获取指定群组的历史数据列表
                BaseArgs<ArgsGroupHistoryMsg> groupHistoryMsg = GsonUtils.getInstance().getGson().fromJson(msg,
                        new TypeToken<BaseArgs<ArgsGroupHistoryMsg>>() {
                        }.getType());
                if (TextUtils.isEmpty(groupHistoryMsg.getArgs().getLastMsg().getMsgId())) {
                    lastMsg = null;
                }
                getHistoryMessage(groupHistoryMsg.getArgs().getGroupID(), groupHistoryMsg.getArgs().getCount(), "groupChat", sn);
                break;
            case "getUsersInfo":   //获取用户信息列表
                BaseArgs<ArgsUserInfoList> userIDList = GsonUtils.getInstance().getGson().fromJson(msg,
                        new TypeToken<BaseArgs<ArgsUserInfoList>>() {
                        }.getType());
                // The user ID list is passed straight to the IM SDK.
                getUserInfoList(sn, userIDList.getArgs().getUserIDList());
                break;
            case "markC2CMessageAsRead":   //标记用户的所有消息为已读
                BaseArgs<ArgsMsgRead> msgRead = GsonUtils.getInstance().getGson().fromJson(msg,
                        new TypeToken<BaseArgs<ArgsMsgRead>>() {
                        }.getType());
                // The cursor is reset and the read mark is sent. No reply goes to the page.
                lastMsg = null;
                markC2CMessageAsRead(msgRead.getArgs().getUserId());
                break;
            case "getLocalUserInfo": {  //获取本地用户信息
                ImLoginBean.ServiceResultBean imLoginInfo = (ImLoginBean.ServiceResultBean) SpUtils.getObject("imLoginInfo");
                // IM login info saved at login supplies the local userId. Without it, the reply is
                // a 400 error.
                if (imLoginInfo == null) {
                    callWebError(400, "未获取到聊天登录信息", sn);
                    break;
                }
                ApiResult localUserInfoMap = new ApiResult();
                HashMap<String, Object> localUInfo = new HashMap<>();
                localUInfo.put(USER_ID, imLoginInfo.getUserId());
                localUserInfoMap.setServiceResult(localUInfo);
                appCallWeb(sn, toJson(localUserInfoMap));
                break;
            }
            case "getGroupsInfo":  //获取群组详细信息列表
                BaseArgs<ArgsGroupsInfo> groupIDList = GsonUtils.getInstance().getGson().fromJson(msg,
                        new TypeToken<BaseArgs<ArgsGroupsInfo>>() {
                        }.getType());
                getGroupsInfo(groupIDList.getArgs(), sn);
                break;
            // Both command names build the group the same way.
            case "createGroup":
            case "createGroupWithMemberList":  //创建带成员列表的群组
                BaseArgs<ArgsCreateGroupWithMemberList> createGroupWithMemberListBaseArgs = GsonUtils.getInstance().getGson().fromJson(msg,
                        new TypeToken<BaseArgs<ArgsCreateGroupWithMemberList>>() {
                        }.getType());
                createGroupList(createGroupWithMemberListBaseArgs.getArgs(), sn);
                break;
            case "setGroupInfo":   //设置群组信息
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    // optJSONObject gives null when args is missing. setGroupInfo then returns
                    // without any reply.
                    JSONObject args = jsonObject.optJSONObject(ARGS);
                    lastMsg = null;
                    setGroupInfo(sn, args);
                } catch (Exception e) {
                    callWebError(400, "setGroupInfo error:" + e.getMessage(), sn);
                }
                break;
            case "deleteConversation":   //删除会话
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    // The conversation ID is passed as given; no "group_" prefix is added here.
                    String receiverId = jsonObject.getJSONObject(ARGS).getString("conversationId");
                    lastMsg = null;
                    deleteConversation(sn, receiverId);
                } catch (Exception e) {
                    callWebError(400, "deleteConversation error:" + e.getMessage(), sn);
                }
                break;
            case "getGroupMemberList":  //获取指定群组的成员列表
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    JSONObject args = jsonObject.optJSONObject(ARGS);
                    getGroupMember(args, sn);
                } catch (Exception exception) {
                    callWebError(400, "getGroupMemberList error:" + exception.getMessage(), sn);
                }
                break;
            case "inviteUserToGroup":  //邀请用户进群
                BaseArgs<ArgsGroupsUserTo> inviteUserToGroup = GsonUtils.getInstance().getGson().fromJson(msg,
                        new TypeToken<BaseArgs<ArgsGroupsUserTo>>() {
                        }.getType());
                inviteUserToGroup(inviteUserToGroup.getArgs(), sn);
                break;
            case "kickGroupMember":  //移除指定群组的用户
                BaseArgs<ArgsGroupsUserKick> kickUser = GsonUtils.getInstance().getGson().fromJson(msg,
                        new TypeToken<BaseArgs<ArgsGroupsUserKick>>() {
                        }.getType());
                kickGroupMember(kickUser.getArgs(), sn);
                break;
            case "quitGroup":  //主动退出群组
                BaseArgs<ArgsGroupQuit> quitGroup = GsonUtils.getInstance().getGson().fromJson(msg,
                        new TypeToken<BaseArgs<ArgsGroupQuit>>() {
                        }.getType());
                quitGroup(quitGroup.getArgs(), sn);
                break;
            case "dismissGroup":  //解散群组
                BaseArgs<ArgsGroupQuit> dismissGroup = GsonUtils.getInstance().getGson().fromJson(msg,
                        new TypeToken<BaseArgs<ArgsGroupQuit>>() {
                        }.getType());
                dismissQuitGroup(dismissGroup.getArgs(), sn);
                break;
            case "deleteMessages":
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    JSONObject args = jsonObject.optJSONObject(ARGS);
                    lastMsg = null;
                    // A missing "messages" array reaches deleteMessage as null, which answers with
                    // a 500 error.
                    deleteMessage(sn, args.optJSONArray("messages"));
                } catch (Exception e) {
                    callWebError(400, "deleteMessages error:" + e.getMessage(), sn);
                }
                break;
            case "markGroupMessageAsRead":  //标记所有群消息为已读
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    JSONObject args = jsonObject.optJSONObject(ARGS);
                    lastMsg = null;
                    // An empty groupId is ignored. Neither path sends a reply to the page.
                    String groupId = args.optString("groupId");
                    markGroupMessageAsRead(groupId);
                } catch (Exception e) {
                    callWebError(400, "markGroupMessageAsRead error:" + e.getMessage(), sn);
                }
                break;
            default:
                appCallWeb(sn, Utils.setAppErrorData(getResources().getString(R.string.txt_h5_protocol_not_achieved)));
                break;
        }
    }

    /**
     * Forwards args.executeSqls as one JSON array string to BrokerComponent. A missing or empty
     * array is answered with the SQL error. The callback's default branch replies {success,
     * reason}.
     */
    private void executeModifiedSQL(String msg, String sn) {
        JSONArray executeSqls = null;
        try {
            JSONObject jsonObject = new JSONObject(msg);
            JSONObject args = jsonObject.getJSONObject(ARGS);
            executeSqls = args.getJSONArray("executeSqls");
        } catch (Exception e) {
            e.printStackTrace();
            Http.sendLog("ImWebActivity.executeModifiedSQ())", "msg:" + msg + ";sn:" + sn, ERROR + e.getMessage(), WARN);
        }
        if (executeSqls == null || executeSqls.length() == 0) {
            addCallWebError(sn, getString(R.string.txt_js_sql_error));
            return;
        }
        String sqlJsonStr = executeSqls.toString();
        CC.obtainBuilder(BROKER_COMPONENT).setActionName("action_execute_modified_sql")
                .addParam(SQL_JSON_STR, sqlJsonStr).build()
                .callAsync(new MyComponentCallback(sn, null, ImWebActivity.this));
    }

    /**
     * Forwards the whole args object as the SQL JSON and keeps queryType. queryType is required,
     * and the callback uses it to choose the reply shape. "queryPageModel" gets rows and total.
     */
    private void executeQuerySQL(String msg, String sn) {
        JSONObject args = null;
        String queryType = null;
        try {
            JSONObject jsonObject = new JSONObject(msg);
            args = jsonObject.getJSONObject(ARGS);
            if (args == null) {
                addCallWebError(sn, getString(R.string.txt_js_sql_error));
                return;
            }
            queryType = args.getString("queryType");
        } catch (Exception e) {
            e.printStackTrace();
            Http.sendLog("ImWebActivity.executeQuerySQL())", "msg:" + msg + ";sn:" + sn, ERROR + e.getMessage(), WARN);
        }
        if (TextUtils.isEmpty(queryType)) {
            addCallWebError(sn, getString(R.string.txt_js_sql_error));
            return;
        }
        CC.obtainBuilder(BROKER_COMPONENT).setActionName(ACTION_EXECUTE_QUERY_SQL)
                .addParam(SQL_JSON_STR, args.toString()).build()
                .callAsync(new MyComponentCallback(sn, queryType, ImWebActivity.this));
    }

    /**
     * Hands args to BrokerComponent for storage. An unparsable message or missing args returns
     * silently with no reply.
     */
    private void saveBusinessMessageRecord(String msg, String sn) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(msg);
        } catch (Exception e) {
            e.printStackTrace();
            Http.sendLog("ImWebActivity.saveBusinessMessageRecord())", "msg:" + msg + ";sn:" + sn, ERROR + e.getMessage(), WARN);
        }
        if (jsonObject == null) return;
        JSONObject args = jsonObject.optJSONObject(ARGS);
        if (args == null) return;
        CC.obtainBuilder(BROKER_COMPONENT).setActionName("action_save_business_message_record")
                .addParam(SQL_JSON_STR, args.toString())
                .build()
                .callAsync(new MyComponentCallback(sn, null, ImWebActivity.this));
    }

    private void doNoticeVoiceStatus(String msg, String sn) {
        // This is fire-and-forget: success is reported before AppComponent has handled the
        // message.
        CC.obtainBuilder(APP_COMPONENT).setActionName(NOTICE_VOICE_STATUS).addParam("jsonMsg", msg).build().callAsync();
        ApiResult apiResult = new ApiResult();
        apiResult.setOpFlag(true);
        HashMap<String, Object> map = new HashMap<>();
        map.put(SUCCESS, true);
        map.put(REASON, "");
        apiResult.setServiceResult(map);
        appCallWeb(sn, toJson(apiResult));
    }

    /**
     * Replies with the cached login-human JSON. When the cache is empty, it replies with an empty
     * object and logs only whether a token is present, not the token itself. A cache that does not
     * parse gives an error reply.
     */
    private void getCurrentLoginHuman(String sn) {
        try {
            String sp = "queryCurrentLoginHumanInfoByToken";
            String spString = (String) SpUtils.get(sp, "");
            ApiResult apiResult = new ApiResult();
            apiResult.setOpFlag(true);
            if (TextUtils.isEmpty(spString)) {
                Http.sendLog("getCurrentLoginHuman_empty_cache", getClass().getSimpleName() + " sn:" + sn,
                        "token:" + (TextUtils.isEmpty((String) SpUtils.get(TOKEN, "")) ? "empty" : "has"), WARN);
                apiResult.setServiceResult(new JSONObject());
            } else {
                apiResult.setServiceResult(new JSONObject(spString));
            }
            appCallWeb(sn, toJson(apiResult));
        } catch (Exception e) {
            addCallWebError(sn, "getCurrentLoginHuman error:" + e.getMessage());
        }
    }

    private void clearCacheData(String sn) {
        ApiResult apiResult = new ApiResult();
        apiResult.setOpFlag(true);
        appCallWeb(sn, toJson(apiResult));
        // call() is synchronous, so the cache is cleared before the login restart.
        CC.obtainBuilder(BROKER_COMPONENT).setActionName("action_clear_cache_data").build().call();
        Utils.reStartLogin();
    }

    /**
     * Error reply shape: opFlag false, error text, and serviceResult {success: false, reason:
     * text}, so pages can check either level.
     */
    private void addCallWebError(String sn, String error) {
        ApiResult apiResult = new ApiResult();
        apiResult.setOpFlag(false);
        apiResult.setError(error);
        HashMap<String, Object> map = new HashMap<>();
        map.put(SUCCESS, false);
        map.put(REASON, error);
        apiResult.setServiceResult(map);
        appCallWeb(sn, toJson(apiResult));
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hides the permission explanation view before handling the specific request code.
        Utils.hidePermissionMsgView();
        if (requestCode == 803) {
            // Code 803 resumes the image save that onContextItemSelected postponed.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                DownloadUtil.getInstance().downloadImage(this, imageUrl);
            } else ToastUtils.showLongText("你拒绝了权限申请，无法下载图片!");
        }

        if (requestCode == 804) {
            // Code 804 needs every requested permission to be granted. With one permission and one
            // grant the counts match (1 == 1), and getOssToken(true) initializes the SDK and
            // starts the dialog.
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_GRANTED) {
                    mGrantedCount++;
                }
            }
            if (permissions.length > 0 && mGrantedCount == permissions.length) {
                getOssToken(true);
            } else {
                ToastUtils.showLongText("你拒绝了权限申请，无法语音识别!");
            }
            mGrantedCount = 0;
        }
    }

    /**
     * Asks only for RECORD_AUDIO, and only on Android M and later; earlier versions count as
     * granted. When it has to request, it returns false and the flow continues in
     * onRequestPermissionsResult under code 804.
     */
    protected boolean checkPermission() {
        int permission_code = 804;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionsList = new ArrayList<>();
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.RECORD_AUDIO);
            }
            if (permissionsList.size() != 0) {
                ActivityCompat.requestPermissions(ImWebActivity.this,
                        permissionsList.toArray(new String[0]),
                        permission_code);
                return false;
            }
        }

        return true;
    }

    /************************************* 获取用户信息列表 **************************************************/
    public void getUserInfoList(String sn, List<String> userIDList) {
        V2TIMManager.getInstance().getUsersInfo(userIDList, new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {

            @Override
            public void onError(int code, String desc) {
                callWebError(code, desc, sn);
            }

            @Override
            public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos) {
                try {
                    List<IMUserInfo> imUserInfos = new ArrayList<>();
                    for (V2TIMUserFullInfo v2TIMUserFullInfo : v2TIMUserFullInfos) {
                        IMUserInfo info = new IMUserInfo();
                        info.setUserId(v2TIMUserFullInfo.getUserID());
                        info.setFaceUrl(v2TIMUserFullInfo.getFaceUrl());
                        info.setGender(v2TIMUserFullInfo.getGender());
                        info.setNickName(v2TIMUserFullInfo.getNickName());
                        info.setSelfSignature(v2TIMUserFullInfo.getSelfSignature());
                        info.setAllowTYpe(v2TIMUserFullInfo.getAllowType());
                        imUserInfos.add(info);
                    }
                    ApiResult apiResult = new ApiResult();
                    HashMap<String, Object> map = new HashMap<>();
                    map.put(LIST, imUserInfos);
                    apiResult.setServiceResult(map);
                    appCallWeb(sn, toJson(apiResult));
                } catch (Exception e) {
                    callWebError(400, getString(R.string.txt_data_error), sn);
                }
            }
        });
    }

    /************************************* 标记用户的所有消息为已读 **************************************************/
    private void markC2CMessageAsRead(String userId) {
        // An empty userId is skipped. The SDK outcome is ignored either way.
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        V2TIMManager.getMessageManager().markC2CMessageAsRead(userId, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    //根据群组标记群消息为已读
    private void markGroupMessageAsRead(String groupId) {
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        V2TIMManager.getMessageManager().markGroupMessageAsRead(groupId, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    /**
     * Handles the "pay" command. The sn and the pending-payment flag are set first, and the full
     * request is stored so later replies can be built from it. A "pay" command goes to pay(args),
     * and "openMiniProgram" opens the given appId and path. Malformed JSON is only printed.
     */
    private void pypay(String sn, String msg) {
        paySn = sn;
        isPay = true;
        try {
            JSONObject jsonObject = new JSONObject(msg);
            lastH5JsonObject = jsonObject;
            JSONObject args = jsonObject.optJSONObject(ARGS);
            String payCommand = jsonObject.optString("command");
            if (!TextUtils.isEmpty(payCommand)) {
                if ("pay".equals(payCommand)) {
                    pay(args);
                } else if ("openMiniProgram".equals(payCommand) && args != null) {
                    jumpToWXProgram((String) args.opt("appId"), (String) args.opt(PATH));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both appId and path are required. Either one missing shows a toast and stops.
     */
    private void jumpToWXProgram(String userName, String path) {
        if (TextUtils.isEmpty(userName)) {
            ZYToastUtils.showLongToast("sorry, appid is null~~");
            return;
        }
        if (TextUtils.isEmpty(path)) {
            ZYToastUtils.showLongToast("sorry, path is null~~");
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(this, DorsanixCloudApplication.getAppConfigDataBean().WECHAT_ID);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.path = path;
        if (DorsanixCloudApplication.getAppConfigDataBean().SERVICE_URL.contains(TEST)) {
            req.miniprogramType = 2;
        } else {
            req.miniprogramType = 0;
        }
        api.sendReq(req);
    }

    /**
     * Opens the shop pay mini program, choosing its ID by the debug flag. The raw args JSON goes
     * into the path unencoded, so {"a":1} gives pages/index/index?args={"a":1}.
     */
    private void jumpToShopWXPayProgram(String args) {
        IWXAPI api = WXAPIFactory.createWXAPI(this, DorsanixCloudApplication.getAppConfigDataBean().WECHAT_ID);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = AppConfigInfo.getInstance().isDebug() ? ConstantValue.WX_SHOP_PAY_DEBUG_APPID
                : ConstantValue.WX_SHOP_PAY_RELEASE_APPID;
        req.path = "pages/index/index?args=" + args;
        if (DorsanixCloudApplication.getAppConfigDataBean().SERVICE_URL.contains(TEST)) {
            req.miniprogramType = 2;
        } else {
            req.miniprogramType = 0;
        }
        api.sendReq(req);
    }

    public void pay(JSONObject args) {
        if (args == null) {
            return;
        }
        int payChannel = args.optInt("payChannel");
        // h5Args is the same object as args here, because pypay took both from lastH5JsonObject.
        // Edits to it therefore change the reply.
        JSONObject h5Args = lastH5JsonObject.optJSONObject(ARGS);
        // For WeChat, a missing app sets noPayWay and answers with the not-installed error. A
        // missing payData only shows a toast. Otherwise the whole args object goes to the shop
        // mini program.
        if (payChannel == SHOP_WEIXIN_PAY) {
            if (!DeviceUtil.checkWeiXinInstalled(this)) {
                try {
                    h5Args.put(NO_PAY_WAY, true);
                    doAppCallWeb(getResources().getString(R.string.error_activity_wx_no_install), null,
                            lastH5JsonObject, true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return;
            }
            if (args.optJSONObject(PAY_DATA) == null) {
                ZYToastUtils.showLongToast("error: payData is null~~");
                return;
            }
            jumpToShopWXPayProgram(h5Args.toString());
        } else if (payChannel == SHOP_ALI_PAY) {
            if (!DeviceUtil.checkAliPayInstalled(this)) {
                h5Args.remove(PAY_DATA);
                try {
                    h5Args.put(NO_PAY_WAY, true);
                    doAppCallWeb(getResources().getString(R.string.error_activity_alipay_no_install), null,
                            lastH5JsonObject, true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return;
            }
            if (TextUtils.isEmpty(args.optString(PAY_DATA))) {
                return;
            }
            ToastUtils.showText("银联支付已下架");
        }
    }

    /**
     * Completes the pending pay request with a result status. payData is removed, payStatus is
     * added, and the original request object is returned as the reply. Without a stored request,
     * only a toast is shown.
     */
    public void doAppCallWeb(String payStatus) {
        if (lastH5JsonObject == null) {
            ZYToastUtils.showLongToast("AppCallWeb异常：木有WebCallApp的数据");
            return;
        }
        try {
            JSONObject args = lastH5JsonObject.optJSONObject(ARGS);
            args.remove(PAY_DATA);
            args.put("payStatus", payStatus);
            doAppCallWeb(null, null, lastH5JsonObject, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the reply from the request object itself, using its own "sn". When wrapResult is
     * true, it adds opFlag (true only when error is empty), error, serviceResult and timestamp.
     * The payload is URL-encoded, so quotes cannot break the single-quoted JS string. "+" becomes
     * "%20" because URL encoding turns spaces into "+", which the page's decoder would not
     * restore. For example, "a b" is sent as "a%20b".
     */
    private void doAppCallWeb(String error, String serviceResult, JSONObject h5JsonObject, boolean wrapResult) {
        try {
            String callSn = h5JsonObject.optString("sn");
            JSONObject resultJson;
            if (!TextUtils.isEmpty(serviceResult)) {
                resultJson = new JSONObject(serviceResult);
            } else {
                resultJson = new JSONObject();
            }
            if (wrapResult) {
                h5JsonObject.put("opFlag", TextUtils.isEmpty(error));
                h5JsonObject.put("error", error);
                h5JsonObject.put("serviceResult", resultJson);
                h5JsonObject.put("timestamp", System.currentTimeMillis());
            }
            // The full reply is also shown as a long toast.
            ToastUtils.showLongText(String.valueOf(wrapResult ? h5JsonObject : resultJson));
            PYappCallWeb("javascript:DorsanixJsApi.appCallWeb('" + callSn + "','"
                    + UrlUtil.getURLEncoderString(String.valueOf(wrapResult ? h5JsonObject : resultJson)).replace("+", "%20") + "')");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void PYappCallWeb(String script) {
        // evaluateJavascript exists only from API 19, so below 18 the script is run with loadUrl.
        // Otherwise it is posted to the main handler, and the null check covers a WebView
        // destroyed between post and run.
        if (Build.VERSION.SDK_INT < 18) {
            myWebView.loadUrl(script, null);
        } else {
            DorsanixCloudApplication.handler.post(() -> {
                if (myWebView == null) {
                    return;
                }
                myWebView.evaluateJavascript(script, value -> {
                });
            });
        }
    }

    /************************************** 选择音频播放设备 *****************************************************/
    private void selectAudioPlaybackDevice(String sn, String args) {
        // deviceType defaults to 0 when absent. Missing args cause an exception, which becomes a
        // 400 error reply.
        try {
            JSONObject jsonObject = new JSONObject(args);
            JSONObject argsJson = jsonObject.optJSONObject(ARGS);
            int deviceType = argsJson.optInt("deviceType", 0);
            //切换音频设备
            AudioDeviceUtils.switchPlaybackDevice(deviceType);
            ApiResult apiResult = new ApiResult();
            apiResult.setServiceResult(new HashMap<>());
            appCallWeb(sn, toJson(apiResult));
        } catch (Exception e) {
            callWebError(400, SELECT_AUDIO_DEVICE_ERROR + e.getMessage(), sn);
        }
    }

    /************************************* 删除会话 **************************************************/

    private void deleteConversation(String sn, String receiverId) {
        // The conversation ID is used as given. The page gets an empty success map or the SDK
        // error.
        V2TIMManager.getConversationManager().deleteConversation(receiverId, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                callWebError(code, desc, sn);
            }

            @Override
            public void onSuccess() {
                ApiResult apiResult = new ApiResult();
                apiResult.setServiceResult(new HashMap<>());
                appCallWeb(sn, toJson(apiResult));
            }
        });
    }

    /**
     * Deletion has two steps: msgId strings are first resolved to SDK message objects with
     * findMessages, then deleted. A missing msgId adds "". An empty or missing list gets a 500
     * error without calling the SDK.
     */
    private void deleteMessage(String sn, JSONArray messages) {
        if (messages == null || messages.length() == 0) {
            callWebError(500, "请选择要删除的消息", sn);
            return;
        }
        List<String> msgIds = new ArrayList<>();
        for (int i = 0; i < messages.length(); i++) {
            JSONObject msgJson = messages.optJSONObject(i);
            String msgId = msgJson.optString(MSG_ID);
            msgIds.add(msgId);
        }
        V2TIMManager.getMessageManager().findMessages(msgIds, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                callWebError(code, desc, sn);
            }

            @Override
            public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                V2TIMManager.getMessageManager().deleteMessages(v2TIMMessages, new V2TIMCallback() {
                    @Override
                    public void onError(int code, String desc) {
                        callWebError(code, desc, sn);
                    }

                    @Override
                    public void onSuccess() {
                        ApiResult apiResult = new ApiResult();
                        apiResult.setServiceResult(new HashMap<>());
                        appCallWeb(sn, toJson(apiResult));
                    }
                });
            }
        });
    }

    /************************************ 设置群组信息 *****************************************************/
    private void setGroupInfo(String sn, JSONObject args) {
        // Only keys present in args are copied, so absent fields are left unchanged on the server.
        // When both "groupId" and "groupID" are given, "groupID" wins because it is applied
        // second. Null args return with no reply.
        if (args == null) return;
        V2TIMGroupInfo v2TIMGroupInfo = new V2TIMGroupInfo();
        if (args.has(GROUP_ID)) v2TIMGroupInfo.setGroupID(args.optString(GROUP_ID));
        if (args.has(GROUP_ID1)) v2TIMGroupInfo.setGroupID(args.optString(GROUP_ID1));
        if (args.has(GROUP_NAME)) v2TIMGroupInfo.setGroupName(args.optString(GROUP_NAME));
        if (args.has(NOTIFICATION)) v2TIMGroupInfo.setNotification(args.optString(NOTIFICATION));
        if (args.has(INTRODUCTION)) v2TIMGroupInfo.setIntroduction(args.optString(INTRODUCTION));
        if (args.has(FACE_URL)) v2TIMGroupInfo.setFaceUrl(args.optString(FACE_URL));
        if (args.has(ALL_MUTED)) v2TIMGroupInfo.setAllMuted(args.optBoolean(ALL_MUTED));
        V2TIMManager.getGroupManager().setGroupInfo(v2TIMGroupInfo, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                ApiResult apiResult = new ApiResult();
                apiResult.setServiceResult(new HashMap<>());
                appCallWeb(sn, toJson(apiResult));
            }

            @Override
            public void onError(int code, String desc) {
                callWebError(code, desc, sn);
            }
        });
    }

    @Override
    public void onResponseSuccess(String sn, String data, boolean monitor) {
        // JsDataModel results are passed on unchanged. The monitor flag is not used.
        appCallWeb(sn, data);
    }

    @Override
    public void onResponseFailed(String sn, String getData) {
        appCallWeb(sn, getData);
    }

    /**
     * Error reply shape: opFlag false, error = desc, and serviceResult {desc, code}. Codes are SDK
     * codes, or 400 and 500 for local failures.
     */
    @Override
    public void callWebError(int code, String desc, String sn) {
        ApiResult apiResult = new ApiResult();
        HashMap<String, Object> map = new HashMap<>();
        map.put("desc", desc);
        map.put("code", code);
        apiResult.setOpFlag(false);
        apiResult.setError(desc);
        apiResult.setServiceResult(map);
        appCallWeb(sn, toJson(apiResult));
    }

    /************************************ 创建带成员列表的群组 *****************************************************/
    private void createGroupList(ArgsCreateGroupWithMemberList args, String sn) {
        // Group info fields are copied as given, including an optional caller-chosen groupID.
        V2TIMGroupInfo info = new V2TIMGroupInfo();
        info.setGroupName(args.getInfo().getGroupName());
        info.setGroupType(args.getInfo().getGroupType());
        info.setFaceUrl(args.getInfo().getFaceUrl());
        info.setIntroduction(args.getInfo().getIntroduction());
        info.setGroupID(args.getInfo().getGroupID());

        List<V2TIMCreateGroupMemberInfo> memberInfos = new ArrayList<>();
        for (int i = 0; i < args.getMemberList().size(); i++) {
            ArgsCreateGroupWithMemberList.MemberListBean memberListBean = args.getMemberList().get(i);
            V2TIMCreateGroupMemberInfo groupMember = new V2TIMCreateGroupMemberInfo();
            // Other role values are passed to the SDK unchanged. On success the reply carries the
            // new groupId.
            groupMember.setUserID(memberListBean.getUserId());
            // 群主角色在建群时按普通成员传入
            if (memberListBean.getRole() == 400)
                groupMember.setRole(V2TIMGroupMemberInfo.V2TIM_GROUP_MEMBER_ROLE_MEMBER);
            else groupMember.setRole(memberListBean.getRole());
            memberInfos.add(groupMember);
        }
        V2TIMManager.getGroupManager().createGroup(info, memberInfos, new V2TIMValueCallback<String>() {
            @Override
            public void onSuccess(String id) {
                ApiResult apiResult = new ApiResult();
                HashMap<String, Object> map = new HashMap<>();
                map.put(GROUP_ID, id);
                apiResult.setServiceResult(map);
                appCallWeb(sn, toJson(apiResult));
            }

            @Override
            public void onError(int code, String desc) {
                callWebError(code, desc, sn);
            }
        });
    }

    /********************************** 获取单聊或群组的历史数据列表 *******************************************/
    private void getHistoryMessage(String targetId, int count, String flag, String sn) {
        // Fetches cloud messages older than lastMsg, or the newest ones when lastMsg is null, up
        // to count per page. Each message becomes an IMMessage with text, custom and group-tip
        // elements copied where present. The cursor moves only after a successful reply.
        V2TIMMessageListGetOption getHistoryOption = new V2TIMMessageListGetOption();
        getHistoryOption.setCount(count);
        getHistoryOption.setGetType(V2TIMMessageListGetOption.V2TIM_GET_CLOUD_OLDER_MSG);
        getHistoryOption.setLastMsg(lastMsg);
        if (flag.equals(CHAT)) { //代表getC2CHistoryMessageList（获取C2C的历史数据）
            getHistoryOption.setUserID(targetId);
        } else getHistoryOption.setGroupID(targetId);
        V2TIMManager.getMessageManager().getHistoryMessageList(getHistoryOption, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> msgs) {
                try {
                    List<IMMessage> imMessages = new ArrayList<>();
                    for (V2TIMMessage msg : msgs) {
                        IMMessage imMessage = new IMMessage();
                        imMessage.setMsgId(msg.getMsgID());
                        imMessage.setTimestamp(msg.getTimestamp());
                        imMessage.setSender(msg.getSender());
                        imMessage.setNickName(msg.getNickName());
                        imMessage.setFriendRemark(msg.getFriendRemark());
                        imMessage.setNameCard(msg.getNameCard());
                        imMessage.setFaceURL(msg.getFaceUrl());
                        imMessage.setGroupId(msg.getGroupID());
                        imMessage.setUserId(msg.getUserID());
                        imMessage.setSeq(msg.getSeq());
                        imMessage.setStatus(msg.getStatus());
                        // A message counts as revoked only when its status is
                        // V2TIM_MSG_STATUS_LOCAL_REVOKED.
                        imMessage.setIsRevoked(msg.getStatus() == V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_REVOKED);
                        imMessage.setIsSelf(msg.isSelf());
                        imMessage.setIsRead(msg.isRead());
                        imMessage.setIsPeerRead(msg.isPeerRead());
                        imMessage.setElemType(msg.getElemType());
                        if (msg.getTextElem() != null) {
                            IMMessage.IMTextElem imTextElem = new IMMessage.IMTextElem();
                            imTextElem.setText(msg.getTextElem().getText());
                            imMessage.setTextElem(imTextElem);
                        }

                        if (msg.getCustomElem() != null) {
                            IMMessage.IMCustomElem imCustomElem = new IMMessage.IMCustomElem();
                            // Custom data is decoded as UTF-8 text. The extension is
                            // Base64-encoded with NO_WRAP because it is binary and must stay on
                            // one JSON line.
                            byte[] data = msg.getCustomElem().getData();
                            if (data != null)
                                imCustomElem.setData(new String(data, StandardCharsets.UTF_8));
                            byte[] extension = msg.getCustomElem().getExtension();
                            if (extension != null)
                                imCustomElem.setExtension(Base64.encodeToString(extension, Base64.NO_WRAP));
                            imMessage.setCustomElem(imCustomElem);
                        }

                        if (msg.getGroupTipsElem() != null) {
                            IMMessage.IMGroupTipsElem imGroupTipsElem = new IMMessage.IMGroupTipsElem();
                            imGroupTipsElem.setGroupId(msg.getGroupTipsElem().getGroupID());
                            imGroupTipsElem.setType(msg.getGroupTipsElem().getType());
                            imGroupTipsElem.setMemberCount(msg.getGroupTipsElem().getMemberCount());

                            V2TIMGroupMemberInfo opMember = msg.getGroupTipsElem().getOpMember();
                            if(opMember!=null){
                                IMGroupMemberInfo imGroupMemberInfo = new IMGroupMemberInfo();
                                imGroupMemberInfo.setUserId(opMember.getUserID());
                                imGroupMemberInfo.setNickName(opMember.getNickName());
                                imGroupMemberInfo.setFaceUrl(opMember.getFaceUrl());
                                imGroupTipsElem.setOpMember(imGroupMemberInfo);
                            }

                            List<V2TIMGroupMemberInfo> v2TIMGroupMemberInfoList = msg.getGroupTipsElem().getMemberList();
                            if(v2TIMGroupMemberInfoList!=null && !v2TIMGroupMemberInfoList.isEmpty()){
                                List<IMGroupMemberInfo> imGroupMemberInfoList = new ArrayList<>();
                                for (V2TIMGroupMemberInfo item : v2TIMGroupMemberInfoList) {
                                    // Null entries in the tip lists are skipped instead of being
                                    // mapped.
                                    if(item==null) continue;
                                    IMGroupMemberInfo imGroupMemberInfo = new IMGroupMemberInfo();
                                    imGroupMemberInfo.setUserId(item.getUserID());
                                    imGroupMemberInfo.setNickName(item.getNickName());
                                    imGroupMemberInfo.setFaceUrl(item.getFaceUrl());
                                    imGroupMemberInfoList.add(imGroupMemberInfo);
                                }
                                imGroupTipsElem.setMemberList(imGroupMemberInfoList);
                            }

                            List<V2TIMGroupChangeInfo> groupChangeInfoList = msg.getGroupTipsElem().getGroupChangeInfoList();
                            if(groupChangeInfoList!=null && !groupChangeInfoList.isEmpty()){
                                List<IMMessage.IMGroupChangeInfo> imGroupChangeInfoList = new ArrayList<>();
                                for (V2TIMGroupChangeInfo item : groupChangeInfoList) {
                                    if(item==null) continue;
                                    IMMessage.IMGroupChangeInfo imGroupChangeInfo = new IMMessage.IMGroupChangeInfo();
                                    imGroupChangeInfo.setType(item.getType());
                                    imGroupChangeInfo.setValue(item.getValue());
                                    imGroupChangeInfo.setBoolValue(item.getBoolValue());
                                    imGroupChangeInfo.setIntValue(item.getIntValue());
                                    imGroupChangeInfo.setLongValue(item.getLongValue());
                                    imGroupChangeInfo.setKey(item.getKey());
                                    imGroupChangeInfoList.add(imGroupChangeInfo);
                                }
                                imGroupTipsElem.setGroupChangeInfoList(imGroupChangeInfoList);
                            }

                            List<V2TIMGroupMemberChangeInfo> memberChangeInfoList = msg.getGroupTipsElem().getMemberChangeInfoList();

                            if(memberChangeInfoList!=null && !memberChangeInfoList.isEmpty()){
                                List<IMMessage.IMGroupMemberChangeInfo> imGroupMemberChangeInfoList = new ArrayList<>();
                                for (V2TIMGroupMemberChangeInfo item : memberChangeInfoList) {
                                    if(item==null) continue;
                                    IMMessage.IMGroupMemberChangeInfo imGroupMemberChangeInfo = new IMMessage.IMGroupMemberChangeInfo();
                                    imGroupMemberChangeInfo.setUserId(item.getUserID());
                                    imGroupMemberChangeInfo.setMuteTime(item.getMuteTime());
                                    imGroupMemberChangeInfoList.add(imGroupMemberChangeInfo);
                                }
                                imGroupTipsElem.setMemberChangeInfoList(imGroupMemberChangeInfoList);
                            }

                            imMessage.setGroupTipsElem(imGroupTipsElem);
                        }
                        imMessages.add(imMessage);
                    }
                    ApiResult apiResult = new ApiResult();
                    HashMap<String, Object> map = new HashMap<>();
                    map.put(LIST, imMessages);
                    apiResult.setServiceResult(map);
                    appCallWeb(sn, toJson(apiResult));
                    // The last element is the oldest message in the page, so the next call
                    // continues before it. An empty page leaves the cursor unchanged. With count
                    // 20, the next request starts before the 20th message returned.
                    if (msgs.size() > 0) {
                        lastMsg = msgs.get(msgs.size() - 1);
                    }
                } catch (Exception e) {
                    callWebError(400, getString(R.string.txt_data_error), sn);
                }
            }

            @Override
            public void onError(int code, String desc) {
                callWebError(code, desc, sn);
            }
        });
    }

    /************************************* 获取群组详细信息列表 **************************************************/
    private void getGroupsInfo(ArgsGroupsInfo args, String sn) {
        // Each entry keeps the SDK's per-group result code and message. info is set only when the
        // SDK returns group details, so failed lookups still appear in the list.
        V2TIMManager.getGroupManager().getGroupsInfo(args.getGroupIDList(), new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
            @Override
            public void onError(int code, String desc) {
                callWebError(code, desc, sn);
            }

            @Override
            public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupInfoResults) {
                try {
                    List<IMGroupInfo> imGroupInfos = new ArrayList<>();
                    for (V2TIMGroupInfoResult v2TIMGroupInfoResult : v2TIMGroupInfoResults) {
                        IMGroupInfo imGroupInfo = new IMGroupInfo();
                        imGroupInfo.setResultCode(v2TIMGroupInfoResult.getResultCode());
                        imGroupInfo.setResultMsg(v2TIMGroupInfoResult.getResultMessage());
                        V2TIMGroupInfo info = v2TIMGroupInfoResult.getGroupInfo();
                        if (info != null) {
                            IMGroupInfo.GroupInfo groupInfo = new IMGroupInfo.GroupInfo();
                            groupInfo.setGroupId(info.getGroupID());
                            groupInfo.setGroupType(info.getGroupType());
                            groupInfo.setGroupName(info.getGroupName());
                            groupInfo.setNotification(info.getNotification());
                            groupInfo.setIntroduction(info.getIntroduction());
                            groupInfo.setFaceUrl(info.getFaceUrl());
                            groupInfo.setAllMuted(info.isAllMuted());
                            groupInfo.setOwner(info.getOwner());
                            groupInfo.setCreateTime(info.getCreateTime());
                            groupInfo.setGroupAddOpt(info.getGroupAddOpt());
                            groupInfo.setLastInfoTime(info.getLastInfoTime());
                            groupInfo.setLastMessageTime(info.getLastMessageTime());
                            groupInfo.setMemberCount(info.getMemberCount());
                            groupInfo.setOnlineCount(info.getOnlineCount());
                            groupInfo.setMemberMaxCount(info.getMemberMaxCount());
                            groupInfo.setRecvOpt(info.getRecvOpt());
                            groupInfo.setRole(info.getRole());
                            groupInfo.setJoinTime(info.getJoinTime());
                            imGroupInfo.setInfo(groupInfo);
                        }
                        imGroupInfos.add(imGroupInfo);
                    }
                    ApiResult apiResult = new ApiResult();
                    HashMap<String, Object> map = new HashMap<>();
                    map.put(LIST, imGroupInfos);
                    apiResult.setServiceResult(map);
                    appCallWeb(sn, toJson(apiResult));
                } catch (Exception e) {
                    callWebError(400, getString(R.string.txt_data_error), sn);
                }
            }
        });
    }


    /**
     * Lists members page by page. "groupID" overrides "groupId" because it is read second, and a
     * missing nextSeq is 0, which means the first page. The reply includes nextSeq for the
     * following page.
     */
    private void getGroupMember(JSONObject args, String sn) {
        if (args == null) return;
        String groupId = "";
        groupId = args.has(GROUP_ID) ? args.optString(GROUP_ID) : groupId;
        groupId = args.has(GROUP_ID1) ? args.optString(GROUP_ID1) : groupId;
        int nextSeq = args.optInt(NEXT_SEQ);

        // 仅透传 1、2、4 三种过滤条件，其余按全部成员查询
        int filter = V2TIMGroupMemberInfo.V2TIM_GROUP_MEMBER_FILTER_ALL;
        if (args.has(FILTER)) {
            int value = args.optInt(FILTER);
            // For example, filter 2 selects admins, while 3 or any other unlisted value selects
            // all members.
            if (value == 1)
                filter = V2TIMGroupMemberInfo.V2TIM_GROUP_MEMBER_FILTER_OWNER;
            else if (value == 2)
                filter = V2TIMGroupMemberInfo.V2TIM_GROUP_MEMBER_FILTER_ADMIN;
            else if (value == 4)
                filter = V2TIMGroupMemberInfo.V2TIM_GROUP_MEMBER_FILTER_COMMON;
            else filter = V2TIMGroupMemberInfo.V2TIM_GROUP_MEMBER_FILTER_ALL;
        }

        V2TIMManager.getGroupManager().getGroupMemberList(groupId, filter, nextSeq, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
            @Override
            public void onError(int code, String desc) {
                callWebError(code, desc, sn);
            }

            @Override
            public void onSuccess(V2TIMGroupMemberInfoResult v2TIMGroupMemberInfoResult) {
                try {
                    List<IMGroupMemberInfo> imGroupMemberInfos = new ArrayList<>();
                    for (V2TIMGroupMemberFullInfo v2TIMGroupMemberFullInfo : v2TIMGroupMemberInfoResult.getMemberInfoList()) {
                        IMGroupMemberInfo info = new IMGroupMemberInfo();
                        info.setUserId(v2TIMGroupMemberFullInfo.getUserID());
                        info.setNickName(v2TIMGroupMemberFullInfo.getNickName());
                        info.setFriendRemark(v2TIMGroupMemberFullInfo.getFriendRemark());
                        info.setNameCard(v2TIMGroupMemberFullInfo.getNameCard());
                        info.setFaceUrl(v2TIMGroupMemberFullInfo.getFaceUrl());
                        info.setRole(v2TIMGroupMemberFullInfo.getRole());
                        info.setMuteUnit(v2TIMGroupMemberFullInfo.getMuteUntil());
                        info.setJoinTime(v2TIMGroupMemberFullInfo.getJoinTime());
                        imGroupMemberInfos.add(info);
                    }
                    HashMap<String, Object> map = new HashMap<>();
                    map.put(LIST, imGroupMemberInfos);
                    map.put(NEXT_SEQ, v2TIMGroupMemberInfoResult.getNextSeq());
                    ApiResult apiResult = new ApiResult();
                    apiResult.setServiceResult(map);
                    appCallWeb(sn, toJson(apiResult));
                } catch (Exception e) {
                    callWebError(400, getString(R.string.txt_data_error), sn);
                }
            }
        });

    }

    private void inviteUserToGroup(ArgsGroupsUserTo args, String sn) {
        // Replies with one result and userId per invited user, so a partial success can be shown
        // per member.
        V2TIMManager.getGroupManager().inviteUserToGroup(args.getGroupID(), args.getUserList(), new V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>>() {
            @Override
            public void onError(int code, String desc) {
                callWebError(code, desc, sn);
            }

            @Override
            public void onSuccess(List<V2TIMGroupMemberOperationResult> v2TIMGroupMemberOperationResults) {
                try {
                    List<IMGroupMemberOperation> imGroupMemberOperations = new ArrayList<>();
                    for (V2TIMGroupMemberOperationResult result : v2TIMGroupMemberOperationResults) {
                        IMGroupMemberOperation info = new IMGroupMemberOperation();
                        info.setResult(result.getResult());
                        info.setUserId(result.getMemberID());
                        imGroupMemberOperations.add(info);
                    }
                    ApiResult apiResult = new ApiResult();
                    HashMap<String, Object> map = new HashMap<>();
                    map.put(LIST, imGroupMemberOperations);
                    apiResult.setServiceResult(map);
                    appCallWeb(sn, toJson(apiResult));
                } catch (Exception e) {
                    callWebError(400, getString(R.string.txt_data_error), sn);
                }
            }
        });
    }

    private void kickGroupMember(ArgsGroupsUserKick args, String sn) {
        // The reason from args goes to the SDK along with the member list. Per-member results are
        // returned like an invite.
        V2TIMManager.getGroupManager().kickGroupMember(args.getGroupID(), args.getMemberList(), args.getReason(), new V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>>() {
            @Override
            public void onError(int code, String desc) {
                callWebError(code, desc, sn);
            }

            @Override
            public void onSuccess(List<V2TIMGroupMemberOperationResult> v2TIMGroupMemberOperationResults) {
                try {
                    List<IMGroupMemberOperation> imGroupMemberOperations = new ArrayList<>();
                    for (V2TIMGroupMemberOperationResult result : v2TIMGroupMemberOperationResults) {
                        IMGroupMemberOperation info = new IMGroupMemberOperation();
                        info.setResult(result.getResult());
                        info.setUserId(result.getMemberID());
                        imGroupMemberOperations.add(info);
                    }
                    ApiResult apiResult = new ApiResult();
                    HashMap<String, Object> map = new HashMap<>();
                    map.put(LIST, imGroupMemberOperations);
                    apiResult.setServiceResult(map);
                    appCallWeb(sn, toJson(apiResult));
                } catch (Exception e) {
                    callWebError(400, getString(R.string.txt_data_error), sn);
                }
            }
        });
    }

    /********************************** 主动退出群组 ********************************************************************/
    private void quitGroup(ArgsGroupQuit args, String sn) {
        // The group conversation "group_<id>" is deleted only after a successful quit. The page
        // gets success only when both steps succeed; if the deletion fails, it gets an error even
        // though the quit went through.
        V2TIMManager.getInstance().quitGroup(args.getGroupID(), new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                callWebError(code, desc, sn);
            }

            @Override
            public void onSuccess() {
                String groupId = args.getGroupID();
                groupId = String.format(STRING_GROUP_FORMAT, groupId);
                V2TIMManager.getConversationManager().deleteConversation(groupId, new V2TIMCallback() {
                    @Override
                    public void onError(int code, String desc) {
                        callWebError(code, desc, sn);
                    }

                    @Override
                    public void onSuccess() {
                        ApiResult apiResult = new ApiResult();
                        apiResult.setServiceResult(new HashMap<>());
                        appCallWeb(sn, toJson(apiResult));
                    }
                });
            }
        });
    }

    /************************************ 解散群组 *********************************************************************/
    private void dismissQuitGroup(ArgsGroupQuit args, String sn) {
        // A single dismiss call; the reply is an empty success map or the SDK error.
        V2TIMManager.getInstance().dismissGroup(args.getGroupID(), new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                callWebError(code, desc, sn);
            }

            @Override
            public void onSuccess() {
                ApiResult apiResult = new ApiResult();
                apiResult.setServiceResult(new HashMap<>());
                appCallWeb(sn, toJson(apiResult));
            }
        });
    }


    /**
     * Static, with a weak reference, so a pending broker call does not keep a closed activity
     * alive. A result that arrives after the activity is gone is dropped. queryType is set only
     * for query calls.
     */
    private static final class MyComponentCallback implements IComponentCallback {

        private WeakReference<ImWebActivity> webActivityWeakReference;
        private String sn;
        private String queryType;

        MyComponentCallback(String sn, String queryType, ImWebActivity activity) {
            this.webActivityWeakReference = new WeakReference<>(activity);
            this.sn = sn;
            this.queryType = queryType;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onResult(CC cc, CCResult ccResult) {
            if (webActivityWeakReference == null) {
                return;
            }
            ImWebActivity activity = webActivityWeakReference.get();
            if (activity == null) {
                return;
            }
            switch (cc.getActionName()) {

                // Query results: "queryPageModel" replies {success, reason, rows}, plus total only
                // when it is above 0. A total of 0 leaves the key out. Any other queryType returns
                // the result JSON object as serviceResult. Parse errors return opFlag false with
                // the raw result attached.
                case ACTION_EXECUTE_QUERY_SQL:
                    if (ccResult.isSuccess()) {
                        Map<String, Object> dataMap = ccResult.getDataMap();
                        String result = (String) dataMap.get(RESULT);
                        if ("queryPageModel".equals(queryType)) {
                            ApiResult apiResult = new ApiResult();
                            HashMap<String, Object> map = new HashMap<>();
                            try {
                                apiResult.setOpFlag(true);
                                map.put(SUCCESS, true);
                                map.put(REASON, "");
                                JSONObject jsonObject = new JSONObject(result);
                                map.put(ROWS, jsonObject.getJSONArray(ROWS));
                                int total = jsonObject.getInt(TOTAL);
                                if (total > 0) map.put(TOTAL, total);
                            } catch (Exception e) {
                                apiResult.setOpFlag(false);
                                apiResult.setError(ERROR + e.getMessage() + "--->" + result);
                                map.put(SUCCESS, false);
                                map.put(REASON, e.getMessage());
                                Http.sendLog("LRTCWebActivity." + ACTION_EXECUTE_QUERY_SQL + " error 22222", activity.toJson(apiResult), apiResult.getError(),
                                        "LRTCWebActivity." + ACTION_EXECUTE_QUERY_SQL + " error 22222");
                            }
                            apiResult.setServiceResult(map);
                            activity.appCallWeb(sn, activity.toJson(apiResult));
                        } else {
                            ApiResult apiResult = new ApiResult();
                            try {
                                apiResult.setOpFlag(true);
                                apiResult.setServiceResult(new JSONObject(result));
                            } catch (Exception e) {
                                apiResult.setError(ERROR + e.getMessage() + "--->" + result);
                                apiResult.setOpFlag(false);
                                Http.sendLog("LRTCWebActivity." + ACTION_EXECUTE_QUERY_SQL + " error 11111", activity.toJson(apiResult), apiResult.getError(),
                                        "LRTCWebActivity." + ACTION_EXECUTE_QUERY_SQL + " error 11111");
                            }
                            activity.appCallWeb(sn, activity.toJson(apiResult));
                        }
                    } else {
                        // A failed component call replies with its error message in both error and
                        // reason.
                        ApiResult apiResult = new ApiResult();
                        apiResult.setOpFlag(false);
                        apiResult.setError(ccResult.getErrorMessage());
                        HashMap<String, Object> map = new HashMap<>();
                        map.put(SUCCESS, false);
                        map.put(REASON, ccResult.getErrorMessage());
                        apiResult.setServiceResult(map);
                        activity.appCallWeb(sn, activity.toJson(apiResult));
                    }
                    break;
                // Modified-SQL and business-record calls only report success or failure, with no
                // data.
                default:
                    if (ccResult.isSuccess()) {
                        ApiResult apiResult = new ApiResult();
                        apiResult.setOpFlag(true);
                        HashMap<String, Object> map = new HashMap<>();
                        map.put(SUCCESS, true);
                        map.put(REASON, "");
                        apiResult.setServiceResult(map);
                        activity.appCallWeb(sn, activity.toJson(apiResult));
                    } else {
                        ApiResult apiResult = new ApiResult();
                        apiResult.setOpFlag(false);
                        apiResult.setError(ccResult.getErrorMessage());
                        HashMap<String, Object> map = new HashMap<>();
                        map.put(SUCCESS, false);
                        map.put(REASON, ccResult.getErrorMessage());
                        apiResult.setServiceResult(map);
                        activity.appCallWeb(sn, activity.toJson(apiResult));
                    }
                    break;
            }
        }
    }

    /**
     * Accepted with no effect.
     */
    @Override
    public void webCallSn(String msg) {

    }

    @Override
    public void onNuiEventCallback(Constants.NuiEvent nuiEvent, int resultCode, int arg2, KwsResult kwsResult, AsrResult asrResult) {
        // Only final results are sent to the page. The text is read from payload.result and sent
        // under recordSn on the UI thread. Partial results are ignored, and SDK errors only show a
        // retry toast, with no reply.
        if (nuiEvent == Constants.NuiEvent.EVENT_ASR_RESULT) {
            if (!TextUtils.isEmpty(asrResult.asrResult)) {
                try {
                    JSONObject resultJebObject = new JSONObject(asrResult.asrResult);
                    JSONObject payloadJsonObject = resultJebObject.getJSONObject("payload");
                    String text = payloadJsonObject.getString("result");
                    runOnUiThread(()->{

                        HashMap<String, Object> hashMap = new HashMap<>();
                        hashMap.put("text", text);
                        appCallWeb(recordSn, Utils.setAppWebData(hashMap));

                    });
                }catch (JSONException e){
                    e.printStackTrace();
                    // Unparsable result JSON is reported to the recordSn request as a data-parse
                    // failure.
                    appCallWeb(recordSn, Utils.setAppErrorData("数据解析失败"));
                }
            }
        }else if (nuiEvent == Constants.NuiEvent.EVENT_ASR_PARTIAL_RESULT) {
        }else if (nuiEvent == Constants.NuiEvent.EVENT_ASR_ERROR){
            runOnUiThread(()-> ToastUtils.showLongText("语音识别失败,请重试"));

        }

    }

    @Override
    public int onNuiNeedAudioData(byte[] buffer, int len) {
        // The SDK pulls audio through this method. It gets -1 when the recorder is not
        // initialized, and otherwise the count from AudioRecord.read into the SDK's buffer.
        if (mAudioRecorder.getState() != AudioRecord.STATE_INITIALIZED) {
            return -1;
        }
        return mAudioRecorder.read(buffer, 0, len);
    }

    @Override
    public void onNuiAudioStateChanged(Constants.AudioState state) {
        // The SDK controls the recorder's lifetime: open starts recording, pause stops it, and
        // close releases it.
        if (state == Constants.AudioState.STATE_OPEN) {
            mAudioRecorder.startRecording();
        } else if (state == Constants.AudioState.STATE_CLOSE) {
            mAudioRecorder.release();
        } else if (state == Constants.AudioState.STATE_PAUSE) {
            mAudioRecorder.stop();

        }
    }

    @Override
    public void onNuiAudioRMSChanged(float val) {

    }

    @Override
    public void onNuiVprEventCallback(Constants.NuiVprEvent event) {

    }


    /**
     * Subscribes to IpEvent but takes no action.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScanFinished(IpEvent ipEvent) {
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onWebsocketEvent(WebSocketProxyResultEvent event) {
       // Only proxy results whose from matches this instance's toString() are relayed, using the
       // original sn and version. Other activities' results are ignored.
       if (event!=null && toString().equals(event.from)){
           appCallWeb(event.oriSn, event.responseStr,event.version);
       }
    }
}
