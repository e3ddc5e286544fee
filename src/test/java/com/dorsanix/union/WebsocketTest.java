/*
 * Robolectric tests of the app's websocket services, run against a BackendServer from TestSupport
 * with a signed-in MainActivity. Each test fills the backend's data, signs in, fetches the
 * app-message settings through ThirdModuleModel (kept under "appMessage" in SpUtils), and starts
 * the wanted service from the Intent the app queued on the shadow application. Messages the app
 * forwards to its H5 pages arrive on the default EventBus and are gathered in toH5. tearDown
 * undoes setUp and destroys whatever service and screen the test left.
 */
package com.dorsanix.union;

import android.content.Intent;

import com.dorsanix.client.component.DorsanixCloudApplication;
import com.dorsanix.client.component.activity.MainActivity;
import com.dorsanix.client.component.bean.QueryAppMessageTypeSettingAndChannelBean;
import com.dorsanix.client.component.bean.event.AppCallWebEvent;
import com.dorsanix.client.component.interfacee.contract.AppMessageTypeSettingAndChannelContract;
import com.dorsanix.client.component.model.ThirdModuleModel;
import com.dorsanix.client.component.service.WebsocketsService;
import com.dorsanix.client.component.utils.AppIdManager;
import com.dorsanix.client.component.utils.SpUtils;
import com.dorsanix.client.component.websocketproxy.WebsocketsProxyService;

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

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app-message websocket and the websocket proxy for gateway calls (backend stand-in channels /ws/app, /ws/proxy). */
@RunWith(RobolectricTestRunner.class)
public class WebsocketTest {
    /**
     * Also the key of the backend's per-app channel: connections are counted and messages sent
     * under it, and the channel path ends with it (/ws/app/app-1).
     */
    private static final String APP_ID = "app-1";
    /** what the app sends to its H5 pages as appSendDataToH5 */
    private final List<AppCallWebEvent> toH5 = new CopyOnWriteArrayList<>();
    private BackendServer backend;
    /**
     * Wildcard type since a test starts either WebsocketsService or WebsocketsProxyService;
     * tearDown destroys whichever was set.
     */
    private ServiceController<?> service;
    private ActivityController<MainActivity> main;

