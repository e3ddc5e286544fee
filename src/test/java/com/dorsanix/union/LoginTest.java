package com.dorsanix.union;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsanix.client.component.DorsanixCloudApplication;
import com.dorsanix.client.component.utils.SpUtils;
import com.dorsanix.client.component.view.GraphicVerificationCodeDialog;
import com.dorsanix.telescreen.activity.PhoneLoginActivity;
import com.dorsanix.union.activity.LoadingActivity;
import com.dorsanix.union.activity.LoginActivity;
import com.dorsanix.union.model.LoginPhoneModel;
import com.dorsanix.union.model.YaoFaCaiModel;
import com.tencent.wework.api.WWAPIFactory;

import cn.jiguang.verifysdk.api.JVerificationInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.backend();
        TestSupport.freshPrefs();
    }

    @After
    public void nothingGiven() {
        JVerificationInterface.setToken(null);
        WWAPIFactory.setCode(null);
    }

    /** Phone + password on the telescreen login screen (the one the start flow opens). */
    @Test
    public void phoneLoginWithPasswordOpensLoading() {
        Activity a = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        a.findViewById(R.id.id_login_setPwd).performClick();
        type(a, R.id.username, "13800000001");
        type(a, R.id.password_and_code, "123456");
        a.findViewById(R.id.id_login_check_btn).performClick();
        a.findViewById(R.id.login).performClick();
        assertOpensLoading();
    }

    /** Phone + SMS code on the union login screen. */
    @Test
    public void unionLoginWithSmsCodeOpensLoading() {
        logInWithSmsCode(Robolectric.buildActivity(LoginActivity.class).setup().get());
    }

    /** Agrees, asks for the SMS and logs in with the code the phone got; the screen opens Loading. */
    private void logInWithSmsCode(Activity a) {
        a.findViewById(R.id.id_login_check_btn).performClick();
        type(a, R.id.username, "13800000001");
        a.findViewById(R.id.sendSms).performClick();
        TestSupport.waitFor("the SMS", () -> backend.smsCode("13800000001") != null);
        type(a, R.id.password_and_code, backend.smsCode("13800000001"));
        a.findViewById(R.id.login).performClick();
        assertOpensLoading();
    }

    /** With a captcha address set, the SMS is asked for only once the captcha page hands back its sign. */
    @Test
    public void captchaComesBeforeTheSms() {
        DorsanixCloudApplication.getAppConfigDataBean().GRAPHIC_VERIFICATION_CODE_URL = backend.baseUrl() + "/h5/captcha.html";
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        a.findViewById(R.id.id_login_check_btn).performClick();
        type(a, R.id.username, "13800000001");
        a.findViewById(R.id.sendSms).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GraphicVerificationCodeDialog captcha = (GraphicVerificationCodeDialog) a.getSupportFragmentManager()
                .findFragmentByTag("LoginActivity.GraphicVerificationCodeDialog");
        assertFalse(backend.calls.contains("/uaapi/user/sendloginSms"));
        captcha.verifySuccess("c2lnbg=="); // what the page calls when the right digits are typed
        TestSupport.waitFor("the SMS", () -> backend.smsCode("13800000001") != null);
    }

    /** The cloudbutler login screen, "other phone" with password. */
    @Test
    public void cloudbutlerLoginWithPasswordOpensLoading() {
        Activity a = Robolectric.buildActivity(com.dorsanix.cloudbutler.activity.LoginActivity.class).setup().get();
        a.findViewById(R.id.tv_other_phone_login).performClick();
        a.findViewById(R.id.tv_pwd_login).performClick();
        a.findViewById(R.id.cb_login_check_btn).performClick();
        type(a, R.id.et_user_other_phone, "13800000001");
        type(a, R.id.et_user_other_code, "123456");
        a.findViewById(R.id.btn_login_now).performClick();
        assertOpensLoading();
    }

    /** An empty phone number is refused on the screen; a wrong password shows the backend's message. */
    @Test
    public void emptyPhoneAndWrongPasswordShowMessages() {
        Activity a = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        a.findViewById(R.id.id_login_setPwd).performClick();
        a.findViewById(R.id.id_login_check_btn).performClick();
        type(a, R.id.password_and_code, "123456");
        a.findViewById(R.id.login).performClick();
        assertEquals(a.getString(R.string.page_login_phone_not_null), toast());
        assertFalse(backend.calls.contains("/uaapi/user/pwdDologin"));

        type(a, R.id.username, "13800000001");
        type(a, R.id.password_and_code, "wrong");
        a.findViewById(R.id.login).performClick();
        TestSupport.waitFor("the error toast", () -> "wrong account or password".equals(toast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** One-tap login: the carrier stand-in with no token set signs nobody in; the token a carrier gives is sent to doJGlogin. */
    @Test
    public void oneTapLogin() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        a.findViewById(R.id.id_login_check_btn).performClick();
        a.findViewById(R.id.login_jiguang).performClick();
        TestSupport.waitFor("the carrier's answer", () -> "当前网络环境不支持认证,请切换网络".equals(toast()));

        new YaoFaCaiModel(a).loginJiGuang("{\"loginToken\":\"13800000001\",\"loginType\":\"1\",\"terminalType\":\"YaoFaCai_Client_Android\",\"productId\":\"1\"}");
        assertOpensLoading();
        assertTrue(backend.calls.contains("/uaapi/user/doJGlogin"));
    }

    /** WeChat and WeCom (no code set) stand-ins sign nobody in; a WeCom code sent to doQyWXlogin logs in. */
    @Test
    public void weChatAndWeComLogin() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        a.findViewById(R.id.id_login_check_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the device has been up a while: not a "fast double click"
        a.findViewById(R.id.id_login_userwx_btn).performClick();
        assertEquals("您的设备未安装微信客户端", toast());
        a.findViewById(R.id.id_login_qywx_btn).performClick();
        TestSupport.waitFor("the WeCom answer", () -> "登录失败".equals(toast()));

        new LoginPhoneModel(a, a, a, null).qyLogin("{\"loginType\":\"9\",\"code\":\"unknown\",\"terminalType\":\"YaoFaCai_Client_Android\",\"productId\":\"1\"}");
        TestSupport.waitFor("the bind-phone answer", () -> "the account is not bound to a phone".equals(toast()));
        new LoginPhoneModel(a, a, a, null).qyLogin("{\"loginType\":\"9\",\"code\":\"wx-union-1\",\"terminalType\":\"YaoFaCai_Client_Android\",\"productId\":\"1\"}");
        assertOpensLoading();
    }

    /** One-tap and WeCom login on the launcher's login screen: the token / code the stand-ins hand back logs a bound account in; an unknown one gets the backend's message. */
    @Test
    public void oneTapAndWeComButtonsSendTheGivenTokenOrCode() {
        PhoneLoginActivity a = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        a.findViewById(R.id.id_login_check_btn).performClick();
        JVerificationInterface.setToken("13900000009");
        a.findViewById(R.id.login_jiguang).performClick();
        TestSupport.waitFor("the one-tap answer", () -> "the account is not bound to a phone".equals(toast()));
        ShadowToast.reset();
        WWAPIFactory.setCode("wx-unknown");
        a.findViewById(R.id.id_login_qywx_btn).performClick();
        TestSupport.waitFor("the WeCom answer", () -> "the account is not bound to a phone".equals(toast()));
        WWAPIFactory.setCode("wx-union-1");
        a.findViewById(R.id.id_login_qywx_btn).performClick();
        assertOpensLoading();

        PhoneLoginActivity b = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        b.findViewById(R.id.id_login_check_btn).performClick();
        JVerificationInterface.setToken("13800000001");
        b.findViewById(R.id.login_jiguang).performClick();
        assertOpensLoading();
    }

    /** Guest login marks the visitor, also from the cloudbutler screen; after a guest login that fails, an account that logs in is no visitor. */
    @Test
    public void guestLoginOpensLoadingAsVisitor() throws Exception {
        Activity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        a.findViewById(R.id.tv_guest_login).performClick();
        assertOpensLoading();
        assertTrue((Boolean) SpUtils.get("isVisitor", false));

        Activity cloudbutler = Robolectric.buildActivity(com.dorsanix.cloudbutler.activity.LoginActivity.class).setup().get();
        cloudbutler.findViewById(R.id.cb_login_check_btn).performClick();
        cloudbutler.findViewById(R.id.tv_guest_login).performClick();
        assertOpensLoading();
        assertEquals(2, backend.calls.stream().filter("/uaapi/user/guestLogin"::equals).count());

        LoginActivity b = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestSupport.stopBackend();
        b.findViewById(R.id.tv_guest_login).performClick();
        TestSupport.waitFor("the failed guest login", () -> "登录失败".equals(toast()));
        backend = TestSupport.backend();
        logInWithSmsCode(b);
        assertFalse((Boolean) SpUtils.get("isVisitor", true));
    }

    private static void assertOpensLoading() {
        Intent next = TestSupport.nextStarted();
        assertEquals(LoadingActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("login", false));
        assertFalse(((String) SpUtils.get("token", "")).isEmpty());
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The text of the latest toast (the app's custom toast shows it in tv_msg). */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        if (t.getView() != null) return ((TextView) t.getView().findViewById(R.id.tv_msg)).getText().toString();
        return ShadowToast.getTextOfLatestToast();
    }
}
