/*
 * Connects a WebView page to the native app. The page calls webCallApp or webCallAppV2 with a JSON
 * body that holds a command, an sn and args. initCommand switches on the command and runs the
 * native action, then answers through appCallWeb, which runs a JavaScript callback in the same
 * WebView. Each non-empty request is stored as a protocol start record on a background thread,
 * unless its command is filtered, and each reply sent by appCallWeb is stored as an end record and
 * uploaded. Commands initCommand does not handle go to the CallbackJsFun owner. The owning
 * activity must forward onActivityResult and onRequestPermissionsResult, because the media picker
 * and share helpers use the state this object holds.
 */
package com.dorsanix.client.component.bean;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.DDImageMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;
import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponentCallback;
import com.blankj.utilcode.util.TimeUtils;
import com.dianping.logan.Logan;
import com.google.gson.reflect.TypeToken;
import com.dorsanix.client.component.DorsanixCloudApplication;
import com.dorsanix.client.component.R;
import com.dorsanix.client.component.activity.ImWebActivity;
import com.dorsanix.client.component.activity.ImageViewActivity;
import com.dorsanix.client.component.activity.LRTCWebActivity;
import com.dorsanix.client.component.activity.LRTCWebActivityForLandscape;
import com.dorsanix.client.component.activity.LiveAnchorActivity;
import com.dorsanix.client.component.activity.LiveAudienceActivity;
import com.dorsanix.client.component.activity.LiveAudienceActivityForLandscapePIPMode;
import com.dorsanix.client.component.activity.LiveAudienceActivityForPIPMode;
import com.dorsanix.client.component.activity.MainActivity;
import com.dorsanix.client.component.activity.PlayerActivity;
import com.dorsanix.client.component.activity.ReaderActivity;
import com.dorsanix.client.component.activity.SmallVideoRecordActivity;
import com.dorsanix.client.component.activity.WebActivity;
import com.dorsanix.client.component.activity.WebTransparentActivity;
import com.dorsanix.client.component.base.BaseWebActivity;
import com.dorsanix.client.component.bean.argsbean.ArgsCreateAtSignedGroupMsg;
import com.dorsanix.client.component.bean.argsbean.ArgsFakeTouch;
import com.dorsanix.client.component.bean.argsbean.ArgsImLocalSetting;
import com.dorsanix.client.component.bean.argsbean.ArgsOpenUrl;
import com.dorsanix.client.component.bean.argsbean.ArgsPrintBean;
import com.dorsanix.client.component.bean.argsbean.ArgsRevokeMessage;
import com.dorsanix.client.component.bean.argsbean.ArgsShareBean;
import com.dorsanix.client.component.bean.argsbean.ArgsShareView;
import com.dorsanix.client.component.bean.argsbean.ArgsStartNewActivity;
import com.dorsanix.client.component.bean.argsbean.ArgsTelPhone;
import com.dorsanix.client.component.bean.event.AppFunctionShowEvent;
import com.dorsanix.client.component.bean.event.AppOpenViceScreenEvent;
import com.dorsanix.client.component.bean.event.H5ControlScreenEvent;
import com.dorsanix.client.component.bean.event.H5TakeControlEvent;
import com.dorsanix.client.component.bean.event.IDCardReadEvent;
import com.dorsanix.client.component.bean.event.ImReLoginEvent;
import com.dorsanix.client.component.bean.event.LRTCCallStatusEvent;
import com.dorsanix.client.component.bean.event.LRTCScreenShareStatusEvent;
import com.dorsanix.client.component.bean.event.LRTCWindowStatusEvent;
import com.dorsanix.client.component.bean.event.OpenSideMenuEvent;
import com.dorsanix.client.component.bean.event.PicInPicEvent;
import com.dorsanix.client.component.bean.event.RefreshAppEvent;
import com.dorsanix.client.component.bean.event.ScanCodeEvent;
import com.dorsanix.client.component.bean.event.StartLocationEvent;
import com.dorsanix.client.component.bean.event.UnReadCountEvent;
import com.dorsanix.client.component.bean.im.IMConversation;
import com.dorsanix.client.component.bean.im.IMGroupAtInfo;
import com.dorsanix.client.component.bean.im.IMGroupMemberInfo;
import com.dorsanix.client.component.bean.im.IMLastMessage;
import com.dorsanix.client.component.bean.v2.BaseArgsV2;
import com.dorsanix.client.component.databases.bean.JSProtocolExecuteResultEntity;
import com.dorsanix.client.component.databases.bean.LogEntity;
import com.dorsanix.client.component.databases.tabutils.JsProtocolExecuteResultUtils;
import com.dorsanix.client.component.databases.tabutils.LogUtils;
import com.dorsanix.client.component.http.Http;
import com.dorsanix.client.component.http.utils.DownloadUtil;
import com.dorsanix.client.component.im.ChatProvider;
import com.dorsanix.client.component.manager.OrientationManager;
import com.dorsanix.client.component.manager.WBH5FaceVerifySDK;
import com.dorsanix.client.component.service.AppKeepAliveService;
import com.dorsanix.client.component.share.MyWbShareCallback;
import com.dorsanix.client.component.share.QqShareListener;
import com.dorsanix.client.component.utils.DensityUtils;
import com.dorsanix.client.component.utils.FileUtils;
import com.dorsanix.client.component.utils.GsonUtils;
import com.dorsanix.client.component.utils.ImLocalSettingUtils;
import com.dorsanix.client.component.utils.ImUtils.ImageUtil;
import com.dorsanix.client.component.utils.LogUtil;
import com.dorsanix.client.component.utils.MediaPickerCallback;
import com.dorsanix.client.component.utils.MediaPickerHelper;
import com.dorsanix.client.component.utils.NetWorkInfoUtils;
import com.dorsanix.client.component.utils.ProtalUtils;
import com.dorsanix.client.component.utils.SaveUtils;
import com.dorsanix.client.component.utils.SharedPreferencesUtil;
import com.dorsanix.client.component.utils.SpUtils;
import com.dorsanix.client.component.utils.ToastUtils;
import com.dorsanix.client.component.utils.UrlUtil;
import com.dorsanix.client.component.utils.Utils;
import com.dorsanix.client.component.utils.VibratorUtil;
import com.dorsanix.client.component.utils.print.ITextPrintDocumentAdapter;
import com.dorsanix.client.component.utils.print.PrintUtils;
import com.dorsanix.client.component.utils.print.PrinterPlugin;
import com.dorsanix.client.component.utils.wxUtuls.WxShareUtils;
import com.dorsanix.zyhealth.readcardlibrary.readcardutils.ReadCardUtils;
import com.luck.picture.lib.entity.LocalMedia;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.SdkListener;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMGroupAtInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMOfflinePushInfo;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.open.log.SLog;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.droidparts.dexmaker.stock.ProxyBuilder;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class WebJsFunction {
    public static final String LOG_TAG_KDKDKDDK = "kdkdkddk";
    private WebView myWebView;
    public static final String APP_COMPONENT = "AppComponent";
    public static final String BROKER_COMPONENT = "BrokerComponent";
    /**
     * SN and QUERY_LIST are only fragments of log text. They are appended to the request body and
     * to result strings in executeSQL, getBrokerUnuploadData and MyComponentCallback.
     */
    public static final String SN = ";sn:";
    public static final String QUERY_LIST = ";queryList:";
    public static final String ERROR = "error:";
    public static final String MSG = "msg";
    public static final String SUCCESS = "success";
    public static final String SQL_MODEL_LIST = "sqlModelList";
    public static final String JS_PROTOCOL_EXECUTE_RESULT_ERROR = "WebJsFunction.cacheJsProtocolExecuteResult() error";
    public static final String JS_PROTOCOL_EXECUTE_RESULT_ERROR1 = "WebJsFunction.updateJsProtocolExecuteResult() error";
    public static final String COMMAND_CMD_SEND_CLOUD_INQUIRY_VIDEO_CALL = "WebJsFunction.initCommand() cmdSendCloudInquiryVideoCall:";
    public static final String PATTERN = "[^:]+://[^/]+/([^/]+)";
    public static final String INDEX_HTML = "/index.html";
    public static final String DATA = "data";
    public static final String QYWEIXIN = "qyweixin";
    public static final String WEIXIN = "weixin";
    public static final String ANDROID = "android";
    public static final String CMD_SECOND_SCREEN_SHOW = "cmdSecondScreenShow:";
    public static final String ACTIVITY = "activity";
    public static final String ARGS = "args";
    public static final String IMAGE = "image";
    public static final String CMD_GET_IM_LOCAL_SETTING = "getImLocalSetting";
    public static final String CMD_SET_IM_LOCAL_SETTING = "setImLocalSetting";
    public static final String CMD_APP_OPEN_URL = "cmdAppOpenUrl";
    public static final String CMD_APP_HEADER_VISIBLE_ERROR = "cmdAppHeaderVisible error:";
    public static final String TITLE = "title";
    public static final String TYPE = "type";
    public static final String DESCRIPTION = "description";
    public static final String ORIENTATION = "orientation";
    public static final String CMD_LRTC_WINDOW_STATUS_ERROR = "cmdLrtcWindowStatus error:";
    public static final String LANDSCAPE = "landscape";
    public static final String WARN = "warn";
    /**
     * Substrings tested by shouldFilterJsProtocol. The test uses contains, so a command named
     * "getCacheList" is filtered as well as "getCache". Filtered requests are not stored as start
     * records, and filtered sn values are neither stored as end records nor uploaded.
     */
    private static final String[] FILTER_JS_PROTOCAL_KEYWORDS = new String[]{
            "reportBehavior",
            "getCache",
            "setCache",
            "queryNetStatus"
    };

    public static final String DESC = "desc";
    public static final String REASON = "reason";
    public static final String GET_CACHE = "getCache";
    public static final String SET_CACHE = "setCache";
    public static final String MSG_PREFIX = "msg:";
    public static final String PUSH_NEW_VIEW = "pushNewView";
    public static final String GET_APP_PROXY_DATA = "getAppProxyData";
    public static final String EMPTY_JSON_OBJECT = "{}";
    public static final String URL = "url";
    /**
     * appCallWeb and appCallWebGetCache replace each '+' left in the URL-encoded reply with this
     * text before the reply goes into the script string.
     */
    public static final String REPLACEMENT = "%20";
    public static final String UTF_8 = "UTF-8";
    public static final String COMMA = ",";
    public static final String ARROW = "--->";
    /**
     * JS_CALL_OPEN and JS_CALL_CLOSE wrap the arguments of the page call in a parenthesis and
     * single quotes; the _ALT pair further down holds the same text.
     */
    public static final String JS_CALL_OPEN = "('";
    public static final String JS_CALL_CLOSE = "')";
    public static final String DASH = "-";
    public static final String PLUS = "+";
    /**
     * Closes the first quoted argument and opens the second, which produces calls of the form
     * appCallWeb('sn','data').
     */
    public static final String JS_ARG_SEPARATOR = "','";
    public static final String JAVASCRIPT = "javascript:";
    public static final String JS_CALL_OPEN_ALT = "('";
    public static final String JS_CALL_CLOSE_ALT = "')";
    public static final String SEMICOLON = ";";
    public static final String SLASH = "/";
    public static final String REMAIN = "remain";
    public static final String KEYS = "keys";
    public static final String IS_VERIFICATION_TOKEN = "isVerificationToken";
    public static final String IS_BG_TRANSPARENT = "is_bg_transparent";
    public static final String ANIMATED = "animated";
    public static final String APP = "App/";
    public static final String APP_PATH = "/App/";
    public static final String APP_PACKAGE_NAME = "app_package_name";
    public static final String AV_CHAT_ROOM_ID = "avChatRoomId";
    public static final String CALL_STATUS = "callStatus";
    public static final String CEXO = "cexo";
    public static final String CHECK_PERMISSION = "checkPermission";
    public static final String CHECK_USER_ID = "checkUserId";
    public static final String CHECK_USER_NAME = "checkUserName";
    public static final String CMD_CREATE_AT_SIGNED_GROUP_MESSAGE = "createAtSignedGroupMessage";
    public static final String CMD_LRTC_OPEN_MAIN_WINDOW = "cmdLrtcOpenMainWindow";
    public static final String CMD_REVOKE_MESSAGE = "revokeMessage";
    public static final String CURRENT_VIDEO_ID = "currentVideoId";
    public static final String DRUG_ID = "drugId";
    public static final String FILE_URL = "fileUrl";
    public static final String FRIEND_CIRCLE = "friendCircle";
    public static final String FROM = "from";
    public static final String HAHA = "haha";
    public static final String LOG_TAG_HAHA = "haha";
    /**
     * Prefix of the preference key that holds, for one app id, the JSON array of key names written
     * by setCache: "h5Cache-" followed by the id.
     */
    public static final String H_5_CACHE = "h5Cache-";
    public static final String IP = "ip";
    public static final String ISO_A3 = "ISO_A3";
    public static final String ISO_A4 = "ISO_A4";
    public static final String ISO_A5 = "ISO_A5";
    public static final String ISO_A6 = "ISO_A6";
    public static final String IS_BACK_TITLE_BAR = "isBackTitleBar";
    public static final String IS_DOWNLOADED = "is_downloaded";
    public static final String IS_LIVE_PICTURE_WITHIN_PICTURE = "isLivePictureWithinPicture";
    public static final String IS_SHOW = "isShow";
    public static final String JPG = ".jpg";
    /**
     * Key of the single entry in the getImLocalSetting reply.
     */
    private static final String KEY_ENABLE_NEW_MESSAGE_TIPS_SOUND = "enableNewMessageTipsSound";
    public static final String LIVE_ID = "liveId";
    public static final String LIVE_OPEN = "liveOpen";
    public static final String LOG_TIME = "访问时间：";
    /**
     * These are the two page functions appCallWeb can target. A plain sn gets the first one,
     * called with sn and data. An sn containing a comma, or one that Utils.isAppCallWeb accepts,
     * gets the V2 one, called with the data alone.
     */
    public static final String DORSANIX_JS_API_APP_CALL_WEB = "DorsanixJsApi.appCallWeb";
    public static final String DORSANIX_JS_API_APP_CALL_WEB_V_2 = "DorsanixJsApi.appCallWebV2";
    public static final String OWNER = "owner";
    public static final String PERMISSION_LIST = "permissionList";
    public static final String PRE_CHECK_PERMISSION = "preCheckPermission";
    public static final String QUERY = "query";
    public static final String QUERY_NET_STATUS = "queryNetStatus";
    public static final String RECIPE_ID = "recipeId";
    public static final String RECIPE_TYPE = "recipeType";
    public static final String RECORD_LIST = "recordList";
    /**
     * Redirect URL passed to AuthInfo when shareImageToWeibo registers the app.
     */
    public static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
    public static final String REGEX = ",";
    public static final String REPORT_BEHAVIOR = "reportBehavior";
    public static final String RESULT = "result";
    public static final String ROOM_ID = "roomId";
    public static final String ROOM_NAME = "roomName";
    public static final String SEND_H_5_CONSUMPTION_LOG = "sendH5ConsumptionLog";
    public static final String SOFTWARE_ID = "software_id";
    public static final String SPACES = "   ";
    public static final String START_PRINT = "start print...";
    public static final String STATUS = "status";
    public static final String TAG = "WebJsFunction";
    public static final String TENCENT_IM_ENABLE = "tencentImEnable";
    public static final String TEXT = "text";
    public static final String TOKEN = "token";
    public static final String WEB = "web";
    public static final String WEB_JS_FUNCTION_ACTION_CACHE_JS_PROTOCOL_ERROR = "WebJsFunction.action_cache_js_protocol error";
    public static final String WEB_JS_FUNCTION_ACTION_EXECUTE_SQL = "WebJsFunction.action_execute_sql:";
    public static final String WEB_JS_FUNCTION_ACTION_EXECUTE_SQL_ERROR_11111 = "WebJsFunction.action_execute_sql error 11111";
    public static final String WEB_JS_FUNCTION_ACTION_EXECUTE_SQL_ERROR_33333 = "WebJsFunction.action_execute_sql error 33333";
    public static final String WEB_JS_FUNCTION_ACTION_GET_BROKER_UNUPLOAD_DATA = "WebJsFunction.action_get_broker_unupload_data:";
    public static final String ZIP = "Zip";
    /**
     * Minimum gap between purges of uploaded protocol rows: 15 * 60 * 1000 = 900,000 ms.
     */
    private static final int CLEAN_JS_PROTOCOL_DATA_INTEVAL_TIME_IN_MILL = 15 * 60 * 1000;
    /**
     * Static, so every instance shares this timestamp. It starts at 0, so the first reply after
     * the process starts always triggers a purge, because the current time minus 0 exceeds
     * 900,000.
     */
    private static long LAST_CLEAN_JS_PROTOCOL_DATATIME_INMILL = 0;
    /**
     * Copied into every start record by saveJsProtocolData. Both are null when the object is built
     * through the shorter constructors, and the setters can change them later.
     */
    private String h5Ver,h5PackageName;
    /**
     * Set by the first shareImageToWeibo that runs with a configured app key. While it is
     * non-null, later calls from any instance skip registerApp.
     */
    private static AuthInfo SINA_AUTH_INFO;
    /**
     * Created in the constructor only when the app config bean exists; used by shareImageToWeibo
     * and onActivityResult.
     */
    private IWBAPI wbApi;
    public static final String ACTION_EXECUTE_SQL = "action_execute_sql";
    public static final String ACTION_GET_BROKER_UNUPLOAD_DATA = "action_get_broker_unupload_data";
    /**
     * Created lazily by shareImageToQQ, and only when a QQ app id is configured. onActivityResult
     * forwards results to it only after it exists.
     */
    private Tencent tencent;
    private QqShareListener qqShareListener = new QqShareListener();
    /**
     * printAdapter, ranges, attributes and descriptor hold the state of one PDF export.
     * printPDFFile fills them and starts layout, and the proxied layout and write callbacks read
     * them later, so only one export at a time can use them.
     */
    PrintDocumentAdapter printAdapter;
    private PageRange[] ranges;
    private PrintAttributes attributes;
    private ParcelFileDescriptor descriptor;
    /**
     * file is the PDF that onWrite fills and startAndroidPrinter prints. dexCacheFile is the
     * private "dex" directory where ProxyBuilder caches its generated callback classes.
     */
    private File file, dexCacheFile;
    /**
     * The hosting activity. Handlers use it for runOnUiThread, starting activities, permission
     * checks and dialogs. appCallWeb skips the callback when it is finishing or destroyed.
     */
    Activity context;
    /**
     * The loading dialog; showLoading, updateDialog and hideLoading all share it.
     */
    private Dialog tipsDialog;
    /**
     * The rotate animation for the loading image; it is rebuilt by initAnimation and dropped by
     * showLoading and hideLoading.
     */
    private RotateAnimation rotate;
    /**
     * The owner callback. It receives commands initCommand does not handle, popView from a
     * WebActivity, V2 getAppProxyData bodies, and the sn once doCmdOpenUrl has dispatched a page.
     */
    private CallbackJsFun callbackJsFun;
    /**
     * Looked up from the dialog window in updateDialog, so it stays null until a loading dialog
     * has been built once.
     */
    private ImageView mHeaderChrysanthemumIv;
    /**
     * Passed as the IS_VERIFICATION_TOKEN extra to every web activity this class opens; the
     * five-argument constructor sets it to true.
     */
    private boolean isVerificationToken;
    /**
     * The orientation the activity requested when this object was built. The "normal" case and
     * unknown values of cmdSetViewOrientation restore it, unless it is
     * SCREEN_ORIENTATION_UNSPECIFIED.
     */
    private int originalOrientation;
    /**
     * Created with the config's DD_APP_ID only when the config bean exists; shareImageToDD returns
     * early while it is null.
     */
    private IDDShareApi iddShareApi;
    /**
     * Set to true after cmdAppOpenRecordVideo starts SmallVideoRecordActivity; only the public
     * getter and setter read or clear it.
     */
    private boolean isOpenedRecordSmallVideoActivity;
    /**
     * Kept in a field so that both dialog buttons can dismiss the dialog and null the field.
     */
    private AlertDialog permissionTipsDialog;
    /**
     * Handles cmdChooseMedia, cmdChooseFile and cmdUseCamera. Its outcomes come back through the
     * callback set in the constructor, together with the sn it was handed.
     */
    private MediaPickerHelper mediaPickerHelper;
    /**
     * Request code for the permission requests of cmdApplySystemPermission and
     * cmdGetSystemPermissionStatus, and for the settings screen opened from the tips dialog.
     * onRequestPermissionsResult in this class does not act on it.
     */
    public static final int REQUEST_CODE_PERMISSION = 1010;

    public static final String CUSTOM_SETTINGS = "customSettings";
    /**
     * The pending post of H5ControlScreenEvent(false) from cmdSetH5ControlScreen; the next call
     * removes it before scheduling anything new.
     */
    private Runnable debounceRunnable;
    /**
     * Bound to the main looper, so a debounced post runs on the UI thread whichever thread the
     * JavaScript call arrived on.
     */
    private Handler handler;
    /**
     * Delay in ms before cmdSetH5ControlScreen posts H5ControlScreenEvent(false).
     */
    private static final long DEBOUNCE_DELAY = 500;
    /**
     * Read and written only through its getter and setter; no handler in this class uses it.
     */
    private String softwareId;


    /**
     * Returns the sn saved by the last cmdGetGeolocation, or null before one arrives. initCommand
     * only posts StartLocationEvent for that command and sends no reply itself.
     */
    public String getLocationSn() {
        return locationSn;
    }

    private String locationSn;
    /**
     * Main constructor; the other three delegate to it. It records the activity's current
     * requested orientation before any cmdSetViewOrientation can change it, creates the DD and WB
     * share APIs only when the app config bean is present, and wires the media picker so that
     * every outcome is written back to the page through appCallWeb.
     */
    public WebJsFunction(Activity context, WebView myWebView, String h5Ver, String h5PackageName, CallbackJsFun callbackJsFun, boolean isVerificationToken) {
        this.callbackJsFun = callbackJsFun;
        this.context = context;
        this.myWebView = myWebView;
        this.h5Ver = h5Ver;
        this.h5PackageName = h5PackageName;
        this.isVerificationToken = isVerificationToken;
        originalOrientation = context.getRequestedOrientation();
        if (DorsanixCloudApplication.getAppConfigDataBean() != null) {
            iddShareApi = DDShareApiFactory.createDDShareApi(context, DorsanixCloudApplication.getAppConfigDataBean().DD_APP_ID, true);
            wbApi = WBAPIFactory.createWBAPI(DorsanixCloudApplication.getApplicationsContext());
        }
        // Created here on the main looper so that later posts do not depend on which thread builds
        // or calls this object.
        handler = new Handler(Looper.getMainLooper());
        // Each picker outcome maps to one reply. Success puts the picked list into serviceResult.
        // Cancel replies with an empty map as a normal result, not an error. An error message goes
        // through Utils.setAppErrorData.
        mediaPickerHelper = new MediaPickerHelper(context, new MediaPickerCallback() {
            @Override
            public void onSuccess(String sn, List<Map<String, String>> dataList) {
                ApiResult apiResult = new ApiResult();
                apiResult.setServiceResult(dataList);
                appCallWeb(sn, toJson(apiResult));
            }

            @Override
            public void onCancel(String sn) {
                ApiResult apiResult = new ApiResult();
                Map<String, Object> dataMap = new HashMap<>();
                apiResult.setServiceResult(dataMap);
                appCallWeb(sn,toJson(apiResult));
            }

            @Override
            public void onError(String sn,String msg) {
                appCallWeb(sn,Utils.setAppErrorData(msg));
            }
        });
    }

    public String getH5Ver() {
        return h5Ver;
    }

    public void setH5Ver(String h5Ver) {
        this.h5Ver = h5Ver;
    }

    public String getH5PackageName() {
        return h5PackageName;
    }

    public void setH5PackageName(String h5PackageName) {
        this.h5PackageName = h5PackageName;
    }

    public String getSoftwareId() {
        return softwareId;
    }

    public void setSoftwareId(String softwareId) {
        this.softwareId = softwareId;
    }

    public boolean isOpenedRecordSmallVideoActivity() {
        return isOpenedRecordSmallVideoActivity;
    }

    public void setOpenedRecordSmallVideoActivity(boolean openedRecordSmallVideoActivity) {
        isOpenedRecordSmallVideoActivity = openedRecordSmallVideoActivity;
    }

    /**
     * @param context
     * @param myWebView
     * @param callbackJsFun 回调JS函数
     */
    public WebJsFunction(Activity context, WebView myWebView, CallbackJsFun callbackJsFun) {
        // Passes null h5Ver and h5PackageName; the five-argument constructor then sets
        // isVerificationToken to true.
        this(context, myWebView, null, null, callbackJsFun);
    }

    public WebJsFunction(Activity context, WebView myWebView, CallbackJsFun callbackJsFun, boolean isVerificationToken) {
        // Like the three-argument form, but the caller chooses isVerificationToken.
        this(context, myWebView, null, null, callbackJsFun, isVerificationToken);
    }

    public WebJsFunction(Activity context, WebView myWebView, String h5Ver, String h5PackageName, CallbackJsFun callbackJsFun) {
        // Defaults isVerificationToken to true for callers that know the H5 version and package
        // name.
        this(context, myWebView, h5Ver, h5PackageName, callbackJsFun, true);
    }

    /**
     * 设置H5上一次清理js协议的时间
     *
     * @param lastCleanJsProtocolDatatimeInmill
     */
    public synchronized static void setLastCleanJsProtocolDatatimeInmill(long lastCleanJsProtocolDatatimeInmill) {
        LAST_CLEAN_JS_PROTOCOL_DATATIME_INMILL = lastCleanJsProtocolDatatimeInmill;
    }

    /**
     * 设置授权信息
     *
     * @param sinaAuthInfo
     */
    public synchronized static void setSinaAuthInfo(AuthInfo sinaAuthInfo) {
        SINA_AUTH_INFO = sinaAuthInfo;
    }

    /**
     * Implemented by the hosting screen. webCallApp receives raw V1 bodies initCommand does not
     * handle, webCallAppV2 receives getAppProxyData bodies unchanged, and webCallSn receives the
     * sn after doCmdOpenUrl has started its page.
     */
    public interface CallbackJsFun {
        void webCallApp(String parameter);
        void webCallAppV2(String json);
        void webCallSn(String sn);
    }

    /**
     * web调用app
     *
     * @param requestBody 参数
     */
    @JavascriptInterface
    public void webCallApp(String requestBody) {
        try {
            saveJsProtocolData(requestBody, false);
            initCommand(requestBody);
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtil.log("WebJsFunction.webCallApp() error:" + e.getMessage());
            Http.sendLog("WebJsFunction.webCallApp()", MSG_PREFIX + requestBody, ERROR + e.getMessage(), WARN);
        }
    }

    /**
     * Has no body; calling it has no effect beyond the method existing on the injected object.
     */
    @JavascriptInterface
    public void iAmAndroid() {
    }


    @JavascriptInterface
    public void webCallAppV2(String requestBody) {
        try {
            saveJsProtocolData(requestBody, true);
            BaseArgsV2 argsV2 = GsonUtils.getInstance().fromJson(requestBody, BaseArgsV2.class);
            if (argsV2.getCommand().equals(GET_APP_PROXY_DATA)) {
                callbackJsFun.webCallAppV2(requestBody);
            } else {
                BaseArgs argsV1 = new BaseArgs();
                argsV1.setCommand(argsV2.getCommand());
                argsV1.setSn(argsV2.getSn() + COMMA + argsV2.getCommand());
                argsV1.setArgs(argsV2.getArgs().getData());
                initCommand(GsonUtils.getInstance().toJson(argsV1));
            }
        } catch (Throwable e) {
            // Failures here, including a null command from a malformed body, are logged and
            // uploaded; the page gets no reply.
            Log.i("ssss---", e.getMessage());
            Http.sendLog("WebJsFunction.webCallAppV2()", MSG_PREFIX + requestBody, ERROR + e.getMessage(), WARN);
        }
    }

    /**
     * Stores one protocol start record on a new thread so that the bridge call does not wait for
     * parsing or the database. It rebuilds sn and command the same way webCallAppV2 does, skips
     * filtered commands, and keeps only the part of sn before the first comma. An empty body is
     * only logged.
     */
    private void saveJsProtocolData(String requestBody, boolean isV2) {
        if (TextUtils.isEmpty(requestBody)) {
            Log.i("cexo", "WebJsFunction.cacheJsProtocolExecuteResult() msg:" + requestBody);
            return;
        }
        new Thread(() -> {
            try {
                // reportBehavior is also one of the filtered keywords, so its body is only logged
                // here and is then dropped by shouldFilterJsProtocol below.
                if (requestBody.contains("reportBehavior")){
                    Log.e("kdkdkdkdk","reportBehavior:"+requestBody);
                }
            } catch (Throwable e) {
                Http.sendLog(JS_PROTOCOL_EXECUTE_RESULT_ERROR, e.getMessage(), requestBody, WARN);
                return;
            }
            try {
                String sn;
                String command;
                String executeData = null;
                if (isV2) {
                    BaseArgsV2 argsV2 = GsonUtils.getInstance().fromJson(requestBody, BaseArgsV2.class);
                    // getAppProxyData keeps its bare sn because webCallAppV2 hands it to the owner
                    // without the ",command" suffix. Requests whose data url contains
                    // sendH5ConsumptionLog are not stored at all.
                    if (argsV2.getCommand().equals(GET_APP_PROXY_DATA)) {
                        sn = argsV2.getSn();
                        command = argsV2.getCommand();
                        if (argsV2.getArgs() != null) {
                            executeData = GsonUtils.getInstance().toJson(argsV2.getArgs());
                        }
                        if (argsV2.getArgs().getData().getString(URL).contains(SEND_H_5_CONSUMPTION_LOG)) {
                            return;
                        }
                    } else {
                        // Matches the sn that webCallAppV2 builds, so the stored command comes
                        // from the same request the reply will carry.
                        sn = argsV2.getSn() + COMMA + argsV2.getCommand();
                        command = argsV2.getCommand();
                        if (argsV2.getArgs() != null) {
                            executeData = GsonUtils.getInstance().toJson(argsV2.getArgs());
                        }
                    }
                } else {
                    BaseArgs argsV1 = GsonUtils.getInstance().fromJson(requestBody, BaseArgs.class);
                    sn = argsV1.getSn();
                    command = argsV1.getCommand();
                    if (argsV1.getArgs() != null) {
                        executeData = GsonUtils.getInstance().toJson(argsV1.getArgs());
                    }
                }
                // V2 commands and V1 commands are both matched by substring against the keyword
                // list.
                if (shouldFilterJsProtocol(command)) {
                    return;
                }
                JSProtocolExecuteResultEntity jsProtocolExecuteResultEntity = new JSProtocolExecuteResultEntity();
                // For "17,setCache" the array has two parts and "17" is stored. An sn without a
                // comma is stored whole.
                String[] sns = sn.split(COMMA);
                jsProtocolExecuteResultEntity.setSn(sns.length > 1 ? sns[0] : sn);
                jsProtocolExecuteResultEntity.setCommand(command);
                jsProtocolExecuteResultEntity.setExecuteData(executeData);
                // The start time pairs with the end time that updateJsProtocolExecuteResult sets
                // on its record.
                jsProtocolExecuteResultEntity.setStartTime(System.currentTimeMillis());
                jsProtocolExecuteResultEntity.setH5Ver(h5Ver);
                jsProtocolExecuteResultEntity.setH5PackageName(h5PackageName);
                JsProtocolExecuteResultUtils.getInstance().save(jsProtocolExecuteResultEntity);
            } catch (Throwable e) {
                Http.sendLog(JS_PROTOCOL_EXECUTE_RESULT_ERROR, e.getMessage(), requestBody, WARN);
            }
        }).start();
    }


    /**
     * Called by appCallWeb for every reply it sends. It skips empty sn or data and sn values that
     * contain a filtered keyword. On threadUtils2 it then saves an end record for the leading sn
     * part, fills a missing command, purges uploaded rows at most every fifteen minutes, and
     * uploads the returned record. A successful upload whose body has opFlag true marks the rows
     * for that sn as uploaded.
     */
    public static void updateJsProtocolExecuteResult(String sn, String returnData) {
        if (TextUtils.isEmpty(sn) || TextUtils.isEmpty(returnData)) {
            Log.i("cexo", "WebJsFunction.updateJsProtocolExecuteResult() sn:" + sn + ";returnData:" + returnData);
            return;
        }
        if (!TextUtils.isEmpty(sn) && shouldFilterJsProtocol(sn)) {
            return;
        }
        DorsanixCloudApplication.threadUtils2.execute(() -> {
            try {
                String realSn;
                String command;
                // Example: "17,getCache" gives realSn "17" and command "getCache"; "17" gives
                // realSn "17" and a null command.
                String[] sns = sn.split(COMMA);
                if (sns.length > 1) {
                    realSn = sns[0];
                    command = sns[1];
                } else {
                    command = null;
                    realSn = sn;
                }
                JSProtocolExecuteResultEntity resultEntity = new JSProtocolExecuteResultEntity();
                resultEntity.setSn(realSn);
                resultEntity.setResultData(returnData);
                resultEntity.setEndTime(System.currentTimeMillis());
                // save returns the entity that is uploaded below; its command is patched only when
                // that entity has none.
                JSProtocolExecuteResultEntity jsProtocolExecuteResultEntity = JsProtocolExecuteResultUtils.getInstance().save(resultEntity);
                if (TextUtils.isEmpty(jsProtocolExecuteResultEntity.getCommand())) {
                    if (!TextUtils.isEmpty(command)) {
                        jsProtocolExecuteResultEntity.setCommand(command);
                    } else {
                        // With no command in either the sn or the returned record, realSn is
                        // written into the command field, so the upload always has a command
                        // value.
                        jsProtocolExecuteResultEntity.setCommand(realSn);
                    }
                }
                long current = System.currentTimeMillis();
                // Example: last purge at 0 and now 1,000,000 ms. The gap exceeds 900,000, so
                // uploaded rows are deleted and 1,000,000 becomes the new mark. A second reply at
                // 1,500,000 finds a gap of 500,000 and skips the purge.
                if (current - LAST_CLEAN_JS_PROTOCOL_DATATIME_INMILL > CLEAN_JS_PROTOCOL_DATA_INTEVAL_TIME_IN_MILL) {
                    JsProtocolExecuteResultUtils.getInstance().deleteAllUploadSuccessedData();
                    setLastCleanJsProtocolDatatimeInmill(current);
                }
                Http.sendLog(jsProtocolExecuteResultEntity, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.e("WebJsFunction", "WebJsFunction.updateJsProtocolExecuteResult() onFailure():" + e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.isSuccessful()) {
                            // The body is read on another pool task, off the OkHttp callback
                            // thread. Only opFlag true marks the rows for realSn as uploaded;
                            // parse failures are only printed.
                            DorsanixCloudApplication.threadUtils2.execute(() -> {
                                try {
                                    String jsonString = response.body().string();
                                    H5LogUploadResultBean h5LogUploadResultBean = GsonUtils.getInstance().fromJson(jsonString, H5LogUploadResultBean.class);
                                    if (h5LogUploadResultBean.isOpFlag()) {
                                        JsProtocolExecuteResultUtils.getInstance().updateStatusBySn(realSn, true);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            });
                        } else {
                            // An unsuccessful response is closed without reading its body, which
                            // releases the connection, and the record stays unmarked.
                            response.close();
                        }
                    }
                });
            } catch (Exception e) {
                Http.sendLog(JS_PROTOCOL_EXECUTE_RESULT_ERROR1, e.getMessage(), sn + ">>>>" + returnData, WARN);
            }
        });
    }

    /**
     * Substring test against FILTER_JS_PROTOCAL_KEYWORDS; null or empty input is never filtered.
     * saveJsProtocolData passes a command name, while updateJsProtocolExecuteResult passes a whole
     * sn, where a V2 sn such as "17,setCache" is caught by its command part.
     */
    private static boolean shouldFilterJsProtocol(String commandName) {
        if (TextUtils.isEmpty(commandName)) {
            return false;
        }
        for (String keyword : FILTER_JS_PROTOCAL_KEYWORDS) {
            if (commandName.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true at once below Android M, where runtime permissions do not exist, and also when
     * camera and microphone are both granted. Otherwise it shows the explanation view, requests
     * only the missing permissions with MainActivity.REQUEST_IM_VIDEO_PERMISSION, and returns
     * false, so doCmdOpenUrl starts no activity for the current request. A null activity returns
     * false.
     */
    protected boolean checkImVideoPermission(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<>();
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.RECORD_AUDIO);
            }
            if (permissions.size() != 0) {
                Utils.showPermissionMsgView(activity, activity.getString(R.string.txt_permission_tips), "用于设备在直播时，与主播进行互动", null);
                ActivityCompat.requestPermissions(activity, permissions.toArray(new String[0]), MainActivity.REQUEST_IM_VIDEO_PERMISSION);
                return false;
            }
        }
        return true;
    }

    /**
     * Parses the body once to get command and sn, then switches on the command; each case reparses
     * the body in the shape it needs. A null command makes the string switch throw, and webCallApp
     * catches that. Most cases answer through appCallWeb with the same sn, either directly or from
     * the thread or callback doing the work. Some, such as callTel, cmdAppLogout, cmdAppPrintDom
     * and pushNewView, send no reply.
     */
    private void initCommand(String requestBody) {
        BaseArgs args = GsonUtils.getInstance().getGson().fromJson(requestBody, BaseArgs.class);
        String command = args.getCommand();
        String sn = args.getSn();
        Log.w("ZT5", "initCommand:" + command);
        switch (command) {
            case "volumeUp": {
                volumeSettings(true, sn);
                break;
            }
            case "volumeDown": {
                volumeSettings(false, sn);
                break;
            }
            // getJSONObject throws when args is missing or not an object, so that case is answered
            // by the catch below with txt_js_data_error.
            case "cmdSendCloudInquiryVideoCall": {
                Log.e("haha", COMMAND_CMD_SEND_CLOUD_INQUIRY_VIDEO_CALL + requestBody);
                Logan.w("访问时间：" + (TimeUtils.millis2String(System.currentTimeMillis())) + ARROW + COMMAND_CMD_SEND_CLOUD_INQUIRY_VIDEO_CALL + requestBody, 1);
                Logan.f();
                try {
                    JSONObject data = new JSONObject(requestBody).getJSONObject(ARGS);
                    if (data == null) {
                        appCallWeb(sn, Utils.setAppErrorData(DorsanixCloudApplication.getApplicationsContext().getString(R.string.txt_js_data_error)));
                        return;
                    }
                    // The CC action and the reply both run on the UI thread. The reply is an empty
                    // success sent as soon as call() returns, whatever that call produced.
                    context.runOnUiThread(() -> {
                        CC.obtainBuilder("InterrogationComponent").setActionName("ACTION_ASK_DOCTOR")
                                .addParam("dataJsonStr", data.toString())
                                .addParam(ACTIVITY, context)
                                .build().call();
                        appCallWeb(sn, Utils.setAppWebData(new HashMap<>()));
                    });
                } catch (Exception e) {
                    appCallWeb(sn, Utils.setAppErrorData(String.format(DorsanixCloudApplication.getApplicationsContext().getString(R.string.txt_js_data_error)) + ARROW + e.getMessage()));
                }
                break;
            }
            case "getBrokerInfo": {
                getBrokerUnuploadData(sn, requestBody);
                break;
            }
            case "executeSQL": {
                executeSQL(sn, requestBody);
                break;
            }
            // Only records the sn and posts StartLocationEvent. No reply is sent here;
            // getLocationSn exposes the saved sn.
            case "cmdGetGeolocation":
                this.locationSn = sn;
                EventBus.getDefault().post(new StartLocationEvent());
                break;
            // Sent with callAsync and no callback, so the page gets a reply only when building the
            // call throws. A missing args object makes data.toString() throw into that catch.
            case "cmdSecondScreenShow": {
                LogUtil.log("cexo", CMD_SECOND_SCREEN_SHOW + requestBody);
                try {
                    JSONObject jsonObject = new JSONObject(requestBody);
                    JSONObject data = jsonObject.optJSONObject(ARGS);
                    CC.obtainBuilder("YZSAppComponent")
                            .addParam("secondScreenJsonData", data.toString())
                            .setActionName("showSecondScreen")
                            .addParam(ACTIVITY, context)
                            .build()
                            .callAsync();
                } catch (Exception e) {
                    appCallWeb(sn, Utils.setAppErrorData(CMD_SECOND_SCREEN_SHOW + e.getMessage()));
                }
                break;
            }
            // The three picker commands pass the raw body and sn to MediaPickerHelper. Their
            // replies arrive later through the constructor's callback, after the host forwards
            // activity or permission results.
            case "cmdChooseMedia": {
                mediaPickerHelper.handleChooseMedia(sn,requestBody);
                break;
            }
            case "cmdChooseFile": {
                mediaPickerHelper.handleChooseFile(sn,requestBody);
                break;
            }
            case "cmdUseCamera": {
                mediaPickerHelper.handleUseCamera(sn, requestBody);
                break;
            }
            // Runs on threadUtils because base64 sources are written to files first. A non-empty
            // source that contains "base64" but not "http" is saved by SaveUtils and replaced by
            // the saved path; any other source is passed as given. The list is handed over through
            // the static ImageViewActivity.LOCAL_MEDIA_LIST, which is set before start() is
            // called.
            case "cmdFullScreenShowMedia":
                DorsanixCloudApplication.threadUtils.execute(() -> {
                    try {
                        JSONObject jsonObject = new JSONObject(requestBody);
                        JSONObject args1 = jsonObject.optJSONObject(ARGS);
                        if (args1 != null) {
                            String type = args1.getString("type");
                            JSONArray source = args1.getJSONArray("source");
                            ArrayList<LocalMedia> list = new ArrayList<>();
                            if (source != null && source.length() > 0) {
                                for (int i = 0; i < source.length(); i++) {
                                    String s = source.getString(i);
                                    if (!TextUtils.isEmpty(s)) {
                                        if (!s.contains("http") && s.contains("base64")) {
                                            s = SaveUtils.saveBase64ToFile(s);
                                        }
                                        LocalMedia localMedia = new LocalMedia();
                                        localMedia.setOriginal(true);
                                        localMedia.setOriginalPath(s);
                                        list.add(localMedia);
                                    }
                                }
                            }
                            // optDouble returns NaN when backgroundAlpha is missing, and the cast
                            // keeps that NaN as a float.
                            float backgroundAlpha = (float) args1.optDouble("backgroundAlpha");
                            ImageViewActivity.LOCAL_MEDIA_LIST = list;
                            ImageViewActivity.start(context, backgroundAlpha);
                            Log.e("kdkkdkd", "type:" + type + "; sourceList:" + source.length() + "; alpha:" + backgroundAlpha);
                            appCallWeb(sn, Utils.setAppWebData(new HashMap<>()));
                        } else {
                            appCallWeb(sn, Utils.setAppErrorData("cmdFullScreenShowMedia error:data is null"));
                        }
                    } catch (Exception e) {
                        appCallWeb(sn, Utils.setAppErrorData("cmdFullScreenShowMedia error:" + e.getMessage()));
                    }
                });
                break;
            // The next four IM commands each delegate to a do* method, which parses the body and
            // sends its own reply.
            case CMD_SET_IM_LOCAL_SETTING:
                doSetImLocalSetting(requestBody, sn);
                break;
            case CMD_GET_IM_LOCAL_SETTING:
                doGetImLocalSetting(sn);
                break;
            case CMD_CREATE_AT_SIGNED_GROUP_MESSAGE:
                doCreateAtSignedGroupMessage(requestBody, sn);
                break;
            case CMD_REVOKE_MESSAGE:
                doRevokeMessage(requestBody, sn);
                break;
            case "cmdAppOpenUrl": {
                doCmdAppOpenUrl(requestBody, sn);
                break;
            }
            // For windowStatus 2 the code checks picture-in-picture support. The reply has status
            // 1, and PicInPicEvent is posted with the activity's simple class name, only on
            // Android O or later when the device reports FEATURE_PICTURE_IN_PICTURE; otherwise the
            // reply has status 0. windowStatus 3 posts LRTCWindowStatusEvent without a reply, and
            // other values do nothing and send no reply.
            case "cmdLrtcWindowStatus": {
                try {
                    JSONObject jsonObject = new JSONObject(requestBody);
                    JSONObject args1 = jsonObject.optJSONObject(ARGS);
                    int windowStatus = args1.getInt("windowStatus");
                    if (windowStatus == 2) {
                        boolean isSupport = false;//记录系统是否支持画中画
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            isSupport = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE);
                        }
                        if (isSupport) {
                            EventBus.getDefault().post(new PicInPicEvent(windowStatus,context.getClass().getSimpleName()));
                        }
                        Map<String, Object> data = new HashMap<>();
                        data.put(STATUS, isSupport ? 1 : 0);
                        appCallWeb(sn, Utils.setAppWebData(data));
                    } else if (windowStatus == 3) {
                        EventBus.getDefault().post(new LRTCWindowStatusEvent());
                    }
                } catch (Exception e) {
                    appCallWeb(sn, Utils.setAppErrorData(CMD_LRTC_WINDOW_STATUS_ERROR + e.getMessage()));
                }
                break;
            }
            // Debounced. Every call first removes the pending false post. isSliding true posts
            // H5ControlScreenEvent(true) at once. false schedules H5ControlScreenEvent(false)
            // DEBOUNCE_DELAY ms later. Example: false at 0 ms, then true at 200 ms: the scheduled
            // false is removed and only the true event is seen. The page reply is sent at once,
            // before any delayed event.
            case "cmdSetH5ControlScreen": {
                try {
                    JSONObject jsonObject = new JSONObject(requestBody);
                    JSONObject args1 = jsonObject.optJSONObject(ARGS);
                    boolean isSliding = args1.optBoolean("isSliding");
                    if (handler != null) {
                        handler.removeCallbacks(debounceRunnable);
                        Log.e("kdkdkddk","cmdSetH5ControlScreen: 取消之前的延迟任务");
                    }
                    if (isSliding) {
                        EventBus.getDefault().post(new H5ControlScreenEvent(true));
                    }else {
                        // 防抖：延迟执行最终逻辑
                        debounceRunnable = () -> {
                            Log.e("kdkdkddk","cmdSetH5ControlScreen: 延迟300ms才允许ViewPager2滑动");
                            EventBus.getDefault().post(new H5ControlScreenEvent(false));
                        };
                        handler.postDelayed(debounceRunnable, DEBOUNCE_DELAY);
                    }

                    appCallWeb(sn, Utils.setAppWebData(new HashMap<>()));
                } catch (Exception e) {
                    appCallWeb(sn, Utils.setAppErrorData("cmdLrtcH5NotifyApp error:" + e.getMessage()));
                }
                break;
            }
            // Only type "callStatus" is acted on: its data.callStatus string goes out in
            // LRTCCallStatusEvent. Every other type still gets an empty success. getJSONObject
            // throws when data is missing, and the catch answers that.
            case "cmdLrtcH5NotifyApp": {
                try {
                    JSONObject jsonObject = new JSONObject(requestBody);
                    JSONObject args1 = jsonObject.optJSONObject(ARGS);
                    if (CALL_STATUS.equals(args1.optString(TYPE))) {
                        JSONObject data = args1.getJSONObject(DATA);
                        if (data != null) {
                            String callStatus = data.optString(CALL_STATUS);
                            EventBus.getDefault().post(new LRTCCallStatusEvent(callStatus));
                        }
                    }
                    appCallWeb(sn, Utils.setAppWebData(new HashMap<>()));
                } catch (Exception e) {
                    appCallWeb(sn, Utils.setAppErrorData("cmdLrtcH5NotifyApp error1:" + e.getMessage()));
                }
                break;
            }
            // Starts or stops AppKeepAliveService only on Android Q and later; earlier versions
            // get a success reply with no service change. getString and getBoolean throw when a
            // field is missing, so title, description and isKeepAlive are all required, even to
            // stop the service.
            case "cmdAppKeepAlive": {
                try {
                    JSONObject jsonObject = new JSONObject(requestBody);
                    JSONObject args1 = jsonObject.optJSONObject(ARGS);
                    String title = args1.getString(TITLE);
                    String description = args1.getString(DESCRIPTION);
                    boolean isKeepAlive = args1.getBoolean("isKeepAlive");
                    if (isKeepAlive) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            Intent smanager = new Intent(context, AppKeepAliveService.class);
                            smanager.putExtra("extra_title", title);
                            smanager.putExtra("extra_desc", description);
                            // The service gets the landscape LRTC activity class name when the
                            // configured orientation is landscape, and the portrait one otherwise
                            // or when there is no config.
                            Class<? extends Activity> targetClass = DorsanixCloudApplication.getAppConfigDataBean() != null && DorsanixCloudApplication.getAppConfigDataBean().screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ? LRTCWebActivityForLandscape.class : LRTCWebActivity.class;
                            smanager.putExtra("extra_target_class", targetClass.getName());
                            context.startService(smanager);
                        }
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            Intent smanager = new Intent(context, AppKeepAliveService.class);
                            context.stopService(smanager);
                        }
                    }
                    appCallWeb(sn, Utils.setAppWebData(new HashMap<>()));
                } catch (Exception e) {
                    appCallWeb(sn, Utils.setAppErrorData("cmdAppKeepAlive error:" + e.getMessage()));
                }
                break;
            }
            // The "query" field is passed as the top title. A missing config leaves isShow and
            // isNotice false and noticeData null. The reply is sent right after the event is
            // posted, without waiting for any subscriber.
            case "cmdAppOpenViceScreenUrl": {
                Log.e("kdkdkdkdkd", "cmdAppOpenViceScreenUrl: " + requestBody);
                try {
                    JSONObject jsonObject = new JSONObject(requestBody);
                    JSONObject args1 = jsonObject.optJSONObject(ARGS);
                    String urlPath = args1.optString(URL);
                    String topTitle = args1.optString("query");
                    boolean isShow = false;
                    boolean isNotice = false;
                    JSONObject config = args1.optJSONObject("config");
                    JSONObject noticeData = null;
                    if (config != null) {
                        isShow = config.optBoolean("isShow");
                        isNotice = config.optBoolean("isNotice");
                        noticeData = config.optJSONObject("noticeData");
                    }
                    EventBus.getDefault().post(new AppOpenViceScreenEvent(urlPath, topTitle, isShow, isNotice, noticeData));
                    appCallWeb(sn, Utils.setAppWebData(new HashMap<>()));
                } catch (Exception e) {
                    appCallWeb(sn, Utils.setAppErrorData("cmdAppOpenViceScreenUrl error:" + e.getMessage()));
                }
                break;
            }
            // myWebView.post moves the export onto the UI thread, which WebView methods require;
            // the page gets no reply.
            case "cmdAppPrintDom":
                myWebView.post(() -> printPDFFile(myWebView, requestBody));
                break;
            case "callTel":
                // No reply. A body without args throws in getArgs().getPhone(), and webCallApp
                // catches it.
                BaseArgs<ArgsTelPhone> argsTelPhoneBaseArgs = GsonUtils.getInstance().getGson().fromJson(requestBody, new TypeToken<BaseArgs<ArgsTelPhone>>() {
                }.getType());
                Utils.callTelephone(context, argsTelPhoneBaseArgs.getArgs().getPhone());
                break;
            case "cmdSetMobileVibrate":
                // Vibrates for 200 ms on the UI thread; no reply.
                context.runOnUiThread(() -> VibratorUtil.vibrate(context, 200L));
                break;
            // "landscape" and "portrait" force that orientation. "normal" and any other value
            // restore originalOrientation. When that was SCREEN_ORIENTATION_UNSPECIFIED they use
            // the configured screenOrientation instead, or portrait when there is no config. A
            // missing args object skips all of this and still replies with success.
            case "cmdSetViewOrientation":
                try {
                    JSONObject jsonObject = new JSONObject(requestBody);
                    JSONObject data = jsonObject.optJSONObject(ARGS);
                    if (data != null) {
                        String orientation = data.optString(ORIENTATION);// landscape：横屏 portrait: 竖屏
                        if (LANDSCAPE.equals(orientation)) {
                            context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        } else if ("portrait".equals(orientation)) {
                            context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        } else if ("normal".equals(orientation)) {
                            if (originalOrientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
                                if (DorsanixCloudApplication.getAppConfigDataBean() != null) {
                                    context.setRequestedOrientation(DorsanixCloudApplication.getAppConfigDataBean().screenOrientation);
                                } else {
                                    context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                }
                            } else {
                                context.setRequestedOrientation(originalOrientation);
                            }
                        } else {
                            if (originalOrientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
                                if (DorsanixCloudApplication.getAppConfigDataBean() != null) {
                                    context.setRequestedOrientation(DorsanixCloudApplication.getAppConfigDataBean().screenOrientation);
                                } else {
                                    context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                }
                            } else {
                                context.setRequestedOrientation(originalOrientation);
                            }
                        }
                        Log.e(LOG_TAG_KDKDKDDK, "cmdSetViewOrientation orientation:" + orientation);
                    }
                    appCallWeb(sn, Utils.setAppWebData(new HashMap<>()));
                } catch (Exception e) {
                    appCallWeb(sn, Utils.setAppErrorData("cmdSetViewOrientation error:" + e.getMessage()));
                }
                break;
            case "queryNetStatus": {
                // Runs on threadUtils. status is 1 when NetWorkInfoUtils.verify ranks above
                // NETWORK_NONE and 0 otherwise. queryNetStatus is a filtered keyword, so
                // saveJsProtocolData stores no start record for it.
                DorsanixCloudApplication.threadUtils.execute(() -> {
                    boolean connected = NetWorkInfoUtils.verify(context) > NetWorkInfoUtils.NETWORK_NONE;
                    ApiResult result = new ApiResult();
                    Map<String, Object> stringObjectMap = new HashMap<>();
                    stringObjectMap.put(STATUS, connected ? 1 : 0);
                    result.setServiceResult(stringObjectMap);
                    appCallWeb(sn, toJson(result));
                });
                break;
            }
            // Opens a new web screen with the WebActivity class chosen by orientation. It carries
            // the app id, url path, query, type, back-bar flag, top title and this object's
            // isVerificationToken. The page gets no reply.
            case "pushNewView": {
                BaseArgs<ArgsStartNewActivity> argsStartNewActivityBaseArgs = GsonUtils.getInstance().getGson().fromJson(requestBody, new TypeToken<BaseArgs<ArgsStartNewActivity>>() {
                }.getType());
                Intent intent = new Intent(context, WebActivity.classByOrentation(context));
                intent.putExtra(FROM, PUSH_NEW_VIEW);
                intent.putExtra("appid", argsStartNewActivityBaseArgs.getArgs().getWeb_app_id());
                intent.putExtra(URL, argsStartNewActivityBaseArgs.getArgs().getUrl_path());
                intent.putExtra(QUERY, argsStartNewActivityBaseArgs.getArgs().getQuery());
                intent.putExtra(TYPE, argsStartNewActivityBaseArgs.getArgs().getType());
                intent.putExtra("isBackTitleBar", argsStartNewActivityBaseArgs.getArgs().isBackTitleBar());
                intent.putExtra("topTitle", argsStartNewActivityBaseArgs.getArgs().getTopTitle());
                intent.putExtra(IS_VERIFICATION_TOKEN, isVerificationToken);
                context.startActivity(intent);
                break;
            }
            // getString throws when type is missing, and that case gets an error reply instead of
            // the event.
            case "cmdAppRefreshInfo": {
                try {
                    JSONObject jsonObject = new JSONObject(requestBody);
                    JSONObject args1 = jsonObject.optJSONObject(ARGS);
                    String type = args1.getString(TYPE);
                    EventBus.getDefault().post(new RefreshAppEvent(type));
                    appCallWeb(sn, Utils.setAppWebData(new HashMap<>()));
                } catch (Exception e) {
                    appCallWeb(sn, Utils.setAppErrorData("cmdAppRefreshInfo error:" + e.getMessage()));
                }
                break;
            }
            // Checks each name in permissionList and requests only the ungranted ones with
            // REQUEST_CODE_PERMISSION. The reply is an empty success sent at once; it does not
            // carry the user's decision.
            case "cmdApplySystemPermission":
                try {
                    JSONObject jsonObject = new JSONObject(requestBody);
                    JSONObject data = jsonObject.optJSONObject(ARGS);
                    JSONArray permissionList = data.getJSONArray(PERMISSION_LIST);
                    List<String> needRequestPermissionList = new ArrayList<>();
                    for (int i = 0; i < permissionList.length(); i++) {
                        String permission = permissionList.getString(i);
                        int checkSelfPermission = ContextCompat.checkSelfPermission(context, permission);
                        boolean isGranted = checkSelfPermission == PackageManager.PERMISSION_GRANTED;
                        if (!isGranted) {
                            needRequestPermissionList.add(permission);
                        }
                    }
                    if (!needRequestPermissionList.isEmpty()) {
                        String[] requestPermissions = needRequestPermissionList.toArray(new String[needRequestPermissionList.size()]);
                        ActivityCompat.requestPermissions(context, requestPermissions, REQUEST_CODE_PERMISSION);
                    }
                    appCallWeb(sn, Utils.setAppWebData(new HashMap<>()));
                } catch (Exception e) {
                    appCallWeb(sn, Utils.setAppErrorData("cmdAppHeaderVisible error:" + e.getMessage()));
                }
                break;
            // Each entry holds name, desc and isGuid. The reply maps every name to whether it is
            // granted now. An ungranted name is requested again when the system would show a
            // rationale, or when isGuid is false. Otherwise its desc joins the tips list.
            // shouldShowRequestPermissionRationale is also false for a permission never asked
            // before, so with isGuid true such a permission goes to the list too.
            case "cmdGetSystemPermissionStatus":
                try {
                    JSONObject jsonObject = new JSONObject(requestBody);
                    JSONObject data = jsonObject.optJSONObject(ARGS);
                    JSONArray permissionList = data.getJSONArray(PERMISSION_LIST);
                    Map<String, Object> stringMap = new HashMap<>();
                    List<String> needRequestPermissionNameList = new ArrayList<>();
                    List<String> needShowPermissionDescList = new ArrayList<>();
                    for (int i = 0; i < permissionList.length(); i++) {
                        JSONObject reqPermissionObject = permissionList.getJSONObject(i);
                        String permissionName = reqPermissionObject.optString("name");
                        String desc = reqPermissionObject.optString(DESC);
                        boolean isForcedGuidance = reqPermissionObject.optBoolean("isGuid");
                        int checkSelfPermission = ContextCompat.checkSelfPermission(context, permissionName);
                        if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                            stringMap.put(permissionName, false);
                            if (ActivityCompat.shouldShowRequestPermissionRationale(context, permissionName) || !isForcedGuidance) {
                                needRequestPermissionNameList.add(permissionName);
                            } else {
                                needShowPermissionDescList.add(desc);
                            }
                        } else {
                            stringMap.put(permissionName, true);
                        }
                    }

                    // A system request takes priority. The tips dialog, which leads to the
                    // settings screen, appears only when nothing needs requesting. Example: descs
                    // "camera" and "mic" give the text "camera, mic".
                    if (!needRequestPermissionNameList.isEmpty()) {
                        String[] requestPermissionNameArray = needRequestPermissionNameList.toArray(new String[needRequestPermissionNameList.size()]);
                        ActivityCompat.requestPermissions(context, requestPermissionNameArray, REQUEST_CODE_PERMISSION);
                    }else if(!needShowPermissionDescList.isEmpty()){
                        showPermissionTipsDialog(REQUEST_CODE_PERMISSION,String.join(", ",needShowPermissionDescList));
                    }
                    appCallWeb(sn, Utils.setAppWebData(stringMap));
                } catch (Exception e) {
                    appCallWeb(sn, Utils.setAppErrorData("cmdGetSystemPermissionStatus error:" + e.getMessage()));
                }
                break;
            // Starts the LRTC web activity, using the landscape class when configured, on the UI
            // thread. The reply is sent right away, before that posted start runs. NEW_TASK lets
            // the start work outside the current task, and CLEAR_TOP closes activities above an
            // existing instance of the target.
            case CMD_LRTC_OPEN_MAIN_WINDOW:
                try {
                    JSONObject jsonObject = new JSONObject(requestBody);
                    JSONObject args1 = jsonObject.optJSONObject(ARGS);
                    String url = args1.optString(URL);
                    String title = args1.optString(TITLE);
                    context.runOnUiThread(() -> {
                        Intent intent = new Intent(context, DorsanixCloudApplication.getAppConfigDataBean() != null && DorsanixCloudApplication.getAppConfigDataBean().screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ? LRTCWebActivityForLandscape.class : LRTCWebActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra(FROM, CMD_LRTC_OPEN_MAIN_WINDOW);
                        intent.putExtra(URL, url);
                        intent.putExtra(TITLE, title);
                        context.startActivity(intent);
                    });
                    appCallWeb(sn, Utils.setAppWebData(new HashMap<>()));
                } catch (Exception e) {
                    appCallWeb(sn, Utils.setAppErrorData(CMD_LRTC_WINDOW_STATUS_ERROR + e.getMessage()));
                }
                break;
            // type weixin, qyweixin or phone picks the target, and other types do nothing. A
            // success sends no reply; only a parse failure is answered.
            case "cmdShareImage":
                try {
                    JSONObject jsonObject = new JSONObject(requestBody);
                    JSONObject data = jsonObject.optJSONObject(ARGS);
                    String type = data.optString(TYPE);
                    String imageUrl = data.optString(URL);
                    switch (type) {
                        case WEIXIN:
                            WxShareUtils.shareImage(context, imageUrl, 0);
                            break;
                        case QYWEIXIN:
                            WxShareUtils.QyWxShareImage(context, imageUrl);
                            break;
                        case "phone": {
                            DownloadUtil.getInstance().downloadImage(context, imageUrl);
                            break;
                        }
                    }
                } catch (Exception e) {
                    appCallWeb(sn, Utils.setAppErrorData("cmdShareImage error:" + e.getMessage()));
                }
                break;
            // dataSource is forwarded as whatever JSON value it holds (object, array, string or
            // number), or null when absent. A missing args object skips the event but still
            // replies with success.
            case "cmdGetWebRTCVideoStream":
                try {
                    JSONObject jsonObject = new JSONObject(requestBody);
                    JSONObject data = jsonObject.optJSONObject(ARGS);
                    if (data != null) {
                        int videoStreamCategory = data.optInt("videoStreamCategory");
                        String type = data.optString(TYPE);
                        Object source = data.opt("dataSource");
                        LRTCScreenShareStatusEvent screenShareStatusEvent = new LRTCScreenShareStatusEvent(videoStreamCategory, type, source);
                        EventBus.getDefault().post(screenShareStatusEvent);
                    }
                    appCallWeb(sn, Utils.setAppWebData(new HashMap<>()));
                } catch (Exception e) {
                    appCallWeb(sn, Utils.setAppErrorData("cmdGetWebRTCVideoStream error:" + e.getMessage()));
                }
                break;
            // The event carries this WebView together with the h5ControlGoBack flag.
            case "cmdSetH5TakeControl":
                try {
                    JSONObject jsonObject = new JSONObject(requestBody);
                    JSONObject args1 = jsonObject.optJSONObject(ARGS);
                    boolean isControl = args1.optBoolean("h5ControlGoBack");
                    EventBus.getDefault().post(new H5TakeControlEvent(isControl, myWebView));
                    appCallWeb(sn, Utils.setAppWebData(new HashMap<>()));
                } catch (Exception e) {
                    appCallWeb(sn, Utils.setAppErrorData("cmdSetH5TakeControl error:" + e.getMessage()));
                }
                break;
            // Stores the token from args.data and clears the visitor flag only when the token is
            // non-empty. finally makes Utils.reStartWelcome() run on every path, even after a
            // parse error. The reply is sent before the restart.
            case "cmdReOpenApp":
                try {
                    JSONObject jsonObject = new JSONObject(requestBody);
                    JSONObject args1 = jsonObject.getJSONObject(ARGS);
                    JSONObject userData = args1.optJSONObject(DATA);
                    if (userData != null) {
                        LoginPwdbean.ServiceResultBean lginUserInfo = GsonUtils.getInstance().fromJson(userData.toString(), LoginPwdbean.ServiceResultBean.class);
                        if (lginUserInfo != null) {
                            String token = lginUserInfo.getToken();
                            if (!TextUtils.isEmpty(token)) {
                                SpUtils.put(TOKEN, token);
                                SpUtils.put("isVisitor", false);
                            }
                        }
                    }
                    appCallWeb(sn, Utils.setAppWebData(new HashMap<>()));
                } catch (Exception e) {
                    appCallWeb(sn, Utils.setAppErrorData("cmdReOpenApp error:" + e.getMessage()));
                } finally {
                    Utils.reStartWelcome();
                }
                break;
            // A MainActivity host restarts login through its own method; any other host uses
            // Utils.reStartLogin(). No reply.
            case "cmdAppLogout":
                if (context instanceof MainActivity) {
                    ((MainActivity) context).reStartLogin();
                } else {
                    Utils.reStartLogin();
                }
                break;
            // Merges args.customSettings key by key into the JSON stored under customSettings,
            // then saves it. Example: stored {"a":1}, incoming {"b":2} gives {"a":1,"b":2}. An
            // "orientation" string is parsed as an int and applied through OrientationManager when
            // it differs from the current one. A non-numeric value throws before the save, so
            // nothing is stored and the reply reports failure.
            case "cmdSetCustomSettings":
                DorsanixCloudApplication.threadUtils.execute(() -> {
                    try {
                        JSONObject jsonObject = new JSONObject(requestBody);
                        JSONObject customSettings = jsonObject.getJSONObject(ARGS).getJSONObject(CUSTOM_SETTINGS);
                        String currentCustomSettings = SharedPreferencesUtil.getStringData(CUSTOM_SETTINGS, EMPTY_JSON_OBJECT);
                        JSONObject currentCustomSettingsObj = new JSONObject(currentCustomSettings);
                        int setCurrentOrientation = -1;
                        Integer currentOrientation = OrientationManager.getInstance(context).getCurrentOrientation();
                        Iterator<String> keys = customSettings.keys();

                        while (keys.hasNext()) {
                            String key = keys.next();
                            Object value = customSettings.get(key);
                            currentCustomSettingsObj.put(key, value);
                            if (key != null && ORIENTATION.equals(key) && value instanceof String) {
                                int orientation = Integer.parseInt((String) value);
                                if (currentOrientation != orientation) {
                                    OrientationManager.getInstance(context).setOrientation(orientation);
                                    setCurrentOrientation = orientation;
                                }
                            }
                        }

                        SharedPreferencesUtil.saveStringData(CUSTOM_SETTINGS, currentCustomSettingsObj.toString());

                        Map<String, Object> resultData = new HashMap<>();
                        resultData.put(MSG, "保存成功");
                        appCallWeb(sn, Utils.setAppWebData(resultData));

                        // The splash action is called after the reply, and only when an
                        // orientation change was applied.
                        if (setCurrentOrientation != -1) {
                            CC.obtainBuilder(APP_COMPONENT)
                                    .setActionName("showSplashActivity")
                                    .build()
                                    .call();
                        }
                    } catch (Exception e) {
                        appCallWeb(sn, Utils.setAppErrorData("保存失败"));
                    }
                });
                break;
            // Runs only when the host is a BaseWebActivity; otherwise nothing happens and no reply
            // is sent. The loading view is hidden in the async result callback on the UI thread.
            // The page gets an empty success as soon as the action is queued, before printing
            // finishes.
            case "cmdPrintData":
                Log.e("cexo", START_PRINT);
                Logan.w("访问时间：" + (TimeUtils.millis2String(System.currentTimeMillis())) + ARROW + START_PRINT, 1);
                Logan.f();
                if (!(context instanceof BaseWebActivity)) {
                    break;
                }
                final BaseWebActivity baseWebActivity = (BaseWebActivity) context;
                baseWebActivity.showLoading(DorsanixCloudApplication.getApplicationsContext().getResources().getString(R.string.txt_printing));
                try {
                    JSONObject jsonObject = new JSONObject(requestBody);
                    JSONObject data = jsonObject.optJSONObject(ARGS);
                    CC.obtainBuilder("PrinterComponent").addParam("printJsonData", data.toString()).addParam("mainThreadHandler", DorsanixCloudApplication.handler).setActionName("ACTION_PRINT").addParam(ACTIVITY, context).build().callAsync((cc, result) -> {
                        Logan.w("访问时间：" + (TimeUtils.millis2String(System.currentTimeMillis())) + "--->start print cc result:" + result, 1);
                        Logan.f();
                        context.runOnUiThread(() -> {
                            baseWebActivity.hideLoading();
                        });
                    });
                    appCallWeb(sn, Utils.setAppWebData(new HashMap<>()));
                } catch (Exception e) {
                    appCallWeb(sn, Utils.setAppErrorData("cmdPrintData error:" + e.getMessage()));
                }
                break;
            // Needs a BaseWebActivity host. A platform of weixin, qyweixin or friendCircle is
            // shared at once through shareToOtherApp. Any other or missing platform shows the
            // host's share sheet, and the tapped button picks the target. R.id.weixinghaoyou
            // passes 0 as the last WxShareUtils argument, R.id.pengyouquan passes 1, and
            // R.id.qywx_share uses the QyWx helpers. No reply is sent.
            case "shareToOtherApp":

                if (!(context instanceof BaseWebActivity)) {
                    break;
                }
                BaseArgs<ArgsShareView> baseArgs = GsonUtils.getInstance().getGson().fromJson(requestBody, new TypeToken<BaseArgs<ArgsShareView>>() {
                }.getType());
                ArgsShareView argsShareView = baseArgs.getArgs();
                if (argsShareView != null) {
                    if (WEIXIN.equals(argsShareView.getPlatform())) {
                        shareToOtherApp(argsShareView);
                        break;
                    } else if (QYWEIXIN.equals(argsShareView.getPlatform())) {
                        shareToOtherApp(argsShareView);
                        break;
                    } else if (FRIEND_CIRCLE.equals(argsShareView.getPlatform())) {
                        shareToOtherApp(argsShareView);
                        break;
                    }
                }

                this.context.runOnUiThread(() -> ((BaseWebActivity) this.context).showSharePop(v -> {
                    if (v.getId() == R.id.weixinghaoyou) {
                        switch (argsShareView.getShareType()) {
                            case "web":
                                WxShareUtils.shareWeb(this.context, argsShareView.getWebpageUrl(), argsShareView.getTitle(), argsShareView.getDescription(), argsShareView.getThumbImage(), 0);
                                break;
                            case "text":
                                WxShareUtils.shareText(this.context, argsShareView.getTitle(), argsShareView.getDescription(), 0);
                                break;
                            case "image":
                                WxShareUtils.shareImage(this.context, argsShareView.getHdImage(), 0);
                                break;
                        }
                    } else if (v.getId() == R.id.pengyouquan) {
                        switch (argsShareView.getShareType()) {
                            case "web":
                                WxShareUtils.shareWeb(this.context, argsShareView.getWebpageUrl(), argsShareView.getTitle(), argsShareView.getDescription(), argsShareView.getThumbImage(), 1);
                                break;
                            case "text":
                                WxShareUtils.shareText(this.context, argsShareView.getTitle(), argsShareView.getDescription(), 1);
                                break;
                            case "image":
                                WxShareUtils.shareImage(this.context, argsShareView.getHdImage(), 1);
                                break;
                        }
                    } else if (v.getId() == R.id.qywx_share) {
                        switch (argsShareView.getShareType()) {
                            case "web":
                                WxShareUtils.QyWxshareWeb(this.context, argsShareView.getWebpageUrl(), argsShareView.getTitle(), argsShareView.getDescription(), argsShareView.getThumbImage());
                                break;
                            case "text":
                                WxShareUtils.QyWxShareText(this.context, argsShareView.getTitle(), argsShareView.getDescription());
                                break;
                            case "image":
                                WxShareUtils.QyWxShareImage(this.context, argsShareView.getHdImage());
                                break;
                        }
                    }

                }));

                break;
            case "cmdShareImageData": {
                shareBase64Image(sn, requestBody);
                break;
            }
            // In a WebActivity the raw body goes to callbackJsFun.webCallApp, so the owner decides
            // what popView does there. This branch sends no reply in either case.
            case "popView": {
                Log.e("kdkkdkkd","popView:"+myWebView);
                if (context instanceof WebActivity) {
                    callbackJsFun.webCallApp(requestBody);
                } else {
                    // 非WebActivity时直接关闭当前页面
                    context.finish();
                }
                break;
            }
            // type 1 or 2 opens PlayerActivity and any other value opens ReaderActivity, both
            // chosen by orientation, with fileUrl as the only extra. A successful open sends no
            // reply; only parse failures are answered.
            case "openChatFile": {
                try {
                    JSONObject jsonObject = new JSONObject(requestBody);
                    JSONObject data = jsonObject.getJSONObject(ARGS);
                    int fileType = data.optInt(TYPE);
                    String fileUrl = data.optString(FILE_URL);

                    Intent intent = new Intent();
                    intent.putExtra(FILE_URL, fileUrl);
                    if (fileType == 1 || fileType == 2) {
                        intent.setClass(context, PlayerActivity.classByOrentation(context));
                    } else {
                        intent.setClass(context, ReaderActivity.classByOrentation(context));
                    }
                    context.startActivity(intent);
                } catch (Exception e) {
                    appCallWeb(sn, Utils.setAppErrorData("openChatFile error:" + e.getMessage()));
                }

                break;
            }
            // Stores the args as a LogEntity on a new thread, with fromType "1" and a time read
            // from Utils.getDate(0) as a long. The reply is sent only after the insert. A
            // non-numeric date string throws on that thread, and then no reply is sent.
            case "reportBehavior": {
                // 保存用户行为日志
                new Thread(() -> {
                    String s = GsonUtils.getInstance().toJson(args.getArgs());
                    LogEntity entity = new LogEntity();
                    entity.setTime(Long.parseLong(Utils.getDate(0)));
                    entity.setArgs(s);
                    entity.setFromType("1");
                    LogUtils.getInstance().insert(entity);
                    Map<String, Object> map = new HashMap<>();
                    map.put(MSG, "用户行为保存成功");
                    appCallWeb(sn, Utils.setAppWebData(map));

                }).start();
                break;
            }
            // Runs on a new thread. Missing args is answered with a data-error message inside a
            // success wrapper (setAppWebData, not setAppErrorData). Missing or empty keys calls
            // clearH5Cache(remain) with no key; otherwise each non-empty key is cleared. Key names
            // are passed as given, without the app-id prefix that getCache and setCache add.
            case "clearCache": {
                new Thread(() -> {
                    try {
                        JSONObject jsonObject = new JSONObject(requestBody);
                        JSONObject args1 = jsonObject.optJSONObject(ARGS);
                        if (args1 == null) {
                            Map<String, Object> stringObjectMap = new HashMap<>();
                            stringObjectMap.put(MSG, DorsanixCloudApplication.getApplicationsContext().getString(R.string.txt_js_data_error));
                            appCallWeb(sn, Utils.setAppWebData(stringObjectMap));
                            return;
                        }

                        JSONArray keys = args1.optJSONArray(KEYS);
                        boolean remain = args1.optBoolean(REMAIN);
                        if (keys == null || keys.length() == 0) {
                            SpUtils.clearH5Cache(remain);
                            Map<String, Object> stringObjectMap = new HashMap<>();
                            stringObjectMap.put(MSG, DorsanixCloudApplication.getApplicationsContext().getString(R.string.txt_cleared_successfully));
                            appCallWeb(sn, Utils.setAppWebData(stringObjectMap));
                            return;
                        }

                        for (int i = 0; i < keys.length(); i++) {
                            String keyName = keys.getString(i);
                            if (!TextUtils.isEmpty(keyName)) {
                                SpUtils.clearH5Cache(keyName, remain);
                            }
                        }
                        Map<String, Object> stringObjectMap = new HashMap<>();
                        stringObjectMap.put(MSG, DorsanixCloudApplication.getApplicationsContext().getString(R.string.txt_cleared_successfully));
                        appCallWeb(sn, Utils.setAppWebData(stringObjectMap));
                    } catch (Exception e) {
                        appCallWeb(sn, Utils.setAppErrorData(String.format(DorsanixCloudApplication.getApplicationsContext().getString(R.string.txt_cleared_failed), e.getMessage())));
                    }
                }).start();
                break;
            }
            // The reply carries nextSeq and isFinished, which the page passes back to fetch the
            // next page.
            case "getConversationList": {
                BaseArgs<ArgsConversationList> baseArgs1 = GsonUtils.getInstance().getGson().fromJson(requestBody, new TypeToken<BaseArgs<ArgsConversationList>>() {
                }.getType());
                ArgsConversationList argsConversationList = baseArgs1.getArgs();
                getConversationListSdk(argsConversationList.getNextSeq(), argsConversationList.getCount(), sn);
                break;
            }
            // Replies first, then posts the notice as a ScanCodeEvent with
            // "appNoticeBaseDataChanged" and an empty second argument.
            case "h5NoticeBaseDataChanged": {
                appCallWeb(sn, Utils.setAppWebData(new HashMap<>()));
                EventBus.getDefault().post(new ScanCodeEvent("appNoticeBaseDataChanged", ""));
                break;
            }
            case "getResourcePackageInfo": {
                // Runs on threadUtils because the lookup checks files and may start a download.
                DorsanixCloudApplication.threadUtils.execute(() -> {
                    try {
                        JSONObject jsonObject = new JSONObject(requestBody);
                        JSONObject data = jsonObject.optJSONObject(ARGS);
                        getResourcePackageInfo(sn, data);
                    } catch (Exception e) {
                        e.printStackTrace();
                        appCallWeb(sn, Utils.setAppErrorData("getResourcePackageInfo error:" + e.getMessage()));
                    }
                });
                break;
            }
            // Runs on a new thread because shareMiniProgram may download the thumbnail. The reply
            // is an empty success once the request has been handed over. When the app is missing,
            // the reply comes after the toast is posted. Either way it does not tell whether the
            // user shared.
            case "cmdAppShareMiniProgram": {
                new Thread(() -> {
                    try {
                        Log.e("haha", "cmdAppShareMiniProgram:" + requestBody);
                        JSONObject jsonObject = new JSONObject(requestBody);
                        JSONObject data = jsonObject.optJSONObject(ARGS);
                        if (data == null) {
                            Map<String, Object> stringObjectMap = new HashMap<>();
                            stringObjectMap.put(MSG, DorsanixCloudApplication.getApplicationsContext().getString(R.string.txt_js_data_error));
                            appCallWeb(sn, Utils.setAppWebData(stringObjectMap));
                            return;
                        }
                        shareMiniProgram(data);
                        appCallWeb(sn, Utils.setAppWebData(new HashMap<>()));
                    } catch (Exception e) {
                        appCallWeb(sn, Utils.setAppErrorData(String.format(DorsanixCloudApplication.getApplicationsContext().getString(R.string.txt_go_wx_mini_failed), e.getMessage())));
                    }
                }).start();
                break;
            }
            // Runs on a new thread. Each non-empty key is read with an "<appId>-" prefix when
            // ProtalUtils holds a portal bean with args, which keeps values of different app ids
            // apart. Missing or empty values are left out of the result. Example: app id "a1" and
            // keys ["x"] read "a1-x" and reply {"x": value}. Missing args or empty keys are
            // answered with a message inside a success wrapper.
            case "getCache": {
                new Thread(() -> {
                    try {
                        Log.e("haha", "trace2 getCache 开始时间 " + System.currentTimeMillis() + "   " + sn);
                        JSONObject jsonObject = new JSONObject(requestBody);
                        JSONObject args1 = jsonObject.optJSONObject(ARGS);
                        if (args1 == null) {
                            Map<String, Object> stringObjectMap = new HashMap<>();
                            stringObjectMap.put(MSG, DorsanixCloudApplication.getApplicationsContext().getString(R.string.txt_js_data_error));
                            appCallWeb(sn, Utils.setAppWebData(stringObjectMap));
                            return;
                        }

                        JSONArray keyNameJsonArray = args1.optJSONArray(KEYS);
                        if (keyNameJsonArray == null || keyNameJsonArray.length() == 0) {
                            Map<String, Object> stringObjectMap = new HashMap<>();
                            stringObjectMap.put(MSG, DorsanixCloudApplication.getApplicationsContext().getString(R.string.txt_js_keys_data_error));
                            appCallWeb(sn, Utils.setAppWebData(stringObjectMap));
                            return;
                        }

                        boolean remain = args1.optBoolean(REMAIN);

                        JSONObject dataObject = new JSONObject();
                        for (int i = 0; i < keyNameJsonArray.length(); i++) {
                            String keyName = keyNameJsonArray.getString(i);
                            Log.e("haha", "trace2 getCache keyName " + keyName + "   " + sn);
                            if (TextUtils.isEmpty(keyName)) {
                                continue;
                            }

                            String content;
                            PortalH5ToAppBean portalH5ToAppBean = ProtalUtils.getInstance().getPortalH5ToAppBean();
                            if (portalH5ToAppBean != null && portalH5ToAppBean.getArgs() != null) {
                                String appId = portalH5ToAppBean.getArgs().getId();
                                String key = appId + "-" + keyName;
                                content = (String) SpUtils.getH5Cache(key, "", remain);
                            } else {
                                content = (String) SpUtils.getH5Cache(keyName, "", remain);
                            }

                            if (!TextUtils.isEmpty(content)) {
                                dataObject.put(keyName, content);
                            }
                        }

                        ApiResult apiResult = new ApiResult();
                        apiResult.setOpFlag(true);
                        apiResult.setServiceResult(dataObject);
                        appCallWeb(sn, toJson(apiResult));
                    } catch (Exception e) {
                        appCallWeb(sn, Utils.setAppErrorData(String.format(DorsanixCloudApplication.getApplicationsContext().getString(R.string.txt_query_failed), e.getMessage())));
                    }
                }).start();
                break;
            }
            // Runs on a new thread. An empty key or an empty value is rejected with an error.
            // Under a portal app id, the key name joins the list kept under "h5Cache-<appId>" and
            // the value is stored under "<appId>-<key>", which is the key getCache reads. Example:
            // app id "a1" and key "x" give the list ["x"] and the value key "a1-x".
            case "setCache": {
                new Thread(() -> {
                    try {
                        JSONObject jsonObject = new JSONObject(requestBody);
                        JSONObject args1 = jsonObject.getJSONObject(ARGS);
                        if (args1 == null) {
                            Map<String, Object> stringObjectMap = new HashMap<>();
                            stringObjectMap.put(MSG, DorsanixCloudApplication.getApplicationsContext().getString(R.string.txt_js_data_error));
                            appCallWeb(sn, Utils.setAppWebData(stringObjectMap));
                            return;
                        }

                        String keyName = args1.optString("key");
                        if (TextUtils.isEmpty(keyName)) {
                            appCallWeb(sn, Utils.setAppErrorData(DorsanixCloudApplication.getApplicationsContext().getString(R.string.txt_js_key_data_error)));
                            return;
                        }

                        String value = args1.optString("value");
                        if (TextUtils.isEmpty(value)) {
                            appCallWeb(sn, Utils.setAppErrorData(DorsanixCloudApplication.getApplicationsContext().getString(R.string.txt_js_value_data_error)));
                            return;
                        }

                        boolean remain = args1.optBoolean(REMAIN);

                        PortalH5ToAppBean portalH5ToAppBean = ProtalUtils.getInstance().getPortalH5ToAppBean();
                        if (portalH5ToAppBean != null && portalH5ToAppBean.getArgs() != null) {
                            String appId = portalH5ToAppBean.getArgs().getId();
                            String cacheKeys = (String) SpUtils.get(H_5_CACHE + appId, "");
                            // 首次保存时尚无缓存键列表
                            JSONArray cacheKeysJsonArr = TextUtils.isEmpty(cacheKeys) ? new JSONArray() : new JSONArray(cacheKeys);
                            List<String> keyNameList = new ArrayList();

                            for (int i = 0; i < cacheKeysJsonArr.length(); i++) {
                                String cacheKeyName = cacheKeysJsonArr.getString(i);
                                keyNameList.add(cacheKeyName);
                            }

                            // The list is rewritten only when the key is new, so repeated puts of
                            // "x" leave a single "x". The (List) cast selects the JSONArray
                            // collection constructor.
                            if (!keyNameList.contains(keyName)) {
                                keyNameList.add(keyName);
                                cacheKeysJsonArr = new JSONArray((List) keyNameList);
                                SpUtils.put(H_5_CACHE + appId, cacheKeysJsonArr);
                            }

                            keyName = appId + "-" + keyName;
                            SpUtils.putH5Cache(keyName, value, remain);
                        } else {
                            SpUtils.putH5Cache(keyName, value, remain);
                        }

                        Map<String, Object> stringObjectMap = new HashMap<>();
                        stringObjectMap.put(MSG, DorsanixCloudApplication.getApplicationsContext().getString(R.string.txt_saved_successfully));
                        appCallWeb(sn, Utils.setAppWebData(stringObjectMap));
                    } catch (Exception e) {
                        appCallWeb(sn, Utils.setAppErrorData(String.format(DorsanixCloudApplication.getApplicationsContext().getString(R.string.txt_saved_failed), e.getMessage())));
                    }
                }).start();
                break;
            }
            // Replies idCard 1 when ReadCardUtils.isFindDevice(context) is true and 0 otherwise;
            // the check runs synchronously on the bridge thread.
            case "cmdGetDeviceStatus":
                boolean isFindDevice = ReadCardUtils.isFindDevice(context);
                LogUtil.log("haha", "WebJsFunction.initCommand() cmdGetDeviceStatus:" + isFindDevice);
                ApiResult apiResult = new ApiResult();
                HashMap<String,Object> hashMap = new HashMap<>();
                hashMap.put("idCard",isFindDevice ? 1 : 0);
                apiResult.setServiceResult(hashMap);

                appCallWeb(sn,toJson(apiResult));

                break;
            // The open reply has opFlag true and no serviceResult, while the close reply below
            // goes through setAppWebData. The open flag on the posted IDCardReadEvent is the only
            // signal either case sends.
            case "cmdIDCardReaderOpen":
                LogUtil.log("haha", "WebJsFunction.initCommand() cmdIDCardReaderOpen");
                IDCardReadEvent eventOpen = new IDCardReadEvent();
                eventOpen.setOpen(true);
                EventBus.getDefault().post(eventOpen);

                ApiResult resultOpen = new ApiResult();
                resultOpen.setOpFlag(true);
                appCallWeb(sn,toJson(resultOpen));
                break;
            case "cmdIDCardReaderClose":
                LogUtil.log("haha", "WebJsFunction.initCommand() cmdIDCardReaderClose");
                IDCardReadEvent event = new IDCardReadEvent();
                event.setOpen(false);
                EventBus.getDefault().post(event);
                appCallWeb(sn, Utils.setAppWebData(new HashMap<>()));
                break;
            // Sent with callAsync and no callback. The reply is sent at once, and a missing args
            // object reaches the catch.
            case "cmdAppDrugDetail":
                try {
                    JSONObject jsonObject = new JSONObject(requestBody);
                    JSONObject args1 = jsonObject.optJSONObject(ARGS);
                    String drugId = args1.optString(DRUG_ID);
                    CC.obtainBuilder(APP_COMPONENT)
                            .addParam(DRUG_ID, drugId)
                            .setActionName("jumpToDrugDetailPage")
                            .addParam(ACTIVITY, context)
                            .build()
                            .callAsync();
                    appCallWeb(sn, Utils.setAppWebData(new HashMap<>()));
                } catch (Exception e) {
                    appCallWeb(sn, Utils.setAppErrorData("cmdAppDrugDetail error:" + e.getMessage()));
                }
                break;
            // recordList is passed as the raw string from args. The flag is set only after
            // startActivity returns without throwing.
            case "cmdAppOpenRecordVideo":
                try {
                    JSONObject jsonObject = new JSONObject(requestBody);
                    JSONObject args1 = jsonObject.optJSONObject(ARGS);
                    String currentVideoId = args1.optString(CURRENT_VIDEO_ID);
                    String recordList = args1.optString("recordList");
                    Intent intent = new Intent(context, SmallVideoRecordActivity.class);
                    intent.putExtra(CURRENT_VIDEO_ID, currentVideoId);
                    intent.putExtra("recordList", recordList);
                    context.startActivity(intent);
                    setOpenedRecordSmallVideoActivity(true);
                    appCallWeb(sn,Utils.setAppWebData(new HashMap<>()));
                } catch (Exception e) {
                    appCallWeb(sn, Utils.setAppErrorData("cmdAppOpenRecordVideo error():" + e.getMessage()));
                }
                break;
            // The optX getters fill missing fields with empty strings, 0 or false, so only a
            // missing args object reaches the catch.
            case "cmdAppPrescriptionDetail":
                try {
                    JSONObject jsonObject = new JSONObject(requestBody);
                    JSONObject args1 = jsonObject.optJSONObject(ARGS);
                    String recipeId = args1.optString(RECIPE_ID);
                    int checkPermission = args1.optInt(CHECK_PERMISSION);
                    String checkUserId = args1.optString(CHECK_USER_ID);
                    String checkUserName = args1.optString(CHECK_USER_NAME);
                    boolean preCheckPermission = args1.optBoolean(PRE_CHECK_PERMISSION);
                    int recipeType = args1.optInt(RECIPE_TYPE);
                    CC.obtainBuilder(APP_COMPONENT)
                            .addParam(RECIPE_ID, recipeId)
                            .addParam(CHECK_PERMISSION, checkPermission)
                            .addParam(CHECK_USER_ID, checkUserId)
                            .addParam(CHECK_USER_NAME, checkUserName)
                            .addParam(PRE_CHECK_PERMISSION, preCheckPermission)
                            .addParam(RECIPE_TYPE, recipeType)
                            .addParam(ACTIVITY, context)
                            .setActionName("jumpToPrescriptionDetailPage")
                            .build()
                            .callAsync();
                    appCallWeb(sn, Utils.setAppWebData(new HashMap<>()));
                } catch (Exception e) {
                    appCallWeb(sn, Utils.setAppErrorData("cmdAppPrescriptionDetail error:" + e.getMessage()));
                }
                break;

            // Always opens a picture-in-picture audience activity, the landscape one when
            // configured, whatever the room owner is. This differs from the live path of
            // doCmdOpenUrl, which can also pick the anchor or the plain audience screen. Missing
            // args gets a data-error message inside a success wrapper.
            case "liveOpen": {
                Log.e("hahaa", "liveOpen");
                BaseArgs<ArgsOpenUrl> argsOpenUrlBaseArgs = GsonUtils.getInstance().getGson().fromJson(requestBody, new TypeToken<BaseArgs<ArgsOpenUrl>>() {
                }.getType());
                if (argsOpenUrlBaseArgs != null && argsOpenUrlBaseArgs.getArgs() != null) {
                    String roomOwner = argsOpenUrlBaseArgs.getArgs().getConfig().getRoomOwner();

                    Intent intent = new Intent();
                    intent.setClass(context,DorsanixCloudApplication.getAppConfigDataBean().screenOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ? LiveAudienceActivityForPIPMode.class : LiveAudienceActivityForLandscapePIPMode.class);
                    intent.putExtra(ROOM_ID, argsOpenUrlBaseArgs.getArgs().getConfig().getRoomId());
                    intent.putExtra(ROOM_NAME, argsOpenUrlBaseArgs.getArgs().getConfig().getRoomName());
                    intent.putExtra(AV_CHAT_ROOM_ID, argsOpenUrlBaseArgs.getArgs().getConfig().getAvChatRoomId());
                    intent.putExtra(URL, argsOpenUrlBaseArgs.getArgs().getUrl());
                    intent.putExtra(OWNER, roomOwner);
                    intent.putExtra(LIVE_ID, argsOpenUrlBaseArgs.getArgs().getConfig().getId());
                    intent.putExtra(IS_LIVE_PICTURE_WITHIN_PICTURE, argsOpenUrlBaseArgs.getArgs().getFlag() == 1);

                    context.startActivity(intent);
                    appCallWeb(sn, Utils.setAppWebData(new HashMap<>()));
                } else {
                    Map<String, Object> stringObjectMap = new HashMap<>();
                    stringObjectMap.put(MSG, DorsanixCloudApplication.getApplicationsContext().getString(R.string.txt_js_data_error));
                    appCallWeb(sn, Utils.setAppWebData(stringObjectMap));
                }
                break;
            }
            // type and data.isShow are both required: getInt, getJSONObject and getBoolean throw
            // when they are absent, and the catch answers with an error.
            case "cmdAppFunctionVisible": {
                try {
                    JSONObject jsonObject = new JSONObject(requestBody);
                    JSONObject args1 = jsonObject.optJSONObject(ARGS);
                    int appFunctionType = args1.getInt(TYPE);
                    JSONObject data = args1.getJSONObject(DATA);
                    boolean isShow = false;
                    if (data != null) {
                        isShow = data.getBoolean(IS_SHOW);
                    }
                    EventBus.getDefault().post(new AppFunctionShowEvent(isShow, appFunctionType));
                    appCallWeb(sn, Utils.setAppWebData(new HashMap<>()));
                } catch (Exception e) {
                    appCallWeb(sn, Utils.setAppErrorData("cmdAppHeaderVisible error:" + e.getMessage()));
                }
                break;
            }
            // Splits fakeTouchPoint at the comma and moves y down by the status bar height plus 30
            // before Utils.clickView. Example: "100,200" with a status bar height of 60 clicks at
            // (100, 290). An empty value or one without a comma does nothing. No reply is sent.
            case "cmdAppFakeTouch": {
                BaseArgs<ArgsFakeTouch> baseArgs2 = GsonUtils.getInstance().getGson().fromJson(requestBody, new TypeToken<BaseArgs<ArgsFakeTouch>>() {
                }.getType());
                String fakeTouchPoint = baseArgs2.getArgs().getFakeTouchPoint();
                if (!TextUtils.isEmpty(fakeTouchPoint)) {
                    String[] xy = fakeTouchPoint.split(",");
                    if (xy.length > 1) {
                        // 纵坐标加上状态栏高度及 30 的偏移
                        int statusBarHeight = DensityUtils.getStatusBarHeight(context);
                        int fakeTouchY = 30;
                        fakeTouchY += statusBarHeight;
                        Utils.clickView(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]) + fakeTouchY);
                    }
                }
                break;
            }
            case "cmdShowDeivceSettingView":
                openSettings();
                break;
            // Replies with an empty success and posts UnReadCountEvent(0, true); the reply itself
            // carries no count.
            case "getTotalUnreadMessageCount": {
                EventBus.getDefault().post(new UnReadCountEvent(0, true));
                appCallWeb(sn, Utils.setAppWebData(new HashMap<>()));
                break;
            }
            case "cmdOpenSidebar":
                EventBus.getDefault().post(new OpenSideMenuEvent());
                appCallWeb(sn, Utils.setAppWebData(new HashMap<>()));
                break;
            // Commands not listed above go unchanged to the owner's webCallApp. Any reply to them
            // comes from there, or not at all.
            default:
                callbackJsFun.webCallApp(requestBody);
                break;
        }
    }

    /**
     * Shows a dialog that cannot be dismissed by tapping outside and that lists the joined
     * descriptions. OK opens this app's system details page with the given request code. Both
     * buttons dismiss the dialog and clear the field.
     */
    private void showPermissionTipsDialog(int permissionRequestReqCode,String permissionDesc) {
        permissionTipsDialog = new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.txt_permission_request_tips))
                .setMessage(String.format(context.getString(R.string.txt_permission_request_tips2),permissionDesc))
                .setPositiveButton(R.string.txt_ok, (dialog, which) -> {
                    if (permissionTipsDialog != null && permissionTipsDialog.isShowing()) {
                        permissionTipsDialog.dismiss();
                    }
                    permissionTipsDialog = null;
                    enterSettingActivity(permissionRequestReqCode);
                }).setNegativeButton(R.string.txt_cancel, (dialog, which) -> {
                    if (permissionTipsDialog != null && permissionTipsDialog.isShowing()) {
                        permissionTipsDialog.dismiss();
                    }
                    permissionTipsDialog = null;
                    //重置人脸识别返回结果
                    WBH5FaceVerifySDK.getInstance().resetReceive();
                }).setCancelable(false).show();
    }

    /**
     * Builds a package: URI for this app and opens its details screen with startActivityForResult,
     * so the host's onActivityResult receives the request code on return. Does nothing when no
     * activity can handle the intent.
     */
    private void enterSettingActivity(int permissionRequestReqCode) {
        Uri packageURI = Uri.fromParts("package", context.getApplicationContext().getPackageName(), null);
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
        if (context.getPackageManager().resolveActivity(intent, 0) != null) { //存在
            context.startActivityForResult(intent, permissionRequestReqCode);
        }
    }

    /**
     * Works in two asynchronous steps. findMessages turns the msgId into a message, then
     * revokeMessage withdraws the first match. Success replies with an empty serviceResult. An
     * empty lookup replies with code 400. SDK failures pass their own code and description through
     * callWebError.
     */
    private void doRevokeMessage(String requestBody, String sn) {
        try {
            BaseArgs<ArgsRevokeMessage> argsBaseArgs = GsonUtils.getInstance().getGson().fromJson(requestBody, new TypeToken<BaseArgs<ArgsRevokeMessage>>() {
            }.getType());
            if (argsBaseArgs == null || argsBaseArgs.getArgs() == null || TextUtils.isEmpty(argsBaseArgs.getArgs().getMsgId())) {
                this.callWebError(400, "msgId 为空", sn);
                return;
            }
            ArgsRevokeMessage argsRevokeMessage = argsBaseArgs.getArgs();
            List<String> msgIDs = new ArrayList<>();
            msgIDs.add(argsRevokeMessage.getMsgId());
            V2TIMValueCallback<List<V2TIMMessage>> v2TIMValueCallback = new V2TIMValueCallback<List<V2TIMMessage>>() {
                @Override
                public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                    if (v2TIMMessages != null && !v2TIMMessages.isEmpty()) {
                        V2TIMManager.getMessageManager().revokeMessage(v2TIMMessages.get(0), new V2TIMCallback() {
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
                    } else {
                        callWebError(400, "消息不存在或已被删除", sn);
                    }
                }

                @Override
                public void onError(int code, String desc) {
                    callWebError(code, desc, sn);
                }
            };

            V2TIMManager.getMessageManager().findMessages(msgIDs, v2TIMValueCallback);
        } catch (Exception e) {
            this.callWebError(400, "revokeMessage error:" + e.getMessage(), sn);
        }

    }

    /**
     * Builds a text message and an offline push entry for the group. A non-empty atUserList wraps
     * the text as an @-mention message; otherwise the plain text is sent. On success the reply
     * carries the new msgId and the sender's nickname, user id and face URL. A missing groupID is
     * rejected with 400 before anything is built.
     */
    private void doCreateAtSignedGroupMessage(String requestBody, String sn) {

        try {
            BaseArgs<ArgsCreateAtSignedGroupMsg> argsBaseArgs = GsonUtils.getInstance().getGson().fromJson(requestBody, new TypeToken<BaseArgs<ArgsCreateAtSignedGroupMsg>>() {
            }.getType());
            if (argsBaseArgs == null || argsBaseArgs.getArgs() == null || TextUtils.isEmpty(argsBaseArgs.getArgs().getGroupID())) {
                this.callWebError(400, "groupID 为空", sn);
                return;
            }
            ArgsCreateAtSignedGroupMsg args = argsBaseArgs.getArgs();
            OfflineCustomBean customBean = ChatProvider.createTextOfflineCustomBean(V2TIMManager.getInstance().getLoginUser(), "", "2", null);
            V2TIMOfflinePushInfo offlinePushInfo = ChatProvider.createOfflinePushInfo(args.getText(), "", customBean, null);
            V2TIMMessage message = V2TIMManager.getMessageManager().createTextMessage(args.getText());
            V2TIMMessage message1 = message;
            List<String> atUserList = args.getAtUserList();
            if (atUserList != null && !atUserList.isEmpty()) {
                message1 = V2TIMManager.getMessageManager().createAtSignedGroupMessage(message, atUserList);
            }

            // A null receiver together with the group id sends the message to that group. 0 is the
            // priority argument, and false for onlineUserOnly lets offline members receive it.
            V2TIMManager.getMessageManager().sendMessage(message1, (String) null, args.getGroupID(), 0, false, offlinePushInfo, new V2TIMSendCallback<V2TIMMessage>() {
                @Override
                public void onSuccess(V2TIMMessage v2TIMMessage) {
                    ApiResult apiResult = new ApiResult();
                    Map<String, Object> stringObjectMap = new HashMap<>();
                    stringObjectMap.put("msgId", v2TIMMessage.getMsgID());
                    Map<String, Object> messageMap = new HashMap<>();
                    messageMap.put("nickName", v2TIMMessage.getNickName());
                    messageMap.put("userId", v2TIMMessage.getUserID());
                    messageMap.put("faceUrl", v2TIMMessage.getFaceUrl());

                    stringObjectMap.put("info", messageMap);
                    apiResult.setServiceResult(stringObjectMap);
                    appCallWeb(sn, toJson(apiResult));
                }

                @Override
                public void onError(int code, String desc) {
                    callWebError(code, desc, sn);
                }

                @Override
                public void onProgress(int progress) {

                }
            });
        } catch (Exception e) {
            this.callWebError(400, "createAtSignedGroupMessage error:" + e.getMessage(), sn);
        }

    }

    /**
     * Replies with the current new-message sound setting from ImLocalSettingUtils.
     */
    private void doGetImLocalSetting(String sn) {
        ApiResult apiResult = new ApiResult();
        Map<String, Object> valueMap = new HashMap<>();
        valueMap.put(KEY_ENABLE_NEW_MESSAGE_TIPS_SOUND, ImLocalSettingUtils.isEnableNewMessageTipsSound());
        apiResult.setServiceResult(valueMap);
        appCallWeb(sn, toJson(apiResult));
    }

    /**
     * A null enableNewMessageTipsSound leaves the setting unchanged, so an args object without it
     * still gets a success reply.
     */
    private void doSetImLocalSetting(String requestBody, String sn) {
        try {

            BaseArgs<ArgsImLocalSetting> argsBaseArgs = GsonUtils.getInstance().getGson().fromJson(requestBody, new TypeToken<BaseArgs<ArgsImLocalSetting>>() {
            }.getType());
            if (argsBaseArgs == null || argsBaseArgs.getArgs() == null) {
                this.callWebError(400, "setImLocalSetting args 为空", sn);
                return;
            }
            if (argsBaseArgs.getArgs().getEnableNewMessageTipsSound() != null) {
                ImLocalSettingUtils.setEnableNewMessageTipsSound(argsBaseArgs.getArgs().getEnableNewMessageTipsSound());
            }

            ApiResult apiResult = new ApiResult();
            apiResult.setServiceResult(new HashMap<>());
            appCallWeb(sn, toJson(apiResult));

        } catch (Exception e) {
            this.callWebError(400, "setImLocalSetting error:" + e.getMessage(), sn);
        }
    }

    /**
     * Runs on threadUtils and decides whether the target is online or a packaged H5 app. The url
     * is online only when the stored ip is non-empty and does not appear in it; such urls open
     * directly. Otherwise the first path segment names a package. An unknown package opens the url
     * as given, a package with index.html present opens at once, and a missing one is downloaded
     * and unzipped before opening.
     */
    private void doCmdAppOpenUrl(String requestBody, String sn) {
        DorsanixCloudApplication.threadUtils.execute(() -> {
            try {
                BaseArgs<ArgsOpenUrl> baseArgs = GsonUtils.getInstance().getGson().fromJson(requestBody, new TypeToken<BaseArgs<ArgsOpenUrl>>() {
                }.getType());
                String type = baseArgs.getArgs().getConfig().getType();
                String url = baseArgs.getArgs().getUrl();
                String ip = (String) SpUtils.get("ip", "");
                boolean onlineH5Url = isOnlineH5Url(ip, url);
                if (!onlineH5Url) {
                    // Decoded first so that encoded separators in the url still match PATTERN.
                    String decodedUrl = URLDecoder.decode(url, UTF_8);
                    if (!TextUtils.isEmpty(decodedUrl)) {
                        Pattern pattern = Pattern.compile(PATTERN);
                        Matcher matcher = pattern.matcher(decodedUrl);
                        if (matcher.find()) {
                            String packageName = matcher.group(1);
                            if (TextUtils.isEmpty(packageName)) {
                                appCallWeb(sn, Utils.setAppErrorData(DorsanixCloudApplication.getApplicationsContext().getString(R.string.txt_get_local_h5_resource_failed) + ";" + decodedUrl));
                                return;
                            }
                            PlistPackageBean packageBean = Utils.getPackageBeanByPackageName(packageName);
                            if (packageBean == null) {
                                doCmdOpenUrl(type, baseArgs, url, sn);
                                return;
                            }
                            String app_package_name = packageBean.getApp_package_name();
                            String version = packageBean.getVersion();
                            String basePath = context.getFilesDir().getAbsolutePath();
                            // Example: package "app" at version "1.0" is looked up at
                            // <filesDir>/App/app/1.0/index.html.
                            String fileAbsolutePath = basePath + APP_PATH + app_package_name + "/" + version + INDEX_HTML;
                            File file = new File(fileAbsolutePath);
                            if (!file.exists()) {
                                // The zip goes to <filesDir>/Zip and is unzipped on a new thread
                                // into the version folder. The bean is saved with saveDataToFile
                                // only after an unzip that returns no error, and only then is the
                                // page opened. A download or unzip error is answered to the page
                                // instead.
                                DownloadUtil.getInstance().downloadSingleFile(packageBean, context.getFilesDir() + File.separator + ZIP, new DownloadUtil.DownloadCallBack() {
                                    @Override
                                    public void onError(String error) {
                                        Http.sendLog("WebJsFunction.DownloadUtil", GsonUtils.getInstance().toJson(packageBean), "error:" + error, WARN);
                                        appCallWeb(sn, Utils.setAppErrorData(DorsanixCloudApplication.getApplicationsContext().getString(R.string.update_app_error) + ";" + packageBean.getZip_path()));
                                    }

                                    @Override
                                    public void onSuccess(PlistPackageBean packageBean2, String zipSaveDir) {
                                        String sourceFolder = context.getFilesDir().getAbsolutePath() + APP_PATH + app_package_name + "/" + version;
                                        new Thread(() -> {
                                            String error = FileUtils.unzipH5File(zipSaveDir, sourceFolder);
                                            if (!TextUtils.isEmpty(error)) {
                                                //解压失败
                                                Http.sendLog("WebJsFunction.DownloadUtil 2", GsonUtils.getInstance().toJson(packageBean), "error:" + error, WARN);
                                                appCallWeb(sn, Utils.setAppErrorData(DorsanixCloudApplication.getApplicationsContext().getString(R.string.txt_zip_file_failed) + ";" + zipSaveDir));
                                            } else {
                                                FileUtils.saveDataToFile(packageBean2, GsonUtils.getInstance().toJson(packageBean2));
                                                doCmdOpenUrl(type, baseArgs, url, sn);
                                            }
                                        }).start();
                                    }
                                });
                            } else {
                                doCmdOpenUrl(type, baseArgs, url, sn);
                            }

                        } else {
                            appCallWeb(sn, Utils.setAppErrorData(DorsanixCloudApplication.getApplicationsContext().getString(R.string.txt_get_local_h5_resource_failed) + ";正测没有匹配"));
                        }
                    } else {
                        appCallWeb(sn, Utils.setAppErrorData(DorsanixCloudApplication.getApplicationsContext().getString(R.string.txt_params_error) + ";url地址为空"));
                    }
                } else {
                    doCmdOpenUrl(type, baseArgs, url, sn);
                }
            } catch (Exception e) {
                e.printStackTrace();
                appCallWeb(sn, Utils.setAppErrorData("打开失败:" + e.getMessage()));
            }
        });
    }

    /**
     * Picks the screen by config type. "call" opens ImWebActivity after the camera and microphone
     * check. "live" opens a live room once IM is logged in. Any other type opens WebActivity, or
     * WebTransparentActivity when bgTransparent is set, all on the UI thread.
     * callbackJsFun.webCallSn runs on every path, even when the permission check fails or the live
     * screen opens later from the login callback.
     */
    final void doCmdOpenUrl(String type, BaseArgs<ArgsOpenUrl> baseArgs, String url, String sn) {
        if ("call".equals(type)) {
            if (checkImVideoPermission(context)) {
                boolean mAnimated = baseArgs.getArgs().getConfig().isAnimated();
                String animationType = baseArgs.getArgs().getConfig().getAnimationType();
                context.runOnUiThread(() -> {
                    Intent intent = new Intent(context, ImWebActivity.class);
                    intent.putExtra(FROM, CMD_APP_OPEN_URL);
                    intent.putExtra(URL, url);
                    intent.putExtra(TITLE, baseArgs.getArgs().getTitle());
                    intent.putExtra(TYPE, type);
                    intent.putExtra(ANIMATED, mAnimated);
                    intent.putExtra("isBackTitleBar", baseArgs.getArgs().getConfig().isBackTitleBar());
                    intent.putExtra(IS_VERIFICATION_TOKEN, isVerificationToken);
                    context.startActivity(intent);
                    // The enter animation is applied only when animated is true and animationType
                    // is non-empty, right after startActivity as overridePendingTransition
                    // requires.
                    if (mAnimated) {
                        if (!TextUtils.isEmpty(animationType)) {
                            context.overridePendingTransition(R.anim.pop_enter_anim, R.anim.anim_no);
                        }
                    }
                });
            }
        } else if ("live".equals(type)) {
            try {
                ImLoginBean.ServiceResultBean imLoginInfo = (ImLoginBean.ServiceResultBean) SpUtils.getObject("imLoginInfo");
                boolean tencentImEnable = (Boolean) SpUtils.get(TENCENT_IM_ENABLE, true);
                // Logs in to IM first only when the config is not isYangCangTvType,
                // tencentImEnable is on, login info is stored, and the SDK is not already logged
                // in. In every other case the live screen opens directly. A failed login posts
                // ImReLoginEvent and opens nothing.
                if (!DorsanixCloudApplication.getAppConfigDataBean().isYangCangTvType && tencentImEnable && imLoginInfo != null && (V2TIMManager.getInstance().getLoginStatus() != V2TIMManager.V2TIM_STATUS_LOGINED)) {
                    // 没有登录im
                    String userId = imLoginInfo.getUserId();
                    String userSig = imLoginInfo.getUserSig();
                    V2TIMManager.getInstance().login(userId, userSig, new V2TIMCallback() {
                        @Override
                        public void onError(int code, String desc) {
                            Http.sendLog("WebJsFunction.doCmdOpenUrl()", "code:" + code + ";desc:" + desc, "WebJsFunction.doCmdOpenUrl() im error", WARN);
                            EventBus.getDefault().post(new ImReLoginEvent(context.getClass().getSimpleName()));
                        }

                        @Override
                        public void onSuccess() {
                            openLiveActivity(baseArgs, url);
                        }
                    });
                } else {
                    openLiveActivity(baseArgs, url);
                }
            } catch (Exception e) {
                // Any exception in these checks, such as a missing config bean or a wrongly typed
                // stored value, still opens the live screen.
                e.printStackTrace();
                LogUtil.log("WebJsFunction.doCmdOpenUrl() error:" + e.getMessage());
                openLiveActivity(baseArgs, url);
            }
        } else {
            boolean mAnimated = baseArgs.getArgs().getConfig().isAnimated();
            String animationType = baseArgs.getArgs().getConfig().getAnimationType();
            boolean isBgTransparent = baseArgs.getArgs().getConfig().isBgTransparent();
            this.context.runOnUiThread(() -> {
                Intent intent = new Intent(this.context, WebActivity.classByOrentation(this.context));
                if (isBgTransparent) {
                    intent = new Intent(this.context, WebTransparentActivity.classByOrentation(this.context));
                }

                intent.putExtra(FROM, CMD_APP_OPEN_URL);
                intent.putExtra(URL, url);
                intent.putExtra(TITLE, baseArgs.getArgs().getTitle());
                intent.putExtra(TYPE, type);
                intent.putExtra(ANIMATED, mAnimated);
                intent.putExtra("isBackTitleBar", baseArgs.getArgs().getConfig().isBackTitleBar());
                intent.putExtra(IS_VERIFICATION_TOKEN, isVerificationToken);
                intent.putExtra(IS_BG_TRANSPARENT, isBgTransparent);
                this.context.startActivity(intent);
                if (mAnimated) {
                    if (!TextUtils.isEmpty(animationType)) {
                        this.context.overridePendingTransition(R.anim.pop_enter_anim, R.anim.anim_no);
                    }
                }

            });
        }
        callbackJsFun.webCallSn(sn);
    }

    /**
     * Reads caId and the owner on the calling thread, then builds the intent on the UI thread. The
     * anchor screen is used when caId is non-empty and appears in roomOwner. Otherwise the plain
     * audience screen is used, or the PIP audience screen when flag is 1. Example: caId "u7" and
     * roomOwner "u7,u9" give the anchor screen; an empty caId gives an audience screen.
     */
    private void openLiveActivity(BaseArgs<ArgsOpenUrl> baseArgs, String url) {
        String roomOwner = baseArgs.getArgs().getConfig().getRoomOwner();
        String caId = (String) SpUtils.get("caId", "");
        boolean isLivePictureWithinPicture = baseArgs.getArgs().getFlag() == 1;
        context.runOnUiThread(() -> {
            Intent intent = new Intent();
            if (!TextUtils.isEmpty(caId) && !TextUtils.isEmpty(roomOwner) && roomOwner.contains(caId)) {
                intent.setClass(context, LiveAnchorActivity.classByOrentation(context));
            } else {
                if (!isLivePictureWithinPicture)
                    intent.setClass(context, LiveAudienceActivity.classByOrentation(context));
                else
                    intent.setClass(context,DorsanixCloudApplication.getAppConfigDataBean().screenOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ? LiveAudienceActivityForPIPMode.class : LiveAudienceActivityForLandscapePIPMode.class);
            }

            intent.putExtra(ROOM_ID, baseArgs.getArgs().getConfig().getRoomId());
            intent.putExtra(ROOM_NAME, baseArgs.getArgs().getConfig().getRoomName());
            intent.putExtra(AV_CHAT_ROOM_ID, baseArgs.getArgs().getConfig().getAvChatRoomId());
            intent.putExtra(URL, url);
            intent.putExtra(OWNER, roomOwner);
            intent.putExtra(LIVE_ID, baseArgs.getArgs().getConfig().getId());
            intent.putExtra(IS_LIVE_PICTURE_WITHIN_PICTURE, baseArgs.getArgs().getFlag() == 1);
            context.startActivity(intent);
        });
    }

    /**
     * Tells the page whether an H5 package is available locally, downloading it when needed.
     * Online urls get is_downloaded true at once. An empty stored ip counts as not online and is
     * then rejected with a params error. Otherwise the package is looked up by software_id, then
     * by app_package_name, then by the url's first path segment. The reply is built by
     * appCallWebWhileZipH5ResourceSuccessed once index.html exists.
     */
    private void getResourcePackageInfo(final String sn, JSONObject data) {
        try {
            if (data == null || TextUtils.isEmpty(sn)) {
                appCallWeb(sn, Utils.setAppErrorData(DorsanixCloudApplication.getApplicationsContext().getString(R.string.txt_params_error)));
                return;
            }

            String urlPath = data.optString(URL);
            if (TextUtils.isEmpty(urlPath)) {
                appCallWeb(sn, Utils.setAppErrorData(DorsanixCloudApplication.getApplicationsContext().getString(R.string.txt_params_error)));
                return;
            }

            String ip = (String) SpUtils.get("ip", "");
            String decodedUrl = URLDecoder.decode(urlPath, UTF_8);
            boolean onlineH5Url = isOnlineH5Url(ip, decodedUrl);
            if (onlineH5Url) {
                ApiResult apiResult = new ApiResult();
                Map<String, Object> map = new HashMap<>();
                //online模式
                map.put(IS_DOWNLOADED, true);
                apiResult.setServiceResult(map);
                appCallWeb(sn, toJson(apiResult));
                return;
            }

            if (TextUtils.isEmpty(ip)) {
                appCallWeb(sn, Utils.setAppErrorData(DorsanixCloudApplication.getApplicationsContext().getString(R.string.txt_params_error)));
                return;
            }


            PlistPackageBean packageBean = null;
            String softwareId = data.optString(SOFTWARE_ID);
            // software_id takes priority; the name-based lookups run only when it is empty or
            // matches nothing.
            if (!TextUtils.isEmpty(softwareId)) {
                packageBean = Utils.getPackageBean(softwareId);
            }
            if (packageBean == null) {
                String app_package_name = data.optString(APP_PACKAGE_NAME);
                if (TextUtils.isEmpty(app_package_name) && !TextUtils.isEmpty(decodedUrl)) {
                    Pattern pattern = Pattern.compile(PATTERN);
                    Matcher matcher = pattern.matcher(decodedUrl);
                    if (matcher.find()) {
                        app_package_name = matcher.group(1);
                    }
                }

                if (!TextUtils.isEmpty(app_package_name)) {
                    packageBean = Utils.getPackageBeanByPackageName(app_package_name);
                }
            }

            if (packageBean == null) {
                appCallWeb(sn, Utils.setAppErrorData(DorsanixCloudApplication.getApplicationsContext().getString(R.string.txt_get_local_h5_resource_failed) + ";" + data));
                return;
            }

            final String app_package_name = packageBean.getApp_package_name();
            final String version = packageBean.getVersion();

            String basePath = context.getFilesDir().getAbsolutePath();

            String fileAbsolutePath = basePath + APP_PATH + app_package_name + "/" + version + INDEX_HTML;
            File file = new File(fileAbsolutePath);
            if (file.exists()) {
                appCallWebWhileZipH5ResourceSuccessed(sn, ip, packageBean);
            } else {
                // A separate final copy is needed because packageBean is reassigned above, and the
                // anonymous callback can only capture effectively final locals.
                PlistPackageBean finalPlistPackageBean = packageBean;
                DownloadUtil.getInstance().downloadSingleFile(packageBean, context.getFilesDir() + File.separator + ZIP, new DownloadUtil.DownloadCallBack() {
                    @Override
                    public void onError(String error) {
                        Http.sendLog("WebJsFunction.DownloadUtil", GsonUtils.getInstance().toJson(finalPlistPackageBean), "error:" + error, WARN);
                        Log.e("WebJsFunction", "WebJsFunction DownloadUtil.getInstance().downloadSingleFile error:" + error);
                        appCallWeb(sn, Utils.setAppErrorData(DorsanixCloudApplication.getApplicationsContext().getString(R.string.update_app_error) + ";" + finalPlistPackageBean.getZip_path()));
                    }

                    @Override
                    public void onSuccess(PlistPackageBean packageBean2, String zipSaveDir) {
                        String sourceFolder = context.getFilesDir().getAbsolutePath() + APP_PATH + app_package_name + "/" + version;
                        new Thread(() -> {
                            String error = FileUtils.unzipH5File(zipSaveDir, sourceFolder);
                            if (!TextUtils.isEmpty(error)) {
                                //解压失败
                                Http.sendLog("WebJsFunction.DownloadUtil 2", GsonUtils.getInstance().toJson(finalPlistPackageBean), "error:" + error, WARN);
                                appCallWeb(sn, Utils.setAppErrorData(DorsanixCloudApplication.getApplicationsContext().getString(R.string.txt_zip_file_failed) + ";" + zipSaveDir));
                            } else {
                                FileUtils.saveDataToFile(packageBean2, GsonUtils.getInstance().toJson(packageBean2));
                                appCallWebWhileZipH5ResourceSuccessed(sn, ip, finalPlistPackageBean);
                            }
                        }).start();

                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
            appCallWeb(sn, Utils.setAppErrorData(DorsanixCloudApplication.getApplicationsContext().getString(R.string.txt_params_error) + ";" + e.getMessage()));
        }
    }

    /**
     * True only when ip is set and the url does not contain it, so an empty ip always counts as
     * local. The test is a plain substring test, so ip "host1" is also found inside "host10".
     */
    private static boolean isOnlineH5Url(String ip, String urlPath) {
        return !TextUtils.isEmpty(ip) && !urlPath.contains(ip);
    }

    private void appCallWebWhileZipH5ResourceSuccessed(String sn, String ip, PlistPackageBean packageBean) {
        final String app_package_name = packageBean.getApp_package_name();
        final String version = packageBean.getVersion();
        String software_id = packageBean.getSoftware_id();

        // http://{ip}:{port}/{packageName}/{version}/{localPath}
        String localPath = "http://" + ip + ":" + DorsanixCloudApplication.getAppConfigDataBean().PORT + "/" + app_package_name + "/" + version + "/" + packageBean.getLocal_path();
        ApiResult apiResult = new ApiResult();
        Map<String, Object> map = new HashMap<>();
        map.put(SOFTWARE_ID, software_id);
        map.put("version", version);
        map.put(IS_DOWNLOADED, true);
        map.put(APP_PACKAGE_NAME, app_package_name);

        map.put("local_path", localPath);
        apiResult.setServiceResult(map);
        appCallWeb(sn, toJson(apiResult));
    }

    /**
     * Same targets as the share sheet in initCommand, but chosen by platform. weixin and
     * friendCircle use the WxShareUtils helpers with last argument 0 and 1, and qyweixin uses the
     * QyWx helpers. Unknown share types do nothing. Runs on the UI thread.
     */
    private void shareToOtherApp(ArgsShareView argsShareView) {
        context.runOnUiThread(() -> {
            switch (argsShareView.getPlatform()) {
                case WEIXIN:
                    switch (argsShareView.getShareType()) {
                        case "web":
                            WxShareUtils.shareWeb(context, argsShareView.getWebpageUrl(), argsShareView.getTitle(), argsShareView.getDescription(), argsShareView.getThumbImage(), 0);
                            break;
                        case "text":
                            WxShareUtils.shareText(context, argsShareView.getTitle(), argsShareView.getDescription(), 0);
                            break;
                        case "image":
                            WxShareUtils.shareImage(context, argsShareView.getHdImage(), 0);
                            break;
                    }
                    break;
                case QYWEIXIN:
                    switch (argsShareView.getShareType()) {
                        case "web":
                            WxShareUtils.QyWxshareWeb(context, argsShareView.getWebpageUrl(), argsShareView.getTitle(), argsShareView.getDescription(), argsShareView.getThumbImage());
                            break;
                        case "text":
                            WxShareUtils.QyWxShareText(context, argsShareView.getTitle(), argsShareView.getDescription());
                            break;
                        case "image":
                            WxShareUtils.QyWxShareImage(context, argsShareView.getHdImage());
                            break;
                    }
                    break;
                case FRIEND_CIRCLE:
                    switch (argsShareView.getShareType()) {
                        case "web":
                            WxShareUtils.shareWeb(context, argsShareView.getWebpageUrl(), argsShareView.getTitle(), argsShareView.getDescription(), argsShareView.getThumbImage(), 1);
                            break;
                        case "text":
                            WxShareUtils.shareText(context, argsShareView.getTitle(), argsShareView.getDescription(), 1);
                            break;
                        case "image":
                            WxShareUtils.shareImage(context, argsShareView.getHdImage(), 1);
                            break;
                    }
                    break;
            }
        });
    }


    /**
     * Used when no printer plugin is installed. On the given handler's thread it sends a message
     * with what 0 and contentParams as obj to a new PrintPdfHandler for the activity.
     */
    private static void handlerNoPlugin(Activity activity, Handler mainThreadHandler, String contentParams) {
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                PrintUtils.PrintPdfHandler printPdfHandler = new PrintUtils.PrintPdfHandler(activity);
                Message message = new Message();
                message.what = 0;
                message.obj = contentParams;
                printPdfHandler.sendMessage(message);
            }
        });
    }

    /**
     * MediaSize dimensions are in mils, thousandths of an inch; A4 is 8270 × 11690, or 8.27 ×
     * 11.69 inches. Missing, empty or unknown sizes fall back to A4. Landscape, compared ignoring
     * case, swaps width and height; any other orientation is portrait. Example: "a5" with
     * "Landscape" gives 8270 × 5830.
     */
    private PrintAttributes.MediaSize getPrintMediaSize(ArgsPrintBean printBean) {
        if (printBean == null || printBean.printerSize == null || printBean.printerSize.length() == 0) {
            return new PrintAttributes.MediaSize(ISO_A4, ANDROID, 8270, 11690);
        }
        String printerSize = printBean.printerSize;//A3 A4 A5 A6
        String orientation = printBean.orientation;
        if ("A3".equalsIgnoreCase(printerSize)) {
            PrintAttributes.MediaSize mediaSize;
            if (LANDSCAPE.equalsIgnoreCase(orientation)) {
                mediaSize = new PrintAttributes.MediaSize(ISO_A3, ANDROID, 16540, 11690);
            } else {
                mediaSize = new PrintAttributes.MediaSize(ISO_A3, ANDROID, 11690, 16540);
            }
            return mediaSize;
        } else if ("A5".equalsIgnoreCase(printerSize)) {
            PrintAttributes.MediaSize mediaSize;
            if (LANDSCAPE.equalsIgnoreCase(orientation)) {
                mediaSize = new PrintAttributes.MediaSize(ISO_A5, ANDROID, 8270, 5830);
            } else {
                mediaSize = new PrintAttributes.MediaSize(ISO_A5, ANDROID, 5830, 8270);
            }
            return mediaSize;
        } else if ("A6".equalsIgnoreCase(printerSize)) {
            PrintAttributes.MediaSize mediaSize;
            if (LANDSCAPE.equalsIgnoreCase(orientation)) {
                mediaSize = new PrintAttributes.MediaSize(ISO_A6, ANDROID, 5830, 4130);
            } else {
                mediaSize = new PrintAttributes.MediaSize(ISO_A6, ANDROID, 4130, 5830);
            }
            return mediaSize;
        } else {
            PrintAttributes.MediaSize mediaSize;
            if (LANDSCAPE.equalsIgnoreCase(orientation)) {
                mediaSize = new PrintAttributes.MediaSize(ISO_A4, ANDROID, 11690, 8270);
            } else {
                mediaSize = new PrintAttributes.MediaSize(ISO_A4, ANDROID, 8270, 11690);
            }
            return mediaSize;
        }
    }

    /**
     * 创建PDF文件，读取webview内容
     */
    private void printPDFFile(WebView webview, String requestBody) {
        if (!PrinterPlugin.isLaserPrinterInstalled(context)) {
            handlerNoPlugin(context, handler, "");
            return;
        }

        BaseArgs<ArgsPrintBean> baseArgs = GsonUtils.getInstance().getGson().fromJson(requestBody, new TypeToken<BaseArgs<ArgsPrintBean>>() {
        }.getType());
        ArgsPrintBean args = baseArgs != null ? baseArgs.getArgs() : null;
        PrintAttributes.MediaSize mediaSize = getPrintMediaSize(args);
        // The print framework and WebView.createPrintDocumentAdapter need API 19; on older devices
        // nothing happens here.
        if (Build.VERSION.SDK_INT >= 19) {
            showLoading(context, "pdf生成中");
            file = new File(FileUtils.getExternalFilesDir(context, Environment.DIRECTORY_DCIM), "/PDFTest.pdf");
            // ProxyBuilder stores the classes it generates for the callbacks below in this private
            // directory.
            dexCacheFile = context.getDir("dex", 0);
            if (!dexCacheFile.exists()) {
                dexCacheFile.mkdir();
            }
            try {
                File f = FileUtils.getExternalFilesDir(context, Environment.DIRECTORY_DCIM);
                if (!f.exists()) {
                    f.mkdir();
                }
                // The old file is deleted and recreated so that onWrite starts from an empty file.
                if (file.exists()) {
                    file.delete();
                }
                file.createNewFile();
                descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE);
                // 300 × 300 dpi, colour, no margins. The same object is passed as both old and new
                // attributes to onLayout, so the adapter always lays out for this size.
                attributes = new PrintAttributes.Builder().setMediaSize(mediaSize).setResolution(new PrintAttributes.Resolution("id", "print", 300, 300)).setColorMode(PrintAttributes.COLOR_MODE_COLOR).setMinMargins(PrintAttributes.Margins.NO_MARGINS).build();
                ranges = new PageRange[]{PageRange.ALL_PAGES};
                printAdapter = webview.createPrintDocumentAdapter();
                // onStart must come before onLayout in the print adapter's call order.
                printAdapter.onStart();
                // The layout callback is a runtime proxy. A call named onLayoutFinished goes on to
                // the write step. Any other call, such as a failure or cancel, hides the loading
                // view and closes the descriptor.
                printAdapter.onLayout(attributes, attributes, new CancellationSignal(), getLayoutResultCallback((proxy, method, args22) -> {
                    if (method.getName().equals("onLayoutFinished")) {
                        onLayoutSuccess(mediaSize);
                    } else {
                        hideLoading(context);
                        closeDescriptor();
                    }
                    return null;
                }, dexCacheFile.getAbsoluteFile()), new Bundle());
            } catch (IOException e) {
                e.printStackTrace();
                hideLoading(context);
                closeDescriptor();
            }
        }
    }


    /**
     * Writes all pages into descriptor through a proxied WriteResultCallback. Whatever the
     * outcome, the loading view is hidden and the descriptor closed first. Only onWriteFinished
     * goes on to the print dialog; any other call shows an export-failed toast.
     */
    private void onLayoutSuccess(PrintAttributes.MediaSize mediaSize) throws IOException {
        if (Build.VERSION.SDK_INT >= 19) {
            PrintDocumentAdapter.WriteResultCallback writeResultCallback = getWriteResultCallback((proxy, method, args) -> {
                hideLoading(context);
                closeDescriptor();
                if (method.getName().equals("onWriteFinished")) {
                    startAndroidPrinter(mediaSize);
                    Log.e(TAG, "onLayoutSuccess");
                } else {
                    ToastUtils.showText("导出失败");
                }
                return null;
            }, dexCacheFile.getAbsoluteFile());
            printAdapter.onWrite(ranges, descriptor, new CancellationSignal(), writeResultCallback);
        } else {
            ToastUtils.showText("不支持4.4.以下");
            hideLoading(context);
        }
    }


    /**
     * Nulls the field after closing, so a second call does nothing; close errors are only printed.
     */
    private void closeDescriptor() {
        if (descriptor != null) {
            try {
                descriptor.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            descriptor = null;
        }
    }

    /**
     * Hands the written PDF to the system print service through ITextPrintDocumentAdapter, using
     * the same media size as the export. Any exception shows a toast that suggests another print
     * method.
     */
    private void startAndroidPrinter(PrintAttributes.MediaSize mediaSize) {
        try {
            PrintManager printManager = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);
            ITextPrintDocumentAdapter printAdapter = new ITextPrintDocumentAdapter(context, file.getAbsolutePath());
            printManager.print("print_Document", printAdapter, new PrintAttributes.Builder().setMediaSize(mediaSize).build());
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showText("当前设备不支持安卓打印,请切换成其他打印方式!");
        }
    }


    /**
     * Builds, with ProxyBuilder, a runtime subclass of WriteResultCallback whose every method call
     * is sent to handler, with the generated classes cached in dexCacheFile. Throws IOException
     * when generation fails.
     */
    public static PrintDocumentAdapter.WriteResultCallback getWriteResultCallback(InvocationHandler handler, File dexCacheFile)
            throws IOException {
        return ProxyBuilder.forClass(PrintDocumentAdapter.WriteResultCallback.class)
                .dexCache(dexCacheFile).handler(handler).build();
    }

    /**
     * Same as getWriteResultCallback, for the layout callback that onLayout needs.
     */
    public static PrintDocumentAdapter.LayoutResultCallback getLayoutResultCallback(InvocationHandler handler, File dexCacheFile)
            throws IOException {
        return ProxyBuilder.forClass(PrintDocumentAdapter.LayoutResultCallback.class)
                .dexCache(dexCacheFile).handler(handler).build();
    }



    /**
     * Replaces any current dialog. On the UI thread, and only while the activity is not finishing,
     * it stops the spinner and dismisses and drops the old dialog, then builds and shows a new one
     * through updateDialog. A null activity does nothing.
     */
    public void showLoading(Activity activity, final String msg) {
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(() -> {
            if(tipsDialog!=null && !activity.isFinishing()){
                mHeaderChrysanthemumIv.clearAnimation();
                rotate = null;
                tipsDialog.dismiss();
                tipsDialog = null;
            }

            updateDialog(activity, msg);
        });

    }

    /**
     * Stops the spinner and dismisses the dialog on the UI thread, then clears both fields so that
     * the next showLoading starts fresh. Does nothing when no dialog exists.
     */
    public void hideLoading(Activity activity) {
        if (activity == null) return;
        activity.runOnUiThread(() -> {
            if (tipsDialog != null) {
                mHeaderChrysanthemumIv.clearAnimation();
                rotate = null;
                try {
                    tipsDialog.dismiss();
                } catch (IllegalArgumentException ignored) {
                    // window already removed together with the activity
                }
                tipsDialog = null;
            }
        });
    }

    /**
     * Creates the dialog only when the field is null and reuses it otherwise. Each call that finds
     * the activity alive removes the window dim, centres the window, restarts the spinner, shows
     * the dialog and then sets the message text.
     */
    private void updateDialog(Activity activity, final String msg) {
        if (activity == null) return;
        activity.runOnUiThread(() -> {
            if (tipsDialog == null) {
                tipsDialog = new Dialog(activity, R.style.mainDownLoadStyle);
                tipsDialog.setContentView(R.layout.dialog_appupdate);
                //点空白区域不dismiss
                tipsDialog.setCancelable(false);
            }
            if (!activity.isFinishing()) {
                Window window = tipsDialog.getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.setGravity(Gravity.CENTER);
                LinearLayout downloadLl = window.findViewById(R.id.downloading_ll);
                mHeaderChrysanthemumIv = window.findViewById(R.id.id_loading_iv);
                TextView loadingText = window.findViewById(R.id.loading_text);
                initAnimation();
                downloadLl.setVisibility(View.VISIBLE);
                tipsDialog.show();
                loadingText.setText(msg);
            }
        });
    }

    /**
     * One full turn every 2000 ms around the view's centre, with linear speed, repeating forever
     * (repeat count -1 is Animation.INFINITE). mHeaderChrysanthemumIv must already be set, and
     * updateDialog sets it just before calling this.
     */
    private void initAnimation() {
        rotate = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        rotate.setInterpolator(lin);
        rotate.setDuration(2000);
        rotate.setRepeatCount(-1);
        rotate.setFillAfter(true);
        rotate.setStartOffset(10); //执行前的等待时间
        mHeaderChrysanthemumIv.setAnimation(rotate);
    }

    /**
     * 通过模拟键盘事件调整音量
     *
     * @param isAdd 是增加还是减少
     */

    private void volumeSettings(boolean isAdd, String sn) {
        new Thread() {
            @Override
            public void run() {
                try {
                    Instrumentation inst = new Instrumentation();
                    inst.sendKeyDownUpSync(isAdd ? KeyEvent.KEYCODE_VOLUME_UP : KeyEvent.KEYCODE_VOLUME_DOWN);
                    appCallWeb(sn, Utils.setAppWebData(new HashMap<>()));
                } catch (Exception e) {
                    appCallWeb(sn, Utils.setAppErrorData("volumeSettings() error:" + e.getMessage()));
                }
            }
        }.start();

    }

    /**
     * Opens the system Settings home from the application context. That context is not an
     * activity, which is why FLAG_ACTIVITY_NEW_TASK is needed. No reply is sent.
     */
    private void openSettings() {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        DorsanixCloudApplication.getApplicationsContext().startActivity(intent);
    }

    /*
     * 分享base64图片内容
     * */
    private void shareBase64Image(String sn, String requestBody) {
        BaseArgs<ArgsShareBean> argsBaseArgs = GsonUtils.getInstance().getGson().fromJson(requestBody, new TypeToken<BaseArgs<ArgsShareBean>>() {
        }.getType());
        if (argsBaseArgs != null && argsBaseArgs.args != null && !TextUtils.isEmpty(argsBaseArgs.args.platform)) {
            ArgsShareBean shareBean = argsBaseArgs.args;
            switch (shareBean.platform) {
                case "weixin":
                    if (TextUtils.isEmpty(shareBean.image)) {
                        Log.w("WebJsFunction", "ZT5-shareImageToWexin shareBean==null||TextUtils.isEmpty(shareBean.image)");
                        return;
                    }

                    WxShareUtils.shareBase64Image(context, shareBean.image, 0);
                    break;
                case QYWEIXIN:
                    if (TextUtils.isEmpty(shareBean.image)) {
                        Log.w("WebJsFunction", "ZT5-QyWxShareBase64Image shareBean==null||TextUtils.isEmpty(shareBean.image)");
                        return;
                    }
                    WxShareUtils.QyWxShareBase64Image(context, shareBean.image);
                    break;
                case "friendCircle":
                    if (TextUtils.isEmpty(shareBean.image)) {
                        Log.w("WebJsFunction", "ZT5-shareImageTopengyouquan shareBean==null||TextUtils.isEmpty(shareBean.image)");
                        return;
                    }
                    WxShareUtils.shareBase64Image(context, shareBean.image, 1);
                    break;
                case "qq":
                    shareImageToQQ(shareBean);
                    break;
                case "phone":
                    shareImageToPhone(shareBean);
                    break;
                case "weibo":
                    shareImageToWeibo(shareBean);
                    break;
                case "dingding":
                    shareImageToDD(shareBean);
                    break;
            }

            ApiResult apiResult = new ApiResult();
            Map<String, Object> map = new HashMap<>();
            map.put(STATUS, 1);
            apiResult.setServiceResult(map);
            appCallWeb(sn, toJson(apiResult));
        }
    }

    /*
     * 图片分享给qq
     * */
    private void shareImageToQQ(ArgsShareBean shareBean) {
        if (tencent == null) {
            if (DorsanixCloudApplication.getAppConfigDataBean() != null && !TextUtils.isEmpty(DorsanixCloudApplication.getAppConfigDataBean().QQ_APP_ID)) {
                tencent = Tencent.createInstance(DorsanixCloudApplication.getAppConfigDataBean().QQ_APP_ID, context, AppConfigDataBean.APP_AUTHORITIES);
                Tencent.setIsPermissionGranted(true);
            }
        }

        if (tencent == null) return;

        if (tencent.isQQInstalled(context)) {
            if (shareBean == null || TextUtils.isEmpty(shareBean.image)) {
                Log.w("WebJsFunction", "ZT5-shareImageToQQ shareBean==null||TextUtils.isEmpty(shareBean.image)");
                return;
            }
            Bitmap bitmap = Utils.base642Bitmap(shareBean.image);
            if (bitmap == null) {
                Log.w("WebJsFunction", "ZT5-shareImageToQQ bitmap==null");
                return;
            }
            File file = FileUtils.saveBitmapFile(context, System.currentTimeMillis() + ".jpg", bitmap);

            if (file == null || !file.exists()) {
                Log.w("WebJsFunction", "ZT5-shareImageToQQ file==null||!file.exists()");
                return;
            }

            if (file.length() >= 5 * 1024 * 1024) {
                ToastUtils.showText("分享的图片过大，无法分享");
                SLog.e("WebJsFunction", "doShareImageToQQ -- error: 图片太大，请压缩到5M内再分享!");
                return;
            }

            Bundle params = new Bundle();
            params.putString("imageLocalUrl", file.getAbsolutePath());
            params.putString(TITLE, "分享图片");
            if (DorsanixCloudApplication.getAppConfigDataBean() != null)
                params.putString("appName", DorsanixCloudApplication.getAppConfigDataBean().appName);

            params.putInt("req_type", 5);
            tencent.shareToQQ(context, params, qqShareListener);
        } else {
            ToastUtils.showText("请先安装qq后，再进行分享！");
        }
    }

    /*
     * 分享到本机
     * */
    private void shareImageToPhone(ArgsShareBean shareBean) {
        if (shareBean == null || TextUtils.isEmpty(shareBean.image)) {
            Log.w("WebJsFunction", "ZT5-shareImageToPhone shareBean==null||TextUtils.isEmpty(shareBean.image)");
            return;
        }

        Bitmap bitmap = Utils.base642Bitmap(shareBean.image);
        if (bitmap == null) {
            Log.w("WebJsFunction", "ZT5-shareImageToPhone bitmap==null");
            return;
        }
        String photoName = System.currentTimeMillis() + JPG;
        File file = FileUtils.saveBitmapFile(context, photoName, bitmap);
        if (file == null || !file.exists()) {
            Log.w("WebJsFunction", "ZT5-shareImageToPhone file==null||!file.exists()");
            return;
        }

        if (Utils.savePhotoAlbum(context, file.getAbsolutePath(), photoName)) {
            ToastUtils.showText("图片保存成功");
        }

    }

    /**
     * The host must forward its permission results here. Only
     * MediaPickerHelper.PERMISSION_REQUEST_CAMERA is passed on, so this method does not act on
     * REQUEST_CODE_PERMISSION results.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 交由 MediaPickerHelper 处理其发起的权限请求
        if(requestCode == MediaPickerHelper.PERMISSION_REQUEST_CAMERA){
            if(mediaPickerHelper!=null){
                mediaPickerHelper.onRequestPermissionsResult(requestCode,permissions,grantResults);
            }
        }
    }

    /**
     * The host must forward its activity results here. Each result is handed in turn to the QQ
     * listener, the WB callback and the media picker, for every one of them that exists.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (tencent != null) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
        }
        if (wbApi != null) {
            wbApi.doResultIntent(data, new MyWbShareCallback());
        }
        if (mediaPickerHelper != null) {
            mediaPickerHelper.onActivityResult(requestCode, resultCode, data);
        }
    }


    /*
     * 调用微博分享base64图片
     * */
    private void shareImageToWeibo(ArgsShareBean shareBean) {
        if (!wbApi.isWBAppInstalled()) {
            ToastUtils.showText("请先安装微博后，再进行分享！");
            return;
        }

        if (DorsanixCloudApplication.getAppConfigDataBean() != null && !TextUtils.isEmpty(DorsanixCloudApplication.getAppConfigDataBean().WEIBO_APP_KEY)) {
            if (SINA_AUTH_INFO == null) {
                AuthInfo authInfo = new AuthInfo(DorsanixCloudApplication.getApplicationsContext(), DorsanixCloudApplication.getAppConfigDataBean().WEIBO_APP_KEY, REDIRECT_URL, null);
                setSinaAuthInfo(authInfo);
                wbApi.registerApp(DorsanixCloudApplication.getApplicationsContext(), authInfo, new SdkListener() {
                    @Override
                    public void onInitSuccess() {
                        LogUtil.log("WebJsFunction", "WebJsFunction-shareImageToWeibo onInitSuccess");
                    }

                    @Override
                    public void onInitFailure(Exception e) {
                        LogUtil.log("WebJsFunction", "WebJsFunction-shareImageToWeibo onInitFailure: " + e.getMessage());
                    }
                });
            }
        } else {
            Log.w("DorsanixCloudApplication", "ZT5-initShare:appConfigDataBean==null||appConfigDataBean.WEIBO_APP_KEY==null");
            ToastUtils.showText("请先设置微博appKey");
            return;
        }
        if (shareBean == null || TextUtils.isEmpty(shareBean.image)) {
            Log.w("WebJsFunction", "ZT5-shareImageToWeibo shareBean==null||TextUtils.isEmpty(shareBean.image)");
            return;
        }
        Bitmap bitmap = Utils.base642Bitmap(shareBean.image);
        if (bitmap == null) {
            Log.w("WebJsFunction", "ZT5-shareImageToWeibo bitmap==null");
            return;
        }
        WeiboMultiMessage message = new WeiboMultiMessage();
        final ImageObject imageObject = new ImageObject();
        imageObject.setImageData(bitmap);
        message.imageObject = imageObject;
        wbApi.shareMessage(context, message, false);
    }

    /*
     * 分享图片到钉钉
     * */
    private void shareImageToDD(ArgsShareBean shareBean) {
        if (iddShareApi == null) {
            Log.e("WebJsFunction", "ZT5-shareImageToDD ddShareApi==null");
            return;
        }
        if (shareBean == null || TextUtils.isEmpty(shareBean.image)) {
            Log.w("WebJsFunction", "ZT5-shareImageToDD shareBean==null||TextUtils.isEmpty(shareBean.image)");
            return;
        }

        // 判断钉钉客户端是否安装
        if (!iddShareApi.isDDAppInstalled()) {
            ToastUtils.showText("请先安装钉钉后，再进行分享！");
            return;
        }

        if (iddShareApi.isDDSupportAPI()) {
            Bitmap bitmap = Utils.base642BitmapAndCompress(shareBean.image, 1024 * 1024, false);
            if (bitmap == null) {
                Log.w("WebJsFunction", "ZT5-shareImageToDD bitmap==null");
                return;
            }

            String actualImagePath = SaveUtils.saveBitmapToAlbumReturnPath(context, bitmap, System.currentTimeMillis() + JPG);
            //初始化一个DDImageMessage并填充数据
            DDImageMessage ddImageMessageObj = new DDImageMessage();
            ddImageMessageObj.mImagePath = actualImagePath;

            Log.e("ZT5","ZT5-PATH:"+actualImagePath);

            // 构造分享消息
            DDMediaMessage ddMediaMessage = new DDMediaMessage();
            ddMediaMessage.mMediaObject = ddImageMessageObj;

            SendMessageToDD.Req req = new SendMessageToDD.Req();
            req.mMediaMessage = ddMediaMessage;

            // 发送请求
            iddShareApi.sendReq(req);
        } else {
            ToastUtils.showText("当前钉钉版本过低，不支持分享，请升级钉钉！");
        }
    }

    /**
     * Runs on the worker thread of cmdAppShareMiniProgram, and the not-installed toast is posted
     * to the app's main handler. The thumbnail is downloaded from thumbData when it is set. Any
     * download failure or empty value falls back to the launcher icon, so the request always has a
     * thumbnail. The target is always WXSceneSession.
     */
    private void shareMiniProgram(JSONObject data) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, DorsanixCloudApplication.getAppConfigDataBean().WECHAT_ID);
        if (!api.isWXAppInstalled()) {
            DorsanixCloudApplication.handler.post(() -> {
                ToastUtils.showText(context, "请先安装微信后，再进行分享！");
            });
            return;
        }
        WXMiniProgramObject miniProgram = new WXMiniProgramObject();
        miniProgram.webpageUrl = data.optString("webpageUrl");
        miniProgram.miniprogramType = data.optInt("miniprogramType");
        miniProgram.userName = data.optString("userName");
        miniProgram.path = data.optString("path");
        WXMediaMessage msg = new WXMediaMessage(miniProgram);
        String iconUrl = data.optString("thumbData");
        byte[] thumbData = null;
        if (!TextUtils.isEmpty(iconUrl)) {
            try {
                thumbData = ImageUtil.onlineImage2byte(iconUrl);
            } catch (Exception e) {
                e.getMessage();
            }
        }

        if (thumbData == null) {
            Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
            thumbData = ImageUtil.bmpToByteArray(bmp, true);
        }

        msg.thumbData = thumbData;
        msg.title = data.optString("title");
        msg.description = data.optString("description");

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = ImageUtil.buildTransaction("miniProgram");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * Copies atType and seq from each non-null entry. Null, empty or all-null input returns null
     * rather than an empty list.
     */
    public static List<IMGroupAtInfo> convertAtInfoList(List<V2TIMGroupAtInfo> atInfoList) {
        if (atInfoList == null || atInfoList.isEmpty()) {
            return null;
        }
        List<IMGroupAtInfo> groupAtInfoList = new ArrayList<>();
        for (V2TIMGroupAtInfo atInfo : atInfoList) {
            if (atInfo == null) {
                continue;
            }
            IMGroupAtInfo groupAtInfo = new IMGroupAtInfo();
            groupAtInfo.setAtType(atInfo.getAtType());
            groupAtInfo.setSeq(atInfo.getSeq());
            groupAtInfoList.add(groupAtInfo);
        }
        return groupAtInfoList.isEmpty() ? null : groupAtInfoList;
    }

    /**
     * When IM is not logged in and auto-login applies, it logs in first and calls itself again on
     * success. A login failure replies with the SDK's code. When auto-login does not apply, it
     * queries anyway. AVChatRoom conversations are skipped, so a page may receive fewer than count
     * items while isFinished is still false.
     */
    private void getConversationListSdk(long nextSeq, int count, String sn) {
        if (V2TIMManager.getInstance().getLoginStatus() != V2TIMManager.V2TIM_STATUS_LOGINED) {
            boolean isYangCangTvType = DorsanixCloudApplication.getAppConfigDataBean().isYangCangTvType;
            boolean tencentImEnable = (Boolean) SpUtils.get(TENCENT_IM_ENABLE, true);
            ImLoginBean.ServiceResultBean imLoginInfo = (ImLoginBean.ServiceResultBean) SpUtils.getObject("imLoginInfo");
            if (!isYangCangTvType && tencentImEnable && imLoginInfo != null) {
                // 未登录im时先登录，成功后重新获取会话列表
                V2TIMManager.getInstance().login(imLoginInfo.getUserId(), imLoginInfo.getUserSig(), new V2TIMCallback() {
                    @Override
                    public void onError(int code, String desc) {
                        callWebError(code, desc, sn);
                    }

                    @Override
                    public void onSuccess() {
                        getConversationListSdk(nextSeq, count, sn);
                    }
                });
                return;
            }
        }
        // Custom data bytes become a UTF-8 string and extension bytes become Base64 without line
        // breaks, so both travel as JSON strings. Any exception while building the list is
        // answered with code 400.
        V2TIMManager.getConversationManager().getConversationList(nextSeq, count, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onError(int code, String desc) {
                callWebError(code, desc, sn);
            }

            @Override
            public void onSuccess(V2TIMConversationResult conversationResult) {
                try {
                    List<IMConversation> conversationList = new ArrayList<>();
                    for (int i = 0; i < conversationResult.getConversationList().size(); i++) {
                        V2TIMConversation conversation = conversationResult.getConversationList().get(i);
                        if (conversation.getGroupType() != null && conversation.getGroupType().equals("AVChatRoom")) {
                            continue;
                        }
                        IMConversation imConversation = new IMConversation();
                        imConversation.setType(conversation.getType());
                        imConversation.setConversationId(conversation.getConversationID());
                        imConversation.setUserId(conversation.getUserID());
                        imConversation.setGroupId(conversation.getGroupID());
                        imConversation.setGroupType(conversation.getGroupType());
                        imConversation.setShowName(conversation.getShowName());
                        imConversation.setFaceUrl(conversation.getFaceUrl());
                        imConversation.setUnreadCount(conversation.getUnreadCount());
                        imConversation.setIsPinned(conversation.isPinned());
                        imConversation.setRecvOpt(conversation.getRecvOpt());
                        imConversation.setAtInfoList(convertAtInfoList(conversation.getGroupAtInfoList()));
                        V2TIMMessage lastMessage = conversation.getLastMessage();
                        if (lastMessage != null) {
                            IMLastMessage imLastMessage = new IMLastMessage();
                            imLastMessage.setTimestamp(lastMessage.getTimestamp());
                            // 状态 6 表示消息已撤回
                            imLastMessage.setRevoked(lastMessage.getStatus() == V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_REVOKED);
                            if (lastMessage.getTextElem() != null) {
                                IMLastMessage.IMTextElem textElem = new IMLastMessage.IMTextElem();
                                textElem.setText(lastMessage.getTextElem().getText());
                                imLastMessage.setTextElem(textElem);
                            }
                            if (lastMessage.getCustomElem() != null) {
                                IMLastMessage.IMCustomElem customElem = new IMLastMessage.IMCustomElem();
                                customElem.setDesc(lastMessage.getCustomElem().getDescription());
                                byte[] customData = lastMessage.getCustomElem().getData();
                                if (customData != null) {
                                    customElem.setData(new String(customData, StandardCharsets.UTF_8));
                                }
                                byte[] extension = lastMessage.getCustomElem().getExtension();
                                if (extension != null) {
                                    customElem.setExtension(Base64.encodeToString(extension, Base64.NO_WRAP));
                                }
                                imLastMessage.setCustomElem(customElem);
                            }
                            if (lastMessage.getGroupTipsElem() != null) {
                                IMLastMessage.IMGroupTipsElem groupTipsElem = new IMLastMessage.IMGroupTipsElem();
                                groupTipsElem.setGroupId(lastMessage.getGroupTipsElem().getGroupID());
                                groupTipsElem.setType(lastMessage.getGroupTipsElem().getType());
                                groupTipsElem.setMemberCount(lastMessage.getGroupTipsElem().getMemberCount());
                                V2TIMGroupMemberInfo opMember = lastMessage.getGroupTipsElem().getOpMember();
                                if (opMember != null) {
                                    IMGroupMemberInfo memberInfo = new IMGroupMemberInfo();
                                    memberInfo.setUserId(opMember.getUserID());
                                    memberInfo.setNickName(opMember.getNickName());
                                    memberInfo.setFaceUrl(opMember.getFaceUrl());
                                    groupTipsElem.setOpMember(memberInfo);
                                }
                                imLastMessage.setGroupTipsElem(groupTipsElem);
                            }
                            imConversation.setLastMessage(imLastMessage);
                        }
                        conversationList.add(imConversation);
                    }
                    ApiResult apiResult = new ApiResult();
                    Map<String, Object> map = new HashMap<>();
                    map.put("list", conversationList);
                    map.put("nextSeq", conversationResult.getNextSeq());
                    map.put("isFinished", conversationResult.isFinished());
                    apiResult.setServiceResult(map);
                    appCallWeb(sn, toJson(apiResult));
                } catch (Exception e) {
                    Log.i("cexo", e.getMessage());
                    callWebError(400, context.getString(R.string.txt_data_error), sn);
                }
            }
        });
    }

    /**
     * 执行sql语句
     *
     * @param requestBody {"command":"executeSQL","sn":"36639845696700256","args":{"sqlModelList":[
     *                    {"db_name":"yzs.db","table_name":"t_group","sql":"delete from table","isTrans":true},
     *                    {"db_name":"yzs.db","table_name":"t_contact","sql":"insert into table (name,sex,age) values('张三','男','18')","isTrans":true}
     *                    ]}}
     */
    private void executeSQL(String sn, String requestBody) {
        Log.e("cexo", "WebJsFunction.executeSQL(): msg:" + requestBody + SN + sn);
        JSONArray sqlModelList = null;
        try {
            JSONObject jsonObject = new JSONObject(requestBody);
            JSONObject jsonObject1 = jsonObject.optJSONObject(ARGS);
            sqlModelList = jsonObject1.optJSONArray(SQL_MODEL_LIST);
        } catch (Exception e) {
            e.printStackTrace();
            Http.sendLog("WebJsFunction.executeSQL())", MSG_PREFIX + requestBody + SN + sn, ERROR + e.getMessage(), WARN);
        }

        if (sqlModelList == null) {
            addCallWebError(sn, context.getString(R.string.txt_js_sql_error));
            return;
        }

        CC.obtainBuilder(BROKER_COMPONENT).setActionName(ACTION_EXECUTE_SQL).addParam(SQL_MODEL_LIST, sqlModelList.toString()).build().callAsync(new MyComponentCallback(sn, this));
    }


    /**
     * Static nested class with a weak reference, so a pending call does not keep this object
     * alive, nor the activity and WebView it holds. When the reference is cleared, the result is
     * dropped without a reply. The same callback class serves both broker actions.
     */
    private static final class MyComponentCallback implements IComponentCallback {
        private WeakReference<WebJsFunction> webJsFunctionWeakReference;
        private String sn;

        MyComponentCallback(String sn, WebJsFunction webJsFunction) {
            this.webJsFunctionWeakReference = new WeakReference<>(webJsFunction);
            this.sn = sn;
        }

        @Override
        public void onResult(CC cc, CCResult result) {
            if (webJsFunctionWeakReference == null) {
                return;
            }

            WebJsFunction webJsFunction = webJsFunctionWeakReference.get();
            if (webJsFunction == null) {
                return;
            }
            // The action name routes the result. Broker data and SQL results read the "result"
            // entry as a JSON object, and empty text gives {}. Text that is not a JSON object
            // gives opFlag false with the text in error. Failures reply with success false and the
            // reason, and SQL failures are also uploaded to the log.
            switch (cc.getActionName()) {
                case ACTION_GET_BROKER_UNUPLOAD_DATA:
                    Log.e("cexo", WEB_JS_FUNCTION_ACTION_GET_BROKER_UNUPLOAD_DATA + result.isSuccess());
                    if (result.isSuccess()) {
                        String queryList = (String) result.getDataMap().get(RESULT);
                        Log.e("cexo", WEB_JS_FUNCTION_ACTION_GET_BROKER_UNUPLOAD_DATA + result.isSuccess() + QUERY_LIST + queryList);
                        ApiResult apiResult = new ApiResult();
                        try {
                            apiResult.setServiceResult(TextUtils.isEmpty(queryList) ? new JSONObject(EMPTY_JSON_OBJECT) : new JSONObject(queryList));
                            apiResult.setOpFlag(true);
                        } catch (Exception e) {
                            apiResult.setError(ERROR + e.getMessage() + ARROW + queryList);
                            apiResult.setOpFlag(false);
                        }
                        webJsFunction.appCallWeb(sn, webJsFunction.toJson(apiResult));
                    } else {
                        Log.e("cexo", "WebJsFunction.action_get_broker_unupload_data 33333");
                        ApiResult apiResult = new ApiResult();
                        apiResult.setOpFlag(false);
                        apiResult.setError(result.getErrorMessage());
                        Map<String, Object> map = new HashMap<>();
                        map.put(SUCCESS, false);
                        map.put(REASON, result.getErrorMessage());
                        apiResult.setServiceResult(map);
                        webJsFunction.appCallWeb(sn, webJsFunction.toJson(apiResult));
                    }
                    break;
                case ACTION_EXECUTE_SQL:
                    Log.e("cexo", WEB_JS_FUNCTION_ACTION_EXECUTE_SQL + result.isSuccess());
                    if (result.isSuccess()) {
                        String queryList = (String) result.getDataMap().get(RESULT);
                        Log.e("cexo", WEB_JS_FUNCTION_ACTION_EXECUTE_SQL + result.isSuccess() + QUERY_LIST + queryList);
                        ApiResult apiResult = new ApiResult();
                        try {
                            apiResult.setServiceResult(TextUtils.isEmpty(queryList) ? new JSONObject(EMPTY_JSON_OBJECT) : new JSONObject(queryList));
                            apiResult.setOpFlag(true);
                        } catch (Exception e) {
                            apiResult.setError(ERROR + e.getMessage() + ARROW + queryList);
                            apiResult.setOpFlag(false);
                            Http.sendLog(WEB_JS_FUNCTION_ACTION_EXECUTE_SQL_ERROR_11111, webJsFunction.toJson(apiResult), apiResult.getError(), WEB_JS_FUNCTION_ACTION_EXECUTE_SQL_ERROR_11111);
                        }
                        webJsFunction.appCallWeb(sn, webJsFunction.toJson(apiResult));
                    } else {
                        Log.e("cexo", "WebJsFunction.action_execute_sql 33333");
                        ApiResult apiResult = new ApiResult();
                        apiResult.setOpFlag(false);
                        apiResult.setError(result.getErrorMessage());
                        Map<String, Object> map = new HashMap<>();
                        map.put(SUCCESS, false);
                        map.put(REASON, result.getErrorMessage());
                        apiResult.setServiceResult(map);
                        webJsFunction.appCallWeb(sn, webJsFunction.toJson(apiResult));
                        Http.sendLog(WEB_JS_FUNCTION_ACTION_EXECUTE_SQL_ERROR_33333, webJsFunction.toJson(apiResult), apiResult.getError(), WEB_JS_FUNCTION_ACTION_EXECUTE_SQL_ERROR_33333);
                    }
                    break;
                case "action_cache_js_protocol":
                    if (!result.isSuccess()) {
                        Http.sendLog(WEB_JS_FUNCTION_ACTION_CACHE_JS_PROTOCOL_ERROR, result.getErrorMessage(), result.getErrorMessage(), WARN);
                    }
                    break;
            }
        }
    }


    /**
     * 调用失败
     */
    private void callWebError(int code, String desc, String sn) {
        ApiResult apiResult = new ApiResult();
        Map<String, Object> error = new HashMap<>();
        error.put(DESC, desc);
        error.put("code", code);
        apiResult.setOpFlag(false);
        apiResult.setError(desc);
        apiResult.setServiceResult(error);
        appCallWeb(sn, toJson(apiResult));
    }

    /**
     * 获取broker.db中未上传的数据
     */
    private void getBrokerUnuploadData(String sn, String requestBody) {
        Log.e("cexo", "WebJsFunction.getBrokerUnuploadData(): msg:" + requestBody + SN + sn);
        CC.obtainBuilder(BROKER_COMPONENT).setActionName(ACTION_GET_BROKER_UNUPLOAD_DATA).build().callAsync(new MyComponentCallback(sn, this));
    }

    /*
     * 把java对象转成json
     * */
    private String toJson(Object data) {
        try {
            return GsonUtils.getInstance().toJson(data);
        } catch (Exception e) {
            e.printStackTrace();
            Http.sendLog("WebJsFunction.toJson() error", "obj:" + data, "error:" + e.getMessage(), WARN);
            return null;
        }
    }

    /**
     * Same failure shape as MyComponentCallback: opFlag false, and a serviceResult of success
     * false with the reason.
     */
    private void addCallWebError(String sn, String error) {
        ApiResult apiResult = new ApiResult();
        apiResult.setOpFlag(false);
        apiResult.setError(error);
        Map<String, Object> map = new HashMap<>();
        map.put(SUCCESS, false);
        map.put(REASON, error);
        apiResult.setServiceResult(map);
        appCallWeb(sn, toJson(apiResult));
    }

    /**
     * 执行回调方法
     *
     * @param sn   序列号
     * @param data 返回给web的data或者处理类型 {"result":"ok"} 或者直接 ok
     */
    public void appCallWeb(String sn, String data) {
        try {
            if (myWebView == null || TextUtils.isEmpty(sn) || TextUtils.isEmpty(data)) {
                return;
            }
            String reportedData = Utils.reportDataForProtocol(sn, data);
            // Recording comes before the activity check below, so a result is stored and uploaded
            // even when the page never receives it.
            updateJsProtocolExecuteResult(sn, reportedData);
            String urlEncoderString = UrlUtil.getURLEncoderString(reportedData).replace(PLUS, REPLACEMENT);
            String callFun = (sn.split(COMMA).length <= 1 && !Utils.isAppCallWeb(sn)) ? JAVASCRIPT + DORSANIX_JS_API_APP_CALL_WEB + JS_CALL_OPEN + sn + JS_ARG_SEPARATOR + urlEncoderString + JS_CALL_CLOSE
                    : JAVASCRIPT + DORSANIX_JS_API_APP_CALL_WEB_V_2 + JS_CALL_OPEN + urlEncoderString + JS_CALL_CLOSE;


            if (context != null) {
                // Checked before posting so that no script is queued on an activity that is going
                // away; the WebView is checked again inside the posted task.
                if (!context.isFinishing() && !context.isDestroyed()) {
                    context.runOnUiThread(() -> {
                        if (myWebView != null) {
                            try {
                                myWebView.evaluateJavascript(callFun, value -> {
                                });
                            } catch (Throwable e) {
                                e.printStackTrace();
                                LogUtil.log("WebJsFunction.appCallWeb() evaluateJavascript:" + e.getMessage());
                                Http.sendLog("WebJsFunction.appCallWeb() evaluateJavascript", "sn:" + sn + ";response:" + data, ERROR + e.getMessage(), WARN);
                            }
                        }
                    });
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
            LogUtil.log("WebJsFunction.appCallWeb() error:" + e.getMessage());
            Http.sendLog("WebJsFunction.appCallWeb() error", "sn1:" + sn + SEMICOLON + "response1:" + data, ERROR + e.getMessage(), WARN);
        }
    }

    /**
     * Builds the same script as appCallWeb from a JSONObject shaped by
     * Utils.reportDataForProtocolGetCache. It stores no result record, catches no exceptions and
     * does not check whether the activity is finishing. A null WebView, empty sn or null data does
     * nothing.
     */
    public void appCallWebGetCache(String sn, JSONObject data) {
        if (myWebView == null || TextUtils.isEmpty(sn) || data == null) {
            return;
        }

        String reportedData = Utils.reportDataForProtocolGetCache(sn, data);
        Log.e("haha", "trace2 getCache jsonObject 结束时间 " + System.currentTimeMillis() + "   " + sn);
        String urlEncoderString = UrlUtil.getURLEncoderString(reportedData).replace(PLUS, REPLACEMENT);
        String callFun = (sn.split(COMMA).length <= 1 && !Utils.isAppCallWeb(sn)) ? JAVASCRIPT + DORSANIX_JS_API_APP_CALL_WEB + JS_CALL_OPEN + sn + JS_ARG_SEPARATOR + urlEncoderString + JS_CALL_CLOSE
                : JAVASCRIPT + DORSANIX_JS_API_APP_CALL_WEB_V_2 + JS_CALL_OPEN + urlEncoderString + JS_CALL_CLOSE;

        context.runOnUiThread(() -> {
            if (myWebView != null) {
                myWebView.evaluateJavascript(callFun, value -> {
                    Log.e("haha", "trace2 getCache appCallWeb 结束时间 " + System.currentTimeMillis() + "   " + sn);
                });
            }
        });

    }
}
