/*
 * Runs an anchor's live broadcast: a full-screen web page drives a real-time audio/video room and
 * an IM chat group through JSON commands, and this activity answers each command by its serial
 * number. Start-up runs handleIntent, a saved-login check, a server room check, a signature fetch
 * and finally enterRoom, after which onEnterRoom replays saved encoder, beauty and CDN settings.
 * mRemoteUidList maps up to three small video slots to remote users, to a user's sub stream or to
 * the anchor's own camera, and refreshRemoteVideoViews renders that list. onDestroy reports the
 * leave, exits the room and chat group and unregisters listeners.
 */
package com.dorsanix.client.component.activity;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorsanix.client.component.DorsanixCloudApplication;
import com.dorsanix.client.component.R;
import com.dorsanix.client.component.base.BaseTRTCActivity;
import com.dorsanix.client.component.bean.ApiResult;
import com.dorsanix.client.component.bean.BaseArgs;
import com.dorsanix.client.component.bean.EnterRoomBean;
import com.dorsanix.client.component.bean.FromJsBean;
import com.dorsanix.client.component.bean.ImLoginBean;
import com.dorsanix.client.component.bean.LivePlayBean;
import com.dorsanix.client.component.bean.PlistPackageBean;
import com.dorsanix.client.component.bean.WebJsFunction;
import com.dorsanix.client.component.bean.argsbean.ArgsAudioVolume;
import com.dorsanix.client.component.bean.argsbean.ArgsChooseCamera;
import com.dorsanix.client.component.bean.argsbean.ArgsLiveBeauty;
import com.dorsanix.client.component.bean.argsbean.ArgsMute;
import com.dorsanix.client.component.bean.argsbean.ArgsSendMsgGroup;
import com.dorsanix.client.component.bean.argsbean.ArgsShareScreen;
import com.dorsanix.client.component.bean.argsbean.ArgsVideoParam;
import com.dorsanix.client.component.bean.argsbean.ArgsVideoQos;
import com.dorsanix.client.component.bean.event.AppCallWebEvent;
import com.dorsanix.client.component.bean.event.WebSocketProxyResultEvent;
import com.dorsanix.client.component.bean.im.IMCustomMessage;
import com.dorsanix.client.component.bean.im.IMGroupMemberInfo;
import com.dorsanix.client.component.bean.v2.BaseArgsV2;
import com.dorsanix.client.component.http.Http;
import com.dorsanix.client.component.interfacee.contract.ImLoginContract;
import com.dorsanix.client.component.interfacee.contract.JsDataContract;
import com.dorsanix.client.component.manager.OrientationManager;
import com.dorsanix.client.component.model.JsDataModel;
import com.dorsanix.client.component.model.web.IMLoginModel;
import com.dorsanix.client.component.service.MediaService;
import com.dorsanix.client.component.utils.AndroidBug5497Workaround;
import com.dorsanix.client.component.utils.AppUtils;
import com.dorsanix.client.component.utils.GsonUtils;
import com.dorsanix.client.component.utils.LogUtil;
import com.dorsanix.client.component.utils.ScreenUtil;
import com.dorsanix.client.component.utils.SharedPreferencesUtil;
import com.dorsanix.client.component.utils.SpUtils;
import com.dorsanix.client.component.utils.ToastUtils;
import com.dorsanix.client.component.utils.Utils;
import com.dorsanix.client.component.utils.yfcUtils.LocalWebInfoUtil;
import com.dorsanix.client.component.view.FloatingView;
import com.dorsanix.client.component.view.MyWebView;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMSignalingListener;
import com.tencent.imsdk.v2.V2TIMSignalingManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.liteav.TXLiteAVCode;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the web bridge callbacks (webCallApp, webCallAppV2, webCallSn, callWebError) and the
 * login, room-check and report views; IMLoginModel gets this activity for all five of its view
 * roles and answers through the on*Success and on*Fail methods below.
 */
