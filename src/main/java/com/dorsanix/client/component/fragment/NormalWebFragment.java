/*
 * Hosts one web page in a WebView and acts as the native end of a JavaScript bridge. Pages call in
 * through the object exposed as "DorsanixJsApi" with a JSON command and a sequence number (sn).
 * webCallApp dispatches on the command, and most handlers answer through appCallWeb, which
 * URL-encodes a JSON result and evaluates a DorsanixJsApi callback in the page. Handlers cover
 * V2TIM messaging and groups, NUI speech recognition fed by an AudioRecord, file and camera
 * pickers, payment and WeChat mini-program launches, SQL and cache actions sent through CC, and
 * face-verification permission hand-offs. onViewCreated builds the WebView, JsDataModel and
 * EventBus registration that the bridge relies on, and onDestroyView tears them down.
 */
package com.dorsanix.client.component.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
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
import com.dorsanix.client.component.activity.HWQrcodeActivity;
import com.dorsanix.client.component.activity.MainActivity;
import com.dorsanix.client.component.base.BaseWebActivity;
import com.dorsanix.client.component.bean.ApiResult;
import com.dorsanix.client.component.bean.AppLog;
import com.dorsanix.client.component.bean.ArgsSendCtcMsg;
import com.dorsanix.client.component.bean.BaseArgs;
import com.dorsanix.client.component.bean.FromJsBean;
import com.dorsanix.client.component.bean.H5OfflineCustomBean;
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
import com.dorsanix.client.component.bean.argsbean.ArgsOpenUrl;
import com.dorsanix.client.component.bean.argsbean.ArgsSendMsgGroup;
import com.dorsanix.client.component.bean.argsbean.ArgsUserInfoList;
import com.dorsanix.client.component.bean.event.AppCallWebEvent;
import com.dorsanix.client.component.bean.event.FaceVerifyEvent;
import com.dorsanix.client.component.bean.event.IpEvent;
import com.dorsanix.client.component.bean.event.PayWxEvent;
import com.dorsanix.client.component.bean.event.ScanCodeEvent;
import com.dorsanix.client.component.bean.im.IMGroupInfo;
import com.dorsanix.client.component.bean.im.IMGroupMemberInfo;
import com.dorsanix.client.component.bean.im.IMGroupMemberOperation;
import com.dorsanix.client.component.bean.im.IMMessage;
import com.dorsanix.client.component.bean.im.IMUserInfo;
import com.dorsanix.client.component.bean.v2.BaseArgsV2;
import com.dorsanix.client.component.common.AppConfigInfo;
import com.dorsanix.client.component.common.ConstantValue;
import com.dorsanix.client.component.http.Http;
import com.dorsanix.client.component.http.utils.OkHttpUtil;
import com.dorsanix.client.component.im.ChatProvider;
import com.dorsanix.client.component.interfacee.contract.JsDataContract;
import com.dorsanix.client.component.manager.WBH5FaceVerifySDK;
import com.dorsanix.client.component.model.JsDataModel;
import com.dorsanix.client.component.oss.OssNui;
import com.dorsanix.client.component.pay.DeviceUtil;
import com.dorsanix.client.component.utils.AppUtils;
import com.dorsanix.client.component.utils.AudioDeviceUtils;
import com.dorsanix.client.component.utils.FileUtils;
import com.dorsanix.client.component.utils.GsonUtils;
import com.dorsanix.client.component.utils.KeyboardUtil;
import com.dorsanix.client.component.utils.LogUtil;
import com.dorsanix.client.component.utils.SDCardUtil;
import com.dorsanix.client.component.utils.SharedPreferencesUtil;
import com.dorsanix.client.component.utils.SpUtils;
import com.dorsanix.client.component.utils.ToastUtils;
import com.dorsanix.client.component.utils.UrlUtil;
import com.dorsanix.client.component.utils.Utils;
import com.dorsanix.client.component.utils.ZYToastUtils;
import com.dorsanix.client.component.utils.yfcUtils.LocalWebInfoUtil;
import com.dorsanix.client.component.view.MyWebView;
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
import com.tencent.imsdk.v2.V2TIMOfflinePushInfo;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.IOException;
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
 * Owns the WebView, the bridge listener and every native handler. The host activity must be a
 * BaseWebActivity, because initWebView casts getActivity() to that type when it builds
 * WebJsFunction.
 */
public class NormalWebFragment extends Fragment  {

    /**
     * Serves two roles. It is the "from" mode in the arguments bundle, where getParams then reads
     * url, title, back-bar and animated, and loadWebView loads url as given. It is also a bridge
     * command that navigates the current WebView.
     */
    public static final String CMD_APP_OPEN_URL = "cmdAppOpenUrl";
    /**
     * Names of the CC components used by asynchronous calls. YZS_APP_COMPONENT receives
     * prescription-status and voice-status notices. BROKER_COMPONENT runs SQL, message-record and
     * cache-clearing actions.
     */
    public static final String YZS_APP_COMPONENT = "YZSAppComponent";
    public static final String BROKER_COMPONENT = "BrokerComponent";
    /**
     * Parameter key under which JSON text (an SQL array or an args object) is handed to the broker
     * component.
     */
    public static final String SQL_JSON_STR = "sqlJsonStr";
    public static final String USER_ID = "userId";
    public static final String GROUP_ID = "groupId";
    /**
     * Alternate spelling of the group id key. getGroupMember and setGroupInfo check "groupId"
     * first and "groupID" second, so when a payload carries both, the "groupID" value is the one
     * used.
     */
    public static final String GROUP_ID1 = "groupID";
    public static final String NICK_NAME = "nickName";
    public static final String MSG_ID = "msgId";
    public static final String PAY_DATA = "payData";
    public static final String TOKEN = "token";
    public static final String TITLE = "title";
    public static final String INFO = "info";
    public static final String ARGS = "args";
    public static final String STATUS = "status";
    public static final String IS_BACK_TITLE_BAR = "isBackTitleBar";
    public static final String TENCENT_IM_ENABLE = "tencentImEnable";
    public static final String SUCCESS = "success";
    public static final String REASON = "reason";
    public static final String ANIMATED = "animated";
    public static final String FACE_URL = "faceUrl";
    /**
     * Scheme prefix for the local-server URLs assembled in loadUrl, which are made of ip, port,
     * package name, version and page path.
     */
    public static final String PROTOCOL = "http://";
    public static final String ERROR = "error:";
    public static final String SELECT_AUDIO_DEVICE_ERROR = "selectAudioPlaybackDevice error:";
    public static final String IP = "ip";
    /**
     * Message returned with code 400 when converting an SDK result into bridge beans throws inside
     * a success callback.
     */
    public static final String RETRY_MSG = "处理数据异常,请退出重试";
    public static final String VOICE_IDENTIFY_FAILED = "语音识别失败";
    public static final String TXT_CAMERA_ERROR = "您的设备暂不支持拍照";
    /**
     * Values compared against "payChannel" in pay(): SHOP_WEIXIN_PAY opens the shop payment
     * mini-program, and SHOP_ALI_PAY checks for the Alipay app.
     */
    public static final int SHOP_WEIXIN_PAY = 1;
    public static final int SHOP_ALI_PAY = 2;
    /**
     * Request code used by scanZing to start the QR activity. onActivityResult in this class
     * returns early for it, because it handles only the two file-chooser codes.
     */
    private static final int REQUEST_CODE = 3010;
    /**
     * Request codes for the camera capture and the document chooser. onActivityResult delivers
     * both results to mUploadMessageForAndroid5.
     */
    private static final int FILECHOOSER_CAMERA_RESULTCODE_FOR_ANDROID_5 = 3000;
    private static final int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2000;
    private static final String TAG = "NormalWebFragment";
    /**
     * Read from the bundle only in CMD_APP_OPEN_URL mode. The popView command uses it to decide
     * whether to apply the exit transition.
     */
    private boolean isAnimated = false;//默认为false
    private LinearLayout main_layout;
    /**
     * Set to null in onDestroyView, which is why appCallWeb, PYappCallWeb and the back handling
     * check it before use.
     */
    protected MyWebView myWebView;
    protected WebJsFunction webJsFunction;
    protected String origin;
    /**
     * Pending result callback from onShowFileChooser. Each cancel, error and result path in this
     * class resolves it with an array or with null and then clears it, so the next chooser request
     * starts with a fresh callback.
     */
    protected ValueCallback<Uri[]> mUploadMessageForAndroid5;

    /**
     * Stored together with origin when the page asks for location and ACCESS_FINE_LOCATION is not
     * yet granted, so the grant can be answered after the runtime permission request.
     */
    protected GeolocationPermissions.Callback geolocationCallback;
    private JsDataModel jsDataModel;
    /**
     * Saved only for face-verification choosers, so that enterOldModeFaceVerify can resume
     * recording with the same parameters after camera permission is granted.
     */
    private WebChromeClient.FileChooserParams fileChooserParams;
    /**
     * Web permission request saved only when its origin is a face-verification page.
     * enterTrtcFaceVerify grants it later.
     */
    private PermissionRequest permissionRequest;
    /**
     * Non-null while a full-screen video view has replaced the WebView in its parent.
     * onShowCustomView rejects a second view while this is set.
     */
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Legacy chooser callback and accept type from openFileChooser. They are used when
     * enterOldModeFaceVerify is called with isApiBelow21 set to true.
     */
    private ValueCallback<Uri> uploadMsg;
    private String acceptType;
    /**
     * Speech engine. It is initialized in doInit, driven by startDialog and stopDialog, and
     * released in onDestroyView only when mInit is true.
     */
    NativeNui nui_instance = new NativeNui();
    /**
     * Created in doInit. The NUI callbacks read audio from it and start, stop or release it as the
     * engine changes audio state.
     */
    private AudioRecord mAudioRecorder;
    /**
     * True only after nui_instance.initialize returned 0. The cmdStartRecord and cmdEndRecord
     * commands and onDestroyView check it.
     */
    private boolean mInit = false;
    /**
     * sn of the latest cmdEndRecord request. The final recognition text and stop errors are
     * reported under this sn, not under the cmdStartRecord sn.
     */
    private String recordSn = "";
    /**
     * sn of the latest pay or appPay request. The delayed fallback in onResume and WeChat payment
     * events reply to it.
     */
    public String paySn;
    private String appid;
    private String url;
    private String query;
    private String fromMode;
    private String type;
    /**
     * Full JSON of the last "pay" command. pay() and doAppCallWeb edit its "args" object in place
     * and echo the whole object back to the page.
     */
    private JSONObject lastH5JsonObject;
    /**
     * isPay is set when a payment leaves the app, so onResume can answer if no result arrives.
     * onWxFlg is set when a WeChat event has already answered, so that reply is skipped.
     */
    boolean isPay = false;
    boolean onWxFlg = false;
    /**
     * Set as a side effect of getName and used to build both the local index.html path and the
     * local-server URL.
     */
    private String app_package_name;
    private RelativeLayout rl_top;
    private TextView tv_top;
    private String topTitle;
    private boolean isTopBack;
    /**
     * Paging cursor for getHistoryMessage: the last (oldest) message of the previous page.
     * Commands that start a fresh list or change messages or groups reset it to null.
     */
    private V2TIMMessage lastMsg;
    /**
     * Started in onViewCreated and quit in onDestroyView.
     */
    private HandlerThread handlerThread;
    /**
     * 对urlList进行参数记录
     */
    private List<String> urlHis = new ArrayList<>();
    /**
     * Maps each URL recorded in urlHis to the bundle it was opened with, so handleBack can restore
     * the title-bar state when it returns to that URL.
     */
    private Map<String, Bundle> urlParams = new HashMap<>();
    /**
     * Sender display name for offline push payloads. It is fetched from ChatProvider on the first
     * send and reused for later sends.
     */
    private String userName;

    public NormalWebFragment() {
    }