    @Subscribe
    public void onAppCallWeb(AppCallWebEvent event) {
        // Only appSendDataToH5 events are kept, so other AppCallWebEvents posted after sign-in do
        // not count toward toH5.size().
        if ("appSendDataToH5".equals(event.getSn())) toH5.add(event);
    }

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.backend();
        AppIdManager.getInstance().setAppId(APP_ID);
        // The default bus outlives this test instance, hence the unregister in tearDown.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        if (service != null) service.destroy();
        if (main != null) main.pause().stop().destroy();
        main = null;
        TestSupport.stopBackend();
    }

    /** The app-message settings, fetched and kept as the TV login screen does. */
    private static void queryAppMessageSettings() {
        // A one-element array because the lambdas cannot assign a captured local; it stays false
        // if the query fails, since the failure callback does nothing.
        boolean[] done = new boolean[1];
        new ThirdModuleModel(null, new AppMessageTypeSettingAndChannelContract.QueryAppMessageTypeSettingAndChannel() {
            @Override
            public void onQueryAppMessageTypeSettingAndChannelSuccess(QueryAppMessageTypeSettingAndChannelBean bean) {
                SpUtils.setObject("appMessage", bean.getServiceResult());
                done[0] = true;
            }

            @Override
            public void onQueryAppMessageTypeSettingAndChannelFailed(String msg) {
            }
        }).queryAppMessageTypeSettingAndChannel((String) SpUtils.get("token", ""));
        TestSupport.waitFor("the app-message settings", () -> done[0]);
    }

    /** The service the app asked for, created and started as the system would. */
    static <T extends android.app.Service> ServiceController<T> startedService(Class<T> cls) {
        Intent started;
        do {
            // Each call removes the next queued start request, so services started before the
            // wanted one are skipped; an empty queue gives null and fails the assertion. Example:
            // a queue holding another service and then WebsocketsService, asked for
            // WebsocketsService, drops the first and returns the second.
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertTrue(cls.getName() + " was not started", started != null);
        } while (!cls.getName().equals(started.getComponent().getClassName()));
        // Creates the service with the app's Intent and calls onStartCommand with flags 0 and
        // start id 1, as for a first start.
        return Robolectric.buildService(cls, started).create().startCommand(0, 1);
    }

    @Test
    public void appMessageOverWebsocketReachesMainScreen() throws Exception {
        // Makes the settings answer carry an app-message channel, in the form the last test
        // checks.
        backend.data().addProperty("appMessageChannel", true);
        main = TestSupport.signedInScreen(backend, MainActivity.class);
        queryAppMessageSettings();
        // started by the (deprecated, uncalled) MainActivity.startAppMsgWebsocketService()
        main.get().startService(new Intent(main.get(), WebsocketsService.class));
        // startService only queues the Intent under Robolectric; this is what creates and starts
        // the service.
        service = startedService(WebsocketsService.class);
        TestSupport.waitFor("the app's message channel", () -> backend.appChannelConnections(APP_ID) == 1);

        String msg = "{\"serviceResult\":{\"type\":\"notice\",\"text\":\"hi\"}}";
        // A "###" text sent first with its count unchecked; the assertions below expect only the
        // JSON message to reach H5.
        backend.sendAppMessage(APP_ID, "###设备号是" + APP_ID);
        // The count is the connections the message reached: one.
        assertEquals(1, backend.sendAppMessage(APP_ID, msg));
        TestSupport.waitFor("appSendDataToH5", () -> !toH5.isEmpty());
        assertEquals(1, toH5.size());
        JSONObject result = new JSONObject(toH5.get(0).getMsg()).getJSONObject("serviceResult");
        // The app rewraps the message: {"serviceResult":{"type":"notice","text":"hi"}} arrives as
        // a serviceResult with type "2000" and msg holding that whole string.
        assertEquals("2000", result.getString("type"));
        assertEquals(msg, result.getString("msg"));
    }

    @Test
    public void noChannelConfiguredMeansNoConnection() throws Exception {
        main = TestSupport.signedInScreen(backend, MainActivity.class);
        queryAppMessageSettings();
        main.get().startService(new Intent(main.get(), WebsocketsService.class));
        service = startedService(WebsocketsService.class);
        // Nothing signals a connection that never happens, so a fixed half second gives the
        // service time to try.
        Thread.sleep(500);
        assertEquals(0, backend.appChannelConnections(APP_ID));
        // backend.calls lists request paths; not even an attempt at the app's channel was made.
        assertFalse(backend.calls.contains("/ws/app/" + APP_ID));
    }

    @Test
    public void gatewayCallGoesOverWebsocketProxyWhenSettingsSaySo() throws Exception {
        // what the welcome screen sets from the backend's useWebsocket
        DorsanixCloudApplication.getAppConfigDataBean().isOpenWebsocketProxy = true;
        DorsanixCloudApplication.getAppConfigDataBean().isNativeRequestUseWebSocket = true;
        backend.data().addProperty("appMessageChannel", true);
        main = TestSupport.signedInScreen(backend, MainActivity.class);
        // No startService here: the test expects sign-in with these flags to have queued the proxy
        // service.
        service = startedService(WebsocketsProxyService.class);
        TestSupport.waitFor("the proxy channel", WebsocketsProxyService::isConnected);

        queryAppMessageSettings();
        // backend.proxied records calls relayed over the proxy; exactly one means the settings
        // query went that way.
        assertEquals(1, backend.proxied.size());
        QueryAppMessageTypeSettingAndChannelBean.ServiceResultBean kept =
                (QueryAppMessageTypeSettingAndChannelBean.ServiceResultBean) SpUtils.getObject("appMessage");
        assertEquals(backend.baseUrl().replace("http", "ws") + "/ws/app/", kept.getChannelList().get(0));
    }
}
