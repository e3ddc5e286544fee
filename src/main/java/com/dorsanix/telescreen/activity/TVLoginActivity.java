/*
 * Runs the TV login screen. A WebView shows the QR-code login page beside a native phone form that
 * logs in by password or by SMS code. On create it resolves an app id from preferences or a cached
 * manager, or else fetches a worker id and generates one. It then either loads the QR login URL
 * or, when a token is already stored, goes straight on. Page commands arrive through webCallApp
 * and webCallAppV2 and are answered with appCallWeb, and remote-control keys are forwarded to the
 * page as numbered events. Each successful login stores the token and the time, then posts
 * MSG_ENTER_MAIN to MyHandler, which opens LoadingActivity and finishes.
 */
package com.dorsanix.telescreen.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dorsanix.client.component.DorsanixCloudApplication;
import com.dorsanix.client.component.base.BaseWebActivity;
import com.dorsanix.client.component.bean.ApiResult;
import com.dorsanix.client.component.bean.AppConfigDataBean;
import com.dorsanix.client.component.bean.AssignWorkerIdBean;
import com.dorsanix.client.component.bean.BaseArgs;
import com.dorsanix.client.component.bean.FromJsBean;
import com.dorsanix.client.component.bean.LoginCodebean;
import com.dorsanix.client.component.bean.LoginPwdbean;
import com.dorsanix.client.component.bean.QrLoginResultBean;
import com.dorsanix.client.component.bean.QueryAppMessageTypeSettingAndChannelBean;
import com.dorsanix.client.component.bean.QueryQrcodeLoginUrlBean;
import com.dorsanix.client.component.bean.SendSmsBean;
import com.dorsanix.client.component.bean.WebJsFunction;
import com.dorsanix.client.component.bean.argsbean.ArgsAppQrLogin;
import com.dorsanix.client.component.bean.event.WebSocketProxyResultEvent;
import com.dorsanix.client.component.bean.v2.BaseArgsV2;
import com.dorsanix.client.component.encrypt.KeyManager;
import com.dorsanix.client.component.http.Http;
import com.dorsanix.client.component.http.utils.OkHttpUtil;
import com.dorsanix.client.component.interfacee.contract.AppMessageTypeSettingAndChannelContract;
import com.dorsanix.client.component.interfacee.contract.JsDataContract;
import com.dorsanix.client.component.interfacee.contract.LoginContract;
import com.dorsanix.client.component.model.JsDataModel;
import com.dorsanix.client.component.model.ThirdModuleModel;
import com.dorsanix.client.component.pay.DeviceUtil;
import com.dorsanix.client.component.utils.AppIdManager;
import com.dorsanix.client.component.utils.DeviceInfoUtils;
import com.dorsanix.client.component.utils.GsonUtils;
import com.dorsanix.client.component.utils.HeaderUtils;
import com.dorsanix.client.component.utils.LidGenerator;
import com.dorsanix.client.component.utils.NetWorkInfoUtils;
import com.dorsanix.client.component.utils.SpUtils;
import com.dorsanix.client.component.utils.StringUtils;
import com.dorsanix.client.component.utils.ToastUtils;
import com.dorsanix.client.component.utils.Utils;
import com.dorsanix.client.component.utils.WebViewUtil;
import com.dorsanix.client.component.utils.yfcUtils.LocalWebInfoUtil;
import com.dorsanix.cloudbutler.utils.DesityUtil;
import com.dorsanix.telescreen.device.DeviceAdapter;
import com.dorsanix.telescreen.model.LoginPhoneModel;
import com.dorsanix.union.BuildConfig;
import com.dorsanix.union.R;
import com.dorsanix.union.activity.LoadingActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 */
public class TVLoginActivity extends BaseWebActivity implements WebJsFunction.CallbackJsFun, JsDataContract.JsGetDataView,
        LoginContract.QueryQrcodeLoginUrlView, LoginContract.LoginResponseView, LoginContract.SendSmsCodeView,
        AppMessageTypeSettingAndChannelContract.QueryAppMessageTypeSettingAndChannel {

    /**
     * Preference keys for the remembered phone number and password. onloginSuccess writes them and
     * initViews reads them back to prefill the form.
     */
    private static final String KEY_USER_NAME = "userName";
    private static final String KEY_PASSWORD = "password";
    /**
     * Together with COUNT_VERIFY_CODE this drives the SMS resend countdown: one tick every 1000
     * ms, starting from 60.
     */
    private static final int DELAY_MILLIS = 1000;
    private static final int COUNT_VERIFY_CODE = 60;
    /**
     * Message codes handled by MyHandler. MSG_ENTER_MAIN is posted by every successful login path,
     * and by showLoginQrView when a token is already stored.
     */
    private static final int MSG_ENTER_MAIN = 1002;
    private static final int MSG_QUERY_APP_MSG = 1001;
    private static final int MSG_VERIFY_BUTTON_STATE_CHANGE = 1003;

    /**
     * When the configured SERVICE_URL contains this substring, the app id is read from and saved
     * under APP_ID_TEST instead of APP_ID, so test and production ids are kept apart.
     */
    public static final String TEST = "test";
    public static final String APP_ID = "AppId";
    public static final String APP_ID_TEST = "AppIdTest";
    public static final String HAHAA = "hahaa";
    public static final String CEXO = "cexo";
    public static final String APP_ID1 = "appId:";
    public static final String KDKDKDD = "kdkdkdd";
    /**
     * Preference key for the login time. It is written as a millisecond string next to every token
     * stored under TOKEN1.
     */
    public static final String CUR_TIME_MILLIS = "curTimeMillis";
    public static final String PRODUCT_ID = "productId";
    public static final String DESCRIPTION = "description";
    public static final String NAME = "name";
    public static final String TERMINAL_TYPE = "terminalType";
    public static final String TOKEN1 = "token";
    public static final String TV_LOGIN_ACTIVITY = "TVLoginActivity";
    public static final String STRING4 = ";appid:";
    /**
     * An error code in the QR login result. Together with a non-empty unionid it sends the user to
     * TVWxBandActivity instead of reporting an error to the page.
     */
    public static final String BIND_PHONE_CODE = "9999";
    /**
     * Removed from the device serial and the MAC address before they are sent in the worker-id
     * request.
     */
    public static final String TARGET1 = ":";
    public static final String CMD_QR_LOGIN_ERROR = "cmdQrLogin error:";
    /**
     * The one page command that webCallAppV2 forwards. webCallApp handles it as well, through the
     * older bean type.
     */
    public static final String GET_APP_PROXY_DATA = "getAppProxyData";

    private CheckBox cb_remember_pwd;

    // login views
    private EditText usernameEditText;
    private EditText pwdAndCode;
    private TextView sendButton;
    private LinearLayout lay_remember_pwd;
    private TextView tv_password_and_code;

    private LinearLayout lay_qr_login_container;
    private LinearLayout lay_pws_smd_login_container;

    private LinearLayout id_relative_login_progress;
    private LinearLayout lay_login_container;
    private TextView btnWangjiPwd;
    /**
     * Set by the focus listener on the password/SMS container. While it is true on a TV device,
     * dispatchKeyEvent swallows every key.
     */
    private boolean isPwdSmsLoginFocused = false;
    private boolean isWebViewFocused = false;

    /**
     * Seconds left in the resend countdown. It is set to COUNT_VERIFY_CODE and decremented by the
     * runnable posted from MyHandler.
     */
    private int count_temp;

    private LoginPhoneModel loginPhoneModel;
    private String cacheUserName;
    /**
     * Starts false, so the form begins in SMS-code mode. The checkPwd listener flips it, and the
     * login request and the validation messages read it.
     */
    private boolean isPwdLogin;
    private ThirdModuleModel thirdModuleModel;
    private TextView checkPwd;
    /**
     * Read when the activity is constructed and read again in initViews. It prefills the field
     * when the user switches to password mode.
     */
    private String cachePassword = (String) SpUtils.get(KEY_PASSWORD, "");
    /**
     * The stored token, read once in initVariables. A non-empty value makes showLoginQrView skip
     * the QR page entirely.
     */
    private String token;
    private JsDataModel jsDataModel;

    /**
     * Bound to this activity. onDestroy clears all of its pending messages and runnables.
     */
    private MyHandler handler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Http.sendLog(TV_LOGIN_ACTIVITY, TV_LOGIN_ACTIVITY + ".onCreate() sn:" + DorsanixCloudApplication.getAppConfigDataBean().SN + STRING4 + (String) SpUtils.get(DorsanixCloudApplication.getAppConfigDataBean() != null && DorsanixCloudApplication.getAppConfigDataBean().SERVICE_URL.contains(TEST) ? APP_ID_TEST : APP_ID, ""), DorsanixCloudApplication.getAppConfigDataBean().SN, "warn");
        setContentView(R.layout.activity_tv_login);
        // initVariables must run before loadData, which uses loginPhoneModel and token. initViews
        // must also run first, because it places myWebView, which onQueryQrcodeLoginUrlSuccess
        // later loads.
        initVariables();
        initViews();

        loadData();
        // Registering with EventBus lets onWebsocketEvent receive results. onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    /**
     * Handles the three message codes on the main thread. It reaches the activity through a
     * WeakReference and ignores any message once the activity is gone or finishing.
     */
    @SuppressLint("HandlerLeak")
    private class MyHandler extends Handler {
        WeakReference<TVLoginActivity> LoginActivityWeakReference;

        MyHandler(TVLoginActivity loginActivity) {
            LoginActivityWeakReference = new WeakReference<>(loginActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            TVLoginActivity activity = LoginActivityWeakReference.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // Hides the form, creates ThirdModuleModel on first use, and queries the message
            // settings with the stored token. Both of that query's callbacks then post
            // MSG_ENTER_MAIN after 1500 ms.
            if (msg.what == MSG_QUERY_APP_MSG) {
                if (lay_pws_smd_login_container != null) {
                    lay_pws_smd_login_container.setVisibility(View.INVISIBLE);
                }
                if (thirdModuleModel == null) {
                    thirdModuleModel = new ThirdModuleModel(null, TVLoginActivity.this);
                }
                thirdModuleModel.queryAppMessageTypeSettingAndChannel((String) SpUtils.get(TOKEN1, ""));
            } else if (msg.what == MSG_ENTER_MAIN) {
                // Clears the cached H5 data, opens LoadingActivity (the class is picked by
                // orientation) with login=true, and finishes this screen so Back does not return
                // to it.
                SpUtils.clearH5Cache();
                hideLoading();
                Intent intent = new Intent(TVLoginActivity.this, LoadingActivity.classByOrentation(TVLoginActivity.this));
                intent.putExtra("login", true);
                startActivity(intent);
                finish();
            } else if (msg.what == MSG_VERIFY_BUTTON_STATE_CHANGE) {
                // Runs after an SMS code has been sent. It moves focus to the code field, opens
                // the keyboard, starts the shared count timer and records the start time under the
                // entered phone number.
                ToastUtils.showCustomToast(activity.getResources().getString(R.string.page_register_send_verify_success));
                try {
                    activity.pwdAndCode.requestFocus();
                    DesityUtil.openKeyBoard(activity, activity.pwdAndCode);
                } catch (Exception e) {
                    Log.e(CEXO, TV_LOGIN_ACTIVITY + ".VERIFY_BUTTON_STATE_CHANGE error:" + e.getMessage());
                }
                DorsanixCloudApplication.getCountTimer().start();
                DorsanixCloudApplication.getCountTimer().storeStartTime(activity.usernameEditText.getText().toString(), System.currentTimeMillis());
                // Countdown trace: the first tick, 1 s later, shows "60" plus the suffix and drops
                // the count to 59. The tick that shows "1" drops it to 0, and the next tick, about
                // 61 s after sending, re-enables the button and restores its prompt. Each tick
                // reposts itself.
                count_temp = COUNT_VERIFY_CODE;
                activity.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (count_temp == 0) {
                            activity.sendButton.setEnabled(true);
                            activity.sendButton.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
                            activity.sendButton.setText(activity.getResources().getString(R.string.page_register_verify_button_prompt));
                            return;
                        }
                        activity.sendButton.setText(count_temp + activity.getResources().getString(R.string.page_register_verify_button_prompt_count));
                        count_temp--;
                        activity.handler.postDelayed(this, DELAY_MILLIS);
                    }
                }, DELAY_MILLIS);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the shared countdown timer. removeCallbacksAndMessages(null) drops the countdown
        // runnable and any delayed MSG_ENTER_MAIN, so neither runs after the activity is
        // destroyed.
        DorsanixCloudApplication.getCountTimer().cancel();
        handler.removeCallbacksAndMessages(null);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        //tv版，密码/验证码登录区域获得焦点时，拦截按键
        if (DeviceInfoUtils.isTVDevice()) {
            // Returning true consumes the event before the super call. While the native login
            // container has focus, neither the page nor the native views receive keys.
            if (isPwdSmsLoginFocused) {
                return true;
            }
        }
        // Only key-down events are forwarded, as numbers: up 1, down 2, left 3, center 4, right 5,
        // back 6, green 9, red 10. The event then still goes on to the super call.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            //遥控器按键以编号传给H5
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    doRemoteControlEvent(1);
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    doRemoteControlEvent(2);
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    doRemoteControlEvent(3);
                    break;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    doRemoteControlEvent(4);
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    doRemoteControlEvent(5);
                    break;
                case KeyEvent.KEYCODE_MENU:
                    // Opens the system settings screen. If no activity handles that action, a
                    // toast and a warn log report it instead.
                    try {
                        startActivity(new Intent("android.settings.SETTINGS"));

                    } catch (Exception e) {
                        ToastUtils.showLongText(getString(R.string.txt_settings_not_installed));
                        Http.sendLog(TV_LOGIN_ACTIVITY + ".dispatchKeyEvent", "dispatchKeyEvent error", e.getMessage(), "warn");
                    }

                    break;

                case KeyEvent.KEYCODE_BACK: {
                    doRemoteControlEvent(6);
                    break;
                }
                case KeyEvent.KEYCODE_PROG_GREEN: {
                    doRemoteControlEvent(9);
                    break;
                }
                case KeyEvent.KEYCODE_PROG_RED: {
                    doRemoteControlEvent(10);
                    break;
                }
            }
            Log.e(HAHAA, TV_LOGIN_ACTIVITY + ".dispatchKeyEvent() keyCode:" + event.getKeyCode());
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebsocketEvent(WebSocketProxyResultEvent bean) {
        if (bean == null) {
            return;
        }
        // Only events whose from equals this instance's toString() are handled; that is the same
        // string passed to JsDataModel in initVariables. A failed V2 request is sent again with
        // the true flag. Otherwise the response goes back to the page with its original sn and
        // version.
        if (this.toString().equals(bean.from)) {
            if (bean.failedArgsV2 != null) {
                //失败了，重新请求
                jsDataModel.getJsDataV2(bean.failedArgsV2, true);
            } else {
                appCallWeb(bean.oriSn, bean.responseStr, bean.version);
            }
        }
    }

    /**
     * Hides the soft keyboard for whichever view currently has focus. If no view has focus,
     * nothing happens.
     */
    public void hideSoftKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void webCallSn(String serviceResultDataStr) {

    }

    @Override
    public void webCallAppV2(String dataStr) {
        BaseArgsV2 fromJsBean = GsonUtils.getInstance().fromJson(dataStr, BaseArgsV2.class);
        String sn = fromJsBean.getSn();
        String commond = fromJsBean.getCommand();
        // The command is appended to the sn after a comma before forwarding. For example, sn "a1"
        // with command getAppProxyData becomes "a1,getAppProxyData". Any other command is ignored.
        fromJsBean.setSn(sn + "," + commond);

        //某些公用接口，TV登录页面也需要访问
        if (GET_APP_PROXY_DATA.equals(commond)) {
            jsDataModel.getJsDataV2(fromJsBean);
        }
    }

    @Override
    public void webCallApp(String dataStr) {
        BaseArgs baseArgs = GsonUtils.getInstance().fromJson(dataStr, BaseArgs.class);
        String commond = baseArgs.getCommand();
        Log.e("kdkdkd", "LoginActivity.webCallApp() : " + commond);
        // Each incoming command is logged before dispatch. The sn read next is the key that every
        // reply below is sent back under.
        Http.sendLog(TV_LOGIN_ACTIVITY, TV_LOGIN_ACTIVITY + ".webCallApp() sn:" + DorsanixCloudApplication.getAppConfigDataBean().SN + STRING4 + (String) SpUtils.get(DorsanixCloudApplication.getAppConfigDataBean() != null && DorsanixCloudApplication.getAppConfigDataBean().SERVICE_URL.contains(TEST) ? APP_ID_TEST : APP_ID, ""), commond, "warn");
        String sn = baseArgs.getSn();
        switch (commond) {
            case GET_APP_PROXY_DATA:
                FromJsBean fromJsBean = GsonUtils.getInstance().getGson().fromJson(dataStr, FromJsBean.class);
                jsDataModel.getJsData(fromJsBean);
                break;
            // The reported status is 1 when NetWorkInfoUtils.verify returns more than
            // NETWORK_NONE, and 0 otherwise. The check and the reply run on threadUtils, not on
            // the UI thread.
            case "queryNetStatus":
                DorsanixCloudApplication.threadUtils.execute(() -> {
                    boolean connected = NetWorkInfoUtils.verify(TVLoginActivity.this) > NetWorkInfoUtils.NETWORK_NONE;
                    int status = 0;
                    if (connected) {
                        status = 1;
                    }
                    ApiResult result = new ApiResult();
                    Map map = new HashMap();
                    map.put("status", status);
                    result.setServiceResult(map);
                    appCallWeb(sn, toJson(result));
                });
                break;
            case "getAppInfo":
                // The local web info string is read off the UI thread and returned to the page as
                // it is.
                DorsanixCloudApplication.threadUtils.execute(() -> {
                    String localWebInfoAll = LocalWebInfoUtil.getLocalWebInfoAll();
                    appCallWeb(sn, localWebInfoAll);
                });
                break;

            // A non-empty token in args is saved with the current time and triggers
            // MSG_ENTER_MAIN. The page gets an empty success reply whether or not a token was
            // present; only an exception produces an error reply.
            case "cmdAppQrLogin":
                try {
                    BaseArgs argsAppQrLogin = GsonUtils.getInstance().getGson().fromJson(dataStr, new TypeToken<BaseArgs<ArgsAppQrLogin>>() {
                    }.getType());
                    if (argsAppQrLogin != null && argsAppQrLogin.args != null && !TextUtils.isEmpty(((ArgsAppQrLogin) argsAppQrLogin.args).getToken())) {
                        SpUtils.put(TOKEN1, ((ArgsAppQrLogin) argsAppQrLogin.args).getToken());
                        SpUtils.put(CUR_TIME_MILLIS, String.valueOf(System.currentTimeMillis()));
                        handler.sendEmptyMessage(MSG_ENTER_MAIN);
                    }
                    Map<String, Object> map = new HashMap<>();
                    appCallWeb(sn, Utils.setAppWebData(map));
                } catch (Exception e) {
                    appCallWeb(sn, Utils.setAppErrorData("cmdAppQrLogin error:" + e.getMessage()));
                }

                break;
            case "cmdQrLogin":
                try {

                    // The args are serialized to JSON again so that their "result" object can be
                    // parsed into ApiResult<QrLoginResultBean>. With org.json, a missing "result"
                    // key throws JSONException, and the catch below reports it to the page.
                    JSONObject jsonObject = new JSONObject(GsonUtils.getInstance().toJson(baseArgs.getArgs()));
                    if (jsonObject != null) {
                        JSONObject jsonObject2 = jsonObject.getJSONObject("result");
                        if (jsonObject2 == null) {
                            ToastUtils.showCustomToast(getString(R.string.txt_login_failed));
                            appCallWeb(sn, Utils.setAppErrorData(CMD_QR_LOGIN_ERROR + " result is null"));
                            return;
                        }

                        ApiResult<QrLoginResultBean> qrLoginResult = GsonUtils.getInstance().getGson().fromJson(jsonObject2.toString(), new TypeToken<ApiResult<QrLoginResultBean>>() {
                        }.getType());

                        // Success needs every link in the chain, down to a non-empty token. The
                        // token and the time are saved, the main screen is entered, and the page
                        // gets an empty success reply.
                        if (qrLoginResult != null && qrLoginResult.getServiceResult() != null && qrLoginResult.getServiceResult().getData() != null && !TextUtils.isEmpty(qrLoginResult.getServiceResult().getData().getToken())) {
                            SpUtils.put(TOKEN1, qrLoginResult.getServiceResult().getData().getToken());
                            SpUtils.put(CUR_TIME_MILLIS, String.valueOf(System.currentTimeMillis()));
                            handler.sendEmptyMessage(MSG_ENTER_MAIN);
                            Map<String, Object> map = new HashMap<>();
                            appCallWeb(sn, Utils.setAppWebData(map));
                            return;

                        } else {
                            // The message falls back to txt_login_failed unless the result carries
                            // its own error text. A unionid is taken only when the error code
                            // equals BIND_PHONE_CODE.
                            String errorMsg = getString(R.string.txt_login_failed);
                            String errorCode = null;
                            String unionId = null;
                            if (qrLoginResult != null) {
                                if (!TextUtils.isEmpty(qrLoginResult.getError())) {
                                    errorMsg = qrLoginResult.getError();
                                }

                                errorCode = qrLoginResult.getErrorCode();
                                if (!TextUtils.isEmpty(errorCode) && BIND_PHONE_CODE.equals(errorCode) && qrLoginResult.getServiceResult() != null && qrLoginResult.getServiceResult().getData() != null && !TextUtils.isEmpty(qrLoginResult.getServiceResult().getData().getUnionid())) {
                                    unionId = qrLoginResult.getServiceResult().getData().getUnionid();
                                }
                            }


                            ToastUtils.showCustomToast(errorMsg);
                            // In that bind case the page gets no reply: TVWxBandActivity opens
                            // with the unionid and this activity finishes. Any other failure is
                            // reported to the page with the error message.
                            if (!TextUtils.isEmpty(errorCode) && BIND_PHONE_CODE.equals(errorCode) && !TextUtils.isEmpty(unionId)) {
                                Intent intent = new Intent(this, TVWxBandActivity.class);
                                intent.putExtra("unionid", unionId);
                                startActivity(intent);
                                finish();
                                return;
                            }


                            appCallWeb(sn, Utils.setAppErrorData(CMD_QR_LOGIN_ERROR + errorMsg));

                        }


                    } else {
                        ToastUtils.showCustomToast(getString(R.string.txt_login_failed));
                        appCallWeb(sn, Utils.setAppErrorData("cmdQrLogin error: result is null"));
                    }

                } catch (Exception e) {
                    appCallWeb(sn, Utils.setAppErrorData(CMD_QR_LOGIN_ERROR + e.getMessage()));
                }
                break;

            default:
                break;

        }
    }

    /**
     * Responses from JsDataModel are passed to the page under their original sn. The version flag
     * is not used here.
     */
    @Override
    public void onResponseSuccess(String oriSn, String serviceResultDataStr, boolean response_version_2_0) {
        appCallWeb(oriSn, serviceResultDataStr);
    }

    @Override
    public void onResponseFailed(String oriSn, String errorMsg) {
        appCallWeb(oriSn, errorMsg);
    }

    @Override
    public void onQueryQrcodeLoginUrlSuccess(QueryQrcodeLoginUrlBean bean) {
        // Rejects a null bean, a false opFlag or an empty result list. The loading dialog is
        // hidden so the screen does not stay blocked.
        if (bean == null || !bean.isOpFlag() || bean.getServiceResult() == null || bean.getServiceResult().size() <= 0) {
            ToastUtils.showCustomToast(getString(R.string.txt_data_error_query_qrcode_login_url));
            hideLoading();
            return;
        }

        List<QueryQrcodeLoginUrlBean.ServiceResultBean> serviceResultBeanList = bean.getServiceResult();
        String loginUrl = null;
        // Takes the first entry whose code equals the fixed code string and whose loginUrl is
        // non-empty; entries without a code are skipped. If no entry qualifies, the same error
        // toast is shown.
        for (QueryQrcodeLoginUrlBean.ServiceResultBean itemResult : serviceResultBeanList) {
            if (itemResult == null || TextUtils.isEmpty(itemResult.getCode())) {
                continue;
            }
            if ("dorsanix".equals(itemResult.getCode()) && !TextUtils.isEmpty(itemResult.getLoginUrl())) {
                loginUrl = itemResult.getLoginUrl();
                break;
            }
        }
        if (TextUtils.isEmpty(loginUrl)) {
            ToastUtils.showCustomToast(getString(R.string.txt_data_error_query_qrcode_login_url));
            hideLoading();
            return;
        }
        myWebView.loadUrl(loginUrl);
        hideLoading();
    }

    @Override
    public void onQueryQrcodeLoginUrlFailed(String msg) {
        // A detected network error replaces the server message. An empty message falls back to the
        // generic QR-url error text.
        if (NetWorkInfoUtils.isNetWorkError(this)) {
            msg = getString(R.string.net_error3);
        }
        ToastUtils.showCustomToast(TextUtils.isEmpty(msg) ? getString(R.string.txt_data_error_query_qrcode_login_url) : msg);
        hideLoading();
    }

    @Override
    public void onQueryAppMessageTypeSettingAndChannelSuccess(QueryAppMessageTypeSettingAndChannelBean bean) {

        Log.e(CEXO, "LoginActivity.onQueryAppMessageTypeSettingAndChannelSuccess():" + bean);
        // The settings are cached under "appMessage" only when the response is valid. Success and
        // failure both go on to the main screen after the same 1500 ms delay.
        if (bean != null && bean.isOpFlag() && bean.getServiceResult() != null) {
            SpUtils.setObject("appMessage", bean.getServiceResult());
        }
        handler.sendEmptyMessageDelayed(MSG_ENTER_MAIN, 1500);
    }

    @Override
    public void onQueryAppMessageTypeSettingAndChannelFailed(String errorMsg) {
        Log.e(CEXO, "LoginActivity.onQueryAppMessageTypeSettingAndChannelFailed():" + errorMsg);
        handler.sendEmptyMessageDelayed(MSG_ENTER_MAIN, 1500);
    }

    @Override
    public void onSendSuccess(SendSmsBean mSendSmsBean) {
        // The countdown and the focus handling happen in MyHandler under
        // MSG_VERIFY_BUTTON_STATE_CHANGE.
        handler.sendEmptyMessage(MSG_VERIFY_BUTTON_STATE_CHANGE);
    }

    @Override
    public void onSendFaile(String msg) {
        // Re-enables the button that the send click disabled, so the user can retry at once.
        sendButton.setEnabled(true);
        sendButton.setTextColor(getResources().getColor(R.color.colorPrimary));
        ToastUtils.showCustomToast(NetWorkInfoUtils.isNetWorkError(this) ? getString(R.string.net_error3) : msg);
    }

    @Override
    public void onloginSuccess(LoginPwdbean mLoginPwdbean) {
        // Result of a password login. A null bean or a null result shows the error toast and
        // brings the form back.
        if (null == mLoginPwdbean) {
            showErrorToast();
            visiData();
            return;
        }
        if (null == mLoginPwdbean.getServiceResult()) {
            showErrorToast();
            visiData();
            return;
        }
        // With the remember box checked, the trimmed phone and password are saved for prefilling
        // next time. With it unchecked, both keys are blanked, so the box also starts unchecked
        // next launch: initViews checks it only when both values are non-empty.
        if (cb_remember_pwd.isChecked()) {
            SpUtils.put(KEY_USER_NAME, usernameEditText.getText().toString().trim());
            SpUtils.put(KEY_PASSWORD, pwdAndCode.getText().toString().trim());
        } else {
            SpUtils.put(KEY_USER_NAME, "");
            SpUtils.put(KEY_PASSWORD, "");
        }
        // Saves the token and the time and swaps the progress view back to the form. The main
        // screen opens after 1500 ms, which leaves the toast time to show.
        SpUtils.put(TOKEN1, mLoginPwdbean.getServiceResult().getToken());
        SpUtils.put(CUR_TIME_MILLIS, String.valueOf(System.currentTimeMillis()));
        ToastUtils.showCustomToast(mLoginPwdbean.getServiceResult().getMsg() + "", true);
        visiData();

        handler.sendEmptyMessageDelayed(MSG_ENTER_MAIN, 1500);
    }

    @Override
    public void onloginCodeSuccess(LoginCodebean mLoginCodebean) {
        // SMS-code counterpart of onloginSuccess: the same null checks and token storage, but the
        // remembered credentials are left untouched.
        if (null == mLoginCodebean) {
            visiData();
            showErrorToast();
            return;
        }
        if (null == mLoginCodebean.getServiceResult()) {
            visiData();
            showErrorToast();
            return;
        }
        SpUtils.put(TOKEN1, mLoginCodebean.getServiceResult().getToken());
        SpUtils.put(CUR_TIME_MILLIS, String.valueOf(System.currentTimeMillis()));
        ToastUtils.showCustomToast(mLoginCodebean.getServiceResult().getMsg() + "");
        visiData();

        handler.sendEmptyMessageDelayed(MSG_ENTER_MAIN, 1500);
    }

    @Override
    public void onloginFaile(String msg) {
        // A network error takes precedence over the server message. The form is shown again either
        // way.
        ToastUtils.showCustomToast(NetWorkInfoUtils.isNetWorkError(this) ? getString(R.string.net_error3) : msg);
        visiData();
    }

    private void goToResetPwdPage() {
        startActivity(new Intent(this, TVResetPwdActivity.class));
    }

    private void showErrorToast() {
        ToastUtils.showCustomToast(getString(R.string.error_tips));
    }

    /**
     * Sends a key to the page under "appSendDataToH5" with the serviceResult {type:"2001",
     * msg:value}. For example, DPAD_LEFT sends msg 3.
     */
    private void doRemoteControlEvent(int value) {

        ApiResult result = new ApiResult();
        Map map = new HashMap();
        map.put("type", "2001");
        map.put("msg", value);
        result.setServiceResult(map);
        appCallWeb("appSendDataToH5", toJson(result));
    }

    private void initVariables() {
        // Read only once here. A token saved later in this activity does not change
        // showLoginQrView's decision.
        token = (String) SpUtils.get(TOKEN1, "");

        // toString() becomes this instance's identity in JsDataModel. onWebsocketEvent compares
        // each event's from field against the same string.
        jsDataModel = new JsDataModel(this, "token", toString(), false);
        // The activity is passed in as the view for login, SMS and QR-url results.
        loginPhoneModel = new LoginPhoneModel(this, this, null, this, null);
    }


    private void initViews() {
        lay_qr_login_container = findViewById(R.id.lay_qr_login_container);
        lay_pws_smd_login_container = findViewById(R.id.lay_pws_smd_login_container);

        //将webview添加到容器，先移除全部的view
        lay_qr_login_container.removeAllViews();
        // The shared myWebView is moved into the QR container and fills it. removeAllViews runs
        // first so the WebView is the container's only child.
        lay_qr_login_container.addView(myWebView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Exposes WebJsFunction to page scripts under a fixed interface name, with this activity
        // as its CallbackJsFun.
        myWebView.addJavascriptInterface(new WebJsFunction(this, myWebView, this), "DorsanixJsApi");

        //可获得焦点
        myWebView.setFocusable(true);
        myWebView.setFocusableInTouchMode(true);

        // The focus listeners keep isWebViewFocused and isPwdSmsLoginFocused up to date. The
        // second flag decides whether dispatchKeyEvent swallows keys.
        myWebView.setOnFocusChangeListener((v, hasFocus) -> {
            isWebViewFocused = hasFocus;
            Log.e(HAHAA, "myWebView hasFocus():" + hasFocus);
        });

        lay_pws_smd_login_container.setOnFocusChangeListener((v, hasFocus) -> {
            isPwdSmsLoginFocused = hasFocus;
            Log.e(HAHAA, "lay_pws_smd_login_container hasFocus():" + hasFocus);

        });

        checkPwd = findViewById(R.id.id_login_setPwd);
        pwdAndCode = findViewById(R.id.password_and_code);
        usernameEditText = findViewById(R.id.username);
        cacheUserName = (String) SpUtils.get(KEY_USER_NAME, "");
        cachePassword = (String) SpUtils.get(KEY_PASSWORD, "");
        tv_password_and_code = findViewById(R.id.tv_password_and_code);

        Button loginButton = findViewById(R.id.login);
        sendButton = findViewById(R.id.sendSms);
        id_relative_login_progress = findViewById(R.id.id_relative_login_progress);
        lay_login_container = findViewById(R.id.lay_login_container);
        btnWangjiPwd = findViewById(R.id.id_login_wangjipwd);

        //忘记密码按钮，打开重置界面。
        btnWangjiPwd.setOnClickListener(view -> goToResetPwdPage());

        //登录按钮监听
        loginButton.setOnClickListener(v -> {
            hideSoftKeyboard(TVLoginActivity.this);
            // Login goes ahead only with a network connection and valid fields. Password mode
            // sends the MD5 of the trimmed password as "password"; code mode sends the raw code as
            // "loginCode". The form is replaced by the progress view before the call, and the
            // result callbacks bring it back.
            if (NetWorkInfoUtils.verify(getApplicationContext()) != NetWorkInfoUtils.NETWORK_NONE) {
                if (getStatus()) {
                    visiLodin();
                    try {
                        JSONObject object = new JSONObject();
                        object.put("userName", usernameEditText.getText().toString().trim());
                        if (isPwdLogin) {
                            object.put("password", HeaderUtils.md5(pwdAndCode.getText().toString().trim()));
                        } else {
                            object.put("loginCode", pwdAndCode.getText().toString().trim());
                        }
                        object.put(TERMINAL_TYPE, "YaoFaCai_Client_Android");
                        object.put(PRODUCT_ID, DorsanixCloudApplication.getAppConfigDataBean().PRODUCT_ID);
                        loginPhoneModel.login(object.toString(), isPwdLogin);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                ToastUtils.showCustomToast(getResources().getString(R.string.net_error3));
            }
        });
        checkPwd.setOnClickListener(v -> {
            //切换
            if (!isPwdLogin) {
                if (!TextUtils.isEmpty(cacheUserName)) {
                    usernameEditText.setText(cacheUserName);
                }
                if (!TextUtils.isEmpty(cachePassword)) {
                    pwdAndCode.setText(cachePassword);
                }

                pwdAndCode.setHint(getResources().getString(R.string.please_fill_in_pwd));
                pwdAndCode.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                tv_password_and_code.setText(R.string.login_pwd);
                sendButton.setVisibility(View.INVISIBLE);
                isPwdLogin = true;
                checkPwd.setText("使用验证码登录");
                btnWangjiPwd.setVisibility(View.VISIBLE);
                // lay_remember_pwd is assigned near the end of initViews. This listener runs only
                // on a later click, by which time the field is set.
                lay_remember_pwd.setVisibility(View.VISIBLE);
            } else {
                pwdAndCode.setHint(getResources().getString(R.string.please_fill_in_auth_code));
                pwdAndCode.setInputType(InputType.TYPE_CLASS_NUMBER);
                pwdAndCode.setText("");
                tv_password_and_code.setText(R.string.txt_auth_code);
                sendButton.setVisibility(View.VISIBLE);
                isPwdLogin = false;
                checkPwd.setText("切换成密码登录");
                btnWangjiPwd.setVisibility(View.GONE);
                lay_remember_pwd.setVisibility(View.GONE);

            }
        });
        sendButton.setOnClickListener(view -> {
            // Sending needs a network connection and a valid phone number. The button is disabled
            // and greyed before the request so a second tap cannot send again. onSendFaile
            // re-enables it on failure; on success the countdown does.
            if (NetWorkInfoUtils.verify(getApplicationContext()) != NetWorkInfoUtils.NETWORK_NONE) {
                if (getStatusSendPhone()) {
                    try {
                        sendButton.setEnabled(false);
                        sendButton.setTextColor(getResources().getColor(R.color.color_enable_text));
                        JSONObject object = new JSONObject();
                        object.put("phone", usernameEditText.getText().toString());
                        object.put(TERMINAL_TYPE, "YaoFaCai_Client_Android");
                        object.put(PRODUCT_ID, DorsanixCloudApplication.getAppConfigDataBean().PRODUCT_ID);
                        loginPhoneModel.sendSms(object.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            } else {
                ToastUtils.showCustomToast(getResources().getString(R.string.net_error3));

            }

        });

        cb_remember_pwd = findViewById(R.id.cb_remember_pwd);
        lay_remember_pwd = findViewById(R.id.lay_remember_pwd);
        // Checked only when both a phone number and a password are cached. In that case the phone
        // number is prefilled now, and the password waits until password mode is chosen.
        cb_remember_pwd.setChecked(TextUtils.isEmpty(cacheUserName) || TextUtils.isEmpty(cachePassword) ? false : true);
        if (cb_remember_pwd.isChecked() && !TextUtils.isEmpty(cacheUserName)) {
            usernameEditText.setText(cacheUserName);
        }
    }


    /**
     * Checks only the phone number: it must be non-empty, then pass StringUtils.isMobileNO. The
     * first failure shows a toast and returns false.
     */
    private boolean getStatusSendPhone() {
        String userNameStr = usernameEditText.getText().toString().trim();
        if (TextUtils.isEmpty(userNameStr)) {
            ToastUtils.showCustomToast(getResources().getString(R.string.page_login_phone_not_null));
            return false;
        }

        if (!TextUtils.isEmpty(userNameStr)) {
            if (!StringUtils.isMobileNO(userNameStr)) {
                ToastUtils.showCustomToast(getResources().getString(R.string.phone_number_error));
                return false;
            }
        }
        return true;
    }

    /**
     * Applies the same phone checks as getStatusSendPhone, then requires a non-empty password or
     * code; isPwdLogin picks which toast is shown.
     */
    private boolean getStatus() {
        String userNameStr = usernameEditText.getText().toString().trim();
        String pwdAndCodeStr = pwdAndCode.getText().toString().trim();
        if (TextUtils.isEmpty(userNameStr)) {
            ToastUtils.showCustomToast(getResources().getString(R.string.page_login_phone_not_null));
            return false;
        }

        if (!TextUtils.isEmpty(userNameStr)) {
            if (!StringUtils.isMobileNO(userNameStr)) {
                ToastUtils.showCustomToast(getResources().getString(R.string.phone_number_error));
                return false;
            }
        }
        if (TextUtils.isEmpty(pwdAndCodeStr)) {
            if (isPwdLogin) {
                ToastUtils.showCustomToast(getResources().getString(R.string.page_login_passwd_not_null));
            } else {
                ToastUtils.showCustomToast(getResources().getString(R.string.page_login_code_not_null));
            }

            return false;
        }
        // 都不为空
        return true;
    }

    private void loadData() {

        // The loading dialog stays up until the QR url query answers or the worker-id request
        // ends. Whichever callback finishes hides it.
        showLoading(getString(R.string.loading_hhr));

        // The app id is read from the APP_ID_TEST or APP_ID preference key, chosen by the TEST
        // rule. If that is empty, the id cached in AppIdManager is used.
        String appId = (String) SpUtils.get(DorsanixCloudApplication.getAppConfigDataBean() != null && DorsanixCloudApplication.getAppConfigDataBean().SERVICE_URL.contains(TEST) ? APP_ID_TEST : APP_ID, "");
        if (TextUtils.isEmpty(appId)) {
            appId = AppIdManager.getInstance().getAppId();
            Http.sendLog(TV_LOGIN_ACTIVITY + ".appId getdfdfd", "loadData:" + appId, TV_LOGIN_ACTIVITY + ".appId get sdfsdfsdf", "warn");

        }
        if (TextUtils.isEmpty(appId)) {
            String aesKey = KeyManager.getInstance(TVLoginActivity.this).getAesKeyFromSp();
            Http.sendLog(TV_LOGIN_ACTIVITY + ".appId get", "aes empty:" + TextUtils.isEmpty(aesKey), TV_LOGIN_ACTIVITY + ".appId get dkdk", "warn");
            // By Java precedence this means (!isTVDevice && !BuildConfig.isTV) || the AES key is
            // empty. When it is true, the stored AES key is cleared. Otherwise the preference is
            // read again: a non-empty id is cached in AppIdManager, and an empty one also clears
            // the AES key.
            if (!DeviceInfoUtils.isTVDevice() && !BuildConfig.isTV || TextUtils.isEmpty(aesKey)) {
                KeyManager.getInstance(TVLoginActivity.this).clearAesKey();
                Http.sendLog(TV_LOGIN_ACTIVITY + ".appId get5", "appId:" + appId + ";aesKey5 empty:" + TextUtils.isEmpty(KeyManager.getInstance(TVLoginActivity.this).getAesKeyFromSp()), TV_LOGIN_ACTIVITY + ".appId get 5555", "warn");
            } else {
                appId = (String) SpUtils.get(DorsanixCloudApplication.getAppConfigDataBean() != null && DorsanixCloudApplication.getAppConfigDataBean().SERVICE_URL.contains(TEST) ? APP_ID_TEST : APP_ID, "");
                Http.sendLog(TV_LOGIN_ACTIVITY + ".appId get2", "appId:" + appId + ";cacheAppid:" + AppIdManager.getInstance().getAppId(), TV_LOGIN_ACTIVITY + ".appId get 333", "warn");
                if (!TextUtils.isEmpty(appId)) {
                    AppIdManager.getInstance().setCacheAppId(appId);

                } else {
                    KeyManager.getInstance(TVLoginActivity.this).clearAesKey();
                    Http.sendLog(TV_LOGIN_ACTIVITY + ".appId get3", "appId:" + appId + ";aesKey empty:" + TextUtils.isEmpty(KeyManager.getInstance(TVLoginActivity.this).getAesKeyFromSp()), TV_LOGIN_ACTIVITY + ".appId get 4444", "warn");
                }

            }
        }

        // With still no id, a worker id is requested. The old endpoint gets only name and
        // description. When SERVICE_ASSIGN_WORKER_ID_NEW_URL is set, the new endpoint gets a
        // device profile instead. The serial loses its ":" characters, for example "12:34:56"
        // becomes "123456".
        if (TextUtils.isEmpty(appId)) {
            Http.sendLog(TV_LOGIN_ACTIVITY + ".loadData getAppid()", TV_LOGIN_ACTIVITY + ".loadData getAppid 1()", "getAppConfigDataBean():" + DorsanixCloudApplication.getAppConfigDataBean() + "--->" + (DorsanixCloudApplication.getAppConfigDataBean() != null ? DorsanixCloudApplication.getAppConfigDataBean().SERVICE_URL : ""), "warn");
            String sn = DeviceAdapter.getSn(TVLoginActivity.this).replace(TARGET1, "");
            JSONObject jsonObject = new JSONObject();
            boolean isAssignWorkerIdNew = !TextUtils.isEmpty(DorsanixCloudApplication.getAppConfigDataBean().SERVICE_ASSIGN_WORKER_ID_NEW_URL);
            try {
                if (!isAssignWorkerIdNew) {
                    jsonObject.put(NAME, sn);
                    jsonObject.put(DESCRIPTION, DorsanixCloudApplication.getAppConfigDataBean().APP_CLIENT_ID);
                } else {
                    jsonObject.put("typeCode", "0006");

                    jsonObject.put("footprint", sn);
                    // This inner catch takes any exception while device details are gathered, so
                    // the request still goes out with whatever fields were added before the
                    // failure.
                    try {

                        jsonObject.put("cpu", Build.HARDWARE + "_" + Build.CPU_ABI);
                        jsonObject.put(DESCRIPTION, DorsanixCloudApplication.getAppConfigDataBean().APP_CLIENT_ID);
                        String macAddress = HeaderUtils.getMacAddress(DorsanixCloudApplication.getApplicationsContext());
                        jsonObject.put("macAddress", !TextUtils.isEmpty(macAddress) ? macAddress.replace(TARGET1, "") : macAddress);
                        jsonObject.put("manufacturer", Build.MANUFACTURER);

                        ActivityManager.MemoryInfo memoryInfo = HeaderUtils.getMemoryInfo();
                        if (memoryInfo != null) {
                            // Memory is reported in units of 1,000,000 bytes using integer
                            // division. For example, a totalMem of 2,147,483,648 gives 2147.
                            jsonObject.put("memory", "availMem:" + memoryInfo.availMem / (1000l * 1000l) + "_totalMem:" + memoryInfo.totalMem / (1000l * 1000l));
                        }
                        jsonObject.put(NAME, sn);
                        jsonObject.put(PRODUCT_ID, DorsanixCloudApplication.getAppConfigDataBean().PRODUCT_ID);
                        jsonObject.put("productModel", DeviceUtil.getDeviceModel());
                        DisplayMetrics screenMetrics = DeviceUtil.getDisplayMetrics(TVLoginActivity.this);
                        jsonObject.put("screen", "screen width:" + screenMetrics.widthPixels + ";height:" + screenMetrics.heightPixels + ";density:" + screenMetrics.density + ";densityDpi:" + screenMetrics.densityDpi);
                        jsonObject.put("system", HeaderUtils.getSysVersion() + "_" + "Mozilla/ 5.0  (Linux; Android  " + Build.VERSION.RELEASE + ")" + DorsanixCloudApplication.getAppConfigDataBean().APP_TYPE + "_" + HeaderUtils.getAppVersion() + "_" + WebViewUtil.getWebViewVersion(DorsanixCloudApplication.getApplicationsContext()));
                    } catch (Exception e) {
                        Log.e(CEXO, "OkHttpUtil.assignWorkerId error:" + e.getMessage());
                    }
                }
            } catch (JSONException e) {
                // A JSONException in the outer block shows a toast and returns without sending a
                // request.
                ToastUtils.showCustomToast(getString(R.string.txt_data_error_get_worker_id2));
                return;
            }
            AppConfigDataBean appConfigDataBean = DorsanixCloudApplication.getAppConfigDataBean();
            // The callbacks are not assumed to run on the UI thread, so both switch to it with
            // runOnUiThread before touching views.
            Http.postForWorkerId(!isAssignWorkerIdNew ? appConfigDataBean.SERVICE_ASSIGN_WORKER_ID_URL : appConfigDataBean.SERVICE_ASSIGN_WORKER_ID_NEW_URL, jsonObject, new OkHttpUtil.HttpCallBack() {
                @Override
                public void onSuccess(String call) {
                    TVLoginActivity.this.runOnUiThread(() -> {

                        Log.e(KDKDKDD, "OkHttpUtil.assignWorkerId.onSuccess():" + call);
                        hideLoading();
                        AssignWorkerIdBean bean = GsonUtils.getInstance().fromJson(call, AssignWorkerIdBean.class);
                        // The worker id is saved under "WorkerId", and a LidGenerator built from
                        // it issues the new app id. That id is stored under the key picked by the
                        // TEST rule before the QR flow continues. An exception during generation
                        // shows a toast and the flow stops.
                        if (bean != null && bean.isOpFlag() && bean.getServiceResult() != null && !TextUtils.isEmpty(bean.getServiceResult().getData())) {
                            String workerId = bean.getServiceResult().getData();
                            SpUtils.put("WorkerId", workerId);
                            try {
                                LidGenerator lidGenerator = LidGenerator.instance(workerId);
                                String appId = lidGenerator.nextId();
                                String msg = "appId:" + appId;

                                Http.sendLog(TV_LOGIN_ACTIVITY + ".loadData getAppid4()", TV_LOGIN_ACTIVITY + ".loadData getAppid 4()", msg, "warn");
                                SpUtils.put(DorsanixCloudApplication.getAppConfigDataBean() != null && DorsanixCloudApplication.getAppConfigDataBean().SERVICE_URL.contains(TEST) ? APP_ID_TEST : APP_ID, appId);
                                showLoginQrView();
                            } catch (Exception e) {
                                Log.e(KDKDKDD, "OkHttpUtil.assignWorkerId onSuccess() error:" + e.getMessage());
                                ToastUtils.showCustomToast(getString(R.string.txt_data_error_gen_app_id));
                            }
                        } else {
                            ToastUtils.showCustomToast(getString(R.string.txt_data_error_get_worker_id));
                        }
                    });
                }


                @Override
                public void onFailure() {
                    Log.e(KDKDKDD, "OkHttpUtil.HttpCallBack.onFailure()");
                    TVLoginActivity.this.runOnUiThread(() -> {
                        hideLoading();
                        ToastUtils.showCustomToast(getString(R.string.txt_data_error_get_worker_id));
                    });
                }
            });


        } else {
            showLoginQrView();

        }


    }

    private void showLoginQrView() {
        // With no stored token, the QR login URL is requested with clientType 2 and the app name.
        // The result arrives at onQueryQrcodeLoginUrlSuccess or onQueryQrcodeLoginUrlFailed. With
        // a token, the screen goes straight to the main screen.
        if (TextUtils.isEmpty(token)) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("clientType", 2);
                jsonObject.put("appName", "telescreen");
                loginPhoneModel.queryQrcodeLoginUrl(jsonObject.toString());

            } catch (Exception e) {
                ToastUtils.showCustomToast(getString(R.string.txt_data_error_query_qrcode_login_url));
                hideLoading();
                return;
            }

        } else {
            handler.sendEmptyMessage(MSG_ENTER_MAIN);
        }

    }

    /**
     * Shows the form and hides the progress view. visiLodin below does the opposite.
     */
    private void visiData() {
        lay_login_container.setVisibility(View.VISIBLE);
        id_relative_login_progress.setVisibility(View.GONE);
    }

    private void visiLodin() {
        id_relative_login_progress.setVisibility(View.VISIBLE);
        lay_login_container.setVisibility(View.GONE);
    }

}
