/*
 * Hosts a WebView and acts as the native end of a JSON bridge. The page sends messages carrying a
 * command and a serial number sn to webCallApp or webCallAppV2. The switch in webCallApp routes
 * each command to IM SDK group and message calls, component calls for SQL and cache work, payment
 * launches, voice recognition or navigation, and replies go back through appCallWeb under the same
 * sn as serialized ApiResult objects. EventBus events (location, screen sharing, payment results,
 * websocket proxy results and relayed app-to-web messages) arrive on the main thread and become
 * replies the same way, while a few app-initiated notices use fixed sn values. Voice recognition
 * is set up once an OssNui token is cached or fetched, released in onStop and set up again in
 * onResume, and shared fields such as lastMsg, paySn, isPay, onWxFlg and lastH5JsonObject carry
 * paging and payment state between calls.
 */
package com.dorsanix.client.component.activity;

import android.Manifest;
import android.app.PictureInPictureParams;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;
import android.util.Rational;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.dorsanix.client.component.bean.event.LRTCScreenShareStatusEvent;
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
import com.dorsanix.client.component.service.AppKeepAliveService;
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
import com.dorsanix.client.component.webrtc.ScreenSharingManager;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMCreateGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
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
 * 承载LRTC网页的页面，处理H5与App之间的交互指令
 */
public class LRTCWebActivity extends BaseWebActivity implements JsDataContract.JsGetDataView, WebJsFunction.CallbackJsFun, INativeNuiCallback {

    /**
     * Log tag used for the Android log calls in this class.
     */
    private static final String TAG = "ZT5-WebActivity";
    /**
     * Format for a group conversation id; quitGroup fills it with the group id, so group "g100"
     * becomes conversation "group_g100", which is then deleted after leaving the group.
     */
    private static final String STRING_GROUP_FORMAT = "group_%s";
    /**
     * Key under which bridge messages carry their arguments object; the handlers read it with
     * optJSONObject or getJSONObject from the raw message.
     */
    public static final String ARGS = "args";
    public static final String PAY_DATA = "payData";
    public static final String NO_PAY_WAY = "noPayWay";
    /**
     * Values of the payChannel field read in pay(): 1 selects the WeChat shop branch and 2 the
     * Alipay branch.
     */
    public static final int SHOP_WEIXIN_PAY = 1;
    public static final int SHOP_ALI_PAY = 2;
    public static final String SUCCESS = "success";
    public static final String URL = "url";
    /**
     * Keys read from and written to the paged query result that MyComponentCallback builds for the
     * queryPageModel query type.
     */
    public static final String ROWS = "rows";
    public static final String TOTAL = "total";
    /**
     * Parameter name under which SQL or record JSON is handed to the broker component in every
     * broker call made here.
     */
    public static final String SQL_JSON_STR = "sqlJsonStr";
    public static final String RESULT = "result";
    public static final String TEST = "test";
    public static final String KDKDKD = "kdkdkd";
    /**
     * Action name that is both sent to the broker component and matched in
     * MyComponentCallback.onResult to pick the query-result reply shape.
     */
    public static final String ACTION_EXECUTE_QUERY_SQL = "action_execute_query_sql";
    /**
     * PROTOCOL, APP and SUFFIX are joined in loadUrl to build the local package URL and the
     * on-disk path of an unpacked H5 package.
     */
    public static final String PROTOCOL = "http://";
    public static final String APP = "/App/";
    public static final String APP_COMPONENT = "AppComponent";
    public static final String BROKER_COMPONENT = "BrokerComponent";
    public static final String YZS_APP_COMPONENT = "YZSAppComponent";
    public static final String LIST = "list";
    public static final String YFC = "yfc";
    public static final String REASON = "reason";
    public static final String TYPE_STRING = "type";
    public static final String TYPE_NAME = "type_name";
    public static final String TOKEN = "token";
    public static final String STATUS1 = "status";
    public static final String QUESTION_MARK = "?";
    public static final String NOTICE_VOICE_STATUS = "noticeVoiceStatus";
    /**
     * Read from the intent with a default of true; when true, onCreate demands a stored token and
     * sets up voice recognition.
     */
    private boolean isVerificationToken;
    /**
     * Created in onCreate with the token and this activity's toString() as an identity;
     * onWebsocketEvent only accepts events whose sender equals that same string.
     */
    private JsDataModel jsDataModel;
    /**
     * A previous web request object that pay() and the doAppCallWeb helpers edit in place and echo
     * back; pay() reads its args without a null check, so it must be set first.
     */
    private JSONObject lastH5JsonObject;
    /**
     * Paging cursor for history queries: set to the oldest message of the last page, and cleared
     * when the page asks from the start or after calls that change messages or conversations.
     */
    private V2TIMMessage lastMsg;
    private ScreenSharingManager screenSharingManager;
    private boolean isBgTransparent;
    /**
     * Set in onPause and cleared in onResume; isResumed_2 uses it so picture-in-picture is only
     * entered while the activity is still in the foreground.
     */
    private boolean isPaused;


    public static final String AND = "AND";
    private WebJsFunction webJsFunction;
    private LinearLayout main_layout;
    /**
     * sn of the most recent appPay request; both the WeChat payment event and the delayed fallback
     * in onResume reply under it.
     */
    public String paySn;
    /**
     * Set when an external payment app is launched; onResume consumes it to send a fallback reply
     * if no payment result event arrived.
     */
    boolean isPay = false;
    /**
     * Set when the WeChat payment result event has already answered paySn, so the next onResume
     * skips its fallback reply.
     */
    boolean onWxFlg = false;
    /**
     * Filled by getName as a side effect and used by loadUrl to build both the local file path and
     * the local server URL.
     */
    private String app_package_name;
    /**
     * The "from" intent extra; it decides which extras getIntentData reads and how loadWebView
     * loads the page, and only the main-window mode enables picture-in-picture.
     */
    private String fromMode;
    private String appid;
    private String imageUrl;
    private String webUrl;
    private String query;
    public static final String SUFFIX = "/";
    /**
     * Only read from the intent in the open-URL modes; popView then plays the exit animation after
     * finishing.
     */
    private boolean isAnimated = false;


    public static final String PATH = "path";
    public static final String FILTER = "filter";
    public static final String NEXT_SEQ = "nextSeq";
    public static final String CHAT = "chat";
    public static final String GROUP_ID = "groupId";
    public static final String GROUP_ID1 = "groupID";
    public static final String COLON = ":";
    public static final String MSG_COLON = "msg:";
    public static final String SN_COLON = ";sn:";
    public static final String ARROW = "--->";
    public static final String GET_APP_PROXY_DATA = "getAppProxyData";
    public static final String WEIXIN = "weixin:";
    public static final String IS_WX_APP_INSTALLED = "isWXAppInstalled";
    public static final String IS_ALIPAY_APP_INSTALLED = "isAlipayAppInstalled";
    /**
     * Fixed sn used for notices the app starts itself, such as closeRoom on back and the screen
     * on/off status, instead of the sn of a web request.
     */
    public static final String CMD_LRTC_APP_NOTIFY_H_5 = "cmdLrtcAppNotifyH5";

    /**
     * Key and values of the screen status notice: 0 is sent from onStop and 1 from onResume.
     */
    public static final String            SCREEN_ON_STATUS = "screenOnStatus";
    public static final int               SCREEN_ON_STATUS_OFF = 0;
    public static final int               SCREEN_ON_STATUS_ON = 1;

    public static final String            SELECT_AUDIO_DEVICE_ERROR = "selectAudioPlaybackDevice error:";
    public static final String            CMD_LRTC_OPEN_MAIN_WINDOW = "cmdLrtcOpenMainWindow";
    public static final String            IS_BG_TRANSPARENT = "is_bg_transparent";
    public static final String            IS_BACK_TITLE_BAR = "isBackTitleBar";
    public static final String            CMD_APP_OPEN_URL = "cmdAppOpenUrl";

    /**
     * Preference key read with a default of true; when false, the automatic IM login before user
     * and group queries is skipped.
     */
    public static final String            TENCENT_IM_ENABLE = "tencentImEnable";
    public static final String            GROUP_NAME = "groupName";
    public static final String            INTRODUCTION = "introduction";
    public static final String            NOTIFICATION = "notification";
    public static final String            ALL_MUTED = "allMuted";
    public static final String WARN = "warn";
    /**
     * Title bar text and visibility, taken from "title" in open-URL modes and from "topTitle" in
     * the other modes.
     */
    private String topTitle;
    private boolean isTopBack;
    /**
     * type and typeName come from the intent; type "externalSystem" triggers an IpEvent on
     * destroy, and typeName decides isShowImErrorTips.
     */
    private String type;
    private String typeName;

