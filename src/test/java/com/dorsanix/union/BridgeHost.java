package com.dorsanix.union;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.dorsanix.client.component.activity.MainActivity;
import com.dorsanix.client.component.bean.WebJsFunction;
import com.dorsanix.client.component.fragment.NormalWebFragment;
import com.dorsanix.client.component.utils.SpUtils;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import server.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/** The main screen as a signed-in user reaches it, and its web views as an H5 page talks to them. */
final class BridgeHost {
    private static int sn;

    private BridgeHost() {
    }

    /** Signs in at the backend stand-in as the login screen does and keeps the token where the app keeps it. */
    static String signIn(BackendServer backend) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + "/login/pwdDoLogin").openConnection();
        c.setDoOutput(true);
        try (OutputStream o = c.getOutputStream()) {
            o.write(("{\"userName\":\"13800000001\",\"password\":\"" + BackendServer.md5("123456") + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            String token = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("serviceResult").getString("token");
            SpUtils.put("token", token);
            SpUtils.put("curTimeMillis", String.valueOf(System.currentTimeMillis()));
            return token;
        }
    }

    /** The main screen of a signed-in user. */
    static MainActivity main() throws Exception {
        return main(TestSupport.backend());
    }

    static MainActivity main(BackendServer backend) throws Exception {
        signIn(backend);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The main screen's slide (side-bar) web view: the one outside the tabs. */
    static WebView slideWebView(MainActivity main) {
        List<WebView> all = new ArrayList<>();
        findWebViews(main.getWindow().getDecorView(), all);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getView() != null) all.removeIf(w -> isInside(w, f.getView()));
        }
        return all.get(0);
    }

    private static boolean isInside(View v, View root) {
        for (ViewParent p = v.getParent(); p != null; p = p.getParent()) {
            if (p == root) return true;
        }
        return false;
    }

    private static void findWebViews(View v, List<WebView> out) {
        if (v instanceof WebView) out.add((WebView) v);
        else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) findWebViews(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** The web view of the first H5 tab the main screen shows. */
    static WebView tabWebView(MainActivity main) {
        NormalWebFragment[] tab = new NormalWebFragment[1];
        TestSupport.waitFor("the first H5 tab", () -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof NormalWebFragment && f.getView() != null) tab[0] = (NormalWebFragment) f;
            }
            return tab[0] != null;
        });
        return findWebView((ViewGroup) tab[0].getView());
    }

    /** The web view of a web screen (WebActivity, ...). */
    static WebView webView(android.app.Activity activity) {
        return findWebView((ViewGroup) activity.getWindow().getDecorView());
    }

    private static WebView findWebView(ViewGroup g) {
        for (int i = 0; i < g.getChildCount(); i++) {
            if (g.getChildAt(i) instanceof WebView) return (WebView) g.getChildAt(i);
            if (g.getChildAt(i) instanceof ViewGroup) {
                WebView w = findWebView((ViewGroup) g.getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    /** The object the web view registers as DorsanixJsApi. */
    static WebJsFunction api(WebView web) {
        return (WebJsFunction) shadowOf(web).getJavascriptInterface("DorsanixJsApi");
    }

    /** Waits for a message the app pushes to the page (appCallWebV2) with this sn or command. */
    static JSONObject awaitPushed(WebView web, String snOrCommand) {
        JSONObject[] got = new JSONObject[1];
        TestSupport.waitFor("a push of " + snOrCommand, () -> {
            try {
                JSONObject p = pushed(web);
                if (p != null && (snOrCommand.equals(p.optString("sn")) || snOrCommand.equals(p.optString("command")))) got[0] = p;
            } catch (Exception e) {
                return false;
            }
            return got[0] != null;
        });
        return got[0];
    }

    /** Sends {command, sn, args} as the page does (webCallApp) and returns the sn used. */
    static String send(WebView web, String command, String args) {
        String s = "s" + (++sn);
        api(web).webCallApp("{\"command\":\"" + command + "\",\"sn\":\"" + s + "\"" + (args == null ? "" : ",\"args\":" + args) + "}");
        return s;
    }

    /** The page's answer to the sn (decoded ApiResult JSON), waiting for it. */
    static JSONObject answer(WebView web, String s) throws Exception {
        ShadowWebView shadow = shadowOf(web);
        String prefix = "javascript:DorsanixJsApi.appCallWeb('" + s + "','";
        TestSupport.waitFor("the answer to " + s, () -> shadow.getLastEvaluatedJavascript() != null && shadow.getLastEvaluatedJavascript().startsWith(prefix));
        String js = shadow.getLastEvaluatedJavascript();
        return new JSONObject(URLDecoder.decode(js.substring(prefix.length(), js.length() - 2), "UTF-8"));
    }

    /** The last message the app pushed to the page on its own (appCallWebV2), decoded; null if none. */
    static JSONObject pushed(WebView web) throws Exception {
        String js = shadowOf(web).getLastEvaluatedJavascript();
        String prefix = "javascript:DorsanixJsApi.appCallWebV2('";
        if (js == null || !js.startsWith(prefix)) return null;
        return new JSONObject(URLDecoder.decode(js.substring(prefix.length(), js.length() - 2), "UTF-8"));
    }

    /** Forgets the activities started so far. */
    static void clearStarted() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    /** Sends the command and waits for its answer. */
    static JSONObject call(WebView web, String command, String args) throws Exception {
        return answer(web, send(web, command, args));
    }
}
