/*
 * Robolectric tests of the TV variant. Each test starts from cleared utilcodex preferences, a TV
 * manufacturer, a serial number and a new local backend. Most tests log in through the QR page.
 * qrLoginScreen walks from splash and welcome to TVLoginActivity. The backend then confirms the
 * code, and pageReportsState does the page's part: it fetches the code's state and passes it to
 * the app's JavaScript interface. The tests then follow started intents with nextStarted and
 * launch. They check backend calls, toasts, preferences, broadcasts and the JavaScript the app ran
 * on its web views.
 */
package com.dorsanix.union;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dorsanix.client.component.utils.SharedPreferencesUtil;
import com.dorsanix.client.component.utils.SpUtils;
import com.dorsanix.telescreen.activity.TVResetPwdActivity;
import com.dorsanix.telescreen.activity.TVWxBandActivity;
import org.robolectric.shadows.ShadowDialog;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import static org.junit.Assert.assertFalse;

import com.dorsanix.client.component.DorsanixCloudApplication;
import com.dorsanix.client.component.bean.WebJsFunction;
import com.dorsanix.telescreen.activity.TVLoginActivity;
import com.dorsanix.client.component.activity.MainActivity;
import com.dorsanix.telescreen.activity.TVMainActivity;
import com.dorsanix.union.activity.LoadingActivity;
import com.dorsanix.union.activity.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The TV variant, on a TV configuration (a manufacturer the code's device check knows). */
@RunWith(RobolectricTestRunner.class)
public class TvTest {
    /**
     * A new server is set up for each test, so recorded calls, SMS codes and QR codes from one
     * test do not carry into the next.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        // Runs first, so preferences cached in utilcodex statics by an earlier test leave no token
        // behind.
        TestSupport.freshPrefs();
        // Set before any activity is built, so the splash screen already starts on the TV
        // configuration.
        ShadowBuild.setManufacturer("Talent");
        // the TV's serial number in the settings (this host has no wlan0 MAC for the code to take instead)
        DorsanixCloudApplication.getAppConfigDataBean().SN = "a1b2c3d4e5f6";
        backend = TestSupport.backend();
    }

    @After
    public void tearDown() {
        // Stopping the server frees the fixed port for the next test class.
        TestSupport.stopBackend();
    }

    /** Splash -> welcome -> the TV login screen, once it shows the QR page the stand-in gave. */
    private TVLoginActivity qrLoginScreen() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash screen's intent is launched as the welcome screen, which must then route this
        // TV to TVLoginActivity.
        TestSupport.launch(TestSupport.nextStarted());
        Intent next = TestSupport.nextStarted();
        assertEquals(TVLoginActivity.class.getName(), next.getComponent().getClassName());
        TVLoginActivity login = (TVLoginActivity) TestSupport.launch(next);
        // The QR page loads only after a code has been issued; qrCode stays null until the web
        // view's last URL carries one.
        TestSupport.waitFor("the QR page", () -> qrCode(login) != null);
        return login;
    }

    private static WebView page(Activity activity) {
        // The QR web view is taken as the first child of lay_qr_login_container, so wrapping it in
        // another view breaks these tests.
        return (WebView) ((ViewGroup) activity.findViewById(R.id.lay_qr_login_container)).getChildAt(0);
    }

    private String qrCode(Activity login) {
        // Returns the text after "?code=" in the last URL loaded, or null if nothing has loaded or
        // another page is showing. For example, baseUrl + "/h5/qrlogin.html?code=abc" yields
        // "abc".
        String url = shadowOf(page(login)).getLastLoadedUrl();
        String prefix = backend.baseUrl() + "/h5/qrlogin.html?code=";
        return url != null && url.startsWith(prefix) ? url.substring(prefix.length()) : null;
    }

    /** What the stand-in's QR page (h5/qrlogin.html) does: asks the stand-in for the code's state, hands the answer to the app. */
    private void pageReportsState(Activity login) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + "/uaapi/user/queryQrcodeLoginState").openConnection();
        c.setDoOutput(true);
        try (OutputStream o = c.getOutputStream()) {
            // The current code is posted as a JSON body, the same request the page itself makes.
            o.write(("{\"code\":\"" + qrCode(login) + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            // The reply is buffered byte by byte and decoded as UTF-8 in one go, so multi-byte
            // characters stay whole.
            for (int b; (b = in.read()) >= 0; ) reply.write(b);
        }
        // The interface the app registered on the QR web view under DorsanixJsApi is fetched and
        // called directly in place of the page's script.
        WebJsFunction js = (WebJsFunction) shadowOf(page(login)).getJavascriptInterface("DorsanixJsApi");
        // The server's raw JSON reply becomes the args.result object of a cmdQrLogin command, so
        // the app sees exactly what the page would have sent.
        js.webCallApp("{\"command\":\"cmdQrLogin\",\"sn\":\"1\",\"args\":{\"result\":" + reply.toString("UTF-8") + "}}");
    }

    /** Logs in by scanning the QR code (confirmed on the stand-in) and returns the TV main screen. */
    private Activity tvMain() throws Exception {
        TVLoginActivity login = qrLoginScreen();
        // The code is confirmed for phone 13800000001 before the page reports, so the state it
        // fetches is a confirmed login.
        backend.confirmQrLogin(qrCode(login), "13800000001");
        pageReportsState(login);
        Intent loading = TestSupport.nextStarted();
        assertEquals(LoadingActivity.class.getName(), loading.getComponent().getClassName());
        // A confirmed QR login must start LoadingActivity with the login extra set to true.
        assertTrue(loading.getBooleanExtra("login", false));
        TestSupport.launch(loading);
        Intent main = TestSupport.nextStarted();
        assertEquals(TVMainActivity.class.getName(), main.getComponent().getClassName());
        return TestSupport.launch(main);
    }

    private static String lastToast() {
        // The toasts here use a custom view, so their text is read from its tv_msg TextView.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_msg)).getText().toString();
    }

    /** The H5 calls the app made on the page of this screen, decoded. */
    private static String pageCalls(Activity activity) {
        StringBuilder js = new StringBuilder();
        collectJs(activity.getWindow().getDecorView(), js);
        // Turning "+" into %2B before decoding keeps literal plus signs, which URLDecoder would
        // otherwise read as spaces.
        return URLDecoder.decode(js.toString().replace("+", "%2B"));
    }

    private static void collectJs(View v, StringBuilder js) {
        // Only the last script evaluated on each WebView is recorded, one per line. An earlier
        // call on the same view is not seen.
        if (v instanceof WebView) js.append(shadowOf((WebView) v).getLastEvaluatedJavascript()).append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectJs(((ViewGroup) v).getChildAt(i), js);
    }

    @Test
    public void qrLoginConfirmedOnTheStandInEntersTheTvMainScreen() throws Exception {
        Activity main = tvMain();
        assertTrue(main instanceof TVMainActivity);
        assertFalse(((String) SpUtils.get("token", "")).isEmpty());
    }

    @Test
    public void expiredQrCodeShowsTheStandInMessageAndStays() throws Exception {
        // With an expiry of 0 seconds, every issued code is already stale. The 5 ms sleep makes
        // sure the clock has moved past the issue time before the state is asked.
        backend.data().addProperty("qrExpireSeconds", 0);
        TVLoginActivity login = qrLoginScreen();
        Thread.sleep(5);
        pageReportsState(login);
        TestSupport.waitFor("the toast", () -> ShadowToast.getLatestToast() != null);
        // The server's error text must appear both as a toast and in a cmdQrLogin error sent back
        // to the page, and the login screen must stay open.
        assertEquals("the QR code has expired", lastToast());
        assertTrue(pageCalls(login).contains("cmdQrLogin error:the QR code has expired"));
        assertFalse(login.isFinishing());
    }

    @Test
    public void remoteKeyOnTheTvMainScreenReachesThePage() throws Exception {
        Activity main = tvMain();
        WebView page = BridgeHost.tabWebView((MainActivity) main);
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        String js = ChatTest.answer(page, "appSendDataToH5");
        // The (?s) flag lets the matches span newlines. The [,}] after 1 rejects values such as
        // "msg":10, so only type 2001 with msg exactly 1 passes.
        assertTrue(js, js.matches("(?s).*\"type\":\"2001\".*") && js.matches("(?s).*\"msg\":1[,}].*"));
    }

    @Test
    public void pushMessagesOnTheTvMainScreen() throws Exception {
        Activity main = tvMain();
        LocalBroadcastManager push = LocalBroadcastManager.getInstance(main);
        // Three pushes are sent: type 06 with dialect 2, type 13, and screenOff.
        push.sendBroadcast(new Intent(TVMainActivity.MESSAGE_RECEIVED_ACTION)
                .putExtra("message", "{\"type\":\"06\",\"messageId\":\"m1\",\"data\":{\"dialect\":2}}"));
        push.sendBroadcast(new Intent(TVMainActivity.MESSAGE_RECEIVED_ACTION)
                .putExtra("message", "{\"type\":\"13\",\"messageId\":\"m2\",\"data\":{}}"));
        push.sendBroadcast(new Intent(TVMainActivity.MESSAGE_RECEIVED_ACTION)
                .putExtra("message", "{\"type\":\"screenOff\",\"messageId\":\"m3\",\"data\":{}}"));
        // Each push the app handles is reported through a pushRecord call, so exactly three such
        // calls means all three were processed.
        TestSupport.waitFor("the push records", () -> backend.calls.stream().filter(c -> c.endsWith("/pushRecord")).count() == 3);
        // The dialect value 2 from the 06 push must end up as the speakLocal setting.
        assertEquals(2, SharedPreferencesUtil.getIntData("speakLocal", 0));
        List<String> sent = new ArrayList<>();
        // The broadcasts the app sent are collected by action. Both a power-off and a picture-off
        // action must be among them.
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) sent.add(i.getAction());
        assertTrue(sent.toString(), sent.contains("android.action.POWER_OFF") && sent.contains("zvt.intent.action.PICTURE_OFF"));
    }

    @Test
    public void wechatScanWithoutPhoneBindsOneOnTvWxBand() throws Exception {
        TVLoginActivity login = qrLoginScreen();
        // Confirming with "wx-new-1" instead of a phone number must lead to TVWxBandActivity, with
        // that value passed as the unionid extra.
        backend.confirmQrLogin(qrCode(login), "wx-new-1");
        pageReportsState(login);
        Intent next = TestSupport.nextStarted();
        assertEquals(TVWxBandActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("wx-new-1", next.getStringExtra("unionid"));
        Activity band = TestSupport.launch(next);
        ((EditText) band.findViewById(R.id.username_resetpwd_band)).setText("13800000002");
        band.findViewById(R.id.sendSms_resetpwd_band).performClick();
        // The SMS code is read back from the server once the request has arrived, and then typed
        // in as a user would.
        TestSupport.waitFor("the SMS", () -> backend.smsCode("13800000002") != null);
        ((EditText) band.findViewById(R.id.id_phone_code_resetpwd_band)).setText(backend.smsCode("13800000002"));
        band.findViewById(R.id.id_resetpwd_confim_btn_band).performClick();
        assertEquals(LoadingActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        // A successful bind goes on to LoadingActivity and records a WeChat login by setting
        // tagWxLogin to 1.
        assertEquals(1, SharedPreferencesUtil.getIntData("tagWxLogin", 0));
    }

    @Test
    public void forgottenPasswordIsResetOnTvResetPwd() throws Exception {
        TVLoginActivity login = qrLoginScreen();
        login.findViewById(R.id.id_login_wangjipwd).performClick();
        Intent next = TestSupport.nextStarted();
        assertEquals(TVResetPwdActivity.class.getName(), next.getComponent().getClassName());
        Activity reset = TestSupport.launch(next);
        ((EditText) reset.findViewById(R.id.username_resetpwd)).setText("13800000002");
        reset.findViewById(R.id.sendSms_resetpwd).performClick();
        TestSupport.waitFor("the SMS", () -> backend.smsCode("13800000002") != null);
        ((EditText) reset.findViewById(R.id.id_phone_code_resetpwd)).setText(backend.smsCode("13800000002"));
        ((EditText) reset.findViewById(R.id.password_resetpwd)).setText("Abc12345");
        ((EditText) reset.findViewById(R.id.password_resetpwd_again)).setText("Abc12345");
        reset.findViewById(R.id.id_resetpwd_confim).performClick();
        // The reset screen finishing marks success; only then is the latest toast checked.
        TestSupport.waitFor("the reset", reset::isFinishing);
        assertEquals("the password has been reset", lastToast());
    }

    @Test
    public void tvWithoutMacOrSerialStopsWithTheNetworkError() throws Exception {
        // With the serial cleared, the app has no device identity to use.
        DorsanixCloudApplication.getAppConfigDataBean().SN = "";
        Robolectric.buildActivity(SplashActivity.class).setup();
        Activity welcome = TestSupport.launch(TestSupport.nextStarted());
        TestSupport.waitFor("the error dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // The welcome screen must stop at an AlertDialog showing net_error3, and the app must
        // never ask the server for an update.
        assertEquals(welcome.getString(R.string.net_error3), message.getText().toString());
        assertTrue(backend.calls.stream().noneMatch(c -> c.endsWith("/QueryAppClientUpdate")));
    }

}
