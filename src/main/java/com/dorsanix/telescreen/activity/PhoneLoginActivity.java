/*
 * Login screen that signs a user in by SMS code, password, one-tap number verification through
 * JVerificationInterface, WeChat or enterprise WeChat (IWWAPI), then stores the returned token and
 * moves on to LoadingActivity. onCreate wires the buttons, and each path checks the network and
 * the agreement checkbox, shows the progress overlay and posts a JSON body through LoginPhoneModel
 * or YaoFaCaiModel. The models answer through the view callbacks here, which share one order: hide
 * the overlay, reject a null result, divert a weak password to the reset dialog, otherwise save
 * token and time and call setIntent. The SMS resend countdown runs on the weakly referenced
 * MyHandler, which onDestroy clears along with the SDK registrations and the shared timer.
 */
package com.dorsanix.telescreen.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.LoginSettings;
import cn.jiguang.verifysdk.api.PrivacyBean;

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
import com.dorsanix.client.component.utils.HeaderUtils;
import com.dorsanix.client.component.utils.NetWorkInfoUtils;
import com.dorsanix.client.component.utils.SharedPreferencesUtil;
import com.dorsanix.client.component.utils.SpUtils;
import com.dorsanix.client.component.utils.StringUtils;
import com.dorsanix.client.component.utils.ToastUtils;
import com.dorsanix.client.component.utils.Utils;
import com.dorsanix.client.component.view.GraphicVerificationCodeDialog;
import com.dorsanix.client.component.view.ResetPwdDialog;
import com.dorsanix.cloudbutler.utils.DesityUtil;
import com.dorsanix.union.bean.JuangLoginBean;
import com.dorsanix.union.contract.YaoFaCaiContract;
import com.dorsanix.telescreen.model.LoginPhoneModel;
import com.dorsanix.union.model.YaoFaCaiModel;
import com.dorsanix.union.R;
import com.dorsanix.union.activity.LoadingActivity;
import com.dorsanix.union.activity.RegisterActivity;
import com.dorsanix.union.utils.UrlUtils;
import com.dorsanix.union.view.view.PrivacyDialog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.wework.api.IWWAPI;
import com.tencent.wework.api.IWWAPIEventHandler;
import com.tencent.wework.api.WWAPIFactory;
import com.tencent.wework.api.model.BaseMessage;
import com.tencent.wework.api.model.WWAuthMessage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneLoginActivity extends AppCompatActivity implements LoginContract.LoginResponseView, LoginContract.SendSmsCodeView, View.OnClickListener, LoginContract.QyWxLoginResponseView, YaoFaCaiContract.YaoFaCaiLoginView {

    /**
     * Key for the login time in milliseconds, written as a string next to TOKEN by every success
     * path, including the registration result in onActivityResult.
     */
    public static final String CUR_TIME_MILLIS = "curTimeMillis";
    public static final String TOKEN = "token";
    public static final String URL = "url";
    private static final String TAG = "LoginActivity";
    public static final String CODE = "code=";
    public static final String LOGIN_TYPE = "loginType";
    public static final String PRODUCT_ID = "productId";
    public static final String TERMINAL_TYPE = "terminalType";
    public static final String LOGINING_STR = "正在登录";
    /**
     * Tag passed to Http.sendLog for every one-tap page event and authorization result.
     */
    public static final String PAGE_EVENT_LISTENER = "PhoneLoginActivity.jiguang.setAuthPageEventListener";
    public static final String SPACE = " ";
    public static final String OPERATOR = " ,operator=";
    public static final String TOKEN1 = ", token=";
    /**
     * Log tag used only when focusing the code field fails inside the handler.
     */
    public static final String CEXO = "cexo";
    private TextView tv_password_and_code;
    /**
     * Used both as the SpUtils key for the remembered user name and as the user-name field name in
     * the login request body; KEY_PASSWORD likewise serves as storage key and request field.
     */
    private static final String KEY_USER_NAME = "userName";
    private static final String KEY_PASSWORD = "password";//存储密码
    private EditText usernameEditText, pwdAndCode;
    private Button loginButton, loginJiguang;
    private TextView sendButton;
    /**
     * Seconds left on the resend countdown; reset to COUNT_VERIFY_CODE after each successful send
     * and decremented once per tick by the handler's runnable.
     */
    private int count_temp;
    private static final int COUNT_VERIFY_CODE = 60;
    private CheckBox cb_remember_pwd;

    /**
     * 登录框进度
     */
    private LinearLayout loginProgress;
    /**
     * Receives this activity as three callback views and handles password or code login, SMS
     * sending and enterprise WeChat login for this screen.
     */
    private LoginPhoneModel loginPhoneModel;
    /**
     * Used only by onKeyLoginPrepar to post the one-tap token once authorization succeeds.
     */
    private YaoFaCaiModel jiGuangLoginModel;
    /**
     * Remembered credentials from SpUtils; onCreate reads both again before any toggle or check
     * uses them.
     */
    private String cacheUserName, cachePassword = (String) SpUtils.get(KEY_PASSWORD, "");

    /**
     * These values tell showPrivacyDialog which button to click again once the user agrees.
     */
    private static final int LOGIN_TYPE_SMS = 1;
    private static final int LOGIN_TYPE_PWD = 2;
    private static final int LOGIN_TYPE_WECHAT = 3;
    private static final int LOGIN_TYPE_QI_WECHAT = 4;
    private static final int LOGIN_TYPE_ON_KEY = 5;

    /**
     * Both SDK handles are created in registerApp during onCreate and unregistered in onDestroy.
     */
    private IWWAPI iwwapi;
    private IWXAPI api;

    private ImageView btnQyWxLogin, btnUserWxLogin;
    /**
     * Agreement checkbox; every login path stops and opens the privacy dialog while it is
     * unchecked.
     */
    private CheckBox cbBtnAgree;
    /**
     * 是否为密码登录
     */
    private boolean isPwdLogin;
    private LinearLayout lay_remember_pwd;

    /**
     * At most one privacy dialog is kept; a showing one is dismissed before a new one replaces it
     * and again in onDestroy.
     */
    private PrivacyDialog privacyDialog;
    /**
     * Set from isInitSuccess in the init callback, so a failed init leaves it false and the next
     * one-tap click calls init again.
     */
    private boolean isInitJiGuang;//是否完成初始化

    /**
     * Releases the SDK registrations, stops the shared countdown timer, drops every queued handler
     * message and runnable, and closes a showing privacy dialog so no window outlives the
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (iwwapi != null) {
            iwwapi.unregisterApp();
        }
        if (api != null) {
            api.unregisterApp();
        }
        // The countdown timer belongs to the application object rather than this activity, so it
        // is stopped explicitly here.
        DorsanixCloudApplication.getCountTimer().cancel();
        if (taskHander != null) {
            // Passing null removes everything, including the self-reposting countdown runnable
            // that would otherwise keep touching sendButton.
            taskHander.removeCallbacksAndMessages(null);
        }
        if (privacyDialog != null && privacyDialog.isShowing()) {
            privacyDialog.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 999 is handled, and a denial only produces a toast.
        if (requestCode == 999) {
            // grantResults 为空或首项未授权时视为被拒绝
            boolean isPermissionGranted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (!isPermissionGranted) {
                ToastUtils.showCustomToast("您拒绝了权限申请");
            }
        }

    }


    /**
     * Binds views, creates the models, registers the WeChat SDKs, reads remembered credentials and
     * installs click handlers; no request is sent until a button is pressed.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_login);
        StatusBarUtil.setTransparentForWindow(PhoneLoginActivity.this);
        cbBtnAgree = findViewById(R.id.id_login_check_btn);

        TextView tvUserPwd = findViewById(R.id.id_login_setPwd);
        pwdAndCode = findViewById(R.id.password_and_code);
        loginPhoneModel = new LoginPhoneModel(this, this, this, null, null);
        jiGuangLoginModel = new YaoFaCaiModel(this);
        cacheUserName = (String) SpUtils.get(KEY_USER_NAME, "");
        cachePassword = (String) SpUtils.get(KEY_PASSWORD, "");
        // Has to run before any WeChat button can be clicked, because wxLogin and QwxLogin
        // dereference api and iwwapi without null checks.
        registerApp();
        usernameEditText = findViewById(R.id.username);
        tv_password_and_code = findViewById(R.id.tv_password_and_code);
        loginButton = findViewById(R.id.login);
        sendButton = findViewById(R.id.sendSms);

        loginProgress = findViewById(R.id.id_relative_login_progress);
        loginProgress.setOnClickListener(v -> {
            //吸顶，不加这个，点击下面会执行下面的点击事件
        });
        findViewById(R.id.id_relative_data);
        TextView btnUserRegister = findViewById(R.id.id_tv_user_zhuce);
        TextView btnForgetPwd = findViewById(R.id.id_login_wangjipwd);

        btnForgetPwd.setOnClickListener(v -> goToResetPwdPage());
        // Request code 300 is matched in onActivityResult, where result code 20 carries the new
        // account's token.
        btnUserRegister.setOnClickListener(v -> startActivityForResult(new Intent(PhoneLoginActivity.this, RegisterActivity.classByOrentation(PhoneLoginActivity.this)), 300));
        findViewById(R.id.id_login_back).setOnClickListener(this);
        findViewById(R.id.id_tv_user_xieyi).setOnClickListener(this);
        findViewById(R.id.id_tv_user_yinsi).setOnClickListener(this);

        btnQyWxLogin = findViewById(R.id.id_login_qywx_btn);
        btnQyWxLogin.setOnClickListener(this);
        btnUserWxLogin = findViewById(R.id.id_login_userwx_btn);
        btnUserWxLogin.setOnClickListener(this);
        //密码登录页面到验证码登录页面的切换
        tvUserPwd.setOnClickListener(v -> {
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
                tvUserPwd.setText("使用验证码登录");
                btnForgetPwd.setVisibility(View.VISIBLE);
                // lay_remember_pwd is assigned near the end of onCreate; this runs only on a later
                // click, so it is set by then.
                lay_remember_pwd.setVisibility(View.VISIBLE);
            } else {
                pwdAndCode.setHint(getResources().getString(R.string.please_fill_in_auth_code));
                pwdAndCode.setInputType(InputType.TYPE_CLASS_NUMBER);
                pwdAndCode.setText("");
                tv_password_and_code.setText(R.string.txt_auth_code);
                sendButton.setVisibility(View.VISIBLE);
                isPwdLogin = false;
                tvUserPwd.setText("切换成密码登录");
                btnForgetPwd.setVisibility(View.GONE);
                lay_remember_pwd.setVisibility(View.GONE);
            }
        });


        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };

        usernameEditText.addTextChangedListener(textWatcher);
        pwdAndCode.addTextChangedListener(textWatcher);

        // Agreement links shown on the one-tap authorization page, pointing at the same URLs as
        // this screen's own agreement links.
        List<PrivacyBean> privacyList = new ArrayList<PrivacyBean>();
        privacyList.add(new PrivacyBean("用户协议", UrlUtils.getUserAgreement(), SPACE));
        privacyList.add(new PrivacyBean("隐私政策", UrlUtils.getPrivacyPolicy(), SPACE));


//自定义授权弹窗UI
        JVerifyUIConfig uiConfig = new JVerifyUIConfig.Builder()
                .setNavColor(0xff0086d0)
                .setNavText("登录")
                .setNavTextColor(Color.WHITE)
                .setLogoWidth(70)
                .setLogoHeight(70)
                .setNumberColor(0xFF333333)
                .setLogBtnText("本机号码一键登录")
                .setLogBtnTextColor(Color.WHITE)
                .setPrivacyNameAndUrlBeanList(privacyList)
                .setAppPrivacyColor(0xFF666666, 0xFF0085D0)
                .setSloganTextColor(0x10016814)
                .setNumberSize(25)
                .setPrivacyTextSize(14)
                .setPrivacyMarginL(20)
                .setPrivacyMarginR(20)
                .setPrivacyCheckboxSize(15)
                .setPrivacyTextCenterGravity(true)
                .setPrivacyOffsetY(86)
                .setLogBtnHeight(45)
                .build();

        // uiConfig is built once in onCreate and captured by this listener; doOnKeyLogin applies
        // it before every authorization.
        loginJiguang = findViewById(R.id.login_jiguang);
        // One-tap path: network check, then agreement, then overlay, then SDK init on first use,
        // then doOnKeyLogin; the overlay is hidden again by the auth-page event or result
        // callbacks.
        loginJiguang.setOnClickListener(v -> {
            if (NetWorkInfoUtils.verify(getApplicationContext()) != NetWorkInfoUtils.NETWORK_NONE) {
                if (!cbBtnAgree.isChecked()) {
                    showPrivacyDialog(LOGIN_TYPE_ON_KEY);
                    return;
                }
                ///启动极光授权界面
                visiLodin();
                try {
                    if (!isInitJiGuang) {//如果没有初始化
                        // The init callback proceeds to doOnKeyLogin whatever its result code;
                        // only the flag remembers whether init succeeded.
                        JVerificationInterface.init(this, (i, s) -> {
                            isInitJiGuang = JVerificationInterface.isInitSuccess();
                            doOnKeyLogin(uiConfig);
                        });
                    } else {
                        doOnKeyLogin(uiConfig);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                ToastUtils.showCustomToast(getResources().getString(R.string.net_error3));
            }
        });

        // Hides the keyboard, then validates through getStatus, which also enforces the agreement;
        // only then is the overlay shown and the request built.
        loginButton.setOnClickListener(v -> {
            hideSoftKeyboard(PhoneLoginActivity.this);
            if (NetWorkInfoUtils.verify(getApplicationContext()) != NetWorkInfoUtils.NETWORK_NONE) {
                if (getStatus()) {
                    visiLodin();
                    JSONObject postBody = new JSONObject();

                    try {
                        postBody.put(KEY_USER_NAME, usernameEditText.getText().toString().trim());
                        if (isPwdLogin) {
                            // Only the HeaderUtils.md5 digest of the trimmed password goes into
                            // the request; in code mode the raw code goes under loginCode instead.
                            postBody.put(KEY_PASSWORD, HeaderUtils.md5(pwdAndCode.getText().toString().trim()));
                        } else {
                            postBody.put("loginCode", pwdAndCode.getText().toString().trim());
                        }
                        postBody.put(TERMINAL_TYPE, "YaoFaCai_Client_Android");
                        postBody.put(PRODUCT_ID, DorsanixCloudApplication.getAppConfigDataBean().PRODUCT_ID);
                        // The overlay stays up until one of the login callbacks calls visiData.
                        loginPhoneModel.login(postBody.toString(), isPwdLogin);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                ToastUtils.showCustomToast(getResources().getString(R.string.net_error3));
            }
        });

        // Agreement is checked before anything else here, then the phone number; with no
        // graphic-code URL configured the SMS is sent at once, otherwise the image-code dialog
        // collects a code and passes it to doSendSms.
        sendButton.setOnClickListener(v -> {
            if (!cbBtnAgree.isChecked()) {
                showPrivacyDialog(LOGIN_TYPE_SMS);
                return;
            }
            if (NetWorkInfoUtils.verify(getApplicationContext()) != NetWorkInfoUtils.NETWORK_NONE) {
                if (getStatusSendPhone()) {
                    if (TextUtils.isEmpty(DorsanixCloudApplication.getAppConfigDataBean().GRAPHIC_VERIFICATION_CODE_URL)) {
                        doSendSms("");
                    } else {
                        GraphicVerificationCodeDialog dialog = GraphicVerificationCodeDialog.newInstance(new GraphicVerificationCodeDialog.GraphicVerificationCodeListener() {
                            @Override
                            public void OnSubmit(String imageCode) {
                                doSendSms(imageCode);
                            }
                        }, "login");
                        dialog.show(getSupportFragmentManager(),
                                "LoginActivity.GraphicVerificationCodeDialog");

                    }
                }
            } else {
                ToastUtils.showCustomToast(getResources().getString(R.string.net_error3));
            }
        });

        cb_remember_pwd = this.findViewById(R.id.cb_remember_pwd);
        lay_remember_pwd = this.findViewById(R.id.lay_remember_pwd);
        // Pre-checked only when both a name and a password are stored; for example a stored name
        // with an empty stored password leaves it unchecked and the name field blank.
        cb_remember_pwd.setChecked((!TextUtils.isEmpty(cacheUserName) && !TextUtils.isEmpty(cachePassword)));
        if (cb_remember_pwd.isChecked() && !TextUtils.isEmpty(cacheUserName)) {
            usernameEditText.setText(cacheUserName);
        }
    }

    /**
     * 发送短信信息
     */
    final void doSendSms(String smsSign) {
        try {
            sendButton.setEnabled(false);
            sendButton.setTextColor(getResources().getColor(R.color.color_enable_text));
            JSONObject postBody = new JSONObject();
            postBody.put("phone", usernameEditText.getText().toString());
            postBody.put(TERMINAL_TYPE, "YaoFaCai_Client_Android");
            postBody.put(PRODUCT_ID, DorsanixCloudApplication.getAppConfigDataBean().PRODUCT_ID);

            //有图片验证码 就传过去
            if (!TextUtils.isEmpty(smsSign)) {
                postBody.put("smsSign", smsSign);
            }

            // Success continues in onSendSuccess, failure in onSendFaile.
            loginPhoneModel.sendSms(postBody.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when no view has focus, since there is no window token to hide the keyboard
     * from.
     */
    public void hideSoftKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager methodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            methodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    /**
     * Handles a LoginPwdbean result: a null bean or null result shows the generic error, a weak
     * password opens the reset dialog, otherwise credentials are remembered or cleared, the token
     * and time are saved and the screen moves on.
     */
    @Override
    public void onloginSuccess(LoginPwdbean bean) {
        if (bean == null) {
            visiData();
            showErrorToast();
            return;
        }
        if (bean.getServiceResult() == null) {
            visiData();
            showErrorToast();
            return;
        }
        // On a weak password no token is stored and the screen stays open, so the user only
        // proceeds after resetting.
        if (bean.getServiceResult().isWeakPassword()) {
            onRetPwd();
            return;
        }
        // Blanking with empty strings, rather than removing the keys, is what onCreate's isEmpty
        // checks read as nothing remembered.
        if (cb_remember_pwd.isChecked()) {
            SpUtils.put(KEY_USER_NAME, usernameEditText.getText().toString().trim());
            SpUtils.put(KEY_PASSWORD, pwdAndCode.getText().toString().trim());
        } else {
            SpUtils.put(KEY_USER_NAME, "");
            SpUtils.put(KEY_PASSWORD, "");
        }
        SpUtils.put(TOKEN, bean.getServiceResult().getToken());
        SpUtils.put(CUR_TIME_MILLIS, String.valueOf(System.currentTimeMillis()));

        ToastUtils.showText(bean.getServiceResult().getMsg());
        visiData();
        setIntent();
    }

    /**
     * Same checks and ending as onloginSuccess, but remembered credentials are left untouched.
     */
    @Override
    public void onloginCodeSuccess(LoginCodebean bean) {
        if (bean == null) {
            visiData();
            showErrorToast();
            return;
        }
        if (bean.getServiceResult() == null) {
            visiData();
            showErrorToast();
            return;
        }
        if (bean.getServiceResult().isWeakPassword()) {
            onRetPwd();
            return;
        }
        SpUtils.put(TOKEN, bean.getServiceResult().getToken());
        SpUtils.put(CUR_TIME_MILLIS, String.valueOf(System.currentTimeMillis()));

        ToastUtils.showText(bean.getServiceResult().getMsg());
        visiData();
        setIntent();
    }


    /**
     * 错误信息提示
     *
     * @param error 错误信息提示
     */
    @Override
    public void onloginFaile(String error) {

        // A detected network error replaces the server's message with the generic network text.
        ToastUtils.showCustomToast(NetWorkInfoUtils.isNetWorkError(this) ? getString(R.string.net_error3) : error);
        visiData();
    }

    /**
     * 重置密码
     */
    private void onRetPwd() {
        visiData();
        showResetPwdDialog();
    }


    /**
     * 修改密码弹窗
     */
    private void showResetPwdDialog() {
        ResetPwdDialog dialog = ResetPwdDialog.newInstance(
                new ResetPwdDialog.ResetPwdDialogCallback() {

                    @Override
                    public void OnGotIt() {
                        goToResetPwdPage();
                    }
                });
        dialog.show(getSupportFragmentManager(),
                "LoginActivity-ResetPwdDialog");
    }

    /**
     * After the user agrees, ticks the checkbox and clicks again the button named by loginType, so
     * the original handler reruns and now passes its agreement check; for example an unchecked SMS
     * tap opens this with LOGIN_TYPE_SMS and, on submit, sendButton continues into validation.
     */
    private void showPrivacyDialog(int loginType) {
        if (privacyDialog != null && privacyDialog.isShowing()) {
            privacyDialog.dismiss();
        }
        // Only the LOGIN_TYPE_PWD caller (value 2) gets the extra tip string; every other type
        // passes an empty message.
        privacyDialog = new PrivacyDialog(this, loginType == 2 ? getString(R.string.login_tips_agree_user_instructions_login) : "");
        privacyDialog.show();
        privacyDialog.setInterfaceListener(new PrivacyDialog.InterfaceListener() {
            @Override
            public void onSubmitClick() {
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
     * Opens the reset page in the class variant that matches the app's orientation setting.
     */
    private void goToResetPwdPage() {
        Intent intent = new Intent(PhoneLoginActivity.this, ResetPwdActivity.classByOrentation(PhoneLoginActivity.this));
        startActivity(intent);
    }

    /**
     * 验证码
     *
     * @param bean
     */
    @Override
    public void onSendSuccess(SendSmsBean bean) {
        taskHander.sendEmptyMessage(VERIFY_BUTTON_STATE_CHANGE);
    }

    /**
     * 错误信息
     *
     * @param error 错误信息
     */
    @Override
    public void onSendFaile(String error) {
        sendButton.setEnabled(true);
        sendButton.setTextColor(getResources().getColor(R.color.colorPrimary));
        ToastUtils.showCustomToast(NetWorkInfoUtils.isNetWorkError(this) ? getString(R.string.net_error3) : error);
    }

    /**
     * Both WeChat buttons require the agreement first; only the personal WeChat path also drops
     * rapid repeat taps through Utils.isFastDoubleClick.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_login_back:
                finish();
                break;
            case R.id.id_login_qywx_btn:
                if (!cbBtnAgree.isChecked()) {
                    showPrivacyDialog(LOGIN_TYPE_QI_WECHAT);
                    return;
                }
                ToastUtils.showTextLogin(LOGINING_STR);
                QwxLogin();
                break;
            case R.id.id_login_userwx_btn:
                if (!cbBtnAgree.isChecked()) {
                    showPrivacyDialog(LOGIN_TYPE_WECHAT);
                    return;
                }
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                ToastUtils.showTextLogin(LOGINING_STR);
                wxLogin();
                break;
            case R.id.id_tv_user_xieyi:
                Intent xieyiIntent = new Intent(PhoneLoginActivity.this, WebViewCryActivity.classByOrentation(PhoneLoginActivity.this));
                xieyiIntent.putExtra(URL, UrlUtils.getUserAgreement());
                startActivity(xieyiIntent);
                break;
            case R.id.id_tv_user_yinsi:
                Intent yinsiIntent = new Intent(PhoneLoginActivity.this, WebViewCryActivity.classByOrentation(PhoneLoginActivity.this));
                yinsiIntent.putExtra(URL, UrlUtils.getPrivacyPolicy());
                startActivity(yinsiIntent);
                break;
            default:
                break;
        }
    }

    /**
     * 微信登录
     */
    public void wxLogin() {
        if (!api.isWXAppInstalled()) {
            ToastUtils.showCustomToast("您的设备未安装微信客户端");
        } else {
            // 通过WXAPIFactory工厂，获取IWXAPI的实例
            IWXAPI api = com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(
                    this, "YOUR_WX_APP_ID", true);

            // 将应用的appId注册到微信
            api.registerApp("YOUR_WX_APP_ID");
            SendAuth.Req req = new SendAuth.Req();
            //应用授权作用域，如获取用户个人信息则填写snsapi_userinfo
            req.scope = "snsapi_userinfo";
            //用于保持请求和回调的状态，授权请求或原样带回
            req.state = "wechat_sdk_demo";

            api.sendReq(req);
        }
    }

    /**
     * 企业微信登录成功
     *
     * @param obj
     */
    @Override
    public void onQyWxloginSuccess(WxLoginBean obj) {
        if (obj == null) {
            visiData();
            showErrorToast();
            return;
        }
        if (obj.getServiceResult() == null) {
            visiData();
            showErrorToast();
            return;
        }
        if (obj.getServiceResult().isWeakPassword()) {
            onRetPwd();
            return;
        }
        taskHander.sendEmptyMessage(10000);
        SpUtils.put(TOKEN, obj.getServiceResult().getToken());
        SpUtils.put(CUR_TIME_MILLIS, String.valueOf(System.currentTimeMillis()));
        ToastUtils.showText(obj.getServiceResult().getMsg());
        visiData();
        setIntent();
    }

    /**
     * 企业微信登录失败
     *
     * @param error
     */
    @Override
    public void onQyWxloginFaile(String error) {
        visiData();
        ToastUtils.showCustomToast(NetWorkInfoUtils.isNetWorkError(this) ? getString(R.string.net_error3) : error);
    }

    @Override
    public void onWXBand(WxLoginBean bean) {
        visiData();
        if (bean != null) {
            ToastUtils.showCustomToast(bean.getError());
        }
    }

    /**
     * Only a registration result (request 300, result 20, non-null data) logs the user in; a
     * missing tokenr extra is stored as an empty token and the screen still moves on.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 300 && resultCode == 20 && data != null) {
            String token = data.getStringExtra("tokenr");
            token = TextUtils.isEmpty(token) ? "" : token;
            SpUtils.put(TOKEN, token);
            SpUtils.put(CUR_TIME_MILLIS, String.valueOf(System.currentTimeMillis()));
            setIntent();
        }

    }

    /**
     * 登录成功
     *
     * @param obj
     */
    @Override
    public void onJgLoginSuccess(JuangLoginBean obj) {

        if (obj == null) {
            visiData();
            showErrorToast();
            return;
        }
        if (obj.getServiceResult() == null) {
            visiData();
            showErrorToast();
            return;
        }

        if (obj.getServiceResult().isWeakPassword()) {
            onRetPwd();
            return;
        }

        SpUtils.put(TOKEN, obj.getServiceResult().getToken());
        SpUtils.put(CUR_TIME_MILLIS, String.valueOf(System.currentTimeMillis()));
        visiData();
        setIntent();
    }

    /**
     * 登录失败
     *
     * @param e
     */
    @Override
    public void onJgLoginFatal(String e) {
        visiData();
        ToastUtils.showTextLogin(e);
    }


    /**
     * Message sent after a successful SMS send to start the countdown.
     */
    private final static int VERIFY_BUTTON_STATE_CHANGE = 0x0101;

    /**
     * Countdown tick in milliseconds.
     */
    private final static int DELAY_MILLIS = 1000;

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        //系统字体大小
        if (null != resources && resources.getConfiguration().fontScale != 1.0f) {
            Configuration configuration = resources.getConfiguration();
            configuration.fontScale = 1.0f; // 设置为1.0则不受系统字体大小影响
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    private void showErrorToast() {
        ToastUtils.showCustomToast(getString(R.string.error_tips));
    }

    /**
     * Static and holding only a weak reference, so queued messages do not keep a destroyed
     * activity alive; messages are ignored once the activity is gone or finishing.
     */
    static final class MyHandler extends Handler {

        WeakReference<PhoneLoginActivity> loginActivityWeakReference;

        MyHandler(PhoneLoginActivity activity) {
            this.loginActivityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PhoneLoginActivity activity = loginActivityWeakReference.get();
            if (activity != null && !activity.isFinishing()) {
                switch (msg.what) {
                    // Shows the sent toast, focuses the code field, starts the shared timer with
                    // the send time stored under the phone number, then begins the per-second
                    // countdown.
                    case VERIFY_BUTTON_STATE_CHANGE:

                        ToastUtils.showCustomToast(activity.getResources()
                                .getString(R.string.page_register_send_verify_success), true);
                        // A failure to focus or open the keyboard is only logged and does not stop
                        // the countdown from starting.
                        try {
                            activity.pwdAndCode.requestFocus();
                            DesityUtil.openKeyBoard(activity, activity.pwdAndCode);
                        } catch (Exception e) {
                            Log.e(CEXO, "PhoneLoginActivity.VERIFY_BUTTON_STATE_CHANGE error:" + e.getMessage());
                        }

                        DorsanixCloudApplication.getCountTimer().start();
                        DorsanixCloudApplication.getCountTimer().storeStartTime(activity.usernameEditText.getText().toString(), System.currentTimeMillis());

                        // Trace: the first tick, one second after the send, shows 60 and leaves
                        // 59; the tick that sees 1 shows 1 and leaves 0; the next tick re-enables
                        // the button, about 61 seconds after the send.
                        activity.count_temp = COUNT_VERIFY_CODE;
                        // 每秒刷新一次倒计时，归零后恢复发送按钮
                        activity.taskHander.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (activity.count_temp == 0) {
                                    activity.sendButton.setEnabled(true);
                                    activity.sendButton.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
                                    activity.sendButton.setText(activity.getResources().getString(R.string.page_register_verify_button_prompt));
                                } else {
                                    activity.sendButton.setText(activity.count_temp + activity.getResources()
                                            .getString(R.string.page_register_verify_button_prompt_count));
                                    activity.count_temp--;
                                    activity.taskHander.postDelayed(this, DELAY_MILLIS);
                                }
                            }
                        }, DELAY_MILLIS);
                        break;
                    // The remaining codes each map to one fixed toast string.
                    case 4104:
                        ToastUtils.showCustomToast(activity.getResources()
                                .getString(R.string.page_register_autologin_failure));
                        break;
                    case 100185:
                        ToastUtils.showCustomToast(activity.getResources()
                                .getString(R.string.error_send_sms_count_limit));
                        break;
                    case 300011:
                        ToastUtils.showCustomToast(activity.getResources().getString(R.string.page_forget_error_point_request_more_minute));
                        break;
                    case 300012:
                        ToastUtils.showCustomToast(activity.getResources().getString(R.string.page_forget_error_point_request_more_hour));
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Created with the activity, so it is bound to the main thread that constructs it, and it is
     * the same handler the countdown runnable reposts itself to.
     */
    private final MyHandler taskHander = new MyHandler(this);


    /**
     * 设置页面跳转
     */
    private void setIntent() {
        SpUtils.clearH5Cache();
        Intent intent = new Intent(this, LoadingActivity.classByOrentation(PhoneLoginActivity.this));
        intent.putExtra("login", true);
        startActivity(intent);
        this.finish();
    }

    /**
     * Creates and registers both SDK handles that later clicks and onDestroy rely on.
     */
    private void registerApp() {
        // 通过WWAPIFactory工厂，获取IWWAPI的实例
        iwwapi = WWAPIFactory.createWWAPI(this);
        // 将应用注册到企业微信
        iwwapi.registerApp("YOUR_QY_WX_SCHEMA");

        api = com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);

        // 将该app注册到微信
        api.registerApp("YOUR_WX_APP_ID");
    }

    /**
     * Sends the enterprise WeChat auth request; only errCode 0 shows the overlay and hands the
     * returned code to getQyWxlogin, errCodes -1 and 1 show a toast, and any other value does
     * nothing.
     */
    private void QwxLogin() {
        WWAuthMessage.Req req = new WWAuthMessage.Req();
        req.sch = "YOUR_QY_WX_SCHEMA"; // 必填，跳转第三方应用的scheme
        req.appId = "YOUR_QY_WX_CORP_ID"; // 必填，企业微信的corpId
        req.agentId = "YOUR_QY_WX_AGENT_ID"; //必填，企业微信的应用id
        req.state = "zyy"; // 用于保持请求和回调的状态，授权请求或原样带回
        iwwapi.sendMessage(req, new IWWAPIEventHandler() {
            @Override
            public void onResp(BaseMessage msg) {
                if (msg instanceof WWAuthMessage.Resp) {
                    WWAuthMessage.Resp resp = (WWAuthMessage.Resp) msg;
                    if (resp.errCode == -1) {
                        ToastUtils.showCustomToast("登录取消");
                    } else if (resp.errCode == 1) {
                        ToastUtils.showCustomToast("登录失败");
                    } else if (resp.errCode == 0) {
                        visiLodin();
                        getQyWxlogin(resp.code);
                    }
                    // errCode：错误码，0代表登录成功，1代表登录失败，-1代表登录取消
                }
            }
        });

    }

    /**
     * Starts authorization with auto-finish and a 15-second timeout; page events are logged and
     * event cmd 1 hides the overlay, while the result callback posts the token on code 6000 and
     * shows a toast and hides the overlay for any other code.
     */
    private void onKeyLoginPrepar() {
        //登录参数设置
        LoginSettings settings = new LoginSettings();
        //是否回收login界面，若设为true，loginAuth接口会在验证完成或用户取消登录后finish授权页面
        settings.setAutoFinish(true);
        //超时时间，单位毫秒
        settings.setTimeout(15 * 1000);
        //设置授权界面事件监听
        settings.setAuthPageEventListener(new AuthPageEventListener() {
            @Override
            public void onEvent(int cmd, String msg) {
                Log.d(TAG, "aaaacode=" + cmd);
                Http.sendLog(PAGE_EVENT_LISTENER, "onEvent cmd=" + cmd + ", msg=" + msg, "", "warn");
                if (cmd == 1) {
                    visiData();
                }
            }
        });

        JVerificationInterface.loginAuth(this, settings, (code, token, operator, operatorReturn) -> {
            Log.d(TAG, "code=" + code + OPERATOR + operator);
            Http.sendLog(PAGE_EVENT_LISTENER, "code=" + code + OPERATOR + operator, "", "warn");

            if (code == 6000) {//成功拿到登录标记
                JSONObject postBody = new JSONObject();
                try {
                    postBody.put("loginToken", token);
                    // One-tap logins use loginType 11, while enterprise WeChat logins in
                    // getQyWxlogin use 9.
                    postBody.put(LOGIN_TYPE, "11");
                    postBody.put(TERMINAL_TYPE, "YaoFaCai_Client_Android");
                    postBody.put(PRODUCT_ID, DorsanixCloudApplication.getAppConfigDataBean().PRODUCT_ID);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jiGuangLoginModel.loginJiGuang(postBody.toString());

            } else {
                if (code == 6002) {//取消登录
                    ToastUtils.showCustomToast("您已取消一键登录");
                } else if (code == 2016) {
                    ToastUtils.showCustomToast("当前网络环境不支持认证,请切换网络");
                } else if (code == 2005) {
                    ToastUtils.showCustomToast("已超时请重试");

                } else {// 其他失败
                    // For unlisted failure codes, the callback's token argument is shown as the
                    // message text.
                    ToastUtils.showCustomToast(token);
                }
                visiData();
            }

        });
    }

    /**
     * 使用企业微信授权 code 登录
     *
     * @param code 三方传递过来的 code
     */
    private void getQyWxlogin(final String code) {
        if (NetWorkInfoUtils.verify(getApplicationContext()) != NetWorkInfoUtils.NETWORK_NONE) {
            try {
                //该 code 已使用过则不再请求
                if (SharedPreferencesUtil.getBoolData(code, false)) {
                    visiData();
                    return;
                }
                JSONObject postBody = new JSONObject();
                postBody.put(LOGIN_TYPE, "9");
                postBody.put("code", code);
                postBody.put(TERMINAL_TYPE, "YaoFaCai_Client_Android");
                postBody.put(PRODUCT_ID, DorsanixCloudApplication.getAppConfigDataBean().PRODUCT_ID);
                loginPhoneModel.qyLogin(postBody.toString());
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
     * 调用极光sdk 开始一键登录
     */
    private void doOnKeyLogin(JVerifyUIConfig uiConfig) {
        JVerificationInterface.setCustomUIWithConfig(uiConfig);
        onKeyLoginPrepar();
    }

    /**
     * Hides the progress overlay; every result callback reaches this, directly or through
     * onRetPwd.
     */
    private void visiData() {
        loginProgress.setVisibility(View.GONE);
    }

    /**
     * Shows the overlay that blocks taps while a request is pending.
     */
    private void visiLodin() {
        loginProgress.setVisibility(View.VISIBLE);
    }

    /**
     * Checks in order: phone not empty, phone valid for StringUtils.isMobileNO, second field not
     * empty with a mode-specific message, then agreement; it returns true only when all four pass,
     * and an unchecked box opens the dialog that replays loginButton.
     */
    private boolean getStatus() {
        String phoneNumber = usernameEditText.getText().toString().trim();
        String fillIn = pwdAndCode.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.showCustomToast(getResources().getString(R.string.page_login_phone_not_null));
            return false;
        } else if (!TextUtils.isEmpty(phoneNumber) && !StringUtils.isMobileNO(phoneNumber)) {
            ToastUtils.showCustomToast(getResources().getString(R.string.phone_number_error));
            return false;
        }
        if (TextUtils.isEmpty(fillIn)) {
            if (isPwdLogin) {
                ToastUtils.showCustomToast(getResources().getString(R.string.page_login_passwd_not_null));
            } else {
                ToastUtils.showCustomToast(getResources().getString(R.string.page_login_code_not_null));
            }
            return false;
        } else {
            if (!cbBtnAgree.isChecked()) {
                showPrivacyDialog(LOGIN_TYPE_PWD);
                return false;
            }
            return true;
        }
    }

    /**
     * Same two phone checks as getStatus, without the field or agreement checks, since the send
     * button tests the agreement itself.
     */
    private boolean getStatusSendPhone() {
        String phoneNumber = usernameEditText.getText().toString().trim();

        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.showCustomToast(getResources().getString(R.string.page_login_phone_not_null));
            return false;
        } else if (!TextUtils.isEmpty(phoneNumber) && !StringUtils.isMobileNO(phoneNumber)) {
            ToastUtils.showCustomToast(getResources().getString(R.string.phone_number_error));
            return false;
        }
        return true;
    }

    /**
     * Auto orientation takes precedence over landscape; with neither set, the portrait class is
     * returned.
     */
    public static Class<? extends Activity> classByOrentation(Context context) {
        Class<? extends Activity> clazz = PhoneLoginActivity.class;
        if (OrientationManager.isAppOrientationAuto(context)) {
            clazz = PhoneLoginActivityAuto.class;
        } else if (OrientationManager.isAppOrientationLandscape(context)) {
            clazz = PhoneLoginActivityLandscape.class;
        }
        return clazz;
    }

    /**
     * Returns the same choice as classByOrentation as a class name string, so both methods must
     * stay in step.
     */
    public static String classStringByOrentation(Context context) {
        String clazzName = "com.dorsanix.telescreen.activity.PhoneLoginActivity";
        if (OrientationManager.isAppOrientationAuto(context)) {
            clazzName = "com.dorsanix.telescreen.activity.PhoneLoginActivityAuto";
        } else if (OrientationManager.isAppOrientationLandscape(context)) {
            clazzName = "com.dorsanix.telescreen.activity.PhoneLoginActivityLandscape";
        }
        return clazzName;
    }
}
