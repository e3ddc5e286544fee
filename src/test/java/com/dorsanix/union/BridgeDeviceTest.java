/*
 * Robolectric tests for the device bridge commands: network status, page cache, orientation and
 * custom settings, permissions, dialing, vibration, volume and location. Each test sends commands
 * through BridgeHost to a main screen tab, or in one case to a web screen opened by cmdAppOpenUrl.
 * It checks the answer or the system effect through Robolectric shadows: started intents, the
 * requested orientation, requested permissions and the vibrator. The position comes from the
 * BDLocation that locatedAt passes to LocationClient.setLocation, and the @After method clears it.
 * Commands that only start an activity are sent with send, after clearStarted drops earlier
 * intents.
 */
package com.dorsanix.union;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.webkit.WebView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.dorsanix.client.component.activity.MainActivity;
import com.dorsanix.client.component.manager.OrientationManager;
import com.dorsanix.client.component.utils.SharedPreferencesUtil;

import com.dorsanix.union.activity.SplashActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Network status, the H5 cache, orientation/settings, permissions, phone/vibration/volume, location. */
@RunWith(RobolectricTestRunner.class)
public class BridgeDeviceTest {

    /**
     * Runs after every test, so a position set by locatedAt does not reach the next test.
     */
    @After
    public void noLocation() {
        LocationClient.setLocation(null);
    }

    /** queryNetStatus answers 1 when connected, 0 without a network. */
    @Test
    public void netStatus() throws Exception {
        WebView tab = BridgeHost.tabWebView(TestSupport.mainScreen());
        // With the default connected network the status is 1.
        assertEquals(1, BridgeHost.call(tab, "queryNetStatus", null).getJSONObject("serviceResult").getInt("status"));
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network info makes the device look offline, so the same command then
        // answers 0.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(0, BridgeHost.call(tab, "queryNetStatus", null).getJSONObject("serviceResult").getInt("status"));
    }

    /** setCache / getCache / clearCache keep the page's values; a value without a key answers the key error. */
    @Test
    public void cache() throws Exception {
        WebView tab = BridgeHost.tabWebView(TestSupport.mainScreen());
        // remain is true in set, get and clear alike, so all three work on the same store.
        assertTrue(BridgeHost.call(tab, "setCache", "{\"key\":\"k\",\"value\":\"v\",\"remain\":true}").getBoolean("opFlag"));
        // getCache answers an object keyed by each requested key.
        assertEquals("v", BridgeHost.call(tab, "getCache", "{\"keys\":[\"k\"],\"remain\":true}").getJSONObject("serviceResult").getString("k"));
        BridgeHost.call(tab, "clearCache", "{\"keys\":[\"k\"],\"remain\":true}");
        // After clearCache the key is absent from the answer, not present with an empty value.
        assertFalse(BridgeHost.call(tab, "getCache", "{\"keys\":[\"k\"],\"remain\":true}").getJSONObject("serviceResult").has("k"));
        // Without key, setCache fails and answers the txt_js_key_data_error text.
        JSONObject noKey = BridgeHost.call(tab, "setCache", "{\"value\":\"v\"}");
        assertFalse(noKey.getBoolean("opFlag"));
        assertEquals(RuntimeEnvironment.getApplication().getString(com.dorsanix.client.component.R.string.txt_js_key_data_error), noKey.getString("error"));
    }

    /** cmdSetViewOrientation turns the screen; cmdSetCustomSettings merges into the saved custom settings. */
    @Test
    public void orientationAndCustomSettings() throws Exception {
        MainActivity main = TestSupport.mainScreen();
        WebView tab = BridgeHost.tabWebView(main);
        // orientation landscape must set the activity's requested orientation to
        // SCREEN_ORIENTATION_LANDSCAPE.
        BridgeHost.call(tab, "cmdSetViewOrientation", "{\"orientation\":\"landscape\"}");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.getRequestedOrientation());
        JSONObject r = BridgeHost.call(tab, "cmdSetCustomSettings", "{\"customSettings\":{\"theme\":\"dark\"}}");
        assertEquals("保存成功", r.getJSONObject("serviceResult").getString("msg"));
        // The saved value is read back as JSON from the customSettings preference, with {} as the
        // default.
        assertEquals("dark", new JSONObject(SharedPreferencesUtil.getStringData("customSettings", "{}")).getString("theme"));
        // Args without customSettings fail with the code's error text.
        assertEquals("保存失败", BridgeHost.call(tab, "cmdSetCustomSettings", "{}").getString("error"));

        // another orientation restarts the app from the splash screen (CC AppComponent)
        int before = OrientationManager.getInstance(main).getCurrentOrientation();
        // Earlier starts are dropped so nextStarted sees the restart.
        BridgeHost.clearStarted();
        // before == 1 sends "2" and anything else sends "1", so the value sent always differs from
        // the current one.
        BridgeHost.call(tab, "cmdSetCustomSettings", "{\"customSettings\":{\"orientation\":\"" + (before == 1 ? 2 : 1) + "\"}}");
        assertEquals(SplashActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        // Puts back the value read at the start, so the change does not carry into later tests.
        OrientationManager.getInstance(main).setOrientation(before);
    }

