/*
 * Hosts the main screen of a hybrid app: web-page tabs, top or side action buttons, a drawer
 * WebView, and downloaded HTML zip packages that those pages load. With a saved token younger than
 * 360 hours, startup asks htmlZipModel for the toolbar, splits its forms into tab and button
 * lists, builds a WebFragment per web tab, and checks each web package against its stored version,
 * downloading and unzipping through DownloadUtil, ZipTask and MyHandler behind a blocking dialog.
 * EventBus events, JavaScript bridge calls and model callbacks then drive toolbar styling,
 * location, scanning, sharing, push tokens, IM unread counts and call pages.
 */
package com.dorsanix.client.component.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.os.SystemProperties;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.billy.cc.core.component.CC;
import com.gyf.immersionbar.ImmersionBar;
import com.heytap.msp.push.HeytapPushManager;
import com.hihonor.push.sdk.HonorPushCallback;
import com.hihonor.push.sdk.HonorPushClient;
import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.dorsanix.client.component.DorsanixCloudApplication;
import com.dorsanix.client.component.R;
import com.dorsanix.client.component.adapter.MainDrOrganizationAdapter;
import com.dorsanix.client.component.adapter.MainDrawerAdapter;
import com.dorsanix.client.component.adapter.MainTopRightAdapter;
import com.dorsanix.client.component.adapter.TabAdapter;
import com.dorsanix.client.component.base.BaseWebActivity;
import com.dorsanix.client.component.bean.ApiResult;
import com.dorsanix.client.component.bean.AppClientUpdateBean;
import com.dorsanix.client.component.bean.AppLog;
import com.dorsanix.client.component.bean.AppZipBean;
import com.dorsanix.client.component.bean.BaseArgs;
import com.dorsanix.client.component.bean.FromJsBean;
import com.dorsanix.client.component.bean.FromJsBeanRefreshToken;
import com.dorsanix.client.component.bean.ImLoginBean;
import com.dorsanix.client.component.bean.OfflineCustomBean;
import com.dorsanix.client.component.bean.PlistPackageBean;
import com.dorsanix.client.component.bean.QueryDoctorOrganizeBean;
import com.dorsanix.client.component.bean.SaveClientDevicesBean;
import com.dorsanix.client.component.bean.ToolBarBean;
import com.dorsanix.client.component.bean.ToolBarBeanMy;
import com.dorsanix.client.component.bean.ToolbarStyleBean;
import com.dorsanix.client.component.bean.UpdateInfoVBean;
import com.dorsanix.client.component.bean.WebJsFunction;
import com.dorsanix.client.component.bean.YfcUserBean;
import com.dorsanix.client.component.bean.argsbean.ArgsShareView;
import com.dorsanix.client.component.bean.event.AppCallWebEvent;
import com.dorsanix.client.component.bean.event.AppFunctionShowEvent;
import com.dorsanix.client.component.bean.event.AppLogoutEvent;
import com.dorsanix.client.component.bean.event.AppWebSocketMessageEvent;
import com.dorsanix.client.component.bean.event.DisplayEvent;
import com.dorsanix.client.component.bean.event.H5ImVideoEvent;
import com.dorsanix.client.component.bean.event.ImReLoginEvent;
import com.dorsanix.client.component.bean.event.LocationEvent;
import com.dorsanix.client.component.bean.event.OpenSideMenuEvent;
import com.dorsanix.client.component.bean.event.RefreshAppEvent;
import com.dorsanix.client.component.bean.event.ScanCodeEvent;
import com.dorsanix.client.component.bean.event.ScanZingEvent;
import com.dorsanix.client.component.bean.event.ShareEvent;
import com.dorsanix.client.component.bean.event.StartLocationEvent;
import com.dorsanix.client.component.bean.event.TencentIMEvent;
import com.dorsanix.client.component.bean.event.UnReadCountEvent;
import com.dorsanix.client.component.bean.event.WebSocketProxyResultEvent;
import com.dorsanix.client.component.bean.sildimenubean.HumanOrganizationBean;
import com.dorsanix.client.component.bean.sildimenubean.RefreshOrgBen;
import com.dorsanix.client.component.bean.updatebean.UpdateCurPackBean;
import com.dorsanix.client.component.bean.v2.BaseArgsV2;
import com.dorsanix.client.component.databases.bean.LocalZipEntity;
import com.dorsanix.client.component.databases.bean.LogEntity;
import com.dorsanix.client.component.databases.bean.WebVersionEntity;
import com.dorsanix.client.component.databases.tabutils.LocalZipUtils;
import com.dorsanix.client.component.databases.tabutils.LogUtils;
import com.dorsanix.client.component.databases.tabutils.WebVersionUtils;
import com.dorsanix.client.component.fragment.WebFragment;
import com.dorsanix.client.component.http.Http;
import com.dorsanix.client.component.http.utils.DownloadUtil;
import com.dorsanix.client.component.http.utils.OkHttpUtil;
import com.dorsanix.client.component.interfacee.contract.HtmlContract;
import com.dorsanix.client.component.interfacee.contract.JsDataContract;
import com.dorsanix.client.component.interfacee.contract.OrgDataContract;
import com.dorsanix.client.component.manager.OrientationManager;
import com.dorsanix.client.component.model.HtmlZipModel;
import com.dorsanix.client.component.model.JsDataModel;
import com.dorsanix.client.component.model.OrgDataModel;
import com.dorsanix.client.component.service.LocationService;
import com.dorsanix.client.component.service.WebsocketsService;
import com.dorsanix.client.component.thirdpush.HUAWEIHmsMessageService;
import com.dorsanix.client.component.thirdpush.OPPOPushImpl;
import com.dorsanix.client.component.thirdpush.ThirdPushTokenMgr;
import com.dorsanix.client.component.utils.AppUtils;
import com.dorsanix.client.component.utils.DeviceUtil;
import com.dorsanix.client.component.utils.DrawableUtil;
import com.dorsanix.client.component.utils.FileUtils;
import com.dorsanix.client.component.utils.FormsBeanProvider;
import com.dorsanix.client.component.utils.GsonUtils;
import com.dorsanix.client.component.utils.HeaderUtils;
import com.dorsanix.client.component.utils.ImOfflinePushMsgProvider;
import com.dorsanix.client.component.utils.ImUtils.BrandUtil;
import com.dorsanix.client.component.utils.ImUtils.ImageUtil;
import com.dorsanix.client.component.utils.LogUtil;
import com.dorsanix.client.component.utils.MapUtils;
import com.dorsanix.client.component.utils.NotificationManager;
import com.dorsanix.client.component.utils.SharedPreferencesUtil;
import com.dorsanix.client.component.utils.SpUtils;
import com.dorsanix.client.component.utils.SystemUtil;
import com.dorsanix.client.component.utils.ToastUtils;
import com.dorsanix.client.component.utils.Utils;
import com.dorsanix.client.component.utils.fileUtils.ZipTask;
import com.dorsanix.client.component.utils.wxUtuls.WxShareUtils;
import com.dorsanix.client.component.utils.yfcUtils.LocalWebInfoUtil;
import com.dorsanix.client.component.view.AppUpdateDialog;
import com.dorsanix.client.component.view.AppUpdateProgressDialog;
import com.dorsanix.client.component.view.OrgSelectPopupWindow;
import com.dorsanix.client.component.websocketproxy.WebsocketsProxyService;
import com.meizu.cloud.pushsdk.PushManager;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.vivo.push.listener.IPushQueryActionListener;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Implements the view contracts of HtmlZipModel, OrgDataModel and JsDataModel plus the adapter
 * listeners, so each model or adapter created here calls straight back into one of the methods
 * below; most of those callbacks touch shared fields such as fragmentList, packList and the tab
 * selection index.
 */
