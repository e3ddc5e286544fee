/*
 * Runs the login screen. It supports phone plus password or SMS code, one-tap carrier login
 * through JVerification, and WeChat and enterprise WeChat authorization. Each path builds a JSON
 * body for LoginPhoneModel or YaoFaCaiModel, and their results return through the view-contract
 * callbacks this activity implements. Before a request goes out, visiLodin swaps the form for a
 * progress panel, and visiData restores the form once a result or failure arrives. A successful
 * callback stores the token and current time with SpUtils, then setIntent opens MainActivity and
 * closes this screen. The SMS path disables its button, and on success a main-looper Handler
 * counts down once per second until the button is enabled again.
 */
package com.hospital.cloudbutler.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemProperties;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.LoginSettings;

import com.hospital.cloudbutler.R;
import com.hospital.cloudbutler.bean.JuangLoginBean;
import com.hospital.cloudbutler.interfacee.contract.YaoFaCaiContract;
import com.hospital.cloudbutler.model.LoginPhoneModel;
import com.hospital.cloudbutler.model.YaoFaCaiModel;
import com.dorsanix.client.component.DorsanixCloudApplication;
import com.dorsanix.client.component.activity.MainActivity;
import com.dorsanix.client.component.activity.WebViewCryActivity;
import com.dorsanix.client.component.bean.LogigCodebean;
import com.dorsanix.client.component.bean.LogigPwdbean;
import com.dorsanix.client.component.bean.SendSmsBean;
import com.dorsanix.client.component.bean.WxLoginBean;
import com.dorsanix.client.component.http.utils.OkHttpUtil;
import com.dorsanix.client.component.interfacee.contract.LoginContract;
import com.dorsanix.client.component.utils.HeaderUtils;
import com.dorsanix.client.component.utils.NetWorkInfoUtils;
import com.dorsanix.client.component.utils.SpUtils;
import com.dorsanix.client.component.utils.StringUtils;
import com.dorsanix.client.component.utils.ToastUtils;
import com.dorsanix.client.component.utils.Utils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mmkv.MMKV;
import com.tencent.wework.api.IWWAPI;
import com.tencent.wework.api.WWAPIFactory;
import com.tencent.wework.api.model.WWAuthMessage;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes itself to both models as the callback target for password, SMS-code, enterprise WeChat
 * and one-tap results, and serves as the click listener for the back, agreement, privacy and two
 * WeChat buttons registered in onCreate.
 */
