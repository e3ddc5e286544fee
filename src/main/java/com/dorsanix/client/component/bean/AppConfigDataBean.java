package com.dorsanix.client.component.bean;

import android.content.pm.ActivityInfo;
import android.text.TextUtils;

/**
 * Settings of the app (addresses, ids, switches), read from the settings file with Gson.
 */
public class AppConfigDataBean {
    public static final String APP_AUTHORITIES = "com.dorsanix.union.fileprovider";

    public String SERVICE_URL;
    public String SERVICE_LOG_URL;
    public String SERVICE_ASSIGN_WORKER_ID_URL;
    public String SERVICE_ASSIGN_WORKER_ID_NEW_URL;
    public String GRAPHIC_VERIFICATION_CODE_URL;
    public String LIVE_CHECK_URL;
    public String LOCAL_HOST;
    public int PORT;
    public String PRODUCT_ID;
    public String APP_TYPE;
    public String APP_TYPE_FOR_ERROR_CODE;
    public String APP_CLIENT_ID;
    public String APP_PROCESS_NAME;
    public String SN;
    public String FILE_PROVIDER;
    public String WECHAT_ID;
    public String QQ_APP_ID;
    public String DD_APP_ID;
    public String WEIBO_APP_KEY;
    public String MZ_PUSH_APPID;
    public String MZ_PUSH_APPKEY;
    public String OPPO_PUSH_APPKEY;
    public String OPPO_PUSH_APPSECRET;
    public String XM_CHANNEL_ID_IM;
    /** Where the print plugin is downloaded from. */
    public String PRINTER_PLUGIN_URL;
    public int sdkImAppId;
    public int SAMPLE_RATE;
    public int WAVE_FRAM_SIZE;
    public String appName;
    public String mainColor;
    public int mainThemeResId;
    public int color_radiobutton;
    public int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    public boolean isSendLog;
    public boolean isRequestNeedEncrypt;
    public boolean isOpenWebsocketProxy;
    public boolean isNativeRequestUseWebSocket;
    public boolean isYangCangTvType;
    public boolean isShowGuestLogin;
    public boolean isHideAppMainTopTabAndSlide;
    public boolean isMainDrawerLocked;
    public boolean isLiveHideWebView;
    public boolean isNeedLivePageExitProtocol;

    /**
     * Whether the SMS of this product goes through the user center ("new" SMS endpoints);
     * requests that name no product use the old ones.
     */
    public static boolean useUucSms(String productId) {
        return !TextUtils.isEmpty(productId);
    }
}
