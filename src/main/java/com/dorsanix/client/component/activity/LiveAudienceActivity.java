/*
 * Hosts an audience-side live room that plays remote TRTC video in up to four views beneath a
 * WebView page, and bridges commands between that page and the TRTC and IM SDKs. Startup runs
 * through initUI in this order: check the stored login, read the launch intent, ask the server
 * whether entry is allowed, fetch a user signature, then enter the TRTC room as audience while
 * joining the IM group. The page drives the activity through webCallApp, and each reply goes back
 * through appCallWeb under the request's sn. Remote stream changes from TRTCCloudImplListener
 * rebuild mRemoteUidList, and refreshRemoteVideoViews maps that list onto mRemoteViewList by
 * index.
 */
package com.dorsanix.client.component.activity;

import android.app.Activity;
import android.app.PictureInPictureParams;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.google.gson.reflect.TypeToken;
import com.dorsanix.client.component.DorsanixCloudApplication;
import com.dorsanix.client.component.R;
import com.dorsanix.client.component.base.BaseTRTCActivity;
import com.dorsanix.client.component.bean.ApiResult;
import com.dorsanix.client.component.bean.AppLog;
import com.dorsanix.client.component.bean.BaseArgs;
import com.dorsanix.client.component.bean.EnterRoomBean;
import com.dorsanix.client.component.bean.FromJsBean;
import com.dorsanix.client.component.bean.ImLoginBean;
import com.dorsanix.client.component.bean.LivePlayBean;
import com.dorsanix.client.component.bean.PlistPackageBean;
import com.dorsanix.client.component.bean.WebJsFunction;
import com.dorsanix.client.component.bean.argsbean.ArgsLiveFillMode;
import com.dorsanix.client.component.bean.argsbean.ArgsLiveStream;
import com.dorsanix.client.component.bean.argsbean.ArgsMute;
import com.dorsanix.client.component.bean.argsbean.ArgsSendMsgGroup;
import com.dorsanix.client.component.bean.event.AppCallWebEvent;
import com.dorsanix.client.component.bean.event.LiveEvent;
import com.dorsanix.client.component.bean.event.WebSocketProxyResultEvent;
import com.dorsanix.client.component.bean.im.IMCustomMessage;
import com.dorsanix.client.component.bean.im.IMGroupMemberInfo;
import com.dorsanix.client.component.bean.v2.BaseArgsV2;
import com.dorsanix.client.component.http.Http;
import com.dorsanix.client.component.http.utils.OkHttpUtil;
import com.dorsanix.client.component.interfacee.contract.ImLoginContract;
import com.dorsanix.client.component.interfacee.contract.JsDataContract;
import com.dorsanix.client.component.manager.OrientationManager;
import com.dorsanix.client.component.model.JsDataModel;
import com.dorsanix.client.component.model.web.IMLoginModel;
import com.dorsanix.client.component.utils.AndroidBug5497Workaround;
import com.dorsanix.client.component.utils.AppUtils;
import com.dorsanix.client.component.utils.GsonUtils;
import com.dorsanix.client.component.utils.ScreenUtil;
import com.dorsanix.client.component.utils.SharedPreferencesUtil;
import com.dorsanix.client.component.utils.SpUtils;
import com.dorsanix.client.component.utils.ToastUtils;
import com.dorsanix.client.component.utils.UrlUtil;
import com.dorsanix.client.component.utils.Utils;
import com.dorsanix.client.component.utils.yfcUtils.LocalWebInfoUtil;
import com.dorsanix.client.component.view.MyWebView;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMSignalingListener;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.liteav.TXLiteAVCode;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Implements several contract views so that IMLoginModel and JsDataModel can call back into it.
 * Each callback ends either in a TRTC or IM action or in a reply to the web page.
 */
