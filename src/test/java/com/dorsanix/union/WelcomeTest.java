/*
 * Robolectric tests of WelcomeActivity's start: the privacy dialog, the calls it then makes to a
 * BackendServer from TestSupport, and which screen it opens next. setUp clears the saved
 * preferences and tearDown stops the backend; tests that need the backend get it and edit
 * backend.data() before building the screen, then answer the dialog through welcome(). Results are
 * read from the backend's list of request paths, the app config bean, the next started Intent and
 * Robolectric's latest dialog.
 */
package com.dorsanix.union;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.dorsanix.client.component.DorsanixCloudApplication;
import com.dorsanix.client.component.encrypt.KeyManager;
import com.dorsanix.client.component.utils.SharedPreferencesUtil;
import com.dorsanix.client.component.utils.SpUtils;
import com.dorsanix.client.component.view.AppUpdateDialog;
import com.dorsanix.client.component.view.AppUpdateProgressDialog;
import com.dorsanix.telescreen.activity.PhoneLoginActivity;
import com.dorsanix.union.activity.LoadingActivity;
import com.dorsanix.union.activity.WelcomeActivity;
import com.dorsanix.union.view.view.PrivacyDialog;

import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The welcome checks after the privacy dialog, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

    @Before
    public void setUp() {
        // Clears any stored privacy answer and token, so the dialog shows unless a test saves them
        // itself.
        TestSupport.freshPrefs();
    }

    @After
    public void tearDown() {
        TestSupport.stopBackend();
    }

    /** Opens the welcome screen and answers its privacy dialog with the given button. */
    private static WelcomeActivity welcome(int button) {
        // setup() runs the screen through create, start and resume, so the privacy dialog is
        // already up.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy instanceof PrivacyDialog);
        // R.id.button accepts and R.id.button1 refuses, as the tests below use them.
        privacy.findViewById(button).performClick();
        return welcome;
    }

    private static boolean called(BackendServer backend, String name) {
        // Matches the last path segment regardless of case: "QueryAppClientUpdate" matches
        // .../queryappclientupdate, while the leading "/" keeps .../xqueryAppClientInfo from
        // matching "queryAppClientInfo".
        return backend.calls.stream().anyMatch(p -> p.toLowerCase().endsWith("/" + name.toLowerCase()));
    }

    @Test
    public void acceptingPrivacyAsksTheBackendAndRoutesToPhoneLogin() throws Exception {
        BackendServer backend = TestSupport.backend();
        welcome(R.id.button);
        Intent next = TestSupport.nextStarted();
        assertEquals(PhoneLoginActivity.class.getName(), next.getComponent().getClassName());
        // The paths called are added to the failure message.
        assertTrue("queryAppClientInfo" + backend.calls, called(backend, "queryAppClientInfo"));
        assertTrue("QueryAppClientUpdate" + backend.calls, called(backend, "QueryAppClientUpdate"));
        // Without useEncryption in the backend data, requests stay unencrypted.
        assertFalse(DorsanixCloudApplication.getAppConfigDataBean().isRequestNeedEncrypt);
    }

    @Test
    public void acceptedBeforeAndLoggedInGoesStraightToLoading() throws Exception {
        TestSupport.backend();
        // Privacy already accepted and a token kept: no dialog, straight to LoadingActivity.
        SharedPreferencesUtil.saveBoolData(WelcomeActivity.PRIVACY, true);
        SpUtils.put("token", "t");
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // Also passes when no dialog was shown at all, since instanceof is false for null.
        assertFalse(ShadowDialog.getLatestDialog() instanceof PrivacyDialog);
        assertEquals(LoadingActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
    }

    @Test
    public void refusingPrivacyEndsTheApp() throws Exception {
        BackendServer backend = TestSupport.backend();
        WelcomeActivity welcome = welcome(R.id.button1);
        assertTrue(welcome.isFinishing());
        // Refusing sends nothing: no request reaches the backend.
        assertTrue(backend.calls.isEmpty());
    }

    @Test
    public void encryptionRequestedExchangesKeysBeforeTheUpdateCheck() throws Exception {
        BackendServer backend = TestSupport.backend();
        // useEncryption turns on request encryption, which brings the assignWorkerId and
        // saveAesSecretKey calls and a stored AES key.
        backend.data().addProperty("useEncryption", true);
        welcome(R.id.button);
        Intent next = TestSupport.nextStarted();
        assertEquals(PhoneLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(DorsanixCloudApplication.getAppConfigDataBean().isRequestNeedEncrypt);
        assertTrue("assignWorkerId" + backend.calls, called(backend, "assignWorkerId"));
        assertTrue("saveAesSecretKey" + backend.calls, called(backend, "saveAesSecretKey"));
        assertFalse(KeyManager.getInstance(RuntimeEnvironment.getApplication()).getAesKeyFromSp().isEmpty());
    }

    @Test
    public void newerVersionShowsTheUpdateDialogAndDownloadsIt() throws Exception {
        BackendServer backend = TestSupport.backend();
        // An inner version of 9999 makes the update check offer an update.
        backend.data().getAsJsonObject("appVersion").addProperty("current_inner_version", 9999);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        // Mounted external storage and write permission let the download save its file.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric binds no service by itself: hand the downloader's service binder to its bind call, as Android would
        Intent service = new Intent(app, FileDownloadService.SeparateProcessService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(service.getComponent(),
                Robolectric.buildService(FileDownloadService.SeparateProcessService.class, service).create().get().onBind(service));
        welcome(R.id.button);
        // Polled because the update check answers asynchronously.
        TestSupport.waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof AppUpdateDialog);
        // bt_updata starts the download, which opens the progress dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_updata).performClick();
        TestSupport.waitFor("the download dialog", () -> ShadowDialog.getLatestDialog() instanceof AppUpdateProgressDialog);
        // The next started Intent installs the finished download, typed as an APK.
        Intent install = TestSupport.nextStarted();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith("1.0.0.apk"));
    }

    @Test
    public void standInDownShowsTheNetworkError() throws Exception {
        // Stopped before the screen starts, so its requests fail.
        TestSupport.stopBackend();
        Activity welcome = welcome(R.id.button);
        // The error comes as an androidx AlertDialog whose message is net_error.
        TestSupport.waitFor("the error dialog", () -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(welcome.getString(R.string.net_error), message.getText().toString());
        // No screen is started; the app stays on the welcome screen.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() == null);
    }
}
