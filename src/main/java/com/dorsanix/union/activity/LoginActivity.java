/*
 * Runs the login screen, which offers phone plus password, phone plus SMS code, guest login,
 * WeChat, WeCom and carrier one-tap login through the JVerification SDK. A login action shows the
 * loginProgress overlay, builds a JSON string and hands it to LoginPhoneModel or YaoFaCaiModel
 * (the WeCom path sends only an auth code; the WeChat path only sends an SDK request). The result
 * comes back through the contract callbacks, which hide the overlay. A weak-password result opens
 * the reset dialog; otherwise the token and a timestamp are saved through SpUtils and setIntent
 * moves on to the loading screen. View fields, models and SDK handles are bound by
 * setupUIAfterSetContentView, which has to run again after each setContentView. isPwdLogin, the
 * cached credentials and taskHander carry state between these steps.
 */
package com.dorsanix.union.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.LoginSettings;
import cn.jiguang.verifysdk.api.PrivacyBean;
import cn.jiguang.verifysdk.api.RequestCallback;

import com.blankj.utilcode.util.ConvertUtils;
import com.leaf.library.StatusBarUtil;
import com.dorsanix.client.component.DorsanixCloudApplication;
import com.dorsanix.client.component.activity.WebViewCryActivity;
import com.dorsanix.client.component.bean.LoginCodebean;
import com.dorsanix.client.component.bean.LoginPwdbean;
import com.dorsanix.client.component.bean.SendSmsBean;
import com.dorsanix.client.component.bean.WxLoginBean;
import com.dorsanix.client.component.http.Http;
import com.dorsanix.client.component.interfacee.contract.LoginContract;
import com.dorsanix.client.component.manager.OrientationManager;
import com.dorsanix.client.component.utils.DeviceUtil;
import com.dorsanix.client.component.utils.HeaderUtils;
import com.dorsanix.client.component.utils.NetWorkInfoUtils;
import com.dorsanix.client.component.utils.SharedPreferencesUtil;
import com.dorsanix.client.component.utils.SpUtils;
import com.dorsanix.client.component.utils.StringUtils;
import com.dorsanix.client.component.utils.SystemUtil;
import com.dorsanix.client.component.utils.ToastUtils;
import com.dorsanix.client.component.utils.Utils;
import com.dorsanix.client.component.view.GraphicVerificationCodeDialog;
import com.dorsanix.client.component.view.ResetPwdDialog;
import com.dorsanix.cloudbutler.utils.DesityUtil;
import com.dorsanix.union.BuildConfig;
import com.dorsanix.union.R;
import com.dorsanix.union.bean.JuangLoginBean;
import com.dorsanix.union.contract.YaoFaCaiContract;
import com.dorsanix.union.model.LoginPhoneModel;
import com.dorsanix.union.model.YaoFaCaiModel;
import com.dorsanix.union.utils.UrlUtils;
import com.dorsanix.union.view.view.PrivacyDialog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.wework.api.IWWAPI;
import com.tencent.wework.api.WWAPIFactory;
import com.tencent.wework.api.model.WWAuthMessage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 */
public class LoginActivity extends AppCompatActivity implements LoginContract.LoginResponseView, LoginContract.SendSmsCodeView,
        View.OnClickListener, LoginContract.QyWxLoginResponseView, YaoFaCaiContract.YaoFaCaiLoginView {
    private static final String YUN_FU_APPLICATION_ID = "com.dorsanix.client";
    /**
     * The what value that onSendSuccess posts to taskHander; MyHandler reacts to it by focusing
     * the code field and starting the 60-second resend countdown.
     */
    private static final int VERIFY_BUTTON_STATE_CHANGE = 0x101;
    /**
     * Login type 5 makes the privacy dialog's submit replay a click on the one-tap button
     * loginJiguang.
     */
    private static final int LOGIN_TYPE_ON_KEY = 0x5;

    /**
     * The only request code that onRequestPermissionsResult reacts to.
     */
    private static final int REQUEST_CODE_999 = 999;
    /**
     * Request code for the register screen; onActivityResult accepts it only together with result
     * code 20.
     */
    private static final int REQUEST_CODE_LOGIN = 300;
    private static final String TAG = "LoginActivity";
    private EditText usernameEditText;
    /**
     * Holds the password in password mode and the SMS code otherwise; isPwdLogin decides which,
     * and that in turn decides how handleLoginEvent and getStatus read it.
     */
    private EditText pwdAndCode;
    private Button loginButton, loginJiguang;
    private TextView tvTitle, btnWangjiPwd;
    private TextView sendButton;
    private ImageView btnQyWxLogin, btnUserWxLogin;
    /**
     * cb_remember_pwd controls whether onloginSuccess keeps the credentials; cbBtnAgree is the
     * agreement box that each login and send button checks before acting.
     */
    private CheckBox cb_remember_pwd, cbBtnAgree;
    private LoginPhoneModel loginPhoneModel;
    /**
     * loginProgress is the overlay shown while a request runs; lay_remember_pwd is the
     * remember-password row, shown only in password mode.
     */
    private LinearLayout loginProgress, lay_remember_pwd;
    private static final String IDCS_APPLICATION_ID = "com.dorsanix.intelligentcontrol";
    /**
     * Kept as a field so a new dialog can dismiss the one still showing and onDestroy can dismiss
     * it before the window goes away.
     */
    private PrivacyDialog privacyDialog;
    private IWWAPI iwwapi;
    private IWXAPI api;
    private TextView checkPwd, guestLogin, tv_password_and_code;
    /**
     * Read once from SpUtils during setup; the mode toggle copies them into the fields when
     * switching to password mode.
     */
    private String cacheUserName, cachePassword;
    /**
     * Starts false, so a fresh screen is in SMS-code mode until the toggle link is tapped.
     */
    private boolean isPwdLogin;

    public static final String CEXO = "cexo";
    /**
     * Seconds left in the resend countdown; set to COUNT_VERIFY_CODE and decremented once per
     * DELAY_MILLIS by the Runnable that MyHandler posts.
     */
    private int count_temp;
    private static final int DELAY_MILLIS = 1000;
    /**
     * 验证码倒计时 秒;
     */
    private static final int COUNT_VERIFY_CODE = 60;

    private static final String QIYE_SCHEMA_TEST = "YOUR_WEWORK_TEST_SCHEMA";
    private static final String TEST = "test";
    public static final String LOGIN = "登录";
    public static final String LOG_BTN_TEXT = "本机号码一键登录";
    /**
     * OPERATOR_RETURN, OPERATOR and TOKEN are joined with CODE to build the one-line log text in
     * jiguangLogin's loginAuth callback.
     */
    public static final String OPERATOR_RETURN = "operatorReturn:";
    public static final String OPERATOR = " ,operator=";
    public static final String TOKEN = ", token=";
    private YaoFaCaiModel jiGuangLoginModel;
    /**
     * Set to true just before the guest request and cleared by onloginFaile; setIntent stores its
     * value under "isVisitor".
     */
    private boolean isGuestLogin;
    /**
     * Static, so it outlives this activity within the process; once the SDK init reports
     * CODE_GJ_INIT_SUCCESSED, later one-tap clicks go straight to jiguangLogin without init.
     */
    private static boolean IS_INIT_JIGUANG;
    private static final int LOGIN_TYPE_WECHAT = 3;
    /**
     * Result code from JVerificationInterface.init that counts as success; any other code hides
     * the overlay and stops there.
     */
    public static final int CODE_GJ_INIT_SUCCESSED = 8000;
    public static final String CODE = "code=";
    /**
     * Result codes from loginAuth: 6000 sends the token to the server, while 6002, 2016 and 2005
     * each get their own toast; other codes show the token text itself as the toast.
     */
    private static final int JIGUANG_LOGIN_SUCCESS = 6000;
    private static final int JIGUANG_LOGIN_CANCEL = 6002;
    private static final int JIGUANG_LOGIN_NO_NETWORK = 2016;
    private static final int JIGUANG_LOGIN_TIME_OUT = 2005;


    /**
     * JSON field names for requests and SpUtils keys; KEY_USER_NAME and KEY_PASSWORD serve both as
     * request fields and as the keys for the remembered credentials.
     */
    private static final String KEY_TERMINAL_TYPE = "terminalType";
    private static final String KEY_PRODUCTID = "productId";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_URL = "url";
    private static final String KEY_CURTIMEMILLS = "curTimeMillis";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_USER_NAME = "userName";
    private static final String KEY_LOGIN_TYPE = "loginType";

    private static final String LOGINING_HINT = "正在登录";
    /**
     * 15 000 ms, passed to LoginSettings.setTimeout for the one-tap auth page.
     */
    private static final int TIME_OUT = 15 * 1000;
    /**
     * Login types 1–4 tell showPrivacyDialog which button to click again after the user agrees;
     * LOGIN_TYPE_PWD also selects the dialog's extra text.
     */
    private static final int LOGIN_TYPE_QI_WECHAT = 4;
    private static final int LOGIN_TYPE_SMS = 1;
    private static final int LOGIN_TYPE_PWD = 2;

    /**
     * Returns false, so setup makes the register button visible.
     */
    private static boolean isHiddenRegisterButton() {
        return false;
    }


    /**
     * Creates and registers the WeCom API and the WeChat API handles; setup calls it each time the
     * layout is bound, and onDestroy unregisters both.
     */
    private void registerApp() {
        iwwapi = WWAPIFactory.createWWAPI(this);
        // 结果未使用，测试环境与正式环境注册同一个 schema
        DorsanixCloudApplication.getAppConfigDataBean().SERVICE_URL.contains(TEST);
        iwwapi.registerApp("YOUR_WEWORK_SCHEMA");
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        //第三方向微信终端注册app到微信
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * Tears down what this screen set up: the SDK registrations, the app-wide SMS countdown timer,
     * the pending handler work and an open privacy dialog.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (iwwapi != null) {
            iwwapi.unregisterApp();
        }
        if (null != api) {
            api.unregisterApp();
        }
        // The countdown timer belongs to DorsanixCloudApplication, not to this activity, so it has
        // to be cancelled here or it keeps running after the screen is gone.
        DorsanixCloudApplication.getCountTimer().cancel();
        // Drops the self-reposting countdown Runnable and any queued message, so nothing touches
        // the views of a destroyed activity.
        if (taskHander != null) {
            taskHander.removeCallbacksAndMessages(null);
        }
        if (privacyDialog != null && privacyDialog.isShowing()) {
            privacyDialog.dismiss();
        }
    }

    /**
     * -1 matches no Configuration orientation, so the first onConfigurationChanged always reloads
     * the layout, even when it reports the orientation the screen was created in.
     */
    int currentOrientation = -1;

    /**
     * 企业微信登录
     */
    private void qwxLogin() {
        // Builds a WeCom auth request; the reply arrives in the lambda below with an errCode.
        WWAuthMessage.Req req = new WWAuthMessage.Req();
        // 结果未使用，测试环境与正式环境使用同一个 schema
        DorsanixCloudApplication.getAppConfigDataBean().SERVICE_URL.contains(TEST);
        req.sch = "YOUR_WEWORK_SCHEMA";
        req.agentId = "YOUR_WEWORK_AGENT_ID";
        req.appId = "YOUR_WEWORK_CORP_ID";
        req.state = "YaoFaCai";
        iwwapi.sendMessage(req, resp -> {
            if (resp instanceof WWAuthMessage.Resp) {
                WWAuthMessage.Resp loginResp = (WWAuthMessage.Resp) resp;
                // errCode -1 is treated as a cancel and 1 as a failure, each with a toast; 0
                // carries an auth code. Any other value gets no feedback.
                if (loginResp.errCode == -1) {
                    ToastUtils.showCustomToast("登录取消");
                } else if (loginResp.errCode == 1) {
                    ToastUtils.showCustomToast("登录失败");
                } else if (loginResp.errCode == 0) {
                    // The overlay is shown before the code is exchanged; getQyWxlogin or the QyWx
                    // callbacks hide it again.
                    visiLodin();
                    getQyWxlogin(loginResp.code);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CODE_999:
                // An empty grantResults array, as when the request is interrupted, is handled the
                // same as a denial.
                if (grantResults.length <= 0
                        || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    // 申请失败
                    ToastUtils.showCustomToast("您拒绝了权限申请");
                }
                break;
            default:
                break;
        }
    }


    /**
     * Layout first, then the transparent status bar, then view binding; setup relies on the views
     * inflated by setContentView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        StatusBarUtil.setTransparentForWindow(this);
        setupUIAfterSetContentView();
    }

    /**
     * Picks the reset-password activity class that matches the app's orientation setting.
     */
    private void goToResetPwdPage() {
        startActivity(new Intent(this, ResetPwdActivity.classByOrentation(this)));
    }

    /**
     * Sends the SMS code request for the phone number in usernameEditText; called directly or from
     * the graphic verification dialog with its smsSign.
     */
    final void doSendSms(String smsSign) {
        try {
            // Disabled before the request so repeated taps cannot send twice; onSendFaile
            // re-enables it, and on success the countdown re-enables it when it ends.
            sendButton.setEnabled(false);
            sendButton.setTextColor(this.getResources().getColor(R.color.color_enable_text));
            JSONObject sendSmsJsonObject = new JSONObject();
            sendSmsJsonObject.put("phone", usernameEditText.getText().toString());
            sendSmsJsonObject.put(KEY_TERMINAL_TYPE, "YaoFaCai_Client_Android");
            sendSmsJsonObject.put(KEY_PRODUCTID, DorsanixCloudApplication.getAppConfigDataBean().PRODUCT_ID);
            // smsSign is added only when the graphic verification step produced one; doSendSms("")
            // leaves the field out.
            if (!TextUtils.isEmpty(smsSign)) {
                sendSmsJsonObject.put("smsSign", smsSign);
            }
            loginPhoneModel.sendSms(sendSmsJsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Created in the field initializer on the thread that builds the activity, so its messages and
     * posted Runnables run on that thread's looper.
     */
    private final MyHandler taskHander = new MyHandler(LoginActivity.this);

    /**
     * Static and holding the activity only weakly, so queued messages and the countdown do not
     * keep a finished activity alive; a message is dropped once the activity is collected or
     * finishing.
     */
    final static class MyHandler extends Handler {
        WeakReference<LoginActivity> loginActivityWeakReference;

        MyHandler(LoginActivity loginActivity) {
            loginActivityWeakReference = new WeakReference<>(loginActivity);
        }

        /**
         * Runs the UI step that belongs to each what code posted to taskHander.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final LoginActivity activity = loginActivityWeakReference.get();
            if (activity == null) {
                //Activity为空,
                return;
            }
            if (activity.isFinishing()) {
                //Activity正在执行finish相关操作，正在销毁，return
                return;
            }
            // VERIFY_BUTTON_STATE_CHANGE starts the countdown; every other listed what value only
            // shows one fixed toast, and unlisted values are ignored.
            switch (msg.what) {
                case VERIFY_BUTTON_STATE_CHANGE:
                    ToastUtils.showCustomToast(activity.getResources().getString(R.string.page_register_send_verify_success), true);
                    // Focus and keyboard are wrapped in their own try, so a failure there is only
                    // logged and the countdown below still starts.
                    try {
                        //1、输入框获取焦点
                        activity.pwdAndCode.requestFocus();
                        //弹出软键盘。
                        DesityUtil.openKeyBoard(activity, activity.pwdAndCode);
                    } catch (Exception e) {
                        Log.e(CEXO, "LoginActivity.VERIFY_BUTTON_STATE_CHANGE error:" + e.getMessage());
                    }
                    //2、验证码倒计时
                    DorsanixCloudApplication.getCountTimer().start();
                    // Along with starting the app-wide timer, stores the send time under the phone
                    // number the code was sent to.
                    DorsanixCloudApplication.getCountTimer().storeStartTime(activity.usernameEditText.getText()
                            .toString(), System.currentTimeMillis());
                    // Countdown trace: count_temp is 60, the first tick runs after 1 s and shows
                    // 60, then 59 and so on down to 1; the tick after that, about 61 s after the
                    // send, finds 0, re-enables the button and stops reposting.
                    activity.count_temp = COUNT_VERIFY_CODE;
                    activity.taskHander.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The Runnable reposts itself with postDelayed(this, …), which is why
                            // onDestroy clears the handler queue.
                            if (activity.count_temp == 0) {
                                activity.sendButton.setEnabled(true);
                                activity.sendButton.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
                                activity.sendButton.setText(activity.getResources().getString(R.string.page_register_verify_button_prompt));
                            } else {
                                activity.sendButton.setText(activity.count_temp + activity.getResources().
                                        getString(R.string.page_register_verify_button_prompt_count));
                                activity.count_temp--;
                                activity.taskHander.postDelayed(this, DELAY_MILLIS);
                            }
                        }
                    }, DELAY_MILLIS);

                    break;
                case 100185:
                    ToastUtils.showCustomToast(activity.getResources().getString(R.string.error_send_sms_count_limit));
                    break;
                case 300011:
                    ToastUtils.showCustomToast(activity.getResources().getString(R.string.page_forget_error_point_request_more_minute));
                    break;
                case 300012:
                    ToastUtils.showCustomToast(activity.getResources().getString(R.string.page_forget_error_point_request_more_hour));
                    break;
                case 4104://自动登录失败
                    ToastUtils.showCustomToast(activity.getResources().getString(R.string.page_register_autologin_failure));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Opens the carrier one-tap auth page with the given portrait and landscape UI configs and
     * handles its result; it runs only after JVerificationInterface.init has reported success.
     */
    final void jiguangLogin(JVerifyUIConfig portrait, JVerifyUIConfig landscape) {
        JVerificationInterface.setCustomUIWithConfig(portrait, landscape);
        LoginSettings loginSettings = new LoginSettings();
        // The SDK closes its auth page by itself when it finishes, and gives up after TIME_OUT.
        loginSettings.setAutoFinish(true);
        loginSettings.setTimeout(TIME_OUT);
        // Each auth-page event is logged locally and to the server; event cmd 1 also hides this
        // screen's overlay.
        loginSettings.setAuthPageEventListener(new AuthPageEventListener() {
            @Override
            public void onEvent(int cmd, String msg) {
                Log.d("LoginActivity", "aaaacode=" + cmd);
                Http.sendLog("LoginActivity.jiguang.setAuthPageEventListener", "onEvent cmd=" + cmd + ", msg=" + msg
                        , "", "warn");
                if (cmd == 1) {
                    visiData();
                }
            }
        });
        // loginAuth reports a result code, the token, the operator name and the operator's raw
        // return.
        JVerificationInterface.loginAuth(this, loginSettings, (code, token, operator, operatorReturn) -> {
            // 登录成功时不记录 token
            String hintMsg = CODE + code + TOKEN + (code == JIGUANG_LOGIN_SUCCESS ? "***" : token) + OPERATOR + operator
                    + OPERATOR_RETURN + String.valueOf(operatorReturn);
            // The log text has the form "code=6002, token=… ,operator=…operatorReturn:…", with the
            // token replaced by "***" when the code is 6000.
            Log.d(TAG, hintMsg);
            Http.sendLog("LoginActivity.jiguanloginAuth", hintMsg, "", "warn");
            // Success sends the one-tap token with loginType "1"; the reply arrives in
            // onJgLoginSuccess or onJgLoginFatal, which hide the overlay.
            if (code == JIGUANG_LOGIN_SUCCESS) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("loginToken", token);
                    jsonObject.put(KEY_LOGIN_TYPE, "1");
                    jsonObject.put(KEY_TERMINAL_TYPE, "YaoFaCai_Client_Android");
                    jsonObject.put(KEY_PRODUCTID, DorsanixCloudApplication.getAppConfigDataBean().PRODUCT_ID);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jiGuangLoginModel.loginJiGuang(jsonObject.toString());
            } else {
                // Failure codes map to toasts, then the overlay is hidden; for codes without their
                // own branch the token argument is shown as the message.
                if (code == JIGUANG_LOGIN_CANCEL) {//用户取消授权页
                    ToastUtils.showCustomToast("您已取消一键登录");
                } else if (code == JIGUANG_LOGIN_NO_NETWORK) {// 当前网络环境不支持认证
                    ToastUtils.showCustomToast("当前网络环境不支持认证,请切换网络");
                } else if (code == JIGUANG_LOGIN_TIME_OUT) {// 请求超时
                    ToastUtils.showCustomToast("已超时请重试");
                } else {
                    ToastUtils.showCustomToast(token);
                }
                visiData();
            }
        });
    }

    /**
     * 隐藏键盘
     *
     * @param activity 当前activity
     */
    public void hideSoftKeyboard(Activity activity) {
        // Does nothing on a phone in landscape; otherwise hides the keyboard only when some view
        // has focus, then clears that focus.
        if (DeviceUtil.isPhoneAndLandscape(this)) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            view.clearFocus();
        }
    }

    /**
     * 企业微信授权码登录
     *
     * @param code 企业微信返回的授权码
     */
    private void getQyWxlogin(String code) {
        // Exchanges a WeCom auth code for a login. A flag stored under the code itself in
        // SharedPreferences marks codes already sent, so a code delivered twice leads to only one
        // request.
        Log.d("playBeanDataccc= ", "jsons=" );
        int networkType = NetWorkInfoUtils.verify(getApplicationContext());

        Log.d("playBeanDataccc=", "json=" + networkType);
        // Without a network the overlay that qwxLogin showed is hidden and a network error toast
        // appears.
        if (networkType != NetWorkInfoUtils.NETWORK_NONE) {
            try {
                // Example: if code "abc" was already submitted, getBoolData("abc") is true and the
                // call only hides the overlay.
                boolean isLoging = SharedPreferencesUtil.getBoolData(code, false);
                if (isLoging) {
                    visiData();
                    return;
                }
                JSONObject qyObj = new JSONObject();
                qyObj.put(KEY_LOGIN_TYPE, "9");
                qyObj.put("code", code);
                qyObj.put(KEY_TERMINAL_TYPE, "YaoFaCai_Client_Android");
                qyObj.put(KEY_PRODUCTID, DorsanixCloudApplication.getAppConfigDataBean().PRODUCT_ID);
                loginPhoneModel.qyLogin(qyObj.toString());
                // The flag is written after the request has been handed to the model, so it is set
                // only when building the JSON succeeded.
                SharedPreferencesUtil.saveBoolData(code, true);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            visiData();
            ToastUtils.showCustomToast(getResources().getString(R.string.net_error3));
        }

    }


    /**
     * Handles the password-login result. A null bean or null service result gives a generic error;
     * a weak-password result opens the reset dialog and stores no token; otherwise the credentials
     * and token are stored and setIntent moves on.
     */
    @Override
    public void onloginSuccess(LoginPwdbean loginPwdbean) {
        if (null == loginPwdbean) {
            visiData();
            showErrorToast();
            return;
        }
        if (null == loginPwdbean.getServiceResult()) {
            visiData();
            showErrorToast();
            return;
        }
        if (loginPwdbean.getServiceResult().isWeakPassword()) {
            //弱密码跳转重置密码页面
            onRetPwd();
        } else {
            // When remember is ticked, both trimmed field texts are saved; when not, both are
            // stored as empty strings, so on the next start setup leaves the box unticked and
            // fills nothing in.
            if (cb_remember_pwd.isChecked()) {
                //保存用户名密码
                SpUtils.put(KEY_USER_NAME, usernameEditText.getText().toString().trim());
                SpUtils.put(KEY_PASSWORD, pwdAndCode.getText().toString().trim());
            } else {
                SpUtils.put(KEY_USER_NAME, "");
                SpUtils.put(KEY_PASSWORD, "");
            }
            // The token and the login time are stored together before moving on to the loading
            // screen.
            SpUtils.put(KEY_TOKEN, loginPwdbean.getServiceResult().getToken());
            SpUtils.put(KEY_CURTIMEMILLS, String.valueOf(System.currentTimeMillis()));
            visiData();
            setIntent();
        }
    }

    /**
     * Same flow as onloginSuccess for a code login, but no credentials are stored, since the field
     * held an SMS code.
     */
    @Override
    public void onloginCodeSuccess(LoginCodebean loginbean) {
        if (null == loginbean) {
            visiData();
            showErrorToast();
            return;
        }
        if (null == loginbean.getServiceResult()) {
            visiData();
            showErrorToast();
            return;
        }
        //如果是弱密码就跳转到弱密码界面
        if (loginbean.getServiceResult().isWeakPassword()) {
            //弱密码跳转重置密码页面
            onRetPwd();
        } else {
            SpUtils.put(KEY_TOKEN, loginbean.getServiceResult().getToken());
            SpUtils.put(KEY_CURTIMEMILLS, String.valueOf(System.currentTimeMillis()));
            visiData();
            setIntent();
        }
    }

    /**
     * Clears the guest flag, so a later successful login through another path is not stored as a
     * visitor login.
     */
    @Override
    public void onloginFaile(String message) {
        isGuestLogin = false;
        ToastUtils.showCustomToast(message);
        visiData();
    }


    /**
     * Hides the overlay first, since the reset dialog replaces the pending login and no success
     * path follows.
     */
    private void onRetPwd() {
        visiData();
        showResetPwdDialog();
    }

    /**
     * The dialog's confirm callback opens the reset-password page; the tag identifies it in the
     * fragment manager.
     */
    private void showResetPwdDialog() {
        ResetPwdDialog dialog = ResetPwdDialog.newInstance(() -> {
            goToResetPwdPage();
        });
        dialog.show(getSupportFragmentManager(), "LoginActivity-ResetPwdDialog");
    }

    /**
     * Asks the user to accept the agreements. On submit it ticks cbBtnAgree and clicks the button
     * that led here again; because the box is now ticked, that click gets past its agreement check
     * and continues.
     */
    private void showPrivacyDialog(int loginType) {
        if (privacyDialog != null && privacyDialog.isShowing()) {
            privacyDialog.dismiss();
        }
        // Only the password type passes the extra instruction text; the other types pass an empty
        // string.
        privacyDialog = new PrivacyDialog(this, loginType == LOGIN_TYPE_PWD ? getString(R.string.login_tips_agree_user_instructions_login) : "");
        privacyDialog.show();
        privacyDialog.setInterfaceListener(new PrivacyDialog.InterfaceListener() {
            @Override
            public void onSubmitClick() {
                // The box is ticked before performClick, so the replayed handler sees it as ticked
                // and does not open this dialog again.
                cbBtnAgree.setChecked(true);
                switch (loginType) {
                    case LOGIN_TYPE_SMS:
                        sendButton.performClick();
                        break;
                    case LOGIN_TYPE_PWD:
                        loginButton.performClick();
                        break;
                    case LOGIN_TYPE_WECHAT:
                        btnUserWxLogin.performClick();
                        break;
                    case LOGIN_TYPE_QI_WECHAT:
                        btnQyWxLogin.performClick();
                        break;
                    case LOGIN_TYPE_ON_KEY:
                        loginJiguang.performClick();
                        break;
                }
            }

            @Override
            public void onCancelClick() {

            }
        });
    }

    /**
     * Hides the progress overlay; each result callback calls it so the screen becomes usable
     * again.
     */
    private void visiData() {
        loginProgress.setVisibility(View.GONE);
    }

    /**
     * Shows the overlay, whose empty click listener absorbs taps while a request is pending.
     */
    private void visiLodin() {
        loginProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSendSuccess(SendSmsBean sendbean) {
        // Hands the success off to taskHander, which shows the toast and starts the countdown on
        // its looper.
        taskHander.sendEmptyMessage(VERIFY_BUTTON_STATE_CHANGE);
    }

    /**
     * Undoes the disabled state that doSendSms set, so the user can request a code again at once.
     */
    @Override
    public void onSendFaile(String message) {
        sendButton.setEnabled(true);
        sendButton.setTextColor(LoginActivity.this.getResources().getColor(R.color.colorPrimary));
        ToastUtils.showCustomToast(message);
    }

    /**
     * Routes clicks for back, WeCom, WeChat and the two agreement links; other ids fall through
     * without action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_login_back:
                finish();
                break;
            case R.id.id_login_qywx_btn://企业微信登录

                // WeCom and WeChat both go through the privacy dialog first when the agreement is
                // not ticked; only the WeChat branch also drops fast double clicks.
                if (!cbBtnAgree.isChecked()) {
                    showPrivacyDialog(LOGIN_TYPE_QI_WECHAT);
                } else {
                    ToastUtils.showText("正在登录");
                    qwxLogin();
                }
                break;

            case R.id.id_login_userwx_btn: //微信登录
                if (!cbBtnAgree.isChecked()) {
                    showPrivacyDialog(LOGIN_TYPE_WECHAT);
                } else {
                    if (Utils.isFastDoubleClick()) {
                        return;
                    }
                    ToastUtils.showText("正在登录");
                    wxLogin();
                }
                break;
            case R.id.id_tv_user_xieyi:
                //用户协议链接
                Intent intentxy = new Intent(LoginActivity.this, WebViewCryActivity.classByOrentation(this));
                // The agreement and privacy pages open in the web view activity, with the address
                // passed under KEY_URL.
                intentxy.putExtra(KEY_URL, UrlUtils.getUserAgreement());
                startActivity(intentxy);
                break;
            case R.id.id_tv_user_yinsi:
                //隐私政策链接
                Intent intentss = new Intent(LoginActivity.this, WebViewCryActivity.classByOrentation(this));
                intentss.putExtra(KEY_URL, UrlUtils.getPrivacyPolicy());
                startActivity(intentss);
                break;
        }
    }

    /**
     * Starts WeChat authorization with scope snsapi_userinfo when the WeChat client is installed;
     * otherwise it only shows a toast.
     */
    public void wxLogin() {
        if (!api.isWXAppInstalled()) {
            ToastUtils.showCustomToast("您的设备未安装微信客户端");
        } else {
            // This local api shadows the field; the install check above uses the field instance,
            // while the request is sent through this new instance.
            IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
            api.registerApp("YOUR_WECHAT_APP_ID");
            // 将该app注册到微信
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo";
            api.sendReq(req);
        }
    }

    /**
     * 获取状态：用户名，密码， 验证码，记住密码
     */
    private boolean getStatus() {

        //登陆号码
        String phoneNumber = usernameEditText.getText().toString().trim();
        // Validates the form in a fixed order: empty phone, invalid phone, empty password or code
        // (the message depends on isPwdLogin), then the agreement box. Only the first failure is
        // reported.
        String pwdOrCode = pwdAndCode.getText().toString().trim();

        //用户没输入手机号码
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.showCustomToast(getResources().getString(R.string.page_login_phone_not_null));
            return false;
        }
        //判断手机号码是否填写正确
        else if (!TextUtils.isEmpty(phoneNumber) && !StringUtils.isMobileNO(phoneNumber)) {
            ToastUtils.showCustomToast(getResources().getString(R.string.phone_number_error));
            return false;
        }
        //没有填写密码和验证码
        if (TextUtils.isEmpty(pwdOrCode)) {
            // With "13800000000" and an empty field in code mode, the toast asks for the code
            // rather than the password.
            if (isPwdLogin) {
                ToastUtils.showCustomToast(getResources().getString(R.string.page_login_passwd_not_null));
            } else {
                ToastUtils.showCustomToast(getResources().getString(R.string.page_login_code_not_null));
            }


            return false;
        }
        //看下复选框有没有被选中
        else if (!cbBtnAgree.isChecked()) {
            // LOGIN_TYPE_PWD is used even in code mode, which works because the privacy dialog
            // then replays loginButton, and that button serves both modes.
            showPrivacyDialog(LOGIN_TYPE_PWD);
            return false;
        }
        return true;
    }


    /**
     * 检查手机号码是否为空
     *
     * @return
     */
    private boolean getStatusSendPhone() {

        //登陆号码
        String phoneNumber = usernameEditText.getText().toString().trim();


        //用户没输入手机号码
        if (TextUtils.isEmpty(phoneNumber)) {
            // Same phone checks as getStatus without the password and agreement checks; the send
            // button tests the agreement itself before calling it.
            ToastUtils.showCustomToast(getResources().getString(R.string.page_login_phone_not_null));
            return false;
        }
        //判断手机号码是否填写正确
        else if (!TextUtils.isEmpty(phoneNumber) && !StringUtils.isMobileNO(phoneNumber)) {
            ToastUtils.showCustomToast(getResources().getString(R.string.phone_number_error));
            return false;
        }

        return true;
    }


    /**
     * Handles the WeCom login result with the same null, weak-password and success branches as the
     * phone logins.
     */
    @Override
    public void onQyWxloginSuccess(WxLoginBean wxLoginBean) {
        if (null == wxLoginBean) {
            visiData();
            showErrorToast();
            return;
        }
        if (null == wxLoginBean.getServiceResult()) {
            visiData();
            showErrorToast();
            return;
        }
        if (wxLoginBean.getServiceResult().isWeakPassword()) {
            //弱密码跳转设置密码页面
            onRetPwd();
        } else {
            taskHander.sendEmptyMessage(10000);

            SpUtils.put(KEY_TOKEN, wxLoginBean.getServiceResult().getToken());
            SpUtils.put(KEY_CURTIMEMILLS, String.valueOf(System.currentTimeMillis()));
            visiData();
            setIntent();
        }
    }

    /**
     * The message is joined to "", so a null message shows as the text "null" instead of throwing.
     */
    @Override
    public void onQyWxloginFaile(String message) {
        visiData();
        ToastUtils.showCustomToast("" + message);
    }

    /**
     * Hides the overlay and shows the bean's error text; a null bean gets no toast.
     */
    @Override
    public void onWXBand(WxLoginBean wxLoginBean) {
        visiData();
        if (null != wxLoginBean) {
            ToastUtils.showCustomToast(wxLoginBean.getError());
        }

    }


    /**
     * Only a register-screen result with result code 20 and non-null data counts as a login; the
     * token comes from the "tokenr" extra, and an absent one is stored as "".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_LOGIN && resultCode == 20) {
            if (null != data) {
                String token = data.getStringExtra("tokenr");
                // The guest flag is left as it was, so setIntent stores its current value as
                // "isVisitor".
                SpUtils.put(KEY_TOKEN, TextUtils.isEmpty(token) ? "" : token);

                SpUtils.put(KEY_CURTIMEMILLS, String.valueOf(System.currentTimeMillis()));
                setIntent();
            }
        }
    }

    /**
     * Handles the one-tap login result with the same null, weak-password and success branches as
     * the other login callbacks.
     */
    @Override
    public void onJgLoginSuccess(JuangLoginBean juangLoginbean) {
        if (null == juangLoginbean) {
            visiData();
            showErrorToast();
            return;
        }
        if (null == juangLoginbean.getServiceResult()) {
            visiData();
            showErrorToast();
            return;
        }
        //如果是弱密码就跳转到弱密码界面
        if (juangLoginbean.getServiceResult().isWeakPassword()) {
            //弱密码跳转重置密码页面
            onRetPwd();
        } else {

            SpUtils.put(KEY_TOKEN, juangLoginbean.getServiceResult().getToken());
            SpUtils.put(KEY_CURTIMEMILLS, String.valueOf(System.currentTimeMillis()));
            visiData();
            setIntent();
        }
    }

    /**
     * Shared by the callbacks for a missing bean or service result.
     */
    private void showErrorToast() {
        ToastUtils.showCustomToast(getString(R.string.error_tips));
    }

    /**
     * Hides the overlay and shows the server's message for a failed one-tap login.
     */
    @Override
    public void onJgLoginFatal(String message) {
        visiData();
        ToastUtils.showCustomToast(message);
    }

    /**
     * Final step of each successful login: records whether it was a guest login, clears the H5
     * cache, opens the loading screen with login=true and finishes this one so Back does not
     * return here.
     */
    private void setIntent() {
        SpUtils.put("isVisitor", isGuestLogin);
        SpUtils.clearH5Cache();
        Intent intent = new Intent(this, LoadingActivity.classByOrentation(this));
        intent.putExtra("login", true);
        startActivity(intent);
        finish();
    }


    /**
     * Keeps text size independent of the system font setting by resetting fontScale to 1 on the
     * shared Resources.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // 固定字体缩放比例，不跟随系统字体大小
        if (res != null && res.getConfiguration().fontScale != 1f) {
            // The configuration is changed in place, so once it has been reset to 1 later calls
            // skip this branch; for example a system scale of 1.3 becomes 1.0 on the first call.
            Configuration newConfig = res.getConfiguration();
            newConfig.fontScale = 1f; // 设置默认大小
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    /**
     * Called only for configuration changes the activity handles itself; layout reload is left to
     * loadLayoutByOrientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        loadLayoutByOrientation(newConfig.orientation);
    }

    /**
     * Re-inflates the layout when the orientation really changes; because setContentView creates
     * new views, setup must run again to rebind the fields, models, SDK handles and listeners.
     */
    private void loadLayoutByOrientation(int orientation) {
        //这里做了下判断，防止切换两次
        if (currentOrientation == orientation) {
            return;
        }
        currentOrientation = orientation;
        setContentView(R.layout.activity_login);
        setupUIAfterSetContentView();

    }

    /**
     * Binds each view field and wires each listener for the current layout, creates both models,
     * reads the remembered credentials, registers the SDK handles and builds the one-tap UI
     * configs. loginProgress, cbBtnAgree and the other fields used by the callbacks are set only
     * here.
     */
    private void setupUIAfterSetContentView() {
        try {
            tvTitle = (TextView) findViewById(R.id.id_login_title);
            cbBtnAgree = (CheckBox) findViewById(R.id.id_login_check_btn);
            checkPwd = (TextView) findViewById(R.id.id_login_setPwd);


            guestLogin = findViewById(R.id.tv_guest_login);
            if (guestLogin != null) {
                // Each use of guestLogin is null-checked, so a layout without tv_guest_login still
                // works; the app config decides whether it shows.
                guestLogin.setVisibility(DorsanixCloudApplication.getAppConfigDataBean().isShowGuestLogin ?
                        View.VISIBLE : View.GONE);
            }

            pwdAndCode = findViewById(R.id.password_and_code);
            loginPhoneModel = new LoginPhoneModel(LoginActivity.this, this, this, null);
            jiGuangLoginModel = new YaoFaCaiModel(this);

            // SpUtils returns the default "" when nothing is stored, so the casts see a String in
            // that case too.
            cacheUserName = (String) SpUtils.get(KEY_USER_NAME, "");
            cachePassword = (String) SpUtils.get(KEY_PASSWORD, "");

            registerApp();
            usernameEditText = (EditText) findViewById(R.id.username);
            tv_password_and_code = (TextView) findViewById(R.id.tv_password_and_code);
            loginButton = (Button) findViewById(R.id.login);
            sendButton = (TextView) findViewById(R.id.sendSms);
            loginProgress = (LinearLayout) findViewById(R.id.id_relative_login_progress);
            // The empty listener makes the overlay consume taps, so controls underneath cannot be
            // pressed while it shows.
            loginProgress.setOnClickListener(v -> {
            });
            findViewById(R.id.id_relative_data);
            TextView registerButton = findViewById(R.id.id_tv_user_zhuce);

            if (isHiddenRegisterButton()) {
                registerButton.setVisibility(View.GONE);
            } else {
                registerButton.setVisibility(View.VISIBLE);
            }
            btnWangjiPwd = (TextView) findViewById(R.id.id_login_wangjipwd);
            btnWangjiPwd.setOnClickListener(v -> goToResetPwdPage());
            // Opened for a result; onActivityResult turns result code 20 with a token into a
            // login.
            registerButton.setOnClickListener(view -> {
                startActivityForResult(new Intent(LoginActivity.this, RegisterActivity.classByOrentation(this)), REQUEST_CODE_LOGIN);
            });
            ImageView btnBack = (ImageView) findViewById(R.id.id_login_back);
            btnBack.setOnClickListener(this);
            TextView txtUserXieyi = (TextView) findViewById(R.id.id_tv_user_xieyi);
            txtUserXieyi.setOnClickListener(this);
            TextView txtUserYinsi = (TextView) findViewById(R.id.id_tv_user_yinsi);
            txtUserYinsi.setOnClickListener(this);


            btnQyWxLogin = (ImageView) findViewById(R.id.id_login_qywx_btn);
            btnQyWxLogin.setOnClickListener(this);

            btnUserWxLogin = (ImageView) findViewById(R.id.id_login_userwx_btn);
            btnUserWxLogin.setOnClickListener(this);

            // Toggles between password and code mode. Password mode fills in remembered values,
            // masks the input, hides the send button and shows the forget link and remember row;
            // code mode clears the field, switches to numeric input and reverses the visibility.
            checkPwd.setOnClickListener(v -> {
                // 如果不是密码登录的情况，改成密码登录
                if (!isPwdLogin) {
                    if (!TextUtils.isEmpty(cacheUserName)) {
                        usernameEditText.setText(cacheUserName);
                    }
                    if (!TextUtils.isEmpty(cachePassword)) {
                        pwdAndCode.setText(cachePassword);
                    }
                    pwdAndCode.setHint(getResources().getString(R.string.please_fill_in_pwd));
                    pwdAndCode.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    tv_password_and_code.setText(R.string.login_pwd);
                    // INVISIBLE rather than GONE keeps the send button's space, so the field
                    // layout does not shift between modes.
                    sendButton.setVisibility(View.INVISIBLE);
                    isPwdLogin = true;
                    checkPwd.setText("使用验证码登录");

                    btnWangjiPwd.setVisibility(View.VISIBLE);
                    // lay_remember_pwd is bound further down in setup, but this listener runs only
                    // on a later tap, by which point it is set.
                    lay_remember_pwd.setVisibility(View.VISIBLE);
                    if (guestLogin != null && guestLogin.getVisibility() == View.VISIBLE) {
                        ((ViewGroup.MarginLayoutParams) guestLogin.getLayoutParams()).topMargin = 0;
                        // The guest link's top margin follows the mode: 0 in password mode, 10 dp
                        // in code mode.
                        guestLogin.requestLayout();
                    }
                } else {
                    pwdAndCode.setHint(getResources().getString(R.string.please_fill_in_auth_code));
                    pwdAndCode.setInputType(InputType.TYPE_CLASS_NUMBER);
                    // The field is cleared on entering code mode, so a remembered password is not
                    // left in a numeric code field.
                    pwdAndCode.setText("");
                    tv_password_and_code.setText(R.string.txt_auth_code);
                    sendButton.setVisibility(View.VISIBLE);
                    isPwdLogin = false;
                    checkPwd.setText("切换成密码登录");

                    btnWangjiPwd.setVisibility(View.GONE);
                    lay_remember_pwd.setVisibility(View.GONE);
                    if (guestLogin != null && guestLogin.getVisibility() == View.VISIBLE) {
                        ((ViewGroup.MarginLayoutParams) guestLogin.getLayoutParams()).topMargin =
                                ConvertUtils.dp2px(10);
                        guestLogin.requestLayout();
                    }
                }
            });

            if (guestLogin != null) {
                // Guest login sends an MD5 of the Android device id as uuid; the flag is set
                // before the request so setIntent can store it on success.
                guestLogin.setOnClickListener(view -> {
                    hideSoftKeyboard(this);
                    int networkType = NetWorkInfoUtils.verify(getApplicationContext());
                    if (networkType != NetWorkInfoUtils.NETWORK_NONE) {
                        visiLodin();
                        try {
                            JSONObject sendSmsJsonObject = new JSONObject();
                            String uuid = SystemUtil.getAndroidDeviceId(this);
                            sendSmsJsonObject.put("uuid", HeaderUtils.md5(uuid));
                            sendSmsJsonObject.put(KEY_TERMINAL_TYPE, "YaoFaCai_Client_Android");
                            sendSmsJsonObject.put(KEY_PRODUCTID, DorsanixCloudApplication.getAppConfigDataBean().PRODUCT_ID);
                            isGuestLogin = true;
                            loginPhoneModel.guestLogin(sendSmsJsonObject.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtils.showCustomToast(getResources().getString(R.string.net_error3));
                    }
                });
            }


            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };


            usernameEditText.addTextChangedListener(watcher);
            pwdAndCode.addTextChangedListener(watcher);

            // Agreement links shown inside the one-tap auth page, the same addresses as the two
            // links on this screen.
            List<PrivacyBean> privacyBeenList = new ArrayList<>();
            privacyBeenList.add(new PrivacyBean("用户协议", UrlUtils.getUserAgreement(), " "));
            privacyBeenList.add(new PrivacyBean("隐私政策", UrlUtils.getPrivacyPolicy(), " "));


            // Portrait config for the one-tap auth page; the landscape one below matches it except
            // for the extra logo and number field offsets.
            JVerifyUIConfig portraitConfig = new JVerifyUIConfig.Builder().setNavColor(0xFF0086D0).setNavText(LOGIN).setNavTextColor(Color.WHITE) //导航栏文字颜色
                    .setLogoWidth(70).setLogoHeight(70).setNumberColor(0xff333333)//手机号码文字颜色
                    .setLogBtnText(LOG_BTN_TEXT).setLogBtnTextColor(Color.WHITE).setPrivacyNameAndUrlBeanList(privacyBeenList).setAppPrivacyColor(0xff666666, 0xFF0085D0) //授权页隐私栏协议一般字体颜色，协议内容字体颜色
                    .setSloganTextColor(0x10016814).setNumberSize(25).setPrivacyTextSize(14)
                    .setPrivacyMarginL(20).setPrivacyMarginR(20).setPrivacyCheckboxSize(15).setPrivacyTextCenterGravity(true).setPrivacyOffsetY(86)//手机号码下方隐私栏
                    .setLogBtnHeight(45).build();

            JVerifyUIConfig landscapeConfig = new JVerifyUIConfig.Builder().setNavColor(0xFF0086D0).setNavText(LOGIN).setNavTextColor(Color.WHITE) //导航栏文字颜色
                    .setLogoWidth(70).setLogoHeight(70).setNumberColor(0xff333333)//手机号码文字颜色
                    .setLogBtnText(LOG_BTN_TEXT).setLogBtnTextColor(Color.WHITE).setPrivacyNameAndUrlBeanList(privacyBeenList).setAppPrivacyColor(0xff666666, 0xFF0085D0) //授权页隐私栏协议一般字体颜色，协议内容字体颜色
                    .setSloganTextColor(0x10016814).setNumberSize(25).setPrivacyTextSize(14)
                    .setPrivacyMarginL(20).setPrivacyMarginR(20).setPrivacyCheckboxSize(15).setPrivacyTextCenterGravity(true).setPrivacyOffsetY(86).setLogBtnHeight(45).setLogoOffsetY(5).setNumFieldOffsetY(90).build();

            loginJiguang = findViewById(R.id.login_jiguang);
            // Checks the network first and the agreement second, the reverse of the send button's
            // order; both configs are captured here, so a layout reload builds fresh ones.
            loginJiguang.setOnClickListener(v -> {
                int networkType = NetWorkInfoUtils.verify(getApplicationContext());
                if (networkType != NetWorkInfoUtils.NETWORK_NONE) {
                    if (!cbBtnAgree.isChecked()) {
                        showPrivacyDialog(LOGIN_TYPE_ON_KEY);
                    } else {
                        visiLodin();
                        try {
                            // SDK init runs only until it succeeds once in the process; after that
                            // the static flag sends clicks straight to jiguangLogin.
                            if (!IS_INIT_JIGUANG) {
                                JVerificationInterface.init(this, new RequestCallback<String>() {
                                    @Override
                                    public void onResult(int code, String message) {
                                        // Init success chains into the login; any other code hides
                                        // the overlay shown just before.
                                        if (code == CODE_GJ_INIT_SUCCESSED) {
                                            IS_INIT_JIGUANG = true;
                                            jiguangLogin(portraitConfig, landscapeConfig);
                                        } else {
                                            visiData();
                                        }
                                    }
                                });
                                // Debug mode is set to the opposite of BuildConfig.ENVIRONMENT,
                                // right after init is started.
                                JVerificationInterface.setDebugMode(!BuildConfig.ENVIRONMENT);
                            } else {
                                jiguangLogin(portraitConfig, landscapeConfig);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    ToastUtils.showCustomToast(getResources().getString(R.string.net_error3));
                }
            });
            loginButton.setOnClickListener(v -> handleLoginEvent());

            // Send flow: agreement, then network, then phone number check; when a graphic
            // verification URL is configured the code goes out only after that dialog succeeds,
            // otherwise it is sent at once.
            sendButton.setOnClickListener(v -> {
                if (!cbBtnAgree.isChecked()) {
                    showPrivacyDialog(LOGIN_TYPE_SMS);
                } else {
                    int networkType = NetWorkInfoUtils.verify(getApplicationContext());
                    if (networkType != NetWorkInfoUtils.NETWORK_NONE) {
                        if (!getStatusSendPhone()) {
                            return;
                        }
                        if (TextUtils.isEmpty(DorsanixCloudApplication.getAppConfigDataBean().GRAPHIC_VERIFICATION_CODE_URL)) {
                            doSendSms("");
                        } else {
                            GraphicVerificationCodeDialog.newInstance(new GraphicVerificationCodeDialog.OnResponseListener() {
                                @Override
                                public void onVerificationSuccess(String smsSign) {
                                    doSendSms(smsSign);
                                }
                            }, "login").show(getSupportFragmentManager(),
                                    "LoginActivity.GraphicVerificationCodeDialog");
                        }
                    } else {
                        ToastUtils.showCustomToast(getResources().getString(R.string.net_error3));
                    }
                }
            });

            // Only when the running package id is IDCS_APPLICATION_ID does the title text get a
            // horizontal gradient shader.
            if (TextUtils.equals(getPackageName(), IDCS_APPLICATION_ID)) {
                // The gradient runs from x=0 to the measured width of the title text, so it spans
                // exactly the title's characters.
                Shader mShader = new LinearGradient(0, 0, tvTitle.getPaint().measureText(tvTitle.getText().toString()), 0
                        , 0xFF56E9FF, 0xFF53C5FF, Shader.TileMode.CLAMP);
                Matrix matrix = new Matrix();
                matrix.setTranslate(0, 0);
                mShader.setLocalMatrix(matrix);
                tvTitle.getPaint().setShader(mShader);
            }
            cb_remember_pwd = (CheckBox) findViewById(R.id.cb_remember_pwd);
            lay_remember_pwd = (LinearLayout) findViewById(R.id.lay_remember_pwd);
            // The remember box starts ticked only when both a username and a password are stored;
            // only the username is filled in here, and the password is filled in on switching to
            // password mode.
            if (TextUtils.isEmpty(cacheUserName) || TextUtils.isEmpty(cachePassword)) {
                cb_remember_pwd.setChecked(false);
            } else {
                cb_remember_pwd.setChecked(true);
                if (cb_remember_pwd.isChecked()) {
                    if (!TextUtils.isEmpty(cacheUserName)) {
                        usernameEditText.setText(cacheUserName);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Submits the phone login form: hides the keyboard, checks the network, validates through
     * getStatus, then shows the overlay and sends the request with isPwdLogin passed along.
     */
    void handleLoginEvent() {
        hideSoftKeyboard(this);
        int networkType = NetWorkInfoUtils.verify(getApplicationContext());
        if (networkType != NetWorkInfoUtils.NETWORK_NONE) {
            if (getStatus()) {
                visiLodin();
                try {
                    JSONObject loginJsonObject = new JSONObject();
                    loginJsonObject.put(KEY_USER_NAME, usernameEditText.getText().toString().trim());
                    if (isPwdLogin) {
                        // In password mode the MD5 of the trimmed password is sent under
                        // KEY_PASSWORD; in code mode the code is sent as plain text under
                        // loginCode.
                        loginJsonObject.put(KEY_PASSWORD, HeaderUtils.md5(pwdAndCode.getText().toString().trim()));
                    } else {
                        loginJsonObject.put("loginCode", pwdAndCode.getText().toString().trim());
                    }
                    loginJsonObject.put(KEY_TERMINAL_TYPE, "YaoFaCai_Client_Android");
                    loginJsonObject.put(KEY_PRODUCTID, DorsanixCloudApplication.getAppConfigDataBean().PRODUCT_ID);
                    loginPhoneModel.login(loginJsonObject.toString(), isPwdLogin);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            ToastUtils.showCustomToast(getResources().getString(R.string.net_error3));
        }
    }

    /**
     * Chooses which login activity to start from the app's orientation setting: auto wins over
     * landscape, and neither means this portrait class.
     */
    public static Class<? extends Activity> classByOrentation(Context context) {
        Class<? extends Activity> cls = LoginActivity.class;
        if (OrientationManager.isAppOrientationAuto(context)) {
            cls = LoginActivityAuto.class;
        } else if (OrientationManager.isAppOrientationLandscape(context)) {
            cls = LoginActivityLandscape.class;
        }
        return cls;
    }

    /**
     * Same mapping as classByOrentation, returning fully qualified class names as strings for
     * callers that need a name instead of a Class.
     */
    public static String classStringByOrentation(Context context) {
        String cls = "com.dorsanix.union.activity.LoginActivity";
        if (OrientationManager.isAppOrientationAuto(context)) {
            cls = "com.dorsanix.union.activity.LoginActivityAuto";
        } else if (OrientationManager.isAppOrientationLandscape(context)) {
            cls = "com.dorsanix.union.activity.LoginActivityLandscape";
        }
        return cls;
    }
}
