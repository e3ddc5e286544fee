/*
 * Robolectric tests of the app's background parts: the keep-alive and screen-share foreground
 * services, vendor push token registration, IM message notifications and TV push messages. setUp
 * gives each test a fresh backend and registers this instance on the default EventBus, so
 * onAppCallWeb collects events bound for the page. Tests that need a logged-in app open a screen
 * through TestSupport.signedInScreen and keep its controller in main. tearDown unregisters from
 * the bus, takes any such screen through pause, stop and destroy, and stops the backend.
 */
package com.dorsanix.union;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dorsanix.client.component.DorsanixCloudApplication;
import com.dorsanix.client.component.activity.LRTCWebActivity;
import com.dorsanix.client.component.activity.MainActivity;
import com.dorsanix.client.component.bean.event.AppCallWebEvent;
import com.dorsanix.client.component.service.AppKeepAliveService;
import com.dorsanix.client.component.service.MediaService;
import com.dorsanix.client.component.utils.SpUtils;
import com.dorsanix.telescreen.activity.TVMainActivity;
import com.heytap.msp.push.HeytapPushManager;
import com.tencent.imsdk.v2.V2TIMLocalService;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.timpush.oppo.TIMPushOPPOImpl;
import com.tencent.timpush.oppo.TIMPushOPPOService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Foreground services, vendor push token, TIMPush OPPO, IM notifications, TV push messages. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    /**
     * The application context, whose system services and package manager are shadowed by
     * Robolectric.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A thread-safe list, because EventBus delivers on the posting thread, which need not be the
     * test thread that polls this list.
     */
    private final List<AppCallWebEvent> toH5 = new CopyOnWriteArrayList<>();
    private BackendServer backend;
    /**
     * Set only by tests that open a signed-in screen; it stays null otherwise, which tearDown
     * checks.
     */
    private ActivityController<? extends MainActivity> main;

    @Subscribe
    public void onAppCallWeb(AppCallWebEvent event) {
        // Only events whose sn is "appSendDataToH5" are kept; every other event the page would
        // receive is ignored.
        if ("appSendDataToH5".equals(event.getSn())) toH5.add(event);
    }

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.backend();
        // Registration works because onAppCallWeb is a @Subscribe method; EventBus refuses a
        // subscriber that has none.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // The default bus is process-wide, so leaving this instance registered would keep
        // collecting events after the test ends.
        EventBus.getDefault().unregister(this);
        // Follows the lifecycle order pause, stop, destroy, which is why tests that stop the
        // screen resume it again before finishing.
        if (main != null) main.pause().stop().destroy();
        TestSupport.stopBackend();
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void keepAliveCommandPostsNotificationReopeningCallScreen() throws Exception {
        main = TestSupport.signedInScreen(backend, MainActivity.class);
        WebView page = BridgeHost.webView(main.get());
        // The command JSON names the command, a serial number and the args that become the
        // notification's title and text, with isKeepAlive set to true.
        BridgeHost.api(page).webCallApp(
                "{\"command\":\"cmdAppKeepAlive\",\"sn\":\"1\",\"args\":{\"title\":\"t\",\"description\":\"d\",\"isKeepAlive\":true}}");
        // Picks up the keep-alive service the command started.
        ServiceController<AppKeepAliveService> service = WebsocketTest.startedService(AppKeepAliveService.class);
        Notification n = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("t", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("d", n.extras.getString(Notification.EXTRA_TEXT));
        // The notification channel's id is the service's class name.
        assertEquals(AppKeepAliveService.class.getName(), n.getChannelId());
        // Tapping the notification opens LRTCWebActivity.
        assertEquals(LRTCWebActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        // IS_RUNNING is a static flag that is set while the service runs and cleared again by
        // destroy.
        assertTrue(AppKeepAliveService.IS_RUNNING);
        service.destroy();
        assertFalse(AppKeepAliveService.IS_RUNNING);
    }

    @Test
    public void screenShareServiceRunsInForeground() {
        // started by the live anchor screen's cmdOnShareScreen before the screen capture
        ServiceController<MediaService> service = Robolectric.buildService(MediaService.class).create();
        // Only create() has run, so the foreground notification must already be posted during
        // service creation.
        Notification n = shadowOf(service.get()).getLastForegroundNotification();
        // The foreground notification uses id 1.
        assertEquals(1, shadowOf(service.get()).getLastForegroundNotificationId());
        // Its title is the txt_screen_share string resource.
        assertEquals(app.getString(com.dorsanix.client.component.R.string.txt_screen_share), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        service.destroy();
    }

    @Test
    public void pushTokenReachesImAfterLoginOnOppoDevice() throws Exception {
        // Registering a package named "com.heytap.mcs" makes the vendor push service appear
        // installed, which is what marks the device as an OPPO one.
        PackageInfo pushService = new PackageInfo();
        pushService.packageName = "com.heytap.mcs";
        shadowOf(app.getPackageManager()).installPackage(pushService);
        // Clears the IM offline push config, so the wait below can only succeed with the token set
        // after this test's login.
        V2TIMManager.getOfflinePushManager().setOfflinePushConfig(null, null);
        main = TestSupport.signedInScreen(backend, MainActivity.class);
        // Polls until the IM offline push config carries the token that HeytapPushManager exposes
        // as TOKEN.
        TestSupport.waitFor("the push token at IM", () -> V2TIMManager.getOfflinePushManager().getOfflinePushConfig() != null
                && HeytapPushManager.TOKEN.equals(V2TIMManager.getOfflinePushManager().getOfflinePushConfig().getToken()));
        // Login also creates a notification channel whose id is the configured app type.
        String appType = DorsanixCloudApplication.getAppConfigDataBean().APP_TYPE;
        assertTrue(notifications().getNotificationChannel(appType) != null);
    }

    @Test
    public void timPushOppoForwardsRegistrationResult() {
        // Creates the "tuikit" channel and registers with this object as the callback.
        TIMPushOPPOImpl oppo = new TIMPushOPPOImpl();
        oppo.createNotificationChannel(app);
        HeytapPushManager.register(app, "key", "secret", oppo);
        // A successful registration reaches TIMPushOPPOService as error code 0, with the token as
        // its data.
        assertEquals(0, TIMPushOPPOService.getInstance().getLastData().getErrorCode());
        assertEquals(HeytapPushManager.TOKEN, TIMPushOPPOService.getInstance().getLastData().getData());
        assertTrue(notifications().getNotificationChannel("tuikit") != null);
        // A failure with code 15 and no token is reported to TIMPushOPPOService as the text "oppo
        // error code: 15".
        oppo.onRegister(15, null);
        assertEquals("oppo error code: 15", TIMPushOPPOService.getInstance().getLastData().getData());
    }

    @Test
    public void imMessageInBackgroundIsNotifiedOpeningMainScreen() throws Exception {
        main = TestSupport.signedInScreen(backend, MainActivity.class);
        // Waits for the IM login, so the message below has a logged-in receiver.
        TestSupport.waitFor("the IM login", () -> V2TIMManager.getInstance().getLoginStatus() == V2TIMManager.V2TIM_STATUS_LOGINED);
        // Stops the screen and marks the app's process as cached, so the app sees itself running
        // in the background.
        main.pause().stop();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));

        // Sends a text message from "doctor-2" to the logged-in user through the local IM service.
        V2TIMLocalService.get().sendMessage("doctor-2", V2TIMManager.getMessageManager().createTextMessage("hello"),
                V2TIMManager.getInstance().getLoginUser(), null, false, null, null);
        TestSupport.waitFor("a notification", () -> !shadowOf(notifications()).getAllNotifications().isEmpty());
        Notification n = shadowOf(notifications()).getAllNotifications().get(0);
        // Background messages are posted on the "IM" channel.
        assertEquals("IM", n.getChannelId());
        assertEquals("hello", n.extras.getString(Notification.EXTRA_TEXT));
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        // The intent that opens the main screen carries the message under the "imNotifyMsg" extra.
        assertTrue(open.hasExtra("imNotifyMsg"));
        // The VOIP channel's sound URI ends in "/" followed by the id of the raw ring resource.
        assertTrue(notifications().getNotificationChannel("VOIP").getSound().toString().endsWith("/" + com.dorsanix.client.component.R.raw.ring));
        // Brings the screen back to resumed, so tearDown's pause, stop and destroy start from the
        // state that sequence expects.
        main.start().resume();
    }

    @Test
    public void tvPushMessageIsRecordedAndForwardedToH5() throws Exception {
        // Stored in SpUtils before the TV screen is built, so the value is in place when the
        // screen starts.
        SpUtils.put("AppId", "tv-1");
        main = TestSupport.signedInScreen(backend, TVMainActivity.class);
        // The incoming message has type "77"; the page receives it below under type "2000".
        String message = "{\"messageId\":\"m1\",\"type\":\"77\",\"data\":{}}";
        // Delivered as a local broadcast with TVMainActivity's own action and extra key, the same
        // way a received push is handed on.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(TVMainActivity.MESSAGE_RECEIVED_ACTION)
                .putExtra(TVMainActivity.KEY_MESSAGE, message));
        // The backend's call log must show the push-record request.
        TestSupport.waitFor("the push record", () -> backend.calls.contains("/telescreenapi/service/pushRecord"));
        TestSupport.waitFor("appSendDataToH5", () -> !toH5.isEmpty());
        // Each event's msg is JSON; its serviceResult holds the type and, as msg, the original
        // message string unchanged.
        JSONObject result = new JSONObject(toH5.get(0).getMsg()).getJSONObject("serviceResult");
        assertEquals("2000", result.getString("type"));
        assertEquals(message, result.getString("msg"));
    }
}
