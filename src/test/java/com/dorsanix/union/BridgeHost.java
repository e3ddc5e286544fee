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

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The web views of the main screen and the web screens as an H5 page talks to them (commands in through DorsanixJsApi, answers back). */
final class BridgeHost {
    private static final String PUSH = "javascript:DorsanixJsApi.appCallWebV2('";
    private static int sn;

    private BridgeHost() {
    }

    /** The main screen's slide (side-bar) web view: the one outside the tabs. */
    static WebView slideWebView(MainActivity main) {
        return ReflectionHelpers.getField(main, "myWebView");
    }

    /** The web view of the first H5 tab the main screen shows. */
    static WebView tabWebView(MainActivity main) {
        // the main screen shows its tabs with the toolbar, then anew once the H5 packages are checked (and downloaded):
        // the tab a page talks to is the one that then stays
        NormalWebFragment[] tab = new NormalWebFragment[1];
        int[] steady = new int[1];
        TestSupport.waitFor("the first H5 tab", () -> {
            NormalWebFragment now = null;
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof NormalWebFragment && f.getView() != null) now = (NormalWebFragment) f;
            }
            steady[0] = now != null && now == tab[0] && packagesChecked(main) ? steady[0] + 1 : 0;
            tab[0] = now;
            return steady[0] >= 5;
        });
        return findWebView(tab[0].getView());
    }

    private static boolean packagesChecked(MainActivity main) {
        return !(boolean) ReflectionHelpers.getField(main, "isFirstRequestH5Resource")
                && (!(boolean) ReflectionHelpers.getField(main, "updateStatue")
                || (int) ReflectionHelpers.getField(main, "packageForceSize") >= ((List<?>) ReflectionHelpers.getField(main, "packList")).size());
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
            for (String js : scripts(web, PUSH)) {
                try {
                    JSONObject p = new JSONObject(URLDecoder.decode(js.substring(PUSH.length(), js.length() - 2), "UTF-8"));
                    if (snOrCommand.equals(p.optString("sn")) || snOrCommand.equals(p.optString("command"))) got[0] = p;
                } catch (Exception e) {
                    // not a whole message
                }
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
        String prefix = "javascript:DorsanixJsApi.appCallWeb('" + s + "','";
        String[] js = new String[1];
        TestSupport.waitFor("the answer to " + s, () -> (js[0] = lastScript(web, prefix)) != null);
        return new JSONObject(URLDecoder.decode(js[0].substring(prefix.length(), js[0].length() - 2), "UTF-8"));
    }

    /** The scripts the app ran in the page that start with prefix, oldest first (ChatTest.PageLog keeps them all). */
    static List<String> scripts(WebView web, String prefix) {
        String page = System.identityHashCode(web) + " ";
        List<String> found = new ArrayList<>();
        synchronized (ChatTest.PageLog.scripts) {
            for (String js : ChatTest.PageLog.scripts) if (js.startsWith(page + prefix)) found.add(js.substring(page.length()));
        }
        return found;
    }

    private static String lastScript(WebView web, String prefix) {
        List<String> found = scripts(web, prefix);
        return found.isEmpty() ? null : found.get(found.size() - 1);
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
