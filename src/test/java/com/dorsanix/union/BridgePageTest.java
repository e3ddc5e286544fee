/*
 * Drives the main screen's tab bridge the way a page would, and checks what follows: which screen
 * starts and with which extras, what gets stored, what the backend is asked and what the page gets
 * back. Each test takes the tab's WebView through TestSupport and BridgeHost and sends a command
 * by name with a JSON argument string. call returns the parsed answer. send is used where the test
 * checks a started intent, a stored token or a closing screen instead of the answer.
 */
package com.dorsanix.union;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.dorsanix.client.component.DorsanixCloudApplication;
import com.dorsanix.client.component.activity.MainActivity;
import com.dorsanix.client.component.activity.WebActivity;
import com.dorsanix.client.component.utils.SpUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The page opens/closes screens, logs out, tells about changed data, asks for packages. */
@RunWith(RobolectricTestRunner.class)
public class BridgePageTest {

    private static String local(String path) {
        return "http://localhost:" + DorsanixCloudApplication.getAppConfigDataBean().PORT + "/" + path;
    }

    /** cmdAppOpenUrl of an installed local package and pushNewView open WebActivity, which registers the bridge. */
    @Test
    public void openUrlAndPushNewViewOpenWebActivity() throws Exception {
        MainActivity main = TestSupport.mainScreen();
        WebView tab = BridgeHost.tabWebView(main);
        // Cleared right before the command so that the intent taken next comes from this command.
        BridgeHost.clearStarted();
        // The local address names a package with a version segment (manage/1.2.281), and config
        // type web picks WebActivity.
        BridgeHost.send(tab, "cmdAppOpenUrl", "{\"url\":\"" + local("manage/1.2.281/index.html#/detail") + "\",\"title\":\"T\",\"config\":{\"type\":\"web\"}}");
        Intent open = TestSupport.nextStarted();
        assertEquals(WebActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("cmdAppOpenUrl", open.getStringExtra("from"));
        assertEquals("T", open.getStringExtra("title"));
        Activity web = TestSupport.launch(open);
        // The launched WebActivity's own WebView has a bridge, so pages loaded there can send
        // commands too.
        assertNotNull(BridgeHost.api(BridgeHost.webView(web)));

        // pushNewView gives an app id and a relative path instead of a full url, and the app id
        // comes back in the appid extra.
        BridgeHost.send(tab, "pushNewView", "{\"web_app_id\":\"s2\",\"url_path\":\"index.html#/a\",\"topTitle\":\"P\"}");
        Intent push = TestSupport.nextStarted();
        assertEquals("pushNewView", push.getStringExtra("from"));
        assertEquals("s2", push.getStringExtra("appid"));
    }

    /** A local address without a package segment answers the code's error. */
    @Test
    public void openUrlWithoutPackageAnswersError() throws Exception {
        WebView tab = BridgeHost.tabWebView(TestSupport.mainScreen());
        // local("") is the bare local root, so there is no package segment to match and opFlag is
        // false.
        JSONObject r = BridgeHost.call(tab, "cmdAppOpenUrl", "{\"url\":\"" + local("") + "\",\"config\":{\"type\":\"web\"}}");
        assertFalse(r.getBoolean("opFlag"));
        assertTrue(r.getString("error").endsWith(";正测没有匹配"));
    }

    /** popView in a WebActivity closes it. */
    @Test
    public void popViewClosesWebActivity() throws Exception {
        WebView tab = BridgeHost.tabWebView(TestSupport.mainScreen());
        BridgeHost.clearStarted();
        // An outside https address also opens a WebActivity, which is launched so that its WebView
        // can send popView.
        BridgeHost.send(tab, "cmdAppOpenUrl", "{\"url\":\"https://example.org/a\",\"title\":\"T\",\"config\":{\"type\":\"web\"}}");
        Activity web = TestSupport.launch(TestSupport.nextStarted());
        BridgeHost.send(BridgeHost.webView(web), "popView", null);
        TestSupport.waitFor("WebActivity to close", web::isFinishing);
    }

    /** cmdReOpenApp keeps the new token and restarts from the launcher; cmdAppLogout drops the token. */
    @Test
    public void reOpenAppAndLogout() throws Exception {
        MainActivity main = TestSupport.mainScreen();
        WebView tab = BridgeHost.tabWebView(main);
        BridgeHost.clearStarted();
        // The new token arrives nested under data, and the answer, the stored token and the
        // launcher screen are each checked.
        JSONObject r = BridgeHost.call(tab, "cmdReOpenApp", "{\"data\":{\"token\":\"T2\"}}");
        assertTrue(r.getBoolean("opFlag"));
        assertEquals("T2", SpUtils.get("token", ""));
        assertEquals(com.dorsanix.union.activity.SplashActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());

        BridgeHost.send(tab, "cmdAppLogout", null);
        // Logout is seen through the main screen finishing, after which the token reads back as
        // the empty default.
        TestSupport.waitFor("the main screen to close", main::isFinishing);
        assertEquals("", SpUtils.get("token", ""));
    }

    /** h5NoticeBaseDataChanged is answered and pushed to the side-bar page; cmdAppRefreshInfo reloads the organisations. */
    @Test
    public void baseDataChangedAndRefreshInfo() throws Exception {
        // A signed-in screen against the test backend is needed, because cmdAppRefreshInfo makes
        // requests that backend.calls records.
        server.BackendServer backend = TestSupport.backend();
        MainActivity main = TestSupport.signedInScreen(backend, MainActivity.class).get();
        WebView tab = BridgeHost.tabWebView(main);
        assertTrue(BridgeHost.call(tab, "h5NoticeBaseDataChanged", null).getBoolean("opFlag"));
        // The notice is answered on the tab but pushed to the side-bar WebView, which is a
        // different page.
        BridgeHost.awaitPushed(BridgeHost.slideWebView(main), "appNoticeBaseDataChanged");

        // Cleared so that the wait below only sees requests made after cmdAppRefreshInfo.
        backend.calls.clear();
        assertTrue(BridgeHost.call(tab, "cmdAppRefreshInfo", "{\"type\":\"portrait\"}").getBoolean("opFlag"));
        // Matches the end of each recorded call case-insensitively, so any prefix or letter case
        // in the path passes.
        TestSupport.waitFor("the organisations to be reloaded", () -> backend.calls.stream().anyMatch(c -> c.toLowerCase().endsWith("getorganizationlist")));
        // Without a type the same command answers an error with the cmdAppRefreshInfo error:
        // prefix.
        JSONObject r = BridgeHost.call(tab, "cmdAppRefreshInfo", "{}");
        assertTrue(r.getString("error").startsWith("cmdAppRefreshInfo error:"));
    }

    /** getResourcePackageInfo answers the local address of an installed package; an empty url answers an error. */
    @Test
    public void resourcePackageInfo() throws Exception {
        WebView tab = BridgeHost.tabWebView(TestSupport.mainScreen());
        java.io.File files = RuntimeEnvironment.getApplication().getFilesDir();
        // Packages install in the background after the main screen opens, so both the versioned
        // appbar files and the PackageData/s2 entry must exist before the lookup can answer.
        TestSupport.waitFor("the appbar package installed", () -> new java.io.File(files, "App/appbar/1.1.14/index.html").exists()
                && new java.io.File(files, "PackageData/s2").exists());
        // The page asks for the unversioned address, and the answer maps it to package s2 with a
        // local path under the installed version 1.1.14.
        JSONObject r = BridgeHost.call(tab, "getResourcePackageInfo", "{\"url\":\"" + local("appbar/index.html") + "\"}");
        JSONObject info = r.getJSONObject("serviceResult");
        assertEquals("s2", info.getString("software_id"));
        assertTrue(info.getBoolean("is_downloaded"));
        assertTrue(info.getString("local_path").startsWith(local("appbar/1.1.14/")));

        assertFalse(BridgeHost.call(tab, "getResourcePackageInfo", "{\"url\":\"\"}").getBoolean("opFlag"));
    }
}
