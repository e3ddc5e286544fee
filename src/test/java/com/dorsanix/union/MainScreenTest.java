/*
 * Drives the main screen under Robolectric against the shared test backend. It covers the start-up
 * tabs, H5 package unpacking, a cached zip, a failed unpack, an expired token, the back key, an
 * app update and a package whose version changes. startMain signs in, runs the LoadingActivity
 * class that fits the orientation with the login extra, then builds whatever activity that screen
 * started. It returns once the backend has recorded one UpdatePackageInfo call. Tests change the
 * backend's data() before startMain so the first start sees the change, and they count requests in
 * its calls log through called().
 */
package com.dorsanix.union;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.dorsanix.client.component.R;
import com.dorsanix.client.component.activity.MainActivity;
import com.dorsanix.client.component.utils.SpUtils;
import com.dorsanix.client.component.view.AppUpdateDialog;
import com.dorsanix.union.activity.LoadingActivity;
import com.dorsanix.union.activity.SplashActivity;
import com.google.gson.JsonParser;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Main start-up, back key, app update, H5 package update (and a failed unpack). */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Runs after every test, passed or failed, so no backend started by a test stays running into
     * the next one.
     */
    @After
    public void tearDown() {
        TestSupport.stopBackend();
    }

    /** After a login: LoadingActivity forwards to the main screen, which syncs its H5 packages. */
    static ActivityController<? extends Activity> startMain(BackendServer backend) throws Exception {
        // Sign-in comes before LoadingActivity, which is started as though a login had just
        // finished.
        TestSupport.signIn(backend);
        // classByOrentation picks the portrait or landscape loading screen from the orientation
        // setting, so the landscape test in NavigationTest can reuse this helper too.
        Class<? extends Activity> loadingClass = LoadingActivity.classByOrentation(RuntimeEnvironment.getApplication());
        Intent loading = new Intent(RuntimeEnvironment.getApplication(), loadingClass).putExtra("login", true);
        ActivityController<? extends Activity> loadingScreen = Robolectric.buildActivity(loadingClass, loading).setup();
        // The intent the loading screen started; its component names the main screen class to
        // build.
        Intent main = TestSupport.nextStarted();
        // The loading screen is torn down before the main screen is built, so only the main screen
        // stays alive.
        loadingScreen.pause().stop().destroy();
        // Class.forName on the started component lets one helper return MainActivity or its
        // landscape subclass without knowing in advance which it is.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(main.getComponent().getClassName()).asSubclass(Activity.class), main).setup();
        // Returns only after exactly one UpdatePackageInfo upload is recorded; the tests treat
        // this as the end of the H5 package sync, so the packages are unpacked by the time they
        // run their checks.
        TestSupport.waitFor("the package info upload", () -> called(backend, "/appClient/App/UpdatePackageInfo") == 1);
        return controller;
    }

    /**
     * Counts log entries equal to path; the cast is needed because Stream.count returns a long.
     */
    static int called(BackendServer backend, String path) {
        return (int) backend.calls.stream().filter(path::equals).count();
    }

    @Test
    public void startUpShowsTheTabsAndUnzipsTheH5Packages() throws Exception {
        BackendServer backend = TestSupport.backend();
        MainActivity main = (MainActivity) startMain(backend).get();

        // The organization list passed in the main intent has two entries, the same as the number
        // of tabs checked next.
        assertEquals(2, ((java.util.List<?>) main.getIntent().getSerializableExtra(MainActivity.EXTRA_DOCTOR_ORGANIZE_LIST)).size());
        RecyclerView tabs = main.findViewById(R.id.tabs_rg);
        assertEquals(2, tabs.getAdapter().getItemCount());
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("tab1"));
        // The title icon shows the first letter of the current organization's name.
        assertEquals("D", ((android.widget.TextView) main.findViewById(R.id.id_main_title_icon_text)).getText().toString()); // Doctor One
        // Both packages from the backend data end up under files/App/<name>/<version>/index.html.
        for (String pkg : new String[]{"manage/1.2.281", "appbar/1.1.14"}) {
            File index = new File(main.getFilesDir(), "App/" + pkg + "/index.html");
            assertTrue(index.getPath(), index.isFile());
        }
        // Byte content, compared as text, must match the backend's source file, so the unpacked
        // file is unchanged.
        assertEquals(new String(Files.readAllBytes(new File(BackendServer.DIR, "h5/manage/index.html").toPath())),
                new String(Files.readAllBytes(new File(main.getFilesDir(), "App/manage/1.2.281/index.html").toPath())));
        // getLatestDialog must not be null here, so start-up did show a dialog, and that dialog
        // has been closed by now.
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the force-update spinner is gone
    }

    @Test
    public void aFormWithoutABottomBarLeavesTheTabsOfTheOthers() throws Exception {
        BackendServer backend = TestSupport.backend();
        // A form with only a title and no bottom-bar entry is added before start-up; the tab count
        // stays 2, so the form adds no tab and removes none.
        backend.data().getAsJsonObject("toolbar").getAsJsonArray("forms").add(JsonParser.parseString("{\"title\":\"Notice\"}"));
        MainActivity main = (MainActivity) startMain(backend).get();
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.tabs_rg)).getAdapter().getItemCount());
    }

    @Test
    public void aCachedZipWhoseMd5MatchesIsUnzippedWithoutDownloading() throws Exception {
        BackendServer backend = TestSupport.backend();
        // A copy of the package is placed at <cache>/manage/1.2.281.zip, named after the package
        // and its version.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "manage/1.2.281.zip");
        cached.getParentFile().mkdirs();
        // Fetched from the backend, so this request is the one counted below.
        try (java.io.InputStream in = new URL(backend.baseUrl() + "/zip/manage.zip").openStream()) {
            Files.write(cached.toPath(), in.readAllBytes());
        }
        MainActivity main = (MainActivity) startMain(backend).get();

        // Exactly one fetch, the test's own, so the app unpacked the cached copy after its md5
        // matched instead of downloading the package again.
        assertEquals(1, called(backend, "/zip/manage.zip")); // the test's own fetch only
        assertTrue(new File(main.getFilesDir(), "App/manage/1.2.281/index.html").isFile());
    }

    @Test
    public void aPackageWhoseUnpackFailsLeavesNoZip() throws Exception {
        File files = RuntimeEnvironment.getApplication().getFilesDir();
        // createNewFile must return true, so no earlier run left this path behind.
        File blocked = new File(files, "App/manage/1.2.281"); // a file where the package unpacks: the unpack fails
        blocked.getParentFile().mkdirs();
        assertTrue(blocked.createNewFile());
        // Unlike startMain, no wait for an UpdatePackageInfo upload follows; the test waits for
        // the error dialog instead.
        MainActivity main = TestSupport.mainScreen();

        // Matches only an androidx AlertDialog whose message is the local-resource failure text,
        // so other dialogs shown during start-up are not counted.
        TestSupport.waitFor("the resource error", () -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog
                && main.getString(R.string.txt_get_local_h5_resource_failed).equals(((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()));
        // list() must not return null, so the Zip directory still exists after the failure; if any
        // entry starts with "manage" the test fails and shows the listing.
        String[] zips = new File(files, "Zip").list();
        assertFalse(java.util.Arrays.toString(zips), java.util.Arrays.stream(zips).anyMatch(z -> z.startsWith("manage")));
    }

    @Test
    public void aTokenOlderThan360HoursAsksToLogInAgain() throws Exception {
        BackendServer backend = TestSupport.backend();
        TestSupport.signIn(backend);
        // The stored login time is moved 361 hours back, one hour past the limit named in the
        // test.
        SpUtils.put("curTimeMillis", String.valueOf(System.currentTimeMillis() - Duration.ofHours(361).toMillis()));
        // Built directly instead of through startMain because the expiry dialog shows before any
        // package sync.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("您的登录信息已失效,请退出重新登录", shadowOf(dialog).getMessage().toString());
        // No toolbar query has been made, so the expiry check stops start-up before loading.
        assertFalse(called(backend, "/appClient/App/QueryToolBar") > 0);
        // The positive button clears the login and restarts the app at the splash screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The default "x" would be returned only if the key were missing, so this passes only when
        // the token is stored as an empty string.
        assertEquals("", SpUtils.get("token", "x"));
        assertEquals(SplashActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backAsksOnceThenExits() throws Exception {
        // The first back press only shows a toast; the second follows at once on Robolectric's
        // paused clock and finishes the screen.
        MainActivity main = (MainActivity) startMain(TestSupport.backend()).get();

        pressBack(main);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        pressBack(main);
        assertTrue(main.isFinishing());
    }

    /**
     * Sends a full down and up pair, then idles the main looper so that work posted by the back
     * handling runs before the assertions.
     */
    private static void pressBack(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void aNewerAppVersionIsDownloadedCheckedAndOfferedForInstall() throws Exception {
        BackendServer backend = TestSupport.backend();
        // The backend reports an inner version of 9999 and the version name 9.9.9; that name comes
        // back as the downloaded file name 9.9.9.apk.
        backend.data().getAsJsonObject("appVersion").addProperty("current_inner_version", 9999);
        backend.data().getAsJsonObject("appVersion").addProperty("current_version", "9.9.9");
        // With the storage permission granted, the update click gets as far as the external
        // storage check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = (MainActivity) startMain(backend).get();

        TestSupport.waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof AppUpdateDialog);
        Dialog update = ShadowDialog.getLatestDialog();
        update.findViewById(R.id.bt_updata).performClick();
        // External storage is not mounted yet, so the first click only shows this toast.
        assertEquals("请检查SD卡", ShadowToast.getTextOfLatestToast());

        // the device's SD card and its download service (Robolectric binds no service by itself)
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // Robolectric binds no service by itself, so the binder of a created download service is
        // registered for this component; without it the download never starts.
        Intent bind = new Intent(main, FileDownloadService.SeparateProcessService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(bind.getComponent(),
                Robolectric.buildService(FileDownloadService.SeparateProcessService.class, bind).create().get().onBind(bind));
        // The second click, with storage mounted and the service bound, downloads the APK.
        update.findViewById(R.id.bt_updata).performClick();
        // A one-element array lets the lambda keep the intent it read.
        Intent[] install = new Intent[1];
        // getNextStartedActivity consumes each intent it returns, so started intents whose action
        // is not VIEW are passed over while waiting.
        TestSupport.waitFor("the installer", () -> (install[0] = shadowOf(main).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(install[0].getAction()));
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The APK is saved in the app's external Downloads directory under the version name.
        File apk = new File(main.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), "9.9.9.apk");
        assertTrue(apk.isFile());
    }

    @Test
    public void aChangedH5PackageIsDownloadedOnTheNextStart() throws Exception {
        BackendServer backend = TestSupport.backend();
        // The first start syncs version 1.2.281 of the package, and then that screen is destroyed.
        startMain(backend).pause().stop().destroy();
        // Raises the first package's version in the backend data before the second start.
        backend.data().getAsJsonArray("packages").get(0).getAsJsonObject().addProperty("version", "1.2.282");

        // The second main screen is built without a new sign-in, so it runs on the stored login.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A count of 2 includes the upload from the first start.
        TestSupport.waitFor("the second package info upload", () -> called(backend, "/appClient/App/UpdatePackageInfo") == 2);
        assertTrue(new File(main.getFilesDir(), "App/manage/1.2.282/index.html").isFile());
        // The directory of the old version is removed once the new one is unpacked.
        assertFalse(new File(main.getFilesDir(), "App/manage/1.2.281").exists());
        // The appbar package did not change, so it is downloaded once across both starts.
        assertEquals(1, called(backend, "/zip/appbar.zip"));
    }
}
