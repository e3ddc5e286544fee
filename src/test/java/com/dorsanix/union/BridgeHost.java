package com.dorsanix.union;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.dorsanix.client.component.activity.MainActivity;
import com.dorsanix.client.component.bean.WebJsFunction;
import com.dorsanix.client.component.fragment.NormalWebFragment;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowWebView;

import java.net.URLDecoder;

import static org.robolectric.Shadows.shadowOf;

/** The web views of the main screen and the web screens as an H5 page talks to them (commands in through DorsanixJsApi, answers back). */
final class BridgeHost {
    private static int sn;

    private BridgeHost() {
    }

    /** The main screen's slide (side-bar) web view: the one outside the tabs. */
    static WebView slideWebView(MainActivity main) {
        return ReflectionHelpers.getField(main, "myWebView");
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
        return findWebView(tab[0].getView());
    }

    /** The web view of a web screen (WebActivity, ...). */
    static WebView webView(android.app.Activity activity) {
        return findWebView(activity.getWindow().getDecorView());
    }

    /** The first web view in the view or under it. */
    static WebView findWebView(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = findWebView(((ViewGroup) v).getChildAt(i));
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