    /** Permission status answers per permission and asks for the missing ones; the settings screen opens. */
    @Test
    public void permissionsAndSettings() throws Exception {
        MainActivity main = TestSupport.mainScreen();
        WebView tab = BridgeHost.tabWebView(main);
        // Only CAMERA is granted; RECORD_AUDIO stays denied.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The answer maps each listed permission name to whether it is granted.
        JSONObject status = BridgeHost.call(tab, "cmdGetSystemPermissionStatus",
                "{\"permissionList\":[{\"name\":\"android.permission.CAMERA\"},{\"name\":\"android.permission.RECORD_AUDIO\"}]}").getJSONObject("serviceResult");
        assertTrue(status.getBoolean(Manifest.permission.CAMERA));
        assertFalse(status.getBoolean(Manifest.permission.RECORD_AUDIO));
        // Only the missing permission is requested, so RECORD_AUDIO comes first in the last
        // request.
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // Without permissionList the error starts with the command's prefix.
        assertTrue(BridgeHost.call(tab, "cmdGetSystemPermissionStatus", "{}").getString("error").startsWith("cmdGetSystemPermissionStatus error:"));

        BridgeHost.clearStarted();
        // The command name is used as the code spells it; only the started Settings intent is
        // checked, not an answer.
        BridgeHost.send(tab, "cmdShowDeivceSettingView", null);
        assertEquals(Settings.ACTION_SETTINGS, TestSupport.nextStarted().getAction());
    }

    /** callTel dials, cmdSetMobileVibrate vibrates 200 ms, volumeUp is answered. */
    @Test
    public void telVibrateVolume() throws Exception {
        MainActivity main = TestSupport.mainScreen();
        WebView tab = BridgeHost.tabWebView(main);
        BridgeHost.clearStarted();
        // A phone number must open the dialer with ACTION_DIAL and a tel: URI.
        BridgeHost.send(tab, "callTel", "{\"phone\":\"10086\"}");
        Intent dial = TestSupport.nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());

        // The vibration can come after send returns, so the shadow is polled until it reports 200
        // ms.
        BridgeHost.send(tab, "cmdSetMobileVibrate", null);
        Vibrator vibrator = (Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE);
        TestSupport.waitFor("the vibration", () -> shadowOf(vibrator).getMilliseconds() == 200);

        // volumeUp only has to answer with opFlag true.
        assertTrue(BridgeHost.call(tab, "volumeUp", null).getBoolean("opFlag"));
    }

    /** A page in a WebActivity asks for the position; the main screen locates and the page gets it. */
    @Test
    public void geolocation() throws Exception {
        MainActivity main = TestSupport.mainScreen();
        WebView tab = BridgeHost.tabWebView(main);
        // The position is set before the web screen opens.
        locatedAt(116.4, 39.9);
        BridgeHost.clearStarted();
        // config type web makes cmdAppOpenUrl start a web screen, which is launched from the
        // started intent.
        BridgeHost.send(tab, "cmdAppOpenUrl", "{\"url\":\"https://example.org/map\",\"title\":\"Map\",\"config\":{\"type\":\"web\"}}");
        Activity web = TestSupport.launch(TestSupport.nextStarted());
        // The page on that screen gets the position set above, compared to within 1e-9.
        JSONObject r = BridgeHost.call(BridgeHost.webView(web), "cmdGetGeolocation", null).getJSONObject("serviceResult");
        assertEquals(116.4, r.getDouble("longitude"), 1e-9);
        assertEquals(39.9, r.getDouble("latitude"), 1e-9);
    }

    /** The main screen's tab page asks for the position and gets it; without a position it gets the code's error. */
    @Test
    public void geolocationOnTheTabPage() throws Exception {
        WebView tab = BridgeHost.tabWebView(TestSupport.mainScreen());
        // Coordinates as set by locatedAt, compared to within 1e-9.
        locatedAt(121.4737, 31.2304);
        JSONObject r = BridgeHost.call(tab, "cmdGetGeolocation", null).getJSONObject("serviceResult");
        assertEquals(121.4737, r.getDouble("longitude"), 1e-9);
        assertEquals(31.2304, r.getDouble("latitude"), 1e-9);

        // With no location the answer fails with two resource texts joined, txt_location_failed
        // then txt_location_failed4.
        LocationClient.setLocation(null);
        JSONObject none = BridgeHost.call(tab, "cmdGetGeolocation", null);
        assertFalse(none.getBoolean("opFlag"));
        assertEquals(RuntimeEnvironment.getApplication().getString(com.dorsanix.client.component.R.string.txt_location_failed)
                + RuntimeEnvironment.getApplication().getString(com.dorsanix.client.component.R.string.txt_location_failed4), none.getString("error"));
    }

    /** Location allowed, and the location stand-in at this GPS position. */
    private static void locatedAt(double longitude, double latitude) {
        // Coarse and fine location are both granted before the position is set.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        BDLocation here = new BDLocation();
        // A GPS fix at the given longitude and latitude, passed to LocationClient.setLocation.
        here.setLocType(BDLocation.TypeGpsLocation);
        here.setLongitude(longitude);
        here.setLatitude(latitude);
        LocationClient.setLocation(here);
    }
}