public class MainActivity extends BaseWebActivity implements MainDrawerAdapter.OnMusicLibraryListener, HtmlContract.HtmlCodeView
        , HtmlContract.UpdateJsonInfoCodeView, HtmlContract.QueryToolBarMenusInfoCodeView
        , MainDrOrganizationAdapter.OnOrganizationLibraryListener, HtmlContract.OrganizationInfoCodeView
        , OrgDataContract.RefreshDataView, HtmlContract.YaoFaCaiInfoView, HtmlContract.AppClientUpdate
        , MainTopRightAdapter.OnListener, JsDataContract.JsGetDataView
        , WebJsFunction.CallbackJsFun, TabAdapter.OnTabClickListener {

    /**
     * Bundle key under which MyHandler reads the PlistPackageBean out of ZipTask result messages,
     * for both the failed and the successful unzip case.
     */
    public static final String PACKAGE_BEAN = "packageBean";
    /**
     * TYPE, URL, APPID and FROM are the intent extra keys filled in by every WebActivity and
     * ImWebActivity launch in this class, with VALUE as the FROM value.
     */
    public static final String TYPE = "type";
    public static final String URL = "url";
    public static final String APPID = "appid";
    public static final String VALUE = "pushNewView";
    public static final String FROM = "from";
    /**
     * Subfolder of getFilesDir() that downloads are saved into; MyHandler deletes a zip from this
     * same folder when its unzip fails.
     */
    public static final String ZIP_DIR = "Zip";
    public static final String APP_MSG_LOG_TAG = "kdkdkd";
    public static final String APP = "/App/";
    public static final String APP_PATH = "/App/";
    /**
     * Joined as AND + app type + this suffix; when APP_TYPE_FOR_ERROR_CODE is empty the app type
     * falls back to YFC, giving ANDyfc0002400001.
     */
    public static final String ERROR_CODE_SUFFIX = "0002400001";
    public static final String CLICK = "click";
    public static final String AND = "AND";
    public static final String WEB = "web";
    public static final String TEXT = "text";
    public static final String TYPE_NAME = "type_name";
    public static final String CEXO = "cexo";
    public static final String TENCENT_IM_ENABLE = "tencentImEnable";
    /**
     * The switch-organization button is left out of the right buttons when fewer than this many
     * organizations arrived through the intent, so a single organization (or none) gives no switch
     * entry.
     */
    public static final int SHOW_ORG_SELECT_MIN_COUNT = 2;
    /**
     * Launch intent extras read in setupUIAfterSetContentView: the starting selection index and
     * the organization list, both later handed to OrgSelectPopupWindow.
     */
    public static final String EXTRA_CURRENT_DOCTOR_ORG_SELECT_POSITION = "extra_current_doctor_org_select_position";
    public static final String EXTRA_DOCTOR_ORGANIZE_LIST = "extra_doctor_organize_list";
    /**
     * Request code for the overlay settings screen opened from an appMsg websocket message;
     * onActivityResult only re-checks the permission and toasts when it is still missing.
     */
    public static final int OVERLAY_PERMISSION_REQ_CODE_FOR_APP_MSG = 2003;
    public static final String DO_APP_WEB_SOCKET_MESSAGE_EVENT = "doAppWebSocketMessageEvent";
    /**
     * SharedPreferences key for the last toolbar JSON; onQuerySuccess writes it and initView
     * replays it, so tabs can be built before a new toolbar query returns.
     */
    public static final String TOOL_BAR_DATA = "toolBarData";
    public static final String CA_ID_KEY = "caId";
    public static final String LOGIN = "login";
    public static final String APP_NOTICE_BASE_DATA_CHANGED = "appNoticeBaseDataChanged";
    public static final String YFC = "yfc";
    public static final String SERVICE = "service";
    public static final String STR = "?";
    public static final String AND_SIGN = "&";
    public static final String APK = ".apk";
    public static final String APP_ID = "appId:";
    public static final String APP_ID_KEY = "AppId";
    public static final String BD_LOCATION_LOG_PREFIX = "bdLocation:";
    public static final String LOCATION_ERROR_111_PREFIX = "location Error111, ErrCode:";
    public static final String ERR_INFO_SEPARATOR = ", errInfo:";
    public static final String LOCATION_ERROR_222_PREFIX = "location Error222:";
    public static final String NEWLINE = "\n";
    public static final String LOCATION_ERROR_PREFIX = "location Error, ErrCode:";
    public static final String SEPARATOR_COMMA = ",";
    public static final String SEPARATOR_SLASH = "/";
    public static final String PATH_SEPARATOR = "/";
    public static final String ERROR = "error:";
    public static final String WARN = "warn";
    public static final String TOKEN = " token:";
    public static final String APP_MSG = "appMsg";
    public static final String IMAGE = "image";
    /**
     * Bottombar type that gets a WebFragment in showFragment; the same string is also used as the
     * fromType of every LogEntity written by this class.
     */
    public static final String WEB_TYPE = "2";
    /**
     * Intent extra carrying the OfflineCustomBean of a tapped IM notification; initNotifyMsg
     * stores it and onResume acts on it.
     */
    public static final String KEY_IM_NOTIFY_MSG = "imNotifyMsg";
    public static final String GET_APP_PROXY_DATA = "getAppProxyData";
    public static final String USER_INFO = "userInfo";

    /**
     * Bottombar align values that setToolBarData sorts forms by: TYPE_CENTER forms become tabs and
     * TYPE_RIGHT forms become top buttons; onTabSelected compares siderbar types against the same
     * strings.
     */
    public static final String TYPE_LEFT = "1";
    public static final String TYPE_CENTER = "2";
    public static final String TYPE_RIGHT = "3";

    public static final String BAIDU_MAP = "BaiduMap";

    private static final String NAV_LOG_TAG = "ZT5";
    private static final String TAG = "MainActivity";
    public DrawerLayout mDrawable;
    protected AppUpdateDialog appUpdateDialog;
    protected RelativeLayout id_main_menu_left;
    protected RecyclerView mainTopRight;
    protected RecyclerView mainMenuVTrail;
    protected RelativeLayout id_main_title_rl;
    protected FrameLayout ly_content;
    protected AppUpdateProgressDialog dialogProgress;
    protected HtmlZipModel htmlZipModel;
    protected LinearLayout main_layout;
    protected ImageView titleIv;
    protected ImageView titleIvV;
    /**
     * One entry per center tab, in tab order, rebuilt by showFragment; only entries of WEB_TYPE
     * hold a WebFragment, and indexes here line up with tab positions, uCheckBtn and fragmentTag.
     */
    private final List<ToolBarBeanMy> fragmentList = new ArrayList<>();
    /**
     * Right-aligned forms shown as top buttons; the same list object is passed to
     * mainTopRightAdapter at creation and again through dataNotify, and setToolBarData clears and
     * refills it in place.
     */
    private List<ToolBarBean.ServiceResultBean.FormsBean> rightBtnList;
    private RecyclerView tabsRecyclerView;
    private RecyclerView tabsRecyclerViewLand;
    private TabAdapter tabAdapter;
    private TabAdapter tabAdapterLand;
    /**
     * Organizations from the launch intent; may be null, which isNeedHideOrgSelectEntrance treats
     * the same as fewer than two.
     */
    private List<QueryDoctorOrganizeBean.ServiceResultDTO.DataDTO> doctorOrganizes;
    private int currentDoctorOrgSelectPosition;
    /**
     * Taken first thing in onCreate and passed to every WebFragment as the mainActivityCreateTime
     * argument.
     */
    private long mainActivityCreateTime;
    private TextView iconText;
    private TextView iconTextV;
    private AppClientUpdateBean updateBean;
    private WebJsFunction webJsFunction;
    private JsDataModel jsDataModel;
    private OrgSelectPopupWindow doctorOrgSelectDialog;
    private LocationService locationService;
    private Dialog forceDialog;
    /**
     * Web packages served from local files (using_online_url false) in the latest zip settings;
     * its size is the count sizePageUI waits for before closing the update dialog.
     */
    private ArrayList<PlistPackageBean> packList;
    /**
     * Subset of packList marked force_update (on the first response also index_flag 1);
     * onHtmlSuccess compares it against downloaded database rows to decide whether the blocking
     * update dialog is needed.
     */
    private ArrayList<PlistPackageBean> frocePackage;
    private MainTopRightAdapter mainTopRightAdapter;
    private ImageView mHeaderChrysanthemumIv;
    private RotateAnimation rotate;
    /**
     * Index into fragmentList of the fragment now shown; replaceFragment sets it and onTabClick
     * and onKeyDown use it as the current fragment.
     */
    private int fragmentTag;
    /**
     * Center tab forms; centerListWithRight holds the same forms followed by the right buttons and
     * backs the landscape tab column, so landscape positions at or past fragmentList's size are
     * buttons, not pages.
     */
    private ArrayList<ToolBarBean.ServiceResultBean.FormsBean> centerList = new ArrayList<>();
    private ArrayList<ToolBarBean.ServiceResultBean.FormsBean> centerListWithRight = new ArrayList<>();
    /**
     * Time stamped when doTencentIMOnlineStatusAction sees status 200; zero means unset and skips
     * the 15 minute reload check.
     */
    private long startTimeMillions = 0L;
    private List<ToolBarBean.ServiceResultBean.SiderbarsBean> siderbarsBeanArrayList = new ArrayList<>();
    /**
     * Selected tab index; both tab adapters reset it to 0 whenever they are rebuilt.
     */
    private int uCheckBtn = 0;
    /**
     * Synchronized because MyHandler appends to it from a threadUtils worker; sizePageUI sends it
     * as JSON once every package of a blocking update has been processed.
     */
    private List<UpdateCurPackBean> updateCurPackBeanList = Collections.synchronizedList(new ArrayList<UpdateCurPackBean>());
    private RelativeLayout id_main_rootview_rl;
    /**
     * True while the blocking package update is in effect; sizePageUI counts finished packages
     * only while it is set.
     */
    private boolean updateStatue;
    /**
     * Number of forced packages found in the web version table as downloaded at the same version;
     * rebuilt from 0 on each onHtmlSuccess.
     */
    private int forceSize = 0;
    private boolean isLogin = false;
    /**
     * Set after the file error dialog is first shown and never reset here, so the download and
     * unzip failure paths together show it at most once per activity instance.
     */
    private boolean showDialog = false;
    private RelativeLayout id_main_title_head;
    private RelativeLayout id_main_title_left;
    private HumanOrganizationBean humanOrganizationBean;
    /**
     * Tally of granted permissions for request 801; compared with the requested count and reset to
     * 0 after each result.
     */
    private int grantedCount = 0;
    /**
     * Receives ZipTask results and the delayed toolbar show from disPlayToolBar; it holds the
     * activity only through a weak reference.
     */
    private final MyHandler handler = new MyHandler(MainActivity.this);
    /**
     * Toolbar style per page id; getTbStyleBean fills missing ids with defaults and configNav
     * replaces them.
     */
    private HashMap<String, ToolbarStyleBean> tbStyleMap = new HashMap<>();
    /**
     * On the first zip settings response only packages flagged both force_update and index_flag 1
     * are forced; later responses force every force_update package.
     */
    private boolean isFirstRequestH5Resource = true;
    /**
     * onH5ImVideoEvent drops call events more than 30 seconds older than this value;
     * IM_VIDEO_RECEIPT_TIME below is only written to the log here.
     */
    public static long LOGIN_TIME;
    public static long IM_VIDEO_RECEIPT_TIME;
    /**
     * Call event waiting on camera and microphone permission; jumpImVideoPage reads it for the URL
     * parameters, and it is cleared after a direct jump or after the permission result.
     */
    private H5ImVideoEvent h5ImVideoEvent;
    /**
     * Style last applied by changeNavStyle; onResume and setStatusBarVisible read it to restore
     * the title bar.
     */
    private ToolbarStyleBean currentTbStyleBean;
    /**
     * Running IM unread total: set from the server count and increased by new notifications in
     * isVisiUnRead, then forwarded to the web page.
     */
    private int allUnReadCount;
    public static final int REQUEST_IM_VIDEO_PERMISSION = 10045;
    private Dialog permissionTipsDialog;
    /**
     * 检测是否双击返回退出
     */
    private long firstTime = 0L;
    /**
     * Packages processed during the current blocking update; reset in onDestroy and after a
     * background stay longer than 15 minutes.
     */
    private int packageForceSize = 0;
    private View line_main_title;
    /**
     * Starts at -1 so the first loadLayoutByOrientation call never matches and always applies its
     * layout.
     */
    private int currentOrientation = -1;
    /**
     * True after setStatusBarVisible(false); changeNavStyle then leaves the status bar colour and
     * the title top margin alone.
     */
    private boolean isStatusBatHidden = false;

    /**
     * Static with a weak reference so a pending download does not keep a finished activity alive;
     * both callbacks do nothing once the activity has been collected.
     */
    private static final class MyDownloadUtilDownloadCallBack implements DownloadUtil.DownloadCallBack {
        private final WeakReference<MainActivity> berthActivityWeakReference;
        private final PlistPackageBean packageBean;
        private final String unZipPath;

        /**
         * unZipPath is the folder this package's zip is extracted into, worked out by
         * downloadPackage.
         */
        MyDownloadUtilDownloadCallBack(MainActivity activity, PlistPackageBean packageBean, String unZipPath) {
            berthActivityWeakReference = new WeakReference<>(activity);
            this.packageBean = packageBean;
            this.unZipPath = unZipPath;
        }

        @Override
        public void onError(String error) {
            WeakReference<MainActivity> berthActivityWeakReference1 = this.berthActivityWeakReference;
            if (berthActivityWeakReference1 != null && berthActivityWeakReference1.get() != null) {

                MainActivity berthActivity = this.berthActivityWeakReference.get();
                berthActivity.sizePageUI();
                AppLog appLog = OkHttpUtil.getInstance().getPhoneInfo(DorsanixCloudApplication.getApplicationsContext());
                appLog.setReqUrl(packageBean.getZip_path());
                appLog.setReqParam(packageBean.getZip_path());
                appLog.setErrLevel(WARN);
                appLog.setErrMsg(error);
                appLog.setEventName("MainActivity H5资源包下载失败");
                appLog.setErrCode(AND + (!TextUtils.isEmpty(DorsanixCloudApplication.getAppConfigDataBean().APP_TYPE_FOR_ERROR_CODE) ? DorsanixCloudApplication.getAppConfigDataBean().APP_TYPE_FOR_ERROR_CODE : YFC) + ERROR_CODE_SUFFIX);
                appLog.setRemark(SERVICE);
                if (DorsanixCloudApplication.getAppConfigDataBean().isSendLog) {
                    OkHttpUtil.getInstance().sendPostRequest(DorsanixCloudApplication.getAppConfigDataBean().SERVICE_LOG_URL, appLog);
                }
                // Only a forced package shows the shared error dialog, and only if it has not been
                // shown already and the activity is not finishing.
                if (packageBean.isForce_update()) {
                    if (!berthActivity.isFinishing() && !berthActivity.showDialog) {
                        berthActivity.showFileErrorDialog();
                        berthActivity.showDialog = true;
                    }
                }
            }
        }

        @Override
        public void onSuccess(PlistPackageBean softwareBean, String path) {
            WeakReference<MainActivity> berthActivityWeakReference1 = this.berthActivityWeakReference;
            if (berthActivityWeakReference1 != null && berthActivityWeakReference1.get() != null) {
                MainActivity berthActivity = this.berthActivityWeakReference.get();
                ZipTask zipTask = new ZipTask(path, unZipPath, packageBean, berthActivity.handler);
                zipTask.execute();

                LocalZipEntity localZipEntity = new LocalZipEntity();
                localZipEntity.setPath(path);
                localZipEntity.setSoftware_id(softwareBean.getSoftware_id());
                localZipEntity.setVersion(softwareBean.getVersion());
                localZipEntity.setJson(GsonUtils.getInstance().getGson().toJson(packageBean));
                LocalZipUtils.getInstance().insert(localZipEntity);
            }
        }
    }

    /**
     * Shared listener that startLocation registers with locationService; every callback ends in
     * stopLocation, so each start produces one LocationEvent and then tracking stops.
     */
    BDAbstractLocationListener mLocationListener = new BDAbstractLocationListener() {


        @Override
        public void onReceiveLocation(BDLocation location) {
            // The app id and token only go into the server log lines; they do not affect the
            // result.
            String appId = (String) SpUtils.get(APP_ID_KEY, "");
            // locJSONObj is filled only for the log sent below and never reaches the
            // LocationEvent; with a null location it stays empty and an empty string is logged
            // instead.
            JSONObject locJSONObj = new JSONObject();
            if (location != null) {
                try {
                    locJSONObj.put("locType", location.getLocType());
                    locJSONObj.put("locTypeDescription", location.getLocTypeDescription());
                    locJSONObj.put("latitude", location.getLatitude());
                    locJSONObj.put("longitude", location.getLongitude());
                    locJSONObj.put("radius", location.getRadius());
                    locJSONObj.put("acc", location.getAcc());
                    locJSONObj.put("addrStr", location.getAddrStr());
                    locJSONObj.put("country", location.getCountry());
                    locJSONObj.put("province", location.getProvince());
                    locJSONObj.put("city", location.getCity());
                    locJSONObj.put("district", location.getDistrict());
                    locJSONObj.put("street", location.getStreet());
                    locJSONObj.put("time", location.getTime());
                    locJSONObj.put("timeStamp", location.getTimeStamp());
                    if (location.getExtraInfo() != null) {
                        locJSONObj.put("extraInfo", location.getExtraInfo().toString());
                    }
                    locJSONObj.put("satelliteNumber", location.getSatelliteNumber());

                } catch (Exception e) {
                    e.printStackTrace();
                    Http.sendLog("MainActivity.onLocDiagnosticMessage() error", "appId:" + appId +
                            TOKEN + tokenStr, ERROR + e.getMessage(), WARN);
                }

            }
            Http.sendLog("MainActivity.onLocDiagnosticMessage() 11",
                    "appId:" + appId +
                            TOKEN + tokenStr,
                    BD_LOCATION_LOG_PREFIX + (location != null ? locJSONObj.toString() : ""), WARN);

            Log.e(BAIDU_MAP, "bdLocation:" + location);
            // GPS, network and offline fix types count as a success; every other type, or a null
            // location, takes the failure branch below.
            if (location != null && (location.getLocType() == BDLocation.TypeGpsLocation ||
                    location.getLocType() == BDLocation.TypeNetWorkLocation ||
                    location.getLocType() == BDLocation.TypeOffLineLocation)) {
                Log.e(BAIDU_MAP, LOCATION_ERROR_111_PREFIX + location.getLocType() + ERR_INFO_SEPARATOR + location.getLocTypeDescription());
                Http.sendLog("MainActivity.onLocDiagnosticMessage() 22", "appId:" + appId +
                                TOKEN + tokenStr,
                        LOCATION_ERROR_111_PREFIX + location.getLocType() + ERR_INFO_SEPARATOR + location.getLocTypeDescription(), WARN);
                try {
                    double longitude = location.getLongitude();
                    double latitude = location.getLatitude();
                    // Coordinates that MapUtils.validate rejects are reported as a failure
                    // message; a valid pair is posted with longitude first, matching the
                    // LocationEvent constructor.
                    if (!MapUtils.validate(latitude, longitude)) {
                        LocationEvent locationEvent = new LocationEvent(getString(R.string.txt_location_failed5));
                        EventBus.getDefault().post(locationEvent);
                    } else {
                        EventBus.getDefault().post(new LocationEvent(longitude, latitude));
                    }
                } catch (Exception e) {
                    Http.sendLog("MainActivity.onLocDiagnosticMessage() 33", "appId:" + appId +
                                    TOKEN + tokenStr,
                            LOCATION_ERROR_222_PREFIX + e.getMessage(), WARN);
                    Log.e(BAIDU_MAP, LOCATION_ERROR_222_PREFIX + e.getMessage());
                    LocationEvent locationEvent = new LocationEvent(getString(R.string.txt_location_failed) + "--->" + e.getMessage());
                    EventBus.getDefault().post(locationEvent);
                }
            } else {
                Http.sendLog("MainActivity.onLocDiagnosticMessage() 44", "appId:" + appId +
                        TOKEN + tokenStr, LOCATION_ERROR_111_PREFIX, WARN);
                // Failure text starts with the general failure string; server error, network
                // exception and criteria exception types append a specific reason, other types
                // keep only the general text.
                StringBuilder stringBuilder = new StringBuilder(getString(R.string.txt_location_failed));
                if (location != null) {
                    if (location.getLocType() == BDLocation.TypeServerError) {
                        stringBuilder.append(getString(R.string.txt_location_failed2));
                    } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                        stringBuilder.append(getString(R.string.txt_location_failed3));
                    } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                        stringBuilder.append(getString(R.string.txt_location_failed4));
                    }
                }
                LocationEvent locationEvent = new LocationEvent(stringBuilder.toString());
                EventBus.getDefault().post(locationEvent);
            }
            // Stopping here also unregisters this listener, so a later StartLocationEvent must
            // register it again through startLocation.
            stopLocation();
        }

        @Override
        public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
            super.onLocDiagnosticMessage(locType, diagnosticType, diagnosticMessage);
            StringBuilder sb = new StringBuilder(getString(R.string.txt_locate_diagnostic_results));

            if (locType == 161) {
                if (diagnosticType == 1) {
                    sb.append(getString(R.string.txt_locate_diagnostic_results_1));
                    sb.append("\n" + diagnosticMessage);

                } else if (diagnosticType == 2) {
                    sb.append(getString(R.string.txt_locate_diagnostic_results_2));
                    sb.append("\n" + diagnosticMessage);
                }
            } else if (locType == 67) {
                if (diagnosticType == 3) {
                    sb.append(getString(R.string.txt_locate_diagnostic_results_3));
                    sb.append("\n" + diagnosticMessage);
                }
            } else if (locType == 62) {
                if (diagnosticType == 4) {
                    sb.append(getString(R.string.txt_locate_diagnostic_results_4));
                    sb.append("\n" + diagnosticMessage);
                } else if (diagnosticType == 5) {
                    sb.append(getString(R.string.txt_locate_diagnostic_results_5));
                    sb.append(diagnosticMessage);
                } else if (diagnosticType == 6) {
                    sb.append(getString(R.string.txt_locate_diagnostic_results_6));
                    sb.append("\n" + diagnosticMessage);
                } else if (diagnosticType == 7) {
                    sb.append(getString(R.string.txt_locate_diagnostic_results_7));
                    sb.append("\n" + diagnosticMessage);
                } else if (diagnosticType == 9) {
                    sb.append(getString(R.string.txt_locate_diagnostic_results_8));
                    sb.append("\n" + diagnosticMessage);
                }
            } else if (locType == 167) {
                if (diagnosticType == 8) {
                    sb.append(getString(R.string.txt_locate_diagnostic_results_9));
                    sb.append("\n" + diagnosticMessage);
                }
            }
            Http.sendLog("MainActivity.onLocDiagnosticMessage() 55", "appId:" + (String) SpUtils.get(APP_ID_KEY, "") +
                    TOKEN + tokenStr, LOCATION_ERROR_PREFIX + sb, WARN);
            Log.e(BAIDU_MAP, LOCATION_ERROR_PREFIX + sb);
        }

    };


    /**
     * Created during field initialization on the main thread, so it runs on the main looper; the
     * weak reference keeps queued ZipTask messages from holding the activity.
     */
    static final class MyHandler extends Handler {
        public static final String SEPARATOR_SLASH = "/";
        WeakReference<MainActivity> mainActivityWeakReference;

        MyHandler(MainActivity mainActivity) {
            mainActivityWeakReference = new WeakReference<>(mainActivity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Messages that arrive after the activity is collected or while it is finishing are
            // dropped without touching the dialog or counters.
            MainActivity activity = mainActivityWeakReference.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                // 解压失败
                case ZipTask.MSG_UNZIP_FAILED:
                    Bundle b = msg.getData();
                    // Without data the package cannot be identified, so the update dialog is
                    // simply closed.
                    if (b == null) {
                        activity.inviscidUpdateUi();
                        return;
                    }

                    PlistPackageBean packageBean = b.getParcelable(PACKAGE_BEAN);
                    if (packageBean != null) {
                        // The zip file name is the last path segment: a zip_path ending in
                        // /pkg/home_1.2.zip deletes files/Zip/home_1.2.zip so the broken file is
                        // not reused.
                        String[] zipPaths = packageBean.getZip_path().split(SEPARATOR_SLASH);
                        String toPath = activity.getFilesDir().getAbsolutePath() + "/Zip/" + zipPaths[zipPaths.length - 1];
                        File zipFiles = new File(toPath);
                        if (zipFiles.exists()) {
                            zipFiles.delete();
                        }
                        AppLog appLog = OkHttpUtil.getInstance().getPhoneInfo(DorsanixCloudApplication.getApplicationsContext());
                        appLog.setReqUrl(packageBean.getZip_path());
                        appLog.setReqParam(packageBean.getZip_path());
                        appLog.setErrLevel(WARN);
                        appLog.setErrMsg(b.getString("error"));
                        appLog.setEventName("MainActivity H5资源包解压失败");
                        appLog.setErrCode(AND + (!TextUtils.isEmpty(DorsanixCloudApplication.getAppConfigDataBean().APP_TYPE_FOR_ERROR_CODE) ? DorsanixCloudApplication.getAppConfigDataBean().APP_TYPE_FOR_ERROR_CODE : YFC) + ERROR_CODE_SUFFIX);
                        appLog.setRemark(SERVICE);
                        if (DorsanixCloudApplication.getAppConfigDataBean().isSendLog) {
                            OkHttpUtil.getInstance().sendPostRequest(DorsanixCloudApplication.getAppConfigDataBean().SERVICE_LOG_URL, appLog);
                        }
                    }
                    // An unzip failure does not advance sizePageUI; it shows the shared one-time
                    // error dialog instead.
                    if (!activity.isFinishing()) {
                        if (!activity.showDialog) {
                            activity.showFileErrorDialog();
                            activity.showDialog = true;
                        }
                    }
                    break;
                // 解压完成
                case ZipTask.MSG_UNZIP_SUCCESS:
                    Bundle bundle = msg.getData();
                    // A missing bundle closes the update dialog without counting the package as
                    // processed.
                    if (bundle == null) {
                        activity.inviscidUpdateUi();
                        return;
                    }
                    // Recording the version, saving the package JSON and deleting older files run
                    // on a worker thread; the processed count advances back on the UI thread, and
                    // only while a blocking update is running.
                    DorsanixCloudApplication.threadUtils.execute(() -> {
                        try {
                            PlistPackageBean packageBean1 = bundle.getParcelable(PACKAGE_BEAN);
                            // Each successful unzip adds one software id and version id pair,
                            // which sizePageUI later reports to the server in one request.
                            activity.updateCurPackBeanList.add(new UpdateCurPackBean(packageBean1.getSoftware_id(), packageBean1.getVersion_id()));
                            FileUtils.saveDataToFile(packageBean1, GsonUtils.getInstance().getGson().toJson(packageBean1));
                            FileUtils.deleteOldFile(activity, packageBean1);
                            if (activity.updateStatue) {
                                activity.runOnUiThread(() -> {
                                    activity.sizePageUI();
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtil.log("MainActivity.handleMessage error:" + e.getMessage());
                        }
                    });
                    break;
            }


        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        SpUtils.put("tagWxLogin", 0);
        // Counters are reset so a new instance starts its package and background-time bookkeeping
        // from zero.
        packageForceSize = 0;
        startTimeMillions = 0;

        EventBus.getDefault().unregister(MainActivity.this);

        removeSlideWebview();

        if (forceDialog != null && forceDialog.isShowing()) {
            forceDialog.dismiss();
        }

        if (permissionTipsDialog != null && permissionTipsDialog.isShowing()) {
            permissionTipsDialog.dismiss();
        }

        if (jsDataModel != null) {
            jsDataModel.release();
        }

        stopLocation();
        stopWebSocketService();
        fragmentList.clear();

        dissDoctorOrgSelectDialog();
        HeaderUtils.resetData();
    }

    /**
     * Also nulls locationService, so the next startLocation fetches the shared service and
     * registers the listener again; when nothing is held the call does nothing.
     */
    private void stopLocation() {
        if (locationService != null && mLocationListener != null) {
            locationService.unregisterListener(mLocationListener);
            locationService.stop();
            locationService = null;
            Log.e(BAIDU_MAP, "MainActivity.stopLocation()");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mainActivityCreateTime = System.currentTimeMillis();

        if (DorsanixCloudApplication.getAppConfigDataBean().mainThemeResId > 0) {
            setTheme(DorsanixCloudApplication.getAppConfigDataBean().mainThemeResId);
        } else {
            setTheme(R.style.MainTheme);
        }
        super.onCreate(savedInstanceState);
        setContentView(getActivityLayoutId());
        setupUIAfterSetContentView();
    }

    /**
     * 启动 websocket 服务
     */
    private void startWebsocketService() {
        startWebsocketsProxyService();
    }

    @Deprecated
    private void startAppMsgWebsocketService() {
        if (DorsanixCloudApplication.getAppConfigDataBean().isYangCangTvType) {
            return;
        }
        try {
            boolean isService = AppUtils.isServiceRunning(this, "com.dorsanix.client.component.service.WebsocketsService");
            if (!isService) {
                Intent webSocketIntent = new Intent(this, WebsocketsService.class);
                startService(webSocketIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Http.sendLog(TAG, "startAppMsgWebsocketService", e.getMessage(), WARN);
        }
    }

    private void startWebsocketsProxyService() {
        WebsocketsProxyService.startWebsocketProxyService(this);
    }

    private void stopWebSocketService() {
        stopAppMsgWebsocketService();
        stopWebsocketsProxyService();
    }

    private void stopAppMsgWebsocketService() {
        Intent webSocketIntent = new Intent(this, WebsocketsService.class);
        stopService(webSocketIntent);
    }

    private void stopWebsocketsProxyService() {
        Intent webSocketProxyIntent = new Intent(this, WebsocketsProxyService.class);
        stopService(webSocketProxyIntent);
    }

    private void reportSunMiSn() {
        // Runs the device report only when the stored saveDevices value differs from the current
        // version name; a missing version name skips everything.
        String saveDevices = (String) SpUtils.get("saveDevices", "");
        String version = SystemUtil.getAppVersionName(this);
        if (!TextUtils.isEmpty(version)) {
            if (!saveDevices.equals(version)) {
                imLoginModel.saveClientDevices(this, tokenStr);
                String brand = SystemProperties.get("ro.product.brand");
                if (!TextUtils.isEmpty(brand)) {
                    if ("SUNMI".equals(brand)) {
                        // On Android 11 and later READ_PHONE_STATE is requested with code 807 if
                        // missing, yet the serial report below still runs at once; a later grant
                        // runs this method again from onRequestPermissionsResult.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            if (!checkSinglePermission(Manifest.permission.READ_PHONE_STATE)) {
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 807);
                            }
                        }
                        OkHttpUtil.getInstance().reportSunMiSn(Utils.getSN(this));
                    }
                }
            }
        }

    }

    /**
     * 百度地图定位
     */
    private void startLocation() {
        // The listener is registered only when no service is held; because stopLocation clears the
        // field, registration happens once per start and stop cycle.
        if (locationService == null) {
            locationService = DorsanixCloudApplication.locationService;
            //注册监听
            locationService.registerListener(mLocationListener);
        }
        //6.0以上的话就判断是否已经授予权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // When checkPermission returns false nothing starts now; the 801 permission result
            // calls startLocation again after a full grant.
            if (checkPermission()) {
                runOnUiThread(() -> {
                    locationService.start();// 定位SDK
                });
            }

        } else {
            runOnUiThread(() -> {
                locationService.start();// 定位SDK
            });
        }
        Log.e(BAIDU_MAP, "MainActivity.startLocation()");

    }

    /**
     * 动态权限申请
     *
     * @return true表示就行定位，false表示等待权限结果
     */
    protected boolean checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> list = new ArrayList<>();
            // shouldShowRequestPermissionRationale is true only after an earlier denial without
            // "don't ask again", so only those permissions are listed and re-requested from the
            // dialog's positive button.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_COARSE_LOCATION)) {
                list.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                list.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (list.size() > 0) {
                // An already visible tips dialog is left as it is and nothing new is built or
                // shown.
                if (permissionTipsDialog != null && permissionTipsDialog.isShowing()) {
                    return false;
                } else {
                    permissionTipsDialog = new AlertDialog.Builder(MainActivity.this)
                            .setTitle(R.string.txt_tips)
                            .setMessage(R.string.txt_location_permission_deny_tips)
                            .setPositiveButton(R.string.txt_set_up_now, (dialog, which) -> {
                                ActivityCompat.requestPermissions(MainActivity.this, list.toArray(new String[0]), 801);
                            })
                            .setNegativeButton(R.string.txt_cancel, (dialog, which) -> {
                                LocationEvent locationEvent = new LocationEvent(getString(R.string.txt_location_permission_deny));
                                EventBus.getDefault().post(locationEvent);
                            })
                            .create();
                }

                if (!isFinishing()) {
                    permissionTipsDialog.show();
                }
                return false;
            } else {
                // Reached on a first request, or when the system will no longer show a rationale;
                // the request below then asks for whatever is still missing.
                int checkAccessCoarseLocationPermission = ActivityCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_COARSE_LOCATION);
                int checkAccessFineLocationPermission = ActivityCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_FINE_LOCATION);

                if (checkAccessCoarseLocationPermission != PackageManager.PERMISSION_GRANTED) {
                    list.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                }
                if (checkAccessFineLocationPermission != PackageManager.PERMISSION_GRANTED) {
                    list.add(Manifest.permission.ACCESS_FINE_LOCATION);
                }

                if (list.size() != 0) {
                    // The explanatory overlay is skipped for the TV app type; the request itself
                    // is made in both cases.
                    if (!DorsanixCloudApplication.getAppConfigDataBean().isYangCangTvType) {
                        Utils.showPermissionMsgView(MainActivity.this, getString(R.string.txt_permission_tips), getString(R.string.txt_permission_location_tips), null);
                    }
                    ActivityCompat.requestPermissions(this, list.toArray(new String[0]), 801);
                    return false;

                }
            }
        }
        return true;
    }

    /**
     * Runs before the token check in setupUIAfterSetContentView, so every later callback can rely
     * on these views and the JS bridge; it also replays the cached toolbar so tabs appear before
     * the network answer.
     */
    protected void initView() {
        main_layout = findViewById(R.id.main_layout);
        addSlideWebview();
        // Registers webJsFunction on the drawer WebView under a fixed interface name, so pages
        // loaded there call back into webCallApp, webCallAppV2 and configNav of this activity.
        webJsFunction = new WebJsFunction(this, myWebView, null, null, this);
        myWebView.addJavascriptInterface(webJsFunction, "DorsanixJsApi");

        // Portrait tabs scroll horizontally; the landscape column is vertical and is set up only
        // when the layout contains it.
        tabsRecyclerView = findViewById(R.id.tabs_rg);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        tabsRecyclerView.setLayoutManager(linearLayoutManager);
        tabsRecyclerView.setItemAnimator(null);
        tabsRecyclerViewLand = findViewById(R.id.tabs_rg_land);
        if (tabsRecyclerViewLand != null) {
            LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
            tabsRecyclerViewLand.setLayoutManager(linearLayoutManager2);
            tabsRecyclerViewLand.setItemAnimator(null);
        }

        mDrawable = findViewById(R.id.id_drawer_layout);
        iconText = findViewById(R.id.id_main_title_icon_text);
        iconTextV = findViewById(R.id.id_main_title_icon_text2);
        id_main_title_left = findViewById(R.id.id_main_title_left);
        id_main_title_head = findViewById(R.id.id_main_title_head);
        titleIv = findViewById(R.id.id_main_title_icon_iv);
        titleIvV = findViewById(R.id.id_main_title_icon_iv2);
        // Shows the first character of the saved user name on both avatar placeholders; an empty
        // value leaves the default text.
        String userInfo = (String) SpUtils.get(USER_INFO, "");
        if (!TextUtils.isEmpty(userInfo)) {
            iconText.setText(userInfo.substring(0, 1));
            iconTextV.setText(userInfo.substring(0, 1));
        }

        rightBtnList = new ArrayList<>();
        mainTopRight = findViewById(R.id.id_main_top_right_rl);
        mainMenuVTrail = findViewById(R.id.id_main_top_right_rl2);
        // The right buttons stay invisible until showFragment makes them visible, which keeps
        // half-built buttons off screen.
        mainTopRight.setVisibility(View.INVISIBLE);
        mainMenuVTrail.setVisibility(View.INVISIBLE);
        mainTopRightAdapter = new MainTopRightAdapter(this, rightBtnList);
        mainTopRightAdapter.setOnMusicLibraryListener(this);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
        linearLayoutManager1.setOrientation(RecyclerView.HORIZONTAL);
        mainTopRight.setLayoutManager(linearLayoutManager1);
        mainTopRight.setAdapter(mainTopRightAdapter);
        id_main_title_rl = findViewById(R.id.id_main_title_rl);
        id_main_menu_left = findViewById(R.id.id_main_menu_left);
        line_main_title = findViewById(R.id.line_main_title);
        if (line_main_title != null) {
            line_main_title.setVisibility(isHideMainTitleLine() ? View.GONE : View.VISIBLE);
        }
        refreshMenuViewUI();
        ly_content = findViewById(R.id.ly_content);
        id_main_rootview_rl = findViewById(R.id.id_main_rootview_rl);

        // Applies the configured main colour to both the top bar and the left menu, unless the
        // colour is empty or isNeedSetTopTitleBg is overridden to false.
        if (!TextUtils.isEmpty(DorsanixCloudApplication.getAppConfigDataBean().mainColor) && isNeedSetTopTitleBg()) {
            int mainTopColor = Color.parseColor(DorsanixCloudApplication.getAppConfigDataBean().mainColor);
            id_main_title_rl.setBackgroundColor(mainTopColor);
            id_main_menu_left.setBackgroundColor(mainTopColor);
        }

        // A cached JSON that parses to null or has no serviceResult returns from initView here, so
        // the hide and drawer-lock steps below are skipped in that case.
        String toolBarData = SharedPreferencesUtil.getStringData(TOOL_BAR_DATA, "");
        if (!TextUtils.isEmpty(toolBarData)) {
            ToolBarBean toolBarBean = GsonUtils.getInstance().getGson().fromJson(toolBarData, ToolBarBean.class);
            if (toolBarBean == null) {
                return;
            }
            ToolBarBean.ServiceResultBean serviceResultBean = toolBarBean.getServiceResult();
            if (serviceResultBean == null) {
                return;
            }
            boolean showHeadIcon = serviceResultBean.isShowHeaderPortrait();
            if (!showHeadIcon) {
                id_main_title_left.setVisibility(View.INVISIBLE);
                id_main_title_head.setVisibility(View.INVISIBLE);
            } else {
                id_main_title_left.setVisibility(View.VISIBLE);
                id_main_title_head.setVisibility(View.VISIBLE);
            }
            setToolBarData(toolBarBean);
        }

        // The config flag hides both the top tab bar and the drawer, overriding the cached toolbar
        // settings applied above.
        if (DorsanixCloudApplication.getAppConfigDataBean().isHideAppMainTopTabAndSlide) {
            hideSlideView();
            hideTopTabView();
        }
        if (mDrawable != null) {
            // The drawer starts locked closed when the config says so; showSlideView keeps
            // honouring the same flag later.
            mDrawable.setDrawerLockMode(DorsanixCloudApplication.getAppConfigDataBean().isMainDrawerLocked ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    /**
     * In phone landscape the vertical left menu replaces the top title bar; either bar is only
     * made visible when the config does not hide menus, and errors are logged instead of thrown.
     */
    private void refreshMenuViewUI() {
        try {
            if (shouldShowLeftMenu()) {
                id_main_title_rl.setVisibility(View.GONE);
                if (!shouldHideMenu()) {
                    id_main_menu_left.setVisibility(View.VISIBLE);
                }
            } else {
                if (!shouldHideMenu()) {
                    id_main_title_rl.setVisibility(View.VISIBLE);
                }
                id_main_menu_left.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            LogUtil.log("MainActivity.refreshMenuViewUI() error:" + e.getMessage());
        }
    }

    private boolean shouldHideMenu() {
        return DorsanixCloudApplication.getAppConfigDataBean().isHideAppMainTopTabAndSlide;
    }

    private boolean shouldShowLeftMenu() {
        // Left menu mode needs a phone in landscape, and is off whenever orientationManager
        // reports 3.
        return orientationManager.getCurrentOrientation() != 3
                && DeviceUtil.isPhoneAndLandscape(MainActivity.this);
    }

    /**
     * The title divider line is hidden for one fixed process name or when the config hides the
     * main tabs and drawer.
     */
    private boolean isHideMainTitleLine() {
        return "com.dorsanix.reversetimecapsule".equals(DorsanixCloudApplication.getAppConfigDataBean().APP_PROCESS_NAME)
                || DorsanixCloudApplication.getAppConfigDataBean().isHideAppMainTopTabAndSlide;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openSideMenu(OpenSideMenuEvent event) {
        if (mDrawable == null) {
            return;
        }
        runOnUiThread(() -> {
            mDrawable.openDrawer(Gravity.START);
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void scanZing(ScanZingEvent event) {
        if (event == null) {
            return;
        }
        scanZing(event.getSn());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void appLogout(AppLogoutEvent event) {
        reStartLogin();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTencentShare(ShareEvent event) {
        ArgsShareView msg = event.getMsg();
        runOnUiThread(() -> {
            showSharePop(view -> {
                if (view.getId() == R.id.weixinghaoyou) {
                    switch (msg.getShareType()) {
                        case WEB:
                            WxShareUtils.shareWeb(MainActivity.this, msg.getWebpageUrl(), msg.getTitle(), msg.getDescription(), msg.getThumbImage(), 0);
                            break;
                        case TEXT:
                            WxShareUtils.shareText(MainActivity.this, msg.getTitle(), msg.getDescription(), 0);
                            break;
                        case IMAGE:
                            WxShareUtils.shareImage(MainActivity.this, msg.getHdImage(), 0);
                            break;
                    }
                } else if (view.getId() == R.id.pengyouquan) {
                    switch (msg.getShareType()) {
                        case WEB:
                            WxShareUtils.shareWeb(MainActivity.this, msg.getWebpageUrl(), msg.getTitle(), msg.getDescription(), msg.getThumbImage(), 1);
                            break;
                        case TEXT:
                            WxShareUtils.shareText(MainActivity.this, msg.getTitle(), msg.getDescription(), 1);
                            break;
                        case IMAGE:
                            WxShareUtils.shareImage(MainActivity.this, msg.getHdImage(), 1);
                            break;
                    }
                } else if (view.getId() == R.id.qywx_share) {
                    switch (msg.getShareType()) {
                        case WEB:
                            WxShareUtils.QyWxshareWeb(MainActivity.this, msg.getWebpageUrl(), msg.getTitle(), msg.getDescription(), msg.getThumbImage());
                            break;
                        case TEXT:
                            WxShareUtils.QyWxShareText(MainActivity.this, msg.getTitle(), msg.getDescription());
                            break;
                        case IMAGE:
                            WxShareUtils.QyWxShareImage(MainActivity.this, msg.getHdImage());
                            break;
                    }
                }
            });
        });
    }

    /**
     * is show web top tab
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void appTopTabShowEvent(AppFunctionShowEvent appFunctionEvent) {
        // Type 1 toggles the top tab bar and type 2 toggles the drawer; other types and a null
        // event are ignored.
        if (appFunctionEvent == null) {
            return;
        }
        int type = appFunctionEvent.getType();
        switch (type) {
            case 1:
                if (appFunctionEvent.isShow()) {
                    showTopTabView();
                } else {
                    hideTopTabView();
                }
                break;
            case 2:
                if (appFunctionEvent.isShow()) {
                    showSlideView();
                } else {
                    hideSlideView();
                }
                break;
        }
    }

    /**
     * Hides the bar and its divider without touching the left menu; each view is null-checked
     * because this can run before initView finishes on some layouts.
     */
    private void hideTopTabView() {
        if (id_main_title_rl != null) {
            id_main_title_rl.setVisibility(View.GONE);
        }
        if (line_main_title != null) {
            line_main_title.setVisibility(View.GONE);
        }
    }

    /**
     * Restores whichever bar fits the current mode, but never while the config hides menus.
     */
    private void showTopTabView() {
        if (shouldShowLeftMenu()) {
            if (id_main_menu_left != null && !shouldHideMenu()) {
                id_main_menu_left.setVisibility(View.VISIBLE);
            }
        } else {
            if (id_main_title_rl != null && !shouldHideMenu()) {
                id_main_title_rl.setVisibility(View.VISIBLE);
            }
            if (line_main_title != null && !shouldHideMenu()) {
                line_main_title.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * is show web left menu
     */
    private void hideSlideView() {
        // Locks the drawer closed and removes the avatar click handlers that open it; without a
        // drawer in the layout nothing changes, not even the click handlers.
        if (mDrawable != null) {
            mDrawable.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            titleIv.setOnClickListener(null);
            titleIvV.setOnClickListener(null);
        }
    }

    private void showSlideView() {
        // Unlocks the drawer and restores the avatar click handlers, except when the config locks
        // the drawer.
        if (mDrawable != null && !DorsanixCloudApplication.getAppConfigDataBean().isMainDrawerLocked) {
            mDrawable.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            titleIv.setOnClickListener(titleIvOnClickListener);
            titleIvV.setOnClickListener(titleIvOnClickListener);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void disPlayToolBar(DisplayEvent event) {
        String disPlay = event.getDisPlay();
        if (TextUtils.isEmpty(disPlay)) {
            return;
        }
        RelativeLayout topView = id_main_title_rl;
        if (shouldShowLeftMenu()) {
            topView = id_main_menu_left;
        }
        switch (disPlay) {
            case "visisable":
                if (!shouldHideMenu()) {
                    topView.setVisibility(View.VISIBLE);
                }
                break;
            case "hidden":
                topView.setVisibility(View.GONE);
                break;
            case "show":
                if (!shouldHideMenu()) {
                    RelativeLayout delayedTopView = topView;
                    // Posts a Runnable, so MyHandler runs it after 1000 ms without going through
                    // handleMessage.
                    handler.postDelayed(() -> delayedTopView.setVisibility(View.VISIBLE), 1000L);
                }
                break;
        }
    }

    /**
     * 消息处理的具体业务逻辑
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateUnReadCount(UnReadCountEvent event) {
        getUnReadCount();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStartLocationEvent(StartLocationEvent event) {
        startLocation();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshAppEvent(RefreshAppEvent event) {
        if (event == null) {
            return;
        }
        if (event.getType().equals("portrait")) {
            htmlZipModel.getOrganizationList(tokenStr);
        }
    }

    /**
     * 处理 onNewIntent 传入的通知消息
     *
     * @param intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // Only stores the payload; the onResume that follows acts on it through
        // disposeOfflinePushMsg.
        super.onNewIntent(intent);
        initNotifyMsg(intent);
    }

    /**
     * Stores the IM notification payload in ImOfflinePushMsgProvider; an intent without that extra
     * leaves any earlier payload in place.
     */
    private void initNotifyMsg(Intent intent) {
        if (intent == null) {
            return;
        }
        if (intent.hasExtra(KEY_IM_NOTIFY_MSG)) {
            OfflineCustomBean offlineCustomBean = (OfflineCustomBean) intent.getSerializableExtra(KEY_IM_NOTIFY_MSG);
            Log.w(TAG, "initNotifyMsg-offlineCustomBean:" + offlineCustomBean);
            ImOfflinePushMsgProvider.getInstance().setOfflineMsg(offlineCustomBean);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        RelativeLayout topView = id_main_title_rl;
        if (shouldShowLeftMenu()) {
            topView = id_main_menu_left;
        }
        if (topView.getVisibility() == View.GONE
                && (currentTbStyleBean == null
                || (currentTbStyleBean != null && !currentTbStyleBean.isHidden())) && !shouldHideMenu()) {
            topView.setVisibility(View.VISIBLE);
        }
        startWebsocketService();
        dissDoctorOrgSelectDialog();
        disposeOfflinePushMsg();
    }

    /**
     * query honor push switch-status
     */
    private void queryHonorPush() {
        HonorPushClient.getInstance().getNotificationCenterStatus(new HonorPushCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean enable) {
                Log.w(TAG, "queryHonorPush-onSuccess:" + enable);
            }

            @Override
            public void onFailure(int code, String s) {
                Log.w(TAG, "queryHonorPush-onFailure:" + code + ",errorString:" + s);
            }
        });
    }

    /**
     * Works on a deep copy and clears the provider first, so the same notification cannot open a
     * page twice. Chat types "1" and "2" with a page path open the IM list page; "3" and "4" with
     * a call event go through onH5ImVideoEvent.
     */
    private void disposeOfflinePushMsg() {
        if (ImOfflinePushMsgProvider.getInstance().haveOfflineMsg()) {
            OfflineCustomBean offlineCustomBean = ImOfflinePushMsgProvider.getInstance().deepCopy();
            Log.w(TAG, "disposeOfflinePushMsg:" + offlineCustomBean);
            if (offlineCustomBean != null && !TextUtils.isEmpty(offlineCustomBean.getChatType())) {
                ImOfflinePushMsgProvider.getInstance().clear();//清理后,下次不会再打开

                if (("1".equals(offlineCustomBean.getChatType()) ||
                        "2".equals(offlineCustomBean.getChatType()))
                        && !TextUtils.isEmpty(offlineCustomBean.getH5PagePath())) {
                    jumpImListPage(offlineCustomBean);
                } else if (
                        ("3".equals(offlineCustomBean.getChatType()) ||
                                "4".equals(offlineCustomBean.getChatType()))
                                && offlineCustomBean.getH5ImVideoEvent() != null) {
                    onH5ImVideoEvent(offlineCustomBean.getH5ImVideoEvent());
                }
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void addGroupview(List<ToolBarBean.ServiceResultBean.FormsBean> list) {
        List<ToolBarBean.ServiceResultBean.FormsBean.BottombarBean> bottombarBeans = new ArrayList<>();
        for (ToolBarBean.ServiceResultBean.FormsBean bean : list) {//data.serviceResult.forms
            if (bean == null) {
                continue;
            }

            if (bean.getBottombar() == null) {
                continue;
            }
            bottombarBeans.add(bean.getBottombar());
        }

        tabAdapter = new TabAdapter(this, bottombarBeans);
        tabAdapter.setOnTabClickListener(this);
        tabsRecyclerView.setAdapter(tabAdapter);
        if (bottombarBeans.size() > 0) {
            tabAdapter.setSelectedPosition(0);
            uCheckBtn = 0;
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void addGroupviewLand(List<ToolBarBean.ServiceResultBean.FormsBean> list) {
        List<ToolBarBean.ServiceResultBean.FormsBean.BottombarBean> bottombarBeans = new ArrayList<>();
        for (ToolBarBean.ServiceResultBean.FormsBean bean : list) {//data.serviceResult.forms
            if (bean == null) {
                continue;
            }

            if (bean.getBottombar() == null) {
                continue;
            }
            bottombarBeans.add(bean.getBottombar());
        }
        tabAdapterLand = new TabAdapter(this, bottombarBeans);
        tabAdapterLand.setOnTabClickListener(this);
        tabAdapterLand.isLandscapeScreen = true;
        tabsRecyclerViewLand.setAdapter(tabAdapterLand);
        if (bottombarBeans.size() > 0) {
            tabAdapterLand.setSelectedPosition(0);
            uCheckBtn = 0;
        }
    }


    /**
     * Returns true for an empty array, so each caller checks grantResults.length first.
     */
    private boolean areAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Utils.hidePermissionMsgView();
        if (requestCode == REQUEST_IM_VIDEO_PERMISSION) {
            if (grantResults.length > 0 && areAllPermissionsGranted(grantResults)) {
                jumpImVideoPage();
            } else {
                H5ImVideoEvent h5ImVideoEvent = this.h5ImVideoEvent;
                // Without a caller nickname the denial toast uses a generic word in its place; the
                // pending call event is dropped in both outcomes.
                String nickName = h5ImVideoEvent != null && !TextUtils.isEmpty(h5ImVideoEvent.nickName) ? h5ImVideoEvent.nickName : "有人";
                ToastUtils.showText("您拒绝了音视频相关的权限," + nickName + "给你拨打音视频,无法为您跳转到音视频接听页");
            }
            this.h5ImVideoEvent = null;
        } else if (requestCode == 806) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                dialogProgress = new AppUpdateProgressDialog(MainActivity.this, updateBean);
                if (!isFinishing()) {
                    dialogProgress.show();
                }
            } else {
                ToastUtils.showLongText("请设置存储权限,要不您无法下载安装包");
            }
        } else if (requestCode == 801) {
            // Counts granted entries so a partial grant, for example coarse but not fine location,
            // is treated as a failure below.
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_GRANTED) {
                    grantedCount++;
                }
            }
            // Location starts only when all requested permissions were granted; anything less
            // posts LocationEvent(true), and the tally resets for the next request.
            if (permissions.length > 0 && grantedCount == permissions.length) {
                startLocation();
            } else {
                LocationEvent locationEvent = new LocationEvent(true);
                EventBus.getDefault().post(locationEvent);
            }
            grantedCount = 0;
        } else if (requestCode == 807) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                reportSunMiSn();
            } else {
                ToastUtils.showLongText("请设置读取设备权限,要不无法获取设备的SN");
            }

        } else if (requestCode == 905) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                doScanQrCode();
            } else {
                ToastUtils.showLongText("你拒绝了权限申请，无法进行扫码哟！");
            }

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == 900) {
            if (mDrawable != null) {
                if (mDrawable.isDrawerOpen(Gravity.START)) {
                    mDrawable.closeDrawer(Gravity.START);
                }
            }
            reStartLogin();
        } else if (requestCode == 302) {
            if (data == null) {
                return;
            }
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            // The scanner reports result_type 1 with a result string, posted as a
            // recivedScanResult ScanCodeEvent, or 2 for a decode failure; other types are ignored.
            if (bundle.getInt("result_type") == 1) {
                String result = bundle.getString("result_string");
                EventBus.getDefault().post(new ScanCodeEvent("recivedScanResult", result));
            } else if (bundle.getInt("result_type") == 2) {
                ToastUtils.showLongText("解析二维码失败");
            }
        } else if (requestCode == OVERLAY_PERMISSION_REQ_CODE_FOR_APP_MSG) {
            // Below Android 6.0 there is no overlay permission to check; from 6.0 a still-missing
            // permission only produces a toast.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(this)) {
                    ToastUtils.showLongText(getString(R.string.txt_overlay_permission_deny));
                }
            }
        }
    }

    /**
     * Callers must pass a non-empty string because the first character is taken; the full value is
     * saved under USER_INFO so initView can show it on the next start.
     */
    private void setTextName(String userInfo) {
        iconText.setText(userInfo.substring(0, 1));
        iconTextV.setText(userInfo.substring(0, 1));
        SpUtils.put(USER_INFO, userInfo);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doAppWebSocketMessageEvent(AppWebSocketMessageEvent event) {
        if (event == null || TextUtils.isEmpty(event.getMsg())) {
            Log.e(CEXO, "MainScreenActivity.showAppMsg():" + event);
            return;
        }
        String msg = event.getMsg();
        doAppWebSocketMessageEvent(msg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void scanCode(ScanCodeEvent event) {
        String sn = event.getSn();
        if (TextUtils.isEmpty(sn)) {
            return;
        }
        if (sn.equals(APP_NOTICE_BASE_DATA_CHANGED)) {
            String result = Utils.setAppWebData(new HashMap<String, Object>());
            appCallWeb(APP_NOTICE_BASE_DATA_CHANGED, result);
        }
    }


    /**
     * Accepts only a JSON object with a serviceResult object; anything else is logged and dropped.
     * The type field then decides between the marquee component and forwarding to the web page.
     */
    private void doAppWebSocketMessageEvent(String msg) {
        //解析从Websocket返回的数据；Websocket返回的数据为Json字符串
        JSONObject tempDataJo = null;
        JSONObject serviceResultJo;
        try {
            tempDataJo = new JSONObject(msg);
        } catch (Exception e) {
            Log.e(APP_MSG_LOG_TAG, "MainActivity.showAppMsg error return:" + e.getMessage());

        }

        if (tempDataJo == null) {
            Log.e(APP_MSG_LOG_TAG, "MainActivity.showAppMsg return:" + msg);
            return;
        }

        // Every parsable message is sent to the server log, before the serviceResult check.
        Http.sendLog("doAppWebSocketMessageEvent", msg, "无异常", WARN);

        serviceResultJo = tempDataJo.optJSONObject("serviceResult");
        if (serviceResultJo == null) {
            Log.e(APP_MSG_LOG_TAG, "MainActivity.showAppMsg return 1111:" + msg);
            return;
        }

        String type = serviceResultJo.optString("type");
        switch (type) {
            //提醒信息
            case APP_MSG:
                // On Android 6.0 and later an appMsg without overlay permission opens the overlay
                // settings and returns, so that message is not shown.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Settings.canDrawOverlays(this)) {
                        ToastUtils.showLongText(getString(R.string.txt_overlay_permission_tips));
                        try {
                            startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION), OVERLAY_PERMISSION_REQ_CODE_FOR_APP_MSG);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                }
                // Hands the serviceResult JSON to the GFComponent component through CC,
                // asynchronously, under the appMsg parameter.
                CC.obtainBuilder("GFComponent").
                        setActionName("action_show_marquee_msg").
                        addParam(APP_MSG, serviceResultJo.toString()).
                        build().
                        callAsync();
                break;
            default:
                // Any other type is wrapped as an ApiResult whose serviceResult holds type "2000"
                // and the untouched raw message, then posted as appSendDataToH5.
                ApiResult result = new ApiResult();
                Map<String, String> map = new HashMap<>();
                map.put("type", "2000");
                map.put("msg", msg);
                result.setServiceResult(map);
                String json = toJson(result);
                EventBus.getDefault().post(new AppCallWebEvent("appSendDataToH5", json));
                Http.sendLog("MainActivity.appSendDataToH5", "json:" + json, "no exception", WARN);
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (fragmentList.size() <= 0) return super.onKeyDown(keyCode, event);

        if (isSlideWebViewShow()) {
            return true;
        }
        // fragmentTag always points into fragmentList while tabs exist, because replaceFragment
        // sets it from a valid index.
        WebFragment fragment = (WebFragment) fragmentList.get(fragmentTag).getFragment();
        if (keyCode == KeyEvent.KEYCODE_BACK) {  // 禁用返回键，替换为Web内的返回逻辑
            if (fragment != null && !fragment.isHidden()) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // When the fragment reports it can go back, the key is consumed here and the
                    // activity stays open.
                    if (fragment.canGoBack()) {
                        return true;
                    } else {
                        // Double press to exit: firstTime starts at 0, so the first press at time
                        // t is more than 2000 ms later, toasts and stores t; a second press before
                        // t + 2000 falls through to the default handling, which closes the
                        // activity.
                        long secondTime = System.currentTimeMillis();
                        if (secondTime - firstTime > 2000) {
                            ToastUtils.showLongText("再按一次退出程序");
                            firstTime = secondTime;
                            return true;
                        } else {
                            return super.onKeyDown(keyCode, event);
                        }
                    }
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Opens nothing: a tab whose name contains the live string and that has a web app id returns
     * quietly, while every other call only sends a log line with the tab, app id and process name.
     */
    private void openSmallVideoActivity(String tabName, String webAppId) {
        if (!TextUtils.isEmpty(tabName) && tabName.contains(getString(R.string.txt_live))) {
            if (!TextUtils.isEmpty(webAppId)) {
                return;
            }
        }
        Http.sendLog("MainActivity.openSmallVideoActivity()",
                "MainActivity.openSmallVideoActivity() error",
                "tabName:" + tabName + ";webAppId:" + webAppId + ";appName:" + DorsanixCloudApplication.getAppConfigDataBean().APP_PROCESS_NAME, WARN);
    }

    @SuppressLint("NullPointerException")
    @Override
    public void onTabSelected(ToolBarBean.ServiceResultBean.SiderbarsBean bean) {
        if (bean.getType().equals(TYPE_CENTER)) {
            Intent intent = new Intent(MainActivity.this, WebActivity.classByOrentation(this));
            intent.putExtra(FROM, VALUE);
            intent.putExtra(APPID, bean.getWeb_app_id());
            intent.putExtra(URL, bean.getUrl_path());
            intent.putExtra(TYPE, bean.getType());
            startActivity(intent);
        } else if (bean.getType().equals(TYPE_LEFT)) {
            startActivity(new Intent(this, SettingActivity.classByOrentation(this)));
        }
    }


    @Override
    public void onFocusSelected(int position) {
        Log.e(TAG, "MainActivity.onFocusSelected():" + position);
    }


    /**
     * Decides per package: no saved record means download; a saved record with an existing target
     * folder and the same version counts as done through sizePageUI; anything else downloads
     * again. Example: saved 1.1, server 1.2, folder present, so the package downloads.
     */
    private void ifPackage(PlistPackageBean filePackage) {
        PlistPackageBean plistPackageBean;
        String getDataFormFile = FileUtils.getDatafromFile(filePackage.getSoftware_id());

        if (TextUtils.isEmpty(getDataFormFile)) {
            downloadPackage(filePackage);
        } else {
            plistPackageBean = GsonUtils.getInstance().getGson().fromJson(getDataFormFile, PlistPackageBean.class);
            String dumpPath = getFilesDir().getAbsolutePath() + APP_PATH + filePackage.getApp_package_name() + SEPARATOR_SLASH
                    + filePackage.getVersion();
            // Software type "3" is checked in a folder without the version segment, matching the
            // target path downloadPackage uses for that type.
            if (!TextUtils.isEmpty(filePackage.getSoftware_type()) && filePackage.getSoftware_type().equals("3")) {
                dumpPath = getFilesDir().getAbsolutePath() + APP_PATH + filePackage.getApp_package_name();
            }
            File zipFiles = new File(dumpPath);
            if (zipFiles.exists()) {
                if (plistPackageBean.getVersion().equals(filePackage.getVersion())) {
                    sizePageUI();
                } else {//下载新包
                    downloadPackage(filePackage);
                }
            } else {//文件目录不存在
                downloadPackage(filePackage);
            }
        }
    }

    @Override
    public void onHtmlSuccess(AppZipBean appZipBean) {
        if (appZipBean == null) {
            return;
        }
        AppZipBean.ServiceResultBean serviceResultBean = appZipBean.getServiceResult();
        if (serviceResultBean == null) {
            return;
        }
        List<AppZipBean.ServiceResultBean.WebAppsBean> webApps = serviceResultBean.getWebApps();
        if (packList == null) {
            packList = new ArrayList<>();
        } else {
            packList.clear();
        }

        if (frocePackage == null) {
            frocePackage = new ArrayList<>();
        } else {
            frocePackage.clear();
        }

        forceSize = 0;

        // Runs off the UI thread because it writes package files and queries the web version
        // table; the shared lists and counters it fills are read only after runOnUiThread below.
        new Thread(() -> {
            for (int i = 0; i < webApps.size(); i++) {
                PlistPackageBean plistPackageBean = new PlistPackageBean();
                // Every string field is normalised to "" when empty or null, so later equals and
                // path building do not meet null values from the server.
                plistPackageBean.setSoftware_id(TextUtils.isEmpty(webApps.get(i).getSoftware_id()) ? "" : webApps.get(i).getSoftware_id());
                plistPackageBean.setSoftware_name(TextUtils.isEmpty(webApps.get(i).getSoftware_name()) ? "" : webApps.get(i).getSoftware_name());
                plistPackageBean.setApp_package_name(TextUtils.isEmpty(webApps.get(i).getApp_package_name()) ? "" : webApps.get(i).getApp_package_name());
                plistPackageBean.setWebapp_url(TextUtils.isEmpty(webApps.get(i).getWebapp_url()) ? "" : webApps.get(i).getWebapp_url());
                plistPackageBean.setLocal_path(webApps.get(i).getLocal_path() == null ? "" : webApps.get(i).getLocal_path().toString());
                plistPackageBean.setZip_path(TextUtils.isEmpty(webApps.get(i).getZip_path()) ? "" : webApps.get(i).getZip_path());
                plistPackageBean.setVersion(TextUtils.isEmpty(webApps.get(i).getVersion()) ? "" : webApps.get(i).getVersion());
                plistPackageBean.setVersion_id(webApps.get(i).getVersion_id() == null ? "" : webApps.get(i).getVersion_id());
                plistPackageBean.setForce_update(webApps.get(i).isForce_update());
                plistPackageBean.setSoftware_type(TextUtils.isEmpty(webApps.get(i).getSoftware_type()) ? "" : webApps.get(i).getSoftware_type());
                plistPackageBean.setFile_hash_code(TextUtils.isEmpty(webApps.get(i).getFile_hash_code()) ? "" : webApps.get(i).getFile_hash_code());
                plistPackageBean.setUsing_online_url(webApps.get(i).isUsing_online_url());
                plistPackageBean.setIndex_flag(webApps.get(i).getIndex_flag());

                boolean usingOnlineUrl = plistPackageBean.isUsing_online_url();
                //使用线上地址的应用不加入本地包下载列表
                if (!usingOnlineUrl) {
                    // Duplicates are skipped according to PlistPackageBean.equals, so a web app
                    // listed twice is checked and counted once.
                    if (!packList.contains(plistPackageBean)) {
                        packList.add(plistPackageBean);
                    }
                    if (isFirstRequestH5Resource) {
                        if (plistPackageBean.isForce_update() && plistPackageBean.getIndex_flag() == 1) {//是否强制下载
                            frocePackage.add(plistPackageBean);
                        }
                    } else {
                        if (plistPackageBean.isForce_update()) {
                            frocePackage.add(plistPackageBean);
                        }
                    }
                } else {
                    // Online apps are never downloaded, but their package record is still saved so
                    // they can be looked up by id later.
                    FileUtils.saveDataToFile(plistPackageBean, GsonUtils.getInstance().getGson().toJson(plistPackageBean));
                }
            }
            isFirstRequestH5Resource = false;
            // Counts database rows that are downloaded and match a forced package by both software
            // id and version; a row matching two identical forced entries counts twice.
            List<WebVersionEntity> deviceBeans = WebVersionUtils.getInstance().queryAllDevices();
            if (deviceBeans != null && deviceBeans.size() > 0) {

                for (int i = 0; i < deviceBeans.size(); i++) {
                    String softwareId = deviceBeans.get(i).getSoftware_id();
                    String version = deviceBeans.get(i).getVersion();
                    for (int j = 0; j < frocePackage.size(); j++) {
                        if (deviceBeans.get(i).isIs_downloaded() && softwareId.equals(frocePackage.get(j).getSoftware_id()) && version.equals(frocePackage.get(j).getVersion())) {
                            forceSize += 1;
                        }
                    }
                }
            }
            runOnUiThread(() -> {
                //标识如果forceSize==frocePackage.size()，情况就是所有包都下载好了，不需要更新
                if (forceSize == frocePackage.size()) {
                    updateStatue = false;
                    showFragment(centerList);
                    calculationData();
                    // calculationData still runs in the no-update case so outdated optional
                    // packages are refreshed in the background without the dialog.
                    htmlZipModel.updateApp(tokenStr);
                } else {
                    updateStatue = true;
                    visiUpdateUi();
                }
            });
        }).start();


    }

    /**
     * Drops an existing dialog and its animation first, then updateDialog builds a fresh one;
     * while finishing with a dialog present, it returns before showing anything.
     */
    private void visiUpdateUi() {//显示数据更新界面
        if (forceDialog != null) {
            if (isFinishing()) return;
            mHeaderChrysanthemumIv.clearAnimation();
            rotate = null;
            forceDialog.dismiss();
            forceDialog = null;
        }
        updateDialog();
    }


    /**
     * Dismisses the dialog and stops its spinner; with no dialog, or while finishing, it does
     * nothing.
     */
    private void inviscidUpdateUi() {//隐藏数据更新界面
        if (forceDialog != null) {
            if (isFinishing()) return;
            mHeaderChrysanthemumIv.clearAnimation();
            rotate = null;
            forceDialog.dismiss();
            forceDialog = null;
        }

    }

    /**
     * One full turn about the image centre every 2000 ms, repeated forever with a linear speed,
     * until inviscidUpdateUi clears it.
     */
    private void initAnimation() {
        rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5F,
                Animation.RELATIVE_TO_SELF, 0.5F);
        LinearInterpolator lir = new LinearInterpolator();
        rotate.setInterpolator(lir);
        rotate.setDuration(2000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setFillAfter(true);
        rotate.setStartOffset(10);
        mHeaderChrysanthemumIv.setAnimation(rotate);
    }

    /**
     * The dialog cannot be cancelled, so the user waits until sizePageUI closes it; package checks
     * start only after it is shown, and not at all while finishing.
     */
    private void updateDialog() {
        if (forceDialog == null) {
            forceDialog = new Dialog(this, R.style.mainDownLoadStyle);
            forceDialog.setContentView(R.layout.dialog_appupdate);
            forceDialog.setCancelable(false);
        }
        if (!isFinishing()) {
            Window dialogWindow = forceDialog.getWindow();
            dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            dialogWindow.setGravity(Gravity.CENTER);
            LinearLayout downloading_ll = dialogWindow.findViewById(R.id.downloading_ll);
            mHeaderChrysanthemumIv = dialogWindow.findViewById(R.id.id_loading_iv);
            initAnimation();
            downloading_ll.setVisibility(View.VISIBLE);
            forceDialog.show();
            calculationData();
        }
    }

    @Override
    public void onHtmlFaile(String error) {
        reStartLogin();
    }

    /**
     * 逐个检查资源包，需要时下载
     */
    private void calculationData() {
        try {
            for (int i = 0; i < packList.size(); i++) {
                ifPackage(packList.get(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.log("MainActivity.calculationData() error:" + e.getMessage());
        }
    }

    /**
     * 从链接更新资源包
     *
     * @param packageBean
     */
    private void downloadPackage(PlistPackageBean packageBean) {
        if (packageBean == null) {
            return;
        }

        String toPath = getFilesDir().getAbsolutePath() + APP_PATH + packageBean.getApp_package_name() + "/"
                + packageBean.getVersion();
        if (packageBean.getSoftware_type().equals("3")) {
            toPath = getFilesDir().getAbsolutePath() + APP_PATH + packageBean.getApp_package_name() + "/";
        }
        downloadWebAppPackage(packageBean, toPath);

    }

    /**
     * Counts one processed package per call during a blocking update; when the count reaches
     * packList.size() it shows the tabs, asks for the app update, closes the dialog and reports
     * updated packages. Example: 3 packages, two unzip and one download fails, so the third call
     * closes the dialog.
     */
    private void sizePageUI() {//隐藏数据更新界面
        if (updateStatue) {
            packageForceSize += 1;
            if (packageForceSize == packList.size()) {
                showFragment(centerList);
                htmlZipModel.updateApp(tokenStr);
                inviscidUpdateUi();
                if (updateCurPackBeanList.size() > 0) {
                    String getjson = GsonUtils.getInstance().getGson().toJson(updateCurPackBeanList);
                    htmlZipModel.updatePackageInfo(tokenStr, getjson);
                }
            }
        }
    }

    // 下载
    private void downloadWebAppPackage(PlistPackageBean packageBean, String toPath) {

        // 当前安装包的存储路径 getCacheDir()
        String fromPath = getCacheDir().getAbsolutePath() + "/" + packageBean.getApp_package_name()
                + "/" + packageBean.getVersion() + ".zip";

        String fileMD5 = FileUtils.getFileMD5(new File(fromPath));
        if (!TextUtils.isEmpty(packageBean.getFile_hash_code()) && fileMD5.equals(packageBean.getFile_hash_code())) {
            ZipTask zipTask = new ZipTask(fromPath, toPath, packageBean, handler);
            zipTask.execute();
        } else {
            String saveDirectoryPath = getFilesDir() + File.separator + ZIP_DIR;
            DownloadUtil.getInstance().downloadSingleFile(packageBean, saveDirectoryPath, new MyDownloadUtilDownloadCallBack(this, packageBean, toPath));
        }
    }

    @Override
    public void onSaveSuccess(UpdateInfoVBean updateInfoVBean) {
        Log.e(TAG, "MainActivity.onSaveSuccess():" + updateInfoVBean);
    }

    @Override
    public void onSaveFaile(String error) {
        Log.e(TAG, "MainActivity.onSaveFaile():" + error);
    }

    /**
     * Returns the first form whose title contains the fixed chat keyword, or null;
     * FormsBeanProvider keeps it for the IM list and call pages.
     */
    private ToolBarBean.ServiceResultBean.FormsBean getImIconFormsBean(ToolBarBean.ServiceResultBean serviceResultBean) {
        if (serviceResultBean == null || serviceResultBean.getForms() == null || serviceResultBean.getForms().size() == 0) {
            return null;
        }
        List<ToolBarBean.ServiceResultBean.FormsBean> formsList = serviceResultBean.getForms();
        for (ToolBarBean.ServiceResultBean.FormsBean formBean : formsList) {
            if (formBean != null && formBean.getTitle() != null && formBean.getTitle().contains("聊天")) {
                return formBean;
            }
        }
        return null;
    }

    @Override
    public void onQuerySuccess(ToolBarBean toolBarBean) {
        if (toolBarBean == null) {
            return;
        }
        if (toolBarBean.getServiceResult() == null) {
            return;
        }
        ToolBarBean.ServiceResultBean.FormsBean formsBean = getImIconFormsBean(toolBarBean.getServiceResult());
        FormsBeanProvider.getInstance().setImFormsBean(formsBean);
        htmlZipModel.getOrganizationList(tokenStr);
        String saveStr = GsonUtils.getInstance().getGson().toJson(toolBarBean);
        SharedPreferencesUtil.saveStringData(TOOL_BAR_DATA, saveStr);
        // Only the left header area follows showHeaderPortrait here; initView also toggles
        // id_main_title_head from the cached copy.
        if (!toolBarBean.getServiceResult().isShowHeaderPortrait()) {
            id_main_title_left.setVisibility(View.INVISIBLE);
        } else {
            id_main_title_left.setVisibility(View.VISIBLE);
        }
        setToolBarData(toolBarBean);
        htmlZipModel.updateZipSetting(tokenStr);
        siderbarsBeanArrayList = toolBarBean.getServiceResult().getSiderbars();
        showFragment(centerList);
    }

    @SuppressLint("NotifyDataSetChanged")
    private void setToolBarData(ToolBarBean toolBarBean) {
        if (toolBarBean != null) {
            List<ToolBarBean.ServiceResultBean.FormsBean> list = toolBarBean.getServiceResult().getForms();
            centerList.clear();
            List<ToolBarBean.ServiceResultBean.FormsBean> leftBtnList = new ArrayList<>();
            rightBtnList.clear();
            centerListWithRight.clear();
            if (list == null) {
                return;
            }
            for (int i = 0; i < list.size(); i++) {//data.serviceResult.forms
                ToolBarBean.ServiceResultBean.FormsBean formsBean = list.get(i);

                if (formsBean == null || formsBean.getBottombar() == null) {
                    continue;
                }
                String align = formsBean.getBottombar().getAlign();
                if (TextUtils.isEmpty(align)) {
                    continue;
                }
                switch (align) {
                    case TYPE_LEFT:
                        leftBtnList.add(formsBean);
                        break;
                    case TYPE_CENTER:
                        centerList.add(formsBean);
                        break;
                    case TYPE_RIGHT:
                        // continue inside the switch moves on to the next form, so a hidden
                        // switch-organization button is never added.
                        if (isNeedHideOrgSelectEntrance(formsBean)) continue;
                        rightBtnList.add(formsBean);
                        break;
                    default:
                        break;
                }

            }
            // Landscape positions are center tabs first and then right buttons; onTabClick relies
            // on this order.
            centerListWithRight.addAll(centerList);
            centerListWithRight.addAll(rightBtnList);
            addGroupview(centerList);
            addGroupviewLand(centerListWithRight);
        }
    }

    /**
     * 如果组织数量少于 SHOW_ORG_SELECT_MIN_COUNT，则不显示切换组织入口
     */
    private boolean isNeedHideOrgSelectEntrance(ToolBarBean.ServiceResultBean.FormsBean formsBean) {
        if (formsBean.getBottombar().getName().contains(getString(R.string.txt_switch_org))) {
            if (doctorOrganizes == null || doctorOrganizes.size() < SHOW_ORG_SELECT_MIN_COUNT) {
                return true;
            }
        }
        return false;
    }


    /**
     * Rebuilds fragmentList from the given forms, creating a new WebFragment for each WEB_TYPE
     * tab, shows the first one, and then loads the first sidebar page into the drawer WebView.
     */
    private void showFragment(List<ToolBarBean.ServiceResultBean.FormsBean> listBottomBar) {
        mainTopRight.setVisibility(View.VISIBLE);
        fragmentList.clear();
        for (int i = 0; i < listBottomBar.size(); i++) {
            ToolBarBean.ServiceResultBean.FormsBean.BottombarBean serviceResultBean = listBottomBar.get(i).getBottombar();
            ToolBarBeanMy toolBarBean = new ToolBarBeanMy(serviceResultBean.getId(),
                    serviceResultBean.getForm_id(),
                    serviceResultBean.getName(),
                    serviceResultBean.getType(),
                    serviceResultBean.getWeb_app_id(),
                    serviceResultBean.getUrl_path(),
                    serviceResultBean.getIcon(),
                    serviceResultBean.getIcon_hover(),
                    serviceResultBean.getAlign(),
                    serviceResultBean.getToolbar_type());
            if (serviceResultBean.getType().equals(WEB_TYPE)) {
                try {
                    String tag = serviceResultBean.getId();
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    Fragment oldFragment = fragmentManager.findFragmentByTag(tag);
                    if (oldFragment != null) {
                        // Any fragment left under the same tag from an earlier build is removed
                        // synchronously, so the add in replaceFragment does not leave two
                        // fragments with one tag.
                        fragmentManager.beginTransaction().remove(oldFragment).commitNowAllowingStateLoss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Http.sendLog("MainActivity.showFragment()", "serviceResultBean:" + GsonUtils.getInstance().toJson(serviceResultBean), "error:" + e.getMessage(), WARN);
                }
                WebFragment fragment = new WebFragment();
                Bundle bundle = new Bundle();

                // The fragment's position is passed as id, matching its index in fragmentList and
                // in the tab adapters.
                bundle.putParcelable("toolBarBean", toolBarBean);
                bundle.putInt("id", i);
                bundle.putLong("mainActivityCreateTime", mainActivityCreateTime);
                fragment.setArguments(bundle);
                toolBarBean.setFragment(fragment);
            }
            fragmentList.add(toolBarBean);
        }


        // Fragment 0 is shown as both from and to, so a rebuild always lands on the first tab, and
        // the right buttons are refreshed at the same time.
        if (fragmentList.size() > uCheckBtn) {
            replaceFragment(fragmentList.get(0).getFragment(), fragmentList.get(0).getFragment(), 0);
            mainTopRightAdapter.dataNotify(rightBtnList);
        }
        if (siderbarsBeanArrayList.size() > 0) {
            try {
                // 等待首页加载后再加载侧边栏
                Thread.sleep(800);
            } catch (Exception e) {
                e.printStackTrace();
                // Restores the interrupt flag that catching the exception cleared, so code further
                // up can still see it.
                Thread.currentThread().interrupt();
            }
            ToolBarBean.ServiceResultBean.SiderbarsBean siderbarsBean = siderbarsBeanArrayList.get(0);
            String webAppId = siderbarsBean.getWeb_app_id();
            String urlPath = siderbarsBean.getUrl_path();

            // The sidebar uses only the first siderbar entry; its package version, name and id go
            // to webJsFunction so drawer pages can ask for them.
            PlistPackageBean packageBean = Utils.getPackageBean(webAppId);
            if (packageBean != null) {
                if (webJsFunction != null) {
                    webJsFunction.setH5Ver(packageBean.getVersion());
                    webJsFunction.setH5PackageName(packageBean.getApp_package_name());
                    webJsFunction.setSoftwareId(packageBean.getSoftware_id());
                }

                String toPath = getFilesDir().getAbsolutePath() + APP_PATH;
                // The local index.html under files/App/<package>/<version> decides between loading
                // now and downloading first.
                File file = new File(toPath + packageBean.getApp_package_name() + "/" + packageBean.getVersion() + "/index.html");
                if (file.exists()) {
                    loadSlideWebView(urlPath, packageBean);
                } else {
                    DownloadUtil.getInstance().downloadSingleFile(packageBean, getFilesDir() + File.separator + ZIP_DIR, new DownloadUtil.DownloadCallBack() {
                        @Override
                        public void onError(String error) {
                            Http.sendLog("MainActivity.DownloadUtil", GsonUtils.getInstance().toJson(packageBean), "error:" + error, WARN);
                            Log.e(TAG, "MainActivity DownloadUtil.getInstance().downloadSingleFile error:" + error);
                            ToastUtils.showText(getString(R.string.txt_zip_file_failed));
                        }

                        @Override
                        public void onSuccess(PlistPackageBean plistPackageBean, String fromPath) {
                            String unZipPath = getFilesDir().getAbsolutePath() + APP_PATH + packageBean.getApp_package_name() + "/" + packageBean.getVersion();
                            new Thread(() -> {
                                File zipFilePath = new File(fromPath);
                                File unZipFilePath = new File(unZipPath);
                                // If the zip file is gone but the folder already looks unzipped,
                                // the page loads at once; otherwise it is unzipped on this worker
                                // thread and a non-empty error string means failure.
                                if (!zipFilePath.exists() && FileUtils.isUnzipped(unZipFilePath)) {
                                    runOnUiThread(() -> loadSlideWebView(urlPath, packageBean));
                                } else {
                                    String error = FileUtils.unzipH5File(fromPath, unZipPath);
                                    if (!isFinishing()) {
                                        hideLoading();
                                        runOnUiThread(() -> {
                                            if (!TextUtils.isEmpty(error)) {
                                                Http.sendLog("MainActivity.DownloadUtil zip", GsonUtils.getInstance().toJson(packageBean), "error:" + error, WARN);
                                                ToastUtils.showText(getString(R.string.txt_zip_file_failed));
                                            } else {
                                                loadSlideWebView(urlPath, packageBean);
                                            }
                                        });
                                    }
                                }
                            }).start();
                        }
                    });
                }

            }
            // The avatar opens the drawer only when the config does not hide the tabs and drawer.
            if (!DorsanixCloudApplication.getAppConfigDataBean().isHideAppMainTopTabAndSlide) {
                titleIv.setOnClickListener(titleIvOnClickListener);
                titleIvV.setOnClickListener(titleIvOnClickListener);
            }
        }
        initAllLog();
    }

    private void loadSlideWebView(String urlPath, PlistPackageBean packageBean) {
        String url = DorsanixCloudApplication.getAppConfigDataBean().LOCAL_HOST + ":" + DorsanixCloudApplication.getAppConfigDataBean().PORT
                + SEPARATOR_SLASH + packageBean.getApp_package_name() + SEPARATOR_SLASH + packageBean.getVersion() + SEPARATOR_SLASH + urlPath;
        if (myWebView != null) {
            myWebView.loadUrl(url);
        }
    }

    /**
     * Four cases: a different target is added under its tag or shown, hiding the source, and the
     * same fragment is added or shown alone. fragmentTag is updated before the finishing check,
     * and commits allow state loss so a switch after onSaveInstanceState does not throw.
     */
    public void replaceFragment(Fragment from, Fragment to, int id) {
        fragmentTag = id;
        String tag = fragmentList.get(id).getId();
        if (isFinishing()) {
            Log.e("TAG", "MainActivity have no init finished and getActivity() == null");
            return;
        }
        try {
            if (from != to) {
                if (!to.isAdded()) {
                    getSupportFragmentManager().beginTransaction().hide(from).add(R.id.ly_content, to, tag).commitAllowingStateLoss();
                } else {
                    getSupportFragmentManager().beginTransaction().hide(from).show(to).commitAllowingStateLoss();
                }
            } else {
                if (!to.isAdded()) {
                    getSupportFragmentManager().beginTransaction().add(R.id.ly_content, to, tag).commitAllowingStateLoss();
                } else {
                    getSupportFragmentManager().beginTransaction().show(to).commitAllowingStateLoss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.log("MainActivity.replaceFragment error: " + e.getMessage());
        }
    }


    @Override
    public void onQueryFaile(String error) {

        showDialog();
    }

    /**
     * 上传推送token
     */
    private void prepareThirdPushToken() {
        ThirdPushTokenMgr.getInstance().setPushTokenToTIM();
        // 推送sdk注册信息
        if (BrandUtil.isBrandHuawei()) {// 华为

            // The HMS getToken call blocks, so it runs on its own thread; an empty token is
            // ignored and an ApiException is only logged.
            new Thread() {
                @Override
                public void run() {
                    try {
                        // read from agconnect-services.json
                        String appId = AGConnectServicesConfig.fromContext(MainActivity.this).getString("client/app_id");
                        String token = HmsInstanceId.getInstance(MainActivity.this).getToken(appId, "HCM");
                        if (!TextUtils.isEmpty(token)) {
                            ThirdPushTokenMgr.getInstance().setThirdPushToken(token);
                            ThirdPushTokenMgr.getInstance().setPushTokenToTIM();
                        }
                    } catch (ApiException e) {
                        Log.e(CEXO, "MainActivity.prepareThirdPushToken() error:" + e.getMessage());
                    }
                }
            }.start();
        } else if (BrandUtil.isBrandVivo()) { // VIVO
            final PushClient pushClient = PushClient.getInstance(getApplicationContext());
            pushClient.turnOnPush(new IPushActionListener() {
                @Override
                public void onStateChanged(int state) {
                    // The registration id is requested only when turnOnPush reports state 0; other
                    // states are ignored.
                    if (state == 0) {
                        PushClient.getInstance(getApplicationContext()).getRegId(new IPushQueryActionListener() {
                            @Override
                            public void onSuccess(String regId) {
                                ThirdPushTokenMgr.getInstance().setThirdPushToken(regId);
                                ThirdPushTokenMgr.getInstance().setPushTokenToTIM();
                            }

                            @Override
                            public void onFail(Integer errorCode) {
                                Log.w(TAG, "vivo getRegId-onFail:" + errorCode);
                            }
                        });
                    }
                }
            });
        } else if (HeytapPushManager.isSupportPush(this)) { // OPPO
            // OPPO needs its notification channel created before registering with the configured
            // key and secret; the token arrives through oppoPush.
            HeytapPushManager.init(this, true);
            OPPOPushImpl oppoPush = new OPPOPushImpl();
            oppoPush.createNotificationChannel(this);
            HeytapPushManager.register(this, DorsanixCloudApplication.getAppConfigDataBean().OPPO_PUSH_APPKEY, DorsanixCloudApplication.getAppConfigDataBean().OPPO_PUSH_APPSECRET, oppoPush);
        } else if (MzSystemUtils.isBrandMeizu(this)) { // 魅族
            PushManager.register(DorsanixCloudApplication.getApplicationsContext(), DorsanixCloudApplication.getAppConfigDataBean().MZ_PUSH_APPID,
                    DorsanixCloudApplication.getAppConfigDataBean().MZ_PUSH_APPKEY);
        } else if (BrandUtil.isBrandHonor()) {
            turnOnHonorNotification();
            HonorPushClient.getInstance().getPushToken(new HonorPushCallback<String>() {
                @Override
                public void onSuccess(String token) {
                    ThirdPushTokenMgr.getInstance().setThirdPushToken(token);
                    ThirdPushTokenMgr.getInstance().setPushTokenToTIM();
                    Log.w(TAG, "HonorPushClient-getPushToken-onSuccess:" + token);
                    queryHonorPush();
                }

                @Override
                public void onFailure(int errorCode, String errorString) {
                    Log.w(TAG, "HonorPushClient-getPushToken-onFailure-i:" + errorCode + ", s:" + errorString);
                }
            });
        }
    }

    /**
     * Only logs the outcome; the token request in prepareThirdPushToken runs regardless of it.
     */
    private void turnOnHonorNotification() {
        HonorPushClient.getInstance().turnOnNotificationCenter(new com.hihonor.push.sdk.HonorPushCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Log.w(TAG, "Honor turnOn push successfully.");
            }

            @Override
            public void onFailure(int errorCode, String errorString) {
                Log.w(TAG, "Honor turnOn push onFailure:" + errorCode + ",s:" + errorString);
            }
        });
    }

    /**
     * Stores the server total in allUnReadCount before isVisiUnRead, which forwards that same
     * total to the web page.
     */
    private void getUnReadCount() {
        V2TIMManager.getConversationManager().getTotalUnreadMessageCount(new V2TIMValueCallback<Long>() {
            @Override
            public void onSuccess(Long aLong) {
                int count = Integer.parseInt(String.valueOf(aLong));
                allUnReadCount = count;
                isVisiUnRead(count, false);
            }

            @Override
            public void onError(int code, String desc) {
                Log.e(TAG, "MainActivity.getUnReadCount onError():" + desc);
            }
        });
    }

    /**
     * New notifications add to the running total; otherwise the given count replaces the badge and
     * the top button count. Example: total 3 and a new notification of 2 shows 5.
     */
    private void isVisiUnRead(int unRead, boolean isNewNotify) {
        if (isNewNotify) {
            allUnReadCount = allUnReadCount + unRead;
            mainTopRightAdapter.notifyMsg(allUnReadCount, isNewNotify);
            HUAWEIHmsMessageService.updateBadge(this, allUnReadCount);
        } else {
            if (unRead == 0) {
                mainTopRightAdapter.notifyMsg(unRead, false);
                HUAWEIHmsMessageService.updateBadge(this, 0);
            } else {
                mainTopRightAdapter.notifyMsg(unRead, isNewNotify);
                HUAWEIHmsMessageService.updateBadge(this, unRead);
            }
        }
        notifyH5UnreadCount(allUnReadCount);
    }

    /**
     * Posts the total to the web page as recivedTotalUnreadMessageCount with serviceResult
     * {"count": n}; serialisation errors are logged and sent to the server.
     */
    private void notifyH5UnreadCount(int unReadCount) {
        try {
            ApiResult result = new ApiResult();
            Map<String, Object> map = new HashMap<>();
            map.put("count", unReadCount);
            result.setServiceResult(map);
            String json = GsonUtils.getInstance().toJson(result);
            EventBus.getDefault().post(new AppCallWebEvent("recivedTotalUnreadMessageCount", json));
        } catch (Exception e) {
            Log.e(TAG, "notifyH5UnreadCount error: " + e.getMessage());
            Http.sendLog(TAG + ".notifyH5UnreadCount", "unreadCount:" + unReadCount, ERROR + e.getMessage(), WARN);
        }
    }


    @Override
    public void onOrSelected(HumanOrganizationBean.ServiceResultBean.DataOwnerOrgListBean
                                     bean) {
        Map<String, Object> map = new HashMap<>();
        map.put("manageProductId", 1);
        String json = GsonUtils.getInstance().toJson(map);
        OrgDataModel orgDataModel = new OrgDataModel(this);
        orgDataModel.refreshToken(json);
    }


    @Override
    public void onOrganizationSuccss(HumanOrganizationBean humanOrganizationBean) {

        if (humanOrganizationBean == null) return;

        if (humanOrganizationBean.getServiceResult() == null) return;

        this.humanOrganizationBean = humanOrganizationBean;
        if (!TextUtils.isEmpty(humanOrganizationBean.getServiceResult().getCaid())) {
            SpUtils.put(CA_ID_KEY, humanOrganizationBean.getServiceResult().getCaid());
        }
        // When both caid and id are present the id is stored last, so it is the value kept under
        // CA_ID_KEY.
        if (!TextUtils.isEmpty(humanOrganizationBean.getServiceResult().getId())) {
            SpUtils.put(CA_ID_KEY, humanOrganizationBean.getServiceResult().getId());
        }

        if (isLogin) {
            String args = Utils.setReportDataApp(LOGIN, (String) SpUtils.get(CA_ID_KEY, ""), new ArrayList<>());
            LogEntity logEntity = new LogEntity();
            logEntity.setTime(Long.parseLong(Utils.getDate(0)));
            logEntity.setArgs(args);
            logEntity.setFromType(WEB_TYPE);
            logEntity.setOperation(LOGIN);
            LogUtils.getInstance().insert(logEntity);
        }
        //渲染医生姓名
        if (!TextUtils.isEmpty(humanOrganizationBean.getServiceResult().getName())) {
            setTextName(humanOrganizationBean.getServiceResult().getName());
        }
        //渲染医生头像
        if (!TextUtils.isEmpty(humanOrganizationBean.getServiceResult().getPortrait())) {
            // With a portrait URL the image replaces the initial letters; without one the
            // placeholder background and initials come back.
            ImageUtil.displayImageForCircle(titleIv, humanOrganizationBean.getServiceResult().getPortrait());
            ImageUtil.displayImageForCircle(titleIvV, humanOrganizationBean.getServiceResult().getPortrait());
            iconText.setVisibility(View.GONE);
            iconTextV.setVisibility(View.GONE);
        } else {
            titleIv.setImageResource(R.drawable.shap_info_name_icon_bg);
            titleIvV.setImageResource(R.drawable.shap_info_name_icon_bg);
            iconText.setVisibility(View.VISIBLE);
            iconTextV.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onOrganizationFaile(String error) {
        Log.e(TAG, "MainActivity.onOrganizationFaile():" + error);
        humanOrganizationBean = null;
        iconText.setVisibility(View.VISIBLE);
        iconTextV.setVisibility(View.VISIBLE);
    }


    @Override
    public void onRefreshSuccess(RefreshOrgBen refreshOrgBen) {
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());

    }

    @Override
    public void onRefreshFailed(String error) {
        Log.e(TAG, "MainActivity.onRefreshFailed():" + error);
    }

    @Override
    public void onYaoFaCaiInfoSuccess(YfcUserBean bean) {
        Log.e(TAG, "MainActivity.onYaoFaCaiInfoSuccess():" + bean);
    }

    @Override
    public void onYaoFaCaiInfoFaile(String error) {
        ToastUtils.showLongText("" + error);
    }

    @Override
    public void onUpdateSuccess(AppClientUpdateBean appClientUpdateBean) {
        if (appClientUpdateBean == null) return;

        if (appClientUpdateBean.getServiceResult() == null) return;

        int versionCode = HeaderUtils.getAppVersionCode(this);
        updateBean = appClientUpdateBean;
        if (appClientUpdateBean.getServiceResult().getCurrent_inner_version() > versionCode) {
            appUpdateDialog = new AppUpdateDialog(this, appClientUpdateBean);
            appUpdateDialog.show();
            appUpdateDialog.showUpdateDialog((v -> {
                // With storage permission, an APK named <current_version>.apk in the app's
                // Downloads folder whose MD5 equals the server hash is installed directly; a
                // missing or mismatched file opens the download progress dialog. Without
                // permission, request 806 asks for it and a grant opens the progress dialog.
                if (checkSinglePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    File file = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), appClientUpdateBean.getServiceResult().getCurrent_version() + APK);
                    String fileMD5 = FileUtils.getFileMD5(file);
                    String file_hash_code = appClientUpdateBean.getServiceResult().getFile_hash_code();
                    if (!TextUtils.isEmpty(fileMD5) && fileMD5.equals(file_hash_code)) {
                        if (file.exists()) {
                            Intent apkIntent = Utils.getInstallApkIntent(this, getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/" + appClientUpdateBean.getServiceResult().getCurrent_version() + APK);
                            startActivity(apkIntent);
                        } else {
                            appUpdateDialog.dismiss();
                            dialogProgress = new AppUpdateProgressDialog(this, appClientUpdateBean);
                            if (!isFinishing()) {
                                dialogProgress.show();
                            }
                        }
                    } else {
                        appUpdateDialog.dismiss();
                        dialogProgress = new AppUpdateProgressDialog(this, appClientUpdateBean);
                        if (!isFinishing()) {
                            dialogProgress.show();
                        }
                    }
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 806);
                }
            }));
        }
    }

    @Override
    public void onUpdateFaile(String error) {
        Log.e(TAG, "MainActivity.onUpdateFaile():" + error);
    }

    @Override
    public void onTopRightSelected(ToolBarBean.ServiceResultBean.FormsBean formsBean) {
        if (rightBtnList == null || formsBean == null || formsBean.getBottombar() == null) return;
        if (TextUtils.isEmpty(formsBean.getBottombar().getName())) return;
        if (formsBean.getBottombar().getName().contains(getString(R.string.txt_scan_qr))) {
            doScanQrCode();
        } else if (formsBean.getBottombar().getName().contains(getString(R.string.txt_switch_org))) {
            showDoctorOrgSelectDialog();
        } else {
            try {
                if (formsBean.getBottombar().getName().contains(getString(R.string.txt_chat))) {
                    int loginStatus = V2TIMManager.getInstance().getLoginStatus();
                    ImLoginBean.ServiceResultBean serviceResultBean = (ImLoginBean.ServiceResultBean) SpUtils.getObject("imLoginInfo");
                    if ((Boolean) SpUtils.get(TENCENT_IM_ENABLE, true) && serviceResultBean != null && loginStatus != V2TIMManager.V2TIM_STATUS_LOGINED) {
                        V2TIMManager.getInstance().login(serviceResultBean.getUserId(), serviceResultBean.getUserSig(), new V2TIMCallback() {
                            @Override
                            public void onSuccess() {
                                openWebActivity(formsBean);
                            }

                            @Override
                            public void onError(int code, String desc) {
                                EventBus.getDefault().post(new ImReLoginEvent(MainActivity.this.getClass().getSimpleName()));
                            }
                        });
                    } else {
                        openWebActivity(formsBean);
                    }
                } else {
                    openWebActivity(formsBean);
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.log("MainActivity.onTopRightSelected() error:" + e.getMessage());
                // Any exception during the chat check still opens the page, so the button never
                // does nothing.
                openWebActivity(formsBean);
            }
        }
        openSmallVideoActivity(formsBean.getBottombar().getName(), formsBean.getBottombar().getWeb_app_id());
    }


    /**
     * 处理左侧或者顶部的点击
     *
     * @param formsBean
     */
    public void handleTrailBtnClicked(ToolBarBean.ServiceResultBean.FormsBean formsBean) {
        if (rightBtnList == null || formsBean == null || formsBean.getBottombar() == null) return;
        if (TextUtils.isEmpty(formsBean.getBottombar().getName())) return;
        if (formsBean.getBottombar().getName().contains(getString(R.string.txt_scan_qr))) {
            doScanQrCode();
        } else if (formsBean.getBottombar().getName().contains(getString(R.string.txt_switch_org))) {
            showDoctorOrgSelectDialog();
        } else {
            try {
                if (formsBean.getBottombar().getName().contains(getString(R.string.txt_chat))) {
                    int loginStatus = V2TIMManager.getInstance().getLoginStatus();
                    ImLoginBean.ServiceResultBean serviceResultBean = (ImLoginBean.ServiceResultBean) SpUtils.getObject("imLoginInfo");
                    if ((Boolean) SpUtils.get(TENCENT_IM_ENABLE, true) && serviceResultBean != null && loginStatus != V2TIMManager.V2TIM_STATUS_LOGINED) {
                        V2TIMManager.getInstance().login(serviceResultBean.getUserId(), serviceResultBean.getUserSig(), new V2TIMCallback() {
                            @Override
                            public void onSuccess() {
                                openWebActivity(formsBean);
                            }

                            @Override
                            public void onError(int code, String desc) {
                                EventBus.getDefault().post(new ImReLoginEvent(MainActivity.this.getClass().getSimpleName()));
                            }
                        });
                    } else {
                        openWebActivity(formsBean);
                    }
                } else {
                    openWebActivity(formsBean);
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.log("MainActivity.onTopRightSelected() error1:" + e.getMessage());
                openWebActivity(formsBean);
            }
        }
        openSmallVideoActivity(formsBean.getBottombar().getName(), formsBean.getBottombar().getWeb_app_id());
    }

    /**
     * Opens the form's page in the orientation-specific WebActivity, passing the button name as
     * TYPE_NAME in addition to the usual extras.
     */
    private void openWebActivity(ToolBarBean.ServiceResultBean.FormsBean formsBean) {
        Intent intent = new Intent(this, WebActivity.classByOrentation(this));
        intent.putExtra(FROM, VALUE);
        intent.putExtra(APPID, formsBean.getBottombar().getWeb_app_id());
        intent.putExtra(URL, formsBean.getBottombar().getUrl_path());
        intent.putExtra(TYPE, formsBean.getBottombar().getType());
        intent.putExtra(TYPE_NAME, formsBean.getBottombar().getName());
        startActivity(intent);
    }

    /**
     * With camera permission the scanner opens with request code 302; otherwise the explanatory
     * overlay is shown and permission is asked with 905, whose grant calls this method again.
     */
    private void doScanQrCode() {
        List<String> list = new ArrayList<>();
        if (!checkSinglePermission(Manifest.permission.CAMERA)) {
            list.add(Manifest.permission.CAMERA);
        }
        if (list.isEmpty()) {
            startActivityForResult(new Intent(this, HWQrcodeActivity.classByOrentation(this)), 302);
        } else {
            Utils.showPermissionMsgView(this, getString(R.string.txt_permission_tips),
                    "\u7528\u4e8e\u4f7f\u7528\u626b\u63cf\u4e8c\u7ef4\u7801\u3001\u56fe\u7247\u4e8c\u7ef4\u7801\u8bc6\u522b\u7b49\u529f\u80fd\u3002\u4e3a\u4e86\u5b9e\u73b0\u4e0a\u8ff0\u529f\u80fd\uff0c\u5e94\u7528\u5c06\u5f00\u542f\u60a8\u7684\u6444\u50cf\u5934\uff0c\u67e5\u770b\u76f8\u518c\u7b49\u4fe1\u606f\uff0c\u82e5\u62d2\u7edd\u6388\u6743\uff0c\u5c06\u5f71\u54cd\u4e0a\u8ff0\u52a8\u80fd\u7684\u4f7f\u7528\uff0c\u4f46\u4e0d\u4f1a\u5f71\u54cd\u5176\u4ed6\u529f\u80fd\u7684\u4f7f\u7528",
                    null);
            ActivityCompat.requestPermissions(this, list.toArray(new String[0]), 905);
        }
    }

    @Override
    public void onSaveDevicesSuccess(SaveClientDevicesBean bean) {
    }

    @Override
    public void onSaveDevicesFaile(String error) {
        Log.e(TAG, "MainActivity.onSaveDevicesFaile():" + error);
    }

    @Override
    public void webCallAppV2(String json) {
        BaseArgsV2 baseArgs = GsonUtils.getInstance().getGson().fromJson(json, BaseArgsV2.class);
        String sn = baseArgs.getSn();
        String command = baseArgs.getCommand();
        baseArgs.setSn(sn + SEPARATOR_COMMA + command);
        switch (command) {
            case GET_APP_PROXY_DATA:
                jsDataModel.getJsDataV2(baseArgs);
                break;
        }
    }

    @Override
    public void webCallApp(String json) {
        BaseArgs baseArgs = GsonUtils.getInstance().getGson().fromJson(json, BaseArgs.class);
        String command = baseArgs.getCommand();
        String sn = baseArgs.getSn();
        switch (command) {
            case "getAppProxyData":
                FromJsBean jsBean = GsonUtils.getInstance().getGson().fromJson(json, FromJsBean.class);
                jsDataModel.getJsData(jsBean);
                break;

            case "scanQRCode":
                scanZing(sn);
                break;
            case "getAppInfo":
                // Local web info is gathered on a worker thread and the reply is sent from there
                // with the original sn.
                DorsanixCloudApplication.threadUtils.execute(() -> {
                    String appInfo = LocalWebInfoUtil.getLocalWebInfoAll();
                    appCallWeb(sn, appInfo);
                });

                break;
            case "refreshToken"://刷新token
                FromJsBeanRefreshToken jsBeanRefreshToken = GsonUtils.getInstance().getGson().fromJson(json, FromJsBeanRefreshToken.class);
                jsDataModel.refreshToken(jsBeanRefreshToken);
                break;
            case "h5NoticePageStateChange":
                break;

            default:
                appCallWeb(sn, Utils.setAppErrorData(getResources().getString(R.string.txt_h5_protocol_not_achieved)));
                break;
        }
    }

    @Override
    public void webCallSn(String sn) {
        Log.e(TAG, "MainActivity.webCallSn():" + sn);
    }

    @Override
    public void onResponseSuccess(String sn, String response, boolean isLastStop) {
        appCallWeb(sn, response);
    }

    @Override
    public void onResponseFailed(String sn, String response) {
        appCallWeb(sn, response);
    }

    /**
     * Opens the drawer and logs a click with the avatar's screen position, formatted as "x,y", for
     * example "16,48".
     */
    private View.OnClickListener titleIvOnClickListener = view -> {
        openSlideWebview();
        List<String> locationList = new ArrayList<>();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        locationList.add(location[0] + "," + location[1]);
        String args = Utils.setReportDataApp(CLICK, "侧栏", locationList);
        LogEntity logEntity = new LogEntity();
        logEntity.setFromType(WEB_TYPE);
        logEntity.setOperation(CLICK);
        logEntity.setTime(Long.parseLong(Utils.getDate(0)));
        logEntity.setArgs(args);
        LogUtils.getInstance().insert(logEntity);
    };

    /**
     * Default style built from the configured main colour with full opacity, white inverse colour
     * and webviewY 1, which updateRootView treats as content placed below the title bar.
     */
    public ToolbarStyleBean generateTbStyleBean() {
        ToolbarStyleBean bean = new ToolbarStyleBean();
        bean.setColor(DorsanixCloudApplication.getAppConfigDataBean().mainColor);
        bean.setBgColor(DorsanixCloudApplication.getAppConfigDataBean().mainColor);
        bean.setAlpha(1.0);
        bean.setFontColor(DorsanixCloudApplication.getAppConfigDataBean().mainColor);
        bean.setInverseColor(DrawableUtil.getColorString(this, R.color.white));
        ColorStateList stateList = getResources().getColorStateList(DorsanixCloudApplication.getAppConfigDataBean().color_radiobutton);
        bean.setFontColorStateList(stateList);
        bean.setWebviewY(1);
        return bean;
    }

    /**
     * Creates and stores the default style the first time an id is asked for, so later calls for
     * that id return the same object.
     */
    public ToolbarStyleBean getTbStyleBean(String id) {
        ToolbarStyleBean styleBean = tbStyleMap.get(id);
        if (styleBean == null) {
            styleBean = generateTbStyleBean();
            tbStyleMap.put(id, styleBean);
        }
        return styleBean;
    }

    @Override
    public void configNav(String id, ToolbarStyleBean styleBean) {
        Log.e(NAV_LOG_TAG, TAG + "-configNav1:" + id + ",styleBean:" + styleBean);
        if (TextUtils.isEmpty(id) || styleBean == null) return;
        ToolbarStyleBean oldStyle = tbStyleMap.get(id);
        Log.e(NAV_LOG_TAG, TAG + "-configNav2:" + id + ",oldStyle:" + oldStyle);
        if (!styleBean.equals(oldStyle)) {
            Log.e(NAV_LOG_TAG, TAG + "-configNav3:" + id + ",put-oldStyle:");
            tbStyleMap.put(id, styleBean);
        }
        Log.e(NAV_LOG_TAG, TAG + "-configNav4:" + id + ",currentTbStyleBean:" + currentTbStyleBean);
        if (!styleBean.equals(currentTbStyleBean)) {
            changeNavStyle(styleBean);
        }
    }

    private void changeNavStyle(ToolbarStyleBean currentTbStyleBean) {
        changeNavStyle(currentTbStyleBean, false);
    }

    //修改导航栏
    private void changeNavStyle(ToolbarStyleBean styleBean, Boolean isFull) {
        Log.e(NAV_LOG_TAG, TAG + "-changeNavStyle1:" + ",styleBean:" + styleBean
                + ",currentTbStyleBean 111:" + currentTbStyleBean);
        if (styleBean == null || (styleBean.equals(currentTbStyleBean) && !isFull)) return;
        Log.e(NAV_LOG_TAG, TAG + "-changeNavStyle1:" + ",start:");
        // Recorded before the UI work so a repeated call with an equal style returns early even
        // while this update is still queued.
        this.currentTbStyleBean = styleBean;
        try {
            runOnUiThread(() -> {
                updateRootView(styleBean);
                int statusBarHeight = ImmersionBar.getStatusBarHeight(this);
                Log.e(NAV_LOG_TAG, TAG + "-changeNavStyle2:" + ",height:" + statusBarHeight);
                // Padding of one status bar height keeps the drawer WebView below the status bar.
                main_layout.setPadding(0, statusBarHeight, 0, 0);

                //设置头像文字颜色
                if (!TextUtils.isEmpty(styleBean.getInverseColor())) {
                    iconText.setTextColor(Color.parseColor(styleBean.getInverseColor()));
                    iconTextV.setTextColor(Color.parseColor(styleBean.getInverseColor()));
                }

                //没有头像时，改变占位icon颜色
                if (humanOrganizationBean == null ||
                        (humanOrganizationBean != null && humanOrganizationBean.getServiceResult() == null)
                        || (humanOrganizationBean != null && TextUtils.isEmpty(humanOrganizationBean.getServiceResult().getPortrait()))) {
                    DrawableUtil.getChangeColorDrawable(titleIv.getDrawable(), styleBean.getFontColor());
                    DrawableUtil.getChangeColorDrawable(titleIvV.getDrawable(), styleBean.getFontColor());
                }

                Log.e("MainActivity", "MainActivity.changeNavStyle()");
                if (!TextUtils.isEmpty(styleBean.getBgColor())) {
                    Log.e(NAV_LOG_TAG, TAG + "-changeNavStyle2:" + ",styleBean.getBgColor() is not null:" + statusBarHeight);
                    // In full screen the status bar colour and the title margin are left alone,
                    // because setStatusBarVisible(false) removed that margin.
                    if (!isStatusBatHidden) {
                        initStatusBarStyle(styleBean);
                    }
                    mainTopRightAdapter.setIconColor(styleBean.getFontColor());
                    id_main_title_rl.setBackgroundColor(Color.parseColor(styleBean.getBgColor()));

                    Log.e(MainActivity.class.getSimpleName(), MainActivity.class.getSimpleName() + ".changeNavStyle() 1111:" + styleBean.getBgColor());
                    if (!isStatusBatHidden) {
                        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) id_main_title_rl.getLayoutParams();
                        linearParams.setMargins(0, statusBarHeight, 0, 0);
                    }
                }

                // In left menu mode, or when the config hides menus, the style's hidden flag does
                // not change the title bar.
                if (!shouldHideMenu() && id_main_title_rl != null && !shouldShowLeftMenu()) {
                        id_main_title_rl.setVisibility(styleBean.isHidden() ? View.GONE : View.VISIBLE);
                }

                if (line_main_title != null) {
                    line_main_title.setVisibility(View.GONE);
                }

                updateRadioView(styleBean);
            });
        } catch (Exception e) {
            Log.e(NAV_LOG_TAG, TAG + ".changeNavStyle() error:" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Transparency is the inverse of the style alpha, so alpha 1.0 passes 0 to statusBarAlpha;
     * dark status bar text is chosen when the weighted luminance is above 0.5.
     */
    private void initStatusBarStyle(ToolbarStyleBean styleBean) {
        Log.e(TAG, "MainActivity.initStatusBarStyle():" + styleBean);
        if (styleBean == null) return;
        float alpha = 1.0F - (float) styleBean.getAlpha();
        String bgColor = styleBean.getBgColor();

        //设置状态栏颜色
        int color = Color.parseColor(bgColor);

        //当状态栏是浅色底色时候就把状态栏改成黑色字体
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        // Example: #FFFFFF gives 1.0, so dark text; #336699 gives (15.249 + 59.874 + 17.442) / 255
        // = 0.363, so light text.
        double luminance = (0.299 * red + 0.587 * green + 0.114 * blue) / 255;
        boolean status = luminance > 0.5;//是否给状态栏黑字

        ImmersionBar.with(this)
                .statusBarAlpha(alpha)//透明度
                .statusBarColor(bgColor)
                .statusBarDarkFont(status, 0.2f)
                .init();

    }

    /**
     * Places the content below the title bar when the style has webviewY 1 (or is null) outside
     * left menu mode; otherwise content starts at the parent top. A title bar that is not visible
     * leaves a status bar high top margin instead.
     */
    private void updateRootView(ToolbarStyleBean styleBean) {
        Log.e(NAV_LOG_TAG, TAG + "-updateRootView1:" + ",start:");
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ly_content.getLayoutParams();
        if ((styleBean == null || styleBean.getWebviewY() == 1) && !shouldShowLeftMenu()) {
            layoutParams.addRule(RelativeLayout.BELOW, R.id.id_main_title_rl);
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
            Log.e(NAV_LOG_TAG, TAG + "-updateRootView2-" + "RelativeLayout.BELOW");
        } else {
            layoutParams.removeRule(RelativeLayout.BELOW);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            Log.e(NAV_LOG_TAG, TAG + "-updateRootView3-" + "RelativeLayout.ALIGN_PARENT_TOP");
        }
        // Set once after the rules change and again after the margins change, then the root layout
        // is asked to lay out again.
        ly_content.setLayoutParams(layoutParams);

        if (id_main_title_rl.getVisibility() != View.VISIBLE && !shouldShowLeftMenu()) {
            layoutParams.setMargins(0, ImmersionBar.getStatusBarHeight(this), 0, 0);
        } else {
            layoutParams.setMargins(0, 0, 0, 0);
        }
        ly_content.setLayoutParams(layoutParams);
        id_main_rootview_rl.requestLayout();
    }

    /**
     * Only the portrait tab row receives the style; the landscape adapter keeps its own look.
     */
    private void updateRadioView(ToolbarStyleBean styleBean) {
        if (tabAdapter != null) {
            tabAdapter.setStyleBean(styleBean);
        }
    }

    /**
     * 通过onMessage回调接收消息，js调用app返回的结果
     *
     * @param event
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebsocketEvent(WebSocketProxyResultEvent event) {
        if (event == null) return;
        if (!String.valueOf(toString()).equals(event.from)) return;
        if (event.failedArgsV2 != null) {
            jsDataModel.getJsDataV2(event.failedArgsV2, true);
        } else {
            appCallWeb(event.oriSn, event.responseStr, event.version);
        }
    }

    /**
     * Closes any open popup first and anchors a new one on the switch-organization button; without
     * that button nothing is shown.
     */
    private void showDoctorOrgSelectDialog() {
        if (mainTopRightAdapter == null || mainTopRightAdapter.getSwitchOrgView() == null) return;
        dissDoctorOrgSelectDialog();
        doctorOrgSelectDialog = new OrgSelectPopupWindow(this, doctorOrganizes, currentDoctorOrgSelectPosition, 280);
        doctorOrgSelectDialog.showAsDropDown(mainTopRightAdapter.getSwitchOrgView(), 8, 0, 5);
    }

    /**
     * The reference is cleared only when the popup was showing; a popup already dismissed keeps
     * its reference until the next show.
     */
    private void dissDoctorOrgSelectDialog() {
        if (doctorOrgSelectDialog != null && doctorOrgSelectDialog.isShowing()) {
            doctorOrgSelectDialog.dismiss();
            doctorOrgSelectDialog = null;
        }
    }

    /**
     * Asks for camera and microphone together with the explanatory overlay and returns false while
     * either is missing; the grant result then opens the call page from
     * onRequestPermissionsResult.
     */
    protected boolean checkImVideoPermission(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> list = new ArrayList<>();
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                list.add(Manifest.permission.CAMERA);
            }
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                list.add(Manifest.permission.RECORD_AUDIO);
            }
            if (list.size() != 0) {
                String permissionHint = "\u7528\u4e8e\u97f3\u89c6\u9891\u901a\u8bdd\u65f6\uff0c\u4e0e\u5bf9\u65b9\u8fdb\u884c\u901a\u8bdd,\u9700\u8981\u83b7\u53d6\u7167\u76f8\u673a\u548c\u5f55\u97f3\u6743\u9650";
                Utils.showPermissionMsgView(activity, activity.getString(R.string.txt_permission_tips), permissionHint, null);
                ActivityCompat.requestPermissions(activity, list.toArray(new String[0]), REQUEST_IM_VIDEO_PERMISSION);
                return false;
            }
        }
        return true;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onH5ImVideoEvent(H5ImVideoEvent event) {
        Log.w(TAG, "onH5ImVideoEvent:" + event);
        Log.e(TAG, "onH5ImVideoEvent-LOGIN_TIME:" + LOGIN_TIME + ",IM_VIDEO_RECEIPT_TIME:" + IM_VIDEO_RECEIPT_TIME + ",currentTime:" + System.currentTimeMillis() + ",jiange:" + (Math.abs(System.currentTimeMillis() - IM_VIDEO_RECEIPT_TIME)) + ",event.time - LOGIN_TIME:" + (event.time - LOGIN_TIME));
        //避免获取到的IM离线消息重复弹框  IM断线重连处理
        if ((event.time - LOGIN_TIME) > -30000L) {
            Log.w("ZT5", "onH5ImVideoEvent-checkImVideoPermission:");
            this.h5ImVideoEvent = event;
            if (checkImVideoPermission(this)) {
                jumpImVideoPage();
                this.h5ImVideoEvent = null;
            }
        }
    }

    /**
     * Opens the IM page of the chat form with the notification's page path as URL; without a
     * stored chat form nothing opens.
     */
    private void jumpImListPage(OfflineCustomBean offlineCustomBean) {

        ToolBarBean.ServiceResultBean.FormsBean formsBean = FormsBeanProvider.getInstance().getImFormsBean();
        if (formsBean == null || formsBean.getBottombar() == null) {
            Log.e("ZT5", "jumpImListPage - packageBean == null");
            return;
        }
        ImOfflinePushMsgProvider.getInstance().clear();
        Intent intent = new Intent(this, WebActivity.classByOrentation(this));
        intent.putExtra(FROM, VALUE);
        intent.putExtra(APPID, formsBean.getBottombar().getWeb_app_id());
        intent.putExtra(URL, offlineCustomBean.getH5PagePath());
        intent.putExtra(TYPE, formsBean.getBottombar().getType());
        startActivity(intent);
    }

    /**
     * Keeps only the query part of the chat form's url_path, when "?" appears after its first
     * character, and adds caller parameters after "?" or "&". Example: url_path index.html?a=1
     * gives the call route + ?a=1&senderUserId=u1&senderUserName=nick&msgId=m9&type=2.
     */
    private void jumpImVideoPage() {
        ToolBarBean.ServiceResultBean.FormsBean formsBean = FormsBeanProvider.getInstance().getImFormsBean();
        if (formsBean == null || formsBean.getBottombar() == null) {
            Log.e("ZT5", "jumpImVideoPage-packageBean==null");
            return;
        }
        String urlPath = "";
        if (!TextUtils.isEmpty(formsBean.getBottombar().getUrl_path()) &&
                formsBean.getBottombar().getUrl_path().indexOf(STR) > 0) {
            urlPath = formsBean.getBottombar().getUrl_path()
                    .substring(formsBean.getBottombar().getUrl_path().indexOf(STR));
        }
        String params = "";
        if (h5ImVideoEvent != null) {
            params = (TextUtils.isEmpty(urlPath) ? STR : AND_SIGN) + "senderUserId=" +
                    emptyIfNull(h5ImVideoEvent.senderUserId) + "&senderUserName=" +
                    emptyIfNull(h5ImVideoEvent.nickName) +
                    "&msgId=" + emptyIfNull(h5ImVideoEvent.msgId) + "&type=" + h5ImVideoEvent.callType;
        }
        Intent intent = new Intent(this, ImWebActivity.class);
        intent.putExtra(FROM, VALUE);
        intent.putExtra(APPID, formsBean.getBottombar().getWeb_app_id());
        intent.putExtra(URL, "index.html#/main/DorsanixIm/call" + urlPath + params);
        intent.putExtra(TYPE, formsBean.getBottombar().getType());
        startActivity(intent);
    }

    /**
     * Turns null into "" so a missing caller field does not show up as the text null in the call
     * URL.
     */
    private String emptyIfNull(String content) {
        return TextUtils.isEmpty(content) ? "" : content;
    }

    @Override
    protected void initLoginChatSDKSuccessed() {
        prepareThirdPushToken();
        getUnReadCount();
    }

    @Override
    protected void doTencentIMOnlineStatusAction(TencentIMEvent tencentIMEvent) {
        if (tencentIMEvent.getStatus() == 200) {
            startTimeMillions = System.currentTimeMillis();
            String args = Utils.setReportDataApp("switchBack", (String) SpUtils.get(CA_ID_KEY, ""),
                    new ArrayList<>());
            LogEntity logEntity = new LogEntity();
            logEntity.setFromType(WEB_TYPE);
            logEntity.setTime(Long.parseLong(Utils.getDate(0)));
            logEntity.setArgs(args);
            LogUtils.getInstance().insert(logEntity);
        } else {
            ImLoginBean.ServiceResultBean serviceResultBean = (ImLoginBean.ServiceResultBean) SpUtils.getObject("imLoginInfo");
            if ((Boolean) SpUtils.get(TENCENT_IM_ENABLE, true) && serviceResultBean != null) {
                int type = V2TIMManager.getInstance().getLoginStatus();
                if (type != V2TIMManager.V2TIM_STATUS_LOGINED) {
                    initLoginChatSDK(serviceResultBean.getUserId(), serviceResultBean.getUserSig());
                } else {
                    getUnReadCount();
                }
            }
            long endTimeMillions = System.currentTimeMillis();

            // 15 * 60 * 1000 = 900000 ms; with an empty token or no htmlZipModel the reload is
            // skipped.
            if (startTimeMillions > 0 && endTimeMillions - startTimeMillions > 15 * 60 * 1000 && !TextUtils.isEmpty(tokenStr) && htmlZipModel != null) {
                Http.sendLog(TAG + ".doTencentIMOnlineStatusAction", "15 * 60 * 1000", "后台切换到前台时间超过15分钟", WARN);
                packageForceSize = 0;
                fragmentList.clear();
                uCheckBtn = 0;
                if (fragmentList.size() > 0) {
                    replaceFragment(fragmentList.get(fragmentTag).getFragment(), fragmentList.get(uCheckBtn).getFragment(), 0);
                }
                if (tabAdapter != null) {
                    tabAdapter.setSelectedPosition(uCheckBtn);
                }
                if (tabAdapterLand != null) {
                    tabAdapterLand.setSelectedPosition(uCheckBtn);
                }
                htmlZipModel.updateZipSetting(tokenStr);
            }
            String args = Utils.setReportDataApp("switchFront", (String) SpUtils.get(CA_ID_KEY, ""),
                    new ArrayList<>());
            LogEntity logEntity = new LogEntity();
            logEntity.setFromType(WEB_TYPE);
            logEntity.setTime(Long.parseLong(Utils.getDate(0)));
            logEntity.setArgs(args);
            LogUtils.getInstance().insert(logEntity);
        }
    }

    /**
     * Overridable so subclasses can supply their own layout, which must contain the same view ids
     * found in initView.
     */
    protected int getActivityLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Puts the inherited myWebView into main_layout at full width and height (-1 is MATCH_PARENT),
     * replacing anything already there.
     */
    protected void addSlideWebview() {
        main_layout.removeAllViews();
        main_layout.addView(myWebView, -1, -1);
    }

    /**
     * Destroys the WebView and nulls it, so loadSlideWebView and later calls skip it.
     */
    protected void removeSlideWebview() {
        if (myWebView != null) {
            main_layout.removeAllViews();
            myWebView.destroy();
            myWebView = null;
        }
    }

    /**
     * Closing the drawer is a side effect: a true result means the drawer was open and has now
     * been closed.
     */
    protected boolean isSlideWebViewShow() {
        if (mDrawable != null && mDrawable.isDrawerOpen(Gravity.START)) {
            mDrawable.closeDrawer(Gravity.START);
            return true;
        }
        return false;
    }

    protected void openSlideWebview() {
        if (mDrawable == null) {
            return;
        }
        mDrawable.openDrawer(Gravity.START);
    }

    @SuppressLint({"NotifyDataSetChanged"})
    @Override
    public void onTabClick(int position) {
        if (fragmentList.size() == 0 || position >= fragmentList.size()) {
            if (position >= fragmentList.size() && position < centerListWithRight.size()) {
                handleTrailBtnClicked(centerListWithRight.get(position));
            }
            return;
        }
        tabAdapter.setSelectedPosition(position);
        tabAdapterLand.setSelectedPosition(position);
        uCheckBtn = position;
        ToolBarBeanMy toolBarBean = fragmentList.get(position);

        // Switches from the current fragment, given by fragmentTag, to the tapped one;
        // replaceFragment then records the new position.
        replaceFragment(fragmentList.get(fragmentTag).getFragment(), toolBarBean.getFragment(), position);
        List<String> locationList = new ArrayList<>();
        int[] location = new int[2];
        tabsRecyclerView.getLocationOnScreen(location);
        locationList.add(location[0] + "," + location[1]);
        String args = Utils.setReportDataApp(CLICK, toolBarBean.getName(), locationList);
        LogEntity logEntity = new LogEntity();
        logEntity.setFromType(WEB_TYPE);
        logEntity.setOperation(CLICK);
        logEntity.setTime(Long.parseLong(Utils.getDate(0)));
        logEntity.setArgs(args);
        LogUtils.getInstance().insert(logEntity);
        openSmallVideoActivity(toolBarBean.getName(), toolBarBean.getWeb_app_id());
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        loadLayoutByOrientation(newConfig.orientation);
    }

    /**
     * Repeated calls with the same orientation return early; phones reapply the menu mode, phone
     * landscape hides the status bar, and the content margin follows the title bar's visibility.
     */
    private void loadLayoutByOrientation(int orientation) {
        if (currentOrientation == orientation) return;
        currentOrientation = orientation;
        if (DeviceUtil.isDevicePhone(this)) {
            refreshMenuViewUI();
        }
        if (DeviceUtil.isPhoneAndLandscape(MainActivity.this)) {
            setStatusBarVisible(false);
        } else {
            setStatusBarVisible(true);
        }
        if (ly_content == null || id_main_title_rl == null) return;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ly_content.getLayoutParams();
        if (id_main_title_rl.getVisibility() != View.VISIBLE && !shouldShowLeftMenu()) {
            layoutParams.setMargins(0, ImmersionBar.getStatusBarHeight(this), 0, 0);
        } else {
            layoutParams.setMargins(0, 0, 0, 0);
        }
        ly_content.setLayoutParams(layoutParams);
    }

    /**
     * 初始化
     */
    private void setupUIAfterSetContentView() {
        doctorOrganizes = (List<QueryDoctorOrganizeBean.ServiceResultDTO.DataDTO>) getIntent().getSerializableExtra(EXTRA_DOCTOR_ORGANIZE_LIST);
        currentDoctorOrgSelectPosition = getIntent().getIntExtra(EXTRA_CURRENT_DOCTOR_ORG_SELECT_POSITION, 0);
        initView();
        tokenStr = (String) SpUtils.get("token", "");
        String tokenDate = (String) SpUtils.get("curTimeMillis", "10000");
        long currentM = System.currentTimeMillis();

        // The token time defaults to "10000" when missing; a token saved 100 hours ago passes,
        // while 400 hours ago shows the login dialog.
        if (!TextUtils.isEmpty(tokenStr) && Utils.differHours(Long.parseLong(tokenDate), currentM)
                < 360) {

            if (getIntent() != null) {
                isLogin = getIntent().getBooleanExtra(LOGIN, false);
            }
            // This activity serves as every view callback of HtmlZipModel, and the toolbar query
            // started here is what onQuerySuccess later receives.
            htmlZipModel = new HtmlZipModel(MainActivity.this, this, this, this, this, this);
            jsDataModel = new JsDataModel(MainActivity.this, tokenStr, toString());
            htmlZipModel.queryToolBar(tokenStr);
            OkHttpUtil.getInstance().getAcceleratedLink(tokenStr);

            // IM is enabled unless the stored flag is false; with IM off the SDK is shut down and
            // the badge and web count are set to 0.
            if ((Boolean) SpUtils.get(TENCENT_IM_ENABLE, true)) {
                initImSdk();
            } else {
                unInitImSdk();
                //未启用IM时清除未读消息数
                isVisiUnRead(0, false);
            }
            reportSunMiSn();

            //注册EventBus
            EventBus.getDefault().register(MainActivity.this);
            Log.e("dkdkkdkkd", "MainActivity.onCreate()");

            initNotifyMsg(getIntent());
            NotificationManager.createChannel(this);

            if (DeviceUtil.isPhoneAndLandscape(MainActivity.this)) {
                setStatusBarVisible(false);
            } else {
                setStatusBarVisible(true);
            }
        } else {
            new android.app.AlertDialog.Builder(MainActivity.this).setCancelable(false).setMessage("您的登录信息已失效,请退出重新登录")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            reStartLogin();
                        }
                    }).show();
            Http.sendLog("MainActivity token expiration", "token:" + tokenStr, "MainActivity token", WARN);

        }
    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState, @NonNull PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);

    }

    @Override
    protected void onRestoreInstanceState(@Nullable Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Toggles full screen through both the window flag and the system UI flag; hiding removes the
     * title bar's status bar margin, and showing reapplies the current style with isFull so
     * margins and colours come back.
     */
    protected void setStatusBarVisible(boolean show) {
        Window window = getWindow();
        if (window == null) return;
        int uiVisibility = window.getDecorView().getSystemUiVisibility();
        if (show) {
            uiVisibility &= ~View.SYSTEM_UI_FLAG_FULLSCREEN;
            //取消状态栏全屏
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            isStatusBatHidden = false;
        } else {
            uiVisibility |= View.SYSTEM_UI_FLAG_FULLSCREEN;
            //设置状态栏全屏
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            isStatusBatHidden = true;
            //取消状态栏高度的占位
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) id_main_title_rl.getLayoutParams();
            linearParams.setMargins(0, 0, 0, 0);
        }
        window.getDecorView().setSystemUiVisibility(uiVisibility);
        if (show && currentTbStyleBean != null) {
            changeNavStyle(currentTbStyleBean, true);
        }
    }

    /**
     * Chooses the activity class by the app orientation setting: auto, landscape, or MainActivity
     * by default.
     */
    public static Class<? extends Activity> classByOrentation(Context context) {
        Class<? extends Activity> clazz = MainActivity.class;
        if (OrientationManager.isAppOrientationAuto(context)) {
            clazz = MainActivityAuto.class;
        } else if (OrientationManager.isAppOrientationLandscape(context)){
            clazz = MainActivityLandscape.class;
        }
        return clazz;
    }

    @Override
    protected boolean isNeedDoImEventBusMessage() {
        return true;
    }

    /**
     * Overridable; initView colours the title bar and left menu with the main colour only while
     * this returns true.
     */
    protected boolean isNeedSetTopTitleBg() {
        return true;
    }
}
