/*
 * Robolectric tests for the data bridge commands of the main screen. Each test sends a JSON
 * command to a web view through BridgeHost, as a page would, and checks the decoded answer. Most
 * tests use the first H5 tab; refreshToken uses the slide web view, and one test reaches the main
 * screen through LoadingActivity. Beyond the answer, tests inspect shared state: rows in the
 * LogUtils DAO, the token in SpUtils, audit rows in JsProtocolExecuteResultUtils and the entries
 * in a BackendServer's logs. Work that finishes later, such as the appbar install, the IM login or
 * a log upload, is awaited with waitFor before the asserts.
 */
package com.dorsanix.union;

import android.content.Intent;
import android.webkit.WebView;

import com.dorsanix.client.component.R;
import com.dorsanix.client.component.activity.MainActivity;
import com.dorsanix.client.component.databases.bean.JSProtocolExecuteResultEntity;
import com.dorsanix.client.component.databases.bean.LogEntity;
import com.dorsanix.client.component.databases.LogEntityDao;
import com.dorsanix.client.component.databases.tabutils.JsProtocolExecuteResultUtils;
import com.dorsanix.client.component.databases.tabutils.LogUtils;
import com.dorsanix.client.component.utils.SpUtils;
import com.dorsanix.client.component.utils.yfcUtils.LocalWebInfoUtil;
import com.dorsanix.union.activity.LoadingActivity;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Local database through CC, behaviour reports, the backend proxy, app/user info, logs. */
@RunWith(RobolectricTestRunner.class)
public class BridgeDataTest {

    /**
     * Reads the message from the app's string resources, so the comparisons below match whatever
     * text the resource holds.
     */
    private static String sqlError() {
        return RuntimeEnvironment.getApplication().getString(R.string.txt_js_sql_error);
    }

    /** executeSQL goes to the broker component, which is not in this app: the page gets CC's answer. */
    @Test
    public void executeSqlWithoutBrokerComponent() throws Exception {
        // tabWebView returns only once the same tab fragment has stayed shown for five checks in a
        // row with the H5 packages checked, so commands reach the tab that stays.
        WebView tab = BridgeHost.tabWebView(TestSupport.mainScreen());
        // One SQL model in sqlModelList; the answer is matched by the sn that BridgeHost.send
        // generates.
        JSONObject r = BridgeHost.call(tab, "executeSQL", "{\"sqlModelList\":[{\"db_name\":\"yzs.db\",\"table_name\":\"t\",\"sql\":\"select 1\",\"isTrans\":false}]}");
        assertFalse(r.getBoolean("opFlag"));
        assertFalse(r.getJSONObject("serviceResult").getBoolean("success"));
        // The error text has to name BrokerComponent, the component executeSQL is routed to.
        assertTrue(r.getString("error").contains("BrokerComponent"));
        // getBrokerInfo fails in the same setup.
        assertFalse(BridgeHost.call(tab, "getBrokerInfo", null).getBoolean("opFlag"));
    }

    /** No sqlModelList (executeSQL) or no queryType (executeQuerySQL) answers the SQL error. */
    @Test
    public void sqlWithoutArgsAnswersSqlError() throws Exception {
        WebView tab = BridgeHost.tabWebView(TestSupport.mainScreen());
        // An empty args object has no sqlModelList, and the executeQuerySQL call below has sql but
        // no queryType; both must give the same resource text.
        assertEquals(sqlError(), BridgeHost.call(tab, "executeSQL", "{}").getString("error"));
        assertEquals(sqlError(), BridgeHost.call(tab, "executeQuerySQL", "{\"sql\":\"select 1\"}").getString("error"));
    }

    /** reportBehavior keeps the page's report as a behaviour log row. */
    @Test
    public void reportBehaviorIsKept() throws Exception {
        WebView tab = BridgeHost.tabWebView(TestSupport.mainScreen());
        // The report is an arbitrary JSON object; order-button is the marker looked for in the
        // stored args.
        JSONObject r = BridgeHost.call(tab, "reportBehavior", "{\"event\":\"click\",\"target\":\"order-button\"}");
        assertEquals("用户行为保存成功", r.getJSONObject("serviceResult").getString("msg"));
        boolean kept = false;
        // the rows LogUtils writes (its DAO, opened once per process)
        java.lang.reflect.Field dao = LogUtils.class.getDeclaredField("logEntityDao");
        dao.setAccessible(true);
        for (LogEntity e : ((LogEntityDao) dao.get(LogUtils.getInstance())).loadAll()) {
            // A row counts only if its fromType is "1" and its args hold the marker; |= keeps kept
            // true once any row has matched.
            kept |= "1".equals(e.getFromType()) && e.getArgs().contains("order-button");
        }
        assertTrue(kept);
    }

