/*
 * Provides the TV main screen: it extends the shared main activity and routes remote-control keys
 * and push messages into the embedded web page. On key-down, keys are turned into small numeric
 * codes and posted on EventBus as an AppCallWebEvent whose map has type "2001". Push messages
 * arrive through a local broadcast receiver registered in onCreate. Each is parsed as JSON and
 * recorded on the server. It is then handled natively (dialect setting, zip upgrades, power-off,
 * marquee, screen on/off) or forwarded to the page with type "2000". The back key goes to the page
 * only after onWebViewPageFinished has set the load flag. On the YangCang TV type, focus listeners
 * on the top bar let those views take keys instead of the page.
 */
package com.dorsanix.telescreen.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.billy.cc.core.component.CC;
import com.dorsanix.client.component.DorsanixCloudApplication;
import com.dorsanix.client.component.activity.MainActivity;
import com.dorsanix.client.component.bean.ApiResult;
import com.dorsanix.client.component.bean.AppLog;
import com.dorsanix.client.component.bean.AppZipBean;
import com.dorsanix.client.component.bean.event.AppCallWebEvent;
import com.dorsanix.client.component.bean.event.AppUpdateEvent;
import com.dorsanix.client.component.exception.ApiException;
import com.dorsanix.client.component.http.Http;
import com.dorsanix.client.component.http.utils.OkHttpUtil;
import com.dorsanix.client.component.subscriber.CommonSubscriber;
import com.dorsanix.client.component.transformer.CommonTransformerT;
import com.dorsanix.client.component.utils.DeviceInfoUtils;
import com.dorsanix.client.component.utils.GsonUtils;
import com.dorsanix.client.component.utils.SharedPreferencesUtil;
import com.dorsanix.client.component.utils.SpUtils;
import com.dorsanix.client.component.utils.ToastUtils;
import com.dorsanix.telescreen.bean.DialectDataBean;
import com.dorsanix.telescreen.bean.ServiceBean;
import com.dorsanix.telescreen.device.DeviceAdapter;
import com.dorsanix.telescreen.httpservice.ScreenService;
import com.dorsanix.telescreen.util.DesityUtil;
import com.dorsanix.telescreen.util.DisplayUtil;
import com.dorsanix.telescreen.util.Logger;
import com.dorsanix.union.MyApplicationHelper;
import com.dorsanix.union.R;

import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses views, dialogs and helpers inherited from MainActivity as the parent provides them:
 * id_main_title_rl, titleIv, mainTopRight, ly_content, appUpdateDialog, dialogProgress,
 * htmlZipModel, tokenStr and toJson.
 */
public class TVMainActivity extends MainActivity {
    /**
     * Separator placed between the device serial and the stored app id in log text, giving SN +
     * ";appid:" + appId.
     */
    public static final String APPID1 = ";appid:";
    public static final String APP_ID1 = "AppId";
    public static final String APP_MSG1 = "appMsg";
    public static final String APP_SEND_DATA_TO_H_5 = "appSendDataToH5";
    public static final String TVMAIN_ACTIVITY_PUSH_RECORD_ON_ERROR = "TVMainActivity.pushRecord onError():";
    public static final String CEXO1 = "cexo";
    public static final String DISPATCH_KEY_EVENT = "dispatchKeyEvent";
    /**
     * Values sent to the web page in the "msg" field of a type "2001" message; the page must use
     * the same numbering (up 1, down 2, left 3, center 4, right 5, back 6, start live 9, exit live
     * 10).
     */
    public static final int EVENT_TARGET_KEYCODE_BACK = 6;
    public static final int EVENT_TARGET_KEYCODE_DPAD_CENTER = 4;
    public static final int EVENT_TARGET_KEYCODE_DPAD_DOWN = 2;
    public static final int EVENT_TARGET_KEYCODE_DPAD_LEFT = 3;
    public static final int EVENT_TARGET_KEYCODE_DPAD_RIGHT = 5;
    public static final int EVENT_TARGET_KEYCODE_DPAD_UP = 1;
    public static final int EVENT_TARGET_KEYCODE_EXIT_LIVE = 10;
    public static final int EVENT_TARGET_KEYCODE_START_LIVE = 9;
    /**
     * Raw key codes read from KeyEvent.getKeyCode and matched in dispatchKeyEvent; 183 maps to 10
     * and 184 maps to 9.
     */
    public static final int KEYCODE_EXIT_LIVE = 183;
    public static final int KEYCODE_START_LIVE = 184;
    /**
     * The action a sender must use in its local broadcast for MessageReceiver to accept it.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";//极光消息的action
    public static final String MESSAGE_ID = "messageId";
    public static final String MSG = "msg";
    public static final String NUMBER2 = "1111";
    public static final String SCREEN_OFF = "screenOff";
    public static final String SCREEN_ON = "screenOn";
    public static final String TYPE1 = "type";

    public static final String STR1 = " : ";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    public static final String KDKDKD1 = "kdkdkd";
    public static final int OVERLAY_PERMISSION_REQ_CODE = 2002; //悬浮权限请求码
    public static final String GF_COMPONENT = "GFComponent";
    public static final String HAHAA = "hahaa";
    public static final String TV_MAIN_ACTIVITY = "TvMainActivity";
    /**
     * Stays false until onWebViewPageFinished runs. Until then a back press closes the activity
     * instead of going to the page, and no code here sets it back to false.
     */
    private boolean isH5PageLoadSuccessed = false;
    //通过ScreenService实现基础功能
    private ScreenService screenService = Http.getInstance().getApiService(ScreenService.class);

