/*
 * Runs the login screen. It offers four ways in: one-click login through the JVerification SDK,
 * SMS-code login or password login for a typed phone number, and guest login. Clicks go through
 * onClick, which checks the input and the privacy checkbox before calling sendCode or login. login
 * picks its request body from its token argument: null for a guest, empty for phone or password,
 * and an SDK token for one-click. It passes that body to LoginPhoneModel or YunGuanJiaModel. The
 * contract callbacks implemented here store the returned token and a timestamp in SpUtils, then
 * start LoadingActivity. initVariables, initViews and initListeners must run in that order, and
 * loadLayoutByOrientation repeats them while keeping the typed text and the chosen mode.
 */
package com.dorsanix.cloudbutler.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemProperties;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.LoginSettings;
import cn.jiguang.verifysdk.api.PrivacyBean;
import cn.jiguang.verifysdk.api.RequestCallback;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.blankj.utilcode.util.ConvertUtils;
import com.dorsanix.client.component.DorsanixCloudApplication;
import com.dorsanix.client.component.activity.WebViewCryActivity;
import com.dorsanix.client.component.bean.LoginCodebean;
import com.dorsanix.client.component.bean.LoginPwdbean;
import com.dorsanix.client.component.bean.SendSmsBean;
import com.dorsanix.client.component.http.Http;
import com.dorsanix.client.component.http.utils.OkHttpUtil;
import com.dorsanix.client.component.interfacee.contract.LoginContract;
import com.dorsanix.client.component.manager.OrientationManager;
import com.dorsanix.client.component.utils.HeaderUtils;
import com.dorsanix.client.component.utils.NetWorkInfoUtils;
import com.dorsanix.client.component.utils.SpUtils;
import com.dorsanix.client.component.utils.SystemUtil;
import com.dorsanix.client.component.utils.ToastUtils;
import com.dorsanix.client.component.utils.Utils;
import com.dorsanix.client.component.view.GraphicVerificationCodeDialog;
import com.dorsanix.client.component.view.ResetPwdDialog;
import com.dorsanix.union.bean.JuangLoginBean;
import com.dorsanix.cloudbutler.contract.YunGuanJiaContract;
import com.dorsanix.cloudbutler.model.LoginPhoneModel;
import com.dorsanix.cloudbutler.model.YunGuanJiaModel;
import com.dorsanix.cloudbutler.utils.AuthHandler;
import com.dorsanix.cloudbutler.utils.DesityUtil;
import com.dorsanix.cloudbutler.utils.RegexpUtil;
import com.dorsanix.cloudbutler.utils.StringUtil;
import com.dorsanix.union.BuildConfig;
import com.dorsanix.union.R;
import com.dorsanix.union.activity.LoadingActivity;
import com.dorsanix.union.activity.ResetPwdActivity;
import com.dorsanix.union.utils.UrlUtils;
import com.dorsanix.union.view.view.PrivacyDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the single click listener for every clickable view and as the view side of three
 * contracts, so both models report their results back into this activity.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener, LoginContract.LoginResponseView, LoginContract.SendSmsCodeView, YunGuanJiaContract.YaoFaCaiLoginView {
    private static final String PHONE_HINT = "请输入手机号码";
    private static final String PHONE_HINT2 = "请输入正确的手机号码";
    /**
     * Tags passed to showPrivacyDialog so that, once the user agrees, the control that started the
     * attempt is clicked again; the values only need to be distinct.
     */
    private static final int LOGIN_TYPE_SMS = 1;
    private static final int LOGIN_TYPE_PWD = 2;
    private static final int LOGIN_TYPE_ON_KEY = 5;

    public static final String CEXO = "cexo";
    public static final int CMD_GIGUANG_DIS_DIALOG = 1;
    /**
     * Compared with the code given to the JVerificationInterface.init callback; any other code is
     * treated as a failed init.
     */
    public static final int CODE_GJ_INIT_SUCCESSED = 8000; //极光初始化成功
    /**
     * Passed to LoginSettings.setTimeout for the one-click request; if it expires, the callback
     * reports JIGUANG_LOGIN_TIME_OUT and the loading dialog is closed.
     */
    private static final int TIME_OUT = 15000;
    //UI
    private Button btn_login, btn_login_now;
    private TextView tv_get_code, tv_other_phone_login, tv_local_phone_login, tv_user_xieyi, tv_user_yinsi;
    private LinearLayout ll_other_phone_num, ll_local_phone_num;
    private TextView tv_password_and_code;
    private TextView tv_guest_login;
    private TextView tv_pwd_login;
    private View line_login;
    /**
     * True while the second input field holds a password rather than an SMS code. tv_pwd_login
     * toggles it. It decides the hint, input type and empty-field message, and whether login
     * hashes the text as a password or sends it as loginCode.
     */
    private boolean isPwdLogin;

    //Data
    private EditText et_user_other_phone, et_user_other_code;
    private TextView tv_user_phone;

    /**
     * Built around tv_get_code in initViews; doSendSms sends it message 0 each time a code is
     * requested.
     */
    private AuthHandler authHandler;
    private String localPhone = "";
    private PrivacyDialog privacyDialog;

    private LoginPhoneModel loginPhoneModel;
    private YunGuanJiaModel yunGuanJiaModel;

    /**
     * One progress dialog shared by every request; initViews builds it, and
     * loadLayoutByOrientation replaces it.
     */
    private MaterialDialog materialDialog;
    private LinearLayout lay_remember_pwd;
    private CheckBox cb_remember_pwd;
    private String cacheUserName; // 记住的用户名
    /**
     * This initializer reads SpUtils when the object is constructed, and initViews reads the same
     * key again. The later read is the value that password mode and the remember checkbox actually
     * use. KEY_PASSWORD being declared further down is fine because it is a compile-time constant.
     */
    private String cachePassword = (String) SpUtils.get(KEY_PASSWORD, ""); //记住密码

    private FrameLayout id_fl_view;
    /**
     * Privacy agreement checkbox. While it is unchecked, sending a code, one-click login, account
     * login and guest login each open the privacy dialog instead of going ahead.
     */
    private CheckBox cb_login_check_btn;

    /**
     * SpUtils keys. KEY_USER_NAME and KEY_PASSWORD also serve as the JSON field names in the
     * account login body, and the terminal and product keys are used in every request body.
     */
    private static final String KEY_USER_NAME = "userName";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_PRODUCTID = "productId";
    private static final String KEY_TERMINAL_TYPE = "terminalType";
    private static final String KEY_CURTIMEMILLS = "curTimeMillis";
    public static final String BLUE_CHECK_BOX_FALSE_MAINLIB = "blue_check_box_false_mainlib";
    public static final String BLUE_CHECK_BOX_TRUE_MAINLIB = "blue_check_box_true_mainlib";
    public static final String SHAPE_LOGIN_BACKGROUND_WAIT = "shape_login_background_wait";
    public static final String UMCSDK_RETURN_BG = "umcsdk_return_bg";
    public static final String IC_LAUNCHER = "ic_launcher";
    public static final String SPACE = " ";
    public static final String STRING = "用户协议";
    public static final String STRING1 = "隐私政策";
    public static final String STRING2 = "登录";
    public static final String STRING3 = "本机号码一键登录";
    private static final int JIGUANG_LOGIN_SUCCESS = 6000;//	请求成功
    private static final int JIGUANG_LOGIN_CANCEL = 6002;//	用户点击导航栏返回按钮取消登录
    private static final int JIGUANG_LOGIN_TIME_OUT = 2005;//	请求失败：超时未接收到回调数据
    private static final int JIGUANG_LOGIN_LOGININT = 6004;//	拉起授权页失败：请先成功调用loginAuth接口
    private static final int JIGUANG_LOGIN_NO_NETWORK = 2016;//网络请求失败：当前网络环境不支持认证
    private static final String KEY_URL = "url";

    /**
     * Static, so SDK initialization happens once per process rather than once per activity
     * instance.
     */
    private static boolean IS_INIT_JIGUANG;

    /**
     * Called from the init callback when initialization reports success.
     */
    public synchronized static void setIsInitJiguang(boolean is_INIT_JIGUANG) {
        IS_INIT_JIGUANG = is_INIT_JIGUANG;
    }

    /**
     * Orientation the layout was last built for. -1 matches no Configuration orientation value, so
     * the first configuration change always rebuilds.
     */
    int currentOrientation = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the layout must exist before initViews looks up its views, listeners
        // are attached to the views initViews found, and initVariables creates the models that
        // login and sendCode use.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_ygjs);
        initVariables();
        initViews();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a privacy dialog that is still open so it does not outlive the activity's window.
        if (privacyDialog != null && privacyDialog.isShowing()) {
            privacyDialog.dismiss();
        }
    }

    /**
     * 自动登录
     */
    private void initAutoLogin() {
        // Stops with a toast before the checkbox is even looked at if the SDK reports that
        // verification is not available in the current environment.
        boolean vaild = JVerificationInterface.checkVerifyEnable(this);
        if (!vaild) {
            ToastUtils.showCustomToast(getString(R.string.txt_jiguang_init_error));
            return;
        }

        // With the box unchecked, the dialog uses LOGIN_TYPE_ON_KEY; agreeing clicks
        // tv_local_phone_login again, which comes back into this method with the box now checked.
        if (!cb_login_check_btn.isChecked()) {
            showPrivacyDialog(LOGIN_TYPE_ON_KEY);
            return;
        }
        // First use in the process: initialize, and start jiguangLogin only from the success
        // branch of the callback, so the login never runs before init has finished.
        if (!IS_INIT_JIGUANG) {
            JVerificationInterface.init(this, (i, s) -> {
                Log.d("tag", "code = " + i + " msg = " + s);
                if (i == CODE_GJ_INIT_SUCCESSED) {
                    setIsInitJiguang(true);
                    jiguangLogin();
                } else {
                    // On init failure, the method closes the dialog, sends a warning log and shows
                    // the error through the UI-thread toast helper.
                    dismissLoadingDialog();
                    Http.sendLog("LoginActivity.JVerificationInterface.init", "code1 = " + i + " msg1 = " + s, "init failed", "warn");
                    ToastUtils.showOnUiThread(getString(R.string.txt_jiguang_init_error));
                }
            });
            //setDebug：true：测试环境，false：生产环境
            JVerificationInterface.setDebugMode(!BuildConfig.ENVIRONMENT);
        } else {
            jiguangLogin();
        }

    }

    private void jiguangLogin() {
        // The loading dialog appears first and both UI configs are installed before loginAuth, so
        // the auth page opens with the custom layout; setAutoFinish lets the SDK close that page
        // once it has a result.
        showLoadingDialog();
        setUIConfig();

        LoginSettings settings = new LoginSettings();
        settings.setAutoFinish(true);
        settings.setTimeout(TIME_OUT);
        settings.setAuthPageEventListener(new AuthPageEventListener() {
            @Override
            public void onEvent(int cmd, String msg) {
                // On the normal path, the auth page event with cmd 1 is what closes the loading
                // dialog.
                if (cmd == CMD_GIGUANG_DIS_DIALOG) {
                    dismissLoadingDialog();

                }
            }
        });
        // Result handling: 6000 calls login with the non-empty token, which takes the one-click
        // branch. 6004 and 6002 only show a toast. 2016, 2005 and every other code show a toast
        // and close the dialog, and for unlisted codes the text shown is whatever arrived in the
        // token parameter.
        JVerificationInterface.loginAuth(this, settings, (code, token, operator, operatorReturn) -> {
            if (code == JIGUANG_LOGIN_SUCCESS) {
                ToastUtils.showCustomToast(getString(R.string.txt_logining), true);
                login(token);
            } else if (code == JIGUANG_LOGIN_LOGININT) {
                ToastUtils.showCustomToast("正在登录中，稍后再试", true);
            } else if (code == JIGUANG_LOGIN_CANCEL) {
                ToastUtils.showCustomToast("您已取消一键登录", true);
            } else if (code == JIGUANG_LOGIN_NO_NETWORK) {
                ToastUtils.showCustomToast("当前网络环境不支持认证,请切换网络");
                dismissLoadingDialog();
            } else if (code == JIGUANG_LOGIN_TIME_OUT) {
                ToastUtils.showCustomToast("已超时请重试");
                dismissLoadingDialog();
            } else {
                ToastUtils.showCustomToast(token);
                dismissLoadingDialog();
                //其他原因
            }
        });
    }

    /**
     * 设置自定义UI
     */
    private void setUIConfig() {
        // Both configurations are rebuilt on every call, so changes in layout or privacy URLs take
        // effect at the next one-click attempt.
        JVerificationInterface.setCustomUIWithConfig(getPortraitConfig(), getLandscapeConfig());
    }

    /**
     * The portrait auth page gets two inflated views: a text layout placed 230dp from the top and
     * a clickable alternative-login layout at 350dp. It also gets a custom loading image and the
     * two privacy links.
     */
    private JVerifyUIConfig getPortraitConfig() {
        JVerifyUIConfig.Builder builder = new JVerifyUIConfig.Builder();
        final LayoutInflater inflate = LayoutInflater.from(this);
        RelativeLayout relativeLayout = (RelativeLayout) inflate.inflate(R.layout.outo_login_layout_text, null);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // ConvertUtils.dp2px turns these margins into pixels for the screen density; the builder's
        // own offsets further down are passed as plain numbers.
        lp.setMargins(0, ConvertUtils.dp2px(230), 0, 0);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relativeLayout.setLayoutParams(lp);

        RelativeLayout relativeLayout1 = (RelativeLayout) inflate.inflate(R.layout.outo_login_other_layout, null);
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp1.setMargins(0, ConvertUtils.dp2px(350), 0, 0);
        lp1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relativeLayout1.setLayoutParams(lp1);

        // Spinner shown while the SDK is busy: load_dot_white centred in its parent, animated with
        // anim_loading.
        ImageView imgLoad = new ImageView(getApplicationContext());
        imgLoad.setImageResource(R.drawable.load_dot_white);
        RelativeLayout.LayoutParams lpImgLoad = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpImgLoad.addRule(RelativeLayout.CENTER_IN_PARENT);
        imgLoad.setLayoutParams(lpImgLoad);

        Animation loadingAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_loading);

        List<PrivacyBean> privacyList = new ArrayList<>();

        // Two privacy links (user agreement and privacy policy) whose URLs come from UrlUtils;
        // SPACE is the third argument for each.
        privacyList.add(new PrivacyBean(STRING, UrlUtils.getUserAgreement(), SPACE));
        privacyList.add(new PrivacyBean(STRING1, UrlUtils.getPrivacyPolicy(), SPACE));

        int navColor = -12406065;
        int logoHi = 70;
        int logoWi = 70;
        builder.setNavColor(navColor)//导航栏颜色
                .setNavText(STRING2)//导航栏标题文字
                .setNavTextColor(Color.WHITE)//导航栏标题颜色
                .setStatusBarColorWithNav(true)//状态栏颜色和导航栏一致
                .setNavReturnImgPath("umcsdk_return_bg") //返回按钮图标
                .setLogoWidth(logoWi)//logo宽
                .setLogoHeight(logoHi)//logo高
                .setLogoHidden(false)//隐藏logo
                .setNumberColor(-13421773)//号码字体颜色
                .setLogBtnText(STRING3)
                .setLogBtnTextSize(16)//登录按钮字体大小
                .setLogBtnWidth(260)//登录按钮宽
                .setLogBtnHeight(45)//登录按钮高
                .setSloganTextSize(10)//slogan字体大小
                .setLogBtnTextColor(-1)//登录按钮字体颜色
                .setLogBtnImgPath("shape_login_background_wait")
                .setLogBtnOffsetY(270)
                .setAppPrivacyColor(0xff666666, 0xff0085d0)//协议文字颜色
                .setPrivacyNameAndUrlBeanList(privacyList)
                .setUncheckedImgPath(BLUE_CHECK_BOX_FALSE_MAINLIB)
                .setCheckedImgPath(BLUE_CHECK_BOX_TRUE_MAINLIB)
                .setSloganTextColor(-6710887)
                .setLogoOffsetY(50)//logo Y偏移）
                .setPrivacyText(getString(R.string.txt_login_tips2), getString(R.string.txt_jiguang_login_tips))//隐私条款文字
                .setLogoImgPath(IC_LAUNCHER)
                .setNumFieldOffsetY(190)//手机号码栏距离顶部Y（）
                .setSloganOffsetY(220)//slogan距离顶部Y（）
                .setNumberSize(18)
                .setNavTransparent(false)
                .setSloganHidden(false)
                .setPrivacyTextCenterGravity(true)
                .setNeedStartAnim(false)
                .setNeedCloseAnim(false)
                .setPrivacyNavColor(getResources().getColor(R.color.text_red0))
                .setPrivacyStatusBarColorWithNav(true);

        builder.setLoadingView(imgLoad, loadingAnim)
                .addCustomView(relativeLayout, false, null)
                .addCustomView(relativeLayout1, false, new JVerifyUIClickCallback() {
                    @Override
                    public void onClicked(final Context context, final View v) {
                        id_fl_view.setVisibility(View.VISIBLE);
                        JVerificationInterface.dismissLoginAuthActivity(false, new RequestCallback() {
                            @Override
                            public void onResult(int code, Object result) {

                            }
                        });
                    }
                });
        return builder.build();
    }

    /**
     * The landscape page differs from portrait: only the text layout, at 150dp; a 50x50 logo; a
     * 60-high login button; bottom-relative number, privacy and button offsets; and no clickable
     * alternative-login view.
     */
    private JVerifyUIConfig getLandscapeConfig() {
        JVerifyUIConfig.Builder builder = new JVerifyUIConfig.Builder();

        final LayoutInflater inflate = LayoutInflater.from(this);

        RelativeLayout relativeLayout = (RelativeLayout) inflate.inflate(R.layout.outo_login_layout_text, null);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, ConvertUtils.dp2px(150), 0, 0);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relativeLayout.setLayoutParams(lp);

        ImageView imgLoad = new ImageView(getApplicationContext());
        imgLoad.setImageResource(R.drawable.load_dot_white);
        RelativeLayout.LayoutParams lpImgLoad = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpImgLoad.addRule(RelativeLayout.CENTER_IN_PARENT);
        imgLoad.setLayoutParams(lpImgLoad);

        Animation loadingAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_loading);

        List<PrivacyBean> privacyList = new ArrayList<>();

        privacyList.add(new PrivacyBean(STRING, UrlUtils.getUserAgreement(), SPACE));
        privacyList.add(new PrivacyBean(STRING1, UrlUtils.getPrivacyPolicy(), SPACE));

        int navColor = -12406065;
        int logoHi = 50;
        int logoWi = 50;

        builder.setNavColor(navColor)//导航栏颜色
                .setNavText(STRING2)//导航栏标题文字
                .setNavTextColor(Color.WHITE)//导航栏标题颜色
                .setStatusBarColorWithNav(true)//状态栏颜色和导航栏一致
                .setNavReturnImgPath(UMCSDK_RETURN_BG) //返回按钮图标
                .setLogoWidth(logoWi)//logo宽
                .setLogoHeight(logoHi)//logo高
                .setLogoHidden(false)//隐藏logo
                .setNumberColor(-13421773)//号码字体颜色
                .setLogBtnText(STRING3)
                .setLogBtnTextSize(16)//登录按钮字体大小
                .setLogBtnWidth(260)//登录按钮宽
                .setLogBtnHeight(60)//登录按钮高
                .setSloganTextSize(10)//slogan字体大小
                .setLogBtnTextColor(-1)//登录按钮字体颜色
                .setLogBtnImgPath(SHAPE_LOGIN_BACKGROUND_WAIT)
                .setLogBtnOffsetY(270)
                .setLogoOffsetY(0)//logo Y偏移）
                .setNumberFieldOffsetBottomY(150)
                .setSmsPrivacyOffsetY(86)
                .setPrivacyOffsetY(86)
                .setLogBtnBottomOffsetY(30)
                .setSmsLogBtnHeight(60)//登录按钮高
                .setAppPrivacyColor(0xff666666, 0xff0085d0)//协议文字颜色
                .setPrivacyNameAndUrlBeanList(privacyList)
                .setUncheckedImgPath(BLUE_CHECK_BOX_FALSE_MAINLIB)
                .setCheckedImgPath(BLUE_CHECK_BOX_TRUE_MAINLIB)
                .setSloganTextColor(-6710887)
                .setLogoOffsetY(50)//logo Y偏移）
                .setPrivacyText(getString(R.string.txt_login_tips2), getString(R.string.txt_jiguang_login_tips))//隐私条款文字
                .setLogoImgPath(IC_LAUNCHER)
                .setNumFieldOffsetY(190)//手机号码栏距离顶部Y（）
                .setSloganOffsetY(220)//slogan距离顶部Y（）
                .setNumberSize(18)
                .setNavTransparent(false)
                .setSloganHidden(false)
                .setPrivacyTextCenterGravity(true)
                .setNeedStartAnim(false)
                .setNeedCloseAnim(false)
                .setPrivacyNavColor(getResources().getColor(R.color.text_red0))
                .setPrivacyStatusBarColorWithNav(true);

        // Unlike portrait, only the text view is added here, without a click callback.
        builder.setLoadingView(imgLoad, loadingAnim)
                .addCustomView(relativeLayout, false, null);


        return builder.build();
    }


    /**
     * Called again by loadLayoutByOrientation, which replaces both models with new ones bound to
     * this activity.
     */
    private void initVariables() {
        loginPhoneModel = new LoginPhoneModel(this, this);
        yunGuanJiaModel = new YunGuanJiaModel(this);
    }

    private void initListeners() {
        tv_other_phone_login.setOnClickListener(this);
        tv_local_phone_login.setOnClickListener(this);
        tv_get_code.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        btn_login_now.setOnClickListener(this);
        // Example: typing 11 characters such as 13800000000 darkens tv_get_code, while 10
        // characters leaves it pale. The length check only counts characters; RegexpUtil validates
        // the number when the button is clicked. The login button becomes opaque and clickable
        // only when both fields are non-empty.
        et_user_other_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtil.isNotEmpty(s.toString()) && s.toString().length() == 11) {
                    tv_get_code.setTextColor(getResources().getColor(R.color.text_333));
                } else {
                    tv_get_code.setTextColor(getResources().getColor(R.color.text_BBB));
                }
                if (StringUtil.isNotEmpty(s.toString()) && StringUtil.isNotEmpty(et_user_other_code.getText().toString())) {
                    btn_login_now.setAlpha(1.0f);
                    btn_login_now.setClickable(true);
                } else {
                    btn_login_now.setAlpha(0.15f);
                    btn_login_now.setClickable(false);
                }
            }
        });
        // Same button rule, checked from the code field's side, so the button reflects both fields
        // whichever one was edited last.
        et_user_other_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (StringUtil.isNotEmpty(s.toString()) && StringUtil.isNotEmpty(et_user_other_phone.getText().toString())) {
                    btn_login_now.setAlpha(1.0f);
                    btn_login_now.setClickable(true);
                } else {
                    btn_login_now.setAlpha(0.15f);
                    btn_login_now.setClickable(false);
                }
            }
        });
        tv_user_xieyi.setOnClickListener(this);
        tv_user_yinsi.setOnClickListener(this);
        tv_guest_login.setOnClickListener(this);
        tv_pwd_login.setOnClickListener(this);
    }

    private void initViews() {
        id_fl_view = findViewById(R.id.id_fl_view);
        btn_login = findViewById(R.id.btn_login);
        tv_user_phone = findViewById(R.id.tv_user_phone);
        tv_get_code = findViewById(R.id.tv_get_code);
        tv_other_phone_login = findViewById(R.id.tv_other_phone_login);
        btn_login_now = findViewById(R.id.btn_login_now);
        tv_local_phone_login = findViewById(R.id.tv_local_phone_login);
        et_user_other_code = findViewById(R.id.et_user_other_code);
        et_user_other_phone = findViewById(R.id.et_user_other_phone);
        ll_other_phone_num = findViewById(R.id.ll_other_phone_num);
        ll_local_phone_num = findViewById(R.id.ll_local_phone_num);
        tv_password_and_code = findViewById(R.id.tv_password_and_code);
        tv_user_xieyi = findViewById(R.id.tv_user_xieyi);
        tv_user_yinsi = findViewById(R.id.tv_user_yinsi);
        tv_guest_login = findViewById(R.id.tv_guest_login);
        tv_pwd_login = findViewById(R.id.tv_pwd_login);
        line_login = findViewById(R.id.line_login);
        cb_login_check_btn = findViewById(R.id.cb_login_check_btn);

        // A new AuthHandler is bound to the newly found tv_get_code, and the login button starts
        // at 0.15 alpha, matching the empty-fields state the watchers use.
        authHandler = new AuthHandler(tv_get_code);
        btn_login_now.setAlpha(0.15f);
        tv_user_phone.setText(localPhone);

        // Indeterminate progress dialog (progress true, -1) that a touch outside it cannot
        // dismiss.
        materialDialog = new MaterialDialog.Builder(this)
                .content("正在登录...")
                .theme(Theme.DARK)
                .progress(true, -1)
                .canceledOnTouchOutside(false)
                .build();
        cacheUserName = (String) SpUtils.get(KEY_USER_NAME, "");
        cachePassword = (String) SpUtils.get(KEY_PASSWORD, "");
        cb_remember_pwd = findViewById(R.id.cb_remember_pwd);
        lay_remember_pwd = findViewById(R.id.lay_remember_pwd);
        // Checked only when both stored values are non-empty. Example: a stored name with an empty
        // stored password leaves it unchecked and the phone field blank.
        cb_remember_pwd.setChecked(!TextUtils.isEmpty(cacheUserName) && !TextUtils.isEmpty(cachePassword));
        if (cb_remember_pwd.isChecked() && !TextUtils.isEmpty(cacheUserName)) {
            et_user_other_phone.setText(cacheUserName);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_other_phone_login) {
            ll_other_phone_num.setVisibility(View.VISIBLE);
            ll_local_phone_num.setVisibility(View.GONE);
        }
        if (view.getId() == R.id.tv_local_phone_login) {
            initAutoLogin();
        }

        // Order of checks: privacy first, then an empty phone number, then RegexpUtil.isMobileNO,
        // and only after all three does sendCode run.
        if (view.getId() == R.id.tv_get_code) {//获取验证码
            if (!cb_login_check_btn.isChecked()) {
                showPrivacyDialog(LOGIN_TYPE_SMS);
                return;
            }
            if (StringUtil.isEmpty(et_user_other_phone.getText().toString())) {
                ToastUtils.showCustomToast(PHONE_HINT);
                return;
            }
            if (!RegexpUtil.isMobileNO(et_user_other_phone.getText().toString())) {
                ToastUtils.showCustomToast(PHONE_HINT2);
                return;
            }
            sendCode();
        }

        // This branch does no privacy check of its own; login does it through getStatus, because
        // the empty token passed below makes that check apply.
        if (view.getId() == R.id.btn_login_now) {//确认登录
            if (StringUtil.isEmpty(et_user_other_phone.getText().toString())) {
                ToastUtils.showCustomToast(PHONE_HINT);
                return;
            }
            if (!RegexpUtil.isMobileNO(et_user_other_phone.getText().toString())) {
                ToastUtils.showCustomToast(PHONE_HINT2);
                return;
            }
            // The value is trimmed, so input made only of spaces counts as empty; the message
            // depends on whether the field is in password or code mode.
            if (TextUtils.isEmpty(et_user_other_code.getText().toString().trim())) {
                if (isPwdLogin) {
                    ToastUtils.showCustomToast(getResources().getString(R.string.page_login_passwd_not_null));
                } else {
                    ToastUtils.showCustomToast(getResources().getString(R.string.page_login_code_not_null));
                }
                return;
            }
            // An empty-string token selects the account (password or SMS code) branch in login.
            login("");
        }
        // 用户协议
        if (view.getId() == R.id.tv_user_xieyi) {
            // The destination activity class is chosen by orientation, and the page address is
            // passed under KEY_URL.
            Intent intent = new Intent(this, WebViewCryActivity.classByOrentation(this));
            intent.putExtra(KEY_URL, "https://www.vendor.example/html/yinsi/YgjYongHu.html");
            startActivity(intent);
        }
        // 用户隐私政策
        else if (view.getId() == R.id.tv_user_yinsi) {
            Intent intent = new Intent(this, WebViewCryActivity.classByOrentation(this));
            intent.putExtra(KEY_URL, "https://www.vendor.example/html/yinsi/YgjYinSi.html");
            startActivity(intent);
        } else if (view.getId() == R.id.tv_guest_login) {//点击游客登录
            // A null token selects the guest branch in login.
            login(null);
        } else if (view.getId() == R.id.tv_pwd_login) {
            if (!isPwdLogin) {
                isPwdLogin = true;
                // Entering password mode fills the stored name and password into the fields when
                // they exist; the password shows masked because of the input type set below.
                if (!TextUtils.isEmpty(cacheUserName)) {
                    et_user_other_phone.setText(cacheUserName);
                }
                if (!TextUtils.isEmpty(cachePassword)) {
                    et_user_other_code.setText(cachePassword);
                }
                et_user_other_code.setHint(getResources().getString(R.string.please_fill_in_pwd));
                // TYPE_CLASS_TEXT combined with TYPE_TEXT_VARIATION_PASSWORD masks the typed
                // characters.
                et_user_other_code.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                tv_password_and_code.setText(R.string.login_pwd);
                tv_get_code.setVisibility(View.INVISIBLE);
                isPwdLogin = true;
                tv_pwd_login.setText(R.string.code_login);
                lay_remember_pwd.setVisibility(View.VISIBLE);
            } else {
                // Leaving password mode clears the field, so a filled-in password is not carried
                // into the numeric code field, and the get-code control is shown again.
                isPwdLogin = false;
                et_user_other_code.setHint(getResources().getString(R.string.please_fill_in_auth_code));
                et_user_other_code.setInputType(InputType.TYPE_CLASS_NUMBER);
                et_user_other_code.setText("");
                tv_password_and_code.setText(R.string.txt_auth_code);
                tv_get_code.setVisibility(View.VISIBLE);
                isPwdLogin = false;
                tv_pwd_login.setText(R.string.pwd_login);
                lay_remember_pwd.setVisibility(View.GONE);
            }
        }
    }


    private void login(String token) {
        // Order: check the network, check privacy through getStatus, show the loading dialog, then
        // build the body according to the token. A JSONException is only printed.
        int result = NetWorkInfoUtils.verify(getApplicationContext());
        if (result == NetWorkInfoUtils.NETWORK_NONE) {
            ToastUtils.showCustomToast(getResources().getString(R.string.net_error3));
            return;
        }

        // getStatus has already opened the privacy dialog when it returns false, so nothing is
        // sent.
        if (!getStatus(token)) return;
        showLoadingDialog();
        JSONObject jsonObject;
        try {
            if (token == null) {//游客登录
                jsonObject = new JSONObject();
                // The guest uuid is the md5 of the device id, not the raw id.
                jsonObject.put("uuid", HeaderUtils.md5(SystemUtil.getAndroidDeviceId(this)));
                jsonObject.put(KEY_TERMINAL_TYPE, "CloudChamberlain_Client_Android");
                jsonObject.put(KEY_PRODUCTID, "19");
                loginPhoneModel.guestLogin(jsonObject.toString());
            } else if (TextUtils.isEmpty(token)) {
                jsonObject = new JSONObject();
                jsonObject.put(KEY_USER_NAME, et_user_other_phone.getText().toString());

                if (isPwdLogin) {
                    // The password is sent as the md5 of the trimmed text; an SMS code is sent as
                    // typed, after trimming, under loginCode.
                    jsonObject.put(KEY_PASSWORD, HeaderUtils.md5(et_user_other_code.getText().toString().trim()));
                } else {
                    jsonObject.put("loginCode", et_user_other_code.getText().toString().trim());
                }

                jsonObject.put(KEY_TERMINAL_TYPE, "CloudChamberlain_Client_Android");
                jsonObject.put(KEY_PRODUCTID, "19");


                loginPhoneModel.login(jsonObject.toString(), isPwdLogin);
            } else {
                jsonObject = new JSONObject();
                // One-click branch: the SDK token with loginType "7" goes to yunGuanJiaModel
                // instead of loginPhoneModel.
                jsonObject.put("loginToken", token);
                jsonObject.put("loginType", "7");
                jsonObject.put(KEY_TERMINAL_TYPE, "CloudChamberlain_Client_Android");
                jsonObject.put(KEY_PRODUCTID, "19");
                yunGuanJiaModel.loginJiGuang(jsonObject.toString());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The privacy gate applies only to null or empty tokens. Example: a guest click with the box
     * unchecked opens the dialog with LOGIN_TYPE_SMS, or LOGIN_TYPE_PWD when password mode is on.
     * A non-empty SDK token always passes.
     */
    private boolean getStatus(String token) {
        if (!cb_login_check_btn.isChecked() && TextUtils.isEmpty(token)) {
            showPrivacyDialog(isPwdLogin ? LOGIN_TYPE_PWD : LOGIN_TYPE_SMS);
            return false;
        }
        return true;
    }

    public void sendCode() {
        int result = NetWorkInfoUtils.verify(getApplicationContext());
        if (result == NetWorkInfoUtils.NETWORK_NONE) {
            ToastUtils.showCustomToast(getResources().getString(R.string.net_error3));
            return;
        }
        // The app configuration decides whether a graphic verification step comes before the SMS
        // request; an empty URL skips it.
        String url = DorsanixCloudApplication.getAppConfigDataBean().GRAPHIC_VERIFICATION_CODE_URL;
        if (TextUtils.isEmpty(url)) {
            doSendSms("");
        } else {

            // The SMS is sent only after the graphic check succeeds, using the sign that check
            // returns; a failure is only logged, with no toast and no SMS.
            GraphicVerificationCodeDialog.newInstance(new GraphicVerificationCodeDialog.OnGraphicVerifiedCallBack() {
                @Override
                public void graphicVerifiedSuccess(String yunSign) {
                    doSendSms(yunSign);
                }

                @Override
                public void graphicVerifiedFailed(String reason) {
                    Log.e("cexo", "LoginActivity-GraphicVerificationCodeDialog failed:" + reason);
                }
            }, "login").show(getSupportFragmentManager(), "LoginActivity-GraphicVerificationCodeDialog");
        }
    }

    private void doSendSms(String yunSign) {
        // The code field gets focus, tv_get_code is greyed out and the handler is notified before
        // the request is built; smsSign is left out when yunSign is empty, as on the direct path.
        et_user_other_code.requestFocus();
        tv_get_code.setTextColor(getApplication().getResources().getColor(R.color.vpi__bright_foreground_disabled_holo_dark));
        authHandler.sendEmptyMessage(0);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone", et_user_other_phone.getText().toString());
            jsonObject.put(KEY_TERMINAL_TYPE, "CloudChamberlain_Client_Android");
            jsonObject.put(KEY_PRODUCTID, "19");
            if (!TextUtils.isEmpty(yunSign)) {
                jsonObject.put("smsSign", yunSign);
            }
            loginPhoneModel.sendSms(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showLoadingDialog() {
        // Posted through runOnUiThread so these two helpers work from SDK and network callbacks as
        // well as from the main thread; the null check covers calls made before initViews.
        runOnUiThread(() -> {
            if (materialDialog != null) {
                materialDialog.show();
            }
        });
    }

    private void dismissLoadingDialog() {
        runOnUiThread(() -> {
            if (materialDialog != null) {
                materialDialog.dismiss();
            }
        });
    }

    @Override
    public void onloginSuccess(LoginPwdbean loginResponse) {
        dismissLoadingDialog();
        if (loginResponse == null) {
            showErrorToast();
            return;
        }
        if (loginResponse.getServiceResult() == null) {
            showErrorToast();
            return;
        }
        if (loginResponse.getServiceResult().isWeakPassword()) {
            onRetPwd();
        } else {
            // The remembered values are the raw trimmed field text, not the md5 that was sent.
            // Clearing both to "" leaves initViews with the remember checkbox unchecked next time.
            if (cb_remember_pwd.isChecked()) {
                SpUtils.put(KEY_USER_NAME, et_user_other_phone.getText().toString().trim());
                SpUtils.put(KEY_PASSWORD, et_user_other_code.getText().toString().trim());
            } else {
                SpUtils.put(KEY_USER_NAME, "");
                SpUtils.put(KEY_PASSWORD, "");
            }
            SpUtils.put(KEY_TOKEN, loginResponse.getServiceResult().getToken());
            // The login time is stored as a string of epoch milliseconds next to the token.
            SpUtils.put(KEY_CURTIMEMILLS, String.valueOf(System.currentTimeMillis()));
            ToastUtils.showCustomToast(loginResponse.getServiceResult().getMsg(), true);
            setIntent();
        }

    }

    @Override
    public void onloginCodeSuccess(LoginCodebean loginCodebean) {
        dismissLoadingDialog();
        if (loginCodebean == null) {
            showErrorToast();
            return;
        }
        if (loginCodebean.getServiceResult() == null) {
            showErrorToast();
            return;
        }
        if (null != loginCodebean.getServiceResult() && loginCodebean.getServiceResult().isWeakPassword()) {
            onRetPwd();
        } else {
            SpUtils.put(KEY_TOKEN, loginCodebean.getServiceResult().getToken());
            SpUtils.put(KEY_CURTIMEMILLS, String.valueOf(System.currentTimeMillis()));
            ToastUtils.showCustomToast(loginCodebean.getServiceResult().getMsg());
            setIntent();
        }

    }

    private void showErrorToast() {
        ToastUtils.showCustomToast(getString(R.string.error_tips));
    }

    @Override
    public void onloginFaile(String msg) {
        dismissLoadingDialog();
        // A detected network error replaces the server's message with the generic network error
        // text.
        ToastUtils.showCustomToast(NetWorkInfoUtils.isNetWorkError(getApplicationContext()) ? getString(R.string.net_error3) : msg);
    }

    private void onRetPwd() {
        dismissLoadingDialog();
        showResetPwdDialog();
    }

    private void showResetPwdDialog() {
        // Confirming the dialog opens the reset-password screen; this activity stays open
        // underneath.
        ResetPwdDialog.newInstance(() -> {
            goToResetPwdPage();
        }).show(getSupportFragmentManager(), "LoginActivity-ResetPwdDialog");
    }

    private void showPrivacyDialog(int loginType) {
        // Any dialog already open is dismissed first, so at most one exists. Only the password
        // type passes the extra agreement tip; the other types pass "".
        if (privacyDialog != null && privacyDialog.isShowing()) {
            privacyDialog.dismiss();
        }

        //隐私政策
        privacyDialog = new PrivacyDialog(this, loginType == LOGIN_TYPE_PWD ? getString(R.string.login_tips_agree_user_instructions_login) : "");
        privacyDialog.show();
        privacyDialog.setInterfaceListener(new PrivacyDialog.InterfaceListener() {
            @Override
            public void onSubmitClick() {
                // Checking the box first means the repeated click passes the privacy check this
                // time, which resumes the interrupted action.
                cb_login_check_btn.setChecked(true);
                switch (loginType) {
                    case LOGIN_TYPE_SMS:
                        tv_get_code.performClick();
                        break;
                    case LOGIN_TYPE_PWD:
                        btn_login_now.performClick();
                        break;
                    case LOGIN_TYPE_ON_KEY:
                        tv_local_phone_login.performClick();
                        break;
                }
            }

            // Cancelling leaves the box unchecked, so the next attempt shows the dialog again.
            @Override
            public void onCancelClick() {

            }
        });
    }

    private void goToResetPwdPage() {
        Intent intent = new Intent(this, ResetPwdActivity.classByOrentation(this));
        startActivity(intent);
    }

    @Override
    public void onSendSuccess(SendSmsBean smsBean) {
        // Runs on the UI thread. A failure to focus the field or open the keyboard is logged
        // rather than thrown, so the sent toast still appears.
        runOnUiThread(() -> {
            ToastUtils.showCustomToast("验证码已发送！请注意查收", true);
            try {
                et_user_other_code.requestFocus();
                DesityUtil.openKeyBoard(LoginActivity.this, et_user_other_code);
            } catch (Exception e) {
                Log.e("cexo", "LoginActivity.VERIFY_BUTTON_STATE_CHANGE error:" + e.getMessage());
            }
        });
    }

    @Override
    public void onSendFaile(String msg) {
        // Falls back to a generic account error text when the server message is empty.
        ToastUtils.showCustomToast(TextUtils.isEmpty(msg) ? getString(R.string.user_account_login_error) : msg);
    }

    @Override
    public void onJgLoginSuccess(JuangLoginBean loginResponse) {
        dismissLoadingDialog();
        if (loginResponse == null) {
            showErrorToast();
            return;
        }
        if (loginResponse.getServiceResult() == null) {
            showErrorToast();
            return;
        }

        if (loginResponse.getServiceResult().isWeakPassword()) {
            onRetPwd();
        } else {
            SpUtils.put(KEY_TOKEN, loginResponse.getServiceResult().getToken());
            SpUtils.put(KEY_CURTIMEMILLS, String.valueOf(System.currentTimeMillis()));
            JVerificationInterface.dismissLoginAuthActivity(false, new RequestCallback() {
                @Override
                public void onResult(int code, Object result) {

                }
            });
            setIntent();
        }

    }

    private void setIntent() {
        // Common exit after a successful login. The device serial is reported only when the
        // ro.product.brand property equals the brand string checked here.
        String brand = SystemProperties.get("ro.product.brand");
        if (!TextUtils.isEmpty(brand) && "SUNMI".equals(brand)) {
            OkHttpUtil.getInstance().reportSunMiSn(Utils.getSN(this));
        }
        // H5 cache is cleared before LoadingActivity starts with login=true. finish() removes this
        // screen from the back stack.
        SpUtils.clearH5Cache();
        Intent intent = new Intent(LoginActivity.this, LoadingActivity.classByOrentation(this));
        intent.putExtra("login", true);
        startActivity(intent);
        finish();
    }

    @Override
    public void onJgLoginFatal(String errorMsg) {
        // Posted to the UI thread so the toast also works when the failure arrives on another
        // thread.
        runOnUiThread(() -> {
            ToastUtils.showCustomToast(errorMsg);
        });
    }


    /**
     * Returns a fully qualified class name for the app's orientation setting, checking auto before
     * landscape. Example: with auto enabled, the result is the Auto variant whatever the landscape
     * setting is.
     */
    public static String classStringByOrentation(Context context) {
        return OrientationManager.isAppOrientationAuto(context) ? "com.dorsanix.cloudbutler.activity.LoginActivityAuto" : OrientationManager.isAppOrientationLandscape(context) ? "com.dorsanix.cloudbutler.activity.LoginActivityLandscape" : "com.dorsanix.cloudbutler.activity.LoginActivity";
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        loadLayoutByOrientation(newConfig.orientation);
    }

    private void loadLayoutByOrientation(int orientation) {
        // Skips the rebuild when the orientation has not changed.
        if (currentOrientation == orientation) return;
        currentOrientation = orientation;
        // Records whether a request was in progress and dismisses the old dialog, because
        // initViews builds a new one and the old one would otherwise stay on screen.
        boolean loading = materialDialog != null && materialDialog.isShowing();
        if (materialDialog != null) {
            materialDialog.dismiss();
        }
        // All the form state is read before setContentView replaces the views it lives in.
        String phone = et_user_other_phone.getText().toString();
        String code = et_user_other_code.getText().toString();
        boolean agreed = cb_login_check_btn.isChecked();
        boolean remember = cb_remember_pwd.isChecked();
        boolean wasPwdLogin = isPwdLogin;
        boolean otherPhone = ll_other_phone_num.getVisibility() == View.VISIBLE;
        setContentView(R.layout.activity_login_ygjs);
        initVariables();
        initViews();
        initListeners();
        // Replays clicks to restore the mode. isPwdLogin is reset to false first so that the
        // toggle in onClick switches into password mode rather than out of it.
        if (otherPhone) {
            onClick(tv_other_phone_login);
        }
        if (wasPwdLogin) {
            isPwdLogin = false;
            onClick(tv_pwd_login);
        }
        // Text is restored after the replayed clicks because entering password mode may have
        // written the stored credentials; what the user had typed takes priority.
        et_user_other_phone.setText(phone);
        et_user_other_code.setText(code);
        cb_login_check_btn.setChecked(agreed);
        cb_remember_pwd.setChecked(remember);
        // Shows the new dialog if the old one was showing, so an ongoing request still shows
        // progress.
        if (loading) {
            showLoadingDialog();
        }
    }
}