    /** getAppProxyData (V1 and V2) forwards to the backend with the token and hands back its answer; refreshToken keeps the new token. */
    @Test
    public void proxyAndRefreshToken() throws Exception {
        MainActivity main = TestSupport.mainScreen();
        WebView tab = BridgeHost.tabWebView(main);
        String url = "/uaapi/user/queryCurrentLoginHumanInfoByToken";
        // V1 passes url and data as args and gets the backend's JSON back as serviceResult in the
        // direct answer.
        JSONObject v1 = BridgeHost.call(tab, "getAppProxyData", "{\"url\":\"" + url + "\",\"data\":{}}");
        assertEquals("Doctor One", v1.getJSONObject("serviceResult").getString("name"));

        // V2 nests the same request under args.data, and its answer is pushed with appCallWebV2
        // rather than returned, so it is awaited by the sn "v2".
        BridgeHost.api(tab).webCallAppV2("{\"command\":\"getAppProxyData\",\"sn\":\"v2\",\"args\":{\"data\":{\"url\":\"" + url + "\",\"data\":{}}}}");
        assertEquals("h1", BridgeHost.awaitPushed(tab, "v2").getJSONObject("serviceResult").getString("humanId"));

        // refreshToken goes to the slide web view, not the tab; its serviceResult is the new
        // token, which must also be what SpUtils holds under "token".
        JSONObject r = BridgeHost.call(BridgeHost.slideWebView(main), "refreshToken", "{\"dataOwnerOrgId\":\"org2\"}");
        String token = r.getString("serviceResult");
        assertEquals(token, SpUtils.get("token", ""));
        // The token is split on dots and its second part Base64-decoded as JSON, so the new token
        // must carry the requested dataOwnerOrgId, here org2.
        String payload = new String(Base64.getDecoder().decode(token.split("\\.")[1]), StandardCharsets.UTF_8);
        assertEquals("org2", new JSONObject(payload).getString("dataOwnerOrgId"));
    }

    /** getAppInfo lists the installed H5 packages. */
    @Test
    public void appInfoListsPackages() throws Exception {
        WebView tab = BridgeHost.tabWebView(TestSupport.mainScreen());
        // appbar is installed in the background, so the list is read only after it is there.
        appbarInstalled();
        JSONArray apps = BridgeHost.call(tab, "getAppInfo", null).getJSONArray("serviceResult");
        StringBuilder names = new StringBuilder();
        // Package names are joined with spaces so one contains check covers both and the assert
        // message shows the whole list.
        for (int i = 0; i < apps.length(); i++) names.append(apps.getJSONObject(i).getString("app_package_name")).append(' ');
        assertTrue(names.toString(), names.toString().contains("manage") && names.toString().contains("appbar"));
    }

    /** After the loading screen, the page gets the signed-in person and the local IM user. */
    @Test
    public void currentLoginHumanAndLocalImUser() throws Exception {
        TestSupport.signIn(TestSupport.backend());
        // Runs the loading screen against the signed-in backend; the next started activity must be
        // MainActivity, which is then launched from that intent.
        Robolectric.buildActivity(LoadingActivity.class).setup();
        Intent toMain = TestSupport.nextStarted();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        WebView tab = BridgeHost.tabWebView((MainActivity) TestSupport.launch(toMain));
        assertEquals("Doctor One", BridgeHost.call(tab, "getCurrentLoginHuman", null).getJSONObject("serviceResult").getString("name"));
        // The local IM user is asked for only after imLoginInfo has been saved by the IM login.
        TestSupport.waitFor("the IM login", () -> SpUtils.getObject("imLoginInfo") != null);
        assertEquals("h1", BridgeHost.call(tab, "getLocalUserInfo", null).getJSONObject("serviceResult").getString("userId"));
    }

    /** Each command and its answer are kept per sn, uploaded to the log service and marked uploaded. */
    @Test
    public void protocolAuditLog() throws Exception {
        BackendServer backend = TestSupport.backend();
        // signedInScreen ties the main screen to this backend so its logs can be inspected.
        WebView tab = BridgeHost.tabWebView(TestSupport.signedInScreen(backend, MainActivity.class).get());
        appbarInstalled();
        // send and answer are split so the sn is known; the audit row is looked up by it.
        String sn = BridgeHost.send(tab, "getAppInfo", null);
        BridgeHost.answer(tab, sn);
        // The upload finishes later: wait until the row exists, holds resultData and has
        // uploadFlag 1.
        TestSupport.waitFor("the audit row to be uploaded", () -> {
            JSProtocolExecuteResultEntity row = JsProtocolExecuteResultUtils.getInstance().findBySn(sn);
            return row != null && row.getUploadFlag() == 1 && row.getResultData() != null;
        });
        assertTrue(JsProtocolExecuteResultUtils.getInstance().findBySn(sn).getResultData().contains("appbar"));
        // backend.logs is read under its own monitor, as bridgeFailureIsLogged does.
        synchronized (backend.logs) {
            assertTrue(backend.logs.stream().anyMatch(l -> "sendh5protocollog".equals(l.get("kind").getAsString()) && sn.equals(l.get("sn").getAsString())));
        }
    }

    /** A command the bridge fails on is reported to the error-log service. */
    @Test
    public void bridgeFailureIsLogged() throws Exception {
        BackendServer backend = TestSupport.backend();
        WebView tab = BridgeHost.tabWebView(TestSupport.signedInScreen(backend, MainActivity.class).get());
        // callTel without args is the failing command; no answer is awaited, only the error log
        // entry.
        BridgeHost.send(tab, "callTel", null);
        TestSupport.waitFor("the error log", () -> {
            synchronized (backend.logs) {
                for (JsonObject l : backend.logs) {
                    // Only a sendapperrorlog entry whose eventName names webCallApp counts; has()
                    // skips entries without eventName.
                    if ("sendapperrorlog".equals(l.get("kind").getAsString()) && l.has("eventName")
                            && "WebJsFunction.webCallApp()".equals(l.get("eventName").getAsString())) return true;
                }
            }
            return false;
        });
    }

    /** appbar is not a forced package: the main screen installs it in the background after the first tab shows. */
    private static void appbarInstalled() {
        // The condition holds once LocalWebInfoUtil returns a bean for appbar.
        TestSupport.waitFor("appbar installed", () -> LocalWebInfoUtil.getSoftBean("appbar") != null);
    }
}
