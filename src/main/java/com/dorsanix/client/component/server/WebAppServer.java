/*
 * Runs one AndServer web server bound to the loopback address, so only this device can reach it,
 * on the port from app config. getInstance lazily creates the singleton, bound to an application
 * context. initServer builds the server once and starts it only when it is not running, so
 * repeated calls leave a running server alone. The listener callbacks only log.
 */
package com.dorsanix.client.component.server;

import android.content.Context;
import android.util.Log;

import com.dorsanix.client.component.DorsanixCloudApplication;
import com.yanzhenjie.andserver.AndServer;
import com.yanzhenjie.andserver.Server;

import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

/**
 * 本机 web 服务（AndServer）：在 PORT 上提供已解压的 H5 资源包（files/App）
 */
public class WebAppServer {
    private static final String TAG = "WebAppServer";
    private static WebAppServer instance;
    private final Context context;
    private Server server;

    private WebAppServer(Context context) {
        this.context = context;
    }

    /**
     * @param context 可为 null，此时用 Application
     */
    public static synchronized WebAppServer getInstance(Context context) {
        if (instance == null) {
            // The application context is kept so the long-lived singleton holds no activity; a
            // context passed on later calls is ignored.
            instance = new WebAppServer(context != null ? context.getApplicationContext() : DorsanixCloudApplication.getApplicationsContext());
        }
        return instance;
    }

    public synchronized void initServer() {
        if (server == null) {
            // Built only once, so the port and the 10-second timeout are fixed at the values
            // current on the first call.
            server = AndServer.webServer(context)
                    .inetAddress(InetAddress.getLoopbackAddress())
                    .port(DorsanixCloudApplication.getAppConfigDataBean().PORT)
                    .timeout(10, TimeUnit.SECONDS)
                    .listener(new Server.ServerListener() {
                        @Override
                        public void onStarted() {
                            Log.i(TAG, "web server started on port " + DorsanixCloudApplication.getAppConfigDataBean().PORT);
                        }

                        @Override
                        public void onStopped() {
                            Log.i(TAG, "web server stopped");
                        }

                        @Override
                        public void onException(Exception e) {
                            Log.e(TAG, "web server error:" + e.getMessage());
                        }
                    })
                    .build();
        }
        // Startup is skipped while the server is running, so calling initServer again is a no-op
        // then.
        if (!server.isRunning()) {
            server.startup();
        }
    }
}