    /**
     * Back-key handling is layered: a fullscreen custom view is closed first, then WebView history
     * is used, and only when neither applies is the page told to close the room before the
     * activity finishes.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (myWebView != null)) {
            if (customView != null) {
                doHideCustomView();
                return true;
            } else {
                // History is not used while the retry page is shown, so Back leaves the activity
                // instead of returning into the failed load.
                if (myWebView.canGoBack() && !AppUtils.isShowingErrorRetryPage(myWebView)) {
                    myWebView.goBack();
                    return true;
                } else {
                    // The bridge is null when onCreate stopped early for a missing token; then no
                    // closeRoom notice is sent because the page was never loaded.
                    if (this.webJsFunction != null) {
                        ApiResult apiResult = new ApiResult();
                        Map<String, Object> temp = new HashMap<>();
                        // 通知网页关闭房间
                        temp.put(TYPE_STRING, "closeRoom");
                        apiResult.setServiceResult(temp);
                        // The closeRoom notice is sent before finish() so the page can react while
                        // the WebView still exists.
                        appCallWeb(CMD_LRTC_APP_NOTIFY_H_5, toJson(apiResult));
                    }
                    finish();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Setup order matters: intent extras first, then the token check, then WebView, bridge and
     * URL, then EventBus registration and voice recognition.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        redirectToMainIfImNotInit(this);
        // Keeps the screen on for the whole time this page is shown, which the call page relies
        // on.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_web);

        final RelativeLayout rl = (RelativeLayout) findViewById(R.id.id_web_title_rl);
        findViewById(R.id.id_web_title_back_iv).
                setOnClickListener(v -> onBackPressed());
        TextView title_tv = (TextView) findViewById(R.id.id_web_title_tv);

        // Must run before the title bar is configured because it fills isTopBack and topTitle;
        // when "from" is missing it calls finish() but onCreate still continues.
        getIntentData();

        if (isTopBack) {
            rl.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(topTitle)) {
                title_tv.setText(topTitle);
            }
        }

        main_layout = findViewById(R.id.main_layout);

        // Stays null when token verification is off, and JsDataModel is then created without a
        // token.
        String token = null;
        if (isVerificationToken) {
            try {
                token = (String) SpUtils.get(TOKEN, "");
            } catch (Exception e) {
                e.getMessage();
            }
            // With no stored token a non-cancelable dialog offers a fresh login and onCreate
            // returns, so the WebView, bridge, screen sharing and EventBus registration are never
            // set up.
            if (TextUtils.isEmpty(token)) {
                if (!isFinishing()) {
                    new AlertDialog.Builder(this)
                            .setCancelable(false)//设置点击屏幕不能消失
                            .setMessage("您的登录信息已失效,请退出重新登录")
                            .setPositiveButton("确定", (dialog, which) -> {
                                //清除数据重新登录
                                Utils.reStartLogin();
                                LRTCWebActivity.this.finish();
                            })
                            .show();
                }
                return;
            }
        }

        // The toString() identity passed here is the same string onWebsocketEvent compares
        // against, so both must use this activity instance.
        jsDataModel = new JsDataModel(this, token, this.toString());
        // initWebView attaches the WebView and injects the bridge before loadWebView loads
        // anything, so the page finds the interface as soon as it runs.
        initWebView();
        loadWebView();
        // Screen sharing needs the WebView created above to send signalling back to the page.
        screenSharingManager = new ScreenSharingManager(this, myWebView);
        EventBus.getDefault().register(this);

        initKeyWordStatus();//初始化服务器关键词开关
        // Voice recognition is only prepared for token-verified pages; the process thread started
        // here is quit in onDestroy.
        if (isVerificationToken) {
            mProcessThread = new HandlerThread("process_thread");
            mProcessThread.start();
            // 通过对话服务识别音频数据
            if (checkSinglePermission(Manifest.permission.RECORD_AUDIO)) {
                getOssToken(false);
            }
        }
    }

    /**
     * Marks the activity as paused so a later user-leave hint does not try picture-in-picture from
     * a paused state.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
    }

    /**
     * Called when the user moves away, for example with Home; in main-window mode this turns the
     * call page into a picture-in-picture window.
     */
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        enterPictureInPictureIfNeeded();
    }

    /**
     * Only the screen-capture consent result is handled here; it goes to the sharing manager,
     * which then starts or abandons capture.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ScreenSharingManager.REQUEST_CODE_SCREEN_CAPTURE) {
            if (screenSharingManager != null) {
                screenSharingManager.handleActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Enters picture-in-picture only in main-window mode, on API 26 or later, on devices with the
     * feature, when not already in that mode and while the activity is active.
     */
    private void enterPictureInPictureIfNeeded() {
        try {
            if (!TextUtils.isEmpty(fromMode) && CMD_LRTC_OPEN_MAIN_WINDOW.equals(fromMode)) {
                if (isResumed_2() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                        this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE) &&
                        !isInPictureInPictureMode()) {
                    // The builder is created once and reused: a 1:1 aspect ratio with a 1080 by
                    // 1080 source hint, so later entries keep the same window shape.
                    if (mBuilder == null) {
                        mBuilder = new PictureInPictureParams.Builder();
                        //设置1:1比例
                        Rational mRatio = new Rational(1, 1);
                        mBuilder.setAspectRatio(mRatio);
                        Rect sourceRectHint = new Rect(0, 0, 1080, 1080);
                        mBuilder.setSourceRectHint(sourceRectHint);
                    }
                    enterPictureInPictureMode(mBuilder.build());
                }
            }
        } catch (Exception e) {
            // Any failure entering picture-in-picture is only logged, so the activity simply goes
            // to the background as usual.
            LogUtil.log("Enter PiP failed: " + e.getMessage());
        }
    }

    /**
     * Active means not finishing, not destroyed and not paused; isPaused is the flag kept by
     * onPause and onResume.
     */
    private boolean isResumed_2() {
        if (isFinishing() || isDestroyed() || isPaused) {
            return false;
        }
        return true;
    }

    /**
     * Answers a pending location request from the page; the sn stored by the bridge when the page
     * asked is the reply target.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationEvent(LocationEvent locationEvent) {
        // Every event is logged before any check, so requests without a pending location sn still
        // leave a trace.
        Http.sendLog("WebActivity.onLocationEvent ~~", locationEvent != null ? locationEvent.toString() : "", "WebActivity.onLocationEvent:" + locationEvent, WARN);
        // Without a pending sn there is no request to answer, so the event is dropped.
        if (locationEvent == null || webJsFunction == null || TextUtils.isEmpty(webJsFunction.getLocationSn())) {
            Http.sendLog("WebActivity.onLocationEvent", locationEvent != null ? locationEvent.toString() : "", "WebActivity.onLocationEvent return", WARN);
            return;
        }
        // Three outcomes: permission denied gives an error, valid coordinates with no error
        // message give longitude and latitude, and anything else gives the event's error or a
        // generic failure text.
        if (!locationEvent.isLocationPermissionDeny()) {
            //判断拒绝的话，优先提示判断返回
            if (MapUtils.validate(locationEvent.getLatitude(), locationEvent.getLongitude()) && TextUtils.isEmpty(locationEvent.getErrorMsg())) {
                //正常获取经纬度
                ApiResult apiResult = new ApiResult();
                Map temp = new HashMap();
                temp.put("longitude", locationEvent.getLongitude());
                temp.put("latitude", locationEvent.getLatitude());
                apiResult.setServiceResult(temp);
                appCallWeb(webJsFunction.getLocationSn(), toJson(apiResult));
            } else {
                //说明经纬度异常
                appCallWeb(webJsFunction.getLocationSn(), Utils.setAppErrorData(!TextUtils.isEmpty(locationEvent.getErrorMsg()) ? locationEvent.getErrorMsg() : getString(R.string.txt_location_failed)));
            }
        } else {
            appCallWeb(webJsFunction.getLocationSn(), Utils.setAppErrorData(getString(R.string.txt_location_permission_deny)));
        }
    }

    /**
     * Handles screen-sharing signalling from the page: opening or closing the capture stream, the
     * remote SDP answer and ICE candidates.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLRTCScreenShareStatusEvent(LRTCScreenShareStatusEvent event) {
        if (event == null || event.getDataSource() == null) {
            return;
        }
        try {
            String type = event.getType();
            if (TextUtils.isEmpty(type)) {
                return;
            }
            // Only video stream category 1 is handled; isOpen 1 starts sharing at the page's FPS
            // (0 when the field is missing), 0 releases it, and other values do nothing.
            if ("openStream".equals(type)) {
                if (event.getVideoStreamCategory() == 1) {
                    try {
                        JSONObject jsonObject = (JSONObject) event.getDataSource();
                        int isOpen = jsonObject.optInt("isOpen");
                        if (isOpen == 1) {
                            //开始
                            if (screenSharingManager != null) {
                                int fps = jsonObject.optInt("FPS");
                                screenSharingManager.startScreenSharing(fps);
                            }
                        } else if (isOpen == 0) {
                            //停止
                            if (screenSharingManager != null) {
                                screenSharingManager.release();
                            }
                        }
                    } catch (Exception e) {
                        // A failure here, such as the data source not being a JSONObject, is
                        // reported back to the page on the stream push command with dataSource 0
                        // and the exception text as reason.
                        e.printStackTrace();
                        ApiResult<Map<String, Object>> apiResult = new ApiResult<>();
                        Map map = new HashMap();
                        map.put(TYPE_STRING, "openStream");
                        map.put("videoStreamCategory", 1);
                        map.put("dataSource", 0);
                        map.put("reason", e.getMessage());
                        apiResult.setServiceResult(map);
                        appCallWeb(ScreenSharingManager.CMD_APP_PUSH_WEB_RTC_VIDEO_STREAM, toJson(apiResult));
                    }
                }
            } else if ("answer".equals(type)) {
                // The answer payload is turned into a string with String.valueOf, so both a JSON
                // string and a JSONObject arrive as SDP text.
                String jsonObject = String.valueOf(event.getDataSource());
                if (!TextUtils.isEmpty(jsonObject)) {
                    screenSharingManager.handleAnswer(jsonObject);
                }
            } else if ("iceCandidate".equals(type)) {
                // The candidate fields are read with opt methods, so missing fields become an
                // empty string or 0 instead of throwing.
                JSONObject jsonObject = (JSONObject) event.getDataSource();
                String sdpMid = jsonObject.optString("sdpMid");
                int sdpMLineIndex = jsonObject.optInt("sdpMLineIndex");
                String candidate = jsonObject.optString("candidate");
                screenSharingManager.handleIceCandidate(sdpMid, sdpMLineIndex, candidate);
            }
        } catch (Exception e) {
            // Errors in the answer or candidate branches are only logged with the whole event; the
            // page gets no reply for them.
            e.printStackTrace();
            LogUtil.log("LRTCWebActivity onLRTCScreenShareStatusEvent error:" + e.getMessage());
            Http.sendLog("LRTCWebActivity onLRTCScreenShareStatusEvent", "event:" + GsonUtils.getInstance().toJson(event), "error:" + e.getMessage(), WARN);
        }
    }


    /**
     * Copies intent extras into fields; the two open-URL modes read "title" and "animated", the
     * other modes read appid, query and "topTitle", and all modes read url, type, typeName and the
     * two layout flags.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (null != intent) {
            //判断从哪里跳转过来的页面
            fromMode = intent.getStringExtra("from");
            // Read before the "from" check, so it keeps its default of true even when the activity
            // finishes for a missing source.
            isVerificationToken = intent.getBooleanExtra("isVerificationToken", true);
            if (TextUtils.isEmpty(fromMode)) {
                finish();
                return;
            }
            if (fromMode.equals(CMD_APP_OPEN_URL) || fromMode.equals(CMD_LRTC_OPEN_MAIN_WINDOW)) {
                webUrl = intent.getStringExtra("url");
                topTitle = intent.getStringExtra("title");
                isTopBack = intent.getBooleanExtra(IS_BACK_TITLE_BAR, false);
                isBgTransparent = intent.getBooleanExtra(IS_BG_TRANSPARENT, false);
                isAnimated = intent.getBooleanExtra("animated", false);
                this.type = intent.getStringExtra(TYPE_STRING);
                this.typeName = intent.getStringExtra(TYPE_NAME);
            } else {
                appid = intent.getStringExtra("appid");
                webUrl = intent.getStringExtra("url");
                query = intent.getStringExtra("query");
                this.type = intent.getStringExtra(TYPE_STRING);
                this.typeName = intent.getStringExtra(TYPE_NAME);
                isTopBack = intent.getBooleanExtra(IS_BACK_TITLE_BAR, false);
                isBgTransparent = intent.getBooleanExtra(IS_BG_TRANSPARENT, false);
                topTitle = intent.getStringExtra("topTitle");
            }
        }
    }

    /**
     * Open-URL modes load webUrl directly when it is non-empty; every other mode resolves an H5
     * package by appid through loadUrl.
     */
    private void loadWebView() {
        Log.w(TAG, "loadWebView-fromMode:" + fromMode);
        if (!TextUtils.isEmpty(fromMode)) {
            if (fromMode.equals(CMD_APP_OPEN_URL) || fromMode.equals(CMD_LRTC_OPEN_MAIN_WINDOW)) {
                if (!TextUtils.isEmpty(webUrl)) {
                    if (webUrl != null && webUrl.contains("www.vendor-portal.example")) {
                        myWebView.loadUrl(webUrl);
                        return;
                    }
                    myWebView.loadUrl(webUrl);
                }
            } else {
                loadUrl();
            }
        }
    }

    /**
     * Teardown order: notify others, stop audio, restore the audio route, unregister events,
     * remove and destroy the WebView, then release model, service, sharing and thread.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Http.sendLog("LRTCWebActivity-onDestroy", "test", "test1", "warn");
        // Pages opened for an external system announce their closing with an IpEvent carrying
        // "system".
        if (!TextUtils.isEmpty(type) && "externalSystem".equals(type)) {
            EventBus.getDefault().post(new IpEvent("system"));
        }
        // The recorder is stopped only while initialized, because stopping an uninitialized
        // AudioRecord throws, and it is released in both cases.
        if (mAudioRecorder != null) {
            if (mAudioRecorder.getState() == AudioRecord.STATE_INITIALIZED) {
                mAudioRecorder.stop();
            }
            mAudioRecorder.release();
            mAudioRecorder = null;
        }
        //如果开启过音频重置通道，退出界面还原通道设置
        AudioDeviceUtils.exitCommunication();
        EventBus.getDefault().unregister(this);
        // The WebView is removed from its parent before destroy() and the field is cleared, so
        // later posted bridge calls see null and skip.
        if (myWebView != null) {
            main_layout.removeAllViews();
            myWebView.destroy();
            myWebView = null;
        }
        // A fullscreen video view still shown is closed through its callback so the web content
        // knows it was hidden.
        if (customView != null) {
            customViewCallback.onCustomViewHidden();
            customView = null;
        }
        if (jsDataModel != null) {
            jsDataModel.release();
        }
        // On API 29 and later the keep-alive service is stopped together with this page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Intent intent = new Intent(this, AppKeepAliveService.class);
            stopService(intent);
        }
        if (screenSharingManager != null) {
            screenSharingManager.destroy();
            screenSharingManager = null;
        }
        if (mProcessThread != null) {
            mProcessThread.quit();
            mProcessThread = null;
        }
    }

    /**
     * isActivityStopped is set before super so onPictureInPictureModeChanged and onResume can see
     * that the activity was stopped.
     */
    @Override
    public void onStop() {
        isActivityStopped = true;
        super.onStop();
        // The recognizer is released on every stop and mInit is cleared, so cmdStartRecord reports
        // an SDK failure until onResume prepares it again.
        nui_instance.release();
        mInit = false;
        cmdLrtcAppNotifyH5screenOnStatus(SCREEN_ON_STATUS_OFF);
    }

    /**
     * Sends {type: screenOnStatus, data: {screenOnStatus: 0 or 1}} under the fixed notice sn;
     * errors are only logged.
     */
    private void cmdLrtcAppNotifyH5screenOnStatus(int status) {
        try {
            ApiResult apiResult = new ApiResult();
            HashMap<String, Object> tempMap = new HashMap<>();
            tempMap.put(TYPE_STRING, SCREEN_ON_STATUS);
            Map<String, Object> temp = new HashMap<>();
            temp.put(SCREEN_ON_STATUS, status);
            tempMap.put("data", temp);
            apiResult.setServiceResult(tempMap);
            appCallWeb(CMD_LRTC_APP_NOTIFY_H_5, GsonUtils.getInstance().toJson(apiResult));
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.log("cmdLrtcAppNotifyH5screenOnStatus error:" + e.getMessage());
        }
    }

    /**
     * Prepares voice recognition, reusing the stored OssNui token when it is recent enough,
     * otherwise fetching a new one; doInit always runs on the main handler.
     */
    private void getOssToken(final boolean isCheck) {
        try {
            String ossTokenKey = "ossToken";
            String oldOssToken = SharedPreferencesUtil.getStringData(ossTokenKey, "");
            long oldTime = 0;
            // The save time is stored under the token string itself as key, so each token carries
            // its own timestamp.
            try {
                oldTime = SharedPreferencesUtil.getLongData(oldOssToken, 0L);
            } catch (Exception e) {
                Http.sendLog("LRTCWebActivity.getOssToken1()", "isCheck1:" + isCheck, e.getMessage(), "warn");
                e.printStackTrace();
                //旧数据按Integer保存时按Integer读取
                oldTime = SharedPreferencesUtil.getIntData(oldOssToken, 0);
            }
            // The cached token is reused while Utils.differHours reports at most 23 hours since it
            // was saved; an empty token or an older one leads to a fetch.
            if (!TextUtils.isEmpty(oldOssToken) && Utils.differHours(oldTime, System.currentTimeMillis()) <= 23) {
                DorsanixCloudApplication.handler.post(() -> doInit(isCheck));
            } else {
                OssNui.getInstance().getToken(new OssNui.HttpCallBack() {
                    @Override
                    public void onSuccess(String token) {
                        DorsanixCloudApplication.handler.post(() -> doInit(isCheck));
                    }

                    // A failed fetch does nothing, so doInit never runs and mInit stays false
                    // until a later attempt.
                    @Override
                    public void onFailure() {
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            Http.sendLog("LRTCWebActivity.getOssToken2()", "isCheck2:" + isCheck, e.getMessage(), "warn");
        }
    }

    /**
     * Recognizer instance that lives as long as the activity; it is released in onStop and
     * initialized again by doInit.
     */
    NativeNui nui_instance = new NativeNui();
    /**
     * True only after initialize returned 0; cmdStartRecord and cmdEndRecord check it before
     * touching the recognizer.
     */
    private boolean mInit = false;
    /**
     * Counts granted results for request 804 and is reset after each result, so repeated requests
     * start from zero.
     */
    private int mGrantedCount = 0;
    private boolean isActivityStopped = false;//判断界面是否执行了onStop
    /**
     * Builds the recorder, copies the model assets, initializes the recognizer and applies its
     * parameters; isCheck true starts a dialog right away once initialization worked.
     */
    private void doInit(boolean isCheck) {
        String modelPath = CommonUtils.getModelPath(this);
        Log.i(TAG, "use workspace " + modelPath);

        // Each call creates a new timestamped debug folder under the cache directory for the
        // recognizer.
        String debugPath = this.getCacheDir().getAbsolutePath() + "/debug_" + System.currentTimeMillis();
        FileUtils.createOrExistsDir(debugPath);

        // Mono 16-bit PCM at the configured sample rate, with a buffer of four times the
        // configured frame size in bytes.
        mAudioRecorder = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, DorsanixCloudApplication
                .getAppConfigDataBean().SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, DorsanixCloudApplication
                .getAppConfigDataBean().WAVE_FRAM_SIZE * 4);

        if (CommonUtils.copyAssetsData(LRTCWebActivity.this)) {
            Log.i(TAG, "copy assets data done");
        } else {
            Log.i(TAG, "copy assets failed");
            AppLog oderInfo = OkHttpUtil.getInstance().getPhoneInfo(this);
            // With APP_TYPE_FOR_ERROR_CODE empty the code becomes "AND" + "yfc" + "0005200001",
            // giving ANDyfc0005200001.
            oderInfo.setErrCode(AND + (TextUtils.isEmpty(DorsanixCloudApplication.getAppConfigDataBean().APP_TYPE_FOR_ERROR_CODE) ? YFC : DorsanixCloudApplication.getAppConfigDataBean().APP_TYPE_FOR_ERROR_CODE) + "0005200001");
            oderInfo.setErrLevel(WARN);
            oderInfo.setErrMsg(getString(R.string.txt_voice_sdk_init_failed));
            oderInfo.setEventName(getString(R.string.txt_voice_sdk_init_failed));
            if (DorsanixCloudApplication.getAppConfigDataBean().isSendLog) {
                OkHttpUtil.getInstance().sendPostRequest(DorsanixCloudApplication
                        .getAppConfigDataBean().SERVICE_LOG_URL, oderInfo);
            }
            return;
        }

        int ret = nui_instance.initialize(LRTCWebActivity.this, OssNui.getInstance().genInitParams(modelPath, debugPath), Constants.LogLevel.LOG_LEVEL_VERBOSE, false);
        // A return of 0 means success; any other value is sent as the error code of a warning log,
        // without the log-sending check used elsewhere.
        if (ret == 0) {
            mInit = true;
        } else {
            AppLog oderInfo = OkHttpUtil.getInstance().getPhoneInfo(this);
            oderInfo.setErrCode(ret + "");
            oderInfo.setErrLevel(WARN);
            oderInfo.setErrMsg(getString(R.string.txt_voice_sdk_init_failed2));
            oderInfo.setEventName(getString(R.string.txt_voice_sdk_init_failed2));
            OkHttpUtil.getInstance().sendPostRequest(DorsanixCloudApplication
                    .getAppConfigDataBean().SERVICE_LOG_URL, oderInfo);
        }
        // Parameters are applied whether or not initialization succeeded; only the dialog start is
        // gated on mInit.
        nui_instance.setParams(OssNui.getInstance().genParams());
        if (isCheck && mInit) startDialog();
    }

    /**
     * Created in doInit, read by onNuiNeedAudioData, started, stopped and released by
     * onNuiAudioStateChanged, and released again in onDestroy.
     */
    private AudioRecord mAudioRecorder;
    private HandlerThread mProcessThread;

    /**
     * Starts a push-to-talk dialog on the main handler; recorded audio is then pulled through
     * onNuiNeedAudioData.
     */
    private void startDialog() {
        DorsanixCloudApplication.handler.post(() -> {
            nui_instance.startDialog(Constants.VadMode.TYPE_P2T, OssNui.getInstance().genDialogParams());
        });
    }

    /**
     * Ends the dialog; recognized text arrives later through onNuiEventCallback, while a non-zero
     * return is reported at once as an error under recordSn and logged when log sending is
     * enabled.
     */
    private void stopDialog() {
        DorsanixCloudApplication.handler.post(() -> {
            long ret= nui_instance.stopDialog();
            if (ret != 0) {

                appCallWeb(recordSn, Utils.setAppErrorData(getString(R.string.txt_voice_recognition_failed)));
                AppLog oderInfo = OkHttpUtil.getInstance().getPhoneInfo(this);
                oderInfo.setErrCode(ret + "");
                oderInfo.setErrLevel(WARN);
                oderInfo.setErrMsg(getString(R.string.txt_voice_recognition_failed));
                oderInfo.setEventName(getString(R.string.txt_voice_recognition_failed));
                if (DorsanixCloudApplication.getAppConfigDataBean().isSendLog) {
                    OkHttpUtil.getInstance().sendPostRequest(DorsanixCloudApplication
                            .getAppConfigDataBean().SERVICE_LOG_URL, oderInfo);
                }
            }
        });
    }

    /**
     * Lets other components send a message to the page by posting an event with an sn and a
     * payload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppCallWeb(AppCallWebEvent appCallWebEvent) {
        appCallWeb(appCallWebEvent.getSn(), appCallWebEvent.getMsg());
    }

    /**
     * Attaches the WebView from the base class, injects the bridge object and installs the clients
     * that handle navigation, file choosing, permissions and fullscreen video.
     */
    private void initWebView() {
        main_layout.removeAllViews();
        main_layout.addView(myWebView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        if (isBgTransparent) {
            // A color of 0 is fully transparent, so the activity's background shows through the
            // page.
            myWebView.setBackgroundColor(0);
        }

        webJsFunction = new WebJsFunction(this, myWebView, null, null, this);
        // The page reaches native code through this interface name, and doAppCallWeb calls the
        // same name back in its JavaScript string.
        myWebView.addJavascriptInterface(webJsFunction, "DorsanixJsApi");
        // Registered so that a long press on an image can offer the save menu.
        registerForContextMenu(myWebView);
        myWebView.setWebViewClient(new WebViewClient() {

            // Any load error shows the retry page; a connection error on API 21 and later also
            // starts the app's service.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                AppUtils.showWebViewRetryPage(view, failingUrl, false);
                if (description.contains("ERR_CONNECTION") && Build.VERSION.SDK_INT >= 21) {
                    DorsanixCloudApplication.startMyService();
                }
                super.onReceivedError(view, errorCode, description, failingUrl);
            }


            // Installers, archives and Alipay or WeChat links go to external apps through
            // ACTION_VIEW, and every other URL is loaded in this same WebView.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    //安装包、压缩包及支付宝、微信协议交给外部应用打开
                    if (url.endsWith(".apk") || url.endsWith(".zip") || url.startsWith("alipay") || url.startsWith("alipays:") || url.startsWith(WEIXIN)) {
                        goActivity(url);
                        if (url.startsWith(WEIXIN)) {
                            // After handing a WeChat link to the external app the page is
                            // reloaded.
                            myWebView.reload();
                        }
                        return true;
                    }
                } catch (Exception e) {
                    // When no app can open the link, startActivity throws, this toast shows, and
                    // the URL is then loaded in the WebView.
                    ToastUtils.showLongText("没有找到打开的应用");
                }
                view.loadUrl(url);
                return true;
            }
        });


        myWebView.setWebChromeClient(new WebChromeClient() {

            // Returns true on every path, so the activity owns the callback and must answer it
            // later; the face-verify recorder gets first chance to handle the request.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
                if (WBH5FaceVerifySDK.getInstance().recordVideoForApi21(webView, valueCallback, LRTCWebActivity.this, fileChooserParams)) {
                    return true;
                }

                String[] accpetType=null;
                // Stored before the checks below so whichever chooser opens can deliver its result
                // into the same callback.
                mUploadMessageForAndroid5 = valueCallback;

                try {
                    // Face-verify pages get the camera permission flow instead of a chooser, with
                    // the callback shared through the verify SDK.
                    if (WBH5FaceVerifySDK.getInstance().isTencentH5FaceVerify(webView, fileChooserParams, null)) { //是腾讯h5刷脸页面
                        LRTCWebActivity.this.fileChooserParams = fileChooserParams;
                        WBH5FaceVerifySDK.getInstance().setmUploadCallbackAboveL(valueCallback);//刷脸回调同一变量
                        requestCameraPermission(false, false);

                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.log("WebActivity.onShowFileChooser() error:" + e.getMessage());
                }

                try {
                    accpetType = fileChooserParams.getAcceptTypes();
                    if (accpetType != null) {
                        for (String type : accpetType) {
                            if (type != null) {
                                if (".pdf".equals(type) || ".doc".equals(type) || ".docx".equals(type)
                                        || "application/pdf".equals(type) || "application/msword".equals(type) || "application/vnd.openxmlformats-officedocument.wordprocessingml.document".equals(type)) {
                                    doOpenFileChoose();
                                    return true;//如果是选择文件类型是pdf,doc,docx,不选择相机，直接打开系统文件管理
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Http.sendLog("LRTCWebActivity WebChromeClient.onShowFileChooser", "onShowFileChooser", "error:" + e.getMessage(), WARN);
                }
                openImageChooserActivity();
                return true;
            }

            // The callback is kept for the result of request 901; with fine location already
            // granted the origin is allowed at once without being remembered.
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                super.onGeolocationPermissionsShowPrompt(origin, callback);
                geolocationCallback = callback;
                if (checkSinglePermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    callback.invoke(origin, true, false);
                } else {
                    //申明权限
                    requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 901);
                }
            }

            // Grants every resource to requests that isFromOpenedPage accepts; other origins are
            // denied unless they are face-verify pages, which first go through the camera
            // permission flow.
            @Override
            public void onPermissionRequest(PermissionRequest request) {
                if (Build.VERSION.SDK_INT >= 21) {
                    boolean openedPage = isFromOpenedPage(request);
                    if (openedPage) { // 只授权本页面打开的地址(通话页面), 其他来源不授权
                        request.grant(request.getResources());
                    }
                    try {
                        if (request.getOrigin() != null && WBH5FaceVerifySDK.getInstance().isTencentH5FaceVerify(request.getOrigin().toString())) { //是腾讯h5刷脸页面
                            permissionRequest = request;
                            Log.d(TAG, "onPermissionRequest 发起腾讯h5刷脸的相机授权");
                            requestCameraPermission(true, false);
                        } else if (!openedPage) {
                            request.deny();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.log("WebActivity.onPermissionRequest() error:" + e.getMessage());
                    }
                }
            }

            // Legacy chooser hook; only face-verify uploads are handled, saving the callback and
            // accept type for use after the camera permission result.
            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                Log.d(TAG, "openFileChooser-------acceptType=" + acceptType);

                try {
                    //保存上传任务和上传类型，供授权之后回调使用
                    if (WBH5FaceVerifySDK.getInstance().isTencentH5FaceVerify(null, null, acceptType)) { //是腾讯h5刷脸页面
                        LRTCWebActivity.this.uploadMsg = uploadMsg;
                        LRTCWebActivity.this.acceptType = acceptType;
                        WBH5FaceVerifySDK.getInstance().setmUploadMessage(uploadMsg);//刷脸回调同一变量
                        requestCameraPermission(false, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.log("WebActivity.openFileChooser() error:" + e.getMessage());
                }
            }

            // Fullscreen video replaces the WebView in its parent; a second request while one is
            // shown is refused by hiding it at once.
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                Log.e(KDKDKD, "onShowCustomView():" + view);
                if (customView != null) {
                    callback.onCustomViewHidden();
                    return;
                }
                ViewGroup parent = (ViewGroup) myWebView.getParent();
                parent.removeView(myWebView);
                parent.addView(view);
                // These fields let Back, onHideCustomView and onDestroy restore the WebView and
                // notify the callback.
                customView = view;
                customViewCallback = callback;

            }

            @Override
            public void onHideCustomView() {
                Log.e(KDKDKD, "onHideCustomView()");
                doHideCustomView();
            }
        });
    }


    /**
     * Throws when no app can handle the URI; the caller in shouldOverrideUrlLoading catches that.
     */
    private void goActivity(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }


    /**
     * Resolves the H5 package for appid and loads either its online URL, the unpacked local copy
     * through the local server, or downloads and unpacks it first and then runs again.
     */
    private void loadUrl() {
        if (TextUtils.isEmpty(appid)) {
            ToastUtils.showText(getString(R.string.txt_params_error));
            return;
        }
        // The stored server ip is required for the local URL; without it the attempt is only
        // logged and the page stays empty.
        String ip = (String) SpUtils.get("ip", "");
        if (!TextUtils.isEmpty(ip)) {
            // getName also sets app_package_name, which the local path below depends on, so it
            // must run first.
            PlistPackageBean plistPackageBean = getName(appid);
            if (plistPackageBean != null) {
                if (webJsFunction != null) {
                    webJsFunction.setH5Ver(plistPackageBean.getVersion());
                    webJsFunction.setH5PackageName(plistPackageBean.getApp_package_name());
                    webJsFunction.setSoftwareId(plistPackageBean.getSoftware_id());
                }
                String version = plistPackageBean.getVersion();
                if (plistPackageBean.isUsing_online_url()) {
                    String url = plistPackageBean.getWebapp_url();
                    if (!url.endsWith(SUFFIX)) {
                        url += SUFFIX;
                    }
                    String finalUrl = url + webUrl;
                    myWebView.loadUrl(finalUrl);
                } else {
                    // The package counts as installed when index.html exists under
                    // files/App/<package>/<version>/.
                    String filePath = getFilesDir().getAbsolutePath() + APP + app_package_name + SUFFIX + version + "/index.html";
                    File file = new File(filePath);
                    if (file.exists()) {
                        //应用本地的h5
                        String url;
                        if (!webUrl.substring(0, 1).equals(SUFFIX)) {
                            if (TextUtils.isEmpty(query)) {
                                url = PROTOCOL + ip + ":" + DorsanixCloudApplication.getAppConfigDataBean().PORT + SUFFIX + app_package_name + SUFFIX + version + SUFFIX + webUrl;
                            } else {
                                url = PROTOCOL + ip + ":" + DorsanixCloudApplication.getAppConfigDataBean().PORT + SUFFIX + app_package_name + SUFFIX + version + SUFFIX + webUrl + "?" + query;
                            }
                        } else {
                            if (TextUtils.isEmpty(query)) {
                                url = PROTOCOL + ip + ":" + DorsanixCloudApplication.getAppConfigDataBean().PORT + SUFFIX + app_package_name + SUFFIX + version + webUrl;
                            } else {
                                url = PROTOCOL + ip + ":" + DorsanixCloudApplication.getAppConfigDataBean().PORT + SUFFIX + app_package_name + SUFFIX + version + webUrl + "?" + query;
                            }
                        }
                        Log.e(TAG, "WebActivity-url:" + url);
                        myWebView.loadUrl(url);
                    } else {
                        showLoading(getString(R.string.loading_resources));
                        //应用没有下载过的包
                        DownloadUtil.getInstance().downloadSingleFile(plistPackageBean, getFilesDir() + File.separator + "Zip", new DownloadUtil.DownloadCallBack() {
                            @Override
                            public void onError(String message) {
                                Log.e(TAG, "WebActivity DownloadUtil.getInstance().downloadSingleFile error:" + message);
                                hideLoading();
                                ToastUtils.showText(getString(R.string.txt_zip_file_failed));
                            }

                            @Override
                            public void onSuccess(PlistPackageBean plistValue, String filePath) {
                                // Target folder for unpacking, built from the outer package bean
                                // rather than from the bean passed to the callback.
                                String Path = getFilesDir().getAbsolutePath() + APP + plistPackageBean.getApp_package_name() + SUFFIX + plistPackageBean.getVersion();

                                new Thread(() -> {
                                    // Unpacking runs on a new thread when the zip file exists or
                                    // the folder is not yet marked as unpacked; otherwise loadUrl
                                    // runs again directly.
                                    if (new File(filePath).exists()
                                            || !FileUtils.isUnzipped(new File(Path))) {
                                        String zipResult = FileUtils.unzipH5File(filePath, Path);
                                        // Nothing more is done when the activity finished while
                                        // unpacking.
                                        if (!isFinishing()){//如果当前页面没有结束执行下面语句
                                            hideLoading();
                                            if (!TextUtils.isEmpty(zipResult)) {
                                                runOnUiThread(() -> ToastUtils.showText(getString(R.string.txt_zip_file_failed)));
                                            } else {
                                                //解压完成成功,保存这次解压对应的版本
                                                FileUtils.saveDataToFile(plistPackageBean, GsonUtils.getInstance().toJson(version));
                                                runOnUiThread(() -> {
                                                    // The second pass now finds index.html and loads the
                                                    // local URL instead of downloading again.
                                                    loadUrl();
                                                });
                                            }
                                        }
                                    } else {
                                        runOnUiThread(() -> {
                                            loadUrl();
                                        });
                                    }

                                }).start();
                            }
                        });
                    }
                }
            } else {
                ToastUtils.showText(getString(R.string.txt_params_error));
            }
        } else {
            Http.sendLog("LRTCWebActivity.startWebView ip error", "ip:" + ip, "LRTCWebActivity.startWebView ip", "warn");
        }
    }

    /**
     * Reads the stored package JSON for the given id and returns it only when its software_id
     * matches, setting app_package_name as a side effect; otherwise it returns null.
     */
    public PlistPackageBean getName(String name) {
        String saveDataToFile = FileUtils.getDatafromFile(name);
        PlistPackageBean bean;
        if (!TextUtils.isEmpty(saveDataToFile)) {
            bean = GsonUtils.getInstance().getGson().fromJson(saveDataToFile, PlistPackageBean.class);
            if (name.equals(bean.getSoftware_id())) {
                app_package_name = bean.getApp_package_name();
                return bean;
            }
        }
        return null;
    }


    /**
     * Events with an empty message are ignored; events with a type go to the shop payment reply
     * built on lastH5JsonObject, and others answer paySn with the event's flag and message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayWxFinished(PayWxEvent payWxEvent) {
        if (!TextUtils.isEmpty(payWxEvent.getMsg())) {
            if (!TextUtils.isEmpty(payWxEvent.getType())) {
                doAppCallWeb(payWxEvent.getMsg());
            } else {
                // Setting this flag stops the delayed fallback reply that onResume would otherwise
                // send.
                onWxFlg = true;
                ApiResult apiResult = new ApiResult<>();
                apiResult.setOpFlag(payWxEvent.isOpFlag());
                apiResult.setError(payWxEvent.getMsg());
                apiResult.setServiceResult(new HashMap<>());
                appCallWeb(paySn, toJson(apiResult));
            }
        }
    }


    /**
     * Prepares recognition again after a stop, announces that the screen is on, resumes the
     * WebView and, after a payment launch, sends a fallback reply unless the real result already
     * came.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Only after onStop released the recognizer; with the permission still granted it is
        // prepared without starting a dialog.
        if (isActivityStopped && isVerificationToken && checkSinglePermission(Manifest.permission.RECORD_AUDIO)) {
            getOssToken(false);
        }
        isActivityStopped = false;
        cmdLrtcAppNotifyH5screenOnStatus(SCREEN_ON_STATUS_ON);
        isPaused = false;
        if (myWebView != null) {
            // WebView timers and rendering are resumed each time the activity comes back.
            myWebView.onResume();
            myWebView.resumeTimers();
        }
        if (isPay) {
            // When the WeChat result event has already answered, the flag is cleared and the
            // method returns here.
            if (onWxFlg) {
                onWxFlg = false;
                return;
            }
            // The one-second delay lets a payment result event arrive first; the reply carries
            // opFlag true with a refresh message.
            DorsanixCloudApplication.handler.postDelayed(() -> {
                //未收到支付结果回调时通知网页
                ApiResult apiResult = new ApiResult<>();
                apiResult.setOpFlag(true);
                apiResult.setError("暂未获取到支付结果,正为您刷新页面...");
                apiResult.setServiceResult(new HashMap<>());
                appCallWeb(paySn, toJson(apiResult));
            }, 1000);
            isPay = false;
        }

    }

    /**
     * Leaving picture-in-picture while stopped means the small window was closed rather than
     * expanded, so screen sharing is released and the activity finishes.
     */
    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        Http.sendLog("LRTCWebActivity-onPictureInPictureModeChanged", "isInPictureInPictureMode:" + isInPictureInPictureMode + ";isActivityStopped:" + isActivityStopped, "", "warn");
        if (!isInPictureInPictureMode && isActivityStopped) {
            if (screenSharingManager != null) {
                screenSharingManager.release();
            }
            finish();
        }
    }

    /**
     * Opens the Alipay URL in a new task through ACTION_VIEW.
     */
    private void goToAliPay(String url) {
        Intent intent = new Intent("android.intent.action.VIEW");
        Uri uri = Uri.parse(url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * getDeviceInfo reports whether WeChat and Alipay are installed; any other type remembers the
     * sn, marks a payment in progress and launches the payment app chosen by payType.
     */
    private void appPay(String sn, String type, String args, String payType) {
        this.paySn = sn;
        ApiResult apiResult;
        Map<String, Object> temp = new HashMap<>();

        if ("getDeviceInfo".equals(type)) {
            if (!DeviceUtil.checkWeiXinInstalled(LRTCWebActivity.this)) {
                temp.put(IS_WX_APP_INSTALLED, false);
            } else {
                temp.put(IS_WX_APP_INSTALLED, true);
            }
            if (!DeviceUtil.checkAliPayInstalled(LRTCWebActivity.this)) {
                temp.put(IS_ALIPAY_APP_INSTALLED, false);
            } else {
                temp.put(IS_ALIPAY_APP_INSTALLED, true);
            }
            apiResult = new ApiResult<>();
            apiResult.setServiceResult(temp);
            appCallWeb(sn, toJson(apiResult));
        } else {
            isPay = true;
            // payType "5" or "9" launches a WeChat mini program; any other value opens the Alipay
            // qrCodeUrl.
            if ("5".equals(payType) || "9".equals(payType)) {
                BaseArgs<ArgsAppPayWeixin> baseArgs = GsonUtils.getInstance().getGson().fromJson(args, new TypeToken<BaseArgs<ArgsAppPayWeixin>>() {
                }.getType());
                // Without a mini program path nothing is launched, the payment mark is cleared and
                // no reply is sent.
                if (baseArgs.getArgs().getPath() == null) {
                    isPay = false;
                    return;
                }
                goToOtherApp(baseArgs.getArgs());
            } else {
                //支付宝需要解析 qrCodeUrl 用打开H5网页方法跳转支付宝
                BaseArgs<ArgsAppPayZhiAi> baseArgsZhiAi = GsonUtils.getInstance().getGson().fromJson(args, new TypeToken<BaseArgs<ArgsAppPayZhiAi>>() {
                }.getType());
                goToAliPay(baseArgsZhiAi.getArgs().getData().getQrCodeUrl());
            }
        }
    }


    /**
     * Launches the WeChat mini program given by userName and path, adding the stored token to the
     * path when it lacks one.
     */
    private void goToOtherApp(ArgsAppPayWeixin args) {
        IWXAPI api = WXAPIFactory.createWXAPI(this, DorsanixCloudApplication.getAppConfigDataBean().WECHAT_ID);

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();

        req.userName = args.getUserName();

        String path = args.getPath();
        // A path already containing "token" is used as is; "pages/pay?id=3" becomes
        // "pages/pay?id=3&token=<stored token>" and "pages/pay" becomes "pages/pay?token=<stored
        // token>".
        if (path.contains(TOKEN)) {
            req.path = path;
        } else {
            req.path = path + (path.contains("?") ? "&" : "?") + "token=" + SpUtils.get(TOKEN, "");
        }
        // A service URL containing "test" selects the preview mini program; any other selects the
        // release one.
        if (DorsanixCloudApplication.getAppConfigDataBean().SERVICE_URL.contains(TEST)) {
            //体验版小程序
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW;
        } else {
            //正式版小程序
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_RELEASE;
        }
        api.sendReq(req);
    }


    /**
     * A long press on an image adds a save item in group 0 and remembers the image URL for the
     * download.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        if (myWebView != null) {
            WebView.HitTestResult result = myWebView.getHitTestResult();
            if (result.getType() == WebView.HitTestResult.IMAGE_TYPE || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                menu.setHeaderTitle("图片选项");    //Title
                menu.add(0, 1, 0, "保存到手机");
                imageUrl = result.getExtra();
            }
        }
        super.onCreateContextMenu(menu, v, menuInfo);
    }


    /**
     * Group 0 saves the remembered image; without storage permission, request 803 is made and the
     * download resumes in onRequestPermissionsResult.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getGroupId()) {
            case 0:
                if (checkSinglePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    DownloadUtil.getInstance().downloadImage(LRTCWebActivity.this, imageUrl);
                } else {
                    ActivityCompat.requestPermissions(LRTCWebActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},  803);
                }
                break;
            default:
                break;
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Version-2 bridge entry: the sn becomes "sn,command", for example "12" and getAppProxyData
     * give "12,getAppProxyData"; only getAppProxyData is handled and other commands get no reply.
     */
    @Override
    public void webCallAppV2(String msg) {
        BaseArgsV2 baseArgsV2 = GsonUtils.getInstance().fromJson(msg, BaseArgsV2.class);
        String sn = baseArgsV2.getSn();
        String command = baseArgsV2.getCommand();
        baseArgsV2.setSn(sn + "," + command);
        if (command.equals(GET_APP_PROXY_DATA)) {
            jsDataModel.getJsDataV2(baseArgsV2);
        }
    }

    /**
     * sn of the last cmdEndRecord; recognized text and recognition errors are sent under it, not
     * under the sn of cmdStartRecord.
     */
    private String recordSn = "";
    /**
     * Main bridge dispatcher: command and sn come from a first parse, then each case parses the
     * raw message again into its own typed arguments or a JSONObject.
     */
    @Override
    public void webCallApp(String msg) {
        BaseArgs baseArgs = GsonUtils.getInstance().getGson().fromJson(msg, BaseArgs.class);
        String command = baseArgs.getCommand();
        String sn = baseArgs.getSn();
        Log.d(TAG, "msg=" + msg);

        switch (command) {
            // The page receives its empty success reply first; the status string is then parsed as
            // an integer and passed on to the prescription component.
            case "appLocalPrescriptionChargeSucceeded":
                try {
                    appCallWeb(sn, Utils.setAppWebData(new HashMap<>()));
                    JSONObject object1 = new JSONObject(msg);
                    JSONObject args = object1.getJSONObject("args");
                    String status1 = args.getString("status");
                    if (!TextUtils.isEmpty(status1)) {
                        CC.obtainBuilder(YZS_APP_COMPONENT)
                                .setActionName("prescriptionStatusChanged")
                                .addParam("prescriptionStatus", Integer.parseInt(status1))
                                .addParam("isDel", 0)
                                .build()
                                .callAsync();
                    }
                } catch (Exception e) {
                    callWebError(400, "appLocalPrescriptionChargeSucceeded error:" + e.getMessage(), sn);
                }
                break;
            // Both command names share the group creation handler and the same argument type.
            case "createGroup":
            case "createGroupWithMemberList":
                BaseArgs<ArgsCreateGroupWithMemberList> argsCreateGroupWithMemberList = GsonUtils.getInstance().getGson().fromJson(msg, new TypeToken<BaseArgs<ArgsCreateGroupWithMemberList>>() {
                }.getType());
                createGroupList(argsCreateGroupWithMemberList.getArgs(), sn);
                break;
            case "inviteUserToGroup":
                BaseArgs<ArgsGroupsUserTo> argsGroupsUserTo = GsonUtils.getInstance().getGson().fromJson(msg, new TypeToken<BaseArgs<ArgsGroupsUserTo>>() {
                }.getType());
                inviteUserToGroup(argsGroupsUserTo.getArgs(), sn);
                break;
            case "getGroupsInfo":
                BaseArgs<ArgsGroupsInfo> argsGroupsInfo = GsonUtils.getInstance().getGson().fromJson(msg, new TypeToken<BaseArgs<ArgsGroupsInfo>>() {
                }.getType());
                getGroupsInfo(argsGroupsInfo.getArgs(), sn);
                break;
            case "getGroupMemberList":
                try {
                    JSONObject jo0 = new JSONObject(msg);
                    JSONObject jo = jo0.optJSONObject(ARGS);
                    getGroupMember(jo, sn);
                } catch (Exception e) {
                    callWebError(400, "getGroupMemberList error:" + e.getMessage(), sn);
                }
                break;
            case "markC2CMessageAsRead":
                BaseArgs<ArgsMsgRead> baseArgsMsgRead = GsonUtils.getInstance().getGson().fromJson(msg, new TypeToken<BaseArgs<ArgsMsgRead>>() {
                }.getType());
                // Clearing the cursor makes the next history request start again from the newest
                // message.
                lastMsg = null;
                markC2CMessageAsRead(baseArgsMsgRead.getArgs().getUserId());
                break;
            case "markGroupMessageAsRead":
                try {
                    lastMsg = null;
                    JSONObject jo0 = new JSONObject(msg);
                    JSONObject jo = jo0.optJSONObject(ARGS);
                    String groupId = jo.optString(GROUP_ID);
                    markGroupMessageAsRead(groupId);
                } catch (Exception e) {
                    callWebError(400, "markGroupMessageAsRead error:" + e.getMessage(), sn);
                }
                break;
            case "deleteConversation":
                try {
                    lastMsg = null;
                    JSONObject jo0 = new JSONObject(msg);
                    JSONObject jo = jo0.getJSONObject(ARGS);
                    String conversationId = jo.getString("conversationId");
                    deleteConversation(sn, conversationId);
                } catch (Exception e) {
                    callWebError(400, "deleteConversation error:" + e.getMessage(), sn);
                }
                break;
            case "getC2CHistoryMessageList":
                BaseArgs<ArgsGetCtcMsg> baseArgsGetCtcMsg = GsonUtils.getInstance().getGson().fromJson(msg, new TypeToken<BaseArgs<ArgsGetCtcMsg>>() {
                }.getType());
                // An empty msgId in the page's lastMsg means a first page and resets the cursor;
                // otherwise the cursor kept from the previous page is used, not the page's value.
                if (TextUtils.isEmpty(baseArgsGetCtcMsg.getArgs().getLastMsg().getMsgId())) {
                    lastMsg = null;
                }
                getHistoryMessage(baseArgsGetCtcMsg.getArgs().getUserId(), baseArgsGetCtcMsg.getArgs().getCount(), CHAT, sn);
                break;
            case "getGroupHistoryMessageList":
                BaseArgs<ArgsGroupHistoryMsg> baseArgsGroup = GsonUtils.getInstance().getGson().fromJson(msg, new TypeToken<BaseArgs<ArgsGroupHistoryMsg>>() {
                }.getType());
                if (TextUtils.isEmpty(baseArgsGroup.getArgs().getLastMsg().getMsgId())) {
                    lastMsg = null;
                }
                getHistoryMessage(baseArgsGroup.getArgs().getGroupID(), baseArgsGroup.getArgs().getCount(), "groupChat", sn);
                break;
            case "setGroupInfo":
                try {
                    lastMsg = null;
                    JSONObject jo0 = new JSONObject(msg);
                    JSONObject jo = jo0.optJSONObject(ARGS);
                    setGroupInfo(sn, jo);
                } catch (Exception e) {
                    callWebError(400, "setGroupInfo error:" + e.getMessage(), sn);
                }
                break;
            case "deleteMessages":
                try {
                    lastMsg = null;
                    JSONObject jo0 = new JSONObject(msg);
                    JSONObject jo = jo0.optJSONObject(ARGS);
                    JSONArray array = jo.optJSONArray("messages");
                    deleteMessage(sn, array);
                } catch (Exception e) {
                    callWebError(400, "deleteMessages error:" + e.getMessage(), sn);
                }
                break;
            case "cmdOpenThirdPartyApp":
                try {
                    JSONObject jo0 = new JSONObject(msg);
                    JSONObject jo = jo0.getJSONObject(ARGS);
                    String openType = jo.getString(TYPE_STRING);
                    if (!TextUtils.isEmpty(openType) && "wechatMiniProgram".equals(openType)) {
                        String path = jo.getString(PATH);
                        String userName = jo.getString("userName");
                        ArgsAppPayWeixin argsAppPayWeixin = new ArgsAppPayWeixin();
                        argsAppPayWeixin.setPath(path);
                        argsAppPayWeixin.setUserName(userName);
                        goToOtherApp(argsAppPayWeixin);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    appCallWeb(sn, Utils.setAppErrorData("cmdOpenThirdPartyApp error:" + e.getMessage()));
                }
                break;

            // Echoes the arguments back under the fixed sn "recivedCustomMessage"; the sender's
            // own sn gets no reply.
            case "sendCustomMessage":
                ApiResult apiResult = new ApiResult();
                Map<Object, Object> temp = new HashMap<>();
                temp.put(ARGS, baseArgs.getArgs());
                apiResult.setServiceResult(temp);
                appCallWeb("recivedCustomMessage", GsonUtils.getInstance().toJson(apiResult));
                break;
            case "dismissGroup":
                BaseArgs<ArgsGroupQuit> argsGroupQuit = GsonUtils.getInstance().getGson().fromJson(msg, new TypeToken<BaseArgs<ArgsGroupQuit>>() {
                }.getType());
                dismissQuitGroup(argsGroupQuit.getArgs(), sn);
                break;
            case "quitGroup":
                BaseArgs<ArgsGroupQuit> argsGroupQuit2 = GsonUtils.getInstance().getGson().fromJson(msg, new TypeToken<BaseArgs<ArgsGroupQuit>>() {
                }.getType());
                quitGroup(argsGroupQuit2.getArgs(), sn);
                break;
            case "kickGroupMember":
                BaseArgs<ArgsGroupsUserKick> argsGroupsUserKick = GsonUtils.getInstance().getGson().fromJson(msg, new TypeToken<BaseArgs<ArgsGroupsUserKick>>() {
                }.getType());
                kickGroupMember(argsGroupsUserKick.getArgs(), sn);
                break;
            // Without a ready recognizer the command returns without a reply; otherwise the sn is
            // stored so the result can be sent under it.
            case "cmdEndRecord":
                if (!mInit) return;
                recordSn = sn;
                stopDialog();
                break;
            case "getAppProxyData":
                FromJsBean fromJsBean = GsonUtils.getInstance().getGson().fromJson(msg, FromJsBean.class);
                jsDataModel.getJsData(fromJsBean);
                break;
            // Page state changes are accepted without any action or reply.
            case "h5NoticePageStateChange":
                break;
            // Replies at once, then broadcasts a base-data change to other listeners through a
            // ScanCodeEvent.
            case "h5NoticeBaseDataChanged":
                appCallWeb(sn, Utils.setAppWebData(new HashMap<>()));
                ScanCodeEvent scanCodeEvent1 = new ScanCodeEvent("appNoticeBaseDataChanged", "");
                EventBus.getDefault().post(scanCodeEvent1);
                break;
            case "noticeVoiceStatus":
                //处理h5发过来的通知语音状态
                doNoticeVoiceStatus(msg, sn);
                break;
            case "getLocalUserInfo":
                // Returns the IM user id from the stored login info, or a 400 error when no login
                // info is stored.
                ImLoginBean.ServiceResultBean serviceResultBean = (ImLoginBean.ServiceResultBean) SpUtils.getObject("imLoginInfo");
                if (serviceResultBean == null) {
                    callWebError(400, "未获取到聊天登录信息", sn);
                    break;
                }
                ApiResult apiResult7 = new ApiResult();
                Map<Object, Object> tempMap = new HashMap<>();
                tempMap.put("userId", serviceResultBean.getUserId());
                apiResult7.setServiceResult(tempMap);
                appCallWeb(sn, toJson(apiResult7));
                break;
            case "scanQRCode":
                scanZing(sn);
                break;
            case "getCurrentLoginHuman":
                getCurrentLoginHuman(sn);
                break;
            case "clearCacheData":
                clearCacheData(sn);
                break;
            case "selectAudioPlaybackDevice":
                //调用听筒播放,或者扬声器播放
                try {
                    JSONObject jo = new JSONObject(msg);
                    JSONObject jo0 = jo.optJSONObject(ARGS);
                    // A missing deviceType counts as 0.
                    int deviceType = jo0.optInt("deviceType", 0);
                    selectAudioPlaybackDevice(sn, deviceType);
                } catch (Exception e) {
                    callWebError(400, SELECT_AUDIO_DEVICE_ERROR + e.getMessage(), sn);
                }
                break;
            case "sendC2CTextMessage":
                BaseArgs<ArgsSendCtcMsg> baseArgsSendCtcMsg = GsonUtils.getInstance().getGson().fromJson(msg, new TypeToken<BaseArgs<ArgsSendCtcMsg>>() {
                }.getType());
                sendTextMsg(baseArgsSendCtcMsg.getArgs().getText(), baseArgsSendCtcMsg.getArgs().getUserID(), baseArgsSendCtcMsg.getArgs().getOfflinePushInfo(), sn);
                break;
            case "sendGroupTextMessage":
                BaseArgs<ArgsSendMsgGroup> baseArgsSendMsgGroup = GsonUtils.getInstance().getGson().fromJson(msg, new TypeToken<BaseArgs<ArgsSendMsgGroup>>() {
                }.getType());
                // Group messages are only sent when both the parsed message and its args exist;
                // otherwise nothing is sent and no reply follows.
                if (baseArgsSendMsgGroup != null && baseArgsSendMsgGroup.getArgs() != null) {
                    String groupId1 = baseArgsSendMsgGroup.getArgs().getGroupID();
                    sendTextMsgGroup(baseArgsSendMsgGroup.getArgs().getText(), groupId1, sn, null);
                }
                break;
            case "cmdStartRecord":
                //开启语音识别
                runOnUiThread(() -> {
                    // Without audio permission a request is made and the grant path prepares and
                    // starts recognition; with permission an unready recognizer is reported as an
                    // error.
                    if (checkPermission()) {
                        if (!mInit) {
                            appCallWeb(sn, Utils.setAppErrorData("语音识别SDK初始化失败"));
                            return;
                        }
                        startDialog();
                    }
                });
                break;
            case "queryNetStatus":
                //注意在主线程不可执行，否则报错
                DorsanixCloudApplication.threadUtils.execute(() -> {
                    int status = NetWorkInfoUtils.verify(LRTCWebActivity.this);
                    // Any status above NETWORK_NONE counts as online, so the page receives status
                    // 1 for any network and 0 for none.
                    int status1 = status > NetWorkInfoUtils.NETWORK_NONE ? 1 : 0;
                    ApiResult apiResult8 = new ApiResult();
                    Map<Object, Object> onlineStatus = new HashMap<>();
                    onlineStatus.put("status", status1);
                    apiResult8.setServiceResult(onlineStatus);
                    appCallWeb(sn, toJson(apiResult8));
                });
                break;
            case "appPay":
                BaseArgs<ArgsAppPay> baseArgsAppPay = GsonUtils.getInstance().getGson().fromJson(msg, new TypeToken<BaseArgs<ArgsAppPay>>() {
                }.getType());
                // The full raw message is passed on, because appPay parses it again with the
                // argument type of the chosen payment.
                appPay(sn, baseArgsAppPay.getArgs().getType(), msg, baseArgsAppPay.getArgs().getPayType());
                break;
            case "getUsersInfo":
                BaseArgs<ArgsUserInfoList> argsUserInfoList = GsonUtils.getInstance().getGson().fromJson(msg, new TypeToken<BaseArgs<ArgsUserInfoList>>() {
                }.getType());
                getUserInfoList(sn, argsUserInfoList.getArgs().getUserIDList());
                break;
            case "getAppInfo":
                //发送版本名称,版本号,软件标识给网页
                DorsanixCloudApplication.threadUtils.execute(() -> {
                    // Version and package info is gathered on a worker thread and sent back as the
                    // reply.
                    appCallWeb(sn, LocalWebInfoUtil.getLocalWebInfoAll());
                });
                break;
            case "executeModifiedSQL":
                executeModifiedSQL(msg, sn);
                break;
            case "executeQuerySQL":
                executeQuerySQL(msg, sn);
                break;
            case "saveBusinessMessageRecord":
                saveBusinessMessageRecord(msg, sn);
                break;
            // Closes this page on the UI thread, also ending the small-video recorder when the
            // bridge opened it.
            case "popView":
                Log.e(TAG, "webactivity-popView");
                runOnUiThread(() -> {
                    if (webJsFunction != null && webJsFunction.isOpenedRecordSmallVideoActivity()) {
                        EventBus.getDefault().post(new SmallVideoRecordExitEvent());
                    }
                    finish();
                    if (isAnimated) {
                        overridePendingTransition(R.anim.anim_no, R.anim.pop_exit_anim);
                    }
                });
                break;
            default:
                // Unknown commands get an error reply saying the protocol is not implemented.
                appCallWeb(sn, Utils.setAppErrorData(getResources().getString(R.string.txt_h5_protocol_not_achieved)));
                break;
        }
    }

    /**
     * Sends the page's executeSqls array to the broker component; a missing or empty array gets an
     * error reply, and the result is handled by the default branch of MyComponentCallback.
     */
    private void executeModifiedSQL(String msg, String sn) {
        JSONArray executeSqls = null;
        try {
            JSONObject jsonObject = new JSONObject(msg);
            JSONObject args2 = jsonObject.getJSONObject(ARGS);
            executeSqls = args2.getJSONArray("executeSqls");
        } catch (Exception e) {
            e.printStackTrace();
            Http.sendLog("LRTCWebActivity.executeModifiedSQ()", "msg:" + msg + SN_COLON + sn, "error:" + e.getMessage(), WARN);
        }
        // Parse errors above are only logged, leaving executeSqls null, so they end here as the
        // same SQL error reply.
        if (executeSqls == null || executeSqls.length() == 0){
            addCallWebError(sn, getString(R.string.txt_js_sql_error));
            return;
        }
        MyComponentCallback callback = new MyComponentCallback(sn, null, this);
        CC.obtainBuilder(BROKER_COMPONENT)
                .setActionName("action_execute_modified_sql")
                .addParam(SQL_JSON_STR, executeSqls.toString())
                .build()
                .callAsync(callback);
    }

    /**
     * Sends the whole args object to the broker query action; queryType is required, and the value
     * queryPageModel selects the paged reply shape.
     */
    private void executeQuerySQL(String msg, String sn) {
        JSONObject jsonObject = null;
        JSONObject args2 = null;
        String queryType = null;
        try {
            jsonObject = new JSONObject(msg);
            args2 = jsonObject.getJSONObject(ARGS);
            if (args2 == null){
                addCallWebError(sn, getString(R.string.txt_js_sql_error));
                return;
            }
            queryType = args2.getString("queryType");
        } catch (Exception e) {
            e.printStackTrace();
            Http.sendLog("LRTCWebActivity.executeQuerySQL())", "msg:" + msg + SN_COLON + sn, "error:" + e.getMessage(), WARN);
        }
        // A missing queryType, including after a parse error, gets an error reply before anything
        // is sent to the component.
        if (TextUtils.isEmpty(queryType)) {
            addCallWebError(sn, getString(R.string.txt_js_sql_error));
            return;
        }
        CC.obtainBuilder(BROKER_COMPONENT)
                .setActionName(ACTION_EXECUTE_QUERY_SQL)
                .addParam(SQL_JSON_STR, args2.toString())
                .build()
                .callAsync(new MyComponentCallback(sn, queryType, this));
    }

    /**
     * Static class holding only a weak reference, so a pending component call does not keep a
     * closed activity alive; results for a collected activity are dropped.
     */
    private static final class MyComponentCallback implements IComponentCallback {

        private String sn;
        private String queryType;
        private WeakReference<LRTCWebActivity> webActivityWeakReference;

        MyComponentCallback(String sn, String queryType, LRTCWebActivity activity) {
            this.webActivityWeakReference = new WeakReference<>(activity);
            this.sn = sn;
            this.queryType = queryType;
        }
        @Override
        public void onResult(CC cc, CCResult result) {
            if (webActivityWeakReference == null) {
                return;
            }
            LRTCWebActivity activity = webActivityWeakReference.get();
            if (activity == null) {
                return;
            }
            // The query action builds query replies; every other action, such as modified SQL and
            // record saving, gets a plain success or failure reply.
            String actionName = cc.getActionName();
            switch (actionName) {
                case ACTION_EXECUTE_QUERY_SQL:
                    if (result.isSuccess()) {
                        // The component returns its data as a JSON string under "result"; a
                        // missing or malformed value ends in the catch branch.
                        String dataString = (String) result.getDataMap().get(RESULT);
                        // A non-paged query returns the parsed JSON object as serviceResult; a
                        // parse failure sets opFlag false with "error:" + message + "--->" + data.
                        if (!"queryPageModel".equals(queryType)) {
                            ApiResult apiResult = new ApiResult();
                            try {
                                apiResult.setOpFlag(true);
                                apiResult.setServiceResult(new JSONObject(dataString));
                            } catch (Exception e) {
                                apiResult.setError("error:" + e.getMessage() + ARROW + dataString);
                                apiResult.setOpFlag(false);
                                Http.sendLog("LRTCWebActivity.action_execute_query_sql error 11111", activity.toJson(apiResult), apiResult.getError(), WARN);
                            }
                            activity.appCallWeb(sn, activity.toJson(apiResult));
                        } else {
                            ApiResult apiResult = new ApiResult();
                            Map temp = new HashMap<>();
                            try {
                                apiResult.setOpFlag(true);
                                temp.put(SUCCESS, true);
                                temp.put(REASON, "");
                                JSONObject jsonObject = new JSONObject(dataString);
                                // Paged replies hold success, reason and rows; total is added only
                                // when above zero, so {"rows":[],"total":0} gives a map without
                                // total.
                                temp.put(ROWS, jsonObject.getJSONArray(ROWS));
                                int total = jsonObject.getInt(TOTAL);
                                if (total > 0) {
                                    temp.put(TOTAL, total);
                                }
                            } catch (Exception e) {
                                apiResult.setOpFlag(false);
                                apiResult.setError("error:" + e.getMessage() + ARROW + dataString);
                                temp.put(SUCCESS, false);
                                temp.put(REASON, e.getMessage());
                                Http.sendLog("LRTCWebActivity.action_execute_query_sql error 22222", activity.toJson(apiResult), apiResult.getError(), WARN);
                            }
                            apiResult.setServiceResult(temp);
                            activity.appCallWeb(sn, activity.toJson(apiResult));
                        }
                    } else {
                        // A failed component call still gives a serviceResult with success false
                        // and the component's error as reason.
                        ApiResult apiResult = new ApiResult();
                        apiResult.setOpFlag(false);
                        apiResult.setError(result.getErrorMessage());
                        Map temp = new HashMap<>();
                        temp.put(SUCCESS, false);
                        temp.put(REASON, result.getErrorMessage());
                        apiResult.setServiceResult(temp);
                        activity.appCallWeb(sn, activity.toJson(apiResult));
                    }
                    break;
                default:
                    if (result.isSuccess()) {
                        ApiResult apiResult = new ApiResult();
                        apiResult.setOpFlag(true);
                        Map mapData = new HashMap<>();
                        mapData.put(SUCCESS, true);
                        mapData.put(REASON, "");
                        apiResult.setServiceResult(mapData);
                        activity.appCallWeb(sn, activity.toJson(apiResult));
                    } else {
                        ApiResult apiResult = new ApiResult();
                        apiResult.setOpFlag(false);
                        apiResult.setError(result.getErrorMessage());
                        Map mapData = new HashMap<>();
                        mapData.put(SUCCESS, false);
                        mapData.put(REASON, result.getErrorMessage());
                        apiResult.setServiceResult(mapData);
                        activity.appCallWeb(sn, activity.toJson(apiResult));
                    }
                    break;
            }
        }
    }

    /**
     * Saves a business message record through the broker component; invalid JSON or missing args
     * end without any reply.
     */
    private void saveBusinessMessageRecord(String msg, String sn) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(msg);
        } catch (Exception e) {
            e.printStackTrace();
            Http.sendLog("LRTCWebActivity.saveBusinessMessageRecord()", "msg:" + msg + SN_COLON + sn, "error:" + e.getMessage(), WARN);
        }
        if (jsonObject == null) return;
        JSONObject args2 = jsonObject.optJSONObject(ARGS);
        if (args2 == null) return;
        CC.obtainBuilder(BROKER_COMPONENT)
                .setActionName("action_save_business_message_record")
                .addParam(SQL_JSON_STR, args2.toString())
                .build()
                .callAsync(new MyComponentCallback(sn, null, LRTCWebActivity.this));
    }

    /**
     * Forwards the raw message to the app component without waiting and replies success at once,
     * whatever the component does.
     */
    private void doNoticeVoiceStatus(String msg, String sn) {
        CC.obtainBuilder(APP_COMPONENT)
                .setActionName(NOTICE_VOICE_STATUS)
                .addParam("jsonMsg", msg)
                .build()
                .callAsync();
        ApiResult apiResult = new ApiResult<>();
        apiResult.setOpFlag(true);
        Map temp = new HashMap<>();
        temp.put(SUCCESS, true);
        temp.put(REASON, "");
        apiResult.setServiceResult(temp);
        appCallWeb(sn, toJson(apiResult));
    }

    /**
     * Returns the cached login-person JSON; an empty cache logs only whether a token exists and
     * replies with an empty object, and invalid JSON gives an error reply.
     */
    private void getCurrentLoginHuman(String sn) {
        try {
            String queryCurrentLoginHumanInfoByToken = (String) SpUtils.get("queryCurrentLoginHumanInfoByToken", "");
            ApiResult apiResult = new ApiResult();
            apiResult.setOpFlag(true);
            if (TextUtils.isEmpty(queryCurrentLoginHumanInfoByToken)) {
                String token = (String) SpUtils.get(TOKEN, "");
                String debugInfo = "token:" + (TextUtils.isEmpty(token) ? "empty" : "has");
                Http.sendLog("getCurrentLoginHuman_empty_cache", "" + this.getClass().getSimpleName() + " sn:" + sn, debugInfo, "warn");
                apiResult.setServiceResult(new JSONObject());
            } else {
                apiResult.setServiceResult(new JSONObject(queryCurrentLoginHumanInfoByToken));
            }
            appCallWeb(sn, toJson(apiResult));
        } catch (Exception e) {
            addCallWebError(sn, "getCurrentLoginHuman error:" + e.getMessage());
        }
    }

    /**
     * The reply goes out before the blocking component call that clears cached data and before the
     * login restart.
     */
    private void clearCacheData(String sn) {
        ApiResult apiResult = new ApiResult();
        apiResult.setOpFlag(true);
        appCallWeb(sn, toJson(apiResult));
        CC.obtainBuilder(BROKER_COMPONENT)
                .setActionName("action_clear_cache_data")
                .build()
                .call();
        Utils.reStartLogin();
    }

    /**
     * Error reply with opFlag false, the message as error and {success: false, reason} as
     * serviceResult; callWebError uses {desc, code} instead.
     */
    private void addCallWebError(String sn, String message) {
        ApiResult apiResult = new ApiResult();
        apiResult.setOpFlag(false);
        apiResult.setError(message);
        Map map = new HashMap<>();
        map.put(SUCCESS, false);
        map.put(REASON, message);
        apiResult.setServiceResult(map);
        appCallWeb(sn, toJson(apiResult));
    }

    @Override
    public void webCallSn(String sn) {
    }

    /**
     * super runs first, then the permission explanation view shown by checkPermission is hidden;
     * 803 resumes the image save and 804 decides voice recognition.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Utils.hidePermissionMsgView();
        if (requestCode == 803) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                DownloadUtil.getInstance().downloadImage(LRTCWebActivity.this, imageUrl);
            } else {
                ToastUtils.showLongText("你拒绝了权限申请，无法下载图片!");
            }
        }

        if (requestCode == 804){
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_GRANTED) {
                    mGrantedCount++;
                }
            }
            // All requested permissions must be granted; one requested and one granted gives 1 ==
            // 1, and an empty result, as when the dialog is dismissed, shows the refusal toast.
            if (permissions.length > 0 && mGrantedCount == permissions.length){
                getOssToken(true);
            } else {
                ToastUtils.showLongText("你拒绝了权限申请，无法语音识别!");
            }
            mGrantedCount = 0;
        }
    }


    /**
     * On API 23 and later a missing RECORD_AUDIO permission is requested with code 804 and false
     * is returned; the caller does not wait, since the grant is handled in
     * onRequestPermissionsResult.
     */
    protected boolean checkPermission() {
        // 注意：android23以上动态权限申请
        List<String> permissionList = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.RECORD_AUDIO);
            }
            if (permissionList.size() != 0) {
                // The explanation view is not shown on the TV configuration.
                if (!DorsanixCloudApplication.getAppConfigDataBean().isYangCangTvType) {
                    Utils.showPermissionMsgView(this, getString(R.string.txt_permission_tips), getString(R.string.txt_permission_tips2), null);
                }
                ActivityCompat.requestPermissions(LRTCWebActivity.this,
                        permissionList.toArray(new String[0]),
                        804);
            } else {
                return true;
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * Fetches IM user profiles; when not logged in, with IM enabled and login info stored, it logs
     * in and calls itself again, and if those conditions fail the query still runs and any SDK
     * error is returned.
     */
    public void getUserInfoList(final String sn, List<String> userIDList) {
        if (V2TIMManager.getInstance().getLoginStatus() != V2TIMManager.V2TIM_STATUS_LOGINED) {
            boolean isYangCangTvType = DorsanixCloudApplication.getAppConfigDataBean().isYangCangTvType;
            boolean isTencentImEnable = (boolean) SpUtils.get(TENCENT_IM_ENABLE, true);
            ImLoginBean.ServiceResultBean serviceResultBean = (ImLoginBean.ServiceResultBean) SpUtils.getObject("imLoginInfo");
            if (!isYangCangTvType && isTencentImEnable && null != serviceResultBean) {
                V2TIMManager.getInstance().login(serviceResultBean.getUserId(), serviceResultBean.getUserSig(), new V2TIMCallback() {
                    @Override
                    public void onSuccess() {
                        getUserInfoList(sn, userIDList);
                    }

                    @Override
                    public void onError(int code, String desc) {
                        callWebError(code, desc, sn);
                    }
                });
                return;
            }
        }
        V2TIMManager.getInstance().getUsersInfo(userIDList, new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMUserFullInfo> userFullInfos) {
                try {
                    List<IMUserInfo> imUserInfoList = new ArrayList<>();
                    // Each profile is copied into an IMUserInfo so the reply has its own field
                    // names; an exception while building gives a 400 data error.
                    for (V2TIMUserFullInfo fullUserInfo : userFullInfos) {
                        IMUserInfo imUserInfo = new IMUserInfo();
                        imUserInfo.setUserId(fullUserInfo.getUserID());
                        imUserInfo.setFaceUrl(fullUserInfo.getFaceUrl());
                        imUserInfo.setGender(fullUserInfo.getGender());
                        imUserInfo.setNickName(fullUserInfo.getNickName());
                        imUserInfo.setSelfSignature(fullUserInfo.getSelfSignature());
                        imUserInfo.setAllowTYpe(fullUserInfo.getAllowType());
                        imUserInfoList.add(imUserInfo);
                    }
                    ApiResult apiResult = new ApiResult();
                    Map temp = new HashMap<>();
                    temp.put(LIST, imUserInfoList);
                    apiResult.setServiceResult(temp);
                    appCallWeb(sn, toJson(apiResult));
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

    /**
     * Switches between earpiece and speaker by deviceType and replies with an empty result, or
     * with a 400 error when switching throws.
     */
    private void selectAudioPlaybackDevice(String sn, int deviceType) {
        try {
            AudioDeviceUtils.switchPlaybackDevice(deviceType);
            ApiResult apiResult = new ApiResult();
            apiResult.setServiceResult(new HashMap<>());
            appCallWeb(sn, toJson(apiResult));
        } catch (Exception e) {
            callWebError(400, "selectAudioPlaybackDevice error:" + e.getMessage(), sn);
        }
    }

    /**
     * Deletes the conversation and replies with an empty result, or with the SDK code and
     * description on failure.
     */
    private void deleteConversation(final String sn, String conversationId) {
        V2TIMManager.getConversationManager().deleteConversation(conversationId, new V2TIMCallback() {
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

    /**
     * Resolves the page's msgId values into SDK messages and deletes them; an empty or missing
     * list gets a 500 error, and a failure in either step returns that step's code.
     */
    private void deleteMessage(String sn, JSONArray array) {
        if (array == null || array.length() == 0) {
            callWebError(500, "请选择要删除的消息", sn);
            return;
        }
        List<String> msgIdList = new ArrayList<>();

        for (int i = 0; i < array.length(); i++) {
            msgIdList.add(array.optJSONObject(i).optString("msgId"));
        }

        V2TIMManager.getMessageManager().findMessages(msgIdList, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                V2TIMManager.getMessageManager().deleteMessages(v2TIMMessages, new V2TIMCallback() {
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
            public void onError(int code, String desc) {
                callWebError(code, desc, sn);
            }
        });
    }

    /**
     * Only fields present in the JSON are set; groupID is read after groupId, so it wins when both
     * are given, and a null object ends without a reply.
     */
    private void setGroupInfo(final String sn, JSONObject jsonObject) {
        if (jsonObject != null) {
            V2TIMGroupInfo groupInfo = new V2TIMGroupInfo();
            if (jsonObject.has(GROUP_ID)) {
                groupInfo.setGroupID(jsonObject.optString(GROUP_ID));
            }
            if (jsonObject.has(GROUP_ID1)) {
                groupInfo.setGroupID(jsonObject.optString(GROUP_ID1));
            }
            if (jsonObject.has(GROUP_NAME)) {
                groupInfo.setGroupName(jsonObject.optString(GROUP_NAME));
            }
            if (jsonObject.has(NOTIFICATION)) {
                groupInfo.setNotification(jsonObject.optString(NOTIFICATION));
            }
            if (jsonObject.has(INTRODUCTION)) {
                groupInfo.setIntroduction(jsonObject.optString(INTRODUCTION));
            }
            if (jsonObject.has("faceUrl")) {
                groupInfo.setFaceUrl(jsonObject.optString("faceUrl"));
            }
            if (jsonObject.has(ALL_MUTED)) {
                groupInfo.setAllMuted(jsonObject.optBoolean(ALL_MUTED));
            }
            V2TIMManager.getGroupManager().setGroupInfo(groupInfo, new V2TIMCallback() {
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
    }


    /**
     * Model results are already serialized, so they go to the page unchanged under their sn.
     */
    @Override
    public void onResponseSuccess(String sn, String result, boolean isOpFlag) {
        appCallWeb(sn, result);
    }

    @Override
    public void onResponseFailed(String sn, String result) {
        appCallWeb(sn, result);
    }

    /**
     * Error reply with opFlag false, desc as error and {desc, code} as serviceResult.
     */
    @Override
    public void callWebError(int code, String desc, String sn) {
        ApiResult apiResult = new ApiResult();
        Map temp = new HashMap<>();
        temp.put("desc", desc);
        temp.put("code", code);
        apiResult.setOpFlag(false);
        apiResult.setError(desc);
        apiResult.setServiceResult(temp);
        appCallWeb(sn, toJson(apiResult));
    }

    /**
     * Creates a group with its initial members and replies with {groupId}; any error returns the
     * SDK code and description.
     */
    private void createGroupList(ArgsCreateGroupWithMemberList argsCreateGroupWithMemberList, final String sn) {
        V2TIMGroupInfo info = new V2TIMGroupInfo();
        info.setGroupName(argsCreateGroupWithMemberList.getInfo().getGroupName());
        info.setGroupType(argsCreateGroupWithMemberList.getInfo().getGroupType());
        info.setFaceUrl(argsCreateGroupWithMemberList.getInfo().getFaceUrl());
        info.setIntroduction(argsCreateGroupWithMemberList.getInfo().getIntroduction());
        info.setGroupID(argsCreateGroupWithMemberList.getInfo().getGroupID());

        List<V2TIMCreateGroupMemberInfo> memberList = new ArrayList<>();

        for (int i = 0; i < argsCreateGroupWithMemberList.getMemberList().size(); i++) {
            ArgsCreateGroupWithMemberList.MemberListBean memberListBean = argsCreateGroupWithMemberList.getMemberList().get(i);
            V2TIMCreateGroupMemberInfo createGroupMemberInfo = new V2TIMCreateGroupMemberInfo();
            createGroupMemberInfo.setUserID(memberListBean.getUserId());
            // 角色400按普通成员创建
            if (memberListBean.getRole() == 400) {
                createGroupMemberInfo.setRole(V2TIMGroupMemberInfo.V2TIM_GROUP_MEMBER_ROLE_MEMBER);
            } else {
                createGroupMemberInfo.setRole(memberListBean.getRole());
            }
            memberList.add(createGroupMemberInfo);
        }
        V2TIMManager.getGroupManager().createGroup(info, memberList, new V2TIMValueCallback<String>() {
            @Override
            public void onSuccess(String groupId) {
                ApiResult apiResult = new ApiResult();
                Map serviceResult = new HashMap<>();
                serviceResult.put("groupId", groupId);
                apiResult.setServiceResult(serviceResult);
                appCallWeb(sn, toJson(apiResult));
            }

            @Override
            public void onError(int code, String desc) {
                callWebError(code, desc, sn);
            }
        });
    }

    /**
     * Pages older cloud messages of a user or group chat, starting before lastMsg, or from the
     * newest when it is null, with pagingCount messages per page.
     */
    private void getHistoryMessage(final String id, int pagingCount, String type, final String sn) {
        V2TIMMessageListGetOption v2TIMMessageListGetOption = new V2TIMMessageListGetOption();
        v2TIMMessageListGetOption.setCount(pagingCount);
        v2TIMMessageListGetOption.setGetType(V2TIMMessageListGetOption.V2TIM_GET_CLOUD_OLDER_MSG);
        v2TIMMessageListGetOption.setLastMsg(lastMsg);
        // Type "chat" selects a user conversation; any other type selects a group.
        if (type.equals(CHAT)) {
            v2TIMMessageListGetOption.setUserID(id);
        } else {
            v2TIMMessageListGetOption.setGroupID(id);
        }

        V2TIMManager.getMessageManager().getHistoryMessageList(v2TIMMessageListGetOption, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                try {
                    List<Object> imMessageList = new ArrayList<>();
                    int len = v2TIMMessages.size();
                    for (V2TIMMessage v2TIMMessage : v2TIMMessages) {
                        // Each SDK message goes through Gson into IMMessage, and the revoked flag
                        // is set from the message status.
                        String v2TimMessage = GsonUtils.getInstance().toJson(v2TIMMessage);
                        IMMessage body = GsonUtils.getInstance().fromJson(v2TimMessage, IMMessage.class);
                        if (null != body) {
                            body.setIsRevoked(v2TIMMessage.getStatus() == V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_REVOKED);
                        }
                        imMessageList.add(body);
                    }

                    ApiResult apiResult = new ApiResult();
                    Map temp = new HashMap<>();
                    temp.put(LIST, imMessageList);
                    apiResult.setServiceResult(temp);
                    appCallWeb(sn, toJson(apiResult));
                    // The oldest message of this page becomes the cursor, so with a count of 20
                    // the next call continues before the 20th; an empty page leaves the cursor
                    // unchanged.
                    if (len > 0) {
                        lastMsg = v2TIMMessages.get(len - 1);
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


    /**
     * Fetches group details, logging into IM first when needed and retrying once logged in, with
     * the same rules as getUserInfoList.
     */
    private void getGroupsInfo(final ArgsGroupsInfo argsGroupsIdList, final String sn) {
        if (V2TIMManager.getInstance().getLoginStatus() != V2TIMManager.V2TIM_STATUS_LOGINED) {
            boolean isYangCangTvType = DorsanixCloudApplication.getAppConfigDataBean().isYangCangTvType;
            boolean isTencentImEnable = (boolean) SpUtils.get(TENCENT_IM_ENABLE, true);
            ImLoginBean.ServiceResultBean serviceResultBean = (ImLoginBean.ServiceResultBean) SpUtils.getObject("imLoginInfo");
            if (!isYangCangTvType && isTencentImEnable && null != serviceResultBean) {
                V2TIMManager.getInstance().login(serviceResultBean.getUserId(), serviceResultBean.getUserSig(), new V2TIMCallback() {
                    @Override
                    public void onSuccess() {
                        getGroupsInfo(argsGroupsIdList, sn);
                    }

                    @Override
                    public void onError(int code, String desc) {
                        callWebError(code, desc, sn);
                    }
                });
                return;
            }
        }
        List<String> groupIDList = argsGroupsIdList.getGroupIDList();
        V2TIMManager.getGroupManager().getGroupsInfo(groupIDList, new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupInfoResults) {
                try {
                    List<IMGroupInfo> imConversationList = new ArrayList<>();
                    for (V2TIMGroupInfoResult v2TIMGroupInfoResult : v2TIMGroupInfoResults) {
                        IMGroupInfo tmpIMGroupInfo = new IMGroupInfo();
                        tmpIMGroupInfo.setResultCode(v2TIMGroupInfoResult.getResultCode());
                        tmpIMGroupInfo.setResultMsg(v2TIMGroupInfoResult.getResultMessage());
                        V2TIMGroupInfo groupInfo = v2TIMGroupInfoResult.getGroupInfo();
                        // Each result keeps its own code and message, and info is filled only when
                        // the SDK returned group data.
                        if (null != groupInfo) {
                            IMGroupInfo.GroupInfo tmpGroupInfo = new IMGroupInfo.GroupInfo();
                            tmpGroupInfo.setGroupId(groupInfo.getGroupID());
                            tmpGroupInfo.setGroupType(groupInfo.getGroupType());
                            tmpGroupInfo.setGroupName(groupInfo.getGroupName());
                            tmpGroupInfo.setNotification(groupInfo.getNotification());
                            tmpGroupInfo.setIntroduction(groupInfo.getIntroduction());
                            tmpGroupInfo.setFaceUrl(groupInfo.getFaceUrl());
                            tmpGroupInfo.setAllMuted(groupInfo.isAllMuted());
                            tmpGroupInfo.setOwner(groupInfo.getOwner());
                            tmpGroupInfo.setCreateTime(groupInfo.getCreateTime());
                            tmpGroupInfo.setGroupAddOpt(groupInfo.getGroupAddOpt());
                            tmpGroupInfo.setLastInfoTime(groupInfo.getLastInfoTime());
                            tmpGroupInfo.setLastMessageTime(groupInfo.getLastMessageTime());
                            tmpGroupInfo.setMemberCount(groupInfo.getMemberCount());
                            tmpGroupInfo.setOnlineCount(groupInfo.getOnlineCount());
                            tmpGroupInfo.setMemberMaxCount(groupInfo.getMemberMaxCount());
                            tmpGroupInfo.setRecvOpt(groupInfo.getRecvOpt());
                            tmpGroupInfo.setRole(groupInfo.getRole());
                            tmpGroupInfo.setJoinTime(groupInfo.getJoinTime());
                            tmpIMGroupInfo.setInfo(tmpGroupInfo);
                        }
                        imConversationList.add(tmpIMGroupInfo);
                    }
                    ApiResult apiResult = new ApiResult();
                    Map temp = new HashMap<>();
                    temp.put(LIST, imConversationList);
                    apiResult.setServiceResult(temp);
                    appCallWeb(sn, toJson(apiResult));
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

    /**
     * Lists members one page at a time; nextSeq 0 asks for the first page, and the reply's nextSeq
     * is passed back for the next page.
     */
    private void getGroupMember(JSONObject jsonObject, final String sn) {
        if (null != jsonObject) {
            String groupId = "";
            int nextSeq = 0;
            int filter = V2TIMGroupMemberInfo.V2TIM_GROUP_MEMBER_FILTER_ALL;
            if (jsonObject.has(GROUP_ID)) {
                groupId = jsonObject.optString(GROUP_ID);
            }
            // groupID is read after groupId, so it wins when both are present.
            if (jsonObject.has(GROUP_ID1)) {
                groupId = jsonObject.optString(GROUP_ID1);
            }
            nextSeq = jsonObject.optInt(NEXT_SEQ);
            if (jsonObject.has(FILTER)) {
                // Filter 1 selects owners, 2 admins and 4 common members; any other value keeps
                // the all-members filter.
                int filterFromJs = jsonObject.optInt(FILTER);
                if (filterFromJs == 1) {
                    filter = V2TIMGroupMemberInfo.V2TIM_GROUP_MEMBER_FILTER_OWNER;
                } else if (filterFromJs == 2) {
                    filter = V2TIMGroupMemberInfo.V2TIM_GROUP_MEMBER_FILTER_ADMIN;
                } else if (filterFromJs == 4) {
                    filter = V2TIMGroupMemberInfo.V2TIM_GROUP_MEMBER_FILTER_COMMON;
                }
            }
            V2TIMManager.getGroupManager().getGroupMemberList(groupId, filter, nextSeq, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
                @Override
                public void onSuccess(V2TIMGroupMemberInfoResult v2TIMGroupMemberInfoResult) {
                    try {
                        List<IMGroupMemberInfo> memberInfoList = new ArrayList<>();
                        for (V2TIMGroupMemberFullInfo fullInfo : v2TIMGroupMemberInfoResult.getMemberInfoList()) {
                            IMGroupMemberInfo temp = new IMGroupMemberInfo();
                            temp.setUserId(fullInfo.getUserID());
                            temp.setNickName(fullInfo.getNickName());
                            temp.setFriendRemark(fullInfo.getFriendRemark());
                            temp.setNameCard(fullInfo.getNameCard());
                            temp.setFaceUrl(fullInfo.getFaceUrl());
                            temp.setRole(fullInfo.getRole());
                            temp.setMuteUnit(fullInfo.getMuteUntil());
                            temp.setJoinTime(fullInfo.getJoinTime());
                            memberInfoList.add(temp);
                        }
                        Map map = new HashMap();
                        map.put(LIST, memberInfoList);
                        map.put(NEXT_SEQ, v2TIMGroupMemberInfoResult.getNextSeq());
                        ApiResult apiResult = new ApiResult();
                        apiResult.setServiceResult(map);
                        appCallWeb(sn, toJson(apiResult));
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
    }

    /**
     * Invites users and replies with one result code per user id, or the SDK error.
     */
    private void inviteUserToGroup(final ArgsGroupsUserTo argsGroupsIdList, final String sn) {
        V2TIMManager.getGroupManager().inviteUserToGroup(argsGroupsIdList.getGroupID(), argsGroupsIdList.getUserList(), new V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupMemberOperationResult> v2TIMGroupMemberOperationResults) {
                try {
                    List<IMGroupMemberOperation> tmpGroupMemberList = new ArrayList<>();
                    for (V2TIMGroupMemberOperationResult v2TIMGroupMemberOperationResult : v2TIMGroupMemberOperationResults) {
                        IMGroupMemberOperation tmpGroupMember = new IMGroupMemberOperation();
                        tmpGroupMember.setResult(v2TIMGroupMemberOperationResult.getResult());
                        tmpGroupMember.setUserId(v2TIMGroupMemberOperationResult.getMemberID());
                        tmpGroupMemberList.add(tmpGroupMember);
                    }
                    ApiResult apiResult = new ApiResult();
                    Map map = new HashMap();
                    map.put(LIST, tmpGroupMemberList);
                    apiResult.setServiceResult(map);
                    appCallWeb(sn, toJson(apiResult));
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

    /**
     * Removes members with the given reason and replies with one result code per member, or the
     * SDK error.
     */
    private void kickGroupMember(final ArgsGroupsUserKick argsGroupsIdList, final String sn) {
        V2TIMManager.getGroupManager().kickGroupMember(argsGroupsIdList.getGroupID(), argsGroupsIdList.getMemberList(), argsGroupsIdList.getReason(), new V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupMemberOperationResult> v2TIMGroupMemberOperationResults) {
                try {
                    List<IMGroupMemberOperation> tmpGroupMemberList = new ArrayList<>();
                    for (V2TIMGroupMemberOperationResult v2TIMGroupMemberOperationResult : v2TIMGroupMemberOperationResults) {
                        IMGroupMemberOperation tmpGroupMember = new IMGroupMemberOperation();
                        tmpGroupMember.setResult(v2TIMGroupMemberOperationResult.getResult());
                        tmpGroupMember.setUserId(v2TIMGroupMemberOperationResult.getMemberID());
                        tmpGroupMemberList.add(tmpGroupMember);
                    }
                    ApiResult apiResult = new ApiResult();
                    Map map = new HashMap();
                    map.put(LIST, tmpGroupMemberList);
                    apiResult.setServiceResult(map);
                    appCallWeb(sn, toJson(apiResult));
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

    /**
     * Leaves the group and then deletes its local conversation; the page gets a reply only after
     * both steps, or the error of the failing step.
     */
    private void quitGroup(final ArgsGroupQuit argsGroupIds, final String sn) {
        V2TIMManager.getInstance().quitGroup(argsGroupIds.getGroupID(), new V2TIMCallback() {

            @Override
            public void onSuccess() {
                String groupId = argsGroupIds.getGroupID();
                String conversationId = String.format(STRING_GROUP_FORMAT, groupId);
                V2TIMManager.getConversationManager().deleteConversation(conversationId, new V2TIMCallback() {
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
            public void onError(int code, String desc) {
                callWebError(code, desc, sn);
            }
        });
    }

    /**
     * Dismisses the group and replies with an empty result, or the SDK error.
     */
    private void dismissQuitGroup(final ArgsGroupQuit argsGroupIds, final String sn) {
        V2TIMManager.getInstance().dismissGroup(argsGroupIds.getGroupID(), new V2TIMCallback() {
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


    /**
     * Marks a user conversation read without waiting for or reporting the result; an empty id does
     * nothing and the page gets no reply.
     */
    private void markC2CMessageAsRead(String conversationId) {
        if (TextUtils.isEmpty(conversationId)) {
            return;
        }
        V2TIMManager.getMessageManager().markC2CMessageAsRead(conversationId, new V2TIMCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    /**
     * Marks a group conversation read without reporting the result; an empty group id does
     * nothing.
     */
    private void markGroupMessageAsRead(String groupId) {
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        V2TIMManager.getMessageManager().markGroupMessageAsRead(groupId, new V2TIMCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }



    /**
     * 拉起商城支付小程序，args作为页面参数传入
     */
    private void jumpToShopWXPayProgram(String args) {
        // The API object is created with the configured WeChat app id on each call.
        IWXAPI api = WXAPIFactory.createWXAPI(this, DorsanixCloudApplication.getAppConfigDataBean().WECHAT_ID);

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        // The shop program id depends on the debug setting, while preview or release is chosen
        // from the service URL below.
        req.userName = AppConfigInfo.getInstance().isDebug() ? ConstantValue.WX_SHOP_PAY_DEBUG_APPID : ConstantValue.WX_SHOP_PAY_RELEASE_APPID; // 填小程序原始id
        // The args JSON is appended as given to the program's start path.
        req.path = "pages/index/index?args=" + args;  //此处的args是传递数据的
        if (DorsanixCloudApplication.getAppConfigDataBean().SERVICE_URL.contains(TEST)) {
            //体验版小程序
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW;
        } else {
            //正式版小程序
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_RELEASE;
        }
        api.sendReq(req);
    }

    /**
     * Handles a shop payment from lastH5JsonObject, which must be set: channel 1 launches the
     * WeChat shop program, channel 2 checks Alipay, and any other channel does nothing.
     */
    public void pay(JSONObject jo) {
        if (null == jo) {
            return;
        }
        //支付通道 1-微信 2-支付宝
        int payChannel = jo.optInt("payChannel");

        JSONObject args = lastH5JsonObject.optJSONObject(ARGS);

        switch (payChannel) {
            case SHOP_WEIXIN_PAY:
                if (!DeviceUtil.checkWeiXinInstalled(LRTCWebActivity.this)) {
                    try {
                        // A missing payment app sets noPayWay on the stored args and sends the
                        // whole stored request back with the error text.
                        args.put(NO_PAY_WAY, true);
                        doAppCallWeb(getResources().getString(R.string.error_activity_wx_no_install), null, lastH5JsonObject, true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    return;
                }
                // WeChat needs payData to be a JSON object; without it a toast shows and no reply
                // is sent.
                if (null == jo.optJSONObject(PAY_DATA)) {
                    ZYToastUtils.showLongToast("error: payData is null~~");
                    return;
                }
                jumpToShopWXPayProgram(args.toString());
                break;
            case SHOP_ALI_PAY:
                if (!DeviceUtil.checkAliPayInstalled(LRTCWebActivity.this)) {
                    args.remove(PAY_DATA);
                    try {
                        args.put(NO_PAY_WAY, true);
                        doAppCallWeb(getResources().getString(R.string.error_activity_alipay_no_install), null, lastH5JsonObject, true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return;
                }
                // With Alipay installed and payData present, the user only sees a toast and no
                // payment starts.
                String aliPayData = jo.optString(PAY_DATA);
                if (TextUtils.isEmpty(aliPayData)) return;
                ToastUtils.showText("银联支付已下架");
                break;
            default:
                break;
        }
    }

    /**
     * Reports a payment status by replacing payData with payStatus in the stored request and
     * sending the whole object back.
     */
    public void doAppCallWeb(String tip) {
        if (null == lastH5JsonObject) {
            ZYToastUtils.showLongToast("AppCallWeb异常：木有WebCallApp的数据");
            return;
        }
        try {
            JSONObject o = lastH5JsonObject.optJSONObject(ARGS);
            o.remove(PAY_DATA);
            o.put("payStatus", tip);
            doAppCallWeb(null, null, lastH5JsonObject, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the reply from jsonObject: opFlag is true when error is empty, followed by error,
     * serviceResult and a timestamp; the sn is taken from the object itself.
     */
    private void doAppCallWeb(String error, String serviceResult, JSONObject jsonObject, boolean isObj) {
        try {
            String sn = jsonObject.optString("sn");
            JSONObject serviceResultObject;
            if (!TextUtils.isEmpty(serviceResult)) {
                serviceResultObject = new JSONObject(serviceResult);
            } else {
                serviceResultObject = new JSONObject();
            }
            if (isObj) {
                jsonObject.put("opFlag", TextUtils.isEmpty(error));
                jsonObject.put("error", error);
                jsonObject.put("serviceResult", serviceResultObject);
                jsonObject.put("timestamp", System.currentTimeMillis());
            }
            // The payload is also shown as a long toast.
            ToastUtils.showLongText(String.valueOf(isObj ? jsonObject : serviceResultObject));
            // URLEncoder writes spaces as "+", so they become "%20": "a b" becomes "a+b" and then
            // "a%20b"; quotes are percent-encoded too, keeping the single-quoted JavaScript string
            // intact.
            String result = UrlUtil.getURLEncoderString(isObj ? String.valueOf(jsonObject) : String.valueOf(serviceResultObject)).replace("+", "%20");
            PYappCallWeb("javascript:DorsanixJsApi.appCallWeb('" + sn + "','" + result + "')");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs JavaScript in the page: loadUrl below API 18, otherwise evaluateJavascript posted to
     * the main handler and skipped once the WebView has been destroyed.
     */
    private void PYappCallWeb(String js) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            myWebView.loadUrl(js, null);
        } else {
            DorsanixCloudApplication.handler.post(() -> {
                if(myWebView == null) return;
                myWebView.evaluateJavascript(js, s -> { });

            });
        }

    }

    /**
     * Final recognition results are parsed for payload.result and sent as {text} under recordSn on
     * the UI thread; a recognition error only shows a toast, and other events are ignored.
     */
    @Override
    public void onNuiEventCallback(Constants.NuiEvent event, final int resultCode, int arg2, KwsResult kwsResult, AsrResult asrResult) {
        if (event == Constants.NuiEvent.EVENT_ASR_RESULT) {//识别结果
            if (!TextUtils.isEmpty(asrResult.asrResult)) {
                try {
                    JSONObject jsonObject2 = new JSONObject(asrResult.asrResult);
                    String text = jsonObject2.getJSONObject("payload").getString("result");
                    runOnUiThread(() -> {
                        Map<String, Object> temp = new HashMap<>();
                        temp.put("text", text);
                        appCallWeb(recordSn, Utils.setAppWebData(temp));
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed result still answers recordSn, with an error.
                    appCallWeb(recordSn, Utils.setAppErrorData("数据解析失败"));
                }
            }
        } else if (event == Constants.NuiEvent.EVENT_ASR_ERROR) {
            runOnUiThread(() -> ToastUtils.showLongText("语音识别失败,请重试"));
        }
    }

    /**
     * Supplies recorded PCM to the recognizer: returns the byte count read into buffer, or -1 when
     * the recorder is not initialized, for example after a release.
     */
    @Override
    public int onNuiNeedAudioData(byte[] buffer, int len) {
        if (mAudioRecorder.getState() != AudioRecord.STATE_INITIALIZED) {
            return -1;
        }
        int audioData = mAudioRecorder.read(buffer, 0, len);
        return audioData;
    }


    @Override
    public void onNuiAudioRMSChanged(float val) {
    }

    @Override
    public void onNuiVprEventCallback(Constants.NuiVprEvent event) {
    }

    /**
     * Open starts recording, pause stops it and close releases it; after a release the recorder
     * reports uninitialized, so only a later doInit can supply audio again.
     */
    @Override
    public void onNuiAudioStateChanged(Constants.AudioState state) {
        if (state == Constants.AudioState.STATE_OPEN) {
            mAudioRecorder.startRecording();
        } else if (state == Constants.AudioState.STATE_CLOSE) {
            mAudioRecorder.release();
        } else if (state == Constants.AudioState.STATE_PAUSE) {
            mAudioRecorder.stop();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScanFinished(IpEvent jsonData) {
    }

    /**
     * Only results for this activity's JsDataModel are taken; a failed v2 request is sent again
     * through the model, and other results go to the page with their original sn and version.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebsocketEvent(WebSocketProxyResultEvent event) {
        if (event == null || !toString().equals(event.from)) {
            return;
        }
        if (event.failedArgsV2 != null) {
            jsDataModel.getJsDataV2(event.failedArgsV2, true);
        } else {
            appCallWeb(event.oriSn, event.responseStr, event.version);
        }
    }

    /**
     * IM error tips are shown only for pages whose typeName contains the chat label.
     */
    @Override
    protected boolean isShowImErrorTips() {
        return !TextUtils.isEmpty(typeName) && typeName.contains(getString(R.string.txt_chat));
    }

    @Override
    protected boolean isNeedDoImEventBusMessage() {
        return true;
    }
}