public class LiveAudienceActivity extends BaseTRTCActivity
        implements View.OnClickListener, ImLoginContract.LiveLoginView, ImLoginContract.ImLoginView, WebJsFunction.CallbackJsFun, JsDataContract.JsGetDataView, ImLoginContract.ReportUserView, ImLoginContract.EnterLiveRoomView, ImLoginContract.ReportUserShareView {

    private static final String TAG = "LiveAudienceActivity";
    public static final int FLAG_PIP_MODE = 1;
    /**
     * Key code matched in onKeyDown to close the activity. The handler still passes the key on to
     * super afterwards.
     */
    public static final int KEYCODE_EXIT_LIVE = 183;
    /**
     * Ordered keys of the streams on screen. A plain user ID stands for that user's main stream,
     * and a user ID followed by STREAM stands for its sub stream. Entry i is shown in
     * mRemoteViewList.get(i).
     */
    private List<String> mRemoteUidList;
    /**
     * Holds the four render views added in initView, in a fixed order. Index 0 is the main anchor
     * view.
     */
    private List<TXCloudVideoView> mRemoteViewList;
    private TRTCCloud mTRTCCloud;
    /**
     * TRTC room number held as text. enterRoom parses it with Integer.parseInt, so by then it must
     * hold a decimal int.
     */
    private String mRoomId = "";
    private String mUserId = "";
    /**
     * Live ID. It is sent to checkEnterRoom, appended to the encrypted-room check page, and
     * compared against kick-out messages.
     */
    private String id = "";
    private String ownerId = "";
    private TXCloudVideoView mTxcvvAnchorPreviewView;
    private LinearLayout linearLayout;
    /**
     * isShowStub tracks whether a remote sub stream is available, and isShowMain whether a main
     * stream is. changeLiveStream only swaps while one of them is true, and setRemoteRenderParams
     * also sets the sub stream while isShowStub is true.
     */
    private boolean isShowStub = false, isShowMain = false;
    /**
     * Last requested order, 1 or 2. onClick toggles it and passes it to changeLiveStream.
     */
    private int streamType = 2;
    private PictureInPictureParams.Builder mBuilder;
    /**
     * Set from the launch extra. When true, the window starts shrunk, and onLiveEvent later either
     * restores it or finishes the page.
     */
    private boolean isLivePictureWithinPicture;
    private String avChatRoomId;
    private LinearLayout no_live;
    private String token, caId;
    private IMLoginModel imLoginModel;
    private JsDataModel jsDataModel;
    /**
     * Stamp created once per room entry in enterRoom and sent with both the enter and the leave
     * report. While it is empty, reportUser sends nothing.
     */
    private String randomUUID = "";
    private String shareHumanId;
    /**
     * Set when the page is launched from a VIEW link. onStop then opens MainActivity.
     */
    private boolean openFromWeb = false;
    /**
     * User signature cached under caId. onLiveLoginFatal uses it when the server cannot issue a
     * new one.
     */
    private String sign = "";
    /**
     * User whose main or sub stream availability changed most recently. The mute, render-mode and
     * link-request calls all target this user, and they do nothing while it is empty.
     */
    private String mRemoteUserId;
    private WebJsFunction webJsFunction;
    private String url;
    private V2TIMSignalingListener mSignalingListener;


    /**
     * JSON keys and command names shared by the link-request messages, the web commands and the
     * intent extras below.
     */
    public static final String RESULT = "result";
    public static final String FROM_USER_ID = "fromUserId";
    public static final String FROM_USER_NAME = "fromUserName";
    public static final String TYPE = "type";
    public static final String REASON = "reason";
    public static final String COMMAND = "command";
    public static final String USER_ID1 = "toUserId";
    public static final String STREAM = "stream";
    public static final String URL_URL = "url";
    public static final String OWNER = "owner";


    /**
     * Intent extra and URI query parameter names read in handleIntent.
     */
    public static final String URL_STR = "urlStr";
    public static final String ROOM_ID = "roomId";
    public static final String LIVE_ID = "liveID";
    public static final String LIVE_ID1 = "liveId";
    public static final String ROOM_ID1 = "avChatRoomId";
    public static final String ROOM_OWNER = "roomOwner";
    public static final String ARGS = "args";
    public static final String SHARE_HUMAN_ID = "shareHumanId";

    public static final String START_LIVE_LINK = "startLiveLink";
    public static final String LIVELINK = "livelink";
    public static final String RESPONSE_LIVE_LINK = "responseLiveLink";
    public static final String MSG_ID = "msgId";
    public static final String INFO1 = "userInfo";
    public static final String NEXT_SEQ = "nextSeq";
    public static final String GROUP_ID = "groupId";
    public static final String GROUP_ID1 = "groupID";
    public static final String FILTER = "filter";
    /**
     * Prefixes used in the IM callback logs and error reports.
     */
    public static final String V_2_TIMCALLBACK_ON_ERROR = "V2TIMCallback.onError():";
    public static final String V_2_TIMCALLBACK_ON_SUCCESS = "V2TIMCallback.onSuccess():";

    public static final String ERROR_CODE = "error code:";
    public static final String DESC = "---->desc:";
    public static final String GET_APP_PROXY_DATA = "getAppProxyData";
    public static final String APP_SEND_DATA_TO_H_5 = "appSendDataToH5";
    public static final String FACE_URL = "faceUrl";
    public static final String USER_ID2 = " userId ";


    /**
     * Registered with the IM signaling manager in initSingleMessage and removed in onDestroy.
     * Every override here only forwards to the base listener.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so switchPictureWithinPicture changes the window attributes
        // before any content view is set.
        isLivePictureWithinPicture = getIntent().getBooleanExtra("isLivePictureWithinPicture", false);
        if (isLivePictureWithinPicture) {
            switchPictureWithinPicture(true);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_audience);
        // A screenOrientation config of 0 starts full screen. onConfigurationChanged later decides
        // the flag again from the actual orientation.
        if (DorsanixCloudApplication.getAppConfigDataBean().screenOrientation == 0) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        AndroidBug5497Workaround.assistActivity(this);
        // 查看设备的cpu 是不是支持 因为不支持trtc sdk才会出现这个崩溃，
        String strCpuAbi = android.os.Build.CPU_ABI;
        if (!TextUtils.isEmpty(strCpuAbi)) {
            // Returning here skips initUI, so TRTC, IM and the EventBus registration are never set
            // up on such devices. Passing true to showError also finishes the page.
            if (strCpuAbi.contains("x86")) {
                String format = String.format(getString(R.string.txt_trtc_not_support_tips), strCpuAbi);
                showError(format, true);
                return;
            }
        }

        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // All room setup happens in initUI, which onPermissionGranted also runs.
        initUI();
    }


    /**
     * 悬浮窗状态变化：打开时恢复全屏，否则关闭页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLiveEvent(LiveEvent liveEvent) {
        // Only a windowed launch reacts to this event. An open event restores the full window, and
        // any other event closes the page; in a normal launch the event is ignored.
        if (liveEvent != null) {
            if (isLivePictureWithinPicture) {
                if (liveEvent.isOpen()) {
                    switchPictureWithinPicture(false);
                } else {
                    finish();
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.e("hahaa", "LiveAudienceActivity.onKeyDown() keyCode:" + keyCode);
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                break;
            // Back navigates inside the web view when it has history, unless it is showing the
            // error retry page; in every other case the activity finishes. Only the goBack branch
            // consumes the key; the rest fall through to super.onKeyDown.
            case KeyEvent.KEYCODE_BACK:
                if (myWebView != null && myWebView.canGoBack()) {
                    boolean showingErrorRetryPage = AppUtils.isShowingErrorRetryPage(myWebView);
                    if (showingErrorRetryPage) {
                        finish();
                        break;
                    } else {
                        myWebView.goBack();
                        return true;
                    }
                } else {
                    finish();
                    break;
                }
            case KEYCODE_EXIT_LIVE:
                // 用于监听退出直播间事件
                finish();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initUI() {
        // Takes the process-wide TRTC instance. exitRoom later destroys it, so the next launch
        // gets a fresh one.
        mTRTCCloud = TRTCCloud.sharedInstance(getApplicationContext());
        token = (String) SpUtils.get("token", "");
        caId = (String) SpUtils.get("caId", "");
        // The order matters here. initView needs mTRTCCloud to set the listener, initWebView needs
        // linearLayout from initView, and handleIntent must fill id and mRoomId before
        // checkEnterRoom sends them.
        initView();
        initWebView();
        handleIntent();
        imLoginModel = new IMLoginModel(this,
                this,
                this, this, this);
        // The stored login time falls back to 10000 when absent. Long.parseLong throws if the
        // stored text is not a decimal number.
        String curTimeMillis = (String) SpUtils.get("curTimeMillis", "10000");
        long currentTimeMillis = System.currentTimeMillis();
        // Login counts as expired when token or caId is empty, or when Utils.differHours gives 360
        // or more between the stored login time and now. The dialog then offers only a restart of
        // login.
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(caId) || Utils.differHours(Long.parseLong(curTimeMillis), currentTimeMillis) >= 360

        ) {
            // 登录信息过期提示
            if (!isFinishing()) {
                new AlertDialog.Builder(this).setCancelable(false)
                        .setMessage("您的登录信息已失效,请退出重新登录")
                        .setPositiveButton(getString(R.string.txt_ok), (dialog, which) -> {
                            Utils.reStartLogin();
                        }).show();
            }

            // Returning here leaves jsDataModel null, the IM group unjoined and this instance not
            // registered with EventBus.
            return;
        } else {
            // Loads the signature cached for this user, kept as a fallback for onLiveLoginFatal.
            sign = SharedPreferencesUtil.getStringData(caId, "");
            mUserId = caId;
            // Starts the server entry check. Its answer arrives in onEnterSuccess or onEnterFail,
            // which drive the rest of room entry.
            checkEnterRoom();
        }
        // this.toString() is the instance tag that onWebsocketEvent compares against, so only this
        // page's proxy results are accepted.
        jsDataModel = new JsDataModel(this, token, this.toString());
        initChatRoom();
        initSingleMessage();
        //注册EventBus
        EventBus.getDefault().register(this);
    }


    @Override
    public void onStop() {
        super.onStop();
        // Every stop of a link-launched page starts MainActivity, so leaving the live room lands
        // on the main screen.
        if (openFromWeb) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // exitRoom runs before the models are released, so the leave report can still use
        // imLoginModel and randomUUID.
        exitRoom();
        exitChat();
        if (mSignalingListener != null) {
            V2TIMManager.getSignalingManager().removeSignalingListener(mSignalingListener);
            mSignalingListener = null;
        }
        //反注册
        EventBus.getDefault().unregister(this);
        // The web view is removed from its parent before destroy, and it is only destroyed when
        // linearLayout exists.
        if (myWebView != null) {
            if (linearLayout != null) {
                linearLayout.removeAllViews();
                myWebView.destroy();
                myWebView = null;
            }
        }
        if (jsDataModel != null) {
            jsDataModel.release();
        }
    }

    /**
     * 处理上个界面发送过来的消息
     */
    private void handleIntent() {
        Intent data = getIntent();
        if (data != null) {
            String action = data.getAction();
            // A VIEW action means the page was opened from a link, so room data comes from the URI
            // query. Any missing parameter leaves its field null, because getQueryParameter
            // returns null for absent keys.
            if (!TextUtils.isEmpty(action) && action.equals("android.intent.action.VIEW")) {
                // 通过浏览器打开
                Uri uri = data.getData();
                if (uri != null) {
                    openFromWeb = true;
                    mRoomId = uri.getQueryParameter(ROOM_ID);
                    avChatRoomId = uri.getQueryParameter(ROOM_ID1);
                    ownerId = uri.getQueryParameter(ROOM_OWNER);
                    id = uri.getQueryParameter(LIVE_ID);
                    shareHumanId = uri.getQueryParameter(SHARE_HUMAN_ID);
                    String realUrl = uri.getQueryParameter(URL_STR);
                    // The page URL is passed through UrlUtil.getRealUrl; onEnterSuccess loads the
                    // result.
                    url = UrlUtil.getRealUrl(realUrl);
                    if (!TextUtils.isEmpty(ownerId)) {
                        // If the owner string contains the current caId, the page closes at once,
                        // so an owner never joins their own room as audience.
                        if (!TextUtils.isEmpty(caId) && ownerId.contains(caId)) {
                            finish();
                        }
                    }
                }
            } else {
                // Outside a link launch, a field changes only when its extra is present, so absent
                // extras keep the empty-string defaults.
                if (data.getStringExtra(ROOM_ID) != null) {
                    mRoomId = data.getStringExtra(ROOM_ID);
                }

                if (data.getStringExtra(ROOM_ID1) != null) {
                    avChatRoomId = data.getStringExtra(ROOM_ID1);
                }

                if (data.getStringExtra(URL_URL) != null) {
                    url = data.getStringExtra(URL_URL);
                }

                if (data.getStringExtra(OWNER) != null) {
                    ownerId = data.getStringExtra(OWNER);
                }

                if (data.getStringExtra(LIVE_ID1) != null) {
                    id = data.getStringExtra(LIVE_ID1);
                }
            }

        }


    }


    protected void initView() {
        mTxcvvAnchorPreviewView = findViewById(R.id.live_cloud_view_main);
        no_live = findViewById(R.id.layout);
        // From here on, all TRTC callbacks for this activity go through TRTCCloudImplListener.
        mTRTCCloud.setListener(new TRTCCloudImplListener(this));
        linearLayout = findViewById(R.id.web_layout);
        // 根据配置决定是否隐藏h5
        linearLayout.setVisibility(DorsanixCloudApplication.getAppConfigDataBean().isLiveHideWebView ? View.GONE : View.VISIBLE);
        // Capacity 4 matches the four views added below; refreshRemoteVideoViews shows at most
        // that many entries.
        mRemoteUidList = new ArrayList<>(4);
        mRemoteViewList = new ArrayList<>(4);
        mRemoteViewList.add(mTxcvvAnchorPreviewView);
        mRemoteViewList.add((TXCloudVideoView) findViewById(R.id.live_cloud_view_1));
        mRemoteViewList.add((TXCloudVideoView) findViewById(R.id.live_cloud_view_2));
        mRemoteViewList.add((TXCloudVideoView) findViewById(R.id.live_cloud_view_3));
    }

    private void initWebView() {
        myWebView = new MyWebView(this);
        linearLayout.removeAllViews();
        // -1 is MATCH_PARENT for both width and height, so the page fills the web layer.
        linearLayout.addView(myWebView, -1, -1);
        // Transparent background, so the web layer only covers what the page itself draws.
        myWebView.setBackgroundColor(0);
        webJsFunction = new WebJsFunction(this, myWebView, null, null, this);
        // Page scripts reach webCallApp and the other WebJsFunction callbacks through this
        // interface name.
        myWebView.addJavascriptInterface(webJsFunction, "DorsanixJsApi");
    }

    private void checkEnterRoom() {
        // Runs at startup, and again when the page sends cmdCheckSuccess after the encrypted-room
        // check.
        imLoginModel.checkEnterRoom(id, token);
    }

    /**
     * Enters as audience in the live scene; remote streams then arrive through
     * TRTCCloudImplListener. Precondition: mRoomId parses as an int, or Integer.parseInt throws
     * NumberFormatException.
     */
    protected void enterRoom(String userSig) {
        TRTCCloudDef.TRTCParams params = new TRTCCloudDef.TRTCParams();
        params.sdkAppId = DorsanixCloudApplication.getAppConfigDataBean().sdkImAppId;
        params.userId = mUserId;
        params.roomId = Integer.parseInt(mRoomId);
        params.userSig = userSig;
        params.role = TRTCCloudDef.TRTCRoleAudience;
        mTRTCCloud.enterRoom(params, TRTCCloudDef.TRTC_APP_SCENE_LIVE);
        // A fresh stamp for each entry pairs this enter report with the leave report sent from
        // exitRoom.
        randomUUID = UUID.randomUUID().toString();
        reportUser(1);
        reportUserShare();
    }

    private void getLiveSign() {
        // A stored trtcEnable of false blocks the video with a toast but keeps the page open. When
        // the value is absent it defaults to true.
        Boolean trtcEnable = (Boolean) SpUtils.get("trtcEnable", true);
        if (!trtcEnable) {
            showError(getString(R.string.live_trtc_disable), false);
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("id", caId);
        // The answer arrives in onLiveLoginSuccess with a signature, or in onLiveLoginFatal.
        imLoginModel.getLiveSign(token, GsonUtils.getInstance().toJson(params));

    }

    /**
     * Type 1 reports entering (sent from enterRoom) and type 2 reports leaving (sent from
     * exitRoom). Nothing is sent before enterRoom has set randomUUID, so a page that never entered
     * the room reports neither.
     */
    private void reportUser(int type) {
        if (imLoginModel == null) {
            return;
        }
        if (TextUtils.isEmpty(randomUUID)) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("humanId", caId);
        params.put("roomId", mRoomId);
        params.put("type", type);
        params.put("randomStamp", randomUUID);
        params.put("os", "Android");
        params.put("clientId", DorsanixCloudApplication.getAppConfigDataBean().APP_TYPE);
        imLoginModel.reportUserEnterLeaveRoom(token, GsonUtils.getInstance().toJson(params));


    }

    /**
     * Reports who shared the link. Only link launches set shareHumanId, so other launches send
     * nothing.
     */
    private void reportUserShare() {
        if (imLoginModel == null) {
            return;
        }
        if (TextUtils.isEmpty(shareHumanId)) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("roomId", mRoomId);
        params.put("shareHumanId", shareHumanId);
        imLoginModel.reportUserShare(token, GsonUtils.getInstance().toJson(params));

    }

    /**
     * Type 1 selects FIT and any other value selects FILL; for example, liveSetVideoFillMode with
     * fillMode 0 gives FILL. The big stream is always updated, and the sub stream only while
     * isShowStub is true.
     */
    private void setRemoteRenderParams(int type) {
        if (TextUtils.isEmpty(mRemoteUserId)) {
            return;
        }
        TRTCCloudDef.TRTCRenderParams params = new TRTCCloudDef.TRTCRenderParams();
        params.fillMode = type == 1 ? TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FIT : TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL;
        params.mirrorType = TRTCCloudDef.TRTC_VIDEO_MIRROR_TYPE_AUTO;
        params.rotation = TRTCCloudDef.TRTC_VIDEO_ROTATION_0;
        int streamType = TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG;
        mTRTCCloud.setRemoteRenderParams(mRemoteUserId, streamType, params);
        if (isShowStub) {
            streamType = TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB;
            mTRTCCloud.setRemoteRenderParams(mRemoteUserId, streamType, params);
        }
    }


    /**
     * Replaces the web layer's layout params with MATCH_PARENT ones plus a bottom margin of value
     * dp, converted by ScreenUtil.dip2px. The parent must be a RelativeLayout. Callers pass 100
     * while several streams are shown and 0 otherwise.
     */
    private void setLayoutMargin(int value) {
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        relativeParams.setMargins(0, 0, 0, ScreenUtil.dip2px(this, value));
        linearLayout.setLayoutParams(relativeParams);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping this view flips streamType between 1 and 2 and asks changeLiveStream to
            // reorder the first two entries.
            case R.id.live_cloud_view:
                if (streamType == 1) {
                    streamType = 2;
                } else {
                    streamType = 1;
                }
                changeLiveStream(streamType);
                break;
        }
    }

    private void changeLiveStream(int type) {
        // Swaps only while a remote stream is shown and at least two entries exist. Type 1 swaps
        // only if the first entry is a sub stream, and type 2 only if it is not. Example:
        // [u1stream, u1] with type 1 becomes [u1, u1stream]; type 1 again then leaves it
        // unchanged.
        if ((isShowStub || isShowMain) && mRemoteUidList.size() > 1) {
            // streamType records the request even when the checks below return without swapping.
            streamType = type;
            String firstUId = mRemoteUidList.get(0);
            String secondUId = mRemoteUidList.get(1);
            if (type == 1) {
                if (!firstUId.contains(STREAM)) {
                    return;
                }
            } else if (type == 2) {
                if (firstUId.contains(STREAM)) {
                    return;
                }

            }
            // Removing and reinserting at both indexes swaps entries 0 and 1: [A, B, C] becomes
            // [B, C], then [B, B, C], then [B, C], then [B, A, C].
            mRemoteUidList.remove(0);
            mRemoteUidList.add(0, secondUId);
            mRemoteUidList.remove(1);
            mRemoteUidList.add(1, firstUId);
            refreshRemoteVideoViews();
        }
    }

    /**
     * Mutes playback of the remote user, not local capture. The page reaches it through the
     * muteLocalAudio command.
     */
    private void muteAudio(boolean isMute) {
        if (TextUtils.isEmpty(mRemoteUserId)) {
            return;
        }
        mTRTCCloud.muteRemoteAudio(mRemoteUserId, isMute);
    }

    /**
     * Stops or resumes receiving the remote user's video. The page reaches it through the
     * muteLocalVideo command.
     */
    private void muteVideo(boolean isMute) {
        if (TextUtils.isEmpty(mRemoteUserId)) {
            return;
        }
        mTRTCCloud.muteRemoteVideoStream(mRemoteUserId, isMute);
    }


    @Override
    public void onLiveLoginSuccess(LivePlayBean bean) {
        // A non-empty signature is cached under caId as a later fallback and used to enter the
        // room. An empty one leads to no room entry.
        String userSig = bean.getServiceResult();
        if (!TextUtils.isEmpty(userSig)) {
            SharedPreferencesUtil.saveStringData(caId, userSig);
            enterRoom(userSig);
        }
    }


    @Override
    public void onReportSuccess(LivePlayBean bean) {
        // 不需要操作
    }

    @Override
    public void onReportFail(String msg) {

    }

    private void initChatRoom() {
        // When IM is already logged in, the group is joined at once. Otherwise imLogin leads to
        // onImLoginSuccess or onImLoginFatal.
        int loginStatus = V2TIMManager.getInstance().getLoginStatus();
        if (loginStatus == V2TIMManager.V2TIM_STATUS_LOGINED) {
            //加入群聊
            joinRoomChat();
        } else {
            imLoginModel.imLogin(token);
        }

    }

    private void initSingleMessage() {
        mSignalingListener = new MyV2TIMSignalingListener();
        V2TIMManager.getSignalingManager().addSignalingListener(mSignalingListener);

    }

    private void joinRoomChat() {
        // Joins the IM group named by avChatRoomId. A failure is only logged and reported through
        // Http.sendLog, with no retry.
        V2TIMManager.getInstance().joinGroup(avChatRoomId, "进入房间", new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                Log.e(TAG, V_2_TIMCALLBACK_ON_ERROR + desc);
                String content = ERROR_CODE + code + DESC + desc;
                Http.sendLog(TAG + ".joinRoomChat()", "LiveAudienceActivity.joinRoomChat() 1111", content, "warn");
            }

            @Override
            public void onSuccess() {
                Log.e(TAG, V_2_TIMCALLBACK_ON_SUCCESS);
            }
        });
    }

    private void exitChat() {
        // Leaves the group and then deletes its local conversation, whose ID is the group ID
        // prefixed with group_. Each call reports its own failure.
        V2TIMManager.getInstance().quitGroup(avChatRoomId, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                Log.e(TAG, V_2_TIMCALLBACK_ON_ERROR + desc);
                String content = ERROR_CODE + code + DESC + desc;
                Http.sendLog(TAG + ".exitChat()", "LiveAudienceActivity.exitChat() 1111", content, "warn");
            }

            @Override
            public void onSuccess() {
                Log.e(TAG, V_2_TIMCALLBACK_ON_SUCCESS);
            }
        });

        V2TIMManager.getConversationManager().deleteConversation("group_" + avChatRoomId, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                Log.e(TAG, V_2_TIMCALLBACK_ON_ERROR + desc);
                String content = ERROR_CODE + code + DESC + desc;
                Http.sendLog(TAG + ".deleteConversation()", "LiveAudienceActivity.deleteConversation() 1111", content, "warn");
            }

            @Override
            public void onSuccess() {
                Log.e(TAG, V_2_TIMCALLBACK_ON_SUCCESS);
            }
        });
    }


    private void sendLiveLinkMessage(String reason, String sn) {
        // No link request is sent until a remote stream has set mRemoteUserId.
        if (TextUtils.isEmpty(mRemoteUserId)) {
            ToastUtils.showLongText("当前直播还未开放,暂时不能发起连麦");
            return;
        }
        List<String> userIDs = new ArrayList<>();
        userIDs.add(mUserId);
        // The payload holds the command, the sender ID, the sender name from stored userInfo, the
        // reason, the target and the room. It is serialized to UTF-8 JSON and used as both the
        // data and the extension of the custom message.
        HashMap<String, Object> hashMap = new HashMap<>();
        String info = (String) SpUtils.get(INFO1, "");

        hashMap.put(FROM_USER_NAME, info);
        hashMap.put(COMMAND, START_LIVE_LINK);
        hashMap.put(FROM_USER_ID, mUserId);
        hashMap.put(REASON, reason);
        hashMap.put(USER_ID1, mRemoteUserId);
        hashMap.put(ROOM_ID, mRoomId);
        String strJson = GsonUtils.getInstance().toJson(hashMap);
        byte[] data = strJson.getBytes(StandardCharsets.UTF_8);
        V2TIMMessage message = V2TIMManager.getMessageManager().createCustomMessage(data, LIVELINK, data);
        // Sent as a one-to-one message to mRemoteUserId. On success, the page request named by sn
        // gets the message ID and the sender's info; on failure it gets an error through
        // callWebError.
        V2TIMManager.getMessageManager().sendMessage(message, mRemoteUserId, null, V2TIMMessage.V2TIM_PRIORITY_DEFAULT, true, null, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onProgress(int i) {

            }

            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                ApiResult apiResult = new ApiResult();
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put(MSG_ID, v2TIMMessage.getMsgID());
                HashMap<String, Object> left = new HashMap<>();
                left.put("nickName", v2TIMMessage.getNickName());
                left.put("userId", v2TIMMessage.getUserID());
                left.put(FACE_URL, v2TIMMessage.getFaceUrl());
                hashMap.put("info", left);

                apiResult.setServiceResult(hashMap);
                appCallWeb(sn, toJson(apiResult));

            }

            @Override
            public void onError(int code, String desc) {
                callWebError(code, desc, sn);
            }
        });


    }

    /**
     * 回复连麦请求
     */
    private void replyLiveMessage(int result, String reason, String toUserId, String sn) {
        // Same message shape as in sendLiveLinkMessage, but with command responseLiveLink and the
        // result code. The receiving handler in onAppCallWeb treats 1 as going on mic and 2 or 3
        // as going off.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put(COMMAND, RESPONSE_LIVE_LINK);
        hashMap.put(RESULT, result);
        hashMap.put(FROM_USER_ID, mUserId);

        String info = (String) SpUtils.get(INFO1, "");
        hashMap.put(FROM_USER_NAME, info);
        hashMap.put(USER_ID1, toUserId);
        hashMap.put(REASON, reason);
        hashMap.put(ROOM_ID, mRoomId);
        String strJson = GsonUtils.getInstance().toJson(hashMap);
        byte[] data = strJson.getBytes(StandardCharsets.UTF_8);
        V2TIMMessage message = V2TIMManager.getMessageManager().createCustomMessage(data, LIVELINK, data);
        V2TIMManager.getMessageManager().sendMessage(message, toUserId, null, V2TIMMessage.V2TIM_PRIORITY_DEFAULT, true, null, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onProgress(int i) {

            }

            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                ApiResult apiResult = new ApiResult();
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put(MSG_ID, v2TIMMessage.getMsgID());
                HashMap<String, Object> left = new HashMap<>();
                left.put("nickName", v2TIMMessage.getNickName());
                left.put("userId", v2TIMMessage.getUserID());
                left.put(FACE_URL, v2TIMMessage.getFaceUrl());
                hashMap.put("info", left);
                apiResult.setServiceResult(hashMap);
                appCallWeb(sn, toJson(apiResult));

            }

            @Override
            public void onError(int code, String desc) {
                callWebError(code, desc, sn);
            }
        });

    }

    private void audienceOnLive() {
        //连麦
        int length = mRemoteUidList.size();
        if (length >= 3) {
            String string = getString(R.string.live_allow_live);
            showError(string, false);
            return;
        }

        mTRTCCloud.switchRole(TRTCCloudDef.TRTCRoleAnchor);
        mTRTCCloud.startLocalAudio(TRTCCloudDef.TRTC_AUDIO_QUALITY_DEFAULT);
        mTRTCCloud.startLocalPreview(true, mRemoteViewList.get(length));
        mRemoteUidList.add(mUserId);
        setLayoutMargin(100);
    }

    /**
     * 观众下麦
     */

    private void audienceOffLive() {
        mTRTCCloud.switchRole(TRTCCloudDef.TRTCRoleAudience);
        mTRTCCloud.stopLocalAudio();
        mTRTCCloud.stopLocalPreview();
        // 下麦的时候 直接移除本地的用户id
        mRemoteUidList.remove(mUserId);
        if (mRemoteUidList.size() == 0) {
            setLayoutMargin(0);
        }
    }

    /**
     * App调用web 的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppCallWeb(AppCallWebEvent appCallWebEvent) {
        String sn = appCallWebEvent.getSn();
        // Events without an sn are dropped; the sn decides how the message is forwarded.
        if (TextUtils.isEmpty(sn)) {
            return;
        }
        switch (sn) {
            case "recivedGroupTextMessage":
            case "cmdEnterLeaveRoom":
            // These events pass their message to the page unchanged. showError also uses
            // APP_SEND_DATA_TO_H_5 to reach the page this way.
            case APP_SEND_DATA_TO_H_5:
                appCallWeb(sn, appCallWebEvent.getMsg());
                break;
            case "recivedC2CTextMessage":
                // One-to-one messages are parsed as ApiResult<IMCustomMessage>, and the custom
                // element's data is read as JSON with a command field.
                String json = appCallWebEvent.getMsg();
                try {
                    Type type = new TypeToken<ApiResult<IMCustomMessage>>() {
                    }.getType();
                    ApiResult<IMCustomMessage> apiResult = GsonUtils.getInstance().getGson().fromJson(json, type);

                    IMCustomMessage serviceResult = apiResult.getServiceResult();
                    String data = serviceResult.getCustomElem().getData();
                    JSONObject jsonObject = new JSONObject(data);
                    String command = jsonObject.getString(COMMAND);

                    if (!TextUtils.isEmpty(command)) {
                        if (command.equals(RESPONSE_LIVE_LINK)) {
                            // Result 1 puts this user on mic and 2 or 3 takes them off; any other
                            // value is ignored.
                            int result = jsonObject.getInt(RESULT);

                            // 上麦
                            if (result == 1) {
                                audienceOnLive();
                                // 下麦
                            } else if (result == 3 || result == 2) {
                                audienceOffLive();

                            }
                        } else if ("inviteLiveLink".equals(command)) {
                            // 邀请连麦

                            appCallWeb(sn, json);
                        } else if ("kickoutUser".equals(command)) {
                            // 观众被踢出直播间
                            String roomId = jsonObject.getString(ROOM_ID);
                            // The kick notice applies only when its roomId equals this page's live
                            // ID. The dialog's OK button closes the page.
                            if (!TextUtils.isEmpty(roomId) && !TextUtils.isEmpty(id) && roomId.equals(id)) {
                                String desc = getResources().getString(R.string.live_room_kick_tips);
                                showDialog(desc);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Malformed JSON, a missing command or a missing field lands here and is only
                    // logged.
                    Log.e(TAG, "recivedC2CTextMessage error:" + e.getMessage(), e);
                }
                break;
        }

    }


    @Override
    public void onLiveLoginFatal(String msg) {
        // 没有本地签名时提示错误，否则用本地签名进房
        if (TextUtils.isEmpty(sign)) {
            // The toast also shows the no-live layer, and the room is not entered.
            ToastUtils.showLongText(getString(R.string.live_sign_error));
            no_live.setVisibility(View.VISIBLE);
        } else {
            enterRoom(sign);
        }
    }


    @Override
    public void onImLoginSuccess(ImLoginBean imLoginBean) {
        if (imLoginBean == null) {
            return;
        }
        ImLoginBean.ServiceResultBean serviceResult = imLoginBean.getServiceResult();
        if (serviceResult == null) {
            return;
        }

        // Hands the IM credentials to initLoginChatSDK from the base activity. The stored
        // serviceResult is what getLocalUserInfo later returns to the page.
        String userId = serviceResult.getUserId();
        String userSig = serviceResult.getUserSig();
        initLoginChatSDK(userId, userSig);
        SpUtils.setObject("imLoginInfo", serviceResult);
    }

    @Override
    public void onImLoginFatal(String msg) {
        // This config flag suppresses the IM login error message.
        if (DorsanixCloudApplication.getAppConfigDataBean().isYangCangTvType) {
            return;
        }
        showError(getString(R.string.live_chat_room_error), false);
    }


    @Override
    public void webCallAppV2(String param) {
        // The command is appended to sn; for example, sn 7 with getAppProxyData becomes
        // 7,getAppProxyData. Only that command is handled, and other commands get no reply.
        BaseArgsV2 baseArgs = GsonUtils.getInstance().getGson().fromJson(param, BaseArgsV2.class);
        String sn = baseArgs.getSn();
        String command = baseArgs.getCommand();
        sn = sn + "," + command;
        baseArgs.setSn(sn);
        if (command.equals(GET_APP_PROXY_DATA)) {
            jsDataModel.getJsDataV2(baseArgs);
        }
    }

    @Override
    public void webCallApp(String param) {
        // Parses the page request and dispatches on its command. Unless noted, each branch answers
        // under the request's sn. Branches that touch TRTC or views are posted with runOnUiThread.
        BaseArgs baseArgs = GsonUtils.getInstance().getGson().fromJson(param, BaseArgs.class);
        String command = baseArgs.getCommand();
        String sn = baseArgs.getSn();
        Log.i(TAG, param);
        switch (command) {
            case RESPONSE_LIVE_LINK:
                // 响应观众连麦
                try {
                    // Missing args make optJSONObject return null. The resulting exception becomes
                    // a 400 error to the page.
                    JSONObject jsonObject = new JSONObject(param);
                    JSONObject argsObject = jsonObject.optJSONObject(ARGS);
                    int result = argsObject.optInt(RESULT);
                    String string = argsObject.optString(REASON);
                    String toUserId = argsObject.optString(USER_ID1);
                    // The reply message is sent before the local role changes. Result 1 goes on
                    // mic, and any other value goes off.
                    replyLiveMessage(result, string, toUserId, sn);
                    runOnUiThread(() -> {
                        if (result == 1) {
                            audienceOnLive();
                        } else {
                            audienceOffLive();
                        }
                    });
                } catch (Exception e) {
                    callWebError(400, "responseLiveLink error:" + e.getMessage(), sn);
                }
                break;
            case START_LIVE_LINK:
                // 发起连麦请求
                try {
                    JSONObject jsonObject = new JSONObject(param);
                    JSONObject argsObject = jsonObject.optJSONObject(ARGS);
                    String reason = argsObject.optString(REASON);
                    // The page gets its answer from the send callback in sendLiveLinkMessage.
                    sendLiveLinkMessage(reason, sn);
                } catch (Exception e) {
                    callWebError(400, "startLiveLink error:" + e.getMessage(), sn);
                }
                break;
            // Accepted with no reply and no action.
            case "h5NoticePageStateChange":
                break;
            case "muteLocalAudio":
                // 静音 状态
                BaseArgs<ArgsMute> argsAudio = GsonUtils.getInstance().getGson().fromJson(param, new TypeToken<BaseArgs<ArgsMute>>() {
                }.getType());
                ArgsMute muteArgs = argsAudio.getArgs();
                boolean mute = muteArgs.isMute();
                // No reply is sent for mute, video or fill-mode commands; they only change
                // playback.
                muteAudio(mute);
                break;
            case "muteLocalVideo":
                // 是否显示画面
                BaseArgs<ArgsMute> argsVideo = GsonUtils.getInstance().getGson().fromJson(param, new TypeToken<BaseArgs<ArgsMute>>() {
                }.getType());
                ArgsMute args = argsVideo.getArgs();
                boolean isMuteVideo = args.isMute();
                muteVideo(isMuteVideo);
                break;
            case "liveSetVideoFillMode":
                BaseArgs<ArgsLiveFillMode> argsModeObject = GsonUtils.getInstance().getGson().fromJson(param, new TypeToken<BaseArgs<ArgsLiveFillMode>>() {
                }.getType());
                ArgsLiveFillMode fillMode = argsModeObject.getArgs();
                int fillModeInt = fillMode.getFillMode();
                setRemoteRenderParams(fillModeInt);
                break;
            case "getLocalUserInfo":
                // 获取本地用户信息
                ImLoginBean.ServiceResultBean imLoginBean = (ImLoginBean.ServiceResultBean) SpUtils.getObject("imLoginInfo");
                if (imLoginBean == null) {
                    callWebError(400, "未获取到聊天登录信息", sn);
                    break;
                }
                ApiResult result = new ApiResult();
                Map<String, String> params = new HashMap<>();
                params.put("userId", imLoginBean.getUserId());
                result.setServiceResult(params);
                appCallWeb(sn, toJson(result));
                break;
            case "cmdLiveUpdateRemoteStream":
                // 主动切流
                BaseArgs<ArgsLiveStream> argsUpdateObject = GsonUtils.getInstance().getGson().fromJson(param, new TypeToken<BaseArgs<ArgsLiveStream>>() {
                }.getType());
                ArgsLiveStream updateObject = argsUpdateObject.getArgs();
                int typeInt = updateObject.getType();
                // changeLiveStream only reorders for type 1 or 2; any other value just updates
                // streamType.
                runOnUiThread(() -> changeLiveStream(typeInt));
                break;
            case "sendGroupTextMessage":
                BaseArgs<ArgsSendMsgGroup> sendMsgGroup = GsonUtils.getInstance().getGson().fromJson(param, new TypeToken<BaseArgs<ArgsSendMsgGroup>>() {
                }.getType());
                ArgsSendMsgGroup sendMsg = sendMsgGroup.getArgs();
                String text = sendMsg.getText();
                // Message to use when the sender has been muted by an admin. The actual send
                // happens in sendTextMsgGroup, to avChatRoomId.
                String s = "您被管理员禁止发言!";
                sendTextMsgGroup(text, avChatRoomId, sn, s);
                break;
            case "getAppInfo":
                // Local web info is gathered on the shared thread pool and answered from there.
                DorsanixCloudApplication.threadUtils.execute(() -> {
                    String appInfo = LocalWebInfoUtil.getLocalWebInfoAll();
                    appCallWeb(sn, appInfo);
                });
                break;
            case "getGroupMemberList":
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(param);
                    JSONObject argsObject = jsonObject.optJSONObject(ARGS);
                    // Null args return early in getGroupMember with no reply; parse errors reply
                    // with code 400.
                    getGroupMember(argsObject, sn);
                } catch (Exception e) {
                    callWebError(400, "getGroupMemberList error:" + e.getMessage(), sn);
                }
                break;
            case "cmdOpenPictureInPicture":
                // Requests picture-in-picture; the page gets no reply.
                enterPicture();
                break;
            case "cmdCheckSuccess":
                // Sent by the encrypted-room check page after success; the entry check starts
                // over.
                runOnUiThread(() -> {
                    checkEnterRoom();
                });
                break;
            case GET_APP_PROXY_DATA:
                FromJsBean appProxyData = GsonUtils.getInstance().getGson().fromJson(param, FromJsBean.class);
                // Proxy data requests go to JsDataModel. The answers come back through
                // onResponseSuccess or onResponseFailed.
                jsDataModel.getJsData(appProxyData);
                break;
            default:
                // Unknown commands get an error reply built from the not-implemented message.
                String errorProtocol = Utils.setAppErrorData(getResources().getString(R.string.txt_h5_protocol_not_achieved));
                appCallWeb(sn, errorProtocol);
                break;

        }
    }

    @Override
    public void webCallSn(String param) {
        Log.e(TAG, TAG + ".webCallSn():" + param);
    }

    /**
     * 获取群成员
     *
     * @param jsonObject
     * @param sn
     */
    private void getGroupMember(JSONObject jsonObject, String sn) {
        // Without args, nothing is sent back to the page.
        if (jsonObject == null) {
            return;
        }
        String groupId = "";
        if (jsonObject.has(GROUP_ID)) {
            groupId = jsonObject.optString(GROUP_ID);
        }
        String groupId1;
        // groupID takes precedence over groupId. If neither key exists, the query uses an empty
        // group ID.
        if (jsonObject.has(GROUP_ID1)) {
            groupId1 = jsonObject.optString(GROUP_ID1);
        } else {
            groupId1 = groupId;
        }
        // A missing nextSeq gives 0, which asks for the first page. The reply carries the SDK's
        // nextSeq for the following call.
        int nextSeq = jsonObject.optInt(NEXT_SEQ);
        int filterType = V2TIMGroupMemberInfo.V2TIM_GROUP_MEMBER_FILTER_ALL;
        // filter 0 means all members, 1 the owner, 2 admins and 4 common members; any other value,
        // or no filter, keeps ALL. Example: groupId g1 with filter 2 lists g1's admins from the
        // first page.
        if (jsonObject.has(FILTER)) {
            int filter = jsonObject.optInt(FILTER);
            // 获取全部成员
            if (filter == 0) {
                filterType = V2TIMGroupMemberInfo.V2TIM_GROUP_MEMBER_FILTER_ALL;
                //获取群主
            } else if (filter == 1) {
                filterType = V2TIMGroupMemberInfo.V2TIM_GROUP_MEMBER_FILTER_OWNER;
                //管理员
            } else if (filter == 2) {
                filterType = V2TIMGroupMemberInfo.V2TIM_GROUP_MEMBER_FILTER_ADMIN;
                //普通成员
            } else if (filter == 4) {
                filterType = V2TIMGroupMemberInfo.V2TIM_GROUP_MEMBER_FILTER_COMMON;
            }
        }
        V2TIMManager.getGroupManager().getGroupMemberList(groupId1, filterType, nextSeq, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
            @Override
            public void onSuccess(V2TIMGroupMemberInfoResult v2TIMGroupMemberInfoResult) {
                try {
                    List<IMGroupMemberInfo> imGroupMemberInfoList = new ArrayList<>();
                    List<V2TIMGroupMemberFullInfo> memberInfoList = v2TIMGroupMemberInfoResult.getMemberInfoList();
                    // Each SDK member is copied into an IMGroupMemberInfo so the page receives
                    // plain JSON fields. A conversion error replies with the data-error text and
                    // code 400.
                    for (V2TIMGroupMemberFullInfo f : memberInfoList) {
                        IMGroupMemberInfo imGroupMemberInfo = new IMGroupMemberInfo();
                        imGroupMemberInfo.setUserId(f.getUserID());
                        imGroupMemberInfo.setNickName(f.getNickName());
                        imGroupMemberInfo.setFriendRemark(f.getFriendRemark());
                        imGroupMemberInfo.setNameCard(f.getNameCard());
                        imGroupMemberInfo.setFaceUrl(f.getFaceUrl());
                        imGroupMemberInfo.setRole(f.getRole());
                        imGroupMemberInfo.setMuteUnit(f.getMuteUntil());
                        imGroupMemberInfo.setJoinTime(f.getJoinTime());
                        imGroupMemberInfoList.add(imGroupMemberInfo);
                    }
                    HashMap<String, Object> objects = new HashMap<>();
                    objects.put("list", imGroupMemberInfoList);
                    objects.put("nextSeq", v2TIMGroupMemberInfoResult.getNextSeq());
                    ApiResult apiResult = new ApiResult();
                    apiResult.setServiceResult(objects);
                    appCallWeb(sn, toJson(apiResult));
                } catch (Exception e) {
                    String dataError = getString(R.string.txt_data_error);
                    callWebError(400, dataError, sn);
                }

            }

            @Override
            public void onError(int code, String desc) {
                callWebError(code, desc, sn);
            }
        });


    }


    @Override
    public void onResponseSuccess(String oriSn, String data, boolean finish) {
        // JsDataModel results, successful or not, go to the page under the original sn.
        appCallWeb(oriSn, data);
    }

    @Override
    public void onResponseFailed(String oriSn, String data) {
        appCallWeb(oriSn, data);
    }

    @Override
    protected void onPermissionGranted() {
        // Runs the whole initUI sequence again.
        initUI();
    }

    @Override
    public void onEnterSuccess(EnterRoomBean enterRoomBean) {
        if (enterRoomBean == null) {
            return;
        }
        // Only an allowed operation is handled. A false opFlag or a null result leads to no action
        // at all.
        boolean opFlag = enterRoomBean.isOpFlag();
        // 如果操作是 允许的
        if (opFlag) {
            EnterRoomBean.ServiceResultBean serviceResult = enterRoomBean.getServiceResult();
            if (serviceResult == null) {
                return;
            }
            boolean allowEnter = serviceResult.isAllowEnter();
            // 允许模式
            if (allowEnter) {
                // An allowed entry loads the page URL, if there is one, and starts the signature
                // request that ends in enterRoom.
                if (!TextUtils.isEmpty(url)) {
                    myWebView.loadUrl(url);
                }
                getLiveSign();
            } else {
                // 不允许模式
                boolean inBlacklist = serviceResult.isInBlacklist();
                // 1. 在黑名单中
                if (inBlacklist) {
                    String desc = getResources().getString(R.string.live_room_check_tips);
                    showDialog(desc);
                } else {
                    // 2. 加密直播间 加载本地校验页面
                    boolean encriptyRoom = serviceResult.isEncriptyRoom();
                    // For an encrypted room, the appbar package's version, name and software ID
                    // are given to the bridge, and a local check page is loaded; without that
                    // package the page closes. A room that is neither blacklisted nor encrypted
                    // gets no action.
                    if (encriptyRoom) {
                        // 从本地 获取appbar软件包信息
                        PlistPackageBean softBean = LocalWebInfoUtil.getSoftBean("appbar");
                        if (null != softBean) {
                            if (null != webJsFunction) {
                                webJsFunction.setH5Ver(softBean.getVersion());
                                webJsFunction.setH5PackageName(softBean.getApp_package_name());
                                webJsFunction.setSoftwareId(softBean.getSoftware_id());
                            }
                            String checkLivePath = DorsanixCloudApplication.getAppConfigDataBean().LOCAL_HOST + ":" +
                                    DorsanixCloudApplication.getAppConfigDataBean().PORT +
                                    File.separator +
                                    softBean.getApp_package_name() +
                                    File.separator +
                                    softBean.getVersion() +
                                    File.separator +
                                    DorsanixCloudApplication.getAppConfigDataBean().LIVE_CHECK_URL + "&id=" + id;
                            myWebView.loadUrl(checkLivePath);
                        } else {
                            finish();
                        }

                    }


                }

            }

        }

    }


    @Override
    public void onEnterFail() {
        // A failed check shows the check notice, and its OK button closes the page.
        String desc = getResources().getString(R.string.live_room_check_tips);
        showDialog(desc);
    }


    /**
     * 按当前用户列表刷新远端画面
     */
    private void refreshRemoteVideoViews() {
        // All remote views stop first; then entry i of mRemoteUidList is bound to view i. Entries
        // with the STREAM suffix play that user's sub stream after the suffix is removed, and the
        // rest play the big stream. Example: [u1stream, u1, u2] shows u1's sub stream in view 0,
        // u1's main stream in view 1, u2 in view 2, and hides view 3.
        mTRTCCloud.stopAllRemoteView();
        for (int i = 0; i < mRemoteViewList.size(); i++) {
            if (i < mRemoteUidList.size()) {
                String userId = mRemoteUidList.get(i);
                mRemoteViewList.get(i).setVisibility(View.VISIBLE);
                if (userId.contains(STREAM)) {
                    mTRTCCloud.startRemoteView(userId.replace(STREAM, ""), TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB, mRemoteViewList.get(i));
                } else {
                    mTRTCCloud.startRemoteView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, mRemoteViewList.get(i));
                }
            } else {
                mRemoteViewList.get(i).setVisibility(View.INVISIBLE);
            }
        }
    }


    private void showDialog(String desc) {
        // A notice that cannot be cancelled, whose only button finishes the page. It is skipped
        // while the page is already finishing.
        if (!isFinishing()) {
            new AlertDialog.Builder(this).setCancelable(false)
                    .setTitle("温馨提示")
                    .setMessage(desc)
                    .setPositiveButton(getString(R.string.txt_ok), (dialog, which) -> {
                        finish();
                    }).show();
        }
    }


    protected void exitRoom() {
        // The leave report goes first, while randomUUID is still set. Local capture stops in case
        // the user was on mic; then the listener is cleared and the shared TRTC instance
        // destroyed. Later calls find mTRTCCloud null.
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
     * Receives TRTC callbacks and keeps mRemoteUidList, the web-layer margin and no_live in step
     * with which remote streams are available.
     */
    protected class TRTCCloudImplListener extends TRTCCloudListener {

        /**
         * onError reads the activity through this reference and checks it for null before use.
         */
        private WeakReference<LiveAudienceActivity> mContext;

        public TRTCCloudImplListener(LiveAudienceActivity activity) {
            super();
            mContext = new WeakReference<>(activity);
        }

        @Override
        public void onRemoteUserEnterRoom(String userId) {
            Log.d(TAG, "onRemoteUserEnterRoom  " + userId);

        }

        @Override
        public void onRemoteUserLeaveRoom(String userId, int reason) {
            Log.d(TAG, "onRemoteUserLeaveRoom  " + userId);


        }

        @Override
        public void onUserVideoAvailable(String userId, boolean available) {
            Log.d(TAG, "onUserVideoAvailable  available " + available + USER_ID2 + userId);
            try {
                // A main stream is appended at the end when it first appears and removed when it
                // goes away; the views are rebuilt each time.
                isShowMain = available;
                mRemoteUserId = userId;
                // 这个是主流媒体
                int indexOf = mRemoteUidList.indexOf(userId);
                if (available) {
                    no_live.setVisibility(View.GONE);
                    setRemoteRenderParams(1);
                    if (indexOf == -1) {
                        mRemoteUidList.add(userId);
                        refreshRemoteVideoViews();
                    }
                } else {
                    if (indexOf != -1) {
                        mRemoteUidList.remove(indexOf);
                        refreshRemoteVideoViews();
                    }
                }
                // Two or more entries raise the web layer by 100dp, one entry gives no margin, and
                // none shows the no-live layer. Example: anchor u1's main stream arrives, giving
                // [u1] and margin 0; then its sub stream arrives, giving [u1stream, u1] and margin
                // 100.
                if (mRemoteUidList.size() > 1) {
                    setLayoutMargin(100);
                } else if (mRemoteUidList.size() == 1) {
                    setLayoutMargin(0);
                } else {
                    no_live.setVisibility(View.VISIBLE);
                }

            } catch (Exception e) {
                e.printStackTrace();
                String s = TAG + ".TRTCCloudImplListener.onUserVideoAvailable";
                String params = "onUserVideoAvailable available " + available + USER_ID2 + userId;
                String content = "error:" + e.getMessage();
                Http.sendLog(s, params, content, "warn");
            }


        }

        @Override
        public void onUserSubStreamAvailable(String userId, boolean available) {
            try {
                Log.d(TAG, "onUserSubStreamAvailable  available 1 " + available + USER_ID2 + userId);
                isShowStub = available;
                // mRemoteUserId keeps the plain ID; only the list key gets the STREAM suffix.
                mRemoteUserId = userId;
                userId = userId + STREAM;
                int indexOf = mRemoteUidList.indexOf(userId);
                if (available) {
                    no_live.setVisibility(View.GONE);
                    setRemoteRenderParams(1);
                    if (indexOf == -1) {
                        // Sub streams go to index 0, so they take the main view ahead of any main
                        // stream.
                        mRemoteUidList.add(0, userId);
                        refreshRemoteVideoViews();
                    }
                } else {
                    if (indexOf != -1) {
                        mRemoteUidList.remove(indexOf);
                        // The sub stream's view is stopped explicitly before the rebuild.
                        mTRTCCloud.stopRemoteView(mRemoteUserId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB);
                        refreshRemoteVideoViews();
                    }
                }

                if (mRemoteUidList.size() > 1) {
                    setLayoutMargin(100);
                } else if (mRemoteUidList.size() == 1) {
                    setLayoutMargin(0);
                } else {
                    no_live.setVisibility(View.VISIBLE);
                }

            } catch (Exception e) {
                e.printStackTrace();
                String s = TAG + ".TRTCCloudImplListener.onUserSubStreamAvailable";
                String params = "onUserSubStreamAvailable  available " + available + USER_ID2 + userId;
                String content = "error1:" + e.getMessage();
                Http.sendLog(s, params, content, "warn");
            }
        }

        @Override
        public void onError(int errCode, String errMsg, Bundle extraInfo) {
            Log.d(TAG, "sdk callback onError," + errMsg);
            LiveAudienceActivity liveActivity = mContext.get();
            // Every SDK error is described with device info and posted to the log service while
            // isSendLog is on.
            AppLog appLog = OkHttpUtil.getInstance().getPhoneInfo(liveActivity);
            appLog.setErrMsg(errMsg);
            appLog.setErrCode(errCode + "");
            if (DorsanixCloudApplication.getAppConfigDataBean().isSendLog) {
                OkHttpUtil.getInstance().sendPostRequest(DorsanixCloudApplication.getAppConfigDataBean().SERVICE_LOG_URL, appLog);
            }
            // -3301 进房失败
            if (liveActivity != null && errCode == TXLiteAVCode.ERR_ROOM_ENTER_FAIL) {
                // Room entry failure tears down the TRTC session, but the page stays open.
                liveActivity.exitRoom();
            }

        }


        @Override
        public void onExitRoom(int reason) {
            super.onExitRoom(reason);
            // Any other exit reason shows nothing.
            if (reason == 1) {
                // 被踢出了直播间
                String desc = getResources().getString(R.string.live_room_kick_tips);
                showDialog(desc);
            }
        }


    }


    @Override
    public void callWebError(int code, String errStr, String sn) {
        // Error replies carry opFlag false, the message in error, and desc plus code as
        // serviceResult, sent under sn.
        ApiResult apiResult = new ApiResult();
        Map<String, Object> param = new HashMap<>();
        param.put("desc", errStr);
        param.put("code", code);
        apiResult.setOpFlag(false);
        apiResult.setError(errStr);
        apiResult.setServiceResult(param);
        appCallWeb(sn, toJson(apiResult));

    }


    private void enterPicture() {
        // Picture-in-picture needs API 26 or higher and the system feature; the builder is created
        // once and then reused. Otherwise a toast reports that it is unavailable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
            if (mBuilder == null) {
                mBuilder = new PictureInPictureParams.Builder();
            }
            enterPictureInPictureMode(mBuilder.build());
        } else {
            ToastUtils.showLongText(getString(R.string.live_picture));
        }
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        // The web layer is hidden while in picture-in-picture, so only the video shows.
        if (isInPictureInPictureMode) {
            linearLayout.setVisibility(View.GONE);
        } else {
            linearLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are forwarded to the JS bridge after the base handling.
        if (null != webJsFunction) {
            webJsFunction.onActivityResult(requestCode, resultCode, data);
        }
    }


    private void switchPictureWithinPicture(boolean small) {
        // The small window sits bottom-right at 35% of the display height and 40% of its width,
        // with no dimming. For example, a 1920x1080 display gives a 768 by 378 pixel window.
        if (small) {
            Display defaultDisplay = getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            attributes.height = (int) (defaultDisplay.getHeight() * 0.35);
            attributes.width = (int) (defaultDisplay.getWidth() * 0.4);
            attributes.dimAmount = 0;
            getWindow().setAttributes(attributes);
        } else {
            // Restoring resets the window offset, hides the navigation bar in sticky immersive
            // mode and fills the screen.
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.x = 0;
            attributes.y = 0;
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            getWindow().setAttributes(attributes);
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    private void showError(String error, boolean finish) {
        // 配置需要时，将错误信息通知给h5
        if (DorsanixCloudApplication.getAppConfigDataBean().isNeedLivePageExitProtocol) {
            ApiResult apiResult = new ApiResult();
            HashMap<String, Object> hashMap = new HashMap<String, Object>();
            // 编码约定为2003
            hashMap.put("type", "2003");
            HashMap<String, Object> stringObjectHashMap = new HashMap<>();
            stringObjectHashMap.put("msg", error);
            hashMap.put("data", stringObjectHashMap);
            apiResult.setServiceResult(hashMap);
            EventBus.getDefault().post(new AppCallWebEvent(APP_SEND_DATA_TO_H_5, toJson(apiResult)));
        }
        ToastUtils.showText(this, error);
        if (finish) {
            finish();
        }
    }


    /**
     * webcoket 代理事件 接收
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebsocketEvent(WebSocketProxyResultEvent event) {
        if (event != null) {
            String from = event.from;
            // Only results tagged with this instance's toString, the same tag given to
            // JsDataModel, are handled. A failed V2 request is passed back to getJsDataV2 with
            // true as the second argument; otherwise the response goes to the page along with its
            // version.
            if (this.toString().equals(from)) {
                if (event.failedArgsV2 != null) {
                    jsDataModel.getJsDataV2(event.failedArgsV2, true);
                } else {
                    appCallWeb(event.oriSn, event.responseStr, event.version);
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Here any non-empty list gives the 100dp margin. Then the fullscreen flag follows the new
        // orientation, and the views are bound again to the resized layout.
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

    /**
     * Returns the landscape activity class when OrientationManager reports a landscape app, so a
     * caller can start the page that matches the orientation.
     */
    public static Class<? extends Activity> classByOrentation(Context context) {
        if (OrientationManager.isAppOrientationLandscape(context)) {
            return LiveAudienceActivityForLandscape.class;
        }
        return LiveAudienceActivity.class;
    }
}
