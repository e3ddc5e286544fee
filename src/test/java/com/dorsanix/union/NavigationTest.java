/*
 * Checks the main screen's navigation and its H5 bridge against the test backend. The tests cover
 * tab clicks, the top-right and side-bar entries, top-bar visibility set from H5, switching and
 * creating organizations, server messages, QR scanning and the landscape screen variants. Most
 * tests start through MainScreenTest.startMain and keep that backend in a static field, so helpers
 * and assertions can count its calls. RecyclerView items exist only after measure and layout, so
 * item() lays a list out at a fixed size before any click, and click() then idles the main looper.
 * webCallApp calls the tab page's DorsanixJsApi interface the way the H5 page would, and
 * lastCallToWeb reads the app's answer from the last script evaluated in that WebView.
 */
package com.dorsanix.union;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsanix.client.component.R;
import com.dorsanix.client.component.activity.AddOragaizationActivity;
import com.dorsanix.client.component.activity.HWQrcodeActivity;
import com.dorsanix.client.component.activity.MainActivity;
import com.dorsanix.client.component.activity.MainActivityLandscape;
import com.dorsanix.client.component.activity.SettingActivity;
import com.dorsanix.client.component.activity.SettingActivityLandscape;
import com.dorsanix.client.component.activity.WebActivity;
import com.dorsanix.client.component.activity.WebTransparentActivity;
import com.dorsanix.client.component.bean.ToolBarBean;
import com.dorsanix.client.component.bean.WebJsFunction;
import com.dorsanix.client.component.bean.event.AppWebSocketMessageEvent;
import com.dorsanix.client.component.manager.OrientationManager;
import com.dorsanix.client.component.utils.GsonUtils;
import com.dorsanix.client.component.utils.SharedPreferencesUtil;
import com.dorsanix.client.component.utils.SpUtils;
import com.dorsanix.union.activity.LoadingActivity;
import com.dorsanix.union.activity.LoadingActivityLandscape;
import com.dorsanix.union.activity.SplashActivity;
import com.dorsanix.union.activity.WelcomeActivityLandscape;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tab / top-right / side-bar clicks, bars from H5, switch org, create org, app messages, scan, settings, orientation. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    /**
     * Static so the static helpers can reach it; startMain and the create test assign it, and
     * tearDown stops the backend it refers to.
     */
    private static BackendServer backend;

    @After
    public void tearDown() {
        // Stops the backend that this test started, even after a failure.
        TestSupport.stopBackend();
    }

    private static MainActivity startMain() throws Exception {
        // The assignment happens inside the call, so the field refers to the same backend that
        // this main screen uses.
        return (MainActivity) MainScreenTest.startMain(backend = TestSupport.backend()).get();
    }

    /**
     * Measures at exactly 1080 pixels wide and at most 1920 high, then lays out at the measured
     * size so the RecyclerView binds view holders. Without this, findViewHolderForAdapterPosition
     * returns null.
     */
    private static View item(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        // A position that was not laid out gives a null holder, and this line then throws
        // NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void click(RecyclerView list, int position) {
        // Tab items are clicked on their tab_container child; items without one are clicked as a
        // whole.
        View item = item(list, position);
        View tab = item.findViewById(R.id.tab_container);
        (tab != null ? tab : item).performClick();
        // Runs the work the click handler posted before the caller checks anything.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The top-right button whose name is given (the stand-in's toolbar settings). */
    private static void clickTopRight(MainActivity main, String name) {
        // Each item's content description holds the button name taken from the backend's toolbar
        // settings.
        RecyclerView buttons = main.findViewById(R.id.id_main_top_right_rl);
        for (int i = 0; i < buttons.getAdapter().getItemCount(); i++) {
            // Each call to item() measures and lays the list out again before the description is
            // read.
            if (name.equals(item(buttons, i).getContentDescription())) {
                click(buttons, i);
                return;
            }
        }
        // Reached only when no item's description equals name.
        throw new AssertionError("no top-right button " + name);
    }

    /** What the app last told the page of this web view (DorsanixJsApi.appCallWeb), decoded. */
    private static String lastCallToWeb(WebView web) throws Exception {
        // Idles first so that scripts posted to the main looper are evaluated before the last one
        // is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        String js = shadowOf(web).getLastEvaluatedJavascript();
        // Gives "" when no script has run yet; the script is URL-decoded so the JSON inside it can
        // be matched as plain text.
        return js == null ? "" : URLDecoder.decode(js, "UTF-8");
    }

    /** The H5 page of the first tab calls the app. */
    private static WebView webCallApp(MainActivity main, String json) {
        // findViewWebView is not used; BridgeHost.findWebView searches the view of the fragment
        // tagged tab1 for its WebView.
        WebView tab = BridgeHost.findWebView(main.getSupportFragmentManager().findFragmentByTag("tab1").getView());
        ((WebJsFunction) shadowOf(tab).getJavascriptInterface("DorsanixJsApi")).webCallApp(json);
        // The WebView is returned so the caller can read the app's answer with lastCallToWeb.
        return tab;
    }

    @Test
    public void aTabClickShowsItsPage() throws Exception {
        MainActivity main = startMain();
        // Position 1 is the second tab, whose fragment has the tag tab2.
        click(main.findViewById(R.id.tabs_rg), 1);

        Fragment mine = main.getSupportFragmentManager().findFragmentByTag("tab2");
        // The chosen page is added and visible, while tab1 is hidden rather than removed.
        assertTrue(mine.isAdded() && !mine.isHidden());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("tab1").isHidden());
    }

    @Test
    public void topRightAndSideBarEntriesOpenTheirScreens() throws Exception {
        MainActivity main = startMain();
        // The Help entry opens WebActivity with the from, app id and URL extras checked below.
        clickTopRight(main, "Help");
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("pushNewView", web.getStringExtra(MainActivity.FROM));
        assertEquals("s2", web.getStringExtra(MainActivity.APPID));
        assertEquals("index.html#/help", web.getStringExtra(MainActivity.URL));
        // launch() starts each intent; a screen that finished at once would mean it rejected these
        // extras.
        assertFalse(TestSupport.launch(web).isFinishing());
        // The same extras must also work on the transparent web screen.
        assertFalse(TestSupport.launch(new Intent(web).setClass(main, WebTransparentActivity.class)).isFinishing());

        // The toolbar data the main screen stored in shared preferences is parsed back with the
        // app's Gson to get the side-bar entries.
        ToolBarBean toolBar = GsonUtils.getInstance().getGson().fromJson(SharedPreferencesUtil.getStringData(MainActivity.TOOL_BAR_DATA, ""), ToolBarBean.class);
        // Side-bar entries are passed straight to onTabSelected: the first opens a web page, the
        // second opens settings.
        main.onTabSelected(toolBar.getServiceResult().getSiderbars().get(0));
        assertEquals("index.html#/side", shadowOf(main).getNextStartedActivity().getStringExtra(MainActivity.URL));
        main.onTabSelected(toolBar.getServiceResult().getSiderbars().get(1));
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
        assertFalse(TestSupport.launch(settings).isFinishing());
    }

    @Test
    public void h5HidesAndShowsTheTopBar() throws Exception {
        MainActivity main = startMain();
        // Command sn 9, type 1, with isShow false hides the title bar.
        WebView tab = webCallApp(main, "{\"command\":\"cmdAppFunctionVisible\",\"sn\":\"9\",\"args\":{\"type\":1,\"data\":{\"isShow\":false}}}");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.GONE, main.findViewById(R.id.id_main_title_rl).getVisibility());
        // The answer must carry the same sn 9 and opFlag true; the decoded script is also the
        // assertion text.
        assertTrue(lastCallToWeb(tab), lastCallToWeb(tab).contains("appCallWeb('9'") && lastCallToWeb(tab).contains("\"opFlag\":true"));

        // Without data the bridge answers with an error text instead of changing the bar.
        webCallApp(main, "{\"command\":\"cmdAppFunctionVisible\",\"sn\":\"10\",\"args\":{\"type\":1}}");
        assertTrue(lastCallToWeb(tab).contains("cmdAppHeaderVisible error:"));
        // sn 11 shows the bar again, so the bar's state is set again on each command.
        webCallApp(main, "{\"command\":\"cmdAppFunctionVisible\",\"sn\":\"11\",\"args\":{\"type\":1,\"data\":{\"isShow\":true}}}");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.id_main_title_rl).getVisibility());
    }

    @Test
    public void switchingTheOrganisationAsksThenSwitchesAndLogsInAgain() throws Exception {
        MainActivity main = startMain();
        // Opens the organization popup, read back as the application's latest popup window.
        clickTopRight(main, "Switch organization");
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView orgs = popup.getContentView().findViewById(R.id.rv_doctor_organize_select);
        // Position 0 is the current organization, so no confirmation dialog opens.
        click(orgs, 0); // the current one: nothing to do
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        // Position 1 is another organization, so a confirmation dialog opens.
        click(orgs, 1);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The stored organization name changes only after the backend has made the switch.
        TestSupport.waitFor("the new organisation", () -> "Second Clinic".equals(SpUtils.get("currentCaOrganizeName", "")));
        // After the switch every session is logged out once, then the app restarts at the splash
        // screen with the token cleared.
        TestSupport.waitFor("the log-out everywhere", () -> MainScreenTest.called(backend, "/uaapi/user/loseLoginAllByToken") == 1);
        assertEquals(1, MainScreenTest.called(backend, "/uaapi/org/changeDoctorOrganize"));
        assertEquals(SplashActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        assertEquals("", SpUtils.get("token", "x"));
    }

    @Test
    public void aSwitchTheBackendRefusesShowsItsErrorAndKeepsTheUserSignedIn() throws Exception {
        MainActivity main = startMain();
        String token = (String) SpUtils.get("token", "");
        // The test calls loseLoginAllByToken itself with the current token, so the backend no
        // longer knows it when the switch is attempted.
        HttpURLConnection out = (HttpURLConnection) new URL(backend.baseUrl() + "/uaapi/user/loseLoginAllByToken").openConnection();
        out.setRequestProperty("token", token); // signed out on another device: the backend no longer knows the token
        out.setDoOutput(true);
        // Writing the body "{}" and opening the input stream sends the POST; closing the stream
        // ends the exchange.
        out.getOutputStream().write("{}".getBytes(StandardCharsets.UTF_8));
        out.getInputStream().close();
        clickTopRight(main, "Switch organization");
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_doctor_organize_select), 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The backend's refusal is shown as a toast.
        TestSupport.waitFor("the backend's error", () -> "the login has expired, please log in again".equals(ShadowToast.getTextOfLatestToast()));
        // The token stays, the only logout call is the test's own, and no screen is started.
        assertEquals(token, SpUtils.get("token", ""));
        assertEquals(1, MainScreenTest.called(backend, "/uaapi/user/loseLoginAllByToken"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void creatingAnOrganisationRefreshesTheTokenAndRestarts() throws Exception {
        // No main screen here: after sign-in the add screen is opened directly.
        backend = TestSupport.backend();
        TestSupport.signIn(backend);
        Activity add = Robolectric.buildActivity(AddOragaizationActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.id_add_organization_name_et)).setText("A诊所");
        ((EditText) add.findViewById(R.id.id_add_organization_beizhu_et)).setText("x");
        // Name and remark are filled in before confirming.
        add.findViewById(R.id.id_add_organization_confirm).performClick();

        // peekNextStartedActivity does not consume the intent, so the next line can still read it.
        TestSupport.waitFor("the restart", () -> shadowOf(add).peekNextStartedActivity() != null);
        assertEquals(SplashActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
        // The backend's organization list now contains the new name.
        assertTrue(backend.data().getAsJsonArray("organizations").toString().contains("A诊所"));
        // The new organization's id is stored as dataOwnerOrgId.
        assertEquals("ca-org3", SpUtils.get("dataOwnerOrgId", ""));
    }

    @Test
    public void serverAppMessagesGoToTheMarqueeOrToH5() throws Exception {
        MainActivity main = startMain();
        // A notice message is forwarded to the H5 page as appSendDataToH5 with type "2000".
        EventBus.getDefault().post(new AppWebSocketMessageEvent("{\"serviceResult\":{\"type\":\"notice\",\"text\":\"hi\"}}"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        WebView tab = BridgeHost.findWebView(main.getSupportFragmentManager().findFragmentByTag("tab1").getView());
        String toH5 = lastCallToWeb(tab);
        assertTrue(toH5, toH5.contains("appSendDataToH5") && toH5.contains("\"type\":\"2000\""));

        // A message that is not JSON is dropped: the last evaluated script stays the same.
        EventBus.getDefault().post(new AppWebSocketMessageEvent("not json"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(toH5, lastCallToWeb(tab));

        // An appMsg without overlay permission shows a hint toast and opens the overlay permission
        // settings.
        EventBus.getDefault().post(new AppWebSocketMessageEvent("{\"serviceResult\":{\"type\":\"appMsg\",\"text\":\"hi\"}}"));
        assertEquals(main.getString(R.string.txt_overlay_permission_tips), ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void aScannedQrCodeGoesToTheH5Page() throws Exception {
        // With the camera permission granted, the scan command opens the scanner.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        MainActivity main = startMain();
        // Command scanQRCode with sn 31.
        WebView tab = webCallApp(main, "{\"command\":\"scanQRCode\",\"sn\":\"31\",\"args\":{}}");
        Intent scan = shadowOf(main).getNextStartedActivity();
        // The scanner is launched from the intent the main screen started.
        HWQrcodeActivity scanner = (HWQrcodeActivity) TestSupport.launch(scan);

        // the device's scanner reads a code
        shadowOf(scanner).callOnActivityResult(1, Activity.RESULT_OK, new Intent().putExtra(ScanUtil.RESULT, new HmsScan("hello")));
        // After returning a result, the scanner finishes.
        assertTrue(scanner.isFinishing());
        // The scanner's result is handed back to the main screen as the answer to its scan
        // request.
        shadowOf(main).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The page receives the scanned text through recivedScanResult.
        assertTrue(lastCallToWeb(tab), lastCallToWeb(tab).contains("\"result\":\"hello\"") && lastCallToWeb(tab).contains("recivedScanResult"));

        // The Scan button in the top-right list opens the scanner too.
        clickTopRight(main, "Scan");
        Intent fromButton = shadowOf(main).getNextStartedActivity();
        assertEquals(HWQrcodeActivity.class.getName(), fromButton.getComponent().getClassName());
        // A result of type RESULT_FAILED shows the error toast instead of reaching the page.
        shadowOf(main).receiveResult(fromButton, Activity.RESULT_OK, new Intent().putExtra(HWQrcodeActivity.RESULT_TYPE, HWQrcodeActivity.RESULT_FAILED));
        assertEquals("解析二维码失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theOrientationPreferencePicksTheScreenVariants() throws Exception {
        // The saved setting is restored in finally.
        OrientationManager orientation = OrientationManager.getInstance(RuntimeEnvironment.getApplication());
        int saved = orientation.getCurrentOrientation();
        // Under the setting made here, the assertions below expect the landscape class of each
        // screen.
        orientation.setOrientation(2);
        try {
            assertLandscapeVariants();
        } finally {
            orientation.setOrientation(saved); // the manager is a process-wide singleton
        }
    }

    private static void assertLandscapeVariants() throws Exception {
        // Clears the recorded starts so that nextStarted returns the intent the splash screen
        // starts.
        BridgeHost.clearStarted();
        // The splash screen forwards to the welcome screen.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Activity welcome = TestSupport.launch(TestSupport.nextStarted());
        assertEquals(WelcomeActivityLandscape.class, welcome.getClass());
        // The manifest entry of the welcome activity fixes it to landscape orientation.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, welcome.getPackageManager().getActivityInfo(welcome.getComponentName(), 0).screenOrientation);
        // classByOrentation gives the landscape classes of the loading and settings screens.
        assertEquals(LoadingActivityLandscape.class, LoadingActivity.classByOrentation(RuntimeEnvironment.getApplication()));
        assertEquals(SettingActivityLandscape.class, SettingActivity.classByOrentation(RuntimeEnvironment.getApplication()));
        // startMain builds whatever main class the loading screen started, here the landscape one.
        Activity main = MainScreenTest.startMain(TestSupport.backend()).get();
        assertEquals(MainActivityLandscape.class, main.getClass());
        // The landscape main screen still loads the first tab.
        assertNotNull(((MainActivity) main).getSupportFragmentManager().findFragmentByTag("tab1"));
    }
}