public class LoginActivity extends AppCompatActivity implements LoginContract.LoginResponseView,
        LoginContract.sendSmsCodeView, View.OnClickListener, LoginContract.QyWxLoginResponseView,YaoFaCaiContract.YaoFaCaiLoginView {
    private static final String TAG = "LoginActivity";
    /**
     * The same id is used to register the field api in registerApp and the second instance created
     * in wxLogin.
     */
    private static final String WECHAT_APP_ID = "WECHAT_APP_ID_PLACEHOLDER";
    /**
     * Created in registerApp. wxLogin uses this field only for the install check, and onDestroy
     * unregisters it.
     */
    private IWXAPI api;
    private EditText usernameEditText;
    /**
     * One input holds either the password or the SMS code. isPwdLogin decides which JSON key its
     * text is sent under and whether it is hashed first.
     */
    private EditText pwdAndCode;
    private TextView sendButton;
    private TextView btnWangjiPwd;
    private TextView checkPwd;
    /**
     * Receives this activity for each of its three constructor parameters.
     */
    private LoginPhoneModel loginPhoneModel;
    /**
     * This panel and loginProgress are always switched together by visiData and visiLodin, so only
     * one of them shows.
     */
    private RelativeLayout loginDataPage;
    private LinearLayout loginProgress;
    /**
     * Agreement checkbox. getStatus and both WeChat buttons refuse to continue while it is
     * unchecked; the one-tap and send-code buttons do not read it.
     */
    private CheckBox cbBtnAgree;
    /**
     * Process-wide default store. getQyWxlogin keys it by each enterprise WeChat auth code to
     * remember codes that were already submitted.
     */
    private final MMKV mmkv = MMKV.defaultMMKV();
    private IWWAPI iwwapi;
    /**
     * Starts false, so the screen opens in SMS-code mode. The checkPwd listener flips it.
     */
    private boolean isPwdLogin;
    private YaoFaCaiModel jiGuangLoginModel;
    //注册秘钥
    private void registerApp() {
        iwwapi =  WWAPIFactory.createWWAPI(this);
        //注册应用
        iwwapi.registerApp("WWAUTH_SCHEMA_PLACEHOLDER");
        api = WXAPIFactory.createWXAPI(this, WECHAT_APP_ID, false);
        api.registerApp(WECHAT_APP_ID);
    }

    @Override
    protected void onDestroy() {
        // Releases what this screen started: the two SDK registrations from registerApp, the
        // application-wide countdown timer, and any pending countdown runnables.
        super.onDestroy();
        if(iwwapi!=null){
            iwwapi.unregisterApp();
        }
        if(api!=null){
            api.unregisterApp();
        }
        // The timer belongs to the application and is started by the countdown handler. It is
        // cancelled here whether or not a code was ever sent.
        DorsanixCloudApplication.getCountTimer().cancel();
        if(taskHander!=null) {
            // A null token removes every pending callback and message. That includes the
            // self-reposting countdown Runnable, which would otherwise keep touching sendButton
            // after the screen is gone.
            taskHander.removeCallbacksAndMessages(null);
        }
    }

    //企业微信授权登录
    private void QwxLogin() {
        WWAuthMessage.Req req = new WWAuthMessage.Req();
        //以下字段为企业微信管理后台的应用信息
        req.sch = "WWAUTH_SCHEMA_PLACEHOLDER";//自定义url schema
        req.appId = "WWORK_CORP_ID_PLACEHOLDER";//corpId
        req.agentId = "WWORK_AGENT_ID_PLACEHOLDER";//应用agentid
        req.state = "yfc";//回调时原样返回
        // The response arrives only in this lambda. errCode -1 and 1 show a toast, and 0 exchanges
        // the code. Any other errCode or a non-Resp message is ignored, and because visiLodin has
        // not run yet, the form stays usable.
        iwwapi.sendMessage(req, baseMessage -> {
            if (baseMessage instanceof WWAuthMessage.Resp) {
                WWAuthMessage.Resp resp = (WWAuthMessage.Resp)baseMessage;
                if (resp.errCode == -1) {
                    ToastUtils.showLongText("登录取消");
                } else if (resp.errCode == 1) {
                    ToastUtils.showLongText("登录失败");
                } else if (resp.errCode == 0) {
                    // Records the sign-in in analytics with provider "QyWX" and the auth code as
                    // the id, before the server exchange has answered.
                    MobclickAgent.onProfileSignIn("QyWX",resp.code);
                    //用户同意
                    visiLodin();
                    getQyWxlogin(resp.code);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //判断请求码, 是否是刚刚我们自己请求的那个请求码
        if (requestCode ==999) {
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                //如果拒绝了
                Toast.makeText(this, "您拒绝了权限申请", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The permission request is asynchronous. The rest of onCreate keeps running and no login
        // path waits for the answer.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            //弹出请求权限的弹窗
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 999);
        }
        cbBtnAgree = findViewById(R.id.id_login_check_btn);
        checkPwd  = findViewById(R.id.id_login_setPwd);
        pwdAndCode  = findViewById(R.id.password_and_code);
        // Both models must exist before the listeners below, because every login and send-code
        // click calls into them.
        loginPhoneModel = new LoginPhoneModel(this, this, this);
        jiGuangLoginModel = new YaoFaCaiModel(this);
        registerApp();
        usernameEditText = findViewById(R.id.username);
        Button loginButton = findViewById(R.id.login);
        sendButton = findViewById(R.id.sendSms);
        loginProgress = findViewById(R.id.id_relative_login_progress);
        loginDataPage = findViewById(R.id.id_relative_data);
        TextView btnZhuCe = findViewById(R.id.id_tv_user_zhuce);
        btnWangjiPwd  = findViewById(R.id.id_login_wangjipwd);
        btnWangjiPwd.setOnClickListener(view -> {
            Intent intent = new Intent(LoginActivity.this, ResetPwdActivity.class);
            startActivity(intent);
        });
        //验证码注册功能
        btnZhuCe .setOnClickListener(view -> {
            Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
            // Request code 300 is matched in onActivityResult, which logs in directly when the
            // register screen returns result code 20 with a token.
            startActivityForResult(intent, 300);
        });
        //返回键返回
        findViewById(R.id.id_login_back).setOnClickListener(this);
        findViewById(R.id.id_tv_user_xieyi).setOnClickListener(this);
        findViewById(R.id.id_tv_user_yinsi).setOnClickListener(this);
        findViewById(R.id.id_login_qywx_btn).setOnClickListener(this);
        findViewById(R.id.id_login_userwx_btn).setOnClickListener(this);
        // Switching mode changes only the hint, the send button and the forgot-password link. Text
        // already typed stays and is sent under the new mode's key.
        checkPwd.setOnClickListener(view -> {
         if(!isPwdLogin){
             pwdAndCode.setHint(getResources().getString(R.string.login_pwd));
             sendButton.setVisibility(View.INVISIBLE);
             isPwdLogin = true;
             checkPwd.setText("使用验证码登录");
             btnWangjiPwd.setVisibility(View.VISIBLE);
         }else{
             pwdAndCode.setHint("验证码");
             sendButton.setVisibility(View.VISIBLE);
             isPwdLogin = false;
             checkPwd.setText("切换成密码登录");
             btnWangjiPwd.setVisibility(View.GONE);
         }
        });
        // 输入框内容变化监听，暂无处理
        TextWatcher afterTextChangedListener = new TextWatcher() {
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
        usernameEditText.addTextChangedListener(afterTextChangedListener);
        pwdAndCode.addTextChangedListener(afterTextChangedListener);

        // Built once. Each one-tap click applies it again with setCustomUIWithConfig. Colors are
        // ARGB, so 0xff0086d0 is fully opaque, while the slogan color 0x10016814 has alpha 0x10.
        JVerifyUIConfig  uiConfig = new JVerifyUIConfig.Builder()
                .setNavColor(0xff0086d0)  //导航栏颜色
                .setNavText("登录")  //导航栏文本
                .setNavTextColor(Color.WHITE)  //导航栏文本颜色
                .setLogoWidth(70)  //logo宽度
                .setLogoHeight(70)  //logo高度
                .setNumberColor(0xff333333) //校验手机号码字体颜色
                .setLogBtnText("本机号码一键登录")  //登录按钮文字
                .setLogBtnTextColor(Color.WHITE)  //登录按钮文字颜色
                .setAppPrivacyOne("用户协议","https://www.app-vendor.example/html/privacy/agreement.html")  //设置开发者隐私条款1名称和URL(名称，URL)
                .setAppPrivacyTwo("隐私政策","https://www.app-vendor.example/html/privacy/policy.html")  //设置开发者隐私条款2名称和URL (名称, URL)
                .setAppPrivacyColor(0xff666666, 0xff0085d0)  //设置隐私条款名称颜色(基础文字颜色， 协议文字颜色)
                .setSloganTextColor(0x10016814)
                .setNumberSize(25)
                .setPrivacyTextSize(14)
                .setPrivacyCheckboxSize(15)
                .setPrivacyOffsetY(86)
                .setLogBtnHeight(45).build();
        findViewById(R.id.login_jiguang).setOnClickListener(view -> {
            // A result of -1 from verify is treated as no connectivity, and any other value
            // proceeds. The same test guards every network action on this screen.
            if (NetWorkInfoUtils.verify(getApplicationContext()) != -1) {
                // The progress panel is shown before the SDK page opens. Every result except 6000
                // calls visiData to bring the form back, while 6000 leaves it hidden until
                // jiGuangLoginModel calls back.
                visiLodin();
                try {
                    JVerificationInterface.setCustomUIWithConfig(uiConfig);
                    final LoginSettings  settings = new LoginSettings();
                    settings.setAutoFinish(true);//设置登录完成后是否自动关闭授权页
                    // 15 * 1000 = 15000 ms.
                    settings.setTimeout(15 * 1000);//设置超时时间，单位毫秒
                    settings.setAuthPageEventListener(new AuthPageEventListener() {
                        @Override//授权页面相关事件监听回调，可以帮助区分用户某些行为
                        public void onEvent(int cmd, String msg) {
                            Log.e(TAG, "onEvent:" + cmd + ", msg:" + msg);
                            // Only cmd 2 shows a toast; every event is logged.
                            switch (cmd) {
                                case 2://点击登录框的返回事件
                                    Toast.makeText(getApplicationContext(),"点击登录框的返回事件",Toast.LENGTH_SHORT).show();
                                    break;
                            }
                        }
                    });
                    JVerificationInterface.loginAuth(LoginActivity.this, settings, (code, content, operator) -> {
                        Log.d(TAG, "code=" + code + " ,operator=" + operator);
                        // Only code 6000 treats content as a token, wrapping it as {"loginToken":
                        // content} for jiGuangLoginModel. For other codes, 6002, 2016 and 2005 get
                        // fixed messages and anything else shows content as the error text.
                        if (code == 6000) {

                            JSONObject object = new JSONObject();
                            try {
                                object.put("loginToken", content);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            jiGuangLoginModel.loginJiGuang(object.toString());
                        } else {
                            if (code == 6002) {
                                Toast.makeText(LoginActivity.this,"您已取消一键登录",Toast.LENGTH_SHORT).show();
                            } else if (code == 2016) {
                                Toast.makeText(LoginActivity.this,"当前网络环境不支持认证,请切换网络",Toast.LENGTH_SHORT).show();
                            }else if(code==2005){
                                Toast.makeText(LoginActivity.this,"已超时请重试",Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(LoginActivity.this,content,Toast.LENGTH_SHORT).show();
                            }
                            visiData();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ToastUtils.showText(getResources().getString(R.string.page_login_connect_wifi));
            }
        });

        // Order matters: hide the keyboard, check connectivity, validate with getStatus, and only
        // then show progress. A failed check leaves the form visible with a single toast.
        loginButton.setOnClickListener(v -> {
            hideSoftKeyboard(this);
            if (NetWorkInfoUtils.verify(getApplicationContext()) != -1) {
                if (getStatus()) {
                    visiLodin();
                    try {
                        JSONObject object = new JSONObject();
                        object.put("userName",usernameEditText.getText().toString().trim());
                        if(isPwdLogin){
                            // In password mode the trimmed text is MD5-hashed with HeaderUtils.md5
                            // before sending. In code mode it goes as typed, trimmed, under
                            // "loginCode".
                            object.put("password",HeaderUtils.md5(pwdAndCode.getText().toString().trim()));
                        }else{
                            object.put("loginCode",pwdAndCode.getText().toString().trim());
                        }
                        // isPwdLogin is passed along so the model knows which kind of credential
                        // the body carries.
                        loginPhoneModel.login(object.toString(),isPwdLogin);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                ToastUtils.showText(getResources().getString(R.string.page_login_connect_wifi));
            }

        });
        sendButton.setOnClickListener(v -> {
            if (NetWorkInfoUtils.verify(getApplicationContext()) != -1) {
                if (getStatusSendPhone()) {
                    try {
                        // Disabled before the request so repeated taps cannot queue more sends.
                        // onSendFaile or the end of the countdown enables it again.
                        sendButton.setEnabled(false);
                        sendButton.setTextColor(getResources().getColor(R.color.color_enable_text));
                        JSONObject object = new JSONObject();
                        object.put("phone", usernameEditText.getText().toString());
                        loginPhoneModel.sendSms(object.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                ToastUtils.showText(getResources().getString(R.string.page_login_connect_wifi));
            }
        });


    }

    /**
     * Does nothing when no view has focus, because the window token comes from the focused view.
     */
    public void hideSoftKeyboard(Activity activity) {
        //隐藏软键盘
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    //企业微信登录，同一个code只提交一次
    private void getQyWxlogin(String code) {
        if (NetWorkInfoUtils.verify(getApplicationContext()) != -1) {
            try {
                // Defaults to false for unseen codes. A code already marked true only restores the
                // form and returns without a request.
                boolean isLogin = mmkv.decodeBool(code,false);
                if(isLogin){
                    visiData();
                    return;
                }
                JSONObject object = new JSONObject();
                object.put("loginType", "9");
                object.put("code", code);
                object.put("appClientId", "YaoFaCai_Client_Android");
                loginPhoneModel.qyLogin(object.toString());
                // The code is marked right after qyLogin is called, before any response. If that
                // exchange fails, the same code will not be submitted again.
                mmkv.encode(code,true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            ToastUtils.showText(getResources().getString(R.string.page_login_connect_wifi));
            visiData();
        }
    }

    /**
     * Success: Account parameters are correct
     */
    @Override
    public void onloginSuccess(LogigPwdbean bean) {
        if(bean==null){
            visiData();
            return;
        }
        if(bean.getServiceResult()==null){
            visiData();
            return;
        }
        if (!TextUtils.isEmpty(bean.getServiceResult().getUserName())) {
            MobclickAgent.onProfileSignIn(bean.getServiceResult().getUserName());
        }
        SpUtils.put("token", bean.getServiceResult().getToken());
        // Saved as a decimal string of epoch milliseconds beside the token.
        SpUtils.put("curTimeMillis",String.valueOf(System.currentTimeMillis()));
        // The "" + prefix means a null message is shown as the text "null" and cannot throw.
        Toast.makeText(getApplicationContext(), "" + bean.getServiceResult().getMsg(), Toast.LENGTH_SHORT).show();
        visiData();
        setIntent();
    }
    @Override
    public void onloginCodeSuccess(LogigCodebean bean){
        if(bean==null){
            visiData();
            return;
        }
        if(bean.getServiceResult()==null){
            visiData();
            return;
        }
        String loginUserName = usernameEditText.getText().toString().trim();
        if (!TextUtils.isEmpty(loginUserName)) {
            MobclickAgent.onProfileSignIn(loginUserName);
        }
        SpUtils.put("token", bean.getServiceResult().getToken());
        SpUtils.put("curTimeMillis",String.valueOf(System.currentTimeMillis()));
        Toast.makeText(getApplicationContext(), "" + bean.getServiceResult().getMsg(), Toast.LENGTH_SHORT).show();
        visiData();
        setIntent();
    }

    @Override
    public void onloginFaile(String errorMsg) {
        Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
        visiData();
    }
    final void visiData() {
        loginDataPage.setVisibility(View.VISIBLE);
        loginProgress.setVisibility(View.GONE);

    }

    private void visiLodin() {
        loginDataPage.setVisibility(View.GONE);
        loginProgress.setVisibility(View.VISIBLE);
    }

    /**
     * The countdown starts at 100 and ticks every DELAY_MILLIS. The button shows 100 down to 1,
     * and the tick that finds 0 enables it again, about 101 s after the send succeeded.
     */
    private static final int COUNT_VERIFY_CODE = 100;
    private static final int DELAY_MILLIS = 1000; // 延时1s
    private static final int VERIFY_BUTTON_STATE_CHANGE = 0x101; // 获取验证码控件状态切换
    private int count_temp;  //计时器

    /**
     * Bound to the main looper, so the button updates and toasts run on the UI thread even when a
     * message is sent from another thread.
     */
    private final Handler taskHander = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent by onSendSuccess. The first tick runs 1000 ms later with count_temp 100,
                // shows 100 plus the countdown suffix, and decrements to 99. Each tick reposts
                // itself until count_temp reaches 0.
                case VERIFY_BUTTON_STATE_CHANGE:
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.page_register_send_verify_success), Toast.LENGTH_SHORT).show();
                    DorsanixCloudApplication.getCountTimer().start();
                    // The start time is stored under the phone text as typed, untrimmed.
                    DorsanixCloudApplication.getCountTimer().storeStartTime(usernameEditText.getText().toString(), System.currentTimeMillis());
                    count_temp = COUNT_VERIFY_CODE;
                    taskHander.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (count_temp == 0) {
                                sendButton.setEnabled(true);
                                sendButton.setTextColor(getResources().getColor(R.color.colorPrimary));
                                sendButton.setText(getResources().getString(R.string.page_register_verify_button_prompt));
                                return;
                            }
                            sendButton.setText(count_temp + getResources().getString(R.string.page_register_verify_button_prompt_count));
                            count_temp--;
                            taskHander.postDelayed(this, DELAY_MILLIS);
                        }
                    }, DELAY_MILLIS);
                    break;
                // The remaining cases only show fixed error strings. Any other what value, such as
                // 10000 from onQyWxloginSuccess, matches no case and has no effect.
                case 0x1008:
                    ToastUtils.showText(getResources().getString(R.string.page_register_autologin_failure));
                    break;
                case 100185:
                    ToastUtils.showText(getResources().getString(R.string.error_send_sms_count_limit));
                    break;
                case 300011:
                    ToastUtils.showText(getResources().getString(R.string.page_forget_error_point_request_more_minute));
                    break;
                case 300012:
                    ToastUtils.showText(getResources().getString(R.string.page_forget_error_point_request_more_hour));
                    break;

            }
        }
    };

    /**
     * 发送验证码成功
     */
    @Override
    public void onSendSuccess(SendSmsBean bean) {
        // The bean is not read. The message only moves the countdown setup onto the handler's
        // thread.
        taskHander.sendEmptyMessage(VERIFY_BUTTON_STATE_CHANGE);
    }

    @Override
    public void onSendFaile(String errorMsg) {
        // Restores the enabled state and primary color removed before the send. errorMsg is not
        // shown; a generic failure string is used instead.
        sendButton.setEnabled(true);
        sendButton.setTextColor(getResources().getColor(R.color.colorPrimary));
        Toast.makeText(getApplicationContext(), getResources().getString(R.string.page_register_send_verify_failed), Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onClick(View v) {
        // Both WeChat buttons require the agreement checkbox. Only the personal WeChat button also
        // drops taps that Utils.isFastDoubleClick reports as a double click.
        switch (v.getId()) {
            case R.id.id_login_back:
                finish();
                break;
            case R.id.id_login_qywx_btn:
                //点击企业微信登录
                if (!cbBtnAgree.isChecked()) {
                    Toast.makeText(LoginActivity.this, "请同意用户服务和隐私政策", Toast.LENGTH_SHORT).show();
                } else {
                    ToastUtils.showLongText("正在登录");
                    QwxLogin();
                }
                break;
            case R.id.id_login_userwx_btn:
                //微信登录
                if (!cbBtnAgree.isChecked()) {
                    Toast.makeText(LoginActivity.this, "请同意用户服务和隐私政策", Toast.LENGTH_SHORT).show();
                } else {
                    if (Utils.isFastDoubleClick()) {
                        return;
                    }
                    ToastUtils.showLongText("正在登录");
                    wxLogin();
                }
                break;
            case R.id.id_tv_user_xieyi:
                // The agreement and privacy links open the same two pages the one-tap UI config
                // lists, passed to WebViewCryActivity in the "url" extra.
                Intent intent = new Intent(LoginActivity.this,WebViewCryActivity.class);
                intent.putExtra("url","https://www.app-vendor.example/html/privacy/agreement.html");
                startActivity(intent);
                break;
            case R.id.id_tv_user_yinsi:
                Intent intent1 = new Intent(LoginActivity.this,WebViewCryActivity.class);
                intent1.putExtra("url","https://www.app-vendor.example/html/privacy/policy.html");
                startActivity(intent1);
                break;

        }

    }

    //微信登录
    public void wxLogin() {
        // The install check uses the field api. A separate local instance with signature checking
        // enabled is then created and registered to send the SendAuth request with scope
        // "snsapi_userinfo".
        if (!api.isWXAppInstalled()) {
            ToastUtils.showLongText("您的设备未安装微信客户端");
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(this, WECHAT_APP_ID, true);
        api.registerApp(WECHAT_APP_ID);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo";
        api.sendReq(req);
    }
    /**
     * Checks run in order and return false at the first failure, so one toast at most: empty
     * phone, empty secret (message depends on isPwdLogin), phone format via
     * StringUtils.isMobileNO, then the agreement box.
     */
    private boolean getStatus() {
        String userName = usernameEditText.getText().toString().trim();
        String passwordAndCode = pwdAndCode.getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.page_login_phone_not_null), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(passwordAndCode)) {
            if(isPwdLogin){
                Toast.makeText(getApplicationContext(),getResources().getString(R.string.page_login_passwd_not_null), Toast.LENGTH_SHORT).show();

            }else{
                Toast.makeText(getApplicationContext(),getResources().getString(R.string.page_login_code_not_null), Toast.LENGTH_SHORT).show();

            }
            return false;
        }
        if (!TextUtils.isEmpty(userName) && !StringUtils.isMobileNO(userName)) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.phone_number_error), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!cbBtnAgree.isChecked()) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.login_tips_agree_user_instructions), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
    /**
     * Applies only the empty and format checks from getStatus. Neither the secret nor the
     * agreement box is needed to request a code.
     */
    private boolean getStatusSendPhone() {
        String userName = usernameEditText.getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.page_login_phone_not_null), Toast.LENGTH_SHORT).show();
            return false;
        }

        if (!TextUtils.isEmpty(userName) && !StringUtils.isMobileNO(userName)) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.phone_number_error), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public void onQyWxloginSuccess(WxLoginBean bean) {
        if(bean==null){
            visiData();
            return;
        }
        if(bean.getServiceResult()==null){
            visiData();
            return;
        }
        taskHander.sendEmptyMessage(10000);
        SpUtils.put("token", bean.getServiceResult().getToken());
        SpUtils.put("curTimeMillis",String.valueOf(System.currentTimeMillis()));
        Toast.makeText(getApplicationContext(), "" + bean.getServiceResult().getMsg(),  Toast.LENGTH_SHORT).show();
        visiData();
        setIntent();
    }

    @Override
    public void onQyWxloginFaile(String errorMsg) {
        visiData();
        Toast.makeText(LoginActivity.this, "" + errorMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onWXBand(WxLoginBean bean) {
        visiData();
        if (bean != null) {
            Toast.makeText(LoginActivity.this, bean.getError(), Toast.LENGTH_SHORT).show();
        }
    }






    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on request code 300 with result code 20 and non-null data. The "tokenr" extra
        // is stored as-is and is null if the extra is absent.
        if (requestCode == 300 && resultCode==20) {
            if(data!=null) {
                String tokenr = data.getStringExtra("tokenr");
                SpUtils.put("token", tokenr);
                SpUtils.put("curTimeMillis",String.valueOf(System.currentTimeMillis()));
                setIntent();
            }
        }
    }

    @Override
    public void onJgLoginSuccess(JuangLoginBean bean) {
        if(bean==null){
            visiData();
            return;
        }
        if(bean.getServiceResult()==null){
            visiData();
            return;
        }
        SpUtils.put("token", bean.getServiceResult());
        SpUtils.put("curTimeMillis",String.valueOf(System.currentTimeMillis()));
        visiData();
        setIntent();
    }

    @Override
    public void onJgLoginFatal(String error) {
        visiData();
        Toast.makeText(LoginActivity.this, error, Toast.LENGTH_SHORT).show();
    }

    /**
     * Every successful login ends here. On a device whose brand property matches one exact,
     * case-sensitive value, it first reports Utils.getSN() through OkHttpUtil. Then it opens
     * MainActivity with "login" true and finishes, so Back does not return to this screen.
     */
    private void setIntent() {
        String manufacturer = SystemProperties.get("ro.product.brand");
        if(!TextUtils.isEmpty(manufacturer)) {
            if (manufacturer.equals("SUNMI")) {
                OkHttpUtil.getInstance().reportSunMiSn(Utils.getSN());
            }
        }
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("login",true);
        startActivity(intent);
        finish();
    }

    // 禁止调整系统字体大小
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        if (resources != null && resources.getConfiguration().fontScale != 1.0f) {
            Configuration configuration = resources.getConfiguration();
            configuration.fontScale = 1.0f;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

}
