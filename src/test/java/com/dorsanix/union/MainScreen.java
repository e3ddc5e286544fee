package com.dorsanix.union;

import android.webkit.WebView;

import com.dorsanix.client.component.activity.MainActivity;
import com.dorsanix.client.component.bean.WebJsFunction;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.dorsanix.client.component.utils.SpUtils;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import server.BackendServer;

import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

/** The main screen's web view as a page sees it: commands go in through "DorsanixJsApi", replies come back through appCallWeb. */
final class MainScreen {
    final MainActivity activity;
    final WebView webView;
    final WebJsFunction bridge;

    MainScreen() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        webView = ReflectionHelpers.getField(activity, "myWebView");
        bridge = (WebJsFunction) shadowOf(webView).getJavascriptInterface("DorsanixJsApi");
    }

    /** Sends a command as the page does: {command, sn, args}. */
    void send(String command, String sn, String argsJson) {
        bridge.webCallApp("{\"command\":\"" + command + "\",\"sn\":\"" + sn + "\",\"args\":" + argsJson + "}");
    }

    /** Waits for the app's answer to sn and returns it. */
    JSONObject reply(String sn) throws Exception {
        String[] js = new String[1];
        TestSupport.waitFor("the answer to " + sn, () -> (js[0] = shadowOf(webView).getLastEvaluatedJavascript()) != null
                && js[0].contains("('" + sn + "','"));
        String data = js[0].substring(js[0].indexOf("','") + 3, js[0].lastIndexOf("')"));
        return new JSONObject(URLDecoder.decode(data, StandardCharsets.UTF_8.name()));
    }

    /** Signs the seeded doctor in at the backend stand-in and keeps the token where the app keeps it. */
    static void signedIn(BackendServer backend) throws Exception {
        String body = "{\"userName\":\"13800000001\",\"password\":\"" + BackendServer.md5("123456") + "\"}";
        String reply = new OkHttpClient().newCall(new Request.Builder().url(backend.baseUrl() + "/login/pwdDoLogin")
                .post(RequestBody.create(body, MediaType.get("application/json"))).build()).execute().body().string();
        Matcher token = Pattern.compile("\"token\":\"([^\"]+)\"").matcher(reply);
        assertTrue(reply, token.find());
        SpUtils.put("token", token.group(1));
        SpUtils.put("curTimeMillis", String.valueOf(System.currentTimeMillis()));
    }
}