    private boolean isMainTopViewFocused;//顶部标题栏控件是否获取了焦点

    /**
     * Kept in a field so that onDestroy unregisters the same instance that onCreate registered.
     */
    private MessageReceiver messageReceiver;
    /**
     * 上次交给h5处理返回键的时间
     */
    private long firstBackKeyPressTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The parent's setup runs first; initListeners then checks each inherited view for null
        // and visibility before attaching listeners.
        super.onCreate(savedInstanceState);
        registerMessageReceiver();  // used for receive msg
        initListeners();
        printfData();//打印屏幕参数
        // The boolean result is ignored here; without overlay permission this shows a toast and
        // opens the permission settings screen at startup.
        checkOverlayPermission();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged at warn level with the serial and app id; SpUtils returns "" when no app id has
        // been stored.
        Http.sendLog(TV_MAIN_ACTIVITY, "TvMainActivity.onResume()", DorsanixCloudApplication.getAppConfigDataBean().SN + APPID1 + SpUtils.get(APP_ID1, ""), "warn");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guards against unregistering when registration never happened.
        if (messageReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
        }
        Http.sendLog(TV_MAIN_ACTIVITY, "TvMainActivity.onDestroy()", DorsanixCloudApplication.getAppConfigDataBean().SN + APPID1 + SpUtils.get(APP_ID1, ""), "warn");

    }

    public void registerMessageReceiver() {
        messageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // 设置广播接受者的优先级
        filter.setPriority(1000);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        // LocalBroadcastManager delivers only broadcasts sent within this app's process, so
        // outside apps cannot reach this receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, filter);
    }

    /**
     * A non-static inner class, so it can call the activity's getPushMessage and sendWarnMessage
     * directly.
     */
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                    String messge = intent.getStringExtra(KEY_MESSAGE);
                    String extras = intent.getStringExtra(KEY_EXTRAS);
                    StringBuilder showMsg = new StringBuilder();
                    showMsg.append(KEY_MESSAGE + STR1 + messge);
                    if (!DesityUtil.isEmpty(extras)) {
                        showMsg.append(KEY_EXTRAS + STR1 + extras);
                    }
                    // Only the message text goes on to getPushMessage; extras are read but not
                    // parsed further.
                    Logger.e(CEXO1, "MainActivity onReceive::" + messge);
                    getPushMessage(messge);

                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception from parsing or handling is reported here with the raw message and
                // the exception text.
                sendWarnMessage(intent.getStringExtra(KEY_MESSAGE), e.getMessage(), "推送数据解析异常");//处理异常上报
            }
        }
    }

    /**
     * 上层组织模式 有获取组织焦点的时候 回退建拦截
     *
     * @param event
     * @return
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // When the YangCang TV's top bar holds focus, the event goes straight to the parent. The
        // back, menu and arrow handling below is skipped, so nothing is forwarded to the page.
        if (DorsanixCloudApplication.getAppConfigDataBean().isYangCangTvType) {
            if (isMainTopViewFocused) {
                return super.dispatchKeyEvent(event);//1.该电视类型下顶部控件拿到了焦点时，按键交给控件处理，不转给h5
            }
        }
        // Only key-down is translated, so each press is forwarded once; key-up and repeats of
        // other actions fall through to super.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        // firstBackKeyPressTime starts at 0, so the first press always passes the
                        // time check. For example, with presses at 10000 ms and 10200 ms the
                        // second gives diff 200, which is not over 300, so the activity finishes.
                        long currentTimeMillis = System.currentTimeMillis();
                        long diffCurrent = currentTimeMillis - firstBackKeyPressTime;
                        if (diffCurrent > 300 && isH5PageLoadSuccessed) {//间隔300大于一次按钮的有效操作阈值且页面加载完成
                            firstBackKeyPressTime = currentTimeMillis;
                            doRemoteControlEvent(EVENT_TARGET_KEYCODE_BACK);
                            Http.sendLog(TV_MAIN_ACTIVITY, "dispatchKeyEvent", "KEYCODE_BACK sn:" + DorsanixCloudApplication.getAppConfigDataBean().SN + APPID1 + SpUtils.get(APP_ID1, ""), "warn");
                            return true;
                        } else {
                            // Reached when the page has not finished loading or the back press
                            // came within 300 ms of the last forwarded one; the activity is
                            // closed.
                            Http.sendLog(TV_MAIN_ACTIVITY, "dispatchKeyEvent", "warn", "warn");
                            finish();
                        }
                    }
                    // Back is always consumed here, so the parent never sees it.
                    return true;
                case KeyEvent.KEYCODE_MENU:
                    // If no settings activity can be started, the exception is caught, the user
                    // sees a toast and a warning is logged. The event then still goes on to super
                    // after the break.
                    try {
                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                        startActivity(intent);
                    } catch (Exception e) {
                        ToastUtils.showLongText(getString(R.string.txt_settings_not_installed));
                        Http.sendLog("TVMainActivity.dispatchKeyEvent", "dispatchKeyEvent error", e.getMessage(), "warn");
                    }
                    break;
                // Arrow, center and live keys are forwarded to the page but not consumed, so super
                // also dispatches them for native focus handling.
                case KeyEvent.KEYCODE_DPAD_UP:
                    doRemoteControlEvent(EVENT_TARGET_KEYCODE_DPAD_UP);
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    doRemoteControlEvent(EVENT_TARGET_KEYCODE_DPAD_DOWN);
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    doRemoteControlEvent(EVENT_TARGET_KEYCODE_DPAD_LEFT);
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    doRemoteControlEvent(EVENT_TARGET_KEYCODE_DPAD_RIGHT);
                    break;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    doRemoteControlEvent(EVENT_TARGET_KEYCODE_DPAD_CENTER);
                    break;
                case KEYCODE_EXIT_LIVE:
                    doRemoteControlEvent(EVENT_TARGET_KEYCODE_EXIT_LIVE);
                    break;
                case KEYCODE_START_LIVE:
                    doRemoteControlEvent(EVENT_TARGET_KEYCODE_START_LIVE);
                    break;
                default:
                    break;
            }
        }
        Log.e(HAHAA, "TVMainActivity.dispatchKeyEvent() keyCode:" + event.getKeyCode());
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onWebViewPageFinished() {
        isH5PageLoadSuccessed = true;//页面加载完成后返回键才交给h5处理
    }

    private void initListeners() {
        // Focus tracking is set up only for the YangCang TV type; on other types
        // isMainTopViewFocused stays false and all keys reach the page.
        if (DorsanixCloudApplication.getAppConfigDataBean().isYangCangTvType) {
            if (id_main_title_rl != null && id_main_title_rl.getVisibility() == View.VISIBLE) {
                id_main_title_rl.setFocusable(true);
                id_main_title_rl.setFocusableInTouchMode(true);
                // Each of the title bar, titleIv and mainTopRight writes its own focus state into
                // isMainTopViewFocused. When the bar itself gains focus it passes focus on to
                // titleIv.
                id_main_title_rl.setOnFocusChangeListener((v, hasFocus) -> {
                    isMainTopViewFocused = hasFocus;
                    Log.e(HAHAA, "TVMainActivity.initListeners id_main_title_rl hasFocus():" + hasFocus);
                    if (isMainTopViewFocused) {
                        titleIv.requestFocus();
                    }
                });
            }
            if (ly_content != null) {
                ly_content.setOnFocusChangeListener((v, hasFocus) -> {
                    Log.e(HAHAA, "TVMainActivity.initListeners ly_content hasFocus():" + hasFocus);
                });
            }
            if (titleIv != null && titleIv.getVisibility() == View.VISIBLE) {
                titleIv.setOnFocusChangeListener((v, hasFocus) -> {
                    isMainTopViewFocused = hasFocus;
                    Log.e(HAHAA, "TVMainActivity.initListeners titleIv hasFocus():" + hasFocus);
                });
                // Right moves focus to mainTopRight and down moves it to the content area; both
                // return true to consume the key. Any other key returns false and gets default
                // handling.
                titleIv.setOnKeyListener((v, keyCode, event) -> {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            mainTopRight.requestFocus();
                            return true;
                        }
                        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                            ly_content.requestFocus();
                            return true;
                        }
                    }
                    return false;
                });
            }

            if (mainTopRight != null && mainTopRight.getVisibility() == View.VISIBLE) {
                mainTopRight.setOnFocusChangeListener((v, hasFocus) -> {
                    isMainTopViewFocused = hasFocus;
                    Log.e(HAHAA, "TVMainActivity.initListeners mainTopRight hasFocus():" + hasFocus);
                });
                // The mirror of titleIv's handler: left goes back to titleIv and down goes to the
                // content area.
                mainTopRight.setOnKeyListener((v, keyCode, event) -> {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                            titleIv.requestFocus();
                            return true;
                        }
                        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                            ly_content.requestFocus();
                            return true;
                        }
                    }
                    return false;
                });
            }
        }
    }

    private void printfData() {
        DisplayMetrics d = new DisplayMetrics();
        // getRealMetrics reports the full display size, including any system decoration areas.
        getWindowManager().getDefaultDisplay().getRealMetrics(d);
        Log.e(CEXO1, "MainActivity.onCreate() screean wight:" + d.widthPixels
                + ";height:" + d.heightPixels + ";density:" + d.density
                + ";densityDpi:" + d.densityDpi
                + ";inch:" + DisplayUtil.getScreenInch(this)
                + ";isTV:" + DeviceInfoUtils.isTVDevice());
    }

    /**
     * Returns true below API 23 or when overlay drawing is allowed. Otherwise it shows a toast,
     * launches the permission screen with request code 2002 and returns false. Every call made
     * without permission repeats the toast and the launch.
     */
    private boolean checkOverlayPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                ToastUtils.showLongText(getString(R.string.txt_overlay_permission_tips));
                //若没有权限，提示获取
                try {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                    startActivityForResult(intent, OVERLAY_PERMISSION_REQ_CODE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            } else {
                return true;//有悬浮窗权限，可以绘制
            }
        }
        return true;
    }

    /**
     * Called on the main thread via EventBus. It returns early while the update dialog or the
     * progress dialog is showing, so a second update is not started on top of one already in
     * progress.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void appUpdateEvent(AppUpdateEvent appUpdateEvent) {
        if (appUpdateDialog != null && appUpdateDialog.isShowing()) {//如果APP更新对话框显示则返回
            return;
        }
        if (dialogProgress != null && dialogProgress.isShowing()) {
            return;
        }
        Log.e("kdkdkdkkdkd", "TVMainActivity.appUpdateEvent():" + appUpdateEvent.toString());
        // htmlZipModel may be null, and then the event is ignored.
        if (htmlZipModel != null) {
            htmlZipModel.updateApp(tokenStr);
        }
    }

    private void getPushMessage(String message) {
        try {
            // The message must contain a "data" object and "messageId" and "type" strings. Because
            // "data" and "messageId" are read first, a message missing either one throws
            // JSONException before the type is checked, even for types that never use data.
            JSONObject jsonObj = new JSONObject(message);
            //获取 key-value
            JSONObject dataJsonObject = jsonObj.getJSONObject("data");
            //获取字符串
            String messageId = jsonObj.getString(MESSAGE_ID);
            // Recording and the success report come before dispatch, so every message that parses
            // this far is acknowledged, even if its handler later throws.
            pushRecord(messageId);
            sendWarnMessage(message, "", "推送正常消息");//成功消息上报

            String type = jsonObj.getString(TYPE1);
            switch (type) {
                // Data is mapped to DialectDataBean, and its dialect is stored as an int under
                // "speakLocal".
                case "06":
                    /* "06": 修改传话筒配置，参数里面会有dialect */
                    String dataJson = dataJsonObject.toString();
                    DialectDataBean dialectDataBean = GsonUtils.getInstance().fromJson(dataJson, DialectDataBean.class);
                    SharedPreferencesUtil.saveIntData("speakLocal", dialectDataBean.getDialect());
                    break;
                case "12":
                    /* "12": h5压缩包升级 */
                    if (htmlZipModel != null) {
                        htmlZipModel.updateApp(tokenStr);
                    }
                    break;
                case "13":
                    /*
                     * "13": 云屏设备关机
                     */
                    if (!DeviceAdapter.isCloudScreenDevice()) {
                        return;
                    }
                    //调用物理关机的
                    Intent intent = new Intent();
                    intent.setAction("android.action.POWER_OFF");
                    sendBroadcast(intent);
                    break;
                case "15":
                    /*
                     * "15": zip配置文件的升级
                     * */
                    updateZipSetting();
                    break;
                case "appMsg"://跑马灯消息
                    Log.e(KDKDKD1, "appMsg:" + message);
                    // The message is serialized again from the parsed object and passed to
                    // showAppMsg, which requires overlay permission.
                    showAppMsg(jsonObj.toString());
                    break;
                case "screenOn":// 亮屏
                    Log.e(KDKDKD1, SCREEN_ON);
                    // Screen on and off are requested only by sending these broadcasts; nothing
                    // here checks the result.
                    sendBroadcast(new Intent("zvt.intent.action.PICTURE_ON"));
                    break;
                case "screenOff":// 熄屏
                    Log.e(KDKDKD1, SCREEN_OFF);
                    sendBroadcast(new Intent("zvt.intent.action.PICTURE_OFF"));
                    break;
                default:

                    /**
                     * 其余类型的消息转给h5处理
                     */
                    ApiResult<HashMap<String, Object>> apiResult = new ApiResult<HashMap<String, Object>>();
                    // Any other type is forwarded whole. For example, type "99" becomes the
                    // service result {type: "2000", msg: <original message text>} posted to the
                    // page.
                    HashMap<String, Object> retMap = new HashMap<>();
                    retMap.put(TYPE1, "2000");
                    retMap.put(MSG, message);

                    apiResult.setServiceResult(retMap);
                    String json = toJson(apiResult);
                    EventBus.getDefault().post(new AppCallWebEvent(APP_SEND_DATA_TO_H_5, json));
                    break;
            }

        } catch (JSONException e) {
            // Parse failures are logged and reported with the raw message; nothing is forwarded
            // and no push record is sent unless messageId was already read.
            Log.i("cexo", "jsonException--" + e.getMessage());
            sendWarnMessage(message, e.getMessage(), "推送数据解析异常");//解析异常上报
        }

    }

    /**
     * 新增消息推送的记录
     *
     * @param messageId
     */
    private void pushRecord(String messageId) {
        // The stored app id, or "" if none is stored, is sent with the message id.
        String appId = (String) SpUtils.get(APP_ID1, "");
        HashMap<String, String> mResults = new HashMap<>();
        mResults.put(MESSAGE_ID, messageId);
        mResults.put("appId", appId);
        RequestBody body = RequestBody.create(MediaType.parse(""), GsonUtils.getInstance().toJson(mResults));
        // The request is fire-and-forget: a successful result is ignored, and a failure is logged
        // with the message id in the tag.
        screenService.pushRecord(body).compose(new CommonTransformerT<>()).subscribe(new CommonSubscriber<ServiceBean>(MyApplicationHelper.getInstance().getApplication()) {
            @Override
            public void onNext(ServiceBean serviceBean) {
            }

            @Override
            protected void onError(ApiException ex) {
                Http.sendLog(TVMAIN_ACTIVITY_PUSH_RECORD_ON_ERROR + messageId, appId, TVMAIN_ACTIVITY_PUSH_RECORD_ON_ERROR + ex.getMessage(), "warn");
                // The base subscriber's handling still runs after the extra log line.
                super.onError(ex);
            }
        });

    }

    /**
     * 接收消息通知
     *
     * @param appMsg 消息jSon
     */
    private void showAppMsg(String appMsg) {
        JSONObject msgJson = null;
        try {
            // Parsing here only validates the text; the original string, not msgJson, is what gets
            // passed on.
            msgJson = new JSONObject(appMsg);
        } catch (Exception e1) {
            Log.e("kdkdkd", "MainActivity.showAppMsg error return:" + e1.getMessage());
        }

        if (msgJson == null) {
            return;
        }
        // Without overlay permission the permission flow is triggered and this message is dropped,
        // not queued.
        if (!checkOverlayPermission()) {
            return;
        }
        // The component call is asynchronous, and its result is not awaited or checked.
        CC.obtainBuilder(GF_COMPONENT).setActionName("action_show_marquee_msg").addParam("appMsg", appMsg).build().callAsync();
    }

    /**
     * 通过组件获取zip压缩包配置文件信息
     */

    private void updateZipSetting() {
        // The callback runs on the main thread, so the toast and the htmlZipModel call below run
        // on the UI thread.
        CC.obtainBuilder("GFComponent")
                .setActionName("action_download_h5_zip")
                .build().callAsyncCallbackOnMainThread((componentCC, result) -> {
            if (result.isSuccess()) {
                // Expects the component's result data to hold an AppZipBean under "appZipBean"
                // with a non-null list of web apps.
                AppZipBean appZipBean = (AppZipBean) result.getDataMap().get("appZipBean");
                List<AppZipBean.ServiceResultBean.WebAppsBean> webAppsBeans = appZipBean.getServiceResult().getWebApps();
                for (AppZipBean.ServiceResultBean.WebAppsBean bean : webAppsBeans) {
                    Log.e("kdkdkd", "sofeId:" + bean.getSoftware_id() + "--->" + bean.getZip_path());
                }
                // After a successful download, the organization list is reloaded with the current
                // token.
                htmlZipModel.getOrganizationList(tokenStr);
            } else {
                ToastUtils.showText("下载失败" + result.getErrorMessage());
            }
        });
    }

    /**
     * 发送错误信息
     *
     * @param reqResult
     * @param errMsg
     * @param eventName
     */
    private void sendWarnMessage(String reqResult, String errMsg, String eventName) {
        // AppLog starts pre-filled with device details from OkHttpUtil; the fields set below
        // describe this event.
        AppLog appLog = OkHttpUtil.getInstance().getPhoneInfo(this);
        // A fixed error code built by concatenation, the same for every warning sent from this
        // method.
        appLog.setErrCode("ANDyfc" + "0005" + "2" + "00001");
        appLog.setErrLevel("warn");
        appLog.setReqResult(reqResult);
        appLog.setErrMsg(errMsg);
        appLog.setEventName(eventName);
        // The log is sent only when the config enables sending; otherwise it is built and then
        // discarded.
        if (DorsanixCloudApplication.getAppConfigDataBean().isSendLog) {
            OkHttpUtil.getInstance().sendPostRequest(DorsanixCloudApplication.getAppConfigDataBean().SERVICE_LOG_URL, appLog);
        }
    }

    /**
     * 远程控制事件
     *
     * @param msgCode
     */
    private void doRemoteControlEvent(int msgCode) {
        /**
         * 将遥控按键转给h5处理
         */
        ApiResult<HashMap<String, Object>> apiResult = new ApiResult<HashMap<String, Object>>();
        HashMap<String, Object> retMap = new HashMap<>();
        // Type "2001" marks remote-key messages, as opposed to "2000" for forwarded pushes. Msg
        // holds the int code, so DPAD_LEFT gives {type: "2001", msg: 3}.
        retMap.put(TYPE1, "2001");
        retMap.put(MSG, msgCode);

        apiResult.setServiceResult(retMap);
        String json = toJson(apiResult);
        // The JSON is posted on EventBus as an AppCallWebEvent, for whichever subscriber passes it
        // to the page.
        EventBus.getDefault().post(new AppCallWebEvent(APP_SEND_DATA_TO_H_5, json));
    }
}