public class LiveAnchorActivity extends BaseTRTCActivity implements View.OnClickListener,
         ImLoginContract.LiveLoginView, ImLoginContract.ImLoginView, WebJsFunction.CallbackJsFun,
        JsDataContract.JsGetDataView, ImLoginContract.ReportUserView, ImLoginContract.EnterLiveRoomView, ImLoginContract.ReportUserShareView {

    private static final String TAG = "LiveBaseActivity";
    public static final String KDKDKD = "kdkdkd";
    /**
     * Main full-size video view: it shows the anchor's camera preview, or a remote user's sub
     * stream while one is shared, and in that case the camera moves to a small slot.
     */
    private TXCloudVideoView mTxcvvAnchorPreviewView;
    private TRTCCloud                       mTRTCCloud;
    private TXDeviceManager                 mTXDeviceManager;
    /**
     * The three small slot views in layout order; slot i shows whatever mRemoteUidList holds at
     * index i after refreshRemoteVideoViews.
     */
    private List<TXCloudVideoView>          mRemoteViewList;
    /**
     * Ordered slot entries: a plain user id means that user's big stream, the id plus the STREAM
     * suffix means that user's sub stream, and mUserId means the local camera. Removing an entry
     * shifts later entries into earlier slots on the next refresh.
     */
    private List<String>                    mRemoteUidList;
    public static final String DESC = "---->desc:";
    public static final String ARGS = "args";
    public static final String ERROR = "error:";
    public static final String ERROR_CODE = "error code:";
    /**
     * Device ids reported to the page: NUMBER1 ("0") is the front camera, VALUE ("1") the rear
     * camera and VALUE1 ("2") the single microphone; cmdLiveDevicesSelected compares against
     * NUMBER1 to choose the front camera.
     */
    public static final String VALUE1 = "2";
    public static final String VALUE = "1";
    public static final String CAMERA = "camera";
    public static final String NUMBER1 = "0";
    public static final String STRING4 = "_";
    public static final String STRING5 = "/";
    public static final String PACKAGE = "package:";
    public static final String LIVE_ID = "liveId";
    public static final String ROOM_ID = "roomId";
    public static final String GROUP_ID = "groupId";
    public static final String GROUP_ID1 = "groupID";
    public static final String FILTER = "filter";
    public static final String NEXT_SEQ = "nextSeq";
    public static final String LIST = "list";
    public static final String REASON = "reason";
    public static final String FROM_USER_ID = "fromUserId";
    public static final String TO_USER_ID = "toUserId";
    public static final String TO_USER_NAME = "toUserName";
    public static final String FROM_USER_NAME = "fromUserName";
    public static final String MSG_ID = "msgId";
    public static final String NICK_NAME = "nickName";
    public static final String FACE_URL = "faceUrl";
    public static final String IS_OPEN = "isOpen";
    public static final String URL_STR = "url";
    public static final String USER_ID1 = " userId ";
    public static final String REMOTE_UID = ";remoteUid:";
    public static final String M_IS_FRONT_CAMERA = "mIsFrontCamera";
    public static final String AV_CHAT_ROOM_ID = "avChatRoomId";
    public static final String STREAM = "stream";
    /**
     * Persisted under M_IS_FRONT_CAMERA and reloaded in initUI, so the last camera choice survives
     * restarts.
     */
    private boolean mIsFrontCamera = true;
    private String url;
    private String mRoomId = "";
    /**
     * Encoder state kept between calls: setVideoEncoderParam overwrites a value only when the page
     * sends a usable one, so a partial update keeps the rest. The starting quality code 110 is the
     * same code that "960*540" selects.
     */
    private int mQualityFlag = 110;
    private int mFPSFlag = 15;
    private int mBitRateFlag = 900;
    private FloatingView mFloatingView;
    private String token;
    private WebJsFunction webJsFunction;
    private JsDataModel jsDataModel;
    /**
     * Non-null while a remote user's sub stream fills the main view; openVideo then places the
     * local camera in a slot instead of the main view.
     */
    private String remoteUserSubStreamId;
    private String avChatRoomId;
    public static final String KICKOUT_USER = "kickoutUser";

    /**
     * Picks the activity class to launch from the app orientation, so callers start the landscape
     * subclass when the app runs in landscape.
     */
    public static Class<? extends Activity> classByOrentation(Context ctx) {
        return OrientationManager.isAppOrientationLandscape(ctx)?LiveAnchorActivityForLandscape.class:LiveAnchorActivity.class;
    }
    public static final String CURRENT_DEVICES_ID = "currentDevicesId";
    public static final String DEVICE_ID = "deviceId";
    public static final String DEVICE_NAME = "deviceName";
    public static final String RESPONSE_LIVE_LINK = "responseLiveLink";
    public static final String INVITE_LIVE_LINK = "inviteLiveLink";
    public static final String RESULT = "result";
    public static final String INFO1 = "userInfo";
    public static final String COMMAND = "command";
    public static final String SHARE_SCREEN = "shareScreen";
    public static final String CMD_CURRENT_AUDIO_VOLUME = "cmdCurrentAudioVolume";
    public static final String CMD_BASE_SETTINGS = "cmdBaseSettings";
    public static final String CMD_OPEN_CDN_PUBLISHING = "cmdOpenCDNPublishing";
    public static final String OPEN_CDN_PUBLISHING = "openCDNPublishing";
    public static final String OPEN_LOCAL_AUDIO = "openLocalAudio";
    public static final String OPEN_LOCAL_VIDEO = "openLocalVideo";
    public static final String LIVE_SET_BEAUTY_STYLE = "liveSetBeautyStyle";
    public static final String CMD_VIDEO_ENC_PARAM = "cmdVideoEncParam";
    public static final String CMD_VIDEO_QOS_PREFERENCE = "cmdVideoQosPreference";
    public static final String LIVELINK = "livelink";
    public static final String GET_APP_PROXY_DATA = "getAppProxyData";
    /**
     * Request code for the overlay-permission settings page; onActivityResult reacts to it by
     * checking the permission again and starting screen capture.
     */
    private static final int OVERLAY_PERMISSION_REQ_CODE = 1234;
    private static final int OVERLAY_PERMISSION_SHARE_REQ_CODE = 1235;
    private IMLoginModel imLoginModel;
    /**
     * True after muteVideo(false); while set, slot refreshes and sub-stream changes leave the
     * local preview where it is.
     */
    private boolean isLocalVideoMute;
    private Gson gson;
    private LinearLayout linearLayout;
    /**
     * Empty until enterRoom builds it; openCDNPlay does nothing while it is empty.
     */
    private String streamId = "";
    /**
     * Cached room signature, loaded from preferences keyed by caId; onLiveLoginFatal falls back to
     * it when fetching a fresh one fails.
     */
    private String sign = "";
    private String caId;
    private String mUserId;
    /**
     * Made once per enterRoom and sent with both the enter (type 1) and leave (type 2) reports;
     * while empty, reportUser sends nothing.
     */
    private String randomUUID = "";
    private String liveId = "";
    /**
     * Last switch states, echoed back to the page by cmdLiveDefaultConfig under CMD_BASE_SETTINGS.
     */
    private boolean shareScreen;
    private boolean openCDNPublishing;
    private boolean openLocalAudio;
    private boolean openLocalVideo;
    /**
     * Kept so onDestroy can remove exactly the listener that initSingleMessage added.
     */
    private V2TIMSignalingListener mSignalingListener;

    /**
     * Signaling listener whose overrides only call the base methods, so invitations, replies,
     * cancellations and timeouts cause no action here.
     */
    private static final class MyV2TIMSignalingListener extends V2TIMSignalingListener {

        @Override
        public void onReceiveNewInvitation(String inviteID, String inviter, String groupID, List<String> inviteeList, String data) {
            super.onReceiveNewInvitation(inviteID, inviter, groupID, inviteeList, data);
        }

        @Override
        public void onInviteeAccepted(String inviteID, String invitee, String data) {
            super.onInviteeAccepted(inviteID, invitee, data);
        }

        @Override
        public void onInviteeRejected(String inviteID, String invitee, String data) {
            super.onInviteeRejected(inviteID, invitee, data);
        }

        @Override
        public void onInvitationCancelled(String inviteID, String inviter, String data) {
            super.onInvitationCancelled(inviteID, inviter, data);
        }

        @Override
        public void onInvitationTimeout(String inviteID, List<String> inviteeList) {
            super.onInvitationTimeout(inviteID, inviteeList);
        }
    }

    /**
     * Screen orientation 0 in the app config selects full screen here, while
     * onConfigurationChanged later decides full screen from the real orientation. checkPermission
     * runs before initUI, and onPermissionGranted repeats the room check when the base class calls
     * it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_anchor);
        if (DorsanixCloudApplication.getAppConfigDataBean().screenOrientation == 0) {
            //设置全屏的相关属性，获取状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        AndroidBug5497Workaround.assistActivity(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        checkPermission();
        initUI();
    }

    /**
     * Order matters: the SDK and its listener exist before the views use them, imLoginModel exists
     * before any request, and handleIntent sets liveId, mRoomId and avChatRoomId before
     * checkEnterRoom and initChatRoom read them.
     */
    private void initUI() {
        gson = GsonUtils.getInstance().getGson();
        mTRTCCloud = TRTCCloud.sharedInstance(getApplicationContext());
        mTXDeviceManager = mTRTCCloud.getDeviceManager();
        mTRTCCloud.setListener(new TRTCCloudImplListener(this));
        initView();
        initWebView();
        imLoginModel = new IMLoginModel(this, this, this, this, this
        );
        handleIntent();
        token = (String) SpUtils.get("token", "");
        caId = (String) SpUtils.get("caId", "");
        mIsFrontCamera = SharedPreferencesUtil.getBoolData(M_IS_FRONT_CAMERA, true);
        // Without a saved token and caId only a non-cancelable dialog appears, whose button
        // restarts login; no room check, chat join or EventBus registration happens on this path.
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(caId)) {
            if (!isFinishing()) {
                new AlertDialog.Builder(this).setCancelable(false).setMessage("您的登录信息已失效,请退出重新登录").setPositiveButton(getString(R.string.txt_ok), (dialog, which) -> {
                    Utils.reStartLogin();
                }).show();

            }
        } else {
            // caId serves both as the local user id in the room and as the preferences key of the
            // cached signature.
            sign = SharedPreferencesUtil.getStringData(caId, "");
            mUserId = caId;
            checkEnterRoom();
            // toString() gives this instance's identity string, which onWebsocketEvent compares
            // with event.from to keep only replies to requests sent from this page.
            this.jsDataModel = new JsDataModel(this, token, toString());
            initChatRoom();
            initSingleMessage();
            // Registered only on the logged-in path; from here on onAppCallWeb and
            // onWebsocketEvent receive events on the main thread.
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Each extra is copied only when present, so missing ones keep the field defaults: empty
     * mRoomId and liveId, null url and avChatRoomId.
     */
    private void handleIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.getStringExtra(URL_STR) != null) {
                url = intent.getStringExtra(URL_STR);
            }
            if (intent.getStringExtra(ROOM_ID) != null) {
                mRoomId = intent.getStringExtra(ROOM_ID);
            }
            if (intent.getStringExtra(AV_CHAT_ROOM_ID) != null) {
                avChatRoomId = intent.getStringExtra(AV_CHAT_ROOM_ID);
            }
            if (intent.getStringExtra(LIVE_ID) != null) {
                liveId = intent.getStringExtra(LIVE_ID);
            }
        }
    }

    protected void initView() {
        mTxcvvAnchorPreviewView = findViewById(R.id.live_cloud_view_main);
        linearLayout = findViewById(R.id.web_layout);
        mTRTCCloud.setListener(new TRTCCloudImplListener(this));
        // Floating window used during screen sharing; its popup items report clicks to onClick.
        mFloatingView = new FloatingView(getApplicationContext(), R.layout.screenshare_window_floating);
        mFloatingView.setPopupWindow(R.layout.screenshare_popup_layout);
        mFloatingView.setOnPopupItemClickListener(this);
        mRemoteUidList = new ArrayList<String>(3);
        mRemoteViewList = new ArrayList<TXCloudVideoView>(3);
        // Layout order of these three adds fixes slot indexes 0, 1 and 2.
        mRemoteViewList.add((TXCloudVideoView) findViewById(R.id.live_cloud_view_1));
        mRemoteViewList.add((TXCloudVideoView) findViewById(R.id.live_cloud_view_2));
        mRemoteViewList.add((TXCloudVideoView) findViewById(R.id.live_cloud_view_3));
    }

    /**
     * Replaces anything in the web container with a new transparent web view and exposes
     * webJsFunction to page scripts under a fixed interface name; page commands then arrive in
     * webCallApp and webCallAppV2.
     */
    private void initWebView() {
        myWebView = new MyWebView(this);
        linearLayout.removeAllViews();
        linearLayout.addView(myWebView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        myWebView.setBackgroundColor(0);
        webJsFunction = new WebJsFunction(this, myWebView, null, null, this);
        myWebView.addJavascriptInterface(webJsFunction, "DorsanixJsApi");
    }

    /**
     * Enters the room as anchor with the given signature. mRoomId must parse as an int, or
     * Integer.parseInt throws NumberFormatException before anything starts. Camera preview and
     * microphone start only for permissions already granted, and the open flags follow that.
     */
    public void enterRoom(String sign1) {
        TRTCCloudDef.TRTCParams trtcParams = new TRTCCloudDef.TRTCParams();
        trtcParams.sdkAppId = DorsanixCloudApplication.getAppConfigDataBean().sdkImAppId;
        trtcParams.userId = mUserId;
        trtcParams.roomId = Integer.parseInt(mRoomId);
        trtcParams.userSig = sign1;
        trtcParams.role = TRTCCloudDef.TRTCRoleAnchor;

        // Example: app id 1400, room 88 and user u7 give the stream id 1400_88_u7_main, which
        // openCDNPlay later publishes under.
        streamId = DorsanixCloudApplication.getAppConfigDataBean().sdkImAppId + STRING4 + mRoomId + STRING4 + mUserId + STRING4 + "main";
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            mTRTCCloud.startLocalPreview(mIsFrontCamera, mTxcvvAnchorPreviewView);
            openLocalVideo = true;
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            mTRTCCloud.startLocalAudio(TRTCCloudDef.TRTC_AUDIO_QUALITY_DEFAULT);
            openLocalAudio = true;
        }
        mTRTCCloud.enterRoom(trtcParams, TRTCCloudDef.TRTC_APP_SCENE_LIVE);
        // A new stamp is made just before the enter report, so the later leave report from
        // exitRoom carries the same value.
        randomUUID = UUID.randomUUID().toString();
        reportUser(1);
    }

    /**
     * Asks the server whether this user may enter liveId; the answer arrives in onEnterSuccess or
     * onEnterFail. Called at start-up, after permissions are granted and when the page sends
     * cmdCheckSuccess.
     */
    private void checkEnterRoom() {
        imLoginModel.checkEnterRoom(liveId, token);
    }

    /**
     * Non-cancelable notice whose only button finishes the activity; nothing is shown when the
     * activity is already finishing.
     */
    private void showDialog(String msg) {
        if (!isFinishing()) {
            new AlertDialog.Builder(this).setCancelable(false).setTitle("温馨提示").setMessage(msg).setPositiveButton(getString(R.string.txt_ok), (dialog, which) -> {
                finish();
            }).show();

        }
    }

    /**
     * When the stored trtcEnable flag is false, only a toast appears and no signature is
     * requested, so the room is never entered. Otherwise the body is a JSON object holding caId as
     * id, and the answer arrives in onLiveLoginSuccess or onLiveLoginFatal.
     */
    private void getLiveSign() {
        if (!(boolean)SpUtils.get("trtcEnable",true)){
            ToastUtils.showLongText(getString( R.string.live_trtc_disable));
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", caId);
            imLoginModel.getLiveSign(token, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing is sent before imLoginModel exists or before enterRoom has made randomUUID, so
     * leaving a room that was never entered reports nothing.
     */
    private void reportUser(int type) {
        if (imLoginModel == null) return;
        if (TextUtils.isEmpty(randomUUID)) return;
        Map<String, Object> map = new HashMap<>();
        map.put("humanId", caId);
        map.put("roomId", mRoomId);
        map.put("type", type);
        map.put("randomStamp", randomUUID);
        map.put("os", "Android");
        map.put("clientId", DorsanixCloudApplication.getAppConfigDataBean().APP_TYPE);
        imLoginModel.reportUserEnterLeaveRoom(token, GsonUtils.getInstance().toJson(map));
    }

    /**
     * On API levels above N (25 and up) without overlay permission, opens the system settings page
     * for this package and waits for onActivityResult; otherwise shows the floating view at once.
     */
    public void requestDrawOverLays() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            if (!Settings.canDrawOverlays(this)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse(PACKAGE + getPackageName()));
                startActivityForResult(intent, OVERLAY_PERMISSION_REQ_CODE);
            } else {
                showFloatingView();
            }
        } else {
            showFloatingView();
        }
    }

    /**
     * Does nothing when the view is already shown or exitRoom has released the SDK.
     */
    private void showFloatingView() {
        if (mFloatingView != null && !mFloatingView.isShown() && mTRTCCloud != null) {
            mFloatingView.show();
            mFloatingView.setOnPopupItemClickListener(this);
        }
    }

    /**
     * Only btn_return is handled: it brings the app's launch activity up in a new task through a
     * PendingIntent, and any exception from building or sending it is caught and printed.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_return) {
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, 0);
                //通过PendingIntent.send()方法来启动app
                pendingIntent.send();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Applies mIsFrontCamera, which callers set first; true selects the front camera.
     */
    protected void switchCamera() {
        mTXDeviceManager.switchCamera(mIsFrontCamera);
    }

    /**
     * enable true restarts the camera through openVideo; false drops the local entry from the slot
     * list and stops the preview. isLocalVideoMute changes only when no exception was thrown, and
     * failures are logged remotely instead of propagating.
     */
    private void muteVideo(boolean enable) {
        try {
            if (enable) {
                openVideo();
            } else {
                int index = mRemoteUidList.indexOf(mUserId);
                if (index != -1) {
                    mRemoteUidList.remove(index);
                    Log.e(KDKDKD, "mRemoteUidList remove index3:" + index);
                }
                mTRTCCloud.stopLocalPreview();
            }
            isLocalVideoMute = !enable;
        } catch (Exception e) {
            e.printStackTrace();
            Http.sendLog("LiveAnchorActivity.muteVideo()", "video: " + enable, ERROR + e.getMessage(), "warn");

        }

    }

    /**
     * Chooses where the camera preview goes: the slot already holding mUserId; else, while a
     * remote sub stream holds the main view, a new last slot; else the main view. Example: list
     * [a] with a remote share active becomes [a, mUserId] and the preview uses slot 1. With all
     * three slots taken the get throws, and the exception is logged.
     */
    private void openVideo() {
        try {
            int index = mRemoteUidList.indexOf(mUserId);
            if (index != -1) {
                mTRTCCloud.startLocalPreview(mIsFrontCamera, mRemoteViewList.get(index));
            } else {
                if (!TextUtils.isEmpty(remoteUserSubStreamId)) {
                    mRemoteUidList.add(mUserId);
                    Log.e(KDKDKD, "mRemoteUidList add mUserId sss:" + mUserId);
                    mTRTCCloud.startLocalPreview(mIsFrontCamera, mRemoteViewList.get(mRemoteUidList.size() - 1));
                } else {
                    mTRTCCloud.startLocalPreview(mIsFrontCamera, mTxcvvAnchorPreviewView);
                }
            }
            openLocalVideo = true;
        } catch (Exception e) {
            e.printStackTrace();
            Http.sendLog("LiveAnchorActivity.openVideo()", "mUserId: " + mUserId, ERROR + e.getMessage(), "warn");
        }

    }

    /**
     * The argument means audio on: true calls muteLocalAudio(false), so the microphone is sent.
     */
    private void muteAudio(boolean enable) {
        mTRTCCloud.muteLocalAudio(!enable);
    }

    /**
     * Only the two style names below are applied; any other string leaves the style as it was.
     * Whiteness and the ruddiness value (passed as the beauty level) apply only when above zero,
     * so zero cannot clear them. The whole argument is saved as JSON and replayed by onEnterRoom.
     */
    private void setBeautyStyle(ArgsLiveBeauty argsLiveBeauty) {
        if (argsLiveBeauty == null) {
            return;
        }
        TXBeautyManager beautyManager = mTRTCCloud.getBeautyManager();
        String beautyStyle = argsLiveBeauty.getBeautyStyle();
        if (!TextUtils.isEmpty(beautyStyle)) {
            if ("TRTCBeautyStyleSmooth".equals(beautyStyle)) {
                beautyManager.setBeautyStyle(TXBeautyManager.TXBeautyStyleSmooth);
            } else if ("TRTCBeautyStyleNature".equals(beautyStyle)) {
                beautyManager.setBeautyStyle(TXBeautyManager.TXBeautyStyleNature);
            }
        }
        if (argsLiveBeauty.getWhite() > 0) {
            beautyManager.setWhitenessLevel(argsLiveBeauty.getWhite());
        }
        if (argsLiveBeauty.getRuddiness() > 0) {
            beautyManager.setBeautyLevel(argsLiveBeauty.getRuddiness());
        }
        SharedPreferencesUtil.saveStringData(LIVE_SET_BEAUTY_STYLE, gson.toJson(argsLiveBeauty));
    }

    /**
     * Bitrate and fps replace the stored values only when positive, and an unknown resolution
     * string keeps the previous code. resolution and resMode must be non-null, since a switch on a
     * null string and equals on null both throw NullPointerException. Example: resolution
     * 1280*720, fps 0 and bitrate 1500 keep fps 15 and set code 112 and bitrate 1500.
     */
    private void setVideoEncoderParam(ArgsVideoParam argsVideoParam) {
        if (argsVideoParam == null) {
            return;
        }
        if (argsVideoParam.getBitrate() > 0) {
            mBitRateFlag = argsVideoParam.getBitrate();
        }
        if (argsVideoParam.getFps() > 0) {
            mFPSFlag = argsVideoParam.getFps();
        }
        String resolution = argsVideoParam.getResolution();
        switch (resolution) {
            case "640*360":
                mQualityFlag = 108;
                break;
            case "480*360":
                mQualityFlag = 60;
                break;
            case "640*480":
                mQualityFlag = 62;
                break;
            case "960*540":
                mQualityFlag = 110;
                break;
            case "960*720":
                mQualityFlag = 64;
                break;
            case "1280*720":
                mQualityFlag = 112;
                break;
        }
        TRTCCloudDef.TRTCVideoEncParam trtcVideoEncParam = new TRTCCloudDef.TRTCVideoEncParam();
        trtcVideoEncParam.videoResolution = mQualityFlag;
        trtcVideoEncParam.videoFps = mFPSFlag;
        trtcVideoEncParam.videoBitrate = mBitRateFlag;
        // Any resMode other than landscape gives portrait.
        if (argsVideoParam.getResMode().equals("landscape")) {
            trtcVideoEncParam.videoResolutionMode = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_LANDSCAPE;
        } else {
            trtcVideoEncParam.videoResolutionMode = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_PORTRAIT;
        }
        mTRTCCloud.setVideoEncoderParam(trtcVideoEncParam);
        SharedPreferencesUtil.saveStringData(CMD_VIDEO_ENC_PARAM, gson.toJson(argsVideoParam));
    }

    /**
     * Preference 0 favors clarity and every other value favors smoothness; the argument is saved
     * for cmdLiveDefaultConfig to report.
     */
    private void setVideoQos(ArgsVideoQos argsVideoQos) {
        if (argsVideoQos == null) {
            return;
        }
        TRTCCloudDef.TRTCNetworkQosParam trtcNetworkQosParam = new TRTCCloudDef.TRTCNetworkQosParam();
        if (argsVideoQos.getPreference() == 0) {
            trtcNetworkQosParam.preference = TRTCCloudDef.TRTC_VIDEO_QOS_PREFERENCE_CLEAR;
        } else {
            trtcNetworkQosParam.preference = TRTCCloudDef.TRTC_VIDEO_QOS_PREFERENCE_SMOOTH;
        }
        mTRTCCloud.setNetworkQosParam(trtcNetworkQosParam);
        SharedPreferencesUtil.saveStringData(CMD_VIDEO_QOS_PREFERENCE, gson.toJson(argsVideoQos));
    }

    /**
     * The volume goes to the SDK unchecked and is saved; getDeviceInfo later reads the current
     * value back from the SDK, not from the saved copy.
     */
    private void setAudioVolume(ArgsAudioVolume argsAudioVolume) {
        if (argsAudioVolume == null) {
            return;
        }
        mTRTCCloud.setAudioCaptureVolume(argsAudioVolume.getVolume());
        SharedPreferencesUtil.saveStringData(CMD_CURRENT_AUDIO_VOLUME, gson.toJson(argsAudioVolume));
    }

    /**
     * Same overlay check as requestDrawOverLays, but goes straight to screenCapture when the
     * permission is present or not needed below API 25.
     */
    private void startScreenCapture() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            if (!Settings.canDrawOverlays(this)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse(PACKAGE + getPackageName()));
                startActivityForResult(intent, OVERLAY_PERMISSION_REQ_CODE);
            } else {
                screenCapture();
            }
        } else {
            screenCapture();
        }
    }

    /**
     * Stops the camera preview first, then encodes the screen at fixed settings: 960x540 portrait,
     * 10 fps, 900 kbps, with resolution adjustment off. openLocalVideo false reports the camera as
     * off to the page while sharing.
     */
    private void screenCapture() {
        mTRTCCloud.stopLocalPreview();
        TRTCCloudDef.TRTCVideoEncParam encParams = new TRTCCloudDef.TRTCVideoEncParam();
        encParams.videoResolution = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_960_540;
        encParams.videoResolutionMode = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_PORTRAIT;
        encParams.videoFps = 10;
        encParams.enableAdjustRes = false;
        encParams.videoBitrate = 900;
        TRTCCloudDef.TRTCScreenShareParams params = new TRTCCloudDef.TRTCScreenShareParams();
        mTRTCCloud.startScreenCapture(encParams, params);
        openLocalVideo = false;
    }

    /**
     * Ends sharing and restarts the camera through openVideo, so the preview lands wherever
     * openVideo chooses.
     */
    private void stopScreenCapture() {
        mTRTCCloud.stopScreenCapture();
        openVideo();
    }

    /**
     * Joins the chat group at once when the IM SDK is already logged in; otherwise requests IM
     * credentials, which arrive in onImLoginSuccess.
     */
    private void initChatRoom() {
        if (V2TIMManager.getInstance().getLoginStatus() == V2TIMManager.V2TIM_STATUS_LOGINED) {
            joinRoomChat();
        } else {
            imLoginModel.imLogin(token);
        }
    }

    private void initSingleMessage() {
        V2TIMSignalingListener listener = new MyV2TIMSignalingListener();
        mSignalingListener = listener;
        V2TIMSignalingManager signalingManager = V2TIMManager.getSignalingManager();
        signalingManager.addSignalingListener(listener);
    }

    /**
     * Any return from the overlay settings page goes to doOverlayPermission, which checks the
     * permission again itself.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == OVERLAY_PERMISSION_REQ_CODE || resultCode == OVERLAY_PERMISSION_SHARE_REQ_CODE) {
            doOverlayPermission();
        }
    }

    /**
     * Starts screen capture when overlays are allowed or the API level is N or lower; otherwise
     * only a toast explains the missing permission.
     */
    private void doOverlayPermission() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N && !Settings.canDrawOverlays(this)) {
            ToastUtils.showLongText(getString(R.string.screenshare_permission_toast));
        } else {
            screenCapture();
        }
    }

    /**
     * Joins the avChatRoomId group with a fixed join message; success does nothing and failure is
     * only logged remotely.
     */
    private void joinRoomChat() {
        V2TIMManager.getInstance().joinGroup(avChatRoomId, "进入房间", new V2TIMCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(int code, String desc) {
                Http.sendLog("LiveAnchorActivity.joinRoomChat()", "LiveAnchorActivity.joinRoomChat() 1111", ERROR_CODE + code + DESC + desc, "warn");
            }
        });
    }

    /**
     * Quits the chat group and deletes its local conversation, whose id is the group id with a
     * group_ prefix, so group G1 gives group_G1. Both calls run without waiting for each other,
     * and failures are only logged.
     */
    private void exitChat() {
        V2TIMManager.getInstance().quitGroup(avChatRoomId, new V2TIMCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String desc) {
                Http.sendLog("LiveAnchorActivity.exitChat()", "LiveAnchorActivity.exitChat() 1111", ERROR_CODE + code + DESC + desc, "warn");
            }
        });
        V2TIMManager.getConversationManager().deleteConversation(String.format("group_%s",avChatRoomId),new V2TIMCallback(){

            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(int code, String desc) {
                Http.sendLog("LiveAnchorActivity.deleteConversation()", "LiveAnchorActivity.deleteConversation() 1111", ERROR_CODE + code + DESC + desc, "warn");

            }
        });
    }

    /**
     * Version 2 commands: the serial number becomes the original followed by a comma and the
     * command, so sn 12 with getAppProxyData becomes 12,getAppProxyData. Only getAppProxyData is
     * forwarded to jsDataModel; any other command gets no reply.
     */
    @Override
    public void webCallAppV2(String json) {
        BaseArgsV2 baseArgsV2 = GsonUtils.getInstance().fromJson(json, BaseArgsV2.class);

        String oriSn = baseArgsV2.getSn();
        String command = baseArgsV2.getCommand();
        String newSn = oriSn + "," + command;
        baseArgsV2.setSn(newSn);
        if (command.equals(GET_APP_PROXY_DATA)) {
            jsDataModel.getJsDataV2(baseArgsV2);

        }
    }

    /**
     * Dispatches a version 1 command by name and replies through appCallWeb with the same sn;
     * parse errors go back through callWebError with code 400, and an unknown command gets a
     * not-implemented error. Settings and switch commands send no reply. Typed arguments are
     * parsed again from the full json in each branch, so args must match that branch's class.
     */
    @Override
    public void webCallApp(String json) {
        Gson gson = GsonUtils.getInstance().getGson();
        BaseArgs baseArgs = gson.fromJson(json, BaseArgs.class);
        String command = baseArgs.getCommand();
        String sn = baseArgs.getSn();
        switch (command) {
            case "cmdLiveCameraDevicesList":
                appCallWeb(sn, toJson(getDeviceInfo(CAMERA)));
                break;
            case "cmdLiveAudioDevicesList":
                appCallWeb(sn, toJson(getDeviceInfo("audio")));
                break;
            // Opening starts capture, with MediaService on API 29 and up; closing stops the
            // service and restores the camera on the UI thread.
            case "cmdOnShareScreen":
                BaseArgs<ArgsShareScreen> args1 = GsonUtils.getInstance().getGson().fromJson(json, new TypeToken<BaseArgs<ArgsShareScreen>>() {
                }.getType());
                shareScreen = args1.getArgs().isOpen();
                if (shareScreen) {
                    if (Build.VERSION.SDK_INT >= 29) {
                        startService(new Intent(this, MediaService.class));
                    }
                    startScreenCapture();
                } else {
                    if (Build.VERSION.SDK_INT >= 29) {
                        stopService(new Intent(this, MediaService.class));
                    }
                    runOnUiThread(this::stopScreenCapture);
                }
                break;
            case "muteLocalAudio":
                BaseArgs<ArgsMute> args = GsonUtils.getInstance().getGson().fromJson(json, new TypeToken<BaseArgs<ArgsMute>>() {
                }.getType());
                // The page's isMute value is stored as openLocalAudio and passed to muteAudio as
                // its on flag.
                openLocalAudio = args.getArgs().isMute();
                muteAudio(openLocalAudio);
                break;
            case "muteLocalVideo":
                BaseArgs<ArgsMute> args2 = GsonUtils.getInstance().getGson().fromJson(json, new TypeToken<BaseArgs<ArgsMute>>() {
                }.getType());
                // muteVideo runs through runOnUiThread because it moves the preview and changes
                // the slot list.
                openLocalVideo = args2.getArgs().isMute();
                runOnUiThread(() -> muteVideo(args2.getArgs().isMute()));
                break;
            case "getGroupMemberList":
                try {
                    JSONObject obj = new JSONObject(json);
                    getGroupMember(obj.optJSONObject(ARGS), sn);
                } catch (Exception e) {
                    callWebError(400, "getGroupMemberList error:" + e.getMessage(), sn);
                }

                break;
            // Saved settings are returned as JSON strings, so the page gets nested JSON text
            // rather than objects, plus CMD_BASE_SETTINGS holding the four live switches. Settings
            // never saved come back as empty strings.
            case "cmdLiveDefaultConfig":
                ApiResult<Map<String, Object>> apiResult = new ApiResult<>();
                Map<String, Object> objectMap = new HashMap<>();
                objectMap.put(LIVE_SET_BEAUTY_STYLE, SharedPreferencesUtil.getStringData(LIVE_SET_BEAUTY_STYLE, ""));
                objectMap.put(CMD_VIDEO_ENC_PARAM, SharedPreferencesUtil.getStringData(CMD_VIDEO_ENC_PARAM, ""));
                objectMap.put(CMD_CURRENT_AUDIO_VOLUME, SharedPreferencesUtil.getStringData(CMD_CURRENT_AUDIO_VOLUME, ""));
                objectMap.put(CMD_VIDEO_QOS_PREFERENCE, SharedPreferencesUtil.getStringData(CMD_VIDEO_QOS_PREFERENCE, ""));
                boolean savedCdnPublishing = SharedPreferencesUtil.getBoolData(CMD_OPEN_CDN_PUBLISHING, true);
                Map<String, Object> map33 = new HashMap<>();
                map33.put(IS_OPEN, savedCdnPublishing);
                Map<String, Object> map3 = new HashMap<>();
                map3.put(OPEN_LOCAL_AUDIO, openLocalAudio);
                map3.put(OPEN_LOCAL_VIDEO, openLocalVideo);
                map3.put(SHARE_SCREEN, shareScreen);
                map3.put(OPEN_CDN_PUBLISHING, openCDNPublishing);
                objectMap.put(CMD_BASE_SETTINGS, gson.toJson(map3));
                apiResult.setServiceResult(objectMap);
                appCallWeb(sn, toJson(apiResult));
                break;
            case "sendGroupTextMessage":
                BaseArgs<ArgsSendMsgGroup> sendMsgGroupBaseArgs = GsonUtils.getInstance().getGson().fromJson(json, new TypeToken<BaseArgs<ArgsSendMsgGroup>>() {
                }.getType());
                ArgsSendMsgGroup sendMsgGroupArgs = sendMsgGroupBaseArgs.getArgs();
                sendTextMsgGroup(sendMsgGroupArgs.getText(), avChatRoomId, sn, "您被管理员禁止发言!");
                break;
            // The flag is stored before openCDNPlay runs, so cmdLiveDefaultConfig reports the
            // request even when openCDNPlay returns early for a missing stream id.
            case CMD_OPEN_CDN_PUBLISHING:
                try {
                    JSONObject dataJson = new JSONObject(json);
                    JSONObject argsJson = dataJson.optJSONObject(ARGS);
                    boolean isOpen = argsJson.optBoolean(IS_OPEN);
                    openCDNPublishing = isOpen;
                    openCDNPlay(isOpen);
                } catch (JSONException e) {
                    callWebError(400, "cmdOpenCDNPublishing error:" + e.getMessage(), sn);
                }
                break;
            case CMD_CURRENT_AUDIO_VOLUME:
                BaseArgs<ArgsAudioVolume> args3 = GsonUtils.getInstance().getGson().fromJson(json, new TypeToken<BaseArgs<ArgsAudioVolume>>() {
                }.getType());
                setAudioVolume(args3.getArgs());
                break;
            case CMD_VIDEO_ENC_PARAM:
                BaseArgs<ArgsVideoParam> argsBaseArgs = GsonUtils.getInstance().getGson().fromJson(json, new TypeToken<BaseArgs<ArgsVideoParam>>() {
                }.getType());
                setVideoEncoderParam(argsBaseArgs.getArgs());
                break;
            case LIVE_SET_BEAUTY_STYLE:
                BaseArgs<ArgsLiveBeauty> beautyBaseArgs = GsonUtils.getInstance().getGson().fromJson(json, new TypeToken<BaseArgs<ArgsLiveBeauty>>() {
                }.getType());
                setBeautyStyle(beautyBaseArgs.getArgs());
                break;
            case CMD_VIDEO_QOS_PREFERENCE:
                BaseArgs<ArgsVideoQos> argsVideoQosBaseArgs = GsonUtils.getInstance().getGson().fromJson(json, new TypeToken<BaseArgs<ArgsVideoQos>>() {
                }.getType());
                setVideoQos(argsVideoQosBaseArgs.getArgs());
                break;
            // Gathered on a background executor and replied from there.
            case "getAppInfo":
                DorsanixCloudApplication.threadUtils.execute(() -> {
                    appCallWeb(sn, LocalWebInfoUtil.getLocalWebInfoAll());
                });
                break;
            // Reads the IM login result saved by onImLoginSuccess; before that login, replies with
            // an error.
            case "getLocalUserInfo":
                ImLoginBean.ServiceResultBean serviceResultBean = (ImLoginBean.ServiceResultBean) SpUtils.getObject("imLoginInfo");
                if (serviceResultBean == null) {
                    callWebError(400, "未获取到聊天登录信息", sn);
                    break;
                }
                ApiResult<Map<String, Object>> apiRes = new ApiResult<>();
                Map<String, Object> objectMap2 = new HashMap<>();
                objectMap2.put("userId", serviceResultBean.getUserId());
                apiRes.setServiceResult(objectMap2);
                appCallWeb(sn, toJson(apiRes));
                break;
            // The page reports a passed check, for example from the encrypted-room page; the
            // server check runs again on the UI thread and, if allowed, leads to room entry.
            case "cmdCheckSuccess":
                runOnUiThread(this::checkEnterRoom);

                break;
            // Missing fields become 0 or empty strings through optInt and optString.
            case RESPONSE_LIVE_LINK:
                try {
                    JSONObject dataJson1 = new JSONObject(json);
                    JSONObject args1s = dataJson1.optJSONObject(ARGS);
                    int result = args1s.optInt(RESULT);
                    String reason = args1s.optString(REASON);
                    String toUserId = args1s.optString(TO_USER_ID);
                    replyLiveMessage(result, reason, toUserId, sn);
                } catch (JSONException e) {
                    callWebError(400, "responseLiveLink error:" + e.getMessage(), sn);
                }
                break;
            case INVITE_LIVE_LINK:
                try {
                    JSONObject dataJson2 = new JSONObject(json);
                    JSONObject args2s = dataJson2.optJSONObject(ARGS);
                    String toUserId1 = args2s.optString(TO_USER_ID);
                    String toUserName1 = args2s.optString(TO_USER_NAME);
                    String reason1 = args2s.optString(REASON);
                    sendLiveLinkMessage(reason1, toUserId1, toUserName1, sn);
                } catch (JSONException e) {
                    callWebError(400, "inviteLiveLink error:" + e.getMessage(), sn);
                }
                break;
            // Accepted with no action and no reply.
            case "h5NoticePageStateChange":

                break;
            // The receiving client matches the sent ROOM_ID against its own liveId; see
            // onAppCallWeb.
            case KICKOUT_USER:
                try {
                    JSONObject dataJson3 = new JSONObject(json);
                    JSONObject args3s = dataJson3.optJSONObject(ARGS);
                    String reason2 = args3s.optString(REASON);
                    String userId1 = args3s.optString("userId");
                    kickOutUserMessage(reason2, userId1, sn);
                } catch (JSONException e) {
                    callWebError(400, "kickoutUser error:" + e.getMessage(), sn);
                }
                break;
            case GET_APP_PROXY_DATA:
                FromJsBean jsBean = GsonUtils.getInstance().getGson().fromJson(json, FromJsBean.class);
                jsDataModel.getJsData(jsBean);
                break;
            // Only type 1 (camera) is handled: device id "0" selects the front camera and any
            // other id the rear one; the choice is applied and persisted.
            case "cmdLiveDevicesSelected":
                BaseArgs<ArgsChooseCamera> argsBaseArgs2 = GsonUtils.getInstance().getGson().fromJson(json, new TypeToken<BaseArgs<ArgsChooseCamera>>() {
                }.getType());
                ArgsChooseCamera argsChooseCamera = argsBaseArgs2.getArgs();
                if (argsChooseCamera.getType() == 1) {
                    String currentDevicesId1 = argsChooseCamera.getCurrentDevicesId();
                    mIsFrontCamera = currentDevicesId1.equals(NUMBER1);
                    switchCamera();
                    SharedPreferencesUtil.saveBoolData(M_IS_FRONT_CAMERA, mIsFrontCamera);
                }
                break;
            default:
                appCallWeb(sn, Utils.setAppErrorData(getResources().getString(R.string.txt_h5_protocol_not_achieved)));
                break;
        }
    }

    /**
     * Only logs the serial number.
     */
    @Override
    public void webCallSn(String sn) {
        Log.e(TAG, "LiveAnchorActivity.webCallSn():" + sn);
    }

    /**
     * groupID wins over groupId when both are sent, and with neither an empty group id is queried.
     * Filter 1, 2 and 4 select owners, admins and ordinary members; any other or missing value
     * asks for all. nextSeq defaults to 0, the first page, and the reply carries the next page's
     * sequence. A null args object sends no reply at all.
     */
    private void getGroupMember(JSONObject argsJson, String sn) {
        if (argsJson != null) {
            String groupId = argsJson.has(GROUP_ID) ? argsJson.optString(GROUP_ID) : "";
            groupId = argsJson.has(GROUP_ID1) ? argsJson.optString(GROUP_ID1) : groupId;
            int nextSeq = argsJson.optInt(NEXT_SEQ);
            int filter = V2TIMGroupMemberInfo.V2TIM_GROUP_MEMBER_FILTER_ALL;
            if (argsJson.has(FILTER)) {
                int filter1 = argsJson.optInt(FILTER);
                switch (filter1) {
                    case 1:
                        filter = V2TIMGroupMemberInfo.V2TIM_GROUP_MEMBER_FILTER_OWNER;
                        break;
                    case 2:
                        filter = V2TIMGroupMemberInfo.V2TIM_GROUP_MEMBER_FILTER_ADMIN;
                        break;
                    case 4:
                        filter = V2TIMGroupMemberInfo.V2TIM_GROUP_MEMBER_FILTER_COMMON;
                        break;
                }
            }
            String finalGroupId = groupId;
            V2TIMManager.getGroupManager().getGroupMemberList(finalGroupId, filter, nextSeq, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
                @Override
                public void onSuccess(V2TIMGroupMemberInfoResult v2TIMGroupMemberInfoResult) {
                    try {
                        List<IMGroupMemberInfo> list = new ArrayList<>();
                        // Each member is copied into the page's shape; any exception while mapping
                        // replies with a data-error message instead.
                        for (V2TIMGroupMemberFullInfo v2TIMGroupMemberFullInfo : v2TIMGroupMemberInfoResult.getMemberInfoList()) {
                            IMGroupMemberInfo imGroupMemberInfo = new IMGroupMemberInfo();
                            imGroupMemberInfo.setUserId(v2TIMGroupMemberFullInfo.getUserID());
                            imGroupMemberInfo.setNickName(v2TIMGroupMemberFullInfo.getNickName());
                            imGroupMemberInfo.setFriendRemark(v2TIMGroupMemberFullInfo.getFriendRemark());
                            imGroupMemberInfo.setNameCard(v2TIMGroupMemberFullInfo.getNameCard());
                            imGroupMemberInfo.setFaceUrl(v2TIMGroupMemberFullInfo.getFaceUrl());
                            imGroupMemberInfo.setRole(v2TIMGroupMemberFullInfo.getRole());
                            imGroupMemberInfo.setMuteUnit(v2TIMGroupMemberFullInfo.getMuteUntil());
                            imGroupMemberInfo.setJoinTime(v2TIMGroupMemberFullInfo.getJoinTime());
                            list.add(imGroupMemberInfo);
                        }
                        Map<String, Object> map = new HashMap<>();
                        map.put(LIST, list);
                        map.put(NEXT_SEQ, v2TIMGroupMemberInfoResult.getNextSeq());
                        ApiResult<Map<String, Object>> apiResult = new ApiResult<>();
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
     * Returns without saving while streamId is empty, that is before enterRoom. Otherwise the
     * choice is saved and relayed publishing of the big stream under streamId starts or stops on
     * the UI thread.
     */
    private void openCDNPlay(boolean isOpen) {
        if (TextUtils.isEmpty(streamId)) {
            return;
        }
        SharedPreferencesUtil.saveBoolData(CMD_OPEN_CDN_PUBLISHING, isOpen);
        runOnUiThread(() -> {
            if (isOpen) {
                mTRTCCloud.startPublishing(streamId, TRTCCloudDef.TRTCPublishBigStream);
            } else {
                mTRTCCloud.stopPublishing();
            }
        });
    }

    /**
     * vertical 1 fits the whole picture, any other value fills the view; every caller here passes
     * 1. An empty uid is ignored.
     */
    private void setRemoteRenderParams(int vertical, String uid, int type) {
        if (TextUtils.isEmpty(uid)) return;
        TRTCCloudDef.TRTCRenderParams renderParams = new TRTCCloudDef.TRTCRenderParams();
        // 设置画面的填充模式
        renderParams.fillMode = (vertical == 1) ? TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FIT : TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL;
        // 设置画面的镜像模式
        renderParams.mirrorType = TRTCCloudDef.TRTC_VIDEO_MIRROR_TYPE_AUTO;
        // 设置画面的旋转模式
        renderParams.rotation = TRTCCloudDef.TRTC_VIDEO_ROTATION_0;
        mTRTCCloud.setRemoteRenderParams(uid, type, renderParams);
    }

    /**
     * Builds a fixed device list rather than querying hardware: for camera, front "0" and rear "1"
     * with the current id taken from mIsFrontCamera; for any other type, one microphone "2" marked
     * open with the SDK's current capture volume.
     */
    private ApiResult<Map<String, Object>> getDeviceInfo(String type) {
        ApiResult<Map<String, Object>> apiResult = new ApiResult<Map<String, Object>>();
        Map<String, Object> map = new HashMap<>();
        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, Object> map2 = new HashMap<>();
        if (type.equals(CAMERA)) {
            map2.put(DEVICE_ID, NUMBER1);
            map2.put(DEVICE_NAME, "前置摄像头");
            list.add(map2);
            Map<String, Object> map3 = new HashMap<>();
            map3.put(DEVICE_ID, VALUE);
            map3.put(DEVICE_NAME, "后置摄像头");
            list.add(map3);
            map.put(LIST, list);
            if (mIsFrontCamera) {
                map.put(CURRENT_DEVICES_ID, NUMBER1);
            } else {
                map.put(CURRENT_DEVICES_ID, VALUE);
            }
        } else {
            map2.put(DEVICE_ID, VALUE1);
            map2.put(DEVICE_NAME, "麦克风");
            list.add(map2);
            map.put(LIST, list);
            map.put(CURRENT_DEVICES_ID, VALUE1);
            map.put("isOpenAudio", true);
            map.put("volumeNumber", mTRTCCloud.getAudioCaptureVolume());
        }
        apiResult.setServiceResult(map);
        return apiResult;
    }


    /**
     * Replaces the web container's layout params with match-parent and a bottom margin in dp
     * converted to pixels; callers pass 100 whenever mRemoteUidList is non-empty and 0 otherwise.
     */
    private void setLayoutMargin(int margin) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0, 0, 0, ScreenUtil.dip2px(this, margin));
        linearLayout.setLayoutParams(layoutParams);
    }


    /**
     * Sends a one-to-one custom message to toUserId whose data and extension are the same UTF-8
     * JSON, described as livelink, carrying the invite command, both users and mRoomId. The true
     * flag sends to online users only. On success the page gets the message id and the sender's
     * nickname, id and face URL.
     */
    private void sendLiveLinkMessage(String reason, String toUserId, String toUserName, String sn) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(COMMAND, INVITE_LIVE_LINK);
        map.put(FROM_USER_ID, mUserId);
        map.put(FROM_USER_NAME, (String) SpUtils.get(INFO1, ""));
        map.put(REASON, reason);
        map.put(TO_USER_ID, toUserId);
        map.put(TO_USER_NAME, toUserName);
        map.put(ROOM_ID, mRoomId);
        byte[] byteArray = GsonUtils.getInstance().toJson(map).getBytes(StandardCharsets.UTF_8);
        V2TIMMessage message = V2TIMManager.getMessageManager().createCustomMessage(byteArray, LIVELINK, byteArray);
        V2TIMManager.getMessageManager().sendMessage(message, toUserId, null, V2TIMMessage.V2TIM_PRIORITY_DEFAULT, true, null, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                ApiResult<Map<String, Object>> apiResult = new ApiResult<>();
                Map<String, Object> objectMap2 = new HashMap<>();
                objectMap2.put(MSG_ID, v2TIMMessage.getMsgID());
                Map<String, Object> objectMap3 = new HashMap<>();
                objectMap3.put(NICK_NAME, v2TIMMessage.getNickName());
                objectMap3.put("userId", v2TIMMessage.getUserID());
                objectMap3.put(FACE_URL, v2TIMMessage.getFaceUrl());
                objectMap2.put("info", objectMap3);
                apiResult.setServiceResult(objectMap2);
                appCallWeb(sn, toJson(apiResult));
            }

            @Override
            public void onProgress(int i) {

            }

            @Override
            public void onError(int code, String desc) {
                callWebError(code,desc,sn);
            }
        });
    }

    /**
     * Same transport as sendLiveLinkMessage, carrying the response command and the numeric result
     * instead of the invitee's name.
     */
    private void replyLiveMessage(int result, String reason, String toUserId, String sn) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(COMMAND, RESPONSE_LIVE_LINK);
        map.put(RESULT, result);
        map.put(FROM_USER_ID, mUserId);
        map.put(FROM_USER_NAME, (String) SpUtils.get(INFO1, ""));
        map.put(TO_USER_ID, toUserId);
        map.put(REASON, reason);
        map.put(ROOM_ID, mRoomId);
        byte[] byteArray = GsonUtils.getInstance().toJson(map).getBytes(StandardCharsets.UTF_8);
        V2TIMMessage message = V2TIMManager.getMessageManager().createCustomMessage(byteArray, LIVELINK, byteArray);
        V2TIMManager.getMessageManager().sendMessage(message, toUserId, null, V2TIMMessage.V2TIM_PRIORITY_DEFAULT, true, null, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                ApiResult<Map<String, Object>> apiResult = new ApiResult<>();
                Map<String, Object> objectMap2 = new HashMap<>();
                objectMap2.put(MSG_ID, v2TIMMessage.getMsgID());
                Map<String, Object> objectMap3 = new HashMap<>();
                objectMap3.put(NICK_NAME, v2TIMMessage.getNickName());
                objectMap3.put("userId", v2TIMMessage.getUserID());
                objectMap3.put(FACE_URL, v2TIMMessage.getFaceUrl());
                objectMap2.put("info", objectMap3);
                apiResult.setServiceResult(objectMap2);
                appCallWeb(sn, toJson(apiResult));
            }

            @Override
            public void onProgress(int i) {

            }

            @Override
            public void onError(int code, String desc) {
                callWebError(code,desc,sn);
            }
        });
    }

    /**
     * Same transport again, but ROOM_ID carries liveId, not mRoomId, which is what onAppCallWeb
     * compares on the receiving side.
     */
    private void kickOutUserMessage(String reason, String userId, String sn) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(COMMAND, KICKOUT_USER);
        map.put("userId", userId);
        map.put(REASON, reason);
        map.put(ROOM_ID, liveId);
        byte[] byteArray = GsonUtils.getInstance().toJson(map).getBytes(StandardCharsets.UTF_8);
        V2TIMMessage message = V2TIMManager.getMessageManager().createCustomMessage(byteArray, LIVELINK, byteArray);
        V2TIMManager.getMessageManager().sendMessage(message, userId, null, V2TIMMessage.V2TIM_PRIORITY_DEFAULT, true, null, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                ApiResult<Map<String, Object>> apiResult = new ApiResult<>();
                Map<String, Object> objectMap2 = new HashMap<>();
                objectMap2.put(MSG_ID, v2TIMMessage.getMsgID());
                Map<String, Object> objectMap3 = new HashMap<>();
                objectMap3.put(NICK_NAME, v2TIMMessage.getNickName());
                objectMap3.put("userId", v2TIMMessage.getUserID());
                objectMap3.put(FACE_URL, v2TIMMessage.getFaceUrl());
                objectMap2.put("info", objectMap3);
                apiResult.setServiceResult(objectMap2);
                appCallWeb(sn, toJson(apiResult));
            }

            @Override
            public void onProgress(int i) {

            }

            @Override
            public void onError(int code, String desc) {
                callWebError(code,desc,sn);
            }
        });
    }


    /**
     * Logs into the chat SDK with the returned user id and signature, then saves the result for
     * getLocalUserInfo; a null bean or result is ignored.
     */
    @Override
    public void onImLoginSuccess(ImLoginBean imLoginBean) {
        if (imLoginBean == null) return;
        if (imLoginBean.getServiceResult() == null) return;
        initLoginChatSDK(imLoginBean.getServiceResult().getUserId(), imLoginBean.getServiceResult().getUserSig());
        SpUtils.setObject("imLoginInfo", imLoginBean.getServiceResult());
    }

    /**
     * Only logged remotely; the chat group is not joined in this case.
     */
    @Override
    public void onImLoginFatal(String error) {
        Http.sendLog("im_login_error 1", "LiveAnchorActivity.onImLoginFatal():" + error, "reset11","warn");
    }


    /**
     * A non-empty signature is cached under caId for later fallback and then used to enter the
     * room; an empty one is ignored.
     */
    @Override
    public void onLiveLoginSuccess(LivePlayBean data) {
        String sign = data.getServiceResult();
        if (!TextUtils.isEmpty(sign)) {
            SharedPreferencesUtil.saveStringData(caId, sign);
            enterRoom(sign);
        }
    }

    /**
     * Falls back to the signature cached from an earlier session; with none, only a toast is
     * shown.
     */
    @Override
    public void onLiveLoginFatal(String err) {
        if (!TextUtils.isEmpty(sign)) {
            enterRoom(sign);
        } else {
            ToastUtils.showLongText(getString(R.string.live_sign_error));
        }
    }

    /**
     * Proxy results from jsDataModel go to the page unchanged, success or failure.
     */
    @Override
    public void onResponseSuccess(String sn, String json, boolean status) {
        appCallWeb(sn, json);
    }

    @Override
    public void onResponseFailed(String sn, String json) {
        appCallWeb(sn, json);
    }

    /**
     * Forwards app events to the page when their sn is one of the listed message types; others are
     * dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppCallWeb(AppCallWebEvent appCallWebEvent) {
        String sn = appCallWebEvent.getSn();
        if (TextUtils.isEmpty(sn)) {
            return;
        }
        if ("recivedGroupTextMessage".equals(sn) || "cmdEnterLeaveRoom".equals(sn) || "appSendDataToH5".equals(sn)) {
            appCallWeb(sn, appCallWebEvent.getMsg());
        } else if ("recivedC2CTextMessage".equals(sn)) {
            String msg = appCallWebEvent.getMsg();
            appCallWeb(sn, msg);
            try {
                Gson gson = GsonUtils.getInstance().getGson();
                ApiResult<IMCustomMessage> apiResult = gson.fromJson(msg, new TypeToken<ApiResult<IMCustomMessage>>() {
                }.getType());
                IMCustomMessage customMessage = apiResult.getServiceResult();
                String data = customMessage.getCustomElem().getData();
                JSONObject jsonObject = new JSONObject(data);
                String comman = jsonObject.getString(COMMAND);
                if (!TextUtils.isEmpty(comman) && comman.equals(KICKOUT_USER)) {
                    String roomId = jsonObject.getString(ROOM_ID);
                    if (!TextUtils.isEmpty(roomId) && !TextUtils.isEmpty(liveId)) {
                        if (roomId.equals(liveId)) {
                            showDialog(getResources().getString(R.string.live_room_kick_tips));
                        }
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "recivedC2CTextMessage error:" + e.getMessage(), e);
            }
        }
    }


    /**
     * Replies with opFlag false, the message as error, and a result holding desc and code.
     */
    @Override
    public void callWebError(int code, String msg, String sn) {
        ApiResult<HashMap<String, Object>> apiResult = new ApiResult<>();
        HashMap<String, Object> map = new HashMap<>();
        map.put("desc", msg);
        map.put("code", code);
        apiResult.setOpFlag(false);
        apiResult.setError(msg);
        apiResult.setServiceResult(map);
        appCallWeb(sn, toJson(apiResult));
    }

    @Override
    protected void onPermissionGranted() {
        checkEnterRoom();
    }

    /**
     * Handles the server's room check; a response without opFlag or result does nothing. Allowed
     * users load the page url and fetch a signature, leading to enterRoom. Blacklisted users get a
     * dialog that finishes the activity. An encrypted room loads a local check page from the
     * appbar package; without that package the activity finishes. Any other refusal does nothing.
     */
    @Override
    public void onEnterSuccess(EnterRoomBean data) {
        if (data==null)return;
        if (data.isOpFlag()){
            EnterRoomBean.ServiceResultBean serviceResultBean = data.getServiceResult();
            if (serviceResultBean==null)return;
            if (serviceResultBean.isAllowEnter()){
                    if (!TextUtils.isEmpty(url)) {
                        myWebView.loadUrl(url);
                    }
                    getLiveSign();
            }else {
                if (serviceResultBean.isInBlacklist()){
                    showDialog(getResources().getString(R.string.live_room_check_tips));
                }else if (serviceResultBean.isEncriptyRoom()){
                    PlistPackageBean softBean = LocalWebInfoUtil.getSoftBean("appbar");
                    if (softBean!=null){
                        if (webJsFunction!=null){
                            webJsFunction.setH5Ver(softBean.getVersion());
                            webJsFunction.setH5PackageName(softBean.getApp_package_name());
                            webJsFunction.setSoftwareId(softBean.getSoftware_id());
                        }
                        // Example: host H, port 8080, package p, version 2 and check path c?x=1
                        // give H:8080/p/2/c?x=1&id= followed by liveId.
                        String url = DorsanixCloudApplication.getAppConfigDataBean().LOCAL_HOST+":"+DorsanixCloudApplication.getAppConfigDataBean().PORT+ STRING5+softBean.getApp_package_name()+ STRING5+softBean.getVersion()+ File.separator+DorsanixCloudApplication.getAppConfigDataBean().LIVE_CHECK_URL+"&id="+liveId;
                        myWebView.loadUrl(url);
                    }else {
                        finish();
                    }
                }
            }
        }
    }

    /**
     * A failed check shows the same notice as a blacklisted user and finishes on confirm.
     */
    @Override
    public void onEnterFail() {
        showDialog(getResources().getString(R.string.live_room_check_tips));
    }


    /**
     * Results of the enter and leave reports are ignored.
     */
    @Override
    public void onReportSuccess(LivePlayBean livePlayBean) {

    }

    @Override
    public void onReportFail(String errmsg) {

    }


    /**
     * Room event listener. As an inner class it reads and changes the activity's slot list and
     * views directly; only onError goes through the weak reference. Remote users entering or
     * leaving do nothing, as slots change only when video availability changes.
     */
    protected class TRTCCloudImplListener extends TRTCCloudListener {
        private WeakReference<LiveAnchorActivity> mContext;

        public TRTCCloudImplListener(LiveAnchorActivity activity) {
            super();
            mContext = new WeakReference<>(activity);
        }

        @Override
        public void onRemoteUserEnterRoom(String userId) {

        }

        @Override
        public void onRemoteUserLeaveRoom(String userId, int reason) {

        }

        /**
         * A user's big stream appearing appends that user once and refreshes; disappearing removes
         * the entry, stops that view and refreshes, shifting later entries down. Example: [a, b]
         * with a's video gone gives [b], so b moves to slot 0 and slot 1 is hidden. The web margin
         * then follows whether any entry remains.
         */
        @Override
        public void onUserVideoAvailable(String userId, boolean available) {
            try {
                int index = mRemoteUidList.indexOf(userId);
                Log.d(KDKDKD, "onUserVideoAvailable index " + index + ", available " + available + USER_ID1 + userId);
                if (available) {
                    setRemoteRenderParams(1, userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
                    if (index == -1) {
                        Log.e(KDKDKD, "mRemoteUidList add 3:" + userId);
                        mRemoteUidList.add(userId);
                        refreshRemoteVideoViews();
                    }
                } else {
                    if (index != -1) {
                        Log.e(KDKDKD, "mRemoteUidList remove index:" + index);
                        mRemoteUidList.remove(index);
                        mTRTCCloud.stopRemoteView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
                        refreshRemoteVideoViews();
                    }
                }
                if (mRemoteUidList.size() > 0) {
                    setLayoutMargin(100);
                } else {
                    setLayoutMargin(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Http.sendLog("LiveAnchorActivity.TRTCCloudImplListener.onUserVideoAvailable", "onUserVideoAvailable available " + available + USER_ID1 + userId, ERROR + e.getMessage(), "warn");
            }


        }

        /**
         * A remote user's sub stream takes the main view; if the camera is permitted, not muted
         * and a slot is free, the local preview moves to the next slot and mUserId is appended.
         * Example: an empty list and remote b sharing give [mUserId], camera in slot 0 and b's
         * share in the main view. The anchor's own sub stream is listed as mUserId plus the STREAM
         * suffix.
         */
        @Override
        public void onUserSubStreamAvailable(String userId, boolean available) {
            Log.d(KDKDKD, "onUserSubStreamAvailable available 1 " + available + USER_ID1 + userId);
            try {
                int index = mRemoteUidList.indexOf(userId);
                if (available) {
                    setRemoteRenderParams(1, userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB);
                    if (!userId.equals(mUserId)) {
                        Log.e(KDKDKD, "onUserSubStreamAvailable startRemoteView:" + userId);
                        mTRTCCloud.startRemoteView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB, mTxcvvAnchorPreviewView);
                        int size = mRemoteUidList.size();
                        if (ActivityCompat.checkSelfPermission(LiveAnchorActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && !isLocalVideoMute && size < mRemoteViewList.size()) {
                            mTRTCCloud.updateLocalView(mRemoteViewList.get(size));
                            Log.e(KDKDKD, "mRemoteUidList add 4:" + mUserId);
                            mRemoteUidList.add(mUserId);
                        }
                        remoteUserSubStreamId = userId;
                    } else {
                        if (index == -1) {
                            Log.e(KDKDKD, "mRemoteUidList add 5:" + mUserId);
                            mRemoteUidList.add(userId + STREAM);
                            refreshRemoteVideoViews();
                        }
                    }
                } else {
                    // When a remote share ends the local preview goes back to the main view and
                    // the mUserId entry is removed; when the anchor's own sub stream ends only its
                    // suffixed entry is removed.
                    Log.e(KDKDKD, "onUserSubStreamAvailable stopRemoteView:" + userId);
                    mTRTCCloud.stopRemoteView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB);
                    if (!userId.equals(mUserId)) {
                        remoteUserSubStreamId = null;
                        if (ActivityCompat.checkSelfPermission(LiveAnchorActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && !isLocalVideoMute) {
                            mTRTCCloud.updateLocalView(mTxcvvAnchorPreviewView);
                        }
                        int index1 = mRemoteUidList.indexOf(mUserId);
                        if (index1 != -1) {
                            Log.e(KDKDKD, "mRemoteUidList remove num:" + index1);
                            mRemoteUidList.remove(index1);
                            refreshRemoteVideoViews();
                        } else {
                            int size = mRemoteUidList.size();
                        }
                    } else {
                        if (index != -1) {
                            Log.e(KDKDKD, "mRemoteUidList remove index2:" + index);
                            mRemoteUidList.remove(index);
                            refreshRemoteVideoViews();
                        }
                    }
                }
                //有远端画面时调整网页布局的底部边距
                if (mRemoteUidList.size() > 0) {
                    setLayoutMargin(100);
                } else {
                    setLayoutMargin(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Http.sendLog("LiveAnchorActivity.TRTCCloudImplListener.onUserSubStreamAvailable", "onUserSubStreamAvailable available " + available + USER_ID1 + userId, ERROR + e.getMessage(), "warn");
            }


        }

        /**
         * Shows the floating window once capture has actually started; onScreenCaptureStopped
         * hides it again.
         */
        @Override
        public void onScreenCaptureStarted() {
            super.onScreenCaptureStarted();
            showFloatingView();
        }

        @Override
        public void onScreenCaptureStopped(int reason) {
            super.onScreenCaptureStopped(reason);
            if (mFloatingView != null && mFloatingView.isShown()) {
                mFloatingView.dismiss();
            }
        }

        /**
         * Every SDK error is toasted. A failed room entry finishes the activity, and a failed
         * screen capture start restores the camera through stopScreenCapture. Nothing happens once
         * the activity has been collected.
         */
        @Override
        public void onError(int errorCode, String errorMsg, Bundle extraInfo) {
            LiveAnchorActivity activity = mContext.get();
            if (activity != null) {
                String errorTip = "onError: " + errorMsg + "[" + errorCode + "]";
                ToastUtils.showLongText(errorTip);
                if (errorCode == TXLiteAVCode.ERR_ROOM_ENTER_FAIL) {
                    activity.finish();
                } else if (errorCode == TXLiteAVCode.ERR_SCREEN_CAPTURE_START_FAILED) {
                    ToastUtils.showLongText(getString(R.string.screenshare_start_failed));
                    stopScreenCapture();
                }
            }
        }

        /**
         * Replays the saved beauty and encoder settings and the saved CDN choice, which defaults
         * to on, once the room is entered; enterRoom already set streamId, so openCDNPlay does not
         * return early. A failure here is logged and the base callback still runs last.
         */
        @Override
        public void onEnterRoom(long result) {
            try {
                String beautyStyles = SharedPreferencesUtil.getStringData(LIVE_SET_BEAUTY_STYLE, "");
                if (!TextUtils.isEmpty(beautyStyles)) {
                    ArgsLiveBeauty argsLiveBeauty = gson.fromJson(beautyStyles, ArgsLiveBeauty.class);
                    setBeautyStyle(argsLiveBeauty);
                }
                String videoEncParam = SharedPreferencesUtil.getStringData(CMD_VIDEO_ENC_PARAM, "");
                if (!TextUtils.isEmpty(videoEncParam)) {
                    ArgsVideoParam argsVideoParam = gson.fromJson(videoEncParam, ArgsVideoParam.class);
                    setVideoEncoderParam(argsVideoParam);
                }
                boolean cmdOpenCDNPublishing = SharedPreferencesUtil.getBoolData(CMD_OPEN_CDN_PUBLISHING, true);
                openCDNPlay(cmdOpenCDNPublishing);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.log("LiveAnchorActivity.TRTCCloudImplListener.onEnterRoom() error:" + e.getMessage());
            }

            super.onEnterRoom(result);
        }

        @Override
        public void onExitRoom(int reason) {
            super.onExitRoom(reason);
            // 1: 被服务端踢出房间
            if (reason == 1) {
                showDialog(getResources().getString(R.string.live_room_kick_tips));
            }
        }
    }

    /**
     * Makes the three slot views match mRemoteUidList: slot i shows entry i, slots past the list
     * end are hidden, and entries past the third are not shown. Example: [a, bstream, mUserId]
     * shows a's big stream in slot 0, b's sub stream in slot 1 and the local preview in slot 2.
     */
    private void refreshRemoteVideoViews() {
        for (int index = 0; index < mRemoteViewList.size(); ++index) {
            if (index < mRemoteUidList.size()) {
                String uid = mRemoteUidList.get(index);
                Log.e(KDKDKD, "mRemoteUidList visible:" + index);
                mRemoteViewList.get(index).setVisibility(View.VISIBLE);
                // The entry type is a substring test for STREAM, and replace removes it to recover
                // the user id; stopping before starting clears the stream's earlier view binding
                // before the new view is bound.
                if (uid.contains(STREAM)) {
                    Log.e(KDKDKD, "mRemoteUidList startRemoteView STREAM:" + index + ";remoteUid:" + uid);
                    String userId = uid.replace(STREAM, "");
                    mTRTCCloud.stopRemoteView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB);
                    mTRTCCloud.startRemoteView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB, mRemoteViewList.get(index));
                } else {
                    Log.e(KDKDKD, "mRemoteUidList startRemoteView:" + index + ";remoteUid:" + uid);
                    // The local camera is moved to this view, not restarted, and only when
                    // permitted and not muted.
                    if (uid.equals(mUserId)) {
                        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && !isLocalVideoMute) {
                            Log.e(KDKDKD, "mRemoteUidList updateLocalView:" + index + ";remoteUid:" + uid);
                            mTRTCCloud.updateLocalView(mRemoteViewList.get(index));
                        }
                    } else {
                        Log.e(KDKDKD, "mRemoteUidList startRemoteView 1111:" + index + ";remoteUid:" + uid);
                        mTRTCCloud.stopRemoteView(uid, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
                        mTRTCCloud.startRemoteView(uid, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, mRemoteViewList.get(index));
                    }
                }
            } else {
                Log.e(KDKDKD, "mRemoteUidList INVISIBLE:" + index);
                mRemoteViewList.get(index).setVisibility(View.INVISIBLE);
            }
        }
    }


    /**
     * The leave report goes first, while randomUUID and the model still exist. The shared SDK
     * instance is then stopped, detached and destroyed, and mTRTCCloud becomes null, so any later
     * SDK use needs a new sharedInstance.
     */
    protected void exitRoom() {
        reportUser(2);
        if (mTRTCCloud != null) {
            mTRTCCloud.stopLocalAudio();
            mTRTCCloud.stopLocalPreview();
            mTRTCCloud.exitRoom();
            mTRTCCloud.setListener(null);
        }
        mTRTCCloud = null;
        TRTCCloud.destroySharedInstance();
    }

    /**
     * Back walks the web history unless the page is at its start or shows the retry page; in that
     * case the activity finishes and the key still goes on to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && myWebView != null) {
            if (myWebView.canGoBack() && !AppUtils.isShowingErrorRetryPage(myWebView)) {
                myWebView.goBack();
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Tears down in order: floating window, room with leave report, chat group, signaling
     * listener, EventBus, web view, MediaService and the proxy model. The web view is detached
     * from its container before it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mFloatingView != null && mFloatingView.isShown()) {
            mFloatingView.dismiss();
        }
        exitRoom();
        exitChat();
        if (mSignalingListener != null) {
            V2TIMManager.getSignalingManager().removeSignalingListener(mSignalingListener);
        }
        EventBus.getDefault().unregister(this);
        if (myWebView != null && linearLayout != null) {
            linearLayout.removeAllViews();
            myWebView.destroy();
            myWebView = null;
        }
        stopService(new Intent(this, MediaService.class));
        if (jsDataModel != null) {
            jsDataModel.release();
        }
    }

    /**
     * Handles proxy replies only for this instance, matched by the identity string given to
     * JsDataModel in initUI. A failed V2 request is sent again through getJsDataV2 with true as
     * the second argument; otherwise the response goes to the page with its original sn and
     * protocol version.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebsocketEvent(WebSocketProxyResultEvent event){
        if(event!=null&&this.toString().equals(event.from)){      //只处理当前页面发起的ws请求
            if(event.failedArgsV2!=null){
                jsDataModel.getJsDataV2(event.failedArgsV2,true);
            }else {
                appCallWeb(event.oriSn,event.responseStr,event.version);
            }
        }
    }

    /**
     * Recomputes the web margin, sets full screen for landscape only, lets the keyboard workaround
     * react when it has an instance, and renders the slots again after the change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mRemoteUidList != null && mRemoteUidList.size() > 0) {
            setLayoutMargin(100);
        } else {
            setLayoutMargin(0);
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (AndroidBug5497Workaround.getINSTANCE() != null) {
            AndroidBug5497Workaround.getINSTANCE().handleOrientationChange();
        }
        refreshRemoteVideoViews();
    }


}