    /**
     * Connects the NUI engine to the recorder and to the page. The engine pulls audio through
     * onNuiNeedAudioData, opens and closes capture through onNuiAudioStateChanged, and delivers
     * the final text through EVENT_ASR_RESULT.
     */
    INativeNuiCallback iNativeNuiCallback = new INativeNuiCallback() {
        @Override
        public void onNuiEventCallback(Constants.NuiEvent event, final int resultCode, int arg2, KwsResult kwsResult, AsrResult asrResult) {

            // The final result is JSON whose payload.result holds the text. For example,
            // {"payload":{"result":"hello"}} reaches the page as {"text":"hello"} under recordSn.
            // The reply is posted to the UI thread because the engine calls back on its own
            // thread.
            if (event == Constants.NuiEvent.EVENT_ASR_RESULT) {
                if (!TextUtils.isEmpty(asrResult.asrResult)) {

                    try {
                        JSONObject object = new JSONObject(asrResult.asrResult);
                        JSONObject payload = object.getJSONObject("payload");
                        String text = payload.getString("result");
                        getActivity().runOnUiThread(() -> {
                            Map<String, Object> parmap = new HashMap<>();
                            parmap.put("text", text);
                            appCallWeb(recordSn, Utils.setAppWebData(parmap));
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A malformed result is reported as an error under the same recordSn, so
                        // the waiting page still gets an answer.
                        appCallWeb(recordSn, Utils.setAppErrorData("数据解析失败"));
                    }
                }
            } else if (event == Constants.NuiEvent.EVENT_ASR_PARTIAL_RESULT) {
            } else if (event == Constants.NuiEvent.EVENT_ASR_ERROR) {
                getActivity().runOnUiThread(() -> ToastUtils.showText("语音识别失败,请重试"));
            }


        }

        @Override
        public int onNuiNeedAudioData(byte[] bytes, int i) {
            // Returning -1 tells the engine no audio is available, for example when the
            // AudioRecord could not acquire the microphone when it was constructed.
            if (mAudioRecorder.getState() != AudioRecord.STATE_INITIALIZED) {
                return -1;
            }

            // Fills up to i bytes starting at offset 0 and returns the number of bytes read, or a
            // negative AudioRecord error code, which is passed straight back to the engine.
            int len = mAudioRecorder.read(bytes, 0, i);

            return len;
        }

        @Override
        public void onNuiAudioStateChanged(Constants.AudioState audioState) {
            // Maps engine states onto the recorder: open starts capture, pause stops it, and close
            // releases it. After release the same AudioRecord cannot record again until doInit
            // creates a new one.
            if (audioState == Constants.AudioState.STATE_OPEN) {
                mAudioRecorder.startRecording();
            } else if (audioState == Constants.AudioState.STATE_CLOSE) {
                mAudioRecorder.release();
            } else if (audioState == Constants.AudioState.STATE_PAUSE) {
                mAudioRecorder.stop();
            }
        }

        @Override
        public void onNuiAudioRMSChanged(float v) {
            Log.e(TAG, "INativeNuiCallback.onNuiAudioRMSChanged():" + v);
        }

        @Override
        public void onNuiVprEventCallback(Constants.NuiVprEvent event) {
            Log.e(TAG, "INativeNuiCallback.onNuiVprEventCallback():" + event);
        }
    };


    /**
     * Builds the fragment in CMD_APP_OPEN_URL-style form. The bundle keys match what getParams
     * reads in that branch ("title", "animated", "isBackTitleBar"). The "appid", "query" and
     * "topTitle" keys used by the other branch are not set here.
     */
    public static NormalWebFragment getInstance(String from, String url, String title, String type, boolean animated, boolean isBackTitleBar) {
        NormalWebFragment fragment = new NormalWebFragment();
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putString("type", type);
        bundle.putBoolean("animated", animated);
        bundle.putBoolean("isBackTitleBar", isBackTitleBar);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Inflates the layout that holds the title bar and main_layout. The WebView itself is created
     * in code and added to main_layout by initWebView.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.e("haha", "zhangsan onCreateView " + System.currentTimeMillis());
        return inflater.inflate(R.layout.activity_web, container, false);
    }

    /**
     * The order matters. Arguments are read before the title bar is configured, and EventBus is
     * registered before the page can trigger events. initWebView needs main_layout and must run
     * before loadWebView. The speech engine starts only if microphone permission is already held;
     * otherwise mInit stays false and cmdStartRecord answers with an initialization error.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Log.e("haha", "zhangsan onViewCreated " + System.currentTimeMillis());
        urlHis.clear();
        urlParams.clear();
        rl_top = view.findViewById(R.id.id_web_title_rl);
        tv_top = view.findViewById(R.id.id_web_title_tv);
        Bundle bundle = getArguments();
        getParams(bundle);
        handleTopBackBtn();
        main_layout = view.findViewById(R.id.main_layout);
        EventBus.getDefault().register(this);
        String token = (String) SpUtils.get(TOKEN, "");
        jsDataModel = new JsDataModel(jsDataModelCallback, token, toString());
        initWebView();
        loadWebView(bundle);
        initKeyWordStatus();
        handlerThread = new HandlerThread("process_thread");
        handlerThread.start();
        // Passing false initializes the engine without starting a listening session right away.
        if (Utils.checkSinglePermission(Manifest.permission.RECORD_AUDIO)) {
            getOssToken(false);
        }
        //获取聊天需要登录
        ImLoginBean.ServiceResultBean imLoginInfo = (ImLoginBean.ServiceResultBean) SpUtils.getObject("imLoginInfo");
        // The flag defaults to true when nothing is stored. Login runs only when credentials are
        // cached and the SDK is not already logged in.
        boolean tencentImEnable = (boolean) SpUtils.get(TENCENT_IM_ENABLE, true);
        if (tencentImEnable) {
            if (imLoginInfo != null && V2TIMManager.getInstance().getLoginStatus() != V2TIMManager.V2TIM_STATUS_LOGINED) {
                initLoginChatSDK(imLoginInfo.getUserId(), imLoginInfo.getUserSig());
            }
        }
    }

    /**
     * Shows the title bar only when isTopBack is true. An empty topTitle leaves whatever text the
     * TextView already shows.
     */
    private void handleTopBackBtn() {
        if (isTopBack) {
            rl_top.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(topTitle)) {
                tv_top.setText(topTitle);
            }
        } else {
            rl_top.setVisibility(View.GONE);
        }
    }

    /**
     * Login success needs no action. On failure, a toast is posted to the UI thread because the
     * SDK callback does not run there.
     */
    private void initLoginChatSDK(String userId, String userSig) {

        V2TIMManager.getInstance().login(userId, userSig, new V2TIMCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String desc) {
                getActivity().runOnUiThread(() -> ToastUtils.showLongText("聊天登录失败"));
            }
        });
    }

    /**
     * The stored "ossToken" string is also the key under which its fetch time is kept. The token
     * is fetched again when it is empty or when differHours reports more than 23 hours. Both paths
     * post doInit to the main handler, so engine setup runs on the main thread.
     */
    private void getOssToken(boolean isCheck) {
        try {
            String isOssToken = SharedPreferencesUtil.getStringData("ossToken", "");
            long oldTime = 0;

            // The timestamp may have been stored as an int. If reading it as a long throws, the
            // value is read again as an int, and the failure is logged.
            try {
                oldTime = SharedPreferencesUtil.getLongData(isOssToken, 0L);
            } catch (Exception e) {
                Http.sendLog("NormalWebFragment.getOssToken1()", "isCheck1:" + isCheck, e.getMessage(), "warn");
                e.printStackTrace();
                oldTime = SharedPreferencesUtil.getIntData(isOssToken, 0);
            }

            //判断有效期
            if (TextUtils.isEmpty(isOssToken) || Utils.differHours(oldTime, System.currentTimeMillis()) > 23) {
                // On failure only a log line is written. doInit does not run, so mInit stays
                // false.
                OssNui.getInstance().getToken(new OssNui.HttpCallBack() {
                    @Override
                    public void onSuccess(String ossToken) {
                        DorsanixCloudApplication.handler.post(() -> doInit(isCheck));
                    }

                    @Override
                    public void onFailure() {
                        Log.e(TAG, "NormalWebFragment.getOssToken() onFailure():" + isCheck);
                    }
                });
            } else {
                DorsanixCloudApplication.handler.post(() -> doInit(isCheck));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Http.sendLog("NormalWebFragment.getOssToken()", "isCheck1:" + isCheck, e.getMessage(), "warn");
        }

    }


    /**
     * 重写键盘监听接口类的两个方法
     */
    public void initKeyWordStatus() {
        // Forwards keyboard changes to the page under the fixed sn "keyboardChange". Status "1" is
        // sent with the height under the key "hight"; status "0" is sent with no height.
        KeyboardUtil about = new KeyboardUtil(getActivity());
        about.setOnKeyboardChangeListener(new KeyboardUtil.KeyboardChangeListener() {
            // 重写键盘打开的方法
            @Override
            public void onKeyboardShow(int keyboardHeight) {
                ApiResult<Map<String, Object>> apiResult = new ApiResult<>();
                Map<String, Object> datas = new HashMap<>();
                datas.put("status", "1");
                datas.put("hight", keyboardHeight);
                apiResult.setServiceResult(datas);
                String webData = GsonUtils.getInstance().toJson(apiResult);
                appCallWeb("keyboardChange", webData);
            }

            // 重写键盘关闭的方法
            @Override
            public void onKeyboardHide() {
                ApiResult<Map<String, Object>> apiResult = new ApiResult<>();
                Map<String, Object> datas = new HashMap<>();
                datas.put("status", "0");
                apiResult.setServiceResult(datas);
                String webData = GsonUtils.getInstance().toJson(apiResult);
                appCallWeb("keyboardChange", webData);
            }
        });
    }

    /**
     * Central reply path. It skips work when there is no WebView or when sn or data is empty, lets
     * Utils wrap the data for the protocol, and records the result in WebJsFunction. It then
     * URL-encodes the data and evaluates it on the main handler, because callers include SDK
     * callbacks and pool threads.
     */
    public void appCallWeb(String sn, String data) {

        if (myWebView == null) {
            return;
        }

        if (TextUtils.isEmpty(sn) || TextUtils.isEmpty(data)) {
            return;
        }

        data = Utils.reportDataForProtocol(sn, data);
        WebJsFunction.updateJsProtocolExecuteResult(sn, data);
        // URLEncoder turns spaces into '+', which decodeURIComponent in the page does not turn
        // back into spaces. Replacing '+' with %20 keeps spaces intact, while literal plus signs
        // are already encoded as %2B.
        final String finalData = UrlUtil.getURLEncoderString(data).replace("+", "%20");
        String exceteJSMethod;
        // V1 and V2 replies are told apart by the sn. A plain sn such as "12" calls appCallWeb(sn,
        // data). An sn built by webCallAppV2, such as "12,getAppProxyData", splits into two parts
        // and calls appCallWebV2(data). An sn flagged by Utils.isAppCallWeb also takes the V2
        // form.
        if (sn.split(",").length <= 1 && !Utils.isAppCallWeb(sn)) {
            exceteJSMethod = "javascript:DorsanixJsApi.appCallWeb('" + sn + "','" + finalData + "')";
        } else {
            exceteJSMethod = "javascript:DorsanixJsApi.appCallWebV2('" + finalData + "')";
        }

        String exceteJSMethod2 = exceteJSMethod;
        // The check runs after the protocol result has been recorded in WebJsFunction, so a
        // detached or finishing fragment still records the result without touching the WebView.
        if (!canReceiveCallback()) {
            return;
        }
        DorsanixCloudApplication.handler.post(() -> {
            // Checked again inside the posted task, because onDestroyView may have cleared the
            // WebView between posting and running.
            if (myWebView != null) {
                myWebView.evaluateJavascript(exceteJSMethod2, value -> {
                });
            }
        });
    }

    /**
     * Returns true only when the fragment is still attached and its activity is neither finishing
     * nor destroyed.
     */
    public boolean canReceiveCallback() {
        if (isRemoving() || isDetached() || getActivity() == null || getActivity().isFinishing()) {
            return false;
        }
        return !getActivity().isDestroyed();
    }

    /**
     * 加载页面
     */
    private void loadWebView(Bundle bundle) {

        if (!TextUtils.isEmpty(fromMode)) {
            if (fromMode.equals(CMD_APP_OPEN_URL)) {
                if (!TextUtils.isEmpty(url)) {
                    if (url.contains("www.app-host.example")) { //打开外部链接
                        myWebView.loadUrl(url);
                    } else {
                        myWebView.loadUrl(url);
                        urlHis.add(url);
                        urlParams.put(url, bundle);
                    }
                }
            } else {
                loadUrl(bundle);
            }
        }
    }

    /**
     * Needs appid and the package description returned by getName; without either, nothing is
     * loaded. The page comes from the package's online URL when that flag is set. Otherwise it
     * comes from the local server, but only if the versioned index.html exists on disk.
     */
    private void loadUrl(Bundle bundle) {
        if (TextUtils.isEmpty(appid)) {
            return;
        }
        // A missing IP is replaced by "localhost" and saved, so later loads reuse it.
        String ip = (String) SpUtils.get(IP, "");
        if (TextUtils.isEmpty(ip)) {
            ip = "localhost";
            SpUtils.put(IP, "localhost");
        }
        if (!TextUtils.isEmpty(ip)) {
            PlistPackageBean plistBean = getName(appid);
            String currentVersion = "";
            if (plistBean != null) {
                currentVersion = plistBean.getVersion();
            } else {
                return;
            }

            //优先使用线上地址，否则按版本加载本地路径
            if (plistBean.isUsing_online_url()) {
                // Joins the base URL and the page path with exactly one slash. A base of "X/app"
                // and a url of "index.html#/a" give "X/app/index.html#/a".
                String onlineUrl = plistBean.getWebapp_url();
                if (!onlineUrl.endsWith("/")) {
                    onlineUrl += "/";
                }
                onlineUrl = onlineUrl + url;
                myWebView.loadUrl(onlineUrl);
                urlHis.add(onlineUrl);
                urlParams.put(onlineUrl, bundle);
            } else {
                // Checks that the versioned package is unpacked under
                // files/App/<package>/<version>. When index.html is missing, no page loads and
                // nothing is recorded.
                String webDir = getActivity().getFilesDir().getAbsolutePath()
                        + "/App" + "/" + app_package_name + "/" + currentVersion + "/index.html";
                File file = new File(webDir);
                if (file.exists()) {
                    String urlPath;
                    // Adds a slash only when url lacks a leading one, and appends "?query" only
                    // when a query exists. Package "demo", version "1.0.2", url "index.html" and
                    // query "a=1" give PROTOCOL + ip + ":" + PORT + "/demo/1.0.2/index.html?a=1".
                    if (url.substring(0, 1).equals("/")) {
                        if (TextUtils.isEmpty(query)) {
                            urlPath = PROTOCOL + ip + ":" + DorsanixCloudApplication.getAppConfigDataBean().PORT + "/" + app_package_name + "/" + currentVersion + url;
                        } else {
                            urlPath = PROTOCOL + ip + ":" + DorsanixCloudApplication.getAppConfigDataBean().PORT + "/" + app_package_name + "/" + currentVersion + url + "?" + query;
                        }
                    } else {
                        if (TextUtils.isEmpty(query)) {
                            urlPath = PROTOCOL + ip + ":" + DorsanixCloudApplication.getAppConfigDataBean().PORT + "/" + app_package_name + "/" + currentVersion + "/" + url;
                        } else {
                            urlPath = PROTOCOL + ip + ":" + DorsanixCloudApplication.getAppConfigDataBean().PORT + "/" + app_package_name + "/" + currentVersion + "/" + url + "?" + query;
                        }
                    }
                    myWebView.loadUrl(urlPath);
                    urlHis.add(urlPath);
                    urlParams.put(urlPath, bundle);
                }
            }

        } else {
            Http.sendLog("NormalWebFragment.startWebView ip error", "ip:" + ip, "NormalWebFragment.startWebView ip", "warn");
        }
    }

    /**
     * Reads the stored JSON for the given software id. It returns the bean only when the bean's
     * software_id matches the requested id, and in that case also sets app_package_name. An empty
     * file or an id mismatch returns null.
     */
    public PlistPackageBean getName(String packageName) {
        //参数software_id，返回对应的包信息
        String data = FileUtils.getDatafromFile(packageName);
        if (!TextUtils.isEmpty(data)) {
            PlistPackageBean plistPackageBean = GsonUtils.getInstance().getGson().fromJson(data, PlistPackageBean.class);
            if (packageName.equals(plistPackageBean.getSoftware_id())) {
                this.app_package_name = plistPackageBean.getApp_package_name();
                return plistPackageBean;
            }
        }

        return null;
    }


    /**
     * Sets up speech recognition. It resolves the model path, creates a timestamped debug
     * directory, and builds a mono 16-bit AudioRecord whose buffer is WAVE_FRAM_SIZE * 4 bytes.
     * The engine is initialized only after the assets copy succeeds. isous set to true starts a
     * listening session once initialization has succeeded.
     */
    private void doInit(boolean isous) {

        String asset_path = CommonUtils.getModelPath(getActivity());
        Log.i(TAG, "use workspace " + asset_path);
        String debugPath = getActivity().getCacheDir().getAbsolutePath() + "/" + "debug_" + System.currentTimeMillis();
        FileUtils.createOrExistsDir(debugPath);
        mAudioRecorder = new AudioRecord(MediaRecorder.AudioSource.DEFAULT,
                DorsanixCloudApplication.getAppConfigDataBean().SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, DorsanixCloudApplication.getAppConfigDataBean().WAVE_FRAM_SIZE * 4);
        // When the model assets cannot be copied, an error is logged with a code built from "AND",
        // the app type (or "yfc" when the type is empty) and a fixed suffix. The method then
        // returns with mInit still false.
        boolean ret = CommonUtils.copyAssetsData(getActivity());
        if (!ret) {
            Log.i(TAG, "copy assets failed");
            AppLog phoneInfo = OkHttpUtil.getInstance().getPhoneInfo(getActivity());
            phoneInfo.setErrCode("AND" + (TextUtils.isEmpty(DorsanixCloudApplication.getAppConfigDataBean().APP_TYPE_FOR_ERROR_CODE) ? "yfc" : DorsanixCloudApplication.getAppConfigDataBean().APP_TYPE_FOR_ERROR_CODE) + "0005200001");
            phoneInfo.setErrLevel("warn");
            phoneInfo.setErrMsg("语音SDK初始化基础数据失败"); //输错误信息文字描述
            phoneInfo.setEventName("语音SDK初始化基础数据失败");
            if (DorsanixCloudApplication.getAppConfigDataBean().isSendLog) {
                OkHttpUtil.getInstance().sendPostRequest(DorsanixCloudApplication.getAppConfigDataBean().SERVICE_LOG_URL, phoneInfo);
            }
            return;
        } else {
            Log.i(TAG, "copy assets data done");
        }


        // Only a return value of 0 marks the engine ready. Any other value is sent to the log
        // service as the error code.
        int ret_init = nui_instance.initialize(iNativeNuiCallback, OssNui.getInstance().genInitParams(asset_path, debugPath), Constants.LogLevel.LOG_LEVEL_VERBOSE, false);
        if (ret_init == 0) {
            mInit = true;
        } else {
            AppLog phoneInfo = OkHttpUtil.getInstance().getPhoneInfo(getActivity());
            phoneInfo.setErrCode(ret_init + ""); //输错误码
            phoneInfo.setErrLevel("warn");
            phoneInfo.setErrMsg("语音SDK初始化失败"); //输错误信息文字描述
            phoneInfo.setEventName("语音SDK初始化失败");
            OkHttpUtil.getInstance().sendPostRequest(DorsanixCloudApplication.getAppConfigDataBean().SERVICE_LOG_URL, phoneInfo);
        }

        // Recognition parameters are applied whether or not initialization succeeded.
        nui_instance.setParams(OssNui.getInstance().genParams());
        if (isous && mInit) {
            startDialog();
        }
    }

    /**
     * Starts a listening session in Constants.VadMode.TYPE_P2T mode on the main handler. Capture
     * continues until stopDialog; the text arrives later through EVENT_ASR_RESULT.
     */
    private void startDialog() {
        DorsanixCloudApplication.handler.post(() -> {
            String dialogParams = OssNui.getInstance().genDialogParams();
            nui_instance.startDialog(Constants.VadMode.TYPE_P2T, dialogParams);
        });
    }

    /**
     * Builds the WebView with default caching. The app cache is limited to 8 * 1024 * 1024 =
     * 8,388,608 bytes, and cache and database files go in the app cache directory.
     */
    private void initBaseWebView() {
        myWebView = new MyWebView(getActivity());
        WebSettings webSettings = myWebView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAppCachePath(getActivity().getCacheDir().getAbsolutePath());
        webSettings.setDatabasePath(getActivity().getCacheDir().getAbsolutePath());
        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView webview, int errorCode, String description, String failingUrl) {
                AppUtils.showWebViewRetryPage(webview, failingUrl, false);
                if (description.contains("ERR_CONNECTION")) {
                    DorsanixCloudApplication.startMyService();
                    //延时重新加载
                    DorsanixCloudApplication.handler.postDelayed(() -> webview.reload(), 250);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Downloads (.apk, .zip) and the alipay, alipays and weixin schemes are handed to
                // other apps with ACTION_VIEW. If no app can handle them, the method returns true
                // so the WebView does not try to load an unknown scheme. After a weixin: launch
                // the current page is reloaded.
                if (url.endsWith(".apk") || url.endsWith(".zip") || url.startsWith("alipay") || url.startsWith("alipays:") || url.startsWith("weixin:")) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                        return true;
                    }
                    if (url.startsWith("weixin:")) {
                        myWebView.reload();
                    }
                    return true;
                }
                // Other URLs are loaded in this same WebView. Returning true after loadUrl keeps
                // navigation inside the fragment instead of opening a browser.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        myWebView.setWebChromeClient(new WebChromeClient() {
            /*For Android >= L*/
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // Handled in order: a face-verification video capture, then a face-verification
                // chooser that first needs camera permission, then document types, and finally a
                // camera-or-gallery dialog. Every path returns true, so the WebView waits for the
                // callback.
                if (WBH5FaceVerifySDK.getInstance().recordVideoForApi21(webView, filePathCallback, getActivity(), fileChooserParams)) {
                    return true;
                }

                // The callback is stored only after the video-capture check, because in that case
                // WBH5FaceVerifySDK handles the callback itself.
                mUploadMessageForAndroid5 = filePathCallback;
                try {
                    if (WBH5FaceVerifySDK.getInstance().isTencentH5FaceVerify(webView, fileChooserParams, null)) {
                        // The parameters are kept and the chooser is left pending. The host
                        // activity asks for camera permission, and onFaceVerifyEvent resumes
                        // through enterOldModeFaceVerify.
                        NormalWebFragment.this.fileChooserParams = fileChooserParams;
                        WBH5FaceVerifySDK.getInstance().setmUploadCallbackAboveL(filePathCallback);
                        if (getActivity() != null && getActivity() instanceof BaseWebActivity) {
                            //动态申请权限
                            ((BaseWebActivity) getActivity()).requestCameraPermission(false, false);
                        }
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.log("NormalWebFragment.onShowFileChooser() error:" + e.getMessage());
                }

                try {
                    String[] acceptTypes = fileChooserParams.getAcceptTypes();
                    if (acceptTypes != null && acceptTypes.length > 0) {
                        for (String acceptType : acceptTypes) {
                            if (acceptType != null) {
                                if (acceptType.equals(".pdf") || acceptType.equals(".doc") || acceptType.equals(".docx")
                                        || acceptType.equals("application/pdf") || acceptType.equals("application/msword")
                                        || acceptType.equals("application/vnd.openxmlformats-officedocument.wordprocessingml.document")) {
                                    doOpenFileChoose();
                                    return true;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Http.sendLog("WebActivity WebChromeClient.onShowFileChooser", "onShowFileChooser", "error:" + e.getMessage(), "warn");
                }

                openImageChooserActivity();

                return true;
            }

            //申请地理位置权限
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // When location permission is already held, the origin is allowed at once and the
                // choice is not retained. Otherwise the runtime permission is requested with
                // request code 801, and the callback and origin are kept.
                super.onGeolocationPermissionsShowPrompt(origin, callback);
                geolocationCallback = callback;
                NormalWebFragment.this.origin = origin;
                if (Utils.checkSinglePermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    callback.invoke(origin, true, false);
                } else {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 801);
                }
            }

            /**
             * 处理Web页面的相机权限请求
             */
            @Override
            public void onPermissionRequest(final PermissionRequest request) {
                //校验是否为腾讯h5刷脸的请求
                try {
                    // Only face-verification origins are stored, and only they trigger a camera
                    // permission request. Other requests are neither granted nor denied here.
                    if (request != null && request.getOrigin() != null
                            && WBH5FaceVerifySDK.getInstance().isTencentH5FaceVerify(request.getOrigin().toString())) {
                        permissionRequest = request;
                        Log.d(TAG, "onPermissionRequest 发起腾讯h5刷脸的相机授权");
                        if (getActivity() != null && getActivity() instanceof BaseWebActivity) {
                            //动态申请权限
                            ((BaseWebActivity) getActivity()).requestCameraPermission(true, false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.log("NormalWebFragment.onPermissionRequest() error:" + e.getMessage());
                }
            }

            // Has no @Override because older WebView versions call a method with this name, while
            // newer ones use onShowFileChooser. Here only face-verification accept types start the
            // camera permission flow.
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String s1) {
                Log.d(TAG, "openFileChooser-------acceptType=" + acceptType);
                try {
                    if (WBH5FaceVerifySDK.getInstance().isTencentH5FaceVerify(null, null, acceptType)) {
                        uploadMsg = valueCallback;
                        NormalWebFragment.this.acceptType = acceptType;
                        WBH5FaceVerifySDK.getInstance().setmUploadMessage(valueCallback);
                        if (getActivity() != null && getActivity() instanceof BaseWebActivity) {
                            //动态申请权限
                            ((BaseWebActivity) getActivity()).requestCameraPermission(false, true);
                        }
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.log("NormalWebFragment.openFileChooser() error:" + e.getMessage());
                }

            }

            /*
             * 全屏播放需要实现的callback
             */
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // A second full-screen request while one is showing is refused by calling
                // onCustomViewHidden. Otherwise the WebView is taken out of its parent and the
                // video view is put in its place.
                Log.e("kdkdkd", "onShowCustomView():" + view);
                if (customView != null) {
                    callback.onCustomViewHidden();
                    return;
                }
                ViewGroup viewGroup = (ViewGroup) myWebView.getParent();
                viewGroup.removeView(myWebView);
                viewGroup.addView(view);
                customView = view;
                customViewCallback = callback;
            }

            @Override
            public void onHideCustomView() {
                Log.e("kdkdkd", "onHideCustomView()");
                doHideCustomView();
            }
        });
    }

    /**
     * Reverses onShowCustomView. It notifies the callback, removes the video view from its parent
     * and puts the WebView back in that same parent. Exceptions are logged so that leaving full
     * screen never crashes.
     */
    private void doHideCustomView() {
        try {
            if (customView != null) {
                if (customViewCallback != null) {
                    customViewCallback.onCustomViewHidden();
                }
                ViewGroup viewGroup = (ViewGroup) customView.getParent();
                viewGroup.removeView(customView);
                viewGroup.addView(myWebView);
                customView = null;
                customViewCallback = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.log("WebFragment.doHideCustomView() error:" + e.getMessage());
        }
    }

    /**
     * The dialog cannot be dismissed by tapping outside it, so the user must choose an item or
     * press cancel. Cancel resolves the pending callback with null.
     */
    public void openImageChooserActivity() {
        MaterialDialog materialDialog = new MaterialDialog.Builder(getActivity()).
                items("拍照", "从相册选取")
                .positiveText("取消").onPositive((dialog, which) -> {
                    if (mUploadMessageForAndroid5 != null) {
                        mUploadMessageForAndroid5.onReceiveValue(null);
                        mUploadMessageForAndroid5 = null;
                    }
                    dialog.dismiss();
                }).cancelable(false).canceledOnTouchOutside(false)
                .itemsCallback((dialog, view, which, text) -> {
                    if (which == 0) {
                        // The camera opens only when the device reports a usable camera and
                        // permission is held. Without permission, it is requested with code 800
                        // and the chooser callback stays pending.
                        if (Utils.isCameraCanUse(getActivity())) {

                            if (Utils.checkSinglePermission("android.permission.CAMERA")) {
                                openCamera();
                            } else {
                                ActivityCompat.requestPermissions(getActivity(), new String[]{"android.permission.CAMERA"}, 800);
                            }

                        } else {
                            ToastUtils.showLongText(TXT_CAMERA_ERROR);
                        }
                    } else if (which == 1) {
                        doOpenFileChoose();

                    }
                }).show();
    }

    private void doOpenFileChoose() {
        openFileChooseImplyForAndroid();
    }

    /**
     * Wraps an ACTION_GET_CONTENT request for any openable file in a system chooser. The result
     * comes back under FILECHOOSER_RESULTCODE_FOR_ANDROID_5.
     */
    private void openFileChooseImplyForAndroid() {
        Intent intent1 = new Intent(Intent.ACTION_GET_CONTENT);
        intent1.addCategory(Intent.CATEGORY_OPENABLE);
        intent1.setType("*/*");
        Intent intent2 = new Intent(Intent.ACTION_CHOOSER);
        intent2.putExtra(Intent.EXTRA_INTENT, intent1);
        intent2.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        startActivityForResult(intent2, FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
    }

    /**
     * Captures into the fixed file DCIM/camera_photos.jpg under app-specific storage, which
     * onActivityResult reads back. If storage is unavailable or the launch fails, the pending
     * callback is resolved with null.
     */
    public void openCamera() {
        if (!SDCardUtil.isSDCardEnableByEnvironment()) {
            ToastUtils.showText("请检查您的SD卡!");
            if (mUploadMessageForAndroid5 != null) {
                mUploadMessageForAndroid5.onReceiveValue(null);
                mUploadMessageForAndroid5 = null;
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // 创建File对象，用于存储拍照后的图片

                File outputImage = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_DCIM).getAbsoluteFile() + File.separator + "camera_photos.jpg");
                // The file is deleted and created again, so a stale photo from an earlier capture
                // cannot be returned if the camera writes nothing.
                if (outputImage.exists()) {
                    outputImage.delete();
                }
                try {
                    outputImage.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                //直接进行Uri的跨程序共享会抛出FileUriExposedException异常，所以我们需要将上面创建的File对象转换成一个封装过的Uri对象。
                try {
                    Uri imageUri = FileProvider.getUriForFile(getActivity(), DorsanixCloudApplication.getAppConfigDataBean().FILE_PROVIDER, outputImage);
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(intent, FILECHOOSER_CAMERA_RESULTCODE_FOR_ANDROID_5);
                } catch (Exception e) {
                    if (mUploadMessageForAndroid5 != null) {
                        mUploadMessageForAndroid5.onReceiveValue(null);
                        mUploadMessageForAndroid5 = null;
                    }
                    ToastUtils.showLongText(TXT_CAMERA_ERROR);
                }
            } else {
                // Below Android N a plain file URI is accepted, so the same path is passed
                // directly.
                try {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_DCIM).getAbsoluteFile() + File.separator + "camera_photos.jpg")));
                    startActivityForResult(intent, FILECHOOSER_CAMERA_RESULTCODE_FOR_ANDROID_5);
                } catch (Exception e) {
                    if (mUploadMessageForAndroid5 != null) {
                        mUploadMessageForAndroid5.onReceiveValue(null);
                        mUploadMessageForAndroid5 = null;
                    }
                    ToastUtils.showLongText(TXT_CAMERA_ERROR);
                }
            }
        }
    }

    /**
     * Handles only the two chooser request codes, and only while a callback is pending. A result
     * other than RESULT_OK resolves it with null. A camera result rebuilds the fixed photo path
     * into the same kind of URI that was given to the camera. The callback is cleared afterward.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != FILECHOOSER_RESULTCODE_FOR_ANDROID_5 && requestCode != FILECHOOSER_CAMERA_RESULTCODE_FOR_ANDROID_5) {
            return;
        }
        if (mUploadMessageForAndroid5 == null) {
            return;
        }
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
                results = WebChromeClient.FileChooserParams.parseResult(resultCode, data);
            } else if (getActivity() != null) {
                File photo = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_DCIM).getAbsoluteFile() + File.separator + "camera_photos.jpg");
                Uri photoUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                        ? FileProvider.getUriForFile(getActivity(), DorsanixCloudApplication.getAppConfigDataBean().FILE_PROVIDER, photo)
                        : Uri.fromFile(photo);
                results = new Uri[]{photoUri};
            }
        }
        mUploadMessageForAndroid5.onReceiveValue(results);
        mUploadMessageForAndroid5 = null;
    }

    /**
     * Replaces anything in main_layout with a new WebView filling it. The bridge object is exposed
     * as "DorsanixJsApi", the same name appCallWeb uses in its javascript: strings.
     */
    private void initWebView() {
        initBaseWebView();
        main_layout.removeAllViews();
        main_layout.addView(myWebView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webJsFunction = new WebJsFunction((BaseWebActivity) getActivity(), myWebView, callbackJsFunListener);
        myWebView.addJavascriptInterface(webJsFunction, "DorsanixJsApi");
        registerForContextMenu(myWebView);
    }

    /**
     * An empty token opens a dialog that cannot be cancelled; it restarts login and finishes the
     * activity. The WebView and its timers resume before any replies are sent.
     */
    @Override
    public void onResume() {
        super.onResume();
        //校验当前登录状态
        String token = (String) SpUtils.get(TOKEN, "");
        if (TextUtils.isEmpty(token) && isAdded()) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).setCancelable(false)
                        .setMessage("您的登录信息已失效,请退出重新登录")
                        .setPositiveButton("确定", (dialog, which) -> {
                            Utils.reStartLogin();
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }).show();

            }
        }
        if (myWebView != null) {
            myWebView.onResume();
            myWebView.resumeTimers();
        }

        // After a payment returns to the app, a WeChat event that already answered consumes
        // onWxFlg and returns; this also skips the active-status notice at the end. Otherwise,
        // after 1000 ms, paySn receives opFlag true with a message saying no result has arrived
        // yet.
        if (isPay) {
            if (onWxFlg) {
                onWxFlg = false;
                return;
            }
            DorsanixCloudApplication.handler.postDelayed(() -> {
                ApiResult apiResult = new ApiResult<>();
                apiResult.setOpFlag(true);
                apiResult.setError("暂未获取到支付结果,正为您刷新页面...");
                apiResult.setServiceResult(new HashMap<>());
                appCallWeb(paySn, GsonUtils.getInstance().toJson(apiResult));
            }, 1000);
            isPay = false;
        }

        // Tells the page it is visible, under the fixed sn "appNoticeWindowStatusChange". onStop
        // sends "inactive" under the same sn.
        appCallWebPageStatus(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        appCallWebPageStatus(false);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Registering with the fragment as owner ties the callback to the fragment's lifecycle, so
        // the dispatcher drops it when that lifecycle ends.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, mBackCallback);
    }

    /**
     * Goes back in WebView history when possible, unless the retry page is showing. Otherwise it
     * disables itself for one dispatch so the next handler, or the activity default, receives the
     * press, and then re-enables itself. Without disabling, onBackPressed would call this same
     * callback again.
     */
    private OnBackPressedCallback mBackCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            if (myWebView != null && myWebView.canGoBack() && !AppUtils.isShowingErrorRetryPage(myWebView)) {
                myWebView.goBack();
            } else {
                mBackCallback.setEnabled(false);
                if (getActivity() != null && !getActivity().isFinishing()) {
                    getActivity().getOnBackPressedDispatcher().onBackPressed();
                }
                mBackCallback.setEnabled(true);
            }
        }
    };

    /**
     * A null bundle changes nothing. An empty "from" updates only fromMode. Fields not read by the
     * chosen branch keep their previous values, such as appid in CMD_APP_OPEN_URL mode.
     */
    private void getParams(Bundle bundle) {
        if (bundle != null) {
            fromMode = bundle.getString("from");
            if (TextUtils.isEmpty(fromMode)) {
                return;
            }
            if (fromMode.equals(CMD_APP_OPEN_URL)) {
                url = bundle.getString("url");
                topTitle = bundle.getString("title");
                isTopBack = bundle.getBoolean(IS_BACK_TITLE_BAR, false);
                isAnimated = bundle.getBoolean(ANIMATED, false);
                type = bundle.getString("type");
            } else {
                appid = bundle.getString("appid");
                url = bundle.getString("url");
                query = bundle.getString("query");
                type = bundle.getString("type");
                isTopBack = bundle.getBoolean(IS_BACK_TITLE_BAR, false);
                topTitle = bundle.getString("topTitle");
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e("haha", "zhangsan onHiddenChanged " + System.currentTimeMillis() + "  hidden = " + hidden);
        // Hiding the fragment blanks the page and clears the WebView cache.
        if (hidden) {
            if (myWebView != null) {
                myWebView.loadUrl("");
                myWebView.clearCache(true);
            }
        }
    }

    WebJsFunction.CallbackJsFun callbackJsFunListener = new WebJsFunction.CallbackJsFun() {

        // Rewrites the sn as "sn,command", so appCallWeb sees a comma and replies with
        // appCallWebV2. For example, sn "7" with "getAppProxyData" becomes "7,getAppProxyData".
        // Only getAppProxyData is handled here.
        @Override
        public void webCallAppV2(String msg) {

            BaseArgsV2 baseArgsV2 = GsonUtils.getInstance().fromJson(msg, BaseArgsV2.class);
            String sn = baseArgsV2.getSn();
            String command = baseArgsV2.getCommand();
            baseArgsV2.setSn(sn + "," + command);
            if (command.equals("getAppProxyData")) {
                jsDataModel.getJsDataV2(baseArgsV2);
            }
        }

        /**
         * 处理H5通过webCallApp发起的协议
         * @param msg
         */
        @Override
        public void webCallApp(String msg) {
            //处理工具类
            BaseArgs baseArgs = GsonUtils.getInstance().getGson().fromJson(msg, BaseArgs.class);
            String command = baseArgs.getCommand();
            String sn = baseArgs.getSn();
            Log.d(TAG, "msg=" + msg);
            switch (command) {
                case "getAppProxyData":
                    FromJsBean fromJsBean = GsonUtils.getInstance().getGson().fromJson(msg, FromJsBean.class);
                    jsDataModel.getJsData(fromJsBean);
                    break;

                // Only applies the exit transition when isAnimated is true; no reply is sent for
                // this command.
                case "popView":
                    getActivity().runOnUiThread(() -> {
                        if (isAnimated) {
                            getActivity().overridePendingTransition(R.anim.anim_no, R.anim.pop_exit_anim);
                        }
                    });
                    break;
                case "scanQRCode":
                    scanZing(sn);
                    break;
                case "getC2CHistoryMessageList":
                    BaseArgs<ArgsGetCtcMsg> getCtcMsg = GsonUtils.getInstance().getGson().fromJson(msg, new TypeToken<BaseArgs<ArgsGetCtcMsg>>() {
                    }.getType());
                    // An empty lastMsg id marks a request for the first page, so the cursor is
                    // reset and the history starts from the newest message.
                    if (TextUtils.isEmpty(getCtcMsg.getArgs().getLastMsg().getMsgId())) {
                        lastMsg = null;
                    }
                    getHistoryMessage(getCtcMsg.getArgs().getUserId(), getCtcMsg.getArgs().getCount(), "chat", sn);

                    break;
                case "getLocalUserInfo":
                    ImLoginBean.ServiceResultBean imLoginInfo = (ImLoginBean.ServiceResultBean) SpUtils.getObject("imLoginInfo");
                    // Without cached IM credentials the page gets code 400 instead of a user id.
                    if (imLoginInfo == null) {
                        callWebError(400, "未获取到聊天登录信息", sn);
                        break;
                    }
                    ApiResult<Map<String, Object>> apiResult2 = new ApiResult<>();
                    Map<String, Object> serviceResult2 = new HashMap<>();
                    serviceResult2.put("userId", imLoginInfo.getUserId());
                    apiResult2.setServiceResult(serviceResult2);
                    appCallWeb(sn, GsonUtils.getInstance().toJson(apiResult2));
                    break;
                // Both command names build the group with its initial members through
                // createGroupList.
                case "createGroup":
                case "createGroupWithMemberList":
                    BaseArgs<ArgsCreateGroupWithMemberList> createGroupWithMemberList = GsonUtils.getInstance().getGson().fromJson(msg, new TypeToken<BaseArgs<ArgsCreateGroupWithMemberList>>() {
                    }.getType());
                    createGroupList(createGroupWithMemberList.getArgs(), sn);
                    break;
                case "getGroupsInfo":
                    BaseArgs<ArgsGroupsInfo> argsGroupsInfo = GsonUtils.getInstance().getGson().fromJson(msg, new TypeToken<BaseArgs<ArgsGroupsInfo>>() {
                    }.getType());
                    getGroupsInfo(argsGroupsInfo.getArgs(), sn);
                    break;
                case "inviteUserToGroup":
                    BaseArgs<ArgsGroupsUserTo> argsGroupsUserTo = GsonUtils.getInstance().getGson().fromJson(msg, new TypeToken<BaseArgs<ArgsGroupsUserTo>>() {
                    }.getType());
                    inviteUserToGroup(argsGroupsUserTo.getArgs(), sn);
                    break;
                case "kickGroupMember":
                    BaseArgs<ArgsGroupsUserKick> argsGroupsUserKick = GsonUtils.getInstance().getGson().fromJson(msg, new TypeToken<BaseArgs<ArgsGroupsUserKick>>() {
                    }.getType());
                    kickGroupMember(argsGroupsUserKick.getArgs(), sn);
                    break;
                case "getGroupHistoryMessageList":
                    BaseArgs<ArgsGroupHistoryMsg> groupHistoryMsgBaseArgs = GsonUtils.getInstance().getGson().fromJson(msg, new TypeToken<BaseArgs<ArgsGroupHistoryMsg>>() {
                    }.getType());
                    if (TextUtils.isEmpty(groupHistoryMsgBaseArgs.getArgs().getLastMsg().getMsgId())) {
                        lastMsg = null;
                    }
                    getHistoryMessage(groupHistoryMsgBaseArgs.getArgs().getGroupID(), groupHistoryMsgBaseArgs.getArgs().getCount(), "groupChat", sn);
                    break;

                case "sendC2CTextMessage":
                    BaseArgs<ArgsSendCtcMsg> sendCtcMsgBaseArgs = GsonUtils.getInstance().getGson().fromJson(msg, new TypeToken<BaseArgs<ArgsSendCtcMsg>>() {
                    }.getType());
                    sendTextMsg(sendCtcMsgBaseArgs.getArgs().getText(), sendCtcMsgBaseArgs.getArgs().getUserID(), sendCtcMsgBaseArgs.getArgs().getOfflinePushInfo(), sn);
                    break;

                case "sendGroupTextMessage":
                    BaseArgs<ArgsSendMsgGroup> sendMsgGroupBaseArgs = GsonUtils.getInstance().getGson().fromJson(msg, new TypeToken<BaseArgs<ArgsSendMsgGroup>>() {
                    }.getType());
                    sendTextMsgGroup(sendMsgGroupBaseArgs.getArgs().getText(), sendMsgGroupBaseArgs.getArgs().getGroupID(), sn, null);
                    break;
                case "markC2CMessageAsRead":
                    BaseArgs<ArgsMsgRead> msgReadBaseArgs = GsonUtils.getInstance().getGson().fromJson(msg, new TypeToken<BaseArgs<ArgsMsgRead>>() {
                    }.getType());
                    // Marking a conversation as read resets the history cursor, so the next
                    // history request starts from the newest message.
                    lastMsg = null;
                    markC2CMessageAsRead(msgReadBaseArgs.getArgs().getUserId());
                    break;
                case "markGroupMessageAsRead":
                    // Read with optJSONObject, so missing args cause a NullPointerException that
                    // the catch turns into a 400 reply.
                    try {
                        lastMsg = null;
                        JSONObject markGroupJsonObject = new JSONObject(msg);
                        JSONObject markGroupArgsJson = markGroupJsonObject.optJSONObject("args");
                        String groupID = markGroupArgsJson.optString("groupId");
                        markGroupMessageAsRead(groupID);
                    } catch (Exception e) {
                        callWebError(400, "markGroupMessageAsRead error:" + e.getMessage(), sn);
                    }

                    break;
                case "pay":
                    pypay(sn, msg);
                    break;
                case "appPay":
                    BaseArgs<ArgsAppPay> argsAppPayBaseArgs = GsonUtils.getInstance().getGson().fromJson(msg, new TypeToken<BaseArgs<ArgsAppPay>>() {
                    }.getType());
                    appPay(sn, argsAppPayBaseArgs.getArgs().getType(), msg, argsAppPayBaseArgs.getArgs().getPayType());
                    break;
                // Navigates this same WebView and sends no reply. It is ignored while the fragment
                // is not added, is hidden, or has no WebView. The rebuilt bundle goes through
                // getParams so the title bar matches the new page.
                case CMD_APP_OPEN_URL:
                    BaseArgs<ArgsOpenUrl> argsOpenUrlBaseArgs = GsonUtils.getInstance().getGson().fromJson(msg, new TypeToken<BaseArgs<ArgsOpenUrl>>() {
                    }.getType());
                    if (!isAdded() || isHidden() || myWebView == null) {
                        return;
                    }
                    myWebView.loadUrl(argsOpenUrlBaseArgs.getArgs().getUrl());
                    String type = argsOpenUrlBaseArgs.getArgs().getConfig().getType();
                    boolean animated = argsOpenUrlBaseArgs.getArgs().getConfig().isAnimated();
                    Bundle bundle = new Bundle();
                    bundle.putString("from", CMD_APP_OPEN_URL);
                    bundle.putString("url", argsOpenUrlBaseArgs.getArgs().getUrl());
                    bundle.putString("title", argsOpenUrlBaseArgs.getArgs().getTitle());
                    bundle.putString("type", type);
                    bundle.putBoolean("animated", animated);
                    bundle.putBoolean(IS_BACK_TITLE_BAR, argsOpenUrlBaseArgs.getArgs().getConfig().isBackTitleBar());
                    getParams(bundle);
                    handleTopBackBtn();
                    // Opening a URL already in the history truncates the history after its first
                    // occurrence, so [A, B, C] followed by opening B leaves [A, B]. A new URL is
                    // appended and its bundle stored.
                    if (urlHis.contains(argsOpenUrlBaseArgs.getArgs().getUrl())) {
                        int index = urlHis.indexOf(argsOpenUrlBaseArgs.getArgs().getUrl());
                        if (index < urlHis.size()) {
                            urlHis = urlHis.subList(0, index + 1);
                        }
                    } else {
                        urlHis.add(argsOpenUrlBaseArgs.getArgs().getUrl());
                        urlParams.put(argsOpenUrlBaseArgs.getArgs().getUrl(), bundle);
                    }

                    break;

                // A missing microphone permission triggers a request and nothing else. An engine
                // that is not ready gets an error reply. Starting a session sends no reply; the
                // text is delivered later under the sn of cmdEndRecord.
                case "cmdStartRecord":
                    getActivity().runOnUiThread(() -> {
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
                    if (!mInit) {
                        return;
                    }
                    // The sn is saved before stopping, so the final recognition text and any stop
                    // error are delivered to this request.
                    recordSn = sn;
                    stopDialog();
                    break;
                case "selectAudioPlaybackDevice":
                    try {
                        JSONObject selectAudioJsonObject = new JSONObject(msg);
                        JSONObject selectAudioArgsJson = selectAudioJsonObject.optJSONObject("args");
                        // A missing deviceType defaults to 0 before it is passed to
                        // AudioDeviceUtils.
                        int deviceType = selectAudioArgsJson.optInt("deviceType", 0);
                        selectAudioPlaybackDevice(sn, deviceType);
                    } catch (Exception e) {
                        callWebError(400, SELECT_AUDIO_DEVICE_ERROR + e.getMessage(), sn);
                    }

                    break;
                case "clearCacheData":
                    clearCacheData(sn);
                    break;
                case "getCurrentLoginHuman":
                    getCurrentLoginHuman(sn);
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
                // The success reply is sent before the status is forwarded. The status must parse
                // as an integer for the CC call, and it is sent with isDel 0.
                case "appLocalPrescriptionChargeSucceeded":
                    try {
                        appCallWeb(sn, Utils.setAppWebData(new HashMap<>()));
                        JSONObject jsonObject = new JSONObject(msg);
                        String status = jsonObject.getJSONObject("args").getString("status");
                        if (!TextUtils.isEmpty(status)) {
                            CC.obtainBuilder(YZS_APP_COMPONENT).
                                    setActionName("prescriptionStatusChanged").addParam("prescriptionStatus", Integer.parseInt(status))
                                    .addParam("isDel", 0).build().callAsync();
                        }
                    } catch (Exception e) {
                        callWebError(400, "appLocalPrescriptionChargeSucceeded error:" + e.getMessage(), sn);
                    }

                    break;
                case "h5NoticeBaseDataChanged":
                    appCallWeb(sn, Utils.setAppWebData(new HashMap<>()));
                    // Acknowledges the page first, then broadcasts the change to other app screens
                    // as a ScanCodeEvent.
                    EventBus.getDefault().post(new ScanCodeEvent("appNoticeBaseDataChanged", ""));
                    break;
                case "h5NoticePageStateChange":
                    break;
                case "getUsersInfo":
                    BaseArgs<ArgsUserInfoList> argsUserInfoListBaseArgs = GsonUtils.getInstance().getGson().fromJson(msg, new TypeToken<BaseArgs<ArgsUserInfoList>>() {
                    }.getType());
                    getUserInfoList(sn, argsUserInfoListBaseArgs.getArgs().getUserIDList());
                    break;
                case "cmdOpenThirdPartyApp":
                    // Only type "wechatMiniProgram" launches anything. A missing "path" or
                    // "userName" makes getString throw, which produces an error reply.
                    try {
                        JSONObject obj = new JSONObject(msg);
                        JSONObject args = obj.getJSONObject(ARGS);
                        String typeApp = args.getString("type");
                        if (!TextUtils.isEmpty(typeApp)) {
                            if (typeApp.equals("wechatMiniProgram")) {
                                ArgsAppPayWeixin argsAppPayWeixin = new ArgsAppPayWeixin();
                                argsAppPayWeixin.setPath(args.getString("path"));
                                argsAppPayWeixin.setUserName(args.getString("userName"));
                                goToOtherApp(argsAppPayWeixin);//跳转微信小程序
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        appCallWeb(sn, Utils.setAppErrorData("cmdOpenThirdPartyApp error:" + e.getMessage()));
                    }

                    break;
                case "dismissGroup":
                    BaseArgs<ArgsGroupQuit> argsGroupQuitBaseArgs = GsonUtils.getInstance().getGson().fromJson(msg, new TypeToken<BaseArgs<ArgsGroupQuit>>() {
                    }.getType());
                    dismissQuitGroup(argsGroupQuitBaseArgs.getArgs(), sn);
                    break;
                case "sendCustomMessage":
                    // Echoes the page's args back under the fixed sn "recivedCustomMessage", not
                    // under the caller's sn.
                    ApiResult apiResult3 = new ApiResult<>();
                    Map hashMap = new HashMap<>();
                    hashMap.put("args", baseArgs.getArgs());
                    apiResult3.setServiceResult(hashMap);
                    appCallWeb("recivedCustomMessage", GsonUtils.getInstance().toJson(apiResult3));
                    break;
                case "quitGroup":
                    BaseArgs<ArgsGroupQuit> argsGroupQuitBaseArgs2 = GsonUtils.getInstance().getGson().fromJson(msg, new TypeToken<BaseArgs<ArgsGroupQuit>>() {
                    }.getType());
                    quitGroup(argsGroupQuitBaseArgs2.getArgs(), sn);
                    break;

                case "deleteMessages":
                    try {
                        // Deleting messages invalidates the paging cursor, so history restarts
                        // from the newest message.
                        lastMsg = null;
                        JSONArray messages = new JSONObject(msg).optJSONObject("args").optJSONArray("messages");
                        deleteMessage(sn, messages);
                    } catch (Exception e) {
                        callWebError(400, "deleteMessages error:" + e.getMessage(), sn);
                    }
                    break;
                case "deleteConversation":
                    try {
                        lastMsg = null;
                        String conversationId = new JSONObject(msg).optJSONObject("args").optString("conversationId");
                        deleteConversation(sn, conversationId);
                    } catch (Exception e) {
                        callWebError(400, "deleteConversation error:" + e.getMessage(), sn);
                    }
                    break;
                case "getGroupMemberList":
                    try {
                        JSONObject groupMemberJsonObject = new JSONObject(msg);
                        JSONObject argsJson = groupMemberJsonObject.optJSONObject("args");
                        getGroupMember(argsJson, sn);
                    } catch (Exception e) {
                        callWebError(400, "getGroupMemberList error:" + e.getMessage(), sn);
                    }

                    break;

                case "noticeVoiceStatus":
                    doNoticeVoiceStatus(msg, sn);
                    break;

                case "setGroupInfo":
                    try {
                        lastMsg = null;
                        JSONObject setGroupJsonObject = new JSONObject(msg);
                        JSONObject argsJson = setGroupJsonObject.optJSONObject("args");
                        setGroupInfo(sn, argsJson);
                    } catch (Exception e) {
                        callWebError(400, "setGroupInfo error:" + e.getMessage(), sn);
                    }

                    break;

                case "getAppInfo":
                    //耗时操作放在子线程进行
                    DorsanixCloudApplication.threadUtils.execute(() -> appCallWeb(sn, LocalWebInfoUtil.getLocalWebInfoAll()));
                    break;
                default:
                    // Unknown commands get an error reply using the "not implemented" string
                    // resource, so the page is not left waiting.
                    appCallWeb(sn, Utils.setAppErrorData(getResources().getString(R.string.txt_h5_protocol_not_achieved)));
                    break;
            }
        }


        @Override
        public void webCallSn(String sn) {
        }

    };

    /**
     * Forwards JsDataModel results unchanged under the request's sn. Success and failure take the
     * same path, and isConcatAndroid is not used.
     */
    JsDataContract.JsGetDataView jsDataModelCallback = new JsDataContract.JsGetDataView() {
        @Override
        public void onResponseSuccess(String sn, String responseStr, boolean isConcatAndroid) {
            appCallWeb(sn, responseStr);
        }

        @Override
        public void onResponseFailed(String sn, String data) {
            appCallWeb(sn, data);
        }
    };


    /**
     * Lets other components push a result into this page through EventBus. The handler runs on the
     * main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppCallWeb(AppCallWebEvent ev) {
        appCallWeb(ev.getSn(), ev.getMsg());
    }

    /**
     * Events without a message are ignored. An event with a type is treated as the shop payment
     * flow and echoed through lastH5JsonObject with payStatus set. Otherwise onWxFlg stops
     * onResume's fallback reply, and paySn receives the event's opFlag and message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayWxFinished(PayWxEvent ev) {//微信支付结果
        if (!TextUtils.isEmpty(ev.getMsg())) {
            if (!TextUtils.isEmpty(ev.getType())) {//自己微信支付
                doAppCallWeb(ev.getMsg());
            } else {
                onWxFlg = true;
                ApiResult apiResult = new ApiResult<>();
                apiResult.setOpFlag(ev.isOpFlag());
                apiResult.setError(ev.getMsg());
                apiResult.setServiceResult(new HashMap<>());
                appCallWeb(paySn, (GsonUtils.getInstance().toJson(apiResult)));
            }
        }
    }

    /**
     * Raised after camera permission is resolved. A non-TRTC event resumes the stored chooser
     * through the video-recording path, and a TRTC event grants the stored web permission request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFaceVerifyEvent(FaceVerifyEvent ev) {
        try {
            if (!ev.isTrtc()) {
                enterOldModeFaceVerify(false);
            } else {
                enterTrtcFaceVerify();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.log("WebFragment.onFaceVerifyEvent() error:" + e.getMessage());
        }
    }

    /**
     * 进入旧流程h5 刷脸
     * 兼容旧流程h5
     */
    public boolean enterOldModeFaceVerify(boolean isApiBelow21) {
        Log.d(TAG, "enterOldFaceVerify");
        if (isApiBelow21) {
            if (WBH5FaceVerifySDK.getInstance().recordVideoForApiBelow21(uploadMsg, acceptType, getActivity())) {
                return true;
            }
        } else {
            if (WBH5FaceVerifySDK.getInstance().recordVideoForApi21(myWebView, mUploadMessageForAndroid5, getActivity(), fileChooserParams)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 进入新流程trtc h5 刷脸入口
     */
    public void enterTrtcFaceVerify() {
        Log.d(TAG, "enterTrtcFaceVerify");
        // Applies above LOLLIPOP (API 21) only. A stored face-verification request is granted
        // every resource it asked for. With no stored request, the WebView steps back one page
        // instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {//适配trtc 新流程
            if (permissionRequest != null && permissionRequest.getOrigin() != null) {
                Log.d(TAG, "enterTrtcFaceVerify" + " getOrigin()!=null");
                if (WBH5FaceVerifySDK.getInstance().isTencentH5FaceVerify(permissionRequest.getOrigin().toString())) {//新的trtc 跳转到h5
                    Log.d(TAG, "enterTrtcFaceVerify" + " 授权成功");
                    permissionRequest.grant(permissionRequest.getResources());
                    permissionRequest.getOrigin();
                } else {
                    Log.d(TAG, "enterTrtcFaceVerify" + " 授权成识别");
                }

            } else if (permissionRequest == null) {
                Log.d(TAG, "enterTrtcFaceVerify request==null");
                if (myWebView != null && myWebView.canGoBack()) {
                    myWebView.goBack();
                }
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e("haha", "zhangsan onDestroyView " + System.currentTimeMillis());
        if (!TextUtils.isEmpty(type) && type.equals("externalSystem")) {
            EventBus.getDefault().post(new IpEvent("system"));
        }
        if (handlerThread != null) {
            handlerThread.quit();
            handlerThread = null;
        }
        if (mInit) {
            nui_instance.release();
            mInit = false;
        }
        if (mAudioRecorder != null) {
            if (mAudioRecorder.getState() == AudioRecord.STATE_INITIALIZED) {
                mAudioRecorder.stop();
            }
            mAudioRecorder.release();
            mAudioRecorder = null;
        }
        AudioDeviceUtils.exitCommunication();
        EventBus.getDefault().unregister(this);
        // The WebView is blanked, detached from main_layout and destroyed, then set to null, so
        // callbacks that arrive later see null and return.
        if (myWebView != null) {
            myWebView.loadUrl("");
            myWebView.clearCache(true);
            myWebView.clearHistory();
            main_layout.removeAllViews();
            myWebView.destroy();
            myWebView = null;
        }
        if (customView != null) {
            customViewCallback.onCustomViewHidden();
            customView = null;
        }
        if (jsDataModel != null) {
            jsDataModel.release();
        }
    }


    /**
     * Ends the listening session on the main handler. A non-zero return sends a recognition error
     * to recordSn and is logged when isSendLog is set. On success, the text arrives through
     * EVENT_ASR_RESULT.
     */
    private void stopDialog() {
        DorsanixCloudApplication.handler.post(() -> {
            long ret_stop_dialog = nui_instance.stopDialog();
            if (ret_stop_dialog != 0) {
                appCallWeb(recordSn, Utils.setAppErrorData(VOICE_IDENTIFY_FAILED));

                AppLog phoneInfo = OkHttpUtil.getInstance().getPhoneInfo(getActivity());
                phoneInfo.setErrCode(ret_stop_dialog + ""); //输错误码
                phoneInfo.setErrLevel("warn");
                phoneInfo.setErrMsg(VOICE_IDENTIFY_FAILED); //输错误信息文字描述
                phoneInfo.setEventName(VOICE_IDENTIFY_FAILED);
                if (DorsanixCloudApplication.getAppConfigDataBean().isSendLog) {
                    OkHttpUtil.getInstance().sendPostRequest(DorsanixCloudApplication.getAppConfigDataBean().SERVICE_LOG_URL, phoneInfo);
                }
            }
        });
    }


    /**
     * Fetches cloud messages older than lastMsg, count per page; a null lastMsg starts from the
     * newest. "chat" queries by user id and any other type by group id. Each message is copied
     * into an IMMessage bean, and the page receives {"list": [...]}.
     */
    private void getHistoryMessage(String id, int count, String conversationType, String sn) {
        V2TIMMessageListGetOption option = new V2TIMMessageListGetOption();
        option.setCount(count);
        option.setGetType(V2TIMMessageListGetOption.V2TIM_GET_CLOUD_OLDER_MSG);
        option.setLastMsg(lastMsg);
        if (conversationType.equals("chat")) {
            option.setUserID(id);
        } else {
            option.setGroupID(id);
        }
        V2TIMManager.getMessageManager().getHistoryMessageList(option, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                try {
                    List<IMMessage> list = new ArrayList<>();
                    for (V2TIMMessage item : v2TIMMessages) {
                        IMMessage iMMessage = new IMMessage();
                        iMMessage.setMsgId(item.getMsgID());//消息id
                        iMMessage.setTimestamp(item.getTimestamp());
                        iMMessage.setSender(item.getSender());//发送者userid
                        iMMessage.setNickName(item.getNickName());
                        iMMessage.setFriendRemark(item.getFriendRemark());
                        iMMessage.setNameCard(item.getNameCard());
                        iMMessage.setFaceURL(item.getFaceUrl());
                        iMMessage.setGroupId(item.getGroupID());
                        iMMessage.setUserId(item.getUserID());
                        iMMessage.setSeq(item.getSeq());
                        iMMessage.setStatus(item.getStatus());//消息状态
                        // isRevoked is true only for V2TIM_MSG_STATUS_LOCAL_REVOKED; other
                        // statuses give false.
                        iMMessage.setIsRevoked(item.getStatus() == V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_REVOKED);//状态6为已撤回
                        iMMessage.setIsSelf(item.isSelf());
                        iMMessage.setIsRead(item.isRead());
                        iMMessage.setIsPeerRead(item.isPeerRead());
                        iMMessage.setElemType(item.getElemType());

                        if (item.getTextElem() != null) {
                            IMMessage.IMTextElem imTextElem = new IMMessage.IMTextElem();
                            imTextElem.setText(item.getTextElem().getText());
                            iMMessage.setTextElem(imTextElem);
                        }

                        if (item.getCustomElem() != null) {
                            IMMessage.IMCustomElem imCustomElem = new IMMessage.IMCustomElem();
                            byte[] data = item.getCustomElem().getData();
                            if (data != null) {
                                // Custom data is decoded as UTF-8 text. The extension bytes are
                                // Base64 encoded with NO_WRAP, so binary content survives as a
                                // single-line string in the JSON.
                                String str = new String(data, StandardCharsets.UTF_8);
                                imCustomElem.setData(str);
                            }
                            byte[] extension = item.getCustomElem().getExtension();
                            if (extension != null) {
                                String str = Base64.encodeToString(extension, Base64.NO_WRAP);
                                imCustomElem.setExtension(str);
                            }
                            iMMessage.setCustomElem(imCustomElem);
                        }

                        if (item.getGroupTipsElem() != null) {
                            IMMessage.IMGroupTipsElem groupTipsElem = new IMMessage.IMGroupTipsElem();
                            groupTipsElem.setGroupId(item.getGroupTipsElem().getGroupID());
                            groupTipsElem.setType(item.getGroupTipsElem().getType());
                            groupTipsElem.setMemberCount(item.getGroupTipsElem().getMemberCount());
                            V2TIMGroupMemberInfo v2TIMGroupMemberInfo = item.getGroupTipsElem().getOpMember();
                            if (v2TIMGroupMemberInfo != null) {
                                IMGroupMemberInfo tipMember = new IMGroupMemberInfo();
                                tipMember.setUserId(v2TIMGroupMemberInfo.getUserID());
                                tipMember.setNickName(v2TIMGroupMemberInfo.getNickName());
                                tipMember.setFaceUrl(v2TIMGroupMemberInfo.getFaceUrl());
                                groupTipsElem.setOpMember(tipMember);
                            }
                            List<V2TIMGroupMemberInfo> v2TIMGroupMemberInfos = item.getGroupTipsElem().getMemberList();
                            if (v2TIMGroupMemberInfos != null && !v2TIMGroupMemberInfos.isEmpty()) {
                                List<IMGroupMemberInfo> members = new ArrayList<>();
                                for (V2TIMGroupMemberInfo memberUserId : v2TIMGroupMemberInfos) {
                                    if (memberUserId != null) {
                                        IMGroupMemberInfo member = new IMGroupMemberInfo();
                                        member.setUserId(memberUserId.getUserID());
                                        member.setNickName(memberUserId.getNickName());
                                        member.setFaceUrl(memberUserId.getFaceUrl());
                                        members.add(member);
                                    }
                                }
                                groupTipsElem.setMemberList(members);
                            }
                            List<V2TIMGroupChangeInfo> groupChangeInfos = item.getGroupTipsElem().getGroupChangeInfoList();
                            if (groupChangeInfos != null && !groupChangeInfos.isEmpty()) {
                                List<IMMessage.IMGroupChangeInfo> changeInfoList = new ArrayList<>();
                                for (V2TIMGroupChangeInfo changeInfo : groupChangeInfos) {
                                    if (changeInfo != null) {
                                        IMMessage.IMGroupChangeInfo info = new IMMessage.IMGroupChangeInfo();
                                        info.setType(changeInfo.getType());
                                        info.setValue(changeInfo.getValue());
                                        info.setBoolValue(changeInfo.getBoolValue());
                                        info.setIntValue(changeInfo.getIntValue());
                                        info.setLongValue(changeInfo.getLongValue());
                                        info.setKey(changeInfo.getKey());

                                        changeInfoList.add(info);
                                    }
                                }
                                groupTipsElem.setGroupChangeInfoList(changeInfoList);
                            }
                            List<V2TIMGroupMemberChangeInfo> memberChangeInfos = item.getGroupTipsElem().getMemberChangeInfoList();
                            if (memberChangeInfos != null && !memberChangeInfos.isEmpty()) {
                                List<IMMessage.IMGroupMemberChangeInfo> memberChangeInfoList = new ArrayList<>();
                                for (V2TIMGroupMemberChangeInfo changeInfo : memberChangeInfos) {
                                    if (changeInfo != null) {
                                        IMMessage.IMGroupMemberChangeInfo info = new IMMessage.IMGroupMemberChangeInfo();
                                        info.setUserId(changeInfo.getUserID());
                                        info.setMuteTime(changeInfo.getMuteTime());
                                        memberChangeInfoList.add(info);
                                    }
                                }
                                groupTipsElem.setMemberChangeInfoList(memberChangeInfoList);
                            }
                            iMMessage.setGroupTipsElem(groupTipsElem);
                        }
                        list.add(iMMessage);
                    }

                    ApiResult<Map<String, List<IMMessage>>> result = new ApiResult<>();
                    Map<String, List<IMMessage>> serviceResult = new HashMap<>();
                    serviceResult.put("list", list);
                    result.setServiceResult(serviceResult);
                    appCallWeb(sn, GsonUtils.getInstance().toJson(result));
                    //下一次的lastMsg
                    if (v2TIMMessages.size() > 0) {
                        lastMsg = v2TIMMessages.get(v2TIMMessages.size() - 1);
                    }

                } catch (Exception e) {
                    // Any conversion failure is reported as code 400 with RETRY_MSG instead of
                    // reaching the SDK callback.
                    callWebError(400, RETRY_MSG, sn);
                }
            }

            @Override
            public void onError(int code, String desc) {
                callWebError(code, desc, sn);
            }
        });
    }

    public void sendTextMsgGroup(final String message, final String groupID, String sn, String userName) {
        // The sender name is fetched from ChatProvider once and cached in the userName field for
        // later group and one-to-one sends.
        if (!TextUtils.isEmpty(this.userName)) {
            realSendTextMsgGroup(message, groupID, sn, this.userName);
        } else {
            ChatProvider.getUsersInfo(V2TIMManager.getInstance().getLoginUser(), (success, name) -> {
                this.userName = name;
                realSendTextMsgGroup(message, groupID, sn, name);
            });
        }
    }

    private void realSendTextMsgGroup(String message, String groupID, String sn, String userName) {
        // The offline push bean is built with marker "2", where the one-to-one path uses "1". The
        // receiver is null and the group id is set, so the SDK sends to the group.
        V2TIMOfflinePushInfo v2TIMOfflinePushInfo = ChatProvider.createOfflinePushInfo(message, userName, ChatProvider.createTextOfflineCustomBean(V2TIMManager.getInstance().getLoginUser(), userName, "2", null), null);
        V2TIMMessage v2TIMMessage = V2TIMManager.getMessageManager().createTextMessage(message);
        //发送消息到群组
        V2TIMManager.getMessageManager().sendMessage(v2TIMMessage, null, groupID, 0, false, v2TIMOfflinePushInfo, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {

                Log.e(TAG, "sendTextMsgGroup-onSuccess-v2TIMMessage:" + GsonUtils.getInstance().getGson().toJson(v2TIMMessage));
                // Replies with the new msgId and the sender's nickname, user id and face URL,
                // taken from the sent message.
                ApiResult<Map<String, Object>> result = new ApiResult<>();
                Map<String, Object> serviceResult = new HashMap<>();
                serviceResult.put("msgId", v2TIMMessage.getMsgID());
                Map<String, String> info = new HashMap<>();
                info.put("nickName", v2TIMMessage.getNickName());
                info.put("userId", v2TIMMessage.getUserID());
                info.put("faceUrl", v2TIMMessage.getFaceUrl());
                serviceResult.put("info", info);
                result.setServiceResult(serviceResult);
                appCallWeb(sn, GsonUtils.getInstance().toJson(result));
            }

            @Override
            public void onError(int code, String desc) {
                callWebError(code, desc, sn);
                Log.e(TAG, "sendTextMsgGroup-onError-code:" + code + ",  desc:" + desc);
            }

            @Override
            public void onProgress(int progress) {

            }
        });
    }


    /**
     * Runtime permissions exist only from Android M; below that the method returns true. When
     * RECORD_AUDIO is missing it shows an explanation (except when isYangCangTvType is set),
     * requests the permission with code 804, and returns false.
     */
    protected boolean checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> perms = new ArrayList<>();
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                perms.add(Manifest.permission.RECORD_AUDIO);
            }

            if (perms.size() != 0) {
                if (!DorsanixCloudApplication.getAppConfigDataBean().isYangCangTvType) {
                    Utils.showPermissionMsgView(getActivity(), this.getString(R.string.txt_permission_tips), this.getString(R.string.txt_permission_tips2), null);
                }
                ActivityCompat.requestPermissions(getActivity(), perms.toArray(new String[perms.size()]), 804);
                return false;
            }
        }
        return true;
    }

    private void getGroupsInfo(ArgsGroupsInfo argsGroupsInfo, String sn) {
        // When logged out but login is possible, the method logs in and calls itself again. The
        // second call sees the logged-in status and queries directly. When login is not possible,
        // it falls through to the query.
        if (V2TIMManager.getInstance().getLoginStatus() != V2TIMManager.V2TIM_STATUS_LOGINED) {
            boolean yangCangTvType = DorsanixCloudApplication.getAppConfigDataBean().isYangCangTvType;
            boolean tencentImEnable = (boolean) SpUtils.get(TENCENT_IM_ENABLE, true);
            ImLoginBean.ServiceResultBean imLoginInfo = (ImLoginBean.ServiceResultBean) SpUtils.getObject("imLoginInfo");
            if (yangCangTvType || !tencentImEnable || imLoginInfo == null) {

            } else {
                V2TIMManager.getInstance().login(imLoginInfo.getUserId(), imLoginInfo.getUserSig(), new V2TIMCallback() {
                    @Override
                    public void onSuccess() {
                        getGroupsInfo(argsGroupsInfo, sn);
                    }

                    @Override
                    public void onError(int code, String desc) {
                        callWebError(code, desc, sn);
                    }
                });
                return;
            }

        }

        V2TIMManager.getGroupManager().getGroupsInfo(argsGroupsInfo.getGroupIDList(), new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupInfoResults) {
                try {
                    List<IMGroupInfo> group = new ArrayList<>();
                    // Each requested id yields one entry with the SDK's result code and message.
                    // The info block is filled only when group data came back.
                    for (V2TIMGroupInfoResult v2TIMGroupInfoResult : v2TIMGroupInfoResults) {
                        IMGroupInfo groupInfo = new IMGroupInfo();
                        groupInfo.setResultCode(v2TIMGroupInfoResult.getResultCode());
                        groupInfo.setResultMsg(v2TIMGroupInfoResult.getResultMessage());
                        V2TIMGroupInfo v2TIMGroupInfo = v2TIMGroupInfoResult.getGroupInfo();
                        if (v2TIMGroupInfo != null) {
                            IMGroupInfo.GroupInfo info = new IMGroupInfo.GroupInfo();
                            info.setGroupId(v2TIMGroupInfo.getGroupID());
                            info.setGroupType(v2TIMGroupInfo.getGroupType());
                            info.setGroupName(v2TIMGroupInfo.getGroupName());
                            info.setNotification(v2TIMGroupInfo.getNotification());
                            info.setIntroduction(v2TIMGroupInfo.getIntroduction());
                            info.setFaceUrl(v2TIMGroupInfo.getFaceUrl());
                            info.setAllMuted(v2TIMGroupInfo.isAllMuted());
                            info.setOwner(v2TIMGroupInfo.getOwner());
                            info.setCreateTime(v2TIMGroupInfo.getCreateTime());
                            info.setGroupAddOpt(v2TIMGroupInfo.getGroupAddOpt());
                            info.setLastInfoTime(v2TIMGroupInfo.getLastInfoTime());
                            info.setLastMessageTime(v2TIMGroupInfo.getLastMessageTime());
                            info.setMemberCount(v2TIMGroupInfo.getMemberCount());
                            info.setOnlineCount(v2TIMGroupInfo.getOnlineCount());
                            info.setMemberMaxCount(v2TIMGroupInfo.getMemberMaxCount());
                            info.setRecvOpt(v2TIMGroupInfo.getRecvOpt());
                            info.setRole(v2TIMGroupInfo.getRole());
                            info.setJoinTime(v2TIMGroupInfo.getJoinTime());
                            groupInfo.setInfo(info);
                        }

                        group.add(groupInfo);
                    }
                    ApiResult<Map<String, List<IMGroupInfo>>> result = new ApiResult<>();
                    Map<String, List<IMGroupInfo>> serviceResult = new HashMap<>();
                    serviceResult.put("list", group);
                    result.setServiceResult(serviceResult);
                    appCallWeb(sn, GsonUtils.getInstance().toJson(result));
                } catch (Exception e) {
                    callWebError(400, RETRY_MSG, sn);
                }
            }

            @Override
            public void onError(int code, String desc) {
                callWebError(code, desc, sn);
            }
        });
    }

    /**
     * Accepts either spelling of the group id. nextSeq 0 fetches the first page. A filter outside
     * the four known constants falls back to FILTER_ALL. The reply includes nextSeq for the next
     * page. Null args send no reply.
     */
    private void getGroupMember(JSONObject argsJson, String sn) {
        if (argsJson != null) {
            String groupId = "";
            if (argsJson.has(GROUP_ID)) {
                groupId = argsJson.optString(GROUP_ID);
            }
            if (argsJson.has(GROUP_ID1)) {
                groupId = argsJson.optString(GROUP_ID1);
            }
            int nextSeq = argsJson.optInt("nextSeq");
            int filter = V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_ALL;
            if (argsJson.has("filter")) {
                filter = argsJson.optInt("filter");
                switch (filter) {
                    case V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_ALL:
                    case V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_ADMIN:
                    case V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_COMMON:
                    case V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_OWNER:
                        break;
//                    filter ：筛选列表的过滤类型。
//                    填0 或 V2TIM_GROUP_MEMBER_FILTER_ALL ：拉取包括群主、管理员、群成员在内的全部列表
//                    填1 或 V2TIM_GROUP_MEMBER_FILTER_OWNER ：拉取群主
//                    填2 或 V2TIM_GROUP_MEMBER_FILTER_ADMIN ：拉取管理员
                    default:
                        filter = V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_ALL;
                        break;
                }
            }
            V2TIMManager.getGroupManager().getGroupMemberList(groupId, filter, nextSeq, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
                //获取群成员列表
                @Override
                public void onError(int code, String desc) {
                    callWebError(code, desc, sn);
                }

                @Override
                public void onSuccess(V2TIMGroupMemberInfoResult v2TIMGroupMemberInfoResult) {
                    try {
                        List<V2TIMGroupMemberFullInfo> v2TIMGroupMemberFullInfos = v2TIMGroupMemberInfoResult.getMemberInfoList();
                        List<IMGroupMemberInfo> memberList = new ArrayList<>();
                        for (V2TIMGroupMemberFullInfo v2TIMGroupMemberFullInfo : v2TIMGroupMemberFullInfos) {
                            IMGroupMemberInfo memberInfo = new IMGroupMemberInfo();
                            memberInfo.setUserId(v2TIMGroupMemberFullInfo.getUserID());//用户id
                            memberInfo.setNickName(v2TIMGroupMemberFullInfo.getNickName());//昵称
                            memberInfo.setFriendRemark(v2TIMGroupMemberFullInfo.getFriendRemark());//备注
                            memberInfo.setNameCard(v2TIMGroupMemberFullInfo.getNameCard());//群名片
                            memberInfo.setFaceUrl(v2TIMGroupMemberFullInfo.getFaceUrl());
                            memberInfo.setRole(v2TIMGroupMemberFullInfo.getRole());
                            memberInfo.setMuteUnit(v2TIMGroupMemberFullInfo.getMuteUntil());
                            memberInfo.setJoinTime(v2TIMGroupMemberFullInfo.getJoinTime());
                            memberList.add(memberInfo);
                        }
                        Map<String, Object> serviceResult = new HashMap<>();
                        serviceResult.put("list", memberList);
                        serviceResult.put("nextSeq", v2TIMGroupMemberInfoResult.getNextSeq());
                        ApiResult<Map<String, Object>> result = new ApiResult<>();
                        result.setServiceResult(serviceResult);
                        appCallWeb(sn, GsonUtils.getInstance().toJson(result));
                    } catch (Exception e) {
                        callWebError(400, RETRY_MSG, sn);
                    }

                }
            });
        }

    }

    private void inviteUserToGroup(ArgsGroupsUserTo argsGroupsUserTo, String sn) {
        // Replies with one entry per member, pairing the member id with the SDK's per-member
        // result code.
        V2TIMManager.getGroupManager().inviteUserToGroup(argsGroupsUserTo.getGroupID(), argsGroupsUserTo.getUserList(), new V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupMemberOperationResult> v2TIMUserFullInfos) {
                try {
                    List<IMGroupMemberOperation> memberOperations = new ArrayList<>();
                    for (V2TIMGroupMemberOperationResult info : v2TIMUserFullInfos) {
                        IMGroupMemberOperation memberOperation = new IMGroupMemberOperation();
                        memberOperation.setResult(info.getResult());
                        memberOperation.setUserId(info.getMemberID());
                        memberOperations.add(memberOperation);
                    }
                    ApiResult<Map<String, List<IMGroupMemberOperation>>> result = new ApiResult<>();
                    Map<String, List<IMGroupMemberOperation>> serviceResult = new HashMap<>();
                    serviceResult.put("list", memberOperations);
                    result.setServiceResult(serviceResult);
                    appCallWeb(sn, GsonUtils.getInstance().toJson(result));
                } catch (Exception e) {
                    callWebError(400, RETRY_MSG, sn);
                }
            }

            @Override
            public void onError(int code, String desc) {
                callWebError(code, desc, sn);
            }
        });
    }

    //踢人
    private void kickGroupMember(ArgsGroupsUserKick argsGroupsUserKick, String sn) {
        // Kicks the listed members with the given reason. Each member's result is reported as in
        // inviteUserToGroup.
        V2TIMManager.getGroupManager().kickGroupMember(argsGroupsUserKick.getGroupID(), argsGroupsUserKick.getMemberList(), argsGroupsUserKick.getReason(), new V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupMemberOperationResult> v2TIMGroupMemberOperationResults) {
                try {
                    List<IMGroupMemberOperation> memberOperations = new ArrayList<>();
                    for (V2TIMGroupMemberOperationResult info : v2TIMGroupMemberOperationResults) {
                        IMGroupMemberOperation memberOperation = new IMGroupMemberOperation();
                        memberOperation.setResult(info.getResult());
                        memberOperation.setUserId(info.getMemberID());
                        memberOperations.add(memberOperation);
                    }
                    ApiResult<Map<String, List<IMGroupMemberOperation>>> result = new ApiResult<>();
                    Map<String, List<IMGroupMemberOperation>> serviceResult = new HashMap<>();
                    serviceResult.put("list", memberOperations);
                    result.setServiceResult(serviceResult);
                    appCallWeb(sn, GsonUtils.getInstance().toJson(result));
                } catch (Exception e) {
                    callWebError(400, RETRY_MSG, sn);
                }
            }

            @Override
            public void onError(int code, String desc) {
                callWebError(code, desc, sn);
            }
        });
    }

    private void quitGroup(ArgsGroupQuit argsGroupQuit, String sn) {
        V2TIMManager.getInstance().quitGroup(argsGroupQuit.getGroupID(), new V2TIMCallback() {
            @Override
            public void onSuccess() {
                // After leaving, the local conversation "group_<id>" is deleted too; groupID "g1"
                // gives "group_g1". The page gets success only after both steps succeed, and
                // either failure is reported.
                String groupID = argsGroupQuit.getGroupID();
                String id = String.format("group_%s", groupID);
                V2TIMManager.getConversationManager().deleteConversation(id, new V2TIMCallback() {
                    @Override
                    public void onSuccess() {
                        ApiResult<Map<String, Object>> result = new ApiResult<>();
                        result.setServiceResult(new HashMap<>());
                        appCallWeb(sn, GsonUtils.getInstance().toJson(result));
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

    private void dismissQuitGroup(ArgsGroupQuit argsGroupQuit, String sn) {
        // Dismisses the whole group. The page gets an empty result on success or the SDK's code
        // and description on failure.
        V2TIMManager.getInstance().dismissGroup(argsGroupQuit.getGroupID(), new V2TIMCallback() {
            @Override
            public void onSuccess() {
                ApiResult<Map<String, Object>> result = new ApiResult<>();
                result.setServiceResult(new HashMap<>());
                appCallWeb(sn, GsonUtils.getInstance().toJson(result));
            }

            @Override
            public void onError(int code, String desc) {
                callWebError(code, desc, sn);
            }
        });
    }

    protected void sendTextMsg(final String message, final String userID, H5OfflineCustomBean h5OfflineCustomBeanArgs, String sn) {
        // Reuses the cached sender name; otherwise it fetches the name once and caches it before
        // sending.
        if (!TextUtils.isEmpty(userName)) {
            realSendTextMsg(message, userID, h5OfflineCustomBeanArgs, sn, userName);
        } else {
            ChatProvider.getUsersInfo(V2TIMManager.getInstance().getLoginUser(), (success, name) -> {
                userName = name;
                realSendTextMsg(message, userID, h5OfflineCustomBeanArgs, sn, name);

            });
        }
    }

    private void realSendTextMsg(String message, String userID, H5OfflineCustomBean h5OfflineCustomBeanArgs, String sn, String userName) {
        // The page's offline-push bean is used both inside the custom push bean and for the push
        // info itself. userID is the receiver, and the group id is null.
        V2TIMOfflinePushInfo v2TIMOfflinePushInfo = ChatProvider.createOfflinePushInfo(message, userName, ChatProvider.createTextOfflineCustomBean(V2TIMManager.getInstance().getLoginUser(), userName, "1", h5OfflineCustomBeanArgs), h5OfflineCustomBeanArgs);
        V2TIMMessage v2TIMMessage = V2TIMManager.getMessageManager().createTextMessage(message);
//        发送消息到C2C
        V2TIMManager.getMessageManager().sendMessage(v2TIMMessage, userID, null, 0, false,
                v2TIMOfflinePushInfo, new V2TIMSendCallback<V2TIMMessage>() {
                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onSuccess(V2TIMMessage v2TIMMessage) {
                        Log.e(TAG, "senTextMsg-onSuccess-v2TIMMessage:" + GsonUtils.getInstance().getGson().toJson(v2TIMMessage));
                        // The one-to-one reply carries only the msgId, unlike the group reply.
                        ApiResult<Map<String, String>> result = new ApiResult<>();
                        Map<String, String> serviceResult = new HashMap<>();
                        serviceResult.put("msgId", v2TIMMessage.getMsgID());
                        result.setServiceResult(serviceResult);
                        appCallWeb(sn, GsonUtils.getInstance().toJson(result));
                    }

                    @Override
                    public void onError(int code, String desc) {
                        callWebError(code, desc, sn);
                        Log.e(TAG, "senTextMsg-onError-code:" + code + ", desc:" + desc);
                    }
                });
    }


    private void markC2CMessageAsRead(String userID) {
        // An empty id does nothing. The SDK result is not reported, and the page gets no reply for
        // this command.
        if (TextUtils.isEmpty(userID)) {
            return;
        }
        V2TIMManager.getMessageManager().markC2CMessageAsRead(userID, new V2TIMCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(int code, String desc) {

            }
        });
    }

    private void markGroupMessageAsRead(String groupId) {
        // An empty group id does nothing. The page gets no reply and the SDK result is discarded.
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
     * Saves paySn, raises isPay so onResume can answer, and keeps the whole JSON in
     * lastH5JsonObject. The action then comes from the "command" field. A missing args object only
     * shows a toast.
     */
    private void pypay(String sn, String stringJsonData) {
        this.paySn = sn;
        isPay = true;
        JSONObject singleParamsJsonObject;
        try {
            singleParamsJsonObject = new JSONObject(stringJsonData);
            lastH5JsonObject = singleParamsJsonObject;
            JSONObject paramArgsJsonObject = singleParamsJsonObject.optJSONObject("args");
            if (paramArgsJsonObject == null) {
                ZYToastUtils.showLongToast("sorry, paramArgsJsonObject is null~~");
                return;
            }
            String action = singleParamsJsonObject.optString("command");
            if (!TextUtils.isEmpty(action)) {
                if ("pay".equals(action)) {
                    pay(paramArgsJsonObject);
                } else if ("openMiniProgram".equals(action)) {
                    jumpToWXProgram((String) paramArgsJsonObject.opt("appId"), (String) paramArgsJsonObject.opt("path"));
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void jumpToWXProgram(String appId, String path) {
        // Both appId and path must be present. The mini-program type is 2 when the service URL
        // contains "test" and 0 otherwise.
        if (TextUtils.isEmpty(appId)) {
            ZYToastUtils.showLongToast("sorry, appid is null~~");
            return;
        }
        if (TextUtils.isEmpty(path)) {
            ZYToastUtils.showLongToast("sorry, path is null~~");
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), DorsanixCloudApplication.getAppConfigDataBean().WECHAT_ID);

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = appId; // 填小程序原始id
        req.path = path;   //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        if (DorsanixCloudApplication.getAppConfigDataBean().SERVICE_URL.contains("test")) {
            req.miniprogramType = 2;// 可选打开 开发版，体验版和正式版
        } else {
            req.miniprogramType = 0;
        }
        api.sendReq(req);
    }

    /**
     * Opens the shop payment mini-program, choosing the debug or release id from AppConfigInfo.
     * The args JSON text is appended after "pages/index/index?args=" as it is.
     */
    private void jumpToShopWXPayProgram(String args) {
        IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), DorsanixCloudApplication.getAppConfigDataBean().WECHAT_ID);

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = AppConfigInfo.getInstance().isDebug() ? ConstantValue.WX_SHOP_PAY_DEBUG_APPID : ConstantValue.WX_SHOP_PAY_RELEASE_APPID; // 填小程序原始id
        req.path = "pages/index/index?args=" + args;   //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        if (DorsanixCloudApplication.getAppConfigDataBean().SERVICE_URL.contains("test")) {
            req.miniprogramType = 2;// 可选打开 开发版，体验版和正式版
        } else {
            req.miniprogramType = 0;
        }
        api.sendReq(req);

    }

    /**
     * When called from pypay, args and lastH5Args are the same object, so changes made here appear
     * in the JSON echoed back. A missing payment app adds noPayWay true and echoes the stored JSON
     * with an install error.
     */
    public void pay(JSONObject args) {

        if (args == null) {
            return;
        }
        int payChannel = args.optInt("payChannel");
        JSONObject lastH5Args = lastH5JsonObject.optJSONObject("args");
        if (payChannel == SHOP_WEIXIN_PAY) {
            boolean isWeiXinInstalled = DeviceUtil.checkWeiXinInstalled(getActivity());
            if (!isWeiXinInstalled) {
                try {
                    lastH5Args.put("noPayWay", true);
                    doAppCallWeb(getResources().getString(R.string.error_activity_wx_no_install), null,
                            lastH5JsonObject, true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // WeChat payment needs a payData object. The whole args JSON, including payData,
                // becomes the mini-program path parameter.
                JSONObject payDataJsonObject = args.optJSONObject("payData");
                if (payDataJsonObject == null) {
                    ZYToastUtils.showLongToast("error: payData is null~~");
                    return;
                }
                jumpToShopWXPayProgram(lastH5Args.toString());
            }


        } else if (payChannel == SHOP_ALI_PAY) {
            boolean isAppInstalled = DeviceUtil.checkAliPayInstalled(getActivity());
            if (!isAppInstalled) {
                // When Alipay is missing, payData is removed before the args are echoed back, so
                // the raw payment payload is not returned to the page.
                lastH5Args.remove(PAY_DATA);
                try {
                    lastH5Args.put("noPayWay", true);
                    doAppCallWeb(getResources().getString(R.string.error_activity_alipay_no_install), null,
                            lastH5JsonObject, true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                String payData = args.optString(PAY_DATA);
                if (TextUtils.isEmpty(payData)) {
                    return;
                }

            }
        }
    }

    public void scanZing(String sn) {
        // With camera permission, the QR activity chosen for the current orientation is started
        // with REQUEST_CODE. Otherwise the permission is requested with code 805. The sn is not
        // stored here.
        if (Utils.checkSinglePermission(Manifest.permission.CAMERA)) {
            startActivityForResult(new Intent(getActivity(), HWQrcodeActivity.classByOrentation(getActivity())), REQUEST_CODE);
        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 805);
        }
    }

    /**
     * "getDeviceInfo" only reports whether the WeChat and Alipay apps are installed. Any other
     * type is a payment: payType "5" or "9" launches a WeChat mini-program, and the rest opens the
     * Alipay QR URL.
     */
    private void appPay(String sn, String type, String msg, String payType) {
        this.paySn = sn;
        Map<String, Object> datas = new HashMap<>();
        if (type.equals("getDeviceInfo")) {
            if (!DeviceUtil.checkWeiXinInstalled(getActivity())) {
                datas.put("isWXAppInstalled", false);
            } else {
                datas.put("isWXAppInstalled", true);
            }
            if (!DeviceUtil.checkAliPayInstalled(getActivity())) {
                datas.put("isAlipayAppInstalled", false);
            } else {
                datas.put("isAlipayAppInstalled", true);
            }
            ApiResult<Map<String, Object>> result = new ApiResult<>();
            result.setServiceResult(datas);
            appCallWeb(sn, GsonUtils.getInstance().toJson(result));
        } else {
            isPay = true;
            if (payType.equals("5") || payType.equals("9")) {
                BaseArgs<ArgsAppPayWeixin> baseArgs = GsonUtils.getInstance().getGson().fromJson(msg, new TypeToken<BaseArgs<ArgsAppPayWeixin>>() {
                }.getType());
                // A missing path means nothing is launched, so isPay is cleared and onResume will
                // not send its fallback reply.
                if (baseArgs.getArgs().getPath() == null) {
                    isPay = false;
                    return;
                }
                goToOtherApp(baseArgs.getArgs());

            } else {
                BaseArgs<ArgsAppPayZhiAi> baseArgs = GsonUtils.getInstance().getGson().fromJson(msg, new TypeToken<BaseArgs<ArgsAppPayZhiAi>>() {
                }.getType());
                goToAliPay(baseArgs.getArgs().getData().getQrCodeUrl());
            }
        }
    }

    public void getUserInfoList(String sn, List<String> userIDList) {

        // Same login-then-retry pattern as getGroupsInfo. After a successful login the method
        // calls itself again, and this time the query runs directly.
        if (V2TIMManager.getInstance().getLoginStatus() != V2TIMManager.V2TIM_STATUS_LOGINED) {

            boolean yangCangTvType = DorsanixCloudApplication.getAppConfigDataBean().isYangCangTvType;
            boolean tencentImEnable = (boolean) SpUtils.get(TENCENT_IM_ENABLE, true);
            ImLoginBean.ServiceResultBean imLoginInfo = (ImLoginBean.ServiceResultBean) SpUtils.getObject("imLoginInfo");
            if (yangCangTvType || !tencentImEnable || imLoginInfo == null) {

            } else {
                V2TIMManager.getInstance().login(imLoginInfo.getUserId(), imLoginInfo.getUserSig(), new V2TIMCallback() {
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
            public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos) {
                try {
                    List<IMUserInfo> list = new ArrayList<>();
                    // Copies each user's id, face URL, gender, nickname, signature and
                    // friend-allow type into the reply list.
                    for (V2TIMUserFullInfo item : v2TIMUserFullInfos) {
                        IMUserInfo iMUserInfo = new IMUserInfo();
                        iMUserInfo.setUserId(item.getUserID());
                        iMUserInfo.setFaceUrl(item.getFaceUrl());
                        iMUserInfo.setGender(item.getGender());
                        iMUserInfo.setNickName(item.getNickName());
                        iMUserInfo.setSelfSignature(item.getSelfSignature());
                        iMUserInfo.setAllowTYpe(item.getAllowType());
                        list.add(iMUserInfo);
                    }
                    ApiResult<Map<String, List<IMUserInfo>>> result = new ApiResult<>();
                    Map<String, List<IMUserInfo>> serviceResult = new HashMap<>();
                    serviceResult.put("list", list);
                    result.setServiceResult(serviceResult);
                    appCallWeb(sn, GsonUtils.getInstance().toJson(result));
                } catch (Exception e) {
                    callWebError(400, RETRY_MSG, sn);
                }
            }

            @Override
            public void onError(int code, String desc) {
                callWebError(code, desc, sn);
            }
        });
    }

    //批量创建群组
    private void createGroupList(ArgsCreateGroupWithMemberList groupWithMemberList, String sn) {
        //创建V2TIMGroupInfo对象
        V2TIMGroupInfo groupInfo = new V2TIMGroupInfo();
        groupInfo.setGroupName(groupWithMemberList.getInfo().getGroupName());//群名称
        groupInfo.setGroupType(groupWithMemberList.getInfo().getGroupType()); //群组类型
        groupInfo.setFaceUrl(groupWithMemberList.getInfo().getFaceUrl());//群头像
        groupInfo.setIntroduction(groupWithMemberList.getInfo().getIntroduction());//群简介
        groupInfo.setGroupID(groupWithMemberList.getInfo().getGroupID());//群自定义ID
        List<V2TIMCreateGroupMemberInfo> memberInfos = new ArrayList<>();
        for (int i = 0; i < groupWithMemberList.getMemberList().size(); i++) {
            ArgsCreateGroupWithMemberList.MemberListBean item = groupWithMemberList.getMemberList().get(i);
            //创建成员对象
            V2TIMCreateGroupMemberInfo memberInfo = new V2TIMCreateGroupMemberInfo();
            memberInfo.setUserID(item.getUserId());
            // Roles other than owner are passed to the SDK unchanged.
            if (item.getRole() == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER) {
                memberInfo.setRole(V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_MEMBER);//群成员角色 成员 200	管理员	300	群主	400，群主按普通成员创建
            } else {
                memberInfo.setRole(item.getRole());
            }
            memberInfos.add(memberInfo);
        }
        // The page receives the group id the SDK returns, which may differ from the requested
        // custom id when none was given.
        V2TIMManager.getGroupManager().createGroup(groupInfo, memberInfos, new V2TIMValueCallback<String>() {
            @Override
            public void onSuccess(String groupId) {
                ApiResult<Map<String, String>> result = new ApiResult<>();
                Map<String, String> serviceResult = new HashMap<>();
                serviceResult.put("groupId", groupId);
                result.setServiceResult(serviceResult);
                appCallWeb(sn, GsonUtils.getInstance().toJson(result));
            }

            @Override
            public void onError(int code, String desc) {
                callWebError(code, desc, sn);
            }
        });
    }

    private void deleteMessage(String sn, JSONArray messages) {//群，单聊删除消息方法，msgId数组格式【{"msgId":""},{"msgId":""}】
        // An empty or missing list is answered with code 500. Each object contributes its msgId,
        // or "" when the key is absent.
        if (messages == null || messages.length() == 0) {
            callWebError(500, "请选择要删除的消息", sn);
            return;
        }
        List<String> messList = new ArrayList<>();
        for (int i = 0; i < messages.length(); i++) {
            messList.add(messages.optJSONObject(i).optString("msgId"));
        }
        // IDs must first be resolved to message objects, because deleteMessages takes messages,
        // not IDs. The reply is sent only after both calls succeed.
        V2TIMManager.getMessageManager().findMessages(messList, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                V2TIMManager.getMessageManager().deleteMessages(v2TIMMessages, new V2TIMCallback() {
                    @Override
                    public void onSuccess() {
                        ApiResult<Map<String, String>> result = new ApiResult<>();
                        result.setServiceResult(new HashMap<>());
                        appCallWeb(sn, GsonUtils.getInstance().toJson(result));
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
     * 删除会话
     *
     * @param sn
     * @param conversationId
     */
    private void deleteConversation(String sn, String conversationId) {// 删除指定会话
        // Deletes the conversation whose id the page supplies as is; no "group_" prefix is added
        // here, unlike quitGroup.
        V2TIMManager.getConversationManager().deleteConversation(conversationId, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                ApiResult<Map<String, String>> result = new ApiResult<>();
                result.setServiceResult(new HashMap<>());
                appCallWeb(sn, GsonUtils.getInstance().toJson(result));
            }

            @Override
            public void onError(int code, String desc) {
                callWebError(code, desc, sn);
            }
        });
    }

    /**
     * 设置群组资料
     *
     * @param sn
     * @param argsJson
     */
    private void setGroupInfo(String sn, JSONObject argsJson) {
        // Only keys present in args are copied, so omitted fields are not sent in the update.
        // "groupID" overrides "groupId" when both appear. Null args send no reply.
        if (argsJson != null) {
            V2TIMGroupInfo info = new V2TIMGroupInfo();
            if (argsJson.has(GROUP_ID)) {
                info.setGroupID(argsJson.optString(GROUP_ID));
            }
            if (argsJson.has(GROUP_ID1)) {
                info.setGroupID(argsJson.optString(GROUP_ID1));
            }
            if (argsJson.has("groupName")) {//群名称
                info.setGroupName(argsJson.optString("groupName"));
            }
            if (argsJson.has("notification")) {//群公告
                info.setNotification(argsJson.optString("notification"));
            }
            if (argsJson.has("introduction")) {//群简介
                info.setIntroduction(argsJson.optString("introduction"));
            }
            if (argsJson.has(FACE_URL)) {//群头像
                info.setFaceUrl(argsJson.optString(FACE_URL));
            }
            if (argsJson.has("allMuted")) {//是否使用全员禁言
                info.setAllMuted(argsJson.optBoolean("allMuted"));
            }

            V2TIMManager.getGroupManager().setGroupInfo(info, new V2TIMCallback() {
                @Override
                public void onSuccess() {
                    ApiResult<Map<String, String>> result = new ApiResult<>();
                    result.setServiceResult(new HashMap<>());
                    appCallWeb(sn, GsonUtils.getInstance().toJson(result));
                }

                @Override
                public void onError(int code, String desc) {
                    callWebError(code, desc, sn);
                }
            });

        }
    }

    /**
     * 批量修改数据库语句
     *
     * @param stringJsonData
     * @param sn
     */
    private void executeModifiedSQL(String stringJsonData, final String sn) {

        JSONArray sqlJsonStr;
        try {
            // The statements must be a non-empty "executeSqls" array inside args. Anything else is
            // logged and answered with the SQL error string resource.
            sqlJsonStr = new JSONObject(stringJsonData).getJSONObject("args").getJSONArray("executeSqls");
        } catch (Exception e) {
            e.printStackTrace();
            Http.sendLog("NormalWebFragment.executeModifiedSQL()", "msg:" + stringJsonData + ";sn:" + sn, "error:" + e.getMessage(), "warn");
            sqlJsonStr = null;
        }
        if (sqlJsonStr == null || sqlJsonStr.length() == 0) {
            addCallWebError(sn, getString(R.string.txt_js_sql_error));
            return;
        }
        // The broker receives the array as JSON text. MyComponentCallback later turns its result
        // into the success/reason reply.
        CC.obtainBuilder(BROKER_COMPONENT)
                .setActionName("action_execute_modified_sql")
                .addParam(SQL_JSON_STR, sqlJsonStr.toString())
                .build()
                .callAsync(new MyComponentCallback(sn, null, this));
    }

    /**
     * Static, and holds the fragment only through a WeakReference, so a pending CC call does not
     * keep a destroyed fragment alive. If the fragment is gone, the result is dropped. queryType
     * controls how query results are shaped.
     */
    private static final class MyComponentCallback implements IComponentCallback {

        public static final String TOTAL = "total";
        private WeakReference<NormalWebFragment> webActivityWeakReference;
        private String sn;
        private String queryType;

        public MyComponentCallback(String sn, String queryType, NormalWebFragment webActivity) {
            webActivityWeakReference = new WeakReference<>(webActivity);
            this.sn = sn;
            this.queryType = queryType;
        }


        @Override
        public void onResult(CC cc, CCResult result) {
            if (webActivityWeakReference == null) {
                return;
            }
            NormalWebFragment webActivity = webActivityWeakReference.get();
            if (webActivity == null) {
                return;
            }
            String actionName = cc.getActionName();
            switch (actionName) {
                case "action_execute_query_sql":
                    if (result.isSuccess()) {
                        String sqlRecord = (String) result.getDataMap().get("result");
                        // Paged queries expect {"rows": [...], "total": n}. total is copied only
                        // when it is above 0, so total 0 returns only rows. A parse error sets
                        // opFlag false and includes the raw record in the error.
                        if ("queryPageModel".equals(queryType)) {//查询分页数据类型时处理total字段
                            ApiResult<Map<String, Object>> apiResult = new ApiResult<>();
                            apiResult.setOpFlag(true);
                            Map<String, Object> serviceResult = new HashMap<>();
                            try {
                                apiResult.setOpFlag(true);
                                serviceResult.put(SUCCESS, true);
                                serviceResult.put(REASON, "");

                                JSONObject js = new JSONObject(sqlRecord);
                                serviceResult.put("rows", js.getJSONArray("rows"));
                                int total = js.getInt(TOTAL);
                                if (total > 0) {
                                    serviceResult.put(TOTAL, total);
                                }
                            } catch (Exception e) {
                                apiResult.setOpFlag(false);
                                apiResult.setError(ERROR + e.getMessage() + "--->" + sqlRecord);
                                serviceResult.put(SUCCESS, false);
                                serviceResult.put(REASON, e.getMessage());

                                Http.sendLog("NormalWebFragment.action_execute_query_sql error 22222", GsonUtils.getInstance().toJson(apiResult), apiResult.getError(), "NormalWebFragment.action_execute_query_sql error 22222");
                            }

                            apiResult.setServiceResult(serviceResult);
                            webActivity.appCallWeb(sn, GsonUtils.getInstance().toJson(apiResult));
                        } else {
                            ApiResult<Object> apiResult = new ApiResult<>();
                            try {
                                // "querySingleModel" returns one object, and any other type
                                // returns an array. An empty record becomes {} or [] so the page
                                // always sees the expected shape.
                                if ("querySingleModel".equals(queryType)) {
                                    apiResult.setServiceResult(TextUtils.isEmpty(sqlRecord) ? new JSONObject("{}") : new JSONObject(sqlRecord));
                                } else {
                                    apiResult.setServiceResult(TextUtils.isEmpty(sqlRecord) ? new JSONArray("[]") : new JSONArray(sqlRecord));
                                }
                                apiResult.setOpFlag(true);
                            } catch (Exception e) {
                                apiResult.setError(ERROR + e.getMessage() + "--->" + sqlRecord);
                                apiResult.setOpFlag(false);
                                Http.sendLog("NormalWebFragment.action_execute_query_sql error 11111", GsonUtils.getInstance().toJson(apiResult), apiResult.getError(), "NormalWebFragment.action_execute_query_sql error 11111");
                            }

                            webActivity.appCallWeb(sn, GsonUtils.getInstance().toJson(apiResult));
                        }
                    } else {
                        ApiResult<Map<String, Object>> apiResult = new ApiResult<>();
                        apiResult.setOpFlag(false);
                        apiResult.setError(result.getErrorMessage());
                        Map<String, Object> serviceResult = new HashMap<>();
                        serviceResult.put(SUCCESS, false);
                        serviceResult.put(REASON, result.getErrorMessage());
                        apiResult.setServiceResult(serviceResult);
                        webActivity.appCallWeb(sn, GsonUtils.getInstance().toJson(apiResult));
                    }
                    break;
                case "action_execute_modified_sql":
                case "action_save_business_message_record":
                case "action_clear_cache_data":
                // Modify, save, clear and unknown actions all return only success plus a reason,
                // which holds the CC error message on failure.
                default:
                    if (result.isSuccess()) {
                        ApiResult<Map<String, Object>> apiResult = new ApiResult<>();
                        apiResult.setOpFlag(true);
                        Map<String, Object> serviceResult = new HashMap<>();
                        serviceResult.put(SUCCESS, true);
                        serviceResult.put(REASON, "");
                        apiResult.setServiceResult(serviceResult);
                        webActivity.appCallWeb(sn, GsonUtils.getInstance().toJson(apiResult));
                    } else {
                        ApiResult<Map<String, Object>> apiResult = new ApiResult<>();
                        apiResult.setOpFlag(false);
                        apiResult.setError(result.getErrorMessage());
                        Map<String, Object> serviceResult = new HashMap<>();
                        serviceResult.put(SUCCESS, false);
                        serviceResult.put(REASON, result.getErrorMessage());
                        apiResult.setServiceResult(serviceResult);
                        webActivity.appCallWeb(sn, GsonUtils.getInstance().toJson(apiResult));
                    }
                    break;
            }
        }
    }

    /**
     * Requires args.queryType. When parsing throws, queryType stays null and the same SQL error
     * reply is sent. The whole args object is passed to the broker, so the SQL and its parameters
     * travel together.
     */
    private void executeQuerySQL(String stringJsonData, final String sn) {
        JSONObject argsJson = null;
        String queryType = null;
        try {
            argsJson = new JSONObject(stringJsonData).getJSONObject(ARGS);
            if (argsJson == null) {
                addCallWebError(sn, getString(R.string.txt_js_sql_error));
                return;
            }
            queryType = argsJson.getString("queryType");
        } catch (Exception e) {
            e.printStackTrace();
            Http.sendLog("NormalWebFragment.executeQuerySQL())", "msg:" + stringJsonData + ";sn:" + sn, "error:" + e.getMessage(), "warn");
        }

        if (TextUtils.isEmpty(queryType)) {
            addCallWebError(sn, getString(R.string.txt_js_sql_error));
            return;
        }
        CC.obtainBuilder(BROKER_COMPONENT)
                .setActionName("action_execute_query_sql")
                .addParam(SQL_JSON_STR, argsJson.toString())
                .build()
                .callAsync(new MyComponentCallback(sn, queryType, this));
    }

    /**
     * Invalid JSON or missing args returns without a reply. Otherwise the args object is forwarded
     * and the broker result is answered through MyComponentCallback.
     */
    private void saveBusinessMessageRecord(String stringJsonData, final String sn) {
        JSONObject singleParamsJsonObject = null;
        try {
            singleParamsJsonObject = new JSONObject(stringJsonData);
        } catch (Exception e) {
            e.printStackTrace();
            Http.sendLog("NormalWebFragment.saveBusinessMessageRecord()", "msg:" + stringJsonData + ";sn:" + sn, "error:" + e.getMessage(), "warn");
        }
        if (singleParamsJsonObject == null) {
            return;
        }
        JSONObject paramArgsJsonObject = singleParamsJsonObject.optJSONObject("args");
        if (paramArgsJsonObject == null) {
            return;
        }
        CC.obtainBuilder(BROKER_COMPONENT)
                .setActionName("action_save_business_message_record")
                .addParam(SQL_JSON_STR, paramArgsJsonObject.toString())
                .build()
                .callAsync(new MyComponentCallback(sn, null, this));
    }

    /**
     * Forwards the raw message to the app component and acknowledges at once, without waiting for
     * the component.
     */
    private void doNoticeVoiceStatus(String json, String sn) {
        CC.obtainBuilder(YZS_APP_COMPONENT)
                .setActionName("noticeVoiceStatus").addParam("jsonMsg", json)
                .build().callAsync();
        ApiResult<Map<String, Object>> apiResult = new ApiResult<>();
        apiResult.setOpFlag(true);
        Map<String, Object> serviceResult = new HashMap<>();
        serviceResult.put(SUCCESS, true);
        serviceResult.put(REASON, "");
        apiResult.setServiceResult(serviceResult);
        appCallWeb(sn, GsonUtils.getInstance().toJson(apiResult));
    }

    /**
     * 第三方APP跳转（暂定支持微信小程序跳转）
     *
     * @param argsAppPay
     */
    private void goToOtherApp(ArgsAppPayWeixin argsAppPay) {
        // Appends the saved token unless the path already contains "token", using '&' when a query
        // string exists. "pages/a" becomes "pages/a?token=T", and "pages/a?x=1" becomes
        // "pages/a?x=1&token=T".
        IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), DorsanixCloudApplication.getAppConfigDataBean().WECHAT_ID);

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = argsAppPay.getUserName(); // 填小程序原始id
        String path = argsAppPay.getPath();
        if (path.contains("token")) {
            req.path = path;
        } else {
            req.path = path + (path.contains("?") ? "&" : "?") + "token=" + SpUtils.get(TOKEN, "");  //拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"
        }
        if (DorsanixCloudApplication.getAppConfigDataBean().SERVICE_URL.contains("test")) {
            req.miniprogramType = 2;// 可选打开 开发版，体验版和正式版
        } else {
            req.miniprogramType = 0;
        }
        api.sendReq(req);

    }

    /**
     * 获取当前登录用户信息
     */
    private void getCurrentLoginHuman(String sn) {

        try {
            // Returns the cached login-user JSON. An empty cache is logged together with whether a
            // token exists, and answered with an empty object. Unparsable JSON gives an error
            // reply.
            String value = (String) SpUtils.get("queryCurrentLoginHumanInfoByToken", "");
            ApiResult<Map<String, Object>> apiResult = new ApiResult<>();
            apiResult.setOpFlag(true);
            if (TextUtils.isEmpty(value)) {
                String token = (String) SpUtils.get(TOKEN, "");
                Http.sendLog("getCurrentLoginHuman_empty_cache", getClass().getSimpleName() + " sn:" + sn,
                        "token:" + (TextUtils.isEmpty(token) ? "empty" : "has"), "warn");
                apiResult.setServiceResult(new JSONObject());
            } else {
                apiResult.setServiceResult(new JSONObject(value));
            }
            appCallWeb(sn, GsonUtils.getInstance().toJson(apiResult));
        } catch (Exception e) {
            addCallWebError(sn, "getCurrentLoginHuman error:" + e.getMessage());
        }

    }

    private void clearCacheData(String sn) {

        // The reply is sent before clearing, because login restarts right after. The broker call
        // is synchronous, so clearing finishes before restartLogin runs.
        ApiResult<Map<String, String>> apiResult = new ApiResult<>();
        apiResult.setOpFlag(true);
        appCallWeb(sn, GsonUtils.getInstance().toJson(apiResult));

        CC.obtainBuilder(BROKER_COMPONENT)
                .setActionName("action_clear_cache_data")
                .build()
                .call();
        Utils.reStartLogin();
    }

    /**
     * Error shape: opFlag false, error set to desc, and serviceResult {desc, code}, so the page
     * can read the SDK code.
     */
    private void callWebError(int code, String desc, String sn) {
        ApiResult<Map<String, Object>> result = new ApiResult<>();
        Map<String, Object> serviceResult = new HashMap<>();
        serviceResult.put("desc", desc);
        serviceResult.put("code", code);
        result.setOpFlag(false);
        result.setError(desc);
        result.setServiceResult(serviceResult);
        appCallWeb(sn, GsonUtils.getInstance().toJson(result));
    }


    public void doAppCallWeb(String status) {
        // Needs a previous "pay" command. payData is removed, payStatus is set in its args, and
        // the whole stored JSON is echoed back.
        if (lastH5JsonObject == null) {
            ZYToastUtils.showLongToast("AppCallWeb异常：木有WebCallApp的数据");
            return;
        }
        try {
            JSONObject marketPayParams = lastH5JsonObject.optJSONObject("args");
            marketPayParams.remove("payData");
            marketPayParams.put("payStatus", status);
            doAppCallWeb(null, null, lastH5JsonObject, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 新协议规范返回web端的消息格式
     *
     * @param error
     * @param data
     * @param singleParamsJsonObject
     */
    private void doAppCallWeb(String error, String data, JSONObject singleParamsJsonObject, boolean isConcatAndroidForZhiAi) {

        try {
            String sn = singleParamsJsonObject.optString("sn");
            JSONObject jo = null;
            if (!TextUtils.isEmpty(data)) {
                jo = new JSONObject(data);
            } else {
                jo = new JSONObject();
            }

            if (isConcatAndroidForZhiAi) {
                singleParamsJsonObject.put("opFlag", TextUtils.isEmpty(error));
                singleParamsJsonObject.put("error", error);
                singleParamsJsonObject.put("serviceResult", jo);
                singleParamsJsonObject.put("timestamp", System.currentTimeMillis());
            }
            ToastUtils.showText(String.valueOf(isConcatAndroidForZhiAi ? singleParamsJsonObject : jo));
            String encodedData = UrlUtil.getURLEncoderString(String.valueOf(isConcatAndroidForZhiAi ? singleParamsJsonObject : jo)).replace("+", "%20");
            String exceteJSMethod = "javascript:DorsanixJsApi.appCallWeb('" + sn + "','" + encodedData + "')";
            PYappCallWeb(exceteJSMethod);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On very old API levels the script is loaded as a javascript: URL. On newer ones it is
     * evaluated on the main handler, after checking that the WebView still exists.
     */
    private void PYappCallWeb(final String data) {
        if (Build.VERSION.SDK_INT < 18) {
            myWebView.loadUrl(data, null);
        } else {
            DorsanixCloudApplication.handler.post(() -> {
                if (myWebView == null) {
                    return;
                }
                myWebView.evaluateJavascript(data, value -> {
                });
            });
        }
    }


    /**
     * Same shape as the other error replies, but with success false and reason set to the message,
     * matching the SQL handlers' success replies.
     */
    private void addCallWebError(String sn, String error) {
        ApiResult<Map<String, Object>> result = new ApiResult<>();
        result.setOpFlag(false);
        result.setError(error);
        Map<String, Object> serviceResult = new HashMap<>();
        serviceResult.put(SUCCESS, false);
        serviceResult.put(REASON, error);
        result.setServiceResult(serviceResult);
        appCallWeb(sn, GsonUtils.getInstance().toJson(result));
    }


    /**
     * 通知app页面当前状态
     */
    private void appCallWebPageStatus(boolean isShow) {
        try {
            ApiResult<Map<String, Object>> apiResult = new ApiResult<>();
            Map<String, Object> parMap = new HashMap<>();
            if (isShow) {
                parMap.put(STATUS, "active");
            } else {
                parMap.put(STATUS, "inactive");
            }
            apiResult.setServiceResult(parMap);
            String webData = GsonUtils.getInstance().toJson(apiResult);
            appCallWeb("appNoticeWindowStatusChange", webData);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.log("NormalWebFragment appCallWebPageStatus error: " + e.getMessage());
        }
    }

    private void goToAliPay(String url) {
        // Opens the QR code URL with ACTION_VIEW in a new task, so whichever app handles the
        // scheme (Alipay) takes over.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(content_url);
        startActivity(intent);
    }

    /**
     * Reuses this fragment for another page. It does nothing before the view exists. Title-bar
     * state is refreshed before loading, and urlHis keeps its earlier entries, so handleBack can
     * return to them.
     */
    public void setDatas(String from, String url, String title, String type, boolean animated, boolean isBackTitleBar) {
        if (myWebView == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putString("type", type);
        bundle.putBoolean("animated", animated);
        bundle.putBoolean(IS_BACK_TITLE_BAR, isBackTitleBar);
        getParams(bundle);
        handleTopBackBtn();
        loadWebView(bundle);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScanFinished(IpEvent event) {
    }

    /**
     * 选择处理语音设备
     *
     * @param sn
     * @param deviceType
     */
    private void selectAudioPlaybackDevice(String sn, int deviceType) {
        // Switches the playback route. Success returns an empty result, and any exception is
        // reported with code 400.
        try {
            AudioDeviceUtils.switchPlaybackDevice(deviceType);
            ApiResult<Map<String, String>> result = new ApiResult<>();
            result.setServiceResult(new HashMap<>());
            appCallWeb(sn, GsonUtils.getInstance().toJson(result));
        } catch (Exception e) {
            callWebError(400, SELECT_AUDIO_DEVICE_ERROR + e.getMessage(), sn);
        }
    }

    /**
     * Returns true when the back press was consumed. WebView history comes first unless the retry
     * page is showing. Then urlHis is used: [A, B] reloads A with A's saved bundle and leaves [A].
     * A single entry in MainActivity clears the stack and lets the activity handle the press.
     */
    public boolean handleBack() {
        if (myWebView != null && myWebView.canGoBack()) {
            if (AppUtils.isShowingErrorRetryPage(myWebView)) {
                return false;
            } else {
                myWebView.goBack();
                return true;
            }
        } else if (myWebView != null && AppUtils.isShowingErrorRetryPage(myWebView)) {
            return false;
        } else if (urlHis.size() > 1) {
            if (myWebView != null) {
                getParams(urlParams.get(urlHis.get(urlHis.size() - 2)));
                handleTopBackBtn();
                myWebView.loadUrl(urlHis.get(urlHis.size() - 2));
                urlHis.remove(urlHis.size() - 1);
                return true;
            }
        } else if (urlHis.size() == 1) {
            if (getActivity() instanceof MainActivity) {
                urlHis.clear();
                urlParams.clear();
                return false;
            }
        }
        return false;
    }

}
