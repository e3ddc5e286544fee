/*
 * Robolectric tests of the app's shell screens and its two settings stores. The screen tests sign
 * in at a freshly started local backend from TestSupport, so each shell finds a stored token when
 * it starts. They then drive the screen and poll with TestSupport.waitFor until a backend call, a
 * sheet state or a started activity shows up. The storage tests call SpUtils,
 * SharedPreferencesUtil and MMKV directly. They check typed values, an object round trip, and the
 * one-time move of data from MMKV into SharedPreferences.
 */
package com.dorsanix.union;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.dorsanix.client.component.activity.MainActivity;
import com.dorsanix.client.component.activity.MainScreenActivity;
import com.dorsanix.client.component.bean.ImLoginBean;
import com.dorsanix.client.component.bean.QueryDoctorOrganizeBean;
import com.dorsanix.client.component.bean.event.OpenSideMenuEvent;
import com.dorsanix.client.component.utils.MMKVMigrationUtil;
import com.dorsanix.client.component.utils.SharedPreferencesUtil;
import com.dorsanix.client.component.utils.SpUtils;
import com.dorsanix.union.activity.WelcomeActivity;
import com.dorsanix.union.activity.XiaokeMainActivity;
import com.dorsanix.union.activity.YunFuLoadingActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric runs activities, loopers and preferences inside the JVM, so each test can build real
 * screens without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class ShellsTest {

    /** Xiaoke: the side web view lives in a bottom sheet; the side-menu event opens it, BACK hides it. */
    @Test
    public void xiaokeShellShowsTheSideWebViewAsABottomSheet() throws Exception {
        // signedInScreen signs in, then builds and sets up the activity. The shell's fields are
        // then read by reflection under their field names, so renaming bottomSheetBehavior or
        // fragmentList breaks this test.
        XiaokeMainActivity shell = TestSupport.signedInScreen(TestSupport.backend(), XiaokeMainActivity.class).get();
        BottomSheetBehavior<?> sheet = ReflectionHelpers.getField(shell, "bottomSheetBehavior");
        // The sheet must start hidden; if it started expanded, the wait for STATE_EXPANDED below
        // would pass without the event doing anything.
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, sheet.getState());
        List<?> tabs = ReflectionHelpers.getField(shell, "fragmentList");
        // Waiting until the tab list is non-empty lets the setup that goes on after setup()
        // returns finish before the event is posted.
        TestSupport.waitFor("the main screen's tabs", () -> !tabs.isEmpty());

        // Posted on the default EventBus, so the shell must already be subscribed for the sheet to
        // react.
        EventBus.getDefault().post(new OpenSideMenuEvent());
        TestSupport.waitFor("the sheet to open", () -> sheet.getState() == BottomSheetBehavior.STATE_EXPANDED);
        // BACK goes straight to onKeyDown rather than through dispatch, so only the shell's own
        // handling of the key is exercised.
        shell.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        TestSupport.waitFor("the sheet to hide", () -> sheet.getState() == BottomSheetBehavior.STATE_HIDDEN);
    }

    /** MainScreenActivity: signed in, it logs in to IM at the backend and offers its organisations; signed out it asks to log in again. */
    @Test
    public void mainScreenShellLogsInToImOrAsksToLogInAgain() throws Exception {
        BackendServer backend = TestSupport.backend();
        // Signing in first stores the token in SpUtils before MainScreenActivity is built.
        TestSupport.signIn(backend);
        // Two empty organisation entries, passed as the screen's extra, give the selector
        // something to offer; their contents are never checked.
        ArrayList<QueryDoctorOrganizeBean.ServiceResultDTO.DataDTO> orgs = new ArrayList<>();
        orgs.add(new QueryDoctorOrganizeBean.ServiceResultDTO.DataDTO());
        orgs.add(new QueryDoctorOrganizeBean.ServiceResultDTO.DataDTO());
        ActivityController<MainScreenActivity> shell = Robolectric.buildActivity(MainScreenActivity.class,
                new Intent().putExtra(MainScreenActivity.EXTRA_DOCTOR_ORGANIZE_LIST, orgs)).setup();
        // backend.calls records each path the server answered, so polling for the IM login path
        // shows that the screen made that request.
        TestSupport.waitFor("the IM login", () -> backend.calls.contains("/imapi/im/imLogin"));
        shell.get().findViewById(R.id.img_doctor_org_select).performClick();
        // Idling the main looper lets the dialog fragment's transaction commit before the fragment
        // manager is searched by tag.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shell.get().getSupportFragmentManager().findFragmentByTag("DoctorOrgSelectDialog"));
        shell.recreate(); // the system re-creates the screen: the list went with the old one, so the dialog closes
        // Idle again so the re-created activity has restored its fragments before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shell.get().getSupportFragmentManager().findFragmentByTag("DoctorOrgSelectDialog"));

        // With the token removed, the next MainScreenActivity, built with no organisation extra,
        // starts as signed out.
        SpUtils.remove("token");
        Robolectric.buildActivity(MainScreenActivity.class).setup();
        // The latest AlertDialog's message must equal this exact text, so any change to the app's
        // wording fails here.
        assertEquals("您的登录信息已失效,请退出重新登录",
                org.robolectric.Shadows.shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /** YunFu: the loading shell looks up the doctor's organisations and goes on to the main screen. */
    @Test
    public void yunFuLoadingGoesOnToTheMainScreen() throws Exception {
        TestSupport.signIn(TestSupport.backend());
        // The LOGIN extra goes in as true, and the test checks that it reaches MainActivity
        // unchanged.
        Robolectric.buildActivity(YunFuLoadingActivity.class, new Intent().putExtra(MainActivity.LOGIN, true)).setup();
        // nextStarted keeps running the looper, for at least about 20 seconds, until the loading
        // screen has started another activity.
        Intent main = TestSupport.nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra(MainActivity.LOGIN, false));
    }

    /** Values by type, objects through serialization, and an empty key refused. */
    @Test
    public void settingsStoreKeepsValuesAndObjects() {
        // put returns true once a value is stored, and false for an empty key rather than
        // throwing.
        assertTrue(SpUtils.put("count", 3));
        assertEquals(3, SpUtils.get("count", 0));
        assertFalse(SpUtils.put("", "x"));
        ImLoginBean.ServiceResultBean im = new ImLoginBean.ServiceResultBean();
        // userId is set by reflection. After setObject and getObject under the key imLoginInfo,
        // only that field is compared, not object identity.
        ReflectionHelpers.setField(im, "userId", "u1");
        SpUtils.setObject("imLoginInfo", im);
        assertEquals("u1", ((ImLoginBean.ServiceResultBean) SpUtils.getObject("imLoginInfo")).getUserId());
    }

    /** The welcome screen moves what MMKV held into SharedPreferences once, then empties MMKV. */
    @Test
    public void welcomeMigratesMmkvDataOnce() {
        // Privacy consent is stored as accepted before the welcome screen starts.
        SharedPreferencesUtil.saveBoolData(WelcomeActivity.PRIVACY, true);
        // what an older version left in MMKV (the MMKV replacement keeps id X in the preferences file "mmkv_X")
        RuntimeEnvironment.getApplication().getSharedPreferences("mmkv_" + SpUtils.SP_PREFERENCES, 0).edit()
                .putString("token", "old-token").putBoolean("ImLogin", true).putInt("visits", 7).commit();
        // The cache id is written to its own file, and the check below reads that entry from the
        // SP_CACHE_PREFERENCES file, not the default one.
        RuntimeEnvironment.getApplication().getSharedPreferences("mmkv_" + SpUtils.SP_CACHE_PREFERENCES, 0).edit()
                .putString("h5Cache-menu", "[1,2]").commit();
        // Opened on the same id as the file written above, so it holds those three keys and later
        // shows whether the migration emptied it.
        MMKV old = MMKV.mmkvWithID(SpUtils.SP_PREFERENCES);

        // Setting up the welcome screen is what runs the migration here; no explicit call is made.
        Robolectric.buildActivity(WelcomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class)).setup();

        // Each type is checked in turn: the string through SpUtils, the boolean and the int
        // through SharedPreferencesUtil, and the cache string in its own file.
        assertEquals("old-token", SpUtils.get("token", ""));
        assertTrue(SharedPreferencesUtil.getBoolData("ImLogin", false));
        assertEquals(7, SharedPreferencesUtil.getIntData("visits", 0));
        assertEquals("[1,2]", SharedPreferencesUtil.getStringData(SpUtils.SP_CACHE_PREFERENCES, "h5Cache-menu", ""));
        // Afterwards MMKV must hold no keys, and the completion flag must be set.
        assertEquals(0, old.allKeys().length);
        assertTrue(MMKVMigrationUtil.isMigrationCompleted());

        // A new MMKV value and a second migrateData call must leave the migrated values as they
        // were, because the migration counts only once.
        old.encode("ImLogin", false);
        MMKVMigrationUtil.migrateData();
        assertTrue(SharedPreferencesUtil.getBoolData("ImLogin", false));
        assertEquals("old-token", SpUtils.get("token", ""));
    }
}
